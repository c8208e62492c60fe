/*
 * Carries ten values, seven Strings and three ints, so they can be sent through an Android Parcel
 * and compared by value. writeToParcel and the protected Parcel constructor move the fields in one
 * fixed order, and CREATOR is the entry point that rebuilds an instance from a Parcel. equals and
 * hashCode each use all ten fields. The class validates nothing and leaves String fields null
 * until they are set.
 */
package com.obbevex.awards_system_audit.datamodel.complete;

import android.os.Parcel;
import android.os.Parcelable;

public class CompletePolicyModel implements Parcelable {

    private String PassName;
    /**
     * NoPassCount and PassCount are kept as text, not numbers, so equals compares them as strings:
     * "05" and "5" are different values. No arithmetic is done on them in this class.
     */
    private String NoPassCount;
    private String NoPassName;
    private String PolicyName;
    private int PolicyID;
    private String PassCount;
    private String PassId;
    private String NoPassId;
    /**
     * Unlike NoPassCount and PassCount, these two counts are ints, so they default to 0 and cannot
     * be null.
     */
    private int NoPassCountNoXingxi;
    private int NoPassCountNoZhengce;

    /**
     * Creates an empty instance for callers that fill it with setters; every String starts as null
     * and every int as 0.
     */
    public CompletePolicyModel() {
    }

    /**
     * Reads the ten fields in exactly the order writeToParcel writes them, with strings and ints
     * interleaved as declared. A Parcel carries no names, so reordering either method shifts every
     * later value, for example reading PolicyID from the slot where PolicyName was written.
     */
    protected CompletePolicyModel(Parcel in) {
        PassName = in.readString();
        NoPassCount = in.readString();
        NoPassName = in.readString();
        PolicyName = in.readString();
        PolicyID = in.readInt();
        PassCount = in.readString();
        PassId = in.readString();
        NoPassId = in.readString();
        NoPassCountNoXingxi = in.readInt();
        NoPassCountNoZhengce = in.readInt();
    }

    /**
     * Rebuilds instances from a Parcel for Android's Parcelable machinery. newArray returns an
     * array of nulls of the given size.
     */
    public static final Creator<CompletePolicyModel> CREATOR = new Creator<CompletePolicyModel>() {
        @Override
        public CompletePolicyModel createFromParcel(Parcel in) {
            return new CompletePolicyModel(in);
        }

        @Override
        public CompletePolicyModel[] newArray(int size) {
            return new CompletePolicyModel[size];
        }
    };

    public String getPassName() {
        return PassName;
    }

    public void setPassName(String PassName) {
        this.PassName = PassName;
    }

    public String getNoPassCount() {
        return NoPassCount;
    }

    public void setNoPassCount(String NoPassCount) {
        this.NoPassCount = NoPassCount;
    }

    public String getNoPassName() {
        return NoPassName;
    }

    public void setNoPassName(String NoPassName) {
        this.NoPassName = NoPassName;
    }

    public String getPolicyName() {
        return PolicyName;
    }

    public void setPolicyName(String PolicyName) {
        this.PolicyName = PolicyName;
    }

    public int getPolicyID() {
        return PolicyID;
    }

    public void setPolicyID(int PolicyID) {
        this.PolicyID = PolicyID;
    }

    public String getPassCount() {
        return PassCount;
    }

    public void setPassCount(String PassCount) {
        this.PassCount = PassCount;
    }

    public String getPassId() {
        return PassId;
    }

    public void setPassId(String PassId) {
        this.PassId = PassId;
    }

    public String getNoPassId() {
        return NoPassId;
    }

    public void setNoPassId(String NoPassId) {
        this.NoPassId = NoPassId;
    }

    public int getNoPassCountNoXingxi() {
        return NoPassCountNoXingxi;
    }

    public void setNoPassCountNoXingxi(int NoPassCountNoXingxi) {
        this.NoPassCountNoXingxi = NoPassCountNoXingxi;
    }

    public int getNoPassCountNoZhengce() {
        return NoPassCountNoZhengce;
    }

