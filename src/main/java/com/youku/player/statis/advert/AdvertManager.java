/*
 * Tracks exposure reports for OAD and pause adverts. initOADInfo flattens each VAL item's SUS, SU
 * and SUE entries into Advert records with absolute exposure times, placing items end to end by
 * their AL lengths. As playback progresses, sendExposedPointAdvert reports and removes the records
 * whose time has been reached, and sendODDAdvert flushes whatever remains. Pause adverts are
 * stored by initPauseOADInfo and reported from their first VAL item by sendPauseADSUS and
 * sendPauseADSUE. Each report goes either to the Countly tracking SDK or to an HTTP request on a
 * background thread, with cookies attached for matching URLs.
 */
package com.youku.player.statis.advert;

import android.text.TextUtils;

import cn.com.mma.mobile.tracking.api.Countly;

import com.youku.player.base.api.RequestParam;
import com.youku.player.base.api.ThreadTools;
import com.youku.player.base.api.URLContainer;
import com.youku.player.base.logger.LG;
import com.youku.player.base.parser.JSONParser;
import com.youku.player.base.utils.CookieHelper;
import com.youku.player.entity.AdInfo;
import com.youku.player.entity.AdInfo.VAL_Item;
import com.youku.player.entity.AdInfo.VAL_Item.SU_Item_E;
import com.youku.player.manager.AppContext;
import com.youku.player.setting.PlayerSettings;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName AdvertManager
 * @Description 广告管理器
 */

public class AdvertManager {

	private static final String TAG = "AdvertManager";
	/**
	 * 添加[视频内贴片广告]
	 */
	private static final String ADVERT_TYPE_OAD = "ADVERT_TYPE_OAD";
	/**
	 * 添加[暂停广告]
	 */
	private static final String ADVERT_TYPE_PAD = "ADVERT_TYPE_PAD";

	/**
	 * The single instance is created when the class is initialized, which also runs the Countly
	 * setup in the constructor.
	 */
	private static final AdvertManager advertManager = new AdvertManager();

	/**
	 * Pending OAD exposures. Entries are removed as they are reported, and initOADInfo rebuilds
	 * the list.
	 */
	private List<Advert> adverts = new ArrayList<Advert>();
	private AdInfo pauseAdInfo = null;
	private AdInfo oadInfo = null;
	/**
	 * Total OAD length from AdInfo.totalAL_Seconds. sendExposedPointAdvert subtracts the remaining
	 * length from it to get the elapsed time.
	 */
	private int advertLength = 0;

	/**
	 * 缩广统计SDK相关
	 */
	private AdvertManager() {
		// Reads AppContext's context once, at construction, and switches Countly logging off right
		// after.
		Countly.sharedInstance().init(AppContext.getContext(), URLContainer.YOUKU_WIRELESS_AD_SDKCONFIG_URL);
		Countly.sharedInstance().setLogState(false);
	}

	/**
	 * Returns null, not an empty list, when the input is null or empty. Null items and items with
	 * an empty U are dropped. Each exposure time is the offset plus the item's T, so offset 15 and
	 * T 3 give 18.
	 */
	private List<Advert> convertValueItemToAdverts(List<SU_Item_E> ss, int advertOffset) {
		List<Advert> values = null;
		if (ss != null && ss.size() > 0) {
			values = new ArrayList<Advert>();
			for (SU_Item_E s : ss) {
				if (s != null && !TextUtils.isEmpty(s.U)) {
					Advert advert = new Advert();
					advert.setExposedTime((advertOffset + s.T));
					advert.setExposedUrl(s.U);
					advert.setExposedType(s.SDK);
					values.add(advert);
				}
			}
		}

		return values;
	}

	private void disposeAdverts(List<Advert> ads, String advertType) {
		if (ads != null && ads.size() > 0) {
			for (Advert ad : ads) {
				// Only OAD entries live in the shared list, so only they are removed. Pause
				// entries are built fresh on each call and are only sent.
				if (ADVERT_TYPE_OAD.equals(advertType)) {
					adverts.remove(ad);
				}
				sendAdvertExpose(ad);
			}
		}
	}

	public static AdvertManager getInstance() {
		return advertManager;
	}

