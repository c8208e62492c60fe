/*
 * Stand-in for the app's backend server: publicity and the completed records (API §3.10, §3.11).
 * Publicity, at the last level (Flow.java): the tiles of a policy's publicity lists
 * (GetNoPublicity: the publicity list, records 4 and 5, and publicity complete, 6 and 7), the
 * photos (UpLoadPubicityImg, SavePulicity), 完成公示 (SuccessPublicity), the proof
 * (GeneratePublicityProve) and its export as a text file to download (ExportPublicityProve), and
 * the submit after or without publicity (DoExamine, IsExamine 0, through AuditApi.act). The
 * completed records (10 to 12): the user's areas (GetUserArea), each policy's passed and not-passed
 * counts (AdminAccomplishListCount) and a record's approval form pictures (EditUpdExaTableImg).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import static server.Data.i;
import static server.Data.s;
import static server.Data.within;

class PublicityApi {
    /** The statuses of the publicity list (待公示) besides its own status, 4. */
    static final List<String> PUBLICITY = Arrays.asList("5", "6", "7");

    /** The publicity tiles (PublicityCountModel.AuditType, sent back as NotFiledType). */
    static final String LISTED = "1", COMPLETED = "2";

    /** The name of a level's publicity (the app finds its own by the first character). */
    static final String[] LEVEL_NAMES = {"", "", "", "区级公示", "乡级公示", "村级公示"};

    static void register(StandIn server) {
        Data data = server.data;
        server.route("AdminAuditList/GetNoPublicity", false, req -> tiles(data, req));
        server.route("Publicity/UpLoadPubicityImg", false, req -> {
            StandIn.Upload upload = req.files.get("File");
            if (upload == null || upload.bytes.length == 0) throw new StandIn.Fail("请选择要上传的图片");
            return server.storeFile(upload.name, upload.bytes).substring(server.base.length()); // a path, as the screens join it
        });
        server.route("Publicity/SavePulicity", false, req -> savePhotos(server, req));
        server.route("Publicity/SuccessPublicity", false, req -> complete(data, req));
        server.route("Publicity/GeneratePublicityProve", false, req -> generate(server, req));
        server.route("Publicity/ExportPublicityProve", false, req -> {
            StringBuilder text = new StringBuilder();
            for (JsonObject record : proved(data, req)) text.append(proof(data, req, record)).append("\n\n");
            return server.storeFile("publicity-prove.txt", text.toString().getBytes(StandardCharsets.UTF_8));
        });
        server.route("DropDownListBind/GetUserArea", false, req -> areaTree(data, s(req.user, "Areacode")));
        server.route("AdminAuditList/AdminAccomplishListCount", false, req -> completedCounts(data, req));
        server.route("UserRecord/EditUpdExaTableImg", false, req -> approvalForm(server, req));
    }

    /** The statuses a publicity tile lists (NotFiledType): 4 and 5, or 6 and 7. */
    static List<String> statuses(String tile) {
        return tile.equals(LISTED) ? Arrays.asList("4", "5") : tile.equals(COMPLETED) ? Arrays.asList("6", "7") : new ArrayList<>();
    }

    /** Whether the record waits in the user's publicity list (in the user's area, at the user's level). */
    static boolean inPublicity(JsonObject user, JsonObject record) {
        return within(s(record, "AreaCode"), s(user, "Areacode")) && Flow.waits(record, "publicity", i(user, "RoleLevel"));
    }

    /**
     * GetNoPublicity: the one tile row of the screen (PassType 1 declarations, 2 annual reviews not
     * passed): the records of the policy and examine type in the area that wait in the user's
     * publicity list, split into the publicity list and publicity complete.
     */
    static JsonArray tiles(Data data, StandIn.Req req) {
        String area = req.get("AreaCode").isEmpty() ? s(req.user, "Areacode") : req.get("AreaCode");
        if (!within(area, s(req.user, "Areacode"))) throw new StandIn.Fail("无权查看该区域");
        List<JsonObject> records = data.all("Records", r -> inPublicity(req.user, r) && within(s(r, "AreaCode"), area)
                && s(r, "PolicyID").equals(req.get("PolicyID")) && s(r, "ExamineType").equals(req.get("ExamineType"))
                && Flow.passes(r, req.get("PassType")));
        JsonObject tile = new JsonObject();
        tile.addProperty("Count", records.size());
        tile.addProperty("AuditName", "待公示");
        tile.addProperty("AuditType", 0);
        tile.addProperty("PassName", "2".equals(req.get("PassType")) ? "审核不通过" : "审核通过");
        tile.addProperty("PassType", Data.num(req.get("PassType"), 0));
        tile.addProperty("ProcessStatus", req.get("processStatus"));
        tile.add("PublicityNo", count(records, LISTED, "公示名单"));
        tile.add("PublicityOk", count(records, COMPLETED, "公示完成"));
        JsonArray tiles = new JsonArray();
        tiles.add(tile);
        return tiles;
    }

    private static JsonObject count(List<JsonObject> records, String tile, String name) {
        JsonObject count = new JsonObject();
        count.addProperty("Count", records.stream().filter(r -> statuses(tile).contains(s(r, "ProcessStatus"))).count());
        count.addProperty("AuditName", name);
        count.addProperty("AuditType", Data.num(tile, 0));
        return count;
    }

    /** The records a publicity action names (RecordIds), each in the user's publicity list. */
    private static List<JsonObject> chosen(Data data, JsonObject user, String recordIds) {
        List<JsonObject> records = new ArrayList<>();
        for (String id : AuditApi.list(recordIds)) {
            JsonObject record = AuditApi.record(data, id);
            if (record == null) throw new StandIn.Fail("未找到该记录");
            if (!inPublicity(user, record)) throw new StandIn.Fail(s(record, "UserName") + "不在本级公示环节");
            records.add(record);
        }
        return records;
    }

    /**
     * The records of the policy, examine type and area that wait in the user's publicity list in
     * one of the statuses (a request without RecordIds means all of a tile's list).
     */
    private static List<JsonObject> all(Data data, JsonObject user, String policyId, String examineType, String area, List<String> statuses) {
        return data.all("Records", r -> inPublicity(user, r) && within(s(r, "AreaCode"), area.isEmpty() ? s(user, "Areacode") : area)
                && s(r, "PolicyID").equals(policyId) && s(r, "ExamineType").equals(examineType)
                && statuses.contains(s(r, "ProcessStatus")));
    }

    /** The name under which a picture the app sends back (its path or URL) is kept; it must be kept. */
    private static String kept(StandIn server, String path) {
        String name = path.trim();
        if (name.startsWith(server.base)) name = name.substring(server.base.length());
        if (name.startsWith("/files/")) name = name.substring("/files/".length());
        if (name.isEmpty() || server.file(name) == null) throw new StandIn.Fail("图片不存在，请重新上传");
        return name;
    }

    /** The record's publicity entry of the level (a new one when it has none). */
    private static JsonObject entry(JsonObject record, int level) {
        JsonArray entries = AuditApi.array(record, "Publicity");
        for (JsonElement entry : entries) {
            if (s(entry.getAsJsonObject(), "PublictLevel").equals(LEVEL_NAMES[level])) return entry.getAsJsonObject();
        }
        JsonObject entry = new JsonObject();
        entry.addProperty("PublictLevel", LEVEL_NAMES[level]);
        entry.addProperty("PublictProveImgUrl", "");
        entry.addProperty("Weburl", "");
        entries.add(entry);
        return entry;
    }

    /**
     * SavePulicity: the close-up photos (ImgUrl), the distant one (BigImgUrl) and the person
     * (PublicityOperator) become the chosen records' publicity at the user's level (PublicityLevel);
     * a record waiting publicity is now in it.
     */
    static String savePhotos(StandIn server, StandIn.Req req) {
        List<String> near = AuditApi.list(req.get("ImgUrl"));
        String person = req.get("PublicityOperator").trim();
        if (near.isEmpty() || req.get("BigImgUrl").trim().isEmpty() || person.isEmpty()) {
            throw new StandIn.Fail("公示照片近景图、公示照片远景图以及公示人不能为空");
        }
        int level = i(req.user, "RoleLevel");
        if (!req.get("PublicityLevel").equals(String.valueOf(level))) throw new StandIn.Fail("公示级别与账号级别不符");
        List<JsonObject> records = chosen(server.data, req.user, req.get("RecordIds"));
        if (records.isEmpty()) throw new StandIn.Fail("请选择要公示的对象");
        for (JsonObject record : records) {
            if (!s(record, "PolicyID").equals(req.get("PolicyId")) || !s(record, "ExamineType").equals(req.get("IsAnnualReview"))) {
                throw new StandIn.Fail(s(record, "UserName") + "不属于该政策的公示");
            }
        }
        JsonArray nearNames = new JsonArray();
        for (String path : near) nearNames.add(kept(server, path));
        String far = kept(server, req.get("BigImgUrl"));
        for (JsonObject record : records) {
            JsonObject entry = entry(record, level);
            entry.addProperty("PublictManagerNames", person);
            entry.add("PublictImgUrl", nearNames.deepCopy());
            entry.addProperty("PublictBigImgUrl", far);
            Flow.publicity(record, "photos");
        }
        return "保存成功";
    }

    /**
     * SuccessPublicity (完成公示): the chosen records (RecordIds), each with its photos, or with no
     * RecordIds all of the policy's publicity list in the area that have their photos, are complete
     * (without a proof yet).
     */
    static String complete(Data data, StandIn.Req req) {
        List<JsonObject> records;
        if (req.get("RecordIds").trim().isEmpty()) {
            records = all(data, req.user, req.get("PolicyId"), req.get("IsAnnualReview"), req.get("AreaCode"), Arrays.asList("5"));
            if (records.isEmpty()) throw new StandIn.Fail("没有已上传公示照片的对象");
        } else {
            records = chosen(data, req.user, req.get("RecordIds"));
            for (JsonObject record : records) {
                int status = i(record, "ProcessStatus");
                if (status == 4) throw new StandIn.Fail(s(record, "UserName") + "未上传公示照片");
                if (status != 5) throw new StandIn.Fail(s(record, "UserName") + "已完成公示");
            }
        }
        for (JsonObject record : records) Flow.publicity(record, "complete");
        return "完成公示" + records.size() + "人";
    }

    /**
     * The records a proof is for: RecordIds, or without them (isByPolicy) all of the policy's
     * publicity complete list in the area; each must be complete. The proof's dates, days and
     * policy are required.
     */
    private static List<JsonObject> proved(Data data, StandIn.Req req) {
        if (req.get("PublicityTime").trim().isEmpty()) throw new StandIn.Fail("请选择公示开始时间");
        if (!req.get("Days").trim().matches("[1-9][0-9]*")) throw new StandIn.Fail("公示天数应为正整数");
        if (req.get("policyTitle").trim().isEmpty()) throw new StandIn.Fail("请填写公示政策");
        if (req.get("Now").trim().isEmpty()) throw new StandIn.Fail("请选择证明生成时间");
        List<JsonObject> records = req.form.containsKey("RecordIds") ? chosen(data, req.user, req.get("RecordIds"))
                : all(data, req.user, req.get("policyId"), req.get("ExamineType"), req.get("AreaCode"), statuses(COMPLETED));
        if (records.isEmpty()) throw new StandIn.Fail("请选择要生成证明的对象");
        for (JsonObject record : records) {
            if (!statuses(COMPLETED).contains(s(record, "ProcessStatus"))) throw new StandIn.Fail(s(record, "UserName") + "尚未完成公示");
        }
        return records;
    }

    /** The proof text of one record, as the app's proof screen words it. */
    private static String proof(Data data, StandIn.Req req, JsonObject record) {
        int level = i(req.user, "RoleLevel");
        String township = "", village = "";
        for (JsonObject area : data.chain(s(record, "AreaCode"))) {
            if (i(area, "level") == 4) township = s(area, "areaname");
            if (i(area, "level") == 5) village = s(area, "areaname");
        }
        JsonObject userArea = data.area(s(req.user, "Areacode"));
        return LEVEL_NAMES[level] + "证明\n　　" + s(userArea, "areaname") + "于" + req.get("PublicityTime").trim() + "对" + township + village
                + "新增申请对象" + s(record, "UserName") + "在村（居）委会政务公开栏、主要街道进行为期" + req.get("Days").trim()
                + "天的公示，公示期内群众无异议，符合" + req.get("policyTitle").trim() + "对象条件。\n公示人："
                + s(entry(record, level), "PublictManagerNames") + "\n" + req.get("Now").trim();
    }

    /**
     * GeneratePublicityProve: each record's publicity at the user's level gets its proof (the text,
     * and a picture of it as PublictProveImgUrl); the record's publicity is complete with its proof.
     */
    static String generate(StandIn server, StandIn.Req req) throws IOException {
        List<JsonObject> records = proved(server.data, req);
        for (JsonObject record : records) {
            JsonObject entry = entry(record, i(req.user, "RoleLevel"));
            entry.addProperty("PublictProveText", proof(server.data, req, record));
            String url = server.storeFile("prove-" + s(record, "RecordID") + ".png", Data.picture("prove-" + s(record, "RecordID")));
            entry.addProperty("PublictProveImgUrl", kept(server, url));
            Flow.publicity(record, "proof");
        }
        return "公示证明已生成" + records.size() + "份";
    }

    /**
     * DoExamine's 提交 of a record in publicity: after publicity (the Submit permission) a record
     * whose publicity is complete, a declaration only with its proof; without publicity
     * (NoPublicity 1, the NoPubSubmit permission) a record still waiting publicity. Either sends it
     * on to the approval (8, or 9 for a failed annual review). Returns the opinion text.
     */
    static String submit(JsonObject user, JsonObject record, StandIn.Req req) {
        if (!inPublicity(user, record)) throw new StandIn.Fail("该记录不在本级待公示环节");
        if (!req.get("BtnName").contains("提交")) throw new StandIn.Fail("无此操作权限：" + req.get("BtnName"));
        boolean without = "1".equals(req.get("NoPublicity"));
        String permission = without ? "NoPubSubmit" : "Submit";
        if (!AuditApi.PERMISSIONS.get("publicity").contains(permission) || !permission.equals(req.get("ActionType"))) {
            throw new StandIn.Fail(without ? "您没有不公示提交权限" : "您没有提交权限");
        }
        int status = i(record, "ProcessStatus");
        String name = s(record, "UserName");
        if (without) {
            if (status != 4) throw new StandIn.Fail(name + "已在公示中，不能不公示提交");
        } else if (status == 4 || status == 5) {
            throw new StandIn.Fail(name + "尚未完成公示");
        } else if (status == 7 && i(record, "ExamineType") == 0) {
            throw new StandIn.Fail("申请人" + name + "未生成公示证明，请生成后再提交");
        }
        Flow.publicity(record, "submit");
        return without ? "不公示提交" : "公示完成，提交";
    }

    /** GetUserArea: the areas under the user's, down to the villages (CompleteUserAreaModel). */
    static JsonArray areaTree(Data data, String code) {
        JsonArray tree = new JsonArray();
        for (JsonObject area : data.childAreas(code)) {
            if (i(area, "level") > 5) continue;
            JsonObject node = new JsonObject();
            node.addProperty("IndexCode", s(area, "indexcode"));
            node.addProperty("ParentCode", s(area, "parentcode"));
            node.addProperty("AreaLevel", s(area, "level"));
            node.addProperty("AreaName", s(area, "areaname"));
            node.add("NextList", i(area, "level") < 5 ? areaTree(data, s(area, "indexcode")) : new JsonArray());
            tree.add(node);
        }
        return tree;
    }

    /**
     * AdminAccomplishListCount: each policy of the user's area with completed records of the
     * examine type and year in the area, its passed ones and its not-passed ones (by IsPass, as
     * the completed lists split them: 2 not conforming to policy, 3 incomplete data).
     */
    static JsonArray completedCounts(Data data, StandIn.Req req) {
        String userArea = s(req.user, "Areacode");
        String area = req.get("AreaCode").isEmpty() ? userArea : req.get("AreaCode");
        if (!within(area, userArea)) throw new StandIn.Fail("无权查看该区域");
        JsonArray rows = new JsonArray();
        for (JsonObject policy : data.list("Policies")) {
            if (!AuditApi.applies(data, policy, userArea)) continue;
            List<JsonObject> records = data.all("Records", r -> i(r, "ProcessStatus") >= 10 && i(r, "ProcessStatus") <= 12
                    && within(s(r, "AreaCode"), area) && i(r, "PolicyID") == i(policy, "PolicyID")
                    && s(r, "ExamineType").equals(req.get("ExamineType")) && s(r, "RecordYear").equals(req.get("RecordYear")));
            if (records.isEmpty()) continue;
            List<Integer> passes = records.stream().map(r -> i(r, "IsPass")).collect(Collectors.toList());
            JsonObject row = new JsonObject();
            row.addProperty("PolicyID", i(policy, "PolicyID"));
            row.addProperty("PolicyName", s(policy, "PolicyName"));
            row.addProperty("PassName", "通过");
            row.addProperty("PassCount", String.valueOf(passes.stream().filter(p -> p == 1).count()));
            row.addProperty("PassId", "1");
            row.addProperty("NoPassName", "不通过");
            row.addProperty("NoPassCount", String.valueOf(passes.stream().filter(p -> p != 1).count()));
            row.addProperty("NoPassId", "2");
            row.addProperty("NoPassCountNoXingxi", passes.stream().filter(p -> p == 3).count());
            row.addProperty("NoPassCountNoZhengce", passes.stream().filter(p -> p == 2).count());
            rows.add(row);
        }
        return rows;
    }

    /**
     * EditUpdExaTableImg: the approval form pictures of a completed record in the user's area, a
     * first upload (action 0) or a replacement of those it has (action 1).
     */
    static String approvalForm(StandIn server, StandIn.Req req) {
        JsonObject record = AuditApi.record(server.data, req.get("recordId"));
        if (record == null) throw new StandIn.Fail("未找到该记录");
        if (!within(s(record, "AreaCode"), s(req.user, "Areacode"))) throw new StandIn.Fail("该人员不在您的管辖范围内");
        if (i(record, "ProcessStatus") < 10) throw new StandIn.Fail("该人员尚未办结，不能上传审批表");
        List<String> images = AuditApi.list(req.get("updExaTableImg"));
        if (images.isEmpty()) throw new StandIn.Fail("审批表不能为空");
        boolean has = AuditApi.array(record, "UpdExaTableImg").size() > 0;
        if ("0".equals(req.get("action")) && has) throw new StandIn.Fail("该人员已上传审批表，请修改");
        if ("1".equals(req.get("action")) && !has) throw new StandIn.Fail("该人员尚未上传审批表");
        JsonArray kept = new JsonArray();
        for (String image : images) kept.add(kept(server, image));
        record.add("UpdExaTableImg", kept);
        return "保存成功";
    }
}
