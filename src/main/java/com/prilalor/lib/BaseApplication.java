/*
 * Application subclass that stores itself in a static field on creation and runs init. init sets
 * up crash capture, a reusable custom toast, the Baidu location service and map SDK, the image
 * loader with its disk cache, and JPush. It also provides process-wide statics: a key/value
 * globalData map, the location service, and showToast, which sends text through a Handler to one
 * shared Toast. Because initToast runs during onCreate, showToast depends on the application
 * having been created.
 */
package com.prilalor.lib;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mapapi.SDKInitializer;
import com.example.exceptiondemo.CrashHandler;
import com.prilalor.lib.common.Constant;
import com.prilalor.lib.other.baidu.LocationService;
import com.prilalor.lib.views.addressview.bean.ProvinceEntity;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.L;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("HandlerLeak")
public class BaseApplication extends MultiDexApplication {
	/**
	 * Set in onCreate before init, so init steps that call getInstance, such as initToast, see it.
	 * It is null before onCreate.
	 */
	public static BaseApplication application;
	public static Activity currentActivity;

	public static List<ProvinceEntity> provinceList;// 地址信息
	public static Handler headers ;
	public static Object login;
	public Vibrator mVibrator;
	private static LocationService locationService;
	/**
	 * Returns null until initBaiDuMap has run during onCreate.
	 */
	public static LocationService getLocationService() {
		return locationService;
	}
	
	@Override
	 protected void attachBaseContext(Context base) {
		 super.attachBaseContext(base);
		 // Runs in attachBaseContext, before onCreate, so classes from secondary dex files can
		 // load during init.
		 MultiDex.install(this);
	 }

	/**
	 * initToast must run before any showToast call.
	 */
	public void init() {
		System.out.println("------------------版本信息：2015-12-28(V1.0.0)版本开发");
		CrashHandler crashHandler = CrashHandler.getInstance(getApplicationContext());//捕获未知异常
		crashHandler.init(false);
		initToast();
		initBaiDuMap();
		initImageLoader(this);
		initJPush();
		initUmengChannel();
	}
	
	/**
	 * Public and non-final with an empty body, so subclasses can supply their own channel setup.
	 */
	public void initUmengChannel(){
	}
	
	public void initJPush(){
	    JPushInterface.init(this);    		// 初始化 JPush
	}
	
	public void initImageLoader(Context context) {
		// Loads images on threads at NORM_PRIORITY - 2 (that is, 3) in LIFO order, so the newest
		// requests load first. Only one size per image is kept in memory. Disk files go to
		// getFileCache without a size limit, named by the hash code of the image URI.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.threadPriority(Thread.NORM_PRIORITY - 2).denyCacheImageMultipleSizesInMemory()
				.tasksProcessingOrder(QueueProcessingType.LIFO).discCache(new UnlimitedDiscCache(getFileCache(this)))
				.discCacheFileNameGenerator(new HashCodeFileNameGenerator()).build();
		// Turns off the image loader library's own logging.
		L.disableLogging();
		ImageLoader.getInstance().init(config);
	}

	/**
	 * Uses Constant.IMAGE_CACHE_PATH under external storage when it is mounted, otherwise the
	 * app's internal cache directory. The directory is created if it is missing.
	 */
	public File getFileCache(Context context) {
		String state = Environment.getExternalStorageState();
		File cacheDir;
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			cacheDir = new File(Environment.getExternalStorageDirectory(), Constant.IMAGE_CACHE_PATH);
		} else {
			cacheDir = context.getCacheDir();
		}
		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		}
		return cacheDir;
	}

	/*** * 初始化百度地图 **/
	private void initBaiDuMap() {
		locationService = new LocationService(getApplicationContext());
		// Kept in a public field so other code can use the vibrator after startup.
		mVibrator = (Vibrator) getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
		SDKInitializer.initialize(getApplicationContext());
	}

	/**
	 * Plain HashMap shared across the process: get returns null for unknown keys, and set
	 * overwrites an existing value.
	 */
	private static Map<String, Object> globalData = new HashMap<String, Object>();
	public static boolean upImg = false;

	public static Object getGlobalData(String strKey) {
		return globalData.get(strKey);
	}

	public static void setGlobalData(String strKey, Object objValue) {
		globalData.put(strKey, objValue);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		application = this;
		init();
	}

	public static BaseApplication getInstance() {
		return application;
	}
	
	
	/***********************************
	* Toast Start
	**************************************/
	private static Toast mToast;
	private static TextView mtvMsg;
	private static final int what_msg = 1;
	/**
	 * Handles only what_msg messages, whose obj is the map built in showToast. It sets the text on
	 * the shared TextView and then shows the single Toast; any other what value is ignored.
	 */
	private static Handler mHandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case what_msg:
				Map<String, String> msgEntity = (HashMap<String, String>) msg.obj;
				mtvMsg.setText(msgEntity.get("msg"));
				// The length travels as a string and is parsed back, for example "1" becomes 1,
				// which is Toast.LENGTH_LONG.
				mToast.setDuration(Integer.parseInt("" + msgEntity.get("length")));
				mToast.show();
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Inflates R.layout.toast once and keeps its tvToastContent TextView, so every later toast
	 * reuses one Toast object and only changes its text.
	 */
	private void initToast() {
		View mToastView = LayoutInflater.from(getInstance()).inflate(R.layout.toast, null);
		mToast = new Toast(getInstance());
		mtvMsg = (TextView) mToastView.findViewById(R.id.tvToastContent);
		mToast.setView(mToastView);
	}

	/**
	 * For example, showToast("Saved", Toast.LENGTH_SHORT) sends {"msg":"Saved","length":"0"} to
	 * mHandler. Because only one Toast exists, a newer message replaces the text on screen.
	 */
	public static void showToast(String msg, int length) {
		Map<String, String> msgEntity = new HashMap<String, String>();
		msgEntity.put("msg", msg);
		msgEntity.put("length", "" + length);
		Message message = new Message();
		message.what = what_msg;
		message.obj = msgEntity;
		mHandler.sendMessage(message);
	}
	/***********************************
	* Toast End
	**************************************/
}
