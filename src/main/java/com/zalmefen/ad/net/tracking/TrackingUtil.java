/*
 * Sends ad tracking URLs for playback stages and posts step logs for pre-roll ads. putAdInfos
 * fills a static map from resource ID to AdInfo. The map-based expose methods,
 * exposeTrueViewClosed, exposeMarketAdSkip and the online sendStep path all read that map, so
 * putAdInfos must run first or those lookups find nothing, and release empties the map. For
 * offline ad types, the expose methods take the AdInfo from the OfflineAdHolder singleton instead.
 * In every case an exposeStat routine takes the stage's monitor list, stamps a timestamp into each
 * URL and sends it through the impression client or the plain HTTP client. sendStep builds a query
 * from step, code and request parameters and sends it to the log host.
 */
package com.zalmefen.ad.net.tracking;

import android.text.TextUtils;

import com.zalmefen.ad.api.ShuyuAdClient;
import com.zalmefen.ad.constant.AdType;
import com.zalmefen.ad.constant.Global;
import com.zalmefen.ad.http.CommonHttpClient;
import com.zalmefen.ad.model.AdInfo;
import com.zalmefen.ad.model.AdInfoProxy;
import com.zalmefen.ad.model.AdWrapper;
import com.zalmefen.ad.model.Monitor;
import com.zalmefen.ad.model.OfflineAdHolder;
import com.zalmefen.ad.model.trueview.TrueViewModel;
import com.zalmefen.ad.model.trueview.TrueViewModelProxy;
import com.zalmefen.ad.net.request.universal.IParameter;
import com.zalmefen.ad.pojo.em.Monitors;
import com.zalmefen.ad.util.LogUtils;
import com.zalmefen.ad.util.URIUtil;
import com.zalmefen.ad.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every member is static, and the resource map below keeps its entries across ads until release is
 * called.
 */
public class TrackingUtil {

	/**
	 * 渲染前置片广时，映射中除了前置片广的广告信息外，可能会出现中插的广告信息
	 */
    public static void putAdInfos(AdWrapper adWrapper) {
        // A null wrapper, a null list or an ad with an empty resource ID adds nothing. An ID seen
        // before is overwritten, so the last AdInfo put for an ID wins.
        if (adWrapper != null) {
            ArrayList<AdInfo> adInfos = adWrapper.getAllAdInfo();
            if (adInfos != null) {
                for (AdInfo adInfo : adInfos) {
                    if (!TextUtils.isEmpty(adInfo.getResourceID())) {
                        adWrappers.put(adInfo.getResourceID(), adInfo);
                    }
                }
            }
        }
    }

	/**
	 * Filled by putAdInfos, read through getAdInfo and emptied by release. Entries from different
	 * wrappers sit side by side under their own IDs.
	 */
	private static Map<String, AdInfo> adWrappers = new HashMap<String, AdInfo>();

	/**
	 * Returns null for an unknown ID, and each caller turns that null into an early return with
	 * nothing sent.
	 */
	private static AdInfo getAdInfo(String resourceID) {
		if (adWrappers.containsKey(resourceID)) return adWrappers.get(resourceID);
		return null;
	}

	private static final String TAG = "TrackingUtil";

	/**
	 * Stage codes passed to exposeStat and mapped by getStat to the matching monitor list of the
	 * AdInfo. EM_CLOSE below continues this numbering for the TrueView close list.
	 */
	public static final int SUS = 0;// 素材开始播放 0 Start Upload Success
	public static final int SUE = 1;// 素材播放结束 1 Stop Upload Success
	public static final int SU = 2;// 素材播放中 2 Strick Upload
	public static final int CUM = 3;// 素材去广告型计费 3 Charge Upload Money

	/** 广告日志上传的扩展埋点类型 */

	/** 准备填充 */
	public static final int STEP_READY = 1;

	/** request错误 */
	public static final int STEP_AD_RESULT = 2;
	/** response错误 */
	public static final int STEP_AD_RESOURCE = 3;

