/*
 * Holds a result code, a data count and a raw ArrayList message, and provides Parcelable support,
 * value equality, hashing and a string form. Only result and datacount go into the parcel, in that
 * order, so the list is not part of the parcel form.
 */
package com.obbevex.awards_system_audit.datamodel;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class AnalyticalsModel implements Parcelable {
    private int result;
    private int datacount;
    private ArrayList message;

    public AnalyticalsModel() {
    }

    /**
     * Reads follow writeToParcel's order, result then datacount.
     */
    protected AnalyticalsModel(Parcel in) {
        this.result = in.readInt();
        this.datacount = in.readInt();
    }

    /**
     * Android uses CREATOR to rebuild instances and arrays from a parcel.
     */
    public static final Creator<AnalyticalsModel> CREATOR = new Creator<AnalyticalsModel>() {
        @Override
        public AnalyticalsModel createFromParcel(Parcel in) {
            return new AnalyticalsModel(in);
        }

        @Override
        public AnalyticalsModel[] newArray(int size) {
            return new AnalyticalsModel[size];
        }
    };

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public int getDatacount() {
        return datacount;
    }

    public void setDatacount(int datacount) {
        this.datacount = datacount;
    }

    public ArrayList getMessage() {
        return message;
    }

    public void setMessage(ArrayList message) {
        this.message = message;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.result);
        dest.writeInt(this.datacount);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof AnalyticalsModel)) return false;

        AnalyticalsModel that = (AnalyticalsModel) o;

        if (getResult() != that.getResult()) return false;
        if (getDatacount() != that.getDatacount()) return false;
        // List equality compares elements pairwise in order, and two null lists count as equal.
        return getMessage() != null ? getMessage().equals(that.getMessage()) : that.getMessage() == null;
    }

    @Override
    public int hashCode() {
        // For example result 0, datacount 5 and an empty list, whose hashCode is 1, give (0 * 31 +
        // 5) * 31 + 1 = 156.
        int result1 = getResult();
        result1 = 31 * result1 + getDatacount();
        result1 = 31 * result1 + (getMessage() != null ? getMessage().hashCode() : 0);
        return result1;
    }

    @Override
    public String toString() {
        return "AnalyticalsModel{" +
                "result=" + result +
                ", datacount=" + datacount +
                ", message=" + message +
                '}';
    }
}
