/*
 * Holds static helpers that save and read session codes in shared preferences through
 * SharePrefUtil, one key per value. Each getter returns "" when nothing was saved. getApiUrl
 * instead reads the service domain from DBManager's stored list.
 */
package com.torbedex.suntv.news.client.application;

import android.content.Context;

import com.torbedex.suntv.news.client.db.DBManager;
import com.torbedex.suntv.news.client.request.bean.Domain;
import com.torbedex.suntv.news.client.xutils.SharePrefUtil;

import java.util.List;

/** The session values every request carries: token, service code, stream code, equipment code. */
public class AppGlobalVars {
	/**
	 * These key strings are stored on the device, so changing one loses previously saved values.
	 */
	private static final String TOKEN = "access_token";
	private static final String SCODE = "service_code";
	private static final String CCODE = "stream_code";
	private static final String ECODE = "equipment_code";

	public static void saveToken(Context context, String token) {
		SharePrefUtil.saveString(context, TOKEN, token);
	}

	public static String getToken(Context context) {
		return SharePrefUtil.getString(context, TOKEN, "");
	}

	public static void saveServiceCode(Context context, String code) {
		SharePrefUtil.saveString(context, SCODE, code);
	}

	public static String getScode(Context context) {
		return SharePrefUtil.getString(context, SCODE, "");
	}

	public static void saveCCcode(Context context, String code) {
		SharePrefUtil.saveString(context, CCODE, code);
	}

	/**
	 * Method names are kept as they are; each pairs with the save method that uses the same key.
	 */
	public static String getCCcodecode(Context context) {
		return SharePrefUtil.getString(context, CCODE, "");
	}

	public static void saveEquipmentCode(Context context, String code) {
		SharePrefUtil.saveString(context, ECODE, code);
	}

	public static String getEquipmentCode(Context context) {
		return SharePrefUtil.getString(context, ECODE, "");
	}

	/** The address of the first service domain the dispatch answer gave, or "" before that. */
	public static String getApiUrl() {
		// Queried from DBManager on each call, not cached here.
		List<Domain> domains = DBManager.getInstance().getDomainList();
		// A null list or a null url on the first entry gives "".
		return domains == null || domains.get(0).url == null ? "" : domains.get(0).url;
	}
}
