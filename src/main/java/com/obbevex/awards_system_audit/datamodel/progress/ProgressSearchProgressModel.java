/*
 * Parcelable record of two nullable strings and an int, written and read in declaration order and
 * compared on all three fields. Its only constructor is protected and reads from a Parcel, so code
 * outside the package and its subclasses obtains instances through CREATOR.
 */
package com.obbevex.awards_system_audit.datamodel.progress;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 人员进度
 */

public class ProgressSearchProgressModel implements Parcelable {
    private String Name;      //姓名
    private String IdCardNo;
    private int Sex;

    /**
     * Reads string, string, int in the same order writeToParcel writes them; both sides must
     * change together.
     */
    protected ProgressSearchProgressModel(Parcel in) {
        Name = in.readString();
        IdCardNo = in.readString();
        Sex = in.readInt();
    }

    public static final Creator<ProgressSearchProgressModel> CREATOR = new Creator<ProgressSearchProgressModel>() {
        @Override
        public ProgressSearchProgressModel createFromParcel(Parcel in) {
            return new ProgressSearchProgressModel(in);
        }

        @Override
        public ProgressSearchProgressModel[] newArray(int size) {
            return new ProgressSearchProgressModel[size];
        }
    };

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getIdCardNo() {
        return IdCardNo;
    }

    public void setIdCardNo(String idCardNo) {
        IdCardNo = idCardNo;
    }

    public int getSex() {
        return Sex;
    }

    public void setSex(int sex) {
        Sex = sex;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(Name);
        dest.writeString(IdCardNo);
        dest.writeInt(Sex);
    }

    /**
     * Returns false for null or another type, checks the int Sex first, then both strings
     * null-safely, with two nulls counting as equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof ProgressSearchProgressModel)) return false;

        ProgressSearchProgressModel that = (ProgressSearchProgressModel) obj;

        if (getSex() != that.getSex()) return false;
        if (getName() != null ? !getName().equals(that.getName()) : that.getName() != null) return false;
        return getIdCardNo() != null ? getIdCardNo().equals(that.getIdCardNo()) : that.getIdCardNo() == null;
    }

    /**
     * Example: both strings null and Sex 1 give 0, then 31*0+0 = 0, then 31*0+1 = 1.
     */
    @Override
    public int hashCode() {
        int result = getName() != null ? getName().hashCode() : 0;
        result = 31 * result + (getIdCardNo() != null ? getIdCardNo().hashCode() : 0);
        result = 31 * result + getSex();
        return result;
    }

    @Override
    public String toString() {
        // A null string prints as 'null' in quotes.
        return "ProgressSearchProgressModel{" +
                "Name='" + Name + '\'' +
                ", IdCardNo='" + IdCardNo + '\'' +
                ", Sex=" + Sex +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
