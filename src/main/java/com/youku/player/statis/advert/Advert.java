/*
 * Value holder for one advert exposure report: the time mark in seconds, the url to request and
 * the type that picks the reporting path.
 */
package com.youku.player.statis.advert;

/**
 * One exposure to report for an advert: when (seconds into the advert), to which url, and how
 * (1 through the monitoring SDK, else a plain request).
 */
public class Advert {
    private int exposedTime;
    private String exposedUrl;
    private int exposedType;

    public int getExposedTime() { return exposedTime; }
    public void setExposedTime(int exposedTime) { this.exposedTime = exposedTime; }
    public String getExposedUrl() { return exposedUrl; }
    public void setExposedUrl(String exposedUrl) { this.exposedUrl = exposedUrl; }
    public int getExposedType() { return exposedType; }
    public void setExposedType(int exposedType) { this.exposedType = exposedType; }

    @Override
    public String toString() {
        // Renders the fields for logs, e.g. time 15, url u and type 1 give "Advert{15s, u, type
        // 1}".
        return "Advert{" + exposedTime + "s, " + exposedUrl + ", type " + exposedType + "}";
    }
}