	/** SDK初始化开始 */
	public static final int STEP_CODE_100 = 100;
	/** 获取全局配置成功 */
	public static final int STEP_CODE_101 = 101;
	public static final int STEP_CODE_200 = 200;
	/** 本地广告返回成功 */
	public static final int STEP_CODE_201 = 201;
	/** 服务端广告返回成功 */
	public static final int STEP_CODE_202 = 202;

	/** 服务端广告返回失败(此状态表示请求成功,但服务端返回结果失败) */
	public static final int STEP_CODE_203 = 203;

	/** 服务端广告接口HTTP请求失败 */
	public static final int STEP_CODE_204 = 204;

	/** 本地与服务端广告返回成功 */
	public static final int STEP_CODE_205 = 205;

	/** 素材模块异常 */
	public static final int STEP_CODE_300 = 300;
	/** 默认图片加载与原图加载回调 */
	public static final int STEP_CODE_301 = 301;

	/**
	 * Sent as the lvs query value by both sendStep overloads.
	 */
	private static final String LVS = "4";

	/** 测试环境Host - 仅测试环境时可用 */
	public static final String TEST_MMA_CONFIG_HOST = "http://10.103.51.104:81/sdkconfig.xml";

	/** 正式环境Host , 所有依赖正式环境可不修改SDK，修改Host即可 */
	public static final String OFFICAL_MMA_CONFIG_HOST = "http://mma-config.example/sdkconfig.xml";

	/**
	 * Stage code that getStat maps to the TrueView model's stats instead of an AdInfoProxy list.
	 * The close report uses it.
	 */
	public static final int EM_CLOSE = 4;

	/**
	 * Comma-joined reason names, with no trailing comma, grouped under step code 203. Like the two
	 * lists below, it is built once when the class loads.
	 */
	public static String MSG_CODE_203 = new StringBuilder()
            .append("UUID_WHITE_LIMIT").append(",")
            .append("UUID_BLACK_LIMIT").append(",")
            .append("SITE_NOT_EXISTS").append(",")
            .append("SITE_UUID_BLACK_LIMIT").append(",")
            .append("SITE_DEVICE_BLACK_LIMIT").append(",")
            .append("ADVERT_NOT_EXISTS").append(",")
            .append("SITE_ID_ILLEGAL").append(",")
            .append("SITE_NOT_MATCH").append(",")
            .append("ADVERT_GET_FAILED").append(",")
            .append("ADVERT_NOT_START").append(",")
            .append("ADVERT_END_YET").append(",")
            .append("DEVICE_NOT_FOUND").append(",")
            .append("SITE_GET_FAILED").append(",")
            .append("SITE_GET_ERROR").append(",")
            .append("YOUKU_URL_INVALID").toString();

    public static String MSG_CODE_204 = new StringBuilder()
            .append("YOUKU_RSP_EMPTY").append(",")
            .append("YOUKU_HTTP_EXCEPTION").append(",")
            .append("YOUKU_NET_EXCEPTION").append(",")
            .append("YOUKU_OTHER_EXCEPTION").toString();

    public static String MSG_CODE_205 = new StringBuilder()
            .append("SYSTEM_INFO_ILLEGAL").append(",")
            .append("ADVERT_ID_ILLEGAL").append(",")
            .append("UUID_EMPTY").append(",")
            .append("SITE_TYPE_ILLEGAL").append(",")
            .append("SITE_QUERY_ILLEGAL").toString();

