/*
 * Holds one person's record as a flat, mutable set of int and String fields: identity, family
 * link, three address groups, bank details and status codes. Each field has a plain getter and
 * setter, with no checks. Android moves the record between components through Parcel.
 * writeToParcel writes the fields in one fixed order, and the protected Parcel constructor,
 * reached through CREATOR, reads them back in that same order. equals and hashCode cover every
 * field, so two records match only when all 54 values match, and toString prints all of them.
 */
package com.obbevex.awards_system_audit.datamodel.accept_registration_model.applicant_record_model.applicant;

import android.os.Parcel;
import android.os.Parcelable;

/**
 *  用户家庭成员信息
 */
public class UserRecordModel implements Parcelable {
    /**
     * Stays 0 until a setter or the Parcel constructor assigns it, as does every int field here.
     * It is the first value compared in equals and the seed of hashCode.
     */
    private int Id;
    /**
     * The int fields are declared, parcelled, compared and hashed in the same relative order,
     * which keeps the four field lists easy to check against each other.
     */
    private int ApplyYear;
    private int RecordYear;
    private int PolicyID;
    /**
     * String fields may hold null. equals treats two nulls as equal, and hashCode counts a null as
     * 0.
     */
    private String UserGUID;
    private String SpouseGUID;
    private int FamilyId;
    private String IncludeDocuments;
    private int FamilyType;
    private String SettingFamilyTime;
    private String Phone;
    private String IDCardNo;
    /**
     * Spelled as it stands; its getter, setter and toString label use the same spelling, so a
     * rename must touch all of them.
     */
    private int UserCertificatetype;
    private String Name;
    private int Sex;
    private int UserAge;
    private String Birthday;
    /**
     * The UserAcoountAddress trio (Code, Info, LangInfo) is written to the Parcel right after
     * Birthday and read back in the same position.
     */
    private String UserAcoountAddressCode;
    private String UserAcoountAddressInfo;
    private String UserAcoountAddressLangInfo;
    private String UserDefaultAddressCode;
    /**
     * The six UserDefaultCode fields run Sheng, Shi, Qu, Zhen, Cun, Zu in every list in this
     * class. The same order holds for the AreaCode and TodayAreaCode groups below.
     */
    private String UserDefaultCodeSheng;
    private String UserDefaultCodeShi;
    private String UserDefaultCodeQu;
    private String UserDefaultCodeZhen;
    private String UserDefaultCodeCun;
    private String UserDefaultCodeZu;
    private String UserDefaultAddressInfo;
    private String UserDefaultAddressLangInfo;
    /**
     * Held as an int, not a boolean, so any int value is kept and compared. It is the only int
     * written between the default and today address strings.
     */
    private int IsDomicTrans;
    private String UserTodayAddressCode;
    private String UserTodayAddressInfo;
    private String UserTodayAddressLangInfo;
    private String UserBankNo;
    private String UserBankName;
    private int AccountType;
    private int MaritalStatus;
    private String UserFaceImg;
    private String UserWorkUnits;
    private int ExamineType;
    private int ImmigrEmigraState;
    private int ImmigrEmigraId;
    /**
     * The AreaCode and TodayAreaCode groups are the last twelve values in the Parcel, read back by
     * the last twelve lines of the constructor.
     */
    private String AreaCodeSheng;
    private String AreaCodeShi;
    private String AreaCodeQu;
    private String AreaCodeZhen;
    private String AreaCodeCun;
    private String AreaCodeZu;
    private String TodayAreaCodeSheng;
    private String TodayAreaCodeShi;
    private String TodayAreaCodeQu;
    private String TodayAreaCodeZhen;
    private String TodayAreaCodeCun;
    private String TodayAreaCodeZu;



    public int getId() {
        return Id;
    }

    /**
     * Setters store the value as given, with no range or null check. Changing a field on a record
     * already used as a HashMap key or HashSet member changes its hashCode and leaves it in the
     * wrong bucket.
     */
    public void setId(int id) {
        Id = id;
    }

    public int getApplyYear() {
        return ApplyYear;
    }

    public void setApplyYear(int applyYear) {
        ApplyYear = applyYear;
    }

    public int getRecordYear() {
        return RecordYear;
    }

