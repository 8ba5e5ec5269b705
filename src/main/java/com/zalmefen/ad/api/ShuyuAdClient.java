/*
 * Holds process-wide ad settings in a lazily created singleton: credentials, host, timeouts, and
 * hooks for impressions, URL conversion and system time. init stores the context in Global, sets
 * the offline-ad directory, creates the notifier and picks an environment from system properties,
 * which also decides the scene-dot and log hosts. getAd builds requests from the stored key,
 * secret, host and timeouts, and on a pause-ad result also calls the registered pause-ad listener.
 * Offline lookups go through OfflineAdHolder, and release clears shared state and drops the
 * singleton.
 */
package com.zalmefen.ad.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.zalmefen.ad.constant.AdType;
import com.zalmefen.ad.constant.Global;
import com.zalmefen.ad.event.IAdRequestListener;
import com.zalmefen.ad.model.AdWrapper;
import com.zalmefen.ad.model.OfflineAdHolder;
import com.zalmefen.ad.net.request.ResponseHandler;
import com.zalmefen.ad.net.request.ShuyuAsyncRequest;
import com.zalmefen.ad.net.request.universal.ShuyuAdRequest;
import com.zalmefen.ad.net.request.universal.parameter.ShuyuRequestParams;
import com.zalmefen.ad.offline.OfflineAdUtil;
import com.zalmefen.ad.util.LogUtils;
import com.zalmefen.ad.util.Utils;

import java.util.ArrayList;
import java.util.Map;

public class ShuyuAdClient {

	private static final String TAG = "ShuyuAdClient";
	private DefaultAdNotifier adNotifier;
	private static ShuyuAdClient mInstance;
	private OnPauseAdGetListener onPauseAdGetListener;

	private String mHost;
	private String appKey = "";
	private String appSecure = "";

	/**
	 * -1 means unset. The IAdRequestListener overload of getAd replaces it with 30 seconds and
	 * stores the result, so later calls to the other overloads use that value too.
	 */
	private int connectTimeout = -1;
	private int readTimeout = -1;
	
	private IYoukuImpression mYoukuImpression;
	
	public IYoukuImpression getYoukuImpression() {
		return mYoukuImpression;
	}

	public void setYoukuImpresssion(IYoukuImpression impression) {
		mYoukuImpression = impression;
	}

	private IUrlConverter mUrlConverter;
	public IUrlConverter getUrlConverter() {
		return mUrlConverter;
	}
	public void setUrlConverter(IUrlConverter urlConverter){
		mUrlConverter=urlConverter;
	}

	private IGetSysTime mGetSysTime;
	public void setTimeGetInterface(IGetSysTime gettimeInterface){
		mGetSysTime=gettimeInterface;
	}

	/**
	 * Returns -1 when no time source is set, so callers must treat -1 as no value rather than as a
	 * time.
	 */
	public long getSysTimeGet() {
		if (mGetSysTime == null)
			return -1;
		return mGetSysTime.getSysTime();
	}

	public interface OnPauseAdGetListener {
		public void onGetted();
	}
	public interface IGetSysTime {
		long getSysTime();
	}

	public void setOnPauseAdGetListener(OnPauseAdGetListener onPauseAdGetListener) {
		this.onPauseAdGetListener = onPauseAdGetListener;
	}

	private ShuyuAdClient() {
	}

	/**
	 * synchronized so that concurrent first calls create one instance; after release a new
	 * instance with default fields is created, and the hooks and listeners set on the old one are
	 * gone.
	 */
	public static synchronized ShuyuAdClient getInstance() {
		if (mInstance == null)
			mInstance = new ShuyuAdClient();
		return mInstance;
	}

	/**
	 * Environment detection runs last and reads mUrlConverter, so setUrlConverter must be called
	 * before init for URL conversion to apply.
	 */
	public void init(Context context, String appKey, String appSecure, String defaultLocalDir) {
		Global.setContext(context);
		this.appKey = appKey;
		this.appSecure = appSecure;
		setDefaultDirPath(defaultLocalDir);
		adNotifier = new DefaultAdNotifier();

		//读取系统prop，确定所用环境
		getUseYoukuRestProp();
	}

	public void init(Context context, String appKey, String appSecure,
			String defaultLocalDir,String serverHost) {
		// mHost is set before delegating, and the base init never writes mHost, so this value is
		// kept; calling the base init alone leaves mHost as it was.
		mHost = serverHost;
		LogUtils.de(TAG,"server url ="+serverHost);
		init(context, appKey, appSecure, defaultLocalDir);
	}

