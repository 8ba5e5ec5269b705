/*
 * Declares a named ad event that carries string properties and the monitor info whose urls go with
 * it. An event can be written to a JSONObject or filled in from a JSON string.
 */
package com.yunos.advert.sdk;

import com.yunos.advert.sdk.model.MonitorInfo;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * A named ad event with string properties and the monitor urls to hit with it.
 */
public interface IAdEvent {
    void setProperty(String key, String value);

    String getEventName();

    HashMap<String, String> getPropertyMap();

    String getProperty(String key);

    void setMonitorInfo(MonitorInfo monitorInfo);

    MonitorInfo getMonitorInfo();

    /**
     * Builds a MonitorInfo from urls and an md5. Whether it is also set on this event is left to
     * the implementation.
     */
    MonitorInfo createMonitorInfo(List<String> urls, String md5);

    JSONObject toJsonObject();

    void initFromJsonObject(String json);
}