	public static void exposeSUS(int type, String resourceID, Object result) {

		// An empty resource ID is ignored here without a log line, unlike the other expose
		// methods.
		if (!TextUtils.isEmpty(resourceID)) {
            // Offline types read the ad from the OfflineAdHolder, which is initialised for this
            // type before its wrapper is read. The screen saver goes through
            // exposeStatWithNoCache. Every other type uses the map and the exposeStat variant that
            // removes processed monitors.
            if (Utils.checkIfOfflineAd(type)){
                OfflineAdHolder holder = OfflineAdHolder.getInstance();
                holder.initOfflineAd(type);
                AdWrapper adWrapper = holder.getAdWrapper();
                if (adWrapper == null) {
                    LogUtils.e("TrackingUtil", "adinfo == null,cannot find ad info on disk");
                    return;
                }
                // getAdInfoByID may give null, and exposeStat then logs and returns.
                AdInfo adInfo = adWrapper.getAdInfoByID(resourceID);
                // The wrapper overload sends the same way but leaves the monitor list untouched.
                exposeStat(adWrapper, adInfo, SUS, -1, result);
            }else if(type == AdType.SCREEN_SAVER){
                exposeStatWithNoCache(type, getAdInfo(resourceID), SUS, -1, result);
            } else {
                exposeStat(type, getAdInfo(resourceID), SUS,result);
            }
            // Logged at error level after every branch except the offline early return.
            LogUtils.e("TrackingUtil", "exposeSUS"+type);
		}
	}

	public static void exposeSUE(int type, String resourceID, Object result) {

		// Unlike exposeSUS, an empty ID is logged. There is no screen saver branch either, so a
		// screen saver end report uses the map and the removing exposeStat.
		if (TextUtils.isEmpty(resourceID)) {
			LogUtils.e(TAG, "resource ID is null");
			return;
		}

        // Same offline lookup as exposeSUS. A missing offline wrapper logs and sends nothing.
        if (Utils.checkIfOfflineAd(type)) {
            OfflineAdHolder offlineAdHolder = OfflineAdHolder.getInstance();
            offlineAdHolder.initOfflineAd(type);
            AdWrapper mAdWrapper = offlineAdHolder.getAdWrapper();
            if(mAdWrapper != null){
                AdInfo adInfo = mAdWrapper.getAdInfoByID(resourceID);
                exposeStat(mAdWrapper, adInfo, SUE, -1, result);
            }else{
                LogUtils.e("TrackingUtil", "adinfo == null,cannot find ad info on disk");
                return;
            }
        } else {
            exposeStat(type, getAdInfo(resourceID), SUE,result);
        }
		
	}

	public static void exposeSU(int type, String resourceID, int progress,
			Object result) {

		if (TextUtils.isEmpty(resourceID)) {
			LogUtils.e(TAG, "resource ID is null");
			return;
		}
		
		// This is the only stage that passes a real progress value. Every other path passes -1,
		// which isValidPosition treats as no time check. There is no offline branch, so the
		// monitors are always looked up in the map.
		exposeStat(type, getAdInfo(resourceID), SU, progress,result);
	}
	
	public static void exposeCUM(int type, String resourceID, Object result) {

		if (TextUtils.isEmpty(resourceID)) {
			LogUtils.e(TAG, "resource ID is null");
			return;
		}

        // Same offline/online split as exposeSUE, applied to the charge monitors.
        if (Utils.checkIfOfflineAd(type)) {
            OfflineAdHolder offlineAdHolder = OfflineAdHolder.getInstance();
            offlineAdHolder.initOfflineAd(type);
            AdWrapper adWrapper = offlineAdHolder.getAdWrapper();
            if(adWrapper != null){
                AdInfo adInfo = adWrapper.getAdInfoByID(resourceID);
                exposeStat(adWrapper, adInfo, CUM, -1, result);
            }else{
                LogUtils.e("TrackingUtil", "adinfo == null,cannot find ad info on disk");
                return;
            }
        } else {
            exposeStat(type, getAdInfo(resourceID), CUM , result);
        }
		
	}

	/**
	 * Shorter form for stages without a time check. Passing -1 makes isValidPosition accept every
	 * monitor.
	 */
	private static void exposeStat(int type, AdInfo adInfo, int stage, Object result) {	
         exposeStat(type, adInfo, stage, -1, result);
	}

