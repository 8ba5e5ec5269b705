/*
 * Creates the player SDK's objects and decides which playback kernel they use. Each creator that
 * needs native code first runs checkPreInit, which performs a one-time native init of the player
 * core and HulkCache when preInitAliPlayer was not called beforehand. The kernel choice lives in
 * shared static state: reloadAliPlayerType recomputes it from the cached ability probe, the user
 * override and a debug system property, and publishes it to ApcContext before createAliPlayer or
 * createAliPlayerMergeUrl build their objects. The merge-url methods also drive the HulkCache
 * singleton, whose settings initMergeUrlModule applies on a worker thread.
 */
package com.youku.aliplayer;

import android.content.Context;

import com.youku.aliplayer.ability.AliPlayerAbility;
import com.youku.aliplayer.ability.impl.AliPlayerAbilityImpl;
import com.youku.aliplayer.exception.AliPlayerException;
import com.youku.aliplayer.impl.AliPlayerImpl;
import com.youku.aliplayer.loader.AliPlayerLoader;
import com.youku.aliplayer.loader.impl.AliPlayerLoaderImpl;
import com.youku.aliplayer.mergeurl.AliPlayerMergeUrl;
import com.youku.aliplayer.mergeurl.impl.AliPlayerCoreMergeUrl;
import com.youku.aliplayer.mergeurl.impl.AndroidMediaPlayerMergeUrl;
import com.youku.aliplayer.mergeurl.model.AliPlayerMergeUrlParam;
import com.youku.aliplayer.p2p.AliPlayerP2p;
import com.youku.aliplayer.p2p.impl.AliPlayerP2pImpl;
import com.youku.aliplayer.ups.AliPlayerUpsClient;
import com.youku.aliplayer.ups.impl.AliPlayerUpsClientImpl;
import com.youku.aliplayer.ups.module.AliPlayerUpsClientParam;
import com.youku.aliplayer.utils.ApLog;
import com.youku.aliplayer.utils.ApUtils;
import com.youku.aliplayercommon.utils.LogUtils;
import com.youku.aliplayercommon.utils.SystemUtils;
import com.youku.aliplayercommon.utils.ThreadManager;
import com.youku.aliplayercore.AliPlayerCoreFactory;
import com.youku.aliplayercore.AliPlayerType;
import com.youku.aliplayercore.hulkcache.HulkCache;
import com.youku.aliplayercore.ut.model.ApcContext;
import com.youku.antitheftchain.interfaces.AntiTheftChainClientType;
import com.youku.ups.UpsClientFactory;

/**
 * AliPlayer视频播放器工厂类
 * 这是使用AliPlayer SDK播放视频的起始类，可以用来创建各种类型的对象
 */
public class AliPlayerFactory {
    private static final String TAG = "Ap_Api_AliPlayerFactory";
    /**
     * Lazily built, process-wide ability probe; it stays null when construction failed, so the
     * next createAliPlayerAbility call tries again.
     */
    private static AliPlayerAbility aliPlayerAbility = null;
    /**
     * Kernel chosen by the last reloadAliPlayerType call, or forced to Android after
     * createAliPlayer's first construction fails.
     */
    private static AliPlayerType aliPlayerType = AliPlayerType.AliPlayerType_Android;
    /**
     * Override from setAliPlayerType, where null means automatic choice; createAliPlayer resets it
     * to null when the overridden kernel cannot be constructed.
     */
    private static AliPlayerType userSetPlayerType = null;
    /**
     * Set by preInitAliPlayer whether or not native init succeeded, so checkPreInit never retries
     * a failed init.
     */
    private static boolean sPreInitDone = false;

    /**
     * 更新播放器类型
     */
    private static void reloadAliPlayerType(Context context) {
        ApLog.d(TAG, "reloadAliPlayerType");
        AliPlayerAbility ability = createAliPlayerAbility(context);
        // Falls back to Android MediaPlayer when the ability object could not be built.
        aliPlayerType = ability != null ? ability.getAliPlayerType() : AliPlayerType.AliPlayerType_Android;
        if (userSetPlayerType != null) {
            ApLog.d(TAG, "use useer set type");
            aliPlayerType = userSetPlayerType;
        }
        // The debug property wins over both earlier choices: "ali" maps to Core, "android" to
        // Android, "soft" to Soft, and any other value leaves the choice unchanged; e.g. ability
        // Core, user Soft and property android ends as Android.
        String debugType = SystemUtils.get("debug.aliplayer.type");
        if (debugType != null) {
            if (debugType.equals("ali")) {
                aliPlayerType = AliPlayerType.AliPlayerType_Core;
            } else if (debugType.equals("android")) {
                aliPlayerType = AliPlayerType.AliPlayerType_Android;
            } else if (debugType.equals("soft")) {
                aliPlayerType = AliPlayerType.AliPlayerType_Soft;
            }
        }
        ApLog.d(TAG, "aliPlayerType ", aliPlayerType.toString());
        // Publishes the choice so the rest of the SDK sees the same kernel.
        ApcContext.getInstance().setAliPlayerType(aliPlayerType);
    }

