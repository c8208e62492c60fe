/*
 * Holds eight string values for one record, carries them across Android Parcels, and compares
 * records by content. The Parcel constructor must read the fields in the same order that
 * writeToParcel writes them, since a Parcel is read back by position. CREATOR is how the platform
 * rebuilds an instance. equals and hashCode use the same eight fields, so records that are equal
 * also hash alike in hash-based collections.
 */
package com.obbevex.awards_system_audit.datamodel.audit_object_data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Any of these fields may be null. Parceling keeps nulls as null, and equals, hashCode and
 * toString handle a null field without throwing.
 */
public class AuditObjectChildrenModel implements Parcelable {
    private String ChildRelations;
    private String ChildName;
    private String ChildIDCardNo;
    private String ChildBirthday;
    private String ChildDisabilevel;
    private String ChildPhysicalco;
    private String ChildSex;
    private String ChildDeathTime;

    /**
     * This is the only constructor declared. It reads the eight strings in the exact order
     * writeToParcel writes them. Changing the field set means changing both methods in step, or
     * values shift into the wrong fields.
     */
    protected AuditObjectChildrenModel(Parcel in) {
        ChildRelations = in.readString();
        ChildName = in.readString();
        ChildIDCardNo = in.readString();
        ChildBirthday = in.readString();
        ChildDisabilevel = in.readString();
        ChildPhysicalco = in.readString();
        ChildSex = in.readString();
        ChildDeathTime = in.readString();
    }

    /**
     * Parcelable needs this public static CREATOR. createFromParcel hands the Parcel to the
     * constructor above, and newArray allocates an array of the requested size.
     */
    public static final Creator<AuditObjectChildrenModel> CREATOR = new Creator<AuditObjectChildrenModel>() {
        @Override
        public AuditObjectChildrenModel createFromParcel(Parcel in) {
            return new AuditObjectChildrenModel(in);
        }

        @Override
        public AuditObjectChildrenModel[] newArray(int size) {
            // The new array holds only nulls; the caller fills it.
            return new AuditObjectChildrenModel[size];
        }
    };

    public String getChildRelations() {
        return ChildRelations;
    }

    public void setChildRelations(String childRelations) {
        ChildRelations = childRelations;
    }

    public String getChildName() {
        return ChildName;
    }

    public void setChildName(String childName) {
        ChildName = childName;
    }

    public String getChildIDCardNo() {
        return ChildIDCardNo;
    }

    public void setChildIDCardNo(String childIDCardNo) {
        ChildIDCardNo = childIDCardNo;
    }

    public String getChildBirthday() {
        return ChildBirthday;
    }

    public void setChildBirthday(String childBirthday) {
        ChildBirthday = childBirthday;
    }

    public String getChildDisabilevel() {
        return ChildDisabilevel;
    }

    public void setChildDisabilevel(String childDisabilevel) {
        ChildDisabilevel = childDisabilevel;
    }

    public String getChildPhysicalco() {
        return ChildPhysicalco;
    }

    public void setChildPhysicalco(String childPhysicalco) {
        ChildPhysicalco = childPhysicalco;
    }

    public String getChildSex() {
        return ChildSex;
    }

    public void setChildSex(String childSex) {
        ChildSex = childSex;
    }

    public String getChildDeathTime() {
        return ChildDeathTime;
    }

    public void setChildDeathTime(String childDeathTime) {
        ChildDeathTime = childDeathTime;
    }

    @Override
    public int describeContents() {
        // Zero means the flattened form holds no file descriptors, which fits because only strings
        // are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This sequence is the Parcel layout that the constructor reads back. A null string is
        // written as a null marker and restored as null.
        dest.writeString(ChildRelations);
        dest.writeString(ChildName);
        dest.writeString(ChildIDCardNo);
        dest.writeString(ChildBirthday);
        dest.writeString(ChildDisabilevel);
        dest.writeString(ChildPhysicalco);
        dest.writeString(ChildSex);
        dest.writeString(ChildDeathTime);
    }

    /*Object类自带有此方法  用于判断对象是否相同*/

