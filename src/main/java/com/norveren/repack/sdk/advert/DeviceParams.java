/*
 * Gathers device facts for the ad server: the device class from system features, a MAC address,
 * the telephony id, and the Build model and brand. getDeviceInfo packs model, brand, MAC, OS
 * version, SDK level and class into one JSON text; every getter reads the context given at
 * construction.
 */
package com.norveren.repack.sdk.advert;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.norveren.repack.sdk.DeviceInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What the ad server is told about this device at activation and with every list request.
 */
public class DeviceParams {

    public enum DeviceType {
        TV, BOX, PHONE
    }

    private final Context context;

    public DeviceParams(Context context) {
        this.context = context;
    }

    public DeviceType getDeviceType() {
        PackageManager pm = context.getPackageManager();
        // Telephony is checked first, so a device reporting both telephony and television is
        // PHONE; BOX is the fallback for everything else, including a null package manager.
        if (pm != null && pm.hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
            return DeviceType.PHONE;
        }
        return pm != null && pm.hasSystemFeature(PackageManager.FEATURE_TELEVISION) ? DeviceType.TV : DeviceType.BOX;
    }

    /** The ethernet MAC, else the Wi-Fi MAC, else "". */
    public String getMacAddress() {
        String mac = DeviceInfo.getEthernetMac(context);
        if (TextUtils.isEmpty(mac)) {
            mac = DeviceInfo.getWifiMac(context);
        }
        // JSONObject.put with a null value would drop the key, so turning null into "" keeps "mac"
        // present in getDeviceInfo.
        return mac == null ? "" : mac;
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public String getTelephonyId(TelephonyManager tm) {
        // A null manager, a null id and any exception all yield "", so callers never get null.
        if (tm == null) {
            return "";
        }
        try {
            String id = tm.getDeviceId();
            return id == null ? "" : id;
        } catch (Exception e) {
            // no permission to read the phone id on this device
            return "";
        }
    }

    public String getModel() {
        return Build.MODEL;
    }

    public String getBrand() {
        return Build.BRAND;
    }

    /** {"model","brand","mac","os","sdk","type"} as JSON text. */
    public String getDeviceInfo() {
        JSONObject json = new JSONObject();
        try {
            json.put("model", getModel());
            json.put("brand", getBrand());
            json.put("mac", getMacAddress());
            json.put("os", Build.VERSION.RELEASE);
            // sdk goes in as a number and the rest as strings, e.g.
            // {"model":"M","brand":"B","mac":"","os":"9","sdk":28,"type":"BOX"}.
            json.put("sdk", Build.VERSION.SDK_INT);
            json.put("type", getDeviceType().toString());
        } catch (JSONException e) {
            // On a JSONException the fields put so far are still returned.
            e.printStackTrace();
        }
        return json.toString();
    }
}
