/*
 * Carries one record of a person, their spouse, child entries and parameter entries, and moves it
 * between Android components through a Parcel. writeToParcel and the Parcel constructor share one
 * fixed, positional order of 35 values, so both must be changed together. CREATOR is the hook
 * Android uses to rebuild an instance from that stream. equals and hashCode cover the same 35
 * fields, including both lists, so equal objects hash alike. toString prints every field for
 * debugging.
 */
package com.obbevex.awards_system_audit.datamodel.audit_object_data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

//审核对象信息
public class AuditObjectInfoModel implements Parcelable {
	//用户配偶工作单位
	private String SpouseWorkUnits;
	//用户身份证号
	private String IDCardNo;
	//用户配偶职称
	private String SpouseTitle;
	//审核类型
	private int ExamineType;
	//用户现居住地址详细信息
	private String UserTodayAddressInfo;
	//申请日期年份
	private int ApplyYear;
	//配偶账户类型
	private String SpouseAccountType;
	//用户姓名
	private String UserName;
	//成家时间
	private String SettingFamilyTime;
	//用户配偶姓名
	private String SpouseName;
	//用户账户类型
	private String UserAccountType;
	//用户性别
	private String UserSex;
	//用户户籍地址详细信息
	private String UserAcoountAddressInfo;
	//用户配偶生日
	private String SpouseBirthday;
	//用户配偶身份证号
	private String SpouseIDCardNo;
	//用户配偶户籍证件类型
	private String SpouseCertificateType;
	//用户生日
	private String UserBirthday;
	//用户配偶性别
	private String SpouseSex;
	//用户当前职称
	private String UserTitle;
	//用户默认地址详细信息
	private String UserDefaultAddressInfo;
	//用户配偶户籍地址详细信息
	private String SpouseAccountAddressInfo;
	//用户手机号
	private String UserPhone;
	//子女供养人
	private String ChildrenGive;
	//迁入迁出状态
	private int ImmigrEmigraState;
	//用户配偶婚姻状况
	private String SpouseMaritalStatus;
	//用户当前工作单位
	private String UserWorkUnits;
	//户籍是否随带
	private int IsDomicTrans;
	//子女职称
	private String ChildrenTitle;
	//用户当前婚姻状况
	private String UserMaritalStatus;
	// 子女信息集合
	private List<AuditObjectChildrenModel> ChildrenList;
	// 参数信息集合
	private List<AuditObjectJsonParamModel> JsonParamList;
	//发证期限起始日期
	private String IssuePeriodBegin;
	//迁入迁出日期
	private String ImmigrEmigraTime;
	//发证期限截止日期
	private String IssuePeriodEnd;
	//迁入迁出地具体地址
	private String ImmigrEmigraAddressLangInfo;


