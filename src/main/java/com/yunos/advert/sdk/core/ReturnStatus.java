/*
 * Result of an operation: a success flag plus optional extra and detail strings, which
 * tryDownloadOnce copies to the tracker when a download fails.
 */
package com.yunos.advert.sdk.core;

public class ReturnStatus {
    public boolean success = false;
    public String extra = null;
    public String detail = null;

    public ReturnStatus(boolean success) {
        this.success = success;
    }
    public ReturnStatus(boolean success, String extra) {
        this.success = success;
        this.extra = extra;
    }
    public ReturnStatus(boolean success, String extra, String detail) {
        this.success = success;
        this.extra = extra;
        this.detail = detail;
    }
}
