/*
 * Exercises WebViewActivity with a detail page URL and a page-type extra. Pages of types 2 and 3
 * decide what closing them leads to, while a type 0 page just finishes. The page-facing bridges
 * are reached in two ways: the JavaScriptObject registered as androidPrilalor is called directly,
 * and JSBridge messages go through the chrome client's onJsPrompt, as a page's prompt() would.
 * Payment starts WXPayEntryActivity for a result, and its answer is fed back through
 * receiveResult. The page's reaction is read as the javascript: URL the web view loaded last.
 */
package com.prilalor.convenientlife.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.webkit.JsPromptResult;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.prilalor.R;
import com.prilalor.convenientlife.AppHost;
import com.prilalor.convenientlife.common.JavaScriptObject;
import com.prilalor.lib.BaseApplication;
import com.prilalor.lib.common.LocalSharedPreferences;
import com.prilalor.stub.server.BackendServer;
import com.prilalor.wxapi.WXPayEntryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Web pages in WebViewActivity: what closing a start-up page opens, and the two bridges a page calls to log in
 * and to pay, with the payment host's answer handed back to the page.
 */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityJobTest {

    /**
     * Both fields are replaced by each open(), so a test that opens several pages checks only the
     * latest one.
     */
    private WebViewActivity web;
    private WebView webView;

    @Before
    public void setUp() throws Exception {
        AppHost.startBackend();
    }

    /**
     * The type extra selects the page's behaviour, and the first test shows that the URL is loaded
     * with the session appended.
     */
    private void open(int pageType) throws Exception {
        Intent intent = new Intent(BaseApplication.getInstance(), WebViewActivity.class)
                .putExtra("url", "http://1.lifeapp.example/details/8001").putExtra("type", pageType);
        web = (WebViewActivity) AppHost.start(intent);
        webView = (WebView) web.findViewById(R.id.webView);
    }

    private String lastUrl() {
        return shadowOf(webView).getLastLoadedUrl();
    }

    /** The page's prompt("JSBridge://...") as the web view hands it to the chrome client; answers the prompt's value. */
    private String prompt(String message) {
        // The listener is empty because only the answer string is read back. getStringResult holds
        // whatever the chrome client confirmed the prompt with, and an empty string is a valid
        // answer.
        JsPromptResult result = new JsPromptResult(r -> { });
        shadowOf(webView).getWebChromeClient().onJsPrompt(webView, "http://1.lifeapp.example", message, "", result);
        return result.getStringResult();
    }

    /** Runs the payment host the app started for a result and hands its answer back, as the system does. */
    private Intent payAndReturn() throws Exception {
        // Waits until a for-result start appears rather than expecting it at once.
        assertTrue(AppHost.until(() -> shadowOf(web).peekNextStartedActivityForResult() != null));
        ShadowActivity.IntentForResult started = shadowOf(web).getNextStartedActivityForResult();
        assertEquals("com.prilalor.wxapi.WXPayEntryActivity", started.intent.getComponent().getClassName());
        // setup() runs the pay activity through create, start and resume, so any result it sets
        // along the way is ready to read.
        Activity pay = Robolectric.buildActivity(WXPayEntryActivity.class, started.intent).setup().get();
        // The pay activity's result code and data are passed back to the web activity as the
        // system would pass them.
        shadowOf(web).receiveResult(started.intent, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
        AppHost.idleFor(10);
        return started.intent;
    }

    @Test
    public void closingAStartUpPageLeadsToTheIntroOnceThenToTheMainScreen() throws Exception {
        open(2);
        // The session is added to the page's URL as a query parameter.
        assertTrue(lastUrl().startsWith("http://1.lifeapp.example/details/8001?session="));
        web.findViewById(R.id.iv_close).performClick();
        assertEquals(BeginActivity.class.getName(), shadowOf(web).getNextStartedActivity().getComponent().getClassName());
        assertTrue(web.isFinishing());

        // Storing 1 under the current version code is expected to mark the intro as seen, so back
        // on the type 3 page goes to MainActivity rather than BeginActivity.
        LocalSharedPreferences.setPreferenInt(web, String.valueOf(LocalSharedPreferences.getAppVersionCode(web)), 1);
        open(3);
        web.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(web).getNextStartedActivity().getComponent().getClassName());

        open(0);
        web.onBackPressed();
        assertTrue(web.isFinishing());
        // A type 0 page finishes without starting anything.
        assertNull(shadowOf(web).getNextStartedActivity());
    }

    @Test
    public void pageLogsInThenPaysAndGetsThePaymentResult() throws Exception {
        open(0);
        JavaScriptObject page = (JavaScriptObject) shadowOf(webView).getJavascriptInterface("androidPrilalor");
        page.userLogin();
        ShadowActivity.IntentForResult login = shadowOf(web).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        AppHost.logIn("13800138021");
        shadowOf(web).receiveResult(login.intent, Activity.RESULT_OK, new Intent());
        // After a successful login, the page is handed the new session through setSessionLogin.
        assertEquals("javascript:setSessionLogin('" + LocalSharedPreferences.getSessionID(web) + "')", lastUrl());

        page.pay(8001, "wx");
        AppHost.until(() -> lastUrl().startsWith("javascript:payCallback"));
        // Order 8001 is unknown to the backend, so the callback reports fail with the message
        // 订单不存在.
        assertEquals("javascript:payCallback('fail','订单不存在','')", lastUrl());
        page.pay(7001, "wx");
        String charge = payAndReturn().getStringExtra("com.pingplusplus.android.PaymentActivity.CHARGE");
        // The charge extra is a JSON text, and it is expected to name order 7001 with an amount of
        // 100.
        assertTrue(charge, charge.contains("\"order_no\":\"7001\"") && charge.contains("\"amount\":100,"));
        // the payment host answers unpaid
        assertEquals("javascript:payCallback('cancel','user_cancelled','no payment service in this build')", lastUrl());
    }

    @Test
    public void payWithoutASessionTellsThePageItFailed() throws Exception {
        open(0);
        ((JavaScriptObject) shadowOf(webView).getJavascriptInterface("androidPrilalor")).pay(8001, "alipay");
        AppHost.until(() -> lastUrl().startsWith("javascript:payCallback"));
        assertTrue(lastUrl(), lastUrl().startsWith("javascript:payCallback('fail','"));
        assertNull(shadowOf(web).getNextStartedActivityForResult());
    }

    @Test
    public void bridgeShowsToastsAndPaysAScannedCode() throws Exception {
        AppHost.logIn("13800138022");
        open(0);
        assertEquals("", prompt("JSBridge://androidPrilalorJSBridge:3/showToast?{\"msg\":\"你好\"}"));
        AppHost.idleFor(10);
        assertEquals("你好", ShadowToast.getTextOfLatestToast());
        assertTrue(lastUrl(), lastUrl().startsWith("javascript:JSBridge.onFinish('3', {\"code\":0,\"msg\":\"ok\""));
        // An unknown method answers the prompt directly with a no-method message.
        assertTrue(prompt("JSBridge://androidPrilalorJSBridge:4/noSuchMethod?{}").startsWith("no method"));

        prompt("JSBridge://androidPrilalorJSBridge:5/androidScanPay?{\"orderId\":\"S100\",\"amount\":12.5,\"channel\":\"alipay\"}");
        payAndReturn();
        List<JsonObject> charges = BackendServer.state().rows("charges");
        // The last row in charges is the one this scan payment sent.
        JsonObject sent = charges.get(charges.size() - 1).getAsJsonObject("sent");
        assertEquals("12.5", sent.get("amount").getAsString());
        // The amount 12.5 reaches the charge as a JSON string, not as a number.
        assertTrue(sent.get("amount").getAsJsonPrimitive().isString());
        // A cancelled payment is reported to the page as onFinish('5', result cancel) and to the
        // user as a cancel toast.
        assertEquals("javascript:JSBridge.onFinish('5', {\"result\":\"cancel\"});", lastUrl());
        assertEquals(web.getString(R.string.order_pay_cancel_tip), AppHost.lastToast());
    }
}
