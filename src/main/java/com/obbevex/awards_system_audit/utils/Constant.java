/*
 * Holds the app's shared code tables as constants: audit and approval status codes, operation and
 * audit types, rollback and rejection reasons, policy and area levels, backend permission keys,
 * message, SMS and password-manager types, and form codes for children, marital status, documents,
 * account types and input fields. No code runs here. Values are plain literals grouped by a shared
 * name prefix, and each group forms its own small code space. Some groups are int codes and others
 * are String codes.
 */
package com.obbevex.awards_system_audit.utils;

/**
 * Interface fields are implicitly public static final, and these are compile-time constants, so
 * each class that uses them gets the literal copied in; after changing a value, every user must be
 * recompiled. Codes repeat across groups: "1" is both AUDIT_STATUS_CHECK_PENDING and
 * PASS_TYPE_THROUGH, and 1 is both USER_AUDIT and AUDIT_TYPE_AUDIT. A bare value therefore does
 * not tell which group it came from. String codes should be compared with equals, since strings
 * read at run time are not these literal objects. The -0 in SHIFT_POLICY_STATE_NOT_INTO is just
 * the int 0.
 */
public interface Constant {

    /**
     * 网站
     */
    String WEBSITE = "www.awards-audit.example";

    /**
     * 评论的数量
     */
    int limit = 200;

    /**
     * 用户类型——审核
     */
    int USER_AUDIT = 1;

    /**
     * 用户类型——审批
     */
    int USER_APPROVAL = 2;

    /**
     * 审核结果——确认
     */
    int AUDIT_RESULTS_CONFIRM = 1;

    /**
     * 审核结果——不通过
     */
    int AUDIT_RESULTS_FAILURE = 0;

    /**
     * 审核结果——全部
     */
    int AUDIT_RESULTS_ALL = 2;

    /**
     * 审核状态——待审核
     */
    String AUDIT_STATUS_CHECK_PENDING = "1";

    /**
     * 审核状态——待受理
     */
    String AUDIT_STATUS_DISMISS_PENDING = "2";

    /**
     * 审核状态——复核通过
     */
    String AUDIT_STATUS_THROUGH_REVIEW = "3";

    /**
     * 审核状态——待公示
     */
    String AUDIT_STATUS_WAITING_PUBLICITY = "4";

    /**
     * 审核状态——公示中
     */
    String AUDIT_STATUS_IN_PUBLICITY = "5";

    /**
     * 审核状态——公示完成（有证明材料）
     */
    String AUDIT_STATUS_PUBLICITY_COMPLETE = "6";

    /**
     * 审核状态——公示完成（无证明材料）
     */
    String AUDIT_STATUS_PUBLICITY_COMPLETE_NOT_PROVE = "7";

    /**
     * 审核状态——待审批（无办结）
     */
    String AUDIT_STATUS_WAITING_APPROVAL = "8";

    /**
     * 审核状态——待审批（有办结）
     */
    String AUDIT_STATUS_WAITING_FAIL_APPROVAL = "9";

    /**
     * 审核状态——审批通过
     */
    String AUDIT_STATUS_THROUGH = "10";

    /**
     * 审核状态——审批不符合政策
     */
    String AUDIT_STATUS_NOT_CONFORM_POLICY = "11";

    /**
     * 审核状态——审批数据不全
     */
    String AUDIT_STATUS_INCOMPLETE_DATA = "12";

    /**
     * 审核状态——持续审批通过
     */
    String AUDIT_STATUS_THROUGH_REJECTED = "13";

    /**
     * 审核状态——持续审批不符合政策
     */
    String AUDIT_STATUS_NOT_THROUGH_REJECTED = "14";

    /**
     * 审核状态——审批审核失败
     */
    String AUDIT_STATUS_CHECK_FAIL_PENDING = "15";

    /**
     * 操作类型——提交
     */
    int OPERATION_TYPE_SUBMIT = 0;

    /**
     * 操作类型——撤回
     */
    int OPERATION_TYPE_WITHDRAW = 1;

    /**
     * 审核类型
     */
    int AUDIT_TYPE_AUDIT = 1;

    /**
     * 审核类型——审批
     */
    int AUDIT_TYPE_APPROVAL = 3;

