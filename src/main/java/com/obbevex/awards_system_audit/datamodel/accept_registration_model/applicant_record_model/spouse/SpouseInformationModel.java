/*
 * Wraps an int RecordId, a nested SpouseRecordModel and a UserGuid string so that the spouse
 * section can be passed through an Android Parcel. The Parcel constructor reads an int, a
 * parcelable and a string in the same order writeToParcel writes them. The nested model is written
 * and read through its own Parcelable implementation. Equality and hashing cover all three fields
 * and delegate to SpouseRecordModel's own equals and hashCode.
 */
package com.obbevex.awards_system_audit.datamodel.accept_registration_model.applicant_record_model.spouse;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 配偶信息Model
 */

public class SpouseInformationModel implements Parcelable {

    /**
     * RecordId is a primitive, so a missing value shows up as 0, not null.
     */
    private int RecordId;
    private SpouseRecordModel SpouseRecordModel;
    private String UserGuid;

    protected SpouseInformationModel(Parcel in) {
        RecordId = in.readInt();
        // The class loader of SpouseRecordModel is passed so the nested object can be
        // instantiated; a null written on the sending side comes back as null.
        SpouseRecordModel = in.readParcelable(SpouseRecordModel.class.getClassLoader());
        UserGuid = in.readString();
    }

    public static final Creator<SpouseInformationModel> CREATOR = new Creator<SpouseInformationModel>() {
        @Override
        public SpouseInformationModel createFromParcel(Parcel in) {
            return new SpouseInformationModel(in);
        }

        @Override
        public SpouseInformationModel[] newArray(int size) {
            return new SpouseInformationModel[size];
        }
    };

    public int getRecordId() {
        return RecordId;
    }

    public void setRecordId(int RecordId) {
        this.RecordId = RecordId;
    }

    public SpouseRecordModel getSpouseRecordModel() {
        return SpouseRecordModel;
    }

    public void setSpouseRecordModel(SpouseRecordModel SpouseRecordModel) {
        this.SpouseRecordModel = SpouseRecordModel;
    }

    public String getUserGuid() {
        return UserGuid;
    }

    public void setUserGuid(String UserGuid) {
        this.UserGuid = UserGuid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(RecordId);
        // Passes the caller's flags on to the nested model's own writeToParcel.
        parcel.writeParcelable(SpouseRecordModel,i);
        parcel.writeString(UserGuid);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SpouseInformationModel)) return false;

        SpouseInformationModel that = (SpouseInformationModel) o;

        // The int id is compared with !=, while the two object fields are compared null-safely.
        if (getRecordId() != that.getRecordId()) return false;
        if (getSpouseRecordModel() != null ? !getSpouseRecordModel().equals(that.getSpouseRecordModel()) : that.getSpouseRecordModel() != null)
            return false;
        return getUserGuid() != null ? getUserGuid().equals(that.getUserGuid()) : that.getUserGuid() == null;

    }

    @Override
    public int hashCode() {
        // Starts from the raw id. For example, RecordId 5 with both other fields null gives
        // 5*31*31 = 4805.
        int result = getRecordId();
        result = 31 * result + (getSpouseRecordModel() != null ? getSpouseRecordModel().hashCode() : 0);
        result = 31 * result + (getUserGuid() != null ? getUserGuid().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // The nested model is printed through its own toString, or as null when it is absent.
        return "SpouseInformationModel{" +
                "RecordId=" + RecordId +
                ", SpouseRecordModel=" + SpouseRecordModel +
                ", UserGuid='" + UserGuid + '\'' +
                '}';
    }
}
