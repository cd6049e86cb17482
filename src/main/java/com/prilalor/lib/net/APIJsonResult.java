/*
 * Wraps one API response: a result code, a message, an image URL prefix and an untyped datas
 * payload. For typed access, call setKey first. getDatas then serializes datas back to JSON with
 * Gson, parses it with org.json, takes either the whole object or the member named by key,
 * converts that to the stored Type and caches the result in t. The key-based getters repeat the
 * same round trip on every call. When datas is missing or the key cannot be read they return null,
 * 0 or 0.0 and log the exception instead of throwing. isSuccess and isTimeout only compare code
 * against the constants below.
 */
package com.prilalor.lib.net;

import android.util.Log;

import com.google.gson.Gson;
import com.prilalor.lib.base.BaseEntity;
import com.prilalor.lib.utils.LogUtils;
import com.prilalor.lib.utils.StringUtils;

import java.lang.reflect.Type;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * API接口返回JSON数据类
 */
public class APIJsonResult<T> extends BaseEntity {

    private final String Tag = "======== APIJsonResult ========";

    /**
     * Starts as the unknown-error code, so a result built without a parsed body, such as the ones
     * from APIUtils.errorResult, reports isSuccess() as false.
     */
    private String code = static_unknown_error;/** 返回码 */
    private String message;/** 消息体 */
    /**
     * APIUtils.getBody copies any non-empty value of this field into its shared static prefix.
     */
    private String imgPrefix = "http://www.app-server.example:7070"; //图片前缀
    /**
     * Every getter requires this payload to serialize to a JSON object. A JSON array or a bare
     * value makes the JSONObject parse fail, and the getters fall back to their defaults.
     */
    private Object datas;// 数据对象
    private String key;
    /**
     * Target type for getDatas; while it is unset getDatas returns null even when datas is
     * present.
     */
    private Type type;
    /**
     * Holds the last successful getDatas conversion. Once filled it is returned as-is, so later
     * setDatas, setDatasStr or setKey calls do not change what getDatas yields.
     */
    private T t;

    public final static String static_success = "000000";/** 请求返回成功 */
    public final static String static_unknown_error = "999999";/** 未知错误 */
    public final static String static_000001 = "000001";
    public final static String static_000002 = "000002";
    public final static String static_000003 = "000003";
    public final static String static_000004 = "000004";
    public final static String static_000005 = "000005";
    public final static String static_000006 = "000006";
    public final static String static_000007 = "000007";
    public final static String static_000008 = "000008";
    public final static String static_000009 = "000009";
    public final static String static_000010 = "000010";
    public final static String static_000011 = "000011";
    /**
     * APIUtils.getBody treats this code as an expired login and starts the re-login flow.
     */
    public final static String static_999998 = "999998";
    /**
     * Never sent by the server: APIUtils.executeBody sets it when the call throws
     * SocketTimeoutException, and isTimeout tests for it.
     */
    public final static String static_sockettimeout = "SocketTimeout";


    public APIJsonResult() {
    }

    /**
     * 获取返回码代码
     *
     * @return
     */
    public String getCode() {
        return code;
    }

    /**
     * 设置返回码代码
     *
     * @param code
     */
    public void setCode(String code) {
        this.code = code;
    }

    /**
     * 获取返回码内容
     *
     * @return
     */
    public String getMessage() {
        return message;
    }

    /**
     * 设置返回码内容
     *
     * @param message
     */
    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * 获取返回的图片前缀
     *
     * @return
     */
    public String getImgPrefix() {
        return imgPrefix;
    }

    /**
     * 设置接口返回的图片前缀
     *
     * @param imgPrefix
     */
    public void setImgPrefix(String imgPrefix) {
        this.imgPrefix = imgPrefix;
    }

    /**
     * 泛型获取Datas数据
     *
     * @return 返回接口返回类型的数据类型，当请求中没有数据，返回null
     */
    public T getDatas() {
        T t = null;
        if (datas == null || type == null) {
            return t;
        }
        if (this.t != null) {
            t = this.t;
            return t;
        }

        try {
            Gson gson = new Gson();
            String str = gson.toJson(datas);
            JSONObject jsonObject;
            jsonObject = new JSONObject(str);
            String json;
            // An empty key converts the whole object. Otherwise getString returns the member as
            // text, with a nested object or array as its JSON text. So with key "list" and datas
            // {"list":[{...}]}, a List type parses the array.
            if (StringUtils.isEmpty(key)) {
                json = jsonObject.toString();
            } else {
                json = jsonObject.getString(key);
            }
            // The converted value is cached only when fromJson returns without throwing.
            this.t = gson.fromJson(json, type);
            t = this.t;
        } catch (Exception e) {
            LogUtils.printLogHurley(Log.ERROR, Tag, LogUtils.getErrorMessage(e));
        }
        return t;
    }

