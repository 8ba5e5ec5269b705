/*
 * Builds sorted string parameter maps for corner, scene and float ad requests. Each builder fills
 * a TreeMap through the AdRequestHelp steps (dynamic config with the ad type, static config,
 * device info, media info, video info) and then adds its own fields. Each builder strips null
 * values, logs the map as a query string and returns it. The scene and float builders join the sc
 * and gd arrays into comma-separated values and add a seconds timestamp. Two test builders start
 * from a fixed JSON parameter set and return null if anything throws.
 */
package com.zalmefen.ad.util;

import com.zalmefen.ad.api.IAdMediaPlayer;
import com.zalmefen.ad.constant.AdType;
import com.zalmefen.ad.http.async.QueryString;
import com.zalmefen.ad.model.VideoInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

public class AdRequestMapBuilder {
	/**
	 * Log tag for the query-string lines printed by the three production builders.
	 */
	private static final String TAG = "AdRequestMapBuilder";

	/**
	 * The ps key is set after null stripping, so it is always present; for example, code 3 gives
	 * "3".
	 */
	public static Map<String, String> buildCornerMap(IAdMediaPlayer media,
			VideoInfo videoInfo, int code, int time) {
		// TreeMap keeps the keys sorted, so both iteration order and the logged query follow key
		// order.
		TreeMap<String, String> params = new TreeMap<>();

		AdRequestHelp.initDynamicConfig(params, AdType.CORNER, "a", "img", "");
		AdRequestHelp.initStaticConfig(params);
		AdRequestHelp.initDeviceInfo(params);
		AdRequestHelp.initMediaInfo(params, media);
		AdRequestHelp.initVideoInfo(params, videoInfo);

		// drop every entry whose value is null
		List<String> allKeys = new ArrayList<>();

		// Keys are collected first and removed in a second loop, because removing from the TreeMap
		// while iterating its entry set would throw ConcurrentModificationException.
		for (Map.Entry<String, String> me : params.entrySet()) {
			if (me.getValue() == null) {
				allKeys.add(me.getKey());
			}
		}
		for (String key : allKeys) {
			params.remove(key);
		}

		params.put("ps", "" + code);

		LogUtils.e(TAG, "buildCornerMap,http://203.0.113.81/m?"
				+ QueryString.implode2(params));

		return params;
	}
	
	/**
	 * Same common sections as the corner builder, plus the joined sc and gd lists and the pt, ps,
	 * vt, ft, im and _t_ fields.
	 */
	public static Map<String, String> buildSceneMap(IAdMediaPlayer media,
			VideoInfo videoInfo, int t, int ftime, int spType, int vt, String[] sc,	String[] gd) {
		TreeMap<String, String> params = new TreeMap<>();

		AdRequestHelp.initDynamicConfig(params, AdType.SCENE, "a", "img", "");
		AdRequestHelp.initStaticConfig(params);
		AdRequestHelp.initDeviceInfo(params);
		AdRequestHelp.initMediaInfo(params, media);
		AdRequestHelp.initVideoInfo(params, videoInfo);
		
		// The empty default keeps the sc key present when the array is null or empty, and an empty
		// string survives null stripping.
		params.put("sc", "");
		// Joins with commas, so {"a","b"} gives "a,b". A one-element array holding null stores
		// null, which the stripping step then removes. A null element in a longer array becomes
		// the text "null".
		if(sc != null && sc.length > 0){
			String value = sc[0];
			if(sc.length > 1){
				for(int i = 1; i < sc.length; i++){
					value = value + "," + sc[i];
				}
			}
			params.put("sc", value);
		}
		
		params.put("gd", "");
		if(gd != null && gd.length > 0){
			String value = gd[0];
			if(gd.length > 1){
				for(int i = 1; i < gd.length; i++){
					value = value + "," + gd[i];
				}
			}
			params.put("gd", value);
		}
		
		// The int is widened to double before formatting, so t = 12 is sent as "12.0".
		params.put("pt", String.valueOf((double) t));
		params.put("ps", ""+spType);
		params.put("vt", "" + vt);
		
		// ft is written only when spType is not -1, and it takes the larger of t and ftime. For
		// example, t = 30 and ftime = 20 give "30".
		if(spType != -1){
			if(ftime < t)
				params.put("ft", ""+t);
			else
				params.put("ft", ""+ftime);
		}		
		
		//im 15个零
		params.put("im", "000000000000000");
		// _t_ = unixtime
		params.put("_t_", ""+System.currentTimeMillis() / 1000);
		
		// drop every entry whose value is null
		List<String> allKeys = new ArrayList<>();

		// This step can only catch nulls from the AdRequestHelp sections or from a single null sc
		// or gd element, since the other values put here are built by string concatenation.
		for (Map.Entry<String, String> me : params.entrySet()) {
			if (me.getValue() == null) {
				allKeys.add(me.getKey());
			}
		}
		for (String key : allKeys) {
			params.remove(key);
		}

		LogUtils.e(TAG, "buildSceneMap,http://203.0.113.81/m?"
				+ QueryString.implode2(params));

		return params;
	}
	
