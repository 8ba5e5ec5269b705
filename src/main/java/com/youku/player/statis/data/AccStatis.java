/*
 * Reports the outcome of starting the P2P accelerator as custom analytics events. Each public
 * method writes a debug log line, puts a reason or status entry plus a "p2pversion" entry into a
 * new map, and sends it with the AppContext application context through
 * AnalyticsAgent.trackExtendCustomEvent. The P2P_FAIL_* constants hold fixed reason texts, and no
 * method in this class reads them.
 */
package com.youku.player.statis.data;

import android.text.TextUtils;

import com.youku.analytics.AnalyticsAgent;
import com.youku.player.base.logger.LG;
import com.youku.player.manager.AppContext;

import java.util.HashMap;

public class AccStatis {
	
	public static final String TAG = "AccStatis";
	
	public static final String P2P_FAIL_0 = "使用系统播放";
	public static final String P2P_FAIL_1 = "重试次数超过限定";
	public static final String P2P_FAIL_2 = "未启动";
	public static final String P2P_FAIL_3 = "CPU未满足软解要求";
	public static final String P2P_FAIL_4 = "启动后被杀掉";

	
	private static String getVersionName(String versionName) {
		return TextUtils.isEmpty(versionName) ? "0.0.0.0" : versionName;
	}
	

	/**
	 * 关于播放器没有使用加速器的统计
	 */
	public static void noUsedP2P(String p2pEngineNoUseMode, String versionName) {
		LG.d(TAG, "P2P >> noUsedP2P content : " + p2pEngineNoUseMode + " ,version : " + versionName);
		HashMap<String, String> properties = new HashMap<String, String>();
		// The mode is stored as given, and a null value is kept because HashMap accepts null
		// values.
		properties.put("failP2p", p2pEngineNoUseMode);
		properties.put("p2pversion", getVersionName(versionName));
		// The event name and the category are fixed texts, and the two middle arguments are passed
		// as null.
		AnalyticsAgent.trackExtendCustomEvent(AppContext.getContext(), "播放器未采用p2p", "播放器", null, null, properties);
	}
	
	
	/**
	 * 加速器启动失败的统计
	 */
	public static void startP2PFailed(String failReason, String versionName) {
		LG.d(TAG, "P2P >> startP2PFailed content : " + failReason + " ,version : " + versionName);
		HashMap<String, String> properties = new HashMap<String, String>();
		properties.put("restrictBy", failReason);
		properties.put("p2pversion", getVersionName(versionName));
		AnalyticsAgent.trackExtendCustomEvent(AppContext.getContext(), "加速器失败", "加速器", null, null, properties);
	}
	
	/**
	 * 加速器启动成功统计
	 */
	public static void startP2PSuccess(String versionName) {
		LG.d(TAG, "P2P >> startP2PSuccess version : " + versionName);
		HashMap<String, String> properties = new HashMap<String, String>();
		// A success has no variable reason, so this property always holds the same constant text.
		properties.put("succStartP2p", "加速器启动成功");
		properties.put("p2pversion", getVersionName(versionName));
		AnalyticsAgent.trackExtendCustomEvent(AppContext.getContext(), "加速器成功", "加速器", null, null, properties);
	}
}
