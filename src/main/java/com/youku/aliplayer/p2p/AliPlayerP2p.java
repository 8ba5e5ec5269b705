/*
 * Declares the p2p module's life cycle (start with a param, then stop), plus url mapping, a
 * version query, and per-task parameter reads and writes keyed by VideoType.
 */
package com.youku.aliplayer.p2p;

import android.content.Context;

import com.youku.aliplayer.exception.AliPlayerException;
import com.youku.aliplayer.p2p.model.AliPlayerP2pParam;

/**
 * P2P (pcdn) acceleration of the player's sources.
 */
public interface AliPlayerP2p {

    /** Kinds of p2p task, with the task names of the p2p sdk. */
    enum VideoType {
        /**
         * getValue gives the sdk's task name, which can differ from the constant: DOWNLOAD gives
         * "down".
         */
        VOD("vod"), LIVE("live"), DOWNLOAD("down"), PRELOAD_AD("preload_ad");

        private final String value;

        VideoType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    void start(Context context, AliPlayerP2pParam param) throws AliPlayerException;

    void stop();

    /** The url to play: the p2p address of mUri, or mUri itself when p2p does not take it. */
    String getP2pUrl(String mUri);

    String getVersion() throws AliPlayerException;

    String getParams(VideoType videoType, String method, String params);

    int setParams(VideoType videoType, String params);
}
