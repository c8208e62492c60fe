/*
 * Stores one user's move-in and move-out record as a mutable bean of 46 fields, 14 ints and 32
 * Strings, and lets it travel between Android components as a Parcelable. writeToParcel flattens
 * the fields in declaration order. The protected Parcel constructor, reached through CREATOR,
 * reads them back in that same order, so the two lists must always change together. equals and
 * hashCode cover the same 46 fields, so equal instances hash alike, and toString prints every
 * field. No setter checks its input, so any int and any String, including null, is stored exactly
 * as given.
 */
package com.obbevex.awards_system_audit.datamodel.accept_registration_model.applicant_record_model.applicant;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 用户迁入迁出数据
 */
public class ImmigrationDataModel implements Parcelable {
    //主键
    private int Id;
    //政策Id
    private int PolicyID;
    //数据年份
    private int RecordYear;
    //用户GUID
    private String UserGUID;
    //手机号码
    private String Phone;
    //姓名
    private String Name;
    //性别
    private int Sex;
    //出生日期
    private String Birthday;
    /**
     * An int code with no range enforced here. In the Parcel layout it sits between Birthday and
     * MaritalStatus rather than being grouped with the other ints, and it takes part in equals and
     * hashCode like every other field.
     */
    private int AccountType;
    //婚姻状况
    private int MaritalStatus;
    //证件号码
    private String IDCardNo;
    //证件类型
    private int UserCertificatetype;

    //迁入地区代码
    private String ImmigrAddressCode;
    //迁入地址
    private String ImmigrAddressInfo;
    /**
     * Companion String to ImmigrAddressInfo. It is the 15th of the 46 values in the Parcel layout
     * and is written, read, compared and hashed directly after that field.
     */
    private String ImmigrAddressLangInfo;
    //迁出地区代码
    private String EmigraAddressCode;
    //迁出地址
    private String EmigraAddressInfo;
    /**
     * Same role for the emigration side as ImmigrAddressLangInfo has for the immigration side. It
     * is the 18th value in the Parcel layout.
     */
    private String EmigraAddressLangInfo;
    //迁入时间
    private String ImmigrationTime;
    //迁出时间
    private String EmigrationTime;
    //迁入迁出类型
    private int ImmigrEmigraType;
    //迁入迁出状态
    private int ImmigrEmigraState;
    /**
     * A plain String placed between ImmigrEmigraState and ManagerId in every ordered list here. A
     * null value stays null across a Parcel round trip, because writeString and readString both
     * accept null.
     */
    private String MagContent;
    //管理员id
    private int ManagerId;
    /**
     * The six EmigraAreaCode parts from Zu down to Sheng, and EmigraAreaCode itself, are
     * independent Strings. Nothing in this class derives one from another or checks that they
     * agree, so a caller that changes one must set the others itself.
     */
    private String EmigraAreaCodeZu;
    private String EmigraAreaCodeCun;
    private String EmigraAreaCodeZhen;
    private String EmigraAreaCodeQu;
    private String EmigraAreaCodeShi;
    private String EmigraAreaCodeSheng;
    /**
     * Stored apart from the six parts above. If only this value differs, equals reports the
     * records as different even when all six parts match.
     */
    private String EmigraAreaCode;
    /**
     * Declared, parcelled and hashed before its own six parts. The emigration group does the
     * reverse, with its combined code after the parts, and every ordered list in the class follows
     * this declaration order.
     */
    private String ImmigrAreaCode;
    /**
     * Same six-part layout as the emigration group. Again no link is enforced between these parts
     * and ImmigrAreaCode.
     */
    private String ImmigrAreaCodeZu;
    private String ImmigrAreaCodeCun;
    private String ImmigrAreaCodeZhen;
    private String ImmigrAreaCodeQu;
    private String ImmigrAreaCodeShi;
    private String ImmigrAreaCodeSheng;
    //添加时间
    private String AddTime;
    /**
     * Kept as a raw String, like Birthday, the two move times and AddTime. No parsing happens
     * here, and no check orders it against IssuePeriodEnd, so an end before the begin is stored as
     * given.
     */
    private String IssuePeriodBegin;
    private String IssuePeriodEnd;
    //数据来源
    private int ImEmDataSources;
    //是否临时
    private int IsTemporary;
    //区域调整文件
    private String AreasAdjustmentFile;
    //是否迁出
    private int IsEmigra;
    //是否迁入
    private int isImmigr;

    /**
     * Leaves every int at 0 and every String at null. Callers then fill the record through the
     * setters.
     */
    public ImmigrationDataModel() {
    }

