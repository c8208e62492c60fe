/*
 * Holds one parameter entry as a mutable Parcelable bean made of ids, text values, integer codes
 * and two boolean flags. OtherInformationModel carries a list of these entries and parcels them
 * through this CREATOR and writeToParcel. The Parcel constructor and writeToParcel must stay in
 * lockstep over all 23 fields, and both booleans are stored as single bytes. equals and hashCode
 * cover the same 23 fields, including isCompleteDataHint. Two entries that differ only in that
 * flag are therefore unequal, which also makes their containing OtherInformationModel objects
 * unequal.
 */
package com.obbevex.awards_system_audit.datamodel.accept_registration_model.applicant_record_model.other;

import android.os.Parcel;
import android.os.Parcelable;

public class OtherParamModel implements Parcelable {

    private int Id;
    private String UserGuid;
    private int RecordId;
    private int PrarmId;
    private String Name;
    private String DropValue;
    private int Type;
    private String Value;
    private int SortId;
    private int IsReq;
    private String RecordName;
    private String RecordType;
    private String TriggerSelect;
    private int ApplicationRecordId;
    private int AnnualreviewRecordId;
    private int ApplicationRecordIdNew;
    private int AnnualreviewRecordIdNew;
    /**
     * Carried through the parcel as one byte, either 1 or 0.
     */
    private boolean IsRecord;
    private String AddTime;
    private int TextType;
    private int TextLength;
    private String Explain;
    /**
     * The false default only matters for objects built with the no-arg constructor. The Parcel
     * constructor overwrites it with the byte that was sent.
     */
    private boolean isCompleteDataHint = false;//输出完整参数的提示

    /**
     * Leaves every int at 0, every string null and both booleans false. Two entries built this way
     * compare equal, and each hashes to 0 because every term in hashCode is 0.
     */
    public OtherParamModel() {
    }

    /**
     * Reads must follow writeToParcel exactly: ints with readInt, strings with readString and
     * booleans with readByte. Reading a field with the wrong method, or in the wrong place,
     * misaligns every field after it.
     */
    protected OtherParamModel(Parcel in) {
        Id = in.readInt();
        UserGuid = in.readString();
        RecordId = in.readInt();
        PrarmId = in.readInt();
        Name = in.readString();
        DropValue = in.readString();
        Type = in.readInt();
        Value = in.readString();
        SortId = in.readInt();
        IsReq = in.readInt();
        RecordName = in.readString();
        RecordType = in.readString();
        TriggerSelect = in.readString();
        ApplicationRecordId = in.readInt();
        AnnualreviewRecordId = in.readInt();
        ApplicationRecordIdNew = in.readInt();
        AnnualreviewRecordIdNew = in.readInt();
        // Any non-zero byte reads as true. writeToParcel only ever writes 1 or 0.
        IsRecord = in.readByte() != 0;
        AddTime = in.readString();
        TextType = in.readInt();
        TextLength = in.readInt();
        Explain = in.readString();
        // This is the last value in the parcel and must stay last, to match the final writeByte in
        // writeToParcel.
        isCompleteDataHint = in.readByte() != 0;
    }

    /**
     * OtherInformationModel's createTypedArrayList uses this creator once per list element.
     */
    public static final Creator<OtherParamModel> CREATOR = new Creator<OtherParamModel>() {
        @Override
        public OtherParamModel createFromParcel(Parcel in) {
            return new OtherParamModel(in);
        }

        @Override
        public OtherParamModel[] newArray(int size) {
            return new OtherParamModel[size];
        }
    };

    public int getId() {
        return Id;
    }

    public void setId(int Id) {
        this.Id = Id;
    }

    public String getUserGuid() {
        return UserGuid;
    }

    public void setUserGuid(String UserGuid) {
        this.UserGuid = UserGuid;
    }

    public int getRecordId() {
        return RecordId;
    }

    public void setRecordId(int RecordId) {
        this.RecordId = RecordId;
    }

    public int getPrarmId() {
        return PrarmId;
    }

