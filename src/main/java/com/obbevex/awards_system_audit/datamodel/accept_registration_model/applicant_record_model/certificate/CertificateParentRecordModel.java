/*
 * Describes one group of entries: a name, a count, a hint, a type level, sort and parent ids, and
 * a list of CertificateSubRecordModel entries that make up the group. It is the middle level of
 * the tree rooted in CertificateInformationModel. It is written into and read from an Android
 * Parcel field by field, and its nested list goes entry by entry through the sub-record's own
 * writeToParcel and CREATOR. equals and hashCode take all seven fields into account, nested list
 * included.
 */
package com.obbevex.awards_system_audit.datamodel.accept_registration_model.applicant_record_model.certificate;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * @Description 证件照父级model
 */

public class CertificateParentRecordModel implements Parcelable {
    private String DocumentName;
    private int PicturesCount;
    private String AppHint;
    private String TypeLevel;
    private int SortId;
    private int ParentId;
    private List<CertificateSubRecordModel> PictureList;

    /**
     * Builds a group directly rather than from a Parcel, and leaves AppHint and TypeLevel null
     * until their setters are called. The list reference is stored as given, so later changes the
     * caller makes to that list show through this object.
     */
    public CertificateParentRecordModel(String documentName, int picturesCount, int sortId, int parentId, List<CertificateSubRecordModel> pictureList) {
        DocumentName = documentName;
        PicturesCount = picturesCount;
        SortId = sortId;
        ParentId = parentId;
        PictureList = pictureList;
    }

    /**
     * Reads seven values in the same order writeToParcel writes them: DocumentName, PicturesCount,
     * AppHint, TypeLevel, SortId, ParentId, then the list. A change to the order on one side must
     * be made on the other as well, or later fields are read from the wrong slots.
     */
    protected CertificateParentRecordModel(Parcel in) {
        DocumentName = in.readString();
        PicturesCount = in.readInt();
        AppHint = in.readString();
        TypeLevel = in.readString();
        SortId = in.readInt();
        ParentId = in.readInt();
        // Rebuilds each entry through CertificateSubRecordModel.CREATOR. A null list written by
        // writeTypedList comes back as null, not as an empty list.
        PictureList = in.createTypedArrayList(CertificateSubRecordModel.CREATOR);
    }

    public static final Creator<CertificateParentRecordModel> CREATOR = new Creator<CertificateParentRecordModel>() {
        @Override
        public CertificateParentRecordModel createFromParcel(Parcel in) {
            return new CertificateParentRecordModel(in);
        }

        @Override
        public CertificateParentRecordModel[] newArray(int size) {
            return new CertificateParentRecordModel[size];
        }
    };

    public String getDocumentName() {
        return DocumentName;
    }

    public void setDocumentName(String DocumentName) {
        this.DocumentName = DocumentName;
    }

    public int getPicturesCount() {
        return PicturesCount;
    }

    public void setPicturesCount(int PicturesCount) {
        this.PicturesCount = PicturesCount;
    }

    public String getAppHint() {
        return AppHint;
    }

    public void setAppHint(String AppHint) {
        this.AppHint = AppHint;
    }

    public String getTypeLevel() {
        return TypeLevel;
    }

    public void setTypeLevel(String TypeLevel) {
        this.TypeLevel = TypeLevel;
    }

    public int getSortId() {
        return SortId;
    }

    public void setSortId(int SortId) {
        this.SortId = SortId;
    }

    public int getParentId() {
        return ParentId;
    }

    public void setParentId(int ParentId) {
        this.ParentId = ParentId;
    }

    public List<CertificateSubRecordModel> getPictureList() {
        return PictureList;
    }

    public void setPictureList(List<CertificateSubRecordModel> pictureList) {
        PictureList = pictureList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(DocumentName);
        dest.writeInt(PicturesCount);
        dest.writeString(AppHint);
        dest.writeString(TypeLevel);
        dest.writeInt(SortId);
        dest.writeInt(ParentId);
        // writeTypedList records the list size, or -1 for null, followed by each entry's fields as
        // written by its own writeToParcel.
        dest.writeTypedList(PictureList);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof CertificateParentRecordModel)) return false;
        CertificateParentRecordModel that = (CertificateParentRecordModel) o;

        // The three int fields are compared first, so a mismatch in any of them ends the check
        // before any string or list comparison runs. Each string and the list are then compared
        // with two nulls counting as equal.
        return getPicturesCount() == that.getPicturesCount() &&
                getSortId() == that.getSortId() &&
                getParentId() == that.getParentId() &&
                (getDocumentName() != null ? getDocumentName().equals(that.getDocumentName()) : that.getDocumentName() == null) &&
                (getAppHint() != null ? getAppHint().equals(that.getAppHint()) : that.getAppHint() == null) &&
                (getTypeLevel() != null ? getTypeLevel().equals(that.getTypeLevel()) : that.getTypeLevel() == null ) &&
                (getPictureList() != null ? getPictureList().equals(that.getPictureList()) : that.getPictureList() == null);
    }

    @Override
    public int hashCode() {
        // Uses the same 31-multiplier chain as the other models, adding ints directly and 0 for
        // nulls. For example, a null name, PicturesCount 2, null hint and level, SortId 1,
        // ParentId 0 and a null list step through 2, 62, 1922, 59583, 1847073 and 57259263. With
        // real string hashes the products overflow and wrap in int arithmetic, which hashCode
        // allows.
        int result = getDocumentName() != null ? getDocumentName().hashCode() : 0;
        result = 31 * result + getPicturesCount();
        result = 31 * result + (getAppHint() != null ? getAppHint().hashCode() : 0);
        result = 31 * result + (getTypeLevel() != null ? getTypeLevel().hashCode() : 0);
        result = 31 * result + getSortId();
        result = 31 * result + getParentId();
        result = 31 * result + (getPictureList() != null ? getPictureList().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "CertificateParentRecordModel{" +
                "DocumentName='" + DocumentName + '\'' +
                ", PicturesCount=" + PicturesCount +
                ", AppHint='" + AppHint + '\'' +
                ", TypeLevel='" + TypeLevel + '\'' +
                ", SortId=" + SortId +
                ", ParentId=" + ParentId +
                ", PictureList=" + PictureList +
                '}';
    }


}
