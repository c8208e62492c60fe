/*
 * Holds one spouse record of an application as plain int and String fields, and lets it travel
 * between Android components as a Parcelable. writeToParcel writes the 33 fields in declaration
 * order, and the Parcel constructor, reached through CREATOR, reads them back in exactly that
 * order, so the two lists must stay in step. Getters and setters give unchecked access to each
 * field. equals and hashCode compare and mix the same 33 values through the getters, so two
 * records are equal only when every field matches, and toString prints them all.
 */
package com.obbevex.awards_system_audit.datamodel.accept_registration_model.applicant_record_model.spouse;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable obliges the class to provide writeToParcel, describeContents and a public static
 * CREATOR; Android finds CREATOR by name when it rebuilds an instance from a Parcel, for example
 * from Intent extras or a Bundle.
 */
public class SpouseRecordModel implements Parcelable {

    /**
     * The int fields can never be null, while each String field may be null; Parcel.writeString
     * and readString carry null through, and equals and hashCode test for null explicitly.
     */
    private int Id;                       //家庭成员表ID
    private int ApplyYear;                //申请年度
    private int PolicyID;                 //所属政策
    private String UserGUID;              //用户ID
    private String SettingFamilyTime;     //创建时间
    private String SpouseName;            //姓名
    private String SpousePhone;           //电话
    private String SpouseIDCardNo;        //证件号码
    private int SpouseCertificatetype;                //证件类型
    private int SpouseSex;                //性别
    private String SpouseBirthday;        //生日日期
    private int SpouseAge;                //年龄
    private String SpouseAccountAddressCode;       //所属户籍
    private String SpouseAccountAddressInfo;       //户籍详情
    private String SpouseAccountAddressLangInfo;   //户籍行政
    private String SpouseDefaultAddressCode;       //常住地址
    private String SpouseDefaultAddressInfo;       //常住地址详情
    private String SpouseDefaultAddresslangInfo;   //常住行政
    private String SpouseTodayAddressCode;        //现住地址
    private String SpouseTodayAddressInfo;        //现住地址详情
    private String SpouseTodayAddressLangInfo;    //现住行政
    private String SpouseBankNo;          //银行卡号
    private String SpouseBankName;        //结算银行
    private int SpouseAccountType;       //开通账户类型
    private int SpouseMaritalStatus;                            //婚姻状况
    private String SpouseFaceImg;         //头像
    /**
     * The seven fields from here on have no trailing note but follow the same rules as the others:
     * they are parcelled, compared, hashed and printed like the rest.
     */
    private String SpouseWorkUnits;
    private String SpouseAreaCodeSheng;
    private String SpouseAreaCodeShi;
    private String SpouseAreaCodeQu;
    private String SpouseAreaCodeZhen;
    private String SpouseAreaCodeCun;
    private String SpouseAreaCodeZu;

    /**
     * Rebuilds a record by reading each value with the reader that matches how writeToParcel wrote
     * it: readInt for the eight int fields and readString for the 25 String fields. Parcel data
     * carries no field names, so the reads must follow the write order one for one; swapping two
     * lines, or adding a field on only one side, shifts every later value into the wrong field.
     * This is the only constructor declared, so Java generates no no-argument one, and callers
     * outside this package and its subclasses go through CREATOR instead.
     */
    protected SpouseRecordModel(Parcel in) {
        // The stream starts with three ints, matching the first three writes in writeToParcel.
        Id = in.readInt();
        ApplyYear = in.readInt();
        PolicyID = in.readInt();
        UserGUID = in.readString();
        SettingFamilyTime = in.readString();
        SpouseName = in.readString();
        SpousePhone = in.readString();
        SpouseIDCardNo = in.readString();
        SpouseCertificatetype = in.readInt();
        SpouseSex = in.readInt();
        SpouseBirthday = in.readString();
        SpouseAge = in.readInt();
        SpouseAccountAddressCode = in.readString();
        SpouseAccountAddressInfo = in.readString();
        SpouseAccountAddressLangInfo = in.readString();
        SpouseDefaultAddressCode = in.readString();
        SpouseDefaultAddressInfo = in.readString();
        SpouseDefaultAddresslangInfo = in.readString();
        SpouseTodayAddressCode = in.readString();
        SpouseTodayAddressInfo = in.readString();
        SpouseTodayAddressLangInfo = in.readString();
        SpouseBankNo = in.readString();
        SpouseBankName = in.readString();
        // Account type and marital status are the last two ints in the stream; every value read
        // after them is a String.
        SpouseAccountType = in.readInt();
        SpouseMaritalStatus = in.readInt();
        SpouseFaceImg = in.readString();
        SpouseWorkUnits = in.readString();
        SpouseAreaCodeSheng = in.readString();
        SpouseAreaCodeShi = in.readString();
        SpouseAreaCodeQu = in.readString();
        SpouseAreaCodeZhen = in.readString();
        SpouseAreaCodeCun = in.readString();
        SpouseAreaCodeZu = in.readString();
    }

