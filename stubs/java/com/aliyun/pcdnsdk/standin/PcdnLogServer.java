/*
 * Stand-in (not part of the app): the PCDN log server that com.aliyun.pcdnsdk.HandshakeSender posts
 * to. A JDK HTTP server on 127.0.0.1 answers POST /iku/log/acc: it reads the body as the SDK's
 * "KL" records (2 bytes "KL", 4-byte name length, name, int count, 4-byte content length,
 * tab-separated content), keeps each record (name -> fields) and answers 200, or 400 for a body
 * that is not such records. The test (or the start) starts it and sets chan.pcdn.log to logUrl().
 */
package com.aliyun.pcdnsdk.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PcdnLogServer {
    private final HttpServer server;
    /** Records received, as {name, field1, field2, ...}. */
    public final List<List<String>> records = new ArrayList<List<String>>();

    private PcdnLogServer(HttpServer server) {
        this.server = server;
    }

    public static PcdnLogServer start(int port) throws IOException {
        HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        final PcdnLogServer ls = new PcdnLogServer(s);
        s.createContext("/iku/log/acc", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                ls.receive(ex);
            }
        });
        s.start();
        return ls;
    }

    public String logUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/iku/log/acc";
    }

    public void stop() {
        server.stop(0);
    }

    private void receive(HttpExchange ex) throws IOException {
        byte[] body = readAll(ex.getRequestBody());
        List<List<String>> parsed = new ArrayList<List<String>>();
        int code = 200;
        try {
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(body));
            while (in.available() > 0) {
                if (in.read() != 'K' || in.read() != 'L') {
                    throw new IOException("no record header");
                }
                byte[] name = new byte[in.readInt()];
                in.readFully(name);
                in.readInt();
                byte[] content = new byte[in.readInt()];
                in.readFully(content);
                List<String> record = new ArrayList<String>();
                record.add(new String(name, StandardCharsets.UTF_8));
                record.addAll(Arrays.asList(new String(content, StandardCharsets.UTF_8).split("\t", -1)));
                parsed.add(record);
            }
        } catch (IOException e) {
            code = 400;
            parsed.clear();
        }
        synchronized (records) {
            records.addAll(parsed);
        }
        ex.sendResponseHeaders(code, -1);
        ex.close();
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
