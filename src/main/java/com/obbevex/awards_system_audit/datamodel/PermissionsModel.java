/*
 * Holds a Key and Value string pair and parcels them in that order. Two pairs are equal only when
 * both strings match, and null matches only null.
 */
package com.obbevex.awards_system_audit.datamodel;

import android.os.Parcel;
import android.os.Parcelable;

public class PermissionsModel implements Parcelable{


    private String Key;
    private String Value;

    public PermissionsModel() {
    }

    /**
     * Reads Key, then Value, which is the order writeToParcel writes them.
     */
    protected PermissionsModel(Parcel in) {
        Key = in.readString();
        Value = in.readString();
    }

    /**
     * The runtime finds this public static field by its name, CREATOR, when it rebuilds a pair
     * from a Parcel.
     */
    public static final Creator<PermissionsModel> CREATOR = new Creator<PermissionsModel>() {
        @Override
        public PermissionsModel createFromParcel(Parcel in) {
            return new PermissionsModel(in);
        }

        @Override
        public PermissionsModel[] newArray(int size) {
            return new PermissionsModel[size];
        }
    };

    public String getKey() {
        return Key;
    }

    public void setKey(String Key) {
        this.Key = Key;
    }

    public String getValue() {
        return Value;
    }

    public void setValue(String Value) {
        this.Value = Value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(Key);
        parcel.writeString(Value);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PermissionsModel)) return false;

        PermissionsModel that = (PermissionsModel) o;

        if (getKey() != null ? !getKey().equals(that.getKey()) : that.getKey() != null) return false;
        return getValue() != null ? getValue().equals(that.getValue()) : that.getValue() == null;
    }

    @Override
    public int hashCode() {
        // For example, a null Key and a Value of "a" give 31 * 0 + 97 = 97, and two nulls give 0.
        int result = getKey() != null ? getKey().hashCode() : 0;
        result = 31 * result + (getValue() != null ? getValue().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // A null Key or Value prints as 'null'.
        return "PermissionsModel{" +
                "Key='" + Key + '\'' +
                ", Value='" + Value + '\'' +
                '}';
    }
}
