package com.yunos.advert.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.taobao.api.standin.AdServer;
import com.zenrelin.httpdns.HttpDnsStandInServer;
import com.yunos.advert.sdk.consts.Config;
import com.yunos.advert.sdk.core.AdClient;
import com.yunos.advert.sdk.util.HttpService;
import com.yunos.advert.sdk.util.HttpServiceImpl;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The ad SDK against the ad server stand-in: a site's ads are asked for, answered from
 * stubs/data/ads.json, parsed into the SDK's ad info and shown; a site without ads gets an empty answer and
 * a refused request fails. (The pre-roll and an unreachable ad server are YouKuPlayerPageTest's.)
 */
@RunWith(RobolectricTestRunner.class)
// A sandbox of its own: the SDK's http clients set up HttpDns, a singleton that reads its resolver
// settings once, and those of this test must not stay in force for the other tests.
@org.robolectric.annotation.Config(instrumentedPackages = "com.zenrelin.httpdns")
public class AdSdkTest {
    /**
     * Shared by all tests; set in startServer and stopped in stopServer.
     */
    private static AdServer server;
    private static HttpDnsStandInServer dns;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AdServer.start();
        System.setProperty(AdServer.HOST_PROPERTY, server.getHost());
        // the SDK's http clients resolve names through HttpDns: its resolver is the stand-in too
        dns = HttpDnsStandInServer.start(0);
        System.setProperty("chan.httpdns.host", "127.0.0.1");
        System.setProperty("chan.httpdns.ip", "127.0.0.1");
        System.setProperty("chan.httpdns.port", String.valueOf(dns.getPort()));
    }

    @AfterClass
    public static void stopServer() {
        // The properties are cleared before the servers stop, so later tests in this JVM do not
        // see addresses that no longer answer.
        System.clearProperty(AdServer.HOST_PROPERTY);
        System.clearProperty("chan.httpdns.host");
        System.clearProperty("chan.httpdns.ip");
        System.clearProperty("chan.httpdns.port");
        server.stop();
        dns.stop();
    }

    /**
     * Called at the start of every test, so the app key and secret of that test are the ones in
     * force; the UT initializer does nothing and the last argument is null.
     */
    private static void initClient(String appKey, String secret) {
        Application app = RuntimeEnvironment.getApplication();
        AdClient.getInstance().init(app, appKey, secret, Config.getServerUrl(null), new IUTHelper.Initializer() {
            @Override
            public void initUT() {
            }
        }, null);
    }

    /** Result of a request, delivered on the main thread. */
    private static class Result implements IHandler {
        /**
         * Stays null until onSuccess runs.
         */
        IAdWrapper wrapper;
        /**
         * An Integer rather than an int, so null means no failure arrived, which a code of 0 could
         * not show.
         */
        Integer failCode;
        String failMsg;

        @Override
        public void onSuccess(IAdWrapper w) {
            wrapper = w;
        }

        @Override
        public void onFail(int errCode, String errMsg) {
            failCode = errCode;
            failMsg = errMsg;
        }

        /**
         * True once either callback has run, whichever came first.
         */
        boolean done() {
            return wrapper != null || failCode != null;
        }
    }

    /**
     * For example, request("PROGRAM_PAUSE", "movie-0001") yields an object with DE holding
     * {"siteTypes":"PROGRAM_PAUSE"} and v holding "movie-0001"; a null vid leaves out the v key
     * altogether.
     */
    private static String request(String siteTypes, String vid) throws Exception {
        JSONObject req = new JSONObject();
        req.put("DE", new JSONObject().put("siteTypes", siteTypes));
        if (vid != null) {
            req.put("v", vid);
        }
        return req.toString();
    }

    /** Lets the main looper run (and real time pass for the worker threads) until done. */
    private static void waitFor(Result result) throws InterruptedException {
        // At most 200 rounds of 50 ms, about 10 s, giving worker threads real time while queued
        // main-thread callbacks are run.
        for (int i = 0; i < 200 && !result.done(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // One last idle runs a callback posted during the final sleep before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("no answer to the ad request", result.done());
    }

    @Test
    public void pauseAdIsParsedAndItsImpressionSent() throws Exception {
        initClient("chan_ott_tv", "chan-ott-tv-secret");
        Result result = new Result();
        AdClient.getInstance().getAdvert(request("PROGRAM_PAUSE", "movie-0001"), result, false);
        waitFor(result);
        assertEquals(10, result.wrapper.getAdType());
        assertEquals(1, result.wrapper.getAdCount());
        IAdInfo pause = result.wrapper.getAdInfoByIndex(0);
        assertEquals("img", pause.getResourceType());
        assertEquals(server.getBaseUrl() + "/ads-media/corner-1.png", pause.getResourceURL());
        // the SDK exposes a pause ad itself, through its monitor log
        waitForHit("/track/imp?ie=pause-3001");
    }

    @Test
    public void cornerAdWithCachedDefaultIsAnswered() throws Exception {
        initClient("chan_ott_tv", "chan-ott-tv-secret");
        Result result = new Result();
        // the corner ad (p 11) has no site name, so there is no cached ad to hand back at once
        JSONObject req = new JSONObject(request("", "141212302")).put("p", "11");
        assertNull(AdClient.getInstance().getAdvert(req.toString(), result, true));
        // With nothing cached, the answer arrives only through the handler.
        waitFor(result);
        assertEquals(1, result.wrapper.getAdCount());
        assertEquals(server.getBaseUrl() + "/ads-media/corner-1.png",
                result.wrapper.getAdInfoByIndex(0).getResourceURL());
    }

    @Test
    public void interstitialIsShownCountsDownAndCloses() throws Exception {
        initClient("chan_ott_tv", "chan-ott-tv-secret");
        // setup() drives the activity through create, start and resume, so it can host a dialog.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final AtomicReference<String> outcome = new AtomicReference<String>();
        AdClient.getInstance().showAppInterstitial(activity, new IAdClient.AppInterstitialCallback() {
            @Override
            public void onFail() {
                outcome.set("fail");
            }

            @Override
            public void onTimeout() {
                outcome.set("timeout");
            }
        }, 20000, 0);

        Dialog dialog = null;
        // Stops on whichever comes first: a shown dialog, a callback outcome, or about 10 s.
        for (int i = 0; i < 200 && dialog == null && outcome.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            dialog = ShadowDialog.getLatestDialog();
            Thread.sleep(50);
        }
        // Neither onFail nor onTimeout may have fired while the dialog was being shown.
        assertNull(outcome.get());
        assertNotNull("the interstitial was not shown", dialog);
        assertTrue(dialog.isShowing());
        // both images were fetched from the stand-in
        assertTrue(server.getHits().contains("/ads-media/interstitial-1.png"));
        assertTrue(server.getHits().contains("/ads-media/interstitial-2.png"));

        // The first TextView found depth-first in the dialog's view tree is taken as the
        // countdown.
        TextView count = findText(dialog.getWindow().getDecorView());
        // The value before any time is advanced, "5" in the expected string.
        StringBuilder seen = new StringBuilder(count.getText());
        for (int i = 0; i < 6 && dialog.isShowing(); i++) {
            // Each step advances the looper clock by 1 s and runs the tasks due. From 5, four
            // steps give 4, 3, 2 and 1, and the fifth finds the dialog closed, which ends the loop
            // inside its 6 rounds.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            seen.append(dialog.isShowing() ? "," + count.getText() : ",closed");
        }
        // 3 s of the first image and 2 s of the second, counted down, then the dialog closes
        assertEquals("5,4,3,2,1,closed", seen.toString());
        assertNull(outcome.get());
    }

    @Test
    public void siteWithoutAdsGetsAnEmptyAnswerThatClearsItsCache() throws Exception {
        initClient("chan_ott_tv", "chan-ott-tv-secret");
        Result result = new Result();
        // A null vid means the request carries no v key.
        AdClient.getInstance().getAdvert(request("PROGRAM_MID", null), result, false);
        waitFor(result);
        // the SDK hands the "no ad" answer on as an empty wrapper that also clears the site's cache
        assertNull(result.failMsg, result.failCode);
        assertEquals(0, result.wrapper.getAdCount());
        assertTrue(result.wrapper.getAllAdInfo().isEmpty());
        assertTrue(result.wrapper.getValid());
        assertTrue(result.wrapper.getRemoveCache());
    }

    @Test
    public void unknownAppKeyIsRefusedByTheGateway() throws Exception {
        initClient("someone_else", "guess");
        Result result = new Result();
        AdClient.getInstance().getAdvert(request("PROGRAM_PRE", "movie-0001"), result, false);
        waitFor(result);
        assertNull(result.wrapper);
        // Integer.valueOf makes the comparison an equals against the boxed field.
        assertEquals(Integer.valueOf(1), result.failCode);
        // The failure message doubles as the assertion text, so a mismatch shows what the gateway
        // answered.
        assertTrue(result.failMsg, result.failMsg.contains("29"));
    }

    @Test
    public void postSendsItsBodyAsAForm() throws Exception {
        initClient("chan_ott_tv", "chan-ott-tv-secret");
        final AtomicReference<String> type = new AtomicReference<String>();
        // Port 0 lets the system pick a free port, read back below through getAddress.
        HttpServer form = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        form.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                // Only the request's Content-Type header is recorded, for the check after the call
                // returns.
                type.set(ex.getRequestHeaders().getFirst("Content-Type"));
                // The length 2 matches the two bytes of "ok" written next.
                ex.sendResponseHeaders(200, 2);
                ex.getResponseBody().write("ok".getBytes("UTF-8"));
                ex.close();
            }
        });
        form.start();
        // the SDK points every host at chan.ad.host: here, at this server
        String host = "127.0.0.1:" + form.getAddress().getPort();
        System.setProperty(AdServer.HOST_PROPERTY, host);
        try {
            Map<String, String> params = new HashMap<String, String>();
            // A value containing a space, sent as a form field.
            params.put("a", "x y");
            assertEquals("ok", HttpServiceImpl.INSTANCE.execute("http://" + host + "/form", params, HttpService.POST));
        } finally {
            System.setProperty(AdServer.HOST_PROPERTY, server.getHost());
            form.stop(0);
        }
        // Checked after the server has stopped; the header was recorded while the request was
        // handled.
        assertEquals("application/x-www-form-urlencoded; charset=utf-8", type.get());
    }

    /**
     * Matches by prefix, so anything after it in a recorded hit is ignored; waits about 5 s, 100
     * rounds of 50 ms.
     */
    private static void waitForHit(String prefix) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (String hit : server.getHits()) {
                if (hit.startsWith(prefix)) {
                    return;
                }
            }
            Thread.sleep(50);
        }
        // The message lists every hit so far, to show what did arrive.
        throw new AssertionError("no hit " + prefix + " in " + server.getHits());
    }

    /**
     * Searches depth-first in child order and returns the first TextView found, or null if the
     * tree holds none.
     */
    private static TextView findText(View v) {
        if (v instanceof TextView) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView t = findText(g.getChildAt(i));
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }
}
