/*
 * Carries a record id, a user identifier and an examine-type string as a Parcelable, written and
 * read in that fixed order. No public constructor is declared; the protected Parcel constructor,
 * reached through CREATOR, builds instances and the setters then change them. equals and hashCode
 * use all three fields.
 */
package com.obbevex.awards_system_audit.datamodel.QRCode;

import android.os.Parcel;
import android.os.Parcelable;

public class QRCodeUpdateModel implements Parcelable {
    private int recordId;
    private String userGuid;
    private String examineType;

    /**
     * Reads the int and then the two strings in writeToParcel's order; changing the order in only
     * one place swaps or corrupts the values.
     */
    protected QRCodeUpdateModel(Parcel in) {
        recordId = in.readInt();
        userGuid = in.readString();
        examineType = in.readString();
    }

    public int getRecordId() {
        return recordId;
    }

    public void setRecordId(int recordId) {
        this.recordId = recordId;
    }

    public String getUserGuid() {
        return userGuid;
    }

    public void setUserGuid(String userGuid) {
        this.userGuid = userGuid;
    }

    public String getExamineType() {
        return examineType;
    }

    public void setExamineType(String examineType) {
        this.examineType = examineType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.recordId);
        dest.writeString(this.userGuid);
        dest.writeString(this.examineType);
    }

    /**
     * Android finds this factory by the name CREATOR when unparcelling.
     */
    public static final Creator<QRCodeUpdateModel> CREATOR = new Creator<QRCodeUpdateModel>() {
        @Override
        public QRCodeUpdateModel createFromParcel(Parcel in) {
            return new QRCodeUpdateModel(in);
        }

        @Override
        public QRCodeUpdateModel[] newArray(int size) {
            return new QRCodeUpdateModel[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof QRCodeUpdateModel)) return false;

        QRCodeUpdateModel that = (QRCodeUpdateModel) o;

        if (getRecordId() != that.getRecordId()) return false;
        if (getUserGuid() != null ? !getUserGuid().equals(that.getUserGuid()) : that.getUserGuid() != null)
            return false;
        return getExamineType() != null ? getExamineType().equals(that.getExamineType()) : that.getExamineType() == null;
    }

    @Override
    public int hashCode() {
        // For example, recordId 5 with both strings null gives 5, then 31 * 5 + 0 = 155, then 31 *
        // 155 + 0 = 4805.
        int result = getRecordId();
        result = 31 * result + (getUserGuid() != null ? getUserGuid().hashCode() : 0);
        result = 31 * result + (getExamineType() != null ? getExamineType().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "QRCodeUpdateModel{" +
                "recordId=" + recordId +
                ", userGuid='" + userGuid + '\'' +
                ", examineType='" + examineType + '\'' +
                '}';
    }
}