    public void setPrarmId(int PrarmId) {
        this.PrarmId = PrarmId;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getDropValue() {
        return DropValue;
    }

    public void setDropValue(String DropValue) {
        this.DropValue = DropValue;
    }

    public int getType() {
        return Type;
    }

    public void setType(int Type) {
        this.Type = Type;
    }

    public String getValue() {
        return Value;
    }

    public void setValue(String Value) {
        this.Value = Value;
    }

    public int getSortId() {
        return SortId;
    }

    public void setSortId(int SortId) {
        this.SortId = SortId;
    }

    public int getIsReq() {
        return IsReq;
    }

    public void setIsReq(int IsReq) {
        this.IsReq = IsReq;
    }

    public String getRecordName() {
        return RecordName;
    }

    public void setRecordName(String RecordName) {
        this.RecordName = RecordName;
    }

    public String getRecordType() {
        return RecordType;
    }

    public void setRecordType(String RecordType) {
        this.RecordType = RecordType;
    }

    public String getTriggerSelect() {
        return TriggerSelect;
    }

    public void setTriggerSelect(String TriggerSelect) {
        this.TriggerSelect = TriggerSelect;
    }

    public int getApplicationRecordId() {
        return ApplicationRecordId;
    }

    public void setApplicationRecordId(int ApplicationRecordId) {
        this.ApplicationRecordId = ApplicationRecordId;
    }

    public int getAnnualreviewRecordId() {
        return AnnualreviewRecordId;
    }

    public void setAnnualreviewRecordId(int AnnualreviewRecordId) {
        this.AnnualreviewRecordId = AnnualreviewRecordId;
    }

    public int getApplicationRecordIdNew() {
        return ApplicationRecordIdNew;
    }

    public void setApplicationRecordIdNew(int ApplicationRecordIdNew) {
        this.ApplicationRecordIdNew = ApplicationRecordIdNew;
    }

    public int getAnnualreviewRecordIdNew() {
        return AnnualreviewRecordIdNew;
    }

    public void setAnnualreviewRecordIdNew(int AnnualreviewRecordIdNew) {
        this.AnnualreviewRecordIdNew = AnnualreviewRecordIdNew;
    }

    public boolean isIsRecord() {
        return IsRecord;
    }

    public void setIsRecord(boolean IsRecord) {
        this.IsRecord = IsRecord;
    }

    public String getAddTime() {
        return AddTime;
    }

    public void setAddTime(String AddTime) {
        this.AddTime = AddTime;
    }

    public int getTextType() {
        return TextType;
    }

    public void setTextType(int TextType) {
        this.TextType = TextType;
    }

    public int getTextLength() {
        return TextLength;
    }

    public void setTextLength(int TextLength) {
        this.TextLength = TextLength;
    }

    public String getExplain() {
        return Explain;
    }

    public void setExplain(String Explain) {
        this.Explain = Explain;
    }

    public boolean isCompleteDataHint() {
        return isCompleteDataHint;
    }

    /**
     * Because this flag is part of equals and hashCode, changing it on an entry that is already
     * stored in a hash-based collection changes its hash.
     */
    public void setCompleteDataHint(boolean completeDataHint) {
        isCompleteDataHint = completeDataHint;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here, 23 values ending with the hint byte, is what the Parcel
        // constructor reads back. Any new field must be added at the same position in both
        // methods.
        dest.writeInt(Id);
        dest.writeString(UserGuid);
        dest.writeInt(RecordId);
        dest.writeInt(PrarmId);
        dest.writeString(Name);
        dest.writeString(DropValue);
        dest.writeInt(Type);
        dest.writeString(Value);
        dest.writeInt(SortId);
        dest.writeInt(IsReq);
        dest.writeString(RecordName);
        dest.writeString(RecordType);
        dest.writeString(TriggerSelect);
        dest.writeInt(ApplicationRecordId);
        dest.writeInt(AnnualreviewRecordId);
        dest.writeInt(ApplicationRecordIdNew);
        dest.writeInt(AnnualreviewRecordIdNew);
        // Booleans are written as a byte because the reader turns it back with readByte() != 0.
        dest.writeByte((byte) (IsRecord ? 1 : 0));
        dest.writeString(AddTime);
        dest.writeInt(TextType);
        dest.writeInt(TextLength);
        dest.writeString(Explain);
        dest.writeByte((byte) (isCompleteDataHint ? 1 : 0));
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // A null argument fails this test and returns false. Subclass instances pass it and are
        // compared field by field.
        if (!(o instanceof OtherParamModel)) return false;

        OtherParamModel that = (OtherParamModel) o;

        // The fourteen primitive and boolean fields are checked first because they are cheap. The
        // nine strings follow with null-safe tests in which two nulls are equal.
        if (getId() != that.getId()) return false;
        if (getRecordId() != that.getRecordId()) return false;
        if (getPrarmId() != that.getPrarmId()) return false;
        if (getType() != that.getType()) return false;
        if (getSortId() != that.getSortId()) return false;
        if (getIsReq() != that.getIsReq()) return false;
        if (getApplicationRecordId() != that.getApplicationRecordId()) return false;
        if (getAnnualreviewRecordId() != that.getAnnualreviewRecordId()) return false;
        if (getApplicationRecordIdNew() != that.getApplicationRecordIdNew()) return false;
        if (getAnnualreviewRecordIdNew() != that.getAnnualreviewRecordIdNew()) return false;
        // Reads the field directly on both objects, which gives the same value that isIsRecord
        // would return.
        if (IsRecord != that.IsRecord) return false;
        if (getTextType() != that.getTextType()) return false;
        if (getTextLength() != that.getTextLength()) return false;
        if (isCompleteDataHint() != that.isCompleteDataHint()) return false;
        if (getUserGuid() != null ? !getUserGuid().equals(that.getUserGuid()) : that.getUserGuid() != null)
            return false;
        if (getName() != null ? !getName().equals(that.getName()) : that.getName() != null)
            return false;
        if (getDropValue() != null ? !getDropValue().equals(that.getDropValue()) : that.getDropValue() != null)
            return false;
        if (getValue() != null ? !getValue().equals(that.getValue()) : that.getValue() != null)
            return false;
        if (getRecordName() != null ? !getRecordName().equals(that.getRecordName()) : that.getRecordName() != null)
            return false;
        if (getRecordType() != null ? !getRecordType().equals(that.getRecordType()) : that.getRecordType() != null)
            return false;
        if (getTriggerSelect() != null ? !getTriggerSelect().equals(that.getTriggerSelect()) : that.getTriggerSelect() != null)
            return false;
        if (getAddTime() != null ? !getAddTime().equals(that.getAddTime()) : that.getAddTime() != null)
            return false;
        // Explain is the last field checked, so reaching this line means the other 22 fields
        // already match.
        return getExplain() != null ? getExplain().equals(that.getExplain()) : that.getExplain() == null;
    }

    @Override
    public int hashCode() {
        // The value starts from Id, and each later step multiplies by 31 and adds the next field's
        // term, wrapping on int overflow. With every field zero, null or false except
        // isCompleteDataHint set to true, only the final step adds anything, so the result is 1.
        int result = getId();
        result = 31 * result + (getUserGuid() != null ? getUserGuid().hashCode() : 0);
        result = 31 * result + getRecordId();
        result = 31 * result + getPrarmId();
        result = 31 * result + (getName() != null ? getName().hashCode() : 0);
        result = 31 * result + (getDropValue() != null ? getDropValue().hashCode() : 0);
        result = 31 * result + getType();
        result = 31 * result + (getValue() != null ? getValue().hashCode() : 0);
        result = 31 * result + getSortId();
        result = 31 * result + getIsReq();
        result = 31 * result + (getRecordName() != null ? getRecordName().hashCode() : 0);
        result = 31 * result + (getRecordType() != null ? getRecordType().hashCode() : 0);
        result = 31 * result + (getTriggerSelect() != null ? getTriggerSelect().hashCode() : 0);
        result = 31 * result + getApplicationRecordId();
        result = 31 * result + getAnnualreviewRecordId();
        result = 31 * result + getApplicationRecordIdNew();
        result = 31 * result + getAnnualreviewRecordIdNew();
        // Booleans add 1 or 0 here, rather than the values Boolean.hashCode would give.
        result = 31 * result + (IsRecord ? 1 : 0);
        result = 31 * result + (getAddTime() != null ? getAddTime().hashCode() : 0);
        result = 31 * result + getTextType();
        result = 31 * result + getTextLength();
        result = 31 * result + (getExplain() != null ? getExplain().hashCode() : 0);
        // The hint flag joins the hash so that hashCode stays consistent with equals, which also
        // compares it.
        result = 31 * result + (isCompleteDataHint() ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        // Strings are wrapped in single quotes, numbers and booleans are printed bare, and null
        // fields print as null.
        return "OtherParamModel{" +
                "Id=" + Id +
                ", UserGuid='" + UserGuid + '\'' +
                ", RecordId=" + RecordId +
                ", PrarmId=" + PrarmId +
                ", Name='" + Name + '\'' +
                ", DropValue='" + DropValue + '\'' +
                ", Type=" + Type +
                ", Value='" + Value + '\'' +
                ", SortId=" + SortId +
                ", IsReq=" + IsReq +
                ", RecordName='" + RecordName + '\'' +
                ", RecordType='" + RecordType + '\'' +
                ", TriggerSelect='" + TriggerSelect + '\'' +
                ", ApplicationRecordId=" + ApplicationRecordId +
                ", AnnualreviewRecordId=" + AnnualreviewRecordId +
                ", ApplicationRecordIdNew=" + ApplicationRecordIdNew +
                ", AnnualreviewRecordIdNew=" + AnnualreviewRecordIdNew +
                ", IsRecord=" + IsRecord +
                ", AddTime='" + AddTime + '\'' +
                ", TextType=" + TextType +
                ", TextLength=" + TextLength +
                ", Explain='" + Explain + '\'' +
                ", isCompleteDataHint=" + isCompleteDataHint +
                '}';
    }
}
