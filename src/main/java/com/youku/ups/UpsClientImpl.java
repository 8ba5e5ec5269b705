/*
 * Fetches playback info for a video in the background and delivers the result on the Android main
 * thread. init stores the parameters, sets the shared URL domain and builds the request object, so
 * it has to run before any request. Each request runs on the shared thread pool: it resolves the
 * client IP, builds a ckey through a lazily created anti-theft chain, sends the request with
 * retries, then sorts the result into success, a server-reported error, or a transport or local
 * error. Failures are also sent as analytics events. The client IP, the anti-theft chain and the
 * retry counter are shared by all requests on one instance.
 */
package com.youku.ups;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.youku.aliplayercommon.moduletype.ModuleCode2SDKCode;
import com.youku.aliplayercommon.moduletype.ModuleType;
import com.youku.aliplayercommon.moduletype.ModuleTypeAble;
import com.youku.aliplayercommon.ut.UtHelperProxy;
import com.youku.aliplayercommon.ut.model.EventInfoMap;
import com.youku.aliplayercommon.utils.ThreadManager;
import com.youku.antitheftchain.exception.AntiTheftChainException;
import com.youku.antitheftchain.interfaces.AntiTheftChain;
import com.youku.antitheftchain.interfaces.AntiTheftChainFactory;
import com.youku.antitheftchain.interfaces.AntiTheftChainParam;
import com.youku.ups.ability.FormatAbility;
import com.youku.ups.bean.UpsInfo;
import com.youku.ups.common.AtcLogType;
import com.youku.ups.common.CodecType;
import com.youku.ups.common.ErrorCode;
import com.youku.ups.common.ErrorCodeType;
import com.youku.ups.common.ULog;
import com.youku.ups.common.UpsUtil;
import com.youku.ups.common.UrlUtil;
import com.youku.ups.model.OnRequestUpsInfoListerner;
import com.youku.ups.model.UpsClientParam;
import com.youku.ups.model.UpsParams;
import com.youku.ups.model.UpsTimeCosts;
import com.youku.ups.model.UtAntiTheaftBean;
import com.youku.ups.moduletype.UpsModuleType;
import com.youku.ups.request.UpsInfoRequest;
import com.youku.ups.request.model.RequestResult;
import com.youku.ups.request.model.UpsGetInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * ups client impl.
 */
public class UpsClientImpl implements ModuleTypeAble, UpsClient {

    /**
     * Set by init. The request, ckey and analytics code read connection settings, identifiers and
     * anti-theft settings from it, so they need init to have run first.
     */
    private UpsClientParam mParam;

    /**
     * Built in init from the HTTP client, timeouts and user agent in mParam. Every attempt of
     * every request goes through this one object.
     */
    private UpsInfoRequest mUpsInfoRequest;

    /**
     * Used when a request passes null abilities. createDefaultAbility fills it with H263, H264 and
     * H265, all enabled, so such requests always ask for H265.
     */
    private List<FormatAbility> mDefaultFormatAbility = new ArrayList<>();

    /**
     * Created by the first ckey generation and kept for the life of the instance.
     */
    private AntiTheftChain antiTheftChain;

    /**
     * Resolved by the first request and reused by later ones, both in the request itself and in
     * the ckey parameters.
     */
    private String clientIp;

    /**
     * Bound to the main looper, so listener callbacks run on the main thread no matter which pool
     * thread produced the result.
     */
    private static Handler sHandler = new Handler(Looper.getMainLooper());
    /**
     * The attempt count where the last request left it. A request with retryCount == 0 counts
     * from 0; otherwise it keeps counting from the previous request.
     */
    private int mRetryCount = 0;

    @Override
    public void init(UpsClientParam param) {
        this.mParam = param;
        // Sets a static URL prefix, so the last init call decides the domain for every client
        // instance.
        // The setting chan.ups.host (a base URL such as http://127.0.0.1:8080) replaces the server.
        UrlUtil.UPS_DOMAIN = System.getProperty("chan.ups.host", (param.isUseHttps() ? "https://" : "http://") + (UpsUtil.isBlank(param.getUpsDomain()) ? "ups.youku.com" : param.getUpsDomain()));
        createDefaultAbility();
        // Built last, after the domain is set, from the stored parameters. A later init replaces
        // it.
        mUpsInfoRequest = new UpsInfoRequest(this.mParam.getOkHttpClient(), this.mParam.getConnectTimeOut(), this.mParam.getReadTimeOut(), this.mParam.getUserAgent());
    }

