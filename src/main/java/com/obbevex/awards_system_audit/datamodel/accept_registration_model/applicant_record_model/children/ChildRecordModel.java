/*
 * Mutable Parcelable record of one child entry, with six int fields, six strings and two booleans.
 * Several fields start with set values: Name, Birthday, DeathTime and IDCardNo as empty strings,
 * Sex and Relations as -1, and Disabilevel and Physicalco as 0. A record made with the no-arg
 * constructor therefore has non-null text in those fields, though UserGuid and AddTime stay null.
 * writeToParcel and the protected constructor move all fourteen fields in one shared order, and
 * equals and hashCode cover all fourteen, including isCompleteDataHint.
 */
package com.obbevex.awards_system_audit.datamodel.accept_registration_model.applicant_record_model.children;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 子女列表
 */
public class ChildRecordModel implements Parcelable {

    private int Id;
    private int RecordId;
    private String UserGuid;
    /**
     * These four strings start empty rather than null. A setter or a parcel carrying null can
     * still make them null, which is why equals and hashCode check them for null.
     */
    private String Name = "";
    /**
     * Sex and Relations start at -1 rather than the int default 0, so a value never set stays
     * different from an explicit 0.
     */
    private int Sex = -1;
    private String Birthday = "";
    private int Disabilevel = 0;
    private String DeathTime = "";
    private String IDCardNo = "";
    private int Physicalco = 0;
    private int Relations = -1;
    /**
     * IsRecord and AddTime have no initializer, so they start as false and null.
     */
    private boolean IsRecord;
    private String AddTime;
    /**
     * The flag is carried in the parcel and counted in equals and hashCode like the data fields,
     * so changing it alone changes equality.
     */
    private boolean isCompleteDataHint = false;

    /**
     * Keeps all the field initializers, giving the defaults listed on the fields.
     */
    public ChildRecordModel() {
    }

    /**
     * Overwrites every initializer with parcel values, so the field defaults only apply to no-arg
     * construction. The reads must match writeToParcel's order exactly, with both booleans read as
     * bytes at positions twelve and fourteen.
     */
    protected ChildRecordModel(Parcel in) {
        Id = in.readInt();
        RecordId = in.readInt();
        UserGuid = in.readString();
        Name = in.readString();
        Sex = in.readInt();
        Birthday = in.readString();
        Disabilevel = in.readInt();
        DeathTime = in.readString();
        IDCardNo = in.readString();
        Physicalco = in.readInt();
        Relations = in.readInt();
        IsRecord = in.readByte() != 0;
        AddTime = in.readString();
        isCompleteDataHint = in.readByte() != 0;
    }

    public static final Creator<ChildRecordModel> CREATOR = new Creator<ChildRecordModel>() {
        @Override
        public ChildRecordModel createFromParcel(Parcel in) {
            return new ChildRecordModel(in);
        }

        @Override
        public ChildRecordModel[] newArray(int size) {
            return new ChildRecordModel[size];
        }
    };

    public int getId() {
        return Id;
    }

    public void setId(int Id) {
        this.Id = Id;
    }

    public int getRecordId() {
        return RecordId;
    }

    public void setRecordId(int RecordId) {
        this.RecordId = RecordId;
    }

    public String getUserGuid() {
        return UserGuid;
    }

