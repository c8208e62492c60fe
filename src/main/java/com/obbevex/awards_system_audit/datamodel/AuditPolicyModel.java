/*
 * Holds one audit policy: its audit name and count, policy id and name, process status, first and
 * last levels, and three nested AuditPolicyPassModel values. Parcelable support writes all ten
 * fields in declaration order, with the nested values written by writeParcelable and read back
 * with AuditPolicyPassModel's class loader. equals and hashCode cover every field, and the nested
 * values are compared through AuditPolicyPassModel's value-based equals and hashCode.
 */
package com.obbevex.awards_system_audit.datamodel;

import android.os.Parcel;
import android.os.Parcelable;

public class AuditPolicyModel implements Parcelable {
    private String AuditName;
    private int AuditCount;
    private int PolicyID;
    private String PolicyName;
    private int ProcessStatus;
    private int FristLevel;
    private int LastLevel;
    /**
     * The three nested pass models may be null; writeParcelable records null and readParcelable
     * gives null back.
     */
    private AuditPolicyPassModel IsPassAll;
    private AuditPolicyPassModel IsPassNo;
    private AuditPolicyPassModel IsPassYes;

    public AuditPolicyModel() {
    }

    /**
     * Reads must match writeToParcel field for field and in the same order; adding a field means
     * changing both methods at the same position.
     */
    protected AuditPolicyModel(Parcel in) {
        this.AuditName = in.readString();
        this.AuditCount = in.readInt();
        this.PolicyID = in.readInt();
        this.PolicyName = in.readString();
        this.ProcessStatus = in.readInt();
        this.FristLevel = in.readInt();
        this.LastLevel = in.readInt();
        // The nested class's loader lets readParcelable find AuditPolicyPassModel's CREATOR.
        this.IsPassAll = in.readParcelable(AuditPolicyPassModel.class.getClassLoader());
        this.IsPassNo = in.readParcelable(AuditPolicyPassModel.class.getClassLoader());
        this.IsPassYes = in.readParcelable(AuditPolicyPassModel.class.getClassLoader());
    }

    /**
     * Android uses CREATOR to rebuild instances and arrays from a parcel.
     */
    public static final Creator<AuditPolicyModel> CREATOR = new Creator<AuditPolicyModel>() {
        @Override
        public AuditPolicyModel createFromParcel(Parcel in) {
            return new AuditPolicyModel(in);
        }

        @Override
        public AuditPolicyModel[] newArray(int size) {
            return new AuditPolicyModel[size];
        }
    };

    public String getAuditName() {
        return AuditName;
    }

    public void setAuditName(String auditName) {
        AuditName = auditName;
    }

    public int getAuditCount() {
        return AuditCount;
    }

    public void setAuditCount(int auditCount) {
        AuditCount = auditCount;
    }

    public int getPolicyID() {
        return PolicyID;
    }

    public void setPolicyID(int policyID) {
        PolicyID = policyID;
    }

    public String getPolicyName() {
        return PolicyName;
    }

    public void setPolicyName(String policyName) {
        PolicyName = policyName;
    }

    public int getProcessStatus() {
        return ProcessStatus;
    }

    public void setProcessStatus(int processStatus) {
        ProcessStatus = processStatus;
    }

    public int getFristLevel() {
        return FristLevel;
    }

    public void setFristLevel(int fristLevel) {
        FristLevel = fristLevel;
    }

    public int getLastLevel() {
        return LastLevel;
    }

    public void setLastLevel(int lastLevel) {
        LastLevel = lastLevel;
    }

    public AuditPolicyPassModel getIsPassAll() {
        return IsPassAll;
    }

    public void setIsPassAll(AuditPolicyPassModel isPassAll) {
        IsPassAll = isPassAll;
    }

    public AuditPolicyPassModel getIsPassNo() {
        return IsPassNo;
    }

    public void setIsPassNo(AuditPolicyPassModel isPassNo) {
        IsPassNo = isPassNo;
    }

    public AuditPolicyPassModel getIsPassYes() {
        return IsPassYes;
    }

    public void setIsPassYes(AuditPolicyPassModel isPassYes) {
        IsPassYes = isPassYes;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.AuditName);
        dest.writeInt(this.AuditCount);
        dest.writeInt(this.PolicyID);
        dest.writeString(this.PolicyName);
        dest.writeInt(this.ProcessStatus);
        dest.writeInt(this.FristLevel);
        dest.writeInt(this.LastLevel);
        dest.writeParcelable(this.IsPassAll, flags);
        dest.writeParcelable(this.IsPassNo, flags);
        dest.writeParcelable(this.IsPassYes, flags);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof AuditPolicyModel)) return false;

        AuditPolicyModel that = (AuditPolicyModel) o;

        // The int fields are compared first, then each nullable reference; a null reference equals
        // only another null.
        if (getAuditCount() != that.getAuditCount()) return false;
        if (getPolicyID() != that.getPolicyID()) return false;
        if (getProcessStatus() != that.getProcessStatus()) return false;
        if (getFristLevel() != that.getFristLevel()) return false;
        if (getLastLevel() != that.getLastLevel()) return false;
        if (getAuditName() != null ? !getAuditName().equals(that.getAuditName()) : that.getAuditName() != null)
            return false;
        if (getPolicyName() != null ? !getPolicyName().equals(that.getPolicyName()) : that.getPolicyName() != null)
            return false;
        if (getIsPassAll() != null ? !getIsPassAll().equals(that.getIsPassAll()) : that.getIsPassAll() != null)
            return false;
        if (getIsPassNo() != null ? !getIsPassNo().equals(that.getIsPassNo()) : that.getIsPassNo() != null)
            return false;
        return getIsPassYes() != null ? getIsPassYes().equals(that.getIsPassYes()) : that.getIsPassYes() == null;
    }

    @Override
    public int hashCode() {
        // A null AuditName contributes 0; each later field is folded in by multiplying by 31,
        // which wraps on int overflow.
        int result = getAuditName() != null ? getAuditName().hashCode() : 0;
        // For example, with AuditCount 1 and every other field zero or null, the eight remaining
        // multiplications give 31^8, which wraps to -1807454463.
        result = 31 * result + getAuditCount();
        result = 31 * result + getPolicyID();
        result = 31 * result + (getPolicyName() != null ? getPolicyName().hashCode() : 0);
        result = 31 * result + getProcessStatus();
        result = 31 * result + getFristLevel();
        result = 31 * result + getLastLevel();
        result = 31 * result + (getIsPassAll() != null ? getIsPassAll().hashCode() : 0);
        result = 31 * result + (getIsPassNo() != null ? getIsPassNo().hashCode() : 0);
        result = 31 * result + (getIsPassYes() != null ? getIsPassYes().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "AuditPolicyModel{" +
                "AuditName='" + AuditName + '\'' +
                ", AuditCount=" + AuditCount +
                ", PolicyID=" + PolicyID +
                ", PolicyName='" + PolicyName + '\'' +
                ", ProcessStatus=" + ProcessStatus +
                ", FristLevel=" + FristLevel +
                ", LastLevel=" + LastLevel +
                ", IsPassAll=" + IsPassAll +
                ", IsPassNo=" + IsPassNo +
                ", IsPassYes=" + IsPassYes +
                '}';
    }
}
