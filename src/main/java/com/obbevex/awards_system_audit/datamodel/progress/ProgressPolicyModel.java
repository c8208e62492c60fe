/*
 * Parcelable record of an int PolicyID, two nullable strings and an int Count, rebuilt from a
 * Parcel through CREATOR and compared on all four fields in equals and hashCode. Its one
 * constructor is private and reads from a Parcel, so other classes cannot create an instance with
 * new.
 */
package com.obbevex.awards_system_audit.datamodel.progress;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 政策
 */

public class ProgressPolicyModel implements Parcelable {
    private int PolicyID;   //政策ID
    private String PolicyLevel;    //政策级别
    private String PolicyName;    //政策名称
    private int Count;

    /**
     * Reads int, string, string, int, exactly the order writeToParcel writes them; any change must
     * be made on both sides.
     */
    private ProgressPolicyModel(Parcel in) {
        PolicyID = in.readInt();
        PolicyLevel = in.readString();
        PolicyName = in.readString();
        Count = in.readInt();
    }

    public int getPolicyID() {
        return PolicyID;
    }

    public void setPolicyID(int policyID) {
        PolicyID = policyID;
    }

    public String getPolicyLevel() {
        return PolicyLevel;
    }

    public void setPolicyLevel(String policyLevel) {
        PolicyLevel = policyLevel;
    }

    public String getPolicyName() {
        return PolicyName;
    }

    public void setPolicyName(String policyName) {
        PolicyName = policyName;
    }

    public int getCount() {
        return Count;
    }

    public void setCount(int count) {
        Count = count;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(PolicyID);
        dest.writeString(PolicyLevel);
        dest.writeString(PolicyName);
        dest.writeInt(Count);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ProgressPolicyModel> CREATOR = new Creator<ProgressPolicyModel>() {
        @Override
        public ProgressPolicyModel createFromParcel(Parcel in) {
            return new ProgressPolicyModel(in);
        }

        @Override
        public ProgressPolicyModel[] newArray(int size) {
            return new ProgressPolicyModel[size];
        }
    };

    /**
     * Compares the two ints before the null-safe string checks, in which two nulls count as equal;
     * instanceof makes null or another type return false.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof ProgressPolicyModel)) return false;

        ProgressPolicyModel that = (ProgressPolicyModel) obj;

        if (getPolicyID() != that.getPolicyID()) return false;
        if (getCount() != that.getCount()) return false;
        if (getPolicyLevel() != null ? !getPolicyLevel().equals(that.getPolicyLevel()) : that.getPolicyLevel() != null)
            return false;
        return getPolicyName() != null ? getPolicyName().equals(that.getPolicyName()) : that.getPolicyName() == null;
    }

    /**
     * Example: PolicyID 2, both strings null and Count 5 give 2, then 31*2+0 = 62, then 31*62+0 =
     * 1922, then 31*1922+5 = 59587.
     */
    @Override
    public int hashCode() {
        int result = getPolicyID();
        result = 31 * result + (getPolicyLevel() != null ? getPolicyLevel().hashCode() : 0);
        result = 31 * result + (getPolicyName() != null ? getPolicyName().hashCode() : 0);
        result = 31 * result + getCount();
        return result;
    }

    /**
     * A null string prints as 'null' in quotes.
     */
    @Override
    public String toString() {
        return "ProgressPolicyModel{" +
                "PolicyID=" + PolicyID +
                ", PolicyLevel='" + PolicyLevel + '\'' +
                ", PolicyName='" + PolicyName + '\'' +
                ", Count=" + Count +
                '}';
    }
}
