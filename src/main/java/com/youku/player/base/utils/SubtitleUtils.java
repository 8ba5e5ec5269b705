/*
 * Cleans a subtitle line in three passes in a fixed order; null gives an empty string.
 */
package com.youku.player.base.utils;

/**
 * Turns a subtitle line as the subtitle file carries it into the text to show: ASS line breaks
 * (\N, \n) become new lines, style overrides in braces are dropped and HTML entities are
 * replaced by their characters.
 */
public class SubtitleUtils {
    public static String decode(String text) {
        if (text == null) {
            return "";
        }
        // Braces go first, so a \N inside an override block is dropped along with the block.
        String s = text.replaceAll("\\{[^}]*\\}", "");
        s = s.replace("\\N", "\n").replace("\\n", "\n").replace("\\h", " ");
        // &amp; is replaced last, so "&amp;lt;" ends as the text "&lt;" rather than "<".
        s = s.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&#39;", "'")
                .replace("&nbsp;", " ").replace("&amp;", "&");
        return s;
    }
}
