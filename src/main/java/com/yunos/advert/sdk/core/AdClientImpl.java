/*
 * Implements the ad client as a single enum instance that ties an ad-fetching client, an advert
 * service with its back store, event logging and monitoring together. `init` must run first: it
 * sets the application context, starts a worker thread, configures `mShuyuAdClient`, builds the
 * event notifier and starts the advert service and `YTMonitor`. `getAdvert` parses a JSON request
 * and fills in device and network fields through `formatDEandParam`. It may return a cached ad at
 * once, and it always sends the request to `mShuyuAdClient`, whose result reaches the caller's
 * `IHandler` through `privateAdHandler` and can also be stored in the back store.
 * `showAppInterstitial` builds on `getAdvert` to download image ads and show them in an
 * `ImageDialog` before a deadline.
 */
package com.yunos.advert.sdk.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.WindowManager;

import com.ut.device.UTDevice;
import com.zalmefen.ad.api.DefaultAdNotifier;
import com.zalmefen.ad.api.IUrlConverter;
import com.zalmefen.ad.api.IYoukuImpression;
import com.zalmefen.ad.api.ShuyuAdClient;
import com.zalmefen.ad.api.XAdResolver;
import com.zalmefen.ad.util.Utils;
import com.yunos.advert.sdk.IAdClient;
import com.yunos.advert.sdk.IAdEvent;
import com.yunos.advert.sdk.IAdInfo;
import com.yunos.advert.sdk.IAdNotifier;
import com.yunos.advert.sdk.IAdWrapper;
import com.yunos.advert.sdk.IAppClient;
import com.yunos.advert.sdk.IHandler;
import com.yunos.advert.sdk.IMonitorInfo;
import com.yunos.advert.sdk.IUTHelper;
import com.yunos.advert.sdk.consts.Config;
import com.yunos.advert.sdk.log.Event;
import com.yunos.advert.sdk.log.LogManager;
import com.yunos.advert.sdk.log.Logger;
import com.yunos.advert.sdk.log.YTMonitor;
import com.yunos.advert.sdk.model.AdWrapper;
import com.yunos.advert.sdk.model.AliAdWrapper;
import com.yunos.advert.sdk.model.MonitorInfo;
import com.yunos.advert.sdk.model.ResourceInfo;
import com.yunos.advert.sdk.ui.ImageDialog;
import com.yunos.advert.sdk.util.AdDebugOptionReader;
import com.yunos.advert.sdk.util.AdHttpDnsLookupHelper;
import com.yunos.advert.sdk.util.AdHttpRequestManager;
import com.yunos.advert.sdk.util.AdOKHttpHelper;
import com.yunos.advert.sdk.util.FileUtils;
import com.yunos.advert.sdk.util.HttpService;
import com.yunos.advert.sdk.util.Platform;
import com.yunos.advert.sdk.util.StringUtils;
import com.yunos.tvtaobao.uuid.CloudUUID;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import okhttp3.OkHttpClient;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An enum with one constant serves as the process-wide singleton. Every field below is shared
 * state that `init` fills in and `release` partly clears.
 */
enum AdClientImpl implements IUrlConverter, IAdClient, AdDebugOptionReader {
	/**
	 * The only instance, so every caller of the SDK sees the same handler thread, clients and
	 * notifiers.
	 */
	_self;

	private static final String TAG = "AdClient:";
	/**
	 * Read once when the enum class loads, so later changes to `Config` do not affect `isDebug`.
	 */
	private static final boolean DEBUG = Config.isDebug();
	private Context mAppContext;
	private DefaultAdNotifier mYouKuAdNotifier;

	/**
	 * Worker handler for impression callbacks. `init` creates it, or `exposeUrl` creates it lazily
	 * if an exposure arrives first.
	 */
	private Handler mHandler = null;
	private HandlerThread mHandlerThread = null;
	/**
	 * Receives exposure URLs from the ad client and commits each one as a `MonitorInfo` through
	 * `LogManager`, off the caller's thread.
	 */
	private IYoukuImpression mYoukuImpression = new IYoukuImpression() {

		@Override
		public void exposeUrl(final String url, final Object obj) {
			if (mHandler == null) {
				initHandler();
			}
			mHandler.post(new Runnable() {

				@Override
				public void run() {
					String jsonData = null;
					// Only a `String` payload is treated as JSON event data; any other object is
					// ignored and the monitor info is committed without an event.
					if (obj instanceof String) {
						jsonData = (String) obj;
					}
					Logger.d(TAG, "expose from youku: url=" + url);
					ArrayList<String> urlList = new ArrayList<String>();
					urlList.add(url);
					MonitorInfo mi = MonitorInfo.createMonitorInfo(urlList, "fake_youku_md5");
					if (mi != null) {
						// The parsed event is attached only when JSON is present and `LogManager`
						// exists; otherwise the bare monitor info is committed.
						if (jsonData != null && LogManager.getInstance() != null) {
							Event event = LogManager.getInstance().getMonitorEvent(url, false);
							event.initFromJsonObject(jsonData);
							mi.setEvent(event);
						}
						LogManager.getInstance().commitEvent(mi);
					} else {
						Logger.e(TAG, "fail to expose from youku: url=" + url);
					}
				}

			});
		}

	};

	/**
	 * Adapts the resolver's callbacks to the caller's `IHandler` for one request, remembering the
	 * ad type. When `mNeedCache` is set, it writes each successful ad into the back store under
	 * the site's name.
	 */
	private class privateAdHandler implements XAdResolver.AdResolveHandler {
		IHandler mHandler;
		int mAdType;
		boolean mNeedCache;

		privateAdHandler(IHandler handler, int adType, boolean needCache) {
			mHandler = handler;
			mAdType = adType;
			mNeedCache = needCache;
		}

