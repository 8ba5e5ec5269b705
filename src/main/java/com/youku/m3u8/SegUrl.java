package com.youku.m3u8;

/**
 * One segment of a segmented stream: its url, file id, size in bytes and length in seconds.
 */
public class SegUrl {
    public int id;
    public String fileid;
    public String url;
    public long size;
    public int seconds;

    @Override
    public String toString() {
        return "SegUrl{" + id + ", " + url + ", " + seconds + "s}";
    }
}
