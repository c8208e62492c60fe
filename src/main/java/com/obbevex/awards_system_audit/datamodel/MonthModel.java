/*
 * Pairs a number of affected months with the text shown for it; toString prints both values.
 */
package com.obbevex.awards_system_audit.datamodel;

/**
 * 影响月数模型类
 */
public class MonthModel {

    private int Key; //月数
    private String Value; //显示文字

    public int getKey() {
        return Key;
    }

    public String getValue() {
        return Value;
    }

    @Override
    public String toString() {
        return "MonthModel{" +
                "Key=" + Key +
                ", Value='" + Value + '\'' +
                '}';
    }
}
