/*
 * Describes one item for the player before it plays. The constructor chosen fixes the play type
 * for good: the vid constructor gives TYPE_VID, and the two uri constructors give a live or plain
 * uri type from isLive. The uri constructors differ only in whether they record a VideoSourceType
 * or a source name. Everything else is optional and is set afterwards through setters, none of
 * which checks its value: start offsets, advert positions, display text, live details, advert
 * preview ids and a reserved Bundle.
 */
package com.youku.player.entity;

import android.os.Bundle;

import com.youku.player.base.entity.LiveDetail;
import com.youku.player.manager.VideoSourceType;

/**
 * What the app asks the player to play: a Youku video by vid (play type 0), a live stream uri
 * (type 1) or any other uri (type 2), with where to start and what to show about it.
 */
public class PlayItemBuilder {
    public static final int TYPE_VID = 0;
    public static final int TYPE_LIVE_URI = 1;
    public static final int TYPE_URI = 2;

    /**
     * Final, so it is set once by the constructor and never changes; which of vid or uri the item
     * is played by stays fixed for its life.
     */
    private final int playType;
    private String vid;
    private String uri;
    /**
     * Start offsets for the video and its adverts, all ints that are 0 when never set.
     */
    private int startPosition;
    private int adStartPosition;
    private int midAdStartPosition;
    private int skipTailPreTime;
    /**
     * These three are public and also have accessors, so they may be set either way; posterImgUrl
     * has no getter, only setPoster.
     */
    public String title;
    public String posterImgUrl;
    public String summary;
    /**
     * Free-form extra arguments; null unless setReserved is called.
     */
    private Bundle reserved;
    private String videoSource;
    /**
     * Only the VideoSourceType constructor or its setter fills this; the constructor that takes a
     * source name leaves it null.
     */
    private VideoSourceType mVideoSourceType;
    private String liveId;
    private String live_name;
    private boolean liveVodVideo;
    private LiveDetail liveDetail;
    /**
     * Advert preview ids, null unless set.
     */
    private String preAdPreviewId;
    private String pauseAdPreviewId;
    private String midAdPreviewId;
    private boolean fromPlayRecord;

    /** A Youku video, played by its vid. */
    public PlayItemBuilder(String vid) {
        this.playType = TYPE_VID;
        this.vid = vid;
    }

    /** A uri: a live stream when isLive, else a plain one. */
    public PlayItemBuilder(String uri, boolean isLive, VideoSourceType sourceType) {
        this.playType = isLive ? TYPE_LIVE_URI : TYPE_URI;
        this.uri = uri;
        this.mVideoSourceType = sourceType;
    }

    /** A uri: a live stream when isLive, else a plain one, with the name of its source. */
    public PlayItemBuilder(String uri, boolean isLive, String videoSource) {
        this.playType = isLive ? TYPE_LIVE_URI : TYPE_URI;
        this.uri = uri;
        this.videoSource = videoSource;
    }

    public int getPlayType() { return playType; }
    public String getVid() { return vid; }
    public void setVid(String vid) { this.vid = vid; }
    public String getUri() { return uri; }
    public int getStartPosition() { return startPosition; }
    public void setStartPosition(int startPosition) { this.startPosition = startPosition; }
    public int getAdStartPosition() { return adStartPosition; }
    public void setAdStartPosition(int adStartPosition) { this.adStartPosition = adStartPosition; }
    public int getMidAdStartPosition() { return midAdStartPosition; }
    public void setMidAdStartPosition(int midAdStartPosition) { this.midAdStartPosition = midAdStartPosition; }
    /** How long before the tail point the skip-tail notice comes, in ms. */
    public int getSkipTailPreTime() { return skipTailPreTime; }
    public void setSkipTailPreTime(int skipTailPreTime) { this.skipTailPreTime = skipTailPreTime; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public void setPoster(String posterImgUrl) { this.posterImgUrl = posterImgUrl; }
    public String getSummary() { return summary; }
    public void setSummary(String summary) { this.summary = summary; }
    public Bundle getReserved() { return reserved; }
    public void setReserved(Bundle reserved) { this.reserved = reserved; }
    public String getVideoSource() { return videoSource; }
    public void setVideoSource(String videoSource) { this.videoSource = videoSource; }
    public VideoSourceType getmVideoSourceType() { return mVideoSourceType; }
    public void setmVideoSourceType(VideoSourceType type) { this.mVideoSourceType = type; }
    public String getLiveId() { return liveId; }
    public void setLiveId(String liveId) { this.liveId = liveId; }
    public String getLive_name() { return live_name; }
    public void setLive_name(String live_name) { this.live_name = live_name; }
    public boolean isLiveVodVideo() { return liveVodVideo; }
    public void setLiveVodVideo(boolean liveVodVideo) { this.liveVodVideo = liveVodVideo; }
    public LiveDetail getLiveDetail() { return liveDetail; }
    public void setLiveDetail(LiveDetail liveDetail) { this.liveDetail = liveDetail; }
    public String getPreAdPreviewId() { return preAdPreviewId; }
    public void setPreAdPreviewId(String id) { this.preAdPreviewId = id; }
    public String getPauseAdPreviewId() { return pauseAdPreviewId; }
    public void setPauseAdPreviewId(String id) { this.pauseAdPreviewId = id; }
    public String getMidAdPreviewId() { return midAdPreviewId; }
    public void setMidAdPreviewId(String id) { this.midAdPreviewId = id; }
    public boolean isFromPlayRecord() { return fromPlayRecord; }
    public void setFromPlayRecord(boolean fromPlayRecord) { this.fromPlayRecord = fromPlayRecord; }

    @Override
    public String toString() {
        // Prints only the type, vid, uri and start position and leaves out the other fields.
        return "PlayItemBuilder{type=" + playType + ", vid=" + vid + ", uri=" + uri + ", start=" + startPosition + "}";
    }
}
