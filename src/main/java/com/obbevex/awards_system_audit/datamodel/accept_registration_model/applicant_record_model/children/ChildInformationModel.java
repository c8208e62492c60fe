/*
 * Groups a user guid, a record id and a list of ChildRecordModel entries into one Parcelable.
 * writeToParcel writes the guid, the id and then the list via writeTypedList, and the protected
 * constructor reads them back in that order, rebuilding each list element through
 * ChildRecordModel.CREATOR. equals and hashCode cover all three fields, and the list comparison
 * relies on ChildRecordModel.equals for each element.
 */
package com.obbevex.awards_system_audit.datamodel.accept_registration_model.applicant_record_model.children;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 子女信息列表
 */
public class ChildInformationModel implements Parcelable {

    private String UserGuid;
    private int RecordId;
    private List<ChildRecordModel> ChildrenList;

    public String getUserGuid() {
        return UserGuid;
    }

    public void setUserGuid(String UserGuid) {
        this.UserGuid = UserGuid;
    }

    public int getRecordId() {
        return RecordId;
    }

    public void setRecordId(int RecordId) {
        this.RecordId = RecordId;
    }

    public List<ChildRecordModel> getChildrenList() {
        return ChildrenList;
    }

    /**
     * Stores the caller's list reference itself, so later changes made through that list are
     * visible here and go into the next parcel write.
     */
    public void setChildrenList(List<ChildRecordModel> ChildrenList) {
        this.ChildrenList = ChildrenList;
    }

    protected ChildInformationModel(Parcel in) {
        UserGuid = in.readString();
        RecordId = in.readInt();
        // This read must follow the guid and the int, as they are written. A null list written by
        // writeTypedList comes back as null, and an empty list comes back empty.
        ChildrenList = in.createTypedArrayList(ChildRecordModel.CREATOR);
    }

    public static final Creator<ChildInformationModel> CREATOR = new Creator<ChildInformationModel>() {
        @Override
        public ChildInformationModel createFromParcel(Parcel in) {
            return new ChildInformationModel(in);
        }

        @Override
        public ChildInformationModel[] newArray(int size) {
            return new ChildInformationModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(UserGuid);
        dest.writeInt(RecordId);
        dest.writeTypedList(ChildrenList);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ChildInformationModel)) return false;

        ChildInformationModel that = (ChildInformationModel) o;

        if (getRecordId() != that.getRecordId()) return false;
        if (getUserGuid() != null ? !getUserGuid().equals(that.getUserGuid()) : that.getUserGuid() != null)
            return false;
        return getChildrenList() != null ? getChildrenList().equals(that.getChildrenList()) : that.getChildrenList() == null;
    }

    @Override
    public int hashCode() {
        int result = getUserGuid() != null ? getUserGuid().hashCode() : 0;
        // RecordId enters the hash as it is. Example: guid null, RecordId 5, list null gives
        // 31*0+5=5, then 31*5+0=155.
        result = 31 * result + getRecordId();
        result = 31 * result + (getChildrenList() != null ? getChildrenList().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "ChildInformationModel{" +
                "UserGuid='" + UserGuid + '\'' +
                ", RecordId=" + RecordId +
                ", ChildrenList=" + ChildrenList +
                '}';
    }

}
