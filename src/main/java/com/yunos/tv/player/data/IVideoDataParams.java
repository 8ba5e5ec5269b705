/*
 * Generic over the parameter type, so each request kind defines its own.
 */
package com.yunos.tv.player.data;

/**
 * The parameters of a video-info request and the key its answer is cached under.
 */
public interface IVideoDataParams<T> {
    T getParams();

    String cacheKey();
}
