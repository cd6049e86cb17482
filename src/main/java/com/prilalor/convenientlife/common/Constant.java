/*
 * Holds app-wide constants: directory names for images and downloaded APKs, intent extra key names
 * with the pm_ prefix, and the key names read from push messages.
 */
package com.prilalor.convenientlife.common;

import android.os.Environment;

import java.io.File;

/**
 * app常量
 * 
 */
public class Constant {

	
	public static final String customer_service_phone = "4000000000";



	public static String IMAGES_DIR = "prilalor/images";// 图片存放的目录
	/**
	 * Evaluated once when the class loads, so it keeps the external storage path of that moment;
	 * UpdateService saves downloaded APKs under this directory.
	 */
	public static String BKAPK = Environment.getExternalStorageDirectory().getPath() + File.separator + "prilalor/apk";
	public static final int DB_VERSION = 0;
	public static final String pm_goMainIndex = "goMainIndex";
	public static final String pm_goMainItemIndex = "goMainItemIndex";
	public static final String pm_orderId = "orderId";
	public static final String pm_id = "id";
	public static final String pm_item_id = "item_id";
	public static final String pm_title = "title";
//	推送
	public static String JPUSH_MSGTYLE = "msgType";
	public static String JPUSH_EXTRAS = "extras";
}
