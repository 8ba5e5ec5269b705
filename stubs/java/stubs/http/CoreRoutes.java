/*
 * Stand-in HTTP routes of the app's core: the IP information service (vca ApiConfig.ipInfoUrl),
 * the VCA advert server (adverts of a video, advert details, statistics) and the file server's
 * upload (AdRequestHelper.uploadFile: the log files of ErrorLogCollector, kept by name and length),
 * and the picture store of the native library's content (stubs/data/video/pictures/NAME.png, the
 * posters that its answers name). See StandInHttpServer for how a part adds its own.
 */
package stubs.http;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import stubs.video.ContentStore;

public final class CoreRoutes {

    /** Statistics posted to the VCA server: path and parameters. */
    public static final List<JSONObject> STATS = new CopyOnWriteArrayList<>();
    /** Files uploaded to the file server: name and length of the content. */
    public static final List<JSONObject> UPLOADS = new CopyOnWriteArrayList<>();
    private static final AtomicInteger viewIds = new AtomicInteger();

    private CoreRoutes() {
    }

    static JSONObject data(String name) {
        File f = new File(new File(ContentStore.dataDir(), "http"), name + ".json");
        try {
            return JSON.parseObject(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException("stand-in data missing: " + f, e);
        }
    }

    public static void register(StandInHttpServer s) {
        s.route("GET", "/ipinfo", CoreRoutes::ipInfo);
        s.route("GET", "/vca/api/getAdvertising", CoreRoutes::advertising);
        s.route("GET", "/vca/api/getAdInfo", CoreRoutes::adInfo);
        s.route("POST", "/adfile/android/index.php", CoreRoutes::upload);
        s.route("GET", "/pictures/", request -> {
            String name = request.path.substring("/pictures/".length());
            File f = new File(new File(ContentStore.dataDir(), "video/pictures"), name);
            return name.matches("[\\w-]+\\.png") && f.isFile()
                    ? new StandInHttpServer.Response(200, Files.readAllBytes(f.toPath()), "image/png")
                    : StandInHttpServer.Response.status(404);
        });
        s.route("*", "/vca/stats/", request -> {
            JSONObject row = new JSONObject(true);
            row.put("path", request.path);
            row.putAll(request.params);
            STATS.add(row);
            JSONObject view = new JSONObject();
            view.put("view_id", request.path.endsWith("/openVideo") ? viewIds.incrementAndGet() : viewIds.get());
            JSONObject answer = new JSONObject(true);
            answer.put("code", 0);
            answer.put("msg", "ok");
            answer.put("data", new JSONArray(java.util.Collections.singletonList(view)));
            return StandInHttpServer.Response.json(answer);
        });
    }

    private static long ipNumber(String ip) {
        String[] parts = ip.trim().split("\\.");
        if (parts.length != 4) {
            return -1;
        }
        long n = 0;
        for (String p : parts) {
            int b = Integer.parseInt(p);
            if (b < 0 || b > 255) {
                return -1;
            }
            n = n * 256 + b;
        }
        return n;
    }

    /** The region of an IPv4 address, from the ranges of ipinfo.json. */
    static StandInHttpServer.Response ipInfo(StandInHttpServer.Request request) {
        JSONObject answer = new JSONObject(true);
        String ip = request.param("ip");
        long n;
        try {
            n = ip == null ? -1 : ipNumber(ip);
        } catch (NumberFormatException e) {
            n = -1;
        }
        if (n >= 0) {
            for (Object o : data("ipinfo").getJSONArray("ranges")) {
                JSONObject range = (JSONObject) o;
                if (n >= ipNumber(range.getString("from")) && n <= ipNumber(range.getString("to"))) {
                    JSONObject d = new JSONObject(true);
                    d.put("ip", ip);
                    for (String k : new String[]{"country", "region", "region_id", "city", "isp"}) {
                        d.put(k, range.get(k));
                    }
                    answer.put("code", "0");
                    answer.put("data", d);
                    return StandInHttpServer.Response.json(answer);
                }
            }
        }
        answer.put("code", "1");
        answer.put("data", "invalid ip");
        return StandInHttpServer.Response.json(answer);
    }

    /** The adverts of a video on a channel. */
    static StandInHttpServer.Response advertising(StandInHttpServer.Request request) {
        String video = request.param("video_id");
        String channel = request.param("media_channel_id");
        JSONObject answer = new JSONObject(true);
        for (Object o : data("vca").getJSONArray("videos")) {
            JSONObject v = (JSONObject) o;
            if (v.getString("video_id").equals(video) && (channel == null || v.getString("media_channel_id").equals(channel))) {
                answer.put("code", "200");
                answer.put("msg", "ok");
                answer.put("data", v);
                return StandInHttpServer.Response.json(answer);
            }
        }
        answer.put("code", "404");
        answer.put("msg", "no advert for this video");
        return StandInHttpServer.Response.json(answer);
    }

    /** The details of an advert (adseat_id is the advert's object id). */
    static StandInHttpServer.Response adInfo(StandInHttpServer.Request request) {
        JSONObject info = data("vca").getJSONObject("adinfo").getJSONObject(String.valueOf(request.param("adseat_id")));
        JSONObject answer = new JSONObject(true);
        if (info == null) {
            answer.put("code", "404");
            answer.put("msg", "no advert");
            answer.put("dxkey", "");
        } else {
            answer.put("code", "200");
            answer.put("msg", "ok");
            answer.put("data", info);
        }
        return StandInHttpServer.Response.json(answer);
    }

    /** A multipart upload: the part named "file" is kept by its file name and content length. */
    static StandInHttpServer.Response upload(StandInHttpServer.Request request) {
        java.util.regex.Matcher m = java.util.regex.Pattern
                .compile("name=\"file\"; filename=\"([^\"]*)\"\r\n(?:[^\r\n]+\r\n)*\r\n([\\s\\S]*?)\r\n--")
                .matcher(request.body);
        JSONObject answer = new JSONObject(true);
        if (!m.find()) {
            answer.put("code", 1);
            answer.put("msg", "no file");
            return new StandInHttpServer.Response(400, answer.toJSONString(), "application/json; charset=utf-8");
        }
        JSONObject file = new JSONObject(true);
        file.put("name", m.group(1));
        file.put("length", m.group(2).length());
        UPLOADS.add(file);
        answer.put("code", 0);
        answer.put("msg", "ok");
        answer.put("data", file);
        return StandInHttpServer.Response.json(answer);
    }
}
