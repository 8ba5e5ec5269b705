/*
 * Keeps the SDK's build and runtime switches as public static fields that other code reads
 * directly. Most can be reassigned at run time; the final ones are fixed at compile time.
 * initDebugAndOfficial sets the log switch and the domain switch in one call, and its
 * three-argument form also sets the host value.
 */
package com.youku.player.setting;

public class ReleaseConfig {

	// 多媒体SDK的内部版本号
	public static final String PLAYER_SDK_WHITE_LIST_VERSION = "3.0.0";
	public static final String PLAYER_SDK_CORE_VERSION = "3.0.0" + ".000";
	public static final String PLAYER_SDK_CORE_CHILD_VERSION = ".000";

	/** 解码方式，默认为-1 */
	public static int PLAYER_DECODE_TYPE_VALUE = -1;
	/** vr 视频是否采用MediaPlayer */
	public static boolean PLAYER_VR_DECODE_TYPE_SYSTEM = false;
	/** 是否采用系统MediaPlayer解码 */
	public static boolean PLAYER_DECODE_TYPE_SYSTEM = false;

	/**
	 * 使用哪个环境
	 * 
	 * * true:正式环境
	 * 
	 * * false:测试环境
	 */
	public static boolean PLAYER_SDK_CORE_OFFICIAL_DOMAIN = true;

	/**
	 * 是否开启Log
	 * 
	 * true是需要开启，false是需要关闭
	 */
	public static boolean PLAYER_SDK_CORE_LOG_OPEN = false;

	public static int PLAYER_SDK_HOST_CIBN = 1;

	public static boolean PLAYER_SDK_ADVERT_DETAIL_VIP_SWITCH = false;
	
	/** 阿里ut的埋点是否是生产环境 */
	public static boolean PLAYER_SDK_ALI_UA_SWITCH = true;

	/** SDK初始化时是否初始化阿里ut */
	public static boolean PLAYER_SET_SDK_INIT_ALI_UT = true;
	
	/**
	 * Declared final, so unlike the switches around it this cannot be changed at run time.
	 */
	public static final boolean PLAYER_SDK_MID_ADVERT_SWITCH = true;

	public static final boolean PLAYER_SDK_INNER_TEST_SWITCH = false;
	
	public static boolean PLAYER_SDK_P2P_SWITCH = true;
	
	/** 防盗链的服务器环境*/
	public static int PLAYER_SDK_ANTITHEFTCHAIN_SERVER_ENV = 0;
	
	public static boolean PLAYER_SDK_USED_TYPE_INTERNAL = false;
	
	public static final boolean TOGGLE_STATIC_FROM_PACKAGE_NAME = true;
	
	public static String PLAYER_SDK_ANTITHEFTCHAIN_AUTH_CODE = null;
	
	/**
	 * The log switch simply takes the value of debug.
	 */
	public static void initDebugAndOfficial(boolean debug, boolean envOfficial, int HOST_CIBN) {
		if (debug) {
			PLAYER_SDK_CORE_LOG_OPEN = true;
		} else {
			PLAYER_SDK_CORE_LOG_OPEN = false;
		}
		
		if (envOfficial) {
			PLAYER_SDK_CORE_OFFICIAL_DOMAIN = false;
		} else {
			PLAYER_SDK_CORE_OFFICIAL_DOMAIN = true;
		}
		
		// Only this overload writes the host value. The two-argument form keeps whatever is
		// already set, which is 1 by default.
		PLAYER_SDK_HOST_CIBN = HOST_CIBN;
	}
	
	public static void initDebugAndOfficial(boolean debug, boolean envOfficial) {
		if (debug) {
			PLAYER_SDK_CORE_LOG_OPEN = true;
		} else {
			PLAYER_SDK_CORE_LOG_OPEN = false;
		}
		
		if (envOfficial) {
			PLAYER_SDK_CORE_OFFICIAL_DOMAIN = false;
		} else {
			PLAYER_SDK_CORE_OFFICIAL_DOMAIN = true;
		}
	}
	
}
