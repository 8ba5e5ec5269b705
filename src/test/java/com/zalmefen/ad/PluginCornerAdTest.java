package com.zalmefen.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.taobao.api.standin.AdServer;
import com.zenrelin.httpdns.HttpDnsStandInServer;
import com.yunos.advert.sdk.IUTHelper;
import com.yunos.advert.sdk.consts.Config;
import com.yunos.advert.sdk.core.AdClient;
import com.zalmefen.ad.api.IAdMediaPlayer;
import com.zalmefen.ad.api.SDKAdControl;
import com.zalmefen.ad.event.IAdListener;
import com.zalmefen.ad.event.IAdPlayerListener;
import com.zalmefen.ad.model.CustomAdInfo;
import com.zalmefen.ad.model.VideoInfo;
import com.zalmefen.ad.widget.AdRenderView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The corner ad of the player (SDKAdControl, PluginCorner) against the ad server stand-in: the ad
 * asked for a video is shown over the playing video for its length, then the video goes on alone; a
 * video without a corner ad plays without one.
 */
@RunWith(RobolectricTestRunner.class)
// A sandbox of its own: the SDK's http clients set up HttpDns, a singleton that reads its resolver
// settings once, and those of this test must not stay in force for the other tests.
@org.robolectric.annotation.Config(instrumentedPackages = "com.zenrelin.httpdns")
public class PluginCornerAdTest {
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
        System.clearProperty(AdServer.HOST_PROPERTY);
        System.clearProperty("chan.httpdns.host");
        System.clearProperty("chan.httpdns.ip");
        System.clearProperty("chan.httpdns.port");
        server.stop();
        dns.stop();
    }

    /** A player that is playing a video; the test moves its position. */
    private static class Player implements IAdMediaPlayer {
        IAdPlayerListener listener;
        int position;

        @Override
        public void setPlayerListener(IAdPlayerListener l) {
            listener = l;
        }

        @Override
        public Map<String, String> getAdParamsMap(int version) {
            return null;
        }

        @Override
        public String getUk() {
            return "";
        }

        @Override
        public boolean isVip() {
            return false;
        }

        @Override
        public String getDE(int type) {
            return "{\"systemInfo\":{}}";
        }

        @Override
        public VideoInfo getVideoInfo() {
            return null;
        }

        @Override
        public int getCurrentPosition() {
            return position;
        }

        @Override
        public long getDuration() {
            return 3600 * 1000;
        }

        @Override
        public boolean isFullScreen() {
            return true;
        }

        @Override
        public boolean isControllerBarVisible() {
            return false;
        }

        @Override
        public boolean isReleased() {
            return false;
        }

        @Override
        public boolean isLoading() {
            return false;
        }

        @Override
        public boolean isPrepared() {
            return true;
        }

        @Override
        public boolean isPlaying() {
            return true;
        }

        @Override
        public boolean isPreparing() {
            return false;
        }

        @Override
        public boolean isRealVideoStarted() {
            return true;
        }

        @Override
        public int getVideoQuality() {
            return 2;
        }
    }

    private static class Listener implements IAdListener {
        final List<String> events = new ArrayList<String>();

        @Override
        public void onAdRequestSuccessed(int type, List<CustomAdInfo> adInfo) {
            events.add("requested " + type);
        }

        @Override
        public void onAdRequestFailed(int type, int errorCode, String errorMsg) {
            events.add("failed " + type);
        }

        @Override
        public boolean onAdWantToRender(int type, int adControlBarHeight) {
            return true;
        }

        @Override
        public void onAdRenderSucessed(int type, int adControlBarHeight) {
            events.add("shown " + type);
        }

        @Override
        public void onAdRenderFailed(int type, int code) {
        }

        @Override
        public void onAdDismissed(int type, int code) {
        }

        @Override
        public void onAdClick(int type, String url, int code, int playStatus) {
        }

        @Override
        public void onSkipClick(int type, int playStatus) {
        }

        @Override
        public void onAdShowComplete(int type, int playStatus) {
        }
    }

    private Player player;
    private Listener adListener;
    private AdRenderView corner;

    private void startVideo(String vid) {
        AdClient.getInstance().init(RuntimeEnvironment.getApplication(), "chan_ott_tv", "chan-ott-tv-secret",
                Config.getServerUrl(null), new IUTHelper.Initializer() {
                    @Override
                    public void initUT() {
                    }
                }, null);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout videoContainer = new FrameLayout(activity);
        activity.setContentView(videoContainer, new ViewGroup.LayoutParams(1920, 1080));
        player = new Player();
        adListener = new Listener();
        SDKAdControl control = new SDKAdControl();
        control.init(activity, player, videoContainer);
        control.setAdListener(adListener);
        shadowOf(Looper.getMainLooper()).idle();
        // the corner plugin's container is the first one added over the video
        corner = (AdRenderView) videoContainer.getChildAt(0).findViewById(R.id.adImg);

        VideoInfo info = new VideoInfo();
        info.vid = vid;
        info.title = "A film";
        info.duration = "5400";
        player.listener.onVideoStart();
        player.listener.onVideoInfoGetted(info, "");
    }

    /** Lets the answers and the image arrive (real time for the worker threads). */
    private void settle(int millis) throws InterruptedException {
        for (int waited = 0; waited < millis; waited += 50) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Plays the video on for the given seconds; returns, per second, whether the corner ad shows. */
    private String play(int seconds) {
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < seconds; i++) {
            player.position += 1000;
            player.listener.onCurrentPositionChanged(player.position);
            shadowOf(Looper.getMainLooper()).idle();
            shown.append(corner.getVisibility() == View.VISIBLE ? 'A' : '-');
        }
        return shown.toString();
    }

    @Test
    public void cornerAdShowsForItsLengthThenTheVideoPlaysOn() throws Exception {
        // the Youku film of 白夜追凶's first episode (ups video id, which the player asks the ad for)
        startVideo("141212302");
        for (int i = 0; i < 100 && !corner.hasAdContent(); i++) {
            settle(50);
        }
        assertTrue("the corner image did not load", corner.hasAdContent());
        assertTrue(server.getHits().contains("/ads-media/corner-1.png"));

        // 8 seconds of ad (AL) over the video from the first watched second, then the video alone
        assertEquals("AAAAAAAA----", play(12));
        assertEquals(1, count(adListener.events, "shown 11"));
        assertTrue(server.getHits().toString(), server.getHits().contains("/track/imp?ie=corner-6001"));
    }

    @Test
    public void videoWithoutCornerAdPlaysWithoutOne() throws Exception {
        startVideo("movie-0002");
        settle(1500);
        assertEquals("------------", play(12));
        assertEquals(0, count(adListener.events, "shown 11"));
        // the SDK did ask for the corner (position 11) of this video
        boolean asked = false;
        for (Map<String, String> call : server.getApiCalls()) {
            asked |= call.get("youku_query").contains("\"p\":\"11\"") && call.get("youku_query").contains("movie-0002");
        }
        assertTrue(asked);
    }

    private static int count(List<String> events, String event) {
        int n = 0;
        for (String e : events) {
            if (e.equals(event)) {
                n++;
            }
        }
        return n;
    }
}
