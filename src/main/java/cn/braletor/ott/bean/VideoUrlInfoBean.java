/*
 * Holds the payload of a play response: episode and programme ids, type, price type, an
 * authorisation value, a start and end time, and the list of media. All fields are stored as
 * given, with no checks among them.
 */
package cn.braletor.ott.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Play answer data: the episode, its media and authorisation.
 */
public class VideoUrlInfoBean implements Serializable {
    private long vid;
    private String vname;
    private long sid;
    private String videoType;
    private int priceType;
    /**
     * Declared as Object, so its runtime type depends on how the response was parsed. Callers must
     * check the type before casting it.
     */
    private Object authCode;
    /**
     * These are longs that read as 0 when absent. Nothing here ensures that startTime is not after
     * endTime.
     */
    private long startTime;
    private long endTime;
    /**
     * The media list may be null or empty. A caller picking a medium must check for both cases
     * before indexing into it.
     */
    private List<VideoUrlBean> media;

    public long getVid() {
        return vid;
    }

    public void setVid(long vid) {
        this.vid = vid;
    }

    public String getVname() {
        return vname;
    }

    public void setVname(String vname) {
        this.vname = vname;
    }

    public long getSid() {
        return sid;
    }

    public void setSid(long sid) {
        this.sid = sid;
    }

    public String getVideoType() {
        return videoType;
    }

    public void setVideoType(String videoType) {
        this.videoType = videoType;
    }

    public int getPriceType() {
        return priceType;
    }

    public void setPriceType(int priceType) {
        this.priceType = priceType;
    }

    public Object getAuthCode() {
        return authCode;
    }

    public void setAuthCode(Object authCode) {
        this.authCode = authCode;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public List<VideoUrlBean> getMedia() {
        return media;
    }

    public void setMedia(List<VideoUrlBean> media) {
        this.media = media;
    }

}
