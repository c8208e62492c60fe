/*
 * Static wrappers that turn each server endpoint into one asynchronous OkHttpUtils request and
 * hand the reply to the caller's Callback. Most methods follow one pipeline: log the plain
 * arguments, pack the same key/value pairs through EncryptParamsMapUtils when
 * AESUtils.isEncryption is set, build a form POST on the base URL from JiShengApplication, attach
 * a bearer token from UserInfo where the endpoint needs one, then send either the packed string
 * alone or the plain fields. Login, token refresh, file uploads and a few parameterless lookups
 * skip the packing step. The only field is a constant log tag, so no state is kept between calls;
 * each method reads the current base URL, token and encryption flag at the moment it runs.
 */
package com.obbevex.awards_system_audit.utils.http_url;

import android.text.TextUtils;

import com.obbevex.awards_system_audit.base.JiShengApplication;
import com.obbevex.awards_system_audit.datamodel.UserInfo;
import com.obbevex.awards_system_audit.utils.Constant;
import com.obbevex.awards_system_audit.utils.LogUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.Callback;

import java.io.File;

/**
 * 接口请求：加密时参数统一放在 code 中提交，否则逐个提交
 */
@SuppressWarnings("ALL")
public class HttpUtils implements Constant {

    /**
     * Tag passed to every LogUtil.e call here. Each log line starts with the endpoint path, mostly
     * after a "URL:" prefix, so a log entry can be matched to its request. uploadImageInfoNew
     * drops that prefix, and getMonth, getYear, uploadPublicityImage, uploadSignatureImage and
     * getUpdateInfo log nothing.
     */
    private static final String TAG = "HttpUtils";

    /*****************************公共接口**************************************/
    static void getProvince(boolean isFiltration, Callback callback) {
        // Package-private, like the three-argument getNextArea and refreshToken, so only classes
        // in this package can call it. It attaches no Authorization header and so needs no stored
        // access token. The boolean becomes the text "true" or "false" through String.valueOf; for
        // example isFiltration=true is sent as isFilter=true.
        LogUtil.e(TAG, "URL:DropDownListBind/Province---isFilter:" + isFiltration);

        // Starts empty so that with encryption off the isEmpty test below picks the plain field.
        // The same empty value drives the fallback when encryption is on but
        // generatePostParamsEncrypt returns an empty string or null, because TextUtils.isEmpty
        // treats both as empty.
        String code = "";
        // The packed branch must carry exactly the keys that the plain branch below sends. The two
        // lists are kept by hand in every method of this class, so adding a field to one list and
        // not the other makes encrypted and plain requests carry different data.
        if (AESUtils.isEncryption)
            code = new EncryptParamsMapUtils()
                    .addParams("isFilter", String.valueOf(isFiltration))
                    .generatePostParamsEncrypt();
        // Prints the packed string only when encryption is on. It is printed even when empty, and
        // an empty value is exactly the case in which the request falls back to plain fields, so
        // an empty "code:" entry in the log marks a plain request.
        if (AESUtils.isEncryption)
            LogUtil.e(TAG, "URL:DropDownListBind/Province---code:" + code);

        // The URL is plain string concatenation with no separator inserted, so the value from
        // getAPPROVAL_BASE_URL() must already end where a controller path can follow: a base B
        // yields B + "DropDownListBind/Province". The base is looked up on every call rather than
        // cached here, so a change to selectHttpUrl applies from the next request on.
        PostFormBuilder post = OkHttpUtils.post()
                .url(JiShengApplication.getInstance().selectHttpUrl.getAPPROVAL_BASE_URL() + "DropDownListBind/" +
                        "Province");
        // Both conditions are needed. The flag alone would post an empty code when packing
        // produced nothing, and a non-empty code cannot occur with the flag off because code then
        // stays empty. The flag is read again here rather than held in a local, so the three
        // checks in this method agree only while it does not change during the call.
        if (AESUtils.isEncryption && !TextUtils.isEmpty(code)) {
            post.addParams("code", code);
        } else {
            // Plain form with a single field. With encryption on, this branch runs only when
            // packing yielded null or an empty string; in that case the request is still sent,
            // with isFilter in plain form instead of inside code.
            post.addParams("isFilter", String.valueOf(isFiltration));
        }
        // build() fixes the form and execute(callback) hands it to OkHttpUtils, which runs the
        // call asynchronously. The method returns at once, and the response or the failure reaches
        // the caller only through callback, so nothing after this line can depend on the result.
        post.build().execute(callback);
    }

    /**
     * 获取区域信息
     *
     * @param superior   父级区域的indexCode
     * @param isFiltrate isFilter true过滤 false不过滤
     */
    static void getNextArea(String superior, boolean isFiltrate, Callback callback) {
        // Overloaded with the seven-argument getNextArea further down, which posts to
        // Policy/GetPolicyCountList instead; Java picks this one only for the (String, boolean,
        // Callback) shape. superior is sent under SuperiorIndexCode, so a parent code P with
        // isFiltrate=false gives SuperiorIndexCode=P and isFilter=false. Like getProvince it is
        // package-private and sends no token.
        LogUtil.e(TAG, "URL:DropDownListBind/NextArea---indexCode:" + superior + "---isFilter:" + isFiltrate);
        String code = "";
        if (AESUtils.isEncryption)
            code = new EncryptParamsMapUtils()
                    .addParams("SuperiorIndexCode", superior)
                    .addParams("isFilter", String.valueOf(isFiltrate))
                    .generatePostParamsEncrypt();
        if (AESUtils.isEncryption)
            LogUtil.e(TAG, "URL:DropDownListBind/NextArea---code:" + code);
        // Endpoint DropDownListBind/NextArea. getArea posts to the separate
        // DropDownListBind/GetNextArea with UserId and IndexCode plus a bearer header, so the two
        // lookups are not interchangeable even though the names are close.
        PostFormBuilder post = OkHttpUtils.post()
                .url(JiShengApplication.getInstance().selectHttpUrl.getAPPROVAL_BASE_URL() + "DropDownListBind/" +
                        "NextArea");
        if (AESUtils.isEncryption && !TextUtils.isEmpty(code)) {
            post.addParams("code", code);
        } else {
            post.addParams("SuperiorIndexCode", superior).addParams("isFilter", String.valueOf(isFiltrate));
        }
        post.build().execute(callback);
    }
    /*****************************公共接口**************************************/

    /*****************************管理员登入**************************************/
    public static void landing(String deviceId, String deviceName, String userName, String enc, Callback callback) {
        // Login does not use the code envelope. When the flag is set, username and password are
        // each passed through AESUtils.encrypt on their own; otherwise both are sent as given. The
        // log masks the password as *** and prints the username and device values as given.
        LogUtil.e(TAG, "URL:token--deviceId:" + deviceId + "---deviceName:" + deviceName +
                "---userName:" + userName + "---password:***");
        // Posts to getAPPROVAL_BASE() plus "/token". That is a different getter from the one every
        // other endpoint uses, and this path supplies its own leading slash. deviceId and
        // deviceName travel as HTTP headers, not form fields, grant_type is fixed to "password",
        // and no bearer header is attached.
        OkHttpUtils.post()
                .url(JiShengApplication.getInstance().selectHttpUrl.getAPPROVAL_BASE() + "/token")
                .addHeader("deviceId", deviceId)
                .addHeader("deviceName", deviceName)
                .addParams("grant_type", "password")
                .addParams("username", AESUtils.isEncryption ? AESUtils.encrypt(userName) : userName)
                .addParams("password", AESUtils.isEncryption ? AESUtils.encrypt(enc) : enc)
                .build()
                .execute(callback);
    }
    /*****************************管理员登入**************************************/

    /**
     * 刷新 token
     */
    static void refreshToken(String refreshToken, Callback callback) {
        // Only a fixed masked line is logged, so the refresh token itself is never written to the
        // log by this method.
        LogUtil.e(TAG, "URL:token--refreshToken:***");
        // Same /token endpoint as landing, with grant_type "refresh_token". A null refreshToken is
        // sent as an empty string, so addParams always receives a non-null value. No packing and
        // no Authorization header apply here, and the method is package-private.
        OkHttpUtils.post()
                .url(JiShengApplication.getInstance().selectHttpUrl.getAPPROVAL_BASE() + "/token")
                .addParams("grant_type", "refresh_token")
                .addParams("refresh_token", refreshToken == null ? "" : refreshToken)
                .build()
                .execute(callback);
    }

    /**
     * 获取权限列表
     *
     * @param userId userId
     */
    public static void getAdminMenu(String userId, Callback callback) {
        // The key is lowercase userId, unlike the UserId used by most later endpoints. Each
        // endpoint in this file keeps its own spelling, and the key in addParams, not the
        // parameter name, is what the server receives.
        LogUtil.e(TAG, "URL:AdminAuditList/GetAdminMenu--userId:" + userId);
        String code = "";
        if (AESUtils.isEncryption)
            code = new EncryptParamsMapUtils()
                    .addParams("userId", userId)
                    .generatePostParamsEncrypt();
        if (AESUtils.isEncryption)
            LogUtil.e(TAG, "URL:AdminAuditList/GetAdminMenu---code:" + code);

        // First call in the file that needs a session. The header value is "Bearer " plus the
        // access token read from the UserInfo singleton at this moment, so getModel() must return
        // a non-null model or the chained call throws NullPointerException before any request is
        // sent. The header is added before the branch below, so it is present in both the packed
        // and the plain mode.
        PostFormBuilder post = OkHttpUtils.post()
                .url(JiShengApplication.getInstance().selectHttpUrl.getAPPROVAL_BASE_URL() + "AdminAuditList/" +
                        "GetAdminMenu")
                .addHeader("Authorization", "Bearer " + UserInfo.getInstance().getModel().getAccess_token());
        if (AESUtils.isEncryption && !TextUtils.isEmpty(code)) {
            post.addParams("code", code);
        } else {
            post.addParams("userId", userId);
        }
        post.build().execute(callback);
    }

    /**
     * 获取申报政策
     *
     * @param areaCode     申报区域
     * @param idCardNo     身份证号码
     * @param examineType  政策类别
     * @param annAppType   批次类型
     */
    public static void getApplyPolicy(String areaCode, String idCardNo, String examineType,
                                      String annAppType, Callback callback) {
        // The four filters are passed through unchanged to Policy/GetPolicyListByUser. None is
        // checked for null or empty here, so whatever the caller holds is what goes into the
        // packed string or the plain form. The log line prints idCardNo and the other values as
        // given.
        LogUtil.e(TAG, "URL:Policy/GetPolicyListByUser---areaCode:" + areaCode +
                "---idCardNo:" + idCardNo + "---examineType:" + examineType +
                "---annAppType:" + annAppType);
        String code = "";
        if (AESUtils.isEncryption)
            code = new EncryptParamsMapUtils()
                    .addParams("areaCode", areaCode)
                    .addParams("idCardNo", idCardNo)
                    .addParams("examineType", examineType)
                    .addParams("annAppType", annAppType)
                    .generatePostParamsEncrypt();
        if (AESUtils.isEncryption)
            LogUtil.e(TAG, "URL:Policy/GetPolicyListByUser---code:" + code);

        // Same builder shape as getAdminMenu: URL first, then the bearer header, then one of the
        // two parameter sets. The bearer header is never packed into code, so it is visible to the
        // server in both modes.
        PostFormBuilder post = OkHttpUtils.post()
                .url(JiShengApplication.getInstance().selectHttpUrl.getAPPROVAL_BASE_URL() + "Policy/" +
                        "GetPolicyListByUser")
                .addHeader("Authorization", "Bearer " + UserInfo.getInstance().getModel().getAccess_token());
        if (AESUtils.isEncryption && !TextUtils.isEmpty(code)) {
            post.addParams("code", code);
        } else {
            post.addParams("areaCode", areaCode)
                    .addParams("idCardNo", idCardNo)
                    .addParams("examineType", examineType)
                    .addParams("annAppType", annAppType);
        }
        post.build().execute(callback);
    }

    /**
     * 获取人员资料
     * @param examineType     申报政策类别
     * @param annAppType      申报批次
     * @param policyId        政策ID
     * @param recordId        登记ID
     * @param idCardNo        身份证号码
     * @param anewType        重新申报类型
     * @param userCertifType  申请人认证方式
     */
    public static void getUserRecord(String examineType, String annAppType, String policyId, String recordId,
                                     String idCardNo, String anewType, String userCertifType, Callback callback) {
        // Parameters arrive in camelCase and leave with capitalised keys: examineType becomes
        // ExamineType, idCardNo becomes IdCardNo, anewType becomes AnewType. A rename on the
        // server side has to be made in the packed list, the plain list and, for readable logs,
        // the log label.
        LogUtil.e(TAG, "URL:AdminRecordEdit/GetUserInfo---ExamineType:" + examineType +
                "---AnnAppType:" + annAppType + "---PolicyId:" + policyId +
                "---RecordId:" + recordId + "---IdCardNo:" + idCardNo +
                "---AnewType:" + anewType + "---UserCertifType:" + userCertifType);
        String code = "";
        if (AESUtils.isEncryption)
            code = new EncryptParamsMapUtils()
                    .addParams("ExamineType", examineType)
                    .addParams("AnnAppType", annAppType)
                    .addParams("PolicyId", policyId)
                    .addParams("RecordId", recordId)
                    .addParams("IdCardNo", idCardNo)
                    .addParams("AnewType", anewType)
                    .addParams("UserCertifType", userCertifType)
                    .generatePostParamsEncrypt();
        if (AESUtils.isEncryption)
            LogUtil.e(TAG, "URL:AdminRecordEdit/GetUserInfo---code:" + code);

        // Posts to AdminRecordEdit/GetUserInfo, the same controller that the four save steps below
        // post to; each step uses its own action name after the shared "AdminRecordEdit/" prefix.
        PostFormBuilder post = OkHttpUtils.post()
                .url(JiShengApplication.getInstance().selectHttpUrl.getAPPROVAL_BASE_URL() + "AdminRecordEdit/" +
                        "GetUserInfo")
                .addHeader("Authorization", "Bearer " + UserInfo.getInstance().getModel().getAccess_token());
        if (AESUtils.isEncryption && !TextUtils.isEmpty(code)) {
            post.addParams("code", code);
        } else {
            post.addParams("ExamineType", examineType)
                    .addParams("AnnAppType", annAppType)
                    .addParams("PolicyId", policyId)
                    .addParams("RecordId", recordId)
                    .addParams("IdCardNo", idCardNo)
                    .addParams("AnewType", anewType)
                    .addParams("UserCertifType", userCertifType);
        }
        post.build().execute(callback);
    }

    /**
     * 上一步/下一步 --- 个人信息提交
     */
    public static void submitUserRecordAndGetNextData(String recordid, String policyAreaCode, String policyid, String userGuid,
                                                      String examineType, String annAppType, String emigrationTime, String applyYearStr,
                                                      String emigraAddressInfo, String emigraAreaCode, String issuePeriodBegin,
                                                      String issuePeriodEnd, String name, String sex, String iDCardNo, String birthday,
                                                      String accountType, String maritalStatus, String settingFamilyTime,
                                                      String acoountAddressCode, String acoountAddressInfo, String userWorkUnits,
                                                      String todayAreaCode, String userTodayAddressInfo, String userCertifType,
                                                      String anewType, Callback callback) {
        // Takes 26 positional String values plus the callback. Because all of them share one type,
        // the compiler cannot catch two swapped arguments, so callers must follow the parameter
        // order exactly. The mapping to keys is one-to-one: recordid to RecordId, policyid to
        // PolicyId, iDCardNo to IdCardNo, with the Acoount spelling kept in the keys.
        LogUtil.e(TAG, "URL:AdminRecordEdit/SaveUserInfo---RecordId:" + recordid + "---PolicyAreaCode:" + policyAreaCode +
                "---PolicyId:" + policyid + "---UserGuid:" + userGuid + "---ExamineType:" + examineType +
                "---AnnAppType:" + annAppType + "---EmigrationTime:" + emigrationTime + "---ApplyYearStr:" + applyYearStr +
                "---EmigraAddressInfo:" + emigraAddressInfo + "---EmigraAreaCode:" + emigraAreaCode +
                "---IssuePeriodBegin:" + issuePeriodBegin + "---IssuePeriodEnd:" + issuePeriodEnd + "---Name:" + name +
                "---Sex:" + sex + "---IdCardNo:" + iDCardNo + "---Birthday:" + birthday + "---AccountType:" + accountType +
                "---MaritalStatus:" + maritalStatus + "---SettingFamilyTime:" + settingFamilyTime +
                "---AcoountAddressCode:" + acoountAddressCode + "---AcoountAddressInfo:" + acoountAddressInfo +
                "---UserWorkUnits:" + userWorkUnits + "---TodayAreaCode:" + todayAreaCode +
                "---UserTodayAddressInfo:" + userTodayAddressInfo + "---UserCertifType:" + userCertifType +
                "---AnewType:" + anewType);
        String code = "";
        // Packs all 26 pairs when encryption is on. The same 26 keys appear again in the plain
        // branch below, and both lists must stay identical for the two modes to carry the same
        // data.
        if (AESUtils.isEncryption)
            code = new EncryptParamsMapUtils()
                    .addParams("RecordId", recordid)
                    .addParams("PolicyAreaCode", policyAreaCode)
                    .addParams("PolicyId", policyid)
                    .addParams("UserGuid", userGuid)
                    .addParams("ExamineType", examineType)
                    .addParams("AnnAppType", annAppType)
                    .addParams("EmigrationTime", emigrationTime)
                    .addParams("ApplyYearStr", applyYearStr)
                    .addParams("EmigraAddressInfo", emigraAddressInfo)
                    .addParams("EmigraAreaCode", emigraAreaCode)
                    .addParams("IssuePeriodBegin", issuePeriodBegin)
                    .addParams("IssuePeriodEnd", issuePeriodEnd)
                    .addParams("Name", name)
                    .addParams("Sex", sex)
                    .addParams("IdCardNo", iDCardNo)
                    .addParams("Birthday", birthday)
                    .addParams("AccountType", accountType)
                    .addParams("MaritalStatus", maritalStatus)
                    .addParams("SettingFamilyTime", settingFamilyTime)
                    .addParams("AcoountAddressCode", acoountAddressCode)
                    .addParams("AcoountAddressInfo", acoountAddressInfo)
                    .addParams("UserWorkUnits", userWorkUnits)
                    .addParams("TodayAreaCode", todayAreaCode)
                    .addParams("UserTodayAddressInfo", userTodayAddressInfo)
                    .addParams("UserCertifType", userCertifType)
                    .addParams("AnewType", anewType)
                    .generatePostParamsEncrypt();
        if (AESUtils.isEncryption)
            LogUtil.e(TAG, "URL:AdminRecordEdit/SaveUserInfo---code:" + code);

        PostFormBuilder post = OkHttpUtils.post()
                .url(JiShengApplication.getInstance().selectHttpUrl.getAPPROVAL_BASE_URL() + "AdminRecordEdit/" +
                        "SaveUserInfo")
                .addHeader("Authorization", "Bearer " + UserInfo.getInstance().getModel().getAccess_token());
        // With 26 fields this call shows the fallback rule clearly: a non-empty packed string
        // replaces every field with the single code parameter, and an empty one sends all 26
        // fields individually. No partial mix of packed and plain fields is ever sent.
        if (AESUtils.isEncryption && !TextUtils.isEmpty(code)) {
            post.addParams("code", code);
        } else {
            post.addParams("RecordId", recordid)
                    .addParams("PolicyAreaCode", policyAreaCode)
                    .addParams("PolicyId", policyid)
                    .addParams("UserGuid", userGuid)
                    .addParams("ExamineType", examineType)
                    .addParams("AnnAppType", annAppType)
                    .addParams("EmigrationTime", emigrationTime)
                    .addParams("ApplyYearStr", applyYearStr)
                    .addParams("EmigraAddressInfo", emigraAddressInfo)
                    .addParams("EmigraAreaCode", emigraAreaCode)
                    .addParams("IssuePeriodBegin", issuePeriodBegin)
                    .addParams("IssuePeriodEnd", issuePeriodEnd)
                    .addParams("Name", name)
                    .addParams("Sex", sex)
                    .addParams("IdCardNo", iDCardNo)
                    .addParams("Birthday", birthday)
                    .addParams("AccountType", accountType)
                    .addParams("MaritalStatus", maritalStatus)
                    .addParams("SettingFamilyTime", settingFamilyTime)
                    .addParams("AcoountAddressCode", acoountAddressCode)
                    .addParams("AcoountAddressInfo", acoountAddressInfo)
                    .addParams("UserWorkUnits", userWorkUnits)
                    .addParams("TodayAreaCode", todayAreaCode)
                    .addParams("UserTodayAddressInfo", userTodayAddressInfo)
                    .addParams("UserCertifType", userCertifType)
                    .addParams("AnewType", anewType);
        }
        post.build().execute(callback);
    }

