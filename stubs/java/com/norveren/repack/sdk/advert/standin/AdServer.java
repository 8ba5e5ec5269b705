/*
 * Stand-in (not part of the app): the TEA ad server that Repacker (com.norveren.repack.sdk) asks
 * through AdRequestHelper. A JDK HTTP server on 127.0.0.1 answers, from
 * stubs/data/small-adserver.json:
 *   .../device/activeDevice.action    {"code":"0","data":{"deviceid":"dev-N"}} (a new id per device)
 *   .../ad/getAdList.action?postionid=P  {"code":"0","data":{"adlist":[...]}}: the ads of place P,
 *        each {"adid","postionid","mtype","url","duration","logid","logdate"}; image ads point at
 *        /ads/NAME.png on this server, video ads at streamBase + "/m3u8/NAME.m3u8"
 *   .../ad/upPlayDuration.action        {"code":"0"}, the report is kept in reports
 *   /ads/NAME.png                       a PNG banner
 * The test (or the start) starts it and sets chan.adserver.url to apiUrl().
 */
package com.norveren.repack.sdk.advert.standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

public class AdServer {
    private final HttpServer server;
    private final JSONArray ads;
    private String streamBase;
    private int seq = 0;
    /** Duration reports received: {adid, logid, duration}. */
    public final List<Map<String, String>> reports = new ArrayList<Map<String, String>>();
    /** Positions whose ad list was asked for, in order. */
    public final List<String> listRequests = new ArrayList<String>();

    private AdServer(HttpServer server, JSONArray ads) {
        this.server = server;
        this.ads = ads;
    }

    /** Data file: system property chan.adserver.data, else stubs/data/small-adserver.json. */
    public static File dataFile() {
        String p = System.getProperty("chan.adserver.data");
        if (p != null) {
            return new File(p);
        }
        return new File(stubs.video.ContentStore.dataDir(), "small-adserver.json");
    }

    public static AdServer start(int port) throws IOException {
        JSONObject data = JSON.parseObject(new String(Files.readAllBytes(dataFile().toPath()), StandardCharsets.UTF_8));
        HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        final AdServer as = new AdServer(s, data.getJSONArray("ads"));
        s.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                as.handle(ex);
            }
        });
        s.start();
        return as;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The ad API base, the value for chan.adserver.url. */
    public String apiUrl() {
        return baseUrl() + "/ad_api/";
    }

    /** Where video ads' streams are (a StreamServer's base URL); without it video ads are left out. */
    public void setStreamBase(String streamBase) {
        this.streamBase = streamBase;
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> q = parseQuery(ex.getRequestURI().getRawQuery());
        if (path.startsWith("/ads/") && path.endsWith(".png")) {
            send(ex, 200, "image/png", banner(path.substring(5, path.length() - 4)));
            return;
        }
        JSONObject answer = new JSONObject(true);
        if (path.endsWith("/device/activeDevice.action")) {
            JSONObject d = new JSONObject();
            d.put("deviceid", "dev-" + (++seq));
            answer.put("code", "0");
            answer.put("data", d);
        } else if (path.endsWith("/ad/getAdList.action")) {
            String position = q.get("postionid");
            listRequests.add(position);
            JSONArray list = new JSONArray();
            String logDate = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
            for (int i = 0; i < ads.size(); i++) {
                JSONObject ad = ads.getJSONObject(i);
                if (!ad.getString("postionid").equals(position)) {
                    continue;
                }
                JSONObject item = new JSONObject(true);
                item.put("adid", ad.getString("adid"));
                item.put("postionid", position);
                item.put("mtype", ad.getString("mtype"));
                if (ad.containsKey("stream")) {
                    if (streamBase == null) {
                        continue;
                    }
                    item.put("url", streamBase + "/m3u8/" + ad.getString("stream") + ".m3u8");
                } else {
                    item.put("url", baseUrl() + "/ads/" + ad.getString("image") + ".png");
                }
                item.put("duration", ad.getIntValue("duration"));
                item.put("logid", "log-" + (++seq));
                item.put("logdate", logDate);
                list.add(item);
            }
            JSONObject d = new JSONObject();
            d.put("adlist", list);
            answer.put("code", "0");
            answer.put("data", d);
        } else if (path.endsWith("/ad/upPlayDuration.action")) {
            Map<String, String> r = new HashMap<String, String>();
            r.put("adid", q.get("adid"));
            r.put("logid", q.get("logid"));
            r.put("duration", q.get("duration"));
            reports.add(r);
            answer.put("code", "0");
        } else {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(ex, 200, "application/json; charset=utf-8", answer.toJSONString().getBytes(StandardCharsets.UTF_8));
    }

    private static byte[] banner(String name) throws IOException {
        BufferedImage img = new BufferedImage(640, 360, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(Math.abs(name.hashCode()) & 0x7f7f7f));
        g.fillRect(0, 0, 640, 360);
        g.setColor(Color.WHITE);
        g.drawString(name, 40, 180);
        g.dispose();
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ImageIO.write(img, "png", bos);
        return bos.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        OutputStream os = ex.getResponseBody();
        os.write(body);
        os.close();
    }

    private static Map<String, String> parseQuery(String query) {
        Map<String, String> map = new HashMap<String, String>();
        if (query == null) {
            return map;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                try {
                    map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "utf-8"));
                } catch (Exception e) {
                    map.put(pair.substring(0, eq), pair.substring(eq + 1));
                }
            }
        }
        return map;
    }
}
