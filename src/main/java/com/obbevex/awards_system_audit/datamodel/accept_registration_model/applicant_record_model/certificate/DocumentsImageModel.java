/*
 * Carries one integer picture id between Android components as a Parcelable. The parcel holds only
 * that int: writeToParcel writes it and the protected constructor reads it back through CREATOR.
 * Equality and the hash code both rest on the id alone, so two instances with the same id match as
 * keys in sets and maps.
 */
package com.obbevex.awards_system_audit.datamodel.accept_registration_model.applicant_record_model.certificate;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 上传证明材料
 */
public class DocumentsImageModel implements Parcelable {

    private int PictureId;

    /**
     * This is the class's only constructor, so a new instance is always built by reading a parcel,
     * never empty. It must read exactly the one int that writeToParcel writes.
     */
    protected DocumentsImageModel(Parcel in) {
        PictureId = in.readInt();
    }

    public static final Creator<DocumentsImageModel> CREATOR = new Creator<DocumentsImageModel>() {
        @Override
        public DocumentsImageModel createFromParcel(Parcel in) {
            return new DocumentsImageModel(in);
        }

        @Override
        public DocumentsImageModel[] newArray(int size) {
            return new DocumentsImageModel[size];
        }
    };

    public int getPictureId() {
        return PictureId;
    }

    public void setPictureId(int PictureId) {
        this.PictureId = PictureId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(PictureId);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof DocumentsImageModel)) return false;

        DocumentsImageModel that = (DocumentsImageModel) o;

        return getPictureId() == that.getPictureId();
    }

    @Override
    public int hashCode() {
        return getPictureId();
    }

    @Override
    public String toString() {
        return "DocumentsImageModel{" +
                "PictureId=" + PictureId +
                '}';
    }
}