		@Override
		public void onAdNotMatch(String json) {
			// The JSON carries an ad from the other source. It is parsed into a wrapper for this
			// ad type; a parse failure becomes `onFail(-1, ...)` on the caller's handler.
			Logger.d(TAG, "AD from ALI(" + mAdType + "):" + json);
			IAdWrapper w = AdWrapper.createAdWrapper(AliAdWrapper.createFromJson(json, mAdType));
			if (w != null) {
				mHandler.onSuccess(w);
				// Caching needs a known site with a non-empty name; an ad type of -1 or an unknown
				// type skips caching silently. The site is registered as dynamic before the
				// one-entry map is handed to `onUpdateReceived`.
				if (mNeedCache) {
					AdSites site = AdSites.getSite(mAdType);
					if (site != null) {
						String siteName = site.getName();
						if (!TextUtils.isEmpty(siteName)) {
							HashMap<String, IAdWrapper> map = new HashMap<String, IAdWrapper>();
							map.put(siteName, w);
							AdClientImpl.this.getAdvertManager().getBackStore().addDynamicSite(siteName);
							AdClientImpl.this.getAdvertManager().getBackStore().onUpdateReceived(map, mNeedCache);
						}
					}
				}
			} else {
				mHandler.onFail(-1, "Error parsing ad result");
			}
		}

		@Override
		public void onFail(int failCode, String reason) {
			Logger.w(TAG, "Fail code(" + mAdType + ")=" + failCode + "; msg=" + reason);
			
			// Codes 1, 3 and any other code are forwarded to the caller. Code 2 may instead
			// produce a success, and code 3 also reports a network exception for the server URL to
			// `HttpService`.
			switch (failCode) {
			case 1:
				if (mHandler != null) {
					mHandler.onFail(failCode, reason);
				}
				break;
			case 2:
				// the failure reason carries an ad from the ALI source
				if (TextUtils.isEmpty(reason)) {
					mHandler.onFail(failCode, reason);
					break;
				}
				// A reason that parses into a wrapper is delivered as a success; otherwise the
				// original code and reason are forwarded as a failure.
				IAdWrapper w = AdWrapper.createAdWrapper(AliAdWrapper.createFromJson(reason, mAdType));
				if (w != null) {
					mHandler.onSuccess(w);
					break;
				}
				mHandler.onFail(failCode, reason);
				break;
			case 3:
				if (mHandler != null) {
					mHandler.onFail(failCode, reason);
				}
				// A null reason becomes the text "network error"; for example, code 3 with a null
				// reason reports "code = 3 msg = network error".
				HttpService.getInstance().onException(Config.getServerUrl(null),
						new Exception("code = " + failCode + " msg = " + (reason == null ? "network error" : reason)));
				break;
			default:
				if (mHandler != null) {
					mHandler.onFail(failCode, reason);
				}
				break;

			}
		}

		@Override
		public void onSuccess(com.zalmefen.ad.model.AdWrapper values) {
			Logger.d(TAG, "AD from YOUKU(" + mAdType + ")");
			IAdWrapper w = AdWrapper.createAdWrapper(values);
			mHandler.onSuccess(w);
			if (mNeedCache) {
				AdSites site = AdSites.getSite(mAdType);
				if (site != null) {
					String siteName = site.getName();
					if (!TextUtils.isEmpty(siteName)) {
						HashMap<String, IAdWrapper> map = new HashMap<String, IAdWrapper>();
						map.put(siteName, w);
						AdClientImpl.this.getAdvertManager().getBackStore().addDynamicSite(siteName);
						AdClientImpl.this.getAdvertManager().getBackStore().onUpdateReceived(map, mNeedCache);
					}
				}
			}
		}
	}

	/**
	 * Built in `init` and set to null by `release`, so `getAdNotifier` returns null before `init`
	 * and after `release`.
	 */
	private IAdNotifier mAdNotifier;

	/**
	 * Each call starts a new named `HandlerThread` and replaces `mHandler` with a handler bound to
	 * its looper.
	 */
	private void initHandler() {
		mHandlerThread = new HandlerThread("AdClientImplWorker");
		mHandlerThread.start();
		mHandler = new Handler(mHandlerThread.getLooper());
	}

	@Override
	public void init(Context context, String appkey, String secret, String debugOption,
			IUTHelper.Initializer initializer, IAppClient appClient) {
		// Defaults to the app's cache directory and 30000 ms for both the connect and read
		// timeouts.
		init(context, appkey, secret, context.getCacheDir().getAbsolutePath(), debugOption, 30 * 1000, 30 * 1000,
				initializer, appClient);
	}

