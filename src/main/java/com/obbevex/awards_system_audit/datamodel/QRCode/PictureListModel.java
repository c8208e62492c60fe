/*
 * Groups the picture slots of one document as a list of InternalPictureListModel, with the
 * document's name, counts and sort position, and carries it as a Parcelable. DataUploadModel holds
 * a list of these groups and writes and reads them through CREATOR. Its writeToParcel and Parcel
 * constructor keep seven fields in one fixed order, the nested list included. equals and hashCode
 * cover the same seven fields.
 */
package com.obbevex.awards_system_audit.datamodel.QRCode;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class PictureListModel implements Parcelable {
    private String DocumentName;
    private int ParentId;
    private int PicturesCount;
    /**
     * Stored as a String here, while DataUploadModel keeps its own TypeLevel as an int, so values
     * move between the two only through an explicit conversion.
     */
    private String TypeLevel;
    private String AppHint;
    /**
     * Declared as a List, but after a trip through a Parcel it is always an ArrayList, or null if
     * null was written.
     */
    private List<InternalPictureListModel> PictureList;
    private int SortId; //排序

    /**
     * Stores the list passed in, not a copy, so later changes by the caller show up in this group.
     */
    public PictureListModel(String documentName, int parentId, int picturesCount, String typeLevel, List<InternalPictureListModel> pictureList, int sortId) {
        DocumentName = documentName;
        ParentId = parentId;
        PicturesCount = picturesCount;
        TypeLevel = typeLevel;
        // AppHint starts non-null here, so toString and the parcel carry a string value rather
        // than null until setAppHint changes it.
        AppHint = "";
        PictureList = pictureList;
        SortId = sortId;
    }

    /**
     * Reads each field in the order writeToParcel writes it, with the nested list between AppHint
     * and SortId; moving a field in one method alone shifts every later value.
     */
    protected PictureListModel(Parcel in) {
        DocumentName = in.readString();
        ParentId = in.readInt();
        PicturesCount = in.readInt();
        TypeLevel = in.readString();
        AppHint = in.readString();
        // Each slot is rebuilt by InternalPictureListModel's Parcel constructor through its
        // CREATOR.
        PictureList = in.createTypedArrayList(InternalPictureListModel.CREATOR);
        SortId = in.readInt();
    }

    public String getDocumentName() {
        return DocumentName;
    }

    public void setDocumentName(String documentName) {
        DocumentName = documentName;
    }

    public int getParentId() {
        return ParentId;
    }

    public void setParentId(int parentId) {
        ParentId = parentId;
    }

    public int getPicturesCount() {
        return PicturesCount;
    }

    public void setPicturesCount(int picturesCount) {
        PicturesCount = picturesCount;
    }

    public String getTypeLevel() {
        return TypeLevel;
    }

    public void setTypeLevel(String typeLevel) {
        TypeLevel = typeLevel;
    }

    public String getAppHint() {
        return AppHint;
    }

    public void setAppHint(String appHint) {
        AppHint = appHint;
    }

    public List<InternalPictureListModel> getPictureList() {
        // Returns the held list itself, so callers that edit it change this group's equality and
        // hash.
        return PictureList;
    }

    public void setPictureList(List<InternalPictureListModel> pictureList) {
        PictureList = pictureList;
    }

    public int getSortId() {
        return SortId;
    }

    public void setSortId(int sortId) {
        SortId = sortId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.DocumentName);
        dest.writeInt(this.ParentId);
        dest.writeInt(this.PicturesCount);
        dest.writeString(this.TypeLevel);
        dest.writeString(this.AppHint);
        // Writes the count, then each slot's own writeToParcel in list order; the single SortId
        // int follows after the last slot.
        dest.writeTypedList(this.PictureList);
        dest.writeInt(this.SortId);
    }

    /**
     * Looked up by the field name CREATOR, both by Android and by DataUploadModel's
     * createTypedArrayList call.
     */
    public static final Creator<PictureListModel> CREATOR = new Creator<PictureListModel>() {
        @Override
        public PictureListModel createFromParcel(Parcel in) {
            return new PictureListModel(in);
        }

        @Override
        public PictureListModel[] newArray(int size) {
            return new PictureListModel[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PictureListModel)) return false;

        PictureListModel that = (PictureListModel) o;

        if (getParentId() != that.getParentId()) return false;
        if (getPicturesCount() != that.getPicturesCount()) return false;
        if (getSortId() != that.getSortId()) return false;
        if (getDocumentName() != null ? !getDocumentName().equals(that.getDocumentName()) : that.getDocumentName() != null)
            return false;
        if (getTypeLevel() != null ? !getTypeLevel().equals(that.getTypeLevel()) : that.getTypeLevel() != null)
            return false;
        if (getAppHint() != null ? !getAppHint().equals(that.getAppHint()) : that.getAppHint() != null)
            return false;
        // Two groups match only if their slots are equal one by one and in the same order.
        return getPictureList() != null ? getPictureList().equals(that.getPictureList()) : that.getPictureList() == null;
    }

    @Override
    public int hashCode() {
        // Mixes the same fields as equals with the multiplier 31, so equal groups always share a
        // hash; null strings and a null list each add 0.
        int result = getDocumentName() != null ? getDocumentName().hashCode() : 0;
        result = 31 * result + getParentId();
        result = 31 * result + getPicturesCount();
        result = 31 * result + (getTypeLevel() != null ? getTypeLevel().hashCode() : 0);
        result = 31 * result + (getAppHint() != null ? getAppHint().hashCode() : 0);
        result = 31 * result + (getPictureList() != null ? getPictureList().hashCode() : 0);
        result = 31 * result + getSortId();
        return result;
    }

    @Override
    public String toString() {
        // Each slot in PictureList prints through InternalPictureListModel.toString.
        return "PictureListModel{" +
                "DocumentName='" + DocumentName + '\'' +
                ", ParentId=" + ParentId +
                ", PicturesCount=" + PicturesCount +
                ", TypeLevel='" + TypeLevel + '\'' +
                ", AppHint='" + AppHint + '\'' +
                ", PictureList=" + PictureList +
                ", SortId=" + SortId +
                '}';
    }
}
