/*
 * Holds one audit-list entry as thirteen String and fifteen int fields. An entry is built either
 * with the no-argument constructor and setters, or from a Parcel through CREATOR. writeToParcel
 * and the Parcel constructor move every field in one fixed sequence, so an entry survives being
 * passed between Android components inside CompletePersonnelDataModel's typed list. equals,
 * hashCode and toString each cover all twenty-eight fields, so two entries are equal only when
 * every value matches. The class validates nothing: any int or String, including null, is stored
 * and returned unchanged.
 */
package com.obbevex.awards_system_audit.datamodel.complete;

import android.os.Parcel;
import android.os.Parcelable;

public class CompletePersonnelModel implements Parcelable {

    /**
     * String fields start as null and int fields as 0 until a setter or the Parcel constructor
     * fills them. Null is a valid value for every String field and is kept through parceling,
     * equals and hashCode.
     */
    private String UserGuid;
    private String UserName;
    /**
     * Int fields are plain primitives, so an unset value cannot be told apart from an explicit 0,
     * either after parceling or in equals.
     */
    private int ApplyYear;
    private String AuditType;
    private int ImmigrEmigraState;
    private int RecordID;
    private int ExamineType;
    private String AddTime;
    private int ProcessStatus;
    private int SpecialAuditType;
    private int UserSex;
    private String MsgContent;
    private String MsgName;
    private String AcoountAddress;
    private String AuditTypeName;
    private int IsAudit;
    private int IsRetrial;
    private String PublicityName;
    private String PublicityContent;
    private String AreaCodeCun;
    private int ShiftPolicyState;
    private int NoIntegrity;
    private int IsUpdExaTable;
    private int IsUpdateLog;
    private String StudentName;
    private String NoPassReasonStr;
    private int InfluenceTime;
    private int IsMonthAudit;

    /**
     * Leaves every field at its default so callers can fill the entry through setters; the only
     * other constructor is protected.
     */
    public CompletePersonnelModel() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. A Parcel carries no field
     * names, so swapping two reads, for example ApplyYear and AuditType, would read an int slot as
     * a string and shift every later field. Adding a field means adding its read and its write at
     * the same position in both methods.
     */
    protected CompletePersonnelModel(Parcel in) {
        UserGuid = in.readString();
        UserName = in.readString();
        ApplyYear = in.readInt();
        AuditType = in.readString();
        ImmigrEmigraState = in.readInt();
        RecordID = in.readInt();
        ExamineType = in.readInt();
        AddTime = in.readString();
        ProcessStatus = in.readInt();
        SpecialAuditType = in.readInt();
        UserSex = in.readInt();
        MsgContent = in.readString();
        MsgName = in.readString();
        AcoountAddress = in.readString();
        AuditTypeName = in.readString();
        IsAudit = in.readInt();
        IsRetrial = in.readInt();
        PublicityName = in.readString();
        PublicityContent = in.readString();
        AreaCodeCun = in.readString();
        ShiftPolicyState = in.readInt();
        NoIntegrity = in.readInt();
        IsUpdExaTable = in.readInt();
        IsUpdateLog = in.readInt();
        StudentName = in.readString();
        NoPassReasonStr = in.readString();
        InfluenceTime = in.readInt();
        // Reading stops after IsMonthAudit, the last field written. A Parcel holding a different
        // field sequence would leave this entry misaligned with whatever follows it in the Parcel,
        // such as the next list element.
        IsMonthAudit = in.readInt();
    }

    /**
     * CompletePersonnelDataModel's createTypedArrayList uses this to rebuild each list element.
     * newArray only allocates an array of nulls of the requested size.
     */
    public static final Creator<CompletePersonnelModel> CREATOR = new Creator<CompletePersonnelModel>() {
        @Override
        public CompletePersonnelModel createFromParcel(Parcel in) {
            return new CompletePersonnelModel(in);
        }

        @Override
        public CompletePersonnelModel[] newArray(int size) {
            return new CompletePersonnelModel[size];
        }
    };

    /**
     * Accessors return and store values exactly as given, with no copying, trimming or range
     * checks; for example, setApplyYear(-1) is kept as -1.
     */
    public String getUserGuid() {
        return UserGuid;
    }

    /**
     * Each setter replaces only its own field, and the class keeps no relation between fields.
     */
    public void setUserGuid(String UserGuid) {
        this.UserGuid = UserGuid;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String UserName) {
        this.UserName = UserName;
    }

    public int getApplyYear() {
        return ApplyYear;
    }

    public void setApplyYear(int ApplyYear) {
        this.ApplyYear = ApplyYear;
    }

    public String getAuditType() {
        return AuditType;
    }

    public void setAuditType(String AuditType) {
        this.AuditType = AuditType;
    }

