/*
 * Keeps the SDK's state in static fields and wires it up in one init call. init stores the
 * application context and config, reads the host app's identity from the package manager, then
 * configures the ups client, the player ability filter and the ad client from that state. The
 * getters delegate to whichever config the last init stored, and PlayerAppClient reads sAppInfo
 * and sConfig on every call rather than copying them. Token, release listener and compliance
 * callback are setter/getter slots filled apart from init.
 */
package com.yunos.tv.player;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Looper;

import com.ut.device.UTDevice;
import com.youku.aliplayer.ups.module.AliPlayerUpsClientParam;
import com.yunos.advert.sdk.IAppClient;
import com.yunos.advert.sdk.IUTHelper;
import com.yunos.advert.sdk.consts.Config;
import com.yunos.advert.sdk.core.AdClient;
import com.yunos.advert.sdk.util.TransStream;
import com.yunos.tv.common.common.Logger2;
import com.yunos.tv.player.callback.IAsyncReleaseListener;
import com.yunos.tv.player.config.OTTPlayerConfig;
import com.yunos.tv.player.config.OttSystemConfig;
import com.yunos.tv.player.config.OttGlobal;
import com.yunos.tv.player.misc.AbilityManager;
import com.yunos.tv.player.misc.UpsClientManager;

import java.util.Map;

/**
 * Process-wide state of the OTT player SDK: the application context, the configuration the host
 * app initialized it with (license, keys, server type, switches), the host app's identity, the
 * login token, and the shared TS proxy and release listener.
 */
public class OTTPlayer {
    private static final String TAG = "OTTPlayer";

    /** True when the host app is not a YunOS system app. */
    public static boolean thirdParty = true;
    public static boolean isThirdParty = true;
    /** Switches off the "need buffer" flag in Youku play requests. */
    public static boolean disableNeedbf = false;
    public static boolean disableNeedBf = false;
    /** Shared TS proxy of the ad/segment merging, created on demand. */
    public static TransStream transStream;

    /**
     * Holds only an application context: both init and setAppContext call getApplicationContext()
     * so a short-lived Activity is never kept. It stays null until one of them runs.
     */
    private static Context sAppContext;
    /**
     * Starts as a default config so the getters work before init; init replaces it and never
     * stores null.
     */
    private static OTTPlayerConfig sConfig = new OTTPlayerConfig();
    private static boolean sDebug;
    private static Handler sHandler;
    /**
     * Never null. init fills a local AppInfo first and assigns it only once the lookups are done.
     */
    private static AppInfo sAppInfo = new AppInfo();
    /**
     * Null until setTokenInfo is called; init does not touch it.
     */
    private static TokenInfo sTokenInfo;
    private static IAsyncReleaseListener sReleaseListener;
    private static TVComplianceCallback sComplianceCallback;

    public interface InitListener {
        void onInitComplete(boolean result);
    }

    /** Device compliance facts the host system provides. */
    public interface TVComplianceCallback {
        String getProperty(String key);

        String getDeviceMedia();

        boolean isNeedDrmAbility();
    }

    /** Identity of the host app. */
    public static class AppInfo {
        /**
         * These start as empty strings. If init's package lookup throws, the fields set after the
         * failing step keep these defaults.
         */
        public String packageName = "";
        public String name = "";
        public String appName = "";
        public String version = "";
        public int versionCode;
        /**
         * Defaults to 1; init never changes it.
         */
        public int logVersion = 1;
    }

    /** Login token of the user, forwarded into play requests. */
    public static class TokenInfo {
        public String accessToken;
        public String refreshToken;
        public String userId;
        public String expireTime;
        public String tokenType;
    }

    /**
     * application must be non-null, because its context is read first; a null config falls back to
     * defaults. sAppInfo is assigned before the ad client is initialized, so PlayerAppClient
     * answers with the new identity. Calling init again replaces all of this state.
     */
    public static void init(Application application, OTTPlayerConfig config, boolean debug, InitListener listener) {
        sAppContext = application.getApplicationContext();
        OttSystemConfig.setApplication(sAppContext);
        sConfig = config == null ? new OTTPlayerConfig() : config;
        // Debug is on when either the argument or the config asks for it.
        sDebug = debug || sConfig.isDebug();
        sHandler = new Handler(Looper.getMainLooper());
        // Async stop follows the config flag on every init. The retry time only overrides
        // OttGlobal.timeout when positive, so 0 or a negative value keeps the previous timeout.
        OttGlobal.enabled = sConfig.isEnableAsyncStop();
        if (sConfig.getAsyncStopRetryTime() > 0) {
            OttGlobal.timeout = sConfig.getAsyncStopRetryTime();
        }
        AppInfo info = new AppInfo();
        info.packageName = sAppContext.getPackageName();
        // A lookup failure is logged, not rethrown, so init still completes with the fields
        // reached so far.
        try {
            PackageInfo pi = sAppContext.getPackageManager().getPackageInfo(info.packageName, 0);
            info.version = pi.versionName;
            info.versionCode = pi.versionCode;
            CharSequence label = sAppContext.getApplicationInfo().loadLabel(sAppContext.getPackageManager());
            info.appName = label == null ? info.packageName : label.toString();
            info.name = info.packageName;
        } catch (Exception e) {
            Logger2.warn(TAG, "init: no package info " + e);
        }
        sAppInfo = info;
        // The ups client of the Youku SDK (UpsClientManager) is set up from this config.
        AliPlayerUpsClientParam upsParam = new AliPlayerUpsClientParam();
        upsParam.setCcode(sConfig.getCcode());
        upsParam.setServerEnv(sConfig.getServerType());
        // The auth code is only set when one is configured; otherwise the param keeps its
        // constructed value.
        if (sConfig.getAuthCode() != null) {
            upsParam.setAuthCode(sConfig.getAuthCode());
        }
        // The device utdid and the version read above identify this client; version is whatever
        // the lookup left.
        upsParam.setUtid(UTDevice.getUtdid(sAppContext));
        upsParam.setAppVersion(info.version);
        UpsClientManager.getInstance().setClientParam(sAppContext, upsParam);
        // The host's decoding ability (OTTPlayerConfig.playerAbility) filters the streams ups offers.
        AbilityManager.getInstance().setPlayerAbility(sConfig.getPlayerAbility());
        // The ad SDK the player's ads come from (TopAdDataManager) starts with the player's TOP keys,
        // on the ad server of its chan.ad.host setting, and learns the host app from this init.
        AdClient.getInstance().init(application, sConfig.getAppKey(), sConfig.getAppSecret(), Config.getServerUrl(null),
                new IUTHelper.Initializer() {
                    // initUT is empty, so the ad client's UT setup hook does nothing from this
                    // side.
                    @Override
                    public void initUT() {
                    }
                }, new PlayerAppClient());
        Logger2.debug(TAG, "init " + sConfig);
        // The listener may be null. It is called synchronously on the caller's thread, always with
        // true, since no step above reports failure back.
        if (listener != null) {
            listener.onInitComplete(true);
        }
    }