    private static void checkPreInit() {
        // Lazy default init with null parameters, used only when the app did not call
        // preInitAliPlayer first.
        if (!sPreInitDone) {
            preInitAliPlayer(null, null);
        }
    }

    /**
     * 获取AliPlayer SDK版本号
     *
     * @return 版本号
     */
    public static String getVersion() {
        return "1.8.9.2.1";
    }

    /**
     * 获取播放器类型
     *
     * @return 播放器类型
     */
    public static AliPlayerType getAliPlayerType() {
        return aliPlayerType;
    }

    /**
     * 播放器预初始化。
     * @param parms 预初始化参数。
     * @param hulkCacheParms hulkcache参数
     */
    public static boolean preInitAliPlayer(String parms, String hulkCacheParms) {
        ApLog.d(TAG, "preInitAliPlayer");
        // The && short-circuits, so HulkCache native init is skipped when player core init returns
        // false; the result is true only if both succeed.
        boolean ret = AliPlayerCoreFactory.initNative(parms) && HulkCache.initNative(hulkCacheParms);
        sPreInitDone = true;
        return ret;
    }

    /**
     * AliPlayer工厂函数。
     * @param context 初始化参数。
     * @param callback 外部回调函数。
     */
    public static AliPlayer createAliPlayer(Context context, AliPlayerCallback callback) {
        AliPlayer obj = null;
        checkPreInit();
        /** 可以通过进行修改aliPlayerType进而支持自适应播放方式 */
        reloadAliPlayerType(context);

        try {
            // Construction uses the kernel just chosen; an AliPlayerException here triggers one
            // fallback attempt.
            obj = new AliPlayerImpl(aliPlayerType, callback, context);
        } catch (AliPlayerException e) {
            // The fallback clears the user override for good and republishes Android, so later
            // calls also start from the automatic choice; if the Android kernel fails too, the
            // method returns null.
            userSetPlayerType = null;
            aliPlayerType = AliPlayerType.AliPlayerType_Android;
            ApcContext.getInstance().setAliPlayerType(aliPlayerType);

            obj = null;
            try {
                obj = new AliPlayerImpl(aliPlayerType, callback, context);
            } catch (AliPlayerException ex) {
                obj = null;
            }
        }

        return obj;
    }

    /**
     * AliPlayer P2p工厂函数。
     */
    public static AliPlayerP2p createAliPlayerP2p() {
        return new AliPlayerP2pImpl();
    }

    /**
     * AliPlayer UPS实现工厂函数。
     *
     * @param context App上下文。
     * @param param AliPlayer ups client param。
     * @return ups客户端接口 @see AliPlayerUpsClient
     * @throws AliPlayerException 创建异常。
     */
    public static AliPlayerUpsClient createAliPlayerUps(Context context, AliPlayerUpsClientParam param)
            throws AliPlayerException {
        return new AliPlayerUpsClientImpl(context, param);
    }

    /**
     * AliPlayer能力检测工厂函数
     *
     * @param context 初始化参数
     */
    public static AliPlayerAbility createAliPlayerAbility(Context context) {
        // The class lock makes the lazy build happen once even with concurrent callers; a failed
        // build is logged and null is returned, which reloadAliPlayerType treats as Android.
        synchronized (AliPlayerFactory.class) {
            checkPreInit();
            if (AliPlayerFactory.aliPlayerAbility == null) {
                try {
                    AliPlayerFactory.aliPlayerAbility = new AliPlayerAbilityImpl(context);
                } catch (Exception e) {
                    e.printStackTrace();
                    ApLog.e(TAG, "create AliPlayerAbilityImpl fail");
                }
            }
            return AliPlayerFactory.aliPlayerAbility;
        }
    }

    /**
     * 创建播放器合流接口对象
     */
    public static AliPlayerMergeUrl createAliPlayerMergeUrl(Context context,
            AliPlayerMergeUrl.Callback callback) throws AliPlayerException {
        AliPlayerMergeUrl mergeUrl;

        checkPreInit();

        /** 可以通过进行修改aliPlayerType进而支持自适应播放方式 */
        reloadAliPlayerType(context);
        // Only the Android kernel gets the MediaPlayer-based merger; Core and Soft both get the
        // core merger.
        if (aliPlayerType == AliPlayerType.AliPlayerType_Android) {
            mergeUrl = new AndroidMediaPlayerMergeUrl(callback);
        } else {
            mergeUrl = new AliPlayerCoreMergeUrl(callback);
        }

        return mergeUrl;
    }

