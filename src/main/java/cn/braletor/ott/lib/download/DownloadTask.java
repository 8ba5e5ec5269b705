/*
 * Adds nothing to FileDownloader and passes every argument straight through.
 */
package cn.braletor.ott.lib.download;

/**
 * A file download (see FileDownloader).
 */
public class DownloadTask extends FileDownloader {

    public DownloadTask(boolean resume, String url, String md5, String path, DownloadCallback callback) {
        super(resume, url, md5, path, callback);
    }
}
