package cn.braletor.ott.lib.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.braletor.ott.lib.player.bean.YoukuErrorBean;

import com.alibaba.fastjson.JSON;
import com.taobao.api.standin.AdServer;
import com.youku.m3u8.M3u8ProxyWebServer;
import com.youku.player.YoukuVideoPlayer;
import com.youku.player.widget.VideoAdvertView;
import com.youku.ups.standin.UpsServer;
import com.yunos.tv.player.config.OTTPlayerConfig;
import com.yunos.tv.player.config.OttSystemConfig;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView.FakeSurfaceHolder;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's Youku player page (a video that plays is DetailPageTest's): a failed stream request
 * reaches the page as the SDK's error. The SDK's pre-roll comes from the ad SDK on the ad server
 * stand-in: shown and counted down before the video, skipped when the ad request fails.
 */
@RunWith(RobolectricTestRunner.class)
public class YouKuPlayerPageTest {
    private static final String VID = "XMzk4NjQ1MjY4MA==";
    /** One ups stand-in for the class: the SDK's ups client keeps its host once made. */
    private static UpsServer server;
    private static AdServer adServer;
    private Activity activity;
    private final List<String> events = new ArrayList<String>();
    private final List<ShadowMediaPlayer> decoders = new ArrayList<ShadowMediaPlayer>();

