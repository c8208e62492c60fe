/*
 * Holds ten string fields describing one upload entry and passes them between Android components
 * as a Parcelable. The public constructor or the setters fill the fields. writeToParcel flattens
 * them in a fixed order, and CREATOR rebuilds an instance through the Parcel constructor, which
 * must read them back in that same order. Equality and hashing cover all ten fields and treat two
 * nulls as equal, so two instances built from the same strings match in collections. No field is
 * parsed or checked here, so counts and flags stay as raw text.
 */
package com.obbevex.awards_system_audit.datamodel.QRCode;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Every field has a setter, so the object is mutable. An instance stored as a map key or in a hash
 * set must not be changed while it is there, because its hashCode would change.
 */
public class SubmitDataUploadModel implements Parcelable {
    private String Id;
    private String ParentId;
    private String TypeId;
    private String DocumentsName;
    private String AppHint;
    private String DocumentsPicture;
    private String ChildName;
    /**
     * IsReq, PicturesCount and SortId are stored as strings. Any numeric meaning or ordering has
     * to be parsed by the caller, because this class only compares them as text.
     */
    private String IsReq;
    private String PicturesCount;
    private String SortId;


    /**
     * Copies the arguments as given, with no null or format checks. Any of them may be null, and a
     * null survives a parcel round trip as null.
     */
    public SubmitDataUploadModel(String id, String parentId, String typeId, String documentsName, String appHint, String documentsPicture, String childName, String isReq, String picturesCount, String sortId) {
        Id = id;
        ParentId = parentId;
        TypeId = typeId;
        DocumentsName = documentsName;
        AppHint = appHint;
        DocumentsPicture = documentsPicture;
        ChildName = childName;
        IsReq = isReq;
        PicturesCount = picturesCount;
        SortId = sortId;
    }


    /**
     * Reads the fields in exactly the order writeToParcel writes them. Moving or adding a field in
     * one method but not the other shifts every later value into the wrong field without any
     * error.
     */
    protected SubmitDataUploadModel(Parcel in) {
        Id = in.readString();
        ParentId = in.readString();
        TypeId = in.readString();
        DocumentsName = in.readString();
        AppHint = in.readString();
        DocumentsPicture = in.readString();
        ChildName = in.readString();
        IsReq = in.readString();
        PicturesCount = in.readString();
        SortId = in.readString();
    }

    /**
     * The Parcelable contract looks this field up by name to rebuild instances, so it must stay
     * public, static and named CREATOR.
     */
    public static final Creator<SubmitDataUploadModel> CREATOR = new Creator<SubmitDataUploadModel>() {
        @Override
        public SubmitDataUploadModel createFromParcel(Parcel in) {
            return new SubmitDataUploadModel(in);
        }

        @Override
        public SubmitDataUploadModel[] newArray(int size) {
            // Allocates an array of the requested size with every slot null.
            return new SubmitDataUploadModel[size];
        }
    };

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getParentId() {
        return ParentId;
    }

    public void setParentId(String parentId) {
        ParentId = parentId;
    }

    public String getTypeId() {
        return TypeId;
    }

