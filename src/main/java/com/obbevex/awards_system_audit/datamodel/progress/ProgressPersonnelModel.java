/*
 * Mutable record of eleven nullable String fields and seven int fields, with getters and setters,
 * that can be written to and rebuilt from an Android Parcel. A Parcel carries no field names, so
 * writeToParcel and the Parcel constructor must visit the fields in exactly the same order and
 * with matching read and write types. CREATOR connects the Parcel constructor to Android's
 * unmarshalling. equals and hashCode cover all eighteen fields, so two records match only when
 * every value matches, and toString prints every field.
 */
package com.obbevex.awards_system_audit.datamodel.progress;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 人员流动
 */

public class ProgressPersonnelModel implements Parcelable {
    /**
     * Like every String field here, this may be null: writeString and readString carry null
     * through a Parcel, equals treats two nulls as equal, and hashCode counts a null as 0.
     */
    private String RecordID;  //记录ID
    private String UserNameText;    //姓名
    private String UserNameValue;   //身份证
    private String ProcessTimeText;    //办理时间
    /**
     * Parcelled fifth, between ProcessTimeText and AcoountAddressText; moving it in only one of
     * writeToParcel or the Parcel constructor would shift every later string.
     */
    private String ProcessTimeName;
    private String AcoountAddressText;
    private String AcoountAddressValue;
    private String ReasonText;    //原因
    private String ReasonValue;   //代码
    private String AuditTypeName;   //审批类型
    /**
     * The int fields start at 0 with the no-argument constructor, so 0 cannot be told apart from a
     * value that was never set, in equals, in hashCode or in the parcel.
     */
    private int ImmigrEmigraState;    //移民外迁状态
    private int OtherStates;   //其他状态
    private int ApplyYear;    //申请年份
    private int ShiftPolicyState;   //转移政策认定状态
    /**
     * Written and read as the fifth int, after ShiftPolicyState and before IsUpdateLog.
     */
    private int NoIntegrity;
    private int IsUpdateLog;    //是否更新log
    /**
     * Declared and parcelled between IsUpdateLog and InfluenceTime rather than with the other
     * strings; its readString and writeString calls sit at that same position in both directions
     * and must stay there.
     */
    private String StudentName;   //学生名称
    private int InfluenceTime;    //有效时间

    /**
     * Leaves every string null and every int 0; callers fill the record through setters. Such a
     * default record hashes to 0 and equals any other default record.
     */
    public ProgressPersonnelModel() {
    }

    /**
     * Used by CREATOR to rebuild a record written by writeToParcel, reading in identical order:
     * ten strings, six ints, StudentName, then InfluenceTime. Reordering a line, or reading an int
     * where a string was written, would misassign or corrupt every later field.
     */
    protected ProgressPersonnelModel(Parcel in) {
        RecordID = in.readString();
        UserNameText = in.readString();
        UserNameValue = in.readString();
        ProcessTimeText = in.readString();
        ProcessTimeName = in.readString();
        AcoountAddressText = in.readString();
        AcoountAddressValue = in.readString();
        ReasonText = in.readString();
        ReasonValue = in.readString();
        AuditTypeName = in.readString();
        ImmigrEmigraState = in.readInt();
        OtherStates = in.readInt();
        ApplyYear = in.readInt();
        ShiftPolicyState = in.readInt();
        NoIntegrity = in.readInt();
        IsUpdateLog = in.readInt();
        StudentName = in.readString();
        InfluenceTime = in.readInt();
    }

    /**
     * The getters and setters below are plain field access with no validation or copying; any
     * value, including null, is stored and returned as given.
     */
    public String getRecordID() {
        return RecordID;
    }

    public void setRecordID(String recordID) {
        RecordID = recordID;
    }

    public String getUserNameText() {
        return UserNameText;
    }

    public void setUserNameText(String userNameText) {
        UserNameText = userNameText;
    }

    public String getUserNameValue() {
        return UserNameValue;
    }

    public void setUserNameValue(String userNameValue) {
        UserNameValue = userNameValue;
    }

    public String getProcessTimeText() {
        return ProcessTimeText;
    }

    public void setProcessTimeText(String processTimeText) {
        ProcessTimeText = processTimeText;
    }

    public String getProcessTimeName() {
        return ProcessTimeName;
    }

    public void setProcessTimeName(String processTimeName) {
        ProcessTimeName = processTimeName;
    }

    public String getAcoountAddressText() {
        return AcoountAddressText;
    }

    public void setAcoountAddressText(String acoountAddressText) {
        AcoountAddressText = acoountAddressText;
    }

    public String getAcoountAddressValue() {
        return AcoountAddressValue;
    }

    public void setAcoountAddressValue(String acoountAddressValue) {
        AcoountAddressValue = acoountAddressValue;
    }

    public String getReasonText() {
        return ReasonText;
    }

    public void setReasonText(String reasonText) {
        ReasonText = reasonText;
    }

    public String getReasonValue() {
        return ReasonValue;
    }

