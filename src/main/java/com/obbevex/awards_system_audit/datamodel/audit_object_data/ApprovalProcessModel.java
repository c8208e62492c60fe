/*
 * Holds nine string values for one record, carries them across Android Parcels, and compares
 * records by their content. The Parcel constructor reads the fields in the same order that
 * writeToParcel writes them, because a Parcel is read back by position. The platform rebuilds
 * instances through CREATOR, which calls that constructor. equals and hashCode cover the same nine
 * fields, so records that match field by field also hash alike and act as one key in hash-based
 * collections.
 */
package com.obbevex.awards_system_audit.datamodel.audit_object_data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Any field may be null. The Parcel path carries nulls through, and equals, hashCode and toString
 * each handle a null field without throwing.
 */
public class ApprovalProcessModel implements Parcelable {
    private String OpinionLevel;
    private String AgentHandle;
    private String AgentTime;
    private String AgentHandleName;
    private String ApprovalOpinion;
    private String AgentPrinciImgUrl;
    private String AgentPhone;
    private String AgentPrinci;
    private String AgentPhoneName;

    /**
     * This is the only constructor declared, so instances come from a Parcel or from a subclass.
     * It reads nine strings in exactly the order writeToParcel writes them. Adding, removing or
     * reordering a field means changing both methods together, or values land in the wrong fields.
     */
    protected ApprovalProcessModel(Parcel in) {
        OpinionLevel = in.readString();
        AgentHandle = in.readString();
        AgentTime = in.readString();
        AgentHandleName = in.readString();
        ApprovalOpinion = in.readString();
        AgentPrinciImgUrl = in.readString();
        AgentPhone = in.readString();
        AgentPrinci = in.readString();
        AgentPhoneName = in.readString();
    }

    /**
     * Parcelable needs this public static field named CREATOR. createFromParcel hands the Parcel
     * to the constructor above. AuditObjectApprovalResultModel also passes it to
     * createTypedArrayList to rebuild lists of these records.
     */
    public static final Creator<ApprovalProcessModel> CREATOR = new Creator<ApprovalProcessModel>() {
        @Override
        public ApprovalProcessModel createFromParcel(Parcel in) {
            return new ApprovalProcessModel(in);
        }

        @Override
        public ApprovalProcessModel[] newArray(int size) {
            // The new array holds only nulls; the caller fills it.
            return new ApprovalProcessModel[size];
        }
    };

    public String getOpinionLevel() {
        return OpinionLevel;
    }

    public void setOpinionLevel(String opinionLevel) {
        OpinionLevel = opinionLevel;
    }

    public String getAgentHandle() {
        return AgentHandle;
    }

    public void setAgentHandle(String agentHandle) {
        AgentHandle = agentHandle;
    }

    public String getAgentTime() {
        return AgentTime;
    }

    public void setAgentTime(String agentTime) {
        AgentTime = agentTime;
    }

    public String getAgentHandleName() {
        return AgentHandleName;
    }

    public void setAgentHandleName(String agentHandleName) {
        AgentHandleName = agentHandleName;
    }

    public String getApprovalOpinion() {
        return ApprovalOpinion;
    }

    public void setApprovalOpinion(String approvalOpinion) {
        ApprovalOpinion = approvalOpinion;
    }

    public String getAgentPrinciImgUrl() {
        return AgentPrinciImgUrl;
    }

    public void setAgentPrinciImgUrl(String agentPrinciImgUrl) {
        AgentPrinciImgUrl = agentPrinciImgUrl;
    }

    public String getAgentPhone() {
        return AgentPhone;
    }

    public void setAgentPhone(String agentPhone) {
        AgentPhone = agentPhone;
    }

    public String getAgentPrinci() {
        return AgentPrinci;
    }

    public void setAgentPrinci(String agentPrinci) {
        AgentPrinci = agentPrinci;
    }

    public String getAgentPhoneName() {
        return AgentPhoneName;
    }

    public void setAgentPhoneName(String agentPhoneName) {
        AgentPhoneName = agentPhoneName;
    }

    @Override
    public int describeContents() {
        // Zero means the flattened form holds no file descriptors, which fits because only strings
        // are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the Parcel layout that the constructor reads back. A null field is
        // written as a null marker and comes back as null.
        dest.writeString(OpinionLevel);
        dest.writeString(AgentHandle);
        dest.writeString(AgentTime);
        dest.writeString(AgentHandleName);
        dest.writeString(ApprovalOpinion);
        dest.writeString(AgentPrinciImgUrl);
        dest.writeString(AgentPhone);
        dest.writeString(AgentPrinci);
        dest.writeString(AgentPhoneName);
    }

    /*Object类自带有此方法  用于判断对象是否相同*/

