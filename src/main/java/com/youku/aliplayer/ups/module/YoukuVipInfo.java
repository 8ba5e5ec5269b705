/*
 * Plain holder with no checks; its fields are set one by one and read back unchanged.
 */
package com.youku.aliplayer.ups.module;

/**
 * The viewer's vip state for a video: user id, vip, whether ads are skipped and why not.
 */
public class YoukuVipInfo {
    private String userId;
    /**
     * Both flags start false, so a new object reads as not vip and not skipping ads until they are
     * set.
     */
    private boolean vip;
    private boolean skipAd;
    private String note;
    private String notSkipAdReason;

    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public boolean isVip() { return vip; }
    public void setVip(boolean vip) { this.vip = vip; }
    public boolean isSkipAd() { return skipAd; }
    public void setSkipAd(boolean skipAd) { this.skipAd = skipAd; }
    public String getNote() { return note; }
    public void setNote(String note) { this.note = note; }
    public String getNotSkipAdReason() { return notSkipAdReason; }
    public void setNotSkipAdReason(String notSkipAdReason) { this.notSkipAdReason = notSkipAdReason; }
}
