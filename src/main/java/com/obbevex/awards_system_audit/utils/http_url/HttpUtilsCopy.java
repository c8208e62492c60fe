/*
 * Builds and sends every HTTP call the app makes to its server, with one static method per
 * endpoint. Each method hands an OkHttpUtils request to the caller's Callback and returns at once.
 * Most methods log their inputs under one tag, choose GET or POST, join a path to BASE_URL (the
 * two /token calls use BASE), attach form or query values, and call execute. Nearly all calls read
 * a Bearer access token from the UserInfo singleton at call time, so a session must be in place
 * first. The class keeps no mutable state, and it parses no responses: only the callbacks do that.
 */
package com.obbevex.awards_system_audit.utils.http_url;

import com.obbevex.awards_system_audit.datamodel.UserInfo;
import com.obbevex.awards_system_audit.utils.Constant;
import com.obbevex.awards_system_audit.utils.LogUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.File;

/**
 * OKHttp请求管理类，封装全部请求
 */
public class HttpUtilsCopy implements Constant{

    /**
     * Log tag passed to every LogUtil.e call in this class, so all request traces share one
     * filterable tag whatever method wrote them.
     */
    private static final String TAG = "HttpUtils";

    /**
     * Server root. Only the two /token methods build their URL straight from it; every other
     * endpoint goes through BASE_URL.
     */
    public static final String BASE = "http://server.example";
    /**
     * API prefix that ends in a slash, so method paths are appended with no leading slash:
     * BASE_URL + "AdminUser/Login" gives BASE + "/api/AdminUser/Login". Changing BASE moves both
     * prefixes together.
     */
    public static final String BASE_URL = BASE + "/api/";

    /**
     * admin_user 管理员 登录 获取登录信息key
     *
     * @param userName
     * @param password
     * @param callback $post
     */
    public static void logon(String userName, String password, Callback callback) {
        // Only the endpoint and user name go to the log; the password is left out of the trace.
        LogUtil.e(TAG, "URL:AdminUser/Login" + "---userName:" + userName);
        // Plain form POST with no Authorization header. The credentials travel as the form fields
        // user_name and password, and the reply reaches only the callback; nothing is stored by
        // this method.
        OkHttpUtils.post().url(BASE_URL + "AdminUser/Login")
                .addParams("user_name", userName)
                .addParams("password", password)
                .build()
                .execute(callback);
    }

    /**
     * 登录
     *
     * @param deviceId
     * @param deviceName
     * @param userName
     * @param password
     * @param callback   $post
     */
    public static void landing(String deviceId, String deviceName, String userName, String password, Callback callback) {
        // Logs device id, device name and user name, but not the password.
        LogUtil.e(TAG, "URL:token" + "--deviceId:" + deviceId + "---deviceName:" + deviceName + "---userName:" + userName);
        // Password-grant token request on BASE + "/token", outside the /api/ prefix. Device id and
        // name go as headers, grant_type is fixed to "password", and the credentials are form
        // fields. The reply is not kept here; later Bearer headers depend on what the callback
        // does with it, because they read the token from UserInfo.
        OkHttpUtils.post().url(BASE +
                "/token").addHeader("deviceId", deviceId)
                .addHeader("deviceName", deviceName)
                .addParams("grant_type", "password")
                .addParams("username", userName)
                .addParams("password", password)
                .build()
                .execute(callback);
    }

    /**
     * 刷新token令牌
     *
     * @param refreshToken
     * @param callback
     */
    static void refreshToken(String refreshToken, Callback callback) {
        // Package-private, so only classes in this package can start a refresh. The log line
        // leaves out the refresh token value.
        LogUtil.e(TAG, "URL:token");
        // Refresh-token grant on the same /token endpoint as landing, with no Authorization
        // header. The ternary sends a null refreshToken as an empty string, so the form builder
        // gets a value for refresh_token in every case.
        OkHttpUtils.post().url(BASE +
                "/token")
                .addParams("grant_type", "refresh_token")
                .addParams("refresh_token", refreshToken == null ? "" : refreshToken)
                .build()
                .execute(callback);
    }

    /**
     * admin_upload 管理员 上传信息
     * 获取要上传的数据
     *
     * @param policyId
     * @param recordId $get
     * @param guid
     * @param callback
     */
    public static void getDataUploadInfo(String policyId, String recordId, String guid, String type, Callback callback) {
//        type 1民生补贴2重点工程
        LogUtil.e(TAG, "URL:AdminUpload/GetPictureNeedsUploaded" + "---policyId:" + policyId + "---recordId:" + recordId + "---guid:" + guid + "---type:" + type);

        // GET, so the four addParams values become query parameters rather than a body. The Bearer
        // token is read from UserInfo when this line runs, so a token that was replaced after
        // login is used by the next call with no change here. getModel() is dereferenced directly:
        // if it returned null, a NullPointerException would be thrown on the calling thread before
        // any request exists, and the callback would not run.
        OkHttpUtils.get().url(BASE_URL +
                "AdminUpload/GetPictureNeedsUploaded")
                .addHeader("Authorization", "Bearer " + UserInfo.getInstance().getModel().getAccess_token())
                .addParams("PolicyID", policyId)
                .addParams("RecordId", recordId)
                .addParams("UserGUID", guid)
                .addParams("Type", type)
                .build()
                .execute(callback);
    }

    /**
     * Uploads one image file together with its classification fields. myfile must be non-null,
     * because getName() is called on it while the request is built.
     */
    public static void uploadImage(File myfile, String guid, String typeId, String policyId, String documentsName, String examineType, String parentId, Callback callback) {
        // Logs every text field, but not the file, so the trace shows which record the upload
        // belongs to.
        LogUtil.e(TAG, "URL:AdminUpload/AddImage" + "---guid:" + guid + "---typeId:" + typeId + "---policyId:" + policyId + "---documentsName:" + documentsName + "---examineType:" + examineType + "---parentId:" + parentId);

        // addFile turns this POST from a plain form into a multipart body. The file goes in the
        // part "mFile" under its own file name, and the six text values become further parts named
        // UserGUID, TypeId, PolicyId, DocumentsName, ExamineType and ParentId.
        OkHttpUtils.post().url(BASE_URL +
                "AdminUpload/AddImage")
                .addHeader("Authorization", "Bearer " + UserInfo.getInstance().getModel().getAccess_token())
                .addFile("mFile", myfile.getName(), myfile)
                .addParams("UserGUID", guid)
                .addParams("TypeId", typeId)
                .addParams("PolicyId", policyId)
                .addParams("DocumentsName", documentsName)
                .addParams("ExamineType", examineType)
                .addParams("ParentId", parentId)
                .build()
                .execute(callback);
    }

    /**
     * 分条申报,分条年审
     */
    public static void addDeclareOrYearCareful(String recordId, String guid, String userFaceImg, String policyId, String userInformationIds, Callback callback) {
        // Logs all five inputs, including the face image value, so the trace matches the form sent
        // below.
        LogUtil.e(TAG, "URL:DeclareUser/AddUserExamine" + "---recordId:" + recordId + "---guid:" + guid + "---userFaceImg:" + userFaceImg + "---policyId:" + policyId + "---userInformationIds:" + userInformationIds);

        // Form POST for one split declaration or annual check. RecordId and UserGUID identify the
        // record; UserFaceImg and UserInformationIds go as strings already prepared by the caller,
        // so any list in UserInformationIds must be joined before this call.
        OkHttpUtils.post().url(BASE_URL + "DeclareUser/AddUserExamine")
                .addHeader("Authorization", "Bearer " + UserInfo.getInstance().getModel().getAccess_token())
                .addParams("RecordId", recordId)
                .addParams("UserGUID", guid)
                .addParams("UserFaceImg", userFaceImg)
                .addParams("PolicyId", policyId)
                .addParams("UserInformationIds", userInformationIds)
                .build()
                .execute(callback);
    }

    /**
     * 初始化人数 AdminAuditList/AdminAuditListCount
     *
     * @param audiType $post
     */
    public static void getAuditList(String userId, String examineType, String audiType, Callback callback) {
        // Logs the three filters under their server field names.
        LogUtil.e(TAG, "URL:AdminAuditList/AdminAuditListCount" + "---userID:" + userId + "---examineType:" + examineType + "---auditType:" + audiType);

        // POST whose reply is a count, with three form fields. audiType goes out as AuditType
        // unchanged, so the caller supplies the server's status code as a string.
        OkHttpUtils.post().url(BASE_URL +
                "AdminAuditList/AdminAuditListCount")
                .addHeader("Authorization", "Bearer " + UserInfo.getInstance().getModel().getAccess_token())
                .addParams("UserId", userId)
                .addParams("ExamineType", examineType)
                .addParams("AuditType", audiType)
                .build()
                .execute(callback);
    }

