/*
 * Overloaded ad-event callback: every form carries the event type, data id and ad type, and some
 * forms add a position, a module object, or both.
 */
package com.zalmefen.ad.api;

/**
 * Takes the player's ad events (begin, end, click, update, close, skip, resource load) to tracking.
 */
public interface XAdNotifier {
    void onAdEvent(int eventType, String dataId, int adType);

    void onAdEvent(int eventType, String dataId, int adType, int position);

    void onAdEvent(int eventType, String dataId, int adType, Object module);

    void onAdEvent(int eventType, String dataId, int adType, int position, Object module);
}
