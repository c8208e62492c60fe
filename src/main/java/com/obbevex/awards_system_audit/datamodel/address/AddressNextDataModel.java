/*
 * Models one area record as a flat set of 18 fields: ids, codes, a name, a level, contact strings,
 * an int isDel and a boolean isUseSystem, with no child list. Instances come from a Parcel.
 * writeToParcel and the protected constructor move the fields in the same declaration order, and
 * the boolean travels as a single byte. equals and hashCode both use all 18 fields, so equal
 * objects always hash alike. toString prints each field by name for logging.
 */
package com.obbevex.awards_system_audit.datamodel.address;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Has no no-argument constructor. The only constructor takes a Parcel and is protected, so code
 * outside the package or subclasses cannot call it directly; CREATOR is the declared way to build
 * an instance.
 */
public class AddressNextDataModel implements Parcelable {

    private int id;
    private String parentid;
    private String indexcode;
    private String parentcode;
    private String areaname;
    private int level;
    private String idcardcode;
    private String zipcode;
    private String heads;
    private int headsex;
    private String headphone;
    private String commissionedbankname;
    private String commissionedbankphone;
    private String relationship;
    private int isDel;
    private String consultingPhone;
    private String reportPhone;
    /**
     * Held as a boolean in memory but sent through the Parcel as a byte, because the code writes
     * it with writeByte and reads it with readByte.
     */
    private boolean isUseSystem;

    /**
     * Each read must match the write at the same position in writeToParcel. For example, putting
     * the readInt for level ahead of areaname would feed a string slot into an int read and
     * misalign every field after it.
     */
    protected AddressNextDataModel(Parcel in) {
        id = in.readInt();
        parentid = in.readString();
        indexcode = in.readString();
        parentcode = in.readString();
        areaname = in.readString();
        level = in.readInt();
        idcardcode = in.readString();
        zipcode = in.readString();
        heads = in.readString();
        headsex = in.readInt();
        headphone = in.readString();
        commissionedbankname = in.readString();
        commissionedbankphone = in.readString();
        relationship = in.readString();
        isDel = in.readInt();
        consultingPhone = in.readString();
        reportPhone = in.readString();
        // Any nonzero byte reads as true. writeToParcel only ever writes 1 or 0, so a round trip
        // keeps the value.
        isUseSystem = in.readByte() != 0;
    }

    /**
     * Android uses this static field to rebuild instances and arrays of this type from a Parcel.
     * It has to stay public, static and named CREATOR.
     */
    public static final Creator<AddressNextDataModel> CREATOR = new Creator<AddressNextDataModel>() {
        @Override
        public AddressNextDataModel createFromParcel(Parcel in) {
            return new AddressNextDataModel(in);
        }

        @Override
        public AddressNextDataModel[] newArray(int size) {
            return new AddressNextDataModel[size];
        }
    };

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getParentid() {
        return parentid;
    }

    public void setParentid(String parentid) {
        this.parentid = parentid;
    }

    public String getIndexcode() {
        return indexcode;
    }

    public void setIndexcode(String indexcode) {
        this.indexcode = indexcode;
    }

    public String getParentcode() {
        return parentcode;
    }

    public void setParentcode(String parentcode) {
        this.parentcode = parentcode;
    }

    public String getAreaname() {
        return areaname;
    }