    /**
     * 审核类型——完善公示证明
     */
    int AUDIT_TYPE_COMPLETE = 4;

    /**
     * 审核类型——转起审待受理
     */
    int AUDIT_TYPE_DISMISS_PENDING = 5;

    /**
     * 审核类型——转待公示
     */
    int AUDIT_TYPE_TO_PUBLICITY = 6;

    /**
     * 申请类型——未迁入
     */
    String APPLICATION_TYPE_IMMIGRATION = "0";

    /**
     * 申请类型——常规
     */
    String APPLICATION_TYPE_CONVENTIONAL = "-1";

    /**
     * 回退类型——通过
     */
    String PASS_TYPE_THROUGH = "1";

    /**
     * 回退类型——不通过
     */
    String PASS_TYPE_NOT_THROUGH = "2";

    /**
     * 回退类型——数据不全
     */
    String PASS_TYPE_INCOMPLETE_DATA = "3";

    /**
     * 回退类型——全部
     */
    String PASS_TYPE_ALL = "0";

    /**
     * 上传类型——转受理
     */
    int AUDIT_TYPE_TO_SUBMIT = 2;

    /**
     * 不通过原因类型——不符合政策
     */
    String DISAGREE_TYPE_DISCREPANCY_POLICY = "1";

    /**
     * 不通过原因类型——数据不全不符合规范
     */
    String DISAGREE_TYPE_DATA_INCOMPLETE = "0";

    /**
     * 政策万年历类型——政策数据待完善
     */
    int POLICY_DATA_TYPE_PENDING = 0;

    /**
     * 政策万年历类型——全部
     */
    int POLICY_DATA_TYPE_ALL = 1;

    /**
     * 政策层级——全部
     */
    String POLICY_LEVEL_NATIONAL = "0";

    /**
     * 政策层级——省
     */
    String POLICY_LEVEL_PROVINCIAL = "1";

    /**
     * 政策层级——市
     */
    String POLICY_LEVEL_CITY = "2";

    /**
     * 政策层级——区
     */
    String POLICY_LEVEL_DISTRICT = "3";

    /**
     * 区域级别——错误
     */
    int AREA_LEVEL_ERROR = -1;

    /**
     * 区域级别——失败
     */
    int AREA_LEVEL_FAILURE = 0;

    /**
     * 区域级别——省
     */
    int AREA_LEVEL_PROVINCIAL = 1;

    /**
     * 区域级别——市
     */
    int AREA_LEVEL_CITY = 2;

    /**
     * 区域级别——区
     */
    int AREA_LEVEL_AREA = 3;

    /**
     * 区域级别——乡镇
     */
    int AREA_LEVEL_TOWNSHIP = 4;

    /**
     * 区域级别——村
     */
    int AREA_LEVEL_VILLAGE = 5;

    /**
     * 公示状态——已公示
     */
    int PUBLICITY_STATUS_PUBLIC_COMPLETE = 1;

    /**
     * 公示状态——未公示
     */
    int PUBLICITY_STATUS_NOT_PUBLICITY = -1;

    /**
     *  公示状态——公示公式列表
      */
    int PUBLICITY_STATUS_FORMULA_LIST = 0;

    /**
     * 是否驳回——驳回
     */
    String IS_REJECT_REJECT = "1";

    /**
     * 是否驳回——不驳回
     */
    String IS_REJECT_NOT_REJECT = "0";

    /**
     * 是否重报——重报
     */
    String IS_RESUBMIT_YES = "1";

    /**
     * 是否重报——不重报
     */
    String IS_RESUBMIT_NO = "0";

    /**
     * 公示状态——未公示
     */
    int PUBLICITY_STATE_PUBLICITY_LIST = 1;

    /**
     * 公示状态——公示完成
     */
    int PUBLICITY_STATE_PUBLICITY_COMPLETE = 2;

    /**
     * 分割证明材料类型——单个
     */
    int WHE_TYPE_SINGLE = 0;
    /**
     * 分割证明材料类型——多个
     */
    int WHE_TYPE_MULTIPLE = 1;

    /**
     * 分割证明材料类型——所有
     */
    int WHE_TYPE_COMPLETE = 2;