	/**
	 * The only declared constructor, and it is protected, so code outside this package or its
	 * subclasses gets instances through CREATOR. Values are read back by position, not by key, so
	 * each call must match the type and order used in writeToParcel. Swapping two readString calls
	 * silently mixes up their values. Putting a readInt where a readString was written misaligns
	 * every later read.
	 */
	protected AuditObjectInfoModel(Parcel parcel) {
		SpouseWorkUnits = parcel.readString();
		IDCardNo = parcel.readString();
		SpouseTitle = parcel.readString();
		// Fourth value in the stream and the first int; it pairs with writeInt(ExamineType) in
		// writeToParcel.
		ExamineType = parcel.readInt();
		UserTodayAddressInfo = parcel.readString();
		// An int, so 0 comes back if 0 was written; there is no null form for it, unlike the
		// string fields.
		ApplyYear = parcel.readInt();
		SpouseAccountType = parcel.readString();
		UserName = parcel.readString();
		SettingFamilyTime = parcel.readString();
		SpouseName = parcel.readString();
		UserAccountType = parcel.readString();
		UserSex = parcel.readString();
		// The field keeps the spelling UserAcoountAddressInfo; the getter, setter, equals and
		// toString all use that same name.
		UserAcoountAddressInfo = parcel.readString();
		SpouseBirthday = parcel.readString();
		SpouseIDCardNo = parcel.readString();
		SpouseCertificateType = parcel.readString();
		UserBirthday = parcel.readString();
		SpouseSex = parcel.readString();
		UserTitle = parcel.readString();
		UserDefaultAddressInfo = parcel.readString();
		SpouseAccountAddressInfo = parcel.readString();
		UserPhone = parcel.readString();
		ChildrenGive = parcel.readString();
		// Third int in the stream, read between ChildrenGive and SpouseMaritalStatus exactly as it
		// is written.
		ImmigrEmigraState = parcel.readInt();
		SpouseMaritalStatus = parcel.readString();
		UserWorkUnits = parcel.readString();
		IsDomicTrans = parcel.readInt();
		ChildrenTitle = parcel.readString();
		UserMaritalStatus = parcel.readString();
		// Rebuilds each child entry through AuditObjectChildrenModel.CREATOR. If writeTypedList
		// was given null, this returns null rather than an empty list, so callers of
		// getChildrenList must handle null.
		ChildrenList = parcel.createTypedArrayList(AuditObjectChildrenModel.CREATOR);
		// Same pattern for the parameter entries. It relies on AuditObjectJsonParamModel writing
		// and reading its own fields in matching order.
		JsonParamList = parcel.createTypedArrayList(AuditObjectJsonParamModel.CREATOR);
		// These four strings come after both lists in the stream. A new field must be added at the
		// same spot here and in writeToParcel, for example appended after
		// ImmigrEmigraAddressLangInfo in both.
		IssuePeriodBegin = parcel.readString();
		ImmigrEmigraTime = parcel.readString();
		IssuePeriodEnd = parcel.readString();
		ImmigrEmigraAddressLangInfo = parcel.readString();
	}

	/**
	 * Android finds this by the exact name CREATOR on a public static final field when it
	 * unparcels the class, so renaming it or making it non-static breaks the class.
	 */
	public static final Creator<AuditObjectInfoModel> CREATOR = new Creator<AuditObjectInfoModel>() {
		@Override
		public AuditObjectInfoModel createFromParcel(Parcel in) {
			// Delegates to the protected constructor, which reads every field from the current
			// position of the Parcel.
			return new AuditObjectInfoModel(in);
		}

		@Override
		public AuditObjectInfoModel[] newArray(int size) {
			// Only allocates an array of nulls of the requested size; Parcel fills the slots when
			// it reads a Parcelable array.
			return new AuditObjectInfoModel[size];
		}
	};

	/**
	 * Accessors return and store the field directly, with no checks. Null is accepted and survives
	 * a parcel round trip because writeString and readString both carry null.
	 */
	public String getSpouseWorkUnits() {
		return SpouseWorkUnits;
	}

	public void setSpouseWorkUnits(String spouseWorkUnits) {
		SpouseWorkUnits = spouseWorkUnits;
	}

	public String getIDCardNo() {
		return IDCardNo;
	}

	/**
	 * Uses this. because the parameter has the same name as the field; the other setters avoid
	 * that by using a lowerCamel parameter name.
	 */
	public void setIDCardNo(String IDCardNo) {
		this.IDCardNo = IDCardNo;
	}

	public String getSpouseTitle() {
		return SpouseTitle;
	}

	public void setSpouseTitle(String spouseTitle) {
		SpouseTitle = spouseTitle;
	}

	public int getExamineType() {
		return ExamineType;
	}

	/**
	 * Any int is accepted; no range is enforced here.
	 */
	public void setExamineType(int examineType) {
		ExamineType = examineType;
	}

	public String getUserTodayAddressInfo() {
		return UserTodayAddressInfo;
	}

	public void setUserTodayAddressInfo(String userTodayAddressInfo) {
		UserTodayAddressInfo = userTodayAddressInfo;
	}

	public int getApplyYear() {
		return ApplyYear;
	}

	/**
	 * Stored as a plain int with no validation, so negative or zero years are kept as given.
	 */
	public void setApplyYear(int applyYear) {
		ApplyYear = applyYear;
	}

	public String getSpouseAccountType() {
		return SpouseAccountType;
	}

	public void setSpouseAccountType(String spouseAccountType) {
		SpouseAccountType = spouseAccountType;
	}

	public String getUserName() {
		return UserName;
	}

