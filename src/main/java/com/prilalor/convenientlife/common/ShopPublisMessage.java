/*
 * Sends a shop's publish-message request on a background thread, only while the user is logged in,
 * and retries failures up to three attempts in all. The shop info is also saved as the RongCloud
 * user info, with the logo URL built from the image prefix.
 */
package com.prilalor.convenientlife.common;

import android.net.Uri;

import com.google.gson.JsonObject;
import com.prilalor.convenientlife.net.APIHelper;
import com.prilalor.convenientlife.rongcloud.RongCloudEvent;
import com.prilalor.lib.common.LocalSharedPreferences;
import com.prilalor.lib.net.APIJsonResult;
import com.prilalor.lib.net.APIUtils;

import io.rong.imlib.model.UserInfo;

import retrofit2.Call;

public class ShopPublisMessage {
    private final String Tag = "======== ShopPublisMessage ========";

    /**
     * Public entry: starts the attempt chain with a failure count of 0.
     */
    public static void ShopPublishMsg(final int shopId, final String shopName) {
        ShopPublishMsg(shopId, shopName, 0);
    }

    private static void ShopPublishMsg(final int shopId, final String shopName, final int failures) {
        new Thread(new Runnable() {
            @Override
            public void run() {
//				判断是否登录
                if(LocalSharedPreferences.isLoginState())
				{
//					判断商家id和商家名字是否为空
					if(shopId == 0 || shopName.equals(""))
						return;
					// Reached only for a logged-in user with a nonzero shopId and a non-empty
					// shopName. A null shopName throws on the worker thread instead.
					JsonObject jsonObject = new JsonObject();
					jsonObject.addProperty("shopId", shopId);
					jsonObject.addProperty("shopName", shopName);
					Call<APIJsonResult<String>> call = APIHelper.getInstance().publishMsg(jsonObject);
					APIUtils<String> apiUtils = new APIUtils<String>();
					APIJsonResult<String> jsonResultEntity = apiUtils.executeBody(call);
					if (jsonResultEntity.isSuccess())
						return;
					else
					{
						// Each failure retries on a new thread; the third failure in a row
						// stops, so at most three requests. Each call keeps its own count.
						if(failures + 1 < 3)
							ShopPublishMsg(shopId, shopName, failures + 1);
					}
                }
            }
        }).start();
    }

//	保存当前商家信息
	public static void saveShopMsg(String shopId, String shopName, String logoAttachmentPath)
	{
		// shopId becomes the user id, and the avatar URI is APIUtils.imgPrefix followed directly
		// by logoAttachmentPath.
		UserInfo userInfo = new UserInfo(shopId,shopName, Uri.parse(APIUtils.imgPrefix + logoAttachmentPath));
		RongCloudEvent.getInstance().setDataRongCloudUserInfo(userInfo); // 保存当前商家信息
	}
}