    public int getImmigrEmigraState() {
        return ImmigrEmigraState;
    }

    public void setImmigrEmigraState(int ImmigrEmigraState) {
        this.ImmigrEmigraState = ImmigrEmigraState;
    }

    public int getRecordID() {
        return RecordID;
    }

    public void setRecordID(int RecordID) {
        this.RecordID = RecordID;
    }

    public int getExamineType() {
        return ExamineType;
    }

    public void setExamineType(int ExamineType) {
        this.ExamineType = ExamineType;
    }

    public String getAddTime() {
        return AddTime;
    }

    public void setAddTime(String AddTime) {
        this.AddTime = AddTime;
    }

    public int getProcessStatus() {
        return ProcessStatus;
    }

    public void setProcessStatus(int ProcessStatus) {
        this.ProcessStatus = ProcessStatus;
    }

    public int getSpecialAuditType() {
        return SpecialAuditType;
    }

    public void setSpecialAuditType(int SpecialAuditType) {
        this.SpecialAuditType = SpecialAuditType;
    }

    public int getUserSex() {
        return UserSex;
    }

    public void setUserSex(int UserSex) {
        this.UserSex = UserSex;
    }

    public String getMsgContent() {
        return MsgContent;
    }

    public void setMsgContent(String MsgContent) {
        this.MsgContent = MsgContent;
    }

    public String getMsgName() {
        return MsgName;
    }

    public void setMsgName(String MsgName) {
        this.MsgName = MsgName;
    }

    public String getAcoountAddress() {
        return AcoountAddress;
    }

    public void setAcoountAddress(String AcoountAddress) {
        this.AcoountAddress = AcoountAddress;
    }

    public String getAuditTypeName() {
        return AuditTypeName;
    }

    public void setAuditTypeName(String AuditTypeName) {
        this.AuditTypeName = AuditTypeName;
    }

    public int getIsAudit() {
        return IsAudit;
    }

    public void setIsAudit(int IsAudit) {
        this.IsAudit = IsAudit;
    }

    public int getIsRetrial() {
        return IsRetrial;
    }

    public void setIsRetrial(int IsRetrial) {
        this.IsRetrial = IsRetrial;
    }

    public String getPublicityName() {
        return PublicityName;
    }

    public void setPublicityName(String PublicityName) {
        this.PublicityName = PublicityName;
    }

    public String getPublicityContent() {
        return PublicityContent;
    }

    public void setPublicityContent(String PublicityContent) {
        this.PublicityContent = PublicityContent;
    }

    public String getAreaCodeCun() {
        return AreaCodeCun;
    }

    public void setAreaCodeCun(String AreaCodeCun) {
        this.AreaCodeCun = AreaCodeCun;
    }

    public int getShiftPolicyState() {
        return ShiftPolicyState;
    }

    public void setShiftPolicyState(int ShiftPolicyState) {
        this.ShiftPolicyState = ShiftPolicyState;
    }

    public int getNoIntegrity() {
        return NoIntegrity;
    }

    public void setNoIntegrity(int NoIntegrity) {
        this.NoIntegrity = NoIntegrity;
    }

    public int getIsUpdExaTable() {
        return IsUpdExaTable;
    }

    public void setIsUpdExaTable(int IsUpdExaTable) {
        this.IsUpdExaTable = IsUpdExaTable;
    }

    public int getIsUpdateLog() {
        return IsUpdateLog;
    }

    public void setIsUpdateLog(int IsUpdateLog) {
        this.IsUpdateLog = IsUpdateLog;
    }

    public String getStudentName() {
        return StudentName;
    }

    public void setStudentName(String StudentName) {
        this.StudentName = StudentName;
    }

    public String getNoPassReasonStr() {
        return NoPassReasonStr;
    }

    public void setNoPassReasonStr(String NoPassReasonStr) {
        this.NoPassReasonStr = NoPassReasonStr;
    }

    public int getInfluenceTime() {
        return InfluenceTime;
    }

    public void setInfluenceTime(int InfluenceTime) {
        this.InfluenceTime = InfluenceTime;
    }

    public int getIsMonthAudit() {
        return IsMonthAudit;
    }