	/**
	 * 解析数据
	 * 
	 * @param v
	 * @param advertOffset
	 */
	private List<Advert> parseVALItemToAdverts(VAL_Item v, int advertOffset) {
		// 贴片开始帧
		List<Advert> ssAdverts = convertValueItemToAdverts(v.SUS, advertOffset);
		// All three groups append to the shared adverts list, and the returned list is that shared
		// list rather than just this item's entries.
		if (ssAdverts != null && ssAdverts.size() > 0) {
			LG.d(TAG, "parseVALItemToAdverts SUS : " + advertOffset);
			adverts.addAll(ssAdverts);
		}

		// 贴片
		List<Advert> suAdverts = convertValueItemToAdverts(v.SU, advertOffset);
		if (suAdverts != null && suAdverts.size() > 0) {
			LG.d(TAG, "parseVALItemToAdverts SU : " + advertOffset);
			adverts.addAll(suAdverts);
		}

		// 贴片播放结束帧
		List<Advert> eAdverts = convertValueItemToAdverts(v.SUE, (advertOffset + v.AL));
		// End-frame entries are timed from the item's end (offset plus AL). With offset 15 and AL
		// 10, an SUE entry with T 0 falls due at 25.
		if (eAdverts != null && eAdverts.size() > 0) {
			LG.d(TAG, "parseVALItemToAdverts SUE : " + advertOffset);
			adverts.addAll(eAdverts);
		}

		LG.d(TAG, "parseVALItemToAdverts adverts : " + adverts);

		return adverts;
	}

	private void sendAdvertExpose(Advert advert) {
		LG.d(TAG, "sendExposeUrl advert : " + advert);
		// Type 1 goes through the Countly SDK. Any other value, including 0, is sent as a plain
		// HTTP request.
		if (advert.getExposedType() == 1)
			sendExposeUrlBySDK(advert.getExposedUrl());
		else {
			sendExposeUrlByAPI(advert.getExposedUrl());
		}

	}