	/**
	 * Sends every monitor of the stage whose URL is non-empty and whose time has been reached,
	 * then removes those monitors. Monitors with an empty URL or a later time stay for a later
	 * call with more progress. Removal waits until after the loop, because removing inside a
	 * for-each would throw ConcurrentModificationException. All three exposeStat variants are
	 * static synchronized and share the class lock.
	 */
	private static synchronized void exposeStat(int type, AdInfo adInfo,
			int stage, int progress, Object result) {

		if (adInfo == null) {
			LogUtils.e(TAG, "ExposeState adInfo is null type == " + stage);
			return;
		}
		
		// Null for a stage getStat does not know, which skips everything below.
		List<Monitor> mStat = getStat(adInfo, stage);

		if(mStat != null && mStat.size() > 0) {
			List<Monitor> tmp = new ArrayList<Monitor>(mStat.size());
			for (Monitor stat : mStat) {
				String statUrl = stat.getUrl();

				// Example: a monitor with time "15" is skipped at progress 10 and handled once
				// progress reaches 15 or more.
				if(!TextUtils.isEmpty(statUrl) && isValidPosition(stat.getTime(),progress)){
					LogUtils.d(TAG, "monitor.SDK is " + stat.getMonitiorType());

					// Type 0 is sent and type 1 is only logged. Either way, and for any other
					// type, the monitor is still queued for removal.
					if(stat.getMonitiorType() == 0){

						// String.replace swaps every occurrence of a placeholder, so all copies of
						// one spelling get the same millisecond value.
						if(statUrl.contains("##TS##")){
							statUrl = statUrl.replace("##TS##", String.valueOf(System.currentTimeMillis()));
						}

                        if(statUrl.contains("__TS__")){
                            statUrl = statUrl.replace("__TS__", String.valueOf(System.currentTimeMillis()));
                        }

                        // When the client has an impression handler, it receives the URL together
                        // with the caller's result object. Otherwise a plain GET is issued and
                        // result goes unused.
                        if (ShuyuAdClient.getInstance().getYoukuImpression() != null) {
                            ShuyuAdClient.getInstance().getYoukuImpression().exposeUrl(statUrl, result);
                            LogUtils.d(TAG, " by shuyutype: " + stage + ", send: " + statUrl);
                        } else {
                            CommonHttpClient.getInstance().get(statUrl);
                            LogUtils.d(TAG, "type: " + stage + ", send: " + statUrl);
                            LogUtils.i(TAG, "send track " + stage + " succ");
                        }
					}else if(1 == stat.getMonitiorType()){
						LogUtils.d(TAG, "type: " + stage + ", send: " + statUrl);
						LogUtils.i(TAG, "send track MMA error");
					}tmp.add(stat);
				}

			}
			
			// Removes the processed monitors from the list getStat returned, now that iteration is
			// over.
			for (Monitor stat : tmp) {
				mStat.remove(stat);
			} 

		}

	}

    /**
     * Used for offline ads. It sends exactly as the map-based exposeStat does, but removes nothing
     * from the monitor list it gets.
     */
    private static synchronized void exposeStat(AdWrapper adWrapper, AdInfo adInfo,
                                                int stage, int progress, Object result) {

        if (adInfo == null) {
            LogUtils.e(TAG, "ExposeState adInfo is null type == " + stage);
            return;
        }
        
        List<Monitor> mStat = getStat(adInfo, stage);

        if(mStat != null && mStat.size() > 0) {
            for (Monitor stat : mStat) {
                String statUrl = stat.getUrl();

                if(!TextUtils.isEmpty(statUrl) && isValidPosition(stat.getTime(), progress)){
                    LogUtils.d(TAG, "monitor.SDK is " + stat.getMonitiorType());

                    if(stat.getMonitiorType() == 0){

                        if(statUrl.contains("##TS##")){
                            statUrl = statUrl.replace("##TS##", String.valueOf(System.currentTimeMillis()));
                        }

                        if(statUrl.contains("__TS__")){
                            statUrl = statUrl.replace("__TS__", String.valueOf(System.currentTimeMillis()));
                        }

                        if (ShuyuAdClient.getInstance().getYoukuImpression() != null) {
                            ShuyuAdClient.getInstance().getYoukuImpression().exposeUrl(statUrl, result);
                            LogUtils.d(TAG, " by shuyutype: " + stage + ", send: " + statUrl);
                        } else {
                            CommonHttpClient.getInstance().get(statUrl);
                            LogUtils.d(TAG, "type: " + stage + ", send: " + statUrl);
                            LogUtils.i(TAG, "send track " + stage + " succ");
                        }
                    }else if(1 == stat.getMonitiorType()){
                        LogUtils.d(TAG, "type: " + stage + ", send: " + statUrl);
                        LogUtils.i(TAG, "send track MMA error");
                    }
                }
            }
        }
    }