    /**
     * 上一步/下一步 --- 家属信息及开户银行提交
     */
    public static void submitSpouseRecordAndGetChildData(String recordid, String policyAreaCode, String policyid, String userGuid,
                                                         String examineType, String annAppType, String spouseName, String spouseSex,
                                                         String spouseIdCardNo, String spouseBirthDay,
                                                         String spouseAccountType, String spouseMaritalStatus, String settingFamilyTime,
                                                         String spouseAccountAddressInfo, String spouseAccountAddressCode,
                                                         String spouseWorkUnits, String spouseCertifType,
                                                         String anewType, Callback callback) {
        // 18 fields plus callback. Two keys differ from a plain capitalisation of their parameter:
        // spouseIdCardNo becomes SpouseIDCardNo and spouseBirthDay becomes SpouseBirthday. This
        // list puts spouseAccountAddressInfo before spouseAccountAddressCode, the reverse of the
        // code-then-info order in submitUserRecordAndGetNextData, so callers moving between the
        // two must watch the argument order.
        LogUtil.e(TAG, "URL:AdminRecordEdit/SaveSpouseInfo---RecordId:" + recordid + "---PolicyAreaCode:" + policyAreaCode +
                "---PolicyId:" + policyid + "---UserGuid:" + userGuid + "---ExamineType:" + examineType +
                "---AnnAppType:" + annAppType + "---SpouseName:" + spouseName + "---SpouseSex:" + spouseSex +
                "---SpouseIDCardNo:" + spouseIdCardNo + "---SpouseBirthday:" + spouseBirthDay +
                "---SpouseAccountType:" + spouseAccountType + "---SpouseMaritalStatus:" + spouseMaritalStatus +
                "---SettingFamilyTime:" + settingFamilyTime + "---SpouseAccountAddressInfo:" + spouseAccountAddressInfo +
                "---SpouseAccountAddressCode:" + spouseAccountAddressCode + "---SpouseWorkUnits:" + spouseWorkUnits +
                "---SpouseCertifType:" + spouseCertifType + "---AnewType:" + anewType);
        String code = "";
        // SettingFamilyTime is sent here as well as in the personal step, under the same key; this
        // method forwards its own settingFamilyTime argument and does not read the earlier value.
        if (AESUtils.isEncryption)
            code = new EncryptParamsMapUtils()
                    .addParams("RecordId", recordid)
                    .addParams("PolicyAreaCode", policyAreaCode)
                    .addParams("PolicyId", policyid)
                    .addParams("UserGuid", userGuid)
                    .addParams("ExamineType", examineType)
                    .addParams("AnnAppType", annAppType)
                    .addParams("SpouseName", spouseName)
                    .addParams("SpouseSex", spouseSex)
                    .addParams("SpouseIDCardNo", spouseIdCardNo)
                    .addParams("SpouseBirthday", spouseBirthDay)
                    .addParams("SpouseAccountType", spouseAccountType)
                    .addParams("SpouseMaritalStatus", spouseMaritalStatus)
                    .addParams("SettingFamilyTime", settingFamilyTime)
                    .addParams("SpouseAccountAddressInfo", spouseAccountAddressInfo)
                    .addParams("SpouseAccountAddressCode", spouseAccountAddressCode)
                    .addParams("SpouseWorkUnits", spouseWorkUnits)
                    .addParams("SpouseCertifType", spouseCertifType)
                    .addParams("AnewType", anewType)
                    .generatePostParamsEncrypt();
        if (AESUtils.isEncryption)
            LogUtil.e(TAG, "URL:AdminRecordEdit/SaveSpouseInfo---code:" + code);

        PostFormBuilder post = OkHttpUtils.post()
                .url(JiShengApplication.getInstance().selectHttpUrl.getAPPROVAL_BASE_URL() + "AdminRecordEdit/" +
                        "SaveSpouseInfo")
                .addHeader("Authorization", "Bearer " + UserInfo.getInstance().getModel().getAccess_token());
        if (AESUtils.isEncryption && !TextUtils.isEmpty(code)) {
            post.addParams("code", code);
        } else {
            post.addParams("RecordId", recordid)
                    .addParams("PolicyAreaCode", policyAreaCode)
                    .addParams("PolicyId", policyid)
                    .addParams("UserGuid", userGuid)
                    .addParams("ExamineType", examineType)
                    .addParams("AnnAppType", annAppType)
                    .addParams("SpouseName", spouseName)
                    .addParams("SpouseSex", spouseSex)
                    .addParams("SpouseIDCardNo", spouseIdCardNo)
                    .addParams("SpouseBirthday", spouseBirthDay)
                    .addParams("SpouseAccountType", spouseAccountType)
                    .addParams("SpouseMaritalStatus", spouseMaritalStatus)
                    .addParams("SettingFamilyTime", settingFamilyTime)
                    .addParams("SpouseAccountAddressInfo", spouseAccountAddressInfo)
                    .addParams("SpouseAccountAddressCode", spouseAccountAddressCode)
                    .addParams("SpouseWorkUnits", spouseWorkUnits)
                    .addParams("SpouseCertifType", spouseCertifType)
                    .addParams("AnewType", anewType);
        }
        post.build().execute(callback);
    }

    /**
     * 上一步/下一步 --- 子女信息提交
     */
    public static void submitChildRecordAndGetOtherData(String recordid, String userGuid, String examineType,
                                                        String annAppType, String childrenJosns,
                                                        String anewType, Callback callback) {
        // childrenJosns is forwarded as one opaque string under ChildrenJosns. This method neither
        // builds nor checks its contents, so its format is whatever the caller provides, and the
        // whole string is also written to the log.
        LogUtil.e(TAG, "URL:AdminRecordEdit/SaveChildrenList---RecordId:" + recordid + "---UserGuid:" + userGuid +
                "---ExamineType:" + examineType + "---AnnAppType:" + annAppType +
                "---ChildrenJosns:" + childrenJosns + "---AnewType:" + anewType);
        String code = "";
        // Six pairs, with the same RecordId, UserGuid, ExamineType, AnnAppType and AnewType keys
        // as the other save steps, so the record can be tied together across the steps only if the
        // caller passes the same values each time.
        if (AESUtils.isEncryption)
            code = new EncryptParamsMapUtils()
                    .addParams("RecordId", recordid)
                    .addParams("UserGuid", userGuid)
                    .addParams("ExamineType", examineType)
                    .addParams("AnnAppType", annAppType)
                    .addParams("ChildrenJosns", childrenJosns)
                    .addParams("AnewType", anewType)
                    .generatePostParamsEncrypt();
        if (AESUtils.isEncryption)
            LogUtil.e(TAG, "URL:AdminRecordEdit/SaveChildrenList---code:" + code);

        PostFormBuilder post = OkHttpUtils.post()
                .url(JiShengApplication.getInstance().selectHttpUrl.getAPPROVAL_BASE_URL() + "AdminRecordEdit/" +
                        "SaveChildrenList")
                .addHeader("Authorization", "Bearer " + UserInfo.getInstance().getModel().getAccess_token());
        if (AESUtils.isEncryption && !TextUtils.isEmpty(code)) {
            post.addParams("code", code);
        } else {
            post.addParams("RecordId", recordid)
                    .addParams("UserGuid", userGuid)
                    .addParams("ExamineType", examineType)
                    .addParams("AnnAppType", annAppType)
                    .addParams("ChildrenJosns", childrenJosns)
                    .addParams("AnewType", anewType);
        }
        post.build().execute(callback);
    }

    /**
     * 上一步/下一步 --- 其他信息提交
     */
    public static void submitOtherRecordAndGetCertificateData(String managerId, String recordid,
                                                              String userGuid, String examineType,
                                                              String annAppType, String prarmJosn,
                                                              String userDefaultAddressInfo, String userDefaultAddressCode,
                                                              String phone, String anewType, String applyYear,
                                                              String isAddArchives, Callback callback) {
        // Carries 12 fields, including ManagerId, Phone, ApplyYear and IsAddArchives.
        // isAddArchives is a String rather than a boolean, so the caller decides its exact text.
        // prarmJosn, like the children list, is an opaque string sent under PrarmJosn.
        LogUtil.e(TAG, "URL:AdminRecordEdit/SavePrarmInfo---ManagerId:" + managerId + "---RecordId:" + recordid +
                "---UserGuid:" + userGuid + "---ExamineType:" + examineType + "---AnnAppType:" + annAppType +
                "---PrarmJosn:" + prarmJosn + "---UserDefaultAddressInfo:" + userDefaultAddressInfo +
                "---UserDefaultAddressCode:" + userDefaultAddressCode + "---Phone:" + phone +
                "---AnewType:" + anewType + "---ApplyYear:" + applyYear + "---IsAddArchives:" + isAddArchives);
        String code = "";
        // ApplyYear here is a separate key from the ApplyYearStr sent by
        // submitUserRecordAndGetNextData; the two methods do not share values, and each takes its
        // own argument.
        if (AESUtils.isEncryption)
            code = new EncryptParamsMapUtils()
                    .addParams("ManagerId", managerId)
                    .addParams("RecordId", recordid)
                    .addParams("UserGuid", userGuid)
                    .addParams("ExamineType", examineType)
                    .addParams("AnnAppType", annAppType)
                    .addParams("PrarmJosn", prarmJosn)
                    .addParams("UserDefaultAddressInfo", userDefaultAddressInfo)
                    .addParams("UserDefaultAddressCode", userDefaultAddressCode)
                    .addParams("Phone", phone)
                    .addParams("AnewType", anewType)
                    .addParams("ApplyYear", applyYear)
                    .addParams("IsAddArchives", isAddArchives)
                    .generatePostParamsEncrypt();
        if (AESUtils.isEncryption)
            LogUtil.e(TAG, "URL:AdminRecordEdit/SavePrarmInfo---code:" + code);

        PostFormBuilder post = OkHttpUtils.post()
                .url(JiShengApplication.getInstance().selectHttpUrl.getAPPROVAL_BASE_URL() + "AdminRecordEdit/" +
                        "SavePrarmInfo")
                .addHeader("Authorization", "Bearer " + UserInfo.getInstance().getModel().getAccess_token());
        if (AESUtils.isEncryption && !TextUtils.isEmpty(code)) {
            post.addParams("code", code);
        } else {
            post.addParams("ManagerId", managerId)
                    .addParams("RecordId", recordid)
                    .addParams("UserGuid", userGuid)
                    .addParams("ExamineType", examineType)
                    .addParams("AnnAppType", annAppType)
                    .addParams("PrarmJosn", prarmJosn)
                    .addParams("UserDefaultAddressInfo", userDefaultAddressInfo)
                    .addParams("UserDefaultAddressCode", userDefaultAddressCode)
                    .addParams("Phone", phone)
                    .addParams("AnewType", anewType)
                    .addParams("ApplyYear", applyYear)
                    .addParams("IsAddArchives", isAddArchives);
        }
        post.build().execute(callback);
    }

    /**
     * 上传图片信息提交---保存头像图片/保存凭证图片
     *
     * @param recordId    recordId
     * @param isFaceImage isFaceImage
     * @param userImg     userImg
     * @param dataJson    dataJson
     */
    public static void saveDocumentsImage(String recordId, boolean isFaceImage, String userImg, String dataJson,
                                          Callback callback) {
        // isFaceImage selects exactly one image field. True sends RecordId and UserFaceImg and
        // ignores dataJson; false sends RecordId and PictureJosn and ignores userImg. The log line
        // prints both values whichever one is sent.
        LogUtil.e(TAG, "URL:AdminRecordEdit/SaveDocumentImageNew---RecordId:" + recordId +
                "---UserFaceImg:" + userImg + "---PictureJosn:" + dataJson);
        String code = "";
        // Braces are needed because the packed map is built in several steps around the image
        // choice. Example: isFaceImage=true, recordId R and userImg U pack only RecordId=R and
        // UserFaceImg=U.
        if (AESUtils.isEncryption) {
            EncryptParamsMapUtils param = new EncryptParamsMapUtils().addParams("RecordId", recordId);
            if (isFaceImage) {
                param.addParams("UserFaceImg", userImg);
            } else {
                param.addParams("PictureJosn", dataJson);
            }
            code = param.generatePostParamsEncrypt();
        }
        if (AESUtils.isEncryption)
            LogUtil.e(TAG, "URL:AdminRecordEdit/SaveDocumentImageNew---code:" + code);

        PostFormBuilder post = OkHttpUtils.post()
                .url(JiShengApplication.getInstance().selectHttpUrl.getAPPROVAL_BASE_URL() + "AdminRecordEdit/" +
                        "SaveDocumentImageNew")
                .addHeader("Authorization", "Bearer " + UserInfo.getInstance().getModel().getAccess_token());
        if (AESUtils.isEncryption && !TextUtils.isEmpty(code)) {
            post.addParams("code", code);
        } else {
            // The plain branch repeats the same choice, so both modes send the same two keys, with
            // RecordId first in each.
            post.addParams("RecordId", recordId);
            if (isFaceImage) {
                post.addParams("UserFaceImg", userImg);
            } else {
                post.addParams("PictureJosn", dataJson);
            }
        }
        post.build().execute(callback);
    }

    /**
     * 补录(保存)
     *
     * @param managerId    managerId
     * @param recordId     recordId
     * @param userGuid     userGuid
     * @param examineType  examineType
     * @param annAppType   annAppType
     * @param userFaceImg  userFaceImg
     * @param pictureJosns pictureJosns
     * @param anewType     anewType
     */
    public static void submitRegistration(String managerId, String recordId, String userGuid, String examineType,
                                          String annAppType, String userFaceImg, String pictureJosns,
                                          String anewType, Callback callback) {
        // Posts to AdminRecordEdit/SaveRecord with the face image and the picture list as strings
        // under UserFaceImg and PictureJosns. Note the plural PictureJosns here against the
        // singular PictureJosn in saveDocumentsImage. No file is uploaded by this call.
        LogUtil.e(TAG, "URL:AdminRecordEdit/SaveRecord---ManagerId:" + managerId +
                "---RecordId:" + recordId + "---UserGuid:" + userGuid +
                "---ExamineType:" + examineType + "---AnnAppType:" + annAppType +
                "---UserFaceImg:" + userFaceImg + "---PictureJosns:" + pictureJosns +
                "---AnewType:" + anewType);
        String code = "";
        // Eight pairs. ManagerId appears here and in submitOtherRecordAndGetCertificateData but
        // not in the other save steps, so only these two calls carry the manager's id.
        if (AESUtils.isEncryption)
            code = new EncryptParamsMapUtils()
                    .addParams("ManagerId", managerId)
                    .addParams("RecordId", recordId)
                    .addParams("UserGuid", userGuid)
                    .addParams("ExamineType", examineType)
                    .addParams("AnnAppType", annAppType)
                    .addParams("UserFaceImg", userFaceImg)
                    .addParams("PictureJosns", pictureJosns)
                    .addParams("AnewType", anewType)
                    .generatePostParamsEncrypt();
        if (AESUtils.isEncryption)
            LogUtil.e(TAG, "URL:AdminRecordEdit/SaveRecord---code:" + code);

        PostFormBuilder post = OkHttpUtils.post()
                .url(JiShengApplication.getInstance().selectHttpUrl.getAPPROVAL_BASE_URL() + "AdminRecordEdit/" +
                        "SaveRecord")
                .addHeader("Authorization", "Bearer " + UserInfo.getInstance().getModel().getAccess_token());
        if (AESUtils.isEncryption && !TextUtils.isEmpty(code)) {
            post.addParams("code", code);
        } else {
            post.addParams("ManagerId", managerId)
                    .addParams("RecordId", recordId)
                    .addParams("UserGuid", userGuid)
                    .addParams("ExamineType", examineType)
                    .addParams("AnnAppType", annAppType)
                    .addParams("UserFaceImg", userFaceImg)
                    .addParams("PictureJosns", pictureJosns)
                    .addParams("AnewType", anewType);
        }
        post.build().execute(callback);
    }

    /**
     * 获取需要上传图片的信息
     * @param recordid The recordid
     * @param userGuid The user guid
     */
    public static void getDataUploadInfoNew(String recordid, String userGuid, Callback callback) {
        // The key UserGUID uses the all-caps GUID spelling, while the AdminRecordEdit save methods
        // use UserGuid. The key string, not the parameter name, is what the server receives.
        LogUtil.e(TAG, "URL:AdminUpload/GetPictureNeedsUploadedNew---RecordId:" + recordid + "---UserGUID:" + userGuid);
        String code = "";
        // Two pairs, RecordId and UserGUID, in the same order in both branches.
        if (AESUtils.isEncryption)
            code = new EncryptParamsMapUtils()
                    .addParams("RecordId", recordid)
                    .addParams("UserGUID", userGuid)
                    .generatePostParamsEncrypt();
        if (AESUtils.isEncryption)
            LogUtil.e(TAG, "URL:AdminUpload/GetPictureNeedsUploadedNew---code:" + code);

        PostFormBuilder post = OkHttpUtils.post()
                .url(JiShengApplication.getInstance().selectHttpUrl.getAPPROVAL_BASE_URL() + "AdminUpload/" +
                        "GetPictureNeedsUploadedNew")
                .addHeader("Authorization", "Bearer " + UserInfo.getInstance().getModel().getAccess_token());
        if (AESUtils.isEncryption && !TextUtils.isEmpty(code)) {
            post.addParams("code", code);
        } else {
            post.addParams("RecordId", recordid)
                    .addParams("UserGUID", userGuid);
        }
        post.build().execute(callback);
    }

