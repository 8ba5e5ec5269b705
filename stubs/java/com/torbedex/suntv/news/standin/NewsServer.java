// Stand-in for the news client's servers (dispatch, token, category, news list, subjects, related, play address,
// subscriptions, registration, upgrade and the search feed of com.torbedex.suntv.news): a JDK HTTP server on
// 127.0.0.1 (port 0) that answers from a small data file (stubs/data/news.json) by what each request asks, and
// keeps accounts, tokens and subscriptions in memory. Point the client at it with the system property
// "chan.news.host" = getBaseUrl().
package com.torbedex.suntv.news.standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

public class NewsServer {
    public static final String HOST_PROPERTY = "chan.news.host";

    private final HttpServer server;
    private final JSONObject data;
    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    private final Map<String, Long> signatures = Collections.synchronizedMap(new HashMap<String, Long>());
    private final Map<String, String> tokens = Collections.synchronizedMap(new HashMap<String, String>());
    private final Map<String, String> accounts = Collections.synchronizedMap(new HashMap<String, String>());
    private final Map<String, Map<String, JSONObject>> subscriptions = new HashMap<String, Map<String, JSONObject>>();
    private int subscriptionSeq;

    private NewsServer(File dataFile) throws IOException {
        data = JSON.parseObject(new String(Files.readAllBytes(dataFile.toPath()), "UTF-8"));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                try {
                    dispatch(ex);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    respond(ex, 500, "text/plain", String.valueOf(e).getBytes("UTF-8"));
                }
            }
        });
        server.start();
    }

    /** Starts on the data file named by "chan.news.data", else stubs/data/news.json of the working folder. */
    public static NewsServer start() throws IOException {
        return start(new File(System.getProperty("chan.news.data", "stubs/data/news.json")));
    }

    public static NewsServer start(File dataFile) throws IOException {
        return new NewsServer(dataFile);
    }

    /** "http://127.0.0.1:PORT", the value for the chan.news.host property. */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The paths of the requests received, in order. */
    public List<String> getRequests() {
        synchronized (requests) {
            return new ArrayList<String>(requests);
        }
    }

    public void stop() {
        server.stop(0);
    }

    // ------------------------------------------------------------------ routing

    private void dispatch(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        requests.add(path);
        Map<String, String> query = parseQuery(ex.getRequestURI().getRawQuery());
        String body = new String(readAll(ex.getRequestBody()), "UTF-8");
        if (path.startsWith("/img/")) {
            respond(ex, 200, "image/png", image(path.substring(5)));
            return;
        }
        if (path.startsWith("/media/")) {
            media(ex, path.substring(7));
            return;
        }
        if (path.equals("/tvmfusion/v4/fusion/v3-query")) {
            respond(ex, 200, "text/xml; charset=utf-8", search(query).getBytes("UTF-8"));
            return;
        }
        if (path.equals("/STB_ADC/ws/rest/IIUVRregister.json")) {
            json(ex, 200, register(parse(body).getJSONObject("Member")));
            return;
        }
        if (path.equals("/api/Service/SoftwareUpgrade.json")) {
            JSONObject d = new JSONObject();
            d.put("client_software", null); // the installed version is the newest: no update
            json(ex, 200, envelope(d));
            return;
        }
        JSONObject request = parse(body).getJSONObject("request");
        if (request == null) request = new JSONObject();
        Object answer;
        if (path.equals("/api/Service/ServiceAIP.json")) {
            answer = dispatchInfo();
        } else if (path.equals("/api/Service/GetMTToken.json")) {
            answer = token(request);
            if (answer == null) {
                json(ex, 401, envelopeError("-401", "account or password wrong"));
                return;
            }
        } else if (path.equals("/BApi/Service/GetCategory.json")) {
            answer = categories();
        } else if (path.equals("/VodSearch/Service/GetTopicsNews.json")) {
            answer = newsList(request);
        } else if (path.equals("/VodSearch/Service/GetTopics.json")) {
            answer = subjects(request);
        } else if (path.equals("/VodSearch/Service/GetTopicsProgram.json")) {
            answer = subjectPrograms(request);
        } else if (path.equals("/Proxy/Service/Related.json")) {
            answer = related(request);
        } else if (path.equals("/search/Service/GetPlayUrl.json")) {
            answer = playUrl(request);
        } else if (path.equals("/VodSearch/Service/GetSubscription.json")) {
            answer = subscriptionList(account(request));
        } else if (path.equals("/VodSearch/Service/AddSubscriptions.json")) {
            answer = addSubscriptions(account(request), request.getJSONArray("data"));
        } else if (path.equals("/VodSearch/Service/DeleteSubscriptions.json")) {
            answer = deleteSubscriptions(account(request), request.getJSONArray("data"));
        } else {
            respond(ex, 404, "text/plain", new byte[0]);
            return;
        }
        json(ex, 200, envelope(answer));
    }

    // ------------------------------------------------------------------ answers

    private JSONObject dispatchInfo() {
        JSONObject d = (JSONObject) withHost(data.getJSONObject("dispatch").clone());
        String signature = UUID.randomUUID().toString().replace("-", "");
        long timestamp = System.currentTimeMillis() / 1000;
        signatures.put(signature, timestamp);
        d.put("signature", signature);
        d.put("timestamp", timestamp);
        return d;
    }

    /** A token for a signature this server handed out; with an account, only for its right password. */
    private JSONObject token(JSONObject request) {
        String signature = request.getString("signature");
        if (signature == null || !signatures.containsKey(signature)) return null;
        String account = request.getString("account");
        if (account == null) account = "";
        if (account.length() > 0) {
            String pwd = accounts.get(account);
            if (pwd == null || !pwd.equals(request.getString("pwd"))) return null;
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, account);
        JSONObject info = new JSONObject();
        info.put("stream_code", "S" + Math.abs(token.hashCode() % 1000));
        info.put("service_code", "NEWS");
        info.put("equipment_code", "TV");
        JSONObject d = new JSONObject();
        d.put("access_token", token);
        d.put("service_info", info);
        return d;
    }

    private JSONObject register(JSONObject member) {
        JSONObject r = new JSONObject();
        String name = member == null ? null : member.getString("name");
        String password = member == null ? null : member.getString("password");
        if (name == null || name.trim().isEmpty() || password == null || password.isEmpty()) {
            r.put("result", "-500");
            r.put("message", "name and password are needed");
        } else if (accounts.containsKey(name)) {
            r.put("result", "-501");
            r.put("message", "already registered");
        } else {
            accounts.put(name, password);
            r.put("result", "0");
            r.put("message", "ok");
        }
        return r;
    }

    private JSONObject categories() {
        JSONArray list = data.getJSONArray("categories");
        JSONObject d = new JSONObject();
        d.put("count", list.size());
        d.put("list", list);
        return d;
    }

    private List<JSONObject> newsOf(String category) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        JSONArray news = data.getJSONArray("news");
        for (int i = 0; i < news.size(); i++) {
            JSONObject n = news.getJSONObject(i);
            if (category == null || category.equals(n.getString("category"))) out.add(n);
        }
        Collections.sort(out, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return Long.compare(b.getLongValue("release_time"), a.getLongValue("release_time"));
            }
        });
        return out;
    }

    private JSONObject news(String vpid) {
        for (JSONObject n : newsOf(null)) {
            if (n.getString("vpid").equals(vpid)) return n;
        }
        return null;
    }

    private String img(String name) {
        return getBaseUrl() + "/img/" + name + ".png";
    }

    /** One page of the news of a category (topics_code), newest first. */
    private JSONObject newsList(JSONObject request) {
        List<JSONObject> all = newsOf(request.getString("topics_code"));
        int pageSize = Math.max(1, request.getIntValue("page_size") > 0 ? request.getIntValue("page_size") : 20);
        int start = Math.max(0, request.getIntValue("start"));
        JSONArray page = new JSONArray();
        for (int i = start; i < all.size() && page.size() < pageSize; i++) {
            JSONObject n = all.get(i);
            JSONObject item = new JSONObject();
            item.put("id", i + 1);
            item.put("vpid", n.getString("vpid"));
            item.put("title", n.getString("title"));
            item.put("desc", n.getString("summary"));
            item.put("content_type", "video");
            item.put("release_time", n.getString("release_time"));
            item.put("source_release_time", n.getString("release_time"));
            item.put("channel", n.getString("channel"));
            item.put("specialid", "");
            item.put("img_small", img(n.getString("vpid")));
            item.put("img_normal", img(n.getString("vpid")));
            item.put("img_big", img(n.getString("vpid")));
            page.add(item);
        }
        JSONObject d = new JSONObject();
        d.put("total_count", all.size());
        d.put("page_size", pageSize);
        d.put("page_no", start / pageSize + 1);
        d.put("page_count", (all.size() + pageSize - 1) / pageSize);
        d.put("vp_i", page);
        return d;
    }

    private JSONObject subjects(JSONObject request) {
        JSONArray all = data.getJSONArray("subjects");
        int limit = request.getIntValue("limit") > 0 ? request.getIntValue("limit") : 20;
        int start = Math.max(0, request.getIntValue("start"));
        JSONArray list = new JSONArray();
        for (int i = start; i < all.size() && list.size() < limit; i++) {
            JSONObject s = all.getJSONObject(i);
            long last = 0;
            JSONArray programs = s.getJSONArray("programs");
            for (int p = 0; p < programs.size(); p++) {
                JSONObject n = news(programs.getString(p));
                if (n != null) last = Math.max(last, n.getLongValue("release_time"));
            }
            JSONObject item = new JSONObject();
            item.put("code", s.getString("code"));
            item.put("name", s.getString("name"));
            item.put("description", s.getString("description"));
            item.put("template", s.getString("template"));
            item.put("sort_order", s.getIntValue("sort_order"));
            item.put("img_url", img(s.getString("code")));
            item.put("img_bg_url", img(s.getString("code") + "_bg"));
            item.put("last_update_res_release_time", String.valueOf(last));
            list.add(item);
        }
        JSONObject d = new JSONObject();
        d.put("page_no", start / limit + 1);
        d.put("page_size", limit);
        d.put("page_count", (all.size() + limit - 1) / limit);
        d.put("start", start);
        d.put("list", list);
        return d;
    }

    private JSONObject subjectPrograms(JSONObject request) {
        String code = request.getString("code");
        JSONArray list = new JSONArray();
        JSONArray all = data.getJSONArray("subjects");
        for (int i = 0; i < all.size(); i++) {
            JSONObject s = all.getJSONObject(i);
            if (!s.getString("code").equals(code)) continue;
            JSONArray programs = s.getJSONArray("programs");
            for (int p = 0; p < programs.size(); p++) {
                JSONObject n = news(programs.getString(p));
                if (n == null) continue;
                JSONObject item = new JSONObject();
                item.put("specialid", code);
                item.put("vpid", n.getString("vpid"));
                item.put("vpname", n.getString("title"));
                item.put("channel", n.getString("channel"));
                item.put("img_url", img(n.getString("vpid")));
                item.put("duration", n.getString("duration"));
                item.put("sort_order", String.valueOf(p + 1));
                item.put("source_release_time", n.getString("release_time"));
                list.add(item);
            }
        }
        JSONObject d = new JSONObject();
        d.put("page_no", 1);
        d.put("page_size", list.size());
        d.put("page_count", 1);
        d.put("start", 0);
        d.put("list", list);
        return d;
    }

    /** News related to vpid: the others of its category first, then the rest, newest first. */
    private JSONObject related(JSONObject request) {
        String vpid = request.getString("vpid");
        JSONObject self = news(vpid);
        List<JSONObject> ordered = new ArrayList<JSONObject>();
        if (self != null) ordered.addAll(newsOf(self.getString("category")));
        for (JSONObject n : newsOf(null)) {
            if (!ordered.contains(n)) ordered.add(n);
        }
        int limit = request.getIntValue("limit") > 0 ? request.getIntValue("limit") : 10;
        JSONArray list = new JSONArray();
        for (JSONObject n : ordered) {
            if (n.getString("vpid").equals(vpid) || list.size() >= limit) continue;
            JSONObject item = new JSONObject();
            item.put("id", n.getString("vpid"));
            item.put("title", n.getString("title"));
            item.put("summary", n.getString("summary"));
            item.put("content", n.getString("summary"));
            item.put("img", img(n.getString("vpid")));
            item.put("channel_prop_label", n.getString("channel"));
            item.put("duration", n.getString("duration"));
            item.put("published", new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ROOT)
                    .format(new java.util.Date(n.getLongValue("release_time") * 1000)));
            item.put("specialid", "");
            JSONArray play = new JSONArray();
            play.add(n.getString("vpid"));
            item.put("play_url", play);
            list.add(item);
        }
        JSONObject d = new JSONObject();
        d.put("page_no", 1);
        d.put("page_size", limit);
        d.put("total_count", list.size());
        d.put("page_count", 1);
        d.put("list", list);
        return d;
    }

    private JSONObject playUrl(JSONObject request) {
        JSONObject n = news(request.getString("id"));
        if (n == null) return null;
        JSONObject url = new JSONObject();
        url.put("video_type", "m3u8");
        url.put("play_url", getBaseUrl() + "/media/" + n.getString("vpid") + ".m3u8");
        JSONArray mf = new JSONArray();
        mf.add(url);
        JSONObject d = new JSONObject();
        d.put("mf_i", mf);
        return d;
    }

    private String account(JSONObject request) {
        String account = tokens.get(request.getString("access_token"));
        return account == null ? "" : account;
    }

    private synchronized JSONObject subscriptionList(String account) {
        JSONArray list = new JSONArray();
        Map<String, JSONObject> mine = subscriptions.get(account);
        if (mine != null && account.length() > 0) list.addAll(mine.values());
        JSONObject d = new JSONObject();
        d.put("list", list);
        return d;
    }

    private synchronized JSONObject addSubscriptions(String account, JSONArray items) {
        if (account.length() > 0 && items != null) {
            Map<String, JSONObject> mine = subscriptions.get(account);
            if (mine == null) {
                mine = new LinkedHashMap<String, JSONObject>();
                subscriptions.put(account, mine);
            }
            for (int i = 0; i < items.size(); i++) {
                JSONObject it = items.getJSONObject(i);
                boolean present = false;
                for (JSONObject s : mine.values()) {
                    present |= s.getString("sub_code").equals(it.getString("sub_code"));
                }
                if (present) continue;
                JSONObject s = new JSONObject();
                s.put("code", "sub" + (++subscriptionSeq));
                s.put("sub_type", "TOPICS_NAVING");
                s.put("sub_code", it.getString("sub_code"));
                s.put("sub_content", it.getString("sub_content"));
                mine.put(s.getString("code"), s);
            }
        }
        return subscriptionList(account);
    }

    private synchronized JSONObject deleteSubscriptions(String account, JSONArray codes) {
        Map<String, JSONObject> mine = subscriptions.get(account);
        if (mine != null && codes != null) {
            for (int i = 0; i < codes.size(); i++) mine.remove(codes.getString(i));
        }
        return subscriptionList(account);
    }

    /** The search feed (Atom-like XML) of the news whose title or pinyin initials contain q. */
    private String search(Map<String, String> query) {
        String q = query.get("q") == null ? "" : query.get("q").trim().toLowerCase(Locale.ROOT);
        int count = parseInt(query.get("count"), 20);
        int startPage = Math.max(1, parseInt(query.get("startPage"), 1));
        List<JSONObject> found = new ArrayList<JSONObject>();
        if (q.length() > 0) {
            for (JSONObject n : newsOf(null)) {
                if (n.getString("title").toLowerCase(Locale.ROOT).contains(q)
                        || n.getString("initials").toLowerCase(Locale.ROOT).contains(q)) {
                    found.add(n);
                }
            }
        }
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<feed>\n");
        xml.append("  <totalResults>").append(found.size()).append("</totalResults>\n");
        for (int i = (startPage - 1) * count; i < found.size() && i < startPage * count; i++) {
            JSONObject n = found.get(i);
            String published = new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ROOT)
                    .format(new java.util.Date(n.getLongValue("release_time") * 1000));
            xml.append("  <entry>\n")
                    .append("    <title>").append(esc(n.getString("title"))).append("</title>\n")
                    .append("    <published>").append(published).append("</published>\n")
                    .append("    <props type=\"1\"><propvalue name=\"channel\" value=\"")
                    .append(esc(n.getString("channel"))).append("\"/></props>\n")
                    .append("    <thumbnail url=\"").append(esc(img(n.getString("vpid")))).append("\"/>\n")
                    .append("    <content url=\"").append(esc(getBaseUrl() + "/media/" + n.getString("vpid") + ".m3u8"))
                    .append("\" duration=\"").append(n.getString("duration")).append("\"/>\n")
                    .append("  </entry>\n");
        }
        return xml.append("</feed>\n").toString();
    }

    /**
     * A news item's media as HLS: /media/VPID.m3u8, a playlist of ten-second segments as long as the item,
     * and /media/VPID/N.ts, each segment as MPEG-TS packets.
     */
    private void media(HttpExchange ex, String name) throws IOException {
        int slash = name.indexOf('/');
        JSONObject n = news(slash > 0 ? name.substring(0, slash) : name.replaceFirst("\\.m3u8$", ""));
        if (n == null || slash < 0 && !name.endsWith(".m3u8")) {
            respond(ex, 404, "text/plain", "no such media".getBytes("UTF-8"));
        } else if (slash > 0) {
            byte[] ts = new byte[100 * 188];
            // Each packet holds only the sync byte and zeros after it, with no tables or picture
            // data, unlike the MPEG-TS segments of real media, so a player can fetch the segments
            // but has nothing to show.
            for (int i = 0; i < ts.length; i += 188) ts[i] = 0x47; // MPEG-TS sync byte
            respond(ex, 200, "video/mp2t", ts);
        } else {
            StringBuilder m3u8 = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:10\n");
            long left = n.getLongValue("duration");
            for (int i = 0; left > 0; i++, left -= 10000) {
                m3u8.append(String.format(Locale.US, "#EXTINF:%.3f,\n", Math.min(left, 10000) / 1000.0))
                        .append(n.getString("vpid")).append('/').append(i).append(".ts\n");
            }
            respond(ex, 200, "application/vnd.apple.mpegurl", m3u8.append("#EXT-X-ENDLIST\n").toString().getBytes("UTF-8"));
        }
    }

    /** A small PNG in a colour of its own for each image name. */
    private byte[] image(String name) throws IOException {
        int rgb = Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.45f, 0.75f);
        BufferedImage img = new BufferedImage(64, 36, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 36; y++) {
            for (int x = 0; x < 64; x++) img.setRGB(x, y, rgb);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    // ------------------------------------------------------------------ helpers

    private Object withHost(Object json) {
        return JSON.parse(JSON.toJSONString(json).replace("{host}", getBaseUrl()));
    }

    private static JSONObject envelope(Object d) {
        JSONObject r = new JSONObject();
        r.put("result", "0");
        r.put("message", "ok");
        r.put("elapsed_time_long", 0);
        r.put("data", d);
        JSONObject e = new JSONObject();
        e.put("response", r);
        return e;
    }

    private static JSONObject envelopeError(String result, String message) {
        JSONObject r = new JSONObject();
        r.put("result", result);
        r.put("message", message);
        JSONObject e = new JSONObject();
        e.put("response", r);
        return e;
    }

    private static JSONObject parse(String body) {
        try {
            JSONObject o = JSON.parseObject(body);
            return o == null ? new JSONObject() : o;
        } catch (RuntimeException e) {
            return new JSONObject();
        }
    }

    private static int parseInt(String s, int def) {
        try {
            return s == null ? def : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static Map<String, String> parseQuery(String raw) throws IOException {
        Map<String, String> m = new LinkedHashMap<String, String>();
        if (raw == null) return m;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            m.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
        return m;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void json(HttpExchange ex, int code, Object body) throws IOException {
        respond(ex, code, "application/json; charset=utf-8", JSON.toJSONString(body).getBytes("UTF-8"));
    }

    private static void respond(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }
}
