/*
 * Holds one entry of a group: ids, counts, image address strings, names, a remark and a boolean
 * flag, sixteen fields in all, forming the leaf level of the tree under
 * CertificateParentRecordModel. writeToParcel and the Parcel constructor carry it through an
 * Android Parcel and must visit the sixteen fields in the same order. The parent's
 * createTypedArrayList uses CREATOR to rebuild lists of these entries. equals and hashCode cover
 * all sixteen fields, so every setter call can change both; changing an entry while it serves as a
 * key in a hash-based collection leaves it under its old hash.
 */
package com.obbevex.awards_system_audit.datamodel.accept_registration_model.applicant_record_model.certificate;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @Description 证件照data-model
 */

public class CertificateSubRecordModel implements Parcelable {
    private String UserGuid;
    private int Id;
    private String DefaultImgUrl;
    private int IsReq;
    private String DocumentsName;
    private int SortId;
    private String ShowImgUrl;
    private int ActualCount;
    private String AppHint;
    private String ChildName;
    private int TypeId;
    private String Remark;
    private int PicturesCount;
    private int ParentId;
    private String DocumentsPicture;
    /**
     * This field starts false for both constructors. The Parcel path then overwrites it from the
     * stored byte, while the field constructor leaves it false until setCompleteDataHint is
     * called.
     */
    private boolean isCompleteDataHint = false;

    /**
     * Sets nine of the sixteen fields. UserGuid, ShowImgUrl and Remark stay null, SortId, TypeId
     * and ParentId stay 0, and the flag stays false. The parameters follow their own order, which
     * is not the Parcel order.
     */
    public CertificateSubRecordModel(int id, String defaultImgUrl, int isReq, String documentsName, int actualCount, String appHint, String childName, int picturesCount, String documentsPicture) {
        Id = id;
        DefaultImgUrl = defaultImgUrl;
        IsReq = isReq;
        DocumentsName = documentsName;
        ActualCount = actualCount;
        AppHint = appHint;
        ChildName = childName;
        PicturesCount = picturesCount;
        DocumentsPicture = documentsPicture;
    }

    /**
     * Reads the sixteen values in exactly the sequence writeToParcel wrote them. Inserting a field
     * on one side only makes every following read pick up the wrong slot, for example reading an
     * int where a string was written.
     */
    protected CertificateSubRecordModel(Parcel in) {
        UserGuid = in.readString();
        Id = in.readInt();
        DefaultImgUrl = in.readString();
        IsReq = in.readInt();
        DocumentsName = in.readString();
        SortId = in.readInt();
        ShowImgUrl = in.readString();
        ActualCount = in.readInt();
        AppHint = in.readString();
        ChildName = in.readString();
        TypeId = in.readInt();
        Remark = in.readString();
        PicturesCount = in.readInt();
        ParentId = in.readInt();
        DocumentsPicture = in.readString();
        // The flag travels as a byte: writeToParcel stores 1 for true and 0 for false, and here
        // any nonzero byte is read as true.
        isCompleteDataHint = in.readByte() != 0;
    }

    public static final Creator<CertificateSubRecordModel> CREATOR = new Creator<CertificateSubRecordModel>() {
        @Override
        public CertificateSubRecordModel createFromParcel(Parcel in) {
            return new CertificateSubRecordModel(in);
        }

        @Override
        public CertificateSubRecordModel[] newArray(int size) {
            return new CertificateSubRecordModel[size];
        }
    };

    public String getUserGuid() {
        return UserGuid;
    }

    public void setUserGuid(String UserGuid) {
        this.UserGuid = UserGuid;
    }

    public int getId() {
        return Id;
    }

    public void setId(int Id) {
        this.Id = Id;
    }

    public String getDefaultImgUrl() {
        return DefaultImgUrl;
    }

    public void setDefaultImgUrl(String DefaultImgUrl) {
        this.DefaultImgUrl = DefaultImgUrl;
    }

    public int getIsReq() {
        return IsReq;
    }

    public void setIsReq(int IsReq) {
        this.IsReq = IsReq;
    }

    public String getDocumentsName() {
        return DocumentsName;
    }

    public void setDocumentsName(String DocumentsName) {
        this.DocumentsName = DocumentsName;
    }

    public int getSortId() {
        return SortId;
    }

    public void setSortId(int SortId) {
        this.SortId = SortId;
    }

    public String getShowImgUrl() {
        return ShowImgUrl;
    }

    public void setShowImgUrl(String ShowImgUrl) {
        this.ShowImgUrl = ShowImgUrl;
    }

    public int getActualCount() {
        return ActualCount;
    }

    public void setActualCount(int ActualCount) {
        this.ActualCount = ActualCount;
    }

    public String getAppHint() {
        return AppHint;
    }

    public void setAppHint(String AppHint) {
        this.AppHint = AppHint;
    }

    public String getChildName() {
        return ChildName;
    }

    public void setChildName(String ChildName) {
        this.ChildName = ChildName;
    }

    public int getTypeId() {
        return TypeId;
    }

    public void setTypeId(int TypeId) {
        this.TypeId = TypeId;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String Remark) {
        this.Remark = Remark;
    }

    public int getPicturesCount() {
        return PicturesCount;
    }

    public void setPicturesCount(int PicturesCount) {
        this.PicturesCount = PicturesCount;
    }