    /**
     * Parcelable requires this field to be public, static and named CREATOR, because Android looks
     * it up by name and calls createFromParcel with a Parcel positioned at the record's first
     * value.
     */
    public static final Creator<SpouseRecordModel> CREATOR = new Creator<SpouseRecordModel>() {
        @Override
        public SpouseRecordModel createFromParcel(Parcel in) {
            // Reaches the protected constructor, which is accessible here because the anonymous
            // class is nested inside SpouseRecordModel.
            return new SpouseRecordModel(in);
        }

        @Override
        public SpouseRecordModel[] newArray(int size) {
            // Returns an array of the requested length whose slots are all null; no records are
            // created here.
            return new SpouseRecordModel[size];
        }
    };

    /**
     * The accessors below read and write fields directly with no checks, so negative ints, nulls
     * and empty strings are all stored as given. equals and hashCode call these getters rather
     * than the fields, so a subclass that overrides a getter also changes how records compare and
     * hash.
     */
    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public int getApplyYear() {
        return ApplyYear;
    }

    public void setApplyYear(int applyYear) {
        ApplyYear = applyYear;
    }

    public int getPolicyID() {
        return PolicyID;
    }

    public void setPolicyID(int policyID) {
        PolicyID = policyID;
    }

    public String getUserGUID() {
        return UserGUID;
    }

    public void setUserGUID(String userGUID) {
        UserGUID = userGUID;
    }

    public String getSettingFamilyTime() {
        return SettingFamilyTime;
    }

    public void setSettingFamilyTime(String settingFamilyTime) {
        SettingFamilyTime = settingFamilyTime;
    }

    public String getSpouseName() {
        return SpouseName;
    }

    public void setSpouseName(String spouseName) {
        SpouseName = spouseName;
    }

    public String getSpousePhone() {
        return SpousePhone;
    }

    public void setSpousePhone(String spousePhone) {
        SpousePhone = spousePhone;
    }

    public String getSpouseIDCardNo() {
        return SpouseIDCardNo;
    }

    public void setSpouseIDCardNo(String spouseIDCardNo) {
        SpouseIDCardNo = spouseIDCardNo;
    }

    /**
     * Certificate type, sex, account type and marital status are plain ints with no constants or
     * range checks in this class; whatever code the caller stores is parcelled and compared as is.
     */
    public int getSpouseCertificatetype() {
        return SpouseCertificatetype;
    }

    public void setSpouseCertificatetype(int spouseCertificatetype) {
        SpouseCertificatetype = spouseCertificatetype;
    }

    public int getSpouseSex() {
        return SpouseSex;
    }

    public void setSpouseSex(int spouseSex) {
        SpouseSex = spouseSex;
    }

    /**
     * Birthday is a String with no format enforced, and setting it does not touch SpouseAge; the
     * two fields are independent, so a caller that changes one has to update the other itself if
     * they are to agree.
     */
    public String getSpouseBirthday() {
        return SpouseBirthday;
    }

    public void setSpouseBirthday(String spouseBirthday) {
        SpouseBirthday = spouseBirthday;
    }

    public int getSpouseAge() {
        return SpouseAge;
    }

    public void setSpouseAge(int spouseAge) {
        SpouseAge = spouseAge;
    }

    public String getSpouseAccountAddressCode() {
        return SpouseAccountAddressCode;
    }

