/*
 * A record of one audio language, with toString printing its three fields in order for logging.
 */
package com.youku.player.entity;

/**
 * An audio language of a video: its name, code, and the vid of that language's version.
 */
public class LanguageBean {
    public String lang;
    public String langcode;
    public String videoid;

    @Override
    public String toString() {
        return "LanguageBean{" + lang + ", " + langcode + ", " + videoid + "}";
    }
}
