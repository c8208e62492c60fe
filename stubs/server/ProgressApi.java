/*
 * Stand-in for the app's backend server: the progress query (进度查询) and the operation records
 * (操作记录). The progress endpoints count and list the records by the node of their flow they stand
 * at (Flow.java): per level of the policy (FristLevel to LastLevel) one node per button of that
 * level's home menu (待审核, 驳回待审, 待提交, 待公示, 待审批), and the completed nodes (审批通过,
 * 不符合政策, 资料不全). The operation records are the rows DoExamine writes into OperatingLogs; a
 * withdraw puts the record back in its Before state, a restore in its After state (Flow.restore).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static server.AuditApi.item;
import static server.Data.i;
import static server.Data.s;
import static server.Data.within;

class ProgressApi {
    /** The completed nodes: nodeId -1, -2, -3 stand for status 10, 11, 12. */
    static final String[] COMPLETED = {"审批通过", "不符合政策", "资料不全"};

    /**
     * A node of the progress lines. A waiting node (id level*100 + list status*10 + pass) holds the
     * records that wait in the list of its kind at its level (Flow.waits), for annual reviews split
     * by PassType (1 passed, 2 not passed; Flow.passes); a completed node (id -1 to -3) the records
     * of status 10 to 12.
     */
    static class Node {
        final int id;
        final String name;
        final int level;
        final String kind;
        final String passType;
        /** The button (or completed state) the node belongs to: an annual pair shares it. */
        final int group;

        Node(int id, String name, int level, String kind, String passType, int group) {
            this.id = id;
            this.name = name;
            this.level = level;
            this.kind = kind;
            this.passType = passType;
            this.group = group;
        }

        boolean holds(JsonObject record) {
            if (id < 0) return i(record, "ProcessStatus") == 9 - id;
            return Flow.waits(record, kind, level) && Flow.passes(record, passType);
        }
    }

    static void register(StandIn server) {
        Data data = server.data;
        server.route("Process/GetPolicyList", false, req -> policies(data, req));
        server.route("Process/GetProcessInfo", false, req -> areas(data, req));
        server.route("Process/AreaSearch", false, req -> lines(data, req));
        server.route("Process/GetUserList", false, req -> people(data, req));
        server.route("Process/IdCardSearch", false, req -> idCardSearch(data, req));
        server.route("OperatingLog/OperatingLogList", false, req -> operations(data, req));
        server.route("OperatingLog/Submithdrawal", false, req -> withdraw(data, req));
        server.route("OperatingLog/SubmitRecovery", false, req -> recover(data, req));
    }

    /** The name of a policy's level, by the level of the area that issued it. */
    static final String[] LEVELS = {"", "省级", "市级", "县级", "乡级", "村级", "组级"};

    /**
     * The policies of the user's area (PolicyLevel the name of its level) with the number of their
     * records of the examine type and year in progress within the area (Count).
     */
    static JsonArray policies(Data data, StandIn.Req req) {
        String area = area(data, req, req.get("indexCode"));
        JsonArray rows = new JsonArray();
        for (JsonObject policy : data.list("Policies")) {
            if (!AuditApi.applies(data, policy, s(req.user, "Areacode"))) continue;
            JsonObject row = item("PolicyID", i(policy, "PolicyID"), "PolicyLevel", LEVELS[i(data.area(s(policy, "AreaCode")), "level")]);
            row.addProperty("PolicyName", s(policy, "PolicyName"));
            row.addProperty("Count", tracked(data, policy, req.get("applyType"), req.get("recordYear"), area).size());
            rows.add(row);
        }
        return rows;
    }

    /** The area tabs: each area below AreaCode (or the area itself if none) with its records' count. */
    static JsonArray areas(Data data, StandIn.Req req) {
        String area = area(data, req, req.get("AreaCode"));
        JsonObject policy = policy(data, req.get("PolicyID"));
        List<JsonObject> children = data.childAreas(area);
        if (children.isEmpty()) children.add(data.area(area));
        JsonArray rows = new JsonArray();
        for (JsonObject child : children) {
            JsonObject row = item("IndexCode", s(child, "indexcode"), "ParentCode", s(child, "parentcode"));
            row.addProperty("AreaLevel", i(child, "level"));
            row.addProperty("AreaName", s(child, "areaname"));
            row.addProperty("Count", tracked(data, policy, req.get("ApplyType"), req.get("RecordYear"), s(child, "indexcode")).size());
            rows.add(row);
        }
        return rows;
    }

    /**
     * The progress lines of an area (ProgressLineModel): one per level of the policy and one of the
     * completed nodes (Level 0), each node with its count. undone and done count the line's records
     * in publicity (status 4 and 5) and with publicity complete (6 and 7).
     */
    static JsonArray lines(Data data, StandIn.Req req) {
        String area = area(data, req, req.get("indexCode"));
        JsonObject policy = policy(data, req.get("policyId"));
        String examineType = req.get("examineType");
        List<Node> nodes = nodes(data, policy, examineType);
        List<JsonObject> records = tracked(data, policy, examineType, req.get("recordYear"), area);
        Map<Integer, List<Node>> levels = new LinkedHashMap<>();
        for (Node node : nodes) levels.computeIfAbsent(node.level, l -> new ArrayList<>()).add(node);
        JsonArray lines = new JsonArray();
        for (Map.Entry<Integer, List<Node>> level : levels.entrySet()) {
            JsonObject line = new JsonObject();
            line.addProperty("Level", level.getKey());
            JsonArray inner = new JsonArray();
            JsonArray group = null;
            int lastGroup = -1;
            int undone = 0;
            int done = 0;
            for (Node node : level.getValue()) {
                if (node.group != lastGroup) {
                    JsonObject category = item("sortIndex", inner.size() + 1, "NodeModelList", new JsonArray());
                    inner.add(category);
                    group = category.getAsJsonArray("NodeModelList");
                    lastGroup = node.group;
                }
                int count = 0;
                for (JsonObject record : records) {
                    if (node(nodes, record) != node) continue;
                    count++;
                    if (node.kind.equals("publicity")) {
                        if (publicized(record)) done++;
                        else undone++;
                    }
                }
                JsonObject model = item("nodeId", node.id, "nodeName", node.name);
                model.addProperty("count", count);
                model.addProperty("url", "");
                group.add(model);
            }
            line.addProperty("undone", undone);
            line.addProperty("done", done);
            line.add("innerModelList", inner);
            lines.add(line);
        }
        return lines;
    }

    /**
     * The people at one node (NodeId) of an area, newest first, ten a page ({Count, Data}):
     * PublicityStatus 0 keeps those in publicity, 1 those with publicity complete, -1 all;
     * KeyWords searches the name or ID card number.
     */
    static JsonObject people(Data data, StandIn.Req req) {
        String area = area(data, req, req.get("AreaCode"));
        JsonObject policy = policy(data, req.get("PolicyID"));
        List<Node> nodes = nodes(data, policy, req.get("ApplyType"));
        Node node = nodes.stream().filter(n -> n.id == Data.num(req.get("NodeId"), 0)).findFirst().orElse(null);
        if (node == null) throw new StandIn.Fail("进度节点不存在");
        String publicity = req.get("PublicityStatus");
        String keywords = req.get("KeyWords").trim();
        List<JsonObject> records = new ArrayList<>();
        for (JsonObject record : tracked(data, policy, req.get("ApplyType"), req.get("RecordYear"), area)) {
            if (node(nodes, record) != node) continue;
            if (publicity.equals("0") && publicized(record) || publicity.equals("1") && !publicized(record)) continue;
            if (!keywords.isEmpty() && !s(record, "UserName").contains(keywords) && !s(record, "IDCardNo").contains(keywords)) continue;
            records.add(record);
        }
        records.sort(Comparator.comparing((JsonObject r) -> s(r, "AddTime")).reversed());
        JsonArray rows = new JsonArray();
        for (JsonObject record : AuditApi.page(records, Data.num(req.get("PageIndex"), 0))) rows.add(person(data, record));
        JsonObject model = new JsonObject();
        model.addProperty("Count", records.size());
        model.add("Data", rows);
        return model;
    }

    /** A record as the progress lists show it (ProgressPersonnelModel). */
    static JsonObject person(Data data, JsonObject r) {
        String[] reason = (s(r, "NoPassReasonStr") + "||").split("\\|", -1);
        JsonObject m = item("RecordID", s(r, "RecordID"), "UserNameText", "姓名");
        m.addProperty("UserNameValue", s(r, "UserName"));
        m.addProperty("ProcessTimeText", "办理时间");
        m.addProperty("ProcessTimeName", lastHandled(data, r));
        m.addProperty("AcoountAddressText", "户籍地址");
        m.addProperty("AcoountAddressValue", data.areaFullName(s(r, "AreaCode")));
        m.addProperty("ReasonText", reason[0]);
        m.addProperty("ReasonValue", reason[2].isEmpty() ? reason[1] : reason[1] + "，" + reason[2]);
        m.addProperty("AuditTypeName", AuditApi.statusName(r));
        m.addProperty("ImmigrEmigraState", AuditApi.emigraState(r));
        m.addProperty("OtherStates", 0);
        m.addProperty("ApplyYear", i(r, "ApplyYear"));
        m.addProperty("ShiftPolicyState", 0);
        m.addProperty("NoIntegrity", 0);
        m.addProperty("IsUpdateLog", updated(r));
        m.addProperty("StudentName", "");
        m.addProperty("InfluenceTime", i(r, "InfluenceTime"));
        return m;
    }

    /**
     * The progress of a person by ID card number within the user's area (ProgressSearchModel): per
     * record (policy) one stage per level and the completed stage; Process 1 the stage it stands
     * at (named by its node), 2 the stages before, 0 those ahead. Nobody found is a refusal.
     */
    static JsonArray idCardSearch(Data data, StandIn.Req req) {
        String area = area(data, req, req.get("indexCode"));
        String number = req.get("idcardno").trim();
        Map<String, JsonObject> people = new LinkedHashMap<>();
        for (JsonObject policy : data.list("Policies")) {
            List<Node> nodes = nodes(data, policy, req.get("examineType"));
            for (JsonObject record : tracked(data, policy, req.get("examineType"), req.get("recordYear"), area)) {
                if (!s(record, "IDCardNo").equalsIgnoreCase(number)) continue;
                JsonObject person = people.computeIfAbsent(s(record, "IDCardNo"), k -> {
                    JsonObject model = item("name", s(record, "UserName"), "idCardNo", s(record, "IDCardNo"));
                    model.add("searchList", new JsonArray());
                    return model;
                });
                person.getAsJsonArray("searchList").add(stages(data, policy, nodes, record));
            }
        }
        if (people.isEmpty()) throw new StandIn.Fail("未搜索到相关人员");
        JsonArray rows = new JsonArray();
        people.values().forEach(rows::add);
        return rows;
    }

    private static JsonObject stages(Data data, JsonObject policy, List<Node> nodes, JsonObject record) {
        Node at = node(nodes, record);
        JsonObject model = item("policyNmae", s(policy, "PolicyName"), "url", "");
        model.addProperty("RecordId", i(record, "RecordID"));
        model.addProperty("IsUpdateLog", updated(record));
        model.addProperty("InfluenceTime", i(record, "InfluenceTime"));
        List<Integer> levels = new ArrayList<>();
        for (int level = i(policy, "FristLevel"); level >= i(policy, "LastLevel"); level--) levels.add(level);
        levels.add(0);
        JsonArray stages = new JsonArray();
        int process = 2;
        for (int level : levels) {
            boolean here = level == 0 ? at.id < 0 : at.id >= 0 && at.level == level;
            String name = level == 0 ? (at.id < 0 ? at.name : "完成") : AuditApi.nodeName(data, level);
            if (here) process = 1;
            JsonObject stage = item("Level", level, "nodeName", here && level != 0 ? name + "：" + at.name : name);
            stage.addProperty("Process", process);
            stages.add(stage);
            if (here) process = 0;
        }
        model.add("InnerModelList", stages);
        return model;
    }

    /**
     * The operation records of a personnel list (OperatType 0 submitted, 1 withdrawn): the rows of
     * OperatingLogs whose record stood, before the action, in the list the app comes from (the kind
     * of its ProcessStatus, at the user's level, of PassType and, for publicity, PublicityState 1
     * in publicity or 2 complete) within the user's area, of PolicyID, ExamineType, RecordYear ("0"
     * any) and Keywords; newest first, ten a page. IsWithdrawal 1 marks a submitted row that may be
     * withdrawn (its record still stands where the action left it), IsRecovery 1 a withdrawn row
     * that may be restored (its record still stands where the withdrawal put it).
     */
    static JsonObject operations(Data data, StandIn.Req req) {
        boolean withdrawn = "1".equals(req.get("OperatType"));
        String kind = listKind(Data.num(req.get("ProcessStatus"), 0));
        String keywords = req.get("Keywords").trim();
        List<JsonObject> logs = new ArrayList<>();
        for (JsonObject log : data.list("OperatingLogs")) {
            if ((i(log, "IsWithdrawal") == 1) != withdrawn) continue;
            JsonObject record = AuditApi.record(data, s(log, "RecordId"));
            if (record == null || !within(s(record, "AreaCode"), s(req.user, "Areacode"))) continue;
            if (AuditApi.given(req.get("PolicyID")) && !s(record, "PolicyID").equals(req.get("PolicyID"))) continue;
            if (!req.get("ExamineType").isEmpty() && !s(record, "ExamineType").equals(req.get("ExamineType"))) continue;
            if (AuditApi.given(req.get("RecordYear")) && !s(record, "RecordYear").equals(req.get("RecordYear"))) continue;
            if (!keywords.isEmpty() && !s(record, "UserName").contains(keywords) && !s(record, "IDCardNo").contains(keywords)) continue;
            JsonObject before = record.deepCopy();
            Flow.restore(before, log.getAsJsonObject("Before"));
            if (!Flow.waits(before, kind, i(req.user, "RoleLevel")) || !Flow.passes(before, req.get("PassType"))) continue;
            if (kind.equals("publicity") && (req.get("PublicityState").equals("1") && publicized(before)
                    || req.get("PublicityState").equals("2") && !publicized(before))) continue;
            logs.add(log);
        }
        String time = withdrawn ? "WithdrawTime" : "OperatingTime";
        logs.sort(Comparator.comparing((JsonObject l) -> s(l, time)).thenComparing(l -> i(l, "Id")).reversed());
        JsonArray rows = new JsonArray();
        for (JsonObject log : AuditApi.page(logs, Data.num(req.get("PageIndex"), 0))) {
            JsonObject record = AuditApi.record(data, s(log, "RecordId"));
            JsonObject after = log.getAsJsonObject("After");
            JsonObject row = item("Id", s(log, "Id"), "RecordId", s(log, "RecordId"));
            row.addProperty("Name", s(record, "UserName"));
            row.addProperty("ApplyTime", s(record, "AddTime"));
            row.addProperty("UserAcoountAddressLangInfo", data.areaFullName(s(record, "AreaCode")));
            row.addProperty("IsPass", i(after, "IsPass"));
            row.addProperty("InfluenceTime", i(after, "InfluenceTime"));
            row.addProperty("NoPassReasonStr", s(after, "NoPassReasonStr"));
            row.addProperty("OperatingName", s(data.user(s(log, withdrawn ? "WithdrawUserId" : "UserId")), "UserName"));
            row.addProperty("OperatingTime", s(log, time));
            row.addProperty("WithdrawTypeName", withdrawn ? actionName(log) + "撤回" : "");
            row.addProperty("WithdrawCause", s(log, "WithdrawCause"));
            row.addProperty("IsWithdrawal", !withdrawn && stands(record, after) ? 1 : 0);
            row.addProperty("IsRecovery", withdrawn && stands(record, log.getAsJsonObject("Before")) ? 1 : 0);
            rows.add(row);
        }
        JsonObject model = new JsonObject();
        model.add("OperatingList", rows);
        return model;
    }

    /** Withdraws an action (OperatingId) with its cause: the record goes back to its Before state. */
    static String withdraw(Data data, StandIn.Req req) {
        JsonObject log = operation(data, req);
        JsonObject record = AuditApi.record(data, s(log, "RecordId"));
        if (i(log, "IsWithdrawal") == 1) throw new StandIn.Fail("该记录已撤回");
        String cause = req.get("WithdrawCause").trim();
        if (cause.isEmpty()) throw new StandIn.Fail("请输入撤回原因");
        if (!stands(record, log.getAsJsonObject("After"))) throw new StandIn.Fail("该记录已进入下一环节，无法撤回");
        Flow.restore(record, log.getAsJsonObject("Before"));
        log.addProperty("IsWithdrawal", 1);
        log.addProperty("WithdrawCause", cause);
        log.addProperty("WithdrawUserId", s(req.user, "Id"));
        log.addProperty("WithdrawTime", Data.now());
        return "撤回成功";
    }

    /** Restores a withdrawn action (OperatingId): the record goes forward to its After state again. */
    static String recover(Data data, StandIn.Req req) {
        JsonObject log = operation(data, req);
        JsonObject record = AuditApi.record(data, s(log, "RecordId"));
        if (i(log, "IsWithdrawal") != 1) throw new StandIn.Fail("该记录未撤回，无需恢复");
        if (!stands(record, log.getAsJsonObject("Before"))) throw new StandIn.Fail("该记录已重新办理，无法恢复");
        Flow.restore(record, log.getAsJsonObject("After"));
        log.addProperty("IsWithdrawal", 0);
        log.addProperty("IsRecovery", 1);
        log.addProperty("RecoveryUserId", s(req.user, "Id"));
        log.addProperty("RecoveryTime", Data.now());
        return "恢复成功";
    }

    /** The operation-log row (OperatingId) of a record the user's level handled within the user's area. */
    private static JsonObject operation(Data data, StandIn.Req req) {
        JsonObject log = data.first("OperatingLogs", l -> s(l, "Id").equals(req.get("OperatingId").trim()));
        JsonObject record = log == null ? null : AuditApi.record(data, s(log, "RecordId"));
        if (record == null) throw new StandIn.Fail("未找到该操作记录");
        if (!within(s(record, "AreaCode"), s(req.user, "Areacode"))
                || i(log.getAsJsonObject("Before"), "Level") != i(req.user, "RoleLevel")) {
            throw new StandIn.Fail("无权操作该记录");
        }
        return log;
    }

    /** Whether the record stands in the state (its flow keys as an operation-log row keeps them). */
    static boolean stands(JsonObject record, JsonObject state) {
        JsonObject now = AuditApi.state(record);
        Set<String> keys = new HashSet<>(now.keySet());
        keys.addAll(state.keySet());
        for (String key : keys) if (!s(now, key).equals(s(state, key))) return false;
        return true;
    }

    /** The nodes of a policy's progress, in order (see Node); annual reviews (1) get a pair per button. */
    static List<Node> nodes(Data data, JsonObject policy, String examineType) {
        List<Node> nodes = new ArrayList<>();
        int group = 0;
        for (int level = i(policy, "FristLevel"); level >= i(policy, "LastLevel"); level--) {
            JsonObject menu = data.root.getAsJsonObject("Menu").getAsJsonObject(String.valueOf(level));
            if (menu == null) continue;
            for (JsonElement button : menu.getAsJsonArray("Buttons")) {
                String name = button.getAsString();
                String kind = Flow.kind(name);
                int id = level * 100 + Flow.status(kind) * 10;
                group++;
                if ("1".equals(examineType)) {
                    nodes.add(new Node(id + 1, "通过" + name, level, kind, "1", group));
                    nodes.add(new Node(id + 2, "不通过" + name, level, kind, "2", group));
                } else {
                    nodes.add(new Node(id, name, level, kind, "0", group));
                }
            }
        }
        for (int k = 0; k < COMPLETED.length; k++) nodes.add(new Node(-1 - k, COMPLETED[k], 0, "", "0", ++group));
        return nodes;
    }

    /** The first node that holds the record, or null (a record being registered). */
    static Node node(List<Node> nodes, JsonObject record) {
        for (Node node : nodes) if (node.holds(record)) return node;
        return null;
    }

    /**
     * The records of the policy, examine type and year ("" or "0" any) within the area, that
     * stand at a node of its progress.
     */
    static List<JsonObject> tracked(Data data, JsonObject policy, String examineType, String year, String area) {
        List<Node> nodes = nodes(data, policy, examineType);
        return data.all("Records", r -> within(s(r, "AreaCode"), area) && i(r, "PolicyID") == i(policy, "PolicyID")
                && s(r, "ExamineType").equals(examineType) && (!AuditApi.given(year) || s(r, "RecordYear").equals(year))
                && node(nodes, r) != null);
    }

    /** The area asked for ("" the user's), which must lie within the user's area. */
    private static String area(Data data, StandIn.Req req, String code) {
        String userArea = s(req.user, "Areacode");
        String area = code.trim().isEmpty() ? userArea : code.trim();
        if (!within(area, userArea)) throw new StandIn.Fail("无权查看该区域");
        if (data.area(area) == null) throw new StandIn.Fail("区域不存在");
        return area;
    }

    private static JsonObject policy(Data data, String id) {
        JsonObject policy = data.first("Policies", p -> s(p, "PolicyID").equals(id.trim()));
        if (policy == null) throw new StandIn.Fail("政策不存在");
        return policy;
    }

    /** The list a personnel list's ProcessStatus stands for (Flow.status), "" if none. */
    static String listKind(int status) {
        for (String kind : new String[]{"audit", "dismiss", "submit", "publicity", "approval"}) {
            if (Flow.status(kind) == status) return kind;
        }
        if (status == 5 || status == 6) return "publicity";
        return status == 9 ? "approval" : "";
    }

    /** Whether the record's publicity is complete (status 6 or 7; 4 and 5 are in publicity). */
    static boolean publicized(JsonObject record) {
        int status = i(record, "ProcessStatus");
        return status == 6 || status == 7;
    }

    /** The action an operation-log row records, by its IsExamine. */
    private static String actionName(JsonObject log) {
        switch (s(log, "IsExamine")) {
            case "0":
                return "提交";
            case "2":
                return "审批";
            default:
                return "审核";
        }
    }

    /** When the record was last handled: its newest operation-log row, else when it was declared. */
    private static String lastHandled(Data data, JsonObject record) {
        String time = s(record, "AddTime");
        for (JsonObject log : data.all("OperatingLogs", l -> s(l, "RecordId").equals(s(record, "RecordID")))) {
            if (s(log, "OperatingTime").compareTo(time) > 0) time = s(log, "OperatingTime");
        }
        return time;
    }

    private static int updated(JsonObject record) {
        return record.has("UpdateLogs") && record.getAsJsonArray("UpdateLogs").size() > 0 ? 1 : 0;
    }

}