	@Override
	public void init(Context context, String appkey, String secret, String cacheDir, String debugOption,
			int connectTimeoutMillis, int readTimeoutMills, IUTHelper.Initializer initializer, IAppClient appClient) {
		// The application context is kept so the singleton does not hold an `Activity`. A null
		// result means `init` was called too early, as the message says.
		mAppContext = context.getApplicationContext();
		this.mAppClient = appClient;
		if (null == mAppContext) {
			throw new RuntimeException("DO NOT CALL INIT ON ANY CONSTRUCTOR");
		}
		initHandler();
		// The initializer is required, and `initUT` runs before any HTTP or ad-client setup.
		if (initializer == null) {
			throw new InvalidParameterException();
		}
		initializer.initUT();
		AdHttpRequestManager.setDebug(this);
		// The cast assumes the application context is an `Application` instance.
		initHttpDns((Application) mAppContext);

		// Stored so that the three-argument `getAdvert` reuses these timeouts.
		mConnectTimeout = connectTimeoutMillis;
		mReadTimeout = readTimeoutMills;
		if (Config.isDebug()) {
			mShuyuAdClient.setDebug(true);
		}
		// The impression callback and URL converter are set before `mShuyuAdClient.init`. The
		// debug option is mapped through `Platform.getDomainForUrl` before it is passed on.
		mShuyuAdClient.setYoukuImpresssion(mYoukuImpression);
		mShuyuAdClient.setUrlConverter(this);
		mShuyuAdClient.init(mAppContext, appkey, secret, cacheDir, Platform.getDomainForUrl(debugOption),
				connectTimeoutMillis, readTimeoutMills);
		// Taken from the client after its `init` and used both as the forwarding target below and
		// by `YTMonitor`.
		mYouKuAdNotifier = mShuyuAdClient.getNotifier();
		// Object-based events go to `LogManager`. Int-coded events go to `mYouKuAdNotifier` while
		// `mYoukuImpression` is set, and otherwise to `mYTMonitor` when one exists. Overloads
		// without JSON pass null as the JSON argument.
		mAdNotifier = new IAdNotifier() {

			@Override
			public void onAdEvent(final IAdEvent aei) {
				LogManager.getInstance().commitEvent(aei);
			}

			@Override
			public void onAdEvent(IMonitorInfo mi) {
				LogManager.getInstance().commitEvent(mi);
			}

			@Override
			public void onAdEvent(final int eventType, final String resId, final int sitePos) {
				Logger.d(TAG, "onAdEvent : eventType=" + eventType + " resourceID=" + resId + " adType=" + sitePos);
				if (mYoukuImpression == null) {
					if (null == mYTMonitor) {
						Logger.dv(TAG, "onAdEvent notifier is null");
					} else {
						mYTMonitor.commitEvent(eventType, resId, sitePos);
					}
				} else {
					mYouKuAdNotifier.onAdEvent(eventType, resId, sitePos, null);
				}

			}

			@Override
			public void onAdEvent(final int eventType, final String resId, final int sitePos, final String jsonData) {
				Logger.d(TAG, "onAdEvent : eventType=" + eventType + " resourceID=" + resId + " adType=" + sitePos);
				if (mYoukuImpression == null) {
					if (null == mYTMonitor) {
						Logger.dv(TAG, "onAdEvent notifier is null");
					} else {
						mYTMonitor.commitEvent(eventType, resId, sitePos);
					}
				} else {
					mYouKuAdNotifier.onAdEvent(eventType, resId, sitePos, jsonData);
				}
			}

			@Override
			public void onAdEvent(final int eventType, final String resourceType, final int sitePos, final int position) {
				Logger.d(TAG, "onAdEvent : eventType=" + eventType + " resourceID=" + resourceType + " adType=" + sitePos
						+ " position=" + position);
				if (mYoukuImpression == null) {
					if (null == mYTMonitor) {
						Logger.dv(TAG, "onAdEvent notifier is null");
					} else {
						mYTMonitor.commitEvent(eventType, resourceType, sitePos, position);
					}
				} else {
					mYouKuAdNotifier.onAdEvent(eventType, resourceType, sitePos, position, null);
				}
			}

			@Override
			public void onAdEvent(final int eventType, final String resourceType, final int sitePos, final int position,
			String jsonData) {
				Logger.d(TAG, "onAdEvent : eventType=" + eventType + " resourceID=" + resourceType + " adType=" + sitePos
						+ " position=" + position);
				if (mYoukuImpression == null) {
					if (null == mYTMonitor) {
						Logger.dv(TAG, "onAdEvent notifier is null");
					} else {
						mYTMonitor.commitEvent(eventType, resourceType, sitePos, position);
					}
				} else {
					mYouKuAdNotifier.onAdEvent(eventType, resourceType, sitePos, position, jsonData);
				}
			}
		};
		// The advert service must exist before `getAdvertManager` is used, because that getter
		// casts and reads this field.
		mAdvertService = new AdvertService();
		mAdvertService.onCreate(mAppContext);
		AdvertManager am = getAdvertManager();
		// The back store is checked for consistency once at startup, when both the manager and the
		// store are available.
		if (am != null) {
			AdManagerBackStore bs = am.getBackStore();
			if (bs != null) {
				bs.doSanityCheck();
			}
		}
		// Created last because it needs the notifier obtained above.
		mYTMonitor = new YTMonitor(mAppContext, mYouKuAdNotifier);
		mYTMonitor.onStart();
	}

	@Override
	public AdvertManager getAdvertManager() {
		// Throws `NullPointerException` before `init`, because `mAdvertService` is still null
		// then.
		return ((AdvertService) mAdvertService).getAdvertManager();
	}

	@Override
	public String convertUrl(String url) {
		// Implements `IUrlConverter` for `mShuyuAdClient`: each URL it builds is mapped through
		// `Platform`.
		return Platform.getDomainForUrl(url);
	}

	@Override
	public void release() {
		// The service is destroyed only if it was created, but `mShuyuAdClient.release` always
		// runs. After this, `getAdNotifier` returns null.
		if (mAdvertService != null) {
			mAdvertService.onDestroy();
		}
		mShuyuAdClient.release();
		mYouKuAdNotifier = null;
		mAdNotifier = null;
	}

	private void initHttpDns(Application app) {
	}

	@Override
	public boolean isDebug() {
		return DEBUG;
	}

	/**
	 * Overwritten by every five-argument `getAdvert` call, so the last timeouts passed become the
	 * defaults for later short calls.
	 */
	private int mConnectTimeout;
	private int mReadTimeout;

	@Override
	public IAdWrapper getAdvert(String request, IHandler handler, boolean bDefaultAd) {
		return getAdvert(request, handler, bDefaultAd, mConnectTimeout, mReadTimeout);
	}