    /**
     * 添加图片
     *
     * @param file       文件
     * @param areaCodeQu areaCodeQu
     * @param callback   callback
     */
    public static void uploadImage(File file, String areaCodeQu, Callback callback) {
        // Multipart upload: the file goes under form field mFile with file.getName() as its
        // filename, and areaCodeQu travels in the URL query string. That value is therefore
        // outside the encryption switch and is sent as given in both modes. file must be non-null
        // because getName() is called on it while the request is built.
        LogUtil.e(TAG, "URL:AdminUpload/AddImage--areaCodeQu:" + areaCodeQu);
        // No addParams call is made, so the body holds only the file part; the bearer header is
        // attached as for the other authenticated calls.
        OkHttpUtils.post()
                .url(JiShengApplication.getInstance().selectHttpUrl.getAPPROVAL_BASE_URL() + "AdminUpload/" +
                        "AddImage?areaCodeQu=" + areaCodeQu)
                .addHeader("Authorization", "Bearer " + UserInfo.getInstance().getModel().getAccess_token())
                .addFile("mFile", file.getName(), file)
                .build()
                .execute(callback);
    }

    /**
     * 提交上传图片的信息
     */
    public static void uploadImageInfoNew(String filePaths, String userGuid, String typeId, String recordId,
                                          String documentsName, String examineType, String parentId,
                                          String imgSource, String appHint, String childName, Callback callback) {
        // This log line lacks the "URL:" prefix used elsewhere, so searches on that prefix will
        // not find it. The ten fields, including ParentId, ImgSource, AppHint and ChildName, go
        // out unchanged, and filePaths is a single string under FilePaths.
        LogUtil.e(TAG, "AdminUpload/SetFilePathsNew---FilePaths:" + filePaths +
                "---UserGUID:" + userGuid + "---TypeId:" + typeId +
                "---RecordId:" + recordId + "---DocumentsName:" + documentsName +
                "---ExamineType:" + examineType + "---ParentId:" + parentId +
                "---ImgSource:" + imgSource + "---AppHint:" + appHint + "---ChildName:" + childName);
        String code = "";
        // Keys UserGUID and TypeId follow the AdminUpload spelling of getDataUploadInfoNew rather
        // than the UserGuid of the record save calls.
        if (AESUtils.isEncryption)
            code = new EncryptParamsMapUtils()
                    .addParams("FilePaths", filePaths)
                    .addParams("UserGUID", userGuid)
                    .addParams("TypeId", typeId)
                    .addParams("RecordId", recordId)
                    .addParams("DocumentsName", documentsName)
                    .addParams("ExamineType", examineType)
                    .addParams("ParentId", parentId)
                    .addParams("ImgSource", imgSource)
                    .addParams("AppHint", appHint)
                    .addParams("ChildName", childName)
                    .generatePostParamsEncrypt();
        if (AESUtils.isEncryption)
            LogUtil.e(TAG, "URL:AdminUpload/SetFilePathsNew---code:" + code);

        PostFormBuilder post = OkHttpUtils.post()
                .url(JiShengApplication.getInstance().selectHttpUrl.getAPPROVAL_BASE_URL() + "AdminUpload/" +
                        "SetFilePathsNew")
                .addHeader("Authorization", "Bearer " + UserInfo.getInstance().getModel().getAccess_token());
        if (AESUtils.isEncryption && !TextUtils.isEmpty(code)) {
            post.addParams("code", code);
        } else {
            post.addParams("FilePaths", filePaths)
                    .addParams("UserGUID", userGuid)
                    .addParams("TypeId", typeId)
                    .addParams("RecordId", recordId)
                    .addParams("DocumentsName", documentsName)
                    .addParams("ExamineType", examineType)
                    .addParams("ParentId", parentId)
                    .addParams("ImgSource", imgSource)
                    .addParams("AppHint", appHint)
                    .addParams("ChildName", childName);
        }
        post.build().execute(callback);
    }

    /**
     * DeclareUser/AddUserRecordPicturesNew--------提交补充资料
     */
    public static void addDeclareOrYearCarefulNew(String recordId, String userFaceImg, String pictureIdTypeIds, String userId,
                                                  Callback callback) {
        // Posts to the DeclareUser controller rather than AdminRecordEdit or AdminUpload. The key
        // pictureIdTypeIds starts lowercase while the other three are capitalised, and both
        // branches use that exact spelling.
        LogUtil.e(TAG, "URL:DeclareUser/AddUserRecordPicturesNew---RecordId:" + recordId + "---UserFaceImg:" + userFaceImg +
                "---pictureIdTypeIds:" + pictureIdTypeIds + "---UserId:" + userId);
        String code = "";
        // Four pairs. UserId here and ManagerId in the save steps are distinct keys, each filled
        // from its own argument.
        if (AESUtils.isEncryption)
            code = new EncryptParamsMapUtils()
                    .addParams("RecordId", recordId)
                    .addParams("UserFaceImg", userFaceImg)
                    .addParams("pictureIdTypeIds", pictureIdTypeIds)
                    .addParams("UserId", userId)
                    .generatePostParamsEncrypt();
        if (AESUtils.isEncryption)
            LogUtil.e(TAG, "URL:DeclareUser/AddUserRecordPicturesNew---code:" + code);

        PostFormBuilder post = OkHttpUtils.post()
                .url(JiShengApplication.getInstance().selectHttpUrl.getAPPROVAL_BASE_URL() + "DeclareUser/" +
                        "AddUserRecordPicturesNew")
                .addHeader("Authorization", "Bearer " + UserInfo.getInstance().getModel().getAccess_token());
        if (AESUtils.isEncryption && !TextUtils.isEmpty(code)) {
            post.addParams("code", code);
        } else {
            post.addParams("RecordId", recordId)
                    .addParams("UserFaceImg", userFaceImg)
                    .addParams("pictureIdTypeIds", pictureIdTypeIds)
                    .addParams("UserId", userId);
        }
        post.build().execute(callback);
    }

    /**
     * 获取审核列表信息
     *
     * @param userId      userId
     * @param examineType examineType
     * @param linkUrl     linkUrl
     * @param auditName   auditName
     * @param listType    listType
     */
    public static void getAuditList(String userId, String examineType, String linkUrl, String auditName, String listType,
                                    Callback callback) {
        // The endpoint is AdminAuditList/AdminAuditListCount. linkUrl and auditName are passed
        // through as strings under LinkUrl and AuditName; getAuditPermissions sends a linkUrl too,
        // but under the lowercase key linkUrl.
        LogUtil.e(TAG, "URL:AdminAuditList/AdminAuditListCount---UserId:" + userId + "---ExamineType:" + examineType +
                "---LinkUrl:" + linkUrl + "---AuditName:" + auditName + "---ListType:" + listType);
        String code = "";
        // Five pairs, all capitalised; listType goes out as ListType, as it does in the
        // seven-argument getNextArea.
        if (AESUtils.isEncryption)
            code = new EncryptParamsMapUtils()
                    .addParams("UserId", userId)
                    .addParams("ExamineType", examineType)
                    .addParams("LinkUrl", linkUrl)
                    .addParams("AuditName", auditName)
                    .addParams("ListType", listType)
                    .generatePostParamsEncrypt();
        if (AESUtils.isEncryption)
            LogUtil.e(TAG, "URL:AdminAuditList/AdminAuditListCount---code:" + code);

        PostFormBuilder post = OkHttpUtils.post()
                .url(JiShengApplication.getInstance().selectHttpUrl.getAPPROVAL_BASE_URL() + "AdminAuditList/" +
                        "AdminAuditListCount")
                .addHeader("Authorization", "Bearer " + UserInfo.getInstance().getModel().getAccess_token());
        if (AESUtils.isEncryption && !TextUtils.isEmpty(code)) {
            post.addParams("code", code);
        } else {
            post.addParams("UserId", userId)
                    .addParams("ExamineType", examineType)
                    .addParams("LinkUrl", linkUrl)
                    .addParams("AuditName", auditName)
                    .addParams("ListType", listType);
        }
        post.build().execute(callback);
    }

    /**
     * 获取审核权限
     *
     * @param userId  userId
     * @param linkUrl linkUrl
     */
    public static void getAuditPermissions(String userId, String linkUrl, Callback callback) {
        // Sends userId and linkUrl with lowercase keys to GetAdminMenuRole, unlike getAuditList,
        // which capitalises them. Each endpoint's spelling is kept exactly in both branches.
        LogUtil.e(TAG, "URL:AdminAuditList/GetAdminMenuRole---userId:" + userId + "---linkUrl:" + linkUrl);
        String code = "";
        if (AESUtils.isEncryption)
            code = new EncryptParamsMapUtils()
                    .addParams("userId", userId)
                    .addParams("linkUrl", linkUrl)
                    .generatePostParamsEncrypt();
        if (AESUtils.isEncryption)
            LogUtil.e(TAG, "URL:AdminAuditList/GetAdminMenuRole---code:" + code);

        PostFormBuilder post = OkHttpUtils.post()
                .url(JiShengApplication.getInstance().selectHttpUrl.getAPPROVAL_BASE_URL() + "AdminAuditList/" +
                        "GetAdminMenuRole")
                .addHeader("Authorization", "Bearer " + UserInfo.getInstance().getModel().getAccess_token());
        if (AESUtils.isEncryption && !TextUtils.isEmpty(code)) {
            post.addParams("code", code);
        } else {
            post.addParams("userId", userId)
                    .addParams("linkUrl", linkUrl);
        }
        post.build().execute(callback);
    }

    /**
     * 获取预览数据
     *
     * @param userId      userId
     * @param policyId    policyId
     * @param examineType examineType
     * @param nodeId      processStatus
     * @param areaCode    areacode
     * @param listType    listType
     */
    public static void getNextArea(String userId, String policyId, String examineType, String nodeId,
                                   String areaCode, String listType, Callback callback) {
        // Shares the name getNextArea with the area lookup but posts to Policy/GetPolicyCountList;
        // the number and types of arguments (seven Strings plus callback here) decide which
        // overload runs. nodeId is sent as processStatus and areaCode as the lowercase key
        // areacode, as the log labels show.
        LogUtil.e(TAG, "URL:Policy/GetPolicyCountList---userId:" + userId + "---policyId:" + policyId +
                "---examineType:" + examineType + "---processStatus:" + nodeId +
                "---areaCode:" + areaCode + "---ListType:" + listType);
        String code = "";
        // Six pairs. ListType is capitalised while the other five keys start lowercase, and this
        // mix appears the same way in both branches.
        if (AESUtils.isEncryption)
            code = new EncryptParamsMapUtils()
                    .addParams("userId", userId)
                    .addParams("policyId", policyId)
                    .addParams("examineType", examineType)
                    .addParams("processStatus", nodeId)
                    .addParams("areacode", areaCode)
                    .addParams("ListType", listType)
                    .generatePostParamsEncrypt();
        if (AESUtils.isEncryption)
            LogUtil.e(TAG, "URL:Policy/GetPolicyCountList---code:" + code);

        PostFormBuilder post = OkHttpUtils.post()
                .url(JiShengApplication.getInstance().selectHttpUrl.getAPPROVAL_BASE_URL() + "Policy/" +
                        "GetPolicyCountList")
                .addHeader("Authorization", "Bearer " + UserInfo.getInstance().getModel().getAccess_token());
        if (AESUtils.isEncryption && !TextUtils.isEmpty(code)) {
            post.addParams("code", code);
        } else {
            post.addParams("userId", userId)
                    .addParams("policyId", policyId)
                    .addParams("examineType", examineType)
                    .addParams("processStatus", nodeId)
                    .addParams("areacode", areaCode)
                    .addParams("ListType", listType);
        }
        post.build().execute(callback);
    }

    /**
     * 获取审核信息
     *
     * @param userId          userId
     * @param examineType     examineType
     * @param recordYear      recordYear
     * @param areaCode        areaCode
     * @param keywords        keywords
     * @param polcyId         policyId
     * @param currentPassType passType
     * @param notFiledType    notFiledType
     * @param pageIndex       pageIndex
     * @param processStatus   processStatus
     * @param auditName       auditName
     * @param isReject        isReject
     * @param isPublicity     isPublicity
     */
    public static void getCompletePersonList(String userId, String examineType, String recordYear, String areaCode,
                                             String keywords, String polcyId, String currentPassType,
                                             String notFiledType, String pageIndex, String processStatus,
                                             String auditName, String isReject, String isPublicity,
                                             Callback callback) {
        // Thirteen filters for a paged list on AdminAccomplishList. pageIndex is a String, so any
        // paging arithmetic stays with the caller. polcyId is sent as PolicyID and currentPassType
        // as PassType.
        LogUtil.e(TAG, "URL:AdminAuditList/AdminAccomplishList---UserId:" + userId +
                "---ExamineType:" + examineType + "---RecordYear:" + recordYear +
                "---AreaCode:" + areaCode + "---Keywords:" + keywords +
                "---PolicyID:" + polcyId + "---PassType:" + currentPassType +
                "---NotFiledType:" + notFiledType + "---PageIndex:" + pageIndex +
                "---ProcessStatus:" + processStatus + "---AuditName:" + auditName +
                "---IsReject:" + isReject + "---IsPublicity:" + isPublicity);
        String code = "";
        // The packed list below holds the same 13 pairs in the same order as the plain list;
        // IsReject and IsPublicity are strings, so their exact text comes from the caller.
        if (AESUtils.isEncryption)
            code = new EncryptParamsMapUtils()
                    .addParams("UserId", userId)
                    .addParams("ExamineType", examineType)
                    .addParams("RecordYear", recordYear)
                    .addParams("AreaCode", areaCode)
                    .addParams("Keywords", keywords)
                    .addParams("PolicyID", polcyId)
                    .addParams("PassType", currentPassType)
                    .addParams("NotFiledType", notFiledType)
                    .addParams("PageIndex", pageIndex)
                    .addParams("ProcessStatus", processStatus)
                    .addParams("AuditName", auditName)
                    .addParams("IsReject", isReject)
                    .addParams("IsPublicity", isPublicity)
                    .generatePostParamsEncrypt();
        if (AESUtils.isEncryption)
            LogUtil.e(TAG, "URL:AdminAuditList/AdminAccomplishList---code:" + code);

        PostFormBuilder post = OkHttpUtils.post()
                .url(JiShengApplication.getInstance().selectHttpUrl.getAPPROVAL_BASE_URL() + "AdminAuditList/" +
                        "AdminAccomplishList")
                .addHeader("Authorization", "Bearer " + UserInfo.getInstance().getModel().getAccess_token());
        if (AESUtils.isEncryption && !TextUtils.isEmpty(code)) {
            post.addParams("code", code);
        } else {
            post.addParams("UserId", userId)
                    .addParams("ExamineType", examineType)
                    .addParams("RecordYear", recordYear)
                    .addParams("AreaCode", areaCode)
                    .addParams("Keywords", keywords)
                    .addParams("PolicyID", polcyId)
                    .addParams("PassType", currentPassType)
                    .addParams("NotFiledType", notFiledType)
                    .addParams("PageIndex", pageIndex)
                    .addParams("ProcessStatus", processStatus)
                    .addParams("AuditName", auditName)
                    .addParams("IsReject", isReject)
                    .addParams("IsPublicity", isPublicity);
        }
        post.build().execute(callback);
    }

    /**
     * 经办撤回记录列表
     *
     * @param userId        userId
     * @param examineType   examineType
     * @param polcyId       polcyId
     * @param recordYear    recordYear
     * @param pageIndex     pageIndex
     * @param keywords      keyworld
     * @param isPublicity   为 false 时 PublicityState 传 0
     * @param publicityType publicityType
     * @param processStatus processstatus
     * @param currentPass   passtpe
     * @param operatType    operatType
     * @param recoveryType  是否恢复
     */
    public static void getOperationRecordList(String userId, String examineType, String polcyId, String recordYear,
                                              String pageIndex, String keywords, boolean isPublicity,
                                              String publicityType, String processStatus, String currentPass,
                                              String operatType, String recoveryType, Callback callback) {
        // The only derived value here is PublicityState: isPublicity true sends publicityType as
        // given, and false sends "0" and ignores publicityType. Example: isPublicity=false with
        // publicityType "2" still sends PublicityState=0. The log line applies the same rule, so
        // it shows the value that is actually sent.
        LogUtil.e(TAG, "URL:OperatingLog/OperatingLogList" +
                "---UserId:" + userId + "---ExamineType:" + examineType +
                "---PolicyID:" + polcyId + "---RecordYear:" + recordYear +
                "---PageIndex:" + pageIndex + "---Keywords:" + keywords +
                "---PublicityState:" + (isPublicity ? publicityType : "0") +
                "---ProcessStatus:" + processStatus + "---PassType:" + currentPass +
                "---OperatType:" + operatType + "---RecoveryType:" + recoveryType);
        String code = "";
        // String.valueOf(0) yields "0", the same text the log line uses, so the logged value and
        // the sent value agree.
        if (AESUtils.isEncryption)
            code = new EncryptParamsMapUtils()
                    .addParams("UserId", userId)
                    .addParams("ExamineType", examineType)
                    .addParams("PolicyID", polcyId)
                    .addParams("RecordYear", recordYear)
                    .addParams("PageIndex", pageIndex)
                    .addParams("Keywords", keywords)
                    .addParams("PublicityState", isPublicity ? publicityType : String.valueOf(0))
                    .addParams("ProcessStatus", processStatus)
                    .addParams("PassType", currentPass)
                    .addParams("OperatType", operatType)
                    .addParams("RecoveryType", recoveryType)
                    .generatePostParamsEncrypt();
        if (AESUtils.isEncryption)
            LogUtil.e(TAG, "URL:OperatingLog/OperatingLogList---code:" + code);

        PostFormBuilder post = OkHttpUtils.post()
                .url(JiShengApplication.getInstance().selectHttpUrl.getAPPROVAL_BASE_URL() + "OperatingLog/" +
                        "OperatingLogList")
                .addHeader("Authorization", "Bearer " + UserInfo.getInstance().getModel().getAccess_token());
        if (AESUtils.isEncryption && !TextUtils.isEmpty(code)) {
            post.addParams("code", code);
        } else {
            // The plain branch repeats the ternary instead of reusing a variable, so a change to
            // the PublicityState rule must be made in the log line, the packed list and the plain
            // list alike.
            post.addParams("UserId", userId)
                    .addParams("ExamineType", examineType)
                    .addParams("PolicyID", polcyId)
                    .addParams("RecordYear", recordYear)
                    .addParams("PageIndex", pageIndex)
                    .addParams("Keywords", keywords)
                    .addParams("PublicityState", isPublicity ? publicityType : String.valueOf(0))
                    .addParams("ProcessStatus", processStatus)
                    .addParams("PassType", currentPass)
                    .addParams("OperatType", operatType)
                    .addParams("RecoveryType", recoveryType);
        }
        post.build().execute(callback);
    }