	/**
	 * Same as the scene builder but without pt and ft.
	 */
	public static Map<String, String> buildFloatMap(IAdMediaPlayer media,
			VideoInfo videoInfo, int spType, int vt, String[] sc,	String[] gd) {
		TreeMap<String, String> params = new TreeMap<>();

		AdRequestHelp.initDynamicConfig(params, AdType.FLOAT, "a", "img", "");
		AdRequestHelp.initStaticConfig(params);
		AdRequestHelp.initDeviceInfo(params);
		AdRequestHelp.initMediaInfo(params, media);
		AdRequestHelp.initVideoInfo(params, videoInfo);
		
		// Empty default so the key exists even without sc values.
		params.put("sc", "");
		if(sc != null && sc.length > 0){
			String value = sc[0];
			if(sc.length > 1){
				for(int i = 1; i < sc.length; i++){
					value = value + "," + sc[i];
				}
			}
			params.put("sc", value);
		}
		
		params.put("gd", "");
		if(gd != null && gd.length > 0){
			String value = gd[0];
			if(gd.length > 1){
				for(int i = 1; i < gd.length; i++){
					value = value + "," + gd[i];
				}
			}
			params.put("gd", value);
		}
		
		// spType is sent as-is, including -1.
		params.put("ps", ""+spType);
		params.put("vt", "" + vt);
		
		//im 15个零
		params.put("im", "000000000000000");
		// _t_ = unixtime
		params.put("_t_", ""+System.currentTimeMillis() / 1000);
		
		// drop every entry whose value is null
		List<String> allKeys = new ArrayList<>();

		for (Map.Entry<String, String> me : params.entrySet()) {
			if (me.getValue() == null) {
				allKeys.add(me.getKey());
			}
		}
		for (String key : allKeys) {
			params.remove(key);
		}

		LogUtils.e(TAG, "buildFloatMap,http://203.0.113.81/m?"
				+ QueryString.implode2(params));

		return params;
	}
	
	// Builds a corner request on top of fixed sample parameters; null if anything fails.
	public static Map<String, String> buildTestConer(IAdMediaPlayer media, VideoInfo videoInfo, int code) {
		// Stays null when parsing or copying fails.
		Map<String, String> params = null;

		// Fixed sample request in JSON form, with every value written as a string.
		String TEST_OBJECT = "{\"td\":\"0\",\"stoken\":\"\",\"client_id\":\"\","
				+"\"vip\":\"0\",\"guid\":\"4be58a24c24dc12ab5aed115341fe6ca\",\"paid\":\"0\","
				+"\"uuid\":\"A4B47A459621CAEC2C4333F7AF5D90B4\",\"utdid\":\"WNx%2FXFpsVL8DABp1RCEw4Eiy\",\"fu\":\"0\","
				+"\"avs\":\"5.5.1.3\",\"v\":\"XMTgxMjQ2ODAxMg==\",\"im\":\"\",\"adext\":\"\",\"wintype\":\"mdevice\","
				+"\"aaid\":\"\",\"mdl\":\"TVADSDK_Device\",\"pid\":\"YOUR_PID\",\"uk\":\"0\",\"mac\":\"009EC8DEF8AE\","
				+"\"cs\":\"2034\",\"bd\":\"Xiaomi\",\"pver\":\"1.8.8.2-SNAPSHOT\",\"dq\":\"mp4\",\"isvert\":\"0\",\"bt\":\"tv\","
				+"\"vs\":\"1.0\",\"pn\":\"com.cibn.tv\",\"aid\":\"926fb998d0c64db\",\"vr\":\"0\",\"osv\":\"5.1\",\"s\":\"307685\","
				+"\"reqid\":\"s1496741716207FLsqw6\",\"site\":\"1\",\"ct\":\"c\",\"sver\":\"1.1.0\",\"u\":\"10000000\","
				+"\"sid\":\"6d2773cb8eeb45c57706d1b1ae4c8dab\",\"lid\":\"\",\"p\":\"7\",\"atoken\":\"\","
				+"\"ti\":\"七月与安生-1马思纯情窦初开\",\"vl\":\"1636\",\"aw\":\"a\",\"dvw\":\"1080\","
				+"\"dvh\":\"1920\",\"net\":\"1000\",\"ptoken\":\"\",\"rst\":\"m3u8\",\"os\":\"Android\","
				+"\"k\":\"七月与安生\",\"ip\":\"\",\"dprm\":\"320\"}";
		
		try {
			JSONObject object = new JSONObject(TEST_OBJECT);
			// HashMap, so unlike the other builders, key order is not sorted.
			params = new HashMap<>();
			
			Iterator<String> keys = object.keys();
			while(keys.hasNext()){
				String key = String.valueOf(keys.next());
				// The cast requires string values; any other JSON type throws ClassCastException,
				// which the catch turns into a null result.
				String value = (String) object.get(key);
				params.put(key, value);
			}

			// Applied on top of the sample values. Static config and device info are not added
			// here.
			AdRequestHelp.initDynamicConfig(params, AdType.CORNER, "a", "img", "");
			AdRequestHelp.initMediaInfo(params, media);
			AdRequestHelp.initVideoInfo(params, videoInfo);
		} catch (Exception e) {
			LogUtils.d("a", e.getMessage());
			params = null;
		}

		return params;
	}
	
