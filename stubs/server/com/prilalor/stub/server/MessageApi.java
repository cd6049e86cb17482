/*
 * Backend stand-in: a customer's system messages (table "messages"): the seed's welcome messages, a shop's greeting
 * (publishMsg, once per shop), paging by last id, unread count, delete.
 */
package com.prilalor.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static com.prilalor.stub.server.BackendServer.obj;
import static com.prilalor.stub.server.BackendServer.on;

class MessageApi {

    static void register() {
        State s = BackendServer.state();
        BackendServer.Handler list = q -> {
            JsonArray page = State.page(s.mine("messages", q.uid()), q.num("id"), q.num("pageSize"));
            for (JsonElement e : page) e.getAsJsonObject().addProperty("readFlag", 1);
            return obj("messageList", page);
        };
        on("v4/message/getMessageList.json", list);
        on("message/getMessageList.json", list);
        BackendServer.Handler unread = q -> {
            int n = 0;
            for (JsonObject m : s.mine("messages", q.uid())) if (m.get("readFlag").getAsInt() == 0) n++;
            return obj("newMessage", n);
        };
        on("v4/message/getNewMessage.json", unread);
        on("message/getNewMessage.json", unread);
        on("message/delMessage.json", q -> {
            s.rows("messages").remove(s.byId("messages", q.num("id"), q.uid()));
            return null;
        });
        BackendServer.Handler publish = q -> {
            long uid = q.uid();
            for (JsonObject m : s.mine("messages", uid)) if (m.get("shopId").getAsLong() == q.num("shopId")) return null;
            add(uid, obj("type", "3", "content", q.str("shopName") + "欢迎您，有问题可以随时联系我们", "linkFlag", 0, "linkType", 0,
                    "url", "", "appLinkpage", 0, "hLinkpage", 0, "shareFlag", 0, "shareTitle", "", "shareDescription", "", "shareImgPath", "",
                    "shopId", q.num("shopId")));
            return null;
        };
        on("v5/customer/publishMsg.json", publish);
        on("v2/customer/publishMsg.json", publish);
    }

    /** The seed's messages, for a new customer. */
    static void welcome(long uid) {
        for (JsonElement e : BackendServer.state().list("messages")) add(uid, e.getAsJsonObject().deepCopy());
    }

    static void add(long uid, JsonObject m) {
        State s = BackendServer.state();
        m.addProperty("id", s.seq());
        m.addProperty("customerId", uid);
        m.addProperty("sendTime", System.currentTimeMillis());
        m.addProperty("readFlag", 0);
        if (!m.has("shopId")) m.addProperty("shopId", 0);
        s.rows("messages").add(m);
    }
}
