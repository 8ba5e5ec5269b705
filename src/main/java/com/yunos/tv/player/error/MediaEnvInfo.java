/*
 * Immutable once built: values enter only through the full constructor and are read back through
 * getters, and toString lists them all for logging.
 */
package com.yunos.tv.player.error;

/**
 * Segment (ts) download state attached to a playback error: info type, the download error code,
 * the failing segment index, the retry count, the CDN address and the bandwidth at the time.
 */
public class MediaEnvInfo {
    private int infoType;
    private int errorCode;
    private int errorIndex;
    private int retryCount;
    private String ip;
    private long errorBw;

    /**
     * Leaves every number 0 and ip null.
     */
    public MediaEnvInfo() {
    }

    /**
     * Arguments follow field order; infoType, errorCode, errorIndex and retryCount are all int, so
     * swapped arguments still compile.
     */
    public MediaEnvInfo(int infoType, int errorCode, int errorIndex, int retryCount, String ip, long errorBw) {
        this.infoType = infoType;
        this.errorCode = errorCode;
        this.errorIndex = errorIndex;
        this.retryCount = retryCount;
        this.ip = ip;
        this.errorBw = errorBw;
    }

    public int getInfoType() {
        return infoType;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getErrorIndex() {
        return errorIndex;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public String getIp() {
        return ip;
    }

    public long getErrorBw() {
        return errorBw;
    }

    @Override
    public String toString() {
        return "MediaEnvInfo{infoType=" + infoType + ", errorCode=" + errorCode + ", errorIndex=" + errorIndex
                + ", retryCount=" + retryCount + ", ip=" + ip + ", errorBw=" + errorBw + "}";
    }
}
