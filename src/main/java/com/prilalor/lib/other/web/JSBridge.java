/*
 * Keeps a static table from registered name to that class's callable methods, filled by register
 * and read by callJava, which parses a prompt URI into name, callback number, method and JSON
 * argument and invokes the match by reflection.
 */
package com.prilalor.lib.other.web;

import android.net.Uri;
import android.util.Log;
import android.webkit.WebView;

import com.prilalor.lib.utils.LogUtils;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 页面调用Java：页面以 prompt("JSBridge://注册名:回调编号/方法名?JSON参数") 发出调用，
 * JSBridgeWebChromeClient收到后交给callJava，调用注册类中的静态方法 方法名(WebView, JSONObject, Callback)。
 */
public class JSBridge {

    public static final String SCHEME = "JSBridge";
    private static final String Tag = "======== JSBridge ========";
    private static final Map<String, Map<String, Method>> exposedMethods = new HashMap<String, Map<String, Method>>();

    /** 登记类中形如 static void m(WebView, JSONObject, Callback) 的公开方法 */
    public static void register(String exposedName, Class<? extends IBridge> clazz) {
        Map<String, Method> methods = new HashMap<String, Method>();
        // getDeclaredMethods skips inherited methods, and for two matching overloads of one name
        // the map keeps whichever it receives last.
        for (Method method : clazz.getDeclaredMethods()) {
            Class<?>[] types = method.getParameterTypes();
            if (Modifier.isStatic(method.getModifiers()) && Modifier.isPublic(method.getModifiers()) && types.length == 3
                    && types[0] == WebView.class && types[1] == JSONObject.class && types[2] == Callback.class) {
                methods.put(method.getName(), method);
            }
        }
        // Registering a name again replaces its whole method table.
        exposedMethods.put(exposedName, methods);
    }

    /**
     * @return 调用结果说明，交给prompt的返回值；无法调用时为错误说明
     */
    public static String callJava(WebView webView, String uriString) {
        Uri uri = Uri.parse(uriString);
        Map<String, Method> methods = exposedMethods.get(uri.getHost());
        String methodName = uri.getPath() == null ? "" : uri.getPath().replace("/", "");
        Method method = methods == null ? null : methods.get(methodName);
        if (method == null) {
            return "no method " + uri.getHost() + "." + methodName;
        }
        try {
            String query = uri.getQuery();
            JSONObject param = query == null || query.length() == 0 ? new JSONObject() : new JSONObject(query);
            // The callback number comes from the URI port, so a URI without one passes -1; the
            // method's result reaches the page only through that Callback.
            method.invoke(null, webView, param, new Callback(webView, String.valueOf(uri.getPort())));
            return "";
        } catch (Exception e) {
            LogUtils.printLogHurley(Log.ERROR, Tag, LogUtils.getErrorMessage(e));
            // Errors inside the called method arrive wrapped by reflection and are returned as
            // text to the prompt.
            return e.toString();
        }
    }
}
