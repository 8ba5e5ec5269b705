/*
 * Holds one playable stream parsed from JSON: its playlist URLs, an optional list of StreamSeg
 * segments, type and language labels, durations, byte size and frame size. parseJson fills the
 * scalars with opt getters and builds segs only when its key holds an array. AbilityFilter reads
 * stream_type, width and height and may null segs or m3u8_url directly, and setM3u8Url and setSegs
 * also replace those two fields.
 */
package com.youku.ups.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class StreamInfo {

    public String m3u8_url_backup; // 备用m3u8路由
    /**
     * Becomes an empty string when the key is absent, but null after AbilityFilter removes HLS for
     * an H265 stream, so callers should check for both.
     */
    public String m3u8_url;
    public List<StreamSeg> segs;

    public String audio_lang;


    public String channel_type;

    public String stream_type;
    public String media_type;
    public String logo;

    public int milliseconds_video;
    public int milliseconds_audio;

    public long size;

    /**
     * Width and height are 0 when absent, which lets the stream pass any non-negative maxWidth or
     * maxHeight check in AbilityFilter.
     */
    public int width;
    public int height;

    public String subtitle_lang;


    public void parseJson(JSONObject json) {
        if (json != null) {
            m3u8_url = json.optString("m3u8_url");
            m3u8_url_backup = json.optString("m3u8_url_backup");
            stream_type = json.optString("stream_type");
            logo = json.optString("logo");
            media_type = json.optString("media_type");
            milliseconds_video = json.optInt("milliseconds_video");
            milliseconds_audio = json.optInt("milliseconds_audio");
            // This is read with optLong, so a size beyond the int range still fits in this long;
            // it becomes 0 when the key is absent.
            size = json.optLong("size");
            width = json.optInt("width");
            height = json.optInt("height");
            channel_type = json.optString("channel_type");
            audio_lang = json.optString("audio_lang");
            subtitle_lang = json.optString("subtitle_lang");
            // segs stays null when the key is missing. Each array entry yields one StreamSeg, even
            // a non-object entry, which then keeps its default fields.
            JSONArray segsJson = json.optJSONArray("segs");
            if (segsJson != null) {
                int length = segsJson.length();
                segs = new ArrayList<>();
                for (int i = 0; i < length; i++) {
                    JSONObject object = segsJson.optJSONObject(i);
                    StreamSeg seg = new StreamSeg();
                    seg.parseJson(object);
                    segs.add(seg);
                }
            }
        }
    }

    public long getSize() {
        return size;
    }

    public int getHeight() {
        return height;
    }

    public int getMillisecondsAudio() {
        return milliseconds_audio;
    }

    public int getMillisecondsVideo() {
        return milliseconds_video;
    }

    public int getWidth() {
        return width;
    }

    public List<StreamSeg> getSegs() {
        return segs;
    }

    public String getAudioLang() {
        return audio_lang;
    }

    public String getChannelType() {
        return channel_type;
    }

    public String getMediaType() {
        return media_type;
    }

    public String getLogo() {
        return logo;
    }

    public String getM3u8Url() {
        return m3u8_url;
    }

    public String getStreamType() {
        return stream_type;
    }

    public String getSubtitleLang() {
        return subtitle_lang;
    }

    public void setM3u8Url(String m3u8Url) {
        m3u8_url = m3u8Url;
    }

    public void setSegs(List<StreamSeg> streamSeg) {
        segs = streamSeg;
    }
}
