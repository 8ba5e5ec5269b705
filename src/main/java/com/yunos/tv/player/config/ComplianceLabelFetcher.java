/*
 * Builds a JSON string of device and app attributes for regulatory labelling. getAbilityTagMap
 * collects each value from a private helper. The helpers read system properties through
 * SystemProUtils, /proc/meminfo, Android Build, display metrics and the network type, and find the
 * vendor id by reflection into settings classes. The class keeps no fields. OTTPlayer's static
 * state (isThirdParty, the app context and the current app info) changes several outputs, so it
 * must be set before calling.
 */
package com.yunos.tv.player.config;

import android.content.Context;
import android.os.Build;

import com.yunos.advert.sdk.util.Platform;
import com.yunos.tv.common.common.Logger2;
import com.yunos.tv.common.network.NetworkManager;
import com.yunos.tv.player.OTTPlayer;
import com.yunos.tv.player.tools.AppInfoProvider;
import com.yunos.tv.player.tools.SystemProUtils;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.json.JSONObject;

/**
 * 满足监管要求需获取的监管标签系统信息获取
 */
public class ComplianceLabelFetcher {

    /**
     * Single entry point for property reads; getDeviceOs goes through it, while getMediaAbility
     * calls SystemProUtils directly.
     */
    public static String getSystemProperty(String key){
        return SystemProUtils.getSystemProperties(key);
    }
    /**
     * 获取需要的监管标签字段
     * @return
     */
    public static String getAbilityTagMap() {
        // Keys go into two separate try blocks so an exception in the first group still lets the
        // second group be added. Keys stored before a throw stay in body.
        JSONObject body = new JSONObject();
        try {
            body.put("com.yunos.tv.player", String.valueOf(AppInfoProvider.getVersion("1.0.1.84")));
            body.put("pid", OTTPlayer.getPid());
            body.put("isthirdparty", OTTPlayer.isThirdParty?"1":"0");
            body.put("com.yunos.tv.ottsdk.tsproxy", String.valueOf(AppInfoProvider.getVersion("1.1.10")));
            body.put("device_model", getDeviceModel());
            body.put("device_memory", getDeviceMemory(OTTPlayer.getAppContext()));
            body.put("device_firmware_version", getFirmwareVersion());
            body.put("uuid", getUuid());
            body.put("device_media", getMediaAbility());

            // The key is the host app's own name, so the key set differs per host app. A null from
            // getCurAppInfo throws here and is caught below, after the earlier keys are already
            // stored.
            body.put(OTTPlayer.getCurAppInfo().name, ""+OTTPlayer.getCurAppInfo().version);
        }catch (Exception e){
            Logger2.logThrowable("ComplianceLabelFetcher","getAbilityTagMap: ", e);
        }
        try{
            body.put("device_vendorid", getVendorId(OTTPlayer.getAppContext()));
            body.put("sw", getSwTag(OTTPlayer.getAppContext()));//sw720-高度不超过720的屏,sw1080-其他
            body.put("device_os", getDeviceOs());//OTT-OS/Android
            body.put("mac", getMacAddress(OTTPlayer.getAppContext()));
            // getMacAddress runs again just for this log line, so the network type is queried a
            // second time.
            Logger2.logMessage("ComplianceLabelFetcher","mac="+ getMacAddress(OTTPlayer.getAppContext()));
        }catch (Exception e){
            Logger2.logThrowable("ComplianceLabelFetcher","getAbilityTagMap: extra", e);
        }

        // Returns whatever was stored before any failure; "{}" if nothing was stored.
        return body.toString();
    }