    /**
     * 获取JSONObject形式的返回Datas数据
     *
     * @return 返回接口返回类型的数据类型，当请求中没有数据，返回null
     */
    public JSONObject getDatasJSONObject(String key) {
        // Returns null unless key names a member that is itself a JSON object.
        JSONObject jsonObject = null;
        if (datas != null) {
            try {
                Gson gson = new Gson();
                String str = gson.toJson(datas);
                JSONObject jsonObject2 = new JSONObject(str);
                jsonObject = jsonObject2.getJSONObject(key);
            } catch (Exception e) {
                LogUtils.printLogHurley(Log.ERROR, Tag, LogUtils.getErrorMessage(e));
            }
        }
        return jsonObject;
    }

    /**
     * 获取JSONArray形式的返回Datas数据
     *
     * @return 返回接口返回类型的数据类型，当请求中没有数据，返回null
     */
    public JSONArray getDatasJSONArray(String key) {
        JSONArray jsonArray = null;
        if (datas != null) {
            try {
                Gson gson = new Gson();
                String str = gson.toJson(datas);
                JSONObject jsonObject = new JSONObject(str);
                jsonArray = jsonObject.getJSONArray(key);
            } catch (Exception e) {
                LogUtils.printLogHurley(Log.ERROR, Tag, LogUtils.getErrorMessage(e));
            }
        }
        return jsonArray;
    }

    /**
     * 获取返回Datas中对应项数据
     *
     * @return 返回接口对应项的字符串类型的数据
     */
    public String getDatasStr(String key) {
        String str = null;
        if (datas != null) {
            try {
                Gson gson = new Gson();
                String datasStr = gson.toJson(datas);
                JSONObject jsonObject = new JSONObject(datasStr);
                str = jsonObject.getString(key);
            } catch (Exception e) {
                LogUtils.printLogHurley(Log.ERROR, Tag, LogUtils.getErrorMessage(e));
            }
        }
        return str;
    }

    /**
     * 获取返回Datas中对应项数据
     *
     * @return 返回接口对应项的int类型的数据
     */
    public int getDatasInt(String key) {
        // Zero is both the fallback and a possible real value. getInt also accepts numeric text
        // and truncates decimals, so a member 5.0, "5" or "5.7" gives 5.
        int i = 0;
        if (datas != null) {
            try {
                Gson gson = new Gson();
                String str = gson.toJson(datas);
                JSONObject jsonObject = new JSONObject(str);
                i = jsonObject.getInt(key);
            } catch (Exception e) {
                LogUtils.printLogHurley(Log.ERROR, Tag, LogUtils.getErrorMessage(e));
            }
        }
        return i;
    }

    /**
     * 获取返回Datas中对应项数据
     *
     * @return 返回接口对应项的Double类型的数据
     */
    public Double getDatasDouble(String key) {
        // Returns a boxed 0.0, never null, when there is no payload or the key cannot be read.
        Double d = 0.0;
        if (datas == null) {
            return d;
        }
        try {
            Gson gson = new Gson();
            String str = gson.toJson(datas);
            JSONObject jsonObject = new JSONObject(str);
            d = jsonObject.getDouble(key);
        } catch (Exception e) {
            LogUtils.printLogHurley(Log.ERROR, Tag, LogUtils.getErrorMessage(e));
        }
        return d;
    }

    /**
     * 获取返回Datas中对应项数据
     *
     * @return 返回接口对应项的long类型的数据
     */
    public long getDatasLong(String key) {
        long l = 0;
        if (datas != null) {
            try {
                Gson gson = new Gson();
                String str = gson.toJson(datas);
                JSONObject jsonObject = new JSONObject(str);
                l = jsonObject.getLong(key);
            } catch (Exception e) {
                LogUtils.printLogHurley(Log.ERROR, Tag, LogUtils.getErrorMessage(e));
            }
        }
        return l;
    }

    /**
     * 设置接口返回的Datas数据
     *
     * @param datas
     */
    public void setDatas(Object datas) {
        this.datas = datas;
    }

    /**
     * 获取接口返回的JSON数据字符串
     *
     * @return Datas数据的JSON字符串
     */
    public String getDatasStr() {
        // Returns the whole payload as JSON; with no payload Gson writes the text null.
        Gson gson = new Gson();
        String str = gson.toJson(datas);
        return str;
    }

    /**
     * 设置接口返回的Datas数据，通常不调用
     */
    public void setDatasStr(String datas) {
        // Parses the text into a generic Object with Gson. Malformed text is logged and leaves the
        // previous payload in place, and the cached t is not cleared either way.
        try {
            Gson gson = new Gson();
            this.datas = gson.fromJson(datas, new Object().getClass());
        } catch (Exception e) {
            LogUtils.printLogHurley(Log.ERROR, Tag, LogUtils.getErrorMessage(e));
        }
    }

    /**
     * 判断接口是否返回成功
     *
     * @return 如果接口返回成功为true，否则为false
     */
    public boolean isSuccess() {
        // Only the exact success code counts; a null code gives false.
        if (static_success.equals(code)) {
            return true;
        }
        return false;
    }

    /**
     * 判断接口是否超时
     *
     * @return 如果接口返回超时为true，否则为false
     */
    public boolean isTimeout() {
        if (static_sockettimeout.equals(code)) {
            return true;
        }
        return false;
    }

    /**
     * Must be called before getDatas; an empty key means the whole payload is converted.
     */
    public void setKey(Type clz, String key) {
        this.type = clz;
        this.key = key;
    }

}
