/*
 * Mutable holder for the saved start picture list and its time stamp.
 */
package cn.braletor.ott.app.home.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The stored list of start pictures and the time it was made.
 */
public class SplashPicList implements Serializable {

    /**
     * May be null or empty when no pictures were saved.
     */
    private List<SplashPicItem> pics;
    /**
     * A long, 0 when not set.
     */
    private long timeStamp;

    public List<SplashPicItem> getPics() {
        return pics;
    }

    public void setPics(List<SplashPicItem> pics) {
        this.pics = pics;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }
}
