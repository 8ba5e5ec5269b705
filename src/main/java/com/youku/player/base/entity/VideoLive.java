/*
 * A mutable holder for one live channel. It keeps a name, now and soon text with time and
 * soonTime, a numeric tvId, an icon picture, and two stream addresses, each paired with an m3u8
 * form. Every field is private, with a plain getter and setter and no validation.
 */
package com.youku.player.base.entity;

public class VideoLive {
    private String liveUrl;
    /**
     * lowerUrl and m3u8_lowerUrl are stored independently, as are liveUrl and m3u8_liveUrl. No
     * setter fills one from the other, so callers must set each form they need.
     */
    private String lowerUrl;
    private String m3u8_lowerUrl;
    private String m3u8_liveUrl;
    private String name;
    private String now;
    private String soon;
    private String soonTime;
    private String time;

	/**
	 * Stays 0 until setTvId is called, since an int field cannot be null.
	 */
	private int tvId;
	private String icoBigPic;

    public String getM3u8_liveUrl() {
		return m3u8_liveUrl;
	}

	public void setM3u8_liveUrl(String m3u8_liveUrl) {
		this.m3u8_liveUrl = m3u8_liveUrl;
	}

	public String getM3u8_lowerUrl() {
		return m3u8_lowerUrl;
	}

	public void setM3u8_lowerUrl(String m3u8_lowerUrl) {
		this.m3u8_lowerUrl = m3u8_lowerUrl;
	}

	public String getLiveUrl() {
        return liveUrl;
    }

    public void setLiveUrl(String liveUrl) {
        this.liveUrl = liveUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNow() {
        return now;
    }

    public void setNow(String now) {
        this.now = now;
    }

    public String getSoon() {
        return soon;
    }

    public void setSoon(String soon) {
        this.soon = soon;
    }

    public int getTvId() {
        return tvId;
    }

    public void setTvId(int tvId) {
        this.tvId = tvId;
    }

    public String getIcoBigPic() {
        return icoBigPic;
    }

    public void setIcoBigPic(String icoBigPic) {
        this.icoBigPic = icoBigPic;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getLowerUrl() {
        return lowerUrl;
    }

    public void setLowerUrl(String lowerUrl) {
        this.lowerUrl = lowerUrl;
    }

    public String getSoonTime() {
        return soonTime;
    }

    public void setSoonTime(String soonTime) {
        this.soonTime = soonTime;
    }

}
