/*
 * Stand-in for the app's backend server: the lists and actions of the record flow (Flow.java), for
 * every menu button alike (audit, dismiss, submit, publicity, approval, by its LinkUrl
 * kind/level/examineType): the policy rows with their counts and the button's permissions, the area
 * drill-down counts, the personnel lists (search and paging), the buttons a status offers, the
 * pickers of the audit screens (months, no-pass reasons, areas, the policy), record files,
 * DoExamine with its audit log and operation log, and GetLogList. The record reads are in RecordApi.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

import static server.Data.i;
import static server.Data.s;
import static server.Data.within;

class AuditApi {
    /** Rows of a page (PageIndex) in the personnel lists and the audit log. */
    static final int PAGE_SIZE = 10;

    /** The permission keys (Constant.PERMISSIONS_*) each kind of button grants; Value is the key. */
    static final Map<String, List<String>> PERMISSIONS = new LinkedHashMap<>();

    static {
        List<String> records = Arrays.asList("OperatingLog", "Withdrawal", "Recovery");
        PERMISSIONS.put("audit", join(Arrays.asList("View", "ViewInfo", "Audit", "AreaScreen"), records));
        PERMISSIONS.put("dismiss", join(Arrays.asList("View", "ViewInfo", "Audit", "Retrial", "Dismissal", "AreaScreen"), records));
        PERMISSIONS.put("submit", join(Arrays.asList("View", "ViewInfo", "Submit", "Retrial", "AreaScreen"), records));
        PERMISSIONS.put("publicity", join(Arrays.asList("View", "ViewInfo", "Submit", "NoPubSubmit", "CompletePublicity",
                "UploadPublicityImg", "UpdatePublicityImg", "AreaScreen"), records));
        PERMISSIONS.put("approval", join(Arrays.asList("View", "ViewInfo", "Examination", "Dismissal", "AreaScreen"), records));
    }

    static void register(StandIn server) {
        Data data = server.data;
        server.route("AdminAuditList/AdminAuditListCount", false, req -> policyRows(data, req));
        server.route("AdminAuditList/GetAdminMenuRole", false, req -> permissions(data, req));
        server.route("Policy/GetPolicyCountList", false, req -> areaCounts(data, req));
        server.route("AdminAuditList/AdminAccomplishList", false, req -> personnel(data, req));
        server.route("AuditOperation/GetOperation", false, req -> buttons(data, req.user, Data.num(req.get("ProcessStatus"), 0)));
        server.route("Policy/GetPolicyInfo", false, req -> policyInfo(data, req.get("policyId")));
        server.route("DropDownListBind/GetMonthBind", false, req -> {
            JsonArray months = new JsonArray();
            for (JsonElement month : data.root.getAsJsonArray("Months")) {
                months.add(item("Key", month.getAsInt(), "Value", month.getAsInt() + "个月"));
            }
            return months;
        });
        server.route("DropDownListBind/GetNoPassReasonBind", false, req -> {
            JsonArray reasons = new JsonArray();
            for (JsonObject reason : data.list("NoPassReasons")) {
                if (!s(reason, "NoPassId").equals(req.get("NoPassId"))) continue;
                if (i(reason, "ExamineType") != -1 && !s(reason, "ExamineType").equals(req.get("examineType"))) continue;
                reasons.add(item("Key", i(reason, "Key"), "Value", s(reason, "Value")));
            }
            return reasons;
        });
        server.route("DropDownListBind/GetNextArea", false, req -> {
            JsonArray areas = new JsonArray();
            for (JsonObject area : data.childAreas(req.get("IndexCode"))) {
                JsonObject item = new JsonObject();
                item.addProperty("IndexCode", s(area, "indexcode"));
                item.addProperty("ParentCode", s(area, "parentcode"));
                item.addProperty("AreaLevel", i(area, "level"));
                item.addProperty("AreaName", s(area, "areaname"));
                areas.add(item);
            }
            return areas;
        });
        server.route("AdminUpload/UploadRecordFile", false, req -> uploadRecordFile(server, req));
        server.route("AuditOperation/DoExamine", false, req -> doExamine(data, req));
        server.route("AuditOperation/GetLogList", false, req -> logList(data, req));
    }

    /**
     * The policy rows of a menu button (LinkUrl kind/level/examineType): each policy of the user's
     * area with the records that wait in that list within the user's area (ListType 0: only policies
     * with some, 1: all). IsPassYes/IsPassNo split them as the list tabs do (Flow.passes).
     */
    static JsonArray policyRows(Data data, StandIn.Req req) {
        String[] link = req.get("LinkUrl").split("/");
        if (link.length != 3) throw new StandIn.Fail("菜单链接无效，请刷新首页");
        String kind = link[0];
        int level = Integer.parseInt(link[1]);
        String examineType = req.get("ExamineType").isEmpty() ? link[2] : req.get("ExamineType");
        String userArea = s(req.user, "Areacode");
        int status = Flow.status(kind);
        JsonArray rows = new JsonArray();
        for (JsonObject policy : data.list("Policies")) {
            if (!applies(data, policy, userArea)) continue;
            List<JsonObject> waiting = data.all("Records", r -> within(s(r, "AreaCode"), userArea)
                    && i(r, "PolicyID") == i(policy, "PolicyID") && s(r, "ExamineType").equals(examineType)
                    && Flow.waits(r, kind, level));
            if (waiting.isEmpty() && !"1".equals(req.get("ListType"))) continue;
            JsonObject row = new JsonObject();
            row.addProperty("AuditName", req.get("AuditName"));
            row.addProperty("AuditCount", waiting.size());
            row.addProperty("PolicyID", i(policy, "PolicyID"));
            row.addProperty("PolicyName", s(policy, "PolicyName"));
            row.addProperty("ProcessStatus", status);
            row.addProperty("FristLevel", i(policy, "FristLevel"));
            row.addProperty("LastLevel", i(policy, "LastLevel"));
            row.add("IsPassAll", pass(waiting.size(), status, 0));
            row.add("IsPassYes", pass((int) waiting.stream().filter(r -> Flow.passes(r, "1")).count(), status, 1));
            row.add("IsPassNo", pass((int) waiting.stream().filter(r -> Flow.passes(r, "2")).count(),
                    kind.equals("approval") ? 9 : status, 2));
            rows.add(row);
        }
        return rows;
    }

    private static JsonObject pass(int count, int status, int isPass) {
        JsonObject pass = new JsonObject();
        pass.addProperty("AuditCount", count);
        pass.addProperty("ProcessStatus", status);
        pass.addProperty("IsPass", isPass);
        return pass;
    }

    /** The permissions of a menu button's kind (the approval ones only with the approval right). */
    static JsonArray permissions(Data data, StandIn.Req req) {
        String kind = req.get("linkUrl").split("/")[0];
        JsonArray permissions = new JsonArray();
        for (String key : PERMISSIONS.getOrDefault(kind, new ArrayList<>())) {
            if (key.equals("Examination") && i(req.user, "IsApproval") != 1) continue;
            permissions.add(item("Key", key, "Value", key));
        }
        return permissions;
    }

    /**
     * The area drill-down: the area (areacode, within the user's) and each of its children with the
     * records of the policy and examine type in one of the statuses (processStatus, may be "No,Yes")
     * that wait at the user's level; Yes/No split them as the list tabs do.
     */
    static JsonObject areaCounts(Data data, StandIn.Req req) {
        String userArea = s(req.user, "Areacode");
        String code = req.get("areacode").isEmpty() ? userArea : req.get("areacode");
        if (!within(code, userArea)) throw new StandIn.Fail("无权查看该区域");
        JsonObject area = data.area(code);
        if (area == null) throw new StandIn.Fail("区域不存在");
        List<String> statuses = list(req.get("processStatus"));
        if (statuses.contains("4")) statuses.addAll(PublicityApi.PUBLICITY); // the publicity list's status stands for 4 to 7
        int level = i(req.user, "RoleLevel");
        List<JsonObject> records = data.all("Records", r -> within(s(r, "AreaCode"), code)
                && s(r, "PolicyID").equals(req.get("policyId")) && s(r, "ExamineType").equals(req.get("examineType"))
                && statuses.contains(s(r, "ProcessStatus")) && (!Flow.waiting(r) || i(r, "Level") == level));
        JsonObject model = areaCount(area, records);
        JsonArray children = new JsonArray();
        for (JsonObject child : data.childAreas(code)) {
            children.add(areaCount(child, records.stream().filter(r -> within(s(r, "AreaCode"), s(child, "indexcode")))
                    .collect(Collectors.toList())));
        }
        model.add("NextAreaList", children);
        return model;
    }

    private static JsonObject areaCount(JsonObject area, List<JsonObject> records) {
        JsonObject model = new JsonObject();
        model.addProperty("AreaCode", s(area, "indexcode"));
        model.addProperty("AreaName", s(area, "areaname"));
        model.addProperty("NextAreaCode", s(area, "indexcode"));
        model.addProperty("NextAreaName", s(area, "areaname"));
        model.addProperty("AuditCount", records.size());
        model.addProperty("AuditCountYes", records.stream().filter(r -> Flow.passes(r, "1")).count());
        model.addProperty("AuditCountNo", records.stream().filter(r -> Flow.passes(r, "2")).count());
        model.add("NextAreaList", new JsonArray());
        return model;
    }

    /** A personnel list page ({AuditCount, AuditList}), newest first, ten a page. */
    static JsonObject personnel(Data data, StandIn.Req req) {
        List<JsonObject> records = data.all("Records", r -> inList(data, r, req));
        records.sort(Comparator.comparing((JsonObject r) -> s(r, "AddTime")).reversed().thenComparing(r -> i(r, "RecordID")));
        JsonArray rows = new JsonArray();
        for (JsonObject record : page(records, Data.num(req.get("PageIndex"), 0))) rows.add(row(data, record));
        JsonObject model = new JsonObject();
        model.addProperty("AuditCount", records.size());
        model.add("AuditList", rows);
        return model;
    }

    /**
     * Whether the record is in the list the app asks for: within the user's area and AreaCode (a
     * comma list when the to-submit list narrows to several groups), of
     * PolicyID, ExamineType and RecordYear, in one of the statuses ProcessStatus names (a comma
     * list; "" any, "0" the completed ones, 10 to 12; a publicity tile's NotFiledType names its own,
     * PublicityApi.statuses) and, while it waits, at the user's level; IsReject and PassType as given
     * (Flow.passes); Keywords in the name or ID card number.
     */
    static boolean inList(Data data, JsonObject r, StandIn.Req req) {
        String userArea = s(req.user, "Areacode");
        if (!within(s(r, "AreaCode"), userArea)) return false;
        if (!req.get("AreaCode").isEmpty() && list(req.get("AreaCode")).stream().noneMatch(a -> within(s(r, "AreaCode"), a))) return false;
        if (given(req.get("PolicyID")) && !s(r, "PolicyID").equals(req.get("PolicyID"))) return false;
        if (!req.get("ExamineType").isEmpty() && !s(r, "ExamineType").equals(req.get("ExamineType"))) return false;
        if (given(req.get("RecordYear")) && !s(r, "RecordYear").equals(req.get("RecordYear"))) return false;
        List<String> statuses = list(req.get("ProcessStatus"));
        statuses.remove("0");
        if (!req.get("NotFiledType").isEmpty()) statuses = PublicityApi.statuses(req.get("NotFiledType")); // a publicity tile's list
        if (req.get("ProcessStatus").equals("0") && i(r, "ProcessStatus") < 10) return false; // the completed lists
        if (!statuses.isEmpty() && !statuses.contains(s(r, "ProcessStatus"))) return false;
        if (Flow.waiting(r) && i(r, "Level") != i(req.user, "RoleLevel")) return false;
        if (!req.get("IsReject").isEmpty() && !s(r, "IsReject").equals(req.get("IsReject"))) return false;
        if (!Flow.passes(r, req.get("PassType"))) return false;
        String keywords = req.get("Keywords").trim();
        return keywords.isEmpty() || s(r, "UserName").contains(keywords) || s(r, "IDCardNo").contains(keywords);
    }

    /** A record as the lists show it (CompletePersonnelModel). */
    static JsonObject row(Data data, JsonObject r) {
        JsonObject m = new JsonObject();
        String reason = s(r, "NoPassReasonStr");
        String[] parts = (reason + "||").split("\\|", -1);
        m.addProperty("UserGuid", s(r, "UserGuid"));
        m.addProperty("UserName", s(r, "UserName"));
        m.addProperty("ApplyYear", i(r, "ApplyYear"));
        m.addProperty("AuditType", i(r, "ExamineType") == 1 ? "年审" : "申报");
        m.addProperty("ImmigrEmigraState", emigraState(r));
        m.addProperty("RecordID", i(r, "RecordID"));
        m.addProperty("ExamineType", i(r, "ExamineType"));
        m.addProperty("AddTime", s(r, "AddTime"));
        m.addProperty("ProcessStatus", i(r, "ProcessStatus"));
        m.addProperty("SpecialAuditType", i(r, "SpecialAuditType"));
        m.addProperty("UserSex", i(r, "UserSex") == 1 ? 1 : 0); // the app's lists: 1 man, 0 woman
        m.addProperty("MsgName", parts[0]);
        m.addProperty("MsgContent", parts[2].isEmpty() ? parts[1] : parts[1] + "，" + parts[2]);
        m.addProperty("AcoountAddress", data.areaFullName(s(r, "AreaCode")));
        m.addProperty("AuditTypeName", statusName(r));
        m.addProperty("IsAudit", 0);
        m.addProperty("IsRetrial", i(r, "IsReject"));
        m.addProperty("PublicityName", "");
        m.addProperty("PublicityContent", i(r, "ProcessStatus") == 7 && i(r, "ExamineType") == 0 ? "公示证明未生成" : "");
        m.addProperty("AreaCodeCun", s(r, "AreaCode").length() >= 12 ? s(r, "AreaCode").substring(0, 12) : s(r, "AreaCode"));
        m.addProperty("ShiftPolicyState", 0);
        m.addProperty("NoIntegrity", 0);
        m.addProperty("IsUpdExaTable", r.has("UpdExaTableImg") && r.getAsJsonArray("UpdExaTableImg").size() > 0 ? 1 : 0);
        m.addProperty("IsUpdateLog", r.has("UpdateLogs") && r.getAsJsonArray("UpdateLogs").size() > 0 ? 1 : 0);
        m.addProperty("StudentName", "");
        m.addProperty("NoPassReasonStr", reason);
        m.addProperty("InfluenceTime", i(r, "InfluenceTime"));
        m.addProperty("IsMonthAudit", 0);
        return m;
    }

    /** ImmigrEmigraState: 0 moved in, 1 moving out, -1 neither (records without the key). */
    static int emigraState(JsonObject r) {
        return r.has("ImmigrEmigraState") ? i(r, "ImmigrEmigraState") : -1;
    }

    static String statusName(JsonObject r) {
        String[] names = {"", "待审核", "驳回待审", "待提交", "待公示", "公示中", "公示完成", "公示完成", "待审批", "待审批",
                "审批通过", "不符合政策", "资料不全"};
        int status = i(r, "ProcessStatus");
        return status > 0 && status < names.length ? names[status] : "";
    }

    /**
     * The buttons a status offers the user (ButtonInfoModel): audit and dismissed records at the
     * first level 通过/不符合政策/资料不全, at upper levels 通过/不通过/重审; 提交 for submit and
     * publicity; 通过/驳回 for approval.
     */
    static JsonArray buttons(Data data, JsonObject user, int status) {
        JsonArray buttons = new JsonArray();
        if (status == 1 || status == 2) {
            if (firstLevel(data, user)) {
                buttons.add(item("ConditionCode", "1", "ConditionName", "通过"));
                buttons.add(item("ConditionCode", "2", "ConditionName", "不符合政策"));
                buttons.add(item("ConditionCode", "3", "ConditionName", "资料不全"));
            } else {
                buttons.add(item("ConditionCode", "1", "ConditionName", "通过"));
                buttons.add(item("ConditionCode", "4", "ConditionName", "不通过"));
                buttons.add(item("ConditionCode", "5", "ConditionName", "重审"));
            }
        } else if (status >= 3 && status <= 7) {
            buttons.add(item("ConditionCode", "6", "ConditionName", "提交"));
            if (status == 3) { // audited, not yet submitted: the level may audit it again (重审)
                buttons.add(item("ConditionCode", "1", "ConditionName", "通过"));
                buttons.add(item("ConditionCode", "4", "ConditionName", "不通过"));
            }
        } else if (status == 8 || status == 9) {
            buttons.add(item("ConditionCode", "1", "ConditionName", "通过"));
            buttons.add(item("ConditionCode", "7", "ConditionName", "驳回"));
        }
        return buttons;
    }

    /** Whether the user's level is the first level of a policy of the user's area. */
    static boolean firstLevel(Data data, JsonObject user) {
        return data.first("Policies", p -> applies(data, p, s(user, "Areacode"))
                && i(p, "FristLevel") == i(user, "RoleLevel")) != null;
    }

    /** Whether the policy applies in the area (its AreaCode is the area or one above it). */
    static boolean applies(Data data, JsonObject policy, String area) {
        return data.inArea(area, s(policy, "AreaCode"));
    }

    /** The policy as PolicyInfoModel (lower-camel keys; the app reads relevaPolicyName). */
    static JsonObject policyInfo(Data data, String policyId) {
        JsonObject policy = data.first("Policies", p -> s(p, "PolicyID").equals(policyId));
        if (policy == null) throw new StandIn.Fail("政策不存在");
        JsonObject info = new JsonObject();
        info.addProperty("id", i(policy, "PolicyID"));
        info.addProperty("title", s(policy, "PolicyName"));
        info.addProperty("shortTitle", s(policy, "ShortTitle"));
        info.addProperty("policyCode", s(policy, "PolicyCode"));
        info.addProperty("policylevel", i(policy, "PolicyLevel"));
        info.addProperty("areaCode", s(policy, "AreaCode"));
        info.addProperty("relevaPolicyName", s(policy, "relevaPolicyName"));
        return info;
    }

    /** Keeps an uploaded record file (part mFile, ?recordId=) and returns UploadAttachmentsFileModel. */
    static JsonObject uploadRecordFile(StandIn server, StandIn.Req req) {
        String recordId = req.query.getOrDefault("recordId", "");
        StandIn.Upload upload = req.files.get("mFile");
        if (upload == null || upload.bytes.length == 0) throw new StandIn.Fail("请选择要上传的附件");
        if (record(server.data, recordId) == null) throw new StandIn.Fail("未找到该记录");
        JsonObject file = new JsonObject();
        file.addProperty("ID", nextFileId(server.data));
        file.addProperty("RecordId", recordId);
        file.addProperty("UploadFileName", upload.name);
        file.addProperty("UploadFileUrl", server.storeFile(upload.name, upload.bytes));
        file.addProperty("AddTime", Data.now());
        server.data.add("RecordFiles", file);
        return file.deepCopy();
    }

    private static int nextFileId(Data data) {
        int max = data.nextId("RecordFiles", "ID") - 1;
        for (JsonObject record : data.list("Records")) {
            if (record.has("Files")) {
                for (JsonElement file : record.getAsJsonArray("Files")) max = Math.max(max, i(file.getAsJsonObject(), "ID"));
            }
        }
        return max + 1;
    }

    /**
     * Moves each chosen record (RecordIds, or with WheType 2 every record of the policy, status and
     * area that waits at the user's level, within the list's tab at upper levels) by the button
     * pressed (act), keeps an opinion in its Opinions, an operation-log row (OperatingLogs) and a
     * success or failure row in a new audit log (AuditLogs). One record: a failure is the reply's
     * message and LogId is 0; several: {LogId, Message, SucNum, FailNum} for the details screen.
     */
    static JsonObject doExamine(Data data, StandIn.Req req) {
        JsonObject user = req.user;
        boolean batch = "2".equals(req.get("WheType"));
        List<JsonObject> records = new ArrayList<>();
        if (batch) {
            List<String> statuses = list(req.get("ProcessStatus"));
            records = data.all("Records", r -> within(s(r, "AreaCode"), s(user, "Areacode"))
                    && (req.get("AreaCode").isEmpty() || within(s(r, "AreaCode"), req.get("AreaCode")))
                    && s(r, "PolicyID").equals(req.get("PolicyId"))
                    && (req.get("ExamineType").isEmpty() || s(r, "ExamineType").equals(req.get("ExamineType")))
                    && statuses.contains(s(r, "ProcessStatus")) && i(r, "Level") == i(user, "RoleLevel")
                    && (i(policy(data, r), "FristLevel") == i(user, "RoleLevel") || Flow.passes(r, req.get("IsPass"))));
        } else {
            for (String id : list(req.get("RecordIds"))) {
                JsonObject record = record(data, id);
                if (record == null) throw new StandIn.Fail("未找到该记录");
                records.add(record);
            }
        }
        if (records.isEmpty()) throw new StandIn.Fail("没有可操作的记录");
        boolean several = records.size() > 1 || batch || "1".equals(req.get("WheType"));
        int logId = data.nextId("AuditLogs", "LogId");
        JsonArray rows = new JsonArray();
        int succeeded = 0;
        for (JsonObject record : records) {
            JsonObject row = item("RecordId", i(record, "RecordID"), "Name", s(record, "UserName"));
            row.addProperty("IdCardNo", s(record, "IDCardNo"));
            JsonObject before = state(record);
            try {
                String opinion = act(data, user, record, req, several);
                JsonObject entry = new JsonObject();
                String level = nodeName(data, i(before, "Level"));
                entry.addProperty("OpinionLevel", "2".equals(req.get("IsExamine")) ? level.replace("审核", "审批") : level);
                entry.addProperty("AgentHandle", s(user, "UserName"));
                entry.addProperty("AgentTime", Data.now());
                entry.addProperty("ApprovalOpinion", opinion);
                if ("2".equals(req.get("IsExamine"))) { // an approval is signed by the approver
                    entry.addProperty("AgentPrinci", "负责人签名：");
                    entry.addProperty("AgentPrinciImgUrl", s(user, "Autograph"));
                    entry.addProperty("AgentPhone", s(user, "Telephone"));
                }
                array(record, "Opinions").add(entry);
                JsonObject log = item("Id", data.nextId("OperatingLogs", "Id"), "RecordId", i(record, "RecordID"));
                log.addProperty("UserId", s(user, "Id"));
                log.addProperty("OperatType", 0);
                log.addProperty("IsExamine", req.get("IsExamine"));
                log.addProperty("BtnName", req.get("BtnName"));
                log.add("Before", before);
                log.add("After", state(record));
                log.addProperty("OperatingTime", Data.now());
                log.addProperty("IsWithdrawal", 0);
                log.addProperty("IsRecovery", 0);
                log.addProperty("WithdrawCause", "");
                data.add("OperatingLogs", log);
                row.addProperty("IsSuccess", true);
                row.addProperty("Message", opinion);
                succeeded++;
            } catch (StandIn.Fail fail) {
                if (!several) throw fail;
                row.addProperty("IsSuccess", false);
                row.addProperty("Message", fail.getMessage());
            }
            rows.add(row);
        }
        String message = several ? String.format(Locale.CHINA, "操作完成：成功%d人，失败%d人", succeeded, records.size() - succeeded) : "操作成功";
        JsonObject log = item("LogId", logId, "UserId", s(user, "Id"));
        log.addProperty("AddTime", Data.now());
        log.addProperty("Message", message);
        log.add("Rows", rows);
        data.add("AuditLogs", log);
        JsonObject result = item("LogId", several ? logId : 0, "Message", message);
        result.addProperty("SucNum", succeeded);
        result.addProperty("FailNum", records.size() - succeeded);
        return result;
    }

    /**
     * One record moved by the pressed button (IsExamine: 1 audit, 0 submit, or submit of a record in
     * publicity, 2 approval); returns the opinion text kept in its Opinions.
     */
    static String act(Data data, JsonObject user, JsonObject record, StandIn.Req req, boolean several) {
        if ("0".equals(req.get("IsExamine")) && Flow.waits(record, "publicity", i(record, "Level"))) {
            return PublicityApi.submit(user, record, req); // submitted after or without publicity
        }
        switch (req.get("IsExamine")) {
            case "1":
                return audit(data, user, record, req, several);
            case "0":
                return submit(data, user, record, req);
            case "2":
                return approve(data, user, record, req);
            default:
                throw new StandIn.Fail("暂不支持该操作");
        }
    }

    /**
     * An audit (or the re-audit of a dismissed record, or of an audited one not yet submitted) at the
     * record's level, by the button: see
     * Flow's header. The first level keeps the reason (NoPassReason "类别|原因|说明", NoPassId), the
     * months (InfluenceTime), the record files (Files) and a move-out address (Emigra*, which marks
     * the record moving out); an upper level keeps its reason text (Opinion).
     */
    static String audit(Data data, JsonObject user, JsonObject record, StandIn.Req req, boolean several) {
        int status = i(record, "ProcessStatus");
        int level = i(user, "RoleLevel");
        if (!within(s(record, "AreaCode"), s(user, "Areacode")) || i(record, "Level") != level || status < 1 || status > 3) {
            throw new StandIn.Fail("该记录不在本级待审核环节");
        }
        if (!req.get("ProcessStatus").isEmpty() && !list(req.get("ProcessStatus")).contains(String.valueOf(status))) {
            throw new StandIn.Fail("该记录状态已变化，请刷新后重试");
        }
        String button = req.get("BtnName");
        boolean offered = false;
        for (JsonElement b : buttons(data, user, status)) offered |= s(b.getAsJsonObject(), "ConditionName").equals(button);
        if (!offered) throw new StandIn.Fail("无此操作权限：" + button);
        JsonObject policy = policy(data, record);
        boolean first = level == i(policy, "FristLevel");
        String opinion = req.get("Opinion").trim();
        if (button.contains("重审")) {
            if (opinion.isEmpty()) throw new StandIn.Fail("请输入不同意原因");
            record.addProperty("NoPassReasonStr", "重审|" + opinion + "|");
            Flow.retrial(record);
            return "重审：" + opinion;
        }
        int isPass = button.contains("资料不全") || button.contains("信息不符") ? 3
                : button.contains("不符合政策") || button.contains("不通过") ? 2 : 1;
        String reason = req.get("NoPassReason");
        if (first && isPass != 1 && reason.isEmpty()) throw new StandIn.Fail("请选择不通过原因");
        if (!first && isPass != 1 && opinion.isEmpty()) throw new StandIn.Fail("请输入不同意原因");
        boolean emigrating = !req.get("EmigraAreaCodeSheng").isEmpty();
        if (several && first && (emigraState(record) == 0 || emigraState(record) == 1)) {
            throw new StandIn.Fail("迁入迁出数据不能批量审核");
        }
        record.addProperty("IsPass", isPass);
        String text;
        if (first) {
            record.addProperty("NoPassReasonStr", isPass == 1 ? "" : reason);
            record.addProperty("NoPassId", isPass == 1 ? 0 : Data.num(req.get("NoPassId"), 0));
            String[] parts = (reason + "||").split("\\|", -1);
            text = isPass == 1 ? button : button + "：" + parts[1] + (parts[2].isEmpty() ? "" : "，" + parts[2]);
        } else {
            record.addProperty("NoPassReasonStr", isPass == 1 ? "" : "不通过|" + opinion + "|");
            text = opinion.isEmpty() ? button : button + "：" + opinion;
        }
        if (!req.get("InfluenceTime").isEmpty()) record.addProperty("InfluenceTime", Data.num(req.get("InfluenceTime"), 0));
        if (emigrating) {
            for (String key : new String[]{"EmigraAreaCodeSheng", "EmigraAreaCodeShi", "EmigraAreaCodeQu", "EmigraAreaCodeZhen",
                    "EmigraAreaCodeCun", "EmigraAreaCodeZu", "EmigraAddressInfo", "EmigraAddressCode", "IssuePeriodBegin", "IssuePeriodEnd"}) {
                record.addProperty(key, req.get(key));
            }
            record.addProperty("ImmigrEmigraState", 1);
            record.addProperty("ImmigrEmigraAddressLangInfo", data.areaFullName(req.get("EmigraAddressCode")) + req.get("EmigraAddressInfo"));
        }
        if (!req.get("Files").trim().isEmpty()) {
            JsonArray files = array(record, "Files");
            for (JsonElement sent : JsonParser.parseString(req.get("Files")).getAsJsonArray()) {
                JsonObject kept = data.first("RecordFiles", f -> i(f, "ID") == i(sent.getAsJsonObject(), "ID"));
                if (kept == null || !s(kept, "RecordId").equals(s(record, "RecordID"))) throw new StandIn.Fail("附件不存在，请重新上传");
                if (!files.contains(kept)) files.add(kept.deepCopy());
            }
        }
        Flow.audited(record, policy);
        return text;
    }

    /** 提交 of an audited record (待提交, status 3): on to the next level up (Flow.submitted). */
    static String submit(Data data, JsonObject user, JsonObject record, StandIn.Req req) {
        waitsFor(data, user, record, req, "submit", "本级待提交环节");
        Flow.submitted(record);
        return req.get("BtnName");
    }

    /**
     * The approval (审批, status 8 or 9) by an approver with a signature, with the opinion typed or
     * picked: 通过 completes the record by its IsPass (Flow.approved); 驳回 sends it back to the level
     * below as a dismissed record (Flow.retrial), the opinion kept as its reason.
     */
    static String approve(Data data, JsonObject user, JsonObject record, StandIn.Req req) {
        if (i(user, "IsApproval") != 1) throw new StandIn.Fail("您没有审批权限，请联系管理员");
        waitsFor(data, user, record, req, "approval", "本级待审批环节");
        String opinion = req.get("Opinion").trim();
        if (opinion.isEmpty()) throw new StandIn.Fail("审批意见不能为空");
        if (s(user, "Autograph").isEmpty()) throw new StandIn.Fail("负责人签名不能为空");
        String button = req.get("BtnName");
        if (button.contains("驳回")) {
            record.addProperty("NoPassReasonStr", "驳回|" + opinion + "|");
            Flow.retrial(record);
        } else {
            Flow.approved(record);
        }
        return button + "：" + opinion;
    }

    /**
     * Fails unless the record waits in the list of that kind at the user's level within the user's
     * area, still in a status the app sent (ProcessStatus) and with the pressed button (BtnName)
     * among those its status offers.
     */
    static void waitsFor(Data data, JsonObject user, JsonObject record, StandIn.Req req, String kind, String step) {
        int status = i(record, "ProcessStatus");
        if (!within(s(record, "AreaCode"), s(user, "Areacode")) || !Flow.waits(record, kind, i(user, "RoleLevel"))) {
            throw new StandIn.Fail("该记录不在" + step);
        }
        if (!req.get("ProcessStatus").isEmpty() && !list(req.get("ProcessStatus")).contains(String.valueOf(status))) {
            throw new StandIn.Fail("该记录状态已变化，请刷新后重试");
        }
        boolean offered = false;
        for (JsonElement b : buttons(data, user, status)) offered |= s(b.getAsJsonObject(), "ConditionName").equals(req.get("BtnName"));
        if (!offered) throw new StandIn.Fail("无此操作权限：" + req.get("BtnName"));
    }

    /** The rows of an audit log (typeId 1 successes, 0 failures; IdCardNo searches name or number). */
    static StandIn.Raw logList(Data data, StandIn.Req req) {
        JsonObject log = data.first("AuditLogs", l -> s(l, "LogId").equals(req.get("LogId")));
        if (log == null) throw new StandIn.Fail("未找到审核记录");
        boolean success = "1".equals(req.get("typeId"));
        String search = req.get("IdCardNo").trim();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement element : log.getAsJsonArray("Rows")) {
            JsonObject row = element.getAsJsonObject();
            if (row.get("IsSuccess").getAsBoolean() != success) continue;
            if (!search.isEmpty() && !s(row, "Name").contains(search) && !s(row, "IdCardNo").contains(search)) continue;
            rows.add(row);
        }
        JsonArray message = new JsonArray();
        int size = Data.num(req.get("pagesize"), 0) > 0 ? Data.num(req.get("pagesize"), 0) : PAGE_SIZE;
        int index = Math.max(1, Data.num(req.get("pageindex"), 0));
        for (JsonObject row : rows.subList(Math.min(rows.size(), (index - 1) * size), Math.min(rows.size(), index * size))) {
            JsonObject item = item("Name", s(row, "Name"), "IdCardNo", s(row, "IdCardNo"));
            item.addProperty("IsSuccess", success);
            item.addProperty("Message", s(row, "Message"));
            message.add(item);
        }
        JsonObject body = new JsonObject();
        body.addProperty("result", 1);
        body.addProperty("datacount", rows.size());
        body.add("message", message);
        return new StandIn.Raw(200, body.toString());
    }

    /** The flow keys of a record, as an operation-log row keeps them before and after. */
    static JsonObject state(JsonObject record) {
        JsonObject state = new JsonObject();
        for (String key : new String[]{"Level", "ProcessStatus", "IsPass", "IsReject", "NoPassReasonStr", "NoPassId",
                "InfluenceTime", "ImmigrEmigraState"}) {
            if (record.has(key)) state.add(key, record.get(key).deepCopy());
        }
        return state;
    }

    static JsonObject record(Data data, String id) {
        return data.first("Records", r -> s(r, "RecordID").equals(id.trim()));
    }

    static JsonObject policy(Data data, JsonObject record) {
        return data.first("Policies", p -> i(p, "PolicyID") == i(record, "PolicyID"));
    }

    /** The name of a level's audit node (the home menu's NodeName, e.g. 村级审核). */
    static String nodeName(Data data, int level) {
        JsonObject node = data.root.getAsJsonObject("Menu").getAsJsonObject(String.valueOf(level));
        return node == null ? "" : s(node, "NodeName");
    }

    static JsonArray array(JsonObject object, String key) {
        if (!object.has(key) || !object.get(key).isJsonArray()) object.add(key, new JsonArray());
        return object.getAsJsonArray(key);
    }

    static <T> List<T> page(List<T> items, int pageIndex) {
        int index = Math.max(1, pageIndex);
        return items.subList(Math.min(items.size(), (index - 1) * PAGE_SIZE), Math.min(items.size(), index * PAGE_SIZE));
    }

    /** A comma list's items ("" gives none). */
    static List<String> list(String text) {
        List<String> items = new ArrayList<>();
        for (String item : text.split(",")) if (!item.trim().isEmpty()) items.add(item.trim());
        return items;
    }

    /** Whether a filter value is given ("" and "0" stand for any). */
    static boolean given(String value) {
        return !value.isEmpty() && !value.equals("0");
    }


    static JsonObject item(String key, Object value, String key2, Object value2) {
        JsonObject item = new JsonObject();
        item.add(key, Data.GSON.toJsonTree(value));
        item.add(key2, Data.GSON.toJsonTree(value2));
        return item;
    }

    private static List<String> join(List<String> a, List<String> b) {
        List<String> all = new ArrayList<>(a);
        all.addAll(b);
        return all;
    }
}
