/*
 * Plain holder with no checks: each setter stores what it is given, and each getter returns it
 * unchanged.
 */
package com.youku.aliplayer.mergeurl.model;

/**
 * Settings of the merge module's cache (HulkCache): type, folder, size, local port, timeout.
 * Zero or negative numbers keep HulkCache's defaults.
 */
public class AliPlayerMergeUrlParam {
    private int cacheType;
    /**
     * The only field with a default of its own: a fixed folder on external storage, used until
     * setCachePath replaces it.
     */
    private String cachePath = "/sdcard/firekylin-cache";
    private int cacheMaxSize;
    private int httpPort;
    private int timeOut;

    public int getCacheType() { return cacheType; }
    public void setCacheType(int cacheType) { this.cacheType = cacheType; }
    public String getCachePath() { return cachePath; }
    public void setCachePath(String cachePath) { this.cachePath = cachePath; }
    public int getCacheMaxSize() { return cacheMaxSize; }
    public void setCacheMaxSize(int cacheMaxSize) { this.cacheMaxSize = cacheMaxSize; }
    public int getHttpPort() { return httpPort; }
    public void setHttpPort(int httpPort) { this.httpPort = httpPort; }
    public int getTimeOut() { return timeOut; }
    public void setTimeOut(int timeOut) { this.timeOut = timeOut; }
}
