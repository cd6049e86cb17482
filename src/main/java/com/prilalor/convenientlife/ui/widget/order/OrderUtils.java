/*
 * Reports an order share to the server, together with the current city, and may then show a share
 * dialog. The request runs asynchronously through Retrofit's enqueue. When the reply succeeds,
 * grants a nonzero coin count and includes a share configuration, a DownShareDialog appears, but
 * only if the user is still on the activity that made the request.
 */
package com.prilalor.convenientlife.ui.widget.order;

import android.app.Activity;
import android.util.Log;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.prilalor.convenientlife.bean.ShareEntity;
import com.prilalor.convenientlife.common.GlobalVariable;
import com.prilalor.convenientlife.net.APIHelper;
import com.prilalor.convenientlife.ui.widget.DownShareDialog;
import com.prilalor.lib.base.BaseActivity;
import com.prilalor.lib.net.APICallback;
import com.prilalor.lib.net.APIJsonResult;
import com.prilalor.lib.utils.LogUtils;

import retrofit2.Call;

public class OrderUtils {
	private static final String Tag = "======== OrderUtils ========";
	
	public static void shareCallback(final Activity activity, long orderId){
		//订单分享回调，获得金币时弹出分享对话框
		JsonObject jsonObjec=new JsonObject();
		jsonObjec.addProperty("orderId", orderId);
		jsonObjec.addProperty("cityId", GlobalVariable.currCityId);
		Call<APIJsonResult<ShareEntity>> call=APIHelper.getInstance().shareCallback(jsonObjec);
		// enqueue returns at once, so shareCallback ends before any reply arrives and all
		// follow-up work happens in onResult.
		call.enqueue(new APICallback<ShareEntity>() {
			@Override
			public void onResult(APIJsonResult<ShareEntity> obj) {
				LogUtils.printLogHurley(Log.ERROR, Tag, obj.toString());
				// Sets the result to parse the "pageConfig" part of the reply as a ShareEntity,
				// which getDatas returns below; it must run before getDatas.
				obj.setKey(new TypeToken<ShareEntity>() {
                }.getType(),"pageConfig");
				// If the user has moved to another activity, the reply is dropped and no dialog is
				// shown.
				if(obj.isSuccess() && BaseActivity.getCurrActivity() == activity){
					int coinCount = obj.getDatasInt("coinCount");
					ShareEntity shareEntity = obj.getDatas();
					// Zero coins or a missing share configuration shows nothing.
					if(coinCount != 0 && shareEntity != null){
						final DownShareDialog dialog = new DownShareDialog(BaseActivity.getCurrActivity(), coinCount, shareEntity);
						dialog.show();
					}
				}
			}
		});
	}
}
