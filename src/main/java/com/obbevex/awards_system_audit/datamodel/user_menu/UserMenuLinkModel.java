/*
 * Describes one menu link, made of an examine type, a link URL and two int flags, and passes it
 * between components as an Android Parcelable. It is the leaf of the user menu tree and sits in
 * lists inside UserMenuNodeNewModel. Its write order (int, string, int, int) and its equals and
 * hashCode therefore also shape how the lists above it are copied and compared.
 */
package com.obbevex.awards_system_audit.datamodel.user_menu;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 链接model
 */
public class UserMenuLinkModel implements Parcelable {

    private int ExamineType;
    private String LinkUrl;
    private int IsPublicity;
    private int IsBatch;

    public UserMenuLinkModel() {
    }

    /**
     * Reads in the order writeToParcel writes. IsPublicity and IsBatch are adjacent ints, so
     * exchanging their reads would swap the two flags without any error.
     */
    protected UserMenuLinkModel(Parcel in) {
        ExamineType = in.readInt();
        LinkUrl = in.readString();
        IsPublicity = in.readInt();
        IsBatch = in.readInt();
    }

    public int getExamineType() {
        return ExamineType;
    }

    public void setExamineType(int ExamineType) {
        this.ExamineType = ExamineType;
    }

    public String getLinkUrl() {
        return LinkUrl;
    }

    public void setLinkUrl(String LinkUrl) {
        this.LinkUrl = LinkUrl;
    }

    public int getIsPublicity() {
        return IsPublicity;
    }

    public void setIsPublicity(int IsPublicity) {
        this.IsPublicity = IsPublicity;
    }

    public int getIsBatch() {
        return IsBatch;
    }

    public void setIsBatch(int IsBatch) {
        this.IsBatch = IsBatch;
    }

    /**
     * CREATOR is the field that the Parcel framework, and createTypedArrayList in
     * UserMenuNodeNewModel, use to rebuild links.
     */
    public static final Creator<UserMenuLinkModel> CREATOR = new Creator<UserMenuLinkModel>() {
        @Override
        public UserMenuLinkModel createFromParcel(Parcel in) {
            return new UserMenuLinkModel(in);
        }

        @Override
        public UserMenuLinkModel[] newArray(int size) {
            return new UserMenuLinkModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(ExamineType);
        parcel.writeString(LinkUrl);
        parcel.writeInt(IsPublicity);
        parcel.writeInt(IsBatch);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof UserMenuLinkModel)) return false;

        UserMenuLinkModel that = (UserMenuLinkModel) o;

        if (getExamineType() != that.getExamineType()) return false;
        if (getIsPublicity() != that.getIsPublicity()) return false;
        if (getIsBatch() != that.getIsBatch()) return false;
        // A null LinkUrl equals only another null LinkUrl.
        return getLinkUrl() != null ? getLinkUrl().equals(that.getLinkUrl()) : that.getLinkUrl() == null;
    }

    @Override
    public int hashCode() {
        // Example: ExamineType 1, null LinkUrl, IsPublicity 0 and IsBatch 1 give 31, then 961,
        // then 29792.
        int result = getExamineType() * 31 + (getLinkUrl() != null ? getLinkUrl().hashCode() : 0);
        result = 31 * result + getIsPublicity();
        result = 31 * result + getIsBatch();
        return result;
    }

    @Override
    public String toString() {
        return "UserMenuLinkModel{" +
                "ExamineType=" + ExamineType +
                ", LinkUrl='" + LinkUrl + '\'' +
                ", IsPublicity=" + IsPublicity +
                ", IsBatch=" + IsBatch +
                '}';
    }
}
