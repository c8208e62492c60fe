/*
 * Represents one change-log entry for an audit object: its id, title, time added, update type and
 * type name, the content before and after the change, and a content type. It moves between Android
 * components as a Parcel. writeToParcel and the Parcel constructor share one field order, and
 * CREATOR is the route back into an object. equals and hashCode both use all eight fields, so
 * entries compare by value rather than by identity.
 */
package com.obbevex.awards_system_audit.datamodel.audit_object_data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 更新日志模型类
 */
public class UpdateLogModel implements Parcelable {

    /**
     * Android looks up this field by name to rebuild entries from a Parcel; newArray only sizes an
     * empty array.
     */
    public static final Creator<UpdateLogModel> CREATOR = new Creator<UpdateLogModel>() {
        @Override
        public UpdateLogModel createFromParcel(Parcel in) {
            return new UpdateLogModel(in);
        }

        @Override
        public UpdateLogModel[] newArray(int size) {
            return new UpdateLogModel[size];
        }
    };

    private String UpdateTitle; //标题
    private int UpdateLogId; //更新日志id
    private String AddTime; //添加时间
    private String UpdateTypeName; //更新类型名称
    private String AfterContent; //更新后的内容
    private String BeforeContent; //更新前的内容
    private int UpdateType; //更新类型
    private int ContentType; //内容类型

    /**
     * This is the only constructor, and it reads a string, an int, four strings and two ints,
     * matching writeToParcel step by step; outside the package and subclasses, instances come
     * through CREATOR.
     */
    protected UpdateLogModel(Parcel in) {
        UpdateTitle = in.readString();
        UpdateLogId = in.readInt();
        AddTime = in.readString();
        UpdateTypeName = in.readString();
        AfterContent = in.readString();
        BeforeContent = in.readString();
        UpdateType = in.readInt();
        ContentType = in.readInt();
    }

    public String getUpdateTitle() {
        return UpdateTitle;
    }

    public void setUpdateTitle(String updateTitle) {
        UpdateTitle = updateTitle;
    }

    public int getUpdateLogId() {
        return UpdateLogId;
    }

    public void setUpdateLogId(int updateLogId) {
        UpdateLogId = updateLogId;
    }

    public String getAddTime() {
        return AddTime;
    }

    public void setAddTime(String addTime) {
        AddTime = addTime;
    }

    public String getUpdateTypeName() {
        return UpdateTypeName;
    }

    public void setUpdateTypeName(String updateTypeName) {
        UpdateTypeName = updateTypeName;
    }

    public String getAfterContent() {
        return AfterContent;
    }

    public void setAfterContent(String afterContent) {
        AfterContent = afterContent;
    }

    public String getBeforeContent() {
        return BeforeContent;
    }

    public void setBeforeContent(String beforeContent) {
        BeforeContent = beforeContent;
    }

    public int getUpdateType() {
        return UpdateType;
    }

    public void setUpdateType(int updateType) {
        UpdateType = updateType;
    }

    public int getContentType() {
        return ContentType;
    }

    public void setContentType(int contentType) {
        ContentType = contentType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Any field added here must be read at the same position in the Parcel constructor, otherwise
     * every later read returns another field's data.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(UpdateTitle);
        dest.writeInt(UpdateLogId);
        dest.writeString(AddTime);
        dest.writeString(UpdateTypeName);
        dest.writeString(AfterContent);
        dest.writeString(BeforeContent);
        dest.writeInt(UpdateType);
        dest.writeInt(ContentType);
    }

    /**
     * Checks the three ints first as a cheap early exit, then the five strings, where null matches
     * only null.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof UpdateLogModel)) return false;

        UpdateLogModel that = (UpdateLogModel) o;

        if (getUpdateLogId() != that.getUpdateLogId()) return false;
        if (getUpdateType() != that.getUpdateType()) return false;
        if (getContentType() != that.getContentType()) return false;
        if (getUpdateTitle() != null ? !getUpdateTitle().equals(that.getUpdateTitle()) : that.getUpdateTitle() != null)
            return false;
        if (getAddTime() != null ? !getAddTime().equals(that.getAddTime()) : that.getAddTime() != null)
            return false;
        if (getUpdateTypeName() != null ? !getUpdateTypeName().equals(that.getUpdateTypeName()) : that.getUpdateTypeName() != null)
            return false;
        if (getAfterContent() != null ? !getAfterContent().equals(that.getAfterContent()) : that.getAfterContent() != null)
            return false;
        return getBeforeContent() != null ? getBeforeContent().equals(that.getBeforeContent()) : that.getBeforeContent() == null;
    }

    /**
     * Combines the fields in declaration order with multiplier 31, with null strings adding 0;
     * large values wrap on overflow, yet equal entries still hash alike. Example: UpdateLogId 5
     * and every other field 0 or null gives 5 after the id and 155 after AddTime.
     */
    @Override
    public int hashCode() {
        int result = getUpdateTitle() != null ? getUpdateTitle().hashCode() : 0;
        result = 31 * result + getUpdateLogId();
        result = 31 * result + (getAddTime() != null ? getAddTime().hashCode() : 0);
        result = 31 * result + (getUpdateTypeName() != null ? getUpdateTypeName().hashCode() : 0);
        result = 31 * result + (getAfterContent() != null ? getAfterContent().hashCode() : 0);
        result = 31 * result + (getBeforeContent() != null ? getBeforeContent().hashCode() : 0);
        result = 31 * result + getUpdateType();
        result = 31 * result + getContentType();
        return result;
    }

    /**
     * Prints the before and after contents in full, so long contents produce long output.
     */
    @Override
    public String toString() {
        return "UpdateLogModel{" +
                "UpdateTitle='" + UpdateTitle + '\'' +
                ", UpdateLogId=" + UpdateLogId +
                ", AddTime='" + AddTime + '\'' +
                ", UpdateTypeName='" + UpdateTypeName + '\'' +
                ", AfterContent='" + AfterContent + '\'' +
                ", BeforeContent='" + BeforeContent + '\'' +
                ", UpdateType=" + UpdateType +
                ", ContentType=" + ContentType +
                '}';
    }
}
