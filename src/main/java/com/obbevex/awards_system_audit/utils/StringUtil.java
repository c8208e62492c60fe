/*
 * Stateless helpers for checking, parsing and formatting strings: reading integers with fallbacks,
 * checking phone numbers, splitting date-time strings, formatting money-style decimals and masking
 * numbers. PublicDialogUtils relies on splitTime and str2int to read dates into picker positions.
 * Every regex is compiled again on each call, and nothing is cached between calls.
 */
package com.obbevex.awards_system_audit.utils;

import android.text.TextUtils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {

    private static final String TAG = "StringUtil";

    /**
     * Removes one leading BOM character; null and "" are returned unchanged.
     */
    public static String removeBOM(String string) {
        if (isNotEmpty(string)) {
            if (string.startsWith("\uFEFF")) {
                string = string.substring(1);
            }
        }
        return string;
    }

    // 注意：字符串非空时返回 true
    public static boolean isNotEmpty(String str) {
        // Only null and "" count as empty; a string of spaces returns true.
        return null != str && !"".equals(str);
    }

    /**
     * 用正则表达式校验手机号码
     */
    public static boolean isMobileNO(String mobilePhone) {
        // Accepts 11 characters: a three-character prefix from the listed choices followed by
        // exactly eight digits.
        String regex = "^((13[0-9])|(14[579])|(15[^4])|(166)|(18[0-9])|(17[0135678])|(19[89]))\\d{8}$";

        return (!TextUtils.isEmpty(mobilePhone)) && mobilePhone.matches(regex);
    }

    /**
     * 用正则表达式校验电话号码 长度为12时按带区号校验，否则校验7-8位
     */
    public static boolean isTelephone(String mobilePhone){
        // mobilePhone must not be null, because length() is called before the empty check;
        // String.matches tests the whole string, so the default rule means 7 or 8 digits only.
        String regex = "\\d{7,8}$";
        if (mobilePhone.length() == 12){
            // Example: "010-12345678" is 12 long and matches as 0, "10", a hyphen and 8 digits.
            regex = "^0(10|2[0-5789]-|\\d{3})-?\\d{7,8}$";
        }
        return (!TextUtils.isEmpty(mobilePhone)) && mobilePhone.matches(regex);
    }

    /**
     * 时间判断：判断给定时间是否晚于当前时间
     * @param  givenTime-给定时间
     * @return true-给定时间晚于当前时间，false-给定时间不晚于当前时间或解析失败
    */
    public static boolean greaterThanCurDate(String givenTime){
        long curDate = System.currentTimeMillis();
        // Only dotted dates such as "2024.01.31 08:00:00" parse; a string in any other form throws
        // here, and the method returns false.
        SimpleDateFormat format =  new SimpleDateFormat("yyyy.MM.dd HH:mm:ss", Locale.CHINA);
        try {
            Date date = format.parse(givenTime);
            return curDate < date.getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private static boolean isInteger(String str) {
        Pattern pattern = Pattern.compile("^[-+]?\\d+$");
        return pattern.matcher(str).matches();
    }

    /**
     * Returns defaultValue for empty text, text that is not an optionally signed integer, and
     * values outside int range such as "99999999999", where parseInt throws.
     */
    public static int str2int(String intStr, int defaultValue) {
        if (TextUtils.isEmpty(intStr) || !isInteger(intStr)) {
            return defaultValue;
        }
        int result;
        try {
            result = Integer.parseInt(intStr);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
        return result;
    }

    /**
     * Uses -1 as the fallback, so a real input of "-1" cannot be told apart from a failure.
     */
    public static int str2int(String intStr) {
        if (!TextUtils.isEmpty(intStr)) {
            if (isInteger(intStr)) {
                try {
                    return Integer.parseInt(intStr);
                } catch (NumberFormatException e) {
                    return -1;
                }
            }
        }
        return -1;
    }

    private static boolean isDouble(String str) {
        // Accepts forms such as "1", "1.", "1.5" and ".5", each with an optional sign.
        Pattern pattern = Pattern.compile("^[-+]?(\\d+\\.?\\d*|\\.\\d+)$");
        return pattern.matcher(str).matches();
    }

    /**
     * str must not be null, because equals is called on it.
     */
    public static boolean isNum(String str) {
        // A lone "." is rejected here as well.
        if (str.equals(".")) {
            return false;
        }
        return isDouble(str) || isInteger(str);
    }

    public static String formatTwoDecimals(double value) {
        // Example traces: 3.14159 gives "3.14", 0.5 gives ".50" and is returned as "0.50", -0.5
        // gives "-.50" and becomes "-0.50", and 0 gives ".00" and is returned as "0".
        String format = new DecimalFormat("#.00").format(value);
        if (format.equals(".00")) {
            return "0";
        }
        String substring = format.substring(0, 1);
        if (substring.equals(".")) {
            return "0" + format;
        }
        if (format.startsWith("-.")) {
            return "-0" + format.substring(1);
        }
        return format;
    }

    public static String hidePhone(String child) {
        // Masks positions 3 to 6: "13812345678" becomes "138****5678"; null or input of 6
        // characters or fewer gives "".
        if (!TextUtils.isEmpty(child) && child.length() > 6) {
            StringBuilder hidePhone = new StringBuilder();
            for (int i = 0; i < child.length(); i++) {
                char c = child.charAt(i);
                if (i >= 3 && i <= 6) {
                    hidePhone.append('*');
                } else {
                    hidePhone.append(c);
                }
            }
            return hidePhone.toString();
        }
        return "";
    }

    /**
     * 提取字符串中的连续数字
     *
     * @param content 字符串内容
     * @return 字符串中最后一段连续数字
     */
    public static int getNumbers(String content) {
        // Keeps the last run of digits: "a12b345" gives 345, and no digits gives 0; a run too long
        // for int fails str2int and leaves the previous result in place.
        int result = 0;
        Pattern pattern = Pattern.compile("\\d+");
        Matcher matcher = pattern.matcher(content);
        while (matcher.find()) {
            result = str2int(matcher.group(), result);
        }
        return result;
    }

    public static String jsonTokenizer(String str) {
        // Same as removeBOM, except null is checked directly rather than through isNotEmpty.
        if (str != null && str.startsWith("\uFEFF")) {
            return str.substring(1);
        } else {
            return str;
        }
    }

    /**
     * 截取出时间去除小时分钟秒
     * @param currentApplyDate 时间
     * @return 用户需要的时间
    */
    public static String splitTime(String currentApplyDate){
        // "2021-03-05T10:20:30" gives "2021-03-05"; without a 'T' it splits on the first space,
        // and a string with neither is returned whole; null input throws.
        return currentApplyDate.contains("T") ?
                currentApplyDate.split("T")[0] : currentApplyDate.split(" ")[0];
    }

    /**
     * 将时间拆分为日期部分与时分秒部分
     * @param currentApplyDate 时间
     * @return 拆分后的各部分
     */
    public static String[] splitTimer(String currentApplyDate){
        // A string with neither separator gives a one-element array, so callers must check the
        // length before reading the time part.
        return currentApplyDate.contains("T") ?
                currentApplyDate.split("T") : currentApplyDate.split(" ");
    }

    /**
     * 年限年份加字
     * @param yearStr 时间
     * @return 用户需要的时间
     */
    public static String addYear(String yearStr) {
        // Appends "年" unless it is already the last character, so "5" becomes "5年" and "5年" stays
        // as it is; null input throws.
        String year = yearStr;
        if (!year.endsWith("年")){
            year = year+"年";
        }
        return year;
    }

}
