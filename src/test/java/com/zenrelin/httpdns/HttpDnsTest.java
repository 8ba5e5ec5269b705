package com.zenrelin.httpdns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.calbetra.m3u8Proxy.NetworkTool;
import com.calbetra.m3u8Proxy.ProxyConfig;
import com.calbetra.m3u8Proxy.standin.StreamServer;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * HttpDns resolves host names through the stand-in resolving server on this machine. When its
 * server domain does not answer, the module falls back to its fixed server address; when no server
 * answers at all it gives no address, and its caller (the m3u8 proxy's NetworkTool) falls back to
 * the system resolver.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, instrumentedPackages = "com.zenrelin")
public class HttpDnsTest {

    /**
     * Polls every 100 ms until the cache table holds an origin IP for the host, then returns the
     * lookup. At the deadline it makes one last lookup, which may be null.
     */
    private static String waitForIp(String host, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            HttpDnsOrigin origin = HttpDnsCacheTable.getInstance().getHttpDnsOrigin(host);
            if (origin != null && origin.getOriginIP() != null) {
                return HttpDns.getInstance().getIpByHttpDns(host);
            }
            Thread.sleep(100);
        }
        return HttpDns.getInstance().getIpByHttpDns(host);
    }

    @Test
    public void resolvesThroughTheStandInAndFallsBackWhenItFails() throws Exception {
        // Port 0 gives a free port, which is passed to the module through chan.httpdns.port.
        HttpDnsStandInServer dns = HttpDnsStandInServer.start(0);
        // the server domain points at an address where nothing listens; the fixed address at the stand-in
        System.setProperty("chan.httpdns.host", "127.0.0.2");
        System.setProperty("chan.httpdns.ip", "127.0.0.1");
        System.setProperty("chan.httpdns.port", String.valueOf(dns.getPort()));
        // A local HTTP origin, used later to show the proxy can connect without an HttpDns answer.
        StreamServer origin = StreamServer.start(0);
        try {
            Application app = RuntimeEnvironment.getApplication();
            HttpDns.getInstance().setHttpDnsContext(app);
            // Registering the host starts its resolution; the test then waits up to 15 s for the
            // result.
            HttpDns.getInstance().setHosts(new ArrayList<String>(Arrays.asList("cache.cdn.example")));

            assertEquals("127.0.0.1", waitForIp("cache.cdn.example", 15000));
            assertTrue(dns.requests.get() >= 1);

            // a name the resolver does not know gets no address
            assertNull(HttpDns.getInstance().getIpByHttpDns("unknown.cdn.example"));

            // with the resolving server gone, a new name stays unresolved ...
            dns.stop();
            // Recorded after stop, so any later rise would mean a request still reached the
            // server.
            int answered = dns.requests.get();
            // localhost was never registered, and with the server stopped it stays unresolved for
            // the whole 3 s.
            assertNull(waitForIp("localhost", 3000));
            assertEquals(answered, dns.requests.get());
            // ... and the proxy's connection falls back to the system resolver for it
            ProxyConfig.appContext = app;
            NetworkTool.ConnectionResult result = NetworkTool.openConnection(
                    "http://localhost:" + origin.getPort() + "/m3u8/sample.m3u8", null);
            // Status 200 means the name was resolved some other way, since HttpDns had no address
            // for it.
            assertEquals(200, result.getCode());
            NetworkTool.disconnect(result);
            // the name resolved before is still served from the cache
            assertEquals("127.0.0.1", HttpDns.getInstance().getIpByHttpDns("cache.cdn.example"));
        } finally {
            // Runs even when an assertion fails, so both servers always stop.
            origin.stop();
            dns.stop();
        }
    }
}
