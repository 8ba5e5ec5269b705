/*
 * Downloads one file from a URL to a local path on whatever thread runs it, reporting progress,
 * completion and failure to a SoUpdateManager. run makes up to RECONNECTTIMES attempts, and each
 * opens a GET whose Range header starts at the current file length. The request goes through an
 * HTTP proxy on port 80 when the device is off Wi-Fi and a WAP host is reported. The body is
 * streamed in CACHE_SIZE chunks, and each chunk is flushed and reported through refreshUI. Every
 * run ends with one call to either onDownloadComplete or onFailed.
 */
package com.youku.player.base.solib;

import android.text.TextUtils;

import com.youku.player.base.logger.LG;
import com.youku.player.base.utils.FileUtil;
import com.youku.player.base.utils.NetworkUtil;
import com.youku.player.manager.AppContext;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;

public class LibDownloadRunnable implements Runnable {
    /**
     * Counts total attempts, not extra retries: the loop tests i + 1 == RECONNECTTIMES to decide
     * when a failure is final.
     */
    public final static int RECONNECTTIMES = 3;

    /**
     * 默认网络读取超时，单位：毫秒
     */
    public static final int READ_TIME_OUT = 1000 * 30;
    /**
     * 默认网络连接超时，单位：毫秒
     */
    public static final int CONNECT_TIME_OUT = 1000 * 30;
    /**
     * 缓存大小，单位：字节
     */
    public static final int CACHE_SIZE = 100 * 1024;

    public SoUpdateManager.DownloadProgressEntity progressEntity;
    public SoUpdateManager libMgr;
    /**
     * Counts only the bytes received in the current attempt. It is reset to 0 at the start of each
     * attempt and excludes bytes already in the file from an earlier attempt.
     */
    public long downloadedSize;
    public String downloadUrl;
    public String downloadFilePath;

    public static final String SO_ZIP_FILENAME = "libso.zip";

    private static final String TAG = LibDownloadRunnable.class.getSimpleName();

    public LibDownloadRunnable(SoUpdateManager mgr, String filePath, String uri) {
        downloadFilePath = filePath;
        downloadUrl = uri;
        libMgr = mgr;
    }

    private String buildLibUri() {
        return downloadUrl;
    }

    /**
     * True only when Wi-Fi is off and NetworkUtil reports a WAP host; run then routes requests
     * through that host on port 80.
     */
    public static boolean isNeedProxy() {
        return !NetworkUtil.isWifi(AppContext.getContext())
                && !TextUtils.isEmpty(NetworkUtil.getHostbyWAP(AppContext.getContext()));
    }

    public long getDownloadedSize() {
        return downloadedSize;
    }

    public void onDownloadComplete() {
        libMgr.onDownloadonComplete();
    }

    public void onFailed() {
        libMgr.onFailed();
    }

    public void refreshUI(final SoUpdateManager.DownloadProgressEntity progress) {
        libMgr.onProgressUpdate(progress);
    }

    @Override
    public void run() {
        final String uri = buildLibUri();
        LG.d(TAG, "start download libs' uri : " + uri + " ,downloadFilePath : " + downloadFilePath);

        // Without both a URL and a target path, failure is reported once and no connection is
        // opened.
        if (TextUtils.isEmpty(uri) || TextUtils.isEmpty(downloadFilePath)) {
            onFailed();
            return;
        }

        downloadUrl = uri;

        InputStream is = null;
        HttpURLConnection uc = null;
        FileOutputStream fos = null;
        // kept across retries
        Proxy proxy = null;

        for (int i = 0; i < RECONNECTTIMES; i++) {
            LG.d(TAG, " download times i = " + i);
            try {
                URL url = new URL(this.downloadUrl);
                File saveFile = FileUtil.makeDIRAndCreateFile(downloadFilePath);
                if (saveFile == null) {
                    onFailed();
                    break;
                }
                LG.d(TAG, "saveFile :  " + saveFile.getAbsolutePath());
                setDownloadedSize(0);
                progressEntity = new SoUpdateManager.DownloadProgressEntity();
                // Sets the resume point: bytes left by an earlier attempt make the request start
                // there, so a file of 204800 bytes sends bytes=204800-.
                long start = saveFile != null ? saveFile.length() : 0;
                String range = "bytes=" + start + "-";

                if (isNeedProxy()) {
                    proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(
                            NetworkUtil.getHostbyWAP(AppContext.getContext()), 80));
                }

                if (proxy != null) {
                    uc = (HttpURLConnection)url.openConnection(proxy);
                } else {
                    uc = (HttpURLConnection)url.openConnection();
                }
                uc.setRequestMethod("GET");
                uc.setRequestProperty("Connection", "Keep-Alive");
                uc.setRequestProperty("RANGE", range);
                uc.setConnectTimeout(CONNECT_TIME_OUT);
                uc.setReadTimeout(READ_TIME_OUT);
                uc.setUseCaches(false);
                uc.setRequestProperty("Accept-Encoding", "identity");
                uc.connect();
                // Any status below 300 counts as success, including 200 from a server that ignores
                // the range.
                if (uc.getResponseCode() < 300) {
                    // This is the length of this response only, so after a resume it is the
                    // remaining bytes, not the whole file. It is -1 when the server sends no
                    // length.
                    long totalSize = uc.getContentLength();
                    progressEntity.setTotalSize(totalSize);
                    if (totalSize <= 0) {
                        LG.d(TAG, " http请求连接内容长度小于等于0");
                        // A missing or zero length ends the download as failed only on the last
                        // attempt; on earlier attempts the body is still read.
                        if (i + 1 == RECONNECTTIMES) {
                            onFailed();
                            break;
                        }
                    }
                    is = uc.getInputStream();
                    // The file is appended to only for 206 Partial Content. Any other success
                    // status rewrites the file from the start, because the body then carries the
                    // whole file.
                    fos = new FileOutputStream(saveFile, uc.getResponseCode() == HttpURLConnection.HTTP_PARTIAL);

                    byte[] cache = new byte[CACHE_SIZE];
                    int len = -1;
                    while ((len = is.read(cache, 0, cache.length)) != -1) {
                        fos.write(cache, 0, len);
                        // Flushing each chunk keeps the file length equal to the bytes received,
                        // which the next attempt uses as its Range start if this read breaks
                        // midway.
                        fos.flush();
                        setDownloadedSize(getDownloadedSize() + len);
                        progressEntity.setDownloadedSize(getDownloadedSize());
                        // Called once per chunk on the downloading thread, passing the same
                        // progressEntity object each time.
                        refreshUI(progressEntity);
                    }
                    onDownloadComplete();
                    break;
                } else {
                    if (i + 1 == RECONNECTTIMES) {
                        onFailed();
                        break;
                    }
                }
            } catch (Exception e) {
                LG.d(TAG, " download error exception !");
                e.printStackTrace();
                // Any exception, including a connection dropped mid-read, leads to another attempt
                // with a resumed range; only the last attempt reports failure.
                if (i + 1 == RECONNECTTIMES) {
                    onFailed();
                }
            } finally {
                // Runs after every attempt, the successful one included, so streams and the
                // connection are released before the loop retries or ends.
                try {
                    if (is != null) is.close();
                    if (fos != null) fos.close();
                    if (uc != null) uc.disconnect();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void setDownloadedSize(long downloadedSize) {
        this.downloadedSize = downloadedSize;
    }

}
