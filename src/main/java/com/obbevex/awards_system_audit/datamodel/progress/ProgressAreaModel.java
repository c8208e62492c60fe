/*
 * Describes an area with an index code, a parent code, a level, a name and a count, plus an
 * isUnfold flag that starts false. An instance is either built from a code, a level and a name,
 * with the other fields filled later by setters, or rebuilt from a Parcel. writeToParcel and the
 * Parcel constructor share one field order, and isUnfold is stored as a single byte. equals,
 * hashCode and toString all include isUnfold, so calling setUnfold changes equality and the hash.
 */
package com.obbevex.awards_system_audit.datamodel.progress;

import android.os.Parcel;
import android.os.Parcelable;

public class ProgressAreaModel implements Parcelable {

    /**
     * The field names start with capitals, and toString prints them with the same spelling.
     */
    private int Count;
    private String IndexCode;
    private String ParentCode;
    private int AreaLevel;
    private String AreaName;

    /**
     * The initializer runs for both constructors. The Parcel constructor then overwrites the flag
     * from the stored byte.
     */
    private boolean isUnfold = false;

    /**
     * The read order is int, string, string, int, string, byte, which must match writeToParcel
     * exactly.
     */
    protected ProgressAreaModel(Parcel in) {
        Count = in.readInt();
        IndexCode = in.readString();
        ParentCode = in.readString();
        AreaLevel = in.readInt();
        AreaName = in.readString();
        // Any non-zero byte reads as true. writeToParcel only ever writes 1 or 0.
        isUnfold = in.readByte() != 0;
    }

    /**
     * Count stays 0, ParentCode stays null and isUnfold stays false until a setter changes them.
     */
    public ProgressAreaModel(String IndexCode, int AreaLevel, String AreaName) {
        this.IndexCode = IndexCode;
        this.AreaLevel = AreaLevel;
        this.AreaName = AreaName;
    }

    public static final Creator<ProgressAreaModel> CREATOR = new Creator<ProgressAreaModel>() {
        @Override
        public ProgressAreaModel createFromParcel(Parcel in) {
            return new ProgressAreaModel(in);
        }

        @Override
        public ProgressAreaModel[] newArray(int size) {
            return new ProgressAreaModel[size];
        }
    };

    public int getCount() {
        return Count;
    }

    public void setCount(int Count) {
        this.Count = Count;
    }

    public String getIndexCode() {
        return IndexCode;
    }

    public void setIndexCode(String IndexCode) {
        this.IndexCode = IndexCode;
    }

    public String getParentCode() {
        return ParentCode;
    }

    public void setParentCode(String ParentCode) {
        this.ParentCode = ParentCode;
    }

    public int getAreaLevel() {
        return AreaLevel;
    }

    public void setAreaLevel(int AreaLevel) {
        this.AreaLevel = AreaLevel;
    }

    public String getAreaName() {
        return AreaName;
    }

    public void setAreaName(String AreaName) {
        this.AreaName = AreaName;
    }

    public boolean isUnfold() {
        return isUnfold;
    }

    public void setUnfold(boolean unfold) {
        isUnfold = unfold;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(Count);
        dest.writeString(IndexCode);
        dest.writeString(ParentCode);
        dest.writeInt(AreaLevel);
        dest.writeString(AreaName);
        // The flag is encoded as one byte, 1 for true and 0 for false, and decoded by the != 0
        // test in the Parcel constructor.
        dest.writeByte((byte) (isUnfold ? 1 : 0));
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ProgressAreaModel)) {
            return false;
        }

        ProgressAreaModel that = (ProgressAreaModel) o;

        if (getCount() != that.getCount()) {
            return false;
        }
        if (getAreaLevel() != that.getAreaLevel()) {
            return false;
        }
        // Two areas with identical data but different fold states are unequal. If an instance sits
        // in a hash-based collection, a setUnfold call after insertion moves its hash.
        if (isUnfold() != that.isUnfold()) {
            return false;
        }
        if (getIndexCode() != null ? !getIndexCode().equals(that.getIndexCode()) : that.getIndexCode() != null) {
            return false;
        }
        if (getParentCode() != null ? !getParentCode().equals(that.getParentCode()) : that.getParentCode() != null) {
            return false;
        }
        return getAreaName() != null ? getAreaName().equals(that.getAreaName()) : that.getAreaName() == null;

    }

    @Override
    public int hashCode() {
        int result = getCount();
        result = 31 * result + (getIndexCode() != null ? getIndexCode().hashCode() : 0);
        result = 31 * result + (getParentCode() != null ? getParentCode().hashCode() : 0);
        result = 31 * result + getAreaLevel();
        result = 31 * result + (getAreaName() != null ? getAreaName().hashCode() : 0);
        // For example, Count 0, a null IndexCode, ParentCode and AreaName, level 1 and isUnfold
        // true give ((((0*31+0)*31+0)*31+1)*31+0)*31+1 = 962.
        result = 31 * result + (isUnfold() ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "ProgressAreaModel{" +
                "Count=" + Count +
                ", IndexCode='" + IndexCode + '\'' +
                ", ParentCode='" + ParentCode + '\'' +
                ", AreaLevel=" + AreaLevel +
                ", AreaName='" + AreaName + '\'' +
                ", isUnfold=" + isUnfold +
                '}';
    }
}
