/*
 * Holds an audit count, a process status and a pass flag, all ints, and provides Parcelable
 * support, value equality, hashing and a string form. The parcel order is AuditCount,
 * ProcessStatus, IsPass. AuditPolicyModel's equals and hashCode use this class's equals and
 * hashCode for its nested pass values.
 */
package com.obbevex.awards_system_audit.datamodel;

import android.os.Parcel;
import android.os.Parcelable;

public class AuditPolicyPassModel implements Parcelable {
    private int AuditCount;
    private int ProcessStatus;
    private int IsPass;

    public AuditPolicyPassModel() {
    }

    /**
     * Reads follow writeToParcel's order: AuditCount, then ProcessStatus, then IsPass.
     */
    protected AuditPolicyPassModel(Parcel in) {
        this.AuditCount = in.readInt();
        this.ProcessStatus = in.readInt();
        this.IsPass = in.readInt();
    }

    /**
     * Android uses CREATOR to rebuild instances and arrays from a parcel.
     */
    public static final Creator<AuditPolicyPassModel> CREATOR = new Creator<AuditPolicyPassModel>() {
        @Override
        public AuditPolicyPassModel createFromParcel(Parcel in) {
            return new AuditPolicyPassModel(in);
        }

        @Override
        public AuditPolicyPassModel[] newArray(int size) {
            return new AuditPolicyPassModel[size];
        }
    };

    public int getAuditCount() {
        return AuditCount;
    }

    public void setAuditCount(int auditCount) {
        AuditCount = auditCount;
    }

    public int getProcessStatus() {
        return ProcessStatus;
    }

    public void setProcessStatus(int processStatus) {
        ProcessStatus = processStatus;
    }

    public int getIsPass() {
        return IsPass;
    }

    public void setIsPass(int isPass) {
        IsPass = isPass;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.AuditCount);
        dest.writeInt(this.ProcessStatus);
        dest.writeInt(this.IsPass);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof AuditPolicyPassModel)) return false;

        AuditPolicyPassModel that = (AuditPolicyPassModel) o;

        // Equal only when all three ints match.
        if (getAuditCount() != that.getAuditCount()) return false;
        if (getProcessStatus() != that.getProcessStatus()) return false;
        return getIsPass() == that.getIsPass();
    }

    @Override
    public int hashCode() {
        // For example AuditCount 2, ProcessStatus 1 and IsPass 1 give (2 * 31 + 1) * 31 + 1 =
        // 1954.
        int result = getAuditCount();
        result = 31 * result + getProcessStatus();
        result = 31 * result + getIsPass();
        return result;
    }

    @Override
    public String toString() {
        return "AuditPolicyPassModel{" +
                "AuditCount=" + AuditCount +
                ", ProcessStatus=" + ProcessStatus +
                ", IsPass=" + IsPass +
                '}';
    }
}
