/*
 * Backend stand-in: account calls (SMS code, login, WeChat login, logout, IM token, avatar upload, name, sex,
 * personal-centre share, feedback). The SMS gateway is outside: the code is logged and kept for BackendServer.lastCode.
 */
package com.prilalor.stub.server;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Random;
import java.util.UUID;

import static com.prilalor.stub.server.BackendServer.obj;
import static com.prilalor.stub.server.BackendServer.on;

class AccountApi {
    private static final Random RANDOM = new Random();
    /** An SMS code is good for ten minutes, and once. */
    private static final long CODE_LIFE = 10 * 60 * 1000;

    static void register() {
        State s = BackendServer.state();
        on("validateCode/sendValidateCode.json", q -> {
            String phone = q.str("phone").trim();
            if (!phone.matches("1\\d{10}")) throw new BackendServer.Fail("000001", "手机号码格式不正确");
            String code = String.format("%04d", RANDOM.nextInt(10000));
            s.codes.put(phone, code);
            s.codeTimes.put(phone, System.currentTimeMillis());
            System.out.println("SMS code for " + phone + ": " + code);
            return null;
        });
        BackendServer.Handler login = q -> {
            String phone = q.str("phone").trim();
            String code = s.codes.get(phone);
            Long sent = s.codeTimes.get(phone);
            if (code == null || !code.equals(q.str("code").trim()) || System.currentTimeMillis() - sent > CODE_LIFE) throw new BackendServer.Fail("000001", "验证码错误或已失效");
            s.codes.remove(phone);
            JsonObject c = null;
            for (JsonObject o : s.rows("customers")) if (o.get("phone").getAsString().equals(phone)) c = o;
            if (c == null) {
                long id = s.seq();
                c = obj("id", id, "name", "用户" + phone.substring(7), "phone", phone, "sex", "0", "attachmentPath", "",
                        "attachmentId", "", "cityId", q.str("cityId"), "coinCount", 0);
                s.rows("customers").add(c);
                MessageApi.welcome(id);
                CouponApi.welcome(id);
            }
            if (!q.str("openId").isEmpty()) {
                c.addProperty("openId", q.str("openId"));
                if (!q.str("name").isEmpty()) c.addProperty("name", q.str("name"));
            }
            return openSession(c);
        };
        on("v3/customer/login.json", login);
        on("v2/customer/login.json", login);
        on("v3/customer/wxLoginQuery.json", q -> {
            for (JsonObject c : s.rows("customers")) {
                if (!q.str("openId").isEmpty() && c.has("openId") && c.get("openId").getAsString().equals(q.str("openId"))) {
                    JsonObject d = openSession(c);
                    d.addProperty("flag", 1);
                    return d;
                }
            }
            return obj("flag", 0);
        });
        on("customer/logout.json", q -> {
            if (q.sessionId != null) s.sessions.remove(q.sessionId);
            return null;
        });
        on("v2/customer/getToken.json", q -> obj("token", "rongtoken:" + q.uid()));
        on("fileUpload/customerLogoUpload.json", q -> {
            byte[] file = filePart(q.raw, q.contentType);
            if (file == null || file.length == 0) throw new BackendServer.Fail("000001", "没有收到图片");
            String id = String.valueOf(s.seq());
            String path = "/upload/avatar/" + id + ".jpg";
            s.files.put(path, file);
            if (q.customer != null) {
                q.customer.addProperty("attachmentPath", path);
                q.customer.addProperty("attachmentId", id);
            }
            return obj("attachmentPath", path, "attachmentId", id);
        });
        on("customer/updateCustomerName.json", q -> {
            q.uid();
            if (q.str("name").trim().isEmpty()) throw new BackendServer.Fail("000001", "昵称不能为空");
            q.customer.addProperty("name", q.str("name").trim());
            return null;
        });
        on("customer/updateCustomerSex.json", q -> {
            q.uid();
            q.customer.addProperty("sex", q.str("sex"));
            return null;
        });
        on("v3/personCenter/share.json", q -> obj("pageConfig", s.seed.get("share")));
        on("v2/customer/addCustomerFeedback.json", q -> {
            if (q.str("comment").trim().isEmpty()) throw new BackendServer.Fail("000001", "反馈内容不能为空");
            s.rows("feedback").add(obj("id", s.seq(), "customerId", q.customer == null ? 0 : q.uid(),
                    "comment", q.str("comment"), "source", q.str("source"), "createTime", State.now()));
            return null;
        });
    }

    /** A new session for the customer; the answer the login calls give. */
    static JsonObject openSession(JsonObject c) {
        String sid = UUID.randomUUID().toString().replace("-", "");
        BackendServer.state().sessions.put(sid, c.get("id").getAsLong());
        return obj("user", obj("customerExpand", State.without(c, "openId")), "sessionId", sid);
    }

    /** The bytes of the first part with a filename in a multipart body (or the whole body when it is not multipart). */
    static byte[] filePart(byte[] raw, String contentType) {
        int b = contentType.indexOf("boundary=");
        if (b < 0) return raw;
        String boundary = "--" + contentType.substring(b + 9).replace("\"", "").split(";")[0].trim();
        String text = new String(raw, StandardCharsets.ISO_8859_1);
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0 || !part.substring(0, head).contains("filename=")) continue;
            String data = part.substring(head + 4);
            if (data.endsWith("\r\n")) data = data.substring(0, data.length() - 2);
            return data.getBytes(StandardCharsets.ISO_8859_1);
        }
        return null;
    }
}
