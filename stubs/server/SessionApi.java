/*
 * Stand-in for the app's backend server: logging in (/token), logging out, SMS codes, passwords,
 * the public area lists, the home menu and the version check.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static server.Data.i;
import static server.Data.s;

class SessionApi {
    /** The hash of the initial password 123456, which a reset password goes back to. */
    static final String INITIAL_PASSWORD = "3d5161ea8784fde38607052e78bc1f9e";

    static void register(StandIn server) {
        Data data = server.data;
        server.route("DropDownListBind/Province", true, req -> areas(data, "", req));
        server.route("DropDownListBind/NextArea", true, req -> areas(data, req.get("SuperiorIndexCode"), req));
        JsonObject newest = data.root.getAsJsonObject("Version");
        if (!s(newest, "DownloadUrl").startsWith("http")) server.putFile(s(newest, "DownloadUrl"), apk(s(newest, "VersionName")));
        server.route("Version/GetNewVersion", true, req -> version(server));
        server.route("AdminUser/LoginOut", false, req -> {
            server.logout(req.get("userID"));
            return "退出成功";
        });
        server.route("SMS/SendSMS", true, req -> sendSms(server, req));
        server.route("AdminUser/VerifyingSMS", true, req -> {
            if (!server.checkSms(req.get("phone"), req.get("code"))) throw new StandIn.Fail("验证码错误");
            return "验证成功";
        });
        server.route("AdminUser/UpdateUserPwd", true, req -> updatePassword(server, req));
        server.route("AdminAuditList/GetAdminMenu", false, req -> {
            if (!req.get("userId").equals(req.userId())) throw new StandIn.Fail("无权获取其他用户的菜单");
            return menu(data, req.user);
        });
    }

    /** POST /token: the password grant logs in, the refresh grant renews the tokens. */
    static StandIn.Raw token(StandIn server, StandIn.Req req) {
        JsonObject user;
        if ("refresh_token".equals(req.get("grant_type"))) {
            user = server.useRefreshToken(req.get("refresh_token"));
            if (user == null) return error("登录已失效，请重新登录");
        } else {
            user = server.data.userByName(req.get("username"));
            if (user == null || !s(user, "PassWord").equals(req.get("password"))) return error("用户名或密码错误");
        }
        return new StandIn.Raw(200, server.login(user).toString());
    }

    private static StandIn.Raw error(String description) {
        JsonObject error = new JsonObject();
        error.addProperty("error", "invalid_grant");
        error.addProperty("error_description", description);
        return new StandIn.Raw(400, error.toString());
    }

    /** The areas under a parent code (the provinces for ""); isFilter keeps the ones in use. */
    private static JsonArray areas(Data data, String parentCode, StandIn.Req req) {
        JsonArray areas = new JsonArray();
        for (JsonObject area : data.childAreas(parentCode)) {
            if ("true".equals(req.get("isFilter")) && !area.get("isUseSystem").getAsBoolean()) continue;
            JsonObject item = area.deepCopy();
            item.addProperty("parentid", parentCode.isEmpty() ? "0" : s(data.area(parentCode), "id"));
            item.addProperty("isDel", 0);
            areas.add(item);
        }
        return areas;
    }

    /**
     * SmsType 1: reset before login (by user name); 2: verify the present phone; 3: the new phone;
     * 4: reset while logged in (by user id); 5: signature check. Except for the new phone, the
     * phone must be the user's own.
     */
    private static String sendSms(StandIn server, StandIn.Req req) {
        String phone = req.get("Phone");
        if (!phone.matches("1\\d{10}")) throw new StandIn.Fail("手机号格式不正确");
        String type = req.get("SmsType");
        if (!type.equals("3")) {
            JsonObject user = type.equals("1") ? server.data.userByName(req.get("UserName")) : server.data.user(req.get("UserId"));
            if (user == null) throw new StandIn.Fail("用户不存在");
            if (!s(user, "Telephone").equals(phone)) throw new StandIn.Fail("手机号与账号绑定的手机号不一致");
        } else if (server.data.first("Users", u -> s(u, "Telephone").equals(phone)) != null) {
            throw new StandIn.Fail("该手机号已被绑定");
        }
        server.sendSms(phone);
        return "发送成功";
    }

    /** user_type 1: change (old and new hash); 2: reset to the initial password by SMS code. */
    private static String updatePassword(StandIn server, StandIn.Req req) {
        if ("2".equals(req.get("user_type"))) {
            JsonObject user = server.data.userByName(req.get("user_name"));
            if (user == null) throw new StandIn.Fail("用户不存在");
            if (!s(user, "Telephone").equals(req.get("user_hone")) || !server.checkSms(req.get("user_hone"), req.get("hone_code"))) {
                throw new StandIn.Fail("验证码错误");
            }
            user.addProperty("PassWord", INITIAL_PASSWORD);
            return "重置成功，密码已重置为初始密码123456";
        }
        JsonObject user = server.data.user(req.get("user_id"));
        if (user == null) throw new StandIn.Fail("用户不存在");
        if (!s(user, "PassWord").equals(req.get("password"))) throw new StandIn.Fail("原密码错误");
        user.addProperty("PassWord", req.get("new_password"));
        return "修改成功";
    }

    /**
     * The newest version (the seed's "Version"); its package is served under DownloadUrl (the seed's
     * own is made at start), and the size (KB) and MD5 sent are those of the served file.
     */
    static JsonObject version(StandIn server) {
        JsonObject version = server.data.root.getAsJsonObject("Version").deepCopy();
        byte[] apk = server.file(s(version, "DownloadUrl"));
        version.addProperty("DownloadUrl", server.data.url(s(version, "DownloadUrl")));
        if (apk != null) {
            version.addProperty("ApkSize", (apk.length + 1023) / 1024);
            version.addProperty("ApkMd5", md5(apk));
        }
        return version;
    }

    /** An installation package: a zip that names the version it stands for. */
    private static byte[] apk(String versionName) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("assets/version.txt"));
            zip.write(("奖扶审核 V" + versionName + "\n").getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    static String md5(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The user's home menu: a node for the user's level with a button per list of that level
     * (the approval button only with the approval right); each badge counts the records that
     * wait in that list within the user's area.
     */
    static JsonObject menu(Data data, JsonObject user) {
        JsonObject menu = new JsonObject();
        menu.addProperty("IsAcceptance", i(user, "IsAcceptance"));
        JsonArray nodes = new JsonArray();
        int level = i(user, "RoleLevel");
        JsonObject config = data.root.getAsJsonObject("Menu").getAsJsonObject(String.valueOf(level));
        if (config != null) {
            JsonObject node = new JsonObject();
            node.addProperty("NodeLevel", level);
            node.addProperty("NodeName", s(config, "NodeName"));
            JsonArray buttons = new JsonArray();
            for (com.google.gson.JsonElement name : config.getAsJsonArray("Buttons")) {
                String kind = Flow.kind(name.getAsString());
                if (kind.equals("approval") && i(user, "IsApproval") != 1) continue;
                List<JsonObject> waiting = data.all("Records", r -> Data.within(s(r, "AreaCode"), s(user, "Areacode"))
                        && Flow.waits(r, kind, level));
                JsonObject button = new JsonObject();
                button.addProperty("AuditName", name.getAsString());
                button.addProperty("IsExamine", kind.equals("approval") ? 2 : 1);
                button.addProperty("SumTotal", waiting.size());
                JsonArray links = new JsonArray();
                for (int examineType = 0; examineType <= 1; examineType++) {
                    JsonObject link = new JsonObject();
                    link.addProperty("ExamineType", examineType);
                    link.addProperty("LinkUrl", Flow.linkUrl(kind, level, examineType));
                    link.addProperty("IsPublicity", 1);
                    link.addProperty("IsBatch", level == 5 ? 0 : 1);
                    links.add(link);
                }
                button.add("LinkModels", links);
                buttons.add(button);
            }
            node.add("NodesNews", buttons);
            nodes.add(node);
        }
        menu.add("NodeModels", nodes);
        return menu;
    }
}