    public void setIsMonthAudit(int IsMonthAudit) {
        this.IsMonthAudit = IsMonthAudit;
    }


    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes each String with writeString and each int with writeInt, in declaration order.
     * writeString accepts null, and the matching readString turns it back into null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(UserGuid);
        dest.writeString(UserName);
        dest.writeInt(ApplyYear);
        dest.writeString(AuditType);
        dest.writeInt(ImmigrEmigraState);
        dest.writeInt(RecordID);
        dest.writeInt(ExamineType);
        dest.writeString(AddTime);
        dest.writeInt(ProcessStatus);
        dest.writeInt(SpecialAuditType);
        dest.writeInt(UserSex);
        dest.writeString(MsgContent);
        dest.writeString(MsgName);
        dest.writeString(AcoountAddress);
        dest.writeString(AuditTypeName);
        dest.writeInt(IsAudit);
        dest.writeInt(IsRetrial);
        dest.writeString(PublicityName);
        dest.writeString(PublicityContent);
        dest.writeString(AreaCodeCun);
        dest.writeInt(ShiftPolicyState);
        dest.writeInt(NoIntegrity);
        dest.writeInt(IsUpdExaTable);
        dest.writeInt(IsUpdateLog);
        dest.writeString(StudentName);
        dest.writeString(NoPassReasonStr);
        dest.writeInt(InfluenceTime);
        // IsMonthAudit is written last, matching the final read in the Parcel constructor.
        // Anything written after this point belongs to the next object in the Parcel.
        dest.writeInt(IsMonthAudit);
    }

    /**
     * Compares the fifteen int fields first and then the thirteen String fields, returning false
     * at the first mismatch. The instanceof check rejects null and lets instances of subclasses
     * compare equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (!(o instanceof CompletePersonnelModel)) {
            return false;
        }

        CompletePersonnelModel that = (CompletePersonnelModel) o;

        // Int fields are compared with != directly, since primitives have no null case.
        if (getApplyYear() != that.getApplyYear()) {
            return false;
        }
        if (getImmigrEmigraState() != that.getImmigrEmigraState()) {
            return false;
        }
        if (getRecordID() != that.getRecordID()) {
            return false;
        }
        if (getExamineType() != that.getExamineType()) {
            return false;
        }
        if (getProcessStatus() != that.getProcessStatus()) {
            return false;
        }
        if (getSpecialAuditType() != that.getSpecialAuditType()) {
            return false;
        }
        if (getUserSex() != that.getUserSex()) {
            return false;
        }
        if (getIsAudit() != that.getIsAudit()) {
            return false;
        }
        if (getIsRetrial() != that.getIsRetrial()) {
            return false;
        }
        if (getShiftPolicyState() != that.getShiftPolicyState()) {
            return false;
        }
        if (getNoIntegrity() != that.getNoIntegrity()) {
            return false;
        }
        if (getIsUpdExaTable() != that.getIsUpdExaTable()) {
            return false;
        }
        if (getIsUpdateLog() != that.getIsUpdateLog()) {
            return false;
        }
        if (getInfluenceTime() != that.getInfluenceTime()) {
            return false;
        }
        if (getIsMonthAudit() != that.getIsMonthAudit()) {
            return false;
        }
        // Each String check treats two nulls as equal and a null against a non-null value as
        // different, so a null UserGuid and "abc" differ whichever side holds the null.
        if (getUserGuid() != null ? !getUserGuid().equals(that.getUserGuid()) : that.getUserGuid() != null) {
            return false;
        }
        if (getUserName() != null ? !getUserName().equals(that.getUserName()) : that.getUserName() != null) {
            return false;
        }
        if (getAuditType() != null ? !getAuditType().equals(that.getAuditType()) : that.getAuditType() != null) {
            return false;
        }
        if (getAddTime() != null ? !getAddTime().equals(that.getAddTime()) : that.getAddTime() != null) {
            return false;
        }
        if (getMsgContent() != null ? !getMsgContent().equals(that.getMsgContent()) : that.getMsgContent() != null) {
            return false;
        }
        if (getMsgName() != null ? !getMsgName().equals(that.getMsgName()) : that.getMsgName() != null) {
            return false;
        }
        if (getAcoountAddress() != null ? !getAcoountAddress().equals(that.getAcoountAddress()) : that.getAcoountAddress() != null) {
            return false;
        }
        if (getAuditTypeName() != null ? !getAuditTypeName().equals(that.getAuditTypeName()) : that.getAuditTypeName() != null) {
            return false;
        }
        if (getPublicityName() != null ? !getPublicityName().equals(that.getPublicityName()) : that.getPublicityName() != null) {
            return false;
        }
        if (getPublicityContent() != null ? !getPublicityContent().equals(that.getPublicityContent()) : that.getPublicityContent() != null) {
            return false;
        }
        if (getAreaCodeCun() != null ? !getAreaCodeCun().equals(that.getAreaCodeCun()) : that.getAreaCodeCun() != null) {
            return false;
        }
        if (getStudentName() != null ? !getStudentName().equals(that.getStudentName()) : that.getStudentName() != null) {
            return false;
        }
        // The last field's comparison is returned directly instead of through another if, so
        // reaching this line means the other twenty-seven fields already matched.
        return getNoPassReasonStr() != null ? getNoPassReasonStr().equals(that.getNoPassReasonStr()) : that.getNoPassReasonStr() == null;

    }

    /**
     * Folds all twenty-eight fields in declaration order as result = 31*result + value, using 0
     * for a null String and the raw number for an int; overflow wraps in int arithmetic. Example:
     * an entry with every field null or 0 hashes to 0. One with only IsMonthAudit = 3 hashes to 3,
     * while one with only InfluenceTime = 2 gives 31*2 = 62, because one more step follows it.
     * Every field that equals compares is used here, so equal entries get equal hashes.
     */
    @Override
    public int hashCode() {
        // Starts from UserGuid's hash, so the seed is 0 when UserGuid is null rather than a fixed
        // nonzero constant.
        int result = getUserGuid() != null ? getUserGuid().hashCode() : 0;
        result = 31 * result + (getUserName() != null ? getUserName().hashCode() : 0);
        result = 31 * result + getApplyYear();
        result = 31 * result + (getAuditType() != null ? getAuditType().hashCode() : 0);
        result = 31 * result + getImmigrEmigraState();
        result = 31 * result + getRecordID();
        result = 31 * result + getExamineType();
        result = 31 * result + (getAddTime() != null ? getAddTime().hashCode() : 0);
        result = 31 * result + getProcessStatus();
        result = 31 * result + getSpecialAuditType();
        result = 31 * result + getUserSex();
        result = 31 * result + (getMsgContent() != null ? getMsgContent().hashCode() : 0);
        result = 31 * result + (getMsgName() != null ? getMsgName().hashCode() : 0);
        result = 31 * result + (getAcoountAddress() != null ? getAcoountAddress().hashCode() : 0);
        result = 31 * result + (getAuditTypeName() != null ? getAuditTypeName().hashCode() : 0);
        result = 31 * result + getIsAudit();
        result = 31 * result + getIsRetrial();
        result = 31 * result + (getPublicityName() != null ? getPublicityName().hashCode() : 0);
        result = 31 * result + (getPublicityContent() != null ? getPublicityContent().hashCode() : 0);
        result = 31 * result + (getAreaCodeCun() != null ? getAreaCodeCun().hashCode() : 0);
        result = 31 * result + getShiftPolicyState();
        result = 31 * result + getNoIntegrity();
        result = 31 * result + getIsUpdExaTable();
        result = 31 * result + getIsUpdateLog();
        result = 31 * result + (getStudentName() != null ? getStudentName().hashCode() : 0);
        result = 31 * result + (getNoPassReasonStr() != null ? getNoPassReasonStr().hashCode() : 0);
        result = 31 * result + getInfluenceTime();
        // IsMonthAudit is added with no further multiply, so a change of 1 in it changes the hash
        // by exactly 1.
        result = 31 * result + getIsMonthAudit();
        return result;
    }

    /**
     * Wraps Strings in single quotes and writes ints bare. A null String prints as 'null', the
     * same text the literal string "null" would produce.
     */
    @Override
    public String toString() {
        return "CompletePersonnelModel{" +
                "UserGuid='" + UserGuid + '\'' +
                ", UserName='" + UserName + '\'' +
                ", ApplyYear=" + ApplyYear +
                ", AuditType='" + AuditType + '\'' +
                ", ImmigrEmigraState=" + ImmigrEmigraState +
                ", RecordID=" + RecordID +
                ", ExamineType=" + ExamineType +
                ", AddTime='" + AddTime + '\'' +
                ", ProcessStatus=" + ProcessStatus +
                ", SpecialAuditType=" + SpecialAuditType +
                ", UserSex=" + UserSex +
                ", MsgContent='" + MsgContent + '\'' +
                ", MsgName='" + MsgName + '\'' +
                ", AcoountAddress='" + AcoountAddress + '\'' +
                ", AuditTypeName='" + AuditTypeName + '\'' +
                ", IsAudit=" + IsAudit +
                ", IsRetrial=" + IsRetrial +
                ", PublicityName='" + PublicityName + '\'' +
                ", PublicityContent='" + PublicityContent + '\'' +
                ", AreaCodeCun='" + AreaCodeCun + '\'' +
                ", ShiftPolicyState=" + ShiftPolicyState +
                ", NoIntegrity=" + NoIntegrity +
                ", IsUpdExaTable=" + IsUpdExaTable +
                ", IsUpdateLog=" + IsUpdateLog +
                ", StudentName='" + StudentName + '\'' +
                ", NoPassReasonStr='" + NoPassReasonStr + '\'' +
                ", InfluenceTime=" + InfluenceTime +
                ", IsMonthAudit=" + IsMonthAudit +
                '}';
    }
}
