/*
 * Holds one operation record as fourteen fields (four ints and ten strings) and moves it between
 * Android components through a Parcel. writeToParcel flattens the fields in a fixed order, and the
 * Parcel constructor, reached through CREATOR, reads them back in that same order. The getters and
 * setters read and write the fields with no checks, so any value is kept, including a null string.
 * equals and hashCode cover all fourteen fields, so two records match only when every field
 * matches.
 */
package com.obbevex.awards_system_audit.datamodel;

import android.os.Parcel;
import android.os.Parcelable;

public class OperationRecordPersonnelModel implements Parcelable {


    /**
     * This is a plain int rather than a boolean, so it is parceled with writeInt and any value
     * survives the round trip, not only 0 or 1. The same holds for IsWithdrawal, IsPass and
     * InfluenceTime.
     */
    private int IsRecovery;

    /**
     * 操作时间
     */
    private String OperatingTime;
    private String RecordId;
    private String ApplyTime;
    private String OperatingName;
    private int IsWithdrawal;
    private String UserAcoountAddressLangInfo;
    private int IsPass;
    private int InfluenceTime;
    private String Id;
    private String NoPassReasonStr;
    private String Name;
    /**
     * 撤回类型
     */
    private String WithdrawTypeName;
    private String WithdrawCause;


