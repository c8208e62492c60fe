/*
 * Describes a file attached to a record: its own id, the record id, the uploaded file name, its
 * URL and the time it was added. Instances cross component boundaries as a Parcel, and CREATOR
 * calls the Parcel constructor, which reads back what writeToParcel wrote in the same order.
 * equals and hashCode follow all five fields.
 */
package com.obbevex.awards_system_audit.datamodel.audit_object_data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 记录新增文件模型类
 */
public class UserRecordNewFilesModel implements Parcelable {

    /**
     * Android finds this field by name when rebuilding from a Parcel; without it, a parcel holding
     * this type cannot be read back.
     */
    public static final Creator<UserRecordNewFilesModel> CREATOR = new Creator<UserRecordNewFilesModel>() {
        @Override
        public UserRecordNewFilesModel createFromParcel(Parcel in) {
            return new UserRecordNewFilesModel(in);
        }

        @Override
        public UserRecordNewFilesModel[] newArray(int size) {
            return new UserRecordNewFilesModel[size];
        }
    };

    private int ID; //ID
    private int RecordId; //记录id
    private String UploadFileName; //新增文件名称
    private String UploadFileUrl; //新增文件链接
    private String AddTime; //添加时间

    /**
     * This is the only constructor, so instances come from a Parcel; the two ints are read first,
     * then three strings, any of which may be null.
     */
    protected UserRecordNewFilesModel(Parcel in) {
        ID = in.readInt();
        RecordId = in.readInt();
        UploadFileName = in.readString();
        UploadFileUrl = in.readString();
        AddTime = in.readString();
    }

    public int getID() {
        return ID;
    }

    /**
     * The parameter shares the field's name, so the assignment needs the explicit this.
     */
    public void setID(int ID) {
        this.ID = ID;
    }

    public int getRecordId() {
        return RecordId;
    }

    public void setRecordId(int recordId) {
        RecordId = recordId;
    }

    public String getUploadFileName() {
        return UploadFileName;
    }

    public void setUploadFileName(String uploadFileName) {
        UploadFileName = uploadFileName;
    }

    public String getUploadFileUrl() {
        return UploadFileUrl;
    }

    public void setUploadFileUrl(String uploadFileUrl) {
        UploadFileUrl = uploadFileUrl;
    }

    public String getAddTime() {
        return AddTime;
    }

    public void setAddTime(String addTime) {
        AddTime = addTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This order is the contract with the Parcel constructor: ID, RecordId, file name, URL, then
     * time.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(ID);
        dest.writeInt(RecordId);
        dest.writeString(UploadFileName);
        dest.writeString(UploadFileUrl);
        dest.writeString(AddTime);
    }

    /**
     * The ints are compared before the strings, and a null name, URL or time equals only another
     * null.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof UserRecordNewFilesModel)) return false;

        UserRecordNewFilesModel that = (UserRecordNewFilesModel) o;

        if (getID() != that.getID()) return false;
        if (getRecordId() != that.getRecordId()) return false;
        if (getUploadFileName() != null ? !getUploadFileName().equals(that.getUploadFileName()) : that.getUploadFileName() != null)
            return false;
        if (getUploadFileUrl() != null ? !getUploadFileUrl().equals(that.getUploadFileUrl()) : that.getUploadFileUrl() != null)
            return false;
        return getAddTime() != null ? getAddTime().equals(that.getAddTime()) : that.getAddTime() == null;
    }

    /**
     * Example: ID 1, RecordId 2 and null strings give 1, 33, 1023, 31713, then 983103; equal
     * objects reach the same value because both methods use the same fields.
     */
    @Override
    public int hashCode() {
        int result = getID();
        result = 31 * result + getRecordId();
        result = 31 * result + (getUploadFileName() != null ? getUploadFileName().hashCode() : 0);
        result = 31 * result + (getUploadFileUrl() != null ? getUploadFileUrl().hashCode() : 0);
        result = 31 * result + (getAddTime() != null ? getAddTime().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "UserRecordNewFilesModel{" +
                "ID=" + ID +
                ", RecordId=" + RecordId +
                ", UploadFileName='" + UploadFileName + '\'' +
                ", UploadFileUrl='" + UploadFileUrl + '\'' +
                ", AddTime='" + AddTime + '\'' +
                '}';
    }
}
