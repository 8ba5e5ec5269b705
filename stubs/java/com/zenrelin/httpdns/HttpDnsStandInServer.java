/*
 * Stand-in (not part of the app): the HttpDns resolving server that com.zenrelin.httpdns asks.
 * A JDK HTTP server on 127.0.0.1 answers POST /multi_dns_resolve (body: host names, one a line)
 * with {"dns":[{"host":H,"ttl":T,"ips":[{"ip":A}...]}...]} for the names found in
 * stubs/data/small-httpdns.json (unknown names get an empty "ips" list), and signs the answer in the
 * "hdns" header ("mc=" + the module's checksum of the body) as the module checks it.
 * The test (or the start) starts it and sets chan.httpdns.host / chan.httpdns.ip / chan.httpdns.port.
 * Placed in the module's package because the checksum helper is package-private.
 */
package com.zenrelin.httpdns;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;

public class HttpDnsStandInServer {
    private final HttpServer server;
    private final JSONObject data;
    /** Number of resolve requests answered, for tests. */
    public final AtomicInteger requests = new AtomicInteger();

    private HttpDnsStandInServer(HttpServer server, JSONObject data) {
        this.server = server;
        this.data = data;
    }

    /** Data file: system property chan.httpdns.data, else stubs/data/small-httpdns.json. */
    public static File dataFile() {
        String p = System.getProperty("chan.httpdns.data");
        if (p != null) {
            return new File(p);
        }
        return new File(stubs.video.ContentStore.dataDir(), "small-httpdns.json");
    }

    /** Starts on 127.0.0.1 and the given port (0 picks a free port). */
    public static HttpDnsStandInServer start(int port) throws IOException {
        JSONObject data = JSON.parseObject(new String(Files.readAllBytes(dataFile().toPath()), StandardCharsets.UTF_8));
        HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        final HttpDnsStandInServer ds = new HttpDnsStandInServer(s, data);
        s.createContext("/multi_dns_resolve", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                ds.resolve(ex);
            }
        });
        s.start();
        return ds;
    }

    private static HttpDnsStandInServer shared;

    /**
     * One stand-in for this class loader, which the module's singletons share (they read the
     * settings once): started at the first call; each call sets chan.httpdns.host, .ip and .port to it.
     */
    public static synchronized HttpDnsStandInServer startShared() throws IOException {
        if (shared == null) {
            shared = start(0);
        }
        System.setProperty("chan.httpdns.host", "127.0.0.1");
        System.setProperty("chan.httpdns.ip", "127.0.0.1");
        System.setProperty("chan.httpdns.port", String.valueOf(shared.getPort()));
        return shared;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private JSONArray ipsOf(String host) {
        JSONArray hosts = data.getJSONArray("hosts");
        JSONArray ips = new JSONArray();
        for (int i = 0; i < hosts.size(); i++) {
            JSONObject h = hosts.getJSONObject(i);
            if (host.equalsIgnoreCase(h.getString("host"))) {
                JSONArray list = h.getJSONArray("ips");
                for (int j = 0; j < list.size(); j++) {
                    JSONObject ip = new JSONObject();
                    ip.put("ip", list.getString(j));
                    ips.add(ip);
                }
            }
        }
        return ips;
    }

    private void resolve(HttpExchange ex) throws IOException {
        if (!"POST".equals(ex.getRequestMethod())) {
            send(ex, 405, "{\"errno\":1001}", null);
            return;
        }
        String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
        JSONArray dns = new JSONArray();
        for (String line : body.split("\n")) {
            String host = line.trim();
            if (host.length() == 0) {
                continue;
            }
            JSONObject entry = new JSONObject(true);
            entry.put("host", host);
            entry.put("ttl", data.getIntValue("ttl"));
            entry.put("ips", ipsOf(host));
            dns.add(entry);
        }
        JSONObject answer = new JSONObject();
        answer.put("dns", dns);
        String json = answer.toJSONString();
        requests.incrementAndGet();
        send(ex, 200, json, "mc=" + HttpDnsHost.getInstance().getCheckSum(json));
    }

    private static void send(HttpExchange ex, int code, String body, String hdns) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        if (hdns != null) {
            ex.getResponseHeaders().set("hdns", hdns);
        }
        ex.sendResponseHeaders(code, bytes.length);
        OutputStream os = ex.getResponseBody();
        os.write(bytes);
        os.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            bos.write(buf, 0, n);
        }
        return bos.toByteArray();
    }
}