    /**
     * The order of entries matters only to the H265 scan, which stops at the first H265 entry.
     */
    private void createDefaultAbility() {
        FormatAbility formatAbilityH263 = new FormatAbility();
        formatAbilityH263.codecType = CodecType.H263;
        formatAbilityH263.isEnable = true;

        FormatAbility formatAbilityH264 = new FormatAbility();
        formatAbilityH264.codecType = CodecType.H264;
        formatAbilityH264.isEnable = true;

        FormatAbility formatAbilityH265 = new FormatAbility();
        formatAbilityH265.codecType = CodecType.H265;
        formatAbilityH265.isEnable = true;

        mDefaultFormatAbility.add(formatAbilityH263);
        mDefaultFormatAbility.add(formatAbilityH264);
        mDefaultFormatAbility.add(formatAbilityH265);
    }

    @Override
    public void requesetUpsInfo(String vid, List<FormatAbility> formatAbilities, OnRequestUpsInfoListerner listerner) {
        // Passes null UpsParams, so no client id is recorded on the anti-theft bean and only the
        // vid identifies the request.
        requesetUpsInfo(vid, null, formatAbilities, listerner);
    }

    @Override
    public void requesetUpsInfo(UpsParams upsparams, List<FormatAbility> formatAbilities, OnRequestUpsInfoListerner listerner) {
        // Takes the vid from the params. The params are cloned for the request, but their retry
        // fields are read and changed on this object itself.
        requesetUpsInfo(upsparams.vid, upsparams, formatAbilities, listerner);
    }
    @Override
    public void reportAtcLog(AtcLogType atcLogType, UtAntiTheaftBean utAtcBean) {
        ULog.d("reportAtcLog:", String.valueOf(atcLogType));
        // The caller's bean gets its log_type overwritten with the type's code before properties
        // are built, so the sent log_type always matches atcLogType.
        utAtcBean.log_type = atcLogType.type;
        // Same event name, page and zero duration as reportAtcCkeyLog, so both kinds of log arrive
        // as one event type.
        UTHitBuilders.UTCustomHitBuilder tracker = new UTHitBuilders.UTCustomHitBuilder("EVENT_ATC_LOG");
        tracker.setEventPage("PAGE_ATC");
        tracker.setDurationOnEvent(0);
        tracker.setProperties(makeAtcLogProperties(utAtcBean));
        UTAnalytics.getInstance().getDefaultTracker().send(tracker.build());
    }