    /**
     * 撤回提交
     *
     * @param userId         userId
     * @param operatingId    operatingId
     * @param withdrawReason withdrawReason
     */
    public static void withdrawOperationRecord(String userId, String operatingId, String withdrawReason,
                                               Callback callback) {
        // withdrawReason is sent under WithdrawCause and is neither trimmed nor length-checked
        // here. restoreOperationRecord takes the same UserId and OperatingId but no reason.
        LogUtil.e(TAG, "URL:OperatingLog/Submithdrawal---UserId:" + userId + "---OperatingId:" + operatingId +
                "---WithdrawCause:" + withdrawReason);
        String code = "";
        if (AESUtils.isEncryption)
            code = new EncryptParamsMapUtils()
                    .addParams("UserId", userId)
                    .addParams("OperatingId", operatingId)
                    .addParams("WithdrawCause", withdrawReason)
                    .generatePostParamsEncrypt();
        if (AESUtils.isEncryption)
            LogUtil.e(TAG, "URL:OperatingLog/Submithdrawal---code:" + code);

        PostFormBuilder post = OkHttpUtils.post()
                .url(JiShengApplication.getInstance().selectHttpUrl.getAPPROVAL_BASE_URL() + "OperatingLog/" +
                        "Submithdrawal")
                .addHeader("Authorization", "Bearer " + UserInfo.getInstance().getModel().getAccess_token());
        if (AESUtils.isEncryption && !TextUtils.isEmpty(code)) {
            post.addParams("code", code);
        } else {
            post.addParams("UserId", userId)
                    .addParams("OperatingId", operatingId)
                    .addParams("WithdrawCause", withdrawReason);
        }
        post.build().execute(callback);
    }

    /**
     * 恢复提交
     *
     * @param userId      userId
     * @param operatingId operatingId
     */
    public static void restoreOperationRecord(String userId, String operatingId, Callback callback) {
        // Posts only the two identifiers to OperatingLog/SubmitRecovery. Nothing is remembered
        // between calls, so calling it twice sends two independent requests.
        LogUtil.e(TAG, "URL:OperatingLog/SubmitRecovery---UserId:" + userId + "---OperatingId:" + operatingId);
        String code = "";
        if (AESUtils.isEncryption)
            code = new EncryptParamsMapUtils()
                    .addParams("UserId", userId)
                    .addParams("OperatingId", operatingId)
                    .generatePostParamsEncrypt();
        if (AESUtils.isEncryption)
            LogUtil.e(TAG, "URL:OperatingLog/SubmitRecovery---code:" + code);

        PostFormBuilder post = OkHttpUtils.post()
                .url(JiShengApplication.getInstance().selectHttpUrl.getAPPROVAL_BASE_URL() + "OperatingLog/" +
                        "SubmitRecovery")
                .addHeader("Authorization", "Bearer " + UserInfo.getInstance().getModel().getAccess_token());
        if (AESUtils.isEncryption && !TextUtils.isEmpty(code)) {
            post.addParams("code", code);
        } else {
            post.addParams("UserId", userId)
                    .addParams("OperatingId", operatingId);
        }
        post.build().execute(callback);
    }

    /**
     * 获取经办人基础信息
     * @param recordID   The record iD
     * @param isFormatting The is formatting
     */
    public static void getPersonnelBasicInformation(String recordID, String isFormatting, Callback callback) {
        // Opens a group of five UserRecord reads keyed by RecordID with a capital ID. This one
        // alone adds isFormatting, passed as a String so the caller chooses its text.
        LogUtil.e(TAG, "URL:UserRecord/GetUserRecordBasicInfo---recordID:" + recordID + "---isFormatting:" + isFormatting);
        String code = "";
        if (AESUtils.isEncryption)
            code = new EncryptParamsMapUtils()
                    .addParams("RecordID", recordID)
                    .addParams("isFormatting", isFormatting)
                    .generatePostParamsEncrypt();
        if (AESUtils.isEncryption)
            LogUtil.e(TAG, "URL:UserRecord/GetUserRecordBasicInfo---code:" + code);

        PostFormBuilder post = OkHttpUtils.post()
                .url(JiShengApplication.getInstance().selectHttpUrl.getAPPROVAL_BASE_URL() + "UserRecord/" +
                        "GetUserRecordBasicInfo")
                .addHeader("Authorization", "Bearer " + UserInfo.getInstance().getModel().getAccess_token());
        if (AESUtils.isEncryption && !TextUtils.isEmpty(code)) {
            post.addParams("code", code);
        } else {
            post.addParams("RecordID", recordID)
                    .addParams("isFormatting", isFormatting);
        }
        post.build().execute(callback);
    }

    /**
     * 获取修改日志
     * @param recordID   The record iD
     */
    public static void getPersonnelUpdateLog(String recordID, Callback callback) {
        // Same one-field shape as the three methods after it; only the endpoint,
        // GetRecordUpdateLog, differs, so a change to how RecordID is sent has to be repeated in
        // all four.
        LogUtil.e(TAG, "URL:UserRecord/GetRecordUpdateLog---recordID:" + recordID);
        String code = "";
        if (AESUtils.isEncryption)
            code = new EncryptParamsMapUtils()
                    .addParams("RecordID", recordID)
                    .generatePostParamsEncrypt();
        if (AESUtils.isEncryption)
            LogUtil.e(TAG, "URL:UserRecord/GetRecordUpdateLog---code:" + code);

        PostFormBuilder post = OkHttpUtils.post()
                .url(JiShengApplication.getInstance().selectHttpUrl.getAPPROVAL_BASE_URL() + "UserRecord/" +
                        "GetRecordUpdateLog")
                .addHeader("Authorization", "Bearer " + UserInfo.getInstance().getModel().getAccess_token());
        if (AESUtils.isEncryption && !TextUtils.isEmpty(code)) {
            post.addParams("code", code);
        } else {
            post.addParams("RecordID", recordID);
        }
        post.build().execute(callback);
    }

    /**
     * 获取经办人证件资料
     * @param recordID   The record iD
     */
    public static void getPersonnelDocumentsData(String recordID, Callback callback) {
        // Endpoint GetUserRecordInformation. recordID is forwarded unchanged and is not checked
        // for null or empty before packing.
        LogUtil.e(TAG, "URL:UserRecord/GetUserRecordInformation---recordID:" + recordID);
        String code = "";
        if (AESUtils.isEncryption)
            code = new EncryptParamsMapUtils()
                    .addParams("RecordID", recordID)
                    .generatePostParamsEncrypt();
        if (AESUtils.isEncryption)
            LogUtil.e(TAG, "URL:UserRecord/GetUserRecordInformation---code:" + code);

        PostFormBuilder post = OkHttpUtils.post()
                .url(JiShengApplication.getInstance().selectHttpUrl.getAPPROVAL_BASE_URL() + "UserRecord/" +
                        "GetUserRecordInformation")
                .addHeader("Authorization", "Bearer " + UserInfo.getInstance().getModel().getAccess_token());
        if (AESUtils.isEncryption && !TextUtils.isEmpty(code)) {
            post.addParams("code", code);
        } else {
            post.addParams("RecordID", recordID);
        }
        post.build().execute(callback);
    }

    /**
     * 获取经办人公示结果
     * @param recordID   The record iD
     */
    public static void getPersonnelPublicityResults(String recordID, Callback callback) {
        // Endpoint GetUserRecordPublicity. No user id travels in the form, so the bearer header is
        // the only caller identity in the request.
        LogUtil.e(TAG, "URL:UserRecord/GetUserRecordPublicity---recordID:" + recordID);
        String code = "";
        if (AESUtils.isEncryption)
            code = new EncryptParamsMapUtils()
                    .addParams("RecordID", recordID)
                    .generatePostParamsEncrypt();
        if (AESUtils.isEncryption)
            LogUtil.e(TAG, "URL:UserRecord/GetUserRecordPublicity---code:" + code);

        PostFormBuilder post = OkHttpUtils.post()
                .url(JiShengApplication.getInstance().selectHttpUrl.getAPPROVAL_BASE_URL() + "UserRecord/" +
                        "GetUserRecordPublicity")
                .addHeader("Authorization", "Bearer " + UserInfo.getInstance().getModel().getAccess_token());
        if (AESUtils.isEncryption && !TextUtils.isEmpty(code)) {
            post.addParams("code", code);
        } else {
            post.addParams("RecordID", recordID);
        }
        post.build().execute(callback);
    }

    /**
     * 获取经办人审批结果
     * @param recordID   The record iD
     */
    public static void getPersonnelApprovalResults(String recordID, Callback callback) {
        // Endpoint GetUserRecordOpinion. With encryption on, the plain log line and the
        // packed-string log line both appear, so each call writes two entries in that mode and one
        // otherwise.
        LogUtil.e(TAG, "URL:UserRecord/GetUserRecordOpinion---recordID:" + recordID);
        String code = "";
        if (AESUtils.isEncryption)
            code = new EncryptParamsMapUtils()
                    .addParams("RecordID", recordID)
                    .generatePostParamsEncrypt();
        if (AESUtils.isEncryption)
            LogUtil.e(TAG, "URL:UserRecord/GetUserRecordOpinion---code:" + code);

        PostFormBuilder post = OkHttpUtils.post()
                .url(JiShengApplication.getInstance().selectHttpUrl.getAPPROVAL_BASE_URL() + "UserRecord/" +
                        "GetUserRecordOpinion")
                .addHeader("Authorization", "Bearer " + UserInfo.getInstance().getModel().getAccess_token());
        if (AESUtils.isEncryption && !TextUtils.isEmpty(code)) {
            post.addParams("code", code);
        } else {
            post.addParams("RecordID", recordID);
        }
        post.build().execute(callback);
    }

    /**
     * 获取审核按钮信息
     * @param userID         The user iD
     * @param processStatus  The process status
     */
    public static void getReviewButton(String userID, String processStatus, Callback callback) {
        // Keys UserID and ProcessStatus. The capital ID differs from the UserId used by
        // getAuditList and others, and each endpoint keeps its own spelling in both branches.
        LogUtil.e(TAG, "URL:AuditOperation/GetOperation---UserID:" + userID + "---ProcessStatus:" + processStatus);
        String code = "";
        if (AESUtils.isEncryption)
            code = new EncryptParamsMapUtils()
                    .addParams("UserID", userID)
                    .addParams("ProcessStatus", processStatus)
                    .generatePostParamsEncrypt();
        if (AESUtils.isEncryption)
            LogUtil.e(TAG, "URL:AuditOperation/GetOperation---code:" + code);

        PostFormBuilder post = OkHttpUtils.post()
                .url(JiShengApplication.getInstance().selectHttpUrl.getAPPROVAL_BASE_URL() + "AuditOperation/" +
                        "GetOperation")
                .addHeader("Authorization", "Bearer " + UserInfo.getInstance().getModel().getAccess_token());
        if (AESUtils.isEncryption && !TextUtils.isEmpty(code)) {
            post.addParams("code", code);
        } else {
            post.addParams("UserID", userID)
                    .addParams("ProcessStatus", processStatus);
        }
        post.build().execute(callback);
    }

    /**
     * 获取政策信息
     * @param policyId The policy iD
     */
    public static void getPolicyInfo(String policyId, Callback callback) {
        // The log label says policyID while the key sent is policyId; the addParams key is what
        // the server receives.
        LogUtil.e(TAG, "URL:Policy/GetPolicyInfo---policyID:" + policyId);
        String code = "";
        if (AESUtils.isEncryption)
            code = new EncryptParamsMapUtils()
                    .addParams("policyId", policyId)
                    .generatePostParamsEncrypt();
        if (AESUtils.isEncryption)
            LogUtil.e(TAG, "URL:Policy/GetPolicyInfo---code:" + code);

        PostFormBuilder post = OkHttpUtils.post()
                .url(JiShengApplication.getInstance().selectHttpUrl.getAPPROVAL_BASE_URL() + "Policy/" +
                        "GetPolicyInfo")
                .addHeader("Authorization", "Bearer " + UserInfo.getInstance().getModel().getAccess_token());
        if (AESUtils.isEncryption && !TextUtils.isEmpty(code)) {
            post.addParams("code", code);
        } else {
            post.addParams("policyId", policyId);
        }
        post.build().execute(callback);
    }

    /**
     * 获取月份数据
     */
    public static void getMonth(Callback callback) {
        // Neither logs nor packs anything: there are no parameters, so the form body is empty.
        // Together with getYear it is one of only two calls that add Accept: application/json next
        // to the bearer header.
        OkHttpUtils.post()
                .url(JiShengApplication.getInstance().selectHttpUrl.getAPPROVAL_BASE_URL() + "DropDownListBind/" +
                        "GetMonthBind")
                .addHeader("Accept", "application/json")
                .addHeader("Authorization", "Bearer " + UserInfo.getInstance().getModel().getAccess_token())
                .build()
                .execute(callback);
    }

    /**
     * 获取不通过原因
     * @param policyId    NoPassId
     * @param isChecked   IsAll
     * @param priority    examineType
     */
    public static void getNoPassReason(String policyId, String isChecked, String priority, Callback callback) {
        // Parameter names do not match the keys they fill: policyId is sent as NoPassId, isChecked
        // as IsAll and priority as examineType. Callers must pass values by position according to
        // this mapping; for example getNoPassReason(a, "true", t, cb) sends NoPassId=a, IsAll=true
        // and examineType=t.
        LogUtil.e(TAG, "URL:DropDownListBind/GetNoPassReasonBind---noPassId:" + policyId +
                "---isAll:" + isChecked + "---examineType:" + priority);
        String code = "";
        // The packed list uses the same three keys in the same order as the plain list below,
        // including the lowercase examineType.
        if (AESUtils.isEncryption)
            code = new EncryptParamsMapUtils()
                    .addParams("NoPassId", policyId)
                    .addParams("IsAll", isChecked)
                    .addParams("examineType", priority)
                    .generatePostParamsEncrypt();
        if (AESUtils.isEncryption)
            LogUtil.e(TAG, "URL:DropDownListBind/GetNoPassReasonBind---code:" + code);

        PostFormBuilder post = OkHttpUtils.post()
                .url(JiShengApplication.getInstance().selectHttpUrl.getAPPROVAL_BASE_URL() +
                        "DropDownListBind/GetNoPassReasonBind")
                .addHeader("Authorization", "Bearer " + UserInfo.getInstance().getModel().getAccess_token());
        if (AESUtils.isEncryption && !TextUtils.isEmpty(code)) {
            post.addParams("code", code);
        } else {
            post.addParams("NoPassId", policyId)
                    .addParams("IsAll", isChecked)
                    .addParams("examineType", priority);
        }
        post.build().execute(callback);
    }

    /**
     * 上传补充资料
     * @param file     file
     * @param recordId recordId
     */
    public static void uploadAttachmentsFile(File file, String recordId, Callback callback) {
        // Same multipart shape as uploadImage: the file goes under mFile, but the query parameter
        // is recordId and the endpoint is UploadRecordFile. recordId rides in the URL, so it is
        // never packed into code, and file must be non-null because getName() is called on it.
        LogUtil.e(TAG, "URL:AdminUpload/UploadRecordFile---recordId:" + recordId);
        OkHttpUtils.post()
                .url(JiShengApplication.getInstance().selectHttpUrl.getAPPROVAL_BASE_URL() + "AdminUpload/" +
                        "UploadRecordFile?recordId=" + recordId)
                .addHeader("Authorization", "Bearer " + UserInfo.getInstance().getModel().getAccess_token())
                .addFile("mFile", file.getName(), file)
                .build()
                .execute(callback);
    }

