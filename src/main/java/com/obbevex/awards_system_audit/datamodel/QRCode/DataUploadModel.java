/*
 * Holds one upload entry, made of document fields and a nested list of PictureListModel groups,
 * and passes it between Android components as a Parcelable. writeToParcel and the Parcel
 * constructor handle the ten fields in one fixed order. The nested list travels through
 * PictureListModel.CREATOR, which in turn carries InternalPictureListModel items, so one call
 * writes or rebuilds the whole three-level tree. equals, hashCode and toString cover the same ten
 * fields, so two entries match only when every level below them matches too.
 */
package com.obbevex.awards_system_audit.datamodel.QRCode;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class DataUploadModel implements Parcelable {
    private String DocumentsPicture;
    private int ParentId;
    private int TypeLevel;
    private int TypeId;
    private int PicturesCount;
    private String DefaultImgUrl;
    private int IsReq;
    private String DocumentsName;
    private String AppHint;
    /**
     * May be null: writeTypedList writes a null list as a negative length, and
     * createTypedArrayList reads that back as null, while an empty list comes back as an empty
     * ArrayList.
     */
    private ArrayList<PictureListModel> PictureList;

    /**
     * Reads each field in exactly the order writeToParcel writes it. Swapping two reads, or adding
     * a field to one method but not the other, makes every later read take the wrong slot.
     */
    protected DataUploadModel(Parcel in) {
        DocumentsPicture = in.readString();
        ParentId = in.readInt();
        TypeLevel = in.readInt();
        TypeId = in.readInt();
        PicturesCount = in.readInt();
        DefaultImgUrl = in.readString();
        IsReq = in.readInt();
        DocumentsName = in.readString();
        AppHint = in.readString();
        // Each element is rebuilt by PictureListModel's own Parcel constructor, so the nested
        // order there must also match its writeToParcel.
        PictureList = in.createTypedArrayList(PictureListModel.CREATOR);
    }

    /**
     * Leaves every String and the list null and every int 0 until the setters run; nothing here
     * checks that any field was filled in.
     */
    public DataUploadModel() {
    }

    public String getDocumentsPicture() {
        return DocumentsPicture;
    }

    public void setDocumentsPicture(String documentsPicture) {
        DocumentsPicture = documentsPicture;
    }

    public int getParentId() {
        return ParentId;
    }

    public void setParentId(int parentId) {
        ParentId = parentId;
    }

    public int getTypeLevel() {
        return TypeLevel;
    }

    public void setTypeLevel(int typeLevel) {
        TypeLevel = typeLevel;
    }

    public int getTypeId() {
        return TypeId;
    }

    public void setTypeId(int typeId) {
        TypeId = typeId;
    }

    public int getPicturesCount() {
        return PicturesCount;
    }

    public void setPicturesCount(int picturesCount) {
        PicturesCount = picturesCount;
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

    public String getDocumentsName() {
        return DocumentsName;
    }

    public void setDocumentsName(String documentsName) {
        DocumentsName = documentsName;
    }

    public String getAppHint() {
        return AppHint;
    }

    public void setAppHint(String appHint) {
        AppHint = appHint;
    }

    public ArrayList<PictureListModel> getPictureList() {
        // Returns the stored list itself, so adding to or removing from it changes this model,
        // including its equals and hashCode results.
        return PictureList;
    }

    public void setPictureList(ArrayList<PictureListModel> pictureList) {
        PictureList = pictureList;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written at any level of the tree, so no content flags are
        // reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.DocumentsPicture);
        dest.writeInt(this.ParentId);
        dest.writeInt(this.TypeLevel);
        dest.writeInt(this.TypeId);
        dest.writeInt(this.PicturesCount);
        dest.writeString(this.DefaultImgUrl);
        dest.writeInt(this.IsReq);
        dest.writeString(this.DocumentsName);
        dest.writeString(this.AppHint);
        // Writes the element count, then calls each PictureListModel's writeToParcel in list
        // order, which in turn writes its InternalPictureListModel items.
        dest.writeTypedList(this.PictureList);
    }

    /**
     * Android finds this factory by the static field name CREATOR, so renaming it breaks
     * unparcelling.
     */
    public static final Creator<DataUploadModel> CREATOR = new Creator<DataUploadModel>() {
        @Override
        public DataUploadModel createFromParcel(Parcel in) {
            return new DataUploadModel(in);
        }

        @Override
        public DataUploadModel[] newArray(int size) {
            return new DataUploadModel[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof DataUploadModel)) return false;

        DataUploadModel that = (DataUploadModel) o;

        // The int fields are checked first because they are cheap and need no null handling.
        if (getParentId() != that.getParentId()) return false;
        if (getTypeLevel() != that.getTypeLevel()) return false;
        if (getTypeId() != that.getTypeId()) return false;
        if (getPicturesCount() != that.getPicturesCount()) return false;
        if (getIsReq() != that.getIsReq()) return false;
        if (getDocumentsPicture() != null ? !getDocumentsPicture().equals(that.getDocumentsPicture()) : that.getDocumentsPicture() != null)
            return false;
        if (getDefaultImgUrl() != null ? !getDefaultImgUrl().equals(that.getDefaultImgUrl()) : that.getDefaultImgUrl() != null)
            return false;
        if (getDocumentsName() != null ? !getDocumentsName().equals(that.getDocumentsName()) : that.getDocumentsName() != null)
            return false;
        if (getAppHint() != null ? !getAppHint().equals(that.getAppHint()) : that.getAppHint() != null)
            return false;
        // List equality compares elements pairwise in order, so the same groups in a different
        // order make two entries unequal.
        return getPictureList() != null ? getPictureList().equals(that.getPictureList()) : that.getPictureList() == null;
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals, so equal entries always hash alike; an entry with every
        // field null or 0 hashes to 0, and int overflow simply wraps.
        int result = getDocumentsPicture() != null ? getDocumentsPicture().hashCode() : 0;
        result = 31 * result + getParentId();
        result = 31 * result + getTypeLevel();
        result = 31 * result + getTypeId();
        result = 31 * result + getPicturesCount();
        result = 31 * result + (getDefaultImgUrl() != null ? getDefaultImgUrl().hashCode() : 0);
        result = 31 * result + getIsReq();
        result = 31 * result + (getDocumentsName() != null ? getDocumentsName().hashCode() : 0);
        result = 31 * result + (getAppHint() != null ? getAppHint().hashCode() : 0);
        result = 31 * result + (getPictureList() != null ? getPictureList().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Nested lists print through their elements' own toString, so the output shows the whole
        // tree.
        return "DataUploadModel{" +
                "DocumentsPicture='" + DocumentsPicture + '\'' +
                ", ParentId=" + ParentId +
                ", TypeLevel=" + TypeLevel +
                ", TypeId=" + TypeId +
                ", PicturesCount=" + PicturesCount +
                ", DefaultImgUrl='" + DefaultImgUrl + '\'' +
                ", IsReq=" + IsReq +
                ", DocumentsName='" + DocumentsName + '\'' +
                ", AppHint='" + AppHint + '\'' +
                ", PictureList=" + PictureList +
                '}';
    }
}