	/**
	 * custom connect and read timeout
	 * @param context
	 * @param appKey
	 * @param appSecure
	 * @param defaultLocalDir
	 * @param serverHost
	 * @param connectTimeout
	 * @param readTimeout
	 */
	public void init(Context context, String appKey, String appSecure,
					 String defaultLocalDir,String serverHost,int connectTimeout,int readTimeout){
		// Stored before delegating, and the base init does not touch them, so they apply to every
		// later getAd call.
		this.connectTimeout = connectTimeout;
		this.readTimeout = readTimeout;
		init(context, appKey, appSecure, defaultLocalDir, serverHost);
	}

	public void setPid(String pid){
		Global.pid = pid;
	}

	private void setDefaultDirPath(String defaultLocalDir) {
		LogUtils.d(TAG, "set Default dir path == " + defaultLocalDir);
		// A null or empty directory leaves OfflineAdUtil's base path unchanged.
		if (!TextUtils.isEmpty(defaultLocalDir)) {
			OfflineAdUtil.getInstance().setBaseDirPath(defaultLocalDir);
		}
	}

	public DefaultAdNotifier getNotifier() {
		return adNotifier;
	}

	public ShuyuAdClient setHost(String host) {
		mHost = host;
		return this;
	}

	/**
	 * Be sure set appKey and appSecre before get ad
	 * 
	 *
	 * @param de
	 * @param params
	 * @param adResolveHandler
	 */
	public void getAd(String de, Map params, final XAdResolver.AdResolveHandler adResolveHandler) {
		// A null or empty de, a null params map or a null handler throws before any request is
		// built; mHost, appKey and appSecure are not checked.
		if (TextUtils.isEmpty(de) || params == null || adResolveHandler == null) {
			throw new NullPointerException("ShuyuRequestParams or handler cannot be null");
		}

		ShuyuRequestParams.Builder builder = new ShuyuRequestParams.Builder();
		builder.setHost(mHost).setDE(de).setAppKey(appKey).setAppSecure(appSecure).setParams(params);

		ShuyuRequestParams requestParams = builder.build();

		ShuyuAdRequest request = new ShuyuAdRequest();
		request.setConnectTimeout(connectTimeout);
		request.setReadTimeout(readTimeout);
		// The handler sees each result first; the pause-ad listener runs afterwards, and only for
		// a non-null wrapper whose type is PAUSEROLE.
		request.request(requestParams, new ResponseHandler() {

			@Override
			public void onSuccess(AdWrapper adWrapper) {
				adResolveHandler.onSuccess(adWrapper);
				if (adWrapper != null && AdType.PAUSEROLE == adWrapper.getAdType()) {
					LogUtils.de(TAG, "get pause ad");
					if (onPauseAdGetListener != null) {
						onPauseAdGetListener.onGetted();
					}
				}
			}

			@Override
			public void onFail(int errCode, String errorMsg) {
				adResolveHandler.onFail(errCode, errorMsg);
			}

			@Override
			public void onAdNotMatch(String reason) {
				adResolveHandler.onAdNotMatch(reason);
			}
		});

	}

	public void getAd(String de, Map params, final XAdResolver.AdResolveHandler adResolveHandler, int connectTimeout, int readTimeout) {
		// Overwrites the stored timeouts, so they apply to every later getAd call, not just this
		// one.
		this.connectTimeout = connectTimeout;
		this.readTimeout = readTimeout;
		getAd(de, params, adResolveHandler);
	}

	/**
	 * get ad asynchronously, using a 30 second default for any unset timeout
	 * 
	 * @param de
	 * @param params
	 * @param requestListener
	 */
	public void getAd(String de, Map params, IAdRequestListener requestListener) {
		// Fills only timeouts that are still unset, for example -1 becomes 30000; values from init
		// or the other overloads, including 0, are kept.
		if (connectTimeout < 0) {
			connectTimeout = 30 * 1000;
		}
		if (readTimeout < 0) {
			readTimeout = 30 * 1000;
		}
		ShuyuAsyncRequest request = new ShuyuAsyncRequest(mHost, params, "", appKey, appSecure, de, connectTimeout, readTimeout, requestListener);
		request.execute();
	}

	public boolean checkOfflineAdAvailable(String pgVal, int adType) {
		boolean res = false;
		// True only when pgVal is non-empty and the offline wrapper loaded for adType contains it;
		// initOfflineAd runs on every call before the holder's wrapper is checked.
		if (!TextUtils.isEmpty(pgVal)) {
			OfflineAdHolder adHolder = OfflineAdHolder.getInstance();
			adHolder.initOfflineAd(adType);
			AdWrapper adWrapper = adHolder.getAdWrapper();
			if (adWrapper != null && adWrapper.containsId(pgVal)) {
				res = true;
			}
		}
		return res;
	}

