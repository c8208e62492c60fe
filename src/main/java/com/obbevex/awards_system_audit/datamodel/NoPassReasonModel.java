/*
 * Holds one rejection reason as its text plus a numeric id. The public constructor lets code build
 * entries such as the placeholder directly, and equality uses both fields.
 */
package com.obbevex.awards_system_audit.datamodel;

/**
 * 不通过原因模型类。Key 为 0 的是“请选择不通过原因”占位项
 */
public class NoPassReasonModel {

    private String Value; //原因
    private int Key; //原因id

    public NoPassReasonModel(String value, int key) {
        Value = value;
        Key = key;
    }

    public String getValue() {
        return Value;
    }

    public int getKey() {
        return Key;
    }

    /**
     * Equal when both key and text match; the list de-duplication and the highlighted selection
     * rely on it.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof NoPassReasonModel)) return false;

        NoPassReasonModel that = (NoPassReasonModel) o;

        if (Key != that.Key) return false;
        return Value != null ? Value.equals(that.Value) : that.Value == null;
    }

    @Override
    public int hashCode() {
        // The hash starts from the text's hash, or 0 for null text, then multiplies by 31 and adds
        // Key; for Key 3 and null text it is 3.
        int result = Value != null ? Value.hashCode() : 0;
        result = 31 * result + Key;
        return result;
    }

    @Override
    public String toString() {
        return "NoPassReasonModel{" +
                "Value='" + Value + '\'' +
                ", Key=" + Key +
                '}';
    }
}
