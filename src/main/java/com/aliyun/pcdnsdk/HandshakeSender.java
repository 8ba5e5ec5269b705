/*
 * Posts a byte array as one raw octet-stream body to the log URL from DomainConfig and reads only
 * the status code. A null or empty array returns without a request. Any failure is caught and
 * logged, so the running thread always ends without an exception.
 */
package com.aliyun.pcdnsdk;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends one handshake message (the "KL" records PcdnTask builds) to the PCDN log server
 * (DomainConfig.getLogUrl()), so the service learns a device whose container could not be
 * installed. Runs on its own thread; a failure is only logged.
 */
public class HandshakeSender implements Runnable {

    private final byte[] message;

    public HandshakeSender(byte[] message) {
        this.message = message;
    }

    @Override
    public void run() {
        if (message == null || message.length == 0) {
            PcdnLog.warn(PcdnLog.TAG, "handshake is empty, not sent");
            return;
        }
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(DomainConfig.getLogUrl()).openConnection();
            conn.setRequestMethod("POST");
            // Five-second connect and read limits keep the thread from waiting indefinitely on a
            // server that does not answer.
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/octet-stream");
            OutputStream out = conn.getOutputStream();
            out.write(message);
            out.close();
            int code = conn.getResponseCode();
            // Codes of 400 and above give their body through getErrorStream, which may be null.
            // The body is never read, only closed.
            InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
            if (in != null) {
                in.close();
            }
            PcdnLog.info(PcdnLog.TAG, "handshake sent: " + code);
        } catch (Exception e) {
            PcdnLog.warn(PcdnLog.TAG, "handshake failed: " + e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
