/*
 * Describes one picture slot inside a PictureListModel group: counts, names, image URLs and an
 * in-memory completeness flag, and lets it cross component boundaries as a Parcelable. Its objects
 * come either from the ten-argument constructor or from CREATOR when PictureListModel rebuilds its
 * list. writeToParcel and the Parcel constructor handle sixteen fields, the boolean included, in
 * one fixed order. equals and hashCode cover those same sixteen fields, so the flag and the sort
 * position both affect whether two slots count as the same.
 */
package com.obbevex.awards_system_audit.datamodel.QRCode;

import android.os.Parcel;
import android.os.Parcelable;

public class InternalPictureListModel implements Parcelable {
    private int Id;
    private String Remark;
    private String AppHint;
    private int TypeId;
    private String DocumentsPicture;
    private String UserGuid;
    private String DocumentsName;
    private String DefaultImgUrl;
    private int IsReq;
    private int PicturesCount;
    private int ActualCount;
    private String ShowImgUrl;
    private String ChildName;
    private int SortId;
    private int ParentId;
    /**
     * Starts false for any object built by the constructor, and is the only field carried through
     * the parcel as a single byte.
     */
    private boolean isCompleteDataHint = false;

    /**
     * Fills ten fields. Remark, UserGuid and ShowImgUrl stay null, SortId and ParentId stay 0 and
     * the flag stays false, so callers that need those values must set them afterwards.
     */
    public InternalPictureListModel(int id, String appHint, int typeId, String documentsPicture, String documentsName, String defaultImgUrl, int isReq, int picturesCount, int actualCount, String childName) {
        Id = id;
        AppHint = appHint;
        TypeId = typeId;
        DocumentsPicture = documentsPicture;
        DocumentsName = documentsName;
        DefaultImgUrl = defaultImgUrl;
        IsReq = isReq;
        PicturesCount = picturesCount;
        ActualCount = actualCount;
        ChildName = childName;
    }

    /**
     * Reads the sixteen values in the same order writeToParcel writes them; any change to one
     * method must be copied to the other, or every later field is misread.
     */
    protected InternalPictureListModel(Parcel in) {
        Id = in.readInt();
        Remark = in.readString();
        AppHint = in.readString();
        TypeId = in.readInt();
        DocumentsPicture = in.readString();
        UserGuid = in.readString();
        DocumentsName = in.readString();
        DefaultImgUrl = in.readString();
        IsReq = in.readInt();
        PicturesCount = in.readInt();
        ActualCount = in.readInt();
        ShowImgUrl = in.readString();
        ChildName = in.readString();
        SortId = in.readInt();
        ParentId = in.readInt();
        // Any nonzero byte reads as true; writeToParcel only ever writes 1 or 0.
        isCompleteDataHint = in.readByte() != 0;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public String getAppHint() {
        return AppHint;
    }

    public void setAppHint(String appHint) {
        AppHint = appHint;
    }

    public int getTypeId() {
        return TypeId;
    }

    public void setTypeId(int typeId) {
        TypeId = typeId;
    }

    public String getDocumentsPicture() {
        return DocumentsPicture;
    }

    public void setDocumentsPicture(String documentsPicture) {
        DocumentsPicture = documentsPicture;
    }

    public String getUserGuid() {
        return UserGuid;
    }

    public void setUserGuid(String userGuid) {
        UserGuid = userGuid;
    }

    public String getDocumentsName() {
        return DocumentsName;
    }

    public void setDocumentsName(String documentsName) {
        DocumentsName = documentsName;
    }

    public String getDefaultImgUrl() {
        return DefaultImgUrl;
    }

    public void setDefaultImgUrl(String defaultImgUrl) {
        DefaultImgUrl = defaultImgUrl;
    }

    public int getIsReq() {
        return IsReq;
    }

    public void setIsReq(int isReq) {
        IsReq = isReq;
    }

    public int getPicturesCount() {
        return PicturesCount;
    }

    public void setPicturesCount(int picturesCount) {
        PicturesCount = picturesCount;
    }

    public int getActualCount() {
        return ActualCount;
    }

    public void setActualCount(int actualCount) {
        ActualCount = actualCount;
    }

    public String getShowImgUrl() {
        return ShowImgUrl;
    }

    public void setShowImgUrl(String showImgUrl) {
        ShowImgUrl = showImgUrl;
    }

    public String getChildName() {
        return ChildName;
    }

    public void setChildName(String childName) {
        ChildName = childName;
    }

    public int getSortId() {
        return SortId;
    }

    public void setSortId(int sortId) {
        SortId = sortId;
    }

    public int getParentId() {
        return ParentId;
    }

    public void setParentId(int parentId) {
        ParentId = parentId;
    }

    /**
     * The getter keeps the field name as is and the setter drops the "is" prefix, so bean-style
     * tools may see the property under a different name than the field.
     */
    public boolean isCompleteDataHint() {
        return isCompleteDataHint;
    }

    public void setCompleteDataHint(boolean completeDataHint) {
        isCompleteDataHint = completeDataHint;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.Id);
        dest.writeString(this.Remark);
        dest.writeString(this.AppHint);
        dest.writeInt(this.TypeId);
        dest.writeString(this.DocumentsPicture);
        dest.writeString(this.UserGuid);
        dest.writeString(this.DocumentsName);
        dest.writeString(this.DefaultImgUrl);
        dest.writeInt(this.IsReq);
        dest.writeInt(this.PicturesCount);
        dest.writeInt(this.ActualCount);
        dest.writeString(this.ShowImgUrl);
        dest.writeString(this.ChildName);
        dest.writeInt(this.SortId);
        dest.writeInt(this.ParentId);
        // Parcel is given the boolean as a byte, 1 for true and 0 for false, which the Parcel
        // constructor turns back into a boolean.
        dest.writeByte((byte) (this.isCompleteDataHint ? 1 : 0));
    }

