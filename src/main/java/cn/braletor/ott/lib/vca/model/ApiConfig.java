/*
 * Holds the endpoint paths that AdStatistics appends to its baseUrl, along with an IP-info service
 * URL.
 */
package cn.braletor.ott.lib.vca.model;

public class ApiConfig {

    public static String openVideoPath = "/stats/openVideo";
    public static String closeVideoPath = "/stats/closeVideo";
    public static String openObjPath = "/stats/openObj";
    public static String closeObjPath = "/stats/closeObj";
    public static String openObjDetailPath = "/stats/openObjDetail";
    public static String relationInfoJumpPath = "/stats/relationInfoJump";
    public static String bubblesCountPath = "/stats/bubblescount";


    /**
     * Read once, when the class loads, from the system property chan.ipinfo.url. It falls back to
     * the built-in default when that property is unset.
     */
    public static String ipInfoUrl = System.getProperty("chan.ipinfo.url", "http://ip.taobao.com/service/getIpInfo2.php");
}
