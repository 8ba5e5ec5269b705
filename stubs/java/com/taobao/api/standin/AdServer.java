// Stand-in for the ad servers the ad SDK talks to (the TOP gateway's yunos.tv.advert.site.unified.get,
// the ad media, the monitor/tracking urls, mlog and scene-dot): a JDK HTTP server on 127.0.0.1 (port 0)
// that answers from a small data file (stubs/data/ads.json), by what each request asks. Point the SDK's
// hosts at it with the system property "chan.ad.host" = getHost().
package com.taobao.api.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

public class AdServer {
    public static final String HOST_PROPERTY = "chan.ad.host";
    public static final String API_METHOD = "yunos.tv.advert.site.unified.get";

    private final HttpServer server;
    private final File dataDir;
    private final JSONObject data;
    private final List<String> hits = Collections.synchronizedList(new ArrayList<String>());
    private final List<Map<String, String>> apiCalls = Collections.synchronizedList(new ArrayList<Map<String, String>>());

    private AdServer(File dataFile) throws IOException {
        dataDir = dataFile.getAbsoluteFile().getParentFile();
        try {
            data = new JSONObject(new String(Files.readAllBytes(dataFile.toPath()), "UTF-8"));
        } catch (Exception e) {
            throw new IOException("bad ad data " + dataFile, e);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/router/rest", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                handleApi(ex);
            }
        });
        server.createContext("/ads-media/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                handleMedia(ex);
            }
        });
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                hits.add(ex.getRequestURI().toString());
                respond(ex, 200, "text/plain", new byte[0]);
            }
        });
        server.start();
    }

    /** Starts on the data file named by "chan.ad.data", else stubs/data/ads.json of the working folder. */
    public static AdServer start() throws IOException {
        return start(new File(System.getProperty("chan.ad.data", "stubs/data/ads.json")));
    }

    public static AdServer start(File dataFile) throws IOException {
        return new AdServer(dataFile);
    }

    /** "127.0.0.1:PORT", the value for the chan.ad.host property. */
    public String getHost() {
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    public String getBaseUrl() {
        return "http://" + getHost();
    }

    /** The gateway url of the TOP API. */
    public String getApiUrl() {
        return getBaseUrl() + "/router/rest";
    }

    /** Paths (with query) of the tracking, mlog and other hits received, in order. */
    public List<String> getHits() {
        synchronized (hits) {
            return new ArrayList<String>(hits);
        }
    }

    /** The form parameters of each API call received, in order. */
    public List<Map<String, String>> getApiCalls() {
        synchronized (apiCalls) {
            return new ArrayList<Map<String, String>>(apiCalls);
        }
    }

    public void stop() {
        server.stop(0);
    }

    private void handleApi(HttpExchange ex) throws IOException {
        Map<String, String> form = parseForm(readAll(ex.getRequestBody()));
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) {
            form.putAll(parseForm(query));
        }
        apiCalls.add(form);
        JSONObject answer;
        try {
            answer = answerApi(form);
        } catch (Exception e) {
            answer = error(15, "Remote service error", "isv.invalid-parameter", String.valueOf(e.getMessage()));
        }
        respond(ex, 200, "application/json;charset=UTF-8", answer.toString().getBytes("UTF-8"));
    }

    private JSONObject answerApi(Map<String, String> form) throws Exception {
        if (!API_METHOD.equals(form.get("method"))) {
            return error(22, "Invalid method", "isv.method-not-exist", form.get("method"));
        }
        JSONObject apps = data.optJSONObject("apps");
        String appKey = form.get("app_key");
        if (appKey == null || apps == null || !apps.has(appKey)) {
            return error(29, "Invalid app Key", "isv.appkey-not-exists", appKey);
        }
        if (!sign(form, apps.getString(appKey)).equalsIgnoreCase(String.valueOf(form.get("sign")))) {
            return error(25, "Invalid signature", "isv.invalid-signature", null);
        }
        JSONObject youku = new JSONObject(nonNull(form.get("youku_query"), "{}"));
        JSONObject de = new JSONObject(nonNull(form.get("de_query"), "{}"));
        String p = youku.optString("p");
        String vid = youku.optString("v");
        String siteTypes = de.optString("siteTypes");
        JSONObject sites = data.getJSONObject("sites");
        JSONObject site = sites.optJSONObject(p);
        String requestId = UUID.randomUUID().toString().replace("-", "").substring(0, 12);
        JSONObject result = new JSONObject();
        if (site == null || (siteTypes.length() > 0 && site.has("name")
                && !siteTypes.equals(site.getString("name")))) {
            result.put("success", false);
            result.put("msg_code", "SITE_NOT_EXISTS");
            result.put("msg_info", "no site for p=" + p + " siteTypes=" + siteTypes);
        } else {
            JSONArray val = new JSONArray();
            JSONArray ads = site.optJSONArray("ads");
            for (int i = 0; ads != null && i < ads.length(); i++) {
                JSONObject ad = ads.getJSONObject(i);
                JSONArray vids = ad.optJSONArray("vids");
                if (vids != null && !contains(vids, vid)) {
                    continue;
                }
                JSONObject copy = new JSONObject(withHost(ad.toString()));
                copy.remove("vids");
                val.put(copy);
            }
            if (val.length() == 0) {
                result.put("success", false);
                result.put("msg_code", "YOUKU_RSP_EMPTY");
                result.put("msg_info", "no ad for p=" + p + (vid.length() > 0 ? " v=" + vid : ""));
            } else {
                JSONObject model = new JSONObject();
                model.put("P", p);
                model.put("REQID", youku.optString("reqid"));
                model.put("VER", "3.0");
                model.put("SKIP", site.optInt("skip", 0));
                model.put("VAL", val);
                if (site.has("ats")) {
                    model.put("ATS", site.getJSONArray("ats"));
                }
                result.put("success", true);
                result.put("from", site.optString("from", "YOUKU"));
                result.put("model", model.toString());
            }
        }
        JSONObject response = new JSONObject();
        response.put("result", result);
        response.put("request_id", requestId);
        return new JSONObject().put("yunos_tv_advert_site_unified_get_response", response);
    }

    private void handleMedia(HttpExchange ex) throws IOException {
        hits.add(ex.getRequestURI().toString());
        String name = new File(ex.getRequestURI().getPath()).getName();
        File f = new File(new File(dataDir, "ads-media"), name);
        if (!f.isFile()) {
            respond(ex, 404, "text/plain", ("no media " + name).getBytes("UTF-8"));
            return;
        }
        String type = name.endsWith(".png") ? "image/png" : name.endsWith(".jpg") ? "image/jpeg" : "application/octet-stream";
        InputStream in = new FileInputStream(f);
        try {
            respond(ex, 200, type, readAllBytes(in));
        } finally {
            in.close();
        }
    }

    private String withHost(String text) {
        return text.replace("{host}", getBaseUrl());
    }

    private static boolean contains(JSONArray array, String value) {
        for (int i = 0; i < array.length(); i++) {
            if (array.optString(i).equals(value)) {
                return true;
            }
        }
        return false;
    }

    private static JSONObject error(int code, String msg, String subCode, String subMsg) throws RuntimeException {
        try {
            JSONObject err = new JSONObject();
            err.put("code", code);
            err.put("msg", msg);
            if (subCode != null) {
                err.put("sub_code", subCode);
            }
            if (subMsg != null) {
                err.put("sub_msg", subMsg);
            }
            err.put("request_id", UUID.randomUUID().toString().replace("-", "").substring(0, 12));
            return new JSONObject().put("error_response", err);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** TOP's md5 signature over the sorted parameters (without sign), as the client makes it. */
    private static String sign(Map<String, String> form, String secret) throws Exception {
        // Only the md5 form is computed, whatever sign_method the call names, while the TOP
        // gateway also takes hmac signatures, so an hmac-signed call gets "Invalid signature"
        // here.
        StringBuilder sb = new StringBuilder(secret);
        for (Map.Entry<String, String> e : new TreeMap<String, String>(form).entrySet()) {
            if (!"sign".equals(e.getKey()) && e.getValue() != null && e.getValue().length() > 0) {
                sb.append(e.getKey()).append(e.getValue());
            }
        }
        sb.append(secret);
        byte[] md5 = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes("UTF-8"));
        StringBuilder hex = new StringBuilder();
        for (byte b : md5) {
            hex.append(String.format("%02X", b & 0xff));
        }
        return hex.toString();
    }

    private static String nonNull(String s, String dflt) {
        return s == null || s.length() == 0 ? dflt : s;
    }

    private static Map<String, String> parseForm(String body) throws IOException {
        Map<String, String> form = new TreeMap<String, String>();
        for (String pair : body.split("&")) {
            if (pair.length() == 0) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            form.put(k, v);
        }
        return form;
    }

    private static String readAll(InputStream in) throws IOException {
        return new String(readAllBytes(in), "UTF-8");
    }

    private static byte[] readAllBytes(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0;) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void respond(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        OutputStream out = ex.getResponseBody();
        try {
            out.write(body);
        } finally {
            out.close();
        }
    }
}
