/*
 * Wraps one process-wide AliPlayerP2p, which the factory creates when the singleton is built.
 * Callers call init with a parameter object and a Context, then call start and stop.
 */
package com.yunos.tv.player.misc;

import android.content.Context;

import com.youku.aliplayer.AliPlayerFactory;
import com.youku.aliplayer.p2p.AliPlayerP2p;
import com.youku.aliplayer.p2p.model.AliPlayerP2pParam;
import com.yunos.tv.common.common.Logger;

public class P2pManager {

    private Context context;

    private AliPlayerP2p p2pPlayer;

    private AliPlayerP2pParam p2pParam;

    private P2pManager() {
        p2pPlayer = AliPlayerFactory.createAliPlayerP2p();
    }

    public static final P2pManager getInstance() {
        return P2pManagerHolder.instance;
    }

    /**
     * The JVM initializes this holder, and so builds the instance, once, on the first getInstance
     * call.
     */
    private static class P2pManagerHolder {
        private static final P2pManager instance = new P2pManager();
    }

    public void init(AliPlayerP2pParam p2pParam, Context context){
        this.p2pParam = p2pParam;
        this.context = context;
    }

    public void start() {
        Logger.debug("AliPlayerP2PManager", "start() called");
        try {
            // Without an earlier init the context is null, so start does nothing; exceptions from
            // the player are logged, not rethrown.
            if (context != null) {
                p2pPlayer.start(this.context, p2pParam);
            }
        } catch (Exception e) {
            Logger.error("AliPlayerP2PManager", "start: error",e);
        }

    }

    public void stop() {
        Logger.debug("AliPlayerP2PManager", "stop() called");
        try {
            p2pPlayer.stop();
        } catch (Exception e) {
            Logger.error("AliPlayerP2PManager", "stop: error",e);
        }
    }
}
