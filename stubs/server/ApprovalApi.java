/*
 * Stand-in for the app's backend server: the approval's own reads. The annual-review tiles of the
 * approval list (GetNoElse: the passed and the not passed records that wait for approval) and the
 * sign-off of the approval screen (GetAdminLotusInfo: the approving office, the approver, the phone
 * and the approver's signature image, the user's "Autograph"). The approval itself is a DoExamine
 * with IsExamine 2 (AuditApi.approve, Flow.java).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import static server.Data.i;
import static server.Data.s;
import static server.Data.within;

class ApprovalApi {
    static void register(StandIn server) {
        Data data = server.data;
        server.route("AdminAuditList/GetNoElse", false, req -> tiles(data, req));
        server.route("AdminLotus/GetAdminLotusInfo", false, req -> signOff(data, req));
    }

    /**
     * Two tiles (ApprovalPersonnelCountModel): the records of the policy and examine type within the
     * area that wait for approval at the user's level in the passed status (ProcessStatusYse,
     * PassType 1) and in the not passed one (ProcessStatusNo, PassType 2); the lists they open
     * (AdminAccomplishList) show the same records.
     */
    static JsonArray tiles(Data data, StandIn.Req req) {
        String userArea = s(req.user, "Areacode");
        String area = req.get("AreaCode").isEmpty() ? userArea : req.get("AreaCode");
        if (!within(area, userArea)) throw new StandIn.Fail("无权查看该区域");
        JsonArray tiles = new JsonArray();
        String[][] kinds = {{"1", req.get("ProcessStatusYse"), "通过审核"}, {"2", req.get("ProcessStatusNo"), "未通过审核"}};
        for (String[] kind : kinds) {
            long count = data.all("Records", r -> within(s(r, "AreaCode"), area) && s(r, "PolicyID").equals(req.get("PolicyID"))
                    && s(r, "ExamineType").equals(req.get("ExamineType")) && s(r, "ProcessStatus").equals(kind[1])
                    && Flow.waits(r, "approval", i(req.user, "RoleLevel")) && Flow.passes(r, kind[0])).size();
            JsonObject tile = new JsonObject();
            tile.addProperty("Count", count);
            tile.addProperty("PassName", kind[2]);
            tile.addProperty("PassType", Integer.parseInt(kind[0]));
            tile.addProperty("ProcessStatus", Data.num(kind[1], 0));
            tiles.add(tile);
        }
        return tiles;
    }

    /**
     * The sign-off of an approval (ApprovalResultModel) by the user at the level (level): the office
     * of the user's area at that level, the approver and phone, and the signature (IsAvatarImg 1 and
     * its absolute URL) when the user has one. The records chosen (IsBatch 0: RecordId, a comma list)
     * must be within the user's area.
     */
    static JsonObject signOff(Data data, StandIn.Req req) {
        JsonObject user = req.user;
        if (!req.get("UserId").equals(req.userId())) throw new StandIn.Fail("用户信息有误，请重新登录");
        for (String id : "1".equals(req.get("IsBatch")) ? new ArrayList<String>() : AuditApi.list(req.get("RecordId"))) {
            JsonObject record = AuditApi.record(data, id);
            if (record == null || !within(s(record, "AreaCode"), s(user, "Areacode"))) throw new StandIn.Fail("未找到该记录");
        }
        String office = "";
        for (JsonObject area : data.chain(s(user, "Areacode"))) {
            if (s(area, "level").equals(req.get("level"))) office = s(area, "areaname");
        }
        if (office.isEmpty()) throw new StandIn.Fail("审批级别有误");
        String signature = s(user, "Autograph");
        JsonObject model = new JsonObject();
        model.addProperty("LotusTitle", office + "卫生健康委员会");
        model.addProperty("AvatarImgName", "负责人签名：");
        model.addProperty("IsAvatarImg", signature.isEmpty() ? 0 : 1);
        model.addProperty("AvatarImg", data.url(signature));
        model.addProperty("AuditorPersonName", "经办人：");
        model.addProperty("AuditorPerson", s(user, "UserName"));
        model.addProperty("PhoneName", "联系电话：");
        model.addProperty("Phone", s(user, "Telephone"));
        return model;
    }
}
