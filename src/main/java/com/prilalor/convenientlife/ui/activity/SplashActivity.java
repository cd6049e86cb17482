/*
 * Picks the first screen after launch from one asynchronous request. The startup page reply is
 * checked first. Only when the reply gives no link does the stored per-version flag choose between
 * the guide and the home screen.
 */
package com.prilalor.convenientlife.ui.activity;

import android.os.Bundle;

import com.google.gson.JsonObject;
import com.prilalor.convenientlife.bean.StartupPageEntity;
import com.prilalor.convenientlife.net.APIHelper;
import com.prilalor.lib.base.BaseActivity;
import com.prilalor.lib.common.LocalSharedPreferences;
import com.prilalor.lib.net.APICallback;
import com.prilalor.lib.net.APIJsonResult;
import com.prilalor.lib.utils.StringUtils;

/**
 * 启动页：有启动页时以 pageType 2 打开(关闭后由 WebViewActivity.jumping() 跳转)，
 * 否则本版本未看过引导页时进入引导页，看过则进入首页
 */
public class SplashActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No layout is set, so only the window background shows until the callback runs. An empty
        // JsonObject is sent as the request body.
        APIHelper.getInstance().queryStartupPage(new JsonObject()).enqueue(new APICallback<StartupPageEntity>() {
            @Override
            public void onResult(APIJsonResult<StartupPageEntity> result) {
                // The startup page object is read from the reply's startupPage key.
                result.setKey(StartupPageEntity.class, "startupPage");
                // A failed request is treated the same as having no startup page, so the app still
                // moves on.
                StartupPageEntity page = result.isSuccess() ? result.getDatas() : null;
                if (page != null && StringUtils.isNotEmpty(page.getLinkUrl())) {
                    WebViewActivity.goWebViewActivity(SplashActivity.this, page.getTitle(), "", page.getLinkUrl(), 2, false);
                } else if (LocalSharedPreferences.getPreferenInt(SplashActivity.this, LocalSharedPreferences.getAppVersionCode(SplashActivity.this) + "") == 0) {
                    BeginActivity.goBeginActivity(SplashActivity.this);
                } else {
                    MainActivity.goMainActivity(SplashActivity.this);
                }
                // Runs in every branch, so back from the next screen does not return here.
                finish();
            }
        });
    }
}
