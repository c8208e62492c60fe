/*
 * Carries one image upload result, a file path and an int id, as a Parcelable so it can move
 * between Android components. Both fields are written and read back in the same order, and
 * equality and hashing cover both.
 */
package com.obbevex.awards_system_audit.datamodel.QRCode;

import android.os.Parcel;
import android.os.Parcelable;

public class UploadImageResultModel implements Parcelable {

    private String FilePath;
    private int PicturesId;

    /**
     * This is the only constructor, so outside this package or a subclass, instances come from
     * CREATOR. Fields must be read in the order writeToParcel writes them.
     */
    protected UploadImageResultModel(Parcel in) {
        FilePath = in.readString();
        PicturesId = in.readInt();
    }

    public static final Creator<UploadImageResultModel> CREATOR = new Creator<UploadImageResultModel>() {
        @Override
        public UploadImageResultModel createFromParcel(Parcel in) {
            return new UploadImageResultModel(in);
        }

        @Override
        public UploadImageResultModel[] newArray(int size) {
            return new UploadImageResultModel[size];
        }
    };

    public String getFilePath() {
        return FilePath;
    }

    public void setFilePath(String FilePath) {
        this.FilePath = FilePath;
    }

    public int getPicturesId() {
        return PicturesId;
    }

    public void setPicturesId(int PicturesId) {
        this.PicturesId = PicturesId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(FilePath);
        dest.writeInt(PicturesId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof UploadImageResultModel)) return false;

        UploadImageResultModel that = (UploadImageResultModel) o;

        // Compares the int id directly, then compares the path null-safely, with both null
        // counting as equal.
        if (getPicturesId() != that.getPicturesId()) return false;
        return getFilePath() != null ? getFilePath().equals(that.getFilePath()) : that.getFilePath() == null;
    }

    @Override
    public int hashCode() {
        int result = getFilePath() != null ? getFilePath().hashCode() : 0;
        // The id is added as its raw int value, so a null path with id 5 hashes to 0 * 31 + 5 = 5.
        result = 31 * result + getPicturesId();
        return result;
    }

    @Override
    public String toString() {
        return "UploadImageResultModel{" +
                "FilePath='" + FilePath + '\'' +
                ", PicturesId=" + PicturesId +
                '}';
    }
}