    /**
     * 节点——通过
     */
    int NODE_ID_THROUGH = -1;

    /**
     * 节点——不符合
     */
    int NODE_ID_INCONFORMITY = -2;

    /**
     * 节点——数据不全
     */
    int NODE_ID_INCOMPLETE_DATA = -3;

    /**
     * 后台权限——受理
     */
    String PERMISSIONS_ACCEPTANCE = "Acceptance";

    /**
     * 后台权限——新增
     */
    String PERMISSIONS_ADD = "Add";

    /**
     * 后台权限——新增资金
     */
    String PERMISSIONS_ADD_MONEY = "AddMoney";

    /**
     * 后台权限——添加政策
     */
    String PERMISSIONS_ADD_POLICY = "AddPolicy";

    /**
     * 后台权限——年审
     */
    String PERMISSIONS_APPLY_YEAR = "ApplyYear";

    /**
     * 后台权限——片区筛查
     */
    String PERMISSIONS_AREA_SCREEN = "AreaScreen";

    /**
     * 后台权限——提交审核
     */
    String PERMISSIONS_AUDIT = "Audit";

    /**
     * 后台权限——案件撤回
     */
    String PERMISSIONS_CASE_WITHDRAWAL = "CaseWithdrawal";

    /**
     * 后台权限——完善公示证明
     */
    String PERMISSIONS_COMPLETE_PUBLICITY = "CompletePublicity";

    /**
     * 后台权限——删除
     */
    String PERMISSIONS_DELETE = "Delete";

    /**
     * 后台权限——失信名单
     */
    String PERMISSIONS_DISHONEST_LIST = "DishonestList";

    /**
     * 后台权限——转起审不予受理
     */
    String PERMISSIONS_DISMISSAL = "Dismissal";

    /**
     * 后台权限——编辑
     */
    String PERMISSIONS_EDIT = "Edit";

    /**
     * 后台权限——编辑公示证明
     */
    String PERMISSIONS_EDIT_PUBLICITY_PROVE = "EditPublicityProve";

    /**
     * 后台权限——审批
     */
    String PERMISSIONS_EXAMINATION = "Examination";

    /**
     * 后台权限——导出
     */
    String PERMISSIONS_EXPORT = "Export";

    /**
     * 后台权限——导出公示名单
     */
    String PERMISSIONS_EXPORT_PUBLICITY_LIST = "ExportPublicityList";

    /**
     * 后台权限——失败告知未采纳
     */
    String PERMISSIONS_FAILURE_OF_FUNDING = "FailureOfFunding";

    /**
     * 后台权限——处理
     */
    String PERMISSIONS_HANDLE = "Handle";

    /**
     * 后台权限——导入
     */
    String PERMISSIONS_IMPORT = "Import";

    /**
     * 后台权限——谈心谈话核查
     */
    String PERMISSIONS_INTERVIEW = "Interview";

    /**
     * 后台权限——操作信息
     */
    String PERMISSIONS_LOG = "Log";

    /**
     * 后台权限——迁入
     */
    String PERMISSIONS_MOVE_IN = "MoveIn";

    /**
     * 后台权限——迁出
     */
    String PERMISSIONS_MOVE_OUT = "MoveOut";

    /**
     * 后台权限——不公示提交
     */
    String PERMISSIONS_NO_PUB_SUBMIT = "NoPubSubmit";

    /**
     * 后台权限——操作日志
     */
    String PERMISSIONS_OPERATING_LOG = "OperatingLog";

    /**
     * 后台权限——图片类型编辑
     */
    String PERMISSIONS_PICTURE_TYPE_EDIT = "PictureTypeEdit";

    /**
     * 后台权限——打印
     */
    String PERMISSIONS_PRINTING = "Printing";

    /**
     * 后台权限——打印公示名单
     */
    String PERMISSIONS_PRINTING_PUBLICITY_LIST = "PrintingPublicityList";

    /**
     * 后台权限——打印公示证明
     */
    String PERMISSIONS_PRINTING_PUBLICITY_PROVE = "PrintingPublicityProve";

    /**
     * 后台权限——消息推送
     */
    String PERMISSIONS_PUSH_MESSAGE = "PushMessage";

