/*
 * Runs a loopback M3U8 proxy server and builds the local URLs that route a playlist through it.
 * The server is created on the first startProxyServer and kept for later starts. The network
 * listener is stored separately, so it reaches the server whether setListener is called before or
 * after the start. TsProxyListener turns the proxy's failure callbacks into TsProxyInfo records
 * for PlayerUtTracker, and convertErrorCode rewrites errors whose code is a proxy ErrorCode.
 */
package com.yunos.tv.player.proxy;

import android.content.Context;
import android.text.TextUtils;

import com.calbetra.m3u8Proxy.ErrorCode;
import com.youku.m3u8.M3u8ProxyWebServer;
import com.youku.m3u8.ServerRunner;
import com.youku.m3u8.YoukuHTTPD;
import com.yunos.tv.common.common.Logger2;
import com.yunos.tv.player.OTTPlayer;
import com.yunos.tv.player.error.ErrorFactory;
import com.yunos.tv.player.error.IMediaError;
import com.yunos.tv.player.ut.PlayerUtTracker;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * The local TS proxy of the system player: a loopback M3U8 proxy server that the player opens
 * instead of the CDN playlist; its failures are reported to the player analytics.
 */
public class TsProxyManager {
    private static final String TAG = "TsProxyManager";
    private M3u8ProxyWebServer server;
    private YoukuHTTPD.NetWorkListener listener;

    /** What the proxy reports about a failed playlist or segment request. */
    public static class TsProxyInfo {
        private final ErrorCode requestResult;
        private final String proxyExtra;
        private final String errorCode;
        private final String ip;
        /**
         * Starts empty and is returned as the live map, so callers add entries after construction,
         * as netException does.
         */
        private final Map<String, String> extraParams = new HashMap<String, String>();

        public TsProxyInfo(ErrorCode requestResult, String proxyExtra, String errorCode, String ip) {
            this.requestResult = requestResult;
            this.proxyExtra = proxyExtra;
            this.errorCode = errorCode;
            this.ip = ip;
        }

        public ErrorCode getRequestResult() {
            return requestResult;
        }

        public String getProxyExtra() {
            return proxyExtra;
        }

        public String getErrorCode() {
            return errorCode;
        }

        public String getIp() {
            return ip;
        }

        public Map<String, String> getExtraParams() {
            return extraParams;
        }
    }

    /** Reports proxy failures to the player analytics. */
    public static class TsProxyListener implements YoukuHTTPD.NetWorkListener {
        @Override
        public void notifyNotValidateM3u8(String errUrl, String msg, String m3u8Content, int wcErrorCode) {
            // The numeric wcErrorCode is stored as a string error code, and the failing URL is
            // reduced to its host.
            TsProxyInfo info = new TsProxyInfo(ErrorCode.PROXY_M3U8_NOT_M3U8M_FILE, msg, String.valueOf(wcErrorCode), hostOf(errUrl));
            PlayerUtTracker.getInstance().reportTsProxy(info);
        }

        /**
         * Speed and duration reports are ignored; only failures are reported.
         */
        @Override
        public void netSpeedStatus(int averageSpeed, int currentSpeed, int flowPercent, int flowType, int testSpeedTime,
                int connectType) {
        }

        @Override
        public void updateTotalDuration(double duration) {
        }

        @Override
        public void netException(Exception e, int type, String errUrl, int averageSpeed, int flowPercent, int netWorkType,
                int netWorkSpeed, int flowType, int fileType, int tmpTimeout, String switchFrom, String switchTo,
                String rturl) {
            // A null exception gives an empty message. type becomes the error code, and
            // averageSpeed is the only extra parameter, under ts_d_speed; the other arguments are
            // not used.
            TsProxyInfo info = new TsProxyInfo(ErrorCode.PROXY_TS_REQ_EXCEPTION, e == null ? "" : String.valueOf(e),
                    String.valueOf(type), hostOf(errUrl));
            info.getExtraParams().put("ts_d_speed", String.valueOf(averageSpeed));
            PlayerUtTracker.getInstance().reportTsProxy(info);
        }

        @Override
        public void notifyM3U8Unusual(String errUrl) {
            // The full failing URL goes in proxyExtra, and the error code is empty.
            TsProxyInfo info = new TsProxyInfo(ErrorCode.PROXY_M3U8_REQUEST_EXCEPTION, errUrl, "", hostOf(errUrl));
            PlayerUtTracker.getInstance().reportTsProxy(info);
        }

        private static String hostOf(String url) {
            try {
                return url == null ? "" : java.net.URI.create(url).getHost();
            } catch (Exception e) {
                return "";
            }
        }
    }

    public void setListener(YoukuHTTPD.NetWorkListener listener) {
        this.listener = listener;
        // Applied at once when the server exists; startProxyServer applies the stored value again.
        if (server != null) {
            server.setNetWorkListener(listener);
        }
    }

    public void startProxyServer() {
        if (server == null) {
            Context context = OTTPlayer.getAppContext();
            // Without an application context the JVM temp directory is used as the server root
            // instead of the app cache directory.
            File root = context == null ? new File(System.getProperty("java.io.tmpdir")) : context.getCacheDir();
            server = new M3u8ProxyWebServer("127.0.0.1", 0, root, true);
        }
        // Re-applied on every start, including starts that reuse an existing server.
        server.setNetWorkListener(listener);
        ServerRunner.executeInstance(server);
    }

    public void stopProxyServer() {
        if (server != null) {
            // The server object is kept, so a later startProxyServer reuses it rather than
            // building a new one.
            server.stop();
        }
    }

    /** The loopback URL that plays the origin playlist through the proxy; the origin when the proxy is down. */
    public String proxyUrl(String originUri, String backupUri) {
        // originUri wins when non-empty and backupUri is the fallback; null comes back when both
        // are empty.
        String uri = TextUtils.isEmpty(originUri) ? backupUri : originUri;
        if (TextUtils.isEmpty(uri)) {
            return null;
        }
        String url = M3u8ProxyWebServer.getLocalURL(uri, null);
        Logger2.debug(TAG, "proxyUrl " + uri + " -> " + url);
        return url;
    }

    /** A proxy status code as error code gets the proxy's description as its message. */
    public static IMediaError convertErrorCode(IMediaError error) {
        if (error == null) {
            return null;
        }
        // lookup maps the numeric code to a proxy ErrorCode. An unknown code returns the same
        // error object unchanged. A known one returns a new error with the same type, code and
        // extra, but with the proxy's description as its message.
        ErrorCode code = ErrorCode.lookup(error.getCode());
        if (code == null) {
            return error;
        }
        return ErrorFactory.createErrorWithMessage(error.getMediaType(), error.getErrorType(), error.getCode(),
                error.getExtra(), code.getDescription());
    }
}
