/*
 * Mixes two scopes. The static acc fields are shared by the whole process and describe the
 * accelerator, while each instance carries one setup's ids, site, client type and session.
 * Instance fields start null, except site "1", a decode type of -1 and the proxy switch, which
 * starts on.
 */
package com.youku.player.manager;

/**
 * What the app gives the player SDK at init (partner and device ids, site, client type), the
 * current play session, and (static) the state of the p2p accelerator.
 */
public class PlayDataParams {
    /** Whether the p2p accelerator is running and may be used, its proxy port and version. */
    public static boolean accAvailable = false;
    public static String accPort;
    public static String accVersion;
    /** Set when the accelerator's process went away. */
    public static boolean isAccKilled = false;

    public String pid;
    public String GUID;
    public String GDID;
    public String OUID;
    public String vendor;
    public String site = "1";
    public String cType;
    public String sessionId;
    /** Decode type of the player now in use (0 software/system, else the core's type). */
    public int playerCurrentDecodeType = -1;
    /**
     * True by default, so plays use the proxy unless setStartProxy(false) is called;
     * getProxyEnable reads it back.
     */
    private boolean startProxy = true;

    public PlayDataParams() {
    }

    public PlayDataParams(String pid, String guid, String vendor) {
        this.pid = pid;
        this.GUID = guid;
        this.vendor = vendor;
    }

    /** Whether plays go through the local m3u8 proxy (off for tudou videos). */
    public void setStartProxy(boolean startProxy) {
        this.startProxy = startProxy;
    }

    public boolean getProxyEnable() {
        return startProxy;
    }
}
