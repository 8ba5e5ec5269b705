/*
 * Plain holder filled by the caller before a merge; no field is checked.
 */
package com.youku.aliplayer.mergeurl.model;

/**
 * One part of a list to merge into one source: its url, id, duration and extra text.
 */
public class ListUrlItem {
    private String url;
    /**
     * Only the AndroidMediaPlayer merge reads it, writing it into the idN header.
     */
    private int id;
    /**
     * Milliseconds; the merges add it to the total and divide by 1000f for the play list, so 2500
     * becomes 2.5.
     */
    private int durationMs;
    private String extra;

    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public int getDurationMs() { return durationMs; }
    public void setDurationMs(int durationMs) { this.durationMs = durationMs; }
    public String getExtra() { return extra; }
    public void setExtra(String extra) { this.extra = extra; }

    @Override
    public String toString() {
        return "ListUrlItem{url=" + url + ", id=" + id + ", durationMs=" + durationMs + ", extra=" + extra + "}";
    }
}
