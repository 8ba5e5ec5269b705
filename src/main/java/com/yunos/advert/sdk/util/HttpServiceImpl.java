/*
 * Sends HTTP requests through OkHttp clients obtained from AdClient and AdHttpRequestManager. It
 * covers GET and POST calls that return the body text, monitor pings that return the status code,
 * content-length probes and resumable file downloads. Each entry point builds its headers from
 * getRequestHeader and treats an unaccepted status code as an exception. On failure it hands the
 * URL and exception to onException, which commits a LogManager network event whose error text
 * comes from getDetailExceptionMessage. The service is a single enum constant, so the flags set
 * through setNeedHttpDns are shared by every caller.
 */
package com.yunos.advert.sdk.util;

import android.util.Log;

import com.yunos.advert.sdk.IAdEvent;
import com.yunos.advert.sdk.core.AdClient;
import com.yunos.advert.sdk.core.ReturnStatus;
import com.yunos.advert.sdk.log.LogManager;
import com.yunos.advert.sdk.log.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public enum HttpServiceImpl implements HttpService.HttpInterface {
    /**
     * The single shared instance through which callers use this HttpInterface.
     */
    INSTANCE;

    private static final String TAG = "HttpService:";
    private static final int CONNECTION_TIMEOUT = 30000;
    private static final int SOCKET_TIMEOUT = 30000;
    private static final int MONITOR_CONNECTION_TIMEOUT = 30000;
    private static final int MONITOR_SOCKET_TIMEOUT = 30000;
    private static final int RETRY_COUNT = 1;
    /**
     * Both flags start true and, in this class, are written only by setNeedHttpDns.
     */
    private boolean isMTopNeedHttpDns = true;
    private boolean isNeedHttpDns = true;

    /**
     * Content type sent with every doPost body; the body is the URL-encoded query string built by
     * getQueryString.
     */
    MediaType MEDIA_TYPE_JSON = MediaType.parse("application/x-www-form-urlencoded; charset=utf-8");

    /**
     * 执行请求(网络请求)
     *
     * @param url    请求的URL地址
     * @param params 请求的参数
     * @return 响应内容
     */
    @Override
    public String execute(String url, Map<String, String> params) {
        return execute(url, params, "GET");
    }

    /**
     * The URL's domain is rewritten by Platform.getDomainForUrl before dispatch. Verb matching
     * ignores case, so "post" works, while any verb other than GET or POST returns null without a
     * request or an onException report.
     */
    @Override
    public String execute(String url, Map<String, String> params, String method) {
        url = Platform.getDomainForUrl(url);
        if ("GET".equalsIgnoreCase(method)) {
            return doGet(url, params);
        } else if ("POST".equalsIgnoreCase(method)) {
            return doPost(url, params);
        }
        return null;
    }

    @Override
    public long getContentLength(String url) {
        // Stays -1 when the request throws an IOException; OkHttp's contentLength also gives -1
        // when the server sends no length.
        long length = -1;
        url = Platform.getDomainForUrl(url);
        try {
            // A full GET is issued only to read the reported length, and the body is closed unread
            // so the connection is released.
            Response response = AdHttpRequestManager.getHttpResponseSync(AdHttpRequestManager.getDefaultHttpClient(), url, getRequestHeader());
            length = response.body().contentLength();
            response.body().close();
        } catch (IOException e) {
            Logger.e(TAG, "getContentLength error:", e);
            if (e != null) {
                onException(url, e);
                Logger.e(TAG, "getContentLength url:" + url + " contentLength:" + length + " exp:", e);
            } else {
                Logger.d(TAG, "getContentLength url:" + url + " contentLength:" + length);
            }
        }
        return length;
    }

    /**
     * A new map is built on each call, so callers such as downloadUrlToFile can add headers like
     * Range without affecting other requests.
     */
    public static HashMap<String, String> getRequestHeader() {
        HashMap<String, String> map = new HashMap<String, String>();
        try {
            map.put("Connection", "Keep-Alive");
            map.put("Charset", "UTF-8");
            map.put("Accept-Encoding", "gzip");

        } catch (Exception e) {
        }
        return map;
    }

    /**
     * 执行get请求
     *
     * @param url
     * @param params
     * @return
     */
    public String doGet(String url, Map<String, String> params) {
        String respStr = null;
        url = Platform.getDomainForUrl(url);
        Exception exp = null;

        try {
            // The params become a query string appended after "?"; a null or empty map leaves the
            // URL unchanged.
            String query = getQueryString(params);
            if (query != null) {
                log(query);
                url += "?" + query;
            }
            Log.d(TAG, "doMonitorGet:" + url);
            // Uses the monitor client, unlike doPost and downloadUrlToFile, which use the default
            // client.
            Response response = AdHttpRequestManager.getHttpResponseSync(AdClient.getInstance().getMonitorHttpClient(), url, getRequestHeader());
            int code = response.code();
            logv("getResponseCode:" + code);
            // Only 2xx codes are accepted here, which is narrower than doMonitorGet.
            if (response.isSuccessful()) {
                respStr = response.body().string();
            } else {
                exp = new Exception("MonitorGet invalid responseCode=" + code);
            }
        } catch (Exception e) {
            exp = e;
            Logger.e(TAG, "do monitor get failed:", e);
        }
        // A null body covers both a non-2xx status and a thrown exception, so every failure path
        // is reported to onException exactly once.
        if (respStr == null) {
            onException(url, exp);
        }
        return respStr;
    }

    /**
     * Starts a builder that already carries the common headers; the caller adds the URL, method
     * and body.
     */
    private Request.Builder addHeaders() {
        return new Request.Builder().headers(Headers.of(getRequestHeader()));
    }

    private String doPost(String url, Map<String, String> params) {
        String respStr = null;
        Exception exp = null;
        try {
            // Starts empty so that a POST without params still sends a zero-length form body.
            String postData = "";
            String query = getQueryString(params);
            if (query != null) {
                log(query);
                postData += query;
            }
            log("doPost:" + url + " body:" + postData);

            RequestBody body = RequestBody.create(MEDIA_TYPE_JSON, postData);
            Request request = addHeaders().url(url).post(body).build();
            // Runs synchronously and blocks the calling thread until the response arrives.
            Response response = AdClient.getInstance().getDefaultHttpClient().newCall(request).execute();
            logv("getResponseCode:" + response.code());

            // Here only 2xx counts as success, as in doGet.
            if (response.isSuccessful()) {
                respStr = response.body().string();
            } else {
                exp = new Exception("MonitorPost invalid responseCode=" + response.code());
            }
        } catch (Exception e) {
            exp = e;
            Logger.e(TAG, "do monitor post failed:", e);
        }
        if (respStr == null) {
            onException(url, exp);
        }
        return respStr;
    }

    @Override
    public void setNeedHttpDns(boolean isMTopNeedHttpDns, boolean isNeedHttpDns) {
        this.isMTopNeedHttpDns = isMTopNeedHttpDns;
        this.isNeedHttpDns = isNeedHttpDns;

    }

    /**
     * 请求url拼装
     *
     * @param params
     * @return
     * @throws UnsupportedEncodingException
     */
    private String getQueryString(Map<String, String> params) throws UnsupportedEncodingException {
        // Returning null rather than an empty string tells doGet and doPost to add nothing.
        if (params == null || params.isEmpty())
            return null;

        final StringBuilder query = new StringBuilder();
        // Entries follow the map's iteration order. Values are UTF-8 URL-encoded while keys are
        // appended as given, so {q: "a b"} gives "q=a+b". An entry whose value is null contributes
        // no key=value pair.
        for (final Iterator<Map.Entry<String, String>> iter = params.entrySet().iterator(); iter.hasNext(); ) {
            final Map.Entry<String, String> param = iter.next();
            if (param.getValue() != null) {
                // 默认使用UTF-8进行URL编码
                query.append(param.getKey()).append("=")
                        .append(URLEncoder.encode(param.getValue(), "UTF-8"));
            }
            if (iter.hasNext()) {
                query.append("&");
            }
        }
        return query.toString();
    }

    @Override
    public ReturnStatus downloadUrlToFile(String url, File dstFile) {
        long onceReadLen = 0;
        long totalLen = 0;
        FileOutputStream outStream = null;
        InputStream in = null;
        boolean isSuccess = false;
        Exception exp = null;
        try {
            // This first request is sent without Range to learn the full size from its reported
            // length. It also serves as the data stream unless a resume is needed.
            Response response = AdHttpRequestManager.getHttpResponseSync(AdClient.getInstance().getDefaultHttpClient(), url, getRequestHeader());
            totalLen = response.body().contentLength();

            // A missing (-1) or zero length stops the download, because completeness is judged
            // against totalLen.
            if (totalLen <= 0) {
                return new ReturnStatus(false, "InvalidLength");
            }

            if (dstFile != null) {
                if (!dstFile.exists()) {
                    if (!dstFile.createNewFile()) {
                        Logger.e(TAG, "create " + dstFile.getName() + " failed");
                        return new ReturnStatus(false, "FailedNewFile");
                    } else {
                        Logger.d(TAG, "create " + dstFile.getName() + " succeeded");
                    }
                } else {
                    if (!dstFile.isFile()) {
                        Logger.e(TAG, "Fatal:" + dstFile.getName() + " is not a file, maybe a dir");
                        return new ReturnStatus(false, "DestFileIllegal");
                    }
                }

                // Bytes already in the file are treated as an earlier partial download of the same
                // URL.
                onceReadLen = dstFile.length();

                // A file longer than the remote content cannot be a prefix of it, so it is deleted
                // and the download restarts from zero. A file of equal length counts as complete,
                // and a success status is returned without reading the body.
                if (onceReadLen > totalLen) {
                    boolean deleted = FileUtils.deleteFile(dstFile);
                    if (!deleted) {
                        return new ReturnStatus(false, "DeleteIllegalCache");
                    }
                    onceReadLen = 0;
                } else if (onceReadLen == totalLen) {
                    return new ReturnStatus(true, "DeleteIllegalCache");
                }

                Logger.d(TAG, "download start url:" + url);
                HashMap<String, String> requestHeader = getRequestHeader();
                // When resuming, the request is sent again with the Range header.
                if (onceReadLen > 0) {
                    requestHeader.put("Range", "bytes=" + onceReadLen + "-");
                    response.body().close();
                    response = AdHttpRequestManager.getHttpResponseSync(AdClient.getInstance().getDefaultHttpClient(), url, requestHeader);
                }
                int responseCode = response.code();
                Logger.dv(TAG, "download responseCode:" + responseCode);
                if (responseCode != 200 && responseCode != 206) {
                    throw new IOException("responseCode=" + responseCode);
                }
                if (onceReadLen > 0) {
                    if (responseCode != 206) {
                        throw new IOException("partial when responseCode=" + responseCode);
                    }
                    Logger.dv(TAG, "download:" + onceReadLen + "/" + totalLen);
                }

                // Appends when resuming and truncates otherwise.
                outStream = new FileOutputStream(dstFile, onceReadLen > 0 ? true : false);
                in = AdHttpRequestManager.tryunzipHttpResponseInputStream(response, "utf-8");
                byte[] buffer = new byte[4096];
                int length;
                long nextReportTime = System.currentTimeMillis();
                // onceReadLen counts the bytes already on disk plus the bytes read now, so it can
                // be compared directly with totalLen.
                while ((length = in.read(buffer, 0, buffer.length)) != -1) {
                    // Update dst file
                    outStream.write(buffer, 0, length);
                    // Update index
                    onceReadLen += length;
                    // Report progress at most once per second
                    if (System.currentTimeMillis() - nextReportTime > 1000L) {
                        Logger.dv(TAG, "download:" + onceReadLen + "/" + totalLen);
                        nextReportTime = System.currentTimeMillis();
                    }
                }
                Logger.dv(TAG, "download:" + onceReadLen + "/" + totalLen);
                outStream.flush();
                // force(true) pushes the written data and the file metadata to the storage device
                // before success is judged.
                if (outStream.getChannel().isOpen()) {
                    outStream.getChannel().force(true);
                }
            } else {
                Logger.e(TAG, "download no dstFile specified");
                return new ReturnStatus(false, "InvalidDestFile");
            }
        } catch (IOException e) {
            Logger.e(TAG, "error:", e);
            exp = e;
        } catch (Exception e) {
            Logger.e(TAG, "error:", e);
            exp = e;
        } finally {
            // The streams are closed on every path, including the early returns above. A partially
            // written file is left in place, so the next call resumes from its length.
            if (outStream != null) {
                try {
                    outStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // Success is judged only by byte count, so it holds even if an exception was caught after
        // all bytes arrived. A stream that ends short without throwing yields the "unknown"
        // status.
        if (onceReadLen >= totalLen) {
            Logger.dv(TAG, "download:" + onceReadLen + "/" + totalLen);
            isSuccess = true;
        }

        if (exp != null) {
            onException(url, exp);
        }
        // A failure status carries the exception's simple class name and the condensed stack text
        // from getDetailExceptionMessage.
        return isSuccess ? new ReturnStatus(true) : exp != null ? new ReturnStatus(false, exp.getClass().getSimpleName(), getDetailExceptionMessage(exp)) : new ReturnStatus(isSuccess, "unknown");
    }

    @Override
    public int doMonitorGet(String url, IAdEvent event) {
        // Stays -1 if the request throws before a status code is read.
        int code = -1;
        Exception exp = null;

        try {
            Log.d(TAG, "doMonitorGet:" + url);
            Response response = AdHttpRequestManager.getHttpResponseSync(AdClient.getInstance().getMonitorHttpClient(), url, getRequestHeader());
            code = response.code();
            response.body().close();
            logv("getResponseCode:" + code);
            // Any 2xx or 3xx status counts as delivered and is returned at once, without a report.
            if (code >= 200 && code < 400) {
                return code;
            }
            exp = new Exception("MonitorGet invalid responseCode=" + code);
        } catch (Exception e) {
            Logger.e(TAG, "do monitor get failed:", e);
            exp = e;
        }

        // On failure the event, if one is given, records the error text, and the same text is
        // committed through onException. The status code, or -1, is still returned.
        if (event != null) {
            event.setProperty("error", getDetailExceptionMessage(exp));
        }
        onException(url, exp);

        return code;
    }

    /**
     * when exception is happened, commit the exception event to LogManager
     *
     * @param url
     * @param exp
     */
    @Override
    public void onException(String url, Exception exp) {
        // Nothing is recorded when LogManager has no instance.
        LogManager mgr = LogManager.getInstance();
        if (mgr != null) {
            LogManager.NetworkEvent event = mgr.getNetworkEvent(true);
            event.setUrl(url);
            event.setError(getDetailExceptionMessage(exp));
            mgr.commitEvent(event);
        }
    }

    /**
     * Builds "Brief=<exception>|Stacks=frame|frame|…", copying frames from the top down and
     * stopping after the first frame whose text contains "yunos". For example, three frames
     * without it followed by one with it give four entries. A null exception yields
     * "UnknownException".
     */
    private String getDetailExceptionMessage(Exception exp) {
        String ret = "UnknownException";
        if (exp != null) {
            StackTraceElement[] lines = exp.getStackTrace();
            StringBuilder sb = new StringBuilder();
            sb.append("Brief=");
            sb.append(exp.toString());
            sb.append("|Stacks=");
            for (int i = 0; i < lines.length; i++) {
                String line = lines[i].toString();
                sb.append(line);
                sb.append("|");
                if (line.indexOf("yunos") >= 0) {
                    // Only log the first yunos position
                    break;
                }
            }
            ret = sb.toString();
        }
        return ret;
    }

    /**
     * Thin wrappers that pass every message to Logger under TAG; the logv forms go through
     * Logger.dv.
     */
    private void log(String output) {
        Logger.d(TAG, output);
    }

    private void log(String output, Throwable thr) {
        Logger.d(TAG, output, thr);
    }

    private void logv(String output) {
        Logger.dv(TAG, output);
    }

    private void logv(String output, Throwable thr) {
        Logger.dv(TAG, output, thr);
    }
}
