/*
 * Holds the content domain, the log upload URL and fixed file-name constants. The log URL is read
 * once, when the class loads, from the chan.pcdn.log system property, and the built-in address is
 * used when that property is unset.
 */
package com.aliyun.pcdnsdk;

public class DomainConfig {
    private static String DOMAIN  = "alicdn.com";
    private static String LOG_URL = System.getProperty("chan.pcdn.log", "http://pss.alicdn.com/iku/log/acc");


    public static final String PCDN_LIVE_FILE_NAME = "pcdn_live_acc";
    public static final String PCDN_VOD_FILE_NAME = "pcdn_vod_acc";
    public static final String PCDN_CONTAINER_FILE_NAME = "pcdn_container";

    public static final String CFG_VERSION = "version";

    public static String getDomain() {
        return DOMAIN;
    }

    public static String getLogUrl() {
        return LOG_URL;
    }
}