    /**
     * 查看下一级市
     *
     * @param userId   用户编号
     * @param policyId 政策编号
     * @param type     审核的大项类型
     *                 {index:"TOB", value:"分条申报"},
     *                 {index:"SPECIALINDUSTRY", value:"重点工程"},
     *                 {index:"CIVILREGULARIZATION", value:"民生补贴"},
     *                 {index:"TOBREVIEW", value:"分条年审"}
     * @param audiType 审核类型
     *                 {index:null, value:"全部"},
     *                 {index:0, value:"未提交"},
     *                 {index:1, value:"待初审"},
     *                 {index:2, value:"已初审"},
     *                 {index:3, value:"已复审"},
     *                 {index:4, value:"已审核"}
     */
    public static void getNextArea(String userId, String policyId, String type, String audiType, String areaCode, Callback callback) {
        // The log labels type as examineType, while the request below sends it as applicationType.
        LogUtil.e(TAG, "URL:Policy/GetPolicyCountList" + "---userID:" + userId + "---policyId:" + policyId + "---examineType:" + type + "---auditType:" + audiType + "---areaCode:" + areaCode);

        // GET to Policy/GetPolicyCountList. type is sent as applicationType and areaCode as
        // lowercase areacode. These names differ from the AreaCode and ApplyType spellings used by
        // other endpoints, and each name is sent exactly as written here.
        OkHttpUtils.get().url(BASE_URL +
                "Policy/GetPolicyCountList")
                .addHeader("Authorization", "Bearer " + UserInfo.getInstance().getModel().getAccess_token())
                .addParams("userId", userId)
                .addParams("policyId", policyId)
                .addParams("applicationType", type)
                .addParams("AuditType", audiType)
                .addParams("areacode", areaCode)
                .build()
                .execute(callback);
    }

    /**
     * 审核完成列表
     *
     * @param userId   用户的编号
     * @param type     查看的大项类型
     * @param year     记录年份
     * @param areaCode 要查询的地址
     * @param key      关键字
     * @param policyId 政策的编号
     * @param auditype 审核类型 默认是-1下面包含所有类型   1 待初审    2 待复审    3 待审核    4 已初审    5 已复审    6 结果回退
     * @param passtype 审核结果 默认是- 1下面包含所有类型    2 通过  3 不通过
     * @param filedtpe 是否归档  默认是- 1下面包含所有类型     2 已归档  1 未归档
     * @param isTrue   需要回退的数据
     * @param page     页面
     */
    public static void getCompletePersonList(String userId, String type, String year, String areaCode, String key,
                                             String policyId, String auditype, String passtype, String filedtpe, String isTrue,
                                             String page, Callback callback) {
        // Logs all eleven filters under their server field names, in the same order as the form
        // fields below.
        LogUtil.e(TAG, "URL:AdminAuditList/AdminAccomplishList" + "---userId:" + userId + "---examineType:" + type + "---recordYear:" + year
                + "---areaCode:" + areaCode + "---keywords:" + key + "---policyId:" + policyId + "---auditType:" + auditype
                + "---passType:" + passtype + "---notFiledType:" + filedtpe + "---isReject:" + isTrue + "---page:" + page);

        // Paged list request with eleven form fields; page is sent as PageIndex. filedtpe becomes
        // NotFiledType and isTrue becomes IsReject. The doc above gives -1 as the "all" default
        // for the three status filters, and the server applies that meaning.
        OkHttpUtils.post().url(BASE_URL +
                "AdminAuditList/AdminAccomplishList")
                .addHeader("Authorization", "Bearer " + UserInfo.getInstance().getModel().getAccess_token())
                .addParams("UserId", userId)
                .addParams("ExamineType", type)
                .addParams("RecordYear", year)
                .addParams("AreaCode", areaCode)
                .addParams("Keywords", key)
                .addParams("PolicyID", policyId)
                .addParams("AuditType", auditype)
                .addParams("PassType", passtype)
                .addParams("NotFiledType", filedtpe)
                .addParams("IsReject", isTrue)
                .addParams("PageIndex", page)
                .build()
                .execute(callback);
    }

    /**
     * 手机端获取人员初始化数据
     * 人员基本信息
     *
     * @param recordId $post
     * @param isCheck
     */
    public static void getPersonnelBasicInformation(String recordId, String isCheck, Callback callback) {
        // The values travel in the URL, not as form fields. For example, recordId "42" and isCheck
        // "1" give UserRecord/GetUserRecordBasicInfo?RecordID=42&isFormatting=1, and the POST body
        // carries no fields. A null argument would be concatenated as the text null.
        LogUtil.e(TAG, "URL:UserRecord/GetUserRecordBasicInfo" + "---recordID:" + recordId + "---isFormatting:" + isCheck);
        //请求参数recordID    返回Usarecordmoble
        OkHttpUtils.post().url(BASE_URL +
                "UserRecord/GetUserRecordBasicInfo?RecordID=" + recordId + "&isFormatting=" + isCheck)
                .addHeader("Authorization", "Bearer " + UserInfo.getInstance().getModel().getAccess_token())
                .build()
                .execute(callback);
    }

    /**
     * 人员档案data
     *
     * @param recordId $post
     */
    public static void getPersonnelDocumentsData(String recordId, Callback callback) {
        // Same query-only POST pattern with RecordID as the single input. The server reads the id
        // from the URL because the form is empty.
        LogUtil.e(TAG, "URL:UserRecord/GetUserRecordInformation" + "---recordID:" + recordId);
        //请求参数recordID     返回bigdata
        OkHttpUtils.post().url(BASE_URL +
                "UserRecord/GetUserRecordInformation?RecordID=" + recordId)
                .addHeader("Authorization", "Bearer " + UserInfo.getInstance().getModel().getAccess_token())
                .build()
                .execute(callback);
    }

    /**
     * 人员档案data
     * 公示结果
     *
     * @param recordId
     * @param callback $post
     */
    public static void getPersonnelPublicityResults(String recordId, Callback callback) {
        // Publicity results use the same query-only POST. For example, recordId "7" gives
        // UserRecord/GetUserRecordPublicity?RecordID=7.
        LogUtil.e(TAG, "URL:UserRecord/GetUserRecordPublicity" + "---recordID:" + recordId);
        //请求参数recordID
        OkHttpUtils.post().url(BASE_URL +
                "UserRecord/GetUserRecordPublicity?RecordID=" + recordId)
                .addHeader("Authorization", "Bearer " + UserInfo.getInstance().getModel().getAccess_token())
                .build()
                .execute(callback);
    }

    /**
     * data
     * 审核结果
     *
     * @param recordId $post
     */
    public static void getPersonnelApprovalResults(String recordId, Callback callback) {
        // Audit opinions follow the same pattern, with RecordID in the URL and an empty POST form.
        LogUtil.e(TAG, "URL:UserRecord/GetUserRecordOpinion" + "---recordID:" + recordId);
        //请求参数recordID
        OkHttpUtils.post().url(BASE_URL +
                "UserRecord/GetUserRecordOpinion?RecordID=" + recordId)
                .addHeader("Authorization", "Bearer " + UserInfo.getInstance().getModel().getAccess_token())
                .build()
                .execute(callback);
    }

    /**
     * policy  政策 获取纤细整体信息
     *
     * @param policyId
     * @param callback get
     */
    public static void getPolicyInfo(String policyId, Callback callback) {
        // The log trace is the only output before the request is queued.
        LogUtil.e(TAG, "URL:Policy/GetPolicyInfo" + "---policyID:" + policyId);        //请求参数     policyId   返回policy

        // GET with policyId as a query parameter. The name here is lowercase policyId, while the
        // POST endpoints in this class use PolicyID or PolicyId.
        OkHttpUtils.get().url(BASE_URL +
                "Policy/GetPolicyInfo")
                .addHeader("Authorization", "Bearer " + UserInfo.getInstance().getModel().getAccess_token())
                .addParams("policyId", policyId)
                .build()
                .execute(callback);
    }

