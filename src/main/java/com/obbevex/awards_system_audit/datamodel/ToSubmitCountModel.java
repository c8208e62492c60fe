/*
 * A package-private record of a pass type, a count, a name and a status string that travels
 * through an Android Parcel. Its only constructor reads from a Parcel, so outside this class
 * instances come from CREATOR. writeToParcel writes the four fields in the order that constructor
 * reads them. equals and hashCode cover all four fields.
 */
package com.obbevex.awards_system_audit.datamodel;

import android.os.Parcel;
import android.os.Parcelable;

class ToSubmitCountModel implements Parcelable{

    private int PassType;
    private int Count;
    private String PassName;
    private String ProcessStatus;


    /**
     * Reads PassType, Count, PassName and ProcessStatus in that order. This must stay aligned with
     * writeToParcel, or later fields pick up the wrong values.
     */
    protected ToSubmitCountModel(Parcel in) {
        PassType = in.readInt();
        Count = in.readInt();
        PassName = in.readString();
        ProcessStatus = in.readString();
    }

    /**
     * The runtime finds this public static field by the name CREATOR when it unparcels the class.
     */
    public static final Creator<ToSubmitCountModel> CREATOR = new Creator<ToSubmitCountModel>() {
        @Override
        public ToSubmitCountModel createFromParcel(Parcel in) {
            return new ToSubmitCountModel(in);
        }

        @Override
        public ToSubmitCountModel[] newArray(int size) {
            return new ToSubmitCountModel[size];
        }
    };

    public int getPassType() {
        return PassType;
    }

    public void setPassType(int PassType) {
        this.PassType = PassType;
    }

    public int getCount() {
        return Count;
    }

    public void setCount(int Count) {
        this.Count = Count;
    }

    public String getPassName() {
        return PassName;
    }

    public void setPassName(String PassName) {
        this.PassName = PassName;
    }

    public String getProcessStatus() {
        return ProcessStatus;
    }

    public void setProcessStatus(String ProcessStatus) {
        this.ProcessStatus = ProcessStatus;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(PassType);
        parcel.writeInt(Count);
        parcel.writeString(PassName);
        parcel.writeString(ProcessStatus);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ToSubmitCountModel)) return false;

        ToSubmitCountModel that = (ToSubmitCountModel) o;

        if (getPassType() != that.getPassType()) return false;
        if (getCount() != that.getCount()) return false;
        if (getPassName() != null ? !getPassName().equals(that.getPassName()) : that.getPassName() != null)
            return false;
        return getProcessStatus() != null ? getProcessStatus().equals(that.getProcessStatus()) : that.getProcessStatus() == null;
    }

    @Override
    public int hashCode() {
        // For example, PassType 2, Count 3 and both strings null give 2 * 31 + 3 = 65, then 65 *
        // 31 = 2015, then 2015 * 31 = 62465.
        int result = getPassType();
        result = 31 * result + getCount();
        result = 31 * result + (getPassName() != null ? getPassName().hashCode() : 0);
        result = 31 * result + (getProcessStatus() != null ? getProcessStatus().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "ToSubmitCountModel{" +
                "PassType=" + PassType +
                ", Count=" + Count +
                ", PassName='" + PassName + '\'' +
                ", ProcessStatus='" + ProcessStatus + '\'' +
                '}';
    }
}
