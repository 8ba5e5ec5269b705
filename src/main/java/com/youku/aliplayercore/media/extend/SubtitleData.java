package com.youku.aliplayercore.media.extend;

import android.graphics.Rect;
import android.os.Parcel;

import com.youku.aliplayercore.utils.ApcUtils;

/**
 * One subtitle event sent by the core: read from its parcel (type, track index, start and
 * duration in microseconds, then the ASS event line) and cut to its text and box with the
 * subtitle's format.
 */
public class SubtitleData {

    /** What the subtitle header (ASS script info and Format line) says about its events. */
    public static class SubtitleFormat {
        /** Number of fields of an event line. */
        public int eventCount;
        /** Column indexes of the box fields, see Constants.SUBTITLE_FORMAT_FIELD. */
        public int[] position = new int[4];
        /** PlayResX / PlayResY of the script. */
        public int defaultX = 1280;
        public int defaultY = 720;
        public ScreenDisplayerProperty screenDprop = new ScreenDisplayerProperty();
        public String subtitleHeader;
    }

    private int trackIndex;
    private long startTimeUs;
    private long durationUs;
    private byte[] data;
    private Rect rect;
    private String subtitleHeader;

    public SubtitleData(Parcel parcel, SubtitleFormat format) {
        parcel.setDataPosition(0);
        parcel.readInt();
        trackIndex = parcel.readInt();
        startTimeUs = parcel.readLong();
        durationUs = parcel.readLong();
        byte[] text = parcel.createByteArray();
        if (text != null && text.length > 0) {
            String line = new String(text);
            rect = ApcUtils.filterSubtitleRect(line, format);
            data = ApcUtils.filterSubtitleText(line, format, rect);
        }
    }

    public int getTrackIndex() {
        return trackIndex;
    }

    public long getStartTimeUs() {
        return startTimeUs;
    }

    public long getDurationUs() {
        return durationUs;
    }

    public byte[] getData() {
        return data;
    }

    public Rect getRect() {
        return rect;
    }

    public String getSubtitleHeader() {
        return subtitleHeader;
    }

    public void setSubtitleHeader(String subtitleHeader) {
        this.subtitleHeader = subtitleHeader;
    }
}