    //获取月份总信息
    public static void getMonth(Callback callback) {
        // Writes no log line. This is one of two calls, with getYear, that add an Accept header
        // asking for JSON; the other methods send no Accept header.
        OkHttpUtils.get().url(BASE_URL +
                "DropDownListBind/GetMonthBind")
                .addHeader("Accept", "application/json")
                .addHeader("Authorization", "Bearer " + UserInfo.getInstance().getModel().getAccess_token())
                .build()
                .execute(callback);
    }

    /**
     * 获取不通过的原因
     */
    public static void getNoPassReason(String id, String isCard, Callback callback) {
        // isCard is logged and sent as IsAll.
        LogUtil.e(TAG, "URL:DropDownListBind/GetNoPassReasonBind" + "---noPassId:" + id + "---isAll:" + isCard);

        // GET for the list of no-pass reasons. Per the inline notes, NoPassId stays empty unless a
        // parent is chosen, and IsAll picks 0 for all, 1 for parents and 2 for children.
        OkHttpUtils.get().url(BASE_URL +
                "DropDownListBind/GetNoPassReasonBind")
                .addHeader("Authorization", "Bearer " + UserInfo.getInstance().getModel().getAccess_token())
                .addParams("NoPassId", id)//Guid   默认空  当父级用传
                .addParams("IsAll", isCard)//0  所有  1  父级   2子級
                .build()
                .execute(callback);
    }

    /**
     * 分条申报审核操作
     *
     * @param userId   $post
     * @param recordId
     * @param type
     * @param isTrue
     * @param reason
     * @param noPassId
     * @param audiType
     */
    public static void setDeclareAudit(String userId,
                                       String recordId,
                                       String type,
                                       String avatarPhone,
                                       String verification,
                                       String isTrue,//审核：1通过2不通过
                                       String reason,//不通过原因
                                       String noPassId,//不通过原因ID
                                       String audiType,
                                       String qualiType,
                                       String textComment,
                                       Callback callback) {
        // The log labels show where each parameter goes: type becomes ExamineIDs, avatarPhone
        // becomes InfluencePerson, verification becomes InfluenceMonth, qualiType becomes
        // RecordYear and textComment becomes IsRetrial.
        LogUtil.e(TAG, "URL:AuditOperation/Application" + "---userID:" + userId + "---examineID:" + recordId + "---examineIDs:" + type + "---influencePerson:" + avatarPhone + "---influenceMonth:" + verification + "---isPass:" + isTrue + "---failReason:" + reason + "---failID:" + noPassId + "---failType:" + audiType + "---recordYear:" + qualiType + "---isRetrial:" + textComment);
        // Posts eleven form fields for one split declaration audit. IsPass takes 1 for pass or 2
        // for fail, per the parameter notes. FailReason and FailID carry the text and id of the
        // chosen no-pass reason, which can come from getNoPassReason.
        OkHttpUtils.post().url(BASE_URL +
                "AuditOperation/Application")
                .addHeader("Authorization", "Bearer " + UserInfo.getInstance().getModel().getAccess_token())
                .addParams("UserID", userId)
                .addParams("ExamineID", recordId)
                .addParams("ExamineIDs", type)
                .addParams("InfluencePerson", avatarPhone)
                .addParams("InfluenceMonth", verification)
                .addParams("IsPass", isTrue)
                .addParams("FailReason", reason)
                .addParams("FailID", noPassId)
                .addParams("FailType", audiType)
                .addParams("RecordYear", qualiType)
                .addParams("IsRetrial", textComment)
                .build()
                .execute(callback);

    }

    /**
     * 年审审核操作
     *
     * @param userId   $post
     * @param recordId
     * @param type
     * @param isTrue
     * @param reason
     * @param noPassId
     * @param audiType
     * @param qualiType
     * @param textComment
     * @param addressCode
     * @param addressInfo
     * @param trusteeshipStatus
     * @param startTime
     */
    public static void setAnnualReviewAudit(String userId,
                                            String recordId,
                                            String type,
                                            String avatarPhone,
                                            String verification,
                                            String isTrue,//审核：1通过2不通过
                                            String reason,//不通过原因
                                            String noPassId,//不通过原因ID
                                            String audiType,
                                            String qualiType,
                                            String textComment,
                                            String addressCode,
                                            String addressInfo,
                                            String trusteeshipStatus,
                                            String startTime,
                                            Callback callback) {
        // Same mapping as setDeclareAudit plus four annual fields. trusteeshipStatus and startTime
        // are logged and sent as IssuePeriodBegin and IssuePeriodEnd.
        LogUtil.e(TAG, "URL:AuditOperation/Annual" + "---userID:" + userId + "---examineID:" + recordId + "---examineIDs:" + type
                + "---influencePerson:" + avatarPhone + "---influenceMonth:" + verification + "---isPass:" + isTrue + "---failReason:" + reason + "---failID:" + noPassId + "---failType:" + audiType
                + "---recordYear:" + qualiType + "---isRetrial:" + textComment + "---addressCode:" + addressCode + "---addressInfo:" + addressInfo
                + "---issuePeriodBegin:" + trusteeshipStatus + "---issuePeriodEnd:" + startTime);
        // Sends the same eleven fields as AuditOperation/Application plus AddressCode, AddressInfo
        // and the issue period pair, fifteen in all, to AuditOperation/Annual. A shared field
        // renamed on the server would need to change in both methods.
        OkHttpUtils.post().url(BASE_URL +
                "AuditOperation/Annual")
                .addHeader("Authorization", "Bearer " + UserInfo.getInstance().getModel().getAccess_token())
                .addParams("UserID", userId)
                .addParams("ExamineID", recordId)
                .addParams("ExamineIDs", type)
                .addParams("InfluencePerson", avatarPhone)
                .addParams("InfluenceMonth", verification)
                .addParams("IsPass", isTrue)
                .addParams("FailReason", reason)
                .addParams("FailID", noPassId)
                .addParams("FailType", audiType)
                .addParams("RecordYear", qualiType)
                .addParams("IsRetrial", textComment)
                .addParams("AddressCode", addressCode)
                .addParams("AddressInfo", addressInfo)
                .addParams("IssuePeriodBegin", trusteeshipStatus)
                .addParams("IssuePeriodEnd", startTime)
                .build()
                .execute(callback);
    }

    /**
     * 大项人员审核操作
     *
     * @param userId    $post  userID$ //用户编号
     * @param recordId  年份 int $recordYear $ //年月
     * @param type      审核类型 int $auditType$ //审核类型       {index:1, value:"待初审"},       {index:2, value:"待复审"},       {index:3, value:"待审核"},
     * @param policyId  大项编号 int$policyId $//大类编号       {index:"TOB", value:"分条申报"},       {index:"SPECIALINDUSTRY", value:"重点工程"},       {index:"CIVILREGULARIZATION", value:"民生补贴"},       {index:"TOBREVIEW", value:"分条年审"}
     * @param isTrue    是否通过 int $isPass$ //true通过 false 不通过
     * @param areaCode  地域编号 $areaCode$     //地域编号
     * @param qualiType 是否具有资格 $passType$ //是否具有资格
     * @param action    不合格的原因  $failReason$ 不合格的原因
     */
    public static void setAllAudit(String userId, String recordId, String type, String policyId,
                                   String isTrue, String areaCode, String
                                           qualiType, String action, Callback callback) {
        // recordId is sent as RecordYear, type as ApplyType and action as FailReason.
        LogUtil.e(TAG, "URL:AuditOperation/AllOperation" + "---userID:" + userId + "---recordYear:" + recordId + "---auditType:" + type
                + "---policyId:" + policyId + "---isPass:" + isTrue + "---areaCode:" + areaCode + "---passType:" + qualiType + "---failReason:" + action);
        // Bulk audit over a whole policy and area, not one record. No record id is sent, only
        // UserID, RecordYear, ApplyType, PolicyID, IsPass, AreaCode, PassType and FailReason, so
        // the server picks the affected records from these filters.
        OkHttpUtils.post().url(BASE_URL +
                "AuditOperation/AllOperation")
                .addHeader("Authorization", "Bearer " + UserInfo.getInstance().getModel().getAccess_token())
                .addParams("UserID", userId)
                .addParams("RecordYear", recordId)
                .addParams("ApplyType", type)
                .addParams("PolicyID", policyId)
                .addParams("IsPass", isTrue)
                .addParams("AreaCode", areaCode)
                .addParams("PassType", qualiType)
                .addParams("FailReason", action)
                .build()
                .execute(callback);

    }