    public void setRecordYear(int recordYear) {
        RecordYear = recordYear;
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

    /**
     * Accepts null. A null string survives a Parcel round trip, since writeString and readString
     * carry null through.
     */
    public void setUserGUID(String userGUID) {
        UserGUID = userGUID;
    }

    public String getSpouseGUID() {
        return SpouseGUID;
    }

    public void setSpouseGUID(String spouseGUID) {
        SpouseGUID = spouseGUID;
    }

    public int getFamilyId() {
        return FamilyId;
    }

    public void setFamilyId(int familyId) {
        FamilyId = familyId;
    }

    public String getIncludeDocuments() {
        return IncludeDocuments;
    }

    public void setIncludeDocuments(String includeDocuments) {
        IncludeDocuments = includeDocuments;
    }

    public int getFamilyType() {
        return FamilyType;
    }

    public void setFamilyType(int familyType) {
        FamilyType = familyType;
    }

    public String getSettingFamilyTime() {
        return SettingFamilyTime;
    }

    public void setSettingFamilyTime(String settingFamilyTime) {
        SettingFamilyTime = settingFamilyTime;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }

    public String getIDCardNo() {
        return IDCardNo;
    }

    /**
     * The parameter name keeps the field's capital letters after the first, so the assignment
     * reads the same as the other setters.
     */
    public void setIDCardNo(String iDCardNo) {
        IDCardNo = iDCardNo;
    }

    public int getUserCertificatetype() {
        return UserCertificatetype;
    }

    public void setUserCertificatetype(int userCertificatetype) {
        UserCertificatetype = userCertificatetype;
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

    public int getUserAge() {
        return UserAge;
    }

    public void setUserAge(int userAge) {
        UserAge = userAge;
    }

    public String getBirthday() {
        return Birthday;
    }

    /**
     * Birthday is stored as a String, so no date format is enforced here.
     */
    public void setBirthday(String birthday) {
        Birthday = birthday;
    }

    public String getUserAcoountAddressCode() {
        return UserAcoountAddressCode;
    }

    public void setUserAcoountAddressCode(String userAcoountAddressCode) {
        UserAcoountAddressCode = userAcoountAddressCode;
    }

    public String getUserAcoountAddressInfo() {
        return UserAcoountAddressInfo;
    }

    public void setUserAcoountAddressInfo(String userAcoountAddressInfo) {
        UserAcoountAddressInfo = userAcoountAddressInfo;
    }

    public String getUserAcoountAddressLangInfo() {
        return UserAcoountAddressLangInfo;
    }

    public void setUserAcoountAddressLangInfo(String userAcoountAddressLangInfo) {
        UserAcoountAddressLangInfo = userAcoountAddressLangInfo;
    }

    public String getUserDefaultAddressCode() {
        return UserDefaultAddressCode;
    }

    public void setUserDefaultAddressCode(String userDefaultAddressCode) {
        UserDefaultAddressCode = userDefaultAddressCode;
    }

    public String getUserDefaultCodeSheng() {
        return UserDefaultCodeSheng;
    }

    public void setUserDefaultCodeSheng(String userDefaultCodeSheng) {
        UserDefaultCodeSheng = userDefaultCodeSheng;
    }

    public String getUserDefaultCodeShi() {
        return UserDefaultCodeShi;
    }

    public void setUserDefaultCodeShi(String userDefaultCodeShi) {
        UserDefaultCodeShi = userDefaultCodeShi;
    }

    public String getUserDefaultCodeQu() {
        return UserDefaultCodeQu;
    }

    public void setUserDefaultCodeQu(String userDefaultCodeQu) {
        UserDefaultCodeQu = userDefaultCodeQu;
    }

    public String getUserDefaultCodeZhen() {
        return UserDefaultCodeZhen;
    }

    public void setUserDefaultCodeZhen(String userDefaultCodeZhen) {
        UserDefaultCodeZhen = userDefaultCodeZhen;
    }

    public String getUserDefaultCodeCun() {
        return UserDefaultCodeCun;
    }

    public void setUserDefaultCodeCun(String userDefaultCodeCun) {
        UserDefaultCodeCun = userDefaultCodeCun;
    }

    public String getUserDefaultCodeZu() {
        return UserDefaultCodeZu;
    }

    public void setUserDefaultCodeZu(String userDefaultCodeZu) {
        UserDefaultCodeZu = userDefaultCodeZu;
    }

    public String getUserDefaultAddressInfo() {
        return UserDefaultAddressInfo;
    }

    public void setUserDefaultAddressInfo(String userDefaultAddressInfo) {
        UserDefaultAddressInfo = userDefaultAddressInfo;
    }

    public String getUserDefaultAddressLangInfo() {
        return UserDefaultAddressLangInfo;
    }

    public void setUserDefaultAddressLangInfo(String userDefaultAddressLangInfo) {
        UserDefaultAddressLangInfo = userDefaultAddressLangInfo;
    }

    public int getIsDomicTrans() {
        return IsDomicTrans;
    }

    /**
     * Any int is accepted. equals compares it by value, so 1 and 2 count as different records even
     * where both would mean the same thing.
     */
    public void setIsDomicTrans(int isDomicTrans) {
        IsDomicTrans = isDomicTrans;
    }

    public String getUserTodayAddressCode() {
        return UserTodayAddressCode;
    }

    public void setUserTodayAddressCode(String userTodayAddressCode) {
        UserTodayAddressCode = userTodayAddressCode;
    }

    public String getUserTodayAddressInfo() {
        return UserTodayAddressInfo;
    }

    public void setUserTodayAddressInfo(String userTodayAddressInfo) {
        UserTodayAddressInfo = userTodayAddressInfo;
    }

    public String getUserTodayAddressLangInfo() {
        return UserTodayAddressLangInfo;
    }

    public void setUserTodayAddressLangInfo(String userTodayAddressLangInfo) {
        UserTodayAddressLangInfo = userTodayAddressLangInfo;
    }

    public String getUserBankNo() {
        return UserBankNo;
    }

    public void setUserBankNo(String userBankNo) {
        UserBankNo = userBankNo;
    }

    public String getUserBankName() {
        return UserBankName;
    }

    public void setUserBankName(String userBankName) {
        UserBankName = userBankName;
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

    public String getUserFaceImg() {
        return UserFaceImg;
    }

    /**
     * Only the String is stored. Whatever it refers to is never loaded or checked here.
     */
    public void setUserFaceImg(String userFaceImg) {
        UserFaceImg = userFaceImg;
    }

    public String getUserWorkUnits() {
        return UserWorkUnits;
    }

    public void setUserWorkUnits(String userWorkUnits) {
        UserWorkUnits = userWorkUnits;
    }

    public int getExamineType() {
        return ExamineType;
    }

    public void setExamineType(int examineType) {
        ExamineType = examineType;
    }

    public int getImmigrEmigraState() {
        return ImmigrEmigraState;
    }

    public void setImmigrEmigraState(int immigrEmigraState) {
        ImmigrEmigraState = immigrEmigraState;
    }

    public int getImmigrEmigraId() {
        return ImmigrEmigraId;
    }

    /**
     * Paired with ImmigrEmigraState above; the two are set independently, and nothing here keeps
     * them consistent.
     */
    public void setImmigrEmigraId(int immigrEmigraId) {
        ImmigrEmigraId = immigrEmigraId;
    }

    public String getAreaCodeSheng() {
        return AreaCodeSheng;
    }

    public void setAreaCodeSheng(String areaCodeSheng) {
        AreaCodeSheng = areaCodeSheng;
    }

    public String getAreaCodeShi() {
        return AreaCodeShi;
    }

    public void setAreaCodeShi(String areaCodeShi) {
        AreaCodeShi = areaCodeShi;
    }

    public String getAreaCodeQu() {
        return AreaCodeQu;
    }

    public void setAreaCodeQu(String areaCodeQu) {
        AreaCodeQu = areaCodeQu;
    }

    public String getAreaCodeZhen() {
        return AreaCodeZhen;
    }

    public void setAreaCodeZhen(String areaCodeZhen) {
        AreaCodeZhen = areaCodeZhen;
    }

    public String getAreaCodeCun() {
        return AreaCodeCun;
    }

    public void setAreaCodeCun(String areaCodeCun) {
        AreaCodeCun = areaCodeCun;
    }

    public String getAreaCodeZu() {
        return AreaCodeZu;
    }

    public void setAreaCodeZu(String areaCodeZu) {
        AreaCodeZu = areaCodeZu;
    }

    public String getTodayAreaCodeSheng() {
        return TodayAreaCodeSheng;
    }

    public void setTodayAreaCodeSheng(String todayAreaCodeSheng) {
        TodayAreaCodeSheng = todayAreaCodeSheng;
    }

    public String getTodayAreaCodeShi() {
        return TodayAreaCodeShi;
    }

    public void setTodayAreaCodeShi(String todayAreaCodeShi) {
        TodayAreaCodeShi = todayAreaCodeShi;
    }

    public String getTodayAreaCodeQu() {
        return TodayAreaCodeQu;
    }

    public void setTodayAreaCodeQu(String todayAreaCodeQu) {
        TodayAreaCodeQu = todayAreaCodeQu;
    }

    public String getTodayAreaCodeZhen() {
        return TodayAreaCodeZhen;
    }

    public void setTodayAreaCodeZhen(String todayAreaCodeZhen) {
        TodayAreaCodeZhen = todayAreaCodeZhen;
    }

    public String getTodayAreaCodeCun() {
        return TodayAreaCodeCun;
    }

    public void setTodayAreaCodeCun(String todayAreaCodeCun) {
        TodayAreaCodeCun = todayAreaCodeCun;
    }

    public String getTodayAreaCodeZu() {
        return TodayAreaCodeZu;
    }

    public void setTodayAreaCodeZu(String todayAreaCodeZu) {
        // Last setter; TodayAreaCodeZu is also the last value written, read, compared and hashed.
        TodayAreaCodeZu = todayAreaCodeZu;
    }
    /**
     * Returns 0 because only ints and Strings go into the Parcel, never file descriptors, so no
     * content flags apply.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * flags is ignored; the same 54 values, 15 ints and 39 strings, are written every time. The
     * order here is the wire format and must match the Parcel constructor line for line.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The four leading ints come first. Writing any of them as a string, or moving them, would
        // shift every later read in the constructor.
        dest.writeInt(this.Id);
        dest.writeInt(this.ApplyYear);
        dest.writeInt(this.RecordYear);
        dest.writeInt(this.PolicyID);
        // writeString accepts null, so unset String fields need no default before parcelling.
        dest.writeString(this.UserGUID);
        dest.writeString(this.SpouseGUID);
        dest.writeInt(this.FamilyId);
        dest.writeString(this.IncludeDocuments);
        dest.writeInt(this.FamilyType);
        dest.writeString(this.SettingFamilyTime);
        dest.writeString(this.Phone);
        dest.writeString(this.IDCardNo);
        dest.writeInt(this.UserCertificatetype);
        dest.writeString(this.Name);
        dest.writeInt(this.Sex);
        dest.writeInt(this.UserAge);
        dest.writeString(this.Birthday);
        dest.writeString(this.UserAcoountAddressCode);
        dest.writeString(this.UserAcoountAddressInfo);
        dest.writeString(this.UserAcoountAddressLangInfo);
        dest.writeString(this.UserDefaultAddressCode);
        dest.writeString(this.UserDefaultCodeSheng);
        dest.writeString(this.UserDefaultCodeShi);
        dest.writeString(this.UserDefaultCodeQu);
        dest.writeString(this.UserDefaultCodeZhen);
        dest.writeString(this.UserDefaultCodeCun);
        dest.writeString(this.UserDefaultCodeZu);
        dest.writeString(this.UserDefaultAddressInfo);
        dest.writeString(this.UserDefaultAddressLangInfo);
        // This int sits among strings. Its position must match the readInt in the constructor
        // exactly, or each later string read lands on the wrong bytes.
        dest.writeInt(this.IsDomicTrans);
        dest.writeString(this.UserTodayAddressCode);
        dest.writeString(this.UserTodayAddressInfo);
        dest.writeString(this.UserTodayAddressLangInfo);
        dest.writeString(this.UserBankNo);
        dest.writeString(this.UserBankName);
        // AccountType and MaritalStatus are written as two adjacent ints; the constructor reads
        // them as two adjacent ints in the same order.
        dest.writeInt(this.AccountType);
        dest.writeInt(this.MaritalStatus);
        dest.writeString(this.UserFaceImg);
        dest.writeString(this.UserWorkUnits);
        dest.writeInt(this.ExamineType);
        dest.writeInt(this.ImmigrEmigraState);
        dest.writeInt(this.ImmigrEmigraId);
        dest.writeString(this.AreaCodeSheng);
        dest.writeString(this.AreaCodeShi);
        dest.writeString(this.AreaCodeQu);
        dest.writeString(this.AreaCodeZhen);
        dest.writeString(this.AreaCodeCun);
        dest.writeString(this.AreaCodeZu);
        dest.writeString(this.TodayAreaCodeSheng);
        dest.writeString(this.TodayAreaCodeShi);
        dest.writeString(this.TodayAreaCodeQu);
        dest.writeString(this.TodayAreaCodeZhen);
        dest.writeString(this.TodayAreaCodeCun);
        // Final write. A new field must be appended here and read at the same position in the
        // constructor, or parcelled records will come back garbled.
        dest.writeString(this.TodayAreaCodeZu);
    }



    /**
     * Rebuilds a record by reading values in exactly the order writeToParcel wrote them. Swapping
     * two adjacent readString lines would silently swap their values, and swapping a readInt with
     * a readString would misalign every read after it. It is the only constructor, and it is
     * protected, so code outside this package and its subclasses gets instances through CREATOR.
     */
    protected UserRecordModel(Parcel in) {
        // Reads start at the Parcel's current position, so the caller must not have consumed any
        // of this record's values before calling.
        this.Id = in.readInt();
        this.ApplyYear = in.readInt();
        this.RecordYear = in.readInt();
        this.PolicyID = in.readInt();
        this.UserGUID = in.readString();
        this.SpouseGUID = in.readString();
        this.FamilyId = in.readInt();
        this.IncludeDocuments = in.readString();
        this.FamilyType = in.readInt();
        this.SettingFamilyTime = in.readString();
        this.Phone = in.readString();
        this.IDCardNo = in.readString();
        this.UserCertificatetype = in.readInt();
        this.Name = in.readString();
        this.Sex = in.readInt();
        this.UserAge = in.readInt();
        this.Birthday = in.readString();
        this.UserAcoountAddressCode = in.readString();
        this.UserAcoountAddressInfo = in.readString();
        this.UserAcoountAddressLangInfo = in.readString();
        this.UserDefaultAddressCode = in.readString();
        this.UserDefaultCodeSheng = in.readString();
        this.UserDefaultCodeShi = in.readString();
        this.UserDefaultCodeQu = in.readString();
        this.UserDefaultCodeZhen = in.readString();
        this.UserDefaultCodeCun = in.readString();
        this.UserDefaultCodeZu = in.readString();
        this.UserDefaultAddressInfo = in.readString();
        this.UserDefaultAddressLangInfo = in.readString();
        // Matches the writeInt at the same position in writeToParcel; this is the one int read
        // between the default and today address strings.
        this.IsDomicTrans = in.readInt();
        this.UserTodayAddressCode = in.readString();
        this.UserTodayAddressInfo = in.readString();
        this.UserTodayAddressLangInfo = in.readString();
        this.UserBankNo = in.readString();
        this.UserBankName = in.readString();
        this.AccountType = in.readInt();
        this.MaritalStatus = in.readInt();
        this.UserFaceImg = in.readString();
        this.UserWorkUnits = in.readString();
        this.ExamineType = in.readInt();
        this.ImmigrEmigraState = in.readInt();
        this.ImmigrEmigraId = in.readInt();
        this.AreaCodeSheng = in.readString();
        this.AreaCodeShi = in.readString();
        this.AreaCodeQu = in.readString();
        this.AreaCodeZhen = in.readString();
        this.AreaCodeCun = in.readString();
        this.AreaCodeZu = in.readString();
        this.TodayAreaCodeSheng = in.readString();
        this.TodayAreaCodeShi = in.readString();
        this.TodayAreaCodeQu = in.readString();
        this.TodayAreaCodeZhen = in.readString();
        this.TodayAreaCodeCun = in.readString();
        // Last read, matching the last write. After it the Parcel position sits just past this
        // record, ready for whatever the caller wrote next.
        this.TodayAreaCodeZu = in.readString();
    }

    /**
     * Android finds this field by name through reflection when unparcelling, so it must stay
     * public, static, final and named CREATOR.
     */
    public static final Creator<UserRecordModel> CREATOR = new Creator<UserRecordModel>() {
        @Override
        public UserRecordModel createFromParcel(Parcel source) {
            // Delegates to the protected constructor, which reads all 54 values from source.
            return new UserRecordModel(source);
        }

        @Override
        public UserRecordModel[] newArray(int size) {
            // Returns an array of the given size with every slot null. The framework fills it when
            // unparcelling arrays of this type.
            return new UserRecordModel[size];
        }
    };

    /**
     * Compares all 54 fields, checking the 15 ints first because they are cheap, then each String
     * with a null-safe test.
     */
    @Override
    public boolean equals(Object o) {
        // The identity shortcut returns early, skipping every field comparison when both
        // references are the same object.
        if (this == o) {
            return true;
        }
        // instanceof is false for null, so equals(null) returns false here, and a subclass
        // instance can still compare equal.
        if (!(o instanceof UserRecordModel)) {
            return false;
        }

        UserRecordModel that = (UserRecordModel) o;

        // Fields are read through the getters, so a subclass that overrides a getter changes what
        // equals compares.
        if (getId() != that.getId()) {
            return false;
        }
        if (getApplyYear() != that.getApplyYear()) {
            return false;
        }
        if (getRecordYear() != that.getRecordYear()) {
            return false;
        }
        if (getPolicyID() != that.getPolicyID()) {
            return false;
        }
        if (getFamilyId() != that.getFamilyId()) {
            return false;
        }
        if (getFamilyType() != that.getFamilyType()) {
            return false;
        }
        if (getUserCertificatetype() != that.getUserCertificatetype()) {
            return false;
        }
        if (getSex() != that.getSex()) {
            return false;
        }
        if (getUserAge() != that.getUserAge()) {
            return false;
        }
        if (getIsDomicTrans() != that.getIsDomicTrans()) {
            return false;
        }
        if (getAccountType() != that.getAccountType()) {
            return false;
        }
        if (getMaritalStatus() != that.getMaritalStatus()) {
            return false;
        }
        if (getExamineType() != that.getExamineType()) {
            return false;
        }
        if (getImmigrEmigraState() != that.getImmigrEmigraState()) {
            return false;
        }
        if (getImmigrEmigraId() != that.getImmigrEmigraId()) {
            return false;
        }
        // This pattern repeats for each String. If this side is non-null, its String.equals
        // decides. If it is null, the other side must also be null. So null equals null, but null
        // does not equal the empty string.
        if (getUserGUID() != null ? !getUserGUID().equals(that.getUserGUID()) : that.getUserGUID() != null) {
            return false;
        }
        if (getSpouseGUID() != null ? !getSpouseGUID().equals(that.getSpouseGUID()) : that.getSpouseGUID() != null) {
            return false;
        }
        if (getIncludeDocuments() != null ? !getIncludeDocuments().equals(that.getIncludeDocuments()) : that.getIncludeDocuments() != null) {
            return false;
        }
        if (getSettingFamilyTime() != null ? !getSettingFamilyTime().equals(that.getSettingFamilyTime()) : that.getSettingFamilyTime() != null) {
            return false;
        }
        if (getPhone() != null ? !getPhone().equals(that.getPhone()) : that.getPhone() != null) {
            return false;
        }
        if (getIDCardNo() != null ? !getIDCardNo().equals(that.getIDCardNo()) : that.getIDCardNo() != null) {
            return false;
        }
        if (getName() != null ? !getName().equals(that.getName()) : that.getName() != null) {
            return false;
        }
        if (getBirthday() != null ? !getBirthday().equals(that.getBirthday()) : that.getBirthday() != null) {
            return false;
        }
        if (getUserAcoountAddressCode() != null ? !getUserAcoountAddressCode().equals(that.getUserAcoountAddressCode()) : that.getUserAcoountAddressCode() != null) {
            return false;
        }
        if (getUserAcoountAddressInfo() != null ? !getUserAcoountAddressInfo().equals(that.getUserAcoountAddressInfo()) : that.getUserAcoountAddressInfo() != null) {
            return false;
        }
        if (getUserAcoountAddressLangInfo() != null ? !getUserAcoountAddressLangInfo().equals(that.getUserAcoountAddressLangInfo()) : that.getUserAcoountAddressLangInfo() != null) {
            return false;
        }
        if (getUserDefaultAddressCode() != null ? !getUserDefaultAddressCode().equals(that.getUserDefaultAddressCode()) : that.getUserDefaultAddressCode() != null) {
            return false;
        }
        if (getUserDefaultCodeSheng() != null ? !getUserDefaultCodeSheng().equals(that.getUserDefaultCodeSheng()) : that.getUserDefaultCodeSheng() != null) {
            return false;
        }
        if (getUserDefaultCodeShi() != null ? !getUserDefaultCodeShi().equals(that.getUserDefaultCodeShi()) : that.getUserDefaultCodeShi() != null) {
            return false;
        }
        if (getUserDefaultCodeQu() != null ? !getUserDefaultCodeQu().equals(that.getUserDefaultCodeQu()) : that.getUserDefaultCodeQu() != null) {
            return false;
        }
        if (getUserDefaultCodeZhen() != null ? !getUserDefaultCodeZhen().equals(that.getUserDefaultCodeZhen()) : that.getUserDefaultCodeZhen() != null) {
            return false;
        }
        if (getUserDefaultCodeCun() != null ? !getUserDefaultCodeCun().equals(that.getUserDefaultCodeCun()) : that.getUserDefaultCodeCun() != null) {
            return false;
        }
        if (getUserDefaultCodeZu() != null ? !getUserDefaultCodeZu().equals(that.getUserDefaultCodeZu()) : that.getUserDefaultCodeZu() != null) {
            return false;
        }
        if (getUserDefaultAddressInfo() != null ? !getUserDefaultAddressInfo().equals(that.getUserDefaultAddressInfo()) : that.getUserDefaultAddressInfo() != null) {
            return false;
        }
        if (getUserDefaultAddressLangInfo() != null ? !getUserDefaultAddressLangInfo().equals(that.getUserDefaultAddressLangInfo()) : that.getUserDefaultAddressLangInfo() != null) {
            return false;
        }
        if (getUserTodayAddressCode() != null ? !getUserTodayAddressCode().equals(that.getUserTodayAddressCode()) : that.getUserTodayAddressCode() != null) {
            return false;
        }
        if (getUserTodayAddressInfo() != null ? !getUserTodayAddressInfo().equals(that.getUserTodayAddressInfo()) : that.getUserTodayAddressInfo() != null) {
            return false;
        }
        if (getUserTodayAddressLangInfo() != null ? !getUserTodayAddressLangInfo().equals(that.getUserTodayAddressLangInfo()) : that.getUserTodayAddressLangInfo() != null) {
            return false;
        }
        if (getUserBankNo() != null ? !getUserBankNo().equals(that.getUserBankNo()) : that.getUserBankNo() != null) {
            return false;
        }
        if (getUserBankName() != null ? !getUserBankName().equals(that.getUserBankName()) : that.getUserBankName() != null) {
            return false;
        }
        if (getUserFaceImg() != null ? !getUserFaceImg().equals(that.getUserFaceImg()) : that.getUserFaceImg() != null) {
            return false;
        }
        if (getUserWorkUnits() != null ? !getUserWorkUnits().equals(that.getUserWorkUnits()) : that.getUserWorkUnits() != null) {
            return false;
        }
        if (getAreaCodeSheng() != null ? !getAreaCodeSheng().equals(that.getAreaCodeSheng()) : that.getAreaCodeSheng() != null) {
            return false;
        }
        if (getAreaCodeShi() != null ? !getAreaCodeShi().equals(that.getAreaCodeShi()) : that.getAreaCodeShi() != null) {
            return false;
        }
        if (getAreaCodeQu() != null ? !getAreaCodeQu().equals(that.getAreaCodeQu()) : that.getAreaCodeQu() != null) {
            return false;
        }
        if (getAreaCodeZhen() != null ? !getAreaCodeZhen().equals(that.getAreaCodeZhen()) : that.getAreaCodeZhen() != null) {
            return false;
        }
        if (getAreaCodeCun() != null ? !getAreaCodeCun().equals(that.getAreaCodeCun()) : that.getAreaCodeCun() != null) {
            return false;
        }
        if (getAreaCodeZu() != null ? !getAreaCodeZu().equals(that.getAreaCodeZu()) : that.getAreaCodeZu() != null) {
            return false;
        }
        if (getTodayAreaCodeSheng() != null ? !getTodayAreaCodeSheng().equals(that.getTodayAreaCodeSheng()) : that.getTodayAreaCodeSheng() != null) {
            return false;
        }
        if (getTodayAreaCodeShi() != null ? !getTodayAreaCodeShi().equals(that.getTodayAreaCodeShi()) : that.getTodayAreaCodeShi() != null) {
            return false;
        }
        if (getTodayAreaCodeQu() != null ? !getTodayAreaCodeQu().equals(that.getTodayAreaCodeQu()) : that.getTodayAreaCodeQu() != null) {
            return false;
        }
        if (getTodayAreaCodeZhen() != null ? !getTodayAreaCodeZhen().equals(that.getTodayAreaCodeZhen()) : that.getTodayAreaCodeZhen() != null) {
            return false;
        }
        if (getTodayAreaCodeCun() != null ? !getTodayAreaCodeCun().equals(that.getTodayAreaCodeCun()) : that.getTodayAreaCodeCun() != null) {
            return false;
        }
        // The last String check returns its result directly instead of the if/return-false form,
        // so reaching this line means all earlier fields matched.
        return getTodayAreaCodeZu() != null ? getTodayAreaCodeZu().equals(that.getTodayAreaCodeZu()) : that.getTodayAreaCodeZu() == null;
    }

    /**
     * Folds every field into one int with multiplier 31, using the same fields as equals, so equal
     * records always give equal hashes.
     */
    @Override
    public int hashCode() {
        // Example: Id 1, ApplyYear 2 and RecordYear 0 give 1, then 31*1+2 = 33, then 31*33+0 =
        // 1023 before PolicyID is added.
        int result = getId();
        result = 31 * result + getApplyYear();
        result = 31 * result + getRecordYear();
        result = 31 * result + getPolicyID();
        // A null String adds 0 but still passes through the multiply, so a field's position
        // affects the hash even when it is unset.
        result = 31 * result + (getUserGUID() != null ? getUserGUID().hashCode() : 0);
        result = 31 * result + (getSpouseGUID() != null ? getSpouseGUID().hashCode() : 0);
        result = 31 * result + getFamilyId();
        result = 31 * result + (getIncludeDocuments() != null ? getIncludeDocuments().hashCode() : 0);
        result = 31 * result + getFamilyType();
        result = 31 * result + (getSettingFamilyTime() != null ? getSettingFamilyTime().hashCode() : 0);
        result = 31 * result + (getPhone() != null ? getPhone().hashCode() : 0);
        result = 31 * result + (getIDCardNo() != null ? getIDCardNo().hashCode() : 0);
        result = 31 * result + getUserCertificatetype();
        result = 31 * result + (getName() != null ? getName().hashCode() : 0);
        result = 31 * result + getSex();
        result = 31 * result + getUserAge();
        result = 31 * result + (getBirthday() != null ? getBirthday().hashCode() : 0);
        result = 31 * result + (getUserAcoountAddressCode() != null ? getUserAcoountAddressCode().hashCode() : 0);
        result = 31 * result + (getUserAcoountAddressInfo() != null ? getUserAcoountAddressInfo().hashCode() : 0);
        result = 31 * result + (getUserAcoountAddressLangInfo() != null ? getUserAcoountAddressLangInfo().hashCode() : 0);
        result = 31 * result + (getUserDefaultAddressCode() != null ? getUserDefaultAddressCode().hashCode() : 0);
        result = 31 * result + (getUserDefaultCodeSheng() != null ? getUserDefaultCodeSheng().hashCode() : 0);
        result = 31 * result + (getUserDefaultCodeShi() != null ? getUserDefaultCodeShi().hashCode() : 0);
        result = 31 * result + (getUserDefaultCodeQu() != null ? getUserDefaultCodeQu().hashCode() : 0);
        result = 31 * result + (getUserDefaultCodeZhen() != null ? getUserDefaultCodeZhen().hashCode() : 0);
        result = 31 * result + (getUserDefaultCodeCun() != null ? getUserDefaultCodeCun().hashCode() : 0);
        result = 31 * result + (getUserDefaultCodeZu() != null ? getUserDefaultCodeZu().hashCode() : 0);
        result = 31 * result + (getUserDefaultAddressInfo() != null ? getUserDefaultAddressInfo().hashCode() : 0);
        result = 31 * result + (getUserDefaultAddressLangInfo() != null ? getUserDefaultAddressLangInfo().hashCode() : 0);
        result = 31 * result + getIsDomicTrans();
        result = 31 * result + (getUserTodayAddressCode() != null ? getUserTodayAddressCode().hashCode() : 0);
        result = 31 * result + (getUserTodayAddressInfo() != null ? getUserTodayAddressInfo().hashCode() : 0);
        result = 31 * result + (getUserTodayAddressLangInfo() != null ? getUserTodayAddressLangInfo().hashCode() : 0);
        result = 31 * result + (getUserBankNo() != null ? getUserBankNo().hashCode() : 0);
        result = 31 * result + (getUserBankName() != null ? getUserBankName().hashCode() : 0);
        result = 31 * result + getAccountType();
        result = 31 * result + getMaritalStatus();
        result = 31 * result + (getUserFaceImg() != null ? getUserFaceImg().hashCode() : 0);
        result = 31 * result + (getUserWorkUnits() != null ? getUserWorkUnits().hashCode() : 0);
        result = 31 * result + getExamineType();
        result = 31 * result + getImmigrEmigraState();
        result = 31 * result + getImmigrEmigraId();
        result = 31 * result + (getAreaCodeSheng() != null ? getAreaCodeSheng().hashCode() : 0);
        result = 31 * result + (getAreaCodeShi() != null ? getAreaCodeShi().hashCode() : 0);
        result = 31 * result + (getAreaCodeQu() != null ? getAreaCodeQu().hashCode() : 0);
        result = 31 * result + (getAreaCodeZhen() != null ? getAreaCodeZhen().hashCode() : 0);
        result = 31 * result + (getAreaCodeCun() != null ? getAreaCodeCun().hashCode() : 0);
        result = 31 * result + (getAreaCodeZu() != null ? getAreaCodeZu().hashCode() : 0);
        result = 31 * result + (getTodayAreaCodeSheng() != null ? getTodayAreaCodeSheng().hashCode() : 0);
        result = 31 * result + (getTodayAreaCodeShi() != null ? getTodayAreaCodeShi().hashCode() : 0);
        result = 31 * result + (getTodayAreaCodeQu() != null ? getTodayAreaCodeQu().hashCode() : 0);
        result = 31 * result + (getTodayAreaCodeZhen() != null ? getTodayAreaCodeZhen().hashCode() : 0);
        result = 31 * result + (getTodayAreaCodeCun() != null ? getTodayAreaCodeCun().hashCode() : 0);
        result = 31 * result + (getTodayAreaCodeZu() != null ? getTodayAreaCodeZu().hashCode() : 0);
        // Multiplication overflow wraps around under Java int arithmetic. The result may be
        // negative, and that is still a valid hash.
        return result;
    }

    /**
     * Prints every field as Name=value in declaration order. Strings are wrapped in single quotes,
     * so a null field prints as 'null' and cannot be told apart from the text null.
     */
    @Override
    public String toString() {
        return "UserRecordModel{" +
                "Id=" + Id +
                ", ApplyYear=" + ApplyYear +
                ", RecordYear=" + RecordYear +
                ", PolicyID=" + PolicyID +
                ", UserGUID='" + UserGUID + '\'' +
                ", SpouseGUID='" + SpouseGUID + '\'' +
                ", FamilyId=" + FamilyId +
                ", IncludeDocuments='" + IncludeDocuments + '\'' +
                ", FamilyType=" + FamilyType +
                ", SettingFamilyTime='" + SettingFamilyTime + '\'' +
                ", Phone='" + Phone + '\'' +
                ", IDCardNo='" + IDCardNo + '\'' +
                ", UserCertificatetype=" + UserCertificatetype +
                ", Name='" + Name + '\'' +
                ", Sex=" + Sex +
                ", UserAge=" + UserAge +
                ", Birthday='" + Birthday + '\'' +
                ", UserAcoountAddressCode='" + UserAcoountAddressCode + '\'' +
                ", UserAcoountAddressInfo='" + UserAcoountAddressInfo + '\'' +
                ", UserAcoountAddressLangInfo='" + UserAcoountAddressLangInfo + '\'' +
                ", UserDefaultAddressCode='" + UserDefaultAddressCode + '\'' +
                ", UserDefaultCodeSheng='" + UserDefaultCodeSheng + '\'' +
                ", UserDefaultCodeShi='" + UserDefaultCodeShi + '\'' +
                ", UserDefaultCodeQu='" + UserDefaultCodeQu + '\'' +
                ", UserDefaultCodeZhen='" + UserDefaultCodeZhen + '\'' +
                ", UserDefaultCodeCun='" + UserDefaultCodeCun + '\'' +
                ", UserDefaultCodeZu='" + UserDefaultCodeZu + '\'' +
                ", UserDefaultAddressInfo='" + UserDefaultAddressInfo + '\'' +
                ", UserDefaultAddressLangInfo='" + UserDefaultAddressLangInfo + '\'' +
                ", IsDomicTrans=" + IsDomicTrans +
                ", UserTodayAddressCode='" + UserTodayAddressCode + '\'' +
                ", UserTodayAddressInfo='" + UserTodayAddressInfo + '\'' +
                ", UserTodayAddressLangInfo='" + UserTodayAddressLangInfo + '\'' +
                ", UserBankNo='" + UserBankNo + '\'' +
                ", UserBankName='" + UserBankName + '\'' +
                ", AccountType=" + AccountType +
                ", MaritalStatus=" + MaritalStatus +
                ", UserFaceImg='" + UserFaceImg + '\'' +
                ", UserWorkUnits='" + UserWorkUnits + '\'' +
                ", ExamineType=" + ExamineType +
                ", ImmigrEmigraState=" + ImmigrEmigraState +
                ", ImmigrEmigraId=" + ImmigrEmigraId +
                ", AreaCodeSheng='" + AreaCodeSheng + '\'' +
                ", AreaCodeShi='" + AreaCodeShi + '\'' +
                ", AreaCodeQu='" + AreaCodeQu + '\'' +
                ", AreaCodeZhen='" + AreaCodeZhen + '\'' +
                ", AreaCodeCun='" + AreaCodeCun + '\'' +
                ", AreaCodeZu='" + AreaCodeZu + '\'' +
                ", TodayAreaCodeSheng='" + TodayAreaCodeSheng + '\'' +
                ", TodayAreaCodeShi='" + TodayAreaCodeShi + '\'' +
                ", TodayAreaCodeQu='" + TodayAreaCodeQu + '\'' +
                ", TodayAreaCodeZhen='" + TodayAreaCodeZhen + '\'' +
                ", TodayAreaCodeCun='" + TodayAreaCodeCun + '\'' +
                ", TodayAreaCodeZu='" + TodayAreaCodeZu + '\'' +
                '}';
    }
}