    /** The host app as the ad SDK sees it: the identity and ids of this init. */
    private static class PlayerAppClient implements IAppClient {
        @Override
        public String getPackageName() {
            // Reads sAppInfo at call time, so the answer follows the latest init.
            return sAppInfo.packageName;
        }

        @Override
        public String getAppID() {
            return sConfig.getAppId();
        }

        @Override
        public String getCcode() {
            return sConfig.getCcode();
        }

        @Override
        public String getAppVersion() {
            return sAppInfo.version;
        }

        @Override
        public String getAppName() {
            return sAppInfo.appName;
        }

        @Override
        public String getAppPid() {
            return sConfig.getPid();
        }

        @Override
        public Map<String, String> getExtenalInfoMap() {
            return null;
        }

        @Override
        public String getConvertedDomain(String domain) {
            return "";
        }
    }

    public static Context getAppContext() {
        return sAppContext;
    }

    /** For hosts that only hand over their context (no full init). */
    public static void setAppContext(Context context) {
        // Stores the application context of the given one, or null to clear it. sConfig, sAppInfo
        // and the handler are left as they were.
        sAppContext = context == null ? null : context.getApplicationContext();
    }

    public static Handler getHandler() {
        // Created lazily when init has not run. It is bound to the main looper, so posted work
        // runs on the UI thread.
        if (sHandler == null) {
            sHandler = new Handler(Looper.getMainLooper());
        }
        return sHandler;
    }

    public static boolean isDebug() {
        return sDebug;
    }

    public static boolean isDebugSurface() {
        // Needs both debug mode and the JVM system property debug.ottplayer.surface equal to
        // exactly "true".
        return sDebug && "true".equals(System.getProperty("debug.ottplayer.surface"));
    }

    public static AppInfo getCurAppInfo() {
        return sAppInfo;
    }

    public static int getSeverType() {
        return sConfig.getServerType();
    }

    public static int getLicense() {
        return sConfig.getLicense();
    }

    public static String getPid() {
        return sConfig.getPid();
    }

    public static String getAppId() {
        return sConfig.getAppId();
    }

    public static String getCCode() {
        return sConfig.getCcode();
    }

    public static String getProductName() {
        return sConfig.getProductName();
    }

    /**
     * The TOP, MTop and UT key getters all return the config's one app key, and both secret
     * getters return the one app secret.
     */
    public static String getTopAppKey() {
        return sConfig.getAppKey();
    }

    public static String getTopAppSecret() {
        return sConfig.getAppSecret();
    }

    public static String getMTopAppKey() {
        return sConfig.getAppKey();
    }

    public static String getMTopAppSecret() {
        return sConfig.getAppSecret();
    }

    public static String getUTAppKey() {
        return sConfig.getAppKey();
    }

    public static boolean isShowAdUI() {
        return sConfig.isShowAdUI();
    }

    public static boolean isEnableTsProxy() {
        return sConfig.isEnableTsProxy();
    }

    public static boolean isP2POpen() {
        return sConfig.isOpenP2P();
    }

    public static boolean isDefinitionSmoothSwitch() {
        return sConfig.isDefinitionSmoothSwitch();
    }

    public static TokenInfo getTokenInfo() {
        return sTokenInfo;
    }

    public static void setTokenInfo(TokenInfo tokenInfo) {
        sTokenInfo = tokenInfo;
    }

    public static IAsyncReleaseListener getAsyncReleaseListener() {
        return sReleaseListener;
    }

    /**
     * Holds a single listener: a new one replaces the old, and null clears it.
     */
    public static void setAsyncReleaseListener(IAsyncReleaseListener listener) {
        sReleaseListener = listener;
    }

    public static TVComplianceCallback getTVComplianceCallback() {
        return sComplianceCallback;
    }

    public static void setTVComplianceCallback(TVComplianceCallback callback) {
        sComplianceCallback = callback;
    }
}
