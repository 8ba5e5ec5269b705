/*
 * Defines the key strings for app, channel, user, order, product, amount and remark fields, so
 * writer and reader agree on names.
 */
package com.norveren.repack.sdk.pay;

/**
 * Each value is the lowercase form of its constant name; changing a value breaks any reader that
 * still uses the old string.
 */
public class TEAKeys {
	/** app id */
	public static final String APP_ID = "app_id";
	
	/** channel id */
	public static final String CHANNEL_ID = "channel_id";
	
	/** app user id */
	public static final String APP_USER_ID = "app_user_id";
	
	/** app user name */
	public static final String APP_USER_NAME = "app_user_name";
	
	/** app order id */
	public static final String APP_ORDER_ID = "app_order_id";
	
	public static final String RATE = "rate";
	
	/** notification uri */
	public static final String NOTIFY_URI = "notify_uri";
	
	/** pay type */
	public static final String PAY_TYPE = "pay_type";
	
	/** product id */
	public static final String PRODUCT_ID = "product_id";
	
	/** product name */
	public static final String PRODUCT_NAME = "product_name";
	
	/** Current app extra 1 */
	public static final String APP_EXT_1 = "app_ext_1";
	
	/** Current app extra 2 */
	public static final String APP_EXT_2 = "app_ext_2";
	
	/** Amount of money */
	public static final String AMOUNT = "amount";
	
	/** app remark */
	public static final String REMARK = "remark";
	
	/** APP key */
	public static final String APP_KEY = "app_key";
	
	/** APP Name */
	public static final String APP_NAME = "app_name";

}
