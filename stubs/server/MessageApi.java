/*
 * Stand-in for the app's backend server: the message centre (API §3.14). Each user's messages live
 * in the seed's "Messages" (ID, ManagerId, MsgType, NoticeId, Title, Content, AddTime, IsRead,
 * IsDel): notices (MsgType 1 system, 2 notice, 9 meeting, 10 training, 11 reported data) are read and
 * deleted one by one by ID; todo messages (14/15 audit, 16/17 approval, 18/19 dismissed; even
 * declaration, odd annual review) by type. A deleted message keeps its row with IsDel true and no
 * read shows it again. The unread count feeds the home badge, the todo list the push service.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.List;

import static server.Data.i;
import static server.Data.s;

class MessageApi {
    /** Page size when the app sends none. */
    static final int PAGE_SIZE = 10;

    static void register(StandIn server) {
        Data data = server.data;
        server.route("Message/UnReadNum", false, req ->
                messages(data, owner(req, "UserId")).stream().filter(m -> !m.get("IsRead").getAsBoolean()).count());
        server.route("Message/GetTodoList", false, req -> todoList(data, owner(req, "userid")));
        server.route("Message/MessageList", false, req -> page(data, owner(req, "userId"), req));
        server.route("Message/SetRead", false, req -> {
            message(data, req).addProperty("IsRead", true);
            return "设置成功";
        });
        server.route("Message/Delete", false, req -> {
            message(data, req).addProperty("IsDel", true);
            return "删除成功";
        });
        server.route("Message/ReadTodo", false, req -> {
            for (JsonObject m : ofType(data, owner(req, "userId"), req)) m.addProperty("IsRead", true);
            return "设置成功";
        });
        server.route("Message/DeleteTodo", false, req -> {
            for (JsonObject m : ofType(data, owner(req, "userId"), req)) m.addProperty("IsDel", true);
            return "删除成功";
        });
        server.route("Message/DeleteAll", false, req -> {
            for (JsonObject m : messages(data, owner(req, "userid"))) m.addProperty("IsDel", true);
            return "清空成功";
        });
    }

    /** The user the request names in that field; only the logged-in user's own messages are served. */
    private static String owner(StandIn.Req req, String field) {
        if (!req.get(field).equals(req.userId())) throw new StandIn.Fail("无权查看其他用户的消息");
        return req.userId();
    }

    /** The user's messages that are not deleted, newest first. */
    static List<JsonObject> messages(Data data, String userId) {
        List<JsonObject> messages = data.all("Messages", m -> s(m, "ManagerId").equals(userId) && !m.get("IsDel").getAsBoolean());
        messages.sort(Comparator.comparing((JsonObject m) -> s(m, "AddTime")).thenComparing(m -> i(m, "ID")).reversed());
        return messages;
    }

    static boolean isTodo(JsonObject message) {
        int type = i(message, "MsgType");
        return type >= 14 && type <= 19;
    }

    /** One page (pageindex from 1, pagesize rows) of the user's messages. */
    private static JsonArray page(Data data, String userId, StandIn.Req req) {
        int index = Math.max(1, Data.num(req.get("pageindex"), 1));
        int size = Math.max(1, Data.num(req.get("pagesize"), PAGE_SIZE));
        List<JsonObject> messages = messages(data, userId);
        JsonArray page = new JsonArray();
        for (int n = (index - 1) * size; n < Math.min(messages.size(), index * size); n++) {
            page.add(messages.get(n).deepCopy());
        }
        return page;
    }

    /** The user's todo messages as PendingMessageModel (TypeId: 0 declaration, 1 annual review). */
    private static JsonArray todoList(Data data, String userId) {
        JsonArray list = new JsonArray();
        for (JsonObject m : messages(data, userId)) {
            if (!isTodo(m)) continue;
            JsonObject item = new JsonObject();
            item.addProperty("Id", i(m, "ID"));
            item.addProperty("ManagerId", i(m, "ManagerId"));
            item.addProperty("IsRead", m.get("IsRead").getAsBoolean());
            item.addProperty("NoticeId", i(m, "NoticeId"));
            item.addProperty("MsgType", i(m, "MsgType"));
            item.addProperty("Title", s(m, "Title"));
            item.addProperty("Content", s(m, "Content"));
            item.addProperty("AddTime", s(m, "AddTime"));
            item.addProperty("TypeId", i(m, "MsgType") % 2 == 0 ? 0 : 1);
            item.addProperty("IsDelete", false);
            list.add(item);
        }
        return list;
    }

    /** The logged-in user's notice the request names by id. */
    private static JsonObject message(Data data, StandIn.Req req) {
        JsonObject message = data.first("Messages", m -> s(m, "ID").equals(req.get("id"))
                && s(m, "ManagerId").equals(req.userId()) && !m.get("IsDel").getAsBoolean());
        if (message == null) throw new StandIn.Fail("消息不存在或已删除");
        return message;
    }

    /** The user's todo messages of the type the request names. */
    private static List<JsonObject> ofType(Data data, String userId, StandIn.Req req) {
        int type = Data.num(req.get("type"), 0);
        if (type < 14 || type > 19) throw new StandIn.Fail("待办消息类型不正确");
        List<JsonObject> messages = messages(data, userId);
        messages.removeIf(m -> i(m, "MsgType") != type);
        return messages;
    }

}
