/*
 * Holds playback output statistics as plain properties: decoder and source codec types, average
 * fps and bitrate, current bitrate, video URL, dar width and height, and a URL response header. No
 * method checks or derives anything, and each getter returns what its setter last stored.
 */
package com.youku.aliplayercore.model;

public class OutputParameterParcel  {
    // 解码类型
    private int decoderType = -1;
    // 视频编码类型
    private int sourceCodecType = -1;
    // 视频播放平均fps
    private double avgFps = -1;
    // 视频播放平均码率
    private long avgBitrateKbps;
    /**
     * Fields from here on start at Java defaults (0 or null) rather than -1, so an unset value
     * cannot be told apart from a real zero.
     */
    private String videoUrl;
    private long videoCurBitrate;
    private int darWidth;
    private int darHeight;
    private String mUrlResponseHeader;

    public long getAvgBitrateKbps() {
        return avgBitrateKbps;
    }

    public void setAvgBitrateKbps(long avgBitrateKbps) {
        this.avgBitrateKbps = avgBitrateKbps;
    }

    public double getAvgFps() {
        return avgFps;
    }

    public void setAvgFps(double avgFps) {
        this.avgFps = avgFps;
    }

    public int getSourceCodecType() {
        return sourceCodecType;
    }

    public void setSourceCodecType(int sourceCodecType) {
        this.sourceCodecType = sourceCodecType;
    }

    public int getDecoderType() {
        return decoderType;
    }

    public void setDecoderType(int decoderType) {
        this.decoderType = decoderType;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    /**
     * Returns a boxed Long built from the primitive field, so the result is never null and an
     * unset value reads as 0.
     */
    public Long getVideoCurBitrate() {
        return videoCurBitrate;
    }

    public void setVideoCurBitrate(long videoCurBitrate) {
        this.videoCurBitrate = videoCurBitrate;
    }

    public int getDarWidth() {
        return darWidth;
    }

    public void setDarWidth(int darWidth) {
        this.darWidth = darWidth;
    }

    public int getDarHeight() {
        return darHeight;
    }

    public void setDarHeight(int darHeight) {
        this.darHeight = darHeight;
    }

    public String getUrlResponseHeader() {
        return mUrlResponseHeader;
    }

    public void setUrlResponseHeader(String urlResponseHeader) {
        mUrlResponseHeader = urlResponseHeader;
    }
}
