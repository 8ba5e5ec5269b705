/*
 * Immutable description of one source to play: every field is final and set by the constructor.
 * The four-argument constructor passes a null segment list, so mSegUrlList is null for unsegmented
 * sources and callers must check it before use. Result reads mStreamType and mQuality to choose a
 * player.
 */
package com.youku.player.manager;

import com.youku.m3u8.SegUrl;

import java.util.ArrayList;

/**
 * One playable form of a video: its url, stream kind, definition, where it lives, and for a
 * segmented stream its segments.
 */
public class MediaResource {

    /** Definitions, lowest first; the SDK's definition numbers are ordinal + 1 (1 fluent .. 5 4K). */
    public enum Quality {
        /**
         * So HD2, ordinal 2, is definition 3, the PlayerConfig default.
         */
        FLUENCY, HIGH, HD2, HD1080P, HD4
    }

    /** Segmented MPEG4 files (for the native player) or an HLS playlist (for the system player). */
    public enum StreamType {
        MPEG4, M3U8
    }

    /** A file on this device, a single network stream, or a live stream. */
    public enum FileType {
        LOCAL, SINGLE_NET, LIVE
    }

    public final StreamType mStreamType;
    public final Quality mQuality;
    public final FileType mFileType;
    public final String mUri;
    /**
     * Null when built with the four-argument constructor; the given list object is stored as it
     * is, not copied.
     */
    public final ArrayList<SegUrl> mSegUrlList;

    public MediaResource(StreamType streamType, Quality quality, FileType fileType, String uri) {
        this(streamType, quality, fileType, uri, null);
    }

    public MediaResource(StreamType streamType, Quality quality, FileType fileType, String uri,
            ArrayList<SegUrl> segUrlList) {
        mStreamType = streamType;
        mQuality = quality;
        mFileType = fileType;
        mUri = uri;
        mSegUrlList = segUrlList;
    }

    @Override
    public String toString() {
        return "MediaResource{" + mStreamType + ", " + mQuality + ", " + mFileType + ", " + mUri + "}";
    }
}