    /**
     * PictureListModel passes this factory to createTypedArrayList, so removing or renaming it
     * breaks the parent's unparcelling.
     */
    public static final Creator<InternalPictureListModel> CREATOR = new Creator<InternalPictureListModel>() {
        @Override
        public InternalPictureListModel createFromParcel(Parcel in) {
            return new InternalPictureListModel(in);
        }

        @Override
        public InternalPictureListModel[] newArray(int size) {
            return new InternalPictureListModel[size];
        }
    };

    /**
     * Compares every field, including SortId and the completeness flag, so changing either one
     * changes equality and any set or map lookup keyed by this object.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof InternalPictureListModel)) return false;

        InternalPictureListModel that = (InternalPictureListModel) o;

        if (getId() != that.getId()) return false;
        if (getTypeId() != that.getTypeId()) return false;
        if (getIsReq() != that.getIsReq()) return false;
        if (getPicturesCount() != that.getPicturesCount()) return false;
        if (getActualCount() != that.getActualCount()) return false;
        if (getSortId() != that.getSortId()) return false;
        if (getParentId() != that.getParentId()) return false;
        // A slot marked complete never equals an otherwise identical unmarked one.
        if (isCompleteDataHint() != that.isCompleteDataHint()) return false;
        if (getRemark() != null ? !getRemark().equals(that.getRemark()) : that.getRemark() != null)
            return false;
        if (getAppHint() != null ? !getAppHint().equals(that.getAppHint()) : that.getAppHint() != null)
            return false;
        if (getDocumentsPicture() != null ? !getDocumentsPicture().equals(that.getDocumentsPicture()) : that.getDocumentsPicture() != null)
            return false;
        if (getUserGuid() != null ? !getUserGuid().equals(that.getUserGuid()) : that.getUserGuid() != null)
            return false;
        if (getDocumentsName() != null ? !getDocumentsName().equals(that.getDocumentsName()) : that.getDocumentsName() != null)
            return false;
        if (getDefaultImgUrl() != null ? !getDefaultImgUrl().equals(that.getDefaultImgUrl()) : that.getDefaultImgUrl() != null)
            return false;
        if (getShowImgUrl() != null ? !getShowImgUrl().equals(that.getShowImgUrl()) : that.getShowImgUrl() != null)
            return false;
        // A null name equals only another null name; a non-null name is compared with
        // String.equals.
        return getChildName() != null ? getChildName().equals(that.getChildName()) : that.getChildName() == null;
    }

    @Override
    public int hashCode() {
        // Starts from Id and folds in each field in declaration order with the multiplier 31,
        // treating null strings as 0; for example Id 2 with a null Remark gives 31 * 2 + 0 = 62
        // before AppHint is added.
        int result = getId();
        result = 31 * result + (getRemark() != null ? getRemark().hashCode() : 0);
        result = 31 * result + (getAppHint() != null ? getAppHint().hashCode() : 0);
        result = 31 * result + getTypeId();
        result = 31 * result + (getDocumentsPicture() != null ? getDocumentsPicture().hashCode() : 0);
        result = 31 * result + (getUserGuid() != null ? getUserGuid().hashCode() : 0);
        result = 31 * result + (getDocumentsName() != null ? getDocumentsName().hashCode() : 0);
        result = 31 * result + (getDefaultImgUrl() != null ? getDefaultImgUrl().hashCode() : 0);
        result = 31 * result + getIsReq();
        result = 31 * result + getPicturesCount();
        result = 31 * result + getActualCount();
        result = 31 * result + (getShowImgUrl() != null ? getShowImgUrl().hashCode() : 0);
        result = 31 * result + (getChildName() != null ? getChildName().hashCode() : 0);
        result = 31 * result + getSortId();
        result = 31 * result + getParentId();
        // The flag adds 1 when true and 0 when false, matching its part in equals.
        result = 31 * result + (isCompleteDataHint() ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        // Null strings print as the text null inside the quotes, so a missing value and the
        // literal word cannot be told apart here.
        return "InternalPictureListModel{" +
                "Id=" + Id +
                ", Remark='" + Remark + '\'' +
                ", AppHint='" + AppHint + '\'' +
                ", TypeId=" + TypeId +
                ", DocumentsPicture='" + DocumentsPicture + '\'' +
                ", UserGuid='" + UserGuid + '\'' +
                ", DocumentsName='" + DocumentsName + '\'' +
                ", DefaultImgUrl='" + DefaultImgUrl + '\'' +
                ", IsReq=" + IsReq +
                ", PicturesCount=" + PicturesCount +
                ", ActualCount=" + ActualCount +
                ", ShowImgUrl='" + ShowImgUrl + '\'' +
                ", ChildName='" + ChildName + '\'' +
                ", SortId=" + SortId +
                ", ParentId=" + ParentId +
                ", isCompleteDataHint=" + isCompleteDataHint +
                '}';
    }
}