    /**
     * Rebuilds a record from a Parcel produced by writeToParcel. A Parcel carries no field names,
     * so this must read the same 46 values, with the same types, in the same order. A single
     * mismatch shifts every later read onto the wrong field, or makes an int be read where a
     * String was written.
     */
    protected ImmigrationDataModel(Parcel in) {
        Id = in.readInt();
        PolicyID = in.readInt();
        RecordYear = in.readInt();
        // readString gives back null wherever writeString was handed null, so absent strings stay
        // absent after the round trip.
        UserGUID = in.readString();
        Phone = in.readString();
        Name = in.readString();
        Sex = in.readInt();
        Birthday = in.readString();
        // Read here, between Birthday and MaritalStatus, only because writeToParcel writes it at
        // this same slot.
        AccountType = in.readInt();
        MaritalStatus = in.readInt();
        IDCardNo = in.readString();
        UserCertificatetype = in.readInt();
        ImmigrAddressCode = in.readString();
        ImmigrAddressInfo = in.readString();
        ImmigrAddressLangInfo = in.readString();
        EmigraAddressCode = in.readString();
        EmigraAddressInfo = in.readString();
        EmigraAddressLangInfo = in.readString();
        ImmigrationTime = in.readString();
        EmigrationTime = in.readString();
        ImmigrEmigraType = in.readInt();
        ImmigrEmigraState = in.readInt();
        MagContent = in.readString();
        ManagerId = in.readInt();
        // Order from here: emigration parts Zu to Sheng, then EmigraAreaCode, then ImmigrAreaCode,
        // then the immigration parts. It must match the sequence in writeToParcel exactly.
        EmigraAreaCodeZu = in.readString();
        EmigraAreaCodeCun = in.readString();
        EmigraAreaCodeZhen = in.readString();
        EmigraAreaCodeQu = in.readString();
        EmigraAreaCodeShi = in.readString();
        EmigraAreaCodeSheng = in.readString();
        EmigraAreaCode = in.readString();
        ImmigrAreaCode = in.readString();
        ImmigrAreaCodeZu = in.readString();
        ImmigrAreaCodeCun = in.readString();
        ImmigrAreaCodeZhen = in.readString();
        ImmigrAreaCodeQu = in.readString();
        ImmigrAreaCodeShi = in.readString();
        ImmigrAreaCodeSheng = in.readString();
        AddTime = in.readString();
        IssuePeriodBegin = in.readString();
        IssuePeriodEnd = in.readString();
        ImEmDataSources = in.readInt();
        IsTemporary = in.readInt();
        AreasAdjustmentFile = in.readString();
        IsEmigra = in.readInt();
        // The 46th and last read. It pairs with the final writeInt in writeToParcel, which leaves
        // the Parcel's read position just past this record.
        isImmigr = in.readInt();
    }

    /**
     * Android's Parcelable contract finds this public static field by the name CREATOR when
     * unmarshalling. Renaming or removing it stops this type from being read back from a Parcel or
     * Bundle.
     */
    public static final Creator<ImmigrationDataModel> CREATOR = new Creator<ImmigrationDataModel>() {
        @Override
        public ImmigrationDataModel createFromParcel(Parcel in) {
            // Delegates to the Parcel constructor, which consumes exactly this record's 46 values
            // from the current read position.
            return new ImmigrationDataModel(in);
        }

        @Override
        public ImmigrationDataModel[] newArray(int size) {
            // Returns an array of the requested size holding only nulls. Parcel fills it when it
            // reads a typed array of these records.
            return new ImmigrationDataModel[size];
        }
    };

    public int getId() {
        return Id;
    }

    /**
     * No check for duplicates or negatives. Changing Id changes the results of equals and
     * hashCode, so do not call it on an instance held as a key in a HashMap or as a member of a
     * HashSet; the same holds for every setter here.
     */
    public void setId(int id) {
        Id = id;
    }

    public int getPolicyID() {
        return PolicyID;
    }

    public void setPolicyID(int policyID) {
        PolicyID = policyID;
    }

    public int getRecordYear() {
        return RecordYear;
    }

    public void setRecordYear(int recordYear) {
        RecordYear = recordYear;
    }

    public String getUserGUID() {
        return UserGUID;
    }

