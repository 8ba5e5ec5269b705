package com.zalmefen.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.api.standin.AdServer;
import com.zalmefen.ad.util.URIUtil;
import com.youku.ups.standin.UpsServer;
import com.yunos.tv.player.media.view.OTTVideoView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView.FakeSurfaceHolder;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

import cn.braletor.ott.TvStart;
import cn.braletor.ott.app.detail.DetailActivity;

/**
 * The player's corner ad (PluginCorner, through the Youku view's AdMediaPlayerAdapter) against the ad
 * server stand-in, as the app plays it: 白夜追凶's first episode, a Youku film, in full screen after its
 * pre-roll. The corner is asked for again at 60 s of video (ATS) and shown for its 8 s (AL), then hidden.
 */
@RunWith(RobolectricTestRunner.class)
// A sandbox of its own: the player SDK keeps its ups client, and HttpDns its resolver, once made.
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi", instrumentedPackages = "com.zenrelin.httpdns")
// The ad server counts every test's hits: the test that counts them runs first.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PluginCornerAdTest {
    private static AdServer server;
    private static UpsServer ups;

    @BeforeClass
    public static void startServers() throws Exception {
        // read when the application starts the player SDK, which starts the ad SDK
        server = AdServer.start();
        System.setProperty(AdServer.HOST_PROPERTY, server.getHost());
        System.setProperty("chan.ad.appkey", "chan_ott_tv");
        System.setProperty("chan.ad.secret", "chan-ott-tv-secret");
        ups = UpsServer.start();
        System.setProperty("chan.ups.host", ups.getBaseUrl());
        stubs.http.StandInHttpServer.start();
        com.zenrelin.httpdns.HttpDnsStandInServer.startShared();
    }

    @AfterClass
    public static void stopServers() {
        for (String p : new String[] {AdServer.HOST_PROPERTY, "chan.ad.appkey", "chan.ad.secret", "chan.ups.host"}) {
            System.clearProperty(p);
        }
        server.stop();
        ups.stop();
    }

    /** Runs the app for the given seconds of its clock, with short real waits for the stand-ins' answers. */
    private static void play(int seconds) throws InterruptedException {
        for (int i = 0; i < seconds * 4; i++) {
            Thread.sleep(15);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        }
    }

    /** What the platform does for a laid-out page: each video surface is created. */
    private static void createSurfaces(View v) {
        if (v instanceof SurfaceView) {
            FakeSurfaceHolder h = shadowOf((SurfaceView) v).getFakeSurfaceHolder();
            for (SurfaceHolder.Callback cb : new ArrayList<>(h.getCallbacks())) {
                cb.surfaceCreated(h);
                cb.surfaceChanged(h, PixelFormat.RGBA_8888, 1920, 1080);
            }
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            createSurfaces(((ViewGroup) v).getChildAt(i));
        }
    }

    private static OTTVideoView videoView(View v) {
        OTTVideoView found = v instanceof OTTVideoView ? (OTTVideoView) v : null;
        for (int i = 0; found == null && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            found = videoView(((ViewGroup) v).getChildAt(i));
        }
        return found;
    }

    /** Opens 白夜追凶's detail page (film 1004) with the player's surfaces made; its window's decor. */
    private static View openFilm() throws InterruptedException {
        ShadowMediaPlayer.setMediaInfoProvider(TvStart::mediaInfo);
        shadowOf(RuntimeEnvironment.getApplication()).declareComponentUnbindable(
                new android.content.ComponentName("com.ph.remote", "com.ph.remote.service.CibnCommunication"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class);
        intent.putExtra("epgId", "1058");
        intent.putExtra("contentId", "1004");
        intent.putExtra("action", "open_normal_detail_page");
        DetailActivity a = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        play(3);
        View decor = a.getWindow().getDecorView();
        createSurfaces(decor);
        return decor;
    }

    /** Plays on a second at a time (at most steps) until the film reaches to s: per second from from s, 'A' where the corner shows, else '-'. */
    private static String cornerShown(OTTVideoView video, View corner, int from, int to, int steps) throws InterruptedException {
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < steps && video.getCurrentPosition() < to * 1000; i++) {
            play(1);
            int sec = video.getCurrentPosition() / 1000;
            for (int s = from + shown.length(); s <= sec; s++) {
                shown.append(corner.getVisibility() == View.VISIBLE ? 'A' : '-');
            }
        }
        return shown.toString();
    }

    @Test
    public void cornerAdShowsAtItsTimeForItsLengthInFullScreen() throws Exception {
        View decor = openFilm();
        // 全屏, then the 25 s pre-roll
        decor.findViewById(cn.evvidor.chan.R.id.detail_btn1).performClick();
        play(30);
        OTTVideoView video = videoView(decor);
        assertTrue("full screen", video.isFullScreen());
        View corner = video.findViewById(R.id.adImg);

        // per second of the film from 50 s: whether the corner ad shows
        String shown = cornerShown(video, corner, 50, 80, 90);
        assertTrue(shown, shown.matches("-{10,12}A{7,9}-{10,13}"));
        // counted at the start of the film and at 60 s
        assertEquals(2, Collections.frequency(server.getHits(), "/track/imp?ie=corner-6001"));
    }

    @Test
    public void cornerAdShowsAtItsTimeUntilTheLastOne() throws Exception {
        View decor = openFilm();
        decor.findViewById(cn.evvidor.chan.R.id.detail_btn1).performClick();
        play(30);
        OTTVideoView video = videoView(decor);
        View corner = video.findViewById(R.id.adImg);

        // per second of the film from 290 s: the last ATS time (300 s) asks for the corner again
        String shown = cornerShown(video, corner, 290, 320, 400);
        assertTrue(shown, shown.matches("-{8,14}A{7,9}-{5,}"));
    }

    @Test
    public void linkParameterValueKeepsItsEqualsSigns() {
        // a padded base64 token keeps its '=' when a parameter is added to the link
        assertEquals("http://ad.example/?t=YQ==&k=a=b&cId=1",
                URIUtil.addParameter("http://ad.example/?t=YQ==&k=a=b", "cId", "1", false));
    }
}
