/*
 * Wraps a list of strings and a list of ApprovalProcessModel records, and carries both across
 * Parcels. Each nested record is flattened through its own writeToParcel and rebuilt through
 * ApprovalProcessModel.CREATOR. Equality and hashing go by the contents of both lists, in order.
 */
package com.obbevex.awards_system_audit.datamodel.audit_object_data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class AuditObjectApprovalResultModel implements Parcelable {
    private ArrayList<String> UpdExaTableImg;
    private ArrayList<ApprovalProcessModel> ProcessList;

    /**
     * Reads the string list and then the typed list, in the order writeToParcel writes them. A
     * list written as null comes back as null, not as an empty list.
     */
    protected AuditObjectApprovalResultModel(Parcel in) {
        UpdExaTableImg = in.createStringArrayList();
        ProcessList = in.createTypedArrayList(ApprovalProcessModel.CREATOR);
    }

    public static final Creator<AuditObjectApprovalResultModel> CREATOR = new Creator<AuditObjectApprovalResultModel>() {
        @Override
        public AuditObjectApprovalResultModel createFromParcel(Parcel in) {
            return new AuditObjectApprovalResultModel(in);
        }

        @Override
        public AuditObjectApprovalResultModel[] newArray(int size) {
            return new AuditObjectApprovalResultModel[size];
        }
    };

    public ArrayList<String> getUpdExaTableImg() {
        // Returns the stored list itself, so a caller's changes to it change this object.
        return UpdExaTableImg;
    }

    public void setUpdExaTableImg(ArrayList<String> updExaTableImg) {
        // Stores the caller's list reference, so later changes made through either reference show
        // up in both places.
        UpdExaTableImg = updExaTableImg;
    }

    public ArrayList<ApprovalProcessModel> getProcessList() {
        return ProcessList;
    }

    public void setProcessList(ArrayList<ApprovalProcessModel> processList) {
        ProcessList = processList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList calls writeToParcel on each ApprovalProcessModel, so that class's field
        // order is also part of this layout.
        dest.writeStringList(UpdExaTableImg);
        dest.writeTypedList(ProcessList);
    }

    /*Object类自带有此方法  用于判断对象是否相同*/

    /*
    Object类自带的 equals() 方法比较的是两个对象的内存地址
    八大数据类型所对应的包装类以及String类等，并不是通过内存地址比较的，他们比较的是对象的内容。
    如何判断某个类是否重写了equals() 方法： 看equals（）方法源码 若该equals（）方法比较的是对象的内存地址则表示没有复写，若不是则复写
    */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AuditObjectApprovalResultModel)) {
            return false;
        }

        AuditObjectApprovalResultModel auditObjectApprovalResultModel = (AuditObjectApprovalResultModel) obj;

        // ArrayList.equals compares element by element in order, using
        // ApprovalProcessModel.equals. The same records in a different order are not equal.
        if (getUpdExaTableImg() != null ? !getUpdExaTableImg().equals(auditObjectApprovalResultModel.getUpdExaTableImg()) : auditObjectApprovalResultModel.getUpdExaTableImg() != null) {
            return false;
        }
        return getProcessList() != null ? getProcessList().equals(auditObjectApprovalResultModel.getProcessList()) : auditObjectApprovalResultModel.getProcessList() == null;
    }

    //hashCode() //返回此对象的哈希码值。支持此方法是为了提高哈希表（例如 java.util.Hashtable 提供的哈希表）的性能。
    //将该对象所有的成员变量进行哈希运算后得到的一个哈希值
    @Override
    public int hashCode() {
        // Combines the two lists' own hash codes, using 0 for a null list. An empty list hashes to
        // 1, so null and empty differ. Two null lists give 0, while two empty lists give 31 * 1 +
        // 1 = 32.
        int result = (getUpdExaTableImg() != null ? getUpdExaTableImg().hashCode() : 0);
        result = 31 * result + (getProcessList() != null ? getProcessList().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Each list prints through its own toString, which prints every record through
        // ApprovalProcessModel.toString.
        return "AuditObjectApprovalResultModel{" +
                "UpdExaTableImg=" + UpdExaTableImg +
                ", ProcessList=" + ProcessList +
                '}';
    }
}