    /**
     * 后台权限——生成整档份
     */
    String PERMISSIONS_RECORD_HOLISTIC = "RecordHolistic";

    /**
     * 后台权限——生成迁移档
     */
    String PERMISSIONS_RECORD_SHIFT = "RecordShift";

    /**
     * 后台权限——恢复
     */
    String PERMISSIONS_RECOVERY = "Recovery";

    /**
     * 后台权限——恢复申报
     */
    String PERMISSIONS_RECOVERY_APPLY = "RecoveryApply";

    /**
     * 后台权限——注销
     */
    String PERMISSIONS_REGISTER_CANCEL = "RegisterCancel";

    /**
     * 后台权限--年审驳回
     */
    String PERMISSIONS_REJECT_EXAMINE = "RejectExamine";

    /**
     * 后台权限——重置密码
     */
    String PERMISSIONS_RESET_PWD = "ResetPwd";

    /**
     * 后台权限--复核
     */
    String PERMISSIONS_RETRIAL = "Retrial";

    /**
     * 后台权限——发送短信
     */
    String PERMISSIONS_SEND_SMS = "SendSMS";

    /**
     * 后台权限——片区分配
     */
    String PERMISSIONS_SET_AREA = "SetArea";

    /**
     * 后台权限——短信设置
     */
    String PERMISSIONS_SET_SMS = "SetSms";

    /**
     * 后台权限——显示
     */
    String PERMISSIONS_SHOW = "Show";

    /**
     * 后台权限——退出登录
     */
    String PERMISSIONS_SING_OUT = "SingOut";

    /**
     * 后台权限——提交
     */
    String PERMISSIONS_SUBMIT = "Submit";

    /**
     * 后台权限——起审待审批
     */
    String PERMISSIONS_SUBMIT_APPROVAL = "SubmitApproval";

    /**
     * 后台权限——成功告知采纳
     */
    String PERMISSIONS_SUCCESS_FUNDING = "SuccessFunding";

    /**
     * 后台权限——告知未采纳
     */
    String PERMISSIONS_SUCCESS_NO_FUNDING = "SuccessNoFunding";

    /**
     * 后台权限——成功告知资金到帐
     */
    String PERMISSIONS_SUCCESS_OF_FUNDING = "SuccessOfFunding";

    /**
     * 后台权限——系统初筛
     */
    String PERMISSIONS_SYSTEM_SCREENING = "SystemScreening";

    /**
     * 后台权限——转年审
     */
    String PERMISSIONS_TURN_ANNUA = "TurnAnnua";

    /**
     * 后台权限——更新审批表
     */
    String PERMISSIONS_UPDATE_EXAMINE_TABLE = "UpdateExamineTable";

    /**
     * 后台权限——更新公示图片
     */
    String PERMISSIONS_UPDATE_PUBLICITY_IMG = "UpdatePublicityImg";

    /**
     * 后台权限——上传审批表
     */
    String PERMISSIONS_UPLOAD_EXAMINE_TABLE = "UploadExamineTable";

    /**
     * 后台权限——上传公示图片
     */
    String PERMISSIONS_UPLOAD_PUBLICITY_IMG = "UploadPublicityImg";

    /**
     * 后台权限——上传模板
     */
    String PERMISSIONS_UPLOAD_TEMPLATE = "UploadTemplate";

    /**
     * 后台权限——查看
     */
    String PERMISSIONS_VIEW = "View";

    /**
     * 后台权限——查看家庭成员信息
     */
    String PERMISSIONS_VIEW_INFO = "ViewInfo";

    /**
     * 后台权限——查看公示图片
     */
    String PERMISSIONS_VIEW_PUBLICITY_IMG = "ViewPublicityImg";

    /**
     * 后台权限——查看模板
     */
    String PERMISSIONS_VIEW_TEMPLATE = "ViewTemplate";

    /**
     * 后台权限——转待审批
     */
    String PERMISSIONS_WITHDRAWAL = "Withdrawal";

    /**
     * 公示级别——普通
     */
    int APPROVAL_COMMENTS_TYPE_PART_APPROVAL = 0;

