/*
 * Shows a web page in a WebView, with a title bar, a loading overlay, a network-error tip and a
 * share menu. Callers open it through the goWebViewActivity overloads, which put the page data
 * into intent extras. onCreate binds the views, and initView reads the extras, clears cookies and
 * cache, adds session and version query parameters to the url and sets up the WebView and its
 * JavaScript bridges. When a page finishes loading, the WebViewClient hides the overlay, passes
 * session, version and platform into the page, and updates the title and close button. Back and
 * close use the web history first; for page types 2 and 3 they then open a start screen, and
 * otherwise they finish.
 */
package com.prilalor.convenientlife.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.prilalor.R;
import com.prilalor.convenientlife.common.JavaScriptObject;
import com.prilalor.convenientlife.ui.widget.webview.BridgeImpl;
import com.prilalor.lib.base.BaseActivity;
import com.prilalor.lib.common.LocalSharedPreferences;
import com.prilalor.lib.net.APIUtils;
import com.prilalor.lib.other.web.JSBridge;
import com.prilalor.lib.other.web.JSBridgeWebChromeClient;
import com.prilalor.lib.utils.StringUtils;
import com.prilalor.lib.utils.ToastUtils;
import com.prilalor.lib.utils.Utils;
import com.prilalor.lib.views.LoadingLinearLayout;
import com.prilalor.lib.views.TipInfoLinearLayout;
import com.prilalor.lib.views.share.ShareMenuView;
import com.tencent.beacon.event.UserAction;

import java.util.HashMap;

public class WebViewActivity extends BaseActivity {

