/*
 * Pairs an int id and a title with a selection flag, and parcels all three. The flag counts in
 * equals and hashCode, so a selected model is never equal to an otherwise identical unselected
 * one.
 */
package com.obbevex.awards_system_audit.datamodel;

import android.os.Parcel;
import android.os.Parcelable;

public class TieModel implements Parcelable {

    private int               id;
    private String            title;
    private boolean           isSelect;


    /**
     * The id stays 0 and isSelect stays false, which are the field defaults.
     */
    public TieModel(String title) {
        this.title = title;


    }

    public TieModel(String title, int id) {
        this.title = title;
        this.id = id;
        this.isSelect = false;
    }

    /**
     * Reads id, title, then a byte, in the order writeToParcel writes them. Any non-zero byte
     * means selected.
     */
    private TieModel(Parcel in) {
        id = in.readInt();
        title = in.readString();
        isSelect = in.readByte() != 0;
    }

    public static final Creator<TieModel> CREATOR = new Creator<TieModel>() {
        @Override
        public TieModel createFromParcel(Parcel in) {
            return new TieModel(in);
        }

        @Override
        public TieModel[] newArray(int size) {
            return new TieModel[size];
        }
    };

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isSelect() {
        return isSelect;
    }

    /**
     * Returns this so the call can be chained, for example new TieModel("x", 1).setSelect(true).
     */
    public TieModel setSelect(boolean select) {
        isSelect = select;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {

        parcel.writeInt(id);
        parcel.writeString(title);
        // The flag goes out as 1 or 0 and is read back with a non-zero test.
        parcel.writeByte((byte) (isSelect ? 1 : 0));
    }

    @Override
    public String toString() {
        return "TieModel{" +
                "id=" + id +
                ", title='" + title + '\'' +
                ", isSelect=" + isSelect +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof TieModel)) return false;

        TieModel tieModel = (TieModel) o;

        if (getId() != tieModel.getId()) return false;
        if (isSelect() != tieModel.isSelect()) return false;
        return getTitle() != null ? getTitle().equals(tieModel.getTitle()) : tieModel.getTitle() == null;
    }

    @Override
    public int hashCode() {
        int result = getId();
        result = 31 * result + (getTitle() != null ? getTitle().hashCode() : 0);
        result = 31 * result + (isSelect() ? 1 : 0);
        return result;
    }
}
