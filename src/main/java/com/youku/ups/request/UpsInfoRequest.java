/*
 * Builds a GET URL for the ups/get.json endpoint from a UpsGetInfo, sends it through a
 * RequestClient and turns the reply into a RequestResult that carries play info and timings.
 * request() puts together the headers and the URL from makeUrl, times the blocking network call,
 * then parses the body with JsonParser and records the parse and server cost. Network failures are
 * returned as the client reports them, while parse failures are rewritten as JSON_SYNTAX errors.
 * The client is picked once in the constructor and is a process-wide singleton, so it may be
 * shared with other instances.
 */
package com.youku.ups.request;

import android.os.SystemClock;

import com.youku.ups.bean.Result;
import com.youku.ups.common.ErrorCode;
import com.youku.ups.common.ULog;
import com.youku.ups.common.UpsUtil;
import com.youku.ups.common.UrlUtil;
import com.youku.ups.request.client.RequestClient;
import com.youku.ups.request.client.RequestClientFactory;
import com.youku.ups.request.model.JsonParser;
import com.youku.ups.request.model.RequestData;
import com.youku.ups.request.model.RequestResult;
import com.youku.ups.request.model.UpsGetInfo;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;

public class UpsInfoRequest {
    /**
     * Shared default for both timeouts, in milliseconds (10 * 1000 = 10 seconds).
     */
    private final static int DEFAULT_TIMEOUT = 10 * 1000;
    private final static String DEFAULT_UA = "";

    protected int mConnectTimeOut = DEFAULT_TIMEOUT;//default to 10s
    protected int mReadTimeOut = DEFAULT_TIMEOUT;//default to 10s
    protected String mUserAgent = DEFAULT_UA;

    /**
     * Obtained from RequestClientFactory; both client kinds hand out one shared instance per
     * process, so several UpsInfoRequest objects may use the same client.
     */
    private RequestClient requestClient;

    public UpsInfoRequest(OkHttpClient okHttpClient, int connectTimeOut, int readTimeOut, String ua) {
        // These timeouts only take effect when no OkHttpClient is passed and the HttpURLConnection
        // client is created for the first time; a supplied OkHttpClient is used with its own
        // settings.
        requestClient = RequestClientFactory.createRequestClient(okHttpClient, connectTimeOut, readTimeOut);
        setUserAgent(ua);
    }

    public void setUserAgent(String ua) {
        // A null agent is ignored, so the current value, initially the default, is kept.
        if (ua != null) {
            mUserAgent = ua;
        }
    }

    /**
     * @param connectTimeOut 建立连接超时
     * @param readTimeOut    读取数据超时
     */
    public void setTimeout(int connectTimeOut, int readTimeOut) {
        // Both values must be positive; if either is zero or negative, neither field changes.
        if (connectTimeOut <= 0 || readTimeOut <= 0) {
            return;
        }

        this.mConnectTimeOut = connectTimeOut;
        this.mReadTimeOut = readTimeOut;
    }