    @Before
    public void setUp() throws Exception {
        if (server == null) {
            server = UpsServer.start();
            adServer = AdServer.start();
        }
        System.setProperty("chan.ups.host", server.getBaseUrl());
        System.setProperty(AdServer.HOST_PROPERTY, adServer.getHost());
        // the ad SDK's http clients resolve names through HttpDns: its resolver is a stand-in too
        com.zenrelin.httpdns.HttpDnsStandInServer.startShared();
        startSdk("", "");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
            @Override
            public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
                decoders.add(shadow);
            }
        });
    }

    /**
     * The SDK's start-up, as the host application does it before any player page opens (with the
     * ad keys of its settings); this device decodes h264 up to 1080p, no h265.
     */
    private static void startSdk(String adKey, String adSecret) {
        OTTPlayerConfig config = new OTTPlayerConfig();
        config.setPlayerAbility("{\"hw_h264\":\"enable:1,width:1920,height:1080\"}");
        config.setAppKey(adKey);
        config.setAppSecret(adSecret);
        YoukuVideoPlayer.initialization(RuntimeEnvironment.getApplication(), config, false);
    }

    @After
    public void tearDown() {
        System.clearProperty("chan.ups.host");
        System.clearProperty(AdServer.HOST_PROPERTY);
    }

    @AfterClass
    public static void stopServer() {
        if (server != null) {
            server.stop();
            adServer.stop();
            server = null;
        }
    }

    private YouKuPlayerPage openPage() {
        YouKuPlayerPage page = new YouKuPlayerPage(activity, null);
        activity.setContentView(page, new FrameLayout.LayoutParams(1920, 1080));
        page.setPlayerCallback(new PlayerCallBack() {
            public void loadFail() { events.add("loadFail"); }
            public void isprepared() { events.add("prepared"); }
            public void currUpdate(int currTime) { }
            public void start() { events.add("start"); }
            public void pause() { }
            public void stop() { }
            public void completion() { events.add("completion"); }
            public void ffStart() { }
            public void netchange(int status) { }
            public void bufStart() { }
            public void bufEnd() { }
            public void bufUpdate(int status) { }
            public void error(int arg1, int arg2, String curl) { events.add("error " + arg1 + " " + curl); }
        });
        return page;
    }

    private void runFor(long ms, String until) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            for (String e : events) {
                if (e.startsWith(until)) {
                    return;
                }
            }
            Thread.sleep(20);
        }
    }

    /** What the platform does once the page is laid out: the video surfaces are created. */
    private static void createSurfaces(View view) {
        if (view instanceof SurfaceView) {
            FakeSurfaceHolder holder = shadowOf((SurfaceView) view).getFakeSurfaceHolder();
            for (SurfaceHolder.Callback cb : new ArrayList<SurfaceHolder.Callback>(holder.getCallbacks())) {
                cb.surfaceCreated(holder);
                cb.surfaceChanged(holder, PixelFormat.RGBA_8888, 1920, 1080);
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                createSurfaces(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    @Test
    public void aFailedStreamRequestReachesThePageAsTheSdkError() throws Exception {
        YouKuPlayerPage page = openPage();
        shadowOf(Looper.getMainLooper()).idle();
        createSurfaces(page);
        page.setPlayDataSource("XNO-SUCH-VIDEO", 0);
        runFor(10000, "error");

        // the ups stand-in's "video not found" (-2002) comes back as the SDK's ups error code
        // (module 3: -300000 - 2002), with the page's message for unknown codes
        String expected = "error " + (-300000 - 2002) + " ";
        assertEquals(events.toString(), 1, events.size());
        assertTrue(events.get(0), events.get(0).startsWith(expected));
        YoukuErrorBean bean = JSON.parseObject(events.get(0).substring(expected.length()), YoukuErrorBean.class);
        assertEquals("哎呀，出错啦！", bean.getDesc1());
        assertEquals(0, decoders.size());
        assertFalse(page.isPlaying());
    }

    /** The ad SDK's pre-roll (two ads of 15 s and 10 s for any video) plays before the video. */
    @Test
    public void aPreRollAdIsShownCountedDownAndHandsOverToTheVideo() throws Exception {
        startSdk("chan_ott_tv", "chan-ott-tv-secret");
        int calls = adServer.getApiCalls().size();
        YouKuPlayerPage page = openAdPage();
        page.setPlayDataSource(VID, 0);
        VideoAdvertView ad = waitForAdView(page);
        assertTrue("the ad view is shown", ad != null && ad.getVisibility() == View.VISIBLE);
        assertEquals("chan_ott_tv", adServer.getApiCalls().get(calls).get("app_key"));
        // "广告25秒": the two ads' 25 s, counted down while the video waits
        assertEquals("广告25秒", countdown(ad));
        assertTrue(events.toString(), events.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(countdown(ad), countdown(ad).matches("广告1[56]秒"));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        runFor(5000, "prepared");
        // both ads were shown, then the video itself plays on the same player with the ad view hidden
        assertTrue(adServer.getHits().toString(), adServer.getHits().contains("/track/end?ie=pre-1001"));
        assertTrue(events.toString(), events.contains("prepared"));
        assertEquals(View.INVISIBLE, ad.getVisibility());
        String proxied = M3u8ProxyWebServer.getLocalURL(server.getBaseUrl() + "/playlist/" + VID + "/mp4hd2.m3u8", null);
        assertEquals(DataSource.toDataSource(proxied), decoders.get(decoders.size() - 1).getDataSource());
        assertTrue(page.isPlaying());
        page.onActivityDestroy();
    }

    /** The pre-roll stalls at 21 s (in the skippable second ad): 15 s of one remaining time skip it. */
    @Test
    public void aStalledPreRollAdIsSkippedAndTheVideoPlays() throws Exception {
        startSdk("chan_ott_tv", "chan-ott-tv-secret");
        YouKuPlayerPage page = openAdPage();
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(25000, 0);
                info.scheduleBufferUnderrunAtOffset(21000, 60000);
                return info;
            }
        });
        page.setPlayDataSource(VID, 0);
        VideoAdvertView ad = waitForAdView(page);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(25));
        // stalled: the remaining time stays while it is still reported every 500 ms
        assertTrue(countdown(ad), countdown(ad).matches("广告0?[45]秒"));
        assertTrue(events.toString(), events.isEmpty());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(13));
        runFor(5000, "prepared");
        assertTrue(events.toString(), events.contains("prepared"));
        assertEquals(View.INVISIBLE, ad.getVisibility());
        assertTrue(page.isPlaying());
        page.onActivityDestroy();
    }

    @Test
    public void aFailedAdRequestIsSkippedAndTheVideoPlays() throws Exception {
        // the ad server cannot be reached: nothing listens on its port
        java.net.ServerSocket closed = new java.net.ServerSocket(0);
        closed.close();
        System.setProperty(AdServer.HOST_PROPERTY, "127.0.0.1:" + closed.getLocalPort());
        startSdk("chan_ott_tv", "chan-ott-tv-secret");
        YouKuPlayerPage page = openAdPage();
        page.setPlayDataSource(VID, 0);
        runFor(10000, "prepared");

        assertTrue(events.toString(), events.contains("prepared"));
        VideoAdvertView ad = findAdvertView(page);
        assertTrue("no ad view shown", ad == null || ad.getVisibility() != View.VISIBLE);
        String proxied = M3u8ProxyWebServer.getLocalURL(server.getBaseUrl() + "/playlist/" + VID + "/mp4hd2.m3u8", null);
        assertEquals(DataSource.toDataSource(proxied), decoders.get(decoders.size() - 1).getDataSource());
        assertTrue(page.isPlaying());
        page.onActivityDestroy();
    }

    /**
     * The player's stream and ad requests name the device by one uuid: with no cloud UUID (this
     * device) it is the model's placeholder on every request, and the system info carries its SN.
     */
    @Test
    public void theRequestsNameTheDeviceByOneUuidWithItsSn() throws Exception {
        String uuid = OttSystemConfig.getUUID();
        assertFalse(uuid.isEmpty());
        assertEquals(uuid, OttSystemConfig.getUUID());
        org.json.JSONObject info = OttSystemConfig.getSystemInfoObject();
        assertEquals(uuid, info.getString("uuid"));
        assertTrue(info.toString(), info.has("device_sn"));
    }

    /**
     * Two videos' play info asked at once through the player's one ups data source: each answer's
     * anti-theft log bean names its own video.
     */
    @Test
    public void twoPlayInfoRequestsAtOnceEachKeepTheirOwnLogBean() throws Exception {
        final java.util.Map<String, String> logVids = new java.util.concurrent.ConcurrentHashMap<String, String>();
        for (final String vid : new String[] {VID, "XMzk4NjQ1MjY4NA=="}) {
            com.youku.ups.model.UpsParams params = new com.youku.ups.model.UpsParams();
            params.vid = vid;
            com.yunos.tv.player.data.SecondaryVideoDataSource.getInstance()
                    .getVideoInfo(new com.yunos.tv.player.data.UpsDataRequest(params))
                    .subscribe(new rx.functions.Action1<com.yunos.tv.player.data.IVideoData.VideoResult>() {
                        @Override
                        public void call(com.yunos.tv.player.data.IVideoData.VideoResult result) {
                            logVids.put(vid, ((com.youku.aliplayer.model.VideoMeta) result.value)
                                    .getUpsInfoDelegate().getUtAtcBean().vid);
                        }
                    });
        }
        long end = System.currentTimeMillis() + 10000;
        while (logVids.size() < 2 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(VID, logVids.get(VID));
        assertEquals("XMzk4NjQ1MjY4NA==", logVids.get("XMzk4NjQ1MjY4NA=="));
    }

    /** A page with its surfaces made; the ads' merged stream and the video last 25 s on the media player stand-in. */
    private YouKuPlayerPage openAdPage() {
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                return new ShadowMediaPlayer.MediaInfo(25000, 0);
            }
        });
        YouKuPlayerPage page = openPage();
        shadowOf(Looper.getMainLooper()).idle();
        createSurfaces(page);
        return page;
    }

    /** Lets the page run until its ad view shows, at most 10 s of its clock; the view, or null. */
    private static VideoAdvertView waitForAdView(View page) throws InterruptedException {
        VideoAdvertView ad = null;
        for (int i = 0; i < 100 && (ad == null || ad.getVisibility() != View.VISIBLE); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            ad = findAdvertView(page);
        }
        return ad;
    }

    private static VideoAdvertView findAdvertView(View view) {
        if (view instanceof VideoAdvertView) {
            return (VideoAdvertView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            VideoAdvertView found = findAdvertView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The count-down text the ad view shows. */
    private static String countdown(VideoAdvertView ad) {
        for (int i = 0; i < ad.getChildCount(); i++) {
            View v = ad.getChildAt(i);
            if (v instanceof TextView && v.getVisibility() == View.VISIBLE) {
                return ((TextView) v).getText().toString();
            }
        }
        return null;
    }
}
