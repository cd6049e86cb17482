/*
 * Keeps custom bottom-tab icons: server-supplied image URLs are merged into a JSON record and
 * downloaded into the image loader's disk cache. Once every tab's normal and checked images are on
 * disk, they are applied as state drawables through a listener. initAppBottom merges the server
 * list into appBottomJsonArray, starts downloads for changed or unfinished images, and saves the
 * record under the appBottomJsonObject preference. Each download callback marks its URL done in
 * that same array and re-saves it. When exactly four entries are all done, the callback also
 * copies the record to the appBottomJsonObjectSuccess preference, which initAppBottomView reads to
 * build the drawables before reloading the working record.
 */
package com.prilalor.convenientlife.ui.widget.home;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;

import com.prilalor.convenientlife.bean.AppBottomEntity;
import com.prilalor.lib.BaseApplication;
import com.prilalor.lib.common.LocalSharedPreferences;
import com.prilalor.lib.net.APIJsonResult;
import com.prilalor.lib.net.APIUtils;
import com.prilalor.lib.utils.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeTabUtils {

	private final String Tag = "======== TabUtils ========";
	
	/**
	 * Preference key of the snapshot written only when all four tabs' images are downloaded;
	 * initAppBottomView applies icons only from this copy.
	 */
	private final String param_appBottomJsonObjectSuccess = "appBottomJsonObjectSuccess";	
	/**
	 * Preference key of the working record that initAppBottom and the download callbacks keep
	 * rewriting.
	 */
	private final String param_appBottomJsonObject = "appBottomJsonObject";
	
	/**
	 * Field names inside each record entry: the two full image URLs, the tab position, and one
	 * downloaded flag per image.
	 */
	private final String param_defaultImg = "defaultImg";
	private final String param_chckedImg = "chckedImg";	
	private final String param_displayIndex = "displayIndex";
	private final String param_defaultImgSuccess = "defaultImgSuccess";
	private final String param_chckedImgSuccess = "chckedImgSuccess";
	
	/**
	 * Working record shared by initAppBottom, the asynchronous download callbacks and
	 * initAppBottomView, holding one JSON object per tab matched by displayIndex.
	 */
	private JSONArray appBottomJsonArray = new JSONArray();

	/**
	 * Receives one finished StateListDrawable per tab; the setter called depends on the entry's
	 * displayIndex, 1 to 4 in the order declared.
	 */
	public interface TabImageDrawableListener {
		void setShouYeImageDrawable(StateListDrawable stateListDrawable);

		void setShangGouImageDrawable(StateListDrawable stateListDrawable);

		void setGouWuCheImageDrawable(StateListDrawable stateListDrawable);

		void setWoDeImageDrawable(StateListDrawable stateListDrawable);
	}

	public void initAppBottomView(Context context,
			TabImageDrawableListener tabImageDrawableListener) {
        /**
         * 获取文件，用于判断是下载图片成功还是失败，true为有
         *
         * */
		String appBottomJsonObjectSuccessStr = LocalSharedPreferences.getPreferenStr(
				context, param_appBottomJsonObjectSuccess);
		// A missing or empty snapshot means no complete download set was recorded, so no listener
		// method is called.
		if (StringUtils.isNotEmpty(appBottomJsonObjectSuccessStr)) {
			try {
				JSONArray appBottomJsonArraySuccess = new JSONArray(appBottomJsonObjectSuccessStr);
				int len = appBottomJsonArraySuccess.length();
				boolean isNull = false;
				for (int i = 0; i < len; i++) {
					JSONObject jsonObject = appBottomJsonArraySuccess.getJSONObject(i);
                    //下载图片 正常的和点击后的
					String defaultImg = jsonObject.getString(param_defaultImg);
					String chckedImg = jsonObject.getString(param_chckedImg);

                    String path = ImageLoader.getInstance().getDiskCache()
                            .getDirectory().getPath();
                    // The existence check relies on the disk cache naming each file by the URL's
                    // String.hashCode(), so a cleared cache is caught even though the snapshot
                    // still marks the images as done.
                    File normal = new File(path + "/" + defaultImg.hashCode());
                    File pressed = new File(path + "/" + chckedImg.hashCode());

					if (!normal.exists()) {
						// These false flags change only this parsed copy; the saved snapshot is
						// not rewritten.
						jsonObject.put(param_defaultImgSuccess, false);
						isNull = true;
					}
					if (!pressed.exists()) {
						jsonObject.put(param_chckedImgSuccess, false);
						isNull = true;
					}
				}
				//多个图片中有一个的为空，图片下载失败
				if (isNull) {
					// Returning here applies no icon and also skips reloading the working record
					// below, leaving appBottomJsonArray unchanged.
					return;
				}
				
				for (int i = 0; i < len; i++) {
                    JSONObject jsonObject = appBottomJsonArraySuccess.getJSONObject(i);
                    //下载图片 正常的和点击后的
					String defaultImg = jsonObject.getString(param_defaultImg);
					String chckedImg = jsonObject.getString(param_chckedImg);
					// Values other than 1 to 4 match no branch and that entry is ignored.
					int displayIndex = jsonObject.getInt(param_displayIndex);
					// Each tab gets the default image for its normal state and the checked image
					// for its pressed, focused and selected states.
					if (displayIndex == 1) {
						//设置首页
						tabImageDrawableListener
								.setShouYeImageDrawable(addStateDrawable(
										defaultImg, chckedImg, chckedImg,
										chckedImg));
					}
					else if (displayIndex == 2) {
						//设置商购
						tabImageDrawableListener
								.setShangGouImageDrawable(addStateDrawable(
										defaultImg, chckedImg, chckedImg,
										chckedImg));
					}
					else if (displayIndex == 3) {
						//设置购物车
						tabImageDrawableListener
								.setGouWuCheImageDrawable(addStateDrawable(
										defaultImg, chckedImg, chckedImg,
										chckedImg));
					}
					else if (displayIndex == 4) {
						//设置我的
						tabImageDrawableListener
								.setWoDeImageDrawable(addStateDrawable(
										defaultImg, chckedImg, chckedImg,
										chckedImg));
					}
				}
			} catch (Exception e) {
				// A malformed snapshot or missing field stops applying icons, possibly after some
				// tabs were set, but still falls through to load the working record.
				e.printStackTrace();
			}
		}
		
		try {
			String appBottomJsonObjectStr = LocalSharedPreferences.getPreferenStr(
	                context, param_appBottomJsonObject);

			if (StringUtils.isNotEmpty(appBottomJsonObjectStr)) {
				// An empty preference keeps the current array, which starts out empty.
				appBottomJsonArray = new JSONArray(appBottomJsonObjectStr);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}


	}

	/**
	 * Merges the server's tab list into the working record by displayIndex. Downloads start for
	 * images whose URL changed or that were never marked done. Nothing happens when the result is
	 * not successful.
	 */
	public void initAppBottom(
			APIJsonResult<List<AppBottomEntity>> apiJsonResult) {

		if (apiJsonResult.isSuccess()) {
			List<AppBottomEntity> appBottomEntitys = apiJsonResult.getDatas();
			int size = appBottomEntitys.size();
			
			if (appBottomJsonArray == null) {
				appBottomJsonArray = new JSONArray();
			}
			
			for (int i = 0; i < size; i++) {

				AppBottomEntity appBottomEntity = appBottomEntitys.get(i);
				String defaultImg = appBottomEntity.getDefaultImg();
				// The full prefixed URL is what gets stored, and it is what the download callback
				// compares imageUri against.
				defaultImg = APIUtils.imgPrefix + defaultImg;
				String chckedImg = appBottomEntity.getChckedImg();
				chckedImg = APIUtils.imgPrefix + chckedImg;
				int displayIndex = appBottomEntity.getDisplay();
				
				try {
					int len = appBottomJsonArray.length();
					boolean isExist = false;
					for (int j = 0; j < len; j++) {
						
						JSONObject jsonObject = appBottomJsonArray.getJSONObject(j);
						if (jsonObject.getInt(param_displayIndex) != appBottomEntity.getDisplay()) {
							continue;
						}
						// A changed URL resets its flag so the new image is fetched; an unchanged
						// URL whose flag is already true starts no load.
						if (!defaultImg.equals(jsonObject.getString(param_defaultImg))) {
							jsonObject.put(param_defaultImg, defaultImg);
							jsonObject.put(param_defaultImgSuccess, false);
						}
						if (!jsonObject.getBoolean(param_defaultImgSuccess)) {
							loadImage(defaultImg);
						}
						if (!chckedImg.equals(jsonObject.getString(param_chckedImg))) {
							jsonObject.put(param_chckedImg, chckedImg);
							jsonObject.put(param_chckedImgSuccess, false);
						}
						if (!jsonObject.getBoolean(param_chckedImgSuccess)) {
							loadImage(chckedImg);
						}
						isExist = true;
						break;
					}
					if (!isExist) {
						JSONObject jsonObject = new JSONObject();
						jsonObject.put(param_defaultImg, defaultImg);
						jsonObject.put(param_defaultImgSuccess, false);
						jsonObject.put(param_chckedImg, chckedImg);
						jsonObject.put(param_chckedImgSuccess, false);
						jsonObject.put(param_displayIndex, displayIndex);
						// put(i, …) stores the new entry at the entity's list position, replacing
						// any entry already there or padding with nulls when the array is shorter;
						// with an empty array and four entities, i = 0 to 3 simply appends them in
						// order.
						appBottomJsonArray.put(i, jsonObject);
						// Downloads start only after the entry is in the array, so the callback
						// can find its URL.
						loadImage(defaultImg);
						loadImage(chckedImg);
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
			// The record is saved with false flags for pending images, which callbacks flip to
			// true as downloads finish.
			LocalSharedPreferences.setPreferenStr(BaseApplication.getInstance(), param_appBottomJsonObject, appBottomJsonArray.toString());
		}
	}
	
	/**
	 * 下载图片
	 * @param imageUrl
	 */
	private void loadImage(String imageUrl) {
		// Caches to disk, where initAppBottomView's file check and addStateDrawable's synchronous
		// loads later find the files; RGB_565 uses half the memory of ARGB_8888 per decoded
		// bitmap.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		ImageLoader.getInstance().loadImage(imageUrl, options, new SimpleImageLoadingListener(){
			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap loadedImage) {
				super.onLoadingComplete(imageUri, view, loadedImage);
				// Marks only the first entry whose default or checked URL equals the finished URI;
				// when both URLs of that entry are the same, both flags are set at once.
				int len = appBottomJsonArray.length();
				try {
					for (int i = 0; i < len; i++) {
						JSONObject jsonObject = appBottomJsonArray.getJSONObject(i);
						if (imageUri.equals(jsonObject.getString(param_defaultImg))) {
							jsonObject.put(param_defaultImgSuccess, true);
							if (imageUri.equals(jsonObject.getString(param_chckedImg))) {
								jsonObject.put(param_chckedImgSuccess, true);
							}
							LocalSharedPreferences.setPreferenStr(BaseApplication.getInstance(), param_appBottomJsonObject, appBottomJsonArray.toString());
							break;
						}
						if (imageUri.equals(jsonObject.getString(param_chckedImg))) {
							jsonObject.put(param_chckedImgSuccess, true);
							LocalSharedPreferences.setPreferenStr(BaseApplication.getInstance(), param_appBottomJsonObject, appBottomJsonArray.toString());
							break;
						}
					}
					//多个图片
                    boolean isAllSuccess = true;
					// Scans every entry so the snapshot is written only when all flags are true; a
					// failed download never reaches this completion callback, so its flag stays
					// false.
					for (int i = 0; i < len; i++) {
						JSONObject jsonObject = appBottomJsonArray.getJSONObject(i);
						if (!jsonObject.getBoolean(param_defaultImgSuccess) || !jsonObject.getBoolean(param_chckedImgSuccess)) {
							isAllSuccess = false;
							break;
						}
					}
					//全部图片下载成功
					if (isAllSuccess && appBottomJsonArray.length() ==  4) {
						LocalSharedPreferences.setPreferenStr(BaseApplication.getInstance(), param_appBottomJsonObjectSuccess, appBottomJsonArray.toString());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Builds a selector from four image URLs, each loaded synchronously through the image loader,
	 * so the call blocks until every image is read; a null URL gives a null drawable for its
	 * states.
	 */
	private StateListDrawable addStateDrawable(String urlNormal, String urlPressed,
			String urlFocused, String urlSelect) {
		StateListDrawable sd = new StateListDrawable();
		Drawable normal = urlNormal == null ? null : new BitmapDrawable(
				ImageLoader.getInstance().loadImageSync(urlNormal));
		Drawable pressed = urlPressed == null ? null : new BitmapDrawable(
				ImageLoader.getInstance().loadImageSync(urlPressed));
		Drawable focus = urlFocused == null ? null : new BitmapDrawable(
				ImageLoader.getInstance().loadImageSync(urlFocused));
		Drawable select = urlSelect == null ? null : new BitmapDrawable(
				ImageLoader.getInstance().loadImageSync(urlSelect));
		// StateListDrawable uses the first state set that matches, so the combined enabled+focused
		// and pressed+enabled sets come before single states, and the empty set goes last as the
		// fallback to the normal image.
		sd.addState(new int[] { android.R.attr.state_enabled,
				android.R.attr.state_focused }, focus);
		sd.addState(new int[] { android.R.attr.state_pressed,
				android.R.attr.state_enabled }, pressed);
		sd.addState(new int[] { android.R.attr.state_focused }, focus);
		sd.addState(new int[] { android.R.attr.state_pressed }, pressed);
		sd.addState(new int[] { android.R.attr.state_selected }, select);
		sd.addState(new int[] { android.R.attr.state_enabled }, normal);
		sd.addState(new int[] {}, normal);
		return sd;
	}


}
