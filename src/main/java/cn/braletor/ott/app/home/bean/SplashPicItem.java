/*
 * Mutable record of a start picture through its download, filled through setters.
 */
package cn.braletor.ott.app.home.bean;

import java.io.Serializable;

/**
 * A start picture to download by fid and show for duration seconds once its file is at downloadPath.
 */
public class SplashPicItem implements Serializable {

    private String fid;
    private String name;
    /**
     * Defaults to false, so a fresh item counts as not downloaded.
     */
    private boolean downloadOver;
    /**
     * Stays null until a path is set.
     */
    private String downloadPath;
    /**
     * Seconds as an int, 0 when not set.
     */
    private int duration;

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isDownloadOver() {
        return downloadOver;
    }

    public void setDownloadOver(boolean downloadOver) {
        this.downloadOver = downloadOver;
    }

    public String getDownloadPath() {
        return downloadPath;
    }

    public void setDownloadPath(String downloadPath) {
        this.downloadPath = downloadPath;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