    public void setReasonValue(String reasonValue) {
        ReasonValue = reasonValue;
    }

    public String getAuditTypeName() {
        return AuditTypeName;
    }

    public void setAuditTypeName(String auditTypeName) {
        AuditTypeName = auditTypeName;
    }

    public int getImmigrEmigraState() {
        return ImmigrEmigraState;
    }

    public void setImmigrEmigraState(int immigrEmigraState) {
        ImmigrEmigraState = immigrEmigraState;
    }

    public int getOtherStates() {
        return OtherStates;
    }

    public void setOtherStates(int otherStates) {
        OtherStates = otherStates;
    }

    public int getApplyYear() {
        return ApplyYear;
    }

    public void setApplyYear(int applyYear) {
        ApplyYear = applyYear;
    }

    public int getShiftPolicyState() {
        return ShiftPolicyState;
    }

    public void setShiftPolicyState(int shiftPolicyState) {
        ShiftPolicyState = shiftPolicyState;
    }

    public int getNoIntegrity() {
        return NoIntegrity;
    }

    public void setNoIntegrity(int noIntegrity) {
        NoIntegrity = noIntegrity;
    }

    public int getIsUpdateLog() {
        return IsUpdateLog;
    }

    public void setIsUpdateLog(int isUpdateLog) {
        IsUpdateLog = isUpdateLog;
    }

    public String getStudentName() {
        return StudentName;
    }

    public void setStudentName(String studentName) {
        StudentName = studentName;
    }

    public int getInfluenceTime() {
        return InfluenceTime;
    }

    public void setInfluenceTime(int influenceTime) {
        InfluenceTime = influenceTime;
    }

    /**
     * Writes the fields in the fixed order that the Parcel constructor reads them; flags is not
     * consulted.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(RecordID);
        dest.writeString(UserNameText);
        dest.writeString(UserNameValue);
        dest.writeString(ProcessTimeText);
        dest.writeString(ProcessTimeName);
        dest.writeString(AcoountAddressText);
        dest.writeString(AcoountAddressValue);
        dest.writeString(ReasonText);
        dest.writeString(ReasonValue);
        dest.writeString(AuditTypeName);
        dest.writeInt(ImmigrEmigraState);
        dest.writeInt(OtherStates);
        dest.writeInt(ApplyYear);
        dest.writeInt(ShiftPolicyState);
        dest.writeInt(NoIntegrity);
        dest.writeInt(IsUpdateLog);
        // StudentName goes out after IsUpdateLog, mirroring the read at the same position in the
        // constructor.
        dest.writeString(StudentName);
        dest.writeInt(InfluenceTime);
    }

    /**
     * Returns 0 because the record holds only strings and ints, so no file descriptors need to be
     * flagged.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android unmarshalling looks up this public static field named CREATOR; createFromParcel
     * delegates to the protected Parcel constructor, and newArray allocates an array of the
     * requested size with every slot null.
     */
    public static final Creator<ProgressPersonnelModel> CREATOR = new Creator<ProgressPersonnelModel>() {
        @Override
        public ProgressPersonnelModel createFromParcel(Parcel in) {
            return new ProgressPersonnelModel(in);
        }

        @Override
        public ProgressPersonnelModel[] newArray(int size) {
            return new ProgressPersonnelModel[size];
        }
    };