    /**
     * 公示级别——系统
     */
    int APPROVAL_COMMENTS_TYPE_SYSTEM = 1;

    /**
     * 公示状态——已公示
     */
    int RESULTS_CONFIRM = 1;

    /**
     * 公示状态——不通过
     */
    int RESULTS_FAILURE = 0;

    /**
     * 公示状态——其他
     */
    int RESULTS_OTHER = 2;

    /**
     * 字典类型——消息类型
     */
    int NEWS_CATEGORY_SYSTEM_INFORMS = 1;

    /**
     * 字典类型——系统通知
     */
    int NEWS_CATEGORY_SYSTEM_NOTICE = 2;

    /**
     * 字典类型——会议通知
     */
    int NEWS_CATEGORY_MEETING_NOTICE = 9;

    /**
     * 字典类型——培训通知
     */
    int NEWS_CATEGORY_TRAINING_NOTICE = 10;

    /**
     * 字典类型——上报资料通知
     */
    int NEWS_CATEGORY_REPORTED_DATA_NOTICE = 11;

    /**
     * 字典类型——起审待审批
     */
    int NEWS_CATEGORY_DECLARE_AUDIT = 14;

    /**
     * 字典类型——转待审批
     */
    int NEWS_CATEGORY_DECLARE_APPROVAL = 16;

    /**
     * 字典类型——转待审核
     */
    int NEWS_CATEGORY_DECLARE_REJECTED = 18;

    /**
     * 字典类型——年审
     */
    int NEWS_CATEGORY_YEAR_CAREFUL_AUDIT = 15;

    /**
     * 字典类型——年审通知
     */
    int NEWS_CATEGORY_YEAR_CAREFUL_APPROVAL = 17;

    /**
     * 字典类型 ——驳回年审
     */
    int NEWS_CATEGORY_YEAR_CAREFUL_REJECTED = 19;

    /**
     * 消息类型——重置密码
     */
    String CUSTOM_MESSAGE_TYPE_EDIT_PASSWORD = "1";

    /**
     * 消息类型——其他设备登陆
     */
    String CUSTOM_MESSAGE_TYPE_OTHER_DEVICE_LOGIN = "2";

    /**
     * 短信模板——重置密码
     */
    String SMS_MODEL_RESET_PASSWORDS = "1";

    /**
     * 短信模板——修改手机号
     */
    String SMS_MODEL_MODIFY_PHONE_NUMBER = "2";

    /**
     * 短信模板——修改手机号（新）
     */
    String SMS_MODEL_MODIFY_PHONE_NUMBER_NEW = "3";

    /**
     * 短信模板——重置密码（已登陆）
     */
    String SMS_MODEL_RESET_PASSWORDS_IS_LOGGED_IN = "4";

    /**
     * 短信模板——消息
     */
    String SMS_MODEL_MESSAGE = "5";

    /**
     * 密码管理——修改密码
     */
    String PASSWORD_MANAGER_CHANGE_PASSWORD = "1";

    /**
     * 密码管理——重置密码
     */
    String PASSWORD_MANAGER_RESET_PASSWORDS = "2";

    /**
     * 新增或编辑子女——丧子
     */
    int CHILD_DEATH = 2;

    /**
     * 新增或编辑子女——残疾
     */
    int CHILD_DISABILITY = 1;

    /**
     * 新增或编辑子女——患病
     */
    int CHILD_DISEASE = 3;

    /**
     * 新增或编辑子女——健康
     */
    int CHILD_HEALTH = 0;

    /**
     * 新增或编辑子女——婚姻状况
     */
    int MARITAL_STATUS_MARRIAGE = 0;

    /**
     * 新增或编辑子女——离婚
     */
    int MARITAL_STATUS_DIVORCED = 3;

    /**
     * 新增或编辑子女——已离婚配偶去世
     */
    int MARITAL_STATUS_SPOUSE_DEATH = 4;

    /**
     * 新增或编辑子女——再婚
     */
    int MARITAL_STATUS_REMARRY = 2;

    /**
     * 新增或编辑子女——离婚再婚
     */
    int MARITAL_STATUS_REMARRIED = 1;

    /**
     * 新增或编辑子女——关系
     */
    int RELATION_SHIP_MY_OWN = 1;