    /**
     * 审核提交
     *
     * @param userId         userId
     * @param reCordIds      reCordIds
     * @param elseIndex      elseIndex
     * @param btnName        btnName
     * @param actionType     actionType
     * @param examineType    examineType
     * @param isExamine      isExamine
     * @param isPublicity    isPublicity
     * @param noPublicity    noPublicity
     * @param isPass         isPass
     * @param policyId       policyId
     * @param processStatus  processStatus
     * @param opinion        opinion
     * @param noPassId       noPassId
     * @param noPassReason   noPassReason
     * @param influenceTime  influenceTime
     * @param wheType        wheType
     * @param areaCode       areaCode
     * @param areaLevel      areaLevel
     * @param emigraAreaSheng emigraAreaSheng
     * @param emigraAreaShi  emigraAreaShi
     * @param emigraAreaQu   emigraAreaQu
     * @param emigraAreaZhen emigraAreaZhen
     * @param emigraAreaCun  emigraAreaCun
     * @param emigraAreaZu    emigraAreaZu
     * @param emigraAddressInfo  emigraAddressInfo
     * @param emigraAddressCoe   emigraAddressCoe
     * @param issuePeriodBegin   issuePeriodBegin
     * @param issuePeriodEnd     issuePeriodEnd
     * @param auditAddressType   IsReAudit
     * @param files              files
     */
    public static void submitAudit(String userId, String reCordIds, String elseIndex, String btnName, String actionType,
                                   String examineType, String isExamine, String isPublicity, String noPublicity,
                                   String isPass, String policyId, String processStatus, String opinion,
                                   String noPassId, String noPassReason, String influenceTime, String wheType,
                                   String areaCode, String areaLevel, String emigraAreaSheng, String emigraAreaShi,
                                   String emigraAreaQu, String emigraAreaZhen, String emigraAreaCun, String emigraAreaZu,
                                   String emigraAddressInfo, String emigraAddressCoe, String issuePeriodBegin,
                                   String issuePeriodEnd, String auditAddressType, String files,
                                   Callback callback) {
        // Largest form in the file: 31 string fields plus callback, all positional. Several keys
        // differ from their parameter names: reCordIds becomes RecordIds, emigraAreaSheng through
        // emigraAreaZu become EmigraAreaCodeSheng through EmigraAreaCodeZu, emigraAddressCoe
        // becomes EmigraAddressCode and auditAddressType becomes IsReAudit.
        LogUtil.e(TAG, "URL:AuditOperation/DoExamine---UserId:" + userId +
                "---RecordIds:" + reCordIds + "---ElseIndex:" + elseIndex +
                "---BtnName:" + btnName + "---ActionType:" + actionType +
                "---ExamineType:" + examineType + "---IsExamine:" + isExamine +
                "---IsPublicity:" + isPublicity + "---NoPublicity:" + noPublicity +
                "---IsPass:" + isPass + "---PolicyId:" + policyId +
                "---ProcessStatus:" + processStatus + "---Opinion:" + opinion +
                "---NoPassId:" + noPassId + "---NoPassReason:" + noPassReason +
                "---InfluenceTime:" + influenceTime + "---WheType:" + wheType +
                "---AreaCode:" + areaCode + "---AreaLevel:" + areaLevel +
                "---EmigraAreaCodeSheng:" + emigraAreaSheng + "---EmigraAreaCodeShi:" + emigraAreaShi +
                "---EmigraAreaCodeQu:" + emigraAreaQu + "---EmigraAreaCodeZhen:" + emigraAreaZhen +
                "---EmigraAreaCodeCun:" + emigraAreaCun + "---EmigraAreaCodeZu:" + emigraAreaZu +
                "---EmigraAddressInfo:" + emigraAddressInfo + "---EmigraAddressCode:" + emigraAddressCoe +
                "---IssuePeriodBegin:" + issuePeriodBegin + "---IssuePeriodEnd:" + issuePeriodEnd +
                "---IsReAudit:" + auditAddressType + "---Files:" + files);
        String code = "";
        // The packed list and the plain list below must hold the same 31 pairs. With this many
        // entries a dropped or doubled line in one branch is hard to see, so compare the two side
        // by side after any edit.
        if (AESUtils.isEncryption)
            code = new EncryptParamsMapUtils()
                    .addParams("UserId", userId)
                    .addParams("RecordIds", reCordIds)
                    .addParams("ElseIndex", elseIndex)
                    .addParams("BtnName", btnName)
                    .addParams("ActionType", actionType)
                    .addParams("ExamineType", examineType)
                    .addParams("IsExamine", isExamine)
                    .addParams("IsPublicity", isPublicity)
                    .addParams("NoPublicity", noPublicity)
                    .addParams("IsPass", isPass)
                    .addParams("PolicyId", policyId)
                    .addParams("ProcessStatus", processStatus)
                    .addParams("Opinion", opinion)
                    .addParams("NoPassId", noPassId)
                    .addParams("NoPassReason", noPassReason)
                    .addParams("InfluenceTime", influenceTime)
                    .addParams("WheType", wheType)
                    .addParams("AreaCode", areaCode)
                    .addParams("AreaLevel", areaLevel)
                    .addParams("EmigraAreaCodeSheng", emigraAreaSheng)
                    .addParams("EmigraAreaCodeShi", emigraAreaShi)
                    .addParams("EmigraAreaCodeQu", emigraAreaQu)
                    .addParams("EmigraAreaCodeZhen", emigraAreaZhen)
                    .addParams("EmigraAreaCodeCun", emigraAreaCun)
                    .addParams("EmigraAreaCodeZu", emigraAreaZu)
                    .addParams("EmigraAddressInfo", emigraAddressInfo)
                    .addParams("EmigraAddressCode", emigraAddressCoe)
                    .addParams("IssuePeriodBegin", issuePeriodBegin)
                    .addParams("IssuePeriodEnd", issuePeriodEnd)
                    .addParams("IsReAudit", auditAddressType)
                    .addParams("Files", files)
                    .generatePostParamsEncrypt();
        if (AESUtils.isEncryption)
            LogUtil.e(TAG, "URL:AuditOperation/DoExamine---code:" + code);

        PostFormBuilder post = OkHttpUtils.post()
                .url(JiShengApplication.getInstance().selectHttpUrl.getAPPROVAL_BASE_URL() + "AuditOperation/" +
                        "DoExamine")
                .addHeader("Authorization", "Bearer " + UserInfo.getInstance().getModel().getAccess_token());
        // As everywhere else, a non-empty packed string replaces all 31 fields with the one code
        // parameter; files is a single string under Files, not a multipart upload.
        if (AESUtils.isEncryption && !TextUtils.isEmpty(code)) {
            post.addParams("code", code);
        } else {
            post.addParams("UserId", userId)
                    .addParams("RecordIds", reCordIds)
                    .addParams("ElseIndex", elseIndex)
                    .addParams("BtnName", btnName)
                    .addParams("ActionType", actionType)
                    .addParams("ExamineType", examineType)
                    .addParams("IsExamine", isExamine)
                    .addParams("IsPublicity", isPublicity)
                    .addParams("NoPublicity", noPublicity)
                    .addParams("IsPass", isPass)
                    .addParams("PolicyId", policyId)
                    .addParams("ProcessStatus", processStatus)
                    .addParams("Opinion", opinion)
                    .addParams("NoPassId", noPassId)
                    .addParams("NoPassReason", noPassReason)
                    .addParams("InfluenceTime", influenceTime)
                    .addParams("WheType", wheType)
                    .addParams("AreaCode", areaCode)
                    .addParams("AreaLevel", areaLevel)
                    .addParams("EmigraAreaCodeSheng", emigraAreaSheng)
                    .addParams("EmigraAreaCodeShi", emigraAreaShi)
                    .addParams("EmigraAreaCodeQu", emigraAreaQu)
                    .addParams("EmigraAreaCodeZhen", emigraAreaZhen)
                    .addParams("EmigraAreaCodeCun", emigraAreaCun)
                    .addParams("EmigraAreaCodeZu", emigraAreaZu)
                    .addParams("EmigraAddressInfo", emigraAddressInfo)
                    .addParams("EmigraAddressCode", emigraAddressCoe)
                    .addParams("IssuePeriodBegin", issuePeriodBegin)
                    .addParams("IssuePeriodEnd", issuePeriodEnd)
                    .addParams("IsReAudit", auditAddressType)
                    .addParams("Files", files);
        }
        post.build().execute(callback);
    }

    /**
     * 获取审核详情
     *
     * @param logId    logId
     * @param pageIndex pageIndex
     * @param typeId    typeId
     * @param idCardNo  idCardNo
     */
    public static void getAuditResults(int logId, int pageIndex, int typeId, String idCardNo, Callback callback) {
        // The only method whose ids arrive as int: logId, pageIndex and typeId become decimal text
        // through String.valueOf, and the page size is fixed at 10. Example: logId 42, pageIndex
        // 3, typeId 1 sends LogId=42, pageindex=3, pagesize=10, typeId=1, plus IdCardNo as given.
        LogUtil.e(TAG, "URL:AuditOperation/GetLogList---LogId:" + logId +
                "---pageindex:" + pageIndex + "---pagesize:" + 10 + "---typeId:" + typeId +
                "---IdCardNo:" + idCardNo);
        String code = "";
        // pageindex and pagesize are lowercase keys while LogId and IdCardNo are capitalised. The
        // constant 10 appears in the log line and in both branches, so a new page size must be
        // changed in all three places.
        if (AESUtils.isEncryption)
            code = new EncryptParamsMapUtils()
                    .addParams("LogId", String.valueOf(logId))
                    .addParams("pageindex", String.valueOf(pageIndex))
                    .addParams("pagesize", String.valueOf(10))
                    .addParams("typeId", String.valueOf(typeId))
                    .addParams("IdCardNo", idCardNo)
                    .generatePostParamsEncrypt();
        if (AESUtils.isEncryption)
            LogUtil.e(TAG, "URL:AuditOperation/GetLogList---code:" + code);

        PostFormBuilder post = OkHttpUtils.post()
                .url(JiShengApplication.getInstance().selectHttpUrl.getAPPROVAL_BASE_URL() + "AuditOperation/" +
                        "GetLogList")
                .addHeader("Authorization", "Bearer " + UserInfo.getInstance().getModel().getAccess_token());
        if (AESUtils.isEncryption && !TextUtils.isEmpty(code)) {
            post.addParams("code", code);
        } else {
            post.addParams("LogId", String.valueOf(logId))
                    .addParams("pageindex", String.valueOf(pageIndex))
                    .addParams("pagesize", String.valueOf(10))
                    .addParams("typeId", String.valueOf(typeId))
                    .addParams("IdCardNo", idCardNo);
        }
        post.build().execute(callback);
    }

    /**
     * 获取公示相关的数据
     *
     * @param userId      userId
     * @param policyId    policyId
     * @param currentPass passtype
     * @param examineType examineType
     * @param nodeId      processStatus
     * @param areaCode    areacode
     */
    public static void getNoPublicityDataCount(String userId, String policyId, String currentPass,
                                               String examineType, String nodeId, String areaCode,
                                               Callback callback) {
        // nodeId is sent as processStatus with a lowercase p, and currentPass as PassType; the
        // other keys are capitalised. Posts to AdminAuditList/GetNoPublicity.
        LogUtil.e(TAG, "URL:AdminAuditList/GetNoPublicity---UserID:" + userId +
                "---PolicyID:" + policyId + "---PassType:" + currentPass +
                "---ExamineType:" + examineType + "---processStatus:" + nodeId +
                "---AreaCode:" + areaCode);
        String code = "";
        if (AESUtils.isEncryption)
            code = new EncryptParamsMapUtils()
                    .addParams("UserID", userId)
                    .addParams("PolicyID", policyId)
                    .addParams("PassType", currentPass)
                    .addParams("ExamineType", examineType)
                    .addParams("processStatus", nodeId)
                    .addParams("AreaCode", areaCode)
                    .generatePostParamsEncrypt();
        if (AESUtils.isEncryption)
            LogUtil.e(TAG, "URL:AdminAuditList/GetNoPublicity---code:" + code);

        PostFormBuilder post = OkHttpUtils.post()
                .url(JiShengApplication.getInstance().selectHttpUrl.getAPPROVAL_BASE_URL() + "AdminAuditList/" +
                        "GetNoPublicity")
                .addHeader("Authorization", "Bearer " + UserInfo.getInstance().getModel().getAccess_token());
        if (AESUtils.isEncryption && !TextUtils.isEmpty(code)) {
            post.addParams("code", code);
        } else {
            post.addParams("UserID", userId)
                    .addParams("PolicyID", policyId)
                    .addParams("PassType", currentPass)
                    .addParams("ExamineType", examineType)
                    .addParams("processStatus", nodeId)
                    .addParams("AreaCode", areaCode);
        }
        post.build().execute(callback);
    }

    /**
     * 获取county
     *
     * @param userId   userId
     * @param indexCode indexCode
     */
    public static void getArea(String userId, String indexCode, Callback callback) {
        // Endpoint DropDownListBind/GetNextArea with a bearer header, distinct from the tokenless
        // DropDownListBind/NextArea used by the three-argument getNextArea. Keys are UserId and
        // IndexCode.
        LogUtil.e(TAG, "URL:DropDownListBind/GetNextArea---userId:" + userId + "---indexCode:" + indexCode);
        String code = "";
        if (AESUtils.isEncryption)
            code = new EncryptParamsMapUtils()
                    .addParams("UserId", userId)
                    .addParams("IndexCode", indexCode)
                    .generatePostParamsEncrypt();
        if (AESUtils.isEncryption)
            LogUtil.e(TAG, "URL:DropDownListBind/GetNextArea---code:" + code);

        PostFormBuilder post = OkHttpUtils.post()
                .url(JiShengApplication.getInstance().selectHttpUrl.getAPPROVAL_BASE_URL() + "DropDownListBind/" +
                                "GetNextArea")
                .addHeader("Authorization", "Bearer " + UserInfo.getInstance().getModel().getAccess_token());
        if (AESUtils.isEncryption && !TextUtils.isEmpty(code)) {
            post.addParams("code", code);
        } else {
            post.addParams("UserId", userId)
                    .addParams("IndexCode", indexCode);
        }
        post.build().execute(callback);
    }

    /**
     * 公示--上传文件
     *
     * @param file     file
     * @param callback callback
     */
    public static void uploadPublicityImage(File file, Callback callback) {
        // Unlike the other uploads, the multipart field is named File rather than mFile, and there
        // is no query parameter and no log line. file must be non-null because getName() is called
        // on it.
        OkHttpUtils.post()
                .url(JiShengApplication.getInstance().selectHttpUrl.getAPPROVAL_BASE_URL() + "Publicity/UpLoadPubicityImg")
                .addHeader("Authorization", "Bearer " + UserInfo.getInstance().getModel().getAccess_token())
                .addFile("File", file.getName(), file)
                .build()
                .execute(callback);
    }

    /**
     * 公示--保存截图到数据库
     *
     * @param userId            userId
     * @param imgUrl            imgUrl
     * @param bigImgUrl         bigImgUrl
     * @param publicityOperator publicityOperator
     * @param policyId          policyId
     * @param isAnnualReview    isAnnualReview
     * @param publicityLevel    publicityLevel
     * @param recordIds         recordIds
     * @param opType            opType
     */
    public static void submitPublicityPhoto(String userId, String imgUrl, String bigImgUrl, String publicityOperator,
                                            String policyId, String isAnnualReview, String publicityLevel,
                                            String recordIds, String opType, Callback callback) {
        // Nine fields to Publicity/SavePulicity. ImgUrl and BigImgUrl are strings, so no file is
        // sent by this call; opType and isAnnualReview are strings whose text the caller chooses.
        LogUtil.e(TAG, "URL:Publicity/SavePulicity---UserId:" + userId + "---ImgUrl:" + imgUrl +
                "---BigImgUrl:" + bigImgUrl + "---PublicityOperator:" + publicityOperator +
                "---PolicyId:" + policyId + "---IsAnnualReview:" + isAnnualReview +
                "---PublicityLevel:" + publicityLevel + "---RecordIds:" + recordIds +
                "---OpType:" + opType);
        String code = "";
        if (AESUtils.isEncryption)
            code = new EncryptParamsMapUtils()
                    .addParams("UserId", userId)
                    .addParams("ImgUrl", imgUrl)
                    .addParams("BigImgUrl", bigImgUrl)
                    .addParams("PublicityOperator", publicityOperator)
                    .addParams("PolicyId", policyId)
                    .addParams("IsAnnualReview", isAnnualReview)
                    .addParams("PublicityLevel", publicityLevel)
                    .addParams("RecordIds", recordIds)
                    .addParams("OpType", opType)
                    .generatePostParamsEncrypt();
        if (AESUtils.isEncryption)
            LogUtil.e(TAG, "URL:Publicity/SavePulicity---code:" + code);
        PostFormBuilder post = OkHttpUtils.post()
                .url(JiShengApplication.getInstance().selectHttpUrl.getAPPROVAL_BASE_URL() + "Publicity/" +
                        "SavePulicity")
                .addHeader("Authorization", "Bearer " + UserInfo.getInstance().getModel().getAccess_token());
        if (AESUtils.isEncryption && !TextUtils.isEmpty(code)) {
            post.addParams("code", code);
        } else {
            post.addParams("UserId", userId)
                    .addParams("ImgUrl", imgUrl)
                    .addParams("BigImgUrl", bigImgUrl)
                    .addParams("PublicityOperator", publicityOperator)
                    .addParams("PolicyId", policyId)
                    .addParams("IsAnnualReview", isAnnualReview)
                    .addParams("PublicityLevel", publicityLevel)
                    .addParams("RecordIds", recordIds)
                    .addParams("OpType", opType);
        }
        post.build().execute(callback);
    }

    /**
     * 预览证明
     *
     * @param isByPolicy      是否为批量(只有批量才有policyId, processStatus, examneType)
     * @param recordIds       recordIds
     * @param publicityTime   publicityTime
     * @param now             now
     * @param days            days
     * @param managerId       managerId
     * @param policyId        policyId
     * @param processStatus   processStatus
     * @param examineType     examineType
     * @param policyTitle     policyTitle
     * @param areaCode        areaCode
     * @param areaLevel       areaLevel
     */
    public static void generatePublicityProve(boolean isByPolicy, String recordIds, String publicityTime,
                                              String now, String days, String managerId, String policyId,
                                              String processStatus, String examineType, String policyTitle,
                                              String areaCode, String areaLevel, Callback callback) {
        // isByPolicy switches between two field sets. False sends RecordIds and leaves out
        // policyId, processStatus and ExamineType; true leaves out RecordIds and adds those three.
        // Every other field goes in both cases, so true sends 10 fields (PublicityTime, Now, Days,
        // managerId, the three policy fields, policyTitle, AreaCode, AreaLevel) and false sends 8.
        LogUtil.e(TAG, "URL:Publicity/GeneratePublicityProve" + (isByPolicy ? "" : ("---RecordIds:" + recordIds)) +
                "---PublicityTime:" + publicityTime +
                "---Now:" + now + "---Days:" + days +
                "---managerId:" + managerId +
                (isByPolicy ? ("---policyId:" + policyId +
                        "---processStatus:" + processStatus +
                        "---ExamineType:" + examineType) : "") +
                "---policyTitle:" + policyTitle +
                "---AreaCode:" + areaCode +
                "---AreaLevel:" + areaLevel);
        String code = "";
        if (AESUtils.isEncryption) {
            EncryptParamsMapUtils param = new EncryptParamsMapUtils();
            // The packed map is built in four steps because two of them are conditional; the order
            // is RecordIds, the shared time and manager fields, the policy fields, then the
            // trailing three, matching the order of the log line.
            if (!isByPolicy) param.addParams("RecordIds", recordIds);
            param.addParams("PublicityTime", publicityTime)
                    .addParams("Now", now)
                    .addParams("Days", days)
                    .addParams("managerId", managerId);
            // The if has no braces, yet all three addParams calls belong to it because they form
            // one chained expression statement. Splitting the chain into separate statements would
            // leave processStatus and ExamineType outside the condition, so they would be sent
            // even when isByPolicy is false.
            if (isByPolicy) param.addParams("policyId", policyId)
                    .addParams("processStatus", processStatus)
                    .addParams("ExamineType", examineType);
            param.addParams("policyTitle", policyTitle)
                    .addParams("AreaCode", areaCode)
                    .addParams("AreaLevel", areaLevel);

            code = param.generatePostParamsEncrypt();
        }
        if (AESUtils.isEncryption)
            LogUtil.e(TAG, "URL:Publicity/GeneratePublicityProve---code:" + code);

        PostFormBuilder post = OkHttpUtils.post()
                .url(JiShengApplication.getInstance().selectHttpUrl.getAPPROVAL_BASE_URL() + "Publicity/" +
                        "GeneratePublicityProve")
                .addHeader("Authorization", "Bearer " + UserInfo.getInstance().getModel().getAccess_token());
        if (AESUtils.isEncryption && !TextUtils.isEmpty(code)) {
            post.addParams("code", code);
        } else {
            // RecordIds is added to the plain form only for the per-record case, mirroring the
            // packed branch.
            if (!isByPolicy) post.addParams("RecordIds", recordIds);
            post.addParams("PublicityTime", publicityTime)
                    .addParams("Now", now)
                    .addParams("Days", days)
                    .addParams("managerId", managerId);
            // Same braceless chained if as in the packed branch; it must stay a single statement
            // for the same reason.
            if (isByPolicy) post.addParams("policyId", policyId)
                    .addParams("processStatus", processStatus)
                    .addParams("ExamineType", examineType);
            post.addParams("policyTitle", policyTitle)
                    .addParams("AreaCode", areaCode)
                    .addParams("AreaLevel", areaLevel);
        }
        post.build().execute(callback);
    }

