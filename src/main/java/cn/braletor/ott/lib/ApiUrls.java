/*
 * Resolves the two service base URLs once, at class load, from the JVM system properties
 * chan.uterm.url and chan.entry.url. Each falls back to a built-in default and is logged. Two
 * fixed local addresses sit beside them as constants.
 */
package cn.braletor.ott.lib;

import cn.braletor.ott.lib.utils.LogUtils2;

public class ApiUrls {

    public static final String utermUrl;
    public static final String entryUrl;
    public static final String localutermUrl = "http://203.0.113.94:8117";
    public static final String localentryUrl = "http://203.0.113.58:8188";

    static{

        utermUrl = System.getProperty("chan.uterm.url", "http://api.service.example");
        LogUtils2.logDebugWithDefaultTag("init utermUrl : "+utermUrl);
        entryUrl = System.getProperty("chan.entry.url", "http://tv.service.example:8189");
        LogUtils2.logDebugWithDefaultTag("init entryUrl : "+entryUrl);

    }

}
