/*
 * Holds player settings in two stores. Per-device flags and strings (skip header and tail,
 * auto-next, play auth, subtitle choices, version strings, cookies, UA) are written and read
 * through PreferencesUtil under fixed keys, and each getter supplies its own default when nothing
 * is stored. Definition, advert and continue-play choices instead live in an in-memory
 * PlayerConfig for each partner. That config is looked up by Constants.SUB_PARTNER on every call,
 * so these values are not persisted and follow that constant if it changes. Every member is
 * static, so the class is used without instances.
 */
package com.youku.player.setting;

import android.content.Context;

import com.youku.player.base.utils.PreferencesUtil;
import com.youku.player.common.Constants;
import com.youku.player.manager.PlayerConfig;
import com.youku.player.manager.Subtitle;

import java.util.HashMap;
import java.util.Map;

public class PlayerSettings {

	public static final String TAG = "PlayerSettings";
	/**
	 * Preference keys. Renaming any of these strings leaves values already saved under the old key
	 * unread, so the matching getter falls back to its default.
	 */
	private static final String KEY_NEED_SKIP_HEADER = "isNeedSkipHeader";
	private static final String KEY_NEED_SKIP_TAIL = "isNeedSkipTail";
	private static final String KEY_NEED_AUTO_NEXT = "isNeedAutoNext";
	private static final String KEY_NEED_PLAY_AUTH = "isNeedPlayAuth";

	private static final String KEY_NEED_SUBTITLE_ENABLE = "isNeedSubtitleEnable";
	private static final String KEY_NEED_SUBTITLE_LANG = "isNeedSubtitleLang";
	private static final String KEY_NEED_SUBTITLE_COLOR = "isNeedSubtitleColor";
	private static final String KEY_NEED_SUBTITLE_SIZE = "isNeedSubtitleSize";
	private static final String KEY_NEED_SO_UPDATE = "isNeedSoUpdate";
	private static final String KEY_NEED_SO_VERSION = "isNeedSoVersion";
	private static final String KEY_NEED_SDK_VERSION = "isNeedSdkVersion";
	private static final String KEY_NEED_USER_COOKIE = "isNeedUserCookie";
	private static final String KEY_NEED_PLAY_REQUEST_AD_COOKIE = "isNeedPlayRequestAdCookie";
	private static final String KEY_NEED_PLAYER_UA_CHECK = "isNeedPlayerUaCheck";
	
	/**
	 * 播放器配置
	 */
	private static Map<String, PlayerConfig> playerConfigs = new HashMap<>();
	/**
	 * 获取当前合作方配置缓存
	 * 
	 * @return
	 */
	private static PlayerConfig getPlayerConfig() {
		// The partner is read at call time, so a setter and a later getter reach the same
		// PlayerConfig only while Constants.SUB_PARTNER stays the same.
		return getPlayerConfig(Constants.SUB_PARTNER);
	}
	/**
	 * 根据合作方获取播放器配置
	 * @param partner
	 * @return
	 */
	private static synchronized PlayerConfig getPlayerConfig(String partner) {
		// Get-or-create runs under the class lock, so two threads asking for an unseen partner
		// share one PlayerConfig instead of each putting its own. A null partner is an ordinary
		// HashMap key here.
		PlayerConfig playerConfig = null;
		if (playerConfigs.containsKey(partner))
			playerConfig = playerConfigs.get(partner);
		else {
			playerConfig = new PlayerConfig();
			playerConfigs.put(partner, playerConfig);
		}

		return playerConfig;
	}
	
	
	/**
	 * Defaults to true, so skipping stays on until false is saved. Skip tail and play auth share
	 * this default, while auto-next, subtitle enable and the so update flag default to false.
	 */
	public static boolean getNeedSkipHeader(Context context) {
		return PreferencesUtil.load(context, KEY_NEED_SKIP_HEADER, true);
	}

	/**
	 * Setters write straight through PreferencesUtil; nothing is cached in this class.
	 */
	public static void setNeedSkipHeader(Context context, boolean skip) {
		PreferencesUtil.save(context, KEY_NEED_SKIP_HEADER, skip);
	}

	public static boolean getNeedSkipTail(Context context) {
		return PreferencesUtil.load(context, KEY_NEED_SKIP_TAIL, true);
	}

	public static void setNeedSkipTail(Context context, boolean skip) {
		PreferencesUtil.save(context, KEY_NEED_SKIP_TAIL, skip);
	}

	public static void setNeedAutoNext(Context context, boolean autoNext) {
		PreferencesUtil.save(context, KEY_NEED_AUTO_NEXT, autoNext);
	}

	public static boolean getNeedAutoNext(Context context) {
		return PreferencesUtil.load(context, KEY_NEED_AUTO_NEXT, false);
	}

	public static void setPlayAuth(Context context, boolean visible) {
		PreferencesUtil.save(context, KEY_NEED_PLAY_AUTH, visible);
	}

	public static boolean getPlayAuth(Context context) {
		return PreferencesUtil.load(context, KEY_NEED_PLAY_AUTH, true);
	}

	public static void setSubtitleLangcode(Context context, String langcode) {
		PreferencesUtil.save(context, KEY_NEED_SUBTITLE_LANG, langcode);
	}