    /**
     * 导出证明
     *
     * @param isByPolicy      是否为批量(只有批量才有policyId, processStatus, examneType)
     * @param recordIds       recordIds
     * @param publicityTime   publicityTime
     * @param now             now
     * @param days            days
     * @param managerId       managerId
     * @param policyId        policyId
     * @param processStatus   processStatus
     * @param examineType     examineType
     * @param policyTitle     policyTitle
     * @param areaCode        areaCode
     * @param areaLevel       areaLevel
     */
    public static void exportPublicityProve(boolean isByPolicy, String recordIds, String publicityTime,
                                            String now, String days, String managerId, String policyId,
                                            String processStatus, String examineType, String policyTitle,
                                            String areaCode, String areaLevel, Callback callback) {
        // Same fields and isByPolicy rule as generatePublicityProve; only the endpoint,
        // ExportPublicityProve, and the log labels differ. Any change to the field rules has to be
        // copied between the two methods.
        LogUtil.e(TAG, "URL:Publicity/ExportPublicityProve" + (isByPolicy ? "" : ("---RecordIds:" + recordIds)) +
                "---PublicityTime:" + publicityTime +
                "---Now:" + now + "---Days:" + days +
                "---managerId:" + managerId +
                (isByPolicy ? ("---policyId:" + policyId +
                        "---processStatus:" + processStatus +
                        "---ExamineType:" + examineType) : "") +
                "---policyTitle:" + policyTitle +
                "---AreaCode:" + areaCode +
                "---AreaLevel:" + areaLevel);
        String code = "";
        if (AESUtils.isEncryption) {
            EncryptParamsMapUtils param = new EncryptParamsMapUtils();
            // With isByPolicy false, RecordIds is packed first, and with true it is left out
            // entirely.
            if (!isByPolicy) param.addParams("RecordIds", recordIds);
            param.addParams("PublicityTime", publicityTime)
                    .addParams("Now", now)
                    .addParams("Days", days)
                    .addParams("managerId", managerId);
            // A braceless if guarding one chained statement, as in generatePublicityProve: all
            // three policy fields are added only when isByPolicy is true.
            if (isByPolicy) param.addParams("policyId", policyId)
                    .addParams("processStatus", processStatus)
                    .addParams("ExamineType", examineType);
            param.addParams("policyTitle", policyTitle)
                    .addParams("AreaCode", areaCode)
                    .addParams("AreaLevel", areaLevel);

            code = param.generatePostParamsEncrypt();
        }
        if (AESUtils.isEncryption)
            LogUtil.e(TAG, "URL:Publicity/ExportPublicityProve---code:" + code);

        PostFormBuilder post = OkHttpUtils.post()
                .url(JiShengApplication.getInstance().selectHttpUrl.getAPPROVAL_BASE_URL() + "Publicity/" +
                        "ExportPublicityProve")
                .addHeader("Authorization", "Bearer " + UserInfo.getInstance().getModel().getAccess_token());
        if (AESUtils.isEncryption && !TextUtils.isEmpty(code)) {
            post.addParams("code", code);
        } else {
            if (!isByPolicy) post.addParams("RecordIds", recordIds);
            post.addParams("PublicityTime", publicityTime)
                    .addParams("Now", now)
                    .addParams("Days", days)
                    .addParams("managerId", managerId);
            // The plain branch repeats that single-statement if; keeping the three calls chained
            // keeps all of them under the condition.
            if (isByPolicy) post.addParams("policyId", policyId)
                    .addParams("processStatus", processStatus)
                    .addParams("ExamineType", examineType);
            post.addParams("policyTitle", policyTitle)
                    .addParams("AreaCode", areaCode)
                    .addParams("AreaLevel", areaLevel);
        }
        post.build().execute(callback);
    }

    /**
     * 批量完成公示
     *
     * @param userId          userId
     * @param policyId        policyId
     * @param isAnnualReview  isAnnualReview
     * @param recordIds       recordIds
     * @param isPass          isPass
     * @param processStatus   processStatus
     * @param areaCode        areaCode
     * @param areaLevel       areaLevel
     */
    public static void submitPublicityComplete(String userId, String policyId, String isAnnualReview,
                                               String recordIds, String isPass, String processStatus,
                                               String areaCode, String areaLevel, Callback callback) {
        // Eight fields to Publicity/SuccessPublicity. recordIds is one string under RecordIds, so
        // if it holds several ids they must already be joined by the caller.
        LogUtil.e(TAG, "URL:Publicity/SuccessPublicity---UserId:" + userId +
                "---PolicyId:" + policyId + "---IsAnnualReview:" + isAnnualReview +
                "---RecordIds:" + recordIds + "---IsPass:" + isPass +
                "---ProcessStatus:" + processStatus + "---AreaCode:" + areaCode +
                "---AreaLevel:" + areaLevel);
        String code = "";
        if (AESUtils.isEncryption)
            code = new EncryptParamsMapUtils()
                    .addParams("UserId", userId)
                    .addParams("PolicyId", policyId)
                    .addParams("IsAnnualReview", isAnnualReview)
                    .addParams("RecordIds", recordIds)
                    .addParams("IsPass", isPass)
                    .addParams("ProcessStatus", processStatus)
                    .addParams("AreaCode", areaCode)
                    .addParams("AreaLevel", areaLevel)
                    .generatePostParamsEncrypt();
        if (AESUtils.isEncryption)
            LogUtil.e(TAG, "URL:Publicity/SuccessPublicity---code:" + code);

        PostFormBuilder post = OkHttpUtils.post()
                .url(JiShengApplication.getInstance().selectHttpUrl.getAPPROVAL_BASE_URL() + "Publicity/" +
                        "SuccessPublicity")
                .addHeader("Authorization", "Bearer " + UserInfo.getInstance().getModel().getAccess_token());
        if (AESUtils.isEncryption && !TextUtils.isEmpty(code)) {
            post.addParams("code", code);
        } else {
            post.addParams("UserId", userId)
                    .addParams("PolicyId", policyId)
                    .addParams("IsAnnualReview", isAnnualReview)
                    .addParams("RecordIds", recordIds)
                    .addParams("IsPass", isPass)
                    .addParams("ProcessStatus", processStatus)
                    .addParams("AreaCode", areaCode)
                    .addParams("AreaLevel", areaLevel);
        }
        post.build().execute(callback);
    }

    /**
     * 获取待提交数据
     *
     * @param userId            userId
     * @param policyId          policyId
     * @param examineType       examineType
     * @param processStatusYse  processStatusYse
     * @param processStatusNo   processStatusNo
     * @param areaCode          areacode
     */
    public static void getToSubmitDataCount(String userId, String policyId, String examineType,
                                            String processStatusYse, String processStatusNo, String areaCode,
                                            Callback callback) {
        // Sends two separate status strings under the exact keys ProcessStatusYse and
        // ProcessStatusNo. Both keys are always added, whatever values the caller passes.
        LogUtil.e(TAG, "URL:AdminAuditList/GetNoElse---UserID:" + userId +
                "---PolicyID:" + policyId + "---ExamineType:" + examineType +
                "---ProcessStatusYse:" + processStatusYse + "---ProcessStatusNo:" + processStatusNo +
                "---AreaCode:" + areaCode);
        String code = "";
        if (AESUtils.isEncryption)
            code = new EncryptParamsMapUtils()
                    .addParams("UserID", userId)
                    .addParams("PolicyID", policyId)
                    .addParams("ExamineType", examineType)
                    .addParams("ProcessStatusYse", processStatusYse)
                    .addParams("ProcessStatusNo", processStatusNo)
                    .addParams("AreaCode", areaCode)
                    .generatePostParamsEncrypt();
        if (AESUtils.isEncryption)
            LogUtil.e(TAG, "URL:AdminAuditList/GetNoElse---code:" + code);

        PostFormBuilder post = OkHttpUtils.post()
                .url(JiShengApplication.getInstance().selectHttpUrl.getAPPROVAL_BASE_URL() + "AdminAuditList/" +
                        "GetNoElse")
                .addHeader("Authorization", "Bearer " + UserInfo.getInstance().getModel().getAccess_token());
        if (AESUtils.isEncryption && !TextUtils.isEmpty(code)) {
            post.addParams("code", code);
        } else {
            post.addParams("UserID", userId)
                    .addParams("PolicyID", policyId)
                    .addParams("ExamineType", examineType)
                    .addParams("ProcessStatusYse", processStatusYse)
                    .addParams("ProcessStatusNo", processStatusNo)
                    .addParams("AreaCode", areaCode);
        }
        post.build().execute(callback);
    }

    /**
     * 获取审核结果数据
     *
     * @param userId       userId
     * @param level        level
     * @param isBatch      isBatch
     * @param recordIds    recordIds
     */
    public static void getApprovalResultData(String userId, String level, String isBatch, String recordIds,
                                             Callback callback) {
        // recordIds is sent under the singular key RecordId and level under lowercase level;
        // isBatch is a String, not a boolean. The log label recordId matches neither key spelling
        // exactly.
        LogUtil.e(TAG, "URL:AdminLotus/GetAdminLotusInfo---userID:" + userId +
                "---level:" + level + "---isBatch:" + isBatch +
                "---recordId:" + recordIds);
        String code = "";
        if (AESUtils.isEncryption)
            code = new EncryptParamsMapUtils()
                    .addParams("UserId", userId)
                    .addParams("level", level)
                    .addParams("IsBatch", isBatch)
                    .addParams("RecordId", recordIds)
                    .generatePostParamsEncrypt();
        if (AESUtils.isEncryption)
            LogUtil.e(TAG, "URL:AdminLotus/GetAdminLotusInfo---code:" + code);

        PostFormBuilder post = OkHttpUtils.post()
                .url(JiShengApplication.getInstance().selectHttpUrl.getAPPROVAL_BASE_URL() + "AdminLotus/" +
                        "GetAdminLotusInfo")
                .addHeader("Authorization", "Bearer " + UserInfo.getInstance().getModel().getAccess_token());
        if (AESUtils.isEncryption && !TextUtils.isEmpty(code)) {
            post.addParams("code", code);
        } else {
            post.addParams("UserId", userId)
                    .addParams("level", level)
                    .addParams("IsBatch", isBatch)
                    .addParams("RecordId", recordIds);
        }
        post.build().execute(callback);
    }

    /**
     * 获取系统年份
     *
     * @param callback callback
     */
    public static void getYear(Callback callback) {
        // Parameterless like getMonth, with Accept: application/json and the bearer header;
        // nothing is logged or packed because no fields are sent.
        OkHttpUtils.post()
                .url(JiShengApplication.getInstance().selectHttpUrl.getAPPROVAL_BASE_URL() + "DropDownListBind/" +
                        "GetYearBind")
                .addHeader("Accept", "application/json")
                .addHeader("Authorization", "Bearer " + UserInfo.getInstance().getModel().getAccess_token())
                .build()
                .execute(callback);
    }

    /**
     * 获取区域信息
     *
     * @param userId   userId
     * @param callback callback
     */
    public static void getUserAreaList(String userId, Callback callback) {
        // A single UserId field to DropDownListBind/GetUserArea. With encryption on, even this one
        // value is wrapped, so the form holds only code.
        LogUtil.e(TAG, "URL:DropDownListBind/GetUserArea---userID:" + userId);
        String code = "";
        if (AESUtils.isEncryption)
            code = new EncryptParamsMapUtils()
                    .addParams("UserId", userId)
                    .generatePostParamsEncrypt();
        if (AESUtils.isEncryption)
            LogUtil.e(TAG, "URL:DropDownListBind/GetUserArea---code:" + code);

        PostFormBuilder post = OkHttpUtils.post()
                .url(JiShengApplication.getInstance().selectHttpUrl.getAPPROVAL_BASE_URL() + "DropDownListBind/" +
                        "GetUserArea")
                .addHeader("Authorization", "Bearer " + UserInfo.getInstance().getModel().getAccess_token());
        if (AESUtils.isEncryption && !TextUtils.isEmpty(code)) {
            post.addParams("code", code);
        } else {
            post.addParams("UserId", userId);
        }
        post.build().execute(callback);
    }

    /**
     * 获取已办数据数量
     *
     * @param userId           userId
     * @param examineType      examineType
     * @param recordYear       recordYear
     * @param areaCode         areaCode
     * @param callback         callback
     */
    public static void getCompleteList(String userId, String examineType, String recordYear,
                                       String areaCode, Callback callback) {
        // Posts to AdminAccomplishListCount with four keys that getCompletePersonList also sends
        // to AdminAccomplishList: UserId, ExamineType, RecordYear and AreaCode.
        LogUtil.e(TAG, "URL:AdminAuditList/AdminAccomplishListCount---userId:" + userId + "---examineType:"
                + examineType + "---recordYear:" + recordYear + "---areaCode:" + areaCode);
        String code = "";
        if (AESUtils.isEncryption)
            code = new EncryptParamsMapUtils()
                    .addParams("UserId", userId)
                    .addParams("ExamineType", examineType)
                    .addParams("RecordYear", recordYear)
                    .addParams("AreaCode", areaCode)
                    .generatePostParamsEncrypt();
        if (AESUtils.isEncryption)
            LogUtil.e(TAG, "URL:AdminAuditList/AdminAccomplishListCount---code:" + code);

        PostFormBuilder post = OkHttpUtils.post()
                .url(JiShengApplication.getInstance().selectHttpUrl.getAPPROVAL_BASE_URL() + "AdminAuditList/" +
                        "AdminAccomplishListCount")
                .addHeader("Authorization", "Bearer " + UserInfo.getInstance().getModel().getAccess_token());
        if (AESUtils.isEncryption && !TextUtils.isEmpty(code)) {
            post.addParams("code", code);
        } else {
            post.addParams("UserId", userId)
                    .addParams("ExamineType", examineType)
                    .addParams("RecordYear", recordYear)
                    .addParams("AreaCode", areaCode);
        }
        post.build().execute(callback);
    }

    /**
     * 重新上传申报表
     *
     * @param recordId       记录id
     * @param updExaTableImg 申报表图片
     * @param type           action
     */
    public static void submitUpdateApprovalForm(String recordId, String updExaTableImg, String type,
                                                Callback callback) {
        // type is sent as action, and the keys recordId and updExaTableImg start lowercase.
        // updExaTableImg is passed as a string, not a file, so no upload happens in this call.
        LogUtil.e(TAG, "URL:UserRecord/EditUpdExaTableImg---recordId:" + recordId +
                "---updExaTableImg:" + updExaTableImg + "---action:" + type);
        String code = "";
        if (AESUtils.isEncryption)
            code = new EncryptParamsMapUtils()
                    .addParams("recordId", recordId)
                    .addParams("updExaTableImg", updExaTableImg)
                    .addParams("action", type)
                    .generatePostParamsEncrypt();
        if (AESUtils.isEncryption)
            LogUtil.e(TAG, "URL:UserRecord/EditUpdExaTableImg---code:" + code);

        PostFormBuilder post = OkHttpUtils.post()
                .url(JiShengApplication.getInstance().selectHttpUrl.getAPPROVAL_BASE_URL() + "UserRecord/" +
                        "EditUpdExaTableImg")
                .addHeader("Authorization", "Bearer " + UserInfo.getInstance().getModel().getAccess_token());
        if (AESUtils.isEncryption && !TextUtils.isEmpty(code)) {
            post.addParams("code", code);
        } else {
            post.addParams("recordId", recordId)
                    .addParams("updExaTableImg", updExaTableImg)
                    .addParams("action", type);
        }
        post.build().execute(callback);
    }

    /** 进度查询 **/

