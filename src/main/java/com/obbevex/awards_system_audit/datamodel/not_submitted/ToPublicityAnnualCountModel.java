/*
 * Aggregates counts, names and types together with two nested PublicityCountModel values and a
 * ProcessStatus string, and moves them across Android component boundaries as a Parcelable.
 * writeToParcel emits the eight fields in a fixed order and the private Parcel constructor
 * consumes them in that same order, so any added, removed or reordered field must be changed in
 * both places. The nested objects go through writeParcelable, which stores their class name and
 * then calls PublicityCountModel.writeToParcel, and come back through PublicityCountModel's
 * CREATOR. equals and hashCode cover all eight fields, delegating to PublicityCountModel for the
 * nested pair.
 */
package com.obbevex.awards_system_audit.datamodel.not_submitted;

import android.os.Parcel;
import android.os.Parcelable;

public class ToPublicityAnnualCountModel implements Parcelable {

    private int Count;
    private String AuditName;
    private int AuditType;
    private String PassName;
    private int PassType;
    /**
     * Either nested model may be null; writeParcelable stores a null marker for it, readParcelable
     * returns null, and equals and hashCode test for null explicitly.
     */
    private PublicityCountModel PublicityOk;
    private PublicityCountModel PublicityNo;
    private String ProcessStatus;
    public static final Creator<ToPublicityAnnualCountModel> CREATOR = new Creator<ToPublicityAnnualCountModel>() {
        @Override
        public ToPublicityAnnualCountModel createFromParcel(Parcel in) {
            return new ToPublicityAnnualCountModel(in);
        }

        @Override
        public ToPublicityAnnualCountModel[] newArray(int size) {
            return new ToPublicityAnnualCountModel[size];
        }
    };

    /**
     * Reads must follow writeToParcel exactly: int, String, int, String, int, two parcelables,
     * then String.
     */
    private ToPublicityAnnualCountModel(Parcel in) {
        Count = in.readInt();
        AuditName = in.readString();
        AuditType = in.readInt();
        PassName = in.readString();
        PassType = in.readInt();
        // The class loader given here resolves the nested class by its stored name to find its
        // CREATOR; a null loader would fall back to the framework default, which does not load
        // application classes.
        PublicityOk = in.readParcelable(PublicityCountModel.class.getClassLoader());
        PublicityNo = in.readParcelable(PublicityCountModel.class.getClassLoader());
        ProcessStatus = in.readString();
    }

    public int getCount() {
        return Count;
    }

    public void setCount(int Count) {
        this.Count = Count;
    }

    public String getAuditName() {
        return AuditName;
    }

    public void setAuditName(String AuditName) {
        this.AuditName = AuditName;
    }

    public int getAuditType() {
        return AuditType;
    }

    public void setAuditType(int AuditType) {
        this.AuditType = AuditType;
    }

    public String getPassName() {
        return PassName;
    }

    public void setPassName(String PassName) {
        this.PassName = PassName;
    }

    public int getPassType() {
        return PassType;
    }

    public void setPassType(int PassType) {
        this.PassType = PassType;
    }

    public PublicityCountModel getPublicityOk() {
        return PublicityOk;
    }

    public void setPublicityOk(PublicityCountModel PublicityOk) {
        this.PublicityOk = PublicityOk;
    }

    public PublicityCountModel getPublicityNo() {
        return PublicityNo;
    }

    public void setPublicityNo(PublicityCountModel PublicityNo) {
        this.PublicityNo = PublicityNo;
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
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.Count);
        dest.writeString(this.AuditName);
        dest.writeInt(this.AuditType);
        dest.writeString(this.PassName);
        dest.writeInt(this.PassType);
        // flags are passed on so the nested writeToParcel runs with the same write context as this
        // object.
        dest.writeParcelable(this.PublicityOk, flags);
        dest.writeParcelable(this.PublicityNo, flags);
        dest.writeString(this.ProcessStatus);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ToPublicityAnnualCountModel)) return false;

        ToPublicityAnnualCountModel that = (ToPublicityAnnualCountModel) o;

        // The int comparisons run first, so a mismatch there returns before any String or nested
        // equals call.
        if (getCount() != that.getCount()) return false;
        if (getAuditType() != that.getAuditType()) return false;
        if (getPassType() != that.getPassType()) return false;
        // Each reference field follows one rule: null equals only null, otherwise the comparison
        // is delegated to that field's own equals.
        if (getAuditName() != null ? !getAuditName().equals(that.getAuditName()) : that.getAuditName() != null)
            return false;
        if (getPassName() != null ? !getPassName().equals(that.getPassName()) : that.getPassName() != null)
            return false;
        if (getPublicityOk() != null ? !getPublicityOk().equals(that.getPublicityOk()) : that.getPublicityOk() != null)
            return false;
        if (getPublicityNo() != null ? !getPublicityNo().equals(that.getPublicityNo()) : that.getPublicityNo() != null)
            return false;
        return getProcessStatus() != null ? getProcessStatus().equals(that.getProcessStatus()) : that.getProcessStatus() == null;
    }

    @Override
    public int hashCode() {
        // Combines fields in declaration order with multiplier 31, a null reference contributing
        // 0, so objects that are equal under equals produce equal hashes.
        int result = getCount();
        result = 31 * result + (getAuditName() != null ? getAuditName().hashCode() : 0);
        result = 31 * result + getAuditType();
        result = 31 * result + (getPassName() != null ? getPassName().hashCode() : 0);
        result = 31 * result + getPassType();
        result = 31 * result + (getPublicityOk() != null ? getPublicityOk().hashCode() : 0);
        result = 31 * result + (getPublicityNo() != null ? getPublicityNo().hashCode() : 0);
        result = 31 * result + (getProcessStatus() != null ? getProcessStatus().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Nested models print through PublicityCountModel.toString, and null fields print as the
        // text null.
        return "ToPublicityAnnualCountModel{" +
                "Count=" + Count +
                ", AuditName='" + AuditName + '\'' +
                ", AuditType=" + AuditType +
                ", PassName='" + PassName + '\'' +
                ", PassType=" + PassType +
                ", PublicityOk=" + PublicityOk +
                ", PublicityNo=" + PublicityNo +
                ", ProcessStatus='" + ProcessStatus + '\'' +
                '}';
    }
}