	private static void sendExposeUrlByAPI(final String url) {
		LG.d(TAG, "sendExposeUrlByAPI url = " + url);
		final RequestParam expoRequest = new RequestParam<>(new JSONParser(null));
		expoRequest.setURL(url);

		// URL匹配时设置cookie
		if (CookieHelper.isMatch(url)) {
			// For URLs that CookieHelper matches, the request sends and updates cookies without
			// covering existing ones. The cookie comes from mCookieCallback when one is set, and
			// otherwise from the ad cookie saved in PlayerSettings.
			expoRequest.isSetCookie = true;
			expoRequest.isUpdateCookie = true;
			expoRequest.isCoverCookie = false;
			String privCookie = null;
			if (mCookieCallback != null) {
				privCookie = mCookieCallback.getAdCookie();
			} else {
				privCookie = PlayerSettings.getPlayRequestAdCookie(AppContext.getContext());
			}
			LG.d(TAG, "sendExposeUrlByAPI request Cookie : " + privCookie);

			CookieHelper.setRequestCookie(expoRequest, privCookie);
		}

		// The request runs on a separate thread so the caller is not blocked. Failures are only
		// printed.
		ThreadTools.startNormalThread(new Runnable() {
			@Override
			public void run() {
				try {
					AppContext.getInstance().getPlayerClient().request(expoRequest);
					LG.d(TAG, "sendExposeUrlByAPI response url : " + url + " ,baseURL : " + expoRequest.baseURL);
					// Response cookies are saved only when the request's baseURL still equals the
					// URL it started with.
					if (url.equals(expoRequest.baseURL)) {
						if (CookieHelper.isMatch(url))
							CookieHelper.saveCookie(CookieHelper.getResponseCookieStr(expoRequest));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void sendExposeUrlBySDK(String expoUrl) {
		LG.d(TAG, "sendExposeUrlViaSDK url=" + expoUrl);
		Countly.sharedInstance().onExpose(expoUrl);
	}

	public int getAdvertLength() {
		return advertLength;
	}

	public List<String> getAdvertPlayUrls() {
		List<String> urls = new ArrayList<String>();
		// Builds a fresh list of each non-null VAL item's RS from the current OAD info. The list
		// is empty when no OAD info has been set.
		AdInfo adInfo = oadInfo;
		if (adInfo != null) {
			ArrayList<VAL_Item> vals = adInfo.VAL;
			if (vals != null && vals.size() > 0) {
				for (VAL_Item v : vals) {
					if (v != null) {
						urls.add(v.RS);
					}
				}
			}
		}

		return urls;
	}

	/**
	 * Init Advert
	 * 
	 * @param adInfo
	 */
	public void initOADInfo(AdInfo adInfo) {
		LG.d(TAG, "initOADInfo adInfo : " + adInfo);
		// A null AdInfo, or one without VAL items, leaves the previous list, info and length
		// untouched.
		if (adInfo == null)
			return;
		ArrayList<VAL_Item> vals = adInfo.VAL;
		if (vals == null || vals.size() <= 0)
			return;
		adverts.clear();
		oadInfo = adInfo;
		advertLength = adInfo.totalAL_Seconds;

		// Items are placed end to end: with AL values 15 and 10, the second item's entries start
		// at offset 15. A null item adds nothing to the offset.
		int offset = 0;
		for (int i = 0; i < vals.size(); i++) {
			VAL_Item v = vals.get(i);
			if (v == null)
				continue;
			parseVALItemToAdverts(v, offset);
			offset += v.AL;
		}

		LG.d(TAG, "putOADInfo size : " + adverts.size() + " adverts : " + adverts);
	}

	public void initPauseOADInfo(AdInfo adInfo) {
		LG.d(TAG, "initPauseOADInfo adInfo : " + adInfo);
		pauseAdInfo = adInfo;
	}

	/**
	 * 发送已到达曝光时间点的贴片广告曝光
	 */
	public synchronized void sendExposedPointAdvert(int remainAdLength) {
		// Elapsed OAD time. For example, a length of 25 with 20 remaining gives 5, so every
		// pending entry timed at 5 or earlier is reported and removed.
		int currentTime = advertLength - remainAdLength;
		LG.d(TAG, "sendExposedPointAdvert point : " + remainAdLength + ", advertLength : " + advertLength
				+ " ,currentPoint : " + currentTime + " ,size : " + adverts.size());
		// Due entries are collected first and removed afterwards, because removing from adverts
		// while iterating it would throw ConcurrentModificationException.
		List<Advert> willDisposeAdverts = new ArrayList<>();
		for (Advert ad : adverts) {
			if (ad == null)
				continue;
			int exposeTime = ad.getExposedTime();
			LG.d(TAG, "sendExposedPointAdvert exposeTime : " + exposeTime);
			if (exposeTime <= currentTime)
				willDisposeAdverts.add(ad);
		}
		disposeAdverts(willDisposeAdverts, ADVERT_TYPE_OAD);
	}

	/**
	 * 发送剩余全部贴片广告曝光并清空
	 */
	public void sendODDAdvert() {
		LG.d(TAG, "sendODDAdvert adverts size before : " + adverts.size());
		List<Advert> willDisposeAdverts = new ArrayList<Advert>();
		// Copies the list so disposeAdverts can remove from adverts while iterating the copy. The
		// final clear also drops any null entries.
		willDisposeAdverts.addAll(adverts);
		disposeAdverts(willDisposeAdverts, ADVERT_TYPE_OAD);
		LG.d(TAG, "sendODDAdvert adverts size after : " + adverts.size());
		adverts.clear();
	}

	/**
	 * 暂停广告结束帧曝光
	 */
	public synchronized void sendPauseADSUE() {
		LG.d(TAG, "disposePauseADSUE");
		AdInfo adInfo = pauseAdInfo;
		VAL_Item v = null;
		if (adInfo != null && adInfo.VAL != null && adInfo.VAL.size() > 0) {
			v = adInfo.VAL.get(0);
		}

		if (v != null) {
			LG.d(TAG, "PauseADSUS");
			List<Advert> suAdverts = convertValueItemToAdverts(v.SUE, 0);
			// Clearing the pause info makes the end frame report only once per initPauseOADInfo,
			// whereas sendPauseADSUS leaves it set and reports again on each call.
			pauseAdInfo = null;
			disposeAdverts(suAdverts, ADVERT_TYPE_PAD);
		}
	}

	/**
	 * 暂停广告开始帧曝光
	 */
	public void sendPauseADSUS() {
		LG.d(TAG, "disposePauseADSUS");
		AdInfo adInfo = pauseAdInfo;
		VAL_Item v = null;
		if (adInfo != null && adInfo.VAL != null && adInfo.VAL.size() > 0) {
			v = adInfo.VAL.get(0);
		}

		if (v != null) {
			LG.d(TAG, "PauseADSUS");
			List<Advert> ssAdverts = convertValueItemToAdverts(v.SUS, 0);
			disposeAdverts(ssAdverts, ADVERT_TYPE_PAD);
		}
	}

	/**
	 * Optional source of the ad cookie for HTTP exposures. When it is null, the ad cookie stored
	 * in PlayerSettings is used instead.
	 */
	public static CookieCallback mCookieCallback;
}