	public static String getSubtitleLangcode(Context context) {
		// An empty string means no language has been chosen. The version, cookie and UA getters
		// below use the same empty default.
		return PreferencesUtil.load(context, KEY_NEED_SUBTITLE_LANG, "");
	}

	public static void setSubtitleSize(Context context, int size) {
		PreferencesUtil.save(context, KEY_NEED_SUBTITLE_SIZE, size);
	}

	public static int getSubtitleSize(Context context) {
		// Size is stored as an enum ordinal, and the default is the position of MIDDLE in
		// Subtitle.Size. Reordering that enum's constants changes what already-saved numbers mean.
		return PreferencesUtil.load(context, KEY_NEED_SUBTITLE_SIZE, Subtitle.Size.MIDDLE.ordinal());
	}

	/**
	 * The int saved here is read back as a Subtitle.Color ordinal, with WHITE's ordinal as the
	 * default.
	 */
	public static void setSubtitleColor(Context context, int size) {
		PreferencesUtil.save(context, KEY_NEED_SUBTITLE_COLOR, size);
	}

	public static int getSubtitleColor(Context context) {
		return PreferencesUtil.load(context, KEY_NEED_SUBTITLE_COLOR, Subtitle.Color.WHITE.ordinal());
	}

	public static void setNeedSubtitleEnable(Context context, boolean enable) {
		PreferencesUtil.save(context, KEY_NEED_SUBTITLE_ENABLE, enable);
	}

	public static boolean getNeedSubtitleEnable(Context context) {
		return PreferencesUtil.load(context, KEY_NEED_SUBTITLE_ENABLE, false);
	}
	
	public static void setNeedSoUpdate(Context context, boolean need){
		PreferencesUtil.save(context, KEY_NEED_SO_UPDATE, need);
	}
	
	public static boolean getNeedSoUpdate(Context context){
		return PreferencesUtil.load(context, KEY_NEED_SO_UPDATE, false);
	}
	
	public static void setSoVersion(Context context, String version){
		PreferencesUtil.save(context, KEY_NEED_SO_VERSION, version);
	}
	
	public static String getSoVersion(Context context){
		return PreferencesUtil.load(context, KEY_NEED_SO_VERSION, "");
	}

	public static void setSdkVersion(Context context, String version){
		PreferencesUtil.save(context, KEY_NEED_SDK_VERSION, version);
	}
	
	public static String getSdkVersion(Context context){
		return PreferencesUtil.load(context, KEY_NEED_SDK_VERSION, "");
	}
	
	public static void setUserCookie(Context context, String cookie){
		PreferencesUtil.save(context, KEY_NEED_USER_COOKIE, cookie);
	}
	
	public static String getUserCookie(Context context){
		return PreferencesUtil.load(context, KEY_NEED_USER_COOKIE, "");
	}
	
	/**
	 * 请求Ad广告时使用的cookie
	 * @param context
	 * @param cookie
	 */
	public static void setPlayRequestAdCookie(Context context, String cookie){
		PreferencesUtil.save(context, KEY_NEED_PLAY_REQUEST_AD_COOKIE, cookie);
	}
	
	/**
	 * 请求Ad广告时使用的cookie
	 * @param context
	 * @return
	 */
	public static String getPlayRequestAdCookie(Context context){
		// sendExposeUrlByAPI in AdvertManager uses this value when no cookie callback is
		// registered.
		return PreferencesUtil.load(context, KEY_NEED_PLAY_REQUEST_AD_COOKIE, "");
	}
	
	/**
	 * 视频播放地址的UA记录
	 * @param context
	 * @param ua
	 */
	public static void setPlayerUA(Context context, String ua){
		PreferencesUtil.save(context, KEY_NEED_PLAYER_UA_CHECK, ua);
	}
	
	/**
	 * 获取视频播放地址的UA记录
	 * @param context
	 * @return
	 */
	public static String getPlayerUA(Context context){
		return PreferencesUtil.load(context, KEY_NEED_PLAYER_UA_CHECK, "");
	}
	
	/**
	 * SDK范围
	 * 
	 * @param definition
	 */
	public static void setPreferDefinition(int definition){
		// Kept only in the current partner's in-memory PlayerConfig, so the value ends with the
		// process and is not shared with other partners.
		getPlayerConfig().setmPreferDefinition(definition);
	}
	
	/**
	 * SDK范围
	 * 
	 * @return
	 */
	public static int getPreferDefinition(){
		return getPlayerConfig().getmPreferDefinition();
	}
	
	/**
	 * SDK范围
	 * 
	 * @param adveretsing
	 */
	public static void setNeedPlayAdvert(boolean adveretsing){
		// Like the definition, this flag lives only in the current partner's PlayerConfig and is
		// never written through PreferencesUtil.
		getPlayerConfig().setNeedPlayAdvert(adveretsing);
	}
	
	/**
	 * SDK范围
	 * 
	 * @return
	 */
	public static boolean getNeedPlayAdvert(){
		return getPlayerConfig().isNeedPlayAdvert();
	}
	
	/**
	 * SDK范围
	 * 
	 * @param continuePlay
	 */
	public static void setNeedContinuePlay(boolean continuePlay){
		getPlayerConfig().setNeedContinuePlay(continuePlay);
	}
	
	/**
	 * SDK范围
	 * 
	 * @return
	 */
	public static boolean getNeedContinuePlay(){
		return getPlayerConfig().isNeedContinuePlay();
	}
}
