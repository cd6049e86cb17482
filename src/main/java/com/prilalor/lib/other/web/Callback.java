/*
 * Carries one page callback number and its WebView, and sends a result back to the page as a
 * script URL.
 */
package com.prilalor.lib.other.web;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import org.json.JSONObject;

/**
 * 把Java方法的结果交回页面：调用页面的 JSBridge.onFinish(port, result)，port为页面调用时给出的回调编号
 */
public class Callback {

    private static final String CALLBACK_JS_FORMAT = "javascript:JSBridge.onFinish('%s', %s);";
    private final WebView webView;
    private final String port;

    public Callback(WebView webView, String port) {
        this.webView = webView;
        this.port = port;
    }

    public void apply(JSONObject jsonObject) {
        // Example: port "7" and {"ok":true} give javascript:JSBridge.onFinish('7', {"ok":true}); a
        // null object is written as null.
        final String js = String.format(CALLBACK_JS_FORMAT, port, String.valueOf(jsonObject));
        // loadUrl须在主线程调用，Java方法可能在其他线程回调
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(js);
            }
        });
    }
}