    public void setAreaname(String areaname) {
        this.areaname = areaname;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getIdcardcode() {
        return idcardcode;
    }

    public void setIdcardcode(String idcardcode) {
        this.idcardcode = idcardcode;
    }

    public String getZipcode() {
        return zipcode;
    }

    public void setZipcode(String zipcode) {
        this.zipcode = zipcode;
    }

    public String getHeads() {
        return heads;
    }

    public void setHeads(String heads) {
        this.heads = heads;
    }

    public int getHeadsex() {
        return headsex;
    }

    public void setHeadsex(int headsex) {
        this.headsex = headsex;
    }

    public String getHeadphone() {
        return headphone;
    }

    public void setHeadphone(String headphone) {
        this.headphone = headphone;
    }

    public String getCommissionedbankname() {
        return commissionedbankname;
    }

    public void setCommissionedbankname(String commissionedbankname) {
        this.commissionedbankname = commissionedbankname;
    }

    public String getCommissionedbankphone() {
        return commissionedbankphone;
    }

    public void setCommissionedbankphone(String commissionedbankphone) {
        this.commissionedbankphone = commissionedbankphone;
    }

    public String getRelationship() {
        return relationship;
    }

    public void setRelationship(String relationship) {
        this.relationship = relationship;
    }

    public int getIsDel() {
        return isDel;
    }

    public void setIsDel(int isDel) {
        this.isDel = isDel;
    }

    public String getConsultingPhone() {
        return consultingPhone;
    }

    public void setConsultingPhone(String consultingPhone) {
        this.consultingPhone = consultingPhone;
    }

    public String getReportPhone() {
        return reportPhone;
    }

    public void setReportPhone(String reportPhone) {
        this.reportPhone = reportPhone;
    }

    /**
     * Reads the field directly. The doubled "Is" in the name follows the field name isUseSystem.
     */
    public boolean isIsUseSystem() {
        return isUseSystem;
    }

    public void setIsUseSystem(boolean isUseSystem) {
        this.isUseSystem = isUseSystem;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here sets the wire layout that the Parcel constructor reads back. Adding a
        // field means inserting a matching write and read at the same position in both.
        dest.writeInt(this.id);
        dest.writeString(this.parentid);
        dest.writeString(this.indexcode);
        dest.writeString(this.parentcode);
        dest.writeString(this.areaname);
        dest.writeInt(this.level);
        dest.writeString(this.idcardcode);
        dest.writeString(this.zipcode);
        dest.writeString(this.heads);
        dest.writeInt(this.headsex);
        dest.writeString(this.headphone);
        dest.writeString(this.commissionedbankname);
        dest.writeString(this.commissionedbankphone);
        dest.writeString(this.relationship);
        dest.writeInt(this.isDel);
        dest.writeString(this.consultingPhone);
        dest.writeString(this.reportPhone);
        // Encodes true as 1 and false as 0, which is the pair the constructor's readByte != 0 test
        // expects.
        dest.writeByte((byte) (this.isUseSystem ? 1 : 0));
    }

    /**
     * Checks the five primitive fields first, since they are cheap to compare, then compares the
     * thirteen string fields in a null-safe way.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (!(o instanceof AddressNextDataModel))
            return false;

        AddressNextDataModel that = (AddressNextDataModel) o;

        if (getId() != that.getId())
            return false;
        if (getLevel() != that.getLevel())
            return false;
        if (getHeadsex() != that.getHeadsex())
            return false;
        if (getIsDel() != that.getIsDel())
            return false;
        // Reads the field on both objects directly, not through the getter, which gives the same
        // value.
        if (isUseSystem != that.isUseSystem)
            return false;
        // Each null-safe check counts two nulls as equal and a null against a non-null as unequal.
        // Non-null strings are compared with String.equals.
        if (getParentid() != null
                ? !getParentid().equals(that.getParentid())
                : that.getParentid() != null)
            return false;
        if (getIndexcode() != null
                ? !getIndexcode().equals(that.getIndexcode())
                : that.getIndexcode() != null)
            return false;
        if (getParentcode() != null
                ? !getParentcode().equals(that.getParentcode())
                : that.getParentcode() != null)
            return false;
        if (getAreaname() != null
                ? !getAreaname().equals(that.getAreaname())
                : that.getAreaname() != null)
            return false;
        if (getIdcardcode() != null
                ? !getIdcardcode().equals(that.getIdcardcode())
                : that.getIdcardcode() != null)
            return false;
        if (getZipcode() != null
                ? !getZipcode().equals(that.getZipcode())
                : that.getZipcode() != null)
            return false;
        if (getHeads() != null
                ? !getHeads().equals(that.getHeads())
                : that.getHeads() != null)
            return false;
        if (getHeadphone() != null
                ? !getHeadphone().equals(that.getHeadphone())
                : that.getHeadphone() != null)
            return false;
        if (getCommissionedbankname() != null
                ? !getCommissionedbankname().equals(that.getCommissionedbankname())
                : that.getCommissionedbankname() != null)
            return false;
        if (getCommissionedbankphone() != null
                ? !getCommissionedbankphone().equals(that.getCommissionedbankphone())
                : that.getCommissionedbankphone() != null)
            return false;
        if (getRelationship() != null
                ? !getRelationship().equals(that.getRelationship())
                : that.getRelationship() != null)
            return false;
        if (getConsultingPhone() != null
                ? !getConsultingPhone().equals(that.getConsultingPhone())
                : that.getConsultingPhone() != null)
            return false;
        // The last string comparison gives the result directly. Reaching here means every earlier
        // field already matched.
        return getReportPhone() != null
                ? getReportPhone().equals(that.getReportPhone())
                : that.getReportPhone() == null;
    }

    /**
     * Combines all 18 fields in declaration order as 31 * result + part. A null string adds 0,
     * ints add their own value, and int overflow simply wraps. For example, id 5 with a null
     * parentid gives 5 and then 155 after the next line.
     */
    @Override
    public int hashCode() {
        int result = getId();
        result = 31 * result + (getParentid() != null ? getParentid().hashCode() : 0);
        result = 31 * result + (getIndexcode() != null ? getIndexcode().hashCode() : 0);
        result = 31 * result + (getParentcode() != null ? getParentcode().hashCode() : 0);
        result = 31 * result + (getAreaname() != null ? getAreaname().hashCode() : 0);
        result = 31 * result + getLevel();
        result = 31 * result + (getIdcardcode() != null ? getIdcardcode().hashCode() : 0);
        result = 31 * result + (getZipcode() != null ? getZipcode().hashCode() : 0);
        result = 31 * result + (getHeads() != null ? getHeads().hashCode() : 0);
        result = 31 * result + getHeadsex();
        result = 31 * result + (getHeadphone() != null ? getHeadphone().hashCode() : 0);
        // Split across lines only for width. The formula is the same as on the other steps.
        result =
                31 * result
                        + (getCommissionedbankname() != null ? getCommissionedbankname().hashCode() : 0);
        result =
                31 * result
                        + (getCommissionedbankphone() != null ? getCommissionedbankphone().hashCode() : 0);
        result = 31 * result + (getRelationship() != null ? getRelationship().hashCode() : 0);
        result = 31 * result + getIsDel();
        result = 31 * result + (getConsultingPhone() != null ? getConsultingPhone().hashCode() : 0);
        result = 31 * result + (getReportPhone() != null ? getReportPhone().hashCode() : 0);
        // The boolean adds 1 or 0, so two objects that differ only in isUseSystem usually hash
        // differently.
        result = 31 * result + (isUseSystem ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        // Single-quotes the string fields and leaves the numbers and the boolean bare. A null
        // string prints as 'null' inside its quotes.
        return "AddressNextDataModel{"
                + "id="
                + id
                + ", parentid='"
                + parentid
                + '\''
                + ", indexcode='"
                + indexcode
                + '\''
                + ", parentcode='"
                + parentcode
                + '\''
                + ", areaname='"
                + areaname
                + '\''
                + ", level="
                + level
                + ", idcardcode='"
                + idcardcode
                + '\''
                + ", zipcode='"
                + zipcode
                + '\''
                + ", heads='"
                + heads
                + '\''
                + ", headsex="
                + headsex
                + ", headphone='"
                + headphone
                + '\''
                + ", commissionedbankname='"
                + commissionedbankname
                + '\''
                + ", commissionedbankphone='"
                + commissionedbankphone
                + '\''
                + ", relationship='"
                + relationship
                + '\''
                + ", isDel="
                + isDel
                + ", consultingPhone='"
                + consultingPhone
                + '\''
                + ", reportPhone='"
                + reportPhone
                + '\''
                + ", isUseSystem="
                + isUseSystem
                + '}';
    }
}
