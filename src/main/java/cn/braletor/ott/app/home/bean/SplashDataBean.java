/*
 * Mutable entry of the start screen answer, filled through setters.
 */
package cn.braletor.ott.app.home.bean;

import java.io.Serializable;

/**
 * One start screen entry: an "image" or "video", found by fid or url, shown for duration seconds.
 */
public class SplashDataBean implements Serializable {

    private String splashname;
    /**
     * Compared as text, so "image" and "video" have to match exactly.
     */
    private String mediatype;
    /**
     * Either fid or url locates the media; this class does not require both.
     */
    private String fid;
    private String url;
    /**
     * An int number of seconds that defaults to 0 when not set.
     */
    private int duration;

    public String getSplashname() {
        return splashname;
    }

    public void setSplashname(String splashname) {
        this.splashname = splashname;
    }

    public String getMediatype() {
        return mediatype;
    }

    public void setMediatype(String mediatype) {
        this.mediatype = mediatype;
    }

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
