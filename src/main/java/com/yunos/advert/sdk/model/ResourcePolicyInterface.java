/*
 * Policy contract for recording play errors, failures and successes, and deciding whether a
 * resource identified by md5 may download.
 */
package com.yunos.advert.sdk.model;

public interface ResourcePolicyInterface {

    /**
     * @param siteName 广告点位
     */
    public boolean playError(String siteName, String url, String md5, int errorCode);

    public void playFailed(String md5, int errorCode);

    public boolean allowDownload(String md5);

    public boolean playSuccess(String md5);
}
