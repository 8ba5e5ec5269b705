/*
 * Process-wide state for the app, kept in static fields so that any code can read it without
 * holding the application object. onCreate records the singleton, builds the app cache, replaces
 * the default screen size with the real display metrics, computes the scaled spacing values and
 * caches the MAC addresses and version name. The static getters create the cache, upgrade manager
 * and config helper on first use. The config methods are thin wrappers over that cache. saveUser
 * and clearUser keep the login and VIP flags in step with the "current_user" cache entry.
 */
package cn.braletor.ott.lib.base;

import android.os.Build;
import android.util.DisplayMetrics;

import cn.evvidor.chan.R;
import cn.braletor.ott.App;
import cn.braletor.ott.bean.RecordBean;
import cn.braletor.ott.bean.UserBean;
import cn.braletor.ott.lib.AppCache;
import cn.braletor.ott.lib.AppManager;
import cn.braletor.ott.lib.DimenUtils;
import cn.braletor.ott.lib.ConfigHelper;
import cn.braletor.ott.lib.upgrade.HostUpgradeManager;
import cn.braletor.ott.lib.utils.DeviceUtils;
import cn.braletor.ott.lib.utils.MarqueeUtil;
import cn.braletor.ott.livebean.ReserveBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's Application classes (HomeApplication ...): the user, server and layout values
 * that the pages share, the app cache, the activity list (service manager) and the upgrade manager.
 * The ids shared with the older code (channelId, appId, jniHandleId ...) live in App.
 */
public class BaseApplication extends App {

    /**
     * Null until onCreate runs, so getInstance returns null if it is called earlier.
     */
    private static BaseApplication instance;
    /**
     * Set in onCreate, but getAppCache can also create it earlier from getAppContext(). In that
     * case onCreate later replaces it with AppCache.get(this).
     */
    private static AppCache appCache;
    private static HostUpgradeManager upgradeManager;
    private static ConfigHelper configHelper;

    // layout values, scaled for the screen in onCreate
    public static int screenWidth = 1920;
    /**
     * These 1920 by 1080 defaults are read only until onCreate overwrites them with the display's
     * pixel size.
     */
    public static int screenHeight = 1080;
    public static int focusOffset;
    public static int focusBorderSize;
    public static int itemMargin;
    public static int spacing42;
    public static int sdkInt = Build.VERSION.SDK_INT;

    // ids and versions
    public static long projId = 100L;
    public static long projectId = 100L;
    public static String projIdText = "";
    public static String hostVersionName = "";
    public static String versionName = "";
    public static String osVersion = Build.VERSION.RELEASE;
    public static String epgId = "0";
    public static String termId = "";
    public static String tid = "";
    public static String sessionId = "";
    public static String localeCode = "";
    public static String deviceIdCache = "";
    public static String macCache = "";
    public static String mac2Cache = "";
    public static boolean isSpecialChannel;

    // server addresses, filled from the entry answer
    public static String baseUrl = "";
    public static String serverUrl = "";
    public static String epgServer = "";
    public static String authServer = "";
    public static String databasePath = "";
    public static String bmsUrl = "";
    public static String cdnUrl = "";
    public static String cdnPicUrl = "";
    public static String carouselUrl = "";
    public static String detailWebViewUrl = "";
    public static String msBindUrl = "";
    public static String payViewUrl = "";
    public static String sdkSetUrlParam = "";

    // user
    public static String userId = "";
    public static long uid;
    public static String cibnUserId = "";
    public static String userName = "";
    public static String userExtraI = "";
    public static String userToken = "";
    public static String userNavigationId = "";
    public static String nickname = "";
    public static String portraitUrl = "";
    public static String mobile = "";
    public static String userEmail = "";
    public static String userRegion = "";
    public static String userBirthday = "";
    public static String userAddress = "";
    public static boolean userLoggedIn;
    public static boolean isLogin;
    public static boolean isVip;
    public static boolean isVipUser;
    public static boolean vipUser;

    // switches and state
    public static boolean networkConnected = true;
    public static boolean payDisabled;
    public static boolean advertEnabled;
    public static boolean teaAdvEnabled;
    public static boolean hardDecodeEnabled = true;
    public static long serverTimeDiff;
    public static long flagTimestamp;
    public static RecordBean playRecord;
    /**
     * A single shared list. addLivingReserves only appends to it and never removes entries or
     * checks for duplicates.
     */
    public static List<ReserveBean> reserveList = new ArrayList<>();