    /**
     * 新增或编辑子女——与配偶生物学
     */
    int RELATION_SHIP_BIOLOGICAL = 0;

    /**
     * 新增或编辑子女——非与配偶生物学
     */
    int RELATION_SHIP_NON_SELF = 3;

    /**
     * 新增或编辑子女——无血缘收腿收养
     */
    int RELATION_SHIP_ADOPT = 5;

    /**
     * 新增或编辑子女——非与配偶生物孩子
     */
    int RELATION_SHIP_NON_SPOUSE_BIRTH = 2;

    /**
     * 新增或编辑子女——配偶亲生孩子
     */
    int RELATION_SHIP_SPOUSE_BIOLOGICAL = 4;

    /**
     * 新增或编辑子女——其他
     */
    int RELATION_SHIP_OTHER = 6;

    /**
     * 新增或编辑子女——周岁
     */
    int YEAR_GRANT_ACCORDING_YEARS = 0;

    /**
     * 新增或编辑子女——月龄
     */
    int YEAR_GRANT_ACCORDING_MONTH = 1;

    /**
     * 新增或编辑子女——数量
     */
    int YEAR_GRANT_ACCORDING_NUMBER = 2;

    /**
     * 新增或编辑其他——文本
     */
    int CONTENT_TYPE_TEXT = 0;

    /**
     * 新增或编辑其他——图片
     */
    int CONTENT_TYPE_IMAGE = 1;

    /**
     * 是否必填——必填
     */
    int IS_REQUIRED_REQUIRED = 1;

    /**
     * 是否必填——选填
     */
    int IS_REQUIRED_OPTIONAL = 0;

    /**
     * 上表——否
     */
    int UPLOAD_FORM_NOT = 0;

    /**
     * 上表——是
     */
    int UPLOAD_FORM_YES = 1;

    /**
     * 修改类型——申请人
     */
    int UPDATE_TYPE_PROPOSER = 1;

    /**
     * 修改类型——配偶
     */
    int UPDATE_TYPE_SPOUSE = 2;

    /**
     * 修改类型——子女
     */
    int UPDATE_TYPE_CHILDREN = 3;

    /**
     * 修改类型——其他
     */
    int UPDATE_TYPE_OTHER = 4;

    /**
     * 修改类型——证件
     */
    int UPDATE_TYPE_DOCUMENTS = 5;

    /**
     * 补漏类型——所有
     */
    int RECOVERY_TYPE_ALL = 0;

    /**
     * 补漏类型——这部分
     */
    int RECOVERY_TYPE_THIS_PART = 1;

    /**
     * 补漏类型——其他部分
     */
    int RECOVERY_TYPE_OTHER_PART = 2;

    /**
     * 无诚信类型——不涉及
     */
    int NO_INTEGRITY_NO_BREACH = 0;

    /**
     * 无诚信类型——涉及
     */
    int NO_INTEGRITY_INCLUDED_BREACH = 1;

    /**
     * 无诚信类型——取消无诚信
     */
    int NO_INTEGRITY_LIFT_FAITHLESS = 2;

    /**
     * 迁入资金是否入账——否
     */
    int SHIFT_POLICY_STATE_NOT_INTO = -0;
    /**
     * 迁入资金是否入账——是
     */
    int SHIFT_POLICY_STATE_INTO = 1;

    /**
     * 申请事由——转起审
     */
    int ADVANCE_OR_SPECIAL_DECLARE_BEFOREHAND = 1;

    /**
     * 申请事由——特殊审核
     */
    int ADVANCE_OR_SPECIAL_SPECIAL_AUDIT = 3;

    /**
     * 申请事由——无申请
     */
    int ADVANCE_OR_SPECIAL_NOT_BELONG = 0;

    /**
     * 进城类型——进城
     */
    int IS_TO_MOVE_IN_YES = 0;

    /**
     * 进城类型——不进城
     */
    int IS_TO_MOVE_IN_NO = 1;

    /**
     * 进城类型——无
     */
    int IS_TO_MOVE_IN_NOT_BELONG = -1;

    /**
     * 进城类型——无
     */
    int ISDOMICTRANS_SUPPORT = 1;

