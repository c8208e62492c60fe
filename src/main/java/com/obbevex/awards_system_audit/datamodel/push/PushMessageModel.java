/*
 * Carries one pushed message, made of a numeric id plus user id, add time, title, message text and
 * type name, all strings, and lets it pass through Android Parcels. Instances are either built
 * empty with the public constructor and filled by setters, or rebuilt from a Parcel by CREATOR
 * through the protected constructor. writeToParcel and that constructor must agree on the order:
 * one int, then five strings. equals and hashCode cover all six fields and accept null for each
 * string.
 */
package com.obbevex.awards_system_audit.datamodel.push;

import android.os.Parcel;
import android.os.Parcelable;

public class PushMessageModel implements Parcelable {

    private int Id;
    private String UserId;
    private String AddTime;
    private String Title;
    private String Message;
    private String TypeName;

    public PushMessageModel() {
    }

    /**
     * Reads follow writeToParcel field for field. Because the five strings share one type, a
     * reordering would not fail but would put text into the wrong fields, for example the title
     * into AddTime.
     */
    protected PushMessageModel(Parcel in) {
        Id = in.readInt();
        UserId = in.readString();
        AddTime = in.readString();
        Title = in.readString();
        Message = in.readString();
        TypeName = in.readString();
    }


    public int getId() {
        return Id;
    }

    public void setId(int Id) {
        this.Id = Id;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String UserId) {
        this.UserId = UserId;
    }

    public String getAddTime() {
        return AddTime;
    }

    public void setAddTime(String AddTime) {
        this.AddTime = AddTime;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }

    public String getTypeName() {
        return TypeName;
    }

    public void setTypeName(String TypeName) {
        this.TypeName = TypeName;
    }

    public static final Creator<PushMessageModel> CREATOR = new Creator<PushMessageModel>() {
        @Override
        public PushMessageModel createFromParcel(Parcel in) {
            return new PushMessageModel(in);
        }

        @Override
        public PushMessageModel[] newArray(int size) {
            return new PushMessageModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The write order of Id, UserId, AddTime, Title, Message and TypeName is the contract the
        // Parcel constructor reads by.
        parcel.writeInt(Id);
        parcel.writeString(UserId);
        parcel.writeString(AddTime);
        parcel.writeString(Title);
        parcel.writeString(Message);
        parcel.writeString(TypeName);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PushMessageModel)) return false;

        PushMessageModel that = (PushMessageModel) o;

        if (getId() != that.getId()) return false;
        // Each string field is compared null-safely: two nulls match, while a null and a non-null
        // never do.
        if (getUserId() != null ? !getUserId().equals(that.getUserId()) : that.getUserId() != null)
            return false;
        if (getAddTime() != null ? !getAddTime().equals(that.getAddTime()) : that.getAddTime() != null)
            return false;
        if (getTitle() != null ? !getTitle().equals(that.getTitle()) : that.getTitle() != null)
            return false;
        if (getMessage() != null ? !getMessage().equals(that.getMessage()) : that.getMessage() != null)
            return false;
        return getTypeName() != null ? getTypeName().equals(that.getTypeName()) : that.getTypeName() == null;
    }

    @Override
    public int hashCode() {
        // Null strings add 0, and int overflow simply wraps. Example: Id 1 with every string null
        // gives 31 after this line, then 961, 29791, 923521 and 28629151 after the next four
        // lines.
        int result = getId() * 31 + (getUserId() != null ? getUserId().hashCode() : 0);
        result = 31 * result + (getAddTime() != null ? getAddTime().hashCode() : 0);
        result = 31 * result + (getTitle() != null ? getTitle().hashCode() : 0);
        result = 31 * result + (getMessage() != null ? getMessage().hashCode() : 0);
        result = 31 * result + (getTypeName() != null ? getTypeName().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "PushMessageModel{" +
                "Id=" + Id +
                ", UserId='" + UserId + '\'' +
                ", AddTime='" + AddTime + '\'' +
                ", Title='" + Title + '\'' +
                ", Message='" + Message + '\'' +
                ", TypeName='" + TypeName + '\'' +
                '}';
    }
}
