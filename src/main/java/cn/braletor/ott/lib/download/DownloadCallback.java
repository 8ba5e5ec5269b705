/*
 * FileDownloader calls onProgress after each written chunk and then onSuccess or onFailed; max is
 * -1 when the length is unknown.
 */
package cn.braletor.ott.lib.download;

/**
 * Progress and result of a download (called on the download's thread).
 */
public interface DownloadCallback {

    void onProgress(long max, long progress);

    void onSuccess();

    void onFailed(String msg, int code);
}