    /**
     * Returns at once. All work, including the blocking sleeps between retries, happens on a pool
     * thread.
     */
    private void requesetUpsInfo(final String vid, final UpsParams _upsParams, final List<FormatAbility> formatAbilities, final OnRequestUpsInfoListerner listerner) {
        ULog.markMilestoneLog("requesetUpsInfo");
        ThreadManager.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                // The first request to reach this point resolves the address, and later requests
                // reuse it.
                if (clientIp == null) {
                    clientIp = UpsUtil.getIPAddress(true);
                }
                // This start time measures only ckey generation, which becomes the first value in
                // UpsTimeCosts.
                long startTime = SystemClock.elapsedRealtime();
                // This request's own bean, filled by generateCkey and fillAtcBean.
                UtAntiTheaftBean utAtcBean = new UtAntiTheaftBean();
                utAtcBean.vid = vid;
                if (_upsParams != null && _upsParams.client_id != null) {
                    utAtcBean.clientid = _upsParams.client_id;
                }
                // Current time in seconds since the epoch, cast to int. For example, 1234567890999
                // ms becomes "1234567890". The same value goes into the ckey and the request.
                String clientTs = String.valueOf(((int) (System.currentTimeMillis() / 1000)));
                // Must run after clientIp is resolved, because the ckey parameters include it.
                String ckey = generateCkey(vid, clientTs, utAtcBean);
                long ckeyCost = SystemClock.elapsedRealtime() - startTime;
                ULog.d("generateCkey Done");

                // Uses the same ckey, IP and timestamp that the key was built from, so the request
                // matches its key.
                UpsGetInfo upsGetInfo = new UpsGetInfo(ckey, clientIp, clientTs,
                        mParam.getUtid(), vid, mParam.getCCode(), mParam.getTmallPid());

                List<FormatAbility> realFormatAbility;
                // Only null falls back to the defaults. An empty list is used as given, and then
                // no H265 flag is set.
                if (formatAbilities != null) {
                    realFormatAbility = formatAbilities;
                } else {
                    realFormatAbility = mDefaultFormatAbility;
                }
                if (_upsParams != null) {
                    // A clone, so setting h265 and retryCount below changes the request's copy and
                    // not the caller's object.
                    upsGetInfo.params = (UpsParams) _upsParams.clone();
                }

                // One H265 entry is enough. isEnable is not checked, so a disabled H265 entry
                // still sets h265 to 1.
                for (FormatAbility formatAbility : realFormatAbility) {
                    if (formatAbility.codecType == CodecType.H265) {
                        ULog.d("upsInfoRequest need h265");
                        upsGetInfo.params.h265 = 1;
                        break;
                    }
                }

                // Caps the budget at 5, so at most 6 attempts are made. The capped value is
                // written back into the caller's params.
                if(_upsParams.retryTimesInOneConnect>5) {
                    _upsParams.retryTimesInOneConnect = 5;
                }
                // A retryCount of 0 marks a fresh request and counts from 0. Any other value
                // continues the earlier count.
                int retryCount = _upsParams.retryCount == 0 ? 0 : mRetryCount;
                // retry every 2 seconds until success or the retry budget is used up
                RequestResult requestResult;
                // Example with a budget of 2: the first failure leaves 1 and sleeps, the second
                // leaves 0 and sleeps, the third leaves -1 and ends the loop. That is three
                // attempts and six seconds of sleep. A success breaks out at once with no sleep.
                // The budget is decremented on the caller's params, so reusing the same UpsParams
                // starts from what is left.
                do {
                    ULog.d("doUpsInfoRequest:", String.valueOf(_upsParams.retryTimesInOneConnect));
                    // The retry number sent is the attempt index, so a fresh request sends 0, then
                    // 1, then 2.
                    upsGetInfo.params.retryCount = retryCount;
                    // Stores the next index so a continuing request, one with retryCount not 0,
                    // picks up here. For example, three attempts from 0 leave mRetryCount at 3.
                    mRetryCount = ++retryCount;
                    requestResult = doUpsInfoRequest(upsGetInfo);
                    if (requestResult.isSuccess) {
                        break;
                    } else {
                        _upsParams.retryTimesInOneConnect--;
                        try {
                            // An interrupt only cuts this wait short, and the loop goes on.
                            Thread.sleep(2000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }

                } while (_upsParams.retryTimesInOneConnect >= 0);

                // No parsed body at all after the last attempt.
                if (requestResult.upsInfo == null) {
                    ULog.e("doUpsInfoRequest fail, has error:" + requestResult.code + ";msg:" + requestResult.msg);
                    // Response headers, when present, are used as the error text instead of msg.
                    String errorMsg = requestResult.headers != null ? requestResult.headers : requestResult.msg;
                    sendUpsErrorEventToUt(requestResult.code, errorMsg,requestResult.url,requestResult.retryCount);
                    ErrorCodeType callbackErrorCodeType = ErrorCodeType.HTTP_ERROR;
                    // Only JSON syntax and IO errors count as local. Every other code is reported
                    // as an HTTP error.
                    if (requestResult.code == ErrorCode.JSON_SYNTAX.code || requestResult.code == ErrorCode.IO_EXCEPTION.code) {
                        callbackErrorCodeType = ErrorCodeType.LOCAL_ERROR;
                    }
                    sendFailResultToMainThread(listerner, callbackErrorCodeType, requestResult.code, errorMsg, null);
                } else if (requestResult.upsInfo.error != null && requestResult.upsInfo.error.code != 0) {
                    ULog.e("doUpsInfoRequest onSuccess,but has error:" + requestResult.upsInfo.error.code);
                    sendUpsErrorEventToUt(requestResult.upsInfo.error.code, requestResult.upsInfo.error.note,requestResult.url,requestResult.retryCount);
                    UpsTimeCosts upsTimeCosts = new UpsTimeCosts(ckeyCost, requestResult.netCostTs, requestResult.serverCostTs, requestResult.jsonParserCostTs);
                    UpsInfoDelegate upsInfoDelegate = new UpsInfoDelegateImpl(requestResult.upsInfo, realFormatAbility, upsTimeCosts, null);
                    sendFailResultToMainThread(listerner, ErrorCodeType.UPS_ERROR, requestResult.upsInfo.error.code, requestResult.upsInfo.error.note, upsInfoDelegate);
                } else {
                    ULog.d("doUpsInfoRequest onSuccess");
                    UpsTimeCosts upsTimeCosts = new UpsTimeCosts(ckeyCost, requestResult.netCostTs, requestResult.serverCostTs, requestResult.jsonParserCostTs);
                    // Only the success path fills and attaches the anti-theft bean.
                    UpsInfoDelegateImpl upsInfo = new UpsInfoDelegateImpl(requestResult.upsInfo, realFormatAbility, upsTimeCosts, fillAtcBean(requestResult.upsInfo, utAtcBean));
                    sendSuccResultToMainThread(listerner, upsInfo);
                }
            }
        });
    }

    private void sendSuccResultToMainThread(final OnRequestUpsInfoListerner listerner, final UpsInfoDelegateImpl upsInfoDelegate) {
        sHandler.post(new Runnable() {
            @Override
            public void run() {
                listerner.onRequestSucc(upsInfoDelegate);
            }
        });
    }

    private void sendFailResultToMainThread(final OnRequestUpsInfoListerner listerner, final ErrorCodeType callbackErrorCodeType, final int code, final String msg, final UpsInfoDelegate upsInfoDelegate) {
        sHandler.post(new Runnable() {
            @Override
            public void run() {
                listerner.onRequestFail(callbackErrorCodeType, code, msg, upsInfoDelegate);
            }
        });
    }

    /**
     * A blocking call, made on the pool thread once per attempt.
     */
    private RequestResult doUpsInfoRequest(UpsGetInfo upsGetInfo) {
        return mUpsInfoRequest.request(upsGetInfo);
    }

    /**
     * Records on the request's bean whether the ckey failed. Returns the fallback string when
     * getCkey throws, and the request still goes out with it.
     */
    private String generateCkey(String vid, String clientTs, UtAntiTheaftBean utAtcBean) {

        // The first caller creates and initializes the chain. An init failure is only logged, and
        // the getCkey call below then reports its own error.
        if (antiTheftChain == null) {
            antiTheftChain = AntiTheftChainFactory.create();
            try {
                // 初始化实例时必须调用此初始化接口，否则无法获取ckey
                antiTheftChain.initSecurityGuard(mParam.getContext(), mParam.getAntiTheftChainClientType(), mParam.getAuthCode());
            } catch (AntiTheftChainException e) {
                ULog.e("initSecurityGuard error:" + e.getMessage());
                e.printStackTrace();
            }
        }

        // Stays the return value when getCkey throws.
        String ckey = "YOUR_DEFAULT_CKEY";

        AntiTheftChainParam antiTheftChainParam = new AntiTheftChainParam();
        antiTheftChainParam.setContext(mParam.getContext());
        antiTheftChainParam.setServerEnv(mParam.getServerEnv());
        antiTheftChainParam.setAntiTheftChainClientType(mParam.getAntiTheftChainClientType());
        antiTheftChainParam.setClientIP(clientIp);
        antiTheftChainParam.setClientTs(clientTs);
        antiTheftChainParam.setCcode(mParam.getCCode());
        antiTheftChainParam.setVid(vid);
        antiTheftChainParam.setAuthCode(mParam.getAuthCode());
        antiTheftChainParam.setUtid(mParam.getUtid());
        try {
            ckey = antiTheftChain.getCkey(antiTheftChainParam);
            utAtcBean.isCkeyError = false;
        } catch (AntiTheftChainException e) {
            ULog.e("generateCkey meets error:" + e.getMessage());
            // A ckey failure sends both an error event and an ATC log before the bean is marked.
            sendCkeyErrorEventToUt(e.getErrorCode(),e.getMessage(), clientTs);
            reportAtcCkeyLog(vid, e.getErrorCode(), e.getMessage());
            utAtcBean.isCkeyError = true;
            utAtcBean.ckeyErrorMsg = e.getMessage();
        }
        ULog.d("generateCkey:", ckey);
        return ckey;

    }

    /**
     * A null bean gives an empty map, and the caller still sends the event.
     */
    private Map<String, String> makeAtcLogProperties(UtAntiTheaftBean utAtcBean) {
        Map<String, String> properties = new HashMap<>();
        if(utAtcBean==null) {
            ULog.e("utAtcBean is null");
        } else {
            properties.put("utdid", mParam.getUtid());
            properties.put("psid", utAtcBean.psid);
            properties.put("ups_client_netip", utAtcBean.upsClientNetip);
            properties.put("ckey", utAtcBean.ckey);
            properties.put("vid", utAtcBean.vid);
            properties.put("log_type", String.valueOf(utAtcBean.log_type));
            properties.put("ccode", utAtcBean.ccode);
            properties.put("uid", utAtcBean.uid);
            properties.put("vip", String.valueOf(utAtcBean.vip));
        }
        return properties;
    }

    @Override
    public ModuleType getModuleType() {
        return UpsModuleType.ModuleType_Ups;
    }

    /**
     * Maps the code from the module's code space to an SDK code before sending. upsRetry is the
     * retry count taken from the request result.
     */
    private void sendUpsErrorEventToUt(int errorCode, String errorMsg,String errorUrl, int upsRetry) {
        EventInfoMap eventInfoMap = UtHelperProxy.getEventInfoMap();
        int realErrorCode = ModuleCode2SDKCode.convert(getModuleType(), errorCode);
        eventInfoMap.put("errorMsg", errorMsg);
        eventInfoMap.put("url", errorUrl);
        eventInfoMap.put("Ups-Retry", String.valueOf(upsRetry));

        UtHelperProxy.getInstance().sendErrorEvent(this, "AliPlayer_Ups_Error", realErrorCode, eventInfoMap);
    }

    /**
     * Sends every input used for the ckey, so a failure can be matched to the parameters that
     * caused it.
     */
    private void sendCkeyErrorEventToUt(int errorCode, String errorMsg, String clientTs) {
        EventInfoMap eventInfoMap = UtHelperProxy.getEventInfoMap();
        int realErrorCode = ModuleCode2SDKCode.convert(getModuleType(), errorCode);
        eventInfoMap.put("errorMsg", errorMsg);
        eventInfoMap.put("ckey_server_env",String.valueOf(mParam.getServerEnv()));
        eventInfoMap.put("ckey_client_type",String.valueOf(mParam.getAntiTheftChainClientType()));
        eventInfoMap.put("ckey_auth_code",mParam.getAuthCode());
        eventInfoMap.put("ckey_ccode",mParam.getCCode());
        eventInfoMap.put("ckey_utid",mParam.getUtid());
        eventInfoMap.put("ckey_client_ip",clientIp);
        eventInfoMap.put("ckey_client_ts",clientTs);
        UtHelperProxy.getInstance().sendErrorEvent(this, "AliPlayer_Ups_Ckey_Error", realErrorCode, eventInfoMap);
    }

    /**
     * Public, and called by generateCkey on each ckey failure.
     */
    public void reportAtcCkeyLog(String vid, int errorCode, String message) {
        ULog.d("reportAtcCkeyLog:", String.valueOf(errorCode));

        UTHitBuilders.UTCustomHitBuilder tracker = new UTHitBuilders.UTCustomHitBuilder("EVENT_ATC_LOG");
        tracker.setEventPage("PAGE_ATC");
        tracker.setDurationOnEvent(0);
        tracker.setProperties(makeAtcCkeyLogProperties(vid, errorCode, message));
        UTAnalytics.getInstance().getDefaultTracker().send(tracker.build());
    }

    private Map<String, String> makeAtcCkeyLogProperties(String vid, int errorCode, String message) {
        Map<String, String> properties = new HashMap<>();
        // Joins code and message with no separator, so code 12 with "timeout" gives "12timeout". A
        // null message leaves just "12".
        String level = message != null ? errorCode + "" + message : String.valueOf(errorCode);
        properties.put("ccode", mParam.getCCode());
        properties.put("error_msg", level);
        properties.put("vid", vid);
        properties.put("utdid", mParam.getUtid());
        properties.put("log_type", String.valueOf(AtcLogType.CKEY_ERROR.type));
        // The ckey reported is the same fallback string that generateCkey returns on failure.
        properties.put("ckey", "YOUR_DEFAULT_CKEY");
        properties.put("ver", mParam.getAppVer());
        return properties;
    }

    /**
     * Fills the bean created for the request. Missing ups or user sections are filled with empty
     * strings and vip 0.
     */
    private UtAntiTheaftBean fillAtcBean(UpsInfo upsInfo, UtAntiTheaftBean utAtcBean) {
        // Adds to the bean that generateCkey already marked, so its isCkeyError and ckeyErrorMsg
        // are kept.
        utAtcBean.utid = mParam.getUtid();
        if (upsInfo.ups != null) {
            utAtcBean.psid = upsInfo.ups.psid;
            utAtcBean.upsClientNetip = upsInfo.ups.ups_client_netip;
        } else {
            utAtcBean.psid = "";
            utAtcBean.upsClientNetip = "";
        }
        // Sets a fixed log_type of 5 for success beans, replacing any earlier value.
        utAtcBean.log_type = 5;
        utAtcBean.ccode = mParam.getCCode();
        if (upsInfo.user != null) {
            utAtcBean.uid = upsInfo.user.uid;
            // Converts the boolean vip flag to 1 or 0.
            utAtcBean.vip = upsInfo.user.vip?1:0;
        } else {
            utAtcBean.uid = "";
            utAtcBean.vip = 0;
        }
        return utAtcBean;
    }



}
