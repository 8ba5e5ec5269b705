/*
 * Mutable JSON request body with a series id and its type, filled through setters.
 */
package cn.braletor.ott.app.detail.beans;

/**
 * The product authorisation request of the detail page, sent as JSON: the series (video id, or the live
 * content id) and its type, 1 for a video, 2 for a live programme.
 */
public class DetailAutherBean {
    /**
     * A long, so large content ids fit.
     */
    private long seriesId;
    private int seriesType;

    public long getSeriesId() {
        return seriesId;
    }

    public void setSeriesId(long seriesId) {
        this.seriesId = seriesId;
    }

    public int getSeriesType() {
        return seriesType;
    }

    public void setSeriesType(int seriesType) {
        this.seriesType = seriesType;
    }
}
