/*
 * Stand-in (not part of the app): the DRM token (device authorisation) server that
 * cn.belrafen.cinema.https.HttpRequestAsyncTask posts to. A JDK HTTP server on 127.0.0.1 answers
 * POST /AuthServers/AuthenticationServers/obtainVerification and always refuses:
 * {"result":"<reason>","valid":false}; a request without contentId is told so.
 * The test (or the start) starts it and sets chan.auth.host to baseUrl().
 */
package cn.belrafen.cinema.https.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

public class AuthServer {
    private final HttpServer server;
    public final AtomicInteger requests = new AtomicInteger();

    private AuthServer(HttpServer server) {
        this.server = server;
    }

    public static AuthServer start(int port) throws IOException {
        HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        final AuthServer as = new AuthServer(s);
        s.createContext("/AuthServers/AuthenticationServers/obtainVerification", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                as.refuse(ex);
            }
        });
        s.start();
        return as;
    }

    /** Base in the form the client appends "AuthServers/..." to. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void refuse(HttpExchange ex) throws IOException {
        String form = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
        requests.incrementAndGet();
        String reason = form.contains("contentId=") ? "device not authorised" : "contentId missing";
        byte[] body = ("{\"result\":\"" + reason + "\",\"valid\":false}").getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(200, body.length);
        OutputStream os = ex.getResponseBody();
        os.write(body);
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
