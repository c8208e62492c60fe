/*
 * Holds one entry of an applicant record's other-information section as sixteen nullable strings
 * and carries it between Android components through a Parcel. The Parcel constructor, reached
 * through CREATOR, reads the fields back in exactly the order writeToParcel writes them, so the
 * two lists must always change together. Equality, hashing and toString cover all sixteen fields.
 * Two instances therefore match in sets and maps only when every field matches, with null counting
 * as equal to null.
 */
package com.obbevex.awards_system_audit.datamodel.accept_registration_model.applicant_record_model.other;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 其他信息model
 */

public class SubmitOtherModel implements Parcelable {
    /**
     * Every field is a String, including SortId and IsReq, and each stays null until a setter or
     * the Parcel constructor assigns it.
     */
    private String UserGuid;
    private String Name;
    private String Id;
    private String PrarmId;
    private String DropValue;
    private String RecordName;
    private String RecordType;
    private String TriggerSelect;
    private String ApplicationRecordId;
    private String AnnualreviewRecordId;
    private String ApplicationRecordIdNew;
    private String AnnualreviewRecordIdNew;
    private String Type;
    private String SortId;
    private String IsReq;
    private String Value;

    /**
     * Creates an empty instance whose fields are filled later through the setters, for example
     * before the object is written into a Parcel.
     */
    public SubmitOtherModel() {
    }

    /**
     * Reads the sixteen strings in the same order writeToParcel writes them. A Parcel carries no
     * field names, so swapping two reads here without swapping the matching writes would silently
     * put each value into the wrong field. A null written by writeString comes back as null.
     */
    protected SubmitOtherModel(Parcel in) {
        UserGuid = in.readString();
        Name = in.readString();
        Id = in.readString();
        PrarmId = in.readString();
        DropValue = in.readString();
        RecordName = in.readString();
        RecordType = in.readString();
        TriggerSelect = in.readString();
        ApplicationRecordId = in.readString();
        AnnualreviewRecordId = in.readString();
        ApplicationRecordIdNew = in.readString();
        AnnualreviewRecordIdNew = in.readString();
        Type = in.readString();
        SortId = in.readString();
        IsReq = in.readString();
        Value = in.readString();
    }

    /**
     * Android finds this field by name when unparcelling, so it must stay public, static and named
     * CREATOR.
     */
    public static final Creator<SubmitOtherModel> CREATOR = new Creator<SubmitOtherModel>() {
        @Override
        public SubmitOtherModel createFromParcel(Parcel in) {
            return new SubmitOtherModel(in);
        }

        @Override
        public SubmitOtherModel[] newArray(int size) {
            // Returns an array of the requested size whose slots are all null; the framework fills
            // it when unparcelling typed arrays.
            return new SubmitOtherModel[size];
        }
    };

    public String getUserGuid() {
        return UserGuid;
    }