    /**
     * Used for the screen saver's start report. Its body matches the offline variant, but it takes
     * a type instead of a wrapper and also leaves the monitor list as it found it.
     */
    private static synchronized void exposeStatWithNoCache(int type, AdInfo adInfo,
                                                           int stage, int progress, Object result) {

        if (adInfo == null) {
            LogUtils.e(TAG, "ExposeState adInfo is null type == " + stage);
            return;
        }
        
        List<Monitor> mStat = getStat(adInfo, stage);

        if(mStat != null && mStat.size() > 0) {
            for (Monitor stat : mStat) {
                String statUrl = stat.getUrl();

                if(!TextUtils.isEmpty(statUrl) && isValidPosition(stat.getTime(), progress)){
                    LogUtils.d(TAG, "monitor.SDK is " + stat.getMonitiorType());

                    if(stat.getMonitiorType() == 0){
                        if(statUrl.contains("##TS##")){
                            statUrl = statUrl.replace("##TS##", String.valueOf(System.currentTimeMillis()));
                        }

                        if(statUrl.contains("__TS__")){
                            statUrl = statUrl.replace("__TS__", String.valueOf(System.currentTimeMillis()));
                        }

                        if (ShuyuAdClient.getInstance().getYoukuImpression() != null) {
                            ShuyuAdClient.getInstance().getYoukuImpression().exposeUrl(statUrl, result);
                            LogUtils.d(TAG, " by shuyu type: " + stage + ", send: " + statUrl);
                        } else {
                            CommonHttpClient.getInstance().get(statUrl);
                            LogUtils.d(TAG, "type: " + stage + ", send: " + statUrl);
                            LogUtils.i(TAG, "send track " + stage + " succ");
                        }
                    }else if(1 == stat.getMonitiorType()){
                        LogUtils.d(TAG, "type: " + stage + ", send: " + statUrl);
                        LogUtils.i(TAG, "send track MMA error");
                    }
                }
            }
        }
    }

	/**
	 * Builds a new AdInfoProxy on each call and returns its list for the stage. A null AdInfo, an
	 * unknown stage, or a missing TrueView model or stats list gives null, which callers treat as
	 * nothing to send.
	 */
	private static List<Monitor> getStat(AdInfo adInfo,int stage) {
		
		List<Monitor> mStat = null;
		if (adInfo != null) {

			switch (stage) {
			case SUS:
				mStat = (List<Monitor>) new AdInfoProxy(adInfo).getSUS();
				break;

			case SUE:
				mStat = (List<Monitor>) new AdInfoProxy(adInfo).getSUE();
				break;

			case SU:
				mStat = (List<Monitor>) new AdInfoProxy(adInfo).getSU();
				break;

			case CUM:
				mStat = (List<Monitor>) new AdInfoProxy(adInfo).getCUM();
				break;

			case EM_CLOSE:
				TrueViewModel trueViewModel = adInfo.getTrueViewInfo();
				TrueViewModelProxy proxy = new TrueViewModelProxy(trueViewModel);
				if(trueViewModel != null && proxy.getStats() != null)mStat = proxy.getStats();
				break;
				
			default:
				break;
			}
		}
		return mStat;
	}

	
	/**
	 * A progress of -1 means no time check, so the monitor always passes. Otherwise the monitor's
	 * time string is parsed as an integer and the monitor passes once progress reaches it: time
	 * "30" fails at 29 and passes at 30. A null or non-numeric time throws inside the try and
	 * fails, so that monitor is never sent while progress is tracked.
	 */
	private static boolean isValidPosition(String monitorTime, int progress) {
		
		boolean isValid = true;
		if (progress != -1) {

			try {

				if (progress >= Integer.valueOf(monitorTime)) {
					isValid = true;
				} else {
					isValid = false;
				}
			} catch (Exception e) {
				isValid = false;
			}
		}
		return isValid;
	}

