/*
 * Stand-in (not part of the app): an HLS origin (the CDN host a stream URL names, e.g.
 * cache.cdn.example/m3u8/...) for the m3u8 proxy and the player. A JDK HTTP server on 127.0.0.1
 * answers from stubs/data/small-streams.json:
 *   GET /m3u8/ID.m3u8        the stream's playlist (segment lines relative: ID/NAME), 404 if unknown
 *   GET /m3u8/ID/NAME        the segment: "packets" MPEG-TS packets of 188 bytes, 404 if unknown
 * The test (or the start) starts it and points the stream host at it.
 */
package com.calbetra.m3u8Proxy.standin;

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
import java.util.concurrent.atomic.AtomicInteger;

public class StreamServer {
    private static final int TS_PACKET = 188;
    private final HttpServer server;
    private final JSONArray streams;
    /** Requests answered, for tests. */
    public final AtomicInteger playlistRequests = new AtomicInteger();
    public final AtomicInteger segmentRequests = new AtomicInteger();

    private StreamServer(HttpServer server, JSONArray streams) {
        this.server = server;
        this.streams = streams;
    }

    /** Data file: system property chan.streams.data, else stubs/data/small-streams.json. */
    public static File dataFile() {
        String p = System.getProperty("chan.streams.data");
        if (p != null) {
            return new File(p);
        }
        return new File(stubs.video.ContentStore.dataDir(), "small-streams.json");
    }

    /** Starts on 127.0.0.1 and the given port (0 picks a free port). */
    public static StreamServer start(int port) throws IOException {
        JSONObject data = JSON.parseObject(new String(Files.readAllBytes(dataFile().toPath()), StandardCharsets.UTF_8));
        HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        final StreamServer ss = new StreamServer(s, data.getJSONArray("streams"));
        s.createContext("/m3u8/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                ss.serve(ex);
            }
        });
        s.start();
        return ss;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private JSONObject find(String id) {
        for (int i = 0; i < streams.size(); i++) {
            JSONObject s = streams.getJSONObject(i);
            if (id.equals(s.getString("id"))) {
                return s;
            }
        }
        return null;
    }

    private void serve(HttpExchange ex) throws IOException {
        String rest = ex.getRequestURI().getPath().substring("/m3u8/".length());
        if (rest.endsWith(".m3u8")) {
            JSONObject stream = find(rest.substring(0, rest.length() - ".m3u8".length()));
            if (stream == null) {
                send(ex, 404, "text/plain", "no such stream".getBytes(StandardCharsets.UTF_8));
                return;
            }
            playlistRequests.incrementAndGet();
            send(ex, 200, "application/vnd.apple.mpegurl", playlist(stream).getBytes(StandardCharsets.UTF_8));
            return;
        }
        int slash = rest.indexOf('/');
        JSONObject stream = slash > 0 ? find(rest.substring(0, slash)) : null;
        JSONObject segment = null;
        if (stream != null) {
            JSONArray segs = stream.getJSONArray("segments");
            for (int i = 0; i < segs.size(); i++) {
                if (rest.substring(slash + 1).equals(segs.getJSONObject(i).getString("name"))) {
                    segment = segs.getJSONObject(i);
                }
            }
        }
        if (segment == null) {
            send(ex, 404, "text/plain", "no such segment".getBytes(StandardCharsets.UTF_8));
            return;
        }
        segmentRequests.incrementAndGet();
        // Each 188-byte packet holds only the 0x47 sync byte followed by zero bytes, so a segment
        // has the length its packet count gives but carries no audio or video, unlike a real
        // origin's segments.
        byte[] body = new byte[segment.getIntValue("packets") * TS_PACKET];
        for (int i = 0; i < body.length; i += TS_PACKET) {
            body[i] = 0x47; // MPEG-TS sync byte
        }
        send(ex, 200, "video/mp2t", body);
    }

    private static String playlist(JSONObject stream) {
        JSONArray segs = stream.getJSONArray("segments");
        double max = 0;
        for (int i = 0; i < segs.size(); i++) {
            max = Math.max(max, segs.getJSONObject(i).getDoubleValue("duration"));
        }
        // Every playlist starts its media sequence at 0 and ends with #EXT-X-ENDLIST, so each
        // stream is served as a finished on-demand list; a live HLS origin leaves out ENDLIST and
        // moves the sequence forward between refreshes.
        StringBuilder sb = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n");
        sb.append("#EXT-X-TARGETDURATION:").append((int) Math.ceil(max)).append('\n');
        sb.append("#EXT-X-MEDIA-SEQUENCE:0\n");
        for (int i = 0; i < segs.size(); i++) {
            JSONObject seg = segs.getJSONObject(i);
            sb.append(String.format(Locale.US, "#EXTINF:%.3f,\n", seg.getDoubleValue("duration")));
            sb.append(stream.getString("id")).append('/').append(seg.getString("name")).append('\n');
        }
        sb.append("#EXT-X-ENDLIST\n");
        return sb.toString();
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        OutputStream os = ex.getResponseBody();
        os.write(body);
        os.close();
    }
}