	public void setUserName(String userName) {
		UserName = userName;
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

	public String getUserAccountType() {
		return UserAccountType;
	}

	public void setUserAccountType(String userAccountType) {
		UserAccountType = userAccountType;
	}

	public String getUserSex() {
		return UserSex;
	}

	public void setUserSex(String userSex) {
		UserSex = userSex;
	}

	public String getUserAcoountAddressInfo() {
		return UserAcoountAddressInfo;
	}

	public void setUserAcoountAddressInfo(String userAcoountAddressInfo) {
		UserAcoountAddressInfo = userAcoountAddressInfo;
	}

	public String getSpouseBirthday() {
		return SpouseBirthday;
	}

	public void setSpouseBirthday(String spouseBirthday) {
		SpouseBirthday = spouseBirthday;
	}

	public String getSpouseIDCardNo() {
		return SpouseIDCardNo;
	}

	public void setSpouseIDCardNo(String spouseIDCardNo) {
		SpouseIDCardNo = spouseIDCardNo;
	}

	public String getSpouseCertificateType() {
		return SpouseCertificateType;
	}

	public void setSpouseCertificateType(String spouseCertificateType) {
		SpouseCertificateType = spouseCertificateType;
	}

	public String getUserBirthday() {
		return UserBirthday;
	}

	public void setUserBirthday(String userBirthday) {
		UserBirthday = userBirthday;
	}

	public String getSpouseSex() {
		return SpouseSex;
	}

	public void setSpouseSex(String spouseSex) {
		SpouseSex = spouseSex;
	}

	public String getUserTitle() {
		return UserTitle;
	}

	public void setUserTitle(String userTitle) {
		UserTitle = userTitle;
	}

	public String getUserDefaultAddressInfo() {
		return UserDefaultAddressInfo;
	}

	public void setUserDefaultAddressInfo(String userDefaultAddressInfo) {
		UserDefaultAddressInfo = userDefaultAddressInfo;
	}

	public String getSpouseAccountAddressInfo() {
		return SpouseAccountAddressInfo;
	}

	public void setSpouseAccountAddressInfo(String spouseAccountAddressInfo) {
		SpouseAccountAddressInfo = spouseAccountAddressInfo;
	}

	public String getUserPhone() {
		return UserPhone;
	}

	public void setUserPhone(String userPhone) {
		UserPhone = userPhone;
	}

	public String getChildrenGive() {
		return ChildrenGive;
	}

	public void setChildrenGive(String childrenGive) {
		ChildrenGive = childrenGive;
	}

	public int getImmigrEmigraState() {
		return ImmigrEmigraState;
	}

	/**
	 * Stored as given; equals and hashCode use the raw int.
	 */
	public void setImmigrEmigraState(int immigrEmigraState) {
		ImmigrEmigraState = immigrEmigraState;
	}

	public String getSpouseMaritalStatus() {
		return SpouseMaritalStatus;
	}

	public void setSpouseMaritalStatus(String spouseMaritalStatus) {
		SpouseMaritalStatus = spouseMaritalStatus;
	}

	public String getUserWorkUnits() {
		return UserWorkUnits;
	}

	public void setUserWorkUnits(String userWorkUnits) {
		UserWorkUnits = userWorkUnits;
	}

	public int getIsDomicTrans() {
		return IsDomicTrans;
	}

	/**
	 * An int flag field; whatever int is set is written and compared unchanged.
	 */
	public void setIsDomicTrans(int isDomicTrans) {
		IsDomicTrans = isDomicTrans;
	}

	public String getChildrenTitle() {
		return ChildrenTitle;
	}

	public void setChildrenTitle(String childrenTitle) {
		ChildrenTitle = childrenTitle;
	}

	public String getUserMaritalStatus() {
		return UserMaritalStatus;
	}

	public void setUserMaritalStatus(String userMaritalStatus) {
		UserMaritalStatus = userMaritalStatus;
	}

	/**
	 * Returns the stored list reference itself. A caller who adds or removes entries changes this
	 * object and its hashCode, which matters if the object is already a key in a hash-based
	 * collection.
	 */
	public List<AuditObjectChildrenModel> getChildrenList() {
		return ChildrenList;
	}

	/**
	 * Keeps the caller's list instance, so later changes the caller makes to that list show up
	 * here too.
	 */
	public void setChildrenList(List<AuditObjectChildrenModel> childrenList) {
		ChildrenList = childrenList;
	}

	/**
	 * Same reference semantics as getChildrenList: the stored list is returned as is.
	 */
	public List<AuditObjectJsonParamModel> getJsonParamList() {
		return JsonParamList;
	}

	public void setJsonParamList(List<AuditObjectJsonParamModel> jsonParamList) {
		JsonParamList = jsonParamList;
	}

	public String getIssuePeriodBegin() {
		return IssuePeriodBegin;
	}

	public void setIssuePeriodBegin(String issuePeriodBegin) {
		IssuePeriodBegin = issuePeriodBegin;
	}

	public String getImmigrEmigraTime() {
		return ImmigrEmigraTime;
	}

	public void setImmigrEmigraTime(String immigrEmigraTime) {
		ImmigrEmigraTime = immigrEmigraTime;
	}

	public String getIssuePeriodEnd() {
		return IssuePeriodEnd;
	}

	public void setIssuePeriodEnd(String issuePeriodEnd) {
		IssuePeriodEnd = issuePeriodEnd;
	}

	public String getImmigrEmigraAddressLangInfo() {
		return ImmigrEmigraAddressLangInfo;
	}

	public void setImmigrEmigraAddressLangInfo(String immigrEmigraAddressLangInfo) {
		ImmigrEmigraAddressLangInfo = immigrEmigraAddressLangInfo;
	}

	/**
	 * flags is not used, and every nested element is written through writeTypedList in the same
	 * way whatever flags are passed.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order here defines the stream layout: 29 values, then the two lists, then four
		// strings. The constructor reads in the same sequence.
		dest.writeString(SpouseWorkUnits);
		dest.writeString(IDCardNo);
		dest.writeString(SpouseTitle);
		// Written as int; must stay writeInt so it matches the readInt in the constructor.
		dest.writeInt(ExamineType);
		dest.writeString(UserTodayAddressInfo);
		dest.writeInt(ApplyYear);
		dest.writeString(SpouseAccountType);
		dest.writeString(UserName);
		dest.writeString(SettingFamilyTime);
		dest.writeString(SpouseName);
		dest.writeString(UserAccountType);
		dest.writeString(UserSex);
		dest.writeString(UserAcoountAddressInfo);
		dest.writeString(SpouseBirthday);
		dest.writeString(SpouseIDCardNo);
		dest.writeString(SpouseCertificateType);
		dest.writeString(UserBirthday);
		dest.writeString(SpouseSex);
		dest.writeString(UserTitle);
		dest.writeString(UserDefaultAddressInfo);
		dest.writeString(SpouseAccountAddressInfo);
		dest.writeString(UserPhone);
		dest.writeString(ChildrenGive);
		dest.writeInt(ImmigrEmigraState);
		dest.writeString(SpouseMaritalStatus);
		dest.writeString(UserWorkUnits);
		dest.writeInt(IsDomicTrans);
		dest.writeString(ChildrenTitle);
		dest.writeString(UserMaritalStatus);
		// writeTypedList writes the list size and then each element through its own writeToParcel;
		// a null list is written as a marker that createTypedArrayList turns back into null.
		dest.writeTypedList(ChildrenList);
		dest.writeTypedList(JsonParamList);
		dest.writeString(IssuePeriodBegin);
		dest.writeString(ImmigrEmigraTime);
		dest.writeString(IssuePeriodEnd);
		// Last value in the stream; anything written after it must also be read after
		// ImmigrEmigraAddressLangInfo in the constructor.
		dest.writeString(ImmigrEmigraAddressLangInfo);
	}

	@Override
	public int describeContents() {
		// 0 declares that the flattened data carries no special objects such as file descriptors.
		return 0;
	}

	/**
	 * Compares through the getters, so a subclass that overrides a getter changes the result. Uses
	 * instanceof, so an instance of a subclass can equal an instance of this class.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof AuditObjectInfoModel)) return false;

		AuditObjectInfoModel that = (AuditObjectInfoModel) o;

		// The four int fields are checked first; a mismatch exits before any string comparison.
		if (getExamineType() != that.getExamineType()) return false;
		if (getApplyYear() != that.getApplyYear()) return false;
		if (getImmigrEmigraState() != that.getImmigrEmigraState()) return false;
		if (getIsDomicTrans() != that.getIsDomicTrans()) return false;
		// Null-safe pattern used for every object field: two nulls are equal, null against
		// non-null is unequal, otherwise String.equals decides. For example, null and "" are
		// unequal.
		if (getSpouseWorkUnits() != null ? !getSpouseWorkUnits().equals(that.getSpouseWorkUnits()) : that.getSpouseWorkUnits() != null)
			return false;
		if (getIDCardNo() != null ? !getIDCardNo().equals(that.getIDCardNo()) : that.getIDCardNo() != null)
			return false;
		if (getSpouseTitle() != null ? !getSpouseTitle().equals(that.getSpouseTitle()) : that.getSpouseTitle() != null)
			return false;
		if (getUserTodayAddressInfo() != null ? !getUserTodayAddressInfo().equals(that.getUserTodayAddressInfo()) : that.getUserTodayAddressInfo() != null)
			return false;
		if (getSpouseAccountType() != null ? !getSpouseAccountType().equals(that.getSpouseAccountType()) : that.getSpouseAccountType() != null)
			return false;
		// Plain String.equals, so the comparison is case-sensitive and counts spaces; "Li " and
		// "Li" differ.
		if (getUserName() != null ? !getUserName().equals(that.getUserName()) : that.getUserName() != null)
			return false;
		if (getSettingFamilyTime() != null ? !getSettingFamilyTime().equals(that.getSettingFamilyTime()) : that.getSettingFamilyTime() != null)
			return false;
		if (getSpouseName() != null ? !getSpouseName().equals(that.getSpouseName()) : that.getSpouseName() != null)
			return false;
		if (getUserAccountType() != null ? !getUserAccountType().equals(that.getUserAccountType()) : that.getUserAccountType() != null)
			return false;
		if (getUserSex() != null ? !getUserSex().equals(that.getUserSex()) : that.getUserSex() != null)
			return false;
		if (getUserAcoountAddressInfo() != null ? !getUserAcoountAddressInfo().equals(that.getUserAcoountAddressInfo()) : that.getUserAcoountAddressInfo() != null)
			return false;
		if (getSpouseBirthday() != null ? !getSpouseBirthday().equals(that.getSpouseBirthday()) : that.getSpouseBirthday() != null)
			return false;
		if (getSpouseIDCardNo() != null ? !getSpouseIDCardNo().equals(that.getSpouseIDCardNo()) : that.getSpouseIDCardNo() != null)
			return false;
		if (getSpouseCertificateType() != null ? !getSpouseCertificateType().equals(that.getSpouseCertificateType()) : that.getSpouseCertificateType() != null)
			return false;
		if (getUserBirthday() != null ? !getUserBirthday().equals(that.getUserBirthday()) : that.getUserBirthday() != null)
			return false;
		if (getSpouseSex() != null ? !getSpouseSex().equals(that.getSpouseSex()) : that.getSpouseSex() != null)
			return false;
		if (getUserTitle() != null ? !getUserTitle().equals(that.getUserTitle()) : that.getUserTitle() != null)
			return false;
		if (getUserDefaultAddressInfo() != null ? !getUserDefaultAddressInfo().equals(that.getUserDefaultAddressInfo()) : that.getUserDefaultAddressInfo() != null)
			return false;
		if (getSpouseAccountAddressInfo() != null ? !getSpouseAccountAddressInfo().equals(that.getSpouseAccountAddressInfo()) : that.getSpouseAccountAddressInfo() != null)
			return false;
		if (getUserPhone() != null ? !getUserPhone().equals(that.getUserPhone()) : that.getUserPhone() != null)
			return false;
		if (getChildrenGive() != null ? !getChildrenGive().equals(that.getChildrenGive()) : that.getChildrenGive() != null)
			return false;
		if (getSpouseMaritalStatus() != null ? !getSpouseMaritalStatus().equals(that.getSpouseMaritalStatus()) : that.getSpouseMaritalStatus() != null)
			return false;
		if (getUserWorkUnits() != null ? !getUserWorkUnits().equals(that.getUserWorkUnits()) : that.getUserWorkUnits() != null)
			return false;
		if (getChildrenTitle() != null ? !getChildrenTitle().equals(that.getChildrenTitle()) : that.getChildrenTitle() != null)
			return false;
		if (getUserMaritalStatus() != null ? !getUserMaritalStatus().equals(that.getUserMaritalStatus()) : that.getUserMaritalStatus() != null)
			return false;
		// List.equals checks size and then each pair in order with the element's equals. A list
		// [a, b] is not equal to [b, a], and an empty list is not equal to null.
		if (getChildrenList() != null ? !getChildrenList().equals(that.getChildrenList()) : that.getChildrenList() != null)
			return false;
		// Depends on AuditObjectJsonParamModel's own equals for element comparison.
		if (getJsonParamList() != null ? !getJsonParamList().equals(that.getJsonParamList()) : that.getJsonParamList() != null)
			return false;
		if (getIssuePeriodBegin() != null ? !getIssuePeriodBegin().equals(that.getIssuePeriodBegin()) : that.getIssuePeriodBegin() != null)
			return false;
		if (getImmigrEmigraTime() != null ? !getImmigrEmigraTime().equals(that.getImmigrEmigraTime()) : that.getImmigrEmigraTime() != null)
			return false;
		if (getIssuePeriodEnd() != null ? !getIssuePeriodEnd().equals(that.getIssuePeriodEnd()) : that.getIssuePeriodEnd() != null)
			return false;
		// The last field decides the result directly instead of through another early return.
		return getImmigrEmigraAddressLangInfo() != null ? getImmigrEmigraAddressLangInfo().equals(that.getImmigrEmigraAddressLangInfo()) : that.getImmigrEmigraAddressLangInfo() == null;
	}

	/**
	 * Builds the hash over the same 35 fields that equals compares, in declaration order, so
	 * objects that are equal always give equal hashes.
	 */
	@Override
	public int hashCode() {
		// Each step multiplies by 31 and adds the next field's hash, and null counts as 0. For
		// example, with SpouseWorkUnits null and IDCardNo "A" (hash 65): 0, then 31*0+65 = 65;
		// with SpouseTitle null, 31*65+0 = 2015. int overflow simply wraps.
		int result = getSpouseWorkUnits() != null ? getSpouseWorkUnits().hashCode() : 0;
		result = 31 * result + (getIDCardNo() != null ? getIDCardNo().hashCode() : 0);
		result = 31 * result + (getSpouseTitle() != null ? getSpouseTitle().hashCode() : 0);
		// An int field is added as its own value, so ExamineType 2 adds 2 at this step.
		result = 31 * result + getExamineType();
		result = 31 * result + (getUserTodayAddressInfo() != null ? getUserTodayAddressInfo().hashCode() : 0);
		result = 31 * result + getApplyYear();
		result = 31 * result + (getSpouseAccountType() != null ? getSpouseAccountType().hashCode() : 0);
		result = 31 * result + (getUserName() != null ? getUserName().hashCode() : 0);
		result = 31 * result + (getSettingFamilyTime() != null ? getSettingFamilyTime().hashCode() : 0);
		result = 31 * result + (getSpouseName() != null ? getSpouseName().hashCode() : 0);
		result = 31 * result + (getUserAccountType() != null ? getUserAccountType().hashCode() : 0);
		result = 31 * result + (getUserSex() != null ? getUserSex().hashCode() : 0);
		result = 31 * result + (getUserAcoountAddressInfo() != null ? getUserAcoountAddressInfo().hashCode() : 0);
		result = 31 * result + (getSpouseBirthday() != null ? getSpouseBirthday().hashCode() : 0);
		result = 31 * result + (getSpouseIDCardNo() != null ? getSpouseIDCardNo().hashCode() : 0);
		result = 31 * result + (getSpouseCertificateType() != null ? getSpouseCertificateType().hashCode() : 0);
		result = 31 * result + (getUserBirthday() != null ? getUserBirthday().hashCode() : 0);
		result = 31 * result + (getSpouseSex() != null ? getSpouseSex().hashCode() : 0);
		result = 31 * result + (getUserTitle() != null ? getUserTitle().hashCode() : 0);
		result = 31 * result + (getUserDefaultAddressInfo() != null ? getUserDefaultAddressInfo().hashCode() : 0);
		result = 31 * result + (getSpouseAccountAddressInfo() != null ? getSpouseAccountAddressInfo().hashCode() : 0);
		result = 31 * result + (getUserPhone() != null ? getUserPhone().hashCode() : 0);
		result = 31 * result + (getChildrenGive() != null ? getChildrenGive().hashCode() : 0);
		result = 31 * result + getImmigrEmigraState();
		result = 31 * result + (getSpouseMaritalStatus() != null ? getSpouseMaritalStatus().hashCode() : 0);
		result = 31 * result + (getUserWorkUnits() != null ? getUserWorkUnits().hashCode() : 0);
		result = 31 * result + getIsDomicTrans();
		result = 31 * result + (getChildrenTitle() != null ? getChildrenTitle().hashCode() : 0);
		result = 31 * result + (getUserMaritalStatus() != null ? getUserMaritalStatus().hashCode() : 0);
		// A list hash depends on element order and on each element's hashCode, so reordering or
		// changing child entries changes this result.
		result = 31 * result + (getChildrenList() != null ? getChildrenList().hashCode() : 0);
		result = 31 * result + (getJsonParamList() != null ? getJsonParamList().hashCode() : 0);
		result = 31 * result + (getIssuePeriodBegin() != null ? getIssuePeriodBegin().hashCode() : 0);
		result = 31 * result + (getImmigrEmigraTime() != null ? getImmigrEmigraTime().hashCode() : 0);
		result = 31 * result + (getIssuePeriodEnd() != null ? getIssuePeriodEnd().hashCode() : 0);
		result = 31 * result + (getImmigrEmigraAddressLangInfo() != null ? getImmigrEmigraAddressLangInfo().hashCode() : 0);
		// If every object field is null and every int is 0, the result is 0.
		return result;
	}

	@Override
	public String toString() {
		// Prints every field by name. String values are wrapped in single quotes and null prints
		// as null without quotes. The lists print through their own toString, which calls each
		// element's toString. The ID numbers and phone fields appear exactly as stored.
		return "AuditObjectInfoModel{" +
				"SpouseWorkUnits='" + SpouseWorkUnits + '\'' +
				", IDCardNo='" + IDCardNo + '\'' +
				", SpouseTitle='" + SpouseTitle + '\'' +
				", ExamineType=" + ExamineType +
				", UserTodayAddressInfo='" + UserTodayAddressInfo + '\'' +
				", ApplyYear=" + ApplyYear +
				", SpouseAccountType='" + SpouseAccountType + '\'' +
				", UserName='" + UserName + '\'' +
				", SettingFamilyTime='" + SettingFamilyTime + '\'' +
				", SpouseName='" + SpouseName + '\'' +
				", UserAccountType='" + UserAccountType + '\'' +
				", UserSex='" + UserSex + '\'' +
				", UserAcoountAddressInfo='" + UserAcoountAddressInfo + '\'' +
				", SpouseBirthday='" + SpouseBirthday + '\'' +
				", SpouseIDCardNo='" + SpouseIDCardNo + '\'' +
				", SpouseCertificateType='" + SpouseCertificateType + '\'' +
				", UserBirthday='" + UserBirthday + '\'' +
				", SpouseSex='" + SpouseSex + '\'' +
				", UserTitle='" + UserTitle + '\'' +
				", UserDefaultAddressInfo='" + UserDefaultAddressInfo + '\'' +
				", SpouseAccountAddressInfo='" + SpouseAccountAddressInfo + '\'' +
				", UserPhone='" + UserPhone + '\'' +
				", ChildrenGive='" + ChildrenGive + '\'' +
				", ImmigrEmigraState=" + ImmigrEmigraState +
				", SpouseMaritalStatus='" + SpouseMaritalStatus + '\'' +
				", UserWorkUnits='" + UserWorkUnits + '\'' +
				", IsDomicTrans=" + IsDomicTrans +
				", ChildrenTitle='" + ChildrenTitle + '\'' +
				", UserMaritalStatus='" + UserMaritalStatus + '\'' +
				", ChildrenList=" + ChildrenList +
				", JsonParamList=" + JsonParamList +
				", IssuePeriodBegin='" + IssuePeriodBegin + '\'' +
				", ImmigrEmigraTime='" + ImmigrEmigraTime + '\'' +
				", IssuePeriodEnd='" + IssuePeriodEnd + '\'' +
				", ImmigrEmigraAddressLangInfo='" + ImmigrEmigraAddressLangInfo + '\'' +
				'}';
	}
}