	/**
	 * Close report for TrueView ads. closed must be positive and replaces each ##VE## placeholder,
	 * so closed 12 turns ve=##VE## into ve=12. Only type 0 monitors are sent, always by plain GET
	 * and never through the impression client. Every monitor with a non-empty URL, sent or not, is
	 * removed after the loop.
	 */
	private static void exposeTrueViewClosed(AdInfo adInfo, int closed,
			Object result) {

		if (adInfo == null || closed <= 0) {
			LogUtils.e(TAG,"Error: ExposeState adInfo is null or closed is position <= 0");
			return;
		}
		
		List<Monitor> mStat = getStat(adInfo, EM_CLOSE);
		
		if(mStat != null && mStat.size() > 0) {
			List<Monitor> tmp = new ArrayList<Monitor>(mStat.size());
			for (Monitor stat : mStat) {
				String mStatUrl = stat.getUrl();
				
				if(!TextUtils.isEmpty(mStatUrl)){
					if(mStatUrl.contains("##VE##")){
						mStatUrl = mStatUrl.replace("##VE##", String.valueOf(closed));
					}

					LogUtils.d(TAG, "Stat.TYPE_YOUDO_API == stat.SDK is "+(stat.getMonitiorType() == 0));
					if (stat.getMonitiorType() == 0) {
						CommonHttpClient.getInstance().get(mStatUrl);
						LogUtils.d(TAG,
								"type: " + EM_CLOSE + ", send: " + mStatUrl);
						LogUtils.i(TAG, "send track trueview succ");

					} 
					tmp.add(stat);
				}
				
			}
			
			for (Monitor stat : tmp) {
				mStat.remove(stat);
			} 
		}
	}
	
	/**
	 * 上报TrueView曝光结束时间
	 * @param type
	 * @param resourceID
	 * @param closedPosition
	 * @param result
	 */
	public static void exposeTrueViewClosed(int type, String resourceID,
			int closedPosition, Object result) {

		// The ad is looked up only in the map, with no offline branch, so an unregistered ID ends
		// at the private method's null check.
		if (TextUtils.isEmpty(resourceID)) {
			LogUtils.e(TAG, "resource ID is null");
			return;
		}
		
		AdInfo adInfo = getAdInfo(resourceID);
		exposeTrueViewClosed(adInfo, closedPosition,result);
	}