    /**
     *  进度查询列表
     * @param userId   userId
     * @param recordYear  recordYear
     * @param applyType  applyType
     * @param areaCode    areaCode
     * @param callback    callback
     */
    public static void getProgressPolicyList(String userId, String recordYear, String applyType,
                                             String areaCode, Callback callback) {
        // areaCode goes out as indexCode, which the log label already shows. All four keys start
        // lowercase, unlike getProgressDataList, whose keys are capitalised.
        LogUtil.e(TAG, "URL:Process/GetPolicyList---userId:" + userId + "---recordYear:" + recordYear +
                "---applyType:" + applyType + "---indexCode:" + areaCode);
        String code = "";
        if (AESUtils.isEncryption)
            code = new EncryptParamsMapUtils()
                    .addParams("userId", userId)
                    .addParams("recordYear", recordYear)
                    .addParams("applyType", applyType)
                    .addParams("indexCode", areaCode)
                    .generatePostParamsEncrypt();
        if (AESUtils.isEncryption)
            LogUtil.e(TAG, "URL:Process/GetPolicyList---code:" + code);

        PostFormBuilder post = OkHttpUtils.post()
                .url(JiShengApplication.getInstance().selectHttpUrl.getAPPROVAL_BASE_URL() + "Process/" +
                        "GetPolicyList")
                .addHeader("Authorization", "Bearer " + UserInfo.getInstance().getModel().getAccess_token());
        if (AESUtils.isEncryption && !TextUtils.isEmpty(code)) {
            post.addParams("code", code);
        } else {
            post.addParams("userId", userId)
                    .addParams("recordYear", recordYear)
                    .addParams("applyType", applyType)
                    .addParams("indexCode", areaCode);
        }
        post.build().execute(callback);
    }
    /**
     *  进度查询 获取进度柱
     * @param userId   userId
     * @param recordYear  recordYear
     * @param policyId  policyId
     * @param applyType   examineType
     * @param areaCode    indexCode
     * @param callback    callback
     */
    public static void getProgressLine(String userId, String recordYear, String policyId, String applyType,
                                       String areaCode, Callback callback) {
        // applyType is sent under examineType and areaCode under indexCode. The log lists
        // indexCode before examineType, the same order as the packed list.
        LogUtil.e(TAG, "URL:Process/AreaSearch---userId:" + userId + "---recordYear:" + recordYear
                + "---policyId:" + policyId + "---indexCode:" + areaCode  + "---examineType:" + applyType);
        String code = "";
        if (AESUtils.isEncryption)
            code = new EncryptParamsMapUtils()
                    .addParams("userId", userId)
                    .addParams("recordYear", recordYear)
                    .addParams("policyId", policyId)
                    .addParams("indexCode", areaCode)
                    .addParams("examineType", applyType)
                    .generatePostParamsEncrypt();
        if (AESUtils.isEncryption)
            LogUtil.e(TAG, "URL:Process/AreaSearch---code:" + code);

        PostFormBuilder post = OkHttpUtils.post()
                .url(JiShengApplication.getInstance().selectHttpUrl.getAPPROVAL_BASE_URL() + "Process/" +
                        "AreaSearch")
                .addHeader("Authorization", "Bearer " + UserInfo.getInstance().getModel().getAccess_token());
        if (AESUtils.isEncryption && !TextUtils.isEmpty(code)) {
            post.addParams("code", code);
        } else {
            post.addParams("userId", userId)
                    .addParams("recordYear", recordYear)
                    .addParams("policyId", policyId)
                    .addParams("indexCode", areaCode)
                    .addParams("examineType", applyType);
        }
        post.build().execute(callback);
    }
    /**
     *  进度查询 查询人员
     * @param userId   userId
     * @param recordYear  recordYear
     * @param areaCode  areaCode
     * @param idCardNo    idCardno
     * @param examineType   examineType
     * @param policyAreaCodeQu  policyAreaCodeQu
     * @param callback    callback
     */
    public static void queryProgressPersonnelData(String userId, String recordYear, String areaCode, String idCardNo,
                                                  String examineType, String policyAreaCodeQu, Callback callback) {
        // idCardNo is sent under the all-lowercase key idcardno and areaCode under indexCode;
        // policyAreaCodeQu is passed through unchanged.
        LogUtil.e(TAG, "URL:Process/IdCardSearch---userId:" + userId + "---recordYear:" + recordYear
                + "---indexCode:" + areaCode + "---idcardno:" + idCardNo + "---examineType:" + examineType
                + "---policyAreaCodeQu:" + policyAreaCodeQu);
        String code = "";
        if (AESUtils.isEncryption)
            code = new EncryptParamsMapUtils()
                    .addParams("userId", userId)
                    .addParams("recordYear", recordYear)
                    .addParams("indexCode", areaCode)
                    .addParams("idcardno", idCardNo)
                    .addParams("examineType", examineType)
                    .addParams("policyAreaCodeQu", policyAreaCodeQu)
                    .generatePostParamsEncrypt();
        if (AESUtils.isEncryption)
            LogUtil.e(TAG, "URL:Process/IdCardSearch---code:" + code);

        PostFormBuilder post = OkHttpUtils.post()
                .url(JiShengApplication.getInstance().selectHttpUrl.getAPPROVAL_BASE_URL() + "Process/" +
                        "IdCardSearch")
                .addHeader("Authorization", "Bearer " + UserInfo.getInstance().getModel().getAccess_token());
        if (AESUtils.isEncryption && !TextUtils.isEmpty(code)) {
            post.addParams("code", code);
        } else {
            post.addParams("userId", userId)
                    .addParams("recordYear", recordYear)
                    .addParams("indexCode", areaCode)
                    .addParams("idcardno", idCardNo)
                    .addParams("examineType", examineType)
                    .addParams("policyAreaCodeQu", policyAreaCodeQu);
        }
        post.build().execute(callback);
    }

    /**
     *  进度查询 进度详情
     * @param userId   userId
     * @param recordYear  recordYear
     * @param policyId  policyId
     * @param applyType   applyType
     * @param areaCode    areaCode
     * @param callback    callback
     */
    public static void getProgressDataList(String userId, String recordYear, String policyId, String applyType,
                                           String areaCode, Callback callback) {
        // Takes the same inputs as getProgressLine but sends capitalised keys (UserID, RecordYear,
        // PolicyID, ApplyType, AreaCode), and applyType keeps its own name here instead of
        // becoming examineType, even though the log label says examineType.
        LogUtil.e(TAG, "URL:Process/GetProcessInfo---userId:" + userId + "---recordYear:" + recordYear
                + "---policyID:" + policyId+ "---examineType:" + applyType + "---areaCode:" + areaCode );
        String code = "";
        if (AESUtils.isEncryption)
            code = new EncryptParamsMapUtils()
                    .addParams("UserID", userId)
                    .addParams("RecordYear", recordYear)
                    .addParams("PolicyID", policyId)
                    .addParams("ApplyType", applyType)
                    .addParams("AreaCode", areaCode)
                    .generatePostParamsEncrypt();
        if (AESUtils.isEncryption)
            LogUtil.e(TAG, "URL:Process/GetProcessInfo---code:" + code);

        PostFormBuilder post = OkHttpUtils.post()
                .url(JiShengApplication.getInstance().selectHttpUrl.getAPPROVAL_BASE_URL() + "Process/" +
                        "GetProcessInfo")
                .addHeader("Authorization", "Bearer " + UserInfo.getInstance().getModel().getAccess_token());
        if (AESUtils.isEncryption && !TextUtils.isEmpty(code)) {
            post.addParams("code", code);
        } else {
            post.addParams("UserID", userId)
                    .addParams("RecordYear", recordYear)
                    .addParams("PolicyID", policyId)
                    .addParams("ApplyType", applyType)
                    .addParams("AreaCode", areaCode);
        }
        post.build().execute(callback);
    }

    /**
     *  进度查询 进度人员分页
     * @param userId   userId
     * @param page  page
     * @param applyType   applyType
     * @param policyId  policyId
     * @param recordYear  recordYear
     * @param areaCode    areaCode
     * @param nodeId      nodeId
     * @param tag         publicityStatus
     * @param keyWord     keyWord
     * @param callback    callback
     */
    public static void getProgressPersonnelData(String userId, String page, String applyType, String policyId,
                                                String recordYear, String areaCode, String nodeId, String tag,
                                                String keyWord, Callback callback) {
        // page is sent as PageIndex and tag as PublicityStatus, and keyWord goes out as KeyWords.
        // All nine values are strings, so an empty search is whatever text the caller passes for
        // keyWord.
        LogUtil.e(TAG, "URL:Process/GetUserList---UserID:" + userId + "---PageIndex:" + page
                + "---ApplyType:" + applyType + "---PolicyID:" + policyId + "---RecordYear:" + recordYear +
                "---AreaCode:" + areaCode +
                "---NodeId:" + nodeId + "---PublicityStatus:" + tag
                + "---KeyWords:" + keyWord);
        String code = "";
        if (AESUtils.isEncryption)
            code = new EncryptParamsMapUtils()
                    .addParams("UserID", userId)
                    .addParams("PageIndex", page)
                    .addParams("ApplyType", applyType)
                    .addParams("PolicyID", policyId)
                    .addParams("RecordYear", recordYear)
                    .addParams("AreaCode", areaCode)
                    .addParams("NodeId", nodeId)
                    .addParams("PublicityStatus", tag)
                    .addParams("KeyWords", keyWord)
                    .generatePostParamsEncrypt();
        if (AESUtils.isEncryption)
            LogUtil.e(TAG, "URL:Process/GetUserList---code:" + code);

        PostFormBuilder post = OkHttpUtils.post()
                .url(JiShengApplication.getInstance().selectHttpUrl.getAPPROVAL_BASE_URL() + "Process/" +
                        "GetUserList")
                .addHeader("Authorization", "Bearer " + UserInfo.getInstance().getModel().getAccess_token());
        if (AESUtils.isEncryption && !TextUtils.isEmpty(code)) {
            post.addParams("code", code);
        } else {
            post.addParams("UserID", userId)
                    .addParams("PageIndex", page)
                    .addParams("ApplyType", applyType)
                    .addParams("PolicyID", policyId)
                    .addParams("RecordYear", recordYear)
                    .addParams("AreaCode", areaCode)
                    .addParams("NodeId", nodeId)
                    .addParams("PublicityStatus", tag)
                    .addParams("KeyWords", keyWord);
        }
        post.build().execute(callback);
    }

    /** 消息中心  **/

    /**
     *  获取消息列表
     *
     * @param userId   userId
     * @param pageindex     pageindex
     * @param callback      callback
     */
    public static void getMessageList(String userId, String pageindex, Callback callback) {
        // The page size is the fixed string "10", the same size getAuditResults uses. The log
        // label says userGUID but the key sent is userId.
        LogUtil.e(TAG, "URL:Message/MessageList---userGUID:" + userId + "---page:" + pageindex);
        String code = "";
        // pagesize is added in both branches with the same literal, so changing it means editing
        // both places.
        if (AESUtils.isEncryption)
            code = new EncryptParamsMapUtils()
                    .addParams("userId", userId)
                    .addParams("pageindex", pageindex)
                    .addParams("pagesize", "10")
                    .generatePostParamsEncrypt();
        if (AESUtils.isEncryption)
            LogUtil.e(TAG, "URL:Message/MessageList---code:" + code);

        PostFormBuilder post = OkHttpUtils.post()
                .url(JiShengApplication.getInstance().selectHttpUrl.getAPPROVAL_BASE_URL() + "Message/" +
                        "MessageList")
                .addHeader("Authorization", "Bearer " + UserInfo.getInstance().getModel().getAccess_token());
        if (AESUtils.isEncryption && !TextUtils.isEmpty(code)) {
            post.addParams("code", code);
        } else {
            post.addParams("userId", userId)
                    .addParams("pageindex", pageindex)
                    .addParams("pagesize", "10");
        }
        post.build().execute(callback);
    }

    /**
     *  删除消息
     *
     * @param userId   userId
     * @param messageId  messageId
     * @param callback   callback
     */
    public static void deleteMessage(String userId, String messageId, Callback callback) {
        // userId is only logged: the form carries just id, and besides it the bearer header is the
        // only identifying value in the request.
        LogUtil.e(TAG, "URL:Message/Delete---guId:" + userId + "---id:" + messageId);
        String code = "";
        if (AESUtils.isEncryption)
            code = new EncryptParamsMapUtils()
                    .addParams("id", messageId)
                    .generatePostParamsEncrypt();
        if (AESUtils.isEncryption)
            LogUtil.e(TAG, "URL:Message/Delete---code:" + code);

        PostFormBuilder post = OkHttpUtils.post()
                .url(JiShengApplication.getInstance().selectHttpUrl.getAPPROVAL_BASE_URL() + "Message/" +
                        "Delete")
                .addHeader("Authorization", "Bearer " + UserInfo.getInstance().getModel().getAccess_token());
        if (AESUtils.isEncryption && !TextUtils.isEmpty(code)) {
            post.addParams("code", code);
        } else {
            post.addParams("id", messageId);
        }
        post.build().execute(callback);
    }

    /**
     *  删除待办消息
     *
     * @param userId   userId
     * @param type  type
     * @param callback   callback
     */
    public static void deletePendingMessage(String userId, String type, Callback callback) {
        // Unlike deleteMessage, this sends userId as well as type, and no message id.
        LogUtil.e(TAG, "URL:Message/DeleteTodo---userId:" + userId + "---type:" + type);
        String code = "";
        if (AESUtils.isEncryption)
            code = new EncryptParamsMapUtils()
                    .addParams("userId", userId)
                    .addParams("type", type)
                    .generatePostParamsEncrypt();
        if (AESUtils.isEncryption)
            LogUtil.e(TAG, "URL:Message/DeleteTodo---code:" + code);

        PostFormBuilder post = OkHttpUtils.post()
                .url(JiShengApplication.getInstance().selectHttpUrl.getAPPROVAL_BASE_URL() + "Message/" +
                        "DeleteTodo")
                .addHeader("Authorization", "Bearer " + UserInfo.getInstance().getModel().getAccess_token());
        if (AESUtils.isEncryption && !TextUtils.isEmpty(code)) {
            post.addParams("code", code);
        } else {
            post.addParams("userId", userId)
                    .addParams("type", type);
        }
        post.build().execute(callback);
    }

    /**
     *  设置查看
     *
     * @param userId   userId
     * @param messageId  messageId
     * @param callback   callback
     */
    public static void setRead(String userId, String messageId, Callback callback) {
        // Mirrors deleteMessage: userId appears in the log as guId but is not sent, so only id
        // reaches the form.
        LogUtil.e(TAG, "URL:Message/SetRead---guId:" + userId + "---id:" + messageId);
        String code = "";
        if (AESUtils.isEncryption)
            code = new EncryptParamsMapUtils()
                    .addParams("id", messageId)
                    .generatePostParamsEncrypt();
        if (AESUtils.isEncryption)
            LogUtil.e(TAG, "URL:Message/SetRead---code:" + code);

        PostFormBuilder post = OkHttpUtils.post()
                .url(JiShengApplication.getInstance().selectHttpUrl.getAPPROVAL_BASE_URL() + "Message/" +
                        "SetRead")
                .addHeader("Authorization", "Bearer " + UserInfo.getInstance().getModel().getAccess_token());
        if (AESUtils.isEncryption && !TextUtils.isEmpty(code)) {
            post.addParams("code", code);
        } else {
            post.addParams("id", messageId);
        }
        post.build().execute(callback);
    }

    /**
     *  设置待办已查看
     *
     * @param userId   userId
     * @param type  type
     * @param callback   callback
     */
    public static void setPendingRead(String userId, String type, Callback callback) {
        // Same two fields as deletePendingMessage, posted to Message/ReadTodo instead of
        // DeleteTodo; the two methods differ only in endpoint and log label.
        LogUtil.e(TAG, "URL:Message/ReadTodo---userId:" + userId + "---type:" + type);
        String code = "";
        if (AESUtils.isEncryption)
            code = new EncryptParamsMapUtils()
                    .addParams("userId", userId)
                    .addParams("type", type)
                    .generatePostParamsEncrypt();
        if (AESUtils.isEncryption)
            LogUtil.e(TAG, "URL:Message/ReadTodo---code:" + code);

        PostFormBuilder post = OkHttpUtils.post()
                .url(JiShengApplication.getInstance().selectHttpUrl.getAPPROVAL_BASE_URL() + "Message/" +
                        "ReadTodo")
                .addHeader("Authorization", "Bearer " + UserInfo.getInstance().getModel().getAccess_token());
        if (AESUtils.isEncryption && !TextUtils.isEmpty(code)) {
            post.addParams("code", code);
        } else {
            post.addParams("userId", userId)
                    .addParams("type", type);
        }
        post.build().execute(callback);
    }

    /**
     *  清空消息
     *
     * @param userId   userId
     * @param callback   callback
     */
    public static void emptyMessage(String userId, Callback callback) {
        // The key is all-lowercase userid, the spelling getPendingMessage also uses, while
        // getUnReadNum uses UserId; each method keeps its own spelling in both branches.
        LogUtil.e(TAG, "URL:Message/DeleteAll---userGUID:" + userId);
        String code = "";
        if (AESUtils.isEncryption)
            code = new EncryptParamsMapUtils()
                    .addParams("userid", userId)
                    .generatePostParamsEncrypt();
        if (AESUtils.isEncryption)
            LogUtil.e(TAG, "URL:Message/DeleteAll---code:" + code);

        PostFormBuilder post = OkHttpUtils.post()
                .url(JiShengApplication.getInstance().selectHttpUrl.getAPPROVAL_BASE_URL() + "Message/" +
                        "DeleteAll")
                .addHeader("Authorization", "Bearer " + UserInfo.getInstance().getModel().getAccess_token());
        if (AESUtils.isEncryption && !TextUtils.isEmpty(code)) {
            post.addParams("code", code);
        } else {
            post.addParams("userid", userId);
        }
        post.build().execute(callback);
    }

    /**
     *  获取未读信息数量
     *
     * @param userId   userId
     * @param callback   callback
     */
    public static void getUnReadNum(String userId, Callback callback) {
        // One UserId field to Message/UnReadNum. The count comes back only through callback;
        // nothing is stored here.
        LogUtil.e(TAG, "URL:Message/UnReadNum---userID:" + userId);
        String code = "";
        if (AESUtils.isEncryption)
            code = new EncryptParamsMapUtils()
                    .addParams("UserId", userId)
                    .generatePostParamsEncrypt();
        if (AESUtils.isEncryption)
            LogUtil.e(TAG, "URL:Message/UnReadNum---code:" + code);

        PostFormBuilder post = OkHttpUtils.post()
                .url(JiShengApplication.getInstance().selectHttpUrl.getAPPROVAL_BASE_URL() + "Message/" +
                        "UnReadNum")
                .addHeader("Authorization", "Bearer " + UserInfo.getInstance().getModel().getAccess_token());
        if (AESUtils.isEncryption && !TextUtils.isEmpty(code)) {
            post.addParams("code", code);
        } else {
            post.addParams("UserId", userId);
        }
        post.build().execute(callback);
    }

    /**
     *  获取待办消息
     *
     * @param userId   userId
     * @param callback   callback
     */
    public static void getPendingMessage(String userId, Callback callback) {
        // A single userid field to Message/GetTodoList; the log label prints it as userID.
        LogUtil.e(TAG, "URL:Message/GetTodoList---userID:" + userId);
        String code = "";
        if (AESUtils.isEncryption)
            code = new EncryptParamsMapUtils()
                    .addParams("userid", userId)
                    .generatePostParamsEncrypt();
        if (AESUtils.isEncryption)
            LogUtil.e(TAG, "URL:Message/GetTodoList---code:" + code);

        PostFormBuilder post = OkHttpUtils.post()
                .url(JiShengApplication.getInstance().selectHttpUrl.getAPPROVAL_BASE_URL() + "Message/" +
                        "GetTodoList")
                .addHeader("Authorization", "Bearer " + UserInfo.getInstance().getModel().getAccess_token());
        if (AESUtils.isEncryption && !TextUtils.isEmpty(code)) {
            post.addParams("code", code);
        } else {
            post.addParams("userid", userId);
        }
        post.build().execute(callback);
    }

    /** 公用接口*/
    /**
     * 发送验证码
     *
     * @param userId   userId
     * @param userName userName
     * @param phone    phone
     * @param smsType  SmsType
     */
    public static void getSMS(String userId, String userName, String phone, String smsType, Callback callback) {
        // Sent without an Authorization header, so it needs no stored token. The path literal
        // "SMS/SendSMS" is joined directly to the base, and userName and phone are sent as given
        // when encryption is off.
        LogUtil.e(TAG, "URL:SMS/SendSMS---UserId:" + userId +
                "---UserName:" + userName + "---Phone:" + phone +
                "---SmsType:" + smsType);
        String code = "";
        if (AESUtils.isEncryption)
            code = new EncryptParamsMapUtils()
                    .addParams("UserId", userId)
                    .addParams("UserName", userName)
                    .addParams("Phone", phone)
                    .addParams("SmsType", smsType)
                    .generatePostParamsEncrypt();
        if (AESUtils.isEncryption)
            LogUtil.e(TAG, "URL:SMS/SendSMS---code:" + code);

        // The builder chain ends at url() with no addHeader, unlike the authenticated endpoints,
        // so only the form fields go with the request.
        PostFormBuilder post = OkHttpUtils.post()
                .url(JiShengApplication.getInstance().selectHttpUrl.getAPPROVAL_BASE_URL() + "SMS/SendSMS");
        if (AESUtils.isEncryption && !TextUtils.isEmpty(code)) {
            post.addParams("code", code);
        } else {
            post.addParams("UserId", userId)
                    .addParams("UserName", userName)
                    .addParams("Phone", phone)
                    .addParams("SmsType", smsType);
        }
        post.build().execute(callback);
    }


