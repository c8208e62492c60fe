/*
 * Holds eight child fields, all as strings, and carries them between components as a Parcelable.
 * writeToParcel writes them in declaration order and the protected constructor reads them back in
 * that same order. No field has an initializer, so the no-arg constructor leaves all eight null.
 * equals and hashCode cover all eight fields and treat null the same way.
 */
package com.obbevex.awards_system_audit.datamodel.accept_registration_model.applicant_record_model.children;

import android.os.Parcel;
import android.os.Parcelable;

public class SubmitChildModel implements Parcelable {

    private String Name;
    /**
     * Sex, Relations, Disabilevel and Physicalco are strings here, unlike the int fields of the
     * same names in ChildRecordModel. Nothing in this class converts between the two forms.
     */
    private String Sex;
    private String Birthday;
    private String DeathTime;
    private String Relations;
    private String Disabilevel;
    private String Physicalco;
    private String IDCardNo;

    /**
     * Every field is null after this constructor, not the empty string or -1 defaults that
     * ChildRecordModel uses.
     */
    public SubmitChildModel() {
    }


    /**
     * The read order must stay Name, Sex, Birthday, DeathTime, Relations, Disabilevel, Physicalco,
     * IDCardNo, matching writeToParcel. A mismatch would silently swap values, because every field
     * has the same string type.
     */
    protected SubmitChildModel(Parcel in) {
        Name = in.readString();
        Sex = in.readString();
        Birthday = in.readString();
        DeathTime = in.readString();
        Relations = in.readString();
        Disabilevel = in.readString();
        Physicalco = in.readString();
        IDCardNo = in.readString();
    }

    public static final Creator<SubmitChildModel> CREATOR = new Creator<SubmitChildModel>() {
        @Override
        public SubmitChildModel createFromParcel(Parcel in) {
            return new SubmitChildModel(in);
        }

        @Override
        public SubmitChildModel[] newArray(int size) {
            return new SubmitChildModel[size];
        }
    };

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getSex() {
        return Sex;
    }

    public void setSex(String Sex) {
        this.Sex = Sex;
    }

    public String getBirthday() {
        return Birthday;
    }

    public void setBirthday(String Birthday) {
        this.Birthday = Birthday;
    }

    public String getDeathTime() {
        return DeathTime;
    }

    public void setDeathTime(String DeathTime) {
        this.DeathTime = DeathTime;
    }

    public String getRelations() {
        return Relations;
    }

    public void setRelations(String Relations) {
        this.Relations = Relations;
    }

    public String getDisabilevel() {
        return Disabilevel;
    }

    public void setDisabilevel(String Disabilevel) {
        this.Disabilevel = Disabilevel;
    }

    public String getPhysicalco() {
        return Physicalco;
    }

    public void setPhysicalco(String Physicalco) {
        this.Physicalco = Physicalco;
    }

    public String getIDCardNo() {
        return IDCardNo;
    }

    public void setIDCardNo(String IDCardNo) {
        this.IDCardNo = IDCardNo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null fields are written as null strings and read back as null, so a parcel round trip
        // keeps them null.
        dest.writeString(Name);
        dest.writeString(Sex);
        dest.writeString(Birthday);
        dest.writeString(DeathTime);
        dest.writeString(Relations);
        dest.writeString(Disabilevel);
        dest.writeString(Physicalco);
        dest.writeString(IDCardNo);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SubmitChildModel)) return false;

        SubmitChildModel that = (SubmitChildModel) o;

        // The strings are compared as text, so for example Sex "1" and "01" are unequal even if
        // they mean the same number. Two nulls count as equal.
        if (getName() != null ? !getName().equals(that.getName()) : that.getName() != null)
            return false;
        if (getSex() != null ? !getSex().equals(that.getSex()) : that.getSex() != null)
            return false;
        if (getBirthday() != null ? !getBirthday().equals(that.getBirthday()) : that.getBirthday() != null)
            return false;
        if (getDeathTime() != null ? !getDeathTime().equals(that.getDeathTime()) : that.getDeathTime() != null)
            return false;
        if (getRelations() != null ? !getRelations().equals(that.getRelations()) : that.getRelations() != null)
            return false;
        if (getDisabilevel() != null ? !getDisabilevel().equals(that.getDisabilevel()) : that.getDisabilevel() != null)
            return false;
        if (getPhysicalco() != null ? !getPhysicalco().equals(that.getPhysicalco()) : that.getPhysicalco() != null)
            return false;
        return getIDCardNo() != null ? getIDCardNo().equals(that.getIDCardNo()) : that.getIDCardNo() == null;
    }

    @Override
    public int hashCode() {
        // If all eight fields are null the hash is 0. If only IDCardNo is set, every earlier step
        // stays 0 and the result is simply IDCardNo.hashCode().
        int result = getName() != null ? getName().hashCode() : 0;
        result = 31 * result + (getSex() != null ? getSex().hashCode() : 0);
        result = 31 * result + (getBirthday() != null ? getBirthday().hashCode() : 0);
        result = 31 * result + (getDeathTime() != null ? getDeathTime().hashCode() : 0);
        result = 31 * result + (getRelations() != null ? getRelations().hashCode() : 0);
        result = 31 * result + (getDisabilevel() != null ? getDisabilevel().hashCode() : 0);
        result = 31 * result + (getPhysicalco() != null ? getPhysicalco().hashCode() : 0);
        result = 31 * result + (getIDCardNo() != null ? getIDCardNo().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // A null field prints as 'null' inside its quotes, just like a field holding the text
        // "null".
        return "SubmitChildModel{" +
                "Name='" + Name + '\'' +
                ", Sex='" + Sex + '\'' +
                ", Birthday='" + Birthday + '\'' +
                ", DeathTime='" + DeathTime + '\'' +
                ", Relations='" + Relations + '\'' +
                ", Disabilevel='" + Disabilevel + '\'' +
                ", Physicalco='" + Physicalco + '\'' +
                ", IDCardNo='" + IDCardNo + '\'' +
                '}';
    }
}
