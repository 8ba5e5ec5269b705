/*
 * Serves two kinds of GET request on a local socket. Playlist requests fetch a remote m3u8 and
 * return it rewritten; segment requests stream one remote segment back. One daemon thread accepts
 * connections and gives each its own daemon thread, and each connection gets one answer with
 * Connection: close before it is closed. Playlist handling writes into the ProxyParams object from
 * getInstance. Every outcome goes through reportStatus into the static lastStatus and lastExtra.
 * Call start before getProxyUrl or rewritePlaylist: both embed getListeningPort, which is -1 until
 * the socket is bound.
 */
package com.calbetra.m3u8Proxy;

import android.text.TextUtils;

import com.zenrelin.httpdns.HttpDns;
import com.zenrelin.httpdns.HttpDnsTools;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * The local proxy HTTP server. The player asks it for "/ykpxy.m3u8?url=..." (the remote playlist);
 * the proxy loads that playlist, rewrites every segment line to "/ykTsProxy?segno=N&url=..." on
 * this server, keeps the segment list in ProxyParams, saves the rewritten playlist under rootDir,
 * and serves it. Segment requests are fetched from the remote host and streamed through.
 */
public class YoukuHTTPD {

    private static final String TAG = "YoukuHTTPD";
    private static final String MIME_M3U8 = "application/vnd.apple.mpegurl";
    /**
     * Every proxied segment is sent with this type, whatever type the remote host gave.
     */
    private static final String MIME_TS = "video/mp2t";

    /** Folder where the rewritten playlists are saved; set by ServerRunner.init. */
    public static String rootDir;

    /** The last status reported by the proxy, with its extra code; read by status listeners. */
    public static volatile ErrorCode lastStatus;
    public static volatile String lastExtra;

    /**
     * The address the socket binds to, also written into every proxied URL.
     */
    private final String hostname;
    /**
     * The port asked for at bind time. getListeningPort gives the one actually bound, which
     * differs when this is 0.
     */
    private final int requestedPort;
    /**
     * Null before start and after stop; isAlive and getListeningPort rely on that.
     */
    private ServerSocket serverSocket;
    private Thread listenThread;

    public YoukuHTTPD(int port) {
        // Binds to the configured local proxy host.
        this(ProxyConfig.PROXY_LOCAL_HOST, port);
    }

    public YoukuHTTPD(String hostname, int port) {
        this.hostname = hostname;
        this.requestedPort = port;
    }

