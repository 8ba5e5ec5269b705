package com.yunos.tv.player.tools;

/**
 * Service endpoints and request constants of the player SDK. The hosts read a system property
 * (chan.top.host, chan.mtop.host) so a run can point them at a stand-in on this machine.
 */
public class PlayerConstants {
    /** TOP (Taobao Open Platform) gateway. */
    public static final String HOST_URL = "http://" + System.getProperty("chan.top.host", "gw.api.top.example") + "/router/rest";
    /** TOP gateway of the built-in (test) environment and its app credentials. */
    public static final String BUILTIN_HOST_URL = "http://" + System.getProperty("chan.top.host", "gw.api.top-test.example") + "/router/rest";
    public static final String BUILTIN_APP_KEY = "";
    public static final String BUILTIN_APP_SECRET = "";

    /** MTop gateway. */
    public static final String API_HOST = "http://" + System.getProperty("chan.mtop.host", "api.mtop.example") + "/gw/";
    public static final String API_VERSION = "1.0";
    public static final String REQUEST_TYPE = "GET";
    public static final String CHANNEL = "ott";
    public static final String PLATFORM = "tv";

    public static final String MTOP_API_AD_PLAY = "mtop.yunos.tvpublic.ad.play";
    public static final String MTOP_METHOD = "GET";
    public static final String MTOP_VERSION = "1.0";

    private static final String API_NAME = "mtop.yunos.tvpublic.video.play";

    /**
     * Returns API_HOST as it is, with no API name or version appended.
     */
    public static String getMTopUrl() {
        return API_HOST;
    }

    public static String getApiName() {
        return API_NAME;
    }
}