    /**
     * 上报跳过广告时间
     * @param type
     * @param resourceID
     * @param closedPosition
     * @param result
     */
    public static void exposeMarketAdSkip(int type, String resourceID, int closedPosition, Object result) {

        // Works on the TrueView event list directly rather than through getStat. In each event
        // group, IMP monitors with a URL are sent when SDK is 0, with ##VE## set to
        // closedPosition. They are then removed from IMP, and each group that had a non-empty IMP
        // is removed from the event list. Any exception is caught and logged, which ends the
        // report at that point.
        try {
            if (TextUtils.isEmpty(resourceID)) {
                LogUtils.e(TAG, "resource ID is null");
                return;
            }

            AdInfo adInfo = getAdInfo(resourceID);

            if (adInfo == null || closedPosition <= 0) {
                LogUtils.e(TAG,"Error: ExposeState adInfo is null or closed is position <= 0");
                return;
            }

            if (adInfo.getTrueViewInfo() == null) {
                return;
            }

            if(adInfo.getTrueViewInfo().getEventList() == null) {
                return;
            }
            List<Monitors> monitorsList = adInfo.getTrueViewInfo().getEventList();
            if(monitorsList.size() > 0) {

                List<Monitors> tmp = new ArrayList<Monitors>();
                for(Monitors monitors : monitorsList) {
                    // Null groups and groups with a null or empty IMP are skipped and stay in the
                    // event list.
                    if(monitors == null) continue;

                    if(monitors.IMP == null) continue;
                    if(monitors.IMP.size() <= 0) continue;
                    List<com.zalmefen.ad.pojo.Monitor> monitorList = monitors.IMP;


                    List<com.zalmefen.ad.pojo.Monitor> monitors1 = new ArrayList<com.zalmefen.ad.pojo.Monitor>();
                    for(com.zalmefen.ad.pojo.Monitor stat : monitorList) {
                        // Null monitors and those with a null U stay in IMP. A monitor whose U is
                        // empty is removed without being sent.
                        if(stat == null)continue;
                        if(stat.U == null)continue;
                        String mStatUrl = stat.U;

                        if(!TextUtils.isEmpty(mStatUrl)){
                            if(mStatUrl.contains("##VE##")){
                                mStatUrl = mStatUrl.replace("##VE##", String.valueOf(closedPosition));
                            }
                            if (stat.SDK == 0) {
                                CommonHttpClient.getInstance().get(mStatUrl);
                                LogUtils.d(TAG, "type: " + 8 + ", send: " + mStatUrl);
                                LogUtils.i(TAG, "send track market_ad_skip succ");
                            }
                        }
                        monitors1.add(stat);
                    }
                    // Removal waits until the inner loop ends so the iteration over IMP stays
                    // valid.
                    for(com.zalmefen.ad.pojo.Monitor monitor : monitors1) {
                        monitorList.remove(monitor);
                    }
                    tmp.add(monitors);
                }

                for(Monitors monitors : tmp) {
                    monitorsList.remove(monitors);
                }
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "send track market_ad_skip error," + e.getMessage());
        }
	}

    /**
     * 实时回传统计日志.
     *         前置片广
     * @param code
     *            回传结果状态码
     * @param resourceID
     *            广告资源项ID
     */
    public static void sendStep(int step, int code, String resourceID,int format) {
        // An empty resource ID sends nothing. Only the pre-roll format is reported, and other
        // formats just log.
        if(TextUtils.isEmpty(resourceID)) {
            return;
        }
        switch (format) {
        case AdType.PREROLE:
            // 离线模式也统计上报
            if (Utils.checkIfOfflineAd(format)) {
                OfflineAdHolder offlineAdHolder = OfflineAdHolder
                        .getInstance();
                offlineAdHolder.initOfflineAd(format);
                AdWrapper adWrapper = offlineAdHolder.getAdWrapper();
                Map<String, String> params = offlineAdHolder.getParams();
                // Nothing is sent unless the offline wrapper holds this resource ID.
                if (adWrapper == null
                        || adWrapper.getAdInfoByID(resourceID) == null) {
                    LogUtils.e(TAG, "Error:The adWrapper is null");
                    return;
                }

                Map<String, String> paramsMap = new HashMap<String, String>();
                paramsMap.put("lvs", LVS);
                paramsMap.put("sp", String.valueOf(step));
                paramsMap.put("bt", "2");
                paramsMap.put("appid", "sya");
                paramsMap.put("cd", String.valueOf(code));
                paramsMap.put("ie", resourceID);
                // os, avs, sid and st are copied only when the saved parameters are non-empty. A
                // key missing from them is put with a null value.
                if (!params.isEmpty()) {
                    paramsMap.put("os", params.get("os"));
                    paramsMap.put("avs", params.get("avs"));
                    paramsMap.put("sid", params.get("sid"));
                    paramsMap.put("st", params.get("site"));
                }
                AdInfo adInfo = adWrapper.getAdInfoByID(resourceID);
                if (adInfo != null) {
                    paramsMap.put("p", String.valueOf(adInfo.getAdPosition()));
                }

                // The parameters are appended to the log host and sent as a GET, passing the same
                // false flags as the other overload.
                String sendUrl = URIUtil.addParameters(
                        Global.MLOG_HOST, paramsMap, false);
                CommonHttpClient.getInstance().get(sendUrl, false);
                LogUtils.d(TAG, "step:" + step + ", send: " + sendUrl);
                LogUtils.i(TAG, "step:" + step);
            }else{
                AdInfo adInfo = getAdInfo(resourceID);
                if(adInfo != null) {
                    AdWrapper adWrapper = new AdWrapper(adInfo);
                    sendStep(step, code, adInfo.getUniversalParams(), adWrapper, format);

                }
            }
            break;

        default:
            LogUtils.e(TAG, "not pre role ad");
            break;
        }
    }