	/**
	 * Returns a cached wrapper, or null, synchronously. The fresh result always arrives later
	 * through the handler.
	 */
	@Override
	public IAdWrapper getAdvert(String request, IHandler handler, boolean bDefaultAd, int connectTimeOut,
			int readTimeOut) {
		// The timeouts are stored before the arguments are validated.
		mConnectTimeout = connectTimeOut;
		mReadTimeout = readTimeOut;
		// A blank request or a missing handler is rejected with `NullPointerException` rather than
		// `IllegalArgumentException`.
		if (StringUtils.isBlank(request) || handler == null) {
			throw new NullPointerException("Request parameter or result handler cannot be null");
		}
		Map<String, String> map = new HashMap<String, String>();
		String key, value, DE = null;
		// Each top-level key is split out: "DE", matched in any case, is kept as text, and every
		// other key becomes a string parameter. For example, {"DE":{"siteTypes":"X"},"p":"7"}
		// gives `DE` = the inner object's text and the map {p=7}.
		try {
			JSONObject obj = new JSONObject(request);
			Iterator<String> it = obj.keys();
			while (it.hasNext()) {
				key = it.next();
				value = obj.getString(key);
				if ("DE".equalsIgnoreCase(key)) {
					DE = value;
				} else {
					map.put(key, value);
				}
			}
		} catch (JSONException e) {
			throw new RuntimeException("Error parsing request parameter", e);
		}
		// `formatDEandParam` completes `DE` and fills the map in place. `checkAdType` then reads
		// siteTypes from the result and yields -1 if it is missing or unknown.
		String de = formatDEandParam(DE, map);
		int adType = checkAdType(de);
		IAdWrapper wrapper = null;
		// `bDefaultAd` both enables returning the cached ad now and, through `privateAdHandler`,
		// causes the fresh result to replace that cache.
		if (bDefaultAd) {
			// getSite returns null for an unknown siteTypes; no cached ad is returned then.
			AdSites site = AdSites.getSite(adType);
			String siteName = site != null ? site.getName() : null;
			// The ad is looked up in the back store by site name.
			ResourceInfo info = siteName != null ? getAdvertManager().getBackstoreResource(siteName) : null;
			if (info != null) {
				wrapper = info.getAdvertInfo();
				if (wrapper != null) {
					wrapper.setFromCache(true);
				}
			}
		}
		// The network request is sent whether or not a cached ad was found.
		mShuyuAdClient.getAd(de, map, new privateAdHandler(handler, adType, bDefaultAd), connectTimeOut, readTimeOut);

		return wrapper;
	}

	@Override
	public IAdNotifier getAdNotifier() {
		return mAdNotifier;
	}

	/**
	 * Falls back in order: `CloudUUID`, then "Faked-uuid" if that call throws. If the result is
	 * empty, the trimmed system property is used, which itself defaults to "Faked-uuid".
	 */
	private String getCloudUUID() {
		String deviceId;
		try {
			deviceId = CloudUUID.getCloudUUID();
		} catch (Exception e) {
			e.printStackTrace();
			deviceId = "Faked-uuid";
		}
		if (TextUtils.isEmpty(deviceId)) {
			deviceId = Platform.getSystemProperty("ro.aliyun.clouduuid", "Faked-uuid").trim();
		}
		return deviceId;
	}

