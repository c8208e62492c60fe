/*
 * Stand-in for the app's backend server: the settings. Changing the bound phone, the user's
 * signature (its image upload and the user's "Autograph"), the approval opinions ("ApprovalOpinions":
 * the user's own, ApprovalCommentsType 0, and the system ones, ManagerId 0 and type 1) and the
 * related accounts that the user can switch to ("Related": pairs of user ids, either way round).
 * The SMS codes and passwords of the settings are in SessionApi.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.List;

import static server.Data.i;
import static server.Data.s;

class SettingApi {
    static void register(StandIn server) {
        Data data = server.data;
        server.route("AdminUser/UpdateAdminPhone", false, req -> updatePhone(server, req));
        server.route("Autograph/GetAutograph", false, req -> {
            JsonObject signature = new JsonObject();
            signature.addProperty("AdaminAvatar", data.url(s(user(data, req.get("adminid")), "Autograph")));
            return signature;
        });
        server.route("AdminUpload/AddAvatarImage", false, req -> {
            StandIn.Upload upload = req.files.get("mFile");
            if (upload == null || upload.bytes.length == 0) throw new StandIn.Fail("请选择要上传的图片");
            return server.storeFile(upload.name, upload.bytes);
        });
        server.route("Autograph/AddAutograph", false, req -> {
            if (req.get("autographurl").isEmpty()) throw new StandIn.Fail("请先上传签名图片");
            user(data, req.get("adminid")).addProperty("Autograph", req.get("autographurl"));
            return "保存成功";
        });
        server.route("ApprovalCommnet/GetApprovalCommnetList", false, req -> opinions(data, req.get("MangerId")));
        server.route("ApprovalCommnet/Save", false, req -> saveOpinion(data, req));
        server.route("ApprovalCommnet/Delete", false, req -> {
            JsonObject opinion = ownOpinion(data, req.get("Id"), req.userId());
            data.remove("ApprovalOpinions", o -> o == opinion);
            return "删除成功";
        });
        server.route("AdminUser/GetManagerRelatedList", false, req -> relatedAccounts(data, req.get("UserId")));
        server.route("AdminUser/CreateManagerRelated", false, req -> relate(data, req));
        server.route("AdminUser/DeleteManagerRelated", false, req -> {
            String userId = req.get("UserId");
            String relatedId = req.get("RelatedUserId");
            if (!related(data, userId, relatedId)) throw new StandIn.Fail("该账号未关联");
            data.remove("Related", r -> pair(r, userId, relatedId));
            return "删除成功";
        });
    }

    private static JsonObject user(Data data, String id) {
        JsonObject user = data.user(id);
        if (user == null) throw new StandIn.Fail("用户不存在");
        return user;
    }

    /** The new phone needs the code sent to it (SmsType 3); a phone can be bound to one account only. */
    private static String updatePhone(StandIn server, StandIn.Req req) {
        JsonObject user = user(server.data, req.get("UserID"));
        String phone = req.get("PhoneNumber");
        if (!phone.matches("1\\d{10}")) throw new StandIn.Fail("手机号格式不正确");
        if (server.data.first("Users", u -> u != user && s(u, "Telephone").equals(phone)) != null) {
            throw new StandIn.Fail("该手机号已被绑定");
        }
        if (!server.checkSms(phone, req.get("Verification"))) throw new StandIn.Fail("验证码错误");
        user.addProperty("Telephone", phone);
        return "修改成功";
    }

    /** The user's own opinions and the system ones, each in the order they were made. */
    private static JsonArray opinions(Data data, String managerId) {
        JsonArray opinions = new JsonArray();
        List<JsonObject> list = data.all("ApprovalOpinions", o -> i(o, "ApprovalCommentsType") == 1
                || s(o, "ManagerId").equals(managerId));
        list.sort(Comparator.comparingInt((JsonObject o) -> i(o, "ApprovalCommentsType")).thenComparingInt(o -> i(o, "ID")));
        for (JsonObject opinion : list) opinions.add(opinion.deepCopy());
        return opinions;
    }

    /** Id "0" adds an opinion of the user's own; another Id edits that opinion (the user's own only). */
    private static String saveOpinion(Data data, StandIn.Req req) {
        String title = req.get("Title").trim();
        if (title.isEmpty()) throw new StandIn.Fail("审批意见不能为空");
        String managerId = req.get("managerId");
        user(data, managerId);
        if (req.get("Id").isEmpty() || req.get("Id").equals("0")) {
            JsonObject opinion = new JsonObject();
            opinion.addProperty("ID", data.nextId("ApprovalOpinions", "ID"));
            opinion.addProperty("Title", title);
            opinion.addProperty("ManagerId", Integer.parseInt(managerId));
            opinion.addProperty("ApprovalCommentsType", 0);
            data.add("ApprovalOpinions", opinion);
            return "添加成功";
        }
        ownOpinion(data, req.get("Id"), managerId).addProperty("Title", title);
        return "保存成功";
    }

    private static JsonObject ownOpinion(Data data, String id, String managerId) {
        JsonObject opinion = data.first("ApprovalOpinions", o -> s(o, "ID").equals(id));
        if (opinion == null) throw new StandIn.Fail("审批意见不存在");
        if (i(opinion, "ApprovalCommentsType") != 0 || !s(opinion, "ManagerId").equals(managerId)) {
            throw new StandIn.Fail("系统默认的审批意见不能修改或删除");
        }
        return opinion;
    }

    private static boolean pair(JsonObject relation, String a, String b) {
        String userId = s(relation, "UserId");
        String relatedId = s(relation, "RelatedUserId");
        return userId.equals(a) && relatedId.equals(b) || userId.equals(b) && relatedId.equals(a);
    }

    private static boolean related(Data data, String a, String b) {
        return data.first("Related", r -> pair(r, a, b)) != null;
    }

    /** The user's own account first, then every account related to it, with the hash they log in with. */
    private static JsonArray relatedAccounts(Data data, String userId) {
        JsonArray accounts = new JsonArray();
        accounts.add(account(data, user(data, userId)));
        for (JsonObject user : data.all("Users", u -> related(data, userId, s(u, "Id")))) accounts.add(account(data, user));
        return accounts;
    }

    private static JsonObject account(Data data, JsonObject user) {
        JsonObject account = new JsonObject();
        JsonObject area = data.area(s(user, "Areacode"));
        account.addProperty("Id", i(user, "Id"));
        account.addProperty("UserName", s(user, "UserName"));
        account.addProperty("PassWord", s(user, "PassWord"));
        account.addProperty("RoleLevel", i(user, "RoleLevel"));
        account.addProperty("RoleName", s(data.root.getAsJsonObject("RoleNames"), s(user, "RoleLevel")));
        account.addProperty("AreaName", area == null ? "" : s(area, "areaname"));
        return account;
    }

    /** Relates an account to the user's, once its user name and password hash are checked. */
    private static String relate(Data data, StandIn.Req req) {
        String userId = req.get("UserId");
        user(data, userId);
        JsonObject other = data.userByName(req.get("UserName"));
        if (other == null || !s(other, "PassWord").equals(req.get("PassWord"))) throw new StandIn.Fail("用户名或密码错误");
        String otherId = s(other, "Id");
        if (otherId.equals(userId)) throw new StandIn.Fail("不能关联当前登录的账号");
        if (related(data, userId, otherId)) throw new StandIn.Fail("该账号已关联");
        JsonObject relation = new JsonObject();
        relation.addProperty("UserId", Integer.parseInt(userId));
        relation.addProperty("RelatedUserId", Integer.parseInt(otherId));
        data.add("Related", relation);
        return "添加成功";
    }
}
