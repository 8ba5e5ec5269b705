/*
 * Plain holder for one stream, filled through its setters; nothing is checked or copied, so segs
 * is the list passed in.
 */
package com.youku.aliplayer.ups.module;

import com.youku.ups.bean.StreamSeg;
import com.youku.ups.common.StreamFormatType;

import java.util.List;

/**
 * One playable stream of a video: its format, m3u8 url, segments, and head / tail times (-1 when
 * unknown).
 */
public class StreamUrlInfo {
    private StreamFormatType streamFormatType;
    /**
     * -1 marks an unset head or tail time, so code reading these must test for -1 before using
     * them as a time.
     */
    private int headTime = -1;
    private int tailTime = -1;
    private String m3u8Url;
    private List<StreamSeg> segs;

    public StreamFormatType getStreamFormatType() { return streamFormatType; }
    public void setStreamFormatType(StreamFormatType streamFormatType) { this.streamFormatType = streamFormatType; }
    public int getHeadTime() { return headTime; }
    public void setHeadTime(int headTime) { this.headTime = headTime; }
    public int getTailTime() { return tailTime; }
    public void setTailTime(int tailTime) { this.tailTime = tailTime; }
    public String getM3u8Url() { return m3u8Url; }
    public void setM3u8Url(String m3u8Url) { this.m3u8Url = m3u8Url; }
    public List<StreamSeg> getSegs() { return segs; }
    public void setSegs(List<StreamSeg> segs) { this.segs = segs; }

    @Override
    public String toString() {
        // toString leaves out segs, printing only the format, the url and the two times.
        return "StreamUrlInfo{" + streamFormatType + ", m3u8Url=" + m3u8Url + ", head=" + headTime + ", tail=" + tailTime + "}";
    }
}