    @Bind(R.id.tipInfoLinearLayout)
    TipInfoLinearLayout tipInfoLinearLayout;
    @Bind(R.id.llLoading)
    LoadingLinearLayout llLoading;
    @Bind(R.id.webView)
    WebView webView;
    @Bind(R.id.shareMenuView)
    ShareMenuView shareMenuView;
    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.iv_close)
    ImageView iv_close;
    @Bind(R.id.iv_fenxiang)
    ImageView ivFenxiang;
    @Bind(R.id.iv_refresh)
    ImageView iv_refresh;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    private Resources res;

    /**
     * Intent extra keys written by the goWebViewActivity overloads and read back in initView; both
     * sides must use the same keys.
     */
    private static final String param_title = "title";
    private static final String param_des = "des";
    private static final String param_url = "url";
    private static final String param_isShare = "isShare";
    private static final String param_pagetype = "type";
    private static final String param_share_title = "sharetitle";
    private static final String param_imgPath = "imgPath";
    /**
     * Filled from the intent in initView; title is later replaced by the page's own title in
     * onPageFinished, so share titles use the latest page title.
     */
    private String title;
    private String des;
    private String url;
    private String sharetitle;
    private String imgPath;
    private boolean isShare;
    /**
     * Defaults to 0 when the extra is absent; types 1 and 3 trigger the share statistics, and
     * types 2 and 3 route back and close through jumping().
     */
    private int pageType;

    /**
     * Kept as fields so that onActivityResult can forward results to them.
     */
    private JSBridgeWebChromeClient mJSBridgeWebChromeClient;
    private JavaScriptObject javaScriptObject;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_webview);
        // Views must be bound before initView, which writes to tvTitle, webView and ivFenxiang.
        ButterKnife.bind(this);
        res = getResources();
        initView();
        // The overlay stays visible until onPageFinished, or until onReceivedError while offline,
        // hides it.
        llLoading.show();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Loading a blank page replaces the current document before the activity is torn down.
        webView.loadUrl("about:blank");
        super.onDestroy();
    }

    /**
     * No page type, share title or image are passed, so initView uses pageType 0 and sharing falls
     * back to the title and the default logo.
     */
    public static void goWebViewActivity(Activity activity, String title, String des, String url, boolean isShare) {
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra(param_title, title);
        intent.putExtra(param_des, des);
        intent.putExtra(param_url, url);
        intent.putExtra(param_isShare, isShare);
        activity.startActivity(intent);
    }

    public static void goWebViewActivity(Activity activity, String title, String des, String url, int pageType, boolean isShare) {
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra(param_title, title);
        intent.putExtra(param_des, des);
        intent.putExtra(param_url, url);
        intent.putExtra(param_pagetype, pageType);
        intent.putExtra(param_isShare, isShare);
        activity.startActivity(intent);
    }

    /**
     * The only overload that sets a share title and an image path.
     */
    public static void goWebViewActivity(Activity activity, String title, String sharetitle, String des, String url, String imgPath, int pageType, boolean isShare) {
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra(param_title, title);
        intent.putExtra(param_share_title, sharetitle);
        intent.putExtra(param_des, des);
        intent.putExtra(param_url, url);
        intent.putExtra(param_imgPath, imgPath);
        intent.putExtra(param_pagetype, pageType);
        intent.putExtra(param_isShare, isShare);
        activity.startActivity(intent);
    }

    private void initView() {
        // Missing string extras come back as null; url has no fallback and is used with contains
        // below, so callers must pass a non-null url.
        Intent intent = getIntent();
        title = intent.getStringExtra(param_title);
        sharetitle = intent.getStringExtra(param_share_title);
        imgPath = intent.getStringExtra(param_imgPath);
        des = intent.getStringExtra(param_des);
        url = intent.getStringExtra(param_url);
        isShare = intent.getBooleanExtra(param_isShare, false);
        pageType = intent.getIntExtra(param_pagetype, 0);

        if (StringUtils.isNotEmpty(title)) {
            tvTitle.setText(title);
        }
        // The sync manager must be created before getInstance is called; removing session cookies
        // leaves the session parameter added to the url as the way the page gets the session.
        CookieSyncManager.createInstance(this);
        CookieSyncManager.getInstance().startSync();
        CookieManager.getInstance().removeSessionCookie();
        //清除WebView缓存
        webView.clearCache(true);
        webView.clearHistory();

        // For example, "/page" becomes "/page?session=S&type=android&versionName=V", while
        // "/page?id=1" becomes "/page?id=1&session=S&type=android&versionName=V".
        String params = "session=" + LocalSharedPreferences.getSessionID(this) + "&type=android&versionName=" + Utils.getVersion(this);
        if (url.contains("?")) {
            webView.loadUrl(url + "&" + params);
        } else {
            webView.loadUrl(url + "?" + params);
        }

        // Hiding the share icon is only visual; the click handler checks isShare again.
        if (!isShare) {
            ivFenxiang.setVisibility(View.GONE);
        }

        // 启用支持javascript
        webView.getSettings().setAllowFileAccess(false);
        webView.getSettings().setJavaScriptEnabled(true);
        //是否支持缩放
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setBuiltInZoomControls(false);
        // 缩小以适合屏幕显示
        webView.getSettings().setUseWideViewPort(true);
        // Together with wide viewport and overview mode, pages are scaled to the screen width with
        // zoom turned off.
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.setWebViewClient(webViewClient);
        //缓存
        webView.getSettings().setDomStorageEnabled(true);
        // 1024 * 1024 * 8 = 8,388,608 bytes, an 8 MB app cache stored under the app's cache
        // directory.
        webView.getSettings().setAppCacheMaxSize(1024 * 1024 * 8);
        String appCachePath = getApplicationContext().getCacheDir().getAbsolutePath();
        webView.getSettings().setAppCachePath(appCachePath);
        webView.getSettings().setAllowFileAccess(false);
        webView.getSettings().setAppCacheEnabled(true);
        //js与原生交互
        mJSBridgeWebChromeClient = new JSBridgeWebChromeClient();
        webView.setWebChromeClient(mJSBridgeWebChromeClient);
        javaScriptObject = new JavaScriptObject(this, webView);
        // The page's JavaScript reaches this object as androidPrilalor. BridgeImpl receives the
        // WebView and activity through initParam before it is registered under
        // androidPrilalorJSBridge.
        webView.addJavascriptInterface(javaScriptObject, "androidPrilalor");
        BridgeImpl.initParam(webView, WebViewActivity.this);
        JSBridge.register("androidPrilalorJSBridge", BridgeImpl.class);
    }

    /**
     * Returning false lets the WebView load every navigation itself instead of handing it to
     * another app.
     */
    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The offline check decides between the error tip and normal completion; the tip's
            // buttons are wired to mOnClickListener.
            if (!Utils.haveInternet()) {
                llLoading.hide();
                tipInfoLinearLayout.show();
                Utils.initNetWorkTipInfo(tipInfoLinearLayout, mOnClickListener);
            } else {
                llLoading.hide();
                tipInfoLinearLayout.hide();

                // These javascript: URLs call functions the page is expected to define, handing it
                // the session id, app version and platform name.
                webView.loadUrl("javascript:setSession" + "('" + LocalSharedPreferences.getSessionID(WebViewActivity.this) + "')");
                webView.loadUrl("javascript:setAppVersion" + "('" + Utils.getVersion(WebViewActivity.this) + "')");
                webView.loadUrl("javascript:setPlatformType" + "('android')");
                // A non-empty page title replaces the intent title, both on screen and in the
                // title field used for sharing.
                String titles = webView.getTitle();
                if (StringUtils.isNotEmpty(titles)) {
                    tvTitle.setText(titles);
                    title = titles;
                }

                // Close is shown only when there is history, because with no history back already
                // leaves the screen.
                if (webView.canGoBack()) {
                    iv_close.setVisibility(View.VISIBLE);
                } else {
                    iv_close.setVisibility(View.INVISIBLE);
                }
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Only errors while offline show the tip; other load errors leave the views as they
            // are.
            if (!Utils.haveInternet()) {
                llLoading.hide();
                tipInfoLinearLayout.show();
                Utils.initNetWorkTipInfo(tipInfoLinearLayout, mOnClickListener);
            }
        }
    };

    /**
     * Handles clicks on views with the ids tv_left, tv_right and bt_tip_refresh; it is passed to
     * Utils.initNetWorkTipInfo.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.tv_left:
                    finish();
                    break;
                case R.id.tv_right:
                    if (isShare) {
                        // 通知云shareMenuView分享
                        String share_url = url;
                        String share_img = imgPath;
                        // The share_activity_detail format string takes the share title, or the
                        // page title when that is empty; the content falls back to the url when
                        // des is empty.
                        String share_content_tmp = getResources().getString(R.string.share_activity_detail);
                        String share_title;
                        if (!StringUtils.isEmpty(sharetitle)) {
                            share_title = String.format(share_content_tmp, sharetitle);
                        } else {
                            share_title = String.format(share_content_tmp, title);
                        }
                        String share_content = des;
                        if (StringUtils.isEmpty(share_content)) {
                            share_content = url;
                        }
                        if (StringUtils.isEmpty(share_img)) {
                            // With no image path, a fixed default logo URL is shared; here the
                            // image path is passed as it stands.
                            shareMenuView.setShareConent(share_title, share_url, "http://images.shop.example/customer_logo.jpg", share_content, pageType);
                        } else {
                            shareMenuView.setShareConent(share_title, share_url, share_img, share_content, pageType);
                        }
                        shareMenuView.setPlatformActionListener(new PlatformActionListener() {

                            @Override
                            public void onError(Platform platform, int i, Throwable throwable) {
                                ToastUtils.show(R.string.sharesdk_tip_error);
                            }

                            @Override
                            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                                // For page types 1 and 3, a general share event is recorded, plus
                                // one per-platform event matched on the lowercased platform name.
                                // Unmatched names get only the general event. The success toast is
                                // shown for every page type.
                                if (pageType == 1 || pageType == 3) {
                                    //红包分享统计
                                    UserAction.onUserAction("red_packet_sharing_rate", true, -1L, -1L, null, true, true);
                                    if (platform.getDb().getPlatformNname().toLowerCase().equals("qq")) {
                                        UserAction.onUserAction("red_packet_sharing_rate_QQ_friend", true, -1L, -1L, null, true, true);
                                    } else if (platform.getDb().getPlatformNname().toLowerCase().equals("wechat")) {
                                        UserAction.onUserAction("red_packet_sharing_rate_Wechat_friend", true, -1L, -1L, null, true, true);
                                    } else if (platform.getDb().getPlatformNname().toLowerCase().equals("wechatmoments")) {
                                        UserAction.onUserAction("red_packet_sharing_rate_Wechat_friend_circle", true, -1L, -1L, null, true, true);
                                    } else if (platform.getDb().getPlatformNname().toLowerCase().equals("alipay")) {
                                        UserAction.onUserAction("red_packet_sharing_rate_Alipay", true, -1L, -1L, null, true, true);
                                    } else if (platform.getDb().getPlatformNname().toLowerCase().equals("sinaweibo")) {
                                        UserAction.onUserAction("red_packet_sharing_rate_xinlangweibo", true, -1L, -1L, null, true, true);
                                    }
                                }
                                ToastUtils.show(R.string.sharesdk_tip_success);
                            }

                            @Override
                            public void onCancel(Platform platform, int i) {
                                ToastUtils.show(R.string.sharesdk_tip_cancel);
                            }
                        });
                        shareMenuView.show();
                    }
                    break;
                case R.id.bt_tip_refresh:
                    // Reloads only when online; otherwise the tap does nothing.
                    if (Utils.haveInternet()) {
                        webView.reload();
                    }
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result goes to all three bridge objects, since any of them may have started the
        // request.
        super.onActivityResult(requestCode, resultCode, data);
        mJSBridgeWebChromeClient.onActivityResult(requestCode, resultCode, data);
        javaScriptObject.onActivityResult(requestCode, resultCode, data);
        BridgeImpl.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onBackPressed() {
        // Web history comes first; without history, page types 2 and 3 open a start screen, and
        // all others close.
        if (webView.canGoBack()) {
            webView.goBack();
        } else if (pageType == 2 || pageType == 3) {
            jumping();
        } else {
            finish();
        }
    }

    private void jumping() {
        // The preference is keyed by the current version code as a string; a stored 0 opens
        // BeginActivity, any other value opens MainActivity, and this activity finishes either
        // way.
        int isfrist = LocalSharedPreferences.getPreferenInt(this, LocalSharedPreferences.getAppVersionCode(this) + "");
        if (isfrist == 0) {
            BeginActivity.goBeginActivity(this);
        } else {
            MainActivity.goMainActivity(this);
        }
        finish();
    }


    @OnClick({R.id.iv_back, R.id.iv_fenxiang, R.id.iv_close, R.id.iv_refresh})
    public void onClick(View view) {
        switch (view.getId()) {
            // 返回
            case R.id.iv_back:
                if (webView.canGoBack()) {
                    webView.goBack();
                } else if (pageType == 2 || pageType == 3) {
                    jumping();
                } else {
                    finish();
                }
                break;
            // 关闭按钮
            case R.id.iv_close:
                // Close skips the web history and leaves at once, using the same page-type rule as
                // back.
                if (pageType == 2 || pageType == 3) {
                    jumping();
                } else {
                    finish();
                }

                break;
            case R.id.iv_refresh:
                // Unlike the tip's refresh button, this one shows a toast when there is no
                // network.
                if (Utils.haveInternet()) {
                    webView.reload();
                } else {
                    ToastUtils.show(R.string.comm_network_tip);
                }
                break;
            case R.id.iv_fenxiang:
                // 分享
                if (isShare) {
                    // 通知云shareMenuView分享
                    String share_url = url;
                    String share_img = imgPath;
                    String share_content_tmp = getResources().getString(R.string.share_activity_detail);
                    String share_title;
                    if (!StringUtils.isEmpty(sharetitle)) {
                        share_title = String.format(share_content_tmp, sharetitle);
                    } else {
                        share_title = String.format(share_content_tmp, title);
                    }
                    String share_content = des;
                    if (StringUtils.isEmpty(share_content)) {
                        share_content = url;
                    }
                    if (StringUtils.isEmpty(share_img)) {
                        shareMenuView.setShareConent(share_title, share_url, "http://images.shop.example/customer_logo.jpg", share_content, pageType);
                    } else {
                        // On this path the image path is prefixed with APIUtils.imgPrefix before
                        // it is shared.
                        shareMenuView.setShareConent(share_title, share_url, APIUtils.imgPrefix + share_img, share_content, pageType);
                    }
                    // No PlatformActionListener is set on this path before the menu opens.
                    shareMenuView.show();
                }
                break;
        }
    }
}