	// Builds a pre-roll request map; the fixed sample parameters are only serialized alongside it.
	public static Map<String, String> buildTestPre(IAdMediaPlayer media, VideoInfo videoInfo) {
		// The returned map; it is built fresh and takes none of the sample values.
		TreeMap<String, String> keyMap = null;

		String TEST_OBJECT = "{\"td\":\"0\",\"stoken\":\"\",\"client_id\":\"\","
				+"\"vip\":\"0\",\"guid\":\"4be58a24c24dc12ab5aed115341fe6ca\",\"paid\":\"0\","
				+"\"uuid\":\"A4B47A459621CAEC2C4333F7AF5D90B4\",\"utdid\":\"WNx%2FXFpsVL8DABp1RCEw4Eiy\",\"fu\":\"0\","
				+"\"avs\":\"5.5.1.3\",\"v\":\"XMTgxMjQ2ODAxMg==\",\"im\":\"\",\"adext\":\"\",\"wintype\":\"mdevice\","
				+"\"aaid\":\"\",\"mdl\":\"TVADSDK_Device\",\"pid\":\"YOUR_PID\",\"uk\":\"0\",\"mac\":\"009EC8DEF8AE\","
				+"\"cs\":\"2034\",\"bd\":\"Xiaomi\",\"pver\":\"1.8.8.2-SNAPSHOT\",\"dq\":\"mp4\",\"isvert\":\"0\",\"bt\":\"tv\","
				+"\"vs\":\"1.0\",\"pn\":\"com.cibn.tv\",\"aid\":\"926fb998d0c64db\",\"vr\":\"0\",\"osv\":\"5.1\",\"s\":\"307685\","
				+"\"reqid\":\"s1496741716207FLsqw6\",\"site\":\"1\",\"ct\":\"c\",\"sver\":\"1.1.0\",\"u\":\"10000000\","
				+"\"sid\":\"6d2773cb8eeb45c57706d1b1ae4c8dab\",\"lid\":\"\",\"p\":\"7\",\"atoken\":\"\","
				+"\"ti\":\"七月与安生-1马思纯情窦初开\",\"vl\":\"1636\",\"aw\":\"a\",\"dvw\":\"1080\","
				+"\"dvh\":\"1920\",\"net\":\"1000\",\"ptoken\":\"\",\"rst\":\"m3u8\",\"os\":\"Android\","
				+"\"k\":\"七月与安生\",\"ip\":\"\",\"dprm\":\"320\"}";
		
		try {
			JSONObject object = new JSONObject(TEST_OBJECT);
			// Holds the sample values; they never reach the returned keyMap.
			Map<String, String> params = new TreeMap<>();
			
			Iterator<String> keys = object.keys();
			while(keys.hasNext()){
				String key = String.valueOf(keys.next());
				String value = (String) object.get(key);
				params.put(key, value);
			}

			keyMap = new TreeMap<>();
			// Pre-roll type with "m3u8" in place of the "img" used by the other builders.
			AdRequestHelp.initDynamicConfig(keyMap, AdType.PREROLE, "a", "m3u8", "");
			AdRequestHelp.initMediaInfo(keyMap, media);
			AdRequestHelp.initVideoInfo(keyMap, videoInfo);
			// Static config and device info come after media and video info here, the reverse of
			// the production builders.
			AdRequestHelp.initStaticConfig(keyMap);
			AdRequestHelp.initDeviceInfo(keyMap);

			// A JSON conversion failure here also lands in the catch and yields null.
			JSONObject paramsJson = new JSONObject(params);
			JSONObject keyMapJson = new JSONObject(keyMap);
			
			String paramsText = paramsJson.toString();
			String keyMapText = keyMapJson.toString();
			
		} catch (Exception e) {
			LogUtils.d("a", e.getMessage());
			// Reset so the caller gets null rather than a partly filled map.
			keyMap = null;
		}

		return keyMap;
	}
}
