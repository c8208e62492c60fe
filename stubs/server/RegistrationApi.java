/*
 * Stand-in for the app's backend server: accept registration (受理登记, API §3.16) and the year
 * list of the pickers. The accepting user picks a policy for an ID number; the record is built in
 * "Records" step by step (the applicant, the spouse, the children, the other items, the documents)
 * with the keys the seed's records use, or the record that exists for that ID number is edited.
 * Once saved it waits for the audit of the policy's first level (Flow.register). Every
 * AdminRecordEdit reply is wrapped as {Code, Body, Message} inside the common reply. The picture
 * endpoints are UploadApi's, registered from here.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

import static server.Data.i;
import static server.Data.s;

class RegistrationApi {
    /** The app's account types (0, 1, 2..6) as the seed's records write them. */
    static final String[] ACCOUNT_TYPES = {"农业户口", "非农业户口", "其他"};
    /** The app's physical conditions of a child (0, 1, 2) as the records write them. */
    static final String[] PHYSICAL = {"健康", "残疾", "死亡"};
    static final String[] DISABILITY = {"一级", "二级", "三级", "四级", "五级", "六级", "七级", "八级", "九级", "十级"};
    /** The app's relations of a child to the couple, by their codes. */
    static final String[] RELATIONS = {"本人及配偶亲生", "本人亲生", "", "", "配偶亲生", "抱养"};

    static void register(StandIn server) {
        Data data = server.data;
        server.route("DropDownListBind/GetYearBind", false, req -> years(data));
        server.route("Policy/GetPolicyListByUser", false, req -> policies(data, req));
        server.route("AdminRecordEdit/GetUserInfo", false, req -> reply(userInfo(data, req), ""));
        server.route("AdminRecordEdit/SaveUserInfo", false, req -> reply(saveUser(server, req), ""));
        server.route("AdminRecordEdit/SaveSpouseInfo", false, req -> reply(saveSpouse(data, req), ""));
        server.route("AdminRecordEdit/SaveChildrenList", false, req -> reply(saveChildren(data, req), ""));
        server.route("AdminRecordEdit/SavePrarmInfo", false, req -> reply(saveParams(data, req), ""));
        server.route("AdminRecordEdit/SaveDocumentImageNew", false, req -> saveDocument(server, req));
        server.route("AdminRecordEdit/SaveRecord", false, req -> saveRecord(server, req));
        UploadApi.register(server);
    }

    /** The inner wrapper of the AdminRecordEdit replies. */
    static JsonObject reply(Object body, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("Code", 0);
        reply.add("Body", Data.GSON.toJsonTree(body));
        reply.addProperty("Message", message);
        return reply;
    }

    /** The year a registration is for: the latest of the seed's years. */
    static int year(Data data) {
        int year = 0;
        for (JsonElement y : data.root.getAsJsonArray("Years")) year = Math.max(year, y.getAsInt());
        return year;
    }

    /** The years of the pickers (RecordYearModel), the latest first. */
    private static JsonArray years(Data data) {
        JsonArray years = new JsonArray();
        for (JsonElement y : data.root.getAsJsonArray("Years")) {
            JsonObject item = new JsonObject();
            item.addProperty("Key", y.getAsInt());
            item.addProperty("Value", y.getAsInt() + "年");
            years.add(item);
        }
        return years;
    }

    /**
     * The policies of the enjoyment area for the ID number: a regular annual review (1/-1) only for
     * the policies the person already enjoys (a record through, status 10), a new declaration only
     * for the others; an immigrant (1/0) may take any.
     */
    private static JsonArray policies(Data data, StandIn.Req req) {
        String area = req.get("areaCode");
        String idCard = req.get("idCardNo").toUpperCase();
        if (data.area(area) == null) throw new StandIn.Fail("请选择政策享受地");
        JsonArray list = new JsonArray();
        for (JsonObject policy : data.list("Policies")) {
            if (!data.inArea(area, s(policy, "AreaCode"))) continue;
            boolean enjoys = data.first("Records", r -> s(r, "IDCardNo").equalsIgnoreCase(idCard)
                    && i(r, "PolicyID") == i(policy, "PolicyID") && i(r, "ProcessStatus") == 10) != null;
            if ("1".equals(req.get("examineType")) && "-1".equals(req.get("annAppType")) && !enjoys) continue;
            if ("0".equals(req.get("examineType")) && enjoys) continue;
            JsonObject item = new JsonObject();
            item.addProperty("ID", i(policy, "PolicyID"));
            item.addProperty("Title", s(policy, "PolicyName"));
            item.addProperty("ShortTitle", s(policy, "ShortTitle"));
            item.addProperty("PolicyLevel", i(policy, "PolicyLevel"));
            item.addProperty("AreaCode", s(policy, "AreaCode"));
            item.addProperty("PolicyCode", s(policy, "PolicyCode"));
            for (String key : new String[]{"StartTime", "EndTime", "Conditions", "Promise", "NeedInformation", "NeedInformationbyYearReview"}) {
                item.addProperty(key, s(policy, key));
            }
            list.add(item);
        }
        if (list.size() == 0) throw new StandIn.Fail("暂无可登记的政策");
        return list;
    }

    static JsonObject policy(Data data, String id) {
        JsonObject policy = data.first("Policies", p -> s(p, "PolicyID").equals(id));
        if (policy == null) throw new StandIn.Fail("请选择政策");
        return policy;
    }

    /**
     * The record of this year's registration of the person for the policy and examine type, or
     * null; one already past its first audit can no longer be edited.
     */
    private static JsonObject registered(Data data, String idCard, JsonObject policy, String examineType) {
        JsonObject record = data.first("Records", r -> s(r, "IDCardNo").equalsIgnoreCase(idCard)
                && i(r, "PolicyID") == i(policy, "PolicyID") && s(r, "ExamineType").equals(examineType)
                && i(r, "RecordYear") == year(data));
        if (record != null && !editable(record, policy)) throw new StandIn.Fail("该人员本年度已登记此政策，正在审核中");
        return record;
    }

    /** Being registered, or still waiting for (or sent back to) the first level's audit. */
    static boolean editable(JsonObject record, JsonObject policy) {
        int status = i(record, "ProcessStatus");
        return status == 0 || i(record, "Level") == i(policy, "FristLevel") && (status == 1 || status == 2);
    }

    /** A record being registered, by its id (and guid when the app sends one). */
    private static JsonObject record(Data data, StandIn.Req req) {
        JsonObject record = data.first("Records", r -> s(r, "RecordID").equals(req.get("RecordId")));
        if (record == null || req.form.containsKey("UserGuid") && !s(record, "UserGuid").equals(req.get("UserGuid"))) {
            throw new StandIn.Fail("登记记录不存在，请重新查询");
        }
        if (!editable(record, policy(data, s(record, "PolicyID")))) throw new StandIn.Fail("该记录已进入审核，不能修改");
        return record;
    }

    /** GetUserInfo: the applicant, from this year's record, an older one, the residents or blank. */
    private static JsonObject userInfo(Data data, StandIn.Req req) {
        JsonObject policy = policy(data, req.get("PolicyId"));
        String idCard = req.get("IdCardNo").toUpperCase();
        if (!idCard.matches("\\d{17}[0-9X]")) throw new StandIn.Fail("身份证号码不正确");
        JsonObject record = registered(data, idCard, policy, req.get("ExamineType"));
        JsonObject person;
        if (record != null) {
            person = applicant(data, record, true);
        } else {
            JsonObject older = null;
            for (JsonObject r : data.all("Records", r -> s(r, "IDCardNo").equalsIgnoreCase(idCard))) older = r;
            JsonObject resident = data.first("Residents", r -> s(r, "IDCardNo").equals(idCard));
            person = older != null ? applicant(data, older, false) : applicant(data, resident);
            person.addProperty("IDCardNo", idCard);
        }
        person.addProperty("PolicyID", i(policy, "PolicyID"));
        person.addProperty("ExamineType", Integer.parseInt(req.get("ExamineType")));
        person.addProperty("RecordYear", year(data));
        JsonObject info = new JsonObject();
        info.addProperty("PolicyLevel", i(policy, "PolicyLevel"));
        info.add("EmigraEmigra", emigration(data, record));
        info.add("UserRecordInfo", person);
        return info;
    }

    /** The applicant (UserRecordModel) from a record: this registration's, or an older one's. */
    private static JsonObject applicant(Data data, JsonObject record, boolean same) {
        JsonObject person = blankApplicant();
        if (same) {
            person.addProperty("Id", i(record, "RecordID"));
            person.addProperty("UserGUID", s(record, "UserGuid"));
            person.addProperty("ApplyYear", i(record, "ApplyYear"));
            person.addProperty("UserFaceImg", data.url(s(record, "UserFaceImg")));
        }
        person.addProperty("Name", s(record, "UserName"));
        person.addProperty("Sex", appSex(record, "UserSex"));
        person.addProperty("Birthday", s(record, "UserBirthday"));
        person.addProperty("Phone", s(record, "UserPhone"));
        person.addProperty("AccountType", code(ACCOUNT_TYPES, s(record, "UserAccountType")));
        person.addProperty("MaritalStatus", record.has("UserMaritalStatus") ? i(record, "UserMaritalStatus") : -1);
        person.addProperty("SettingFamilyTime", s(record, "SettingFamilyTime"));
        person.addProperty("UserWorkUnits", s(record, "UserWorkUnits"));
        person.addProperty("UserAcoountAddressInfo", s(record, "UserAcoountAddressInfo"));
        address(data, person, "UserAcoountAddress", "AreaCode", s(record, "AreaCode"));
        person.addProperty("IsDomicTrans", i(record, "IsDomicTrans"));
        address(data, person, "UserTodayAddress", "TodayAreaCode", s(record, "UserTodayAddressCode"));
        person.addProperty("UserTodayAddressInfo", s(record, "UserTodayAddressInfo"));
        return person;
    }

    /** A new applicant, known to the residents' registry or not (resident null). */
    private static JsonObject applicant(Data data, JsonObject resident) {
        JsonObject person = blankApplicant();
        if (resident != null) {
            person.addProperty("Name", s(resident, "Name"));
            person.addProperty("Sex", appSex(resident, "Sex"));
            person.addProperty("Birthday", s(resident, "Birthday"));
            address(data, person, "UserAcoountAddress", "AreaCode", s(resident, "AreaCode"));
            person.addProperty("IsDomicTrans", i(resident, "IsDomicTrans"));
            address(data, person, "UserTodayAddress", "TodayAreaCode", s(resident, "TodayAreaCode"));
            person.addProperty("UserTodayAddressInfo", s(resident, "TodayAddressInfo"));
        }
        return person;
    }

    private static JsonObject blankApplicant() {
        JsonObject person = new JsonObject();
        for (String key : new String[]{"UserGUID", "SpouseGUID", "IncludeDocuments", "SettingFamilyTime", "Phone", "IDCardNo",
                "Name", "Birthday", "UserAcoountAddressCode", "UserAcoountAddressInfo", "UserAcoountAddressLangInfo",
                "UserDefaultAddressCode", "UserDefaultAddressInfo", "UserDefaultAddressLangInfo", "UserTodayAddressCode",
                "UserTodayAddressInfo", "UserTodayAddressLangInfo", "UserBankNo", "UserBankName", "UserFaceImg", "UserWorkUnits"}) {
            person.addProperty(key, "");
        }
        address(null, person, "UserAcoountAddress", "AreaCode", "");
        address(null, person, "UserTodayAddress", "TodayAreaCode", "");
        person.addProperty("Id", 0);
        person.addProperty("ApplyYear", 0);
        person.addProperty("Sex", -1);
        person.addProperty("AccountType", -1);
        person.addProperty("MaritalStatus", -1);
        person.addProperty("IsDomicTrans", 0);
        return person;
    }

    /**
     * An address as the app's models carry it: {prefix}Code, {prefix}LangInfo (the names from the
     * province down, spaced) and the code of each level under {levels}Sheng..Zu.
     */
    static void address(Data data, JsonObject into, String prefix, String levels, String code) {
        String[] suffixes = {"Sheng", "Shi", "Qu", "Zhen", "Cun", "Zu"};
        for (String suffix : suffixes) into.addProperty(levels + suffix, "");
        StringBuilder names = new StringBuilder();
        if (data != null && data.area(code) != null) {
            for (JsonObject level : data.chain(code)) {
                into.addProperty(levels + suffixes[i(level, "level") - 1], s(level, "indexcode"));
                names.append(names.length() == 0 ? "" : " ").append(s(level, "areaname"));
            }
        }
        if (prefix != null) {
            into.addProperty(prefix + "Code", data != null && data.area(code) != null ? code : "");
            into.addProperty(prefix + "LangInfo", names.toString());
        }
    }

    /** The move-out data of an immigrant (ImmigrationDataModel). */
    private static JsonObject emigration(Data data, JsonObject record) {
        JsonObject moved = record == null || !record.has("Emigration") ? new JsonObject() : record.getAsJsonObject("Emigration");
        JsonObject model = new JsonObject();
        for (String key : new String[]{"EmigrationTime", "EmigraAddressInfo", "IssuePeriodBegin", "IssuePeriodEnd",
                "ImmigrAddressCode", "ImmigrAddressInfo", "ImmigrAddressLangInfo", "ImmigrationTime", "MagContent", "AddTime"}) {
            model.addProperty(key, s(moved, key));
        }
        address(data, model, "EmigraAddress", "EmigraAreaCode", s(moved, "EmigraAddressCode"));
        model.addProperty("EmigraAreaCode", s(moved, "EmigraAddressCode"));
        return model;
    }

    /** SaveUserInfo: creates the record (or updates it) with the applicant; the next step's model. */
    private static Object saveUser(StandIn server, StandIn.Req req) {
        Data data = server.data;
        JsonObject policy = policy(data, req.get("PolicyId"));
        String idCard = req.get("IdCardNo").toUpperCase();
        String examineType = req.get("ExamineType");
        String household = req.get("AcoountAddressCode");
        JsonObject area = data.area(household);
        if (req.get("Name").isEmpty() || !idCard.matches("\\d{17}[0-9X]") || !req.get("Sex").matches("[01]")
                || !req.get("MaritalStatus").matches("[0-4]") || !req.get("AccountType").matches("[0-6]")) {
            throw new StandIn.Fail("请完善个人信息");
        }
        if (area == null || i(area, "level") != 6) throw new StandIn.Fail("请选择户籍地址到村组");
        if (!data.inArea(household, req.get("PolicyAreaCode"))) throw new StandIn.Fail("户籍地址不在政策享受地内");
        boolean immigrant = "1".equals(examineType) && "0".equals(req.get("AnnAppType"));
        if (immigrant && (req.get("EmigrationTime").isEmpty() || data.area(req.get("EmigraAreaCode")) == null
                || !req.get("ApplyYearStr").matches("[1-9]\\d{3}"))) {
            throw new StandIn.Fail("请完善迁入信息");
        }
        JsonObject record = "0".equals(req.get("RecordId")) || req.get("RecordId").isEmpty()
                ? registered(data, idCard, policy, examineType) : record(data, req);
        if (record == null) {
            record = newRecord(data, idCard);
            data.add("Records", record);
        }
        record.addProperty("PolicyID", i(policy, "PolicyID"));
        record.addProperty("ExamineType", Integer.parseInt(examineType));
        record.addProperty("AnnAppType", Integer.parseInt(req.get("AnnAppType")));
        record.addProperty("RecordYear", year(data));
        record.addProperty("ApplyYear", immigrant ? Integer.parseInt(req.get("ApplyYearStr")) : year(data));
        record.addProperty("AreaCode", household);
        record.addProperty("PolicyAreaCode", req.get("PolicyAreaCode"));
        record.addProperty("UserName", req.get("Name"));
        record.addProperty("UserSex", "1".equals(req.get("Sex")) ? 1 : 2);
        record.addProperty("IDCardNo", idCard);
        record.addProperty("UserBirthday", date(req.get("Birthday")));
        record.addProperty("UserAccountType", ACCOUNT_TYPES[Math.min(Integer.parseInt(req.get("AccountType")), 2)]);
        record.addProperty("UserMaritalStatus", Integer.parseInt(req.get("MaritalStatus")));
        record.addProperty("SettingFamilyTime", date(req.get("SettingFamilyTime")));
        record.addProperty("UserAcoountAddressInfo", req.get("AcoountAddressInfo"));
        record.addProperty("UserWorkUnits", req.get("UserWorkUnits"));
        record.addProperty("UserTodayAddressCode", data.area(req.get("TodayAreaCode")) != null ? req.get("TodayAreaCode") : "");
        record.addProperty("UserTodayAddressInfo", req.get("UserTodayAddressInfo"));
        if (immigrant) {
            JsonObject moved = new JsonObject();
            moved.addProperty("EmigrationTime", date(req.get("EmigrationTime")));
            moved.addProperty("EmigraAddressCode", req.get("EmigraAreaCode"));
            moved.addProperty("EmigraAddressInfo", req.get("EmigraAddressInfo"));
            moved.addProperty("IssuePeriodBegin", date(req.get("IssuePeriodBegin")));
            moved.addProperty("IssuePeriodEnd", date(req.get("IssuePeriodEnd")));
            record.add("Emigration", moved);
        } else {
            record.remove("Emigration");
        }
        if (req.get("MaritalStatus").matches("[34]")) {
            record.remove("Spouse");
            return children(record);
        }
        JsonObject spouse = new JsonObject();
        spouse.addProperty("RecordId", i(record, "RecordID"));
        spouse.addProperty("UserGuid", s(record, "UserGuid"));
        spouse.add("SpouseRecordModel", spouse(data, record));
        return spouse;
    }

    /** A record that starts being registered: in no list until it is saved (Flow). */
    private static JsonObject newRecord(Data data, String idCard) {
        JsonObject record = new JsonObject();
        record.addProperty("RecordID", data.nextId("Records", "RecordID"));
        record.addProperty("UserGuid", UUID.randomUUID().toString());
        record.addProperty("Level", 0);
        record.addProperty("ProcessStatus", 0);
        record.addProperty("IsPass", 0);
        record.addProperty("IsReject", 0);
        record.addProperty("AddTime", Data.now());
        record.addProperty("UserPhone", "");
        JsonObject resident = data.first("Residents", r -> s(r, "IDCardNo").equals(idCard));
        JsonObject older = data.first("Records", r -> s(r, "IDCardNo").equalsIgnoreCase(idCard));
        record.addProperty("IsDomicTrans", i(resident != null ? resident : older, "IsDomicTrans"));
        for (String list : new String[]{"Children", "Params", "Documents", "Files", "Publicity", "Opinions", "UpdateLogs"}) {
            record.add(list, new JsonArray());
        }
        return record;
    }

    /** The spouse (SpouseRecordModel) of a record; a blank one when it has none yet. */
    private static JsonObject spouse(Data data, JsonObject record) {
        JsonObject spouse = record.has("Spouse") ? record.getAsJsonObject("Spouse") : null;
        JsonObject model = new JsonObject();
        model.addProperty("Id", spouse == null ? 0 : i(record, "RecordID"));
        for (String key : new String[]{"UserGUID", "SettingFamilyTime", "SpouseName", "SpousePhone", "SpouseIDCardNo", "SpouseBirthday",
                "SpouseAccountAddressInfo", "SpouseDefaultAddressCode", "SpouseDefaultAddressInfo", "SpouseDefaultAddresslangInfo",
                "SpouseTodayAddressCode", "SpouseTodayAddressInfo", "SpouseTodayAddressLangInfo", "SpouseBankNo", "SpouseBankName",
                "SpouseFaceImg", "SpouseWorkUnits"}) {
            model.addProperty(key, s(spouse, key));
        }
        model.addProperty("SettingFamilyTime", s(record, "SettingFamilyTime"));
        model.addProperty("SpouseSex", spouse == null ? -1 : appSex(spouse, "SpouseSex"));
        model.addProperty("SpouseCertificatetype", spouse == null ? -1 : i(spouse, "SpouseCertificateType"));
        model.addProperty("SpouseAccountType", spouse == null ? -1 : code(ACCOUNT_TYPES, s(spouse, "SpouseAccountType")));
        model.addProperty("SpouseMaritalStatus", spouse == null ? -1 : i(spouse, "SpouseMaritalStatus"));
        address(data, model, "SpouseAccountAddress", "SpouseAreaCode", s(spouse, "SpouseAccountAddressCode"));
        return model;
    }

    /** SaveSpouseInfo: the spouse of the applicant; the children's model. */
    private static Object saveSpouse(Data data, StandIn.Req req) {
        JsonObject record = record(data, req);
        if (req.get("SpouseName").isEmpty() || req.get("SpouseIDCardNo").isEmpty() || req.get("SpouseBirthday").isEmpty()
                || !req.get("SpouseSex").matches("[01]") || !req.get("SpouseAccountType").matches("[0-6]")
                || !req.get("SpouseMaritalStatus").matches("[0-2]") || data.area(req.get("SpouseAccountAddressCode")) == null) {
            throw new StandIn.Fail("请完善配偶信息");
        }
        if (("1".equals(req.get("SpouseSex")) ? 1 : 2) == i(record, "UserSex")) throw new StandIn.Fail("申请人和配偶性别选择错误，请确认！");
        JsonObject spouse = new JsonObject();
        spouse.addProperty("SpouseName", req.get("SpouseName"));
        spouse.addProperty("SpouseSex", "1".equals(req.get("SpouseSex")) ? 1 : 2);
        spouse.addProperty("SpouseIDCardNo", req.get("SpouseIDCardNo").toUpperCase());
        spouse.addProperty("SpouseBirthday", date(req.get("SpouseBirthday")));
        spouse.addProperty("SpouseCertificateType", Integer.parseInt(req.get("SpouseCertifType").isEmpty() ? "0" : req.get("SpouseCertifType")));
        spouse.addProperty("SpouseAccountType", ACCOUNT_TYPES[Math.min(Integer.parseInt(req.get("SpouseAccountType")), 2)]);
        spouse.addProperty("SpouseMaritalStatus", Integer.parseInt(req.get("SpouseMaritalStatus")));
        spouse.addProperty("SpouseWorkUnits", req.get("SpouseWorkUnits"));
        spouse.addProperty("SpouseAccountAddressCode", req.get("SpouseAccountAddressCode"));
        spouse.addProperty("SpouseAccountAddressInfo", req.get("SpouseAccountAddressInfo"));
        record.add("Spouse", spouse);
        return children(record);
    }

    /** The children of a record (ChildInformationModel). */
    private static JsonObject children(JsonObject record) {
        JsonArray list = new JsonArray();
        int id = 1;
        for (JsonElement element : record.getAsJsonArray("Children")) {
            JsonObject child = element.getAsJsonObject();
            JsonObject model = new JsonObject();
            model.addProperty("Id", id++);
            model.addProperty("RecordId", i(record, "RecordID"));
            model.addProperty("UserGuid", s(record, "UserGuid"));
            model.addProperty("Name", s(child, "ChildName"));
            model.addProperty("Sex", appSex(child, "ChildSex"));
            model.addProperty("Birthday", s(child, "ChildBirthday"));
            model.addProperty("IDCardNo", s(child, "ChildIDCardNo"));
            model.addProperty("DeathTime", s(child, "ChildDeathTime"));
            model.addProperty("Relations", code(RELATIONS, s(child, "ChildRelations")));
            model.addProperty("Physicalco", Math.max(0, code(PHYSICAL, s(child, "ChildPhysicalco").replace("伤残", "残疾"))));
            model.addProperty("Disabilevel", code(DISABILITY, s(child, "ChildDisabilevel")) + 1);
            model.addProperty("IsRecord", true);
            model.addProperty("AddTime", s(record, "AddTime"));
            list.add(model);
        }
        JsonObject model = new JsonObject();
        model.addProperty("RecordId", i(record, "RecordID"));
        model.addProperty("UserGuid", s(record, "UserGuid"));
        model.add("ChildrenList", list);
        return model;
    }

    /** SaveChildrenList: the children as the app lists them; the other items' model. */
    private static Object saveChildren(Data data, StandIn.Req req) {
        JsonObject record = record(data, req);
        JsonArray sent = JsonParser.parseString(req.get("ChildrenJosns").isEmpty() ? "[]" : req.get("ChildrenJosns")).getAsJsonArray();
        JsonArray children = new JsonArray();
        for (JsonElement element : sent) {
            JsonObject child = element.getAsJsonObject();
            int relation = Data.num(s(child, "Relations"), -1);
            int physical = Data.num(s(child, "Physicalco"), -1);
            int level = Data.num(s(child, "Disabilevel"), -1);
            if (s(child, "Name").isEmpty() || !s(child, "Sex").matches("[01]") || s(child, "Birthday").isEmpty()
                    || relation < 0 || relation >= RELATIONS.length || RELATIONS[relation].isEmpty() || physical < 0 || physical > 2
                    || physical == 1 && (level < 1 || level > 10) || physical == 2 && s(child, "DeathTime").isEmpty()) {
                throw new StandIn.Fail("请完善子女信息");
            }
            JsonObject saved = new JsonObject();
            saved.addProperty("ChildName", s(child, "Name"));
            saved.addProperty("ChildSex", "1".equals(s(child, "Sex")) ? 1 : 2);
            saved.addProperty("ChildIDCardNo", s(child, "IDCardNo").toUpperCase());
            saved.addProperty("ChildBirthday", date(s(child, "Birthday")));
            saved.addProperty("ChildRelations", RELATIONS[relation]);
            saved.addProperty("ChildDisabilevel", physical == 1 ? DISABILITY[level - 1] : "");
            saved.addProperty("ChildPhysicalco", PHYSICAL[physical]);
            saved.addProperty("ChildDeathTime", physical == 2 ? date(s(child, "DeathTime")) : "");
            children.add(saved);
        }
        if (children.size() == 0) throw new StandIn.Fail("请完善子女信息");
        record.add("Children", children);
        return other(data, record);
    }

    /**
     * The other items of a record (OtherInformationModel): the phone, the home address (the
     * household address until one is saved; the app names it itself then) and the policy's items.
     */
    private static JsonObject other(Data data, JsonObject record) {
        JsonObject model = new JsonObject();
        model.addProperty("RecordId", i(record, "RecordID"));
        model.addProperty("UserGuid", s(record, "UserGuid"));
        model.addProperty("Phone", s(record, "UserPhone"));
        boolean saved = !s(record, "UserDefaultAddressCode").isEmpty();
        address(data, model, "UserDefaultAddress", "AreaCode", saved ? s(record, "UserDefaultAddressCode") : s(record, "AreaCode"));
        if (!saved) model.addProperty("UserDefaultAddressLangInfo", "");
        model.addProperty("UserDefaultAddressInfo", s(record, "UserDefaultAddressInfo"));
        JsonArray params = new JsonArray();
        for (JsonObject param : policyItems(data, "PolicyParams", i(record, "PolicyID"))) {
            JsonObject item = new JsonObject();
            item.addProperty("Id", i(param, "PrarmId"));
            item.addProperty("UserGuid", s(record, "UserGuid"));
            item.addProperty("RecordId", i(record, "RecordID"));
            for (String key : new String[]{"PrarmId", "Type", "SortId", "IsReq", "TextType", "TextLength"}) item.addProperty(key, i(param, key));
            for (String key : new String[]{"Name", "DropValue", "Explain"}) item.addProperty(key, s(param, key));
            for (String key : new String[]{"RecordName", "RecordType", "TriggerSelect", "AddTime"}) item.addProperty(key, "");
            JsonObject value = first(record, "Params", p -> s(p, "ParamName").equals(s(param, "Name")));
            item.addProperty("Value", s(value, "ParamValue"));
            item.addProperty("IsRecord", value != null);
            params.add(item);
        }
        model.add("ParamList", params);
        return model;
    }

    /** SavePrarmInfo: the phone, home address and the policy's items; the documents' model. */
    private static Object saveParams(Data data, StandIn.Req req) {
        JsonObject record = record(data, req);
        String phone = req.get("Phone");
        if (!phone.matches("1\\d{10}|0\\d{2,3}-?\\d{7,8}")) throw new StandIn.Fail("请填写正确的联系电话");
        String home = req.get("UserDefaultAddressCode");
        if (data.area(home) == null) throw new StandIn.Fail("请选择居住地址");
        JsonArray sent = JsonParser.parseString(req.get("PrarmJosn").isEmpty() ? "[]" : req.get("PrarmJosn")).getAsJsonArray();
        JsonArray params = new JsonArray();
        for (JsonObject param : policyItems(data, "PolicyParams", i(record, "PolicyID"))) {
            String value = "";
            for (JsonElement element : sent) {
                if (s(element.getAsJsonObject(), "PrarmId").equals(s(param, "PrarmId"))) value = s(element.getAsJsonObject(), "Value").trim();
            }
            if (i(param, "IsReq") == 1 && value.isEmpty()) throw new StandIn.Fail("请填写" + s(param, "Name"));
            JsonObject saved = new JsonObject();
            saved.addProperty("ParamName", s(param, "Name"));
            saved.addProperty("ParamType", i(param, "Type"));
            saved.addProperty("ParamValue", i(param, "Type") == 1 ? date(value) : value);
            saved.addProperty("IsReq", i(param, "IsReq"));
            saved.addProperty("ParamSortId", i(param, "SortId"));
            params.add(saved);
        }
        record.add("Params", params);
        record.addProperty("UserPhone", phone);
        record.addProperty("UserDefaultAddressCode", home);
        record.addProperty("UserDefaultAddressInfo", req.get("UserDefaultAddressInfo"));
        return certificates(data, record);
    }

    /** The documents of a record by the policy's groups (CertificateInformationModel). */
    private static JsonObject certificates(Data data, JsonObject record) {
        JsonObject face = data.root.getAsJsonObject("FaceType");
        JsonObject model = new JsonObject();
        model.addProperty("UserFaceImg", data.url(s(record, "UserFaceImg")));
        model.addProperty("UserFaceImgDefault", data.url(s(face, "DefaultImg")));
        model.add("PictureList", pictureGroups(data, record, false));
        return model;
    }

    /**
     * The policy's documents for the record as picture groups (by ParentId), each with its slots;
     * onlyMissing keeps the slots that still lack pictures.
     */
    static JsonArray pictureGroups(Data data, JsonObject record, boolean onlyMissing) {
        JsonArray groups = new JsonArray();
        JsonObject group = null;
        for (JsonObject type : documentTypes(data, i(record, "PolicyID"))) {
            JsonObject slot = slot(data, record, type);
            if (onlyMissing && i(slot, "ActualCount") >= i(type, "PicturesCount")) continue;
            if (group == null || i(group, "ParentId") != i(type, "ParentId")) {
                group = new JsonObject();
                group.addProperty("DocumentName", s(type, "DocumentName"));
                group.addProperty("ParentId", i(type, "ParentId"));
                group.addProperty("SortId", i(type, "ParentId"));
                group.addProperty("TypeLevel", "1");
                group.addProperty("AppHint", "");
                group.addProperty("PicturesCount", 0);
                group.add("PictureList", new JsonArray());
                groups.add(group);
            }
            group.addProperty("PicturesCount", i(group, "PicturesCount") + i(type, "PicturesCount"));
            group.getAsJsonArray("PictureList").add(slot);
        }
        return groups;
    }

    /** One document of a record (a picture slot): its pictures joined by "|" and its picture id. */
    static JsonObject slot(Data data, JsonObject record, JsonObject type) {
        JsonObject document = document(record, s(type, "TypeId"));
        JsonObject slot = new JsonObject();
        slot.addProperty("Id", i(document, "PictureId"));
        for (String key : new String[]{"TypeId", "ParentId", "IsReq", "PicturesCount", "SortId"}) slot.addProperty(key, i(type, key));
        slot.addProperty("DocumentsName", s(type, "DocumentsName"));
        slot.addProperty("AppHint", s(type, "AppHint"));
        slot.addProperty("DocumentsPicture", String.join("|", pictures(data, document)));
        slot.addProperty("ActualCount", pictures(data, document).size());
        slot.addProperty("DefaultImgUrl", data.url(s(type, "DefaultImg")));
        for (String key : new String[]{"ShowImgUrl", "ChildName", "Remark"}) slot.addProperty(key, "");
        slot.addProperty("UserGuid", s(record, "UserGuid"));
        return slot;
    }

    /** SaveDocumentImageNew: the face photo (Body: its path) or one document (Body: {PictureId}). */
    private static JsonObject saveDocument(StandIn server, StandIn.Req req) {
        JsonObject record = record(server.data, req);
        if (req.form.containsKey("UserFaceImg")) {
            List<String> face = storedPictures(server, req.get("UserFaceImg"));
            record.addProperty("UserFaceImg", face.get(0));
            return reply(face.get(0), "");
        }
        JsonObject sent = JsonParser.parseString(req.get("PictureJosn")).getAsJsonObject();
        JsonObject document = putDocument(server, record, sent);
        JsonObject body = new JsonObject();
        body.addProperty("PictureId", i(document, "PictureId"));
        return reply(body, "");
    }

    /**
     * Keeps the pictures of a document (SubmitCertificateModel or SubmitDataUploadModel) in the
     * record's "Documents" and returns that document; a new one gets a picture id.
     */
    static JsonObject putDocument(StandIn server, JsonObject record, JsonObject sent) {
        JsonObject type = null;
        for (JsonObject t : documentTypes(server.data, i(record, "PolicyID"))) if (s(t, "TypeId").equals(s(sent, "TypeId"))) type = t;
        if (type == null) throw new StandIn.Fail("该政策不需要此证件");
        List<String> paths = storedPictures(server, s(sent, "DocumentsPicture"));
        JsonObject document = document(record, s(type, "TypeId"));
        if (document == null) {
            document = new JsonObject();
            document.addProperty("DocumentsName", s(type, "DocumentsName"));
            document.addProperty("TypeId", s(type, "TypeId"));
            record.getAsJsonArray("Documents").add(document);
        }
        if (i(document, "PictureId") == 0) document.addProperty("PictureId", nextPictureId(server.data));
        JsonArray pictures = new JsonArray();
        for (String path : paths) pictures.add(path);
        document.add("Pictures", pictures);
        return document;
    }

    /**
     * SaveRecord: the last documents and the face photo; with every required picture there the
     * registration is saved and the record waits for the first level's audit.
     */
    private static JsonObject saveRecord(StandIn server, StandIn.Req req) {
        Data data = server.data;
        JsonObject record = record(data, req);
        JsonObject policy = policy(data, s(record, "PolicyID"));
        for (JsonElement element : JsonParser.parseString(req.get("PictureJosns").isEmpty() ? "[]" : req.get("PictureJosns")).getAsJsonArray()) {
            if (!s(element.getAsJsonObject(), "DocumentsPicture").isEmpty()) putDocument(server, record, element.getAsJsonObject());
        }
        if (!req.get("UserFaceImg").isEmpty()) record.addProperty("UserFaceImg", storedPictures(server, req.get("UserFaceImg")).get(0));
        List<String> missing = new ArrayList<>();
        if (s(record, "UserFaceImg").isEmpty()) missing.add(s(data.root.getAsJsonObject("FaceType"), "DocumentsName"));
        for (JsonObject type : documentTypes(data, i(policy, "PolicyID"))) {
            if (i(type, "IsReq") == 1 && pictures(data, document(record, s(type, "TypeId"))).isEmpty()) missing.add(s(type, "DocumentsName"));
        }
        if (!missing.isEmpty()) throw new StandIn.Fail("请上传" + String.join("、", missing));
        if (s(record, "UserPhone").isEmpty() || record.getAsJsonArray("Children").size() == 0) throw new StandIn.Fail("请完善登记信息");
        Flow.register(record, policy);
        record.addProperty("AddTime", Data.now());
        record.addProperty("ManagerId", req.get("ManagerId"));
        String waiting = "";
        for (JsonObject level : data.chain(s(record, "AreaCode"))) {
            if (i(level, "level") == i(record, "Level")) waiting = s(level, "areaname");
        }
        return reply("", "登记成功，已提交" + waiting + "审核");
    }


    /** The document types the policy asks for, in their order. */
    static List<JsonObject> documentTypes(Data data, int policyId) {
        return policyItems(data, "DocumentTypes", policyId);
    }

    private static List<JsonObject> policyItems(Data data, String section, int policyId) {
        List<JsonObject> items = data.all(section, t -> {
            for (JsonElement id : t.getAsJsonArray("PolicyIDs")) if (id.getAsInt() == policyId) return true;
            return false;
        });
        items.sort(Comparator.comparingInt(t -> i(t, "SortId")));
        return items;
    }

    /** The record's document of that type, or null. */
    static JsonObject document(JsonObject record, String typeId) {
        return first(record, "Documents", d -> s(d, "TypeId").equals(typeId));
    }

    /** The absolute URLs of a document's pictures (none for null). */
    static List<String> pictures(Data data, JsonObject document) {
        List<String> urls = new ArrayList<>();
        if (document != null && document.has("Pictures")) {
            for (JsonElement picture : document.getAsJsonArray("Pictures")) urls.add(data.url(picture.getAsString()));
        }
        return urls;
    }

    /** The pictures of a "|"-joined path list; each must be one the stand-in keeps. */
    static List<String> storedPictures(StandIn server, String paths) {
        List<String> list = new ArrayList<>();
        for (String path : paths.split("\\|")) {
            if (path.trim().isEmpty()) continue;
            String prefix = server.base + "/files/";
            if (!path.startsWith(prefix) || server.file(path.substring(prefix.length())) == null) {
                throw new StandIn.Fail("图片不存在，请重新上传");
            }
            list.add(path);
        }
        if (list.isEmpty()) throw new StandIn.Fail("请上传图片");
        return list;
    }

    /** One above the highest picture id of any record's documents or any upload waiting. */
    static int nextPictureId(Data data) {
        int max = data.nextId("PendingPictures", "PicturesId") - 1;
        for (JsonObject record : data.list("Records")) {
            if (!record.has("Documents")) continue;
            for (JsonElement document : record.getAsJsonArray("Documents")) max = Math.max(max, i(document.getAsJsonObject(), "PictureId"));
        }
        return max + 1;
    }

    static JsonObject first(JsonObject parent, String key, java.util.function.Predicate<JsonObject> which) {
        if (parent == null || !parent.has(key)) return null;
        for (JsonElement element : parent.getAsJsonArray(key)) if (which.test(element.getAsJsonObject())) return element.getAsJsonObject();
        return null;
    }

    /** The app's sex (1 male, 0 female, -1 unknown) of the records' 1 and 2. */
    private static int appSex(JsonObject o, String key) {
        int sex = i(o, key);
        return sex == 1 ? 1 : sex == 2 ? 0 : -1;
    }

    /** The code of a label in the app's list, -1 when it is not there. */
    private static int code(String[] labels, String label) {
        for (int index = 0; index < labels.length; index++) if (!label.isEmpty() && labels[index].equals(label)) return index;
        return -1;
    }


    /** The date part of a date the app sends ("yyyy-MM-dd", perhaps with a time). */
    private static String date(String text) {
        return text.length() > 10 ? text.substring(0, 10) : text;
    }

}