    /**
     * Blocks the calling thread for the whole network round trip and the JSON parse.
     */
    public RequestResult request(UpsGetInfo info) {
        RequestData requestData = new RequestData();
        Map<String, String> headers = new HashMap<String, String>();
        if (mUserAgent != null) {
            headers.put("User-Agent", mUserAgent);
        }
        // Sends the caller's retry count so the server can tell attempts apart; the same count is
        // copied into the result below.
        headers.put("Ups-Retry", String.valueOf(info.params.retryCount));
        requestData.url = makeUrl(info);
        requestData.headers = headers;

        // elapsedRealtime is monotonic, so changes to the wall clock do not affect the cost; it
        // covers the whole execute call, including connection setup and reading the body.
        long upsRequestTs = SystemClock.elapsedRealtime();
        RequestResult result = requestClient.execute(requestData);
        result.netCostTs = (SystemClock.elapsedRealtime() - upsRequestTs);
        result.retryCount = info.params.retryCount;

        // On a transport failure or a non-200 reply the body is not parsed and no play info is
        // returned.
        if (!result.isSuccess) {
            result.upsInfo = null;
            return result;
        }

        try {
            long jsonParseStartTs = SystemClock.elapsedRealtime();
            // Any exception here lands in the catch and marks the result as a JSON syntax failure;
            // this includes a null return, which makes the field reads below fail.
            Result resultData = JsonParser.parseJson(result.data);
            long jsonParseEndTs = SystemClock.elapsedRealtime();
            result.jsonParserCostTs = jsonParseEndTs - jsonParseStartTs;
            // The server-reported cost is scaled by 1000 and truncated to a long, e.g. 0.0456
            // becomes 45.
            result.serverCostTs = (long) (resultData.cost * 1000);

            ULog.d("netCostTs:", String.valueOf(result.netCostTs));
            ULog.d("json parse Done, json cost:", String.valueOf(result.jsonParserCostTs));
            ULog.d("json parse Done, server cost:", String.valueOf(result.serverCostTs));

            result.upsInfo = resultData.data;
        } catch (Exception e) {
            ULog.e(e.getMessage());
            // The earlier HTTP-level success is overridden so callers check a single failure flag;
            // msg is the error text followed directly by the exception message.
            result.isSuccess = false;
            result.code = ErrorCode.JSON_SYNTAX.code;
            result.msg = ErrorCode.JSON_SYNTAX.msg + e.getMessage();
            result.upsInfo = null;
        }

        return result;
    }