    /**
     * 获取未提交的数据数量
     *
     * @param userId    $get
     * @param policyId  大项编号
     * @param auditType 审核类型 {index:"TOB", value:"分条申报"},       {index:"SPECIALINDUSTRY", value:"重点工程"},       {index:"CIVILREGULARIZATION", value:"民生补贴"},       {index:"TOBREVIEW", value:"分条年审"}
     * @param key       地域编号
     */
    public static void getNotSubmittedDataCount(String userId, String policyId, String auditType, String key,
                                                Callback callback) {
        // GET whose reply is the not-submitted count. key carries the area code and goes out as
        // AreaCode; auditType, which holds one of the category codes listed above, goes out as
        // ApplyType.
        LogUtil.e(TAG, "URL:AdminAuditList/GetNoSubmitted" + "---userID:" + userId + "---policyID:" + policyId + "---applyType:" + auditType + "---areaCode:" + key);
        //userId   policyId   auditType   key
        OkHttpUtils.get().url(BASE_URL +
                "AdminAuditList/GetNoSubmitted")
                .addHeader("Authorization", "Bearer " + UserInfo.getInstance().getModel().getAccess_token())
                .addParams("UserID", userId)
                .addParams("PolicyID", policyId)
                .addParams("ApplyType", auditType)
                .addParams("AreaCode", key)
                .build()
                .execute(callback);
    }

    /**
     * 初始化地域 正常
     * 获取地域编号 DropDownListBind/GetNextArea  userId  indexCode
     */
    public static void getArea(String userId, String indexCode, Callback callback) {
        // Logs the user and the starting area code.
        LogUtil.e(TAG, "URL:DropDownListBind/GetNextArea" + "---userId:" + userId + "---indexCode:" + indexCode);
        // GET for the areas below indexCode. UserId and IndexCode go as query parameters, so the
        // caller passes each returned code back in as indexCode to move down one more level.
        OkHttpUtils.get().url(BASE_URL +
                "DropDownListBind/GetNextArea")
                .addHeader("Authorization", "Bearer " + UserInfo.getInstance().getModel().getAccess_token())
                .addParams("UserId", userId)
                .addParams("IndexCode", indexCode)
                .build()
                .execute(callback);
    }

    /**
     * 上传图片
     *
     * @param file
     */
    public static void uploadPublicityImage(File file, Callback callback) {
        // Writes no log line. Multipart POST with the single file in the part "File" rather than
        // the "mFile" used by the other uploads. file must be non-null, because getName() is
        // called while the request is built.
        OkHttpUtils.post().url(BASE_URL +
                "Publicity/UpLoadPubicityImg")
                .addHeader("Authorization", "Bearer " + UserInfo.getInstance().getModel().getAccess_token())
                .addFile("File", file.getName(), file)
                .build()
                .execute(callback);
    }

    /**
     * 上传图片并保存
     * userid   用户id
     * imgurl   缩略图
     * bigimgurl 大图
     * publicityoperator  上传图片的人
     * policyid   大项id
     * isannualreview  年审否
     * recordids  用户id
     * optype    操作类型是删除图片还是保存。
     */
    public static void submitPublicityPhoto(String userId, String small, String big, String name,
                                            String policy, String isProve, String userIds, String isDelete, Callback callback) {
        // The log labels give the server names: isProve is sent as IsAnnualReview, userIds as
        // RecordIds and isDelete as OpType.
        LogUtil.e(TAG, "URL:Publicity/SavePulicity" + "---userID:" + userId + "---imgUrl:" + small + "---bigImgUrl:" + big
                + "---publicityOperator:" + name + "---policyID:" + policy + "---applyType:" + isProve + "---recordIds:" + userIds + "---opType:" + isDelete);
        // Saves or removes publicity photos for the listed records, with OpType choosing the
        // action so one endpoint serves both. ImgUrl and BigImgUrl are strings, not files, so no
        // image bytes travel with this request.
        OkHttpUtils.post().url(BASE_URL +
                "Publicity/SavePulicity")
                .addHeader("Authorization", "Bearer " + UserInfo.getInstance().getModel().getAccess_token())
                .addParams("UserId", userId)//userId     用户
                .addParams("ImgUrl", small)//imgurl
                .addParams("BigImgUrl", big)//大图
                .addParams("PublicityOperator", name)
                .addParams("PolicyId", policy)//policyId
                .addParams("IsAnnualReview", isProve)//isAnnualReview
                .addParams("RecordIds", userIds)//ids
                .addParams("OpType", isDelete)//isDelete
                .build()
                .execute(callback);


    }

    /**
     * 所有图片全部保存
     * userid   用户id
     * imgurl   缩略图
     * bigimgurl 大图
     * publicityoperator  上传图片的人
     * policyid   大项id
     * isannualreview  年审否
     * optype    操作类型
     */
    public static void submitAllPublicityPhoto(String userId, String small, String big, String name, String policy,
                                               String isProve, String isDelete, Callback callback) {
        // Logs the same fields as submitPublicityPhoto except the record list.
        LogUtil.e(TAG, "URL:Publicity/SaveAllPulicity" + "---userID:" + userId + "---imgUrl:" + small + "---bigImgUrl:" + big
                + "---publicityOperator:" + name + "---policyID:" + policy + "---applyType:" + isProve + "---opType:" + isDelete);
        // Sends no RecordIds, so the scope of this all-records save is set only by UserId,
        // PolicyId and IsAnnualReview.
        OkHttpUtils.post().url(BASE_URL +
                "Publicity/SaveAllPulicity")
                .addHeader("Authorization", "Bearer " + UserInfo.getInstance().getModel().getAccess_token())
                .addParams("UserId", userId)//userId     用户
                .addParams("ImgUrl", small)//imgurl
                .addParams("BigImgUrl", big)//大图
                .addParams("PublicityOperator", name)
                .addParams("PolicyId", policy)//policyId
                .addParams("IsAnnualReview", isProve)//isAnnualReview
                .addParams("OpType", isDelete)//isDelete
                .build()
                .execute(callback);

    }

    /**
     * 拍摄完成-全选
     */
    public static void submitAllPublicityComplete(String userId, String policy, String isProve, String userIds, Callback callback) {
        // Select-all variant of photo completion, logged with the same four values as the single
        // variant.
        LogUtil.e(TAG, "URL:Publicity/SuccessPublicity_All" + "---userID:" + userId + "---policyID:" + policy + "---applyType:" + isProve + "---recordIds:" + userIds);
        // Posts the same four fields that submitPublicityComplete sends, but to
        // SuccessPublicity_All; the path is the only difference.
        OkHttpUtils.post().url(BASE_URL +
                "Publicity/SuccessPublicity_All")
                .addHeader("Authorization", "Bearer " + UserInfo.getInstance().getModel().getAccess_token())
                .addParams("UserId", userId)
                .addParams("PolicyId", policy)
                .addParams("IsAnnualReview", isProve)
                .addParams("RecordIds", userIds)
                .build()
                .execute(callback);
    }


    /**
     * 拍摄完成
     */
    public static void submitPublicityComplete(String userId, String policy, String isProve, String userIds, Callback callback) {
        // Logs the four inputs under their server names.
        LogUtil.e(TAG, "URL:Publicity/SuccessPublicity" + "---userID:" + userId + "---policyID:" + policy + "---applyType:" + isProve + "---recordIds:" + userIds);
        // Marks photo taking as complete for the records in RecordIds. userIds must already be
        // joined into the one string the server expects.
        OkHttpUtils.post().url(BASE_URL +
                "Publicity/SuccessPublicity")
                .addHeader("Authorization", "Bearer " + UserInfo.getInstance().getModel().getAccess_token())
                .addParams("UserId", userId)
                .addParams("PolicyId", policy)
                .addParams("IsAnnualReview", isProve)
                .addParams("RecordIds", userIds)
                .build()
                .execute(callback);
    }

