/*
 * Runs the m3u8 proxy end to end against a local origin server, with both bound to ports the
 * system picks. The first test fetches a playlist through the proxy and checks three things: the
 * rewritten playlist text, the values parsed into the ProxyParams singleton, and the copy saved
 * under the static rootDir. It then pulls one segment through the proxy and asks for a stream the
 * origin lacks. The second test checks that a server whose first start fails to bind can be
 * started again on the same port. Both servers sit in fields that tearDown stops after every test.
 */
package com.calbetra.m3u8Proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import com.calbetra.m3u8Proxy.standin.StreamServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The m3u8 proxy loads a playlist from the stand-in stream origin on this machine, rewrites its
 * segments to itself, saves and serves the playlist, and streams a segment through.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class M3u8ProxyTest {

    /**
     * Kept in a field so tearDown stops it even when an assertion fails partway through the test.
     */
    private StreamServer origin;
    private YoukuHTTPD proxy;

    /**
     * Both fields stay null in the port test, hence the null checks.
     */
    @After
    public void tearDown() {
        if (proxy != null) proxy.stop();
        if (origin != null) origin.stop();
    }

    /**
     * Returns the response body and passes the status code back through the one-element array.
     * Error codes (400 and up) are read from the error stream, because HttpURLConnection's
     * getInputStream throws for them. The loop also allows a null error stream, which means an
     * empty body.
     */
    private static byte[] get(String url, int[] status) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        status[0] = c.getResponseCode();
        InputStream in = status[0] < 400 ? c.getInputStream() : c.getErrorStream();
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while (in != null && (n = in.read(buf)) != -1) bos.write(buf, 0, n);
        c.disconnect();
        return bos.toByteArray();
    }

    @Test
    public void rewritesAndServesThePlaylistOfTheStandInStream() throws Exception {
        // Port 0 lets the system choose a free port; getPort and getListeningPort report the
        // actual one.
        origin = StreamServer.start(0);
        Application app = RuntimeEnvironment.getApplication();
        ServerRunner.init(app, "test-app-key");
        proxy = new YoukuHTTPD(0);
        ServerRunner.startServer(proxy);

        String remote = "http://127.0.0.1:" + origin.getPort() + "/m3u8/sample.m3u8";
        int[] status = new int[1];
        String playlist = new String(get(proxy.getProxyUrl(remote), status), StandardCharsets.UTF_8);

        assertEquals(200, status[0]);
        assertTrue(playlist.startsWith("#EXTM3U"));
        assertTrue(playlist.contains("#EXT-X-ENDLIST"));
        String prefix = "http://127.0.0.1:" + proxy.getListeningPort() + "/ykTsProxy?segno=";
        int segmentLines = 0;
        // Every non-comment line is a segment URI that must carry its own index: the first gets
        // segno=0, the second 1, and so on. That makes segmentLines both the expected index and
        // the count, which ends at 3.
        for (String line : playlist.split("\n")) {
            if (!line.startsWith("#")) {
                assertTrue(line, line.startsWith(prefix + segmentLines + "&url="));
                segmentLines++;
            }
        }
        assertEquals(3, segmentLines);
        // The origin's relative segment URI must not survive at the start of any line.
        assertFalse(playlist.contains("\nsample/sample-0.ts"));

        ProxyParams params = ProxyParams.getInstance();
        assertEquals(3, params.segments.size());
        // The relative URI is resolved against the playlist's directory: /m3u8/sample.m3u8 plus
        // sample/sample-1.ts gives /m3u8/sample/sample-1.ts.
        assertEquals("http://127.0.0.1:" + origin.getPort() + "/m3u8/sample/sample-1.ts", params.segments.get(1).url);
        assertEquals(24.5f, params.totalDuration, 0.001f);
        assertTrue(params.ended);
        assertEquals(ErrorCode.PROXY_M3U8_OK, YoukuHTTPD.lastStatus);
        // The saved file must match the served playlist exactly.
        File saved = new File(YoukuHTTPD.rootDir, "playlist.m3u8");
        assertEquals(playlist, new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8));

        // the player then asks the proxy for a segment: the origin's bytes come through
        String segmentUrl = playlist.split("\n")[5];
        assertTrue(segmentUrl, segmentUrl.startsWith(prefix + "0"));
        byte[] segment = get(segmentUrl, status);
        assertEquals(200, status[0]);
        // 700 packets of 188 bytes each, and the MPEG-TS sync byte 0x47 begins the first packet
        // and the second one at offset 188.
        assertEquals(700 * 188, segment.length);
        assertEquals(0x47, segment[0]);
        assertEquals(0x47, segment[188]);
        // The origin's counter shows the segment bytes were fetched from it exactly once.
        assertEquals(1, origin.segmentRequests.get());

        // a stream the origin does not have is reported, not served
        get(proxy.getProxyUrl("http://127.0.0.1:" + origin.getPort() + "/m3u8/none.m3u8"), status);
        // The origin's missing stream comes back as 502, and lastStatus holds the result of this
        // latest request.
        assertEquals(502, status[0]);
        assertEquals(ErrorCode.PROXY_M3U8_REQ_RES_NO_OK, YoukuHTTPD.lastStatus);
    }

    @Test
    public void aServerWhosePortIsTakenStartsOnceThePortIsFree() throws Exception {
        // Occupies a loopback port so the server's bind fails.
        ServerSocket taken = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        int port = taken.getLocalPort();
        com.youku.m3u8.YoukuHTTPD server = new com.youku.m3u8.YoukuHTTPD("127.0.0.1", port) {
        };
        try {
            // start must throw IOException while the port is held; returning normally fails the
            // test.
            server.start();
            fail("started on a port in use");
        } catch (IOException expected) {
        }
        // The failed start leaves the server not alive, so the same object can be started again
        // after the port is released.
        assertFalse(server.isAlive());
        taken.close();
        server.start();
        assertTrue(server.isAlive());
        assertEquals(port, server.getListeningPort());
        server.stop();
    }
}
