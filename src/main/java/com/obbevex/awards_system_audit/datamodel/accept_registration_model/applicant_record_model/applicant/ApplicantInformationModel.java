/*
 * Bundles an int level with two nested Parcelable records, ImmigrationDataModel and
 * UserRecordModel, so the three travel together through an Android Parcel. Serialization is
 * symmetric: writeToParcel writes the int and then each nested record through writeParcelable, and
 * the Parcel constructor reads them back in the same order with readParcelable. Each read passes
 * that type's class loader so the nested CREATOR can be found. equals and hashCode cover all three
 * fields and delegate to the nested records' own equals and hashCode.
 */
package com.obbevex.awards_system_audit.datamodel.accept_registration_model.applicant_record_model.applicant;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @Description 申请人信息model
 */
public class ApplicantInformationModel implements Parcelable {
    private int PolicyLevel;
    private ImmigrationDataModel EmigraEmigra;
    private UserRecordModel UserRecordInfo;

    /**
     * This is the only declared constructor, so instances come from a Parcel via CREATOR, or from
     * code in this package or a subclass. Its reads must mirror the order in writeToParcel
     * exactly.
     */
    protected ApplicantInformationModel(Parcel in) {
        PolicyLevel = in.readInt();
        // readParcelable returns null when null was written into this slot, so a missing record
        // comes back as null after the round trip.
        EmigraEmigra = in.readParcelable(ImmigrationDataModel.class.getClassLoader());
        UserRecordInfo = in.readParcelable(UserRecordModel.class.getClassLoader());
    }

    public static final Creator<ApplicantInformationModel> CREATOR = new Creator<ApplicantInformationModel>() {
        @Override
        public ApplicantInformationModel createFromParcel(Parcel in) {
            return new ApplicantInformationModel(in);
        }

        @Override
        public ApplicantInformationModel[] newArray(int size) {
            return new ApplicantInformationModel[size];
        }
    };

    public int getPolicyLevel() {
        return PolicyLevel;
    }

    public void setPolicyLevel(int PolicyLevel) {
        this.PolicyLevel = PolicyLevel;
    }

    public ImmigrationDataModel getEmigraEmigra() {
        return EmigraEmigra;
    }

    public void setEmigraEmigra(ImmigrationDataModel EmigraEmigra) {
        this.EmigraEmigra = EmigraEmigra;
    }

    public UserRecordModel getUserRecordInfo() {
        return UserRecordInfo;
    }

    public void setUserRecordInfo(UserRecordModel UserRecordInfo) {
        this.UserRecordInfo = UserRecordInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(PolicyLevel);
        // writeParcelable writes each nested record's class name before its data, which lets
        // readParcelable rebuild the right type on the other side. The flags are passed through
        // unchanged.
        dest.writeParcelable(EmigraEmigra, flags);
        dest.writeParcelable(UserRecordInfo, flags);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ApplicantInformationModel)) return false;
        ApplicantInformationModel that = (ApplicantInformationModel) o;
        return getPolicyLevel() == that.getPolicyLevel() &&
                (getEmigraEmigra() != null ? getEmigraEmigra().equals(that.getEmigraEmigra()) : that.getEmigraEmigra() == null) &&
                (getUserRecordInfo() != null ? getUserRecordInfo().equals(that.getUserRecordInfo()) : that.getUserRecordInfo() == null);
    }

    @Override
    public int hashCode() {
        int result = getPolicyLevel();
        result = 31 * result + (getEmigraEmigra() != null ? getEmigraEmigra().hashCode() : 0);
        result = 31 * result + (getUserRecordInfo() != null ? getUserRecordInfo().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "ApplicantInformationModel{" +
                "PolicyLevel=" + PolicyLevel +
                ", EmigraEmigra=" + EmigraEmigra +
                ", UserRecordInfo=" + UserRecordInfo +
                '}';
    }
}
