/*
 * Holds one policy record as 53 mutable fields (16 ints and 37 Strings) and lets it be written to
 * and read back from an Android Parcel. writeToParcel flattens the fields in declaration order,
 * and the protected Parcel constructor, reached through CREATOR.createFromParcel, reads them back
 * in that same order, so the two lists must always change together. equals and hashCode both cover
 * all 53 fields through the getters, with null-safe String handling, and toString prints every
 * field by name. Dates, times, codes and phone numbers are stored as raw Strings, and nothing in
 * the class parses, validates or converts them.
 */
package com.obbevex.awards_system_audit.datamodel;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 政策详情的实体类
 */

public class PolicyInfoModel implements Parcelable {

    /**
     * Written first and read first in the parcel, compared first in equals and used as the seed of
     * hashCode; nothing here requires it to be unique or positive.
     */
    private int id;
    /**
     * Any String field in this class may be null: the parcel round trip keeps null as null, equals
     * treats two nulls as equal, and hashCode counts null as 0.
     */
    private String title;
    private String author;
    private String contents;
    /**
     * Kept as whatever text it was set with; no date format is parsed or checked, so any string,
     * including null, is accepted and compared character by character in equals.
     */
    private String addtime;
    private String imgurl;
    /**
     * Like every int field, it round-trips through the parcel with writeInt and readInt and takes
     * part in equals and hashCode; no range or sign is enforced.
     */
    private int bonus;
    private int policylevel;
    private int sortid;
    /**
     * Stored as a plain int rather than a boolean; the class attaches no meaning to particular
     * values, so whatever number is set is kept, parcelled and compared as it is.
     */
    private int isshow;
    private String tel;
    private String promise;
    private String conditions;
    private String needinformation;
    /**
     * endtime and starttime, like the other start/end String pairs below, are independent fields;
     * nothing here checks that one precedes the other or that either is present.
     */
    private String endtime;
    private String starttime;
    /**
     * Another start/end String pair held as raw text, parcelled and compared independently of
     * every other time field.
     */
    private String aheOfSchStartDate;
    private String aheOfSchEndDate;
    private String areaCode;
    private String annualTrialStartTime;
    private String annualTrialEndTime;
    private String annAheOfSchStartDate;
    private String annAheOfSchEndDate;
    /**
     * An int flag like isshow; any value, not just 0 or 1, is stored and compared as given.
     */
    private int isAnnualReview;
    /**
     * Free text held as a String; the class neither splits nor inspects it.
     */
    private String includedocuments;
    private String includeDocumentsByYearReview;
    private String needInformationbyYearReview;
    private String policyCode;
    private String shortTitle;
    private int isDomicTrans;
    private int isYearGrant;
    /**
     * Phone numbers are plain Strings with no format check; toString prints them in full along
     * with every other field.
     */
    private String consultingPhone;
    private String reportPhone;
    /**
     * The eight pc-prefixed String fields form four start/end pairs by name, and each is stored,
     * parcelled, compared and hashed on its own.
     */
    private String pcDeclareStartTime;
    private String pcDeclareEndTime;
    private String pcDeclareAheOfSchStartTime;
    private String pcDeclareAheOfSchEndTime;
    private String pcAnnReviewStartTime;
    private String pcAnnReviewEndTime;
    private String pcAnnReviewAheOfSchStartTime;
    private String pcAnnReviewAheOfSchEndTime;
    /**
     * The four rate fields are whole ints, with no scaling and no check that they fall in any
     * range or add up to any total.
     */
    private int provinceRate;
    private int cityRate;
    private int areaRate;
    private int countryRate;
    /**
     * A plain int whose values carry no meaning inside this class; equals compares it with != like
     * the other ints.
     */
    private int grantType;
    private int isWhere;
    /**
     * isSameDeclareConfig and isSameAnnConfig are ints like the other is-prefixed fields, not
     * booleans, so values other than 0 and 1 are stored and compared as they are.
     */
    private int isSameDeclareConfig;
    private int isSameAnnConfig;
    private String relevaPolicyName;
    /**
     * The three areaCode-suffixed fields are held apart from areaCode itself; the class keeps no
     * link between them and never derives one from another.
     */
    private String areaCodeQu;
    private String areaCodeShi;
    private String areaCodeSheng;

