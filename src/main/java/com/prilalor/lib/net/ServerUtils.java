/*
 * Sends POST requests to the old JSON API over HttpURLConnection and turns each reply into a
 * JsonResultEntity. doPost and uploadImage build the body, request sends it with the stored
 * session cookie and reads the code, message and raw text, and getServerList and getServerObject
 * parse the datas member of that text with Gson into the class of the given entity. Every failure
 * ends as a result with an error code rather than an exception, and imgPrefix is a static shared
 * by all calls.
 */
package com.prilalor.lib.net;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.prilalor.lib.BaseApplication;
import com.prilalor.lib.bean.JsonResultEntity;
import com.prilalor.lib.common.LocalSharedPreferences;
import com.prilalor.lib.utils.LogUtils;
import com.prilalor.lib.utils.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 旧接口的HTTP工具：POST一个JSON请求体（带会话Cookie），读回 {"code","message","imgPrefix","datas"} 信封。
 * doPost的结果data为整个响应文字；getServerList/getServerObject把datas中key项（不给key时：列表取datas中第一个数组，
 * 对象取整个datas）解析成entity的类型。
 */
public class ServerUtils {

    private static final String Tag = "======== ServerUtils ========";
    /**
     * Milliseconds, applied to connect and read separately.
     */
    private static final int TIMEOUT = 15000;
    /**
     * Marks the parts of an upload; it must not occur inside a field value or the file bytes.
     */
    private static final String BOUNDARY = "----PrilalorFormBoundary";

    /** 图片前缀，响应带非空imgPrefix时更新 */
    public static String imgPrefix = "http://image.app-server.example";

    public static JsonResultEntity<String> doPost(String url, JSONObject json) {
        // A null json sends an empty JSON object.
        byte[] body = (json == null ? "{}" : json.toString()).getBytes(java.nio.charset.Charset.forName("UTF-8"));
        return request(url, "application/json", body);
    }

