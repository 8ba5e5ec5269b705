package com.youku.aliplayer;

/**
 * Callbacks of an AliPlayer to its app.
 */
public interface AliPlayerCallback {
    /**
     * Told when a source is set: whether it goes through p2p.
     *
     * @param p2pVersion version of the p2p module
     * @param cdnUrl the source's own (cdn) url
     * @param isP2P true when the player reads it through p2p
     */
    void onP2PInfo(String p2pVersion, String cdnUrl, boolean isP2P);
}