    /*
    Object类自带的 equals() 方法比较的是两个对象的内存地址
    八大数据类型所对应的包装类以及String类等，并不是通过内存地址比较的，他们比较的是对象的内容。
    如何判断某个类是否重写了equals() 方法： 看equals（）方法源码 若该equals（）方法比较的是对象的内存地址则表示没有复写，若不是则复写
    */
    @Override
    public boolean equals(Object obj) {
        // When both references point to the same object, the method returns true without comparing
        // fields.
        if (this == obj) {
            return true;
        }
        // instanceof also rejects null. Subclass instances pass this check and can compare equal
        // on field values.
        if (!(obj instanceof AuditObjectChildrenModel)) {
            return false;
        }

        AuditObjectChildrenModel auditObjectChildrenModel = (AuditObjectChildrenModel) obj;

        // Each check counts null on both sides as a match and null on only one side as a mismatch.
        // The first differing field ends the comparison.
        if (getChildRelations() != null ? !getChildRelations().equals(auditObjectChildrenModel.getChildRelations()) : auditObjectChildrenModel.getChildRelations() != null) {
            return false;
        }

        if (getChildName() != null ? !getChildName().equals(auditObjectChildrenModel.getChildName()) : auditObjectChildrenModel.getChildName() != null) {
            return false;
        }

        if (getChildIDCardNo() != null ? !getChildIDCardNo().equals(auditObjectChildrenModel.getChildIDCardNo()) : auditObjectChildrenModel.getChildIDCardNo() != null) {
            return false;
        }

        if (getChildBirthday() != null ? !getChildBirthday().equals(auditObjectChildrenModel.getChildBirthday()) : auditObjectChildrenModel.getChildBirthday() != null) {
            return false;
        }

        if (getChildDisabilevel() != null ? !getChildDisabilevel().equals(auditObjectChildrenModel.getChildDisabilevel()) : auditObjectChildrenModel.getChildDisabilevel() != null) {
            return false;
        }

        if (getChildPhysicalco() != null ? !getChildPhysicalco().equals(auditObjectChildrenModel.getChildPhysicalco()) : auditObjectChildrenModel.getChildPhysicalco() != null) {
            return false;
        }

        if (getChildSex() != null ? !getChildSex().equals(auditObjectChildrenModel.getChildSex()) : auditObjectChildrenModel.getChildSex() != null) {
            return false;
        }

        // The final field uses the same null rule, and its result is returned directly.
        return getChildDeathTime() != null ? getChildDeathTime().equals(auditObjectChildrenModel.getChildDeathTime()) : auditObjectChildrenModel.getChildDeathTime() == null;
    }

    //hashCode() //返回此对象的哈希码值。支持此方法是为了提高哈希表（例如 java.util.Hashtable 提供的哈希表）的性能。
    //将该对象所有的成员变量进行哈希运算后得到的一个哈希值
    @Override
    public int hashCode() {
        // Folds the same eight fields that equals uses, multiplying by 31 at each step and using 0
        // for null. For example, if only ChildSex is "a" (hash 97), the result is 97 * 31 = 3007.
        // If only ChildDeathTime is "a", the result is 97. If every field is null, the result is
        // 0. Overflow wraps silently, and equal records keep equal hashes.
        int result = (getChildRelations() != null ? getChildRelations().hashCode() : 0);
        result = 31 * result + (getChildName() != null ? getChildName().hashCode() : 0);
        result = 31 * result + (getChildIDCardNo() != null ? getChildIDCardNo().hashCode() : 0);
        result = 31 * result + (getChildBirthday() != null ? getChildBirthday().hashCode() : 0);
        result = 31 * result + (getChildDisabilevel() != null ? getChildDisabilevel().hashCode() : 0);
        result = 31 * result + (getChildPhysicalco() != null ? getChildPhysicalco().hashCode() : 0);
        result = 31 * result + (getChildSex() != null ? getChildSex().hashCode() : 0);
        result = 31 * result + (getChildDeathTime() != null ? getChildDeathTime().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Reads the fields directly rather than through the getters. A null field prints as 'null'
        // inside quotes, the same as the string "null".
        return "AuditObjectChildrenModel{" +
                "ChildRelations='" + ChildRelations + '\'' +
                ", ChildName='" + ChildName + '\'' +
                ", ChildIDCardNo='" + ChildIDCardNo + '\'' +
                ", ChildBirthday='" + ChildBirthday + '\'' +
                ", ChildDisabilevel='" + ChildDisabilevel + '\'' +
                ", ChildPhysicalco='" + ChildPhysicalco + '\'' +
                ", ChildSex='" + ChildSex + '\'' +
                ", ChildDeathTime='" + ChildDeathTime + '\'' +
                '}';
    }
}