    /**
     * The setters store the reference as given without checks, so null and the empty string are
     * both accepted and stay distinct under equals.
     */
    public void setUserGuid(String userGuid) {
        UserGuid = userGuid;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getPrarmId() {
        return PrarmId;
    }

    public void setPrarmId(String prarmId) {
        PrarmId = prarmId;
    }

    public String getDropValue() {
        return DropValue;
    }

    public void setDropValue(String dropValue) {
        DropValue = dropValue;
    }

    public String getRecordName() {
        return RecordName;
    }

    public void setRecordName(String recordName) {
        RecordName = recordName;
    }

    public String getRecordType() {
        return RecordType;
    }

    public void setRecordType(String recordType) {
        RecordType = recordType;
    }

    public String getTriggerSelect() {
        return TriggerSelect;
    }

    public void setTriggerSelect(String triggerSelect) {
        TriggerSelect = triggerSelect;
    }

    public String getApplicationRecordId() {
        return ApplicationRecordId;
    }

    public void setApplicationRecordId(String applicationRecordId) {
        ApplicationRecordId = applicationRecordId;
    }

    public String getAnnualreviewRecordId() {
        return AnnualreviewRecordId;
    }

    public void setAnnualreviewRecordId(String annualreviewRecordId) {
        AnnualreviewRecordId = annualreviewRecordId;
    }

    public String getApplicationRecordIdNew() {
        return ApplicationRecordIdNew;
    }

    public void setApplicationRecordIdNew(String applicationRecordIdNew) {
        ApplicationRecordIdNew = applicationRecordIdNew;
    }

    public String getAnnualreviewRecordIdNew() {
        return AnnualreviewRecordIdNew;
    }

    public void setAnnualreviewRecordIdNew(String annualreviewRecordIdNew) {
        AnnualreviewRecordIdNew = annualreviewRecordIdNew;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public String getSortId() {
        return SortId;
    }

    public void setSortId(String sortId) {
        SortId = sortId;
    }

    public String getIsReq() {
        return IsReq;
    }

    public void setIsReq(String isReq) {
        IsReq = isReq;
    }

    public String getValue() {
        return Value;
    }

    public void setValue(String value) {
        Value = value;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the wire format and must match the read order in the Parcel
        // constructor, field for field. The flags argument has no effect here because every field
        // is a plain string.
        dest.writeString(UserGuid);
        dest.writeString(Name);
        dest.writeString(Id);
        dest.writeString(PrarmId);
        dest.writeString(DropValue);
        dest.writeString(RecordName);
        dest.writeString(RecordType);
        dest.writeString(TriggerSelect);
        dest.writeString(ApplicationRecordId);
        dest.writeString(AnnualreviewRecordId);
        dest.writeString(ApplicationRecordIdNew);
        dest.writeString(AnnualreviewRecordIdNew);
        dest.writeString(Type);
        dest.writeString(SortId);
        dest.writeString(IsReq);
        dest.writeString(Value);
    }

    @Override
    public boolean equals(Object o) {
        // A same-reference check returns early; the instanceof test that follows also yields false
        // for a null argument.
        if (this == o) return true;
        if (!(o instanceof SubmitOtherModel)) return false;

        SubmitOtherModel that = (SubmitOtherModel) o;

        // Each check treats two nulls as equal and a null against a non-null as different, and the
        // method returns false at the first field that differs.
        if (getUserGuid() != null ? !getUserGuid().equals(that.getUserGuid()) : that.getUserGuid() != null)
            return false;
        if (getName() != null ? !getName().equals(that.getName()) : that.getName() != null)
            return false;
        if (getId() != null ? !getId().equals(that.getId()) : that.getId() != null) return false;
        if (getPrarmId() != null ? !getPrarmId().equals(that.getPrarmId()) : that.getPrarmId() != null)
            return false;
        if (getDropValue() != null ? !getDropValue().equals(that.getDropValue()) : that.getDropValue() != null)
            return false;
        if (getRecordName() != null ? !getRecordName().equals(that.getRecordName()) : that.getRecordName() != null)
            return false;
        if (getRecordType() != null ? !getRecordType().equals(that.getRecordType()) : that.getRecordType() != null)
            return false;
        if (getTriggerSelect() != null ? !getTriggerSelect().equals(that.getTriggerSelect()) : that.getTriggerSelect() != null)
            return false;
        if (getApplicationRecordId() != null ? !getApplicationRecordId().equals(that.getApplicationRecordId()) : that.getApplicationRecordId() != null)
            return false;
        if (getAnnualreviewRecordId() != null ? !getAnnualreviewRecordId().equals(that.getAnnualreviewRecordId()) : that.getAnnualreviewRecordId() != null)
            return false;
        if (getApplicationRecordIdNew() != null ? !getApplicationRecordIdNew().equals(that.getApplicationRecordIdNew()) : that.getApplicationRecordIdNew() != null)
            return false;
        if (getAnnualreviewRecordIdNew() != null ? !getAnnualreviewRecordIdNew().equals(that.getAnnualreviewRecordIdNew()) : that.getAnnualreviewRecordIdNew() != null)
            return false;
        if (getType() != null ? !getType().equals(that.getType()) : that.getType() != null)
            return false;
        if (getSortId() != null ? !getSortId().equals(that.getSortId()) : that.getSortId() != null)
            return false;
        if (getIsReq() != null ? !getIsReq().equals(that.getIsReq()) : that.getIsReq() != null)
            return false;
        // The last field's comparison is returned directly, so the method reaches true only when
        // all sixteen fields match.
        return getValue() != null ? getValue().equals(that.getValue()) : that.getValue() == null;

    }

    @Override
    public int hashCode() {
        // Folds the same sixteen fields in the same order as equals, using the multiplier 31 and
        // counting a null as 0, so equal objects hash alike. For example, with UserGuid "a" (hash
        // 97) and Name "b" (hash 98) and the rest null, the result after Name is 31*97+98 = 3105,
        // and each later null field just multiplies it by 31. Int overflow wraps around, which
        // does not harm hashing.
        int result = getUserGuid() != null ? getUserGuid().hashCode() : 0;
        result = 31 * result + (getName() != null ? getName().hashCode() : 0);
        result = 31 * result + (getId() != null ? getId().hashCode() : 0);
        result = 31 * result + (getPrarmId() != null ? getPrarmId().hashCode() : 0);
        result = 31 * result + (getDropValue() != null ? getDropValue().hashCode() : 0);
        result = 31 * result + (getRecordName() != null ? getRecordName().hashCode() : 0);
        result = 31 * result + (getRecordType() != null ? getRecordType().hashCode() : 0);
        result = 31 * result + (getTriggerSelect() != null ? getTriggerSelect().hashCode() : 0);
        result = 31 * result + (getApplicationRecordId() != null ? getApplicationRecordId().hashCode() : 0);
        result = 31 * result + (getAnnualreviewRecordId() != null ? getAnnualreviewRecordId().hashCode() : 0);
        result = 31 * result + (getApplicationRecordIdNew() != null ? getApplicationRecordIdNew().hashCode() : 0);
        result = 31 * result + (getAnnualreviewRecordIdNew() != null ? getAnnualreviewRecordIdNew().hashCode() : 0);
        result = 31 * result + (getType() != null ? getType().hashCode() : 0);
        result = 31 * result + (getSortId() != null ? getSortId().hashCode() : 0);
        result = 31 * result + (getIsReq() != null ? getIsReq().hashCode() : 0);
        result = 31 * result + (getValue() != null ? getValue().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Prints every field by name; a null field appears as the text null inside the quotes, for
        // example Name='null'.
        return "SubmitOtherModel{" +
                "UserGuid='" + UserGuid + '\'' +
                ", Name='" + Name + '\'' +
                ", Id='" + Id + '\'' +
                ", PrarmId='" + PrarmId + '\'' +
                ", DropValue='" + DropValue + '\'' +
                ", RecordName='" + RecordName + '\'' +
                ", RecordType='" + RecordType + '\'' +
                ", TriggerSelect='" + TriggerSelect + '\'' +
                ", ApplicationRecordId='" + ApplicationRecordId + '\'' +
                ", AnnualreviewRecordId='" + AnnualreviewRecordId + '\'' +
                ", ApplicationRecordIdNew='" + ApplicationRecordIdNew + '\'' +
                ", AnnualreviewRecordIdNew='" + AnnualreviewRecordIdNew + '\'' +
                ", Type='" + Type + '\'' +
                ", SortId='" + SortId + '\'' +
                ", IsReq='" + IsReq + '\'' +
                ", Value='" + Value + '\'' +
                '}';
    }
}
