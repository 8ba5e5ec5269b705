/*
 * Declares three things: a one-shot request for a video's VideoMeta answered through Callback, a
 * call that reports an AtcLogType log with its bean, and release.
 */
package com.youku.aliplayer.ups;

import com.youku.aliplayer.model.VideoMeta;
import com.youku.aliplayer.ups.module.AliUpsClientErrorInfo;
import com.youku.ups.common.AtcLogType;
import com.youku.ups.model.UpsParams;
import com.youku.ups.model.UtAntiTheaftBean;

import java.io.IOException;

/**
 * Asks the ups server for a video's play info (streams, dvd points, user) and gives it back as a
 * VideoMeta.
 */
public interface AliPlayerUpsClient {

    interface Callback {
        void onUpsOk(VideoMeta videoMeta) throws IOException;

        /**
         * Failures carry an AliUpsClientErrorInfo, which may still hold the server's VideoMeta.
         */
        void onUpsFailed(AliUpsClientErrorInfo errorInfo);
    }

    /** Answers on the main thread through callback. */
    void getVideoMetaByUpsParams(UpsParams upsParams, Callback callback);

    void reportAtcLog(AtcLogType atcLogType, UtAntiTheaftBean bean);

    void release();
}
