/*
 * Represents one message in the message centre list and is Parcelable so it can be passed in an
 * Intent or Bundle. The private Parcel constructor reads the eight fields in the exact order
 * writeToParcel writes them, with each boolean sent as one byte. Content and IsRead are the only
 * fields with setters. equals and hashCode compare every field, the read flag included.
 */
package com.obbevex.awards_system_audit.datamodel;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 用户消息模型类（消息中心列表的一条消息）
 */
public class UserMessageModel implements Parcelable {

    private int ID; //消息id
    private int MsgType; //消息类型，14~19 为待办消息
    private int NoticeId; //通知id，与推送的 NoticeId 对应
    private String Title; //标题
    private String Content; //内容
    private String AddTime; //添加时间
    private boolean IsRead; //是否已读
    private boolean IsDel; //是否已删除

    public static final Creator<UserMessageModel> CREATOR = new Creator<UserMessageModel>() {
        @Override
        public UserMessageModel createFromParcel(Parcel in) {
            return new UserMessageModel(in);
        }

        @Override
        public UserMessageModel[] newArray(int size) {
            return new UserMessageModel[size];
        }
    };

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    private UserMessageModel(Parcel in) {
        ID = in.readInt();
        MsgType = in.readInt();
        NoticeId = in.readInt();
        Title = in.readString();
        Content = in.readString();
        AddTime = in.readString();
        // A boolean travels as one byte: any non-zero byte reads as true, and writeToParcel writes
        // only 1 or 0.
        IsRead = in.readByte() != 0;
        IsDel = in.readByte() != 0;
    }

    public int getID() {
        return ID;
    }

    public int getMsgType() {
        return MsgType;
    }

    public int getNoticeId() {
        return NoticeId;
    }

    public String getTitle() {
        return Title;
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

    public boolean isRead() {
        return IsRead;
    }

    public void setRead(boolean read) {
        IsRead = read;
    }

    public boolean isDel() {
        return IsDel;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(ID);
        dest.writeInt(MsgType);
        dest.writeInt(NoticeId);
        dest.writeString(Title);
        dest.writeString(Content);
        dest.writeString(AddTime);
        // The booleans go last, after the three strings; a new field has to be added at the same
        // position in the constructor as well.
        dest.writeByte((byte) (IsRead ? 1 : 0));
        dest.writeByte((byte) (IsDel ? 1 : 0));
    }

    /**
     * Two messages are the same when every field matches, so a page that repeats a message
     * unchanged does not add it twice.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof UserMessageModel)) return false;

        UserMessageModel that = (UserMessageModel) o;

        if (ID != that.ID) return false;
        if (MsgType != that.MsgType) return false;
        if (NoticeId != that.NoticeId) return false;
        // Because IsRead takes part, the same message before and after it is marked read counts as
        // two different messages.
        if (IsRead != that.IsRead) return false;
        if (IsDel != that.IsDel) return false;
        if (Title != null ? !Title.equals(that.Title) : that.Title != null) return false;
        if (Content != null ? !Content.equals(that.Content) : that.Content != null) return false;
        return AddTime != null ? AddTime.equals(that.AddTime) : that.AddTime == null;
    }

    @Override
    public int hashCode() {
        // Mixes fields with multiplier 31 in the order ID, MsgType, NoticeId, the three strings
        // (null as 0), then IsRead and IsDel as 1 or 0, the same fields equals checks.
        int result = ID;
        result = 31 * result + MsgType;
        result = 31 * result + NoticeId;
        result = 31 * result + (Title != null ? Title.hashCode() : 0);
        result = 31 * result + (Content != null ? Content.hashCode() : 0);
        result = 31 * result + (AddTime != null ? AddTime.hashCode() : 0);
        result = 31 * result + (IsRead ? 1 : 0);
        result = 31 * result + (IsDel ? 1 : 0);
        return result;
    }
}
