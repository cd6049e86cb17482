/*
 * Static handlers that a WebView JavaScript bridge calls with a JSON parameter and a Callback for
 * answering the page. Payment runs in steps. androidScanPay stores the callback, shows a loading
 * dialog and converts the parameters to Gson. scanCodePay sends the request on a worker thread and
 * then, on the UI thread, either starts the payment activity with the returned charge or reports
 * {"result":"fail"}. The host activity must forward its results to onActivityResult, which reports
 * pay_result to the same stored callback. All of these share state through static fields that
 * initParam must fill first.
 */
package com.prilalor.convenientlife.ui.widget.webview;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.webkit.WebView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.prilalor.R;
import com.prilalor.convenientlife.net.APIHelper;
import com.prilalor.lib.base.BaseActivity;
import com.prilalor.lib.net.APIJsonResult;
import com.prilalor.lib.net.APIUtils;
import com.prilalor.lib.other.web.Callback;
import com.prilalor.lib.other.web.IBridge;
import com.prilalor.lib.utils.LogUtils;
import com.prilalor.lib.utils.StringUtils;
import com.prilalor.lib.utils.ToastUtils;
import com.prilalor.lib.views.VCustomLoadingDialog;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class BridgeImpl implements IBridge {
	private static final String Tag = "======== BridgeImpl ========";
	/**
	 * scanCodePay and onActivityResult cast this to Activity, so initParam must receive an
	 * Activity.
	 */
	private static Context mContext;
	/**
	 * Request code for the payment activity; onActivityResult ignores every other code.
	 */
	public static final int pay_RequestCode = 100;
	private static WebView webView;// 调用JS的WebView
	private static VCustomLoadingDialog vPayCustomLoadingDialog;
	/**
	 * Holds only the latest payment callback, since each androidScanPay call replaces it; both the
	 * failure path and onActivityResult reply through it.
	 */
	private static Callback callback;
	
	// 初始化参数
	public static  void initParam(WebView pWebView,Context pContext){
		// Must run before androidScanPay, because scanCodePay posts to this WebView and starts
		// activities from mContext.
		webView = pWebView;
		mContext = pContext;
	}

	/**
	 * Shows the page's "msg" as a short toast; a missing key gives an empty string from optString.
	 * If a callback was passed, it then answers with the code 0 envelope from getJSONObject.
	 */
	public static void showToast(WebView webView, JSONObject param, Callback callback) {
		String message = param.optString("msg"); // 返回注册item的参数
		Toast.makeText(webView.getContext(), message, Toast.LENGTH_SHORT).show();
		if (callback != null) {
			try {
				JSONObject result = new JSONObject(); 
				result.put("key", "value");
				result.put("key1", "value1");
				callback.apply(getJSONObject(0, "ok", result));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Waits three seconds on a new thread and then answers with the same code 0 envelope, so the
	 * page gets its reply later rather than at once.
	 */
	public static void testThread(WebView webView, JSONObject param, Callback callback) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(3000);
					JSONObject result = new JSONObject();
					result.put("key", "value");
					callback.apply(getJSONObject(0, "ok", result));
				} catch (InterruptedException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
	
	/**
	 * Builds the reply envelope; for example (0, "ok", {"key":"value"}) gives
	 * {"code":0,"msg":"ok","result":{"key":"value"}}. putOpt leaves out "result" when it is null,
	 * and a JSONException makes the method return null.
	 */
	private static JSONObject getJSONObject(int code, String msg, JSONObject result) {
		JSONObject jsonOjbect = new JSONObject();
		try {
			jsonOjbect.put("code", code);
			jsonOjbect.put("msg", msg);
			jsonOjbect.putOpt("result", result);
		} catch (JSONException e) {
			e.printStackTrace();
			jsonOjbect = null;
		}
		return jsonOjbect;
	}

	
	/**
	 * 支付结果
	 */
	private static APIJsonResult<String> payJsonResultEntity;
	/**
	 * Moves the work onto the WebView's UI thread so the loading dialog is created there. The
	 * dialog stays up until the request fails or onActivityResult gets RESULT_OK.
	 */
	public static void androidScanPay(WebView webView, final JSONObject JSONOjbect, Callback pCallback) {
		callback = pCallback;
		webView.post(new Runnable() {
			@Override
			public void run() {
				// The dialog is attached to the current foreground activity, not to mContext.
				vPayCustomLoadingDialog = new VCustomLoadingDialog(BaseActivity.getCurrActivity());
				vPayCustomLoadingDialog.setLoadText(R.string.order_paying_tip);
				vPayCustomLoadingDialog.show();
				JsonObject jsonObject = getJsonObject(JSONOjbect);
				scanCodePay(jsonObject);
			}
		});
	}
	
	/**
	 * Copies each top-level key into a Gson object as a string, because getString converts values;
	 * for example {"orderId":12} becomes {"orderId":"12"}. If an exception occurs partway, the
	 * keys copied so far are kept and that partial object is returned.
	 */
	private static JsonObject getJsonObject(JSONObject JSONOjbect) {
		JsonObject jsonObject = new JsonObject();
		try {
			Iterator<String> it = JSONOjbect.keys();
			String key = null;
			while (it.hasNext()) {
				key = it.next();
				jsonObject.addProperty(key, JSONOjbect.getString(key));
			}
			LogUtils.printLogHurley(Log.INFO, Tag, jsonObject.toString());
		} catch (Exception e) {
			LogUtils.printLogHurley(Log.ERROR, Tag, LogUtils.getErrorMessage(e));
		}
		return jsonObject;
	}
	
	/**
	 * 调用服务器查询扫码接口
	 */
	private static void scanCodePay(final JsonObject jsonObject) {
		// executeBody returns the reply directly, so the call is made on a new thread. The result
		// is kept in payJsonResultEntity and read back on the UI thread through webView.post.
		new Thread(new Runnable() {
	       @Override  
	        public void run() { 
			   LogUtils.printLogHurley(Log.INFO, Tag, jsonObject.toString());
				Call<APIJsonResult<String>> call = APIHelper.getInstance().scanCodePay(jsonObject);
				APIUtils<String> scanCodePayResultEntity = new APIUtils<String>();
				payJsonResultEntity = scanCodePayResultEntity.executeBody(call);
				webView.post(new Runnable() {
					@Override
					public void run() {
						// On success the loading dialog stays showing; onActivityResult dismisses
						// it.
						if (payJsonResultEntity.isSuccess()) {
							String charge = payJsonResultEntity.getDatasStr("charge");
							Intent tempIntent = new Intent();
							String packageName = mContext.getPackageName();
							// The target activity class name is the app's own package name plus a
							// fixed suffix, so that class must exist in the app.
							ComponentName componentName = new ComponentName(packageName, packageName + ".wxapi.WXPayEntryActivity");
							tempIntent.setComponent(componentName);
							// The server's "charge" string is passed to the payment activity under
							// this extra key.
							tempIntent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", charge);
							((Activity) mContext).startActivityForResult(tempIntent, pay_RequestCode);
	                   } else {
	                	   // On failure: dismiss the dialog, show the server message (or the
	                	   // fallback string resource when it is empty), then tell the page
	                	   // {"result":"fail"}.
	                	   vPayCustomLoadingDialog.dismiss();
	                	   String msg = payJsonResultEntity.getMessage();
	                	   if (StringUtils.isEmpty(msg)) {
							   msg = mContext.getResources().getString(R.string.order_pay_fail_tip);
						   } else {
							   msg = payJsonResultEntity.getMessage();
						   }
						   ToastUtils.show(msg);
						   
						   try{
								JSONObject result = new JSONObject(); 
								result.put("result", "fail");
								// Any exception while building or sending this reply is swallowed.
								callback.apply(result);
					        }catch (Exception e) {}
	                   }
					}
				});
	        }
	    }).start();
	}
	
	/**
	 * 响应微信支付Activity返回的数据，并调用JS函数刷新状态
	 */
	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results with another request code, or with a code other than RESULT_OK, are ignored.
		if(requestCode == pay_RequestCode){
			Activity mActivity = ((Activity) mContext);
			if(resultCode == mActivity.RESULT_OK){
				vPayCustomLoadingDialog.dismiss();
				
				// 支付页面返回处理
                String result = data.getExtras().getString("pay_result");
                /* 共有四种返回结果："success"、"fail"、"cancel"、"invalid" */
                String errorMsg = data.getExtras().getString("error_msg");
                String extraMsg = data.getExtras().getString("extra_msg");
                
                // pay_result is matched case-insensitively against four values. Any other value,
                // including null, shows no toast but is still passed on below.
                if("success".equalsIgnoreCase(result)){
                	ToastUtils.show(R.string.order_pay_success_tip);
                }else if ("fail".equalsIgnoreCase(result)){
                	ToastUtils.show(R.string.order_pay_fail_tip);
                }else if ("cancel".equalsIgnoreCase(result)){
                	ToastUtils.show(R.string.order_pay_cancel_tip);
                }else if ("invalid".equalsIgnoreCase(result)){
                	ToastUtils.show(R.string.order_pay_invalid_tip);
                }
                
                try {
					JSONObject pojo = new JSONObject(); 
					pojo.put("result", result);
					// The page receives {"result": pay_result}. If pay_result is null, org.json's
					// put removes the key, so the page gets {}.
					callback.apply(pojo);
				}catch (Exception e) {}
			}
		}
	}
}