    /**
     * The int fields stay 0 and the strings stay null until callers fill the record through the
     * setters.
     */
    public OperationRecordPersonnelModel() {

    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them, using readInt for ints and
     * readString for strings. Inserting, removing or reordering a field on one side only would
     * shift every later read onto the wrong value, so both methods must change together.
     */
    protected OperationRecordPersonnelModel(Parcel in) {
        IsRecovery = in.readInt();
        OperatingTime = in.readString();
        RecordId = in.readString();
        ApplyTime = in.readString();
        OperatingName = in.readString();
        IsWithdrawal = in.readInt();
        UserAcoountAddressLangInfo = in.readString();
        IsPass = in.readInt();
        InfluenceTime = in.readInt();
        Id = in.readString();
        NoPassReasonStr = in.readString();
        Name = in.readString();
        WithdrawTypeName = in.readString();
        WithdrawCause = in.readString();
    }

    /**
     * The Android runtime finds this field by name when it unparcels the class, so it must stay
     * public, static and named CREATOR.
     */
    public static final Creator<OperationRecordPersonnelModel> CREATOR = new Creator<OperationRecordPersonnelModel>() {
        @Override
        public OperationRecordPersonnelModel createFromParcel(Parcel in) {
            return new OperationRecordPersonnelModel(in);
        }

        @Override
        public OperationRecordPersonnelModel[] newArray(int size) {
            return new OperationRecordPersonnelModel[size];
        }
    };

    public int getIsRecovery() {
        return IsRecovery;
    }

    public void setIsRecovery(int isRecovery) {
        IsRecovery = isRecovery;
    }

    public String getOperatingTime() {
        return OperatingTime;
    }

    public void setOperatingTime(String operatingTime) {
        OperatingTime = operatingTime;
    }

    public String getRecordId() {
        return RecordId;
    }

    public void setRecordId(String recordId) {
        RecordId = recordId;
    }

    public String getApplyTime() {
        return ApplyTime;
    }

    public void setApplyTime(String applyTime) {
        ApplyTime = applyTime;
    }

    public String getOperatingName() {
        return OperatingName;
    }

    public void setOperatingName(String operatingName) {
        OperatingName = operatingName;
    }

    public int getIsWithdrawal() {
        return IsWithdrawal;
    }

    public void setIsWithdrawal(int isWithdrawal) {
        IsWithdrawal = isWithdrawal;
    }

    public String getUserAcoountAddressLangInfo() {
        return UserAcoountAddressLangInfo;
    }

    public void setUserAcoountAddressLangInfo(String userAcoountAddressLangInfo) {
        UserAcoountAddressLangInfo = userAcoountAddressLangInfo;
    }

    public int getIsPass() {
        return IsPass;
    }

    public void setIsPass(int isPass) {
        IsPass = isPass;
    }

    public int getInfluenceTime() {
        return InfluenceTime;
    }

    public void setInfluenceTime(int influenceTime) {
        InfluenceTime = influenceTime;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getNoPassReasonStr() {
        return NoPassReasonStr;
    }

    public void setNoPassReasonStr(String noPassReasonStr) {
        NoPassReasonStr = noPassReasonStr;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getWithdrawTypeName() {
        return WithdrawTypeName;
    }

    public void setWithdrawTypeName(String withdrawTypeName) {
        WithdrawTypeName = withdrawTypeName;
    }

    public String getWithdrawCause() {
        return WithdrawCause;
    }

    public void setWithdrawCause(String withdrawCause) {
        WithdrawCause = withdrawCause;
    }



    /**
     * Zero means the flattened form holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The order of these fourteen writes is the format that the Parcel constructor reads back.
        // A null string is recorded by writeString and comes back as null from readString.
        parcel.writeInt(IsRecovery);
        parcel.writeString(OperatingTime);
        parcel.writeString(RecordId);
        parcel.writeString(ApplyTime);
        parcel.writeString(OperatingName);
        parcel.writeInt(IsWithdrawal);
        parcel.writeString(UserAcoountAddressLangInfo);
        parcel.writeInt(IsPass);
        parcel.writeInt(InfluenceTime);
        parcel.writeString(Id);
        parcel.writeString(NoPassReasonStr);
        parcel.writeString(Name);
        parcel.writeString(WithdrawTypeName);
        parcel.writeString(WithdrawCause);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof OperationRecordPersonnelModel)) return false;

        OperationRecordPersonnelModel that = (OperationRecordPersonnelModel) o;

        if (getIsRecovery() != that.getIsRecovery()) return false;
        if (getIsWithdrawal() != that.getIsWithdrawal()) return false;
        if (getIsPass() != that.getIsPass()) return false;
        if (getInfluenceTime() != that.getInfluenceTime()) return false;
        if (getOperatingTime() != null ? !getOperatingTime().equals(that.getOperatingTime()) : that.getOperatingTime() != null)
            return false;
        if (getRecordId() != null ? !getRecordId().equals(that.getRecordId()) : that.getRecordId() != null)
            return false;
        if (getApplyTime() != null ? !getApplyTime().equals(that.getApplyTime()) : that.getApplyTime() != null)
            return false;
        if (getOperatingName() != null ? !getOperatingName().equals(that.getOperatingName()) : that.getOperatingName() != null)
            return false;
        if (getUserAcoountAddressLangInfo() != null ? !getUserAcoountAddressLangInfo().equals(that.getUserAcoountAddressLangInfo()) : that.getUserAcoountAddressLangInfo() != null)
            return false;
        if (getId() != null ? !getId().equals(that.getId()) : that.getId() != null) return false;
        if (getNoPassReasonStr() != null ? !getNoPassReasonStr().equals(that.getNoPassReasonStr()) : that.getNoPassReasonStr() != null)
            return false;
        if (getName() != null ? !getName().equals(that.getName()) : that.getName() != null)
            return false;
        if (getWithdrawTypeName() != null ? !getWithdrawTypeName().equals(that.getWithdrawTypeName()) : that.getWithdrawTypeName() != null)
            return false;
        // The final string comparison returns its result directly, so the method reaches true only
        // when all fourteen fields match.
        return getWithdrawCause() != null ? getWithdrawCause().equals(that.getWithdrawCause()) : that.getWithdrawCause() == null;
    }

    @Override
    public int hashCode() {
        // The int fields are mixed in as their raw values, at the position where they appear in
        // the chain.
        int result = getIsRecovery();
        result = 31 * result + (getOperatingTime() != null ? getOperatingTime().hashCode() : 0);
        result = 31 * result + (getRecordId() != null ? getRecordId().hashCode() : 0);
        result = 31 * result + (getApplyTime() != null ? getApplyTime().hashCode() : 0);
        result = 31 * result + (getOperatingName() != null ? getOperatingName().hashCode() : 0);
        result = 31 * result + getIsWithdrawal();
        result = 31 * result + (getUserAcoountAddressLangInfo() != null ? getUserAcoountAddressLangInfo().hashCode() : 0);
        result = 31 * result + getIsPass();
        result = 31 * result + getInfluenceTime();
        result = 31 * result + (getId() != null ? getId().hashCode() : 0);
        result = 31 * result + (getNoPassReasonStr() != null ? getNoPassReasonStr().hashCode() : 0);
        result = 31 * result + (getName() != null ? getName().hashCode() : 0);
        result = 31 * result + (getWithdrawTypeName() != null ? getWithdrawTypeName().hashCode() : 0);
        result = 31 * result + (getWithdrawCause() != null ? getWithdrawCause().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "OperationRecordPersonnelModel{" +
                "IsRecovery=" + IsRecovery +
                ", OperatingTime='" + OperatingTime + '\'' +
                ", RecordId='" + RecordId + '\'' +
                ", ApplyTime='" + ApplyTime + '\'' +
                ", OperatingName='" + OperatingName + '\'' +
                ", IsWithdrawal=" + IsWithdrawal +
                ", UserAcoountAddressLangInfo='" + UserAcoountAddressLangInfo + '\'' +
                ", IsPass=" + IsPass +
                ", InfluenceTime=" + InfluenceTime +
                ", Id='" + Id + '\'' +
                ", NoPassReasonStr='" + NoPassReasonStr + '\'' +
                ", Name='" + Name + '\'' +
                ", WithdrawTypeName='" + WithdrawTypeName + '\'' +
                ", WithdrawCause='" + WithdrawCause + '\'' +
                '}';
    }
}