    /*
    Object类自带的 equals() 方法比较的是两个对象的内存地址
    八大数据类型所对应的包装类以及String类等，并不是通过内存地址比较的，他们比较的是对象的内容。
    如何判断某个类是否重写了equals() 方法： 看equals（）方法源码 若该equals（）方法比较的是对象的内存地址则表示没有复写，若不是则复写
    */
    @Override
    public boolean equals(Object obj) {
        // When both references point to the same object, the method returns early without
        // comparing fields.
        if (this == obj) {
            return true;
        }
        // instanceof also rejects null. It accepts subclasses, so a subclass instance with the
        // same field values compares equal.
        if (!(obj instanceof ApprovalProcessModel)) {
            return false;
        }

        ApprovalProcessModel approvalProcessModel = (ApprovalProcessModel) obj;

        // Each check counts null on both sides as a match and null on only one side as a mismatch.
        // The first field that differs ends the comparison with false.
        if (getOpinionLevel() != null ? !getOpinionLevel().equals(approvalProcessModel.getOpinionLevel()) : approvalProcessModel.getOpinionLevel() != null) {
            return false;
        }

        if (getAgentHandle() != null ? !getAgentHandle().equals(approvalProcessModel.getAgentHandle()) : approvalProcessModel.getAgentHandle() != null) {
            return false;
        }

        if (getAgentTime() != null ? !getAgentTime().equals(approvalProcessModel.getAgentTime()) : approvalProcessModel.getAgentTime() != null) {
            return false;
        }

        if (getAgentHandleName() != null ? !getAgentHandleName().equals(approvalProcessModel.getAgentHandleName()) : approvalProcessModel.getAgentHandleName() != null) {
            return false;
        }

        if (getApprovalOpinion() != null ? !getApprovalOpinion().equals(approvalProcessModel.getApprovalOpinion()) : approvalProcessModel.getApprovalOpinion() != null) {
            return false;
        }

        if (getAgentPrinciImgUrl() != null ? !getAgentPrinciImgUrl().equals(approvalProcessModel.getAgentPrinciImgUrl()) : approvalProcessModel.getAgentPrinciImgUrl() != null) {
            return false;
        }

        if (getAgentPhone() != null ? !getAgentPhone().equals(approvalProcessModel.getAgentPhone()) : approvalProcessModel.getAgentPhone() != null) {
            return false;
        }

        if (getAgentPrinci() != null ? !getAgentPrinci().equals(approvalProcessModel.getAgentPrinci()) : approvalProcessModel.getAgentPrinci() != null) {
            return false;
        }

        // The last field uses the same null rule, and its result is returned directly.
        return getAgentPhoneName() != null ? getAgentPhoneName().equals(approvalProcessModel.getAgentPhoneName()) : approvalProcessModel.getAgentPhoneName() == null;
    }

    //hashCode() //返回此对象的哈希码值。支持此方法是为了提高哈希表（例如 java.util.Hashtable 提供的哈希表）的性能。
    //将该对象所有的成员变量进行哈希运算后得到的一个哈希值
    @Override
    public int hashCode() {
        // Folds the same nine fields that equals uses, multiplying by 31 at each step and using 0
        // for null. For example, if only AgentPrinci is "a" (hash 97), the result is 97 * 31 =
        // 3007. If only AgentPhoneName is "a", the result is 97. If every field is null, the
        // result is 0. Int overflow wraps silently, and equal records still get equal hashes.
        int result = (getOpinionLevel() != null ? getOpinionLevel().hashCode() : 0);
        result = 31 * result + (getAgentHandle() != null ? getAgentHandle().hashCode() : 0);
        result = 31 * result + (getAgentTime() != null ? getAgentTime().hashCode() : 0);
        result = 31 * result + (getAgentHandleName() != null ? getAgentHandleName().hashCode() : 0);
        result = 31 * result + (getApprovalOpinion() != null ? getApprovalOpinion().hashCode() : 0);
        result = 31 * result + (getAgentPrinciImgUrl() != null ? getAgentPrinciImgUrl().hashCode() : 0);
        result = 31 * result + (getAgentPhone() != null ? getAgentPhone().hashCode() : 0);
        result = 31 * result + (getAgentPrinci() != null ? getAgentPrinci().hashCode() : 0);
        result = 31 * result + (getAgentPhoneName() != null ? getAgentPhoneName().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Reads the fields directly rather than through the getters. A null field prints as 'null'
        // inside the quotes, so it looks the same as the string "null".
        return "ApprovalProcessModel{" +
                "OpinionLevel='" + OpinionLevel + '\'' +
                ", AgentHandle='" + AgentHandle + '\'' +
                ", AgentTime='" + AgentTime + '\'' +
                ", AgentHandleName='" + AgentHandleName + '\'' +
                ", ApprovalOpinion='" + ApprovalOpinion + '\'' +
                ", AgentPrinciImgUrl='" + AgentPrinciImgUrl + '\'' +
                ", AgentPhone='" + AgentPhone + '\'' +
                ", AgentPrinci='" + AgentPrinci + '\'' +
                ", AgentPhoneName='" + AgentPhoneName + '\'' +
                '}';
    }
}