    /**
     * 提交通过所有
     */
    public static void submitThroughAllApproval(String userId, String policy, String isProve, String userIds, String isThouth, Callback callback) {

        // This is the five-string overload of submitThroughAllApproval. Java chooses between it
        // and the eleven-argument version further down by argument count, and that version posts
        // to AdminLotus/AdminLotusAllExamine instead.
        LogUtil.e(TAG, "URL:Publicity/SubmitApproval_All" + "---userID:" + userId + "---policyID:" + policy + "---applyType:" + isProve + "---recordIds:" + userIds + "---isPass:" + isThouth);

        // Differs from submitApproval only in its _All path and the extra IsPass field, which
        // carries isThouth. The inline note lists the IsAnnualReview codes 1 to 4.
        OkHttpUtils.post()
                .url(BASE_URL + "Publicity/SubmitApproval_All")
                .addHeader("Authorization", "Bearer " + UserInfo.getInstance().getModel().getAccess_token())
                .addParams("UserId", userId)
                .addParams("PolicyId", policy)
                .addParams("IsAnnualReview", isProve)//1.民生 2.重点 3.分条 4.年审
                .addParams("RecordIds", userIds)
                .addParams("IsPass", isThouth)
                .build()
                .execute(callback);

    }

    /**
     * 提交通过
     */
    public static void submitApproval(String userId, String policy, String isProve, String userIds, Callback callback) {

        // Logs the four inputs; there is no pass flag, unlike the _All variant above.
        LogUtil.e(TAG, "URL:Publicity/SubmitApproval" + "---userID:" + userId + "---policyID:" + policy + "---applyType:" + isProve + "---recordIds:" + userIds);

        // Posts four form fields to Publicity/SubmitApproval with the same IsAnnualReview codes as
        // the _All call.
        OkHttpUtils.post()
                .url(BASE_URL + "Publicity/SubmitApproval")
                .addHeader("Authorization", "Bearer " + UserInfo.getInstance().getModel().getAccess_token())
                .addParams("UserId", userId)
                .addParams("PolicyId", policy)
                .addParams("IsAnnualReview", isProve)//1.民生 2.重点 3.分条 4.年审
                .addParams("RecordIds", userIds)
                .build()
                .execute(callback);

    }

    /**
     * 获取待审批的数据数量
     *
     * @param userId    用户编号
     * @param policy    大项编号
     * @param isProve   申报类型
     * @param userIds   地域编号
     */
    public static void getApprovalDataCount(String userId, String policy, String isProve, String userIds, Callback callback) {
        // userIds holds the area code and is logged as areaCode.
        LogUtil.e(TAG, "URL:AdminAuditList/GetUndeteExamine" + "---userID:" + userId + "---policyID:" + policy + "---applyType:" + isProve + "---areaCode:" + userIds);
        // GET whose reply is the pending-approval count. userIds is sent as AreaCode and isProve
        // as ApplyType.
        OkHttpUtils.get().url(BASE_URL +
                "AdminAuditList/GetUndeteExamine")
                .addHeader("Authorization", "Bearer " + UserInfo.getInstance().getModel().getAccess_token())
                .addParams("UserID", userId)
                .addParams("PolicyID", policy)
                .addParams("ApplyType", isProve)
                .addParams("AreaCode", userIds)
                .build()
                .execute(callback);
    }

    /**
     * 获取人员审批图片信息
     *
     * @param userId
     * @param isBatch
     * @param recordId
     * @param callback  请求参数：用户编号，批量 单条    单条为空
     */
    public static void getApprovalResultData(String userId, String isBatch, String recordId, Callback callback) {
        // Logs the user, the batch flag and the record id.
        LogUtil.e(TAG, "URL:AdminLotus/GetAdminLotusInfo" + "---userID:" + userId + "---isBatch:" + isBatch + "---recordId:" + recordId);


        // All three values go in the URL of a POST with no form fields. For example, userId "5",
        // isBatch "0" and an empty recordId give
        // AdminLotus/GetAdminLotusInfo?UserId=5&IsBatch=0&RecordId=, matching the note that a
        // single record is left empty. A null recordId would be written as the text null.
        OkHttpUtils.post().url(BASE_URL + "AdminLotus/GetAdminLotusInfo?UserId=" +
                userId + "&IsBatch=" + isBatch + "&RecordId=" + recordId)
                .addHeader("Authorization", "Bearer " + UserInfo.getInstance().getModel().getAccess_token())
                .build()
                .execute(callback);
    }

    /**
     * 提交通过
     *
     * @param userId        用户编号
     * @param isBatch       批量0 批量1单条
     * @param examine       记录编号
     * @param avatar        意见
     * @param phone         审批日期
     * @param info          印章
     * @param avatarPhone   手机
     */
    public static void submitThroughApproval(String userId,
                                             String isBatch,
                                             String examine,
                                             String avatar,
                                             String phone,
                                             String info,
                                             String avatarPhone,
                                             Callback callback) {
//        请求参数：UserId, ExamineType, RecordIds,  OpinionContent,  ExamineDate, AvatarImg, AvatarPhone
        LogUtil.e(TAG, "URL:AdminLotus/AdminLotusExamine" + "---userID:" + userId + "---examineType:" + isBatch + "---recordIds:" + examine
                + "---opinionContent:" + avatar + "---examineDate:" + phone
                + "---avatarImg:" + info
                + "---avatarPhone:" + avatarPhone);

        // Posts seven form fields. The mapping is: isBatch is ExamineType, examine is RecordIds,
        // avatar is OpinionContent, phone is ExamineDate, info is AvatarImg and avatarPhone is
        // AvatarPhone. The parameter doc above lists the meanings in that same field order.
        OkHttpUtils.post()
                .url(BASE_URL + "AdminLotus/AdminLotusExamine")
                .addHeader("Authorization", "Bearer " + UserInfo.getInstance().getModel().getAccess_token())
                .addParams("UserId", userId)
                .addParams("ExamineType", isBatch)
                .addParams("RecordIds", examine)
                .addParams("OpinionContent", avatar)
                .addParams("ExamineDate", phone)
                .addParams("AvatarImg", info)
                .addParams("AvatarPhone", avatarPhone)
                .build()
                .execute(callback);

    }

    /**
     * 提交不通过
     * //OpinionContent//意见 userid_用户编号批量0单条1录入意见是否通过AvatarImg印章AvatarPhone手机
     */
    public static void submitNotThroughApproval(String userId,
                                                String isBatch,
                                                String examine,
                                                String avatar,
                                                String phone,
                                                String info,
                                                String avatarPhone,
                                                Callback callback) {
        // Logs the same seven values as the pass variant.
        LogUtil.e(TAG, "URL:AdminLotus/AdminLotusReject" + "---userID:" + userId + "---examineType:" + isBatch + "---recordIds:" + examine
                + "---opinionContent:" + avatar + "---examineDate:" + phone
                + "---avatarImg:" + info
                + "---avatarPhone:" + avatarPhone);
        // Posts the same seven fields as submitThroughApproval, but to AdminLotusReject. The path
        // alone decides whether the records pass or are rejected.
        OkHttpUtils.post()
                .url(BASE_URL + "AdminLotus/AdminLotusReject")
                .addHeader("Authorization", "Bearer " + UserInfo.getInstance().getModel().getAccess_token())
                .addParams("UserId", userId)
                .addParams("ExamineType", isBatch)
                .addParams("RecordIds", examine)
                .addParams("OpinionContent", avatar)
                .addParams("ExamineDate", phone)
                .addParams("AvatarImg", info)
                .addParams("AvatarPhone", avatarPhone)
                .build()
                .execute(callback);

    }


    /**
     * 提交通过所有
     * //OpinionContent//意见 userid_用户编号批量0单条1录入意见是否通过AvatarImg印章AvatarPhone手机
     */
    public static void submitThroughAllApproval(String userId,
                                                String isBatch,
                                                String examine,
                                                String avatar,
                                                String phone,
                                                String info,
                                                String callback,
                                                String wond,
                                                String nond,
                                                String codo,
                                                Callback back) {
        // The String parameter named callback carries the AvatarPhone value, and back is the
        // Callback that gets the reply. wond, nond and codo are logged as passType, policyID and
        // areaCode. This eleven-argument overload is separate from the five-string one above.
        LogUtil.e(TAG, "URL:AdminLotus/AdminLotusAllExamine" + "---userID:" + userId + "---examineType:" + isBatch + "---recordIds:" + examine
                + "---opinionContent:" + avatar + "---examineDate:" + phone
                + "---avatarImg:" + info
                + "---avatarPhone:" + callback
                + "---passType:" + wond
                + "---policyID:" + nond
                + "---areaCode:" + codo);

        // PassType, PolicyID and AreaCode go in the query string, the rest as form parameters
        OkHttpUtils.post()
                .url(BASE_URL + "AdminLotus/AdminLotusAllExamine?PassType=" + wond + "&PolicyID=" + nond + "&AreaCode=" + codo)
                .addHeader("Authorization", "Bearer " + UserInfo.getInstance().getModel().getAccess_token())
                .addParams("UserId", userId)
                .addParams("ExamineType", isBatch)
                .addParams("RecordIds", examine)
                .addParams("OpinionContent", avatar)
                .addParams("ExamineDate", phone)
                .addParams("AvatarImg", info)
                .addParams("AvatarPhone", callback)
                .build()
                .execute(back);

    }