    /**
     * 创建播放器合流接口对象
     */
    public static AliPlayerMergeUrl createAliPlayerMergeUrlByType(Context context,
            AliPlayerMergeUrl.Callback callback, AliPlayerType type) throws AliPlayerException {
        AliPlayerMergeUrl mergeUrl;

        checkPreInit();

        // Uses the caller's type without consulting the current choice; a null type falls to the
        // core merger.
        if (type == AliPlayerType.AliPlayerType_Android) {
            mergeUrl = new AndroidMediaPlayerMergeUrl(callback);
        } else {
            mergeUrl = new AliPlayerCoreMergeUrl(callback);
        }
        return mergeUrl;
    }

    /**
     * 创建加载器对象
     */
    public static AliPlayerLoader createAliPlayerLoader() {
        return new AliPlayerLoaderImpl();
    }

    /**
     * 初始化合流模块。
     * @param context 初始化参数
     * @param param 性能参数配置
     */
    public static void initMergeUrlModule(final Context context, final AliPlayerMergeUrlParam param)
            throws AliPlayerException {
        // Null arguments are rejected at once; the rest runs later on the shared thread pool, so
        // the method returns before the cache has started.
        if (context == null || param == null) {
            throw new AliPlayerException(AliPlayerException.ErrorCode.AliPlayerMergeUrl_Param_Error, "");
        }
        checkPreInit();

        ThreadManager.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                // A non-positive timeout, max size or port is skipped, leaving HulkCache's own
                // value.
                if (param.getTimeOut() > 0) {
                    HulkCache.getInstance().setTimeOut(param.getTimeOut());
                }
                String path = param.getCachePath();
                // A fixed default path, compared case-insensitively, is swapped for the app's disk
                // cache dir when one is found; any other path is used as given.
                if ("/sdcard/firekylin-cache".equalsIgnoreCase(path)) {
                    String tmp = ApUtils.getDiskCacheDir(context);
                    if (tmp != null) {
                        path = tmp;
                    }
                }
                ApLog.d(TAG, "use cache path:", path);
                // Cache type and path are always passed, each under its own integer key, before
                // start.
                HulkCache.getInstance().config(1, param.getCacheType());
                HulkCache.getInstance().config(2, path);
                if (param.getCacheMaxSize() > 0) {
                    HulkCache.getInstance().config(3, param.getCacheMaxSize());
                }
                if (param.getHttpPort() > 0) {
                    HulkCache.getInstance().config(5, param.getHttpPort());
                }
                HulkCache.getInstance().start();
            }
        });
    }

    public static void startMergeUrlModule() {
        HulkCache.getInstance().start();
    }

    public static void stopMergeUrlModule() {
        HulkCache.getInstance().stop();
    }

    public static void releaseMergeUrlModule() {
        // Stops first, then releases; any Throwable from release is printed and swallowed so
        // callers never see it.
        stopMergeUrlModule();
        try {
            HulkCache.getInstance().release();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化防盗链
     */
    public static void initAntiTheftChain(Context context, AntiTheftChainClientType clientType,
            String nodeID) {
        UpsClientFactory.initAntiTheftChain(context, clientType, nodeID);
    }

    public static void openDebugLog(boolean open) {
        // true enables verbose logging; false keeps only errors.
        LogUtils.setLogLevel(open ? LogUtils.LogLevel.verbose : LogUtils.LogLevel.error);
    }

    /**
     * 自定义播放器内核类型。
     * 如果不调用此接口内核类型则由SDK自动判断。
     * @param aliPlayerType SDK支持内核类型
     */
    public static void setAliPlayerType(AliPlayerType aliPlayerType) {
        // Takes effect at the next reloadAliPlayerType, i.e. the next createAliPlayer or
        // createAliPlayerMergeUrl call; passing null returns to the automatic choice.
        userSetPlayerType = aliPlayerType;
    }


    /**
     * 获取native接口版本
     *
     * @return native 版本号
     */
    public static String getPlayerNativeVersion() {
        return AliPlayerCoreFactory.getNativeVersion();
    }

    /**
     * 获取HulkCache native版本
     *
     * @return native 版本号
     */
    public static String getHulkCacheVersion() {
        return HulkCache.getInstance().getVersion();
    }
}
