/*
 * Wraps UpsParams for the video-info sources and derives the cache key they share.
 */
package com.yunos.tv.player.data;

import com.youku.ups.model.UpsParams;

/**
 * A UPS (Youku play service) request for a video's play info; its answer is cached per video,
 * language and user token.
 */
public class UpsDataRequest extends VideoDataParams<UpsParams> {

    public UpsDataRequest(UpsParams params) {
        super(params);
    }

    @Override
    public String cacheKey() {
        if (params == null) {
            return "";
        }
        // Joins the four fields with "|"; Java writes null as "null", so vid "v1", language "en",
        // no yktk and no ptoken give "v1|en|null|null".
        return params.vid + "|" + params.language + "|" + params.yktk + "|" + params.ptoken;
    }
}
