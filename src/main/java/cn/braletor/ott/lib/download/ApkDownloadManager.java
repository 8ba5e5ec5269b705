/*
 * Adds nothing to FileDownloader; all five arguments are passed straight to it.
 */
package cn.braletor.ott.lib.download;

/**
 * Download of an application package (see FileDownloader).
 */
public class ApkDownloadManager extends FileDownloader {

    public ApkDownloadManager(boolean resume, String url, String md5, String path, DownloadCallback callback) {
        super(resume, url, md5, path, callback);
    }
}