	public ArrayList<String> getAllOfflineResourceID(int adType) {
		ArrayList<String> res = null;
		// Returns null, not an empty list, when adType is not an offline type or no wrapper is
		// loaded.
		if (Utils.checkIfOfflineAd(adType)) {
			OfflineAdHolder adHolder = OfflineAdHolder.getInstance();
			adHolder.initOfflineAd(adType);
			AdWrapper adWrapper = adHolder.getAdWrapper();
			if (adWrapper != null) {
				res = adWrapper.getAllResourceId();
			}
		}
		return res;
	}

	public void release() {
		// Global's context is cleared and mInstance nulled, so later work needs a fresh
		// getInstance and init; a caller still holding this object keeps its key, secret, host and
		// timeouts.
		Global.setContext(null);
		OfflineAdUtil.getInstance().release();
		OfflineAdHolder.getInstance().release();
		if (adNotifier != null) {
			adNotifier.release();
			adNotifier = null;
		}
		mYoukuImpression = null;
		mInstance = null;
	}

	public void setDebug(boolean isDebug) {
		Global.setDebug(isDebug);
	}

	private void getUseYoukuRestProp(){
		// The sandbox property selects env 1. Setting the int property to 1 overrides it with env
		// 2, or env 3 if the second int property is also 1. env 0 remains only when neither
		// applies. Each test environment turns debug logging on ten seconds later on the main
		// looper.
		if (Utils.getSystemString("debug.advert.env").equals("sandbox")){
			Global.SCENEDOT_HOST = "http://val.atm06.ads-vendor-test.example/dot";
			Global.env = 1;
			LogUtils.de(TAG, "ENV_SHUYU_TEST");
			new Handler(Looper.getMainLooper()).postDelayed(
					new Runnable() {
						@Override
						public void run() {
							Global.setDebug(true);
						}
					},10000);
		} else {
			Global.env = 0;
			LogUtils.de(TAG, "ENV_SHUYU_OFFICIAL");
		}
		//真实打量测试环境
		if(Utils.getSystemInt("debug.shuyu.youku.url", 0) == 1) {
			Global.SCENEDOT_HOST = "http://val.atm06.ads-vendor-test.example/dot";
			Global.env = 2;
			LogUtils.de(TAG, "ENV_YOUKU_TEST_ATM");
			if (Utils.getSystemInt("debug.iyes.youku.url", 0) == 1) {
				Global.env = 3;
				LogUtils.de(TAG, "ENV_YOUKU_TEST_YES");
			}
			new Handler(Looper.getMainLooper()).postDelayed(
					new Runnable() {
						@Override
						public void run() {
							Global.setDebug(true);
						}
					},10000);
		}
		// Only the default environment converts hosts; test environments keep the fixed test
		// scene-dot host and leave Global's log host as it was.
		if(Global.env == 0) {
			if (mUrlConverter != null) {
				Global.SCENEDOT_HOST = mUrlConverter.convertUrl("http://val.atm.ads-vendor.example/dot");
				Global.MLOG_HOST = mUrlConverter.convertUrl("http://count.atm.ads-vendor.example/mlog");
				LogUtils.de(TAG, "convert mlog:" + Global.MLOG_HOST);
				LogUtils.de(TAG, "convert dot:" + Global.SCENEDOT_HOST);

				//手动替换域名
				if (Global.SCENEDOT_HOST.contains("ads-vendor.example")) {
					// Applied after conversion, so a converted URL still on the original domain is
					// moved to the partner domain, while a URL the converter already moved is left
					// alone.
					Global.SCENEDOT_HOST = Global.SCENEDOT_HOST.replace("ads-vendor.example", "cp31.ott-partner.example");
					LogUtils.de(TAG, "convert by jdoe dot:" + Global.SCENEDOT_HOST);
				}
				if (Global.MLOG_HOST.contains("ads-vendor.example")) {
					Global.MLOG_HOST = Global.MLOG_HOST.replace("ads-vendor.example", "cp31.ott-partner.example");
					LogUtils.de(TAG, "convert by jdoe mlog:" + Global.MLOG_HOST);
				}
			} else {
				LogUtils.de(TAG, "getUrlConverter is null");
				LogUtils.de(TAG, "convert mlog:" + Global.MLOG_HOST);
				LogUtils.de(TAG, "convert dot:" + Global.SCENEDOT_HOST);
			}
		}
	}
}