    public void setSpouseAccountAddressCode(String spouseAccountAddressCode) {
        SpouseAccountAddressCode = spouseAccountAddressCode;
    }

    public String getSpouseAccountAddressInfo() {
        return SpouseAccountAddressInfo;
    }

    public void setSpouseAccountAddressInfo(String spouseAccountAddressInfo) {
        SpouseAccountAddressInfo = spouseAccountAddressInfo;
    }

    public String getSpouseAccountAddressLangInfo() {
        return SpouseAccountAddressLangInfo;
    }

    public void setSpouseAccountAddressLangInfo(String spouseAccountAddressLangInfo) {
        SpouseAccountAddressLangInfo = spouseAccountAddressLangInfo;
    }

    public String getSpouseDefaultAddressCode() {
        return SpouseDefaultAddressCode;
    }

    public void setSpouseDefaultAddressCode(String spouseDefaultAddressCode) {
        SpouseDefaultAddressCode = spouseDefaultAddressCode;
    }

    public String getSpouseDefaultAddressInfo() {
        return SpouseDefaultAddressInfo;
    }

    public void setSpouseDefaultAddressInfo(String spouseDefaultAddressInfo) {
        SpouseDefaultAddressInfo = spouseDefaultAddressInfo;
    }

    public String getSpouseDefaultAddresslangInfo() {
        return SpouseDefaultAddresslangInfo;
    }

    public void setSpouseDefaultAddresslangInfo(String spouseDefaultAddresslangInfo) {
        SpouseDefaultAddresslangInfo = spouseDefaultAddresslangInfo;
    }

    public String getSpouseTodayAddressCode() {
        return SpouseTodayAddressCode;
    }

    public void setSpouseTodayAddressCode(String spouseTodayAddressCode) {
        SpouseTodayAddressCode = spouseTodayAddressCode;
    }

    public String getSpouseTodayAddressInfo() {
        return SpouseTodayAddressInfo;
    }

    public void setSpouseTodayAddressInfo(String spouseTodayAddressInfo) {
        SpouseTodayAddressInfo = spouseTodayAddressInfo;
    }

    public String getSpouseTodayAddressLangInfo() {
        return SpouseTodayAddressLangInfo;
    }

    public void setSpouseTodayAddressLangInfo(String spouseTodayAddressLangInfo) {
        SpouseTodayAddressLangInfo = spouseTodayAddressLangInfo;
    }

    /**
     * The bank number is kept as a String, so leading zeros survive and no numeric limit applies;
     * equals compares it exactly, character by character.
     */
    public String getSpouseBankNo() {
        return SpouseBankNo;
    }

    public void setSpouseBankNo(String spouseBankNo) {
        SpouseBankNo = spouseBankNo;
    }

    public String getSpouseBankName() {
        return SpouseBankName;
    }

    public void setSpouseBankName(String spouseBankName) {
        SpouseBankName = spouseBankName;
    }

    public int getSpouseAccountType() {
        return SpouseAccountType;
    }

    public void setSpouseAccountType(int spouseAccountType) {
        SpouseAccountType = spouseAccountType;
    }

    public int getSpouseMaritalStatus() {
        return SpouseMaritalStatus;
    }

    public void setSpouseMaritalStatus(int spouseMaritalStatus) {
        SpouseMaritalStatus = spouseMaritalStatus;
    }

    public String getSpouseFaceImg() {
        return SpouseFaceImg;
    }

    public void setSpouseFaceImg(String spouseFaceImg) {
        SpouseFaceImg = spouseFaceImg;
    }

    public String getSpouseWorkUnits() {
        return SpouseWorkUnits;
    }

    public void setSpouseWorkUnits(String spouseWorkUnits) {
        SpouseWorkUnits = spouseWorkUnits;
    }

    /**
     * The area code fields from here to the end each have their own pair of accessors and are
     * compared, hashed and parcelled independently; nothing here checks that they agree with one
     * another or with the address code fields.
     */
    public String getSpouseAreaCodeSheng() {
        return SpouseAreaCodeSheng;
    }

    public void setSpouseAreaCodeSheng(String spouseAreaCodeSheng) {
        SpouseAreaCodeSheng = spouseAreaCodeSheng;
    }

