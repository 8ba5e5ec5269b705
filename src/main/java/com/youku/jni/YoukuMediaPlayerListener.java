package com.youku.jni;

/**
 * Events of the native Youku player, as YoukuMediaPlayer forwards them.
 */
public interface YoukuMediaPlayerListener {
    void onErrorReport(int errorCode, int what);

    void onBufferingUpdate(int percent);

    void onBufferingStart(boolean isSeek);

    void onBufferingEnd(boolean isSeek);

    void onPrepared();

    void onComplete();

    void onUpdatePlayPosition(int current);

    void onUpdateDuration(int duration);

    void onCatonAnalysis(String jsonString);

    void onRenderVideoFrame(Object bitmap, Object rect);

    void onOpenSucess();

    void onUpdateSegments(int currentSegment, int maxSegment);

    void onUpdateSegmentInfo(int size, String segmentInfo);

    void onVideoSizeChanged(int width, int height);

    void onWillPlay();

    void onDecodeTypeChange(int decodeType);

    void onBufferingSize(int size);
}
