package com.youku.aliplayercore.media.utils;

/**
 * Constants of the core's media code.
 */
public class Constants {
    /**
     * Fields of an ASS "Format:" line that give a subtitle's box, in the order left, top, right,
     * bottom (SubtitleFormat.position holds their column indexes).
     */
    public static final String[] SUBTITLE_FORMAT_FIELD = {"MarginL", "MarginV", "MarginR", "MarginV"};
}