    /**
     * Returns true for the same reference and false for null or any non-ProgressPersonnelModel,
     * since instanceof is false for both. It then compares the seven ints so a differing int
     * rejects before any string work, and then each string null-safely. Because instanceof is
     * used, a subclass instance can equal a base instance.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof ProgressPersonnelModel)) return false;

        ProgressPersonnelModel progressPersonnelModel = (ProgressPersonnelModel) obj;

        if (getImmigrEmigraState() != progressPersonnelModel.getImmigrEmigraState()) return false;
        if (getOtherStates() != progressPersonnelModel.getOtherStates()) return false;
        if (getApplyYear() != progressPersonnelModel.getApplyYear()) return false;
        if (getShiftPolicyState() != progressPersonnelModel.getShiftPolicyState()) return false;
        if (getNoIntegrity() != progressPersonnelModel.getNoIntegrity()) return false;
        if (getIsUpdateLog() != progressPersonnelModel.getIsUpdateLog()) return false;
        if (getInfluenceTime() != progressPersonnelModel.getInfluenceTime()) return false;
        // Null-safe pattern repeated for each string: if this side is non-null use String.equals,
        // otherwise require the other side to be null too.
        if (getRecordID() != null ? !getRecordID().equals(progressPersonnelModel.getRecordID()) : progressPersonnelModel.getRecordID() != null)
            return false;
        if (getUserNameText() != null ? !getUserNameText().equals(progressPersonnelModel.getUserNameText()) : progressPersonnelModel.getUserNameText() != null)
            return false;
        if (getUserNameValue() != null ? !getUserNameValue().equals(progressPersonnelModel.getUserNameValue()) : progressPersonnelModel.getUserNameValue() != null)
            return false;
        if (getProcessTimeText() != null ? !getProcessTimeText().equals(progressPersonnelModel.getProcessTimeText()) : progressPersonnelModel.getProcessTimeText() != null)
            return false;
        if (getProcessTimeName() != null ? !getProcessTimeName().equals(progressPersonnelModel.getProcessTimeName()) : progressPersonnelModel.getProcessTimeName() != null)
            return false;
        if (getAcoountAddressText() != null ? !getAcoountAddressText().equals(progressPersonnelModel.getAcoountAddressText()) : progressPersonnelModel.getAcoountAddressText() != null)
            return false;
        if (getAcoountAddressValue() != null ? !getAcoountAddressValue().equals(progressPersonnelModel.getAcoountAddressValue()) : progressPersonnelModel.getAcoountAddressValue() != null)
            return false;
        if (getReasonText() != null ? !getReasonText().equals(progressPersonnelModel.getReasonText()) : progressPersonnelModel.getReasonText() != null)
            return false;
        if (getReasonValue() != null ? !getReasonValue().equals(progressPersonnelModel.getReasonValue()) : progressPersonnelModel.getReasonValue() != null)
            return false;
        if (getAuditTypeName() != null ? !getAuditTypeName().equals(progressPersonnelModel.getAuditTypeName()) : progressPersonnelModel.getAuditTypeName() != null)
            return false;
        // StudentName is the last check and its result is returned directly, so true means every
        // earlier comparison also passed.
        return getStudentName() != null ? getStudentName().equals(progressPersonnelModel.getStudentName()) : progressPersonnelModel.getStudentName() == null;
    }

    /**
     * Folds all eighteen fields with the multiply-by-31 scheme, nulls adding 0, over the same
     * field set as equals so equal records hash alike; int overflow wraps silently. Example: every
     * field null or 0 except ApplyYear = 1 keeps result 0 through the ten strings and first two
     * ints, gives 1 at ApplyYear, then five more multiplications by 31 with zeros added give 31^5
     * = 28629151.
     */
    @Override
    public int hashCode() {
        int result = getRecordID() != null ? getRecordID().hashCode() : 0;
        result = 31 * result + (getUserNameText() != null ? getUserNameText().hashCode() : 0);
        result = 31 * result + (getUserNameValue() != null ? getUserNameValue().hashCode() : 0);
        result = 31 * result + (getProcessTimeText() != null ? getProcessTimeText().hashCode() : 0);
        result = 31 * result + (getProcessTimeName() != null ? getProcessTimeName().hashCode() : 0);
        result = 31 * result + (getAcoountAddressText() != null ? getAcoountAddressText().hashCode() : 0);
        result = 31 * result + (getAcoountAddressValue() != null ? getAcoountAddressValue().hashCode() : 0);
        result = 31 * result + (getReasonText() != null ? getReasonText().hashCode() : 0);
        result = 31 * result + (getReasonValue() != null ? getReasonValue().hashCode() : 0);
        result = 31 * result + (getAuditTypeName() != null ? getAuditTypeName().hashCode() : 0);
        result = 31 * result + getImmigrEmigraState();
        result = 31 * result + getOtherStates();
        result = 31 * result + getApplyYear();
        result = 31 * result + getShiftPolicyState();
        result = 31 * result + getNoIntegrity();
        result = 31 * result + getIsUpdateLog();
        // StudentName is mixed in second to last, at its declaration position, so the hash follows
        // declaration order rather than the ints-then-strings order of equals; the order affects
        // the value but not consistency with equals.
        result = 31 * result + (getStudentName() != null ? getStudentName().hashCode() : 0);
        result = 31 * result + getInfluenceTime();
        return result;
    }

    /**
     * Concatenates every field; a null string prints as null inside quotes, e.g. RecordID='null',
     * so it looks the same as the literal text null.
     */
    @Override
    public String toString() {
        return "ProgressPersonnelModel{" +
                "RecordID='" + RecordID + '\'' +
                ", UserNameText='" + UserNameText + '\'' +
                ", UserNameValue='" + UserNameValue + '\'' +
                ", ProcessTimeText='" + ProcessTimeText + '\'' +
                ", ProcessTimeName='" + ProcessTimeName + '\'' +
                ", AcoountAddressText='" + AcoountAddressText + '\'' +
                ", AcoountAddressValue='" + AcoountAddressValue + '\'' +
                ", ReasonText='" + ReasonText + '\'' +
                ", ReasonValue='" + ReasonValue + '\'' +
                ", AuditTypeName='" + AuditTypeName + '\'' +
                ", ImmigrEmigraState=" + ImmigrEmigraState +
                ", OtherStates=" + OtherStates +
                ", ApplyYear=" + ApplyYear +
                ", ShiftPolicyState=" + ShiftPolicyState +
                ", NoIntegrity=" + NoIntegrity +
                ", IsUpdateLog=" + IsUpdateLog +
                ", StudentName='" + StudentName + '\'' +
                ", InfluenceTime=" + InfluenceTime +
                '}';
    }
}
