/*
 * Holds the request parameters, fixed at construction, that the video-info sources read through
 * getParams.
 */
package com.yunos.tv.player.data;

/**
 * Parameters of a video-info request; the cache key is made by the subclass from what identifies
 * the video.
 */
public abstract class VideoDataParams<T> implements IVideoDataParams<T> {
    protected final T params;

    protected VideoDataParams(T params) {
        this.params = params;
    }

    @Override
    public T getParams() {
        return params;
    }
}
