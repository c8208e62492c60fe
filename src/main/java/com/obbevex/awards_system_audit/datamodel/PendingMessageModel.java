/*
 * Carries one message record through an Android Parcel. The record has five int fields, two
 * boolean flags and three strings. writeToParcel and the private Parcel constructor use the same
 * field order, and each boolean is stored as a single byte. equals and hashCode cover all ten
 * fields.
 */
package com.obbevex.awards_system_audit.datamodel;

import android.os.Parcel;
import android.os.Parcelable;

public class PendingMessageModel implements Parcelable{

    private int Id;
    private int ManagerId;
    /**
     * Parceled as one byte, 1 for true and 0 for false. IsDelete is stored the same way.
     */
    private boolean IsRead;
    private int NoticeId;
    private int MsgType;
    private String Title;
    private String Content;
    private String AddTime;
    private int TypeId;
    private boolean IsDelete;

    public PendingMessageModel() {
    }

    /**
     * Because this constructor is private, the only way to get an instance from a Parcel is
     * through CREATOR. It reads the fields in the write order, and any non-zero byte becomes true.
     */
    private PendingMessageModel(Parcel in) {
        Id = in.readInt();
        ManagerId = in.readInt();
        IsRead = in.readByte() != 0;
        NoticeId = in.readInt();
        MsgType = in.readInt();
        Title = in.readString();
        Content = in.readString();
        AddTime = in.readString();
        TypeId = in.readInt();
        IsDelete = in.readByte() != 0;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public int getManagerId() {
        return ManagerId;
    }

    public void setManagerId(int managerId) {
        ManagerId = managerId;
    }

    public boolean isIsRead() {
        return IsRead;
    }

    public void setIsRead(boolean isRead) {
        IsRead = isRead;
    }

    public int getNoticeId() {
        return NoticeId;
    }

    public void setNoticeId(int noticeId) {
        NoticeId = noticeId;
    }

    public int getMsgType() {
        return MsgType;
    }

    public void setMsgType(int msgType) {
        MsgType = msgType;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public String getAddTime() {
        return AddTime;
    }

    public void setAddTime(String addTime) {
        AddTime = addTime;
    }

    public int getTypeId() {
        return TypeId;
    }

    public void setTypeId(int typeId) {
        TypeId = typeId;
    }

    public boolean isIsDelete() {
        return IsDelete;
    }

    public void setIsDelete(boolean isDelete) {
        IsDelete = isDelete;
    }


    /**
     * The Android runtime looks this field up by name when it unparcels the class, so it must stay
     * public, static and named CREATOR.
     */
    public static final Creator<PendingMessageModel> CREATOR = new Creator<PendingMessageModel>() {
        @Override
        public PendingMessageModel createFromParcel(Parcel in) {
            return new PendingMessageModel(in);
        }

        @Override
        public PendingMessageModel[] newArray(int size) {
            return new PendingMessageModel[size];
        }
    };


    /**
     * Zero means no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(Id);
        parcel.writeInt(ManagerId);
        parcel.writeByte((byte) (IsRead ? 1 : 0));
        parcel.writeInt(NoticeId);
        parcel.writeInt(MsgType);
        parcel.writeString(Title);
        parcel.writeString(Content);
        parcel.writeString(AddTime);
        parcel.writeInt(TypeId);
        parcel.writeByte((byte) (IsDelete ? 1 : 0));
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PendingMessageModel)) return false;

        PendingMessageModel that = (PendingMessageModel) o;

        if (getId() != that.getId()) return false;
        if (getManagerId() != that.getManagerId()) return false;
        if (IsRead != that.IsRead) return false;
        if (getNoticeId() != that.getNoticeId()) return false;
        if (getMsgType() != that.getMsgType()) return false;
        if (getTypeId() != that.getTypeId()) return false;
        if (IsDelete != that.IsDelete) return false;
        if (getTitle() != null ? !getTitle().equals(that.getTitle()) : that.getTitle() != null)
            return false;
        if (getContent() != null ? !getContent().equals(that.getContent()) : that.getContent() != null)
            return false;
        return getAddTime() != null ? getAddTime().equals(that.getAddTime()) : that.getAddTime() == null;
    }

    @Override
    public int hashCode() {
        int result = getId();
        result = 31 * result + getManagerId();
        result = 31 * result + (IsRead ? 1 : 0);
        result = 31 * result + getNoticeId();
        result = 31 * result + getMsgType();
        result = 31 * result + (getTitle() != null ? getTitle().hashCode() : 0);
        result = 31 * result + (getContent() != null ? getContent().hashCode() : 0);
        result = 31 * result + (getAddTime() != null ? getAddTime().hashCode() : 0);
        result = 31 * result + getTypeId();
        result = 31 * result + (IsDelete ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "PendingMessageModel{" +
                "Id=" + Id +
                ", ManagerId=" + ManagerId +
                ", IsRead=" + IsRead +
                ", NoticeId=" + NoticeId +
                ", MsgType=" + MsgType +
                ", Title='" + Title + '\'' +
                ", Content='" + Content + '\'' +
                ", AddTime='" + AddTime + '\'' +
                ", TypeId=" + TypeId +
                ", IsDelete=" + IsDelete +
                '}';
    }
}
