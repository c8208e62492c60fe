/*
 * Models one area entry as four fields: a code, a parent code, an int level and a name. It also
 * carries an isUnfold flag that starts false. Instances come from the no-argument constructor,
 * from the three-argument constructor, or from a Parcel. writeToParcel and the Parcel constructor
 * move all five fields in the same order. equals and hashCode both include isUnfold, so changing
 * the flag changes equality too.
 */
package com.obbevex.awards_system_audit.datamodel.address;

import android.os.Parcel;
import android.os.Parcelable;

public class NotSubmittedAreaCodeModel implements Parcelable {

    private String IndexCode;
    private String ParentCode;
    private int AreaLevel;
    private String AreaName;
    /**
     * Starts false for every constructor. The Parcel constructor then overwrites it with the
     * stored byte.
     */
    private boolean isUnfold = false;

    /**
     * Reads in the exact order writeToParcel writes. A mismatch would shift the later reads onto
     * the wrong fields.
     */
    private NotSubmittedAreaCodeModel(Parcel in) {
        IndexCode = in.readString();
        ParentCode = in.readString();
        AreaLevel = in.readInt();
        AreaName = in.readString();
        isUnfold = in.readByte() != 0;
    }

    public NotSubmittedAreaCodeModel() {
    }

    /**
     * Sets only the code, level and name. ParentCode stays null and isUnfold stays false.
     */
    public NotSubmittedAreaCodeModel(String indexCode, int areaLevel, String areaName) {
        IndexCode = indexCode;
        AreaLevel = areaLevel;
        AreaName = areaName;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(IndexCode);
        dest.writeString(ParentCode);
        dest.writeInt(AreaLevel);
        dest.writeString(AreaName);
        // Encodes the flag as 1 or 0. The constructor reads any nonzero byte back as true.
        dest.writeByte((byte) (isUnfold ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The static factory Android needs in order to rebuild instances and arrays of this type from
     * a Parcel.
     */
    public static final Creator<NotSubmittedAreaCodeModel> CREATOR =
            new Creator<NotSubmittedAreaCodeModel>() {
                @Override
                public NotSubmittedAreaCodeModel createFromParcel(Parcel in) {
                    return new NotSubmittedAreaCodeModel(in);
                }

                @Override
                public NotSubmittedAreaCodeModel[] newArray(int size) {
                    return new NotSubmittedAreaCodeModel[size];
                }
            };

    public String getIndexCode() {
        return IndexCode;
    }

    public void setIndexCode(String indexCode) {
        IndexCode = indexCode;
    }

    public String getParentCode() {
        return ParentCode;
    }

    public void setParentCode(String parentCode) {
        ParentCode = parentCode;
    }

    public int getAreaLevel() {
        return AreaLevel;
    }

    public void setAreaLevel(int areaLevel) {
        AreaLevel = areaLevel;
    }

    public String getAreaName() {
        return AreaName;
    }

    public void setAreaName(String areaName) {
        AreaName = areaName;
    }

    public boolean isUnfold() {
        return isUnfold;
    }

    /**
     * This flag feeds into equals and hashCode. Changing it on an object already stored as a
     * HashSet element or HashMap key means later lookups will not find it.
     */
    public void setUnfold(boolean unfold) {
        isUnfold = unfold;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof NotSubmittedAreaCodeModel)) return false;

        NotSubmittedAreaCodeModel that = (NotSubmittedAreaCodeModel) o;

        // Compares the int level and the flag first, then the three strings in a null-safe way,
        // where two nulls count as equal.
        if (getAreaLevel() != that.getAreaLevel()) return false;
        if (isUnfold() != that.isUnfold()) return false;
        if (getIndexCode() != null ? !getIndexCode().equals(that.getIndexCode()) : that.getIndexCode() != null)
            return false;
        if (getParentCode() != null ? !getParentCode().equals(that.getParentCode()) : that.getParentCode() != null)
            return false;
        return getAreaName() != null ? getAreaName().equals(that.getAreaName()) : that.getAreaName() == null;
    }

    @Override
    public int hashCode() {
        // Folds the fields as 31 * result + part, with 0 for a null string and 1 or 0 for the
        // flag. For example, with every string null, level 2 and isUnfold true, the steps give 0,
        // 0, 2, 62 and then 1923.
        int result = getIndexCode() != null ? getIndexCode().hashCode() : 0;
        result = 31 * result + (getParentCode() != null ? getParentCode().hashCode() : 0);
        result = 31 * result + getAreaLevel();
        result = 31 * result + (getAreaName() != null ? getAreaName().hashCode() : 0);
        result = 31 * result + (isUnfold() ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "CompleteAreaCodeModel{" +
                "IndexCode='" + IndexCode + '\'' +
                ", ParentCode='" + ParentCode + '\'' +
                ", AreaLevel=" + AreaLevel +
                ", AreaName='" + AreaName + '\'' +
                ", isUnfold=" + isUnfold +
                '}';
    }
}
