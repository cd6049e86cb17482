/*
 * Exposes login and payment to a web page's script through @JavascriptInterface methods and
 * reports results back by loading javascript: URLs into the same WebView. The page starts login or
 * payment, and each one starts an activity for result on the Context, which must be an Activity.
 * That Activity must forward its results to onActivityResult. Native pay first asks the server for
 * a charge on a worker thread while a loading dialog is showing; webPay skips that step. Outcomes
 * reach the page through setSessionLogin and payCallback, with each value escaped by jsEscape.
 */
package com.prilalor.convenientlife.common;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.prilalor.R;
import com.prilalor.convenientlife.net.APIHelper;
import com.prilalor.convenientlife.ui.activity.LoginActivity;
import com.prilalor.lib.common.LocalSharedPreferences;
import com.prilalor.lib.net.APIJsonResult;
import com.prilalor.lib.net.APIUtils;
import com.prilalor.lib.utils.StringUtils;
import com.prilalor.lib.utils.ToastUtils;
import com.prilalor.lib.views.VCustomLoadingDialog;

import retrofit2.Call;

public class JavaScriptObject {
    private final String Tag = "======== JavaScriptObject ========";
    private Context mContxt;
    private WebView webView;

    /**
     * The host activity's onActivityResult tells login results from payment results by these two
     * codes, so its own request codes must not reuse 1 or 2.
     */
    public final int login_RequestCode = 1;
    public final int pay_RequestCode = 2;

    public JavaScriptObject(Context context, WebView webView) {
        super();
        this.mContxt = context;
        this.webView = webView;
    }

    /**
     * Results arrive in the host activity; once login succeeds, onActivityResult hands the session
     * id to the page.
     */
    @JavascriptInterface
    public void userLogin(){
        LoginActivity.goLoginActivityH5((Activity)mContxt,login_RequestCode);
    }

    //支付拉起
    private VCustomLoadingDialog vPayCustomLoadingDialog;
    /**
     * Interface methods run on a WebView background thread, so dialog work is posted to the UI
     * thread. A dialog left by an earlier pay call is dismissed before the new one is shown.
     */
    @JavascriptInterface
    public void pay(final long orderId, final String channel){
        webView.post(new Runnable() {
            @Override
            public void run() {
                if (vPayCustomLoadingDialog != null) {
                    vPayCustomLoadingDialog.dismiss();
                }
                vPayCustomLoadingDialog = new VCustomLoadingDialog(mContxt);
                vPayCustomLoadingDialog.setLoadText(R.string.order_paying_tip);
                vPayCustomLoadingDialog.show();
                orderPay(orderId,channel);
            }
        });
    }

    private APIJsonResult<String> payJsonResultEntity;
    private void orderPay(final long orderId, final String channel) {
        // Captured locally so that a later pay call, which replaces the field, does not change
        // which dialog this request dismisses on failure.
        final VCustomLoadingDialog vPayCustomLoadingDialog = this.vPayCustomLoadingDialog;
        new Thread(new Runnable() {
            @Override
            public void run() {
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("orderId", orderId);
                jsonObject.addProperty("channel", channel);
                jsonObject.addProperty("payType", 2);

                // Blocking call, which is why it runs on this new thread; the result is handled
                // back on the UI thread through webView.post.
                Call<APIJsonResult<String>> call = APIHelper.getInstance().luckyOrderPay(jsonObject);
                APIUtils<String> apiUtils = new APIUtils<String>();
                final APIJsonResult<String> payJsonResultEntity = apiUtils.executeBody(call);

                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (payJsonResultEntity.isSuccess()) {
                            String charge = payJsonResultEntity.getDatasStr("charge");
                            Intent intent = new Intent();
                            String packageName = mContxt.getPackageName();
                            // The payment screen is resolved by class name inside this app's own
                            // package, so an activity with that name must be declared there.
                            ComponentName componentName = new ComponentName(packageName, packageName + ".wxapi.WXPayEntryActivity");
                            intent.setComponent(componentName);
                            intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", charge);
                            ((Activity)mContxt).startActivityForResult(intent, pay_RequestCode);
                        } else {
                            // On success the dialog stays up until onActivityResult receives
                            // RESULT_OK for the payment request.
                            vPayCustomLoadingDialog.dismiss();
                            String orderPayTip;
                            if (StringUtils.isEmpty(payJsonResultEntity.getMessage())) {
                                orderPayTip = mContxt.getResources().getString(R.string.order_pay_fail_tip);
                            } else {
                                orderPayTip = payJsonResultEntity.getMessage();
                            }
                            ToastUtils.show(orderPayTip);
                            // The page gets payCallback('fail', message, ''), where message is the
                            // server's text or the default tip when that text is empty.
                            webView.loadUrl("javascript:payCallback('"+"fail"+"','"+jsEscape(orderPayTip)+"','"+""+"')");
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Starts the same payment screen with a charge the page already has. No server request and no
     * loading dialog are involved.
     */
    @JavascriptInterface
    public void webPay(String charge){
        Intent intent = new Intent();
        String packageName = mContxt.getPackageName();
        ComponentName componentName = new ComponentName(packageName, packageName + ".wxapi.WXPayEntryActivity");
        intent.setComponent(componentName);
        intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", charge);
        ((Activity)mContxt).startActivityForResult(intent, pay_RequestCode);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == login_RequestCode) {
            if (resultCode == Activity.RESULT_OK) {
                // Called only for an OK login result; the page receives the stored session id as a
                // quoted string.
                webView.loadUrl("javascript:setSessionLogin('"+ jsEscape(LocalSharedPreferences.getSessionID(mContxt))+"')");
            }
        }
        if (requestCode == pay_RequestCode) {
            if (resultCode == Activity.RESULT_OK) {
                if (vPayCustomLoadingDialog!=null) {
                    vPayCustomLoadingDialog.dismiss();
                }
                // Expects the returned intent to carry pay_result, error_msg and extra_msg extras,
                // which are passed to payCallback in that order.
                String result = data.getExtras().getString("pay_result");
                String errorMsg = data.getExtras().getString("error_msg");
                String extraMsg = data.getExtras().getString("extra_msg");
                webView.loadUrl("javascript:payCallback('"+jsEscape(result)+"','"+jsEscape(errorMsg)+"','"+jsEscape(extraMsg)+"')");
            }
        }
    }

    // 转义后放入单引号包围的js字符串中
    private static String jsEscape(String value) {
        // Inside the surrounding quotes, null becomes the JavaScript string 'null'.
        if (value == null) {
            return "null";
        }
        // Backslashes must be doubled first; otherwise the backslash added before a quote would be
        // doubled too, and the quote would close the string. Example: it's turns into it\'s.
        return value.replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
    }
}