    /** 个人中心*/
    /**
     *  核验短信验证码
     *
     * @param code       code
     * @param phone      phone
     * @param callback   callback
     */
    public static void checkSMS(String code, String phone, Callback callback) {
        // The parameter is already named code, so the packed string uses the local name
        // encryption. In encrypted mode the form has one field, code, holding the packed string;
        // in plain mode code holds the SMS code itself next to phone. Example: code "1234" and
        // phone P with encryption off send code=1234 and phone=P. No bearer header is sent.
        LogUtil.e(TAG, "URL:AdminUser/VerifyingSMS---code:" + code +
                "---phone:" + phone);
        String encryption = "";
        if (AESUtils.isEncryption)
            encryption = new EncryptParamsMapUtils()
                    .addParams("code", code)
                    .addParams("phone", phone)
                    .generatePostParamsEncrypt();
        if (AESUtils.isEncryption)
            LogUtil.e(TAG, "URL:AdminUser/VerifyingSMS---code:" + encryption);

        PostFormBuilder post = OkHttpUtils.post()
                .url(JiShengApplication.getInstance().selectHttpUrl.getAPPROVAL_BASE_URL() + "AdminUser/" +
                        "VerifyingSMS");
        // The emptiness test is on encryption, not on the parameter code. Testing code instead
        // would take the SMS code's own presence as proof of packing and post it as the single
        // code field without phone.
        if (AESUtils.isEncryption && !TextUtils.isEmpty(encryption)) {
            post.addParams("code", encryption);
        } else {
            post.addParams("code", code)
                    .addParams("phone", phone);
        }
        post.build().execute(callback);
    }

    /**
     *  修改绑定手机号
     *
     * @param userId         userId
     * @param newMobile      newMobile
     * @param phoneCode      phoneCode
     * @param callback       callback
     */
    public static void modifyPhone(String userId, String newMobile, String phoneCode, Callback callback) {
        // newMobile goes out as PhoneNumber and phoneCode as Verification, under the capitalised
        // key UserID for the user.
        LogUtil.e(TAG, "URL:AdminUser/UpdateAdminPhone---userId:" + userId +
                "---newMobile:" + newMobile + "---phoneCode:" + phoneCode);
        String code = "";
        if (AESUtils.isEncryption)
            code = new EncryptParamsMapUtils()
                    .addParams("UserID", userId)
                    .addParams("PhoneNumber", newMobile)
                    .addParams("Verification", phoneCode)
                    .generatePostParamsEncrypt();
        if (AESUtils.isEncryption)
            LogUtil.e(TAG, "URL:AdminUser/UpdateAdminPhone---code:" + code);

        PostFormBuilder post = OkHttpUtils.post()
                .url(JiShengApplication.getInstance().selectHttpUrl.getAPPROVAL_BASE_URL() + "AdminUser/" +
                        "UpdateAdminPhone")
                .addHeader("Authorization", "Bearer " + UserInfo.getInstance().getModel().getAccess_token());
        if (AESUtils.isEncryption && !TextUtils.isEmpty(code)) {
            post.addParams("code", code);
        } else {
            post.addParams("UserID", userId)
                    .addParams("PhoneNumber", newMobile)
                    .addParams("Verification", phoneCode);
        }
        post.build().execute(callback);
    }

    /**
     *  修改登入密码
     *
     * @param type          type
     * @param userId        userId
     * @param userName      userName
     * @param enc           enc
     * @param newPassword   newPassword
     * @param phone         phone
     * @param phoneCode     phoneCode
     * @param callback      callback
     */
    public static void updateUserPassword(String type, String userId, String userName, String enc,
                                          String newPassword, String phone, String phoneCode,
                                          Callback callback) {
        // No bearer header, like getSMS and checkSMS. The keys use snake_case, spelled exactly as
        // user_type, user_id, user_name, password, new_password, user_hone and hone_code. The log
        // masks both passwords as ***.
        LogUtil.e(TAG, "URL:AdminUser/UpdateUserPwd---type:" + type +
                "---user_id:" + userId + "---user_name:" + userName +
                "---password:***" + "---newPassword:***" +
                "---phone:" + phone + "---code:" + phoneCode);
        String code = "";
        if (AESUtils.isEncryption)
            code = new EncryptParamsMapUtils()
                    .addParams("user_type", type)
                    .addParams("user_id", userId)
                    .addParams("user_name", userName)
                    .addParams("password", enc)
                    .addParams("new_password", newPassword)
                    .addParams("user_hone", phone)
                    .addParams("hone_code", phoneCode)
                    .generatePostParamsEncrypt();
        if (AESUtils.isEncryption)
            LogUtil.e(TAG, "URL:AdminUser/UpdateUserPwd---code:" + code);

        // The chain ends at url() with no Authorization header, so the request carries only the
        // seven form fields, or the single packed code.
        PostFormBuilder post = OkHttpUtils.post()
                .url(JiShengApplication.getInstance().selectHttpUrl.getAPPROVAL_BASE_URL() + "AdminUser/" +
                        "UpdateUserPwd");
        if (AESUtils.isEncryption && !TextUtils.isEmpty(code)) {
            post.addParams("code", code);
        } else {
            post.addParams("user_type", type)
                    .addParams("user_id", userId)
                    .addParams("user_name", userName)
                    .addParams("password", enc)
                    .addParams("new_password", newPassword)
                    .addParams("user_hone", phone)
                    .addParams("hone_code", phoneCode);
        }
        post.build().execute(callback);
    }

    /**
     * 获取电子签名图片
     *
     * @param adminId adminId
     * @param callback callback
     */
    public static void getSignatureImage(String adminId, Callback callback) {
        // Sends adminid in lowercase; setAdminSignatureImage uses the same key spelling.
        LogUtil.e(TAG, "URL:Autograph/GetAutograph---id:" + adminId);
        String code = "";
        if (AESUtils.isEncryption)
            code = new EncryptParamsMapUtils()
                    .addParams("adminid", adminId)
                    .generatePostParamsEncrypt();
        if (AESUtils.isEncryption)
            LogUtil.e(TAG, "URL:Autograph/GetAutograph---code:" + code);

        PostFormBuilder post = OkHttpUtils.post()
                .url(JiShengApplication.getInstance().selectHttpUrl.getAPPROVAL_BASE_URL() + "Autograph/" +
                        "GetAutograph")
                .addHeader("Authorization", "Bearer " + UserInfo.getInstance().getModel().getAccess_token());
        if (AESUtils.isEncryption && !TextUtils.isEmpty(code)) {
            post.addParams("code", code);
        } else {
            post.addParams("adminid", adminId);
        }
        post.build().execute(callback);
    }

    /**
     *  上传签名图片
     *
     * @param file       png
     * @param callback   callback
     */
    public static void uploadSignatureImage(File file, Callback callback) {
        // Multipart upload of the signature file under mFile to AdminUpload/AddAvatarImage, with
        // no log line and no query parameter. This call does not link the file to an admin; the
        // reply arrives through callback.
        OkHttpUtils.post()
                .url(JiShengApplication.getInstance().selectHttpUrl.getAPPROVAL_BASE_URL() + "AdminUpload/" +
                        "AddAvatarImage")
                .addHeader("Authorization", "Bearer " + UserInfo.getInstance().getModel().getAccess_token())
                .addFile("mFile", file.getName(), file)
                .build()
                .execute(callback);
    }

    /**
     * 设置管理员的电子签名
     *
     * @param signatureUrl   signatureurl
     * @param adminId        adminid
     * @param callback       callback
     */
    public static void setAdminSignatureImage(String signatureUrl, String adminId, Callback callback) {
        // signatureUrl is sent as autographurl together with adminid. It takes a URL string, so
        // the image itself is not part of this request.
        LogUtil.e(TAG, "URL:Autograph/AddAutograph---url:" + signatureUrl +
                "---id:" + adminId);
        String code = "";
        if (AESUtils.isEncryption)
            code = new EncryptParamsMapUtils()
                    .addParams("autographurl", signatureUrl)
                    .addParams("adminid", adminId)
                    .generatePostParamsEncrypt();
        if (AESUtils.isEncryption)
            LogUtil.e(TAG, "URL:Autograph/AddAutograph---code:" + code);

        PostFormBuilder post = OkHttpUtils.post()
                .url(JiShengApplication.getInstance().selectHttpUrl.getAPPROVAL_BASE_URL() + "Autograph/" +
                        "AddAutograph")
                .addHeader("Authorization", "Bearer " + UserInfo.getInstance().getModel().getAccess_token());
        if (AESUtils.isEncryption && !TextUtils.isEmpty(code)) {
            post.addParams("code", code);
        } else {
            post.addParams("autographurl", signatureUrl)
                    .addParams("adminid", adminId);
        }
        post.build().execute(callback);
    }

    /**
     * 获取管理员审批意见
     *
     * @param managerId  managerid
     * @param callback   callback
     */
    public static void getAdminApprovalList(String managerId, Callback callback) {
        // managerId is sent under the key MangerId, spelled that way in the log label and in both
        // branches, and the controller path is ApprovalCommnet/.
        LogUtil.e(TAG, "URL:ApprovalCommnet/GetApprovalCommnetList---MangerId:" + managerId);
        String code = "";
        if (AESUtils.isEncryption)
            code = new EncryptParamsMapUtils()
                    .addParams("MangerId", managerId)
                    .generatePostParamsEncrypt();
        if (AESUtils.isEncryption)
            LogUtil.e(TAG, "URL:ApprovalCommnet/GetApprovalCommnetList---code:" + code);

        PostFormBuilder post = OkHttpUtils.post()
                .url(JiShengApplication.getInstance().selectHttpUrl.getAPPROVAL_BASE_URL() + "ApprovalCommnet/" +
                        "GetApprovalCommnetList")
                .addHeader("Authorization", "Bearer " + UserInfo.getInstance().getModel().getAccess_token());
        if (AESUtils.isEncryption && !TextUtils.isEmpty(code)) {
            post.addParams("code", code);
        } else {
            post.addParams("MangerId", managerId);
        }
        post.build().execute(callback);
    }

    /**
     *  删除审批意见
     *
     * @param commentId   CommentId
     * @param callback    callback
     */
    public static void deleteAdminApproval(String commentId, Callback callback) {
        // commentId goes out as Id; no manager id is sent with the delete.
        LogUtil.e(TAG, "URL:ApprovalCommnet/Delete---ID:" + commentId);
        String code = "";
        if (AESUtils.isEncryption)
            code = new EncryptParamsMapUtils()
                    .addParams("Id", commentId)
                    .generatePostParamsEncrypt();
        if (AESUtils.isEncryption)
            LogUtil.e(TAG, "URL:ApprovalCommnet/Delete---code:" + code);

        PostFormBuilder post = OkHttpUtils.post()
                .url(JiShengApplication.getInstance().selectHttpUrl.getAPPROVAL_BASE_URL() + "ApprovalCommnet/" +
                        "Delete")
                .addHeader("Authorization", "Bearer " + UserInfo.getInstance().getModel().getAccess_token());
        if (AESUtils.isEncryption && !TextUtils.isEmpty(code)) {
            post.addParams("code", code);
        } else {
            post.addParams("Id", commentId);
        }
        post.build().execute(callback);
    }

    /**
     *  保存审批意见
     *
     * @param managerId    managerId
     * @param CommnetId    CommnetId
     * @param content      content
     * @param callback     callback
     */
    public static void saveAdminApproval(String managerId, String CommnetId, String content, Callback callback) {
        // content is sent as Title and CommnetId as Id, while managerId keeps a lowercase key. The
        // same Save endpoint receives whatever Id the caller passes; this method does not treat an
        // empty Id differently.
        LogUtil.e(TAG, "URL:ApprovalCommnet/Save---userID:" + managerId +
                "---ID:" + CommnetId + "---title:" + content);
        String code = "";
        if (AESUtils.isEncryption)
            code = new EncryptParamsMapUtils()
                    .addParams("managerId", managerId)
                    .addParams("Id", CommnetId)
                    .addParams("Title", content)
                    .generatePostParamsEncrypt();
        if (AESUtils.isEncryption)
            LogUtil.e(TAG, "URL:ApprovalCommnet/Save---code:" + code);

        PostFormBuilder post = OkHttpUtils.post()
                .url(JiShengApplication.getInstance().selectHttpUrl.getAPPROVAL_BASE_URL() + "ApprovalCommnet/" +
                        "Save")
                .addHeader("Authorization", "Bearer " + UserInfo.getInstance().getModel().getAccess_token());
        if (AESUtils.isEncryption && !TextUtils.isEmpty(code)) {
            post.addParams("code", code);
        } else {
            post.addParams("managerId", managerId)
                    .addParams("Id", CommnetId)
                    .addParams("Title", content);
        }
        post.build().execute(callback);
    }

    /**
     *  获取管理员相关管理员数据
     *
     * @param userId    userId
     * @param callback     callback
     */
    public static void getAccountData(String userId, Callback callback) {
        // A single UserId field to AdminUser/GetManagerRelatedList.
        LogUtil.e(TAG, "URL:AdminUser/GetManagerRelatedList---UserId:" + userId);
        String code = "";
        if (AESUtils.isEncryption)
            code = new EncryptParamsMapUtils()
                    .addParams("UserId", userId)
                    .generatePostParamsEncrypt();
        if (AESUtils.isEncryption)
            LogUtil.e(TAG, "URL:AdminUser/GetManagerRelatedList---code:" + code);

        PostFormBuilder post = OkHttpUtils.post()
                .url(JiShengApplication.getInstance().selectHttpUrl.getAPPROVAL_BASE_URL() + "AdminUser/" +
                        "GetManagerRelatedList")
                .addHeader("Authorization", "Bearer " + UserInfo.getInstance().getModel().getAccess_token());
        if (AESUtils.isEncryption && !TextUtils.isEmpty(code)) {
            post.addParams("code", code);
        } else {
            post.addParams("UserId", userId);
        }
        post.build().execute(callback);
    }

    /**
     * 添加相关管理员数据
     *
     * @param userId      userId
     * @param managerName managerName
     * @param password    password
     * @param callback    callback
     */
    public static void addAccountData(String userId, String managerName, String password, Callback callback) {
        // The password is logged as *** but sent under PassWord as given, packed or plain by the
        // same flag as every other field. Unlike landing, no per-field AESUtils.encrypt is
        // applied.
        LogUtil.e(TAG, "URL:AdminUser/CreateManagerRelated---UserId:" + userId +
                "---UserName:" + managerName + "---PassWord:***");
        String code = "";
        if (AESUtils.isEncryption)
            code = new EncryptParamsMapUtils()
                    .addParams("UserId", userId)
                    .addParams("UserName", managerName)
                    .addParams("PassWord", password)
                    .generatePostParamsEncrypt();
        if (AESUtils.isEncryption)
            LogUtil.e(TAG, "URL:AdminUser/CreateManagerRelated---code:" + code);

        PostFormBuilder post = OkHttpUtils.post()
                .url(JiShengApplication.getInstance().selectHttpUrl.getAPPROVAL_BASE_URL() + "AdminUser/" +
                        "CreateManagerRelated")
                .addHeader("Authorization", "Bearer " + UserInfo.getInstance().getModel().getAccess_token());
        if (AESUtils.isEncryption && !TextUtils.isEmpty(code)) {
            post.addParams("code", code);
        } else {
            post.addParams("UserId", userId)
                    .addParams("UserName", managerName)
                    .addParams("PassWord", password);
        }
        post.build().execute(callback);
    }

    /**
     * 删除管理员下绑定的信息
     *
     * @param userId      userId
     * @param relatedId   relatedUserId
     * @param callback    callback
     */
    public static void deleteAccountData(String userId, String relatedId, Callback callback) {
        // relatedId is sent as RelatedUserId alongside UserId.
        LogUtil.e(TAG, "URL:AdminUser/DeleteManagerRelated---userID:" + userId +
                "---relatedUserId:" + relatedId);
        String code = "";
        if (AESUtils.isEncryption)
            code = new EncryptParamsMapUtils()
                    .addParams("UserId", userId)
                    .addParams("RelatedUserId", relatedId)
                    .generatePostParamsEncrypt();
        if (AESUtils.isEncryption)
            LogUtil.e(TAG, "URL:AdminUser/DeleteManagerRelated---code:" + code);

        PostFormBuilder post = OkHttpUtils.post()
                .url(JiShengApplication.getInstance().selectHttpUrl.getAPPROVAL_BASE_URL() + "AdminUser/" +
                        "DeleteManagerRelated")
                .addHeader("Authorization", "Bearer " + UserInfo.getInstance().getModel().getAccess_token());
        if (AESUtils.isEncryption && !TextUtils.isEmpty(code)) {
            post.addParams("code", code);
        } else {
            post.addParams("UserId", userId)
                    .addParams("RelatedUserId", relatedId);
        }
        post.build().execute(callback);
    }

    /**
     * 登出
     *
     * @param guid     guid
     * @param callback callback
     */
    public static void landingOut(String guid, Callback callback) {
        // guid is sent under userID, and the bearer header is attached, so the stored token must
        // still be present when this is called. This method does not clear any local session
        // state.
        LogUtil.e(TAG, "URL:AdminUser/LoginOut---Guid:" + guid);
        String code = "";
        if (AESUtils.isEncryption)
            code = new EncryptParamsMapUtils()
                    .addParams("userID", guid)
                    .generatePostParamsEncrypt();
        if (AESUtils.isEncryption)
            LogUtil.e(TAG, "URL:AdminUser/LoginOut---code:" + code);

        PostFormBuilder post = OkHttpUtils.post()
                .url(JiShengApplication.getInstance().selectHttpUrl.getAPPROVAL_BASE_URL() + "AdminUser/" +
                        "LoginOut")
                .addHeader("Authorization", "Bearer " + UserInfo.getInstance().getModel().getAccess_token());
        if (AESUtils.isEncryption && !TextUtils.isEmpty(code)) {
            post.addParams("code", code);
        } else {
            post.addParams("userID", guid);
        }
        post.build().execute(callback);
    }

    /**
     *  升级信息
     *
     * @param callback  callback
     */
    public static void getUpdateInfo(Callback callback) {
        // The only GET in the file: no form, no parameters, no log line and no Authorization
        // header, so it needs no stored token. The URL is still built from getAPPROVAL_BASE_URL()
        // like the POST endpoints.
        OkHttpUtils.get()
                .url(JiShengApplication.getInstance().selectHttpUrl.getAPPROVAL_BASE_URL() + "Version/" +
                        "GetNewVersion")
                .build()
                .execute(callback);
    }
}