    /**
     * Binds the server socket (port 0 takes a free port) and accepts requests on a daemon thread;
     * each connection is served on its own thread.
     */
    public void start() throws IOException {
        serverSocket = new ServerSocket();
        // Address reuse lets a restarted server bind the same port while the old socket still
        // lingers in TIME_WAIT.
        serverSocket.setReuseAddress(true);
        serverSocket.bind(new java.net.InetSocketAddress(InetAddress.getByName(hostname), requestedPort));
        // The loop uses this local copy, so stop setting the field to null does not affect it.
        // Closing the socket makes accept throw and isClosed end the loop.
        final ServerSocket listenSocket = serverSocket;
        listenThread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (!listenSocket.isClosed()) {
                    try {
                        // Blocks until a player connects or the socket is closed.
                        final Socket socket = listenSocket.accept();
                        Thread worker = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                handle(socket);
                            }
                        }, "m3u8-proxy-request");
                        // Daemon workers do not keep the process alive while a request is still
                        // being served.
                        worker.setDaemon(true);
                        worker.start();
                    } catch (IOException e) {
                        // An exception after stop is the normal way accept ends, so it is not
                        // logged.
                        if (!listenSocket.isClosed()) {
                            ProxyLog.logError(TAG, "accept failed: " + e);
                        }
                    }
                }
            }
        }, "m3u8-proxy-listen");
        listenThread.setDaemon(true);
        listenThread.start();
        ProxyLog.logInfo(TAG, "proxy listening on " + hostname + ":" + getListeningPort());
    }

    public void stop() {
        // Only the listening socket closes here; connections already being served run on until
        // their own sockets close.
        closeQuietly(serverSocket);
        serverSocket = null;
    }

    public boolean isAlive() {
        return serverSocket != null && !serverSocket.isClosed();
    }

    public int getListeningPort() {
        // -1 tells callers the server is not bound.
        return serverSocket == null ? -1 : serverSocket.getLocalPort();
    }

    /** The URL the player opens to play the given remote playlist through this proxy. */
    public String getProxyUrl(String m3u8Url) {
        return "http://" + hostname + ":" + getListeningPort() + ProxyCodes.M3U8_EXT_MATCH
                + "?url=" + encode(m3u8Url) + ProxyCodes.PROXY_ACTION_M3U8_MATCH;
    }

    /** A host written as an IP address is used as it is; a name is looked up through HttpDns. */
    public static boolean isDirectHost(String host) {
        return HttpDnsTools.IsLogicIP(host);
    }

    /** The HttpDns address of a host name, or the name itself when HttpDns has none. */
    public static String resolveHost(String host) {
        // Empty input and literal addresses come back unchanged, with no lookup made.
        if (TextUtils.isEmpty(host) || isDirectHost(host)) {
            return host;
        }
        String ip = null;
        try {
            if (ProxyConfig.appContext != null) {
                // The context is passed to HttpDns before each lookup whenever one has been
                // configured.
                HttpDns.getInstance().setHttpDnsContext(ProxyConfig.appContext);
            }
            ip = HttpDns.getInstance().getIpByHttpDns(host);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A failed lookup or an empty answer falls back to the original host name.
        return TextUtils.isEmpty(ip) ? host : ip;
    }

    public static void reportStatus(ErrorCode code, String extra, Map<String, String> headers) {
        // Each report overwrites both fields, so they hold only the latest report from any
        // connection.
        lastStatus = code;
        lastExtra = extra;
        ProxyLog.logInfo(TAG, "status " + (code == null ? "null" : code.getDescription()) + " extra " + extra
                + (headers == null ? "" : " " + headers));
    }

    /**
     * Ignores null and swallows close failures, so a finally block can close several resources in
     * a row.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
                // ignored: closing is best effort
            }
        }
    }

    private void handle(Socket socket) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = socket.getInputStream();
            out = socket.getOutputStream();
            // The request is decoded as UTF-8 line by line; only the request line and the headers
            // are read, never a body.
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, "utf-8"));
            String requestLine = reader.readLine();
            // A connection that sends nothing, or a blank first line, is closed without any
            // response.
            if (TextUtils.isEmpty(requestLine)) {
                reportStatus(ErrorCode.PROXY_RUNNING_INNER_ERROR, ProxyCodes.PROXY_EXTRA_RUNNING_INNER_ERROR_HTTPSESSION_NULL, null);
                return;
            }
            Map<String, String> requestHeaders = new HashMap<String, String>();
            String line;
            // Headers end at the first empty line or at end of stream. A line with no name before
            // the colon is dropped, and a repeated name keeps its last value.
            while ((line = reader.readLine()) != null && line.length() > 0) {
                int colon = line.indexOf(':');
                if (colon > 0) {
                    requestHeaders.put(line.substring(0, colon).trim(), line.substring(colon + 1).trim());
                }
            }
            // "GET /path?x HTTP/1.1" splits into method, uri and version. Anything other than GET
            // gets 405.
            String[] parts = requestLine.split(" ");
            if (parts.length < 2 || !"GET".equals(parts[0])) {
                reportStatus(ErrorCode.PROXY_RUNNING_INNER_ERROR, ProxyCodes.PROXY_EXTRA_RUNNING_INNER_ERROR_HTTPSESSION_METHOD, null);
                sendText(out, 405, "Method Not Allowed", "text/plain", "method not allowed");
                return;
            }
            String uri = parts[1];
            String path = uri.indexOf('?') >= 0 ? uri.substring(0, uri.indexOf('?')) : uri;
            Map<String, String> query = parseQuery(uri.indexOf('?') >= 0 ? uri.substring(uri.indexOf('?') + 1) : "");
            // These are prefix matches, and the playlist marker is checked first.
            if (path.startsWith(ProxyCodes.M3U8_EXT_MATCH_NO_SUFFIX)) {
                serveM3u8(out, query.get("url"), requestHeaders);
            } else if (path.startsWith(ProxyCodes.M3U8_TS_EXT_MATCH)) {
                // A missing or unparsable segno becomes -1. It is only recorded in the status
                // headers, never used to fetch.
                serveTs(out, query.get("url"), ParseUtil.parseInt(query.get("segno"), -1), requestHeaders);
            } else {
                reportStatus(ErrorCode.PROXY_RUNNING_INNER_ERROR, ProxyCodes.PROXY_EXTRA_RUNNING_INNER_ERROR_NOT_URI, null);
                sendText(out, 404, "Not Found", "text/plain", "not found");
            }
        } catch (Exception e) {
            // Failures here, including failures while writing a response, are only logged; the
            // socket is still closed below.
            ProxyLog.logErrorWithThrowable(TAG, "serve failed", e);
        } finally {
            // Output, input and socket are closed in that order whatever happened, so each
            // connection serves exactly one request.
            closeQuietly(out);
            closeQuietly(in);
            closeQuietly(socket);
        }
    }

    private void serveM3u8(OutputStream out, String url, Map<String, String> requestHeaders) throws IOException {
        // An empty url gets 400 and changes no shared state.
        if (TextUtils.isEmpty(url)) {
            reportStatus(ErrorCode.PROXY_RUNNING_M3U8_ERROR, ProxyCodes.PROXY_EXTRA_RUNNING_M3U8_ERROR_URL_EMPTY, null);
            sendText(out, 400, "Bad Request", "text/plain", "url is empty");
            return;
        }
        // Everything learned about this playlist is recorded on the object getInstance returns,
        // together with the player's request headers.
        ProxyParams params = ProxyParams.getInstance();
        params.parseUrl(url);
        params.requestHeaders.putAll(requestHeaders);
        Map<String, String> connProperty = new HashMap<String, String>();
        // The player's User-Agent is passed on when it sent one; otherwise the configured proxy
        // agent is used. No other player header is sent to the remote host.
        connProperty.put("User-Agent", requestHeaders.containsKey("User-Agent")
                ? requestHeaders.get("User-Agent") : ProxyConfig.OTT_PROXY_UA);

        NetworkTool.ConnectionResult connection = null;
        InputStream inputStream = null;
        try {
            connection = NetworkTool.openConnection(url, connProperty);
            // A null connection counts as code 0, which fails the 200 test below.
            int code = connection == null ? 0 : connection.getCode();
            ParseUtil.copyHeaders(params.responseHeaders, NetworkTool.getHeaders(connection));
            // URL, status code and remote IP are added to the copied response headers, so status
            // listeners get them with each report.
            params.responseHeaders.put(ProxyCodes.PROXY_KEY_M3U8_URL, url);
            params.responseHeaders.put(ProxyCodes.PROXY_KEY_M3U8_RESPONSE_CODE, String.valueOf(code));
            params.responseHeaders.put(ProxyCodes.PROXY_KEY_M3U8_IP, NetworkTool.getIp(connection));
            // Only exactly 200 is accepted. Any other code, other 2xx codes included, is reported
            // and answered with 502.
            if (code != 200) {
                reportStatus(ErrorCode.PROXY_M3U8_REQ_RES_NO_OK,
                        String.valueOf(ProxyCodes.toExtraCode(ProxyCodes.PROXY_TYPE_M3U8, code)), params.responseHeaders);
                sendText(out, 502, "Bad Gateway", "text/plain", "playlist answered " + code);
                return;
            }
            inputStream = NetworkTool.getInputStream(connection);
            byte[] body = inputStream == null ? null : ProxyUtils.readAllBytes(inputStream);
            // A missing stream gives empty text, which then fails the #EXTM3U check in
            // rewritePlaylist.
            String content = body == null ? "" : new String(body, "utf-8");
            String rewritten = rewritePlaylist(url, content, params);
            if (rewritten == null) {
                reportStatus(ErrorCode.PROXY_M3U8_NOT_M3U8M_FILE, ProxyCodes.PROXY_EXTRA_M3U8_PLAYLIST_SYNTAX, params.responseHeaders);
                sendText(out, 502, "Bad Gateway", "text/plain", "not a playlist");
                return;
            }
            // Content and ready are set before saving, so a failed save still leaves the playlist
            // recorded and served.
            params.m3u8Content = rewritten;
            params.ready = true;
            savePlaylist(params, rewritten);
            // A playlist with no segment lines is still served with 200 but reported as empty.
            reportStatus(params.segments.isEmpty() ? ErrorCode.PROXY_M3U8_IS_EMPTY : ErrorCode.PROXY_M3U8_OK,
                    params.segments.isEmpty() ? ProxyCodes.PROXY_EXTRA_M3U8_PLAYLIST_EMPTY : ProxyCodes.PROXY_EXTRA_M3U8_REQ_OK,
                    params.responseHeaders);
            sendText(out, 200, "OK", MIME_M3U8, rewritten);
        } catch (Exception e) {
            // Any exception, for example a segment URI that cannot be resolved, is reported as a
            // request exception and answered with 502.
            reportStatus(ErrorCode.PROXY_M3U8_REQUEST_EXCEPTION, ProxyCodes.PROXY_EXTRA_M3U8_REQ_SERVER_EXP, params.responseHeaders);
            ProxyLog.logErrorWithThrowable(TAG, "m3u8 request failed", e);
            sendText(out, 502, "Bad Gateway", "text/plain", "playlist request failed");
        } finally {
            closeQuietly(inputStream);
            NetworkTool.disconnect(connection);
        }
    }

    /**
     * Rewrites every segment line of the playlist to this proxy and records the segments, the total
     * duration, the key URL and the end marker in params. Returns null if the text is no playlist.
     */
    String rewritePlaylist(String playlistUrl, String content, ProxyParams params) throws IOException {
        // Both LF and CRLF line endings are accepted.
        String[] lines = content.split("\r?\n");
        // Only the first line is checked, and it must begin with #EXTM3U after trimming. A leading
        // blank line is enough to reject the text.
        if (lines.length == 0 || !lines[0].trim().startsWith("#EXTM3U")) {
            return null;
        }
        // Relative segment and key URIs are resolved against the playlist URL; a malformed
        // playlist URL throws here.
        URL base = new URL(playlistUrl);
        StringBuilder sb = new StringBuilder();
        // The last #EXTINF value is kept until a segment line takes it, so each segment gets the
        // duration tag above it.
        float segmentDuration = 0f;
        int segNo = 0;
        for (String raw : lines) {
            String line = raw.trim();
            if (line.length() == 0) {
                continue;
            }
            if (line.startsWith("#EXTINF:")) {
                // For example, "#EXTINF:9.96,title" gives 9.96. An unparsable value gives 0 and
                // adds nothing.
                segmentDuration = ParseUtil.parseFloat(ProxyParams.substringBetween(line, "#EXTINF:", ","), 0f);
                // Added to whatever total params already holds.
                params.totalDuration += segmentDuration;
                sb.append(line).append('\n');
            } else if (line.startsWith("#EXT-X-KEY") && line.contains("URI=\"")) {
                // Only the first quoted URI on the line is taken.
                String keyUri = ProxyParams.substringBetween(line, "URI=\"", "\"");
                params.keyUrl = new URL(base, keyUri).toString();
                // The key URI is made absolute but still points at the remote host; it is not
                // routed through this proxy.
                sb.append(line.replace("URI=\"" + keyUri + "\"", "URI=\"" + params.keyUrl + "\"")).append('\n');
            } else if (line.startsWith("#EXT-X-ENDLIST")) {
                params.ended = true;
                sb.append(line).append('\n');
            } else if (line.startsWith("#")) {
                // Other tags pass through unchanged.
                sb.append(line).append('\n');
            } else {
                String segmentUrl = new URL(base, line).toString();
                ProxyState state = new ProxyState();
                state.url = segmentUrl;
                state.connectExtra = segmentUrl;
                state.duration = segmentDuration;
                // Segments are numbered from 0 in playlist order, the same numbers written into
                // the rewritten lines.
                state.segNo = String.valueOf(segNo);
                params.segments.add(state);
                params.urls.add(segmentUrl);
                // Each segment line becomes an absolute URL on this server that carries its number
                // and the encoded remote URL, so serveTs can fetch without looking anything up in
                // params.
                sb.append("http://").append(hostname).append(':').append(getListeningPort())
                        .append(ProxyCodes.M3U8_TS_EXT_MATCH).append('?').append(ProxyCodes.M3U8_TS_SEG_NO).append(segNo)
                        .append("&url=").append(encode(segmentUrl)).append(ProxyCodes.PROXY_ACTION_TS_MATCH).append('\n');
                segNo++;
            }
        }
        // count becomes the number of segment lines, replacing any earlier value.
        params.count = segNo;
        return sb.toString();
    }

    private void savePlaylist(ProxyParams params, String content) {
        // With no folder configured, nothing is saved and nothing is reported.
        if (TextUtils.isEmpty(rootDir)) {
            return;
        }
        File dir = new File(rootDir);
        if (!dir.isDirectory()) {
            reportStatus(ErrorCode.PROXY_RUNNING_M3U8_ERROR, ProxyCodes.PROXY_EXTRA_RUNNING_M3U8_ERROR_NOT_DIRECTORY, null);
            return;
        }
        // The file name is the video id with every character other than letters, digits,
        // underscore and hyphen turned into "_"; "a/b c" becomes "a_b_c". Without an id the name
        // is playlist.m3u8, overwritten each time.
        String name = TextUtils.isEmpty(params.vid) ? "playlist" : params.vid.replaceAll("[^A-Za-z0-9_-]", "_");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(new File(dir, name + ".m3u8"));
            fos.write(content.getBytes("utf-8"));
        } catch (IOException e) {
            reportStatus(ErrorCode.PROXY_RUNNING_M3U8_ERROR, ProxyCodes.PROXY_EXTRA_RUNNING_M3U8_WRITE_ERROR, null);
        } finally {
            closeQuietly(fos);
        }
    }

    private void serveTs(OutputStream out, String url, int segNo, Map<String, String> requestHeaders) throws IOException {
        // These headers go with every status report for this segment.
        Map<String, String> resHeaders = new HashMap<String, String>();
        resHeaders.put(ProxyCodes.PROXY_KEY_TS_URL, url);
        resHeaders.put(ProxyCodes.PROXY_KEY_TS_NO, String.valueOf(segNo));
        if (TextUtils.isEmpty(url)) {
            reportStatus(ErrorCode.PROXY_TS_REQ_ERROR, ProxyCodes.PROXY_EXTRA_RUNNING_TS_ERROR, resHeaders);
            sendText(out, 400, "Bad Request", "text/plain", "url is empty");
            return;
        }
        Map<String, String> connProperty = new HashMap<String, String>();
        connProperty.put("User-Agent", requestHeaders.containsKey("User-Agent")
                ? requestHeaders.get("User-Agent") : ProxyConfig.OTT_PROXY_UA);
        NetworkTool.ConnectionResult connection = null;
        InputStream inputStream = null;
        try {
            connection = NetworkTool.openConnection(url, connProperty);
            int code = connection == null ? 0 : connection.getCode();
            resHeaders.put(ProxyCodes.PROXY_KEY_TS_RESPONSE_CODE, String.valueOf(code));
            // Only 200 is streamed; a 206 partial answer also counts as a failure.
            if (code != 200) {
                reportStatus(ErrorCode.PROXY_TS_REQ_ERROR,
                        String.valueOf(ProxyCodes.toExtraCode(ProxyCodes.PROXY_TYPE_TS, code)), resHeaders);
                sendText(out, 502, "Bad Gateway", "text/plain", "segment answered " + code);
                return;
            }
            // Content-Length is sent only when the remote length is positive. Otherwise the player
            // reads until the socket closes, which Connection: close permits.
            int length = NetworkTool.getContentLength(connection);
            inputStream = NetworkTool.getInputStream(connection);
            // The head is written by hand before any body byte, so once streaming has begun an
            // error can no longer change the status the player sees.
            StringBuilder head = new StringBuilder("HTTP/1.1 200 OK\r\nContent-Type: " + MIME_TS + "\r\nConnection: close\r\n");
            if (length > 0) {
                head.append("Content-Length: ").append(length).append("\r\n");
            }
            head.append("\r\n");
            out.write(head.toString().getBytes("utf-8"));
            // Each read is written straight out, so memory stays at one buffer of the configured
            // size whatever the segment's length.
            byte[] buffer = new byte[ProxyConfig.packetBufferSize];
            int read;
            long total = 0;
            // A null stream sends the head followed by an empty body.
            while (inputStream != null && (read = inputStream.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                total += read;
            }
            out.flush();
            // Counts the bytes actually copied, which is less than Content-Length when the remote
            // stream ends early.
            resHeaders.put(ProxyCodes.PROXY_KEY_TS_DOWNLOADED_LENGTH, String.valueOf(total));
            reportStatus(ErrorCode.PROXY_TS_REQ_OK, ProxyCodes.PROXY_EXTRA_TS_REQ_OK, resHeaders);
        } catch (Exception e) {
            // A player that closes its connection mid-segment ends up here through the failing
            // write.
            reportStatus(ErrorCode.PROXY_TS_REQ_EXCEPTION, ProxyCodes.PROXY_EXTRA_TS_WRITE_EXCEPTION, resHeaders);
            ProxyLog.logErrorWithThrowable(TAG, "ts request failed", e);
        } finally {
            closeQuietly(inputStream);
            NetworkTool.disconnect(connection);
        }
    }

    private static void sendText(OutputStream out, int status, String reason, String mime, String body) throws IOException {
        // Content-Length is the UTF-8 byte count, not the character count, so non-ASCII text is
        // framed correctly.
        byte[] data = body.getBytes("utf-8");
        String head = "HTTP/1.1 " + status + " " + reason + "\r\nContent-Type: " + mime + "\r\nContent-Length: "
                + data.length + "\r\nConnection: close\r\n\r\n";
        out.write(head.getBytes("utf-8"));
        out.write(data);
        out.flush();
    }

    private static Map<String, String> parseQuery(String query) {
        Map<String, String> map = new HashMap<String, String>();
        // An empty query gives one empty pair, which is skipped. Pairs with no "=" or with an
        // empty name are dropped, and a repeated name keeps its last value.
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                try {
                    // Only values are URL-decoded; URLDecoder also turns "+" back into a space,
                    // matching what encode's URLEncoder writes.
                    map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "utf-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }
        return map;
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "utf-8");
        } catch (UnsupportedEncodingException e) {
            // Java always supports UTF-8, so this fallback to the raw value is not reached.
            return value;
        }
    }
}
