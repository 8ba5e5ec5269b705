/*
 * start runs download on a new daemon thread. It checks the address, creates the parent folders,
 * asks for the rest of an existing file with a Range header when resume is set, and streams the
 * body into the file in 16 KB chunks. Each chunk is reported to the callback with the running
 * total, and the run ends with onSuccess or with onFailed and one of the ERROR codes. cancel only
 * sets a volatile flag that the copy loop checks after each read, so a cancelled download leaves
 * the partial file on disk.
 */
package cn.braletor.ott.lib.download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads an address into a file on its own thread. With resume set, a partly downloaded file
 * is continued (HTTP range); md5 is the file's expected MD5, kept for the caller's check.
 */
public class FileDownloader {

    public static final int ERROR_URL = 1;
    public static final int ERROR_HTTP = 2;
    public static final int ERROR_IO = 3;

    private final boolean resume;
    private final String url;
    private final String md5;
    private final String path;
    private final DownloadCallback callback;
    private volatile boolean cancelled;

    public FileDownloader(boolean resume, String url, String md5, String path, DownloadCallback callback) {
        this.resume = resume;
        this.url = url;
        this.md5 = md5;
        this.path = path;
        this.callback = callback;
    }

    public String getMd5() {
        return md5;
    }

    public void start() {
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                download();
            }
        }, "download");
        // A daemon thread does not keep the process alive.
        t.setDaemon(true);
        t.start();
    }

    public void cancel() {
        cancelled = true;
    }

    private void download() {
        // Only http and https are accepted; a null address is reported as ERROR_URL instead of
        // throwing.
        if (url == null || !(url.startsWith("http://") || url.startsWith("https://"))) {
            fail("invalid url " + url, ERROR_URL);
            return;
        }
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        // Bytes already on disk count as done only when resume is on; otherwise the download
        // starts from zero.
        long done = resume && file.exists() ? file.length() : 0;
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            if (done > 0) {
                conn.setRequestProperty("Range", "bytes=" + done + "-");
            }
            int code = conn.getResponseCode();
            // 206 means the server honoured the Range. 200 means the whole file is coming, so done
            // is reset and the file is rewritten instead of appended.
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                fail("HTTP " + code, ERROR_HTTP);
                return;
            }
            boolean append = code == HttpURLConnection.HTTP_PARTIAL;
            if (!append) {
                done = 0;
            }
            // The Content-Length of a 206 covers only the rest, so done is added: 1000 bytes on
            // disk and a length of 4000 give a total of 5000. An unknown length gives -1, which
            // onProgress receives as max.
            long total = conn.getContentLength() < 0 ? -1 : conn.getContentLength() + done;
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file, append)) {
                byte[] buf = new byte[16 * 1024];
                int n;
                while ((n = in.read(buf)) > 0) {
                    // The flag is seen only after a read returns, so a blocked read can delay
                    // cancellation up to the 30 s read timeout. Cancellation is reported with
                    // ERROR_IO.
                    if (cancelled) {
                        fail("cancelled", ERROR_IO);
                        return;
                    }
                    out.write(buf, 0, n);
                    done += n;
                    if (callback != null) {
                        // Called on the download thread once per chunk.
                        callback.onProgress(total, done);
                    }
                }
            }
            if (callback != null) {
                callback.onSuccess();
            }
        } catch (Exception e) {
            // Timeouts, I/O errors and exceptions thrown by the callbacks all end up here as
            // ERROR_IO, so onFailed can follow onSuccess. A null message becomes the text "null".
            fail(String.valueOf(e.getMessage()), ERROR_IO);
        } finally {
            if (conn != null) {
                // The connection is released on every exit, including the early returns.
                conn.disconnect();
            }
        }
    }

    private void fail(String msg, int code) {
        if (callback != null) {
            callback.onFailed(msg, code);
        }
    }
}