    /**
     * @return 系统类型，如android，yunos，cyclone
     */
    public static String getDeviceOs() {
        // Third-party hosts report "android" without reading the property. Otherwise a
        // ro.cyclone.flag of "1" gives "cyclone", and any other value, including a missing one,
        // gives "yunos".
        if (OTTPlayer.isThirdParty) return "android";
        String flag = getSystemProperty("ro.cyclone.flag");
        if ("1".equals(flag)) {
            return "cyclone";
        } else {
            return "yunos";
        }
    }
    /**
     * 读取/proc/meminfo中的内存大小，并归档为512、1024或2048
     * @return 系统内存（单位mb）
     */
    private static String getDeviceMemory(Context context){
        // "unknow" survives only when an IOException occurs. A parse failure is not an
        // IOException, so it propagates to getAbilityTagMap's first catch.
        String memory = "unknow";
        RandomAccessFile reader = null;
        try {
            reader = new RandomAccessFile("/proc/meminfo", "r");
            // The first line of /proc/meminfo is read as label, number and unit; tmp[1] is taken
            // as kB, and dividing by 1024 gives MB.
            String load = reader.readLine();
            String[] tmp = load.split("\\s+");
            int deviceMemory = Integer.valueOf(tmp[1])/1024;
            // Examples: 400000 kB is 390 MB, giving "512"; 800000 kB is 781 MB, giving "1024";
            // 1900000 kB is 1855 MB, giving "2048". Every size of 1024 MB or more reports "2048".
            if (deviceMemory < 512){
                memory = "512";
            } else if (512 <= deviceMemory && deviceMemory < 1024) {
                memory = "1024";
            } else {
                memory = "2048";
            }
        } catch (IOException e) {
            Logger2.e("ComplianceLabelFetcher", "read memory info error->" + e);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    Logger2.e("ComplianceLabelFetcher", "close reader error->" + e);
                }
            }
        }
        return memory;
    }

    private static String getDeviceModel() {
        String deviceModel = getSystemProperty("ro.product.model");
        return deviceModel;
    }

    private static String getFirmwareVersion() {
        String firmwareVersion = "";
        try {
            // This is the Android release string, not a vendor firmware build number.
            firmwareVersion = Build.VERSION.RELEASE;
        } catch (Exception e) {
            Logger2.logThrowable("ComplianceLabelFetcher","getFirmwareVersion: ", e);
        }
        return firmwareVersion;
    }

    private static String getMacAddress(Context context){
        // Type 1 selects wlan0. Type 9, and every other type, falls back to eth0.
        String net = "eth0";
        int netType = NetworkManager.getNetworkType(OTTPlayer.getAppContext());
        if(netType==9){
            net = "eth0";
        }else if(netType==1){
            net = "wlan0";
        }
        String macAddress = Platform.getMacAddress(net);
        return macAddress;
    }

    private static String getUuid() {
        return OttSystemConfig.getUUID();
    }

    /**
     * 获取了机顶盒的VendorID供应商标识
     * @return
     */
    private static String getVendorId(Context context){
        // Third-party hosts skip the lookup and get "". Otherwise
        // SettingApiManager.getInfoCollectionUtils(context).getVendorID() is tried first.
        // InfoCollectionUtils.getInstance(context).getVendorID() is tried only when the first
        // class is absent. Any other reflection failure is logged and "" is returned.
        int vendorId = 0;
        String stringeVendorID = "";
        boolean isThirdParty = OTTPlayer.isThirdParty;
        if(!isThirdParty) {
            try {
                Class settingApiClass = Class.forName("com.yunos.settings.SettingApiManager");
                Method method = settingApiClass.getMethod("getInfoCollectionUtils", Context.class);
                Object resultInstanceObject = method.invoke(null, context);
                // The method is looked up on the runtime class of the returned helper. A null
                // helper throws NullPointerException, which is caught below.
                Method getVendorIDMethod = resultInstanceObject.getClass().getMethod("getVendorID");
                Object getVendorIDObject = getVendorIDMethod.invoke(resultInstanceObject);
                if (getVendorIDObject != null) {
                    // The cast expects an Integer result. A null result leaves the value as "".
                    vendorId = ((Integer) getVendorIDObject).intValue();
                    stringeVendorID = formatVendorId(context, vendorId);
                }
            } catch (ClassNotFoundException e) {
                Logger2.e("ComplianceLabelFetcher", "not found the class of com.yunos.settings.SettingApiManager,then go to find another class com.yunos.settings.InfoCollectionUtils");

                try {
                    Class infoCollectionUtilsClass = Class.forName("com.yunos.settings.InfoCollectionUtils");
                    Method getInstanceMethod = infoCollectionUtilsClass.getMethod("getInstance", Context.class);
                    Object getInstanceObject = getInstanceMethod.invoke(null, context);
                    Method getVendorIDMethod = infoCollectionUtilsClass.getMethod("getVendorID");
                    Object getVendorIDObject = getVendorIDMethod.invoke(getInstanceObject);
                    if (getVendorIDObject != null) {
                        vendorId = ((Integer) getVendorIDObject).intValue();
                        stringeVendorID = formatVendorId(context, vendorId);
                    }
                } catch (ClassNotFoundException e1) {
                    Logger2.e("ComplianceLabelFetcher", "ClassNotFoundException:" + e1);
                } catch (IllegalAccessException e1) {
                    Logger2.e("ComplianceLabelFetcher", "IllegalAccessException:" + e1);
                } catch (IllegalArgumentException e1) {
                    Logger2.e("ComplianceLabelFetcher", "IllegalArgumentException:" + e1);
                } catch (InvocationTargetException e1) {
                    Logger2.e("ComplianceLabelFetcher", "InvocationTargetException:" + e1);
                } catch (NoSuchMethodException e1) {
                    Logger2.e("ComplianceLabelFetcher", "NoSuchMethodException:" + e1);
                } catch (NullPointerException e1) {
                    Logger2.e("ComplianceLabelFetcher", "NullPointerException:" + e1);
                }
            } catch (IllegalAccessException e) {
                Logger2.e("ComplianceLabelFetcher", "IllegalAccessException:" + e);
            } catch (IllegalArgumentException e) {
                Logger2.e("ComplianceLabelFetcher", "IllegalArgumentException:" + e);
            } catch (InvocationTargetException e) {
                Logger2.e("ComplianceLabelFetcher", "InvocationTargetException:" + e);
            } catch (NoSuchMethodException e) {
                Logger2.e("ComplianceLabelFetcher", "NoSuchMethodException:" + e);
            } catch (NullPointerException e) {
                Logger2.e("ComplianceLabelFetcher", "NullPointerException:" + e);
            }
            Logger2.e("ComplianceLabelFetcher", "vendorid:" + stringeVendorID);
        }
        return stringeVendorID;
    }

    /**
     * 非0的vendorId转为至少4位的大写十六进制字符串
     */
    private static String formatVendorId(Context context, int vendorId){
        // Zero becomes "0". Any other value becomes uppercase hex, left-padded to at least four
        // characters: 42 gives "2A" and then "002A"; 0x12345 stays "12345". A negative value gives
        // eight hex digits, from the two's-complement form.
        String output = null;
        if (vendorId == 0) {
            output = Integer.toString(vendorId);
        }else{
            output = Integer.toHexString(vendorId).toUpperCase();
            Logger2.logMessage("ComplianceLabelFetcher", "length:" + output.length());
            while (output.length() < 4) {
                // The int 0 concatenated with a String yields the prefix "0".
                output = 0 + output;
            }
            Logger2.logMessage("ComplianceLabelFetcher", "output:" + output);
        }
        return output;
    }

    /**
     * 屏幕类型，高度不超过720为sw720,否则为sw1080
     * @return
     */
    private static String getSwTag(Context context){
        // Uses the current display's pixel height: 720 gives sw720, and 1080 gives sw1080.
        boolean is720POr1080P = context.getResources().getDisplayMetrics().heightPixels <= 720;
        String swTag = is720POr1080P?"sw720":"sw1080";
        return swTag;
    }

    /**
     *  硬解能力
     */
    private static String getMediaAbility() {
        // The raw property value is passed through without parsing.
        String mediaAbility = SystemProUtils.getSystemProperties("ro.media.ability");
        return mediaAbility;
    }

}