    // the home backgrounds by the index that the settings save, in HomeBgAdapter's order
    public static int[] backgroundResIds = {R.drawable.background, R.drawable.bg01, R.drawable.bg02, R.drawable.bg03, R.drawable.bg04, R.drawable.bg05};
    public static String[] backgroundNames = {"默认背景", "蓝调梦境", "浩瀚星海", "静湖余晖", "秋窗听雨", "灯火摇曳"};

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        appCache = AppCache.get(this);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        // All four spacing values are computed once at startup, so any later change in DimenUtils'
        // scale is not reflected in them.
        focusOffset = DimenUtils.scale(20);
        focusBorderSize = DimenUtils.scale(8);
        itemMargin = DimenUtils.scale(20);
        spacing42 = DimenUtils.scale(42);
        // the device's MACs, as the start configuration of the native module gives them (mac, mac2)
        macCache = DeviceUtils.getMac();
        mac2Cache = DeviceUtils.getMac2(this);
        versionName = MarqueeUtil.getVersionName(this);
    }

    public static BaseApplication getInstance() {
        return instance;
    }

    public static AppCache getAppCache() {
        // Created on first use, so callers can reach the cache before onCreate has assigned it.
        if (appCache == null) {
            appCache = AppCache.get(getAppContext());
        }
        return appCache;
    }

    public static AppManager getServiceManager() {
        return AppManager.getInstance();
    }

    public static HostUpgradeManager getUpgradeManager() {
        // Built once on the first call and reused afterwards, including by performAction.
        if (upgradeManager == null) {
            upgradeManager = new HostUpgradeManager(getAppContext());
        }
        return upgradeManager;
    }

    public static ConfigHelper getConfigHelper() {
        if (configHelper == null) {
            configHelper = new ConfigHelper();
        }
        return configHelper;
    }

    // ---- configuration values, kept in the app cache ----

    public String getConfig(String key) {
        // Every key shares the one app cache, including "current_user", which is written by
        // saveUser. getConfigValue, setConfig and saveConfig all end up here or at put.
        return getAppCache().getAsString(key);
    }

    public String getConfigValue(String key) {
        return getConfig(key);
    }

    public void saveConfig(String key, String value) {
        getAppCache().put(key, value);
    }

    public void setConfig(String key, String value) {
        saveConfig(key, value);
    }

    public void removeConfig(String key) {
        getAppCache().remove(key);
    }

    /** Starts the upgrade check and download for the given reason (8: asked by the user). */
    public void performAction(int reason) {
        // The reason code is passed through unchanged to the upgrade manager.
        getUpgradeManager().startUpgrade(reason);
    }

    public void addActivity(Class<?> clazz) {
        registerActivityClass(clazz);
    }

    public void registerActivityClass(Class<?> clazz) {
        AppManager.getInstance().registerActivity(clazz);
    }

    public static void addLivingReserves(List<ReserveBean> reserves) {
        // A null list is ignored and leaves reserveList unchanged.
        if (reserves != null) {
            reserveList.addAll(reserves);
        }
    }

    /** Keeps the signed-in user's values and stores the user in the app cache. */
    public static void saveUser(UserBean user) {
        // A null user leaves every current login field as it was.
        if (user == null) {
            return;
        }
        userLoggedIn = true;
        isLogin = true;
        uid = user.getUid();
        // userId is the decimal text of uid. For example, uid 42 gives "42".
        userId = String.valueOf(user.getUid());
        // A null tid keeps the previous value, and clearUser never resets tid, so it can outlive a
        // logout.
        if (user.getTid() != null) {
            tid = user.getTid();
        }
        nickname = user.getNickname();
        portraitUrl = user.getPortraitUrl();
        mobile = user.getMobile();
        // A null token is stored as "" so that readers of userToken never see null.
        userToken = user.getUserToken() == null ? "" : user.getUserToken();
        // All three VIP flags get the same value: any nonzero vipFlag gives true. For example, 2
        // gives true and 0 gives false.
        isVip = isVipUser = vipUser = user.getVipFlag() != 0;
        // The user is stored as fastjson text under "current_user", the key that clearUser
        // removes.
        getAppCache().put("current_user", com.alibaba.fastjson.JSON.toJSONString(user));
    }

    public static void clearUser() {
        // Resets the fields that saveUser sets, apart from tid. userName and cibnUserId are left
        // untouched here.
        userLoggedIn = false;
        isLogin = false;
        isVip = false;
        isVipUser = false;
        vipUser = false;
        userId = "";
        uid = 0;
        nickname = "";
        portraitUrl = "";
        mobile = "";
        userToken = "";
        getAppCache().remove("current_user");
    }

    public static void logout() {
        // Logging out only clears the in-memory user and its cache entry.
        clearUser();
    }
}