    public String getSpouseAreaCodeShi() {
        return SpouseAreaCodeShi;
    }

    public void setSpouseAreaCodeShi(String spouseAreaCodeShi) {
        SpouseAreaCodeShi = spouseAreaCodeShi;
    }

    public String getSpouseAreaCodeQu() {
        return SpouseAreaCodeQu;
    }

    public void setSpouseAreaCodeQu(String spouseAreaCodeQu) {
        SpouseAreaCodeQu = spouseAreaCodeQu;
    }

    public String getSpouseAreaCodeZhen() {
        return SpouseAreaCodeZhen;
    }

    public void setSpouseAreaCodeZhen(String spouseAreaCodeZhen) {
        SpouseAreaCodeZhen = spouseAreaCodeZhen;
    }

    public String getSpouseAreaCodeCun() {
        return SpouseAreaCodeCun;
    }

    public void setSpouseAreaCodeCun(String spouseAreaCodeCun) {
        SpouseAreaCodeCun = spouseAreaCodeCun;
    }

    public String getSpouseAreaCodeZu() {
        return SpouseAreaCodeZu;
    }

    public void setSpouseAreaCodeZu(String spouseAreaCodeZu) {
        SpouseAreaCodeZu = spouseAreaCodeZu;
    }

    /**
     * Returns 0, meaning no special contents such as CONTENTS_FILE_DESCRIPTOR; every written value
     * is an int or a String.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields as a flat sequence of ints and strings in the order the Parcel constructor
     * reads them; flags is not consulted. Any field added to the class has to be written here and
     * read at the same position in the constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(Id);
        dest.writeInt(ApplyYear);
        dest.writeInt(PolicyID);
        // writeString accepts null and readString returns null for it, so unset strings come back
        // as null rather than as empty strings after the round trip.
        dest.writeString(UserGUID);
        dest.writeString(SettingFamilyTime);
        dest.writeString(SpouseName);
        dest.writeString(SpousePhone);
        dest.writeString(SpouseIDCardNo);
        dest.writeInt(SpouseCertificatetype);
        dest.writeInt(SpouseSex);
        dest.writeString(SpouseBirthday);
        dest.writeInt(SpouseAge);
        dest.writeString(SpouseAccountAddressCode);
        dest.writeString(SpouseAccountAddressInfo);
        dest.writeString(SpouseAccountAddressLangInfo);
        dest.writeString(SpouseDefaultAddressCode);
        dest.writeString(SpouseDefaultAddressInfo);
        dest.writeString(SpouseDefaultAddresslangInfo);
        dest.writeString(SpouseTodayAddressCode);
        dest.writeString(SpouseTodayAddressInfo);
        dest.writeString(SpouseTodayAddressLangInfo);
        dest.writeString(SpouseBankNo);
        dest.writeString(SpouseBankName);
        dest.writeInt(SpouseAccountType);
        dest.writeInt(SpouseMaritalStatus);
        dest.writeString(SpouseFaceImg);
        dest.writeString(SpouseWorkUnits);
        dest.writeString(SpouseAreaCodeSheng);
        dest.writeString(SpouseAreaCodeShi);
        dest.writeString(SpouseAreaCodeQu);
        dest.writeString(SpouseAreaCodeZhen);
        dest.writeString(SpouseAreaCodeCun);
        dest.writeString(SpouseAreaCodeZu);
    }

    /**
     * Compares every field, so two records with the same Id but, say, different phone numbers are
     * not equal. The int fields are checked first, then each String with a null-safe test: both
     * null counts as a match, one null and one not fails, otherwise String.equals decides, which
     * is case-sensitive.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;

        // instanceof is false for null, so equals(null) returns false without a separate check; it
        // also lets a subclass instance equal a base instance when all getters agree.
        if (!(o instanceof SpouseRecordModel)) return false;

        SpouseRecordModel that = (SpouseRecordModel) o;

        if (getId() != that.getId()) return false;
        if (getApplyYear() != that.getApplyYear()) return false;
        if (getPolicyID() != that.getPolicyID()) return false;
        if (getSpouseCertificatetype() != that.getSpouseCertificatetype())
            return false;
        if (getSpouseSex() != that.getSpouseSex()) return false;
        if (getSpouseAge() != that.getSpouseAge()) return false;
        if (getSpouseAccountType() != that.getSpouseAccountType()) return false;
        if (getSpouseMaritalStatus() != that.getSpouseMaritalStatus()) return false;
        if (getUserGUID() != null ? !getUserGUID().equals(that.getUserGUID()) : that.getUserGUID() != null)
            return false;
        if (getSettingFamilyTime() != null ? !getSettingFamilyTime().equals(that.getSettingFamilyTime()) : that.getSettingFamilyTime() != null)
            return false;
        if (getSpouseName() != null ? !getSpouseName().equals(that.getSpouseName()) : that.getSpouseName() != null)
            return false;
        if (getSpousePhone() != null ? !getSpousePhone().equals(that.getSpousePhone()) : that.getSpousePhone() != null)
            return false;
        if (getSpouseIDCardNo() != null ? !getSpouseIDCardNo().equals(that.getSpouseIDCardNo()) : that.getSpouseIDCardNo() != null)
            return false;
        if (getSpouseBirthday() != null ? !getSpouseBirthday().equals(that.getSpouseBirthday()) : that.getSpouseBirthday() != null)
            return false;
        if (getSpouseAccountAddressCode() != null ? !getSpouseAccountAddressCode().equals(that.getSpouseAccountAddressCode()) : that.getSpouseAccountAddressCode() != null)
            return false;
        if (getSpouseAccountAddressInfo() != null ? !getSpouseAccountAddressInfo().equals(that.getSpouseAccountAddressInfo()) : that.getSpouseAccountAddressInfo() != null)
            return false;
        if (getSpouseAccountAddressLangInfo() != null ? !getSpouseAccountAddressLangInfo().equals(that.getSpouseAccountAddressLangInfo()) : that.getSpouseAccountAddressLangInfo() != null)
            return false;
        if (getSpouseDefaultAddressCode() != null ? !getSpouseDefaultAddressCode().equals(that.getSpouseDefaultAddressCode()) : that.getSpouseDefaultAddressCode() != null)
            return false;
        if (getSpouseDefaultAddressInfo() != null ? !getSpouseDefaultAddressInfo().equals(that.getSpouseDefaultAddressInfo()) : that.getSpouseDefaultAddressInfo() != null)
            return false;
        if (getSpouseDefaultAddresslangInfo() != null ? !getSpouseDefaultAddresslangInfo().equals(that.getSpouseDefaultAddresslangInfo()) : that.getSpouseDefaultAddresslangInfo() != null)
            return false;
        if (getSpouseTodayAddressCode() != null ? !getSpouseTodayAddressCode().equals(that.getSpouseTodayAddressCode()) : that.getSpouseTodayAddressCode() != null)
            return false;
        if (getSpouseTodayAddressInfo() != null ? !getSpouseTodayAddressInfo().equals(that.getSpouseTodayAddressInfo()) : that.getSpouseTodayAddressInfo() != null)
            return false;
        if (getSpouseTodayAddressLangInfo() != null ? !getSpouseTodayAddressLangInfo().equals(that.getSpouseTodayAddressLangInfo()) : that.getSpouseTodayAddressLangInfo() != null)
            return false;
        if (getSpouseBankNo() != null ? !getSpouseBankNo().equals(that.getSpouseBankNo()) : that.getSpouseBankNo() != null)
            return false;
        if (getSpouseBankName() != null ? !getSpouseBankName().equals(that.getSpouseBankName()) : that.getSpouseBankName() != null)
            return false;
        if (getSpouseFaceImg() != null ? !getSpouseFaceImg().equals(that.getSpouseFaceImg()) : that.getSpouseFaceImg() != null)
            return false;
        if (getSpouseWorkUnits() != null ? !getSpouseWorkUnits().equals(that.getSpouseWorkUnits()) : that.getSpouseWorkUnits() != null)
            return false;
        if (getSpouseAreaCodeSheng() != null ? !getSpouseAreaCodeSheng().equals(that.getSpouseAreaCodeSheng()) : that.getSpouseAreaCodeSheng() != null)
            return false;
        if (getSpouseAreaCodeShi() != null ? !getSpouseAreaCodeShi().equals(that.getSpouseAreaCodeShi()) : that.getSpouseAreaCodeShi() != null)
            return false;
        if (getSpouseAreaCodeQu() != null ? !getSpouseAreaCodeQu().equals(that.getSpouseAreaCodeQu()) : that.getSpouseAreaCodeQu() != null)
            return false;
        if (getSpouseAreaCodeZhen() != null ? !getSpouseAreaCodeZhen().equals(that.getSpouseAreaCodeZhen()) : that.getSpouseAreaCodeZhen() != null)
            return false;
        if (getSpouseAreaCodeCun() != null ? !getSpouseAreaCodeCun().equals(that.getSpouseAreaCodeCun()) : that.getSpouseAreaCodeCun() != null)
            return false;
        // The last field returns its comparison directly instead of testing and returning true,
        // with the same result: equal only if every earlier test passed and this one matches.
        return getSpouseAreaCodeZu() != null ? getSpouseAreaCodeZu().equals(that.getSpouseAreaCodeZu()) : that.getSpouseAreaCodeZu() == null;
    }

    /**
     * Folds the same 33 values equals compares, in declaration order, with the
     * multiply-by-31-and-add step, so equal records get equal hash codes. Null strings contribute
     * 0. Worked start: Id 1, ApplyYear 2, PolicyID 3 gives 1, then 31*1+2=33, then 31*33+3=1026,
     * and each later field repeats the step.
     */
    @Override
    public int hashCode() {
        // Once many fields are set the product passes Integer.MAX_VALUE; Java int arithmetic wraps
        // silently without throwing, and the wrapped value is still a usable hash code.
        int result = getId();
        result = 31 * result + getApplyYear();
        result = 31 * result + getPolicyID();
        // Because the hash depends on mutable fields, calling a setter on a record already stored
        // as a HashMap key or in a HashSet changes its hash, and the collection will no longer
        // find it under the new value.
        result = 31 * result + (getUserGUID() != null ? getUserGUID().hashCode() : 0);
        result = 31 * result + (getSettingFamilyTime() != null ? getSettingFamilyTime().hashCode() : 0);
        result = 31 * result + (getSpouseName() != null ? getSpouseName().hashCode() : 0);
        result = 31 * result + (getSpousePhone() != null ? getSpousePhone().hashCode() : 0);
        result = 31 * result + (getSpouseIDCardNo() != null ? getSpouseIDCardNo().hashCode() : 0);
        result = 31 * result + getSpouseCertificatetype();
        result = 31 * result + getSpouseSex();
        result = 31 * result + (getSpouseBirthday() != null ? getSpouseBirthday().hashCode() : 0);
        result = 31 * result + getSpouseAge();
        result = 31 * result + (getSpouseAccountAddressCode() != null ? getSpouseAccountAddressCode().hashCode() : 0);
        result = 31 * result + (getSpouseAccountAddressInfo() != null ? getSpouseAccountAddressInfo().hashCode() : 0);
        result = 31 * result + (getSpouseAccountAddressLangInfo() != null ? getSpouseAccountAddressLangInfo().hashCode() : 0);
        result = 31 * result + (getSpouseDefaultAddressCode() != null ? getSpouseDefaultAddressCode().hashCode() : 0);
        result = 31 * result + (getSpouseDefaultAddressInfo() != null ? getSpouseDefaultAddressInfo().hashCode() : 0);
        result = 31 * result + (getSpouseDefaultAddresslangInfo() != null ? getSpouseDefaultAddresslangInfo().hashCode() : 0);
        result = 31 * result + (getSpouseTodayAddressCode() != null ? getSpouseTodayAddressCode().hashCode() : 0);
        result = 31 * result + (getSpouseTodayAddressInfo() != null ? getSpouseTodayAddressInfo().hashCode() : 0);
        result = 31 * result + (getSpouseTodayAddressLangInfo() != null ? getSpouseTodayAddressLangInfo().hashCode() : 0);
        result = 31 * result + (getSpouseBankNo() != null ? getSpouseBankNo().hashCode() : 0);
        result = 31 * result + (getSpouseBankName() != null ? getSpouseBankName().hashCode() : 0);
        result = 31 * result + getSpouseAccountType();
        result = 31 * result + getSpouseMaritalStatus();
        result = 31 * result + (getSpouseFaceImg() != null ? getSpouseFaceImg().hashCode() : 0);
        result = 31 * result + (getSpouseWorkUnits() != null ? getSpouseWorkUnits().hashCode() : 0);
        result = 31 * result + (getSpouseAreaCodeSheng() != null ? getSpouseAreaCodeSheng().hashCode() : 0);
        result = 31 * result + (getSpouseAreaCodeShi() != null ? getSpouseAreaCodeShi().hashCode() : 0);
        result = 31 * result + (getSpouseAreaCodeQu() != null ? getSpouseAreaCodeQu().hashCode() : 0);
        result = 31 * result + (getSpouseAreaCodeZhen() != null ? getSpouseAreaCodeZhen().hashCode() : 0);
        result = 31 * result + (getSpouseAreaCodeCun() != null ? getSpouseAreaCodeCun().hashCode() : 0);
        result = 31 * result + (getSpouseAreaCodeZu() != null ? getSpouseAreaCodeZu().hashCode() : 0);
        return result;
    }

