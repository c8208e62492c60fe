/*
 * Carries one approval opinion, made of an id, a title, a user id and a result value, between
 * Android components as a Parcelable. The private Parcel constructor reads the four fields in the
 * same order writeToParcel writes them, and CREATOR is how the framework calls it. equals and
 * hashCode cover all four fields alike.
 */
package com.obbevex.awards_system_audit.datamodel.approval_opinion;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 功能描述：审核意见列表对象
 */
public class ApprovalOpinionModel implements Parcelable {

    /**
     * This is the only constructor declared, so code outside this class cannot create an instance
     * with new. It reads int, string, int, int to mirror writeToParcel.
     */
    private ApprovalOpinionModel(Parcel in) {
        this.ID = in.readInt();
        this.Title = in.readString();
        this.ManagerId = in.readInt();
        this.ApprovalCommentsType = in.readInt();
    }

    /*Model*/
    public static final Creator<ApprovalOpinionModel> CREATOR = new Creator<ApprovalOpinionModel>() {
        @Override
        public ApprovalOpinionModel createFromParcel(Parcel source) {
            return new ApprovalOpinionModel(source);
        }

        @Override
        public ApprovalOpinionModel[] newArray(int size) {
            return new ApprovalOpinionModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any change to this order must also be made in the constructor, or later fields will be
        // read from the wrong position.
        dest.writeInt(this.ID);
        dest.writeString(this.Title);
        dest.writeInt(this.ManagerId);
        dest.writeInt(this.ApprovalCommentsType);
    }

    /*Variable*/
    private int ID;//意见ID
    private String Title;//意见标题
    private int ManagerId;//用户ID
    private int ApprovalCommentsType;//审核结果

    /*Setter And Getter*/
    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public int getManagerId() {
        return ManagerId;
    }

    public void setManagerId(int managerId) {
        ManagerId = managerId;
    }

    public int getApprovalCommentsType() {
        return ApprovalCommentsType;
    }

    public void setApprovalCommentsType(int approvalCommentsType) {
        ApprovalCommentsType = approvalCommentsType;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ApprovalOpinionModel)) return false;

        ApprovalOpinionModel that = (ApprovalOpinionModel) o;

        // The ints are compared first; the titles are equal when both are null or both hold equal
        // strings.
        if (getID() != that.getID()) return false;
        if (getManagerId() != that.getManagerId()) return false;
        if (getApprovalCommentsType() != that.getApprovalCommentsType()) return false;
        return getTitle() != null ? getTitle().equals(that.getTitle()) : that.getTitle() == null;

    }

    @Override
    public int hashCode() {
        // With ID 1, a null title, ManagerId 2 and ApprovalCommentsType 3, the steps give 1, 31,
        // 963 and 29856.
        int result = getID();
        result = 31 * result + (getTitle() != null ? getTitle().hashCode() : 0);
        result = 31 * result + getManagerId();
        result = 31 * result + getApprovalCommentsType();
        return result;
    }

    @Override
    public String toString() {
        return "ApprovalOpinionModel{" +
                "ID=" + ID +
                ", Title='" + Title + '\'' +
                ", ManagerId=" + ManagerId +
                ", ApprovalCommentsType=" + ApprovalCommentsType +
                '}';
    }
}
