/*
 * Sends the page's prompt() calls that start with the JSBridge scheme and "://" to
 * JSBridge.callJava, and confirms the prompt with the string it returns, so the page receives a
 * reply at once. Any other prompt gets the default handling. For file choosing, it starts the
 * chooser intent from the WebView's Activity and holds the page's callback in filePathCallback.
 * The callback waits there until the host Activity passes its result to onActivityResult.
 */
package com.prilalor.lib.other.web;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.JsPromptResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 接收页面经prompt发出的JSBridge调用；页面选择文件时打开系统选择器，结果经onActivityResult交回页面
 */
public class JSBridgeWebChromeClient extends WebChromeClient {

    /**
     * The host Activity must pass its onActivityResult calls here; only results with this request
     * code reach the page.
     */
    public static final int FILE_CHOOSER_REQUEST_CODE = 3;
    private ValueCallback<Uri[]> filePathCallback;

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        // The match ignores case and checks the scheme length plus three characters for "://". A
        // null message falls through to the default handling.
        if (message != null && message.regionMatches(true, 0, JSBridge.SCHEME + "://", 0, JSBridge.SCHEME.length() + 3)) {
            result.confirm(JSBridge.callJava(view, message));
            return true;
        }
        return super.onJsPrompt(view, url, message, defaultValue, result);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> callback, FileChooserParams params) {
        // Returning false without using the callback tells WebView the chooser was not handled.
        if (!(webView.getContext() instanceof Activity)) {
            return false;
        }
        // A callback still waiting from an earlier chooser is answered with null (cancelled)
        // before it is replaced, so it is never dropped without a reply.
        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(null);
        }
        filePathCallback = callback;
        ((Activity) webView.getContext()).startActivityForResult(params.createIntent(), FILE_CHOOSER_REQUEST_CODE);
        return true;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes are ignored. The callback is cleared after one delivery, so a second
        // result cannot reach it.
        if (requestCode == FILE_CHOOSER_REQUEST_CODE && filePathCallback != null) {
            filePathCallback.onReceiveValue(FileChooserParams.parseResult(resultCode, data));
            filePathCallback = null;
        }
    }
}
