/*
 * Holds one String Value paired with one int Key and carries it between Android components as a
 * Parcelable. writeToParcel and the private Parcel constructor must keep the same field order,
 * String then int, because a Parcel is read back by position. equals and hashCode both use Key and
 * Value, with a null Value equal only to another null Value, so instances work as map keys or set
 * elements.
 */
package com.obbevex.awards_system_audit.datamodel.complete;

import android.os.Parcel;
import android.os.Parcelable;

public class RecordYearModel implements Parcelable {

    private String Value;
    private int Key;
    public static final Creator<RecordYearModel> CREATOR = new Creator<RecordYearModel>() {
        @Override
        public RecordYearModel createFromParcel(Parcel in) {
            return new RecordYearModel(in);
        }

        @Override
        public RecordYearModel[] newArray(int size) {
            return new RecordYearModel[size];
        }
    };

    public RecordYearModel() {
    }
    /**
     * Reads the fields in the order writeToParcel writes them; swapping the two reads would
     * misalign the stream, and a null Value written there comes back as null.
     */
    private RecordYearModel(Parcel in) {
        Value = in.readString();
        Key = in.readInt();
    }

    public String getValue() {
        return Value;
    }

    public void setValue(String Value) {
        this.Value = Value;
    }

    public int getKey() {
        return Key;
    }

    public void setKey(int Key) {
        this.Key = Key;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.Value);
        dest.writeInt(this.Key);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof RecordYearModel)) return false;

        RecordYearModel that = (RecordYearModel) o;

        if (getKey() != that.getKey()) return false;
        return getValue() != null ? getValue().equals(that.getValue()) : that.getValue() == null;
    }

    @Override
    public int hashCode() {
        // A null Value contributes 0, so Value null with Key 5 hashes to 31*0+5 = 5.
        int result = getValue() != null ? getValue().hashCode() : 0;
        result = 31 * result + getKey();
        return result;
    }

    @Override
    public String toString() {
        return "RecordYearModel{" +
                "Value='" + Value + '\'' +
                ", Key=" + Key +
                '}';
    }

}
