/*
 * Stand-in for the HTTP servers that the app's code calls itself (not through the native library):
 * the IP information service, the VCA advert and statistics server, the file server that
 * ErrorLogCollector uploads its logs to (AdRequestHelper.uploadFile), and the pictures (posters)
 * that the native library's answers name. A JDK HTTP server on
 * 127.0.0.1 (port chosen by the system) answers from small JSON files in stubs/data/http/ and
 * keeps what is posted to it.
 *
 * Starting it: StandInHttpServer.start() (tests and the start call it before the app's classes
 * load); it sets the system properties that the code reads for its base URLs:
 *   chan.adfile.url (AdRequestHelper's file server), chan.ipinfo.url (vca ApiConfig),
 *   chan.vca.url (VCA advert server), chan.http.base (the server).
 *
 * Extending it (one file per part): write stubs/java/stubs/http/<Part>Routes.java with
 *   public static void register(StandInHttpServer s) { s.route("GET", "/path", exchange -> ...); }
 * and add "<Part>Routes" to PARTS below. A route matches the path and what follows it; the longest
 * matching path wins. Route handlers read the query/form with Request.param(name).
 */
package stubs.http;

import com.alibaba.fastjson.JSON;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public final class StandInHttpServer {

    private static final String[] PARTS = {"CoreRoutes"};

    /** One request: method, path, query and form parameters, body. */
    public static final class Request {
        public final String method;
        public final String path;
        public final String body;
        public final Map<String, String> params;

        Request(String method, String path, String body, Map<String, String> params) {
            this.method = method;
            this.path = path;
            this.body = body;
            this.params = params;
        }

        public String param(String name) {
            return params.get(name);
        }
    }

    /** An answer: status and JSON (or text, or binary) body. */
    public static final class Response {
        public final int status;
        public final byte[] body;
        public final String contentType;

        public Response(int status, byte[] body, String contentType) {
            this.status = status;
            this.body = body;
            this.contentType = contentType;
        }

        public Response(int status, String body, String contentType) {
            this(status, body.getBytes(StandardCharsets.UTF_8), contentType);
        }

        public static Response json(Object value) {
            return new Response(200, value instanceof String ? (String) value : JSON.toJSONString(value), "application/json; charset=utf-8");
        }

        public static Response status(int status) {
            return new Response(status, "", "text/plain");
        }
    }

    public interface Route {
        Response handle(Request request) throws Exception;
    }

    private static StandInHttpServer instance;

    private final Map<String, Route> routes = new ConcurrentHashMap<>();
    private HttpServer server;
    private String base;

    /** Starts the server once (later calls return the same one) and sets the base URL properties. */
    public static synchronized StandInHttpServer start() {
        if (instance == null) {
            StandInHttpServer s = new StandInHttpServer();
            for (String part : PARTS) {
                try {
                    Class.forName(StandInHttpServer.class.getPackage().getName() + "." + part)
                            .getMethod("register", StandInHttpServer.class).invoke(null, s);
                } catch (Exception e) {
                    throw new IllegalStateException("registering " + part, e);
                }
            }
            s.listen();
            instance = s;
        }
        return instance;
    }

    public String baseUrl() {
        return base;
    }

    public void route(String method, String path, Route route) {
        routes.put(method.toUpperCase() + " " + path, route);
    }

    private void listen() {
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        server.createContext("/", this::serve);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "http-stand-in");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        System.setProperty("chan.http.base", base);
        System.setProperty("chan.adfile.url", base + "/adfile/");
        System.setProperty("chan.ipinfo.url", base + "/ipinfo");
        System.setProperty("chan.vca.url", base + "/vca");
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String method = exchange.getRequestMethod().toUpperCase();
            String path = exchange.getRequestURI().getPath();
            String body = read(exchange.getRequestBody());
            Map<String, String> params = new LinkedHashMap<>();
            parse(exchange.getRequestURI().getRawQuery(), params);
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parse(body, params);
            }
            Route route = find(method, path);
            Response response = route == null ? Response.status(404) : route.handle(new Request(method, path, body, params));
            byte[] bytes = response.body;
            exchange.getResponseHeaders().set("Content-Type", response.contentType);
            exchange.sendResponseHeaders(response.status, bytes.length == 0 ? -1 : bytes.length);
            if (bytes.length > 0) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(bytes);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            exchange.sendResponseHeaders(500, -1);
        } finally {
            exchange.close();
        }
    }

    private Route find(String method, String path) {
        Route best = null;
        int bestLen = -1;
        for (Map.Entry<String, Route> e : routes.entrySet()) {
            String key = e.getKey();
            int space = key.indexOf(' ');
            String m = key.substring(0, space), p = key.substring(space + 1);
            if ((m.equals(method) || m.equals("*")) && path.startsWith(p) && p.length() > bestLen) {
                best = e.getValue();
                bestLen = p.length();
            }
        }
        return best;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void parse(String query, Map<String, String> into) throws IOException {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }
}