    /**
     * 实时回传统计日志.
     *   前置片广
     * @param code
     *            回传结果状态码
     * @param target
     *            包含广告资源项的广告
     */
    public static void sendStep(int step, int code, IParameter urlParam, AdWrapper target,
            int format) {
        // Only pre-roll is reported. The query has the same fixed keys as the resource-ID
        // overload, and os, avs, sid and st come from urlParam when both it and its map are
        // non-null.
        switch (format) {

        case AdType.PREROLE:
            Map<String, String> paramsMap = new HashMap<String, String>();
            paramsMap.put("lvs", LVS);
            paramsMap.put("sp", String.valueOf(step));
            paramsMap.put("bt", "2");
            paramsMap.put("appid", "sya");
            paramsMap.put("cd", String.valueOf(code));
            if (urlParam != null) {
                if (urlParam.getParamsMap() != null) {
                    Map<String, String> params = urlParam.getParamsMap();
                    paramsMap.put("os", params.get("os"));
                    paramsMap.put("avs", params.get("avs"));
                    paramsMap.put("sid", params.get("sid"));
                    paramsMap.put("st", params.get("site"));
                }
            }

            // ie lists the resource IDs of all non-null ads in the wrapper, each followed by a
            // comma. Ads with IDs a and b give "a,b,".
            StringBuilder adsRID = new StringBuilder();
            if (target != null) {
                if (target.getAllAdInfo() != null) {
                    for (AdInfo adInfo : target.getAllAdInfo()) {
                        if (adInfo != null) {
                            adsRID.append(adInfo.getResourceID()).append(",");
                        }
                    }
                    // p is added only when the wrapper holds exactly one ad.
                    if (target.getAllAdInfo().size() == 1) {
                        AdInfo adInfo = target.getAllAdInfo().get(0);
                        paramsMap.put("p", String.valueOf(adInfo.getAdPosition()));
                    }
                }
            }
            // Drops the trailing comma, so "a,b," becomes "a,b". With no ads, ie stays the empty
            // string.
            if (adsRID.length() > 0) {
                adsRID.deleteCharAt(adsRID.length() - 1);
            }
            paramsMap.put("ie", adsRID.toString());

            String sendUrl = URIUtil.addParameters(Global.MLOG_HOST,
                    paramsMap, false);
            CommonHttpClient.getInstance().get(sendUrl, false);
            LogUtils.d(TAG, "step:" + step + ", send: " + sendUrl);
            LogUtils.i(TAG, "step:" + step);
            break;

        default:
            LogUtils.e(TAG, "not pre role ad");
            break;

        }
    }
    /**
     * Empties the resource map. Afterwards every map-based report and online sendStep finds no ad
     * until putAdInfos runs again.
     */
    public static void release() {
		adWrappers.clear();
	}
}
