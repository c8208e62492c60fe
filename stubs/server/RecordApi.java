/*
 * Stand-in for the app's backend server: the reads of one declared person's record, shared by every
 * "PersonnelData" screen - basic information with the family, documents with the record files the
 * user can download, publicity, the approval process (Opinions) and the change log. The record's
 * files named in the seed are served like uploaded ones.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import static server.Data.i;
import static server.Data.s;

class RecordApi {
    /** Texts the seed keeps where the app expects its codes (the app's own labels for them). */
    static final Map<String, Integer> CODES = new HashMap<>();

    static {
        String[][] codes = {{"农业户口", "0"}, {"非农业户口", "1"}, {"健康", "0"}, {"残疾", "1"}, {"伤残", "1"}, {"死亡", "2"},
                {"患病", "3"}, {"本人及配偶亲生", "0"}, {"儿子", "0"}, {"女儿", "0"}, {"本人亲生", "1"}, {"非本人亲生", "2"},
                {"非配偶亲生", "3"}, {"配偶亲生", "4"}, {"抱养", "5"}, {"其他", "6"}};
        for (String[] code : codes) CODES.put(code[0], Integer.valueOf(code[1]));
    }

    static void register(StandIn server) {
        Data data = server.data;
        for (JsonObject record : data.list("Records")) {
            for (JsonElement file : AuditApi.array(record, "Files")) {
                String name = s(file.getAsJsonObject(), "UploadFileUrl");
                if (!name.startsWith("http") && server.file(name) == null) {
                    server.putFile(name, (s(file.getAsJsonObject(), "UploadFileName") + "\n" + s(record, "UserName"))
                            .getBytes(StandardCharsets.UTF_8));
                }
            }
        }
        server.route("UserRecord/GetUserRecordBasicInfo", false, req -> basicInfo(data, record(data, req)));
        server.route("UserRecord/GetUserRecordInformation", false, req -> documents(data, record(data, req)));
        server.route("UserRecord/GetUserRecordPublicity", false, req -> {
            JsonArray publicity = new JsonArray();
            for (String id : AuditApi.list(req.get("RecordID"))) {
                JsonObject record = AuditApi.record(data, id);
                if (record == null) throw new StandIn.Fail("未找到该记录");
                for (JsonElement entry : AuditApi.array(record, "Publicity")) {
                    publicity.add(publicity(data, record, entry.getAsJsonObject()));
                }
            }
            return publicity;
        });
        server.route("UserRecord/GetUserRecordOpinion", false, req -> opinions(data, record(data, req)));
        server.route("UserRecord/GetRecordUpdateLog", false, req -> {
            String[] types = {"", "申请人信息", "配偶信息", "子女信息", "其他信息", "证件资料"};
            JsonArray logs = new JsonArray();
            int id = 1;
            for (JsonElement element : AuditApi.array(record(data, req), "UpdateLogs")) {
                JsonObject log = element.getAsJsonObject().deepCopy();
                int type = i(log, "UpdateType");
                log.addProperty("UpdateLogId", id++);
                log.addProperty("UpdateTypeName", type > 0 && type < types.length ? types[type] : "其他信息");
                for (String key : new String[]{"UpdateTitle", "BeforeContent", "AfterContent", "AddTime"}) log.addProperty(key, s(log, key));
                logs.add(log);
            }
            return logs;
        });
    }

    private static JsonObject record(Data data, StandIn.Req req) {
        JsonObject record = AuditApi.record(data, req.get("RecordID"));
        if (record == null) throw new StandIn.Fail("未找到该记录");
        return record;
    }

    /** AuditObjectInfoModel: the applicant, the spouse, the children and the policy's parameters. */
    static JsonObject basicInfo(Data data, JsonObject r) {
        JsonObject m = new JsonObject();
        JsonObject spouse = r.has("Spouse") ? r.getAsJsonObject("Spouse") : new JsonObject();
        m.addProperty("UserTitle", "申请人信息");
        for (String key : new String[]{"UserName", "UserSex", "IDCardNo", "UserBirthday", "UserPhone", "UserWorkUnits",
                "SettingFamilyTime", "ImmigrEmigraTime", "IssuePeriodBegin", "IssuePeriodEnd"}) {
            m.addProperty(key, s(r, key));
        }
        m.addProperty("UserAccountType", code(s(r, "UserAccountType")));
        m.addProperty("UserMaritalStatus", code(s(r, "UserMaritalStatus")));
        m.addProperty("UserAcoountAddressInfo", addressInfo(data, s(r, "AreaCode")));
        m.addProperty("UserDefaultAddressInfo", r.has("UserDefaultAddressInfo")
                ? addressInfo(data, s(r, "UserDefaultAddressCode"), s(r, "UserDefaultAddressInfo")) : data.areaFullName(s(r, "AreaCode")));
        m.addProperty("UserTodayAddressInfo", addressInfo(data, s(r, "UserTodayAddressCode"), s(r, "UserTodayAddressInfo")));
        m.addProperty("ApplyYear", i(r, "ApplyYear"));
        m.addProperty("ExamineType", i(r, "ExamineType"));
        m.addProperty("IsDomicTrans", i(r, "IsDomicTrans"));
        m.addProperty("ImmigrEmigraState", AuditApi.emigraState(r));
        m.addProperty("ImmigrEmigraAddressLangInfo", s(r, "ImmigrEmigraAddressLangInfo"));
        m.addProperty("SpouseTitle", "配偶信息");
        for (String key : new String[]{"SpouseName", "SpouseSex", "SpouseIDCardNo", "SpouseBirthday", "SpouseWorkUnits"}) {
            m.addProperty(key, s(spouse, key));
        }
        m.addProperty("SpouseCertificateType", spouse.has("SpouseCertificateType") ? s(spouse, "SpouseCertificateType") : "0");
        m.addProperty("SpouseAccountType", code(s(spouse, "SpouseAccountType")));
        m.addProperty("SpouseMaritalStatus", code(s(spouse, "SpouseMaritalStatus")));
        m.addProperty("SpouseAccountAddressInfo", spouse.has("SpouseAccountAddressCode")
                ? addressInfo(data, s(spouse, "SpouseAccountAddressCode"), s(spouse, "SpouseAccountAddressInfo")) : addressInfo(data, s(r, "AreaCode")));
        m.addProperty("ChildrenTitle", "子女信息");
        m.addProperty("ChildrenGive", "");
        JsonArray children = new JsonArray();
        for (JsonElement element : AuditApi.array(r, "Children")) {
            JsonObject child = element.getAsJsonObject();
            JsonObject c = new JsonObject();
            for (String key : new String[]{"ChildName", "ChildIDCardNo", "ChildBirthday", "ChildDeathTime"}) c.addProperty(key, s(child, key));
            c.addProperty("ChildSex", code(s(child, "ChildSex")));
            c.addProperty("ChildRelations", code(s(child, "ChildRelations")));
            c.addProperty("ChildPhysicalco", code(s(child, "ChildPhysicalco")));
            c.addProperty("ChildDisabilevel", level(s(child, "ChildDisabilevel")));
            children.add(c);
        }
        m.add("ChildrenList", children);
        JsonArray params = new JsonArray();
        for (JsonElement element : AuditApi.array(r, "Params")) {
            JsonObject param = element.getAsJsonObject();
            JsonObject p = new JsonObject();
            p.addProperty("ParamName", s(param, "ParamName"));
            p.addProperty("ParamType", i(param, "ParamType"));
            p.addProperty("ParamValue", s(param, "ParamValue"));
            p.addProperty("IsReq", i(param, "IsReq"));
            p.addProperty("ParamSortId", i(param, "ParamSortId"));
            params.add(p);
        }
        m.add("JsonParamList", params);
        return m;
    }

    /** AuditObjectDataUploadModel: the documents ("|"-joined pictures) and the record's files. */
    static JsonObject documents(Data data, JsonObject r) {
        JsonArray documents = new JsonArray();
        int sort = 1;
        for (JsonElement element : AuditApi.array(r, "Documents")) {
            JsonObject document = element.getAsJsonObject();
            StringBuilder pictures = new StringBuilder();
            JsonArray names = AuditApi.array(document, "Pictures");
            for (JsonElement picture : names) pictures.append(pictures.length() == 0 ? "" : "|").append(data.url(picture.getAsString()));
            JsonObject d = documentModel(s(document, "DocumentsName"), sort++);
            d.addProperty("DocumentsPictureID", sort);
            d.addProperty("TypeId", s(document, "TypeId"));
            d.addProperty("PicturesCount", String.valueOf(names.size()));
            d.addProperty("DocumentsPicture", pictures.toString());
            documents.add(d);
        }
        JsonObject group = documentModel("申请人证件", 1);
        group.add("NextModel", documents);
        JsonArray groups = new JsonArray();
        if (documents.size() > 0) groups.add(group);
        JsonArray files = new JsonArray();
        for (JsonElement element : AuditApi.array(r, "Files")) {
            JsonObject file = element.getAsJsonObject();
            JsonObject f = new JsonObject();
            f.addProperty("ID", i(file, "ID"));
            f.addProperty("RecordId", i(r, "RecordID"));
            f.addProperty("UploadFileName", s(file, "UploadFileName"));
            f.addProperty("UploadFileUrl", data.url(s(file, "UploadFileUrl")));
            f.addProperty("AddTime", s(file, "AddTime"));
            files.add(f);
        }
        JsonObject model = new JsonObject();
        model.addProperty("UserInformationTitle", "证件资料");
        model.add("UserInformationList", groups);
        model.add("UserRecordNewFiles", files);
        return model;
    }

    private static JsonObject documentModel(String name, int sort) {
        JsonObject d = new JsonObject();
        d.addProperty("DocumentsPictureID", 0);
        d.addProperty("TypeId", "");
        d.addProperty("PicturesId", "");
        d.addProperty("DocumentsName", name);
        d.addProperty("IsReq", "1");
        d.addProperty("DefaultImgUrl", "");
        d.addProperty("PicturesCount", "");
        d.addProperty("DocumentsPicture", "");
        d.addProperty("Sort", sort);
        d.addProperty("ParentId", 0);
        d.addProperty("ChildName", "");
        return d;
    }

    /** AuditObjectPublicityResultsModel of one publicity entry, its pictures as absolute URLs. */
    static JsonObject publicity(Data data, JsonObject record, JsonObject entry) {
        JsonObject p = new JsonObject();
        p.addProperty("PublictLevel", s(entry, "PublictLevel"));
        p.addProperty("PublictManagerNames", s(entry, "PublictManagerNames"));
        p.addProperty("PublictImgName", "近景照片");
        JsonArray near = new JsonArray();
        for (JsonElement url : AuditApi.array(entry, "PublictImgUrl")) near.add(data.url(url.getAsString()));
        p.add("PublictImgUrl", near);
        p.addProperty("PublictBigImgName", "远景照片");
        p.addProperty("PublictBigImgUrl", data.url(s(entry, "PublictBigImgUrl")));
        p.addProperty("PublictProveImgName", "公示证明");
        p.addProperty("PublictProveImgUrl", data.url(s(entry, "PublictProveImgUrl")));
        p.addProperty("Weburl", s(entry, "Weburl"));
        p.addProperty("ExamineType", i(record, "ExamineType"));
        return p;
    }

    /** AuditObjectApprovalResultModel: the approval form pictures and the process (Opinions). */
    static JsonObject opinions(Data data, JsonObject r) {
        JsonArray images = new JsonArray();
        for (JsonElement url : AuditApi.array(r, "UpdExaTableImg")) images.add(data.url(url.getAsString()));
        JsonArray process = new JsonArray();
        for (JsonElement element : AuditApi.array(r, "Opinions")) {
            JsonObject opinion = element.getAsJsonObject();
            JsonObject p = new JsonObject();
            for (String key : new String[]{"OpinionLevel", "AgentHandle", "AgentTime", "ApprovalOpinion", "AgentPrinci", "AgentPhone"}) {
                p.addProperty(key, s(opinion, key));
            }
            p.addProperty("AgentHandleName", "经办人：");
            p.addProperty("AgentPhoneName", "联系电话：");
            p.addProperty("AgentPrinciImgUrl", data.url(s(opinion, "AgentPrinciImgUrl")));
            process.add(p);
        }
        JsonObject model = new JsonObject();
        model.add("UpdExaTableImg", images);
        model.add("ProcessList", process);
        return model;
    }

    /** An area's names from the province down, comma-joined (the app drops the commas). */
    private static String addressInfo(Data data, String code) {
        StringBuilder info = new StringBuilder();
        for (JsonObject area : data.chain(code)) info.append(info.length() == 0 ? "" : ",").append(s(area, "areaname"));
        return info.toString();
    }

    /** An area's names (addressInfo) followed by the typed detail; the detail alone without an area. */
    private static String addressInfo(Data data, String code, String detail) {
        String area = addressInfo(data, code);
        return area.isEmpty() || detail.isEmpty() ? area + detail : area + "," + detail;
    }

    /** The app's code of a value the seed may keep as text (numbers stay; unknown texts give -1). */
    static String code(String value) {
        if (value.matches("-?\\d+")) return value;
        return String.valueOf(CODES.getOrDefault(value, -1));
    }

    /** A disability level (二级 → 2; none → 0). */
    static String level(String value) {
        if (value.matches("\\d+")) return value;
        if (value.isEmpty()) return "0";
        int level = "一二三四五六七八九十".indexOf(value.replace("级", ""));
        return String.valueOf(level + 1);
    }
}
