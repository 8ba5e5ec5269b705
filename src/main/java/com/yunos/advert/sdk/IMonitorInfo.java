/*
 * Declares the monitor urls of one ad resource, keyed by its md5, together with the event to
 * report through them.
 */
package com.yunos.advert.sdk;

import java.util.ArrayList;

/**
 * Monitor urls of one ad resource (identified by its md5), with the event that goes with them.
 */
public interface IMonitorInfo {
    ArrayList<String> getUrls();

    String getMd5();

    IAdEvent getEvent();
}