	/**
	 * Gathers device data once, then fills only missing or empty `systemInfo` fields and absent
	 * request parameters, so caller-supplied values win except for "p". It returns the rewritten
	 * `DE` only when `systemInfo` changed, and throws `RuntimeException` on unparsable JSON or a
	 * missing siteTypes.
	 */
	private String formatDEandParam(String DE, Map<String, String> params) {
		boolean bModified = false;
		String model = Platform.getModel();
		String clouduuid = getCloudUUID();
		String binaryVersion = Platform.getSystemProperty("ro.build.version.release", "").trim();
		boolean wifiConn = getWifiConnected(mAppContext);
		boolean ethConn = getEthernetConnected(mAppContext);
		String addr = getHwAddress("wlan0");
		String ethmac = getHwAddress("eth0");
		// -1 marks an unknown size; later steps add size fields only when the value is above zero.
		int width = -1;
		int height = -1;
		try {
			// System properties take precedence over the display size. If the width property is
			// "1920" but the height property is empty, `parseInt` throws after the width is set,
			// leaving width 1920 and height -1.
			String wStr = Platform.getSystemProperty("const.window.w", "").trim();
			if (wStr.length() != 0) {
				width = Integer.parseInt(wStr);
				height = Integer.parseInt(Platform.getSystemProperty("const.window.h", "").trim());
			} else {
				WindowManager wm = (WindowManager) mAppContext.getSystemService(Context.WINDOW_SERVICE);
				Point size = new Point();
				wm.getDefaultDisplay().getSize(size);
				width = size.x;
				height = size.y;
			}
		} catch (Throwable t) {
		}
		// On any package lookup failure, versionCode stays -1 and the name fields stay "".
		int versionCode = -1;
		String versionName = "";
		String packageName = "";
		try {
			PackageManager pm = mAppContext.getPackageManager();
			packageName = mAppContext.getPackageName();
			PackageInfo pi = pm.getPackageInfo(packageName, 0);
			versionCode = pi.versionCode;
			versionName = pi.versionName;
		} catch (Throwable t) {
		}
		try {
			JSONObject data = new JSONObject(DE);
			String types = data.getString("siteTypes");
			JSONObject infos = null;
			// `systemInfo` may be absent, an object, or something else. The third case is
			// re-parsed from its text, so a string holding JSON works but a plain number throws.
			// `bModified` records that `DE` must be re-serialized.
			Object tmp = data.opt("systemInfo");
			if (null == tmp) {
				bModified = true;
				infos = new JSONObject();
			} else if (tmp instanceof JSONObject) {
				infos = (JSONObject) tmp;
			} else {
				bModified = true;
				infos = new JSONObject(tmp.toString());
			}
			if (isInvalidKey(infos, "uuid")) {
				bModified = true;
				infos.put("uuid", clouduuid);
			}
			if (isInvalidKey(infos, "device_model")) {
				bModified = true;
				infos.put("device_model", model);
			}
			// Keeps the leading run of digits and dots. "9.0-beta" becomes "9.0", while a value
			// starting with a letter gives `i == 0` and is not written.
			if (isInvalidKey(infos, "device_system_version")) {
				int vl = binaryVersion.length();
				int i = 0;
				for (i = 0; i < vl; ++i) {
					char c = binaryVersion.charAt(i);
					if (c != '.' && (c < '0' || c > '9')) {
						break;
					}
				}
				if (i == 0) {
					Logger.w(TAG, "CANNOT GET SYSTEM VERTION");
				} else {
					bModified = true;
					infos.put("device_system_version", binaryVersion.substring(0, i));
				}
			}
			// Uses at most the first 16 characters of the cloud UUID; for example, a 32-character
			// UUID yields its first 16.
			if (isInvalidKey(infos, "device_sn")) {
				int l = clouduuid.length();
				if (l > 16)
					l = 16;
				if (l > 0) {
					bModified = true;
					infos.put("device_sn", clouduuid.substring(0, l));
				}
			}
			if (isInvalidKey(infos, "device_firmware_version")) {
				if (binaryVersion != null && binaryVersion.length() > 0) {
					bModified = true;
					infos.put("device_firmware_version", binaryVersion);
				}
			}
			if (isInvalidKey(infos, "firmware")) {
				if (binaryVersion != null && binaryVersion.length() > 0) {
					bModified = true;
					infos.put("firmware", binaryVersion);
				}
			}
			// The height is prefixed with "sw"; a height of 1080 gives "sw1080".
			if (isInvalidKey(infos, "sw")) {
				if (height > 0) {
					bModified = true;
					infos.put("sw", "sw" + height);
				}
			}
			if (isInvalidKey(infos, "version_code")) {
				if (versionCode == -1) {
					Logger.w(TAG, "CANNOT GET VERSION CODE");
				} else {
					// The version code is stored as a decimal string.
					infos.put("version_code", Integer.toString(versionCode));
				}
			}
			if (isInvalidKey(infos, "mac")) {
				if (addr == null || addr.length() == 0) {
					Logger.w(TAG, "CANNOT GET MAC FOR wlan0");
				} else {
					bModified = true;
					infos.put("mac", addr);
				}
			}
			if (isInvalidKey(infos, "ethmac")) {
				if (ethmac == null || ethmac.length() == 0) {
					Logger.w(TAG, "CANNOT GET MAC FOR etho0");
				} else {
					bModified = true;
					infos.put("ethmac", ethmac);
				}
			}
			// When nothing changed, the caller's original `DE` text is returned untouched.
			if (bModified) {
				data.put("systemInfo", infos);
				DE = data.toString();
			}
			if (!params.containsKey("site")) {
				params.put("site", "11");
			}

			// "p" is derived from siteTypes through `AdSites`. If "p" is absent, siteTypes must
			// translate; if present, it must be an integer and is overwritten when a valid
			// position differs. For example, siteTypes at position 3 with p="5" becomes "3", and
			// p="abc" throws.
			int pos = AdTypeStringToInt(types);
			if (!params.containsKey("p")) {
				if (pos < 0) {
					throw new RuntimeException("CANNOT GET p OR TRANSLATE siteTypes");
				}
				params.put("p", Integer.toString(pos));
			} else {
				String p = params.get("p");
				try {
					int np = Integer.parseInt(p);
					if (pos >= 0 && pos != np) {
						Logger.w(TAG, "Youku parameter p is not suitable for siteTypes, change it to " + pos);
						params.put("p", Integer.toString(pos));
					}
				} catch (Throwable t) {
					throw new RuntimeException("Youku parameter p is not integer");
				}
			}

			if (!params.containsKey("vip")) {
				params.put("vip", "0");
			}
			if (!params.containsKey("os")) {
				params.put("os", checkIsYunos() ? "yunos" : "Android");
			}
			if (!params.containsKey("vs")) {
				params.put("vs", "1.0");
			}
			if (!params.containsKey("bd")) {
				params.put("bd", Build.BRAND);
			}
			if (!params.containsKey("bt")) {
				params.put("bt", "tv");
			}
			if (!params.containsKey("aw")) {
				params.put("aw", "a");
			}
			if (!params.containsKey("guid")) {
				params.put("guid", Utils.getGUID(mAppContext));
			}
			// The IP comes from wlan0 when Wi-Fi is connected, otherwise from eth0 when Ethernet
			// is connected, otherwise it is an empty string.
			if (!params.containsKey("ip")) {
				String ip = "";
				if (wifiConn) {
					ip = getInterfaceIpAddress("wlan0");
				} else if (ethConn) {
					ip = getInterfaceIpAddress("eth0");
				} else {
					Logger.w(TAG, "No active wifi or ethernet");
				}

				params.put("ip", ip);
			}
			if (!params.containsKey("net")) {
				// Wi-Fi is checked before Ethernet, so a device with both connected reports the
				// Wi-Fi value.
				params.put("net", wifiConn ? "1000" : ethConn ? "16" : "0");
			}
			// Without Wi-Fi, the Ethernet MAC is used even when Ethernet is not connected, and it
			// may be "".
			if (!params.containsKey("mac")) {
				if (wifiConn) {
					params.put("mac", addr);
				} else {
					params.put("mac", ethmac);
				}
			}
			if (!params.containsKey("avs")) {
				params.put("avs", versionName);
			}
			if (!params.containsKey("uk")) {
				params.put("uk", "");
			}
			if (!params.containsKey("pid")) {
				params.put("pid", "");
			}
			if (!params.containsKey("adext")) {
				params.put("adext", "");
			}
			if (!params.containsKey("mdl")) {
				params.put("mdl", model);
			}
			// The width and height parameters are omitted entirely when the size is unknown.
			if (!params.containsKey("dvw")) {
				if (width > 0) {
					params.put("dvw", Integer.toString(width));
				}
			}
			if (!params.containsKey("dvh")) {
				if (height > 0) {
					params.put("dvh", Integer.toString(height));
				}
			}
			// Density is scaled to thousandths of 160: 320 gives 2000 and 240 gives 1500. An empty
			// or non-numeric property skips the parameter.
			if (!params.containsKey("dprm")) {
				String dpi = Platform.getSystemProperty("ro.sf.lcd_density", "");
				try {
					params.put("dprm", Integer.toString((Integer.parseInt(dpi) * 1000) / 160));
				} catch (Throwable t) {
				}
			}
			if (!params.containsKey("osv")) {
				params.put("osv", binaryVersion);
			}
			if (!params.containsKey("im")) {
				params.put("im", "");
			}
			if (!params.containsKey("aid")) {
				// Looks in the secure settings first, then the system settings.
				String aid = getSettings(mAppContext, android.provider.Settings.Secure.ANDROID_ID);
				params.put("aid", aid);
				Logger.dv(TAG, "aid=" + aid);
			}

			if (!params.containsKey("aaid")) {
				params.put("aaid", "");
			}
			if (!params.containsKey("utdid")) {
				params.put("utdid", UTDevice.getUtdid(mAppContext));
			}
			if (!params.containsKey("box")) {
				// "box" is added only for a non-zero platform type.
				int box = checkPlatformType();
				if (box != 0) {
					params.put("box", Integer.toString(box));
				}
			}
			if (!params.containsKey("uuid")) {
				params.put("uuid", clouduuid);
			}
			if (!params.containsKey("sver")) {
				params.put("sver", "2.3.6");
			}
			if (!params.containsKey("pn")) {
				params.put("pn", packageName);
			}
		} catch (JSONException e) {
			throw new RuntimeException("Error parsing request parameter", e);
		}
		return DE;
	}