    /**
     * 提交不通过所有
     * //OpinionContent//意见 userid_用户编号批量0单条1录入意见是否通过AvatarImg印章AvatarPhone手机
     */
    public static void submitNotThroughAllApproval(String userId,
                                                   String isBatch,
                                                   String examine,
                                                   String avatar,
                                                   String phone,
                                                   String info,
                                                   String callback,
                                                   String wond,
                                                   String nond,
                                                   String codo,
                                                   Callback back) {
        // Reject counterpart of the all-records pass call, with the same parameter roles: callback
        // is the phone string, back is the handler.
        LogUtil.e(TAG, "URL:AdminLotus/AdminLotusAllReject" + "---userID:" + userId + "---examineType:" + isBatch + "---recordIds:" + examine
                + "---opinionContent:" + avatar + "---examineDate:" + phone
                + "---avatarImg:" + info
                + "---avatarPhone:" + callback
                + "---passType:" + wond
                + "---policyID:" + nond
                + "---areaCode:" + codo);
        // Mirrors AdminLotusAllExamine. For example, wond "2", nond "9" and codo "100" give
        // AdminLotusAllReject?PassType=2&PolicyID=9&AreaCode=100, while the other seven values go
        // in the form body.
        OkHttpUtils.post()
                .url(BASE_URL + "AdminLotus/AdminLotusAllReject?PassType=" + wond + "&PolicyID=" + nond + "&AreaCode=" + codo)
                .addHeader("Authorization", "Bearer " + UserInfo.getInstance().getModel().getAccess_token())
                .addParams("UserId", userId)
                .addParams("ExamineType", isBatch)
                .addParams("RecordIds", examine)
                .addParams("OpinionContent", avatar)
                .addParams("ExamineDate", phone)
                .addParams("AvatarImg", info)
                .addParams("AvatarPhone", callback)
                .build()
                .execute(back);

    }

    /**
     * Fetches the year options from DropDownListBind/GetYearBind. Like getMonth, it takes no
     * filters, writes no log line and asks for JSON through the Accept header.
     */
    public static void getYear(Callback callback) {
        OkHttpUtils.get().url(BASE_URL +
                "DropDownListBind/GetYearBind")
                .addHeader("Accept", "application/json")
                .addHeader("Authorization", "Bearer " + UserInfo.getInstance().getModel().getAccess_token())
                .build()
                .execute(callback);
    }

    /**
     * 获取用户的地域编号
     */
    public static void getUserAreaList(String userId, Callback callback) {
        // Logs the user whose areas are requested.
        LogUtil.e(TAG, "URL:DropDownListBind/GetUserArea" + "---userID:" + userId);
        // GET that sends UserId as its only query parameter; the reply lists the area codes that
        // the filter methods take as areaCode.
        OkHttpUtils.get().url(BASE_URL + "DropDownListBind/GetUserArea")
                .addHeader("Authorization", "Bearer " + UserInfo.getInstance().getModel().getAccess_token())
                .addParams("UserId", userId)
                .build()
                .execute(callback);
    }

    /**
     * 审核完成列表
     *
     * @param userId 用户的编号
     * @param type   查看的大项类型
     * @param year   记录年份
     * @param key    地域编号
     */
    public static void getCompleteList(String userId, String type, String year, String key, Callback callback) {
        // Count counterpart of getCompletePersonList, logged with the same server names.
        LogUtil.e(TAG, "URL:AdminAuditList/AdminAccomplishListCount" +
                "---userId:" + userId + "---examineType:" + type + "---recordYear:" + year + "---areaCode:" + key);
        // Posts four fields to AdminAccomplishListCount; key is sent as AreaCode. The page,
        // keyword and status filters of the full list are not part of this call.
        OkHttpUtils.post().url(BASE_URL +
                "AdminAuditList/AdminAccomplishListCount")
                .addHeader("Authorization", "Bearer " + UserInfo.getInstance().getModel().getAccess_token())
                .addParams("UserId", userId)
                .addParams("ExamineType", type)
                .addParams("RecordYear", year)
                .addParams("AreaCode", key)
                .build()
                .execute(callback);
    }

    /**
     * 申请进度 GetPolicyList
     *
     * @param key  用户编号
     * @param year 年份
     * @param type Null=⼤类，0=分条申报 1=重点⼯程2=民⽣补贴3=年审
     */
    public static void getProgressPolicyList(String key, String year, String type, Callback callback) {
        // key holds the user id and is sent as UserID.
        LogUtil.e(TAG, "URL:Process/GetPolicyList" + "---userId:" + key + "---recordYear:" + year + "---examineType:" + type);
        // GET with three query parameters. type goes as ApplyType, with the category codes given
        // in the doc above.
        OkHttpUtils.get().url(BASE_URL +
                "Process/GetPolicyList")
                .addHeader("Authorization", "Bearer " + UserInfo.getInstance().getModel().getAccess_token())
                .addParams("UserID", key)
                .addParams("RecordYear", year)
                .addParams("ApplyType", type)
                .build()
                .execute(callback);
    }

    /**
     * 申请进度 包含关键字获取数据列表 GetUserProcessInfo
     *
     * @param userId  用户编号
     * @param year    年份
     * @param pager   大项类别 Null=⼤类，0=分条申报 1=重点⼯程2=民⽣补贴3=年审
     * @param type    查询关键字
     * @param areaCode
     * @param back
     */
    public static void queryProgressPersonnelData(String userId, String year, String pager, String type, String areaCode, Callback back) {
        // Logs the inputs; pager holds the category and type holds the search text.
        LogUtil.e(TAG, "URL:Process/GetUserProcessInfo" + "---userID:" + userId + "---recordYear:" + year + "---examineType:" + pager + "---userQuery:" + type + "---areaCode:" + areaCode);
        // pager is sent as ApplyType and type as UserQuery, so callers pass the category before
        // the keyword even though the names suggest the reverse.
        OkHttpUtils.get().url(BASE_URL +
                "Process/GetUserProcessInfo")
                .addHeader("Authorization", "Bearer " + UserInfo.getInstance().getModel().getAccess_token())
                .addParams("UserID", userId)
                .addParams("RecordYear", year)
                .addParams("ApplyType", pager)
                .addParams("UserQuery", type)
                .addParams("AreaCode", areaCode)
                .build()
                .execute(back);

    }

    /**
     * 申请进度
     * 左侧信息及其人员数量 GetProcessInfo
     *
     * @param userId   用户编号
     * @param year     年份
     * @param policyId 政策编号
     * @param type     类型
     * @param areaCode 编号
     */
    public static void getProgressDataList(String userId, String year, String policyId, String type, String areaCode, Callback callback) {
        // Logs the five filters for the left-hand progress summary.
        LogUtil.e(TAG, "URL:Process/GetProcessInfo" + "---userId:" + userId + "---recordYear:" + year + "---policyID:" + policyId + "---examineType:" + type + "---areaCode:" + areaCode);
        // GET with five query parameters for the progress categories and their counts.
        OkHttpUtils.get().url(BASE_URL +
                "Process/GetProcessInfo")
                .addHeader("Authorization", "Bearer " + UserInfo.getInstance().getModel().getAccess_token())
                .addParams("UserID", userId)
                .addParams("RecordYear", year)
                .addParams("PolicyID", policyId)
                .addParams("ApplyType", type)
                .addParams("AreaCode", areaCode)
                .build()
                .execute(callback);
    }