    /** multipart上传：json的各项作表单字段，filePath的文件作file字段 */
    public static JsonResultEntity<String> uploadImage(String url, String filePath, JSONObject json) {
        try {
            // The whole body, file included, is assembled in memory before sending.
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            if (json != null) {
                Iterator<String> keys = json.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    // Each field becomes a part made of a boundary line, a disposition header, a
                    // blank line and its value as text from optString.
                    write(body, "--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + key + "\"\r\n\r\n"
                            + json.optString(key) + "\r\n");
                }
            }
            File file = new File(filePath);
            write(body, "--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + file.getName()
                    + "\"\r\nContent-Type: image/jpeg\r\n\r\n");
            InputStream in = new FileInputStream(file);
            copy(in, body);
            in.close();
            // The final boundary ends with two dashes, closing the multipart body.
            write(body, "\r\n--" + BOUNDARY + "--\r\n");
            return request(url, "multipart/form-data; boundary=" + BOUNDARY, body.toByteArray());
        } catch (Exception e) {
            // A missing file or read error returns the same kind of error result as a failed
            // request.
            return failure(e);
        }
    }

    public static <T> JsonResultEntity<List<T>> getServerList(T entity, String url, JSONObject json) {
        return getServerList(entity, url, json, null);
    }

    public static <T> JsonResultEntity<List<T>> getServerList(T entity, String url, JSONObject json, String key) {
        JsonResultEntity<String> response = doPost(url, json);
        JsonResultEntity<List<T>> result = copyHead(response, new JsonResultEntity<List<T>>());
        try {
            // Only a success code is parsed; on any other code the result keeps the code and
            // message with null data.
            if ("000000".equals(response.getCode())) {
                Object datas = new JSONObject(response.getData()).opt("datas");
                Object member = datas;
                if (datas instanceof JSONObject) {
                    // Example: datas {"total":3,"list":[...]} with no key uses the "list" array,
                    // since "total" is not an array; a datas that is itself an array is used as
                    // is.
                    member = key != null ? ((JSONObject) datas).opt(key) : firstArray((JSONObject) datas);
                }
                if (member instanceof JSONArray) {
                    // The element type is the runtime class of entity, so entity must be a
                    // non-null instance of the wanted class, and only its class is used.
                    result.setData(new Gson().<List<T>>fromJson(member.toString(),
                            TypeToken.getParameterized(List.class, entity.getClass()).getType()));
                }
            }
        } catch (Exception e) {
            LogUtils.printLogHurley(Log.ERROR, Tag, LogUtils.getErrorMessage(e));
        }
        return result;
    }

    public static <T> JsonResultEntity<T> getServerObject(T entity, String url, JSONObject json) {
        return getServerObject(entity, url, json, null);
    }

    @SuppressWarnings("unchecked")
    public static <T> JsonResultEntity<T> getServerObject(T entity, String url, JSONObject json, String key) {
        JsonResultEntity<String> response = doPost(url, json);
        JsonResultEntity<T> result = copyHead(response, new JsonResultEntity<T>());
        try {
            if ("000000".equals(response.getCode())) {
                JSONObject datas = new JSONObject(response.getData()).optJSONObject("datas");
                // With no key the whole datas object is parsed; a missing datas or a non-object
                // member leaves data null.
                Object member = datas == null || key == null ? datas : datas.opt(key);
                if (member instanceof JSONObject) {
                    result.setData((T) new Gson().fromJson(member.toString(), entity.getClass()));
                }
            }
        } catch (Exception e) {
            LogUtils.printLogHurley(Log.ERROR, Tag, LogUtils.getErrorMessage(e));
        }
        return result;
    }

    /**
     * Returns the first array value in key iteration order, or null if there is none, which leaves
     * the list data null.
     */
    private static JSONArray firstArray(JSONObject datas) {
        Iterator<String> keys = datas.keys();
        while (keys.hasNext()) {
            Object value = datas.opt(keys.next());
            if (value instanceof JSONArray) {
                return (JSONArray) value;
            }
        }
        return null;
    }

    /**
     * Copies only code and message; data and jsessionID stay unset.
     */
    private static <T> JsonResultEntity<T> copyHead(JsonResultEntity<String> from, JsonResultEntity<T> to) {
        to.setCode(from.getCode());
        to.setMessage(from.getMessage());
        return to;
    }

    private static JsonResultEntity<String> request(String url, String contentType, byte[] body) {
        JsonResultEntity<String> result = new JsonResultEntity<String>();
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", contentType);
            String sessionID = LocalSharedPreferences.getSessionID(BaseApplication.getInstance());
            // The stored session id goes out under both cookie names on every request.
            conn.setRequestProperty("Cookie", "JSESSIONID=" + sessionID + ";PRILALOR_JSESSIONID=" + sessionID);
            OutputStream out = conn.getOutputStream();
            try {
                out.write(body);
            } finally {
                out.close();
            }
            // Status 400 and above reads the error stream so that an error body is still parsed as
            // an envelope; if there is none the text stays empty, new JSONObject throws and the
            // result becomes an unknown error.
            InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            if (in != null) {
                try {
                    copy(in, text);
                } finally {
                    in.close();
                }
            }
            conn.disconnect();
            String data = text.toString("UTF-8");
            result.setData(data);
            JSONObject envelope = new JSONObject(data);
            // A reply without a code field counts as an unknown error.
            result.setCode(envelope.optString("code", APIJsonResult.static_unknown_error));
            result.setMessage(envelope.optString("message"));
            // Only a non-empty imgPrefix replaces the static value, which then applies to every
            // later caller.
            if (StringUtils.isNotEmpty(envelope.optString("imgPrefix"))) {
                imgPrefix = envelope.optString("imgPrefix");
            }
        } catch (Exception e) {
            return failure(e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return result;
    }

    private static JsonResultEntity<String> failure(Exception e) {
        LogUtils.printLogHurley(Log.ERROR, Tag, LogUtils.getErrorMessage(e));
        JsonResultEntity<String> result = new JsonResultEntity<String>();
        // A timeout maps to the timeout code and every other exception to the unknown-error code;
        // data stays null.
        result.setCode(e instanceof SocketTimeoutException ? APIJsonResult.static_sockettimeout : APIJsonResult.static_unknown_error);
        result.setMessage(e.getMessage());
        return result;
    }

    private static void write(OutputStream out, String text) throws java.io.IOException {
        out.write(text.getBytes("UTF-8"));
    }

    private static void copy(InputStream in, OutputStream out) throws java.io.IOException {
        // Copies in 4096-byte chunks until end of stream; neither stream is closed here.
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
    }
}