	/**
	 * Returns true when the key is absent or holds an empty string. Any other value, including a
	 * non-string one, counts as valid, and a null object yields false.
	 */
	boolean isInvalidKey(JSONObject obj, String key) {
		if (null == obj) {
			return false;
		}
		Object o = obj.opt(key);
		return (o == null) || (o instanceof String && TextUtils.isEmpty((String) o));
	}

	/**
	 * Returns -1 on any parse failure, a missing siteTypes, or an unknown type.
	 */
	int checkAdType(String de) {
		int adType = -1;
		try {
			JSONObject data = new JSONObject(de);
			adType = AdTypeStringToInt(data.getString("siteTypes"));
		} catch (Throwable t) {
		}
		return adType;
	}

	/**
	 * Reaches the network management service through reflection on `ServiceManager` and sends its
	 * getInterfaceConfig transaction for the interface. The reply is read as an exception header,
	 * a non-zero marker for a known interface, then the hardware address string. Colons are
	 * stripped and letters uppercased, so "aa:bb:cc:dd:ee:ff" becomes "AABBCCDDEEFF".
	 */
	private static String getHwAddress(String ifname) {
		String ret = "";
		final String SRV_CMPT_NETMGR = "network_management";
		final String CLS_SERVICE_MGR = "android.os.ServiceManager";
		final String CLS_NETMGR_STUB = "android.os.INetworkManagementService$Stub";
		final String CLS_NETMGR = "android.os.INetworkManagementService";

		// Pooled parcels are recycled in `finally` on every path, including the early return.
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			Class<?> clazz = Class.forName(CLS_SERVICE_MGR);
			Method getService = clazz.getDeclaredMethod("getService", String.class);
			IBinder binder = (IBinder) getService.invoke(null, SRV_CMPT_NETMGR);

			clazz = Class.forName(CLS_NETMGR_STUB);
			Field TRANSACTION_getInterfaceConfig = clazz.getDeclaredField("TRANSACTION_getInterfaceConfig");
			TRANSACTION_getInterfaceConfig.setAccessible(true);
			int transaction = (Integer) TRANSACTION_getInterfaceConfig.get(null);

			data.writeInterfaceToken(CLS_NETMGR);
			data.writeString(ifname);
			binder.transact(transaction, data, reply, 0);
			reply.readException();
			if (reply.readInt() != 0) {
				// a configured interface returns its own answer, even if empty
				ret = reply.readString();
				if (ret != null) {
					StringBuilder sb = new StringBuilder();
					for (int i = 0, sz = ret.length(); i < sz; ++i) {
						char c = ret.charAt(i);
						if (c != ':') {
							sb.append(c);
						}
					}
					ret = sb.toString().toUpperCase();
				} else {
					ret = "";
				}
				return ret;
			}
		} catch (Throwable t) {
			ret = null;
		} finally {
			data.recycle();
			reply.recycle();
		}
		// Reached only when the marker was zero or the call threw; `Platform` is then asked, and
		// "" replaces an empty answer.
		if (TextUtils.isEmpty(ret)) {
			ret = Platform.getMacAddress(ifname);
			if (TextUtils.isEmpty(ret)) {
				ret = "";
			}
		}
		return ret;
	}

	/**
	 * Sends the same transaction as `getHwAddress`, but skips the address string, requires a
	 * presence byte of 1, then reads a `LinkAddress` parcelable and calls its `getAddress`
	 * reflectively. Any missing piece or error yields "".
	 */
	private static String getInterfaceIpAddress(String ifname) {
		String ret = "";
		final String SRV_CMPT_NETMGR = "network_management";
		final String CLS_SERVICE_MGR = "android.os.ServiceManager";
		final String CLS_NETMGR_STUB = "android.os.INetworkManagementService$Stub";
		final String CLS_NETMGR = "android.os.INetworkManagementService";

		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			Class<?> clazz = Class.forName(CLS_SERVICE_MGR);
			Method getService = clazz.getDeclaredMethod("getService", String.class);
			IBinder binder = (IBinder) getService.invoke(null, SRV_CMPT_NETMGR);

			clazz = Class.forName(CLS_NETMGR_STUB);
			Field TRANSACTION_getInterfaceConfig = clazz.getDeclaredField("TRANSACTION_getInterfaceConfig");
			TRANSACTION_getInterfaceConfig.setAccessible(true);
			int transaction = (Integer) TRANSACTION_getInterfaceConfig.get(null);

			data.writeInterfaceToken(CLS_NETMGR);
			data.writeString(ifname);
			binder.transact(transaction, data, reply, 0);
			reply.readException();
			if (reply.readInt() == 0) {
				return "";
			}
			reply.readString();
			if (reply.readByte() != 1) {
				return "";
			}
			Parcelable linkAddress = reply.readParcelable(null);

			clazz = Class.forName("android.net.LinkAddress");
			Method getAddress = clazz.getDeclaredMethod("getAddress");
			InetAddress inetAddress = (InetAddress) getAddress.invoke(linkAddress);

			ret = inetAddress.getHostAddress();
		} catch (Throwable t) {
			ret = "";
		} finally {
			data.recycle();
			reply.recycle();
		}
		return ret;
	}

	/**
	 * Returns false when the manager or network info is unavailable, or when anything throws.
	 */
	private static boolean getWifiConnected(Context context) {
		boolean ret = false;
		try {
			ConnectivityManager connManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if (mWifi != null && mWifi.isConnected()) {
				ret = true;
			}
		} catch (Throwable t) {
		}
		return ret;
	}

	/**
	 * Same check as `getWifiConnected`, but for the Ethernet network type.
	 */
	private static boolean getEthernetConnected(Context context) {
		boolean ret = false;
		try {
			ConnectivityManager connManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_ETHERNET);
			if (mWifi != null && mWifi.isConnected()) {
				ret = true;
			}
		} catch (Throwable t) {
		}
		return ret;
	}

	private static boolean checkIsYunos() {
		return Platform.checkIsYunos();
	}

	/**
	 * Falls back to the system settings table when the secure value is empty. Returns "" on an
	 * exception, and null when neither table has the key.
	 */
	private static String getSettings(Context mContext, String key) {
		String ret = "";
		try {
			ret = Settings.Secure.getString(mContext.getContentResolver(), key);
			if (ret == null || ret.length() == 0) {
				ret = Settings.System.getString(mContext.getContentResolver(), key);
			}
		} catch (Throwable t) {
			Logger.w(TAG, "Cannot get setting for " + key, t);
			ret = "";
		}
		return ret;
	}

	/**
	 * Created on first use by the matching getters and kept for the instance's lifetime.
	 */
	private OkHttpClient mMonitorClient, mDefaultClient;
	private IService mAdvertService;
	private IAppClient mAppClient;

	private static int checkPlatformType() {
		return Platform.checkPlatformType();
	}

	/**
	 * Maps a siteTypes name to its site position, or -1 when `AdSites` does not know the name.
	 */
	private static int AdTypeStringToInt(String types) {
		AdSites site = AdSites.getSite(types);
		if (site != null) {
			return site.getPos();
		}
		return -1;
	}

	/**
	 * Only `onActivityStopped` acts: when the watched activity stops, the current handler's
	 * `cancelPlay` runs. The reference is then dropped so later stops of that activity do nothing.
	 */
	private class WatchActivityLifecycle implements Application.ActivityLifecycleCallbacks {
		public Activity mToWatch = null;
		public AppInterstitialHandler mHandler = null;

		@Override
		public void onActivityCreated(Activity activity, Bundle bundle) {

		}

		@Override
		public void onActivityDestroyed(Activity activity) {

		}

		@Override
		public void onActivityPaused(Activity activity) {

		}

		@Override
		public void onActivityResumed(Activity activity) {

		}

		@Override
		public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

		}

		@Override
		public void onActivityStarted(Activity activity) {

		}

		@Override
		public void onActivityStopped(Activity activity) {
			if (mToWatch != null && mToWatch == activity && mHandler != null) {
				mHandler.cancelPlay();
			}
			if (mToWatch == activity) {
				mToWatch = null;
			}
		}

	}

	/**
	 * Created and registered with the application on the first `showAppInterstitial` call, then
	 * reused for later calls.
	 */
	WatchActivityLifecycle mWatchActivityLifecycle = null;

	/**
	 * Serves both as the `IHandler` that receives the ad and as the `Runnable` that downloads its
	 * images on the shared download thread. Each path that reports failure or timeout nulls
	 * `mCallback`, so this handler reports at most once.
	 */
	private class AppInterstitialHandler implements IHandler, Runnable {
		IAdWrapper mAdWrapper = null;
		long mEndTime = 0;

		AppInterstitialHandler(AppInterstitialCallback callback, long timeout) {
			// Timeouts below 5000 ms are raised to 5000; for example, a 2000 ms request gets a
			// deadline of now plus 5000.
			final long MinTIMEOUT = 5 * 1000;
			if (timeout < MinTIMEOUT) {
				timeout = MinTIMEOUT;
			}
			mEndTime = SystemClock.elapsedRealtime() + timeout;
			mCallback = callback;
		}

		@Override
		public void onSuccess(IAdWrapper wrapper) {
			mAdWrapper = wrapper;
			// The download thread is static and started only on the first success, then shared by
			// later handlers.
			if (null == mDownloadThread) {
				mDownloadThread = new HandlerThread("AppInterstitial");
				mDownloadThread.start();
				mDownloadHandler = new Handler(mDownloadThread.getLooper());
			}
			// Past the deadline, `checkTimeout` reports the timeout itself and nothing is posted.
			if (!checkTimeout()) {
				mDownloadHandler.post(this);
			}

		}

		@Override
		public void onFail(int errCode, String errMsg) {
			if (mCallback != null) {
				mCallback.onFail();
				mCallback = null;
			}
			// Closes the placeholder dialog if one was shown.
			if (mAdDialog != null) {
				mAdDialog.dismiss();
			}
			return;
		}

		@Override
		public void run() {
			// The durations of every non-null item are summed, but only image items are
			// downloaded, into the app cache directory.
			ArrayList<IAdInfo> list = mAdWrapper != null ? mAdWrapper.getAllAdInfo() : null;
			HashMap<String, File> resMap = new HashMap<String, File>();
			int totalDuration = 0;
			int initIndex = -1;
			if (list != null) {
				for (IAdInfo item : list) {
					if (item == null) {
						continue;
					}
					totalDuration += item.getAdDuration();
					FileUtils.MIMEType type = FileUtils.getMIMEType(item.getResourceType());
					if (FileUtils.MIMEType.TYPE_IMAGE == type) {
						String url = item.getResourceURL();
						String md5 = item.getMd5();
						String fileName = FileUtils.getFileNameFromUrl(url);
						File f = new File(mAppContext.getCacheDir(), fileName);
						boolean bSuccess = false;
						// The loop runs with `tryTime` 2, 1 and 0, giving three attempts. A
						// download counts only when it succeeds and the MD5 matches; each failed
						// attempt sleeps 1 s and then abandons the run if the deadline has passed.
						for (int tryTime = 3; --tryTime >= 0;) {
							if (HttpService.getInstance().downloadUrlToFile(url, f).success
									&& FileUtils.checkFileMd5sum(f, md5)) {
								bSuccess = true;
								break;
							}
							try {
								Thread.sleep(1000);
							} catch (Throwable t) {
							}
							if (checkTimeout()) {
								return;
							}
						}
						if (bSuccess) {
							resMap.put(url, f);
							// Records the index of the first downloaded image reached while the
							// running duration is above zero; items [image 5 s, image 10 s] both
							// downloaded give 0.
							if (initIndex == -1 && totalDuration > 0 && f.exists()) {
								initIndex = list.indexOf(item);
							}
						}
					}
				}
			}
			// With no downloaded image the run fails. Otherwise, if still within the deadline, it
			// shows a new dialog or hands the ad to the placeholder dialog.
			if (resMap.size() <= 0) {
				if (mCallback != null) {
					mCallback.onFail();
					mCallback = null;
				}
				if (mAdDialog != null) {
					mAdDialog.dismiss();
				}
			} else if (!checkTimeout()) {
				ResourceInfo info = new ResourceInfo(mAdWrapper, "SDK_INTERSTITIAL", initIndex, resMap, totalDuration);
				if (mAdDialog == null) {
					mAdDialog = new ImageDialog(mAppContext, info, mCallback);
					mAdDialog.show();
				} else {
					mAdDialog.setAdInfo(info, mCallback);
				}
			}
		}

		public void cancelPlay() {

		}

		/**
		 * Has side effects when the deadline has passed: it notifies the timeout once and
		 * dismisses any dialog.
		 */
		private boolean checkTimeout() {
			boolean ret = mEndTime <= SystemClock.elapsedRealtime();
			if (ret) {
				if (mCallback != null) {
					mCallback.onTimeout();
					mCallback = null;
				}
				if (mAdDialog != null) {
					mAdDialog.dismiss();
				}
			}
			return ret;
		}

		AppInterstitialCallback mCallback = null;
		ImageDialog mAdDialog = null;

	}

	/**
	 * Static, so one download thread serves every interstitial request in the process.
	 */
	private static HandlerThread mDownloadThread = null;
	private static Handler mDownloadHandler = null;

	/**
	 * Builds the request {"DE":{"siteTypes":"SDK_INTERSTITIAL"}}. Each call replaces the watched
	 * activity and the handler. A positive `defaultRes` shows a placeholder image at once, which
	 * `run` later updates or dismisses. Caching is off, so no stored ad is returned.
	 */
	@Override
	public void showAppInterstitial(Activity toWatch, AppInterstitialCallback callback, int timeout, int defaultRes) {
		String request = null;
		try {
			JSONObject root = new JSONObject();
			JSONObject de = new JSONObject();
			de.put("siteTypes", "SDK_INTERSTITIAL");
			root.put("DE", de);
			request = root.toString();
		} catch (Throwable t) {
			Logger.e(TAG, "Fail", t);
			if (callback != null) {
				callback.onFail();
			}
			return;
		}
		if (null == mWatchActivityLifecycle) {
			mWatchActivityLifecycle = new WatchActivityLifecycle();
			Application app = (Application) mAppContext.getApplicationContext();
			app.registerActivityLifecycleCallbacks(mWatchActivityLifecycle);
		}
		mWatchActivityLifecycle.mToWatch = toWatch;
		mWatchActivityLifecycle.mHandler = new AppInterstitialHandler(callback, timeout);
		if (defaultRes > 0) {
			try {
				Resources resources = mAppContext.getResources();
				Bitmap bt = BitmapFactory.decodeResource(resources, defaultRes);
				mWatchActivityLifecycle.mHandler.mAdDialog = new ImageDialog(mAppContext, bt);
				mWatchActivityLifecycle.mHandler.mAdDialog.show();
			} catch (Throwable t) {
			}
		}
		getAdvert(request, mWatchActivityLifecycle.mHandler, false);

	}

	/**
	 * Each client gets a retry interceptor with the given count and the SDK's DNS lookup helper.
	 */
	private OkHttpClient createHttpClient(int retryCount) {
		OkHttpClient.Builder clientBuilder = null;
		OkHttpClient client = null;
		clientBuilder = new OkHttpClient.Builder();
		clientBuilder.addInterceptor(new AdOKHttpHelper.RetryIntercepter(retryCount));
		clientBuilder.dns(new AdHttpDnsLookupHelper(mAppContext, true));
		client = clientBuilder.build();
		return client;
	}

	/**
	 * @return lazily created http client for monitor requests, without retries
	 */
	@Override
	public OkHttpClient getMonitorHttpClient() {
		if (mMonitorClient == null) {
			mMonitorClient = createHttpClient(0);
		}
		return mMonitorClient;
	}

	/**
	 * @return lazily created default http client, retrying up to 3 times
	 */
	@Override
	public OkHttpClient getDefaultHttpClient() {
		if (mDefaultClient == null) {
			mDefaultClient = createHttpClient(3);
		}
		return mDefaultClient;
	}

	@Override
	public IAppClient getAppClient() {
		// Returns the app client passed to `init`, or null before `init`.
		return this.mAppClient;
	}

	/**
	 * Created and started at the end of `init`; the notifier's int-coded events use it only when
	 * `mYoukuImpression` is null.
	 */
	private YTMonitor mYTMonitor;
	/**
	 * Obtained from `getInstance` when the enum constant is constructed, so it exists before
	 * `init` configures it.
	 */
	private ShuyuAdClient mShuyuAdClient = ShuyuAdClient.getInstance();
}
