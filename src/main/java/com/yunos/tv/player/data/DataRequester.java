/*
 * Runs one blocking HTTP call per request. It signs the parameters, sends them as a GET query or a
 * POST form, reads the whole body and hands it to parseFromJson. Connection errors, non-200
 * statuses and parse failures become a media error on the returned info. Failures before the
 * connection opens, such as instantiation, hashing or encoding, propagate to the caller.
 */
package com.yunos.tv.player.data;

import com.yunos.tv.common.common.Logger2;
import com.yunos.tv.common.http.HttpConstant;
import com.yunos.tv.player.error.ErrorCodes;
import com.yunos.tv.player.error.ErrorDetail;
import com.yunos.tv.player.error.ErrorType;
import com.yunos.tv.player.error.MediaErrorHolder;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.Map;

/**
 * Calls an MTop API through the gateway (host/api/version/) with the app key, the signing time,
 * the signature and the JSON data, and parses the answer into the requested info class. A failed
 * call gives an info carrying a NETWORK_ERROR (MTOP_HTTP_ERROR) media error.
 */
public class DataRequester {
    private static final String TAG = "DataRequester";

    /**
     * clz needs an accessible no-arg constructor, since it is created by reflection. A null param
     * gives null rather than an info.
     */
    public static <T extends MTopInfoBase> T requestMTopInfo(MediaType mediaType, HttpConstant.HttpMethod httpMethod,
            MTopParam param, Class<T> clz) throws Exception {
        T info = clz.newInstance();
        if (param == null) {
            return null;
        }
        // The signing time is in seconds. A positive serverTime (ms) wins over the local clock,
        // e.g. 12345678 gives t = 12345.
        long t = (param.serverTime > 0 ? param.serverTime : System.currentTimeMillis()) / 1000L;
        String data = param.data == null ? "{}" : param.data;
        // The signature is the lowercase hex MD5 of secret, time, key, api, version and data
        // joined by "&". The raw JSON is what gets signed, while the query carries it URL-encoded.
        String sign = md5(param.appSecret + "&" + t + "&" + param.appKey + "&" + param.api + "&" + param.version + "&" + data);
        String query = "appKey=" + enc(param.appKey) + "&t=" + t + "&sign=" + sign + "&data=" + enc(data);
        // host and api are joined with no separator, so host "gw/", api "x.get" and version "2.0"
        // give "gw/x.get/2.0/".
        String base = param.host + param.api + "/" + param.version + "/";
        HttpURLConnection conn = null;
        try {
            boolean post = httpMethod == HttpConstant.HttpMethod.POST;
            conn = (HttpURLConnection) new URL(post ? base : base + "?" + query).openConnection();
            // Connecting times out after 15 s and reading after 30 s; either timeout lands in the
            // catch below.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            if (param.headers != null) {
                for (Map.Entry<String, String> h : param.headers.entrySet()) {
                    conn.setRequestProperty(h.getKey(), h.getValue());
                }
            }
            if (post) {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=utf-8");
                OutputStream out = conn.getOutputStream();
                out.write(query.getBytes("UTF-8"));
                out.close();
            }
            int code = conn.getResponseCode();
            // Any status other than 200, including other 2xx codes, is treated as a failure.
            if (code != 200) {
                throw new java.io.IOException("HTTP " + code);
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            // The body is decoded as UTF-8 only after it has been fully read, so multi-byte
            // characters split across chunks stay intact.
            for (int n; (n = in.read(b)) > 0; ) {
                buf.write(b, 0, n);
            }
            in.close();
            info.parseFromJson(buf.toString("UTF-8"));
        } catch (Exception e) {
            Logger2.warn(TAG, "requestMTopInfo " + param.api + " failed: " + e);
            MediaErrorHolder error = new MediaErrorHolder();
            error.setMediaType(mediaType);
            error.setErrorType(ErrorType.NETWORK_ERROR);
            // getMessage() may be null; String.valueOf turns it into the text "null".
            error.setErrorDetail(ErrorDetail.createErrorDetail(mediaType, ErrorCodes.MTOP_HTTP_ERROR.getCode(),
                    String.valueOf(e.getMessage())));
            info.setMediaError(error);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return info;
    }

    private static String enc(String s) throws Exception {
        return URLEncoder.encode(s == null ? "" : s, "UTF-8");
    }

    private static String md5(String s) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
        StringBuilder sb = new StringBuilder();
        for (byte x : d) {
            sb.append(String.format("%02x", x & 0xff));
        }
        return sb.toString();
    }
}