    public void setUserGuid(String UserGuid) {
        this.UserGuid = UserGuid;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public int getSex() {
        return Sex;
    }

    public void setSex(int Sex) {
        this.Sex = Sex;
    }

    public String getBirthday() {
        return Birthday;
    }

    public void setBirthday(String Birthday) {
        this.Birthday = Birthday;
    }

    public int getDisabilevel() {
        return Disabilevel;
    }

    public void setDisabilevel(int Disabilevel) {
        this.Disabilevel = Disabilevel;
    }

    public String getDeathTime() {
        return DeathTime;
    }

    public void setDeathTime(String DeathTime) {
        this.DeathTime = DeathTime;
    }

    public String getIDCardNo() {
        return IDCardNo;
    }

    public void setIDCardNo(String IDCardNo) {
        this.IDCardNo = IDCardNo;
    }

    public int getPhysicalco() {
        return Physicalco;
    }

    public void setPhysicalco(int Physicalco) {
        this.Physicalco = Physicalco;
    }

    public int getRelations() {
        return Relations;
    }

    public void setRelations(int Relations) {
        this.Relations = Relations;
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

    public boolean isCompleteDataHint() {
        return isCompleteDataHint;
    }

    /**
     * Writes the isCompleteDataHint field. The setter drops the "is" prefix while the getter keeps
     * it.
     */
    public void setCompleteDataHint(boolean completeDataHint) {
        isCompleteDataHint = completeDataHint;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(Id);
        dest.writeInt(RecordId);
        dest.writeString(UserGuid);
        dest.writeString(Name);
        dest.writeInt(Sex);
        dest.writeString(Birthday);
        dest.writeInt(Disabilevel);
        dest.writeString(DeathTime);
        dest.writeString(IDCardNo);
        dest.writeInt(Physicalco);
        dest.writeInt(Relations);
        dest.writeByte((byte) (IsRecord ? 1 : 0));
        dest.writeString(AddTime);
        // The second boolean is the last value written, after AddTime, matching the last read in
        // the parcel constructor.
        dest.writeByte((byte) (isCompleteDataHint ? 1 : 0));
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ChildRecordModel)) return false;

        ChildRecordModel that = (ChildRecordModel) o;

        // The six ints and two booleans are compared by value first. The six strings after them
        // are compared null-safely, where two nulls match and null against any text does not.
        if (getId() != that.getId()) return false;
        if (getRecordId() != that.getRecordId()) return false;
        if (getSex() != that.getSex()) return false;
        if (getDisabilevel() != that.getDisabilevel()) return false;
        if (getPhysicalco() != that.getPhysicalco()) return false;
        if (getRelations() != that.getRelations()) return false;
        if (IsRecord != that.IsRecord) return false;
        // Two records with the same data but different hint flags are unequal and will usually
        // hash apart.
        if (isCompleteDataHint() != that.isCompleteDataHint()) return false;
        if (getUserGuid() != null ? !getUserGuid().equals(that.getUserGuid()) : that.getUserGuid() != null)
            return false;
        if (getName() != null ? !getName().equals(that.getName()) : that.getName() != null)
            return false;
        if (getBirthday() != null ? !getBirthday().equals(that.getBirthday()) : that.getBirthday() != null)
            return false;
        if (getDeathTime() != null ? !getDeathTime().equals(that.getDeathTime()) : that.getDeathTime() != null)
            return false;
        if (getIDCardNo() != null ? !getIDCardNo().equals(that.getIDCardNo()) : that.getIDCardNo() != null)
            return false;
        return getAddTime() != null ? getAddTime().equals(that.getAddTime()) : that.getAddTime() == null;
    }

    @Override
    public int hashCode() {
        // Ints are added straight into the fold, so negative defaults such as -1 for Sex lower the
        // running value. Example: Id 2 and RecordId 3 give 31*2+3=65 before the UserGuid step.
        int result = getId();
        result = 31 * result + getRecordId();
        result = 31 * result + (getUserGuid() != null ? getUserGuid().hashCode() : 0);
        result = 31 * result + (getName() != null ? getName().hashCode() : 0);
        result = 31 * result + getSex();
        result = 31 * result + (getBirthday() != null ? getBirthday().hashCode() : 0);
        result = 31 * result + getDisabilevel();
        result = 31 * result + (getDeathTime() != null ? getDeathTime().hashCode() : 0);
        result = 31 * result + (getIDCardNo() != null ? getIDCardNo().hashCode() : 0);
        result = 31 * result + getPhysicalco();
        result = 31 * result + getRelations();
        result = 31 * result + (IsRecord ? 1 : 0);
        result = 31 * result + (getAddTime() != null ? getAddTime().hashCode() : 0);
        result = 31 * result + (isCompleteDataHint() ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        // A null UserGuid or AddTime prints as 'null' inside its quotes.
        return "ChildRecordModel{" +
                "Id=" + Id +
                ", RecordId=" + RecordId +
                ", UserGuid='" + UserGuid + '\'' +
                ", Name='" + Name + '\'' +
                ", Sex=" + Sex +
                ", Birthday='" + Birthday + '\'' +
                ", Disabilevel=" + Disabilevel +
                ", DeathTime='" + DeathTime + '\'' +
                ", IDCardNo='" + IDCardNo + '\'' +
                ", Physicalco=" + Physicalco +
                ", Relations=" + Relations +
                ", IsRecord=" + IsRecord +
                ", AddTime='" + AddTime + '\'' +
                ", isCompleteDataHint=" + isCompleteDataHint +
                '}';
    }
}
