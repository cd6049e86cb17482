package com.prilalor.convenientlife.common;

/**
 * 参数名称常量
 * 
 */
public class JsonKeyConstantUser {
	/**
	 * Request field names; changing a value changes the key sent to the server.
	 */
	public static final String JK_newId = "newId";
	public static final String JK_id = "id";

	public static final String JK_cityId = "cityId";
	public static final String JK_pageSize = "pageSize";
	public static final String JK_orderId = "orderId";
	public static final String JK_channel = "channel";
}
