/*
 * Stand-in for the app's backend server: pictures (API §3.16 AddImage, §3.17). AddImage keeps an
 * uploaded picture and answers its URL. A reviewer who scans a record's QR code gets the pictures
 * the record still needs (GetPictureNeedsUploadedNew), sets each document's paths
 * (SetFilePathsNew: an upload waiting under a picture id) and submits them
 * (AddUserRecordPicturesNew): they then stand in the record's "Documents", with an update log.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.List;

import static server.Data.i;
import static server.Data.s;

class UploadApi {
    static void register(StandIn server) {
        Data data = server.data;
        server.route("AdminUpload/AddImage", false, req -> addImage(server, req));
        server.route("AdminUpload/GetPictureNeedsUploadedNew", false, req -> needed(data, req));
        server.route("AdminUpload/SetFilePathsNew", false, req -> setPaths(server, req));
        server.route("DeclareUser/AddUserRecordPicturesNew", false, req -> submit(server, req));
    }

    /** AddImage?areaCodeQu=: keeps the picture (part mFile) and answers {FilePath, PicturesId}. */
    private static JsonObject addImage(StandIn server, StandIn.Req req) {
        StandIn.Upload upload = req.files.get("mFile");
        if (upload == null || upload.bytes.length == 0) throw new StandIn.Fail("请选择图片");
        String area = req.query.getOrDefault("areaCodeQu", "");
        if (!area.isEmpty() && server.data.area(area) == null) throw new StandIn.Fail("区域不存在");
        JsonObject result = new JsonObject();
        result.addProperty("FilePath", server.storeFile(upload.name, upload.bytes));
        result.addProperty("PicturesId", 0);
        return result;
    }

    /** The scanned record, if it lies in the user's area and is not completed. */
    private static JsonObject record(Data data, StandIn.Req req) {
        JsonObject record = data.first("Records", r -> s(r, "RecordID").equals(req.get("RecordId")));
        if (record == null || req.form.containsKey("UserGUID") && !s(record, "UserGuid").equals(req.get("UserGUID"))) {
            throw new StandIn.Fail("未找到该人员的登记记录");
        }
        if (!Data.within(s(record, "AreaCode"), s(req.user, "Areacode"))) throw new StandIn.Fail("该人员不在您的管辖范围内");
        if (i(record, "ProcessStatus") >= 10) throw new StandIn.Fail("该人员已办结，不能补充资料");
        return record;
    }

    /**
     * GetPictureNeedsUploadedNew: the face photo (the top of DataUploadModel) and, grouped, the
     * policy's documents that have fewer pictures than they take.
     */
    private static JsonObject needed(Data data, StandIn.Req req) {
        JsonObject record = record(data, req);
        JsonObject face = data.root.getAsJsonObject("FaceType");
        JsonObject model = new JsonObject();
        model.addProperty("DocumentsName", s(face, "DocumentsName"));
        model.addProperty("DocumentsPicture", data.url(s(record, "UserFaceImg")));
        model.addProperty("TypeId", i(face, "TypeId"));
        model.addProperty("ParentId", 0);
        model.addProperty("TypeLevel", 0);
        model.addProperty("PicturesCount", 1);
        model.addProperty("IsReq", i(face, "IsReq"));
        model.addProperty("AppHint", s(face, "AppHint"));
        model.addProperty("DefaultImgUrl", data.url(s(face, "DefaultImg")));
        model.add("PictureList", RegistrationApi.pictureGroups(data, record, true));
        return model;
    }

    /**
     * SetFilePathsNew: the paths of one document wait under a new picture id until they are
     * submitted; the face photo's answer is picture id 0.
     */
    private static JsonObject setPaths(StandIn server, StandIn.Req req) {
        Data data = server.data;
        JsonObject record = record(data, req);
        List<String> paths = RegistrationApi.storedPictures(server, req.get("FilePaths"));
        JsonObject result = new JsonObject();
        result.addProperty("FilePath", String.join("|", paths));
        if (req.get("TypeId").equals(s(data.root.getAsJsonObject("FaceType"), "TypeId"))) {
            result.addProperty("PicturesId", 0);
            return result;
        }
        boolean asked = false;
        for (JsonObject type : RegistrationApi.documentTypes(data, i(record, "PolicyID"))) asked |= s(type, "TypeId").equals(req.get("TypeId"));
        if (!asked) throw new StandIn.Fail("该政策不需要此证件");
        JsonObject pending = new JsonObject();
        pending.addProperty("PicturesId", RegistrationApi.nextPictureId(data));
        pending.addProperty("RecordID", i(record, "RecordID"));
        pending.addProperty("TypeId", req.get("TypeId"));
        pending.addProperty("FilePaths", String.join("|", paths));
        data.add("PendingPictures", pending);
        result.addProperty("PicturesId", i(pending, "PicturesId"));
        return result;
    }

    /**
     * AddUserRecordPicturesNew: the documents set for the record (by their picture ids) and the
     * face photo go into the record; each change is written to its update log.
     */
    private static String submit(StandIn server, StandIn.Req req) {
        Data data = server.data;
        JsonObject record = record(data, req);
        JsonArray sent = JsonParser.parseString(req.get("pictureIdTypeIds").isEmpty() ? "[]" : req.get("pictureIdTypeIds")).getAsJsonArray();
        for (JsonElement element : sent) {
            JsonObject item = element.getAsJsonObject();
            JsonObject pending = data.first("PendingPictures", p -> s(p, "PicturesId").equals(s(item, "Id")));
            JsonObject document = RegistrationApi.document(record, s(item, "TypeId"));
            if (pending == null) {
                if (document != null && s(document, "PictureId").equals(s(item, "Id"))) continue; // unchanged
                throw new StandIn.Fail("图片信息已失效，请重新上传");
            }
            if (i(pending, "RecordID") != i(record, "RecordID") || !s(pending, "TypeId").equals(s(item, "TypeId"))) {
                throw new StandIn.Fail("图片信息与登记记录不符");
            }
            String before = String.join("|", RegistrationApi.pictures(data, document));
            item.addProperty("DocumentsPicture", s(pending, "FilePaths"));
            document = RegistrationApi.putDocument(server, record, item);
            document.addProperty("PictureId", i(pending, "PicturesId"));
            log(record, s(document, "DocumentsName"), before, s(pending, "FilePaths"));
            data.remove("PendingPictures", p -> p == pending);
        }
        String face = req.get("UserFaceImg");
        if (!face.isEmpty() && !face.equals(data.url(s(record, "UserFaceImg")))) {
            String path = RegistrationApi.storedPictures(server, face).get(0);
            log(record, s(data.root.getAsJsonObject("FaceType"), "DocumentsName"), data.url(s(record, "UserFaceImg")), path);
            record.addProperty("UserFaceImg", path);
        }
        return "提交成功";
    }

    /** An update log of the record's pictures (ContentType 1: the contents are picture paths). */
    private static void log(JsonObject record, String title, String before, String after) {
        JsonObject log = new JsonObject();
        log.addProperty("UpdateTitle", title);
        log.addProperty("UpdateType", 2);
        log.addProperty("UpdateTypeName", "补充资料");
        log.addProperty("ContentType", 1);
        log.addProperty("BeforeContent", before);
        log.addProperty("AfterContent", after);
        log.addProperty("AddTime", Data.now());
        record.getAsJsonArray("UpdateLogs").add(log);
    }
}
