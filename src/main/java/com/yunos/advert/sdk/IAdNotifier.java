/*
 * Declares the sink for ad events from the player and app. A caller can pass a full IAdEvent or an
 * IMonitorInfo, or describe the event by its type, resource and site position, with optional JSON
 * data.
 */
package com.yunos.advert.sdk;

/**
 * Takes the ad events (show, click, skip ...) of the player and the app to the log and monitor side.
 */
public interface IAdNotifier {
    void onAdEvent(IAdEvent event);

    void onAdEvent(IMonitorInfo monitorInfo);

    void onAdEvent(int eventType, String resId, int sitePos);

    void onAdEvent(int eventType, String resId, int sitePos, String jsonData);

    void onAdEvent(int eventType, String resourceType, int sitePos, int position);

    void onAdEvent(int eventType, String resourceType, int sitePos, int position, String jsonData);
}
