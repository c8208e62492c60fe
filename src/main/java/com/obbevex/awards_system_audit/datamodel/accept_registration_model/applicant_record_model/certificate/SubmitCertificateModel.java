/*
 * Mutable bean of ten fields, nine strings and one boolean, passed between components as a
 * Parcelable. writeToParcel writes the fields in a fixed order and the protected constructor reads
 * them back in that same order, with IsReq carried as one byte. equals and hashCode both cover all
 * ten fields and treat nulls the same way, so equal objects always hash alike. The no-arg
 * constructor gives an empty object that setters then fill.
 */
package com.obbevex.awards_system_audit.datamodel.accept_registration_model.applicant_record_model.certificate;

import android.os.Parcel;
import android.os.Parcelable;

public class SubmitCertificateModel implements Parcelable {

    private String Id;
    private String ParentId;
    private String ChildName;
    private String DocumentsPicture;
    /**
     * PicturesCount and SortId are held as strings, not numbers, so a caller that needs arithmetic
     * or numeric ordering on them must parse them itself.
     */
    private String PicturesCount;
    private String TypeId;
    private String DocumentsName;
    private String AppHint;
    /**
     * Primitive boolean with no initializer, so it is false until set.
     */
    private boolean IsReq;
    private String SortId;

    /**
     * Leaves every string field null and IsReq false until the setters fill them.
     */
    public SubmitCertificateModel() {
    }


    /**
     * The reads must follow writeToParcel field for field. Adding, dropping or reordering a field
     * on one side only shifts every later value into the wrong field.
     */
    protected SubmitCertificateModel(Parcel in) {
        Id = in.readString();
        ParentId = in.readString();
        ChildName = in.readString();
        DocumentsPicture = in.readString();
        PicturesCount = in.readString();
        TypeId = in.readString();
        DocumentsName = in.readString();
        AppHint = in.readString();
        // Any nonzero byte reads as true, and writeToParcel only ever writes 0 or 1.
        IsReq = in.readByte() != 0;
        SortId = in.readString();
    }

    public static final Creator<SubmitCertificateModel> CREATOR = new Creator<SubmitCertificateModel>() {
        @Override
        public SubmitCertificateModel createFromParcel(Parcel in) {
            return new SubmitCertificateModel(in);
        }

        @Override
        public SubmitCertificateModel[] newArray(int size) {
            return new SubmitCertificateModel[size];
        }
    };

    public String getId() {
        return Id;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public String getParentId() {
        return ParentId;
    }

    public void setParentId(String ParentId) {
        this.ParentId = ParentId;
    }

    public String getChildName() {
        return ChildName;
    }

    public void setChildName(String ChildName) {
        this.ChildName = ChildName;
    }

    public String getDocumentsPicture() {
        return DocumentsPicture;
    }

    public void setDocumentsPicture(String DocumentsPicture) {
        this.DocumentsPicture = DocumentsPicture;
    }

    public String getPicturesCount() {
        return PicturesCount;
    }

    public void setPicturesCount(String PicturesCount) {
        this.PicturesCount = PicturesCount;
    }

    public String getTypeId() {
        return TypeId;
    }

    public void setTypeId(String TypeId) {
        this.TypeId = TypeId;
    }

    public String getDocumentsName() {
        return DocumentsName;
    }

    public void setDocumentsName(String DocumentsName) {
        this.DocumentsName = DocumentsName;
    }

    public String getAppHint() {
        return AppHint;
    }

    public void setAppHint(String AppHint) {
        this.AppHint = AppHint;
    }

    public boolean getIsReq() {
        return IsReq;
    }

    public void setIsReq(boolean IsReq) {
        this.IsReq = IsReq;
    }

    public String getSortId() {
        return SortId;
    }

    public void setSortId(String SortId) {
        this.SortId = SortId;
    }

    /**
     * Zero declares that the flattened form holds no file descriptors, only strings and a byte.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(Id);
        dest.writeString(ParentId);
        dest.writeString(ChildName);
        dest.writeString(DocumentsPicture);
        dest.writeString(PicturesCount);
        dest.writeString(TypeId);
        dest.writeString(DocumentsName);
        dest.writeString(AppHint);
        // The flag goes out as a single byte, true as 1 and false as 0, matching the readByte
        // check in the constructor.
        dest.writeByte((byte) (IsReq ? 1 : 0));
        dest.writeString(SortId);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SubmitCertificateModel)) return false;

        SubmitCertificateModel that = (SubmitCertificateModel) o;

        // The primitive flag is compared directly. Each string after it is compared null-safely:
        // two nulls count as equal, and null against a non-null value is a mismatch.
        if (IsReq != that.IsReq) return false;
        if (getId() != null ? !getId().equals(that.getId()) : that.getId() != null) return false;
        if (getParentId() != null ? !getParentId().equals(that.getParentId()) : that.getParentId() != null)
            return false;
        if (getChildName() != null ? !getChildName().equals(that.getChildName()) : that.getChildName() != null)
            return false;
        if (getDocumentsPicture() != null ? !getDocumentsPicture().equals(that.getDocumentsPicture()) : that.getDocumentsPicture() != null)
            return false;
        if (getPicturesCount() != null ? !getPicturesCount().equals(that.getPicturesCount()) : that.getPicturesCount() != null)
            return false;
        if (getTypeId() != null ? !getTypeId().equals(that.getTypeId()) : that.getTypeId() != null)
            return false;
        if (getDocumentsName() != null ? !getDocumentsName().equals(that.getDocumentsName()) : that.getDocumentsName() != null)
            return false;
        if (getAppHint() != null ? !getAppHint().equals(that.getAppHint()) : that.getAppHint() != null)
            return false;
        return getSortId() != null ? getSortId().equals(that.getSortId()) : that.getSortId() == null;
    }

    @Override
    public int hashCode() {
        // A 31-multiplier fold over the same ten fields that equals checks, with null adding 0 and
        // IsReq adding 1 or 0. Example: with every string null and IsReq true, result stays 0
        // until IsReq gives 1, and the SortId step then gives 31*1+0=31.
        int result = getId() != null ? getId().hashCode() : 0;
        result = 31 * result + (getParentId() != null ? getParentId().hashCode() : 0);
        result = 31 * result + (getChildName() != null ? getChildName().hashCode() : 0);
        result = 31 * result + (getDocumentsPicture() != null ? getDocumentsPicture().hashCode() : 0);
        result = 31 * result + (getPicturesCount() != null ? getPicturesCount().hashCode() : 0);
        result = 31 * result + (getTypeId() != null ? getTypeId().hashCode() : 0);
        result = 31 * result + (getDocumentsName() != null ? getDocumentsName().hashCode() : 0);
        result = 31 * result + (getAppHint() != null ? getAppHint().hashCode() : 0);
        result = 31 * result + (IsReq ? 1 : 0);
        result = 31 * result + (getSortId() != null ? getSortId().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // A null string prints as 'null' inside its quotes, so in this output it looks the same as
        // the literal text "null".
        return "SubmitCertificateModel{" +
                "Id='" + Id + '\'' +
                ", ParentId='" + ParentId + '\'' +
                ", ChildName='" + ChildName + '\'' +
                ", DocumentsPicture='" + DocumentsPicture + '\'' +
                ", PicturesCount='" + PicturesCount + '\'' +
                ", TypeId='" + TypeId + '\'' +
                ", DocumentsName='" + DocumentsName + '\'' +
                ", AppHint='" + AppHint + '\'' +
                ", IsReq=" + IsReq +
                ", SortId='" + SortId + '\'' +
                '}';
    }
}
