/*
 * Holds one segment of a stream parsed from JSON: its CDN and RTMP URLs, byte size, audio and
 * video durations in milliseconds and a file id, each with a getter.
 */
package com.youku.ups.bean;

import org.json.JSONObject;

public class StreamSeg {

    public String cdn_url;
    public String rtmp_url;

    /**
     * Read with optInt, unlike StreamInfo.size, which uses optLong, so a byte count above
     * 2147483647 cannot be held here.
     */
    public int size;    //字节

    public int total_milliseconds_audio;
    public int total_milliseconds_video;
    public String fileid;

    /**
     * A null json leaves every field at its default; otherwise absent keys give 0 or an empty
     * string.
     */
    public void parseJson(JSONObject json) {
        if (json != null) {
            total_milliseconds_video = json.optInt("total_milliseconds_video");
            total_milliseconds_audio = json.optInt("total_milliseconds_audio");
            size = json.optInt("size");
            cdn_url = json.optString("cdn_url");
            rtmp_url = json.optString("rtmp_url");
            fileid = json.optString("fileid");
        }
    }

    public String getCdnUrl() {
        return cdn_url;
    }

    public String getRtmpUrl() {
        return rtmp_url;
    }

    public int getSize() {
        return size;
    }

    public int getTotalMillisecondsAudio() {
        return total_milliseconds_audio;
    }

    public int getTotalMillisecondsVideo() {
        return total_milliseconds_video;
    }

    public String getFileid() {
        return fileid;
    }
}