    /**
     * Rebuilds an object from a Parcel by reading each field in exactly the order writeToParcel
     * wrote it. A Parcel carries no field names, so the type and position of each read must match:
     * if title and author were swapped here, each would get the other's text, and moving an int
     * read in among the String reads would misalign every value after it. As the only declared
     * constructor, it also means the class has no no-argument constructor.
     */
    protected PolicyInfoModel(Parcel in) {
        // id is the first int written, so it must be the first value read.
        this.id = in.readInt();
        this.title = in.readString();
        this.author = in.readString();
        this.contents = in.readString();
        this.addtime = in.readString();
        this.imgurl = in.readString();
        this.bonus = in.readInt();
        this.policylevel = in.readInt();
        this.sortid = in.readInt();
        this.isshow = in.readInt();
        this.tel = in.readString();
        this.promise = in.readString();
        this.conditions = in.readString();
        this.needinformation = in.readString();
        this.endtime = in.readString();
        this.starttime = in.readString();
        this.aheOfSchStartDate = in.readString();
        this.aheOfSchEndDate = in.readString();
        this.areaCode = in.readString();
        this.annualTrialStartTime = in.readString();
        this.annualTrialEndTime = in.readString();
        this.annAheOfSchStartDate = in.readString();
        this.annAheOfSchEndDate = in.readString();
        this.isAnnualReview = in.readInt();
        this.includedocuments = in.readString();
        this.includeDocumentsByYearReview = in.readString();
        this.needInformationbyYearReview = in.readString();
        this.policyCode = in.readString();
        this.shortTitle = in.readString();
        this.isDomicTrans = in.readInt();
        this.isYearGrant = in.readInt();
        this.consultingPhone = in.readString();
        this.reportPhone = in.readString();
        this.pcDeclareStartTime = in.readString();
        this.pcDeclareEndTime = in.readString();
        this.pcDeclareAheOfSchStartTime = in.readString();
        this.pcDeclareAheOfSchEndTime = in.readString();
        this.pcAnnReviewStartTime = in.readString();
        this.pcAnnReviewEndTime = in.readString();
        this.pcAnnReviewAheOfSchStartTime = in.readString();
        this.pcAnnReviewAheOfSchEndTime = in.readString();
        // This run of eight int reads, from provinceRate through isSameAnnConfig, mirrors the
        // matching run of eight writeInt calls and must keep the same order.
        this.provinceRate = in.readInt();
        this.cityRate = in.readInt();
        this.areaRate = in.readInt();
        this.countryRate = in.readInt();
        this.grantType = in.readInt();
        this.isWhere = in.readInt();
        this.isSameDeclareConfig = in.readInt();
        this.isSameAnnConfig = in.readInt();
        // The last four reads mirror the last four writes; any field added to the class has to be
        // read here at the same position where it is written in writeToParcel.
        this.relevaPolicyName = in.readString();
        this.areaCodeQu = in.readString();
        this.areaCodeShi = in.readString();
        this.areaCodeSheng = in.readString();
    }

    /**
     * The Parcelable contract needs this public static final field named CREATOR; the framework
     * calls createFromParcel to unflatten an object and newArray to allocate typed arrays.
     */
    public static final Creator<PolicyInfoModel> CREATOR = new Creator<PolicyInfoModel>() {
        @Override
        public PolicyInfoModel createFromParcel(Parcel in) {
            // Delegates to the protected constructor, which performs every field read in parcel
            // order.
            return new PolicyInfoModel(in);
        }

        @Override
        public PolicyInfoModel[] newArray(int size) {
            // Returns an array of the requested length whose slots all start as null; no objects
            // are created here.
            return new PolicyInfoModel[size];
        }
    };

    /**
     * Getters are plain field reads, but equals and hashCode go through them rather than the
     * fields, so a subclass that overrides a getter changes how instances compare and hash.
     */
    public int getId() {
        return id;
    }

    /**
     * Setters store the value as given, with no checks. Because every field feeds hashCode,
     * changing any field of an object already used as a key in a hash-based collection leaves it
     * filed under its old hash, where lookups no longer find it.
     */
    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getContents() {
        return contents;
    }

