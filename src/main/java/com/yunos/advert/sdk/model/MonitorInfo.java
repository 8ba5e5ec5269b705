/*
 * Holds a list of monitors together with an advert md5 and an optional event, as an IMonitorInfo.
 * createMonitorInfo builds one from plain URLs by wrapping each URL in a JSON object that becomes
 * a Monitor.
 */
package com.yunos.advert.sdk.model;

import com.yunos.advert.sdk.IAdEvent;
import com.yunos.advert.sdk.IMonitorInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MonitorInfo implements IMonitorInfo {

    private ArrayList<Monitor> mMonitors = null;
    private String mMd5 = null;
    private IAdEvent mEvent = null;

    public MonitorInfo(ArrayList<Monitor> monitors, String md5) {
        mMonitors = monitors;
        mMd5 = md5;
    }

    public String getMd5() {
        return this.mMd5;
    }

    public ArrayList<Monitor> getMonitors() {
        return this.mMonitors;
    }

    /**
     * Returns one URL per monitor, in list order. mMonitors must not be null here or the loop
     * throws.
     */
    public ArrayList<String> getUrls() {
        ArrayList<String> urls = new ArrayList<String>();
        for (Monitor item : this.mMonitors) {
            urls.add(item.getUrl());
        }
        return urls;
    }

    /**
     * A null or empty list gives null. Each URL goes under "U", with fixed "0" under "T" and "-1"
     * under "SDK". Any exception while building is printed and null is returned, so callers must
     * handle null.
     */
    public static MonitorInfo createMonitorInfo(List<String> urls, String md5) {
        if (urls == null || urls.size() == 0) {
            return null;
        }

        try {
            ArrayList<Monitor> monitors = new ArrayList<Monitor>();
            for (String item : urls) {
                JSONObject json = new JSONObject();
                json.put("U", item);
                json.put("T", "0");
                json.put("SDK", "-1");
                Monitor monitor = new Monitor(json);
                monitors.add(monitor);
            }

            return new MonitorInfo(monitors, md5);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Stored as given and returned by getEvent. It stays null until it is set.
     */
    public void setEvent(IAdEvent mEvent) {
        this.mEvent = mEvent;
    }

    public IAdEvent getEvent() {
        return this.mEvent;
    }
}