    /**
     * Builds a one-line dump of every field by concatenation; String values are wrapped in single
     * quotes and a null prints as 'null', so a null and the literal text "null" look the same. The
     * output includes every stored value, the phone, ID card and bank numbers among them.
     */
    @Override
    public String toString() {
        return "SpouseRecordModel{" +
                "Id=" + Id +
                ", ApplyYear=" + ApplyYear +
                ", PolicyID=" + PolicyID +
                ", UserGUID='" + UserGUID + '\'' +
                ", SettingFamilyTime='" + SettingFamilyTime + '\'' +
                ", SpouseName='" + SpouseName + '\'' +
                ", SpousePhone='" + SpousePhone + '\'' +
                ", SpouseIDCardNo='" + SpouseIDCardNo + '\'' +
                ", SpouseCertificatetype=" + SpouseCertificatetype +
                ", SpouseSex=" + SpouseSex +
                ", SpouseBirthday='" + SpouseBirthday + '\'' +
                ", SpouseAge=" + SpouseAge +
                ", SpouseAccountAddressCode='" + SpouseAccountAddressCode + '\'' +
                ", SpouseAccountAddressInfo='" + SpouseAccountAddressInfo + '\'' +
                ", SpouseAccountAddressLangInfo='" + SpouseAccountAddressLangInfo + '\'' +
                ", SpouseDefaultAddressCode='" + SpouseDefaultAddressCode + '\'' +
                ", SpouseDefaultAddressInfo='" + SpouseDefaultAddressInfo + '\'' +
                ", SpouseDefaultAddresslangInfo='" + SpouseDefaultAddresslangInfo + '\'' +
                ", SpouseTodayAddressCode='" + SpouseTodayAddressCode + '\'' +
                ", SpouseTodayAddressInfo='" + SpouseTodayAddressInfo + '\'' +
                ", SpouseTodayAddressLangInfo='" + SpouseTodayAddressLangInfo + '\'' +
                ", SpouseBankNo='" + SpouseBankNo + '\'' +
                ", SpouseBankName='" + SpouseBankName + '\'' +
                ", SpouseAccountType=" + SpouseAccountType +
                ", SpouseMaritalStatus=" + SpouseMaritalStatus +
                ", SpouseFaceImg='" + SpouseFaceImg + '\'' +
                ", SpouseWorkUnits='" + SpouseWorkUnits + '\'' +
                ", SpouseAreaCodeSheng='" + SpouseAreaCodeSheng + '\'' +
                ", SpouseAreaCodeShi='" + SpouseAreaCodeShi + '\'' +
                ", SpouseAreaCodeQu='" + SpouseAreaCodeQu + '\'' +
                ", SpouseAreaCodeZhen='" + SpouseAreaCodeZhen + '\'' +
                ", SpouseAreaCodeCun='" + SpouseAreaCodeCun + '\'' +
                ", SpouseAreaCodeZu='" + SpouseAreaCodeZu + '\'' +
                '}';
    }
}
