/*
 * Holds a result code, a data count and an untyped message payload, and provides Parcelable
 * support, value equality, hashing and a string form. The parcel form carries only the two ints,
 * written result then datacount, so message is not part of it.
 */
package com.obbevex.awards_system_audit.datamodel;

import android.os.Parcel;
import android.os.Parcelable;

public class AnalyticalModel implements Parcelable {
    private int result;
    private int datacount;
    private Object message;

    public AnalyticalModel() {
    }

    /**
     * Reads must follow the order of writeToParcel exactly: result first, then datacount.
     */
    protected AnalyticalModel(Parcel in) {
        this.result = in.readInt();
        this.datacount = in.readInt();
    }

    /**
     * Android uses CREATOR to rebuild instances and arrays from a parcel.
     */
    public static final Creator<AnalyticalModel> CREATOR = new Creator<AnalyticalModel>() {
        @Override
        public AnalyticalModel createFromParcel(Parcel in) {
            return new AnalyticalModel(in);
        }

        @Override
        public AnalyticalModel[] newArray(int size) {
            return new AnalyticalModel[size];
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

    public Object getMessage() {
        return message;
    }

    public void setMessage(Object message) {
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
        if (!(o instanceof AnalyticalModel)) return false;

        AnalyticalModel that = (AnalyticalModel) o;

        if (getResult() != that.getResult()) return false;
        if (getDatacount() != that.getDatacount()) return false;
        // message is compared with its own equals, and two nulls count as equal.
        return getMessage() != null ? getMessage().equals(that.getMessage()) : that.getMessage() == null;
    }

    @Override
    public int hashCode() {
        // Standard 31-multiplier hash over all three fields; for example result 1, datacount 2 and
        // a null message give (1 * 31 + 2) * 31 + 0 = 1023.
        int result1 = getResult();
        result1 = 31 * result1 + getDatacount();
        result1 = 31 * result1 + (getMessage() != null ? getMessage().hashCode() : 0);
        return result1;
    }

    @Override
    public String toString() {
        return "AnalyticalModel{" +
                "result=" + result +
                ", datacount=" + datacount +
                ", message=" + message +
                '}';
    }
}
