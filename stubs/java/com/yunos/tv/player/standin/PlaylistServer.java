/*
 * Stand-in (not part of the app): the playlist (m3u8) and CDN servers that the YunOS player and its
 * network error-detection screen talk to. A JDK HTTP server on a loopback address answers from
 * stubs/data/yunos-playlists.json:
 *   GET /playlist/m3u8?vid=ID...   the video's HLS playlist, segment URLs on this server (404 without a known vid)
 *   (a video with "drm" gets a Marlin #EXT-X-KEY line naming its content id)
 *   GET /cdn/ID/NAME               the segment's bytes (its size from the data file; 404 if unknown)
 * The test (or the start) starts it and sets chan.detect.playlist.host / chan.detect.portal.host to its host.
 */
package com.yunos.tv.player.standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Locale;

public class PlaylistServer {
    private final HttpServer server;
    private final JSONArray videos;

    private PlaylistServer(HttpServer server, JSONArray videos) {
        this.server = server;
        this.videos = videos;
    }

    /** Data file: system property chan.yunos.playlists, else stubs/data/yunos-playlists.json. */
    public static File dataFile() {
        String p = System.getProperty("chan.yunos.playlists");
        if (p != null) {
            return new File(p);
        }
        return new File(stubs.video.ContentStore.dataDir(), "yunos-playlists.json");
    }

    /**
     * Starts on the given loopback address and port (0 picks a free port). The player's hosts are
     * plain host names without a port (the checks ping them), so a run that needs a port-less URL
     * asks for port 80 on its own loopback address.
     */
    public static PlaylistServer start(String address, int port) throws IOException {
        JSONObject data = JSON.parseObject(new String(Files.readAllBytes(dataFile().toPath()), StandardCharsets.UTF_8));
        HttpServer s = HttpServer.create(new InetSocketAddress(address, port), 0);
        PlaylistServer ps = new PlaylistServer(s, data.getJSONArray("videos"));
        s.createContext("/playlist/m3u8", ps.new PlaylistHandler());
        s.createContext("/cdn/", ps.new SegmentHandler());
        s.start();
        return ps;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** host[:port] as a URL names it (no port for 80). */
    public String getHost() {
        String addr = server.getAddress().getAddress().getHostAddress();
        return getPort() == 80 ? addr : addr + ":" + getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private JSONObject findVideo(String vid) {
        if (vid == null) {
            return null;
        }
        for (int i = 0; i < videos.size(); i++) {
            JSONObject v = videos.getJSONObject(i);
            if (vid.equals(v.getString("vid"))) {
                return v;
            }
        }
        return null;
    }

    private static JSONObject findSegment(JSONObject video, String name) {
        JSONArray segs = video.getJSONArray("segments");
        for (int i = 0; i < segs.size(); i++) {
            if (segs.getJSONObject(i).getString("name").equals(name)) {
                return segs.getJSONObject(i);
            }
        }
        return null;
    }

    private static String queryParam(String query, String key) {
        if (query == null) {
            return null;
        }
        for (String kv : query.split("&")) {
            int eq = kv.indexOf('=');
            if (eq > 0 && kv.substring(0, eq).equals(key)) {
                return kv.substring(eq + 1);
            }
        }
        return null;
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        OutputStream os = ex.getResponseBody();
        os.write(body);
        os.close();
    }

    class PlaylistHandler implements HttpHandler {
        @Override
        public void handle(HttpExchange ex) throws IOException {
            JSONObject video = findVideo(queryParam(ex.getRequestURI().getRawQuery(), "vid"));
            if (video == null) {
                send(ex, 404, "text/plain", "no such video".getBytes(StandardCharsets.UTF_8));
                return;
            }
            JSONArray segs = video.getJSONArray("segments");
            double max = 0;
            for (int i = 0; i < segs.size(); i++) {
                max = Math.max(max, segs.getJSONObject(i).getDoubleValue("duration"));
            }
            StringBuilder sb = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n");
            sb.append("#EXT-X-TARGETDURATION:").append((int) Math.ceil(max)).append('\n');
            sb.append("#EXT-X-MEDIA-SEQUENCE:0\n");
            JSONObject drm = video.getJSONObject("drm");
            if (drm != null) {
                // Marlin-protected: the key line names the DRM content id last (CID="...")
                sb.append("#EXT-X-KEY:METHOD=AES-128,URI=\"").append(drm.getString("keyUri"))
                        .append("\",CID=\"").append(drm.getString("cid")).append("\"\n");
            }
            for (int i = 0; i < segs.size(); i++) {
                JSONObject seg = segs.getJSONObject(i);
                sb.append(String.format(Locale.US, "#EXTINF:%.3f,\n", seg.getDoubleValue("duration")));
                sb.append("http://").append(getHost()).append("/cdn/").append(video.getString("vid"))
                        .append('/').append(seg.getString("name")).append("?seq=").append(i).append('\n');
            }
            sb.append("#EXT-X-ENDLIST\n");
            send(ex, 200, "application/vnd.apple.mpegurl", sb.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    class SegmentHandler implements HttpHandler {
        @Override
        public void handle(HttpExchange ex) throws IOException {
            String[] parts = ex.getRequestURI().getPath().split("/");
            // "", "cdn", vid, name
            JSONObject video = parts.length == 4 ? findVideo(parts[2]) : null;
            JSONObject seg = video == null ? null : findSegment(video, parts[3]);
            if (seg == null) {
                send(ex, 404, "text/plain", "no such segment".getBytes(StandardCharsets.UTF_8));
                return;
            }
            int size = seg.getIntValue("bytes");
            // Unlike a real CDN segment, this body carries no media. Only the 0x47 sync byte at
            // each 188-byte boundary is set and every other byte stays zero, so the packets have
            // no header fields or payload. For example, "bytes": 376 gives sync bytes at offsets 0
            // and 188.
            byte[] body = new byte[size];
            // MPEG-TS packets: sync byte every 188 bytes
            for (int i = 0; i < size; i += 188) {
                body[i] = 0x47;
            }
            send(ex, 200, "video/mp2t", body);
        }
    }
}