    public void setNoPassCountNoZhengce(int NoPassCountNoZhengce) {
        this.NoPassCountNoZhengce = NoPassCountNoZhengce;
    }


    /**
     * Returns 0 because no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(PassName);
        dest.writeString(NoPassCount);
        dest.writeString(NoPassName);
        dest.writeString(PolicyName);
        dest.writeInt(PolicyID);
        dest.writeString(PassCount);
        dest.writeString(PassId);
        dest.writeString(NoPassId);
        dest.writeInt(NoPassCountNoXingxi);
        dest.writeInt(NoPassCountNoZhengce);
    }

    /**
     * Checks the three ints first, then the seven Strings with null-safe comparisons in which two
     * nulls match. The instanceof check rejects null and accepts subclasses.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (!(o instanceof CompletePolicyModel)) {
            return false;
        }

        CompletePolicyModel that = (CompletePolicyModel) o;

        if (getPolicyID() != that.getPolicyID()) {
            return false;
        }
        if (getNoPassCountNoXingxi() != that.getNoPassCountNoXingxi()) {
            return false;
        }
        if (getNoPassCountNoZhengce() != that.getNoPassCountNoZhengce()) {
            return false;
        }
        if (getPassName() != null ? !getPassName().equals(that.getPassName()) : that.getPassName() != null) {
            return false;
        }
        if (getNoPassCount() != null ? !getNoPassCount().equals(that.getNoPassCount()) : that.getNoPassCount() != null) {
            return false;
        }
        if (getNoPassName() != null ? !getNoPassName().equals(that.getNoPassName()) : that.getNoPassName() != null) {
            return false;
        }
        if (getPolicyName() != null ? !getPolicyName().equals(that.getPolicyName()) : that.getPolicyName() != null) {
            return false;
        }
        if (getPassCount() != null ? !getPassCount().equals(that.getPassCount()) : that.getPassCount() != null) {
            return false;
        }
        if (getPassId() != null ? !getPassId().equals(that.getPassId()) : that.getPassId() != null) {
            return false;
        }
        // The last String comparison is returned directly, so true here means all ten fields
        // matched.
        return getNoPassId() != null ? getNoPassId().equals(that.getNoPassId()) : that.getNoPassId() == null;

    }

    /**
     * Combines fields in declaration order as result = 31*result + value, using 0 for a null
     * String, so equal instances hash equally. Example: with only PolicyID = 4 set, all Strings
     * null and the other ints 0, the result is 4*31^5 = 114516604, because five more steps follow
     * PolicyID.
     */
    @Override
    public int hashCode() {
        int result = getPassName() != null ? getPassName().hashCode() : 0;
        result = 31 * result + (getNoPassCount() != null ? getNoPassCount().hashCode() : 0);
        result = 31 * result + (getNoPassName() != null ? getNoPassName().hashCode() : 0);
        result = 31 * result + (getPolicyName() != null ? getPolicyName().hashCode() : 0);
        result = 31 * result + getPolicyID();
        result = 31 * result + (getPassCount() != null ? getPassCount().hashCode() : 0);
        result = 31 * result + (getPassId() != null ? getPassId().hashCode() : 0);
        result = 31 * result + (getNoPassId() != null ? getNoPassId().hashCode() : 0);
        result = 31 * result + getNoPassCountNoXingxi();
        result = 31 * result + getNoPassCountNoZhengce();
        return result;
    }

    /**
     * Quotes each String and prints ints bare, so a null String shows as 'null'.
     */
    @Override
    public String toString() {
        return "CompletePolicyModel{" +
                "PassName='" + PassName + '\'' +
                ", NoPassCount='" + NoPassCount + '\'' +
                ", NoPassName='" + NoPassName + '\'' +
                ", PolicyName='" + PolicyName + '\'' +
                ", PolicyID=" + PolicyID +
                ", PassCount='" + PassCount + '\'' +
                ", PassId='" + PassId + '\'' +
                ", NoPassId='" + NoPassId + '\'' +
                ", NoPassCountNoXingxi=" + NoPassCountNoXingxi +
                ", NoPassCountNoZhengce=" + NoPassCountNoZhengce +
                '}';
    }
}
