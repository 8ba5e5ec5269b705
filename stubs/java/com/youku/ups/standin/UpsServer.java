/*
 * Stand-in (not part of the app): Youku's ups play-info server and the CDN of its HLS streams.
 * A JDK HTTP server on 127.0.0.1 answers from stubs/data/youku-ups.json:
 *   GET /ups/get.json?vid=ID&...   the play info of the video: video, show, dvd (head/tail), the
 *                                  streams (m3u8_url on this server, one entry per stream type and
 *                                  its segments) in the ups answer form; an unknown vid (or none)
 *                                  gets the ups error answer (data.error, code -2002)
 *   GET /playlist/ID/TYPE.m3u8     that stream's HLS playlist (404 if unknown)
 * Each answered play-info request is counted by vid (requestCount), so tests can check the SDK asked.
 * The test (or the start) starts it and sets chan.ups.host to getBaseUrl().
 */
package com.youku.ups.standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class UpsServer {
    public static final int ERROR_VIDEO_NOT_FOUND = -2002;
    private final HttpServer server;
    private final JSONArray videos;
    private final Map<String, Integer> requestCounts = new ConcurrentHashMap<String, Integer>();

    private UpsServer(HttpServer server, JSONArray videos) {
        this.server = server;
        this.videos = videos;
    }

    /** Data file: system property chan.youku.ups.data, else stubs/data/youku-ups.json. */
    public static File dataFile() {
        String p = System.getProperty("chan.youku.ups.data");
        if (p != null) {
            return new File(p);
        }
        return new File(stubs.video.ContentStore.dataDir(), "youku-ups.json");
    }

    /** Starts on 127.0.0.1 at a free port. */
    public static UpsServer start() throws IOException {
        JSONObject data = JSON.parseObject(new String(Files.readAllBytes(dataFile().toPath()), StandardCharsets.UTF_8));
        HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        UpsServer us = new UpsServer(s, data.getJSONArray("videos"));
        s.createContext("/ups/get.json", us.new PlayInfoHandler());
        s.createContext("/playlist/", us.new PlaylistHandler());
        s.start();
        return us;
    }

    /** http://127.0.0.1:PORT, the value for chan.ups.host. */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public int requestCount(String vid) {
        Integer n = requestCounts.get(vid);
        return n == null ? 0 : n;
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

    private static JSONObject findStream(JSONObject video, String type) {
        JSONArray streams = video.getJSONArray("streams");
        for (int i = 0; i < streams.size(); i++) {
            if (streams.getJSONObject(i).getString("type").equals(type)) {
                return streams.getJSONObject(i);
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
                try {
                    return URLDecoder.decode(kv.substring(eq + 1), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    return kv.substring(eq + 1);
                }
            }
        }
        return null;
    }

    private static void send(HttpExchange ex, int code, String type, String text) throws IOException {
        byte[] body = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        OutputStream os = ex.getResponseBody();
        os.write(body);
        os.close();
    }

    private String m3u8Url(JSONObject video, String type) {
        return getBaseUrl() + "/playlist/" + video.getString("vid") + "/" + type + ".m3u8";
    }

    /** The ups answer for one video, built from its data entry. */
    private JSONObject playInfo(JSONObject video, String clientIp) {
        JSONObject data = new JSONObject(true);
        JSONObject ups = new JSONObject(true);
        ups.put("psid", Integer.toHexString((video.getString("vid") + System.nanoTime()).hashCode()));
        ups.put("ups_client_netip", clientIp);
        ups.put("ups_ts", System.currentTimeMillis() / 1000);
        data.put("ups", ups);

        JSONObject v = new JSONObject(true);
        v.put("encodeid", video.getString("vid"));
        v.put("id", video.getIntValue("id"));
        v.put("title", video.getString("title"));
        v.put("seconds", video.getDoubleValue("seconds"));
        JSONArray types = new JSONArray();
        JSONArray streams = video.getJSONArray("streams");
        for (int i = 0; i < streams.size(); i++) {
            types.add(streams.getJSONObject(i).getString("type"));
        }
        v.put("stream_types", types);
        data.put("video", v);

        JSONObject show = new JSONObject(true);
        show.put("encodeid", video.getString("showid"));
        show.put("title", video.getString("showTitle"));
        data.put("show", show);

        JSONObject dvd = new JSONObject(true);
        dvd.put("head", String.valueOf(video.getIntValue("head")));
        dvd.put("tail", String.valueOf(video.getIntValue("tail")));
        data.put("dvd", dvd);

        JSONArray streamArr = new JSONArray();
        for (int i = 0; i < streams.size(); i++) {
            JSONObject st = streams.getJSONObject(i);
            JSONObject s = new JSONObject(true);
            String type = st.getString("type");
            s.put("stream_type", type);
            s.put("width", st.getIntValue("width"));
            s.put("height", st.getIntValue("height"));
            s.put("m3u8_url", m3u8Url(video, type));
            s.put("media_type", "standard");
            s.put("audio_lang", "default");
            JSONArray segs = st.getJSONArray("segments");
            int total = 0;
            JSONArray segArr = new JSONArray();
            for (int k = 0; k < segs.size(); k++) {
                int ms = (int) Math.round(segs.getDoubleValue(k) * 1000);
                total += ms;
                JSONObject seg = new JSONObject(true);
                seg.put("total_milliseconds_video", ms);
                seg.put("total_milliseconds_audio", ms);
                seg.put("fileid", video.getString("vid") + "_" + type + "_" + k);
                seg.put("cdn_url", getBaseUrl() + "/cdn/" + video.getString("vid") + "/" + type + "/" + k + ".ts");
                segArr.add(seg);
            }
            s.put("segs", segArr);
            s.put("milliseconds_video", total);
            s.put("milliseconds_audio", total);
            streamArr.add(s);
        }
        data.put("stream", streamArr);

        JSONObject user = new JSONObject(true);
        user.put("uid", "");
        user.put("vip", false);
        user.put("ip", clientIp);
        data.put("user", user);
        return data;
    }

    class PlayInfoHandler implements HttpHandler {
        @Override
        public void handle(HttpExchange ex) throws IOException {
            String query = ex.getRequestURI().getRawQuery();
            String vid = queryParam(query, "vid");
            JSONObject video = findVideo(vid);
            JSONObject answer = new JSONObject(true);
            answer.put("cost", 0.004);
            if (video == null) {
                JSONObject error = new JSONObject(true);
                error.put("code", ERROR_VIDEO_NOT_FOUND);
                error.put("note", "video not found");
                error.put("vid", vid == null ? "" : vid);
                JSONObject data = new JSONObject(true);
                data.put("error", error);
                answer.put("data", data);
            } else {
                requestCounts.merge(vid, 1, Integer::sum);
                String ip = queryParam(query, "client_ip");
                answer.put("data", playInfo(video, ip == null ? ex.getRemoteAddress().getAddress().getHostAddress() : ip));
            }
            send(ex, 200, "application/json;charset=UTF-8", answer.toJSONString());
        }
    }

    class PlaylistHandler implements HttpHandler {
        @Override
        public void handle(HttpExchange ex) throws IOException {
            String[] parts = ex.getRequestURI().getPath().split("/");
            // "", "playlist", vid, TYPE.m3u8
            JSONObject video = parts.length == 4 ? findVideo(parts[2]) : null;
            JSONObject stream = video == null || !parts[3].endsWith(".m3u8") ? null
                    : findStream(video, parts[3].substring(0, parts[3].length() - 5));
            if (stream == null) {
                send(ex, 404, "text/plain", "no such stream");
                return;
            }
            JSONArray segs = stream.getJSONArray("segments");
            double max = 0;
            for (int i = 0; i < segs.size(); i++) {
                max = Math.max(max, segs.getDoubleValue(i));
            }
            StringBuilder sb = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n");
            sb.append("#EXT-X-TARGETDURATION:").append((int) Math.ceil(max)).append('\n');
            for (int i = 0; i < segs.size(); i++) {
                sb.append(String.format(Locale.US, "#EXTINF:%.3f,\n", segs.getDoubleValue(i)));
                sb.append(getBaseUrl()).append("/cdn/").append(video.getString("vid")).append('/')
                        .append(stream.getString("type")).append('/').append(i).append(".ts\n");
            }
            sb.append("#EXT-X-ENDLIST\n");
            send(ex, 200, "application/vnd.apple.mpegurl", sb.toString());
        }
    }
}