    public void setContents(String contents) {
        this.contents = contents;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public int getBonus() {
        return bonus;
    }

    public void setBonus(int bonus) {
        this.bonus = bonus;
    }

    public int getPolicylevel() {
        return policylevel;
    }

    public void setPolicylevel(int policylevel) {
        this.policylevel = policylevel;
    }

    public int getSortid() {
        return sortid;
    }

    public void setSortid(int sortid) {
        this.sortid = sortid;
    }

    public int getIsshow() {
        return isshow;
    }

    public void setIsshow(int isshow) {
        this.isshow = isshow;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getPromise() {
        return promise;
    }

    public void setPromise(String promise) {
        this.promise = promise;
    }

    public String getConditions() {
        return conditions;
    }

    public void setConditions(String conditions) {
        this.conditions = conditions;
    }

    public String getNeedinformation() {
        return needinformation;
    }

    public void setNeedinformation(String needinformation) {
        this.needinformation = needinformation;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public String getAheOfSchStartDate() {
        return aheOfSchStartDate;
    }

    public void setAheOfSchStartDate(String aheOfSchStartDate) {
        this.aheOfSchStartDate = aheOfSchStartDate;
    }

    public String getAheOfSchEndDate() {
        return aheOfSchEndDate;
    }

    public void setAheOfSchEndDate(String aheOfSchEndDate) {
        this.aheOfSchEndDate = aheOfSchEndDate;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getAnnualTrialStartTime() {
        return annualTrialStartTime;
    }

    public void setAnnualTrialStartTime(String annualTrialStartTime) {
        this.annualTrialStartTime = annualTrialStartTime;
    }

    public String getAnnualTrialEndTime() {
        return annualTrialEndTime;
    }

    public void setAnnualTrialEndTime(String annualTrialEndTime) {
        this.annualTrialEndTime = annualTrialEndTime;
    }

    public String getAnnAheOfSchStartDate() {
        return annAheOfSchStartDate;
    }

    public void setAnnAheOfSchStartDate(String annAheOfSchStartDate) {
        this.annAheOfSchStartDate = annAheOfSchStartDate;
    }

    public String getAnnAheOfSchEndDate() {
        return annAheOfSchEndDate;
    }

    public void setAnnAheOfSchEndDate(String annAheOfSchEndDate) {
        this.annAheOfSchEndDate = annAheOfSchEndDate;
    }

    /**
     * Returns the stored int unchanged; callers decide which values count as set or unset.
     */
    public int getIsAnnualReview() {
        return isAnnualReview;
    }

    public void setIsAnnualReview(int isAnnualReview) {
        this.isAnnualReview = isAnnualReview;
    }

    public String getIncludedocuments() {
        return includedocuments;
    }

    public void setIncludedocuments(String includedocuments) {
        this.includedocuments = includedocuments;
    }

    public String getIncludeDocumentsByYearReview() {
        return includeDocumentsByYearReview;
    }

    public void setIncludeDocumentsByYearReview(String includeDocumentsByYearReview) {
        this.includeDocumentsByYearReview = includeDocumentsByYearReview;
    }

    public String getNeedInformationbyYearReview() {
        return needInformationbyYearReview;
    }

    public void setNeedInformationbyYearReview(String needInformationbyYearReview) {
        this.needInformationbyYearReview = needInformationbyYearReview;
    }

    public String getPolicyCode() {
        return policyCode;
    }

    public void setPolicyCode(String policyCode) {
        this.policyCode = policyCode;
    }

    public String getShortTitle() {
        return shortTitle;
    }

    public void setShortTitle(String shortTitle) {
        this.shortTitle = shortTitle;
    }

    public int getIsDomicTrans() {
        return isDomicTrans;
    }

    public void setIsDomicTrans(int isDomicTrans) {
        this.isDomicTrans = isDomicTrans;
    }

    public int getIsYearGrant() {
        return isYearGrant;
    }

    public void setIsYearGrant(int isYearGrant) {
        this.isYearGrant = isYearGrant;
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

    public String getPcDeclareStartTime() {
        return pcDeclareStartTime;
    }

    public void setPcDeclareStartTime(String pcDeclareStartTime) {
        this.pcDeclareStartTime = pcDeclareStartTime;
    }

    public String getPcDeclareEndTime() {
        return pcDeclareEndTime;
    }

    public void setPcDeclareEndTime(String pcDeclareEndTime) {
        this.pcDeclareEndTime = pcDeclareEndTime;
    }

    public String getPcDeclareAheOfSchStartTime() {
        return pcDeclareAheOfSchStartTime;
    }

    public void setPcDeclareAheOfSchStartTime(String pcDeclareAheOfSchStartTime) {
        this.pcDeclareAheOfSchStartTime = pcDeclareAheOfSchStartTime;
    }

    public String getPcDeclareAheOfSchEndTime() {
        return pcDeclareAheOfSchEndTime;
    }

    public void setPcDeclareAheOfSchEndTime(String pcDeclareAheOfSchEndTime) {
        this.pcDeclareAheOfSchEndTime = pcDeclareAheOfSchEndTime;
    }

    public String getPcAnnReviewStartTime() {
        return pcAnnReviewStartTime;
    }

    public void setPcAnnReviewStartTime(String pcAnnReviewStartTime) {
        this.pcAnnReviewStartTime = pcAnnReviewStartTime;
    }

    public String getPcAnnReviewEndTime() {
        return pcAnnReviewEndTime;
    }

    public void setPcAnnReviewEndTime(String pcAnnReviewEndTime) {
        this.pcAnnReviewEndTime = pcAnnReviewEndTime;
    }

    public String getPcAnnReviewAheOfSchStartTime() {
        return pcAnnReviewAheOfSchStartTime;
    }

    public void setPcAnnReviewAheOfSchStartTime(String pcAnnReviewAheOfSchStartTime) {
        this.pcAnnReviewAheOfSchStartTime = pcAnnReviewAheOfSchStartTime;
    }

    public String getPcAnnReviewAheOfSchEndTime() {
        return pcAnnReviewAheOfSchEndTime;
    }

    public void setPcAnnReviewAheOfSchEndTime(String pcAnnReviewAheOfSchEndTime) {
        this.pcAnnReviewAheOfSchEndTime = pcAnnReviewAheOfSchEndTime;
    }

    /**
     * Returns the raw int; no conversion to a fraction or percentage happens here.
     */
    public int getProvinceRate() {
        return provinceRate;
    }

    public void setProvinceRate(int provinceRate) {
        this.provinceRate = provinceRate;
    }

    public int getCityRate() {
        return cityRate;
    }

    public void setCityRate(int cityRate) {
        this.cityRate = cityRate;
    }

    public int getAreaRate() {
        return areaRate;
    }

    public void setAreaRate(int areaRate) {
        this.areaRate = areaRate;
    }

    public int getCountryRate() {
        return countryRate;
    }

    public void setCountryRate(int countryRate) {
        this.countryRate = countryRate;
    }

    public int getGrantType() {
        return grantType;
    }

    public void setGrantType(int grantType) {
        this.grantType = grantType;
    }

    public int getIsWhere() {
        return isWhere;
    }

    public void setIsWhere(int isWhere) {
        this.isWhere = isWhere;
    }

    public int getIsSameDeclareConfig() {
        return isSameDeclareConfig;
    }

    public void setIsSameDeclareConfig(int isSameDeclareConfig) {
        this.isSameDeclareConfig = isSameDeclareConfig;
    }

    public int getIsSameAnnConfig() {
        return isSameAnnConfig;
    }

    public void setIsSameAnnConfig(int isSameAnnConfig) {
        this.isSameAnnConfig = isSameAnnConfig;
    }

    public String getRelevaPolicyName() {
        return relevaPolicyName;
    }

    public void setRelevaPolicyName(String relevaPolicyName) {
        this.relevaPolicyName = relevaPolicyName;
    }

    public String getAreaCodeQu() {
        return areaCodeQu;
    }

    public void setAreaCodeQu(String areaCodeQu) {
        this.areaCodeQu = areaCodeQu;
    }

    public String getAreaCodeShi() {
        return areaCodeShi;
    }

    public void setAreaCodeShi(String areaCodeShi) {
        this.areaCodeShi = areaCodeShi;
    }

    /**
     * Returns whatever was last set or read from the parcel, which can be null.
     */
    public String getAreaCodeSheng() {
        return areaCodeSheng;
    }

    public void setAreaCodeSheng(String areaCodeSheng) {
        this.areaCodeSheng = areaCodeSheng;
    }

    /**
     * Returns 0, signalling that the flattened form holds no special objects such as file
     * descriptors; every field written is an int or a String.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Flattens the 53 fields in declaration order, using writeInt for ints and writeString for
     * Strings; the flags argument is not consulted. The order here is the format the constructor
     * reads, so reordering, adding or removing a line needs the same change there.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Example: an object with id 7 and a null title writes the int 7 and then a null string,
        // and the constructor reads back 7 and null in that order.
        dest.writeInt(this.id);
        dest.writeString(this.title);
        dest.writeString(this.author);
        dest.writeString(this.contents);
        dest.writeString(this.addtime);
        dest.writeString(this.imgurl);
        dest.writeInt(this.bonus);
        dest.writeInt(this.policylevel);
        dest.writeInt(this.sortid);
        dest.writeInt(this.isshow);
        dest.writeString(this.tel);
        dest.writeString(this.promise);
        dest.writeString(this.conditions);
        dest.writeString(this.needinformation);
        dest.writeString(this.endtime);
        dest.writeString(this.starttime);
        dest.writeString(this.aheOfSchStartDate);
        dest.writeString(this.aheOfSchEndDate);
        dest.writeString(this.areaCode);
        dest.writeString(this.annualTrialStartTime);
        dest.writeString(this.annualTrialEndTime);
        dest.writeString(this.annAheOfSchStartDate);
        dest.writeString(this.annAheOfSchEndDate);
        dest.writeInt(this.isAnnualReview);
        dest.writeString(this.includedocuments);
        dest.writeString(this.includeDocumentsByYearReview);
        dest.writeString(this.needInformationbyYearReview);
        dest.writeString(this.policyCode);
        dest.writeString(this.shortTitle);
        dest.writeInt(this.isDomicTrans);
        dest.writeInt(this.isYearGrant);
        dest.writeString(this.consultingPhone);
        dest.writeString(this.reportPhone);
        dest.writeString(this.pcDeclareStartTime);
        dest.writeString(this.pcDeclareEndTime);
        dest.writeString(this.pcDeclareAheOfSchStartTime);
        dest.writeString(this.pcDeclareAheOfSchEndTime);
        dest.writeString(this.pcAnnReviewStartTime);
        dest.writeString(this.pcAnnReviewEndTime);
        dest.writeString(this.pcAnnReviewAheOfSchStartTime);
        dest.writeString(this.pcAnnReviewAheOfSchEndTime);
        // Eight ints are written in a row here; the constructor's reads for provinceRate through
        // isSameAnnConfig must keep this exact run.
        dest.writeInt(this.provinceRate);
        dest.writeInt(this.cityRate);
        dest.writeInt(this.areaRate);
        dest.writeInt(this.countryRate);
        dest.writeInt(this.grantType);
        dest.writeInt(this.isWhere);
        dest.writeInt(this.isSameDeclareConfig);
        dest.writeInt(this.isSameAnnConfig);
        dest.writeString(this.relevaPolicyName);
        dest.writeString(this.areaCodeQu);
        dest.writeString(this.areaCodeShi);
        dest.writeString(this.areaCodeSheng);
    }

    /**
     * Treats two objects as equal when all 53 fields match. The identity check short-cuts the same
     * reference, and instanceof rejects other types but lets a subclass instance compare equal to
     * a base instance. The 16 int fields are checked first with !=, then the 37 Strings with a
     * null-safe equals, and the first mismatch returns false.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // instanceof is false for null, so equals(null) returns false here without a separate null
        // check.
        if (!(o instanceof PolicyInfoModel)) return false;

        PolicyInfoModel that = (PolicyInfoModel) o;

        // Int fields come first because each needs only a single != before any String equals call
        // is made.
        if (getId() != that.getId()) return false;
        if (getBonus() != that.getBonus()) return false;
        if (getPolicylevel() != that.getPolicylevel()) return false;
        if (getSortid() != that.getSortid()) return false;
        if (getIsshow() != that.getIsshow()) return false;
        if (getIsAnnualReview() != that.getIsAnnualReview()) return false;
        if (getIsDomicTrans() != that.getIsDomicTrans()) return false;
        if (getIsYearGrant() != that.getIsYearGrant()) return false;
        if (getProvinceRate() != that.getProvinceRate()) return false;
        if (getCityRate() != that.getCityRate()) return false;
        if (getAreaRate() != that.getAreaRate()) return false;
        if (getCountryRate() != that.getCountryRate()) return false;
        if (getGrantType() != that.getGrantType()) return false;
        if (getIsWhere() != that.getIsWhere()) return false;
        if (getIsSameDeclareConfig() != that.getIsSameDeclareConfig()) return false;
        if (getIsSameAnnConfig() != that.getIsSameAnnConfig()) return false;
        // Null-safe pattern used for every String: if this title is non-null it must equal the
        // other's, and if it is null the other must be null too, so null against null passes while
        // null against "x" fails.
        if (getTitle() != null ? !getTitle().equals(that.getTitle()) : that.getTitle() != null)
            return false;
        if (getAuthor() != null ? !getAuthor().equals(that.getAuthor()) : that.getAuthor() != null)
            return false;
        if (getContents() != null ? !getContents().equals(that.getContents()) : that.getContents() != null)
            return false;
        if (getAddtime() != null ? !getAddtime().equals(that.getAddtime()) : that.getAddtime() != null)
            return false;
        if (getImgurl() != null ? !getImgurl().equals(that.getImgurl()) : that.getImgurl() != null)
            return false;
        if (getTel() != null ? !getTel().equals(that.getTel()) : that.getTel() != null)
            return false;
        if (getPromise() != null ? !getPromise().equals(that.getPromise()) : that.getPromise() != null)
            return false;
        if (getConditions() != null ? !getConditions().equals(that.getConditions()) : that.getConditions() != null)
            return false;
        if (getNeedinformation() != null ? !getNeedinformation().equals(that.getNeedinformation()) : that.getNeedinformation() != null)
            return false;
        if (getEndtime() != null ? !getEndtime().equals(that.getEndtime()) : that.getEndtime() != null)
            return false;
        if (getStarttime() != null ? !getStarttime().equals(that.getStarttime()) : that.getStarttime() != null)
            return false;
        if (getAheOfSchStartDate() != null ? !getAheOfSchStartDate().equals(that.getAheOfSchStartDate()) : that.getAheOfSchStartDate() != null)
            return false;
        if (getAheOfSchEndDate() != null ? !getAheOfSchEndDate().equals(that.getAheOfSchEndDate()) : that.getAheOfSchEndDate() != null)
            return false;
        if (getAreaCode() != null ? !getAreaCode().equals(that.getAreaCode()) : that.getAreaCode() != null)
            return false;
        if (getAnnualTrialStartTime() != null ? !getAnnualTrialStartTime().equals(that.getAnnualTrialStartTime()) : that.getAnnualTrialStartTime() != null)
            return false;
        if (getAnnualTrialEndTime() != null ? !getAnnualTrialEndTime().equals(that.getAnnualTrialEndTime()) : that.getAnnualTrialEndTime() != null)
            return false;
        if (getAnnAheOfSchStartDate() != null ? !getAnnAheOfSchStartDate().equals(that.getAnnAheOfSchStartDate()) : that.getAnnAheOfSchStartDate() != null)
            return false;
        if (getAnnAheOfSchEndDate() != null ? !getAnnAheOfSchEndDate().equals(that.getAnnAheOfSchEndDate()) : that.getAnnAheOfSchEndDate() != null)
            return false;
        if (getIncludedocuments() != null ? !getIncludedocuments().equals(that.getIncludedocuments()) : that.getIncludedocuments() != null)
            return false;
        if (getIncludeDocumentsByYearReview() != null ? !getIncludeDocumentsByYearReview().equals(that.getIncludeDocumentsByYearReview()) : that.getIncludeDocumentsByYearReview() != null)
            return false;
        if (getNeedInformationbyYearReview() != null ? !getNeedInformationbyYearReview().equals(that.getNeedInformationbyYearReview()) : that.getNeedInformationbyYearReview() != null)
            return false;
        if (getPolicyCode() != null ? !getPolicyCode().equals(that.getPolicyCode()) : that.getPolicyCode() != null)
            return false;
        if (getShortTitle() != null ? !getShortTitle().equals(that.getShortTitle()) : that.getShortTitle() != null)
            return false;
        if (getConsultingPhone() != null ? !getConsultingPhone().equals(that.getConsultingPhone()) : that.getConsultingPhone() != null)
            return false;
        if (getReportPhone() != null ? !getReportPhone().equals(that.getReportPhone()) : that.getReportPhone() != null)
            return false;
        if (getPcDeclareStartTime() != null ? !getPcDeclareStartTime().equals(that.getPcDeclareStartTime()) : that.getPcDeclareStartTime() != null)
            return false;
        if (getPcDeclareEndTime() != null ? !getPcDeclareEndTime().equals(that.getPcDeclareEndTime()) : that.getPcDeclareEndTime() != null)
            return false;
        if (getPcDeclareAheOfSchStartTime() != null ? !getPcDeclareAheOfSchStartTime().equals(that.getPcDeclareAheOfSchStartTime()) : that.getPcDeclareAheOfSchStartTime() != null)
            return false;
        if (getPcDeclareAheOfSchEndTime() != null ? !getPcDeclareAheOfSchEndTime().equals(that.getPcDeclareAheOfSchEndTime()) : that.getPcDeclareAheOfSchEndTime() != null)
            return false;
        if (getPcAnnReviewStartTime() != null ? !getPcAnnReviewStartTime().equals(that.getPcAnnReviewStartTime()) : that.getPcAnnReviewStartTime() != null)
            return false;
        if (getPcAnnReviewEndTime() != null ? !getPcAnnReviewEndTime().equals(that.getPcAnnReviewEndTime()) : that.getPcAnnReviewEndTime() != null)
            return false;
        if (getPcAnnReviewAheOfSchStartTime() != null ? !getPcAnnReviewAheOfSchStartTime().equals(that.getPcAnnReviewAheOfSchStartTime()) : that.getPcAnnReviewAheOfSchStartTime() != null)
            return false;
        if (getPcAnnReviewAheOfSchEndTime() != null ? !getPcAnnReviewAheOfSchEndTime().equals(that.getPcAnnReviewAheOfSchEndTime()) : that.getPcAnnReviewAheOfSchEndTime() != null)
            return false;
        if (getRelevaPolicyName() != null ? !getRelevaPolicyName().equals(that.getRelevaPolicyName()) : that.getRelevaPolicyName() != null)
            return false;
        if (getAreaCodeQu() != null ? !getAreaCodeQu().equals(that.getAreaCodeQu()) : that.getAreaCodeQu() != null)
            return false;
        if (getAreaCodeShi() != null ? !getAreaCodeShi().equals(that.getAreaCodeShi()) : that.getAreaCodeShi() != null)
            return false;
        // The last String comparison returns its own result instead of falling through to true, so
        // true comes back only after every field has matched.
        return getAreaCodeSheng() != null ? getAreaCodeSheng().equals(that.getAreaCodeSheng()) : that.getAreaCodeSheng() == null;
    }

    /**
     * Combines the same 53 fields that equals compares, so equal objects always get equal hashes;
     * the order here follows field declaration rather than the order in equals, which does not
     * matter for that contract. Each step multiplies the running result by 31 and adds the next
     * field's part, with ints added as themselves and null Strings as 0; int overflow simply wraps
     * around.
     */
    @Override
    public int hashCode() {
        // Worked example: id 2 seeds the result at 2, a title of "a" (String hash 97) then gives
        // 31 * 2 + 97 = 159, and each later field multiplies that by 31 before adding its own
        // part.
        int result = getId();
        result = 31 * result + (getTitle() != null ? getTitle().hashCode() : 0);
        result = 31 * result + (getAuthor() != null ? getAuthor().hashCode() : 0);
        result = 31 * result + (getContents() != null ? getContents().hashCode() : 0);
        result = 31 * result + (getAddtime() != null ? getAddtime().hashCode() : 0);
        result = 31 * result + (getImgurl() != null ? getImgurl().hashCode() : 0);
        // Int fields are added directly, so a 0 here, like a null String, adds nothing beyond the
        // multiplication by 31.
        result = 31 * result + getBonus();
        result = 31 * result + getPolicylevel();
        result = 31 * result + getSortid();
        result = 31 * result + getIsshow();
        result = 31 * result + (getTel() != null ? getTel().hashCode() : 0);
        result = 31 * result + (getPromise() != null ? getPromise().hashCode() : 0);
        result = 31 * result + (getConditions() != null ? getConditions().hashCode() : 0);
        result = 31 * result + (getNeedinformation() != null ? getNeedinformation().hashCode() : 0);
        result = 31 * result + (getEndtime() != null ? getEndtime().hashCode() : 0);
        result = 31 * result + (getStarttime() != null ? getStarttime().hashCode() : 0);
        result = 31 * result + (getAheOfSchStartDate() != null ? getAheOfSchStartDate().hashCode() : 0);
        result = 31 * result + (getAheOfSchEndDate() != null ? getAheOfSchEndDate().hashCode() : 0);
        result = 31 * result + (getAreaCode() != null ? getAreaCode().hashCode() : 0);
        result = 31 * result + (getAnnualTrialStartTime() != null ? getAnnualTrialStartTime().hashCode() : 0);
        result = 31 * result + (getAnnualTrialEndTime() != null ? getAnnualTrialEndTime().hashCode() : 0);
        result = 31 * result + (getAnnAheOfSchStartDate() != null ? getAnnAheOfSchStartDate().hashCode() : 0);
        result = 31 * result + (getAnnAheOfSchEndDate() != null ? getAnnAheOfSchEndDate().hashCode() : 0);
        result = 31 * result + getIsAnnualReview();
        result = 31 * result + (getIncludedocuments() != null ? getIncludedocuments().hashCode() : 0);
        result = 31 * result + (getIncludeDocumentsByYearReview() != null ? getIncludeDocumentsByYearReview().hashCode() : 0);
        result = 31 * result + (getNeedInformationbyYearReview() != null ? getNeedInformationbyYearReview().hashCode() : 0);
        result = 31 * result + (getPolicyCode() != null ? getPolicyCode().hashCode() : 0);
        result = 31 * result + (getShortTitle() != null ? getShortTitle().hashCode() : 0);
        result = 31 * result + getIsDomicTrans();
        result = 31 * result + getIsYearGrant();
        result = 31 * result + (getConsultingPhone() != null ? getConsultingPhone().hashCode() : 0);
        result = 31 * result + (getReportPhone() != null ? getReportPhone().hashCode() : 0);
        result = 31 * result + (getPcDeclareStartTime() != null ? getPcDeclareStartTime().hashCode() : 0);
        result = 31 * result + (getPcDeclareEndTime() != null ? getPcDeclareEndTime().hashCode() : 0);
        result = 31 * result + (getPcDeclareAheOfSchStartTime() != null ? getPcDeclareAheOfSchStartTime().hashCode() : 0);
        result = 31 * result + (getPcDeclareAheOfSchEndTime() != null ? getPcDeclareAheOfSchEndTime().hashCode() : 0);
        result = 31 * result + (getPcAnnReviewStartTime() != null ? getPcAnnReviewStartTime().hashCode() : 0);
        result = 31 * result + (getPcAnnReviewEndTime() != null ? getPcAnnReviewEndTime().hashCode() : 0);
        result = 31 * result + (getPcAnnReviewAheOfSchStartTime() != null ? getPcAnnReviewAheOfSchStartTime().hashCode() : 0);
        result = 31 * result + (getPcAnnReviewAheOfSchEndTime() != null ? getPcAnnReviewAheOfSchEndTime().hashCode() : 0);
        result = 31 * result + getProvinceRate();
        result = 31 * result + getCityRate();
        result = 31 * result + getAreaRate();
        result = 31 * result + getCountryRate();
        result = 31 * result + getGrantType();
        result = 31 * result + getIsWhere();
        result = 31 * result + getIsSameDeclareConfig();
        result = 31 * result + getIsSameAnnConfig();
        result = 31 * result + (getRelevaPolicyName() != null ? getRelevaPolicyName().hashCode() : 0);
        result = 31 * result + (getAreaCodeQu() != null ? getAreaCodeQu().hashCode() : 0);
        result = 31 * result + (getAreaCodeShi() != null ? getAreaCodeShi().hashCode() : 0);
        result = 31 * result + (getAreaCodeSheng() != null ? getAreaCodeSheng().hashCode() : 0);
        return result;
    }

    /**
     * Builds a one-line description listing every field by name in declaration order. String
     * values are wrapped in single quotes and ints are not, and a null String prints as the text
     * null inside the quotes, so a null title and the title "null" render alike, as in
     * PolicyInfoModel{id=5, title='null', ...}.
     */
    @Override
    public String toString() {
        // Fields are read directly here rather than through the getters, unlike equals and
        // hashCode, so an overridden getter does not affect this output.
        return "PolicyInfoModel{" +
                "id=" + id +
                ", title='" + title + '\'' +
                ", author='" + author + '\'' +
                ", contents='" + contents + '\'' +
                ", addtime='" + addtime + '\'' +
                ", imgurl='" + imgurl + '\'' +
                ", bonus=" + bonus +
                ", policylevel=" + policylevel +
                ", sortid=" + sortid +
                ", isshow=" + isshow +
                ", tel='" + tel + '\'' +
                ", promise='" + promise + '\'' +
                ", conditions='" + conditions + '\'' +
                ", needinformation='" + needinformation + '\'' +
                ", endtime='" + endtime + '\'' +
                ", starttime='" + starttime + '\'' +
                ", aheOfSchStartDate='" + aheOfSchStartDate + '\'' +
                ", aheOfSchEndDate='" + aheOfSchEndDate + '\'' +
                ", areaCode='" + areaCode + '\'' +
                ", annualTrialStartTime='" + annualTrialStartTime + '\'' +
                ", annualTrialEndTime='" + annualTrialEndTime + '\'' +
                ", annAheOfSchStartDate='" + annAheOfSchStartDate + '\'' +
                ", annAheOfSchEndDate='" + annAheOfSchEndDate + '\'' +
                ", isAnnualReview=" + isAnnualReview +
                ", includedocuments='" + includedocuments + '\'' +
                ", includeDocumentsByYearReview='" + includeDocumentsByYearReview + '\'' +
                ", needInformationbyYearReview='" + needInformationbyYearReview + '\'' +
                ", policyCode='" + policyCode + '\'' +
                ", shortTitle='" + shortTitle + '\'' +
                ", isDomicTrans=" + isDomicTrans +
                ", isYearGrant=" + isYearGrant +
                ", consultingPhone='" + consultingPhone + '\'' +
                ", reportPhone='" + reportPhone + '\'' +
                ", pcDeclareStartTime='" + pcDeclareStartTime + '\'' +
                ", pcDeclareEndTime='" + pcDeclareEndTime + '\'' +
                ", pcDeclareAheOfSchStartTime='" + pcDeclareAheOfSchStartTime + '\'' +
                ", pcDeclareAheOfSchEndTime='" + pcDeclareAheOfSchEndTime + '\'' +
                ", pcAnnReviewStartTime='" + pcAnnReviewStartTime + '\'' +
                ", pcAnnReviewEndTime='" + pcAnnReviewEndTime + '\'' +
                ", pcAnnReviewAheOfSchStartTime='" + pcAnnReviewAheOfSchStartTime + '\'' +
                ", pcAnnReviewAheOfSchEndTime='" + pcAnnReviewAheOfSchEndTime + '\'' +
                ", provinceRate=" + provinceRate +
                ", cityRate=" + cityRate +
                ", areaRate=" + areaRate +
                ", countryRate=" + countryRate +
                ", grantType=" + grantType +
                ", isWhere=" + isWhere +
                ", isSameDeclareConfig=" + isSameDeclareConfig +
                ", isSameAnnConfig=" + isSameAnnConfig +
                ", relevaPolicyName='" + relevaPolicyName + '\'' +
                ", areaCodeQu='" + areaCodeQu + '\'' +
                ", areaCodeShi='" + areaCodeShi + '\'' +
                ", areaCodeSheng='" + areaCodeSheng + '\'' +
                '}';
    }
}
