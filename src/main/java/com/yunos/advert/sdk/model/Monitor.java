/*
 * Wraps another library's Monitor model and exposes its URL, time and monitor type through getters
 * that delegate to it. Instances come from an existing model object or from one JSON object, or
 * many at once from a JSON array through convert.
 */
package com.yunos.advert.sdk.model;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Monitor implements Serializable {

    private com.zalmefen.ad.model.Monitor mYkMonitor = null;

    /**
     * Rejects null at once, so an object built this way always has a model for the getters to
     * delegate to.
     */
    public Monitor(com.zalmefen.ad.model.Monitor monitor) {
        if (monitor == null) {
            throw new NullPointerException("YkMonitor constructor, params is null");
        }

        this.mYkMonitor = monitor;
    }

    public Monitor(JSONObject json) {
        this.mYkMonitor = new com.zalmefen.ad.model.Monitor(json);
    }

    public String getUrl() {
        return this.mYkMonitor.getUrl();
    }

    public String getTime() {
        return this.mYkMonitor.getTime();
    }

    public int getMonitorType() {
        return mYkMonitor.getMonitiorType();
    }

    /**
     * A null or empty array gives an empty list. An element that fails to read or convert is
     * printed and skipped, so the result can be shorter than the input.
     */
    public static ArrayList<Monitor> convert(JSONArray monitors) {
        ArrayList<Monitor> adMonitors = new ArrayList<Monitor>();
        if (null != monitors && monitors.length() > 0) {
            for (int i = 0; i < monitors.length(); i++) {
                try {
                    Monitor monitor = new Monitor(monitors.getJSONObject(i));
                    adMonitors.add(monitor);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return adMonitors;
    }
}