    /**
     * Parameters are appended in a fixed order. Optional strings are skipped when null and
     * optional ints when -1, while ckey, the identity fields, vid and the fields from needad to aw
     * are always passed on.
     */
    private String makeUrl(UpsGetInfo getInfo) {
        StringBuilder url = new StringBuilder(UrlUtil.UPS_DOMAIN + "/ups/get.json?");
        try {
            // ckey goes through the non-encoding helper, while every other parameter uses
            // addParam.
            UpsUtil.addParamWithOutUrlEncode(url, "ckey", getInfo.ckey);
            UpsUtil.addParam(url, "client_ip", getInfo.client_ip);
            UpsUtil.addParam(url, "client_ts", getInfo.client_ts);
            UpsUtil.addParam(url, "utid", getInfo.utid);
            UpsUtil.addParam(url, "ccode", getInfo.ccode);
            UpsUtil.addParam(url, "vid", getInfo.params.vid);
            if (getInfo.tmallPid != null) {
                UpsUtil.addParam(url, "tmall_pid", getInfo.tmallPid);
            }
            if (getInfo.params.showid != null) {
                UpsUtil.addParam(url, "showid", getInfo.params.showid);
            }
            if (getInfo.params.show_videoseq != null) {
                UpsUtil.addParam(url, "show_videoseq", getInfo.params.show_videoseq);
            }
            if (getInfo.params.playlist_id != null) {
                UpsUtil.addParam(url, "playlist_id", getInfo.params.playlist_id);
            }
            if (getInfo.params.playlist_videoseq != null) {
                UpsUtil.addParam(url, "playlist_videoseq", getInfo.params.playlist_videoseq);
            }
            // -1 means unset, so the parameter is omitted; any other value, including 0, is sent.
            if (getInfo.params.h265 != -1) {
                UpsUtil.addParam(url, "h265", String.valueOf(getInfo.params.h265));
            }
            if (getInfo.params.language != null) {
                UpsUtil.addParam(url, "language", getInfo.params.language);
            }
            // media_type is sent only when a playlist_id is present, whatever its own value is.
            if (getInfo.params.playlist_id != null) {
                UpsUtil.addParam(url, "media_type", getInfo.params.media_type);
            }
            if (getInfo.params.password != null) {
                UpsUtil.addParam(url, "password", getInfo.params.password);
            }
            if (getInfo.params.client_id != null) {
                UpsUtil.addParam(url, "client_id", getInfo.params.client_id);
            }
            if (getInfo.params.ptoken != null) {
                UpsUtil.addParam(url, "ptoken", getInfo.params.ptoken);
            }
            if (getInfo.params.stoken != null) {
                UpsUtil.addParam(url, "stoken", getInfo.params.stoken);
            }
            // Only tokens longer than six characters are sent, and their first five characters are
            // dropped: "abcdefgh" is sent as "fgh".
            if (getInfo.params.yktk != null && getInfo.params.yktk.length() > 6) {
                UpsUtil.addParam(url, "yktk", getInfo.params.yktk.substring(5));
            }
            if (getInfo.params.atoken != null) {
                UpsUtil.addParam(url, "atoken", getInfo.params.atoken);
            }
            if (getInfo.params.zhuanti_look != -1) {
                UpsUtil.addParam(url, "zhuanti_look", String.valueOf(getInfo.params.zhuanti_look));
            }
            if (getInfo.params.xk != null) {
                UpsUtil.addParam(url, "xk", getInfo.params.xk);
            }
            if (getInfo.params.local_vid != null) {
                UpsUtil.addParam(url, "local_vid", getInfo.params.local_vid);
            }
            if (getInfo.params.local_time != null) {
                UpsUtil.addParam(url, "local_time", getInfo.params.local_time);
            }
            if (getInfo.params.local_point != null) {
                UpsUtil.addParam(url, "local_point", getInfo.params.local_point);
            }
            if (getInfo.params.mac != null) {
                UpsUtil.addParam(url, "mac", getInfo.params.mac);
            }
            if (getInfo.params.network != null) {
                UpsUtil.addParam(url, "network", getInfo.params.network);
            }
            if (getInfo.params.brand != null) {
                UpsUtil.addParam(url, "brand", getInfo.params.brand);
            }
            if (getInfo.params.os_ver != null) {
                UpsUtil.addParam(url, "os_ver", getInfo.params.os_ver);
            }
            if (getInfo.params.app_ver != null) {
                UpsUtil.addParam(url, "app_ver", getInfo.params.app_ver);
            }
            // These fields are always sent; String.valueOf turns the numeric ones into decimal
            // text.
            UpsUtil.addParam(url, "needad", String.valueOf(getInfo.params.needad));
            UpsUtil.addParam(url, "needbf", String.valueOf(getInfo.params.needbf));
            UpsUtil.addParam(url, "site", String.valueOf(getInfo.params.site));
            UpsUtil.addParam(url, "fu", String.valueOf(getInfo.params.fu));
            UpsUtil.addParam(url, "wintype", getInfo.params.wintype);
            UpsUtil.addParam(url, "vs", getInfo.params.vs);
            UpsUtil.addParam(url, "os", getInfo.params.os);
            UpsUtil.addParam(url, "osv", getInfo.params.osv);
            UpsUtil.addParam(url, "bt", getInfo.params.bt);
            UpsUtil.addParam(url, "aw", getInfo.params.aw);
            if (getInfo.params.adext != null) {
                UpsUtil.addParam(url, "adext", getInfo.params.adext);
            }
            if (getInfo.params.ev != null) {
                UpsUtil.addParam(url, "ev", getInfo.params.ev);
            }
            if (getInfo.params.rst != null) {
                UpsUtil.addParam(url, "rst", getInfo.params.rst);
            }
            if (getInfo.params.d != null) {
                UpsUtil.addParam(url, "d", getInfo.params.d);
            }
            if (getInfo.params.partnerid != null) {
                UpsUtil.addParam(url, "partnerid", getInfo.params.partnerid);
            }
            if (getInfo.params.atm != null) {
                UpsUtil.addParam(url, "atm", getInfo.params.atm);
            }
            if (getInfo.params.emb != null) {
                UpsUtil.addParam(url, "emb", getInfo.params.emb);
            }
            if (getInfo.params.dq != null) {
                UpsUtil.addParam(url, "dq", getInfo.params.dq);
            }
            // Caller-supplied extras go last, in the map's iteration order; a key that matches a
            // built-in name is appended again rather than replacing it.
            if (getInfo.params.userParams != null) {
                for (String key : getInfo.params.userParams.keySet()) {
                    UpsUtil.addParam(url, key, getInfo.params.userParams.get(key));
                }
            }
        } catch (UnsupportedEncodingException e) {
            // On an encoding failure the stack trace is printed and the URL built up to that point
            // is still returned.
            e.printStackTrace();
        }
        String urlString = url.toString();
        ULog.d("ups url:", urlString);
        return urlString;
    }
}
