/*
 * A bare record of three public strings, with no checks or defaults; all start null.
 */
package com.youku.player.entity;

/**
 * A file attached to a video, such as a subtitle: its type ("subtitle"), language and url.
 */
public class Attachment {
    public String type;
    public String lang;
    public String attrachmenturl;
}
