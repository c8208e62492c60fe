/*
 * Carries two nested PublicityCountModel values together with PassName, PassType and ProcessStatus
 * as a Parcelable, the same fields as ToPublicityAnnualCountModel minus its Count, AuditName and
 * AuditType. Its Parcel layout starts with the two nested objects, unlike the annual model, so the
 * two classes' streams are not interchangeable even where field names match. writeToParcel and the
 * private Parcel constructor must keep the same five-step order. equals and hashCode cover all
 * five fields and delegate to PublicityCountModel for the nested pair.
 */
package com.obbevex.awards_system_audit.datamodel.not_submitted;

import android.os.Parcel;
import android.os.Parcelable;

public class ToPublicityDeclareCountModel implements Parcelable {

    private PublicityCountModel PublicityOk;
    private PublicityCountModel PublicityNo;
    private String PassName;
    private int PassType;
    private String ProcessStatus;
    public static final Creator<ToPublicityDeclareCountModel> CREATOR = new Creator<ToPublicityDeclareCountModel>() {
        @Override
        public ToPublicityDeclareCountModel createFromParcel(Parcel in) {
            return new ToPublicityDeclareCountModel(in);
        }

        @Override
        public ToPublicityDeclareCountModel[] newArray(int size) {
            return new ToPublicityDeclareCountModel[size];
        }
    };

    /**
     * Nested objects are read first, matching writeToParcel; PublicityCountModel's class loader
     * lets readParcelable find their CREATOR, and a null written there reads back as null.
     */
    private ToPublicityDeclareCountModel(Parcel in) {
        PublicityOk = in.readParcelable(PublicityCountModel.class.getClassLoader());
        PublicityNo = in.readParcelable(PublicityCountModel.class.getClassLoader());
        PassName = in.readString();
        PassType = in.readInt();
        ProcessStatus = in.readString();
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
        // Each nested model is written with its class name ahead of its fields, so the reading
        // side can pick the right CREATOR.
        dest.writeParcelable(this.PublicityOk, flags);
        dest.writeParcelable(this.PublicityNo, flags);
        dest.writeString(this.PassName);
        dest.writeInt(this.PassType);
        dest.writeString(this.ProcessStatus);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ToPublicityDeclareCountModel)) return false;

        ToPublicityDeclareCountModel that = (ToPublicityDeclareCountModel) o;

        // The int field is compared first, before the nested models' equals calls and the String
        // comparisons.
        if (getPassType() != that.getPassType()) return false;
        if (getPublicityOk() != null ? !getPublicityOk().equals(that.getPublicityOk()) : that.getPublicityOk() != null)
            return false;
        if (getPublicityNo() != null ? !getPublicityNo().equals(that.getPublicityNo()) : that.getPublicityNo() != null)
            return false;
        if (getPassName() != null ? !getPassName().equals(that.getPassName()) : that.getPassName() != null)
            return false;
        return getProcessStatus() != null ? getProcessStatus().equals(that.getProcessStatus()) : that.getProcessStatus() == null;
    }

    @Override
    public int hashCode() {
        // Both nested models null, PassName null, PassType 4 and ProcessStatus null give 0, 0, 0,
        // then 31*0+4 = 4, then 31*4+0 = 124.
        int result = getPublicityOk() != null ? getPublicityOk().hashCode() : 0;
        result = 31 * result + (getPublicityNo() != null ? getPublicityNo().hashCode() : 0);
        result = 31 * result + (getPassName() != null ? getPassName().hashCode() : 0);
        result = 31 * result + getPassType();
        result = 31 * result + (getProcessStatus() != null ? getProcessStatus().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Nested models print through PublicityCountModel.toString, and null fields print as the
        // text null.
        return "ToPublicityDeclareCountModel{" +
                "PublicityOk=" + PublicityOk +
                ", PublicityNo=" + PublicityNo +
                ", PassName='" + PassName + '\'' +
                ", PassType=" + PassType +
                ", ProcessStatus='" + ProcessStatus + '\'' +
                '}';
    }
}