    public int getParentId() {
        return ParentId;
    }

    public void setParentId(int ParentId) {
        this.ParentId = ParentId;
    }

    public String getDocumentsPicture() {
        return DocumentsPicture;
    }

    public void setDocumentsPicture(String DocumentsPicture) {
        this.DocumentsPicture = DocumentsPicture;
    }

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
        // The write order here defines the layout that the Parcel constructor reads. The flag's
        // byte comes last, after the eight strings and seven ints.
        dest.writeString(UserGuid);
        dest.writeInt(Id);
        dest.writeString(DefaultImgUrl);
        dest.writeInt(IsReq);
        dest.writeString(DocumentsName);
        dest.writeInt(SortId);
        dest.writeString(ShowImgUrl);
        dest.writeInt(ActualCount);
        dest.writeString(AppHint);
        dest.writeString(ChildName);
        dest.writeInt(TypeId);
        dest.writeString(Remark);
        dest.writeInt(PicturesCount);
        dest.writeInt(ParentId);
        dest.writeString(DocumentsPicture);
        dest.writeByte((byte) (isCompleteDataHint ? 1 : 0));
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof CertificateSubRecordModel)) return false;
        CertificateSubRecordModel that = (CertificateSubRecordModel) o;
        // The seven ints and the flag are compared first, then the eight strings. Two null strings
        // count as equal, and a null against a non-null counts as different.
        return getId() == that.getId() &&
                getIsReq() == that.getIsReq() &&
                getSortId() == that.getSortId() &&
                getActualCount() == that.getActualCount() &&
                getTypeId() == that.getTypeId() &&
                getPicturesCount() == that.getPicturesCount() &&
                getParentId() == that.getParentId() &&
                isCompleteDataHint() == that.isCompleteDataHint() &&
                (getUserGuid() != null ? getUserGuid().equals(that.getUserGuid()) : that.getUserGuid() == null) &&
                (getDefaultImgUrl() != null ? getDefaultImgUrl().equals(that.getDefaultImgUrl()) : that.getDefaultImgUrl() == null) &&
                (getDocumentsName() != null ? getDocumentsName().equals(that.getDocumentsName()) : that.getDocumentsName() == null) &&
                (getShowImgUrl() != null ? getShowImgUrl().equals(that.getShowImgUrl()) : that.getShowImgUrl() == null ) &&
                (getAppHint() != null ? getAppHint().equals(that.getAppHint()) : that.getAppHint() == null ) &&
                (getChildName() != null ? getChildName().equals(that.getChildName()) : that.getChildName() == null ) &&
                (getRemark() != null ? getRemark().equals(that.getRemark()) : that.getRemark() == null ) &&
                (getDocumentsPicture() != null ? getDocumentsPicture().equals(that.getDocumentsPicture()) : that.getDocumentsPicture() == null);
    }

    @Override
    public int hashCode() {
        // Folds the fields in declaration order with the 31 multiplier: null strings add 0, ints
        // add their value and the flag adds 1 or 0. For example, an entry built by the field
        // constructor with every string null and every int 0 hashes to 0. Setting only the flag to
        // true then gives 1, because only the last step adds anything.
        int result = getUserGuid() != null ? getUserGuid().hashCode() : 0;
        result = 31 * result + getId();
        result = 31 * result + (getDefaultImgUrl() != null ? getDefaultImgUrl().hashCode() : 0);
        result = 31 * result + getIsReq();
        result = 31 * result + (getDocumentsName() != null ? getDocumentsName().hashCode() : 0);
        result = 31 * result + getSortId();
        result = 31 * result + (getShowImgUrl() != null ? getShowImgUrl().hashCode() : 0);
        result = 31 * result + getActualCount();
        result = 31 * result + (getAppHint() != null ? getAppHint().hashCode() : 0);
        result = 31 * result + (getChildName() != null ? getChildName().hashCode() : 0);
        result = 31 * result + getTypeId();
        result = 31 * result + (getRemark() != null ? getRemark().hashCode() : 0);
        result = 31 * result + getPicturesCount();
        result = 31 * result + getParentId();
        result = 31 * result + (getDocumentsPicture() != null ? getDocumentsPicture().hashCode() : 0);
        result = 31 * result + (isCompleteDataHint() ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        // Prints every field in declaration order, with string values wrapped in single quotes and
        // a null string shown as null inside the quotes.
        return "CertificateSubRecordModel{" +
                "UserGuid='" + UserGuid + '\'' +
                ", Id=" + Id +
                ", DefaultImgUrl='" + DefaultImgUrl + '\'' +
                ", IsReq=" + IsReq +
                ", DocumentsName='" + DocumentsName + '\'' +
                ", SortId=" + SortId +
                ", ShowImgUrl='" + ShowImgUrl + '\'' +
                ", ActualCount=" + ActualCount +
                ", AppHint='" + AppHint + '\'' +
                ", ChildName='" + ChildName + '\'' +
                ", TypeId=" + TypeId +
                ", Remark='" + Remark + '\'' +
                ", PicturesCount=" + PicturesCount +
                ", ParentId=" + ParentId +
                ", DocumentsPicture='" + DocumentsPicture + '\'' +
                ", isCompleteDataHint=" + isCompleteDataHint +
                '}';
    }
}