    /**
     * 进城类型——进城
     */
    int ISDOMICTRANS_NOT_SUPPORT = 0;

    /**
     * 进城类型——无
     */
    int INITRANS_SUPPORT = 1;

    /**
     * 进城类型——无
     */
    int INITRANS_NOT_SUPPORT = 0;

    /**
     * 回复内容类型——审核
     */
    String EXAMINE_TYPE_DECLARE = "0";

    /**
     * 回复内容类型——年审
     */
    String EXAMINE_TYPE_YEAR_CAREFUL = "1";

    /**
     * 回复内容类型——特殊审核
     */
    String EXAMINE_TYPE_SPECIAL_AUDIT = "2";

    /**
     * 其他输入框类型——日期选择器
     */
    int OTHER_ITEM_TYPE_DATE_PICKER = 1;

    /**
     * 其他输入框类型——字典项选择
     */
    int OTHER_ITEM_TYPE_ITEM_SELECT = 2;

    /**
     * 其他输入框类型——外链
     */
    int OTHER_ITEM_TYPE_NEXT_CONTROLLER = 3;

    /**
     * 其他输入框类型——城市选择器
     */
    int OTHER_ITEM_TYPE_SELECT_CITY = 4;

    /**
     * 其他输入框类型——子女
     */
    int OTHER_ITEM_TYPE_SURVIVING_CHILDREN = 5;

    /**
     * 输入框——数字
     */
    int INPUT_TYPE_NUMBER = 0;

    /**
     * 输入框——数字与字母
     */
    int INPUT_TYPE_NUMBER_AND_LETTER = 1;

    /**
     * 输入框——无限制
     */
    int INPUT_TYPE_NO_LIMIT = 2;

    /**
     * 输入框——全部
     */
    int OTHER_INPUT_TYPE_ALL = 0;

    /**
     * 输入框——数字
     */
    int OTHER_INPUT_TYPE_NUMBER = 1;

    /**
     * 输入框——中文
     */
    int OTHER_INPUT_TYPE_CHINESE_CHARACTERS = 2;

    /**
     * 输入框——英文
     */
    int OTHER_INPUT_TYPE_LETTER = 3;

    /**
     * 性别——女
     */
    int SEX_WOMAN = 0;

    /**
     * 性别——男
     */
    int SEX_MAN = 1;

    /**
     * 身份证类型——身份证
     */
    int DOCUMENT_ID_CARD = 0;

    /**
     * 身份证类型——香港澳门通行证
     */
    int DOCUMENT_COME = 1;

    /**
     * 身份证类型——回乡证
     */
    int DOCUMENT_HANG_KONG_MACAO_PASS = 2;

    /**
     * 身份证类型——护照
     */
    int DOCUMENT_PASSPORT = 3;

    /**
     * 身份证类型——台湾身份证
     */
    int DOCUMENT_TAIWAN_ID_CARD = 4;

    /**
     * 账户类型——农业
     */
    int ACCOUNT_TYPE_AGRICULTURAL = 0;

    /**
     * 账户类型——非农业
     */
    int ACCOUNT_TYPE_NON_AGRICULTURAL = 1;

    /**
     * 账户类型——进城
     */
    int ACCOUNT_TYPE_CITIES = 2;

    /**
     * 账户类型——农村
     */
    int ACCOUNT_TYPE_RURAL = 3;

    /**
     * 账户类型——集体
     */
    int ACCOUNT_TYPE_COLLECTIVE = 4;

    /**
     * 账户类型——特困
     */
    int ACCOUNT_TYPE_FAMILY = 5;

    /**
     * 账户类型——军属
     */
    int ACCOUNT_TYPE_ARMY = 6;

    /**
     *未备案类型——通过
     */
    String NOT_FILED_TYPE_THROUGH  = "0";

    /**
     *未备案类型——位于公示名单
     */
    String NOT_FILED_TYPE_PUBLIC_LIST  = "1";

    /**
     * 未备案类型——完善公示证明
     */
    String NOT_FILED_TYPE_PUBLIC_COMPLETE  = "2";

    /**
     * 图片来源——审批表
     */
    String IMAGE_SOURCE_APPROVAL = "2";
}