    public void setTypeId(String typeId) {
        TypeId = typeId;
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

    public String getDocumentsPicture() {
        return DocumentsPicture;
    }

    public void setDocumentsPicture(String documentsPicture) {
        DocumentsPicture = documentsPicture;
    }

    public String getChildName() {
        return ChildName;
    }

    public void setChildName(String childName) {
        ChildName = childName;
    }

    public String getIsReq() {
        return IsReq;
    }

    public void setIsReq(String isReq) {
        IsReq = isReq;
    }

    public String getPicturesCount() {
        return PicturesCount;
    }

    public void setPicturesCount(String picturesCount) {
        PicturesCount = picturesCount;
    }

    public String getSortId() {
        return SortId;
    }

    public void setSortId(String sortId) {
        SortId = sortId;
    }

    @Override
    public int describeContents() {
        // Zero means no file descriptors are among the contents, which holds because only strings
        // are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel.writeString accepts null, so null fields are written and later read back as null
        // rather than failing.
        dest.writeString(Id);
        dest.writeString(ParentId);
        dest.writeString(TypeId);
        dest.writeString(DocumentsName);
        dest.writeString(AppHint);
        dest.writeString(DocumentsPicture);
        dest.writeString(ChildName);
        dest.writeString(IsReq);
        dest.writeString(PicturesCount);
        dest.writeString(SortId);
    }

    @Override
    public boolean equals(Object o) {
        // This is an identity shortcut. The instanceof test below also rejects null, so
        // equals(null) returns false.
        if (this == o) return true;
        if (!(o instanceof SubmitDataUploadModel)) return false;

        SubmitDataUploadModel that = (SubmitDataUploadModel) o;

        // Each field is compared null-safely: both null counts as equal, one null counts as
        // different, and otherwise String.equals decides. The first mismatch returns false.
        if (getId() != null ? !getId().equals(that.getId()) : that.getId() != null) return false;
        if (getParentId() != null ? !getParentId().equals(that.getParentId()) : that.getParentId() != null)
            return false;
        if (getTypeId() != null ? !getTypeId().equals(that.getTypeId()) : that.getTypeId() != null)
            return false;
        if (getDocumentsName() != null ? !getDocumentsName().equals(that.getDocumentsName()) : that.getDocumentsName() != null)
            return false;
        if (getAppHint() != null ? !getAppHint().equals(that.getAppHint()) : that.getAppHint() != null)
            return false;
        if (getDocumentsPicture() != null ? !getDocumentsPicture().equals(that.getDocumentsPicture()) : that.getDocumentsPicture() != null)
            return false;
        if (getChildName() != null ? !getChildName().equals(that.getChildName()) : that.getChildName() != null)
            return false;
        if (getIsReq() != null ? !getIsReq().equals(that.getIsReq()) : that.getIsReq() != null)
            return false;
        if (getPicturesCount() != null ? !getPicturesCount().equals(that.getPicturesCount()) : that.getPicturesCount() != null)
            return false;
        return getSortId() != null ? getSortId().equals(that.getSortId()) : that.getSortId() == null;
    }

    @Override
    public int hashCode() {
        // Folds the fields in the same order equals checks them. It starts from the Id hash, then
        // multiplies by 31 and adds each next field's hash, with null adding 0. For example, an
        // instance whose fields are all null hashes to 0, and int overflow simply wraps.
        int result = getId() != null ? getId().hashCode() : 0;
        result = 31 * result + (getParentId() != null ? getParentId().hashCode() : 0);
        result = 31 * result + (getTypeId() != null ? getTypeId().hashCode() : 0);
        result = 31 * result + (getDocumentsName() != null ? getDocumentsName().hashCode() : 0);
        result = 31 * result + (getAppHint() != null ? getAppHint().hashCode() : 0);
        result = 31 * result + (getDocumentsPicture() != null ? getDocumentsPicture().hashCode() : 0);
        result = 31 * result + (getChildName() != null ? getChildName().hashCode() : 0);
        result = 31 * result + (getIsReq() != null ? getIsReq().hashCode() : 0);
        result = 31 * result + (getPicturesCount() != null ? getPicturesCount().hashCode() : 0);
        result = 31 * result + (getSortId() != null ? getSortId().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Lists every field by name, and a null field appears as the word null inside the quotes.
        return "SubmitDataUploadModel{" +
                "Id='" + Id + '\'' +
                ", ParentId='" + ParentId + '\'' +
                ", TypeId='" + TypeId + '\'' +
                ", DocumentsName='" + DocumentsName + '\'' +
                ", AppHint='" + AppHint + '\'' +
                ", DocumentsPicture='" + DocumentsPicture + '\'' +
                ", ChildName='" + ChildName + '\'' +
                ", IsReq='" + IsReq + '\'' +
                ", PicturesCount='" + PicturesCount + '\'' +
                ", SortId='" + SortId + '\'' +
                '}';
    }
}
