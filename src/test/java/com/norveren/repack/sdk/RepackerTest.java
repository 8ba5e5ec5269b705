/*
 * Runs Repacker against a local ad server whose API URL is handed over through the
 * chan.adserver.url system property. HostActivity records its callbacks as strings in events, and
 * the test polls that list while advancing the main looper's clock. Answers arrive from worker
 * threads and the countdown advances on looper delays, so both need the polling loops. After init
 * reports "ini", showAdvert fills the given image and text views. After onAdvertFinish the layout
 * must be hidden, and two time reports must reach the server.
 */
package com.norveren.repack.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.braletor.ott.lib.base.BaseApplication;

import com.norveren.repack.sdk.advert.AdvertConfig;
import com.norveren.repack.sdk.advert.standin.AdServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The app's advert calls (Repacker.init from the home screen, showAdvert from the players) run
 * against the stand-in ad server: the device is activated, the default place's ad list is fetched,
 * each image advert counts down in the caller's text view, its time is reported, and the listener
 * hears onAdvertFinish after the last one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class, instrumentedPackages = "com.norveren")
public class RepackerTest {

    /**
     * Serves both as the context handed to Repacker.getInstance and as the init listener, so
     * onIniSuccess lands in the same events list the test polls.
     */
    public static class HostActivity extends Activity implements Repacker.IniListener, Repacker.AdvertListener {
        final List<String> events = new ArrayList<String>();

        @Override
        public void onIniSuccess() {
            events.add("ini");
        }

        @Override
        public void onAdvertPause(String action) {
            events.add("pause " + action);
        }

        @Override
        public void onAdvertFinish() {
            events.add("finish");
        }
    }

    private AdServer server;

    @After
    public void tearDown() {
        if (server != null) server.stop();
    }

    /**
     * Alternates advancing the main looper clock by 200 ms, which fires delayed tasks such as
     * countdown ticks, with a real 20 ms sleep that lets worker threads finish; it returns
     * silently on timeout, so the caller's assertion reports the failure.
     */
    private static void waitFor(List<String> events, String event, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!events.contains(event) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(20);
        }
    }

    @Test
    public void activatesFetchesShowsAndFinishesTheAdverts() throws Exception {
        server = AdServer.start(0);
        // Set before init so the SDK's requests go to this server's port.
        System.setProperty("chan.adserver.url", server.apiUrl());
        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();

        Repacker repacker = Repacker.getInstance(host);
        repacker.init();
        waitFor(host.events, "ini", 10000);
        assertTrue(host.events.toString(), host.events.contains("ini"));
        assertTrue(AdvertConfig.deviceId.startsWith("dev-"));

        RelativeLayout layout = new RelativeLayout(host);
        TextView count = new TextView(host);
        ImageView image = new ImageView(host);
        layout.addView(image);
        layout.addView(count);
        final List<String> seen = new ArrayList<String>();
        // A separate listener is passed, but it writes into the host's events list, so the loop
        // below can watch for "finish" there.
        repacker.showAdvert("", 1, count, layout, image, "", new Repacker.AdvertListener() {
            @Override
            public void onAdvertPause(String action) {
                host.events.add("pause " + action);
            }

            @Override
            public void onAdvertFinish() {
                host.events.add("finish");
            }
        });
        long end = System.currentTimeMillis() + 15000;
        while (!host.events.contains("finish") && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            // Records each distinct countdown text while the view is visible; with 200 ms steps
            // every whole-second value, such as "2" and then "1", is seen at least once.
            if (count.getVisibility() == View.VISIBLE && !seen.contains(count.getText().toString())) {
                seen.add(count.getText().toString());
            }
            Thread.sleep(10);
        }
        assertTrue(host.events.toString(), host.events.contains("finish"));
        assertEquals("YOUR_POSITION_ID_2", server.listRequests.get(0));
        assertTrue(seen.toString(), seen.contains("2"));
        assertTrue(seen.toString(), seen.contains("1"));
        // The advert layout is hidden once the last advert ends.
        assertEquals(View.GONE, layout.getVisibility());
        end = System.currentTimeMillis() + 5000;
        // The time reports are sent after the finish callback, so a separate wait of up to 5
        // seconds lets both arrive.
        while (server.reports.size() < 2 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(2, server.reports.size());
        // The first report names the first advert and a duration of "2", the same number the
        // countdown started from.
        assertEquals("ad-101", server.reports.get(0).get("adid"));
        assertEquals("2", server.reports.get(0).get("duration"));
    }
}
