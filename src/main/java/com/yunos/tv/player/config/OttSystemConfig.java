/*
 * Static helpers that describe the device to server requests. They build a JSON object of identity
 * and capability fields (UUID, derived serial, model, firmware, screen class, media ability, MAC
 * addresses, license). They also answer package-level questions, such as whether the pre-download
 * package is installed or whether pre-roll ads must be limited. The UUID, its serial and each MAC
 * address are cached in static fields after the first successful lookup, so later calls skip the
 * system queries. Helpers that read the PackageManager, resources or display metrics use the
 * Context stored by setApplication; without it they return their failure values, or getSWValue
 * throws.
 */
package com.yunos.tv.player.config;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.yunos.tv.common.common.Logger2;
import com.yunos.tv.common.utils.ConfigUtils;
import com.yunos.tv.common.utils.DeviceSnUtils;
import com.yunos.tv.player.OTTPlayer;
import com.yunos.tv.player.R;
import com.yunos.tv.player.misc.AbilityManager;
import com.yunos.tv.player.tools.SystemProUtils;
import com.yunos.tvtaobao.uuid.CloudUUID;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class OttSystemConfig {
    private static final String TAG = OttSystemConfig.class.getSimpleName();

    public static boolean DEBUG = false;
    /**
     * Only half of the check in isPreLoadVideo; the pre-download package must also be installed.
     */
    public static boolean isPreLoadVideoConfig = true;// 是否支持ADO预加载
    public static boolean isSupportGoLive = false;// 是否支持goLive
    public static boolean isSupportMango = false;// 是否支持乐视觅果
    public static Context stApplicationContext;
    /**
     * Interface names passed to getMacAddress for the "mac" and "ethmac" fields of
     * getSystemInfoObject.
     */
    public static String walnmac = "wlan0";
    public static String ethmac = "eth0";
    // 全局HULK，makeUrl时间，默认10；
    public static final int GLOBAL_HULK_MAKE_URL_TIME_OUT = 10;
    public static final String ADO_PACKAGE_NAME = "com.yunos.adoplayer.service";// ADO的包名
    private static final int RESTRICT_PRE_ADS_COUNT_ADO_VERSION_CODE = 2100208000;

    public static void setApplication(Context context) {
        stApplicationContext = context;
    }


    public static Context getApplication() {
        return stApplicationContext;
    }

    public static Context getApplicationContext() {
        return stApplicationContext;
    }

    public static int player_type = 0;

    public static boolean isPreLoadVideo() {
        return isPreLoadVideoConfig && hasAdoCache();
    }

    /**
     * 判断预下载产品包是否安装
     */
    private static boolean hasAdoCache() {
        // Any failure, including a missing package or a null context, is swallowed and reported as
        // not installed.
        boolean result = false;
        PackageInfo packageInfo = null;
        try {
            packageInfo = getApplicationContext().getPackageManager().getPackageInfo(
                    "com.yunos.tv.adocache", 0);
            if (packageInfo != null) {
                // 预下载产品已安装
                result = true;
            }
        } catch (PackageManager.NameNotFoundException namenotfound) {
        } catch (Exception ex) {
        }
        packageInfo = null;
        return result;
    }


    /**
     * In debug builds, a non-empty debug.yingshi.ability property wins. Otherwise the answer comes
     * from the compliance callback, or null when none is registered.
     */
    public static String getDeviceSystemMediaAbility() {
        if (OTTPlayer.isDebug()) {// 为了调试的需要
            String ability = ConfigUtils.getString("debug.yingshi.ability");
            if (!TextUtils.isEmpty(ability)) {
                return ability;
            }
        }

        String mValue = null;
        if (OTTPlayer.getTVComplianceCallback() != null) {
            mValue = OTTPlayer.getTVComplianceCallback().getDeviceMedia();
        }
        return mValue;
    }

    /**
     * 获取系统配置(拥有默认参数空)
     */
    public static JSONObject getSystemInfoObject() {
        // The overloads differ only in defaults: a null token omits the "token" key, and a null or
        // empty device_model falls back to Build.MODEL.
        return getSystemInfoObject(new JSONObject(), null, null);
    }

    /**
     * 获取系统配置(拥有传入参数device_model)
     */
    public static JSONObject getSystemInfoObject(String device_model) {
        return getSystemInfoObject(
                new JSONObject(), null, device_model);
    }

    /**
     * 手动追加参数
     */
    public static JSONObject getSystemInfoObject(String token, String device_model) {
        return getSystemInfoObject(
                new JSONObject(), token, device_model);
    }

    /**
     * Filled lazily: cachedUUID by getUUID, and cachedSN by the full getSystemInfoObject once a
     * real UUID is cached.
     */
    static String cachedUUID;
    static String cachedSN;

    /**
     * An empty cloud UUID is not cached, so the next call asks again. Meanwhile callers get
     * "Unkown_uuid_" plus the model, for example "Unkown_uuid_X1" on a device whose model is X1.
     */
    public static String getUUID() {
        if (cachedUUID == null) {
            cachedUUID = CloudUUID.getCloudUUID();
            if (TextUtils.isEmpty(cachedUUID)) {
                cachedUUID = null;
                return "Unkown_uuid_" + Build.MODEL;
            }
        }
        return cachedUUID;
    }

    /**
     * 获取系统配置
     */
    public static JSONObject getSystemInfoObject(JSONObject obj) {
        return getSystemInfoObject(obj, null, null);
    }

    /**
     * 设备系统配置(拥有传入参数token)
     */
    public static JSONObject getSystemInfoObject(JSONObject obj,
                                                 String token) {
        return getSystemInfoObject(obj, token, "");
    }

    /**
     * 系统表单参数(拥有传入参数token，模式类型)
     */
    public static JSONObject getSystemInfoObject(JSONObject obj, String token,
                                                 String device_model) {
        // A null obj gets a fresh object; otherwise the caller's object is filled in place and
        // returned.
        if (obj == null) {
            obj = new JSONObject();
        }
        try {
            String uuid = "";
            String sn = "";
            // cachedSN is only filled in the else branch, so both caches must be set to use them.
            if (cachedUUID != null && cachedSN != null) {
                uuid = cachedUUID;
                sn = cachedSN;
            } else {
                uuid = getUUID();
                sn = DeviceSnUtils.makeSn(uuid, 32, false);
                // The serial is cached only when uuid is the cached real UUID. A fallback
                // "Unkown_uuid_" value leaves cachedUUID null, so its serial is recomputed on the
                // next call.
                if (uuid.equals(cachedUUID)) {
                    cachedSN = sn;
                }
            }
            obj.put("uuid", uuid);

            if (!TextUtils.isEmpty(device_model)) {
                obj.put("device_model", device_model);
            } else {
                obj.put("device_model", Build.MODEL);
            }
            if (!TextUtils.isEmpty(token)) {
                obj.put("token", token);
            }
            obj.put("device_system_version", SystemProUtils.getSystemVersion());

            obj.put("device_sn", sn);// 返回设备特征码
            obj.put("device_firmware_version", Build.VERSION.RELEASE);
            obj.put("firmware", Build.VERSION.RELEASE);
            obj.put("charge_type", "2,3,5");
            obj.put("sw", getSWValue());
            obj.put("device_media", AbilityManager.getInstance().getDeviceMediaAbility());
            obj.put("mac", getMacAddress(walnmac));
            obj.put("ethmac", getMacAddress(ethmac));
            obj.put("from", "0,7,9");
            // license and bcp carry the same value from OTTPlayer.getLicense().
            obj.put("license", OTTPlayer.getLicense());
            obj.put("bcp", OTTPlayer.getLicense());


        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj;
    }

    public static String getSWValue() {
        DisplayMetrics dm = getApplicationContext().getResources()
                .getDisplayMetrics();
        // Chooses by pixel height only: a height of 720 or less gives "sw720", while 1080 gives
        // "sw1080".
        if (dm.heightPixels > 720) {
            return "sw1080";
        }
        return "sw720";
    }

    // 缓存的mac地址
    private static final Map<String, String> macCache =
            Collections.synchronizedMap(new HashMap<String, String>());

    /**
     * 获得mac地址
     */
    public static String getMacAddress(String nicName) {
        // "null" is a literal string, returned when the interface or its address is missing or the
        // lookup throws. Such failures are not cached, so the next call tries again.
        String macAddress = "null";
        // The cache is a synchronized map keyed by interface name, and only non-empty addresses
        // are stored in it.
        String cachedMac = macCache.get(nicName);
        if (!TextUtils.isEmpty(cachedMac)) {
            macAddress = cachedMac;
        } else {
            try {
                NetworkInterface nic = NetworkInterface.getByName(nicName);
                if (nic == null) {
                    Logger2.error(TAG, "getMacAddress: NIC == null");
                    return macAddress;
                }

                byte[] b = nic.getHardwareAddress();
                if (b == null) {
                    Logger2.error(TAG, "getMacAddress: b == null");
                    return macAddress;
                }
                StringBuffer sbuff = new StringBuffer();
                for (int i = 0; i < b.length; i++) {
                    // Masking with 0xff maps negative bytes to 0..255, and padding keeps two
                    // digits, so bytes 0x00, 0x1a, 0xf0 become "001af0", later uppercased to
                    // "001AF0" with no separators.
                    String s = Integer.toHexString(b[i] & 0xff);
                    if (s.length() == 1) {
                        s = "0" + s;
                    }

                    sbuff.append(s);
                }
                macAddress = sbuff.toString();
                macAddress = macAddress.toUpperCase();
                macCache.put(nicName, macAddress);

            } catch (Exception e) {
                Logger2.error(TAG, "getMacAddress: error:" + e.toString());
            }

            Logger2.info(TAG, "getMacAddress Mac Address : " + macAddress);
        }
        return macAddress;
    }

    /**
     * 获取apk的版本号VersionCode
     */
    public static int getAppVersionCode(String packageName) {
        // Returns 0 for an empty name, a missing package or an unavailable context, and logs the
        // ADO threshold alongside the result.
        int versionCode = 0;
        try {
            if (TextUtils.isEmpty(packageName)) {
                return 0;
            }
            PackageInfo pInfo = getApplicationContext().getPackageManager().getPackageInfo(
                    packageName, 0);
            versionCode = pInfo.versionCode;
        } catch (Exception e) {
            Logger2.error(TAG, packageName + " versionCode error.");
        }

        Logger2.info(TAG, packageName + " versionCode=" + versionCode + ", " +
                "restrictAdoVersionCode=" + RESTRICT_PRE_ADS_COUNT_ADO_VERSION_CODE);
        return versionCode;
    }

    /**
     * 获取apk的版本名VersionName
     */
    public static String getAppVersionName(String packageName) {
        // Returns "" when the name is empty or the lookup throws.
        String versionName = "";
        try {
            if (TextUtils.isEmpty(packageName)) {
                return "";
            }
            PackageInfo pInfo = getApplicationContext().getPackageManager().getPackageInfo(
                    packageName, 0);
            versionName = pInfo.versionName;

        } catch (Exception e) {
            versionName = "";
            Logger2.error(TAG, packageName + " versionName error.");
        }

        Logger2.info(TAG, packageName + " versionName=" + versionName);
        return versionName;
    }


    /**
     * 是否需要限制广告播放小于3个
     */
    public static boolean shouldRestrictPreAdsLessThan3() {
        // An uninstalled ADO package reports version 0, which is below the threshold, so the
        // result then depends only on whether the model is listed.
        boolean shouldRestrictAds = false;

        int appVersionCode = OttSystemConfig.getAppVersionCode(ADO_PACKAGE_NAME);
        shouldRestrictAds = OttSystemConfig.isBoxBuildModelInRestrictPreAdsBoxList();
        Logger2.info(TAG, "versioCode=" + appVersionCode + ", shouldRestrictAds=" + shouldRestrictAds);

        return appVersionCode < OttSystemConfig.RESTRICT_PRE_ADS_COUNT_ADO_VERSION_CODE
                && shouldRestrictAds;
    }

    /**
     * 获取当前机顶盒机型是否存在广告播放数量限制盒子List中
     */
    private static boolean isBoxBuildModelInRestrictPreAdsBoxList() {
        // Compares Build.MODEL case-insensitively with each trimmed entry of
        // restrict_pre_ads_box_model, skipping blank entries; a missing resource or any exception
        // gives false.
        boolean isInList = false;
        try {
            Resources res = OttSystemConfig.getApplicationContext().getResources();
            String[] restrictAdsBoxModelList = res.getStringArray(R.array.restrict_pre_ads_box_model);
            String boxBuildModel = OttSystemConfig.getBoxBuildModel();
            if (restrictAdsBoxModelList != null && restrictAdsBoxModelList.length > 0
                    && !TextUtils.isEmpty(boxBuildModel)) {
                for (String buildModel : restrictAdsBoxModelList) {
                    if (!TextUtils.isEmpty(buildModel) && boxBuildModel.equalsIgnoreCase(buildModel.trim())) {
                        isInList = true;
                        break;
                    }
                }
            }
        } catch (Exception ex) {
            Logger2.warn(TAG, "isBoxBuildModelInRestrictPreAdsBoxList() exception="
                    + (ex == null ? "" : ex.toString()));
        }

        return isInList;
    }

    /**
     * 获取机顶盒机型
     */
    private static String getBoxBuildModel() {
        // Falls back to "" if reading Build.MODEL throws.
        String model = "";
        try {
            model = android.os.Build.MODEL;
        } catch (Exception ex) {
            Logger2.warn(TAG, "getBoxBuildModel exception="
                    + (ex == null ? "" : ex.toString()));
        }
        return model;
    }
}