    /**
     * 右侧申请人信息 GetUserList
     *
     * @param userId   用户编号
     * @param page     页码
     * @param type     申报类型
     * @param policy   政策编号
     * @param year     年
     * @param pager    筛选类型
     * @param areaCode 地域分类
     * @param key      姓名身份证关键字
     * @param callback
     */
    public static void getProgressPersonnelData(String userId, String page, String type, String policy, String year, String pager, String areaCode, String key, Callback callback) {
        // Logs the eight filters under their server names.
        LogUtil.e(TAG, "URL:Process/GetUserList" + "---userID:" + userId + "---pageIndex:" + page + "---applyType:" + type + "---policyID:" + policy + "---recordYear:" + year + "---applyFilter:" + pager + "---areaCode:" + areaCode + "---keyWords:" + key);
        // Paged GET with eight query parameters: page is PageIndex, pager is ApplyFilter and key
        // is KeyWords. The callback's parser must handle one page per call.
        OkHttpUtils.get().url(BASE_URL +
                "Process/GetUserList")
                .addHeader("Authorization", "Bearer " + UserInfo.getInstance().getModel().getAccess_token())
                .addParams("UserID", userId)
                .addParams("PageIndex", page)
                .addParams("ApplyType", type)
                .addParams("PolicyID", policy)
                .addParams("RecordYear", year)
                .addParams("ApplyFilter", pager)
                .addParams("AreaCode", areaCode)
                .addParams("KeyWords", key)
                .build()
                .execute(callback);
    }

    /**
     * 获取消息列表
     *
     * @param userGuid
     * @param pageindex
     * @param callback
     */
    public static void getMessageList(String userGuid, String pageindex, Callback callback) {
        // userGuid is logged and sent as the lowercase query name userId.
        LogUtil.e(TAG, "URL:Message/MessageList" + "---userGUID:" + userGuid + "---page:" + pageindex);

        // pagesize is fixed at "10", so only pageindex moves. For example, pageindex "3" asks for
        // the third block of ten messages, with the server deciding where counting starts.
        OkHttpUtils.get().url(BASE_URL +
                "Message/MessageList")
                .addHeader("Authorization", "Bearer " + UserInfo.getInstance().getModel().getAccess_token())
                .addParams("userId", userGuid)
                .addParams("pageindex", pageindex)
                .addParams("pagesize", "10")
                .build()
                .execute(callback);
    }

    /**
     * 删除消息
     *
     * @param guId
     * @param callback
     */
    public static void deleteMessage(String guId, String id, Callback callback) {
        // Logs both arguments before the delete.
        LogUtil.e(TAG, "URL:Message/Delete" + "---guId:" + guId + "---id:" + id);

        // Deletes one message through a GET, with id as the single query parameter.
        OkHttpUtils.get().url(BASE_URL +
                "Message/Delete")
                .addHeader("Authorization", "Bearer " + UserInfo.getInstance().getModel().getAccess_token())
                .addParams("id", id)
                .build()
                .execute(callback);
    }

    /**
     * 删除代办 type=0公示 1审核 2年审
     */
    public static void deletePendingMessage(String guId, String type, Callback callback) {
        // Logs the user and the to-do type.
        LogUtil.e(TAG, "URL:Message/DeleteTodo" + "---userId:" + guId + "---type:" + type);

        // POST with userId and type in the URL and no form fields. For example, type "1" clears
        // the audit to-dos, per the codes in the doc above.
        OkHttpUtils.post().url(BASE_URL +
                "Message/DeleteTodo?userId=" + guId + "&type=" + type)
                .addHeader("Authorization", "Bearer " + UserInfo.getInstance().getModel().getAccess_token())
                .build()
                .execute(callback);
    }

    /**
     * 消息设置为已读
     *
     * @param guId
     * @param callback
     */
    public static void setRead(String guId, String id, Callback callback) {
        // Logs both arguments before marking the message read.
        LogUtil.e(TAG, "URL:Message/SetRead" + "---guId:" + guId + "---id:" + id);

        // Marks one message read through a GET, with id as the single query parameter.
        OkHttpUtils.get().url(BASE_URL +
                "Message/SetRead")
                .addHeader("Authorization", "Bearer " + UserInfo.getInstance().getModel().getAccess_token())
                .addParams("id", id)
                .build()
                .execute(callback);
    }


    /**
     * 代办设置为已读 type=0公示 1审核 2年审
     */
    public static void setPendingRead(String userId, String type, Callback callback) {
        // Logs the user and the to-do type.
        LogUtil.e(TAG, "URL:Message/ReadTodo" + "---userId:" + userId + "---type:" + type);

        // Query-only POST like deletePendingMessage, but to Message/ReadTodo, using the same type
        // codes.
        OkHttpUtils.post().url(BASE_URL +
                "Message/ReadTodo?userId=" + userId + "&type=" + type)
                .addHeader("Authorization", "Bearer " + UserInfo.getInstance().getModel().getAccess_token())
                .build()
                .execute(callback);
    }

    /**
     * 清空消息
     *
     * @param guId
     * @param callback
     */
    public static void emptyMessage(String guId, Callback callback) {
        // Logs the user whose messages are cleared.
        LogUtil.e(TAG, "URL:Message/DeleteAll" + "---userGUID:" + guId);

        // GET that removes all messages; guId goes as the lowercase query name userid.
        OkHttpUtils.get().url(BASE_URL +
                "Message/DeleteAll")
                .addHeader("Authorization", "Bearer " + UserInfo.getInstance().getModel().getAccess_token())
                .addParams("userid", guId)
                .build()
                .execute(callback);
    }

    /**
     * messadge 通知
     * 获取未读消息数量
     *
     * @param userId   用户编号
     * @param callback
     */
    public static void getUnReadNum(String userId, Callback callback) {
        // Logs the user whose unread count is fetched.
        LogUtil.e(TAG, "URL:Message/UnReadNum" + "---userID:" + userId);
        // GET with UserId; the reply holds the unread count that the callback parses.
        OkHttpUtils.get().url(BASE_URL +
                "Message/UnReadNum")
                .addHeader("Authorization", "Bearer " + UserInfo.getInstance().getModel().getAccess_token())
                .addParams("UserId", userId)
                .build()
                .execute(callback);
    }

    /**
     * 代办消息
     * Message/GetTodoList
     * userid          用户编号
     *
     * @param userId
     * @param callback
     */
    public static void getPendingMessage(String userId, Callback callback) {
        // Logs the user whose to-do list is fetched.
        LogUtil.e(TAG, "URL:Message/GetTodoList" + "---userID:" + userId);
        // GET with the lowercase query name userid, unlike getUnReadNum's UserId.
        OkHttpUtils.get().url(BASE_URL +
                "Message/GetTodoList")
                .addHeader("Authorization", "Bearer " + UserInfo.getInstance().getModel().getAccess_token())
                .addParams("userid", userId)
                .build()
                .execute(callback);
    }

    /**
     * 发送短信
     *
     * @param userId
     * @param phone
     * @param code
     */
    public static void getSMS(String userId, String phone, String code, Callback callback) {
        // Logs the user, the phone number and the SMS kind.
        LogUtil.e(TAG, "URL:SMS/SendSMS" + "---userGuid:" + userId + "---phone:" + phone + "---smsModel:" + code);
        // Sends no Authorization header, so it can run with no session in UserInfo. SmsType picks
        // the message kind from the codes in the inline note.
        OkHttpUtils.post().url(BASE_URL + "SMS/SendSMS")
                .addParams("UserId", userId)//userId
                .addParams("Phone", phone)//phone  手机号
                .addParams("SmsType", code)//1注册，2输入错误次数过多，3修改密码，4判定是否存在
                .build()
                .execute(callback);
    }

    /**
     * 判断验证码是否真确
     *
     * @param guId  验证码
     * @param phone
     */
    public static void checkSMS(String guId, String phone, Callback callback) {
        // guId holds the code the user typed, per the parameter doc, and is logged as code.
        LogUtil.e(TAG, "URL:AdminUser/VerifyingSMS" + "---code:" + guId + "---phone:" + phone);
        // Unauthenticated POST of code and phone; the reply tells the callback whether they match.
        OkHttpUtils.post().url(BASE_URL + "AdminUser/VerifyingSMS")
                .addParams("code", guId)
                .addParams("phone", phone)//phone  手机号
                .build()
                .execute(callback);
    }

