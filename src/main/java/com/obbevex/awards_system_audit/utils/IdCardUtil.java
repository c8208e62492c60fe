/*
 * Reads birth year, month, day and sex from an ID number by fixed positions. The constructor
 * normalizes the number once, inserting the century into 15-digit numbers, so every getter can use
 * 18-digit offsets.
 */
package com.obbevex.awards_system_audit.utils;

/**
 * 从身份证号(18位，兼容15位旧号)中读取出生日期与性别
 */
public class IdCardUtil {
    private final String idCardNo;

    public IdCardUtil(String idCardNo) {
        String no = idCardNo == null ? "" : idCardNo.trim();
        // 15位旧号的年份只有两位，补上"19"后与18位号码同样取值
        if (no.length() == 15) {
            // Example: 110105800305123 becomes 11010519800305123, so the year 1980 sits at 6..10
            // and the sequence digit 3 moves to index 16.
            no = no.substring(0, 6) + "19" + no.substring(6);
        }
        this.idCardNo = no;
    }

    /**
     * 出生年份(4位)；号码无效时为空字符串
     */
    public String getYear() {
        return part(6, 10);
    }

    /**
     * 出生月份(2位，如 "03")
     */
    public String getMonth() {
        return part(10, 12);
    }

    /**
     * 出生日(2位，如 "05")
     */
    public String getDay() {
        return part(12, 14);
    }

    /**
     * 性别：顺序码(第17位)奇数为男(1)；偶数为女，femaleIsTwo 为 false 时女为0，为 true 时按国标代码为2。
     * 号码无效时返回-1
     */
    public int getSex(boolean femaleIsTwo) {
        // A number that is too short or has a non-digit at that position yields -1.
        if (idCardNo.length() < 17 || !Character.isDigit(idCardNo.charAt(16))) {
            return -1;
        }
        // An odd sequence digit means male: '3' gives 1.
        if ((idCardNo.charAt(16) - '0') % 2 == 1) {
            return 1;
        }
        return femaleIsTwo ? 2 : 0;
    }

    private String part(int start, int end) {
        // A number too short for the range gives the empty string, so a null input yields empty
        // strings from every date getter.
        return idCardNo.length() >= end ? idCardNo.substring(start, end) : "";
    }
}
