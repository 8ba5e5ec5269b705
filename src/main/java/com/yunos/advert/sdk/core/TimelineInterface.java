/*
 * Contract for an object that supplies a timeline value on request and accepts a long network
 * hint.
 */
package com.yunos.advert.sdk.core;

public interface TimelineInterface {
    public void onNetworkHint(long league);
    public long getTimeline();
}
