/*
 * Downloads an image over HttpURLConnection and returns its bytes as an in-memory stream, so the
 * connection is closed before the caller reads. Connect and read timeouts are both 15 seconds, and
 * any status other than 200 raises IOException that names the status and url.
 */
package com.youku.player.utils;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches images (e.g. the pause advert) for the player.
 */
public class GetData {
    private static final int TIMEOUT_MS = 15 * 1000;
    private final Context context;

    public GetData(Context context) {
        this.context = context;
    }

    /** The image's bytes (read fully), or IOException when it cannot be had. */
    public InputStream executeImageGet(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(TIMEOUT_MS);
        conn.setReadTimeout(TIMEOUT_MS);
        try {
            int code = conn.getResponseCode();
            if (code != 200) {
                throw new IOException("http " + code + " for " + url);
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            in.close();
            // Buffering the whole body lets disconnect run in the finally block without cutting
            // off the caller's reading; the cost is holding the full image in memory.
            return new ByteArrayInputStream(out.toByteArray());
        } finally {
            // Runs on success, on the status error and on read failures alike.
            conn.disconnect();
        }
    }
}
