/*
 * Read-only view of a video's playback fields, plus the JSON key names for them; AdPlaybackInfo
 * implements it over its JSON.
 */
package com.yunos.tv.player.data;

public interface IPlaybackVideoInfo {

    public static final String TAG = IPlaybackVideoInfo.class.getSimpleName();

    /**
     * "yktk" is the same key as AdPlaybackInfo.TAG_TOKEN.
     */
    public static final String TAG_YKTK = "yktk";

    public static final String TAG_FILED_ID = "filed_id";

    public static final String TAG_VIDEO_URI = "uri";

    public static final String TAG_VIDEO_NAME = "name";

    public static final String TAG_DEFINITION = "definition";

    public static final String TAG_POSITION = "position";

    public static final String TAG_LIVE = "live";

    public static final String TAG_SKIP_TAIL = "skip_tail";

    public String getToken();

    public boolean hasToken();

    public String getFiledId();

    public String getVideoUri();

    public String getVideoName();

    public int getDefinition();

    public int getPosition();

    public boolean isLive();

    /**
     * AdPlaybackInfo implements this as a non-empty check of getFiledId.
     */
    public boolean hasVideoFiled();

    /**
     * AdPlaybackInfo implements this as a non-empty check of getVideoUri.
     */
    public boolean hasVideoUri();

}
