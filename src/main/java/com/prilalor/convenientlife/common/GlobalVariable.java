/*
 * Static mutable state shared across screens: the current city id and two flags marking that order
 * lists have changed.
 */
package com.prilalor.convenientlife.common;

public class GlobalVariable {
	//全局变量
	//当前城市id
	public static String currCityId =  "00020001";
	//订单是否改变
	public static boolean isStoreOrderListChang = false;
	public static boolean isOrderListChang = false;

}