    /**
     * 关于修改手机号
     *
     * @param userId
     * @param phone
     * @param code
     */
    public static void modifyPhone(String userId, String phone, String code, Callback callback) {
        // Logs the user, the new number and the verification code.
        LogUtil.e(TAG, "URL:AdminUser/UpdateAdminPhone" + "---userId:" + userId + "---newMobile:" + phone + "---phoneCode:" + code);
        // Unlike checkSMS, this call carries the Bearer header, so it needs a session. phone and
        // code go as PhoneNumber and Verification.
        OkHttpUtils.post().url(BASE_URL + "AdminUser/UpdateAdminPhone")
                .addHeader("Authorization", "Bearer " + UserInfo.getInstance().getModel().getAccess_token())
                .addParams("UserID", userId)
                .addParams("PhoneNumber", phone)//phone  手机号
                .addParams("Verification", code)//验证码
                .build()
                .execute(callback);
    }

    /**
     * 修改密码
     *
     * @param userType    按照Constant.java中的标识
     * @param oldPassword 旧密码
     * @param newPassword 新密码
     * @param mobile      手机号
     * @param phoneCode   验证码
     */
    public static void updateUserPassword(String userType,
                                          String oldPassword,
                                          String newPassword,
                                          String mobile,
                                          String phoneCode,
                                          Callback callback) {
        // Logs the user type, phone and code, but neither password.
        LogUtil.e(TAG, "URL:AdminUser/UpdateUserPwd" + "---type:" + userType
                + "---phone:" + mobile + "---code:" + phoneCode);
        // Posts with no Authorization header. mobile and phoneCode go out as the fields user_hone
        // and hone_code, next to user_type and the old and new passwords.
        OkHttpUtils.post().url(BASE_URL + "AdminUser/UpdateUserPwd")
                .addParams("user_type", userType)
                .addParams("password", oldPassword)
                .addParams("new_password", newPassword)
                .addParams("user_hone", mobile)
                .addParams("hone_code", phoneCode)
                .build()
                .execute(callback);
    }

    /**
     * 查询用户签名
     */
    public static void getSignatureImage(String username, Callback callback) {
        // username is logged as id and sent as adminid.
        LogUtil.e(TAG, "URL:Autograph/GetAutograph" + "---id:" + username);
        // GET for the admin's stored signature, with adminid as the only query parameter.
        OkHttpUtils.get().url(BASE_URL + "Autograph/GetAutograph")
                .addHeader("Authorization", "Bearer " + UserInfo.getInstance().getModel().getAccess_token())
                .addParams("adminid", username)
                .build()
                .execute(callback);
    }

    /**
     * 上传签名
     *
     * @param file
     */

    public static void uploadSignatureImage(File file, Callback callback) {
        // Writes no log line. Multipart POST to AdminUpload/AddAvatarImage with the file in the
        // part "mFile", as uploadImage uses. file must be non-null, because getName() is called.
        OkHttpUtils.post().url(BASE_URL + "AdminUpload/AddAvatarImage")
                .addHeader("Authorization", "Bearer " + UserInfo.getInstance().getModel().getAccess_token())
                .addFile("mFile", file.getName(), file)
                .build()
                .execute(callback);
    }

    /**
     * 添加签名
     *
     * @param autographUrl autographurl
     * @param adminId      adminid
     */
    public static void setAdminSignatureImage(String autographUrl, String adminId, Callback callback) {
        // Logs the signature URL and the admin id.
        LogUtil.e(TAG, "URL:Autograph/AddAutograph" + "---url:" + autographUrl + "---id:" + adminId);
        // Links a signature to an admin. autographUrl is a string, so the image is not sent with
        // this call.
        OkHttpUtils.post().url(BASE_URL + "Autograph/AddAutograph")
                .addHeader("Authorization", "Bearer " + UserInfo.getInstance().getModel().getAccess_token())
                .addParams("autographurl", autographUrl)
                .addParams("adminid", adminId)
                .build()
                .execute(callback);
    }

    /**
     * 获取审批意见列表
     *
     * @param commentId
     */
    public static void getAdminApprovalList(String commentId, Callback callback) {
        // commentId is logged as userID and sent as MangerId.
        LogUtil.e(TAG, "URL:ApprovalCommnet/GetApprovalCommnetList" + "---userID:" + commentId);
        // GET with MangerId as the single query parameter, spelled exactly as the server field is
        // written here.
        OkHttpUtils.get().url(BASE_URL + "ApprovalCommnet/GetApprovalCommnetList")
                .addHeader("Authorization", "Bearer " + UserInfo.getInstance().getModel().getAccess_token())
                .addParams("MangerId", commentId)
                .build()
                .execute(callback);
    }

    /**
     * 删除评论
     *
     * @param id
     */
    public static void deleteAdminApproval(String id, Callback callback) {
        // Logs the id of the opinion to delete.
        LogUtil.e(TAG, "URL:ApprovalCommnet/Delete" + "---ID:" + id);
        // Deletes one saved opinion through a GET, with Id as the query parameter.
        OkHttpUtils.get().url(BASE_URL + "ApprovalCommnet/Delete")
                .addHeader("Authorization", "Bearer " + UserInfo.getInstance().getModel().getAccess_token())
                .addParams("Id", id)
                .build()
                .execute(callback);
    }

    /**
     * 保存审批意见
     *
     * @param managerId
     * @param textValue
     */
    public static void saveAdminApproval(String managerId, String commentId, String textValue, Callback callback) {
        // Logs the manager, the opinion id and the text.
        LogUtil.e(TAG, "URL:ApprovalCommnet/Save" + "---userID:" + managerId + "---ID:" + commentId + "---title:" + textValue);
        // Saves through a GET, so the opinion text travels in the query string as Title, beside
        // managerId and Id.
        OkHttpUtils.get().url(BASE_URL + "ApprovalCommnet/Save")
                .addHeader("Authorization", "Bearer " + UserInfo.getInstance().getModel().getAccess_token())
                .addParams("managerId", managerId)
                .addParams("Id", commentId)
                .addParams("Title", textValue)
                .build()
                .execute(callback);

    }

    /**
     * Logs out the user given by guiId, using the current Bearer token.
     */
    public static void landingOut(String guiId, Callback callback) {
        // Logs the user id sent to the logout endpoint.
        LogUtil.e(TAG, "URL:AdminUser/LoginOut" + "---Guid:" + guiId);
        // Query-only POST: guiId goes in the URL as userID and the form is empty.
        OkHttpUtils.post().url(BASE_URL + "AdminUser/LoginOut?userID=" + guiId)
                .addHeader("Authorization", "Bearer " + UserInfo.getInstance().getModel().getAccess_token())
                .build()
                .execute(callback);

    }

    /**
     * Registers device_id for the user, posting it as RegistrationID with the user id as ID.
     */
    public static void setCheck(String guId, String device_id, Callback callback) {
        // Logs the user and the registration id being stored.
        LogUtil.e(TAG, "URL:AdminUser/Check" + "---Guid:" + guId + "---RegistrationID:" + device_id);
        // Form POST with the Bearer header, so it runs after login has filled UserInfo.
        OkHttpUtils.post().url(BASE_URL + "AdminUser/Check")
                .addHeader("Authorization", "Bearer " + UserInfo.getInstance().getModel().getAccess_token())
                .addParams("ID", guId)
                .addParams("RegistrationID", device_id)
                .build()
                .execute(callback);

    }

    /**
     * 获取用户消息详情
     *
     * @param text     消息编号
     * @param callback
     */
    public static void getPushUserMessage(String text, Callback callback) {
        // text holds the message number, per the parameter doc.
        LogUtil.e(TAG, "URL:Message/Read" + "---userGuid:" + text);
        // GET for one message's detail, with text sent as noticeId.
        OkHttpUtils.get().url(BASE_URL + "Message/Read")
                .addHeader("Authorization", "Bearer " + UserInfo.getInstance().getModel().getAccess_token())
                .addParams("noticeId", text)
                .build()
                .execute(callback);

    }


    /**
     * 获取是否有应用更新信息
     *
     * @param callback
     */
    public static void getUpdateInfo(Callback callback) {
        // Version check with no Authorization header, no parameters and no log line, so it can run
        // before any session exists.
        OkHttpUtils.get().url(BASE_URL + "Version/GetNewVersion")
                .build()
                .execute(callback);

    }

}