    public void setUserGUID(String userGUID) {
        UserGUID = userGUID;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public int getSex() {
        return Sex;
    }

    public void setSex(int sex) {
        Sex = sex;
    }

    public String getBirthday() {
        return Birthday;
    }

    public void setBirthday(String birthday) {
        Birthday = birthday;
    }

    public int getAccountType() {
        return AccountType;
    }

    public void setAccountType(int accountType) {
        AccountType = accountType;
    }

    public int getMaritalStatus() {
        return MaritalStatus;
    }

    public void setMaritalStatus(int maritalStatus) {
        MaritalStatus = maritalStatus;
    }

    public String getIDCardNo() {
        return IDCardNo;
    }

    /**
     * The parameter has exactly the field's name, so the this. qualifier is required. Without it
     * the parameter would be assigned to itself and the field would stay unchanged.
     */
    public void setIDCardNo(String IDCardNo) {
        this.IDCardNo = IDCardNo;
    }

    public int getUserCertificatetype() {
        return UserCertificatetype;
    }

    public void setUserCertificatetype(int userCertificatetype) {
        UserCertificatetype = userCertificatetype;
    }

    public String getImmigrAddressCode() {
        return ImmigrAddressCode;
    }

    public void setImmigrAddressCode(String immigrAddressCode) {
        ImmigrAddressCode = immigrAddressCode;
    }

    public String getImmigrAddressInfo() {
        return ImmigrAddressInfo;
    }

    public void setImmigrAddressInfo(String immigrAddressInfo) {
        ImmigrAddressInfo = immigrAddressInfo;
    }

    public String getImmigrAddressLangInfo() {
        return ImmigrAddressLangInfo;
    }

    public void setImmigrAddressLangInfo(String immigrAddressLangInfo) {
        ImmigrAddressLangInfo = immigrAddressLangInfo;
    }

    public String getEmigraAddressCode() {
        return EmigraAddressCode;
    }

    public void setEmigraAddressCode(String emigraAddressCode) {
        EmigraAddressCode = emigraAddressCode;
    }

    public String getEmigraAddressInfo() {
        return EmigraAddressInfo;
    }

    public void setEmigraAddressInfo(String emigraAddressInfo) {
        EmigraAddressInfo = emigraAddressInfo;
    }

    public String getEmigraAddressLangInfo() {
        return EmigraAddressLangInfo;
    }

    public void setEmigraAddressLangInfo(String emigraAddressLangInfo) {
        EmigraAddressLangInfo = emigraAddressLangInfo;
    }

    public String getImmigrationTime() {
        return ImmigrationTime;
    }

    public void setImmigrationTime(String immigrationTime) {
        ImmigrationTime = immigrationTime;
    }

    public String getEmigrationTime() {
        return EmigrationTime;
    }

    public void setEmigrationTime(String emigrationTime) {
        EmigrationTime = emigrationTime;
    }

    public int getImmigrEmigraType() {
        return ImmigrEmigraType;
    }

    public void setImmigrEmigraType(int immigrEmigraType) {
        ImmigrEmigraType = immigrEmigraType;
    }

    public int getImmigrEmigraState() {
        return ImmigrEmigraState;
    }

    public void setImmigrEmigraState(int immigrEmigraState) {
        ImmigrEmigraState = immigrEmigraState;
    }

    public String getMagContent() {
        return MagContent;
    }

    public void setMagContent(String magContent) {
        MagContent = magContent;
    }

    public int getManagerId() {
        return ManagerId;
    }

    public void setManagerId(int managerId) {
        ManagerId = managerId;
    }

    public String getEmigraAreaCodeZu() {
        return EmigraAreaCodeZu;
    }

    /**
     * Updates only this part. EmigraAreaCode and the sibling parts keep their old values.
     */
    public void setEmigraAreaCodeZu(String emigraAreaCodeZu) {
        EmigraAreaCodeZu = emigraAreaCodeZu;
    }

    public String getEmigraAreaCodeCun() {
        return EmigraAreaCodeCun;
    }

    public void setEmigraAreaCodeCun(String emigraAreaCodeCun) {
        EmigraAreaCodeCun = emigraAreaCodeCun;
    }

    public String getEmigraAreaCodeZhen() {
        return EmigraAreaCodeZhen;
    }

    public void setEmigraAreaCodeZhen(String emigraAreaCodeZhen) {
        EmigraAreaCodeZhen = emigraAreaCodeZhen;
    }

    public String getEmigraAreaCodeQu() {
        return EmigraAreaCodeQu;
    }

    public void setEmigraAreaCodeQu(String emigraAreaCodeQu) {
        EmigraAreaCodeQu = emigraAreaCodeQu;
    }

    public String getEmigraAreaCodeShi() {
        return EmigraAreaCodeShi;
    }

    public void setEmigraAreaCodeShi(String emigraAreaCodeShi) {
        EmigraAreaCodeShi = emigraAreaCodeShi;
    }

    public String getEmigraAreaCodeSheng() {
        return EmigraAreaCodeSheng;
    }

    public void setEmigraAreaCodeSheng(String emigraAreaCodeSheng) {
        EmigraAreaCodeSheng = emigraAreaCodeSheng;
    }

    public String getEmigraAreaCode() {
        return EmigraAreaCode;
    }

    public void setEmigraAreaCode(String emigraAreaCode) {
        EmigraAreaCode = emigraAreaCode;
    }

    public String getImmigrAreaCode() {
        return ImmigrAreaCode;
    }

    public void setImmigrAreaCode(String immigrAreaCode) {
        ImmigrAreaCode = immigrAreaCode;
    }

    public String getImmigrAreaCodeZu() {
        return ImmigrAreaCodeZu;
    }

    public void setImmigrAreaCodeZu(String immigrAreaCodeZu) {
        ImmigrAreaCodeZu = immigrAreaCodeZu;
    }

    public String getImmigrAreaCodeCun() {
        return ImmigrAreaCodeCun;
    }

    public void setImmigrAreaCodeCun(String immigrAreaCodeCun) {
        ImmigrAreaCodeCun = immigrAreaCodeCun;
    }

    public String getImmigrAreaCodeZhen() {
        return ImmigrAreaCodeZhen;
    }

    public void setImmigrAreaCodeZhen(String immigrAreaCodeZhen) {
        ImmigrAreaCodeZhen = immigrAreaCodeZhen;
    }

    public String getImmigrAreaCodeQu() {
        return ImmigrAreaCodeQu;
    }

    public void setImmigrAreaCodeQu(String immigrAreaCodeQu) {
        ImmigrAreaCodeQu = immigrAreaCodeQu;
    }

    public String getImmigrAreaCodeShi() {
        return ImmigrAreaCodeShi;
    }

    public void setImmigrAreaCodeShi(String immigrAreaCodeShi) {
        ImmigrAreaCodeShi = immigrAreaCodeShi;
    }

    public String getImmigrAreaCodeSheng() {
        return ImmigrAreaCodeSheng;
    }

    public void setImmigrAreaCodeSheng(String immigrAreaCodeSheng) {
        ImmigrAreaCodeSheng = immigrAreaCodeSheng;
    }

    public String getAddTime() {
        return AddTime;
    }

    public void setAddTime(String addTime) {
        AddTime = addTime;
    }

    public String getIssuePeriodBegin() {
        return IssuePeriodBegin;
    }

    public void setIssuePeriodBegin(String issuePeriodBegin) {
        IssuePeriodBegin = issuePeriodBegin;
    }

    public String getIssuePeriodEnd() {
        return IssuePeriodEnd;
    }

    public void setIssuePeriodEnd(String issuePeriodEnd) {
        IssuePeriodEnd = issuePeriodEnd;
    }

    public int getImEmDataSources() {
        return ImEmDataSources;
    }

    public void setImEmDataSources(int imEmDataSources) {
        ImEmDataSources = imEmDataSources;
    }

    public int getIsTemporary() {
        return IsTemporary;
    }

    /**
     * Accepts any int. The class does not limit it to 0 or 1, and equals compares the raw number.
     */
    public void setIsTemporary(int isTemporary) {
        IsTemporary = isTemporary;
    }

    public String getAreasAdjustmentFile() {
        return AreasAdjustmentFile;
    }

    public void setAreasAdjustmentFile(String areasAdjustmentFile) {
        AreasAdjustmentFile = areasAdjustmentFile;
    }

    public int getIsEmigra() {
        return IsEmigra;
    }

    public void setIsEmigra(int isEmigra) {
        IsEmigra = isEmigra;
    }

    /**
     * Returns the lower-case field isImmigr, although the getter name capitalises it as IsImmigr.
     */
    public int getIsImmigr() {
        return isImmigr;
    }

    /**
     * The field and the parameter share the name isImmigr, so this. is needed here. The
     * neighbouring IsEmigra field is capitalised and its setter needs no qualifier.
     */
    public void setIsImmigr(int isImmigr) {
        this.isImmigr = isImmigr;
    }

    @Override
    public int describeContents() {
        // A result of 0 tells Parcel that the contents hold no file descriptors. That fits here,
        // since all 46 fields are ints or Strings.
        return 0;
    }

    /**
     * Writes every field in declaration order: 14 through writeInt and 32 through writeString. The
     * flags argument is not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(Id);
        dest.writeInt(PolicyID);
        dest.writeInt(RecordYear);
        dest.writeString(UserGUID);
        dest.writeString(Phone);
        dest.writeString(Name);
        dest.writeInt(Sex);
        // Birthday goes into the Parcel as text, not as a date type, so its format is whatever the
        // caller set.
        dest.writeString(Birthday);
        dest.writeInt(AccountType);
        dest.writeInt(MaritalStatus);
        dest.writeString(IDCardNo);
        dest.writeInt(UserCertificatetype);
        dest.writeString(ImmigrAddressCode);
        dest.writeString(ImmigrAddressInfo);
        dest.writeString(ImmigrAddressLangInfo);
        dest.writeString(EmigraAddressCode);
        dest.writeString(EmigraAddressInfo);
        dest.writeString(EmigraAddressLangInfo);
        dest.writeString(ImmigrationTime);
        dest.writeString(EmigrationTime);
        dest.writeInt(ImmigrEmigraType);
        dest.writeInt(ImmigrEmigraState);
        dest.writeString(MagContent);
        dest.writeInt(ManagerId);
        // Emigration parts first, then EmigraAreaCode and ImmigrAreaCode, then the immigration
        // parts. Any reordering here needs the same reordering in the Parcel constructor.
        dest.writeString(EmigraAreaCodeZu);
        dest.writeString(EmigraAreaCodeCun);
        dest.writeString(EmigraAreaCodeZhen);
        dest.writeString(EmigraAreaCodeQu);
        dest.writeString(EmigraAreaCodeShi);
        dest.writeString(EmigraAreaCodeSheng);
        dest.writeString(EmigraAreaCode);
        dest.writeString(ImmigrAreaCode);
        dest.writeString(ImmigrAreaCodeZu);
        dest.writeString(ImmigrAreaCodeCun);
        dest.writeString(ImmigrAreaCodeZhen);
        dest.writeString(ImmigrAreaCodeQu);
        dest.writeString(ImmigrAreaCodeShi);
        dest.writeString(ImmigrAreaCodeSheng);
        dest.writeString(AddTime);
        dest.writeString(IssuePeriodBegin);
        dest.writeString(IssuePeriodEnd);
        dest.writeInt(ImEmDataSources);
        dest.writeInt(IsTemporary);
        dest.writeString(AreasAdjustmentFile);
        dest.writeInt(IsEmigra);
        // Last write. A new field needs a write added here and a matching read at the same
        // position in the Parcel constructor; both sides must change together.
        dest.writeInt(isImmigr);
    }

    /**
     * Equal only when all 46 fields match. Ints are compared with ==, and Strings null-safely, so
     * two nulls count as equal while null never equals a non-null value. It uses instanceof rather
     * than a class comparison, so an instance of a subclass can compare equal to a plain instance
     * when the fields match.
     */
    @Override
    public boolean equals(Object o) {
        // If both are the same reference, the result is true before any field is read.
        if (this == o) return true;
        // instanceof is also false for null, so equals(null) returns false without a separate
        // check.
        if (!(o instanceof ImmigrationDataModel)) return false;

        ImmigrationDataModel that = (ImmigrationDataModel) o;

        // All 14 int comparisons run before any String.equals call. Records that differ in a
        // number are therefore rejected without touching their strings.
        if (getId() != that.getId()) return false;
        if (getPolicyID() != that.getPolicyID()) return false;
        if (getRecordYear() != that.getRecordYear()) return false;
        if (getSex() != that.getSex()) return false;
        if (getAccountType() != that.getAccountType()) return false;
        if (getMaritalStatus() != that.getMaritalStatus()) return false;
        if (getUserCertificatetype() != that.getUserCertificatetype()) return false;
        if (getImmigrEmigraType() != that.getImmigrEmigraType()) return false;
        if (getImmigrEmigraState() != that.getImmigrEmigraState()) return false;
        if (getManagerId() != that.getManagerId()) return false;
        if (getImEmDataSources() != that.getImEmDataSources()) return false;
        if (getIsTemporary() != that.getIsTemporary()) return false;
        if (getIsEmigra() != that.getIsEmigra()) return false;
        if (getIsImmigr() != that.getIsImmigr()) return false;
        // The pattern used for each String: if this side is non-null, call String.equals on the
        // other side's value; otherwise require the other side to be null too. A null compared
        // with any non-null string gives false.
        if (getUserGUID() != null ? !getUserGUID().equals(that.getUserGUID()) : that.getUserGUID() != null)
            return false;
        if (getPhone() != null ? !getPhone().equals(that.getPhone()) : that.getPhone() != null) return false;
        if (getName() != null ? !getName().equals(that.getName()) : that.getName() != null) return false;
        if (getBirthday() != null ? !getBirthday().equals(that.getBirthday()) : that.getBirthday() != null)
            return false;
        if (getIDCardNo() != null ? !getIDCardNo().equals(that.getIDCardNo()) : that.getIDCardNo() != null)
            return false;
        if (getImmigrAddressCode() != null ? !getImmigrAddressCode().equals(that.getImmigrAddressCode()) : that.getImmigrAddressCode() != null)
            return false;
        if (getImmigrAddressInfo() != null ? !getImmigrAddressInfo().equals(that.getImmigrAddressInfo()) : that.getImmigrAddressInfo() != null)
            return false;
        if (getImmigrAddressLangInfo() != null ? !getImmigrAddressLangInfo().equals(that.getImmigrAddressLangInfo()) : that.getImmigrAddressLangInfo() != null)
            return false;
        if (getEmigraAddressCode() != null ? !getEmigraAddressCode().equals(that.getEmigraAddressCode()) : that.getEmigraAddressCode() != null)
            return false;
        if (getEmigraAddressInfo() != null ? !getEmigraAddressInfo().equals(that.getEmigraAddressInfo()) : that.getEmigraAddressInfo() != null)
            return false;
        if (getEmigraAddressLangInfo() != null ? !getEmigraAddressLangInfo().equals(that.getEmigraAddressLangInfo()) : that.getEmigraAddressLangInfo() != null)
            return false;
        if (getImmigrationTime() != null ? !getImmigrationTime().equals(that.getImmigrationTime()) : that.getImmigrationTime() != null)
            return false;
        if (getEmigrationTime() != null ? !getEmigrationTime().equals(that.getEmigrationTime()) : that.getEmigrationTime() != null)
            return false;
        if (getMagContent() != null ? !getMagContent().equals(that.getMagContent()) : that.getMagContent() != null)
            return false;
        if (getEmigraAreaCodeZu() != null ? !getEmigraAreaCodeZu().equals(that.getEmigraAreaCodeZu()) : that.getEmigraAreaCodeZu() != null)
            return false;
        if (getEmigraAreaCodeCun() != null ? !getEmigraAreaCodeCun().equals(that.getEmigraAreaCodeCun()) : that.getEmigraAreaCodeCun() != null)
            return false;
        if (getEmigraAreaCodeZhen() != null ? !getEmigraAreaCodeZhen().equals(that.getEmigraAreaCodeZhen()) : that.getEmigraAreaCodeZhen() != null)
            return false;
        if (getEmigraAreaCodeQu() != null ? !getEmigraAreaCodeQu().equals(that.getEmigraAreaCodeQu()) : that.getEmigraAreaCodeQu() != null)
            return false;
        if (getEmigraAreaCodeShi() != null ? !getEmigraAreaCodeShi().equals(that.getEmigraAreaCodeShi()) : that.getEmigraAreaCodeShi() != null)
            return false;
        if (getEmigraAreaCodeSheng() != null ? !getEmigraAreaCodeSheng().equals(that.getEmigraAreaCodeSheng()) : that.getEmigraAreaCodeSheng() != null)
            return false;
        if (getEmigraAreaCode() != null ? !getEmigraAreaCode().equals(that.getEmigraAreaCode()) : that.getEmigraAreaCode() != null)
            return false;
        if (getImmigrAreaCode() != null ? !getImmigrAreaCode().equals(that.getImmigrAreaCode()) : that.getImmigrAreaCode() != null)
            return false;
        if (getImmigrAreaCodeZu() != null ? !getImmigrAreaCodeZu().equals(that.getImmigrAreaCodeZu()) : that.getImmigrAreaCodeZu() != null)
            return false;
        if (getImmigrAreaCodeCun() != null ? !getImmigrAreaCodeCun().equals(that.getImmigrAreaCodeCun()) : that.getImmigrAreaCodeCun() != null)
            return false;
        if (getImmigrAreaCodeZhen() != null ? !getImmigrAreaCodeZhen().equals(that.getImmigrAreaCodeZhen()) : that.getImmigrAreaCodeZhen() != null)
            return false;
        if (getImmigrAreaCodeQu() != null ? !getImmigrAreaCodeQu().equals(that.getImmigrAreaCodeQu()) : that.getImmigrAreaCodeQu() != null)
            return false;
        if (getImmigrAreaCodeShi() != null ? !getImmigrAreaCodeShi().equals(that.getImmigrAreaCodeShi()) : that.getImmigrAreaCodeShi() != null)
            return false;
        if (getImmigrAreaCodeSheng() != null ? !getImmigrAreaCodeSheng().equals(that.getImmigrAreaCodeSheng()) : that.getImmigrAreaCodeSheng() != null)
            return false;
        if (getAddTime() != null ? !getAddTime().equals(that.getAddTime()) : that.getAddTime() != null) return false;
        if (getIssuePeriodBegin() != null ? !getIssuePeriodBegin().equals(that.getIssuePeriodBegin()) : that.getIssuePeriodBegin() != null)
            return false;
        if (getIssuePeriodEnd() != null ? !getIssuePeriodEnd().equals(that.getIssuePeriodEnd()) : that.getIssuePeriodEnd() != null)
            return false;
        // The last String comparison returns its result directly instead of another if-return.
        // AreasAdjustmentFile is checked last, although it is declared before IsEmigra and
        // isImmigr.
        return getAreasAdjustmentFile() != null ? getAreasAdjustmentFile().equals(that.getAreasAdjustmentFile()) : that.getAreasAdjustmentFile() == null;

    }

    /**
     * Folds the same 46 fields as equals, in declaration order, using the multiply-by-31 scheme,
     * so objects equal under equals get equal hashes. A null String adds 0 at its step, and int
     * arithmetic wraps on overflow without any error.
     */
    @Override
    public int hashCode() {
        // Starts from Id itself rather than a constant, so a record with every field 0 or null
        // hashes to 0. With Id 1, PolicyID 2 and RecordYear 3, the running value goes 1, then
        // 31*1+2 = 33, then 31*33+3 = 1026, before the first String term.
        int result = getId();
        result = 31 * result + getPolicyID();
        result = 31 * result + getRecordYear();
        // The null test avoids calling hashCode on null, and null contributes 0 to this step.
        result = 31 * result + (getUserGUID() != null ? getUserGUID().hashCode() : 0);
        result = 31 * result + (getPhone() != null ? getPhone().hashCode() : 0);
        result = 31 * result + (getName() != null ? getName().hashCode() : 0);
        result = 31 * result + getSex();
        result = 31 * result + (getBirthday() != null ? getBirthday().hashCode() : 0);
        result = 31 * result + getAccountType();
        result = 31 * result + getMaritalStatus();
        result = 31 * result + (getIDCardNo() != null ? getIDCardNo().hashCode() : 0);
        result = 31 * result + getUserCertificatetype();
        result = 31 * result + (getImmigrAddressCode() != null ? getImmigrAddressCode().hashCode() : 0);
        result = 31 * result + (getImmigrAddressInfo() != null ? getImmigrAddressInfo().hashCode() : 0);
        result = 31 * result + (getImmigrAddressLangInfo() != null ? getImmigrAddressLangInfo().hashCode() : 0);
        result = 31 * result + (getEmigraAddressCode() != null ? getEmigraAddressCode().hashCode() : 0);
        result = 31 * result + (getEmigraAddressInfo() != null ? getEmigraAddressInfo().hashCode() : 0);
        result = 31 * result + (getEmigraAddressLangInfo() != null ? getEmigraAddressLangInfo().hashCode() : 0);
        result = 31 * result + (getImmigrationTime() != null ? getImmigrationTime().hashCode() : 0);
        result = 31 * result + (getEmigrationTime() != null ? getEmigrationTime().hashCode() : 0);
        result = 31 * result + getImmigrEmigraType();
        result = 31 * result + getImmigrEmigraState();
        result = 31 * result + (getMagContent() != null ? getMagContent().hashCode() : 0);
        result = 31 * result + getManagerId();
        result = 31 * result + (getEmigraAreaCodeZu() != null ? getEmigraAreaCodeZu().hashCode() : 0);
        result = 31 * result + (getEmigraAreaCodeCun() != null ? getEmigraAreaCodeCun().hashCode() : 0);
        result = 31 * result + (getEmigraAreaCodeZhen() != null ? getEmigraAreaCodeZhen().hashCode() : 0);
        result = 31 * result + (getEmigraAreaCodeQu() != null ? getEmigraAreaCodeQu().hashCode() : 0);
        result = 31 * result + (getEmigraAreaCodeShi() != null ? getEmigraAreaCodeShi().hashCode() : 0);
        result = 31 * result + (getEmigraAreaCodeSheng() != null ? getEmigraAreaCodeSheng().hashCode() : 0);
        result = 31 * result + (getEmigraAreaCode() != null ? getEmigraAreaCode().hashCode() : 0);
        // Folded in before its six parts, matching the declaration and Parcel order. Reordering
        // these steps would change the hash values but not which records are equal.
        result = 31 * result + (getImmigrAreaCode() != null ? getImmigrAreaCode().hashCode() : 0);
        result = 31 * result + (getImmigrAreaCodeZu() != null ? getImmigrAreaCodeZu().hashCode() : 0);
        result = 31 * result + (getImmigrAreaCodeCun() != null ? getImmigrAreaCodeCun().hashCode() : 0);
        result = 31 * result + (getImmigrAreaCodeZhen() != null ? getImmigrAreaCodeZhen().hashCode() : 0);
        result = 31 * result + (getImmigrAreaCodeQu() != null ? getImmigrAreaCodeQu().hashCode() : 0);
        result = 31 * result + (getImmigrAreaCodeShi() != null ? getImmigrAreaCodeShi().hashCode() : 0);
        result = 31 * result + (getImmigrAreaCodeSheng() != null ? getImmigrAreaCodeSheng().hashCode() : 0);
        result = 31 * result + (getAddTime() != null ? getAddTime().hashCode() : 0);
        result = 31 * result + (getIssuePeriodBegin() != null ? getIssuePeriodBegin().hashCode() : 0);
        result = 31 * result + (getIssuePeriodEnd() != null ? getIssuePeriodEnd().hashCode() : 0);
        result = 31 * result + getImEmDataSources();
        result = 31 * result + getIsTemporary();
        result = 31 * result + (getAreasAdjustmentFile() != null ? getAreasAdjustmentFile().hashCode() : 0);
        result = 31 * result + getIsEmigra();
        // The earliest fields have been multiplied by 31 up to 45 times with wraparound, so the
        // result can be any int, including a negative one.
        result = 31 * result + getIsImmigr();
        return result;
    }

    /**
     * Joins all 46 fields as name=value pairs. String values are wrapped in single quotes, so a
     * null String prints as 'null' and looks the same as the text null. The output includes every
     * field, among them the phone and ID number.
     */
    @Override
    public String toString() {
        // Keys copy the declared field names as they stand, which is why the last key is the
        // lower-case isImmigr while the one before it is IsEmigra.
        return "ImmigrationDataModel{" +
                "Id=" + Id +
                ", PolicyID=" + PolicyID +
                ", RecordYear=" + RecordYear +
                ", UserGUID='" + UserGUID + '\'' +
                ", Phone='" + Phone + '\'' +
                ", Name='" + Name + '\'' +
                ", Sex=" + Sex +
                ", Birthday='" + Birthday + '\'' +
                ", AccountType=" + AccountType +
                ", MaritalStatus=" + MaritalStatus +
                ", IDCardNo='" + IDCardNo + '\'' +
                ", UserCertificatetype=" + UserCertificatetype +
                ", ImmigrAddressCode='" + ImmigrAddressCode + '\'' +
                ", ImmigrAddressInfo='" + ImmigrAddressInfo + '\'' +
                ", ImmigrAddressLangInfo='" + ImmigrAddressLangInfo + '\'' +
                ", EmigraAddressCode='" + EmigraAddressCode + '\'' +
                ", EmigraAddressInfo='" + EmigraAddressInfo + '\'' +
                ", EmigraAddressLangInfo='" + EmigraAddressLangInfo + '\'' +
                ", ImmigrationTime='" + ImmigrationTime + '\'' +
                ", EmigrationTime='" + EmigrationTime + '\'' +
                ", ImmigrEmigraType=" + ImmigrEmigraType +
                ", ImmigrEmigraState=" + ImmigrEmigraState +
                ", MagContent='" + MagContent + '\'' +
                ", ManagerId=" + ManagerId +
                ", EmigraAreaCodeZu='" + EmigraAreaCodeZu + '\'' +
                ", EmigraAreaCodeCun='" + EmigraAreaCodeCun + '\'' +
                ", EmigraAreaCodeZhen='" + EmigraAreaCodeZhen + '\'' +
                ", EmigraAreaCodeQu='" + EmigraAreaCodeQu + '\'' +
                ", EmigraAreaCodeShi='" + EmigraAreaCodeShi + '\'' +
                ", EmigraAreaCodeSheng='" + EmigraAreaCodeSheng + '\'' +
                ", EmigraAreaCode='" + EmigraAreaCode + '\'' +
                ", ImmigrAreaCode='" + ImmigrAreaCode + '\'' +
                ", ImmigrAreaCodeZu='" + ImmigrAreaCodeZu + '\'' +
                ", ImmigrAreaCodeCun='" + ImmigrAreaCodeCun + '\'' +
                ", ImmigrAreaCodeZhen='" + ImmigrAreaCodeZhen + '\'' +
                ", ImmigrAreaCodeQu='" + ImmigrAreaCodeQu + '\'' +
                ", ImmigrAreaCodeShi='" + ImmigrAreaCodeShi + '\'' +
                ", ImmigrAreaCodeSheng='" + ImmigrAreaCodeSheng + '\'' +
                ", AddTime='" + AddTime + '\'' +
                ", IssuePeriodBegin='" + IssuePeriodBegin + '\'' +
                ", IssuePeriodEnd='" + IssuePeriodEnd + '\'' +
                ", ImEmDataSources=" + ImEmDataSources +
                ", IsTemporary=" + IsTemporary +
                ", AreasAdjustmentFile='" + AreasAdjustmentFile + '\'' +
                ", IsEmigra=" + IsEmigra +
                ", isImmigr=" + isImmigr +
                '}';
    }
}
