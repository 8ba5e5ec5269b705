package cn.braletor.ott.app.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import cn.braletor.ott.TvStart;
import cn.braletor.ott.eventBean.DetailEventBean;
import cn.braletor.ott.lib.player.CIBNPlayerPage;
import de.greenrobot.event.EventBus;
import stubs.video.UserState;
import tv.danmaku.ijk.media.player.AndroidMediaPlayer;

/**
 * The detail page against the stand-in of the native library: the video's title and episodes, an
 * episode's play URL reaching the media player, and the unpaid path of a paid video.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
public class DetailPageTest {

    /** A series of the stand-in's store (stubs/data/video/detail.json): six episodes, free. */
    private static final String SERIES_ID = "1002";
    /** A paid film of the stand-in's store (priceType 2, six minutes of trial). */
    private static final String PAID_ID = "1003";

    @BeforeClass
    public static void standIns() throws Exception {
        // the hosts that playback reaches answer on this machine: VCA adverts and IP information
        // (chan.vca.url, chan.ipinfo.url), the TOP ad gateway and, for its clients, HTTP DNS
        stubs.http.StandInHttpServer.start();
        System.setProperty(com.taobao.api.standin.AdServer.HOST_PROPERTY, com.taobao.api.standin.AdServer.start().getHost());
        com.zenrelin.httpdns.HttpDnsStandInServer.startShared();
    }

    @Before
    public void media() {
        UserState.get().clear();
        // the set-top box's remote-control service (another app) is not on this machine
        shadowOf(RuntimeEnvironment.getApplication()).declareComponentUnbindable(
                new android.content.ComponentName("com.ph.remote", "com.ph.remote.service.CibnCommunication"));
        // Robolectric's MediaPlayer plays each source for the length it states, as in the start
        ShadowMediaPlayer.setMediaInfoProvider(TvStart::mediaInfo);
    }

    private ActivityController<DetailActivity> open(String contentId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class);
        intent.putExtra("epgId", "1058");
        intent.putExtra("contentId", contentId);
        intent.putExtra("action", "open_normal_detail_page");
        ActivityController<DetailActivity> c = Robolectric.buildActivity(DetailActivity.class, intent);
        c.setup();
        return c;
    }

    private static void settle(long ms) {
        for (long t = 0; t < ms; t += 100) {
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                return;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        TvStart.Remote.collectTexts(root, out);
        return out;
    }

    /** Every text under root, shown or not (an episode's name shows only while it has the focus). */
    private static void allTexts(View v, List<String> out) {
        if (v instanceof android.widget.TextView) {
            out.add(String.valueOf(((android.widget.TextView) v).getText()));
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                allTexts(g.getChildAt(i), out);
            }
        }
    }

    private static String joined(View root) {
        return String.join(" | ", texts(root));
    }

    private static MediaPlayer mediaPlayerOf(DetailActivity a) throws Exception {
        java.lang.reflect.Field f = cn.braletor.ott.lib.player.BasePlayerActivity.class.getDeclaredField("playerPage");
        f.setAccessible(true);
        Object page = f.get(a);
        assertTrue("the page plays on the ijk page: " + page, page instanceof CIBNPlayerPage);
        Object mp = ((CIBNPlayerPage) page).getMediaPlayer();
        assertNotNull("a media player was made", mp);
        return ((AndroidMediaPlayer) mp).getInternalMediaPlayer();
    }

    @Test
    public void showsTitleAndEpisodesOfTheVideo() {
        DetailActivity a = open(SERIES_ID).get();
        settle(3000);
        String shown = joined(a.getWindow().getDecorView());
        assertTrue(shown, shown.contains("长安十二时辰"));
        assertTrue(shown, shown.contains("上元节前夕"));
        // the episode selector below the player: the six episodes by number, with their names
        List<String> episodes = new ArrayList<>();
        allTexts(a.findViewById(cn.evvidor.chan.R.id.header_episode_lay), episodes);
        assertTrue(episodes.toString(), episodes.containsAll(java.util.Arrays.asList("1", "2", "3", "4", "5", "6")));
        assertTrue(episodes.toString(), episodes.contains("第一集 出发"));
        assertTrue(episodes.toString(), episodes.contains("第三集 转折"));
    }

    @Test
    public void episodeStartsPlaybackWithTheStandInUrl() throws Exception {
        ActivityController<DetailActivity> c = open(SERIES_ID);
        DetailActivity a = c.get();
        settle(3000);
        // the first episode plays by itself
        assertEquals(DataSource.toDataSource("http://127.0.0.1/vod/1002/1.m3u8"), shadowOf(mediaPlayerOf(a)).getDataSource());
        // choosing the third episode asks for its URL and plays it
        EventBus.getDefault().post(new DetailEventBean(1, "3"));
        settle(3000);
        MediaPlayer mp = mediaPlayerOf(a);
        assertEquals(DataSource.toDataSource("http://127.0.0.1/vod/1002/3.m3u8"), shadowOf(mp).getDataSource());
        assertTrue("playing", mp.isPlaying());
        // leaving the page writes the play record back
        c.pause();
        settle(500);
        assertEquals(3, UserState.get().table("records").get(SERIES_ID).getIntValue("sid"));
    }

    @Test
    public void collectAndUncollectChangeTheCollection() {
        DetailActivity a = open(SERIES_ID).get();
        settle(3000);
        a.headerView.getLinearLayout3().performClick();
        settle(500);
        assertNotNull("collected", UserState.get().table("collects").get(SERIES_ID));
        a.headerView.getLinearLayout3().performClick();
        settle(500);
        assertEquals(null, UserState.get().table("collects").get(SERIES_ID));
    }

    @Test
    public void theOptionsDialogLoadsTheVideosPageFromTheDetailServer() {
        // the detail page server of the entry answer, as the home keeps it (its built-in default)
        String before = cn.braletor.ott.lib.base.BaseApplication.detailWebViewUrl;
        cn.braletor.ott.lib.base.BaseApplication.detailWebViewUrl = "http://detail.example";
        try {
            DetailActivity a = open(SERIES_ID).get();
            settle(3000);
            android.webkit.WebView web = (android.webkit.WebView) ((android.view.ViewGroup) a.optionsDialog
                    .findViewById(cn.evvidor.chan.R.id.web_dialog_content_lay)).getChildAt(0);
            assertEquals("http://detail.example/v1/mediaInfo/webview/1002.html", shadowOf(web).getLastLoadedUrl());
        } finally {
            cn.braletor.ott.lib.base.BaseApplication.detailWebViewUrl = before;
        }
    }

    @Test
    public void paidVideoTakesTheUnpaidPath() {
        DetailActivity a = open(PAID_ID).get();
        settle(3000);
        assertEquals("unpaid", 1, a.payStatus);
        assertEquals("the buy button is shown", View.VISIBLE, a.headerView.getLinearLayout2().getVisibility());
    }

    @Test
    public void youkuSourceEpisodePlaysTheUpsStreamOnTheYoukuPage() throws Exception {
        // the Youku ups server's stand-in; the SDK was started by the application (HomeApplication)
        com.youku.ups.standin.UpsServer ups = com.youku.ups.standin.UpsServer.start();
        System.setProperty("chan.ups.host", ups.getBaseUrl());
        // the SDK keeps its ups client (and host) once made: one made by an earlier test is let go
        java.lang.reflect.Field client = com.yunos.tv.player.data.SecondaryVideoDataSource.class.getDeclaredField("upsClient");
        client.setAccessible(true);
        client.set(com.yunos.tv.player.data.SecondaryVideoDataSource.getInstance(), null);
        final List<ShadowMediaPlayer> decoders = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> decoders.add(shadow));
        cn.braletor.ott.lib.player.YouKuPlayerPage page = null;
        try {
            // 白夜追凶 (1004): its first two episodes are of the Youku source (playertype 3, a Youku vid)
            DetailActivity a = open("1004").get();
            settle(3000);
            java.lang.reflect.Field f = cn.braletor.ott.lib.player.BasePlayerActivity.class.getDeclaredField("playerPage");
            f.setAccessible(true);
            Object p = f.get(a);
            assertTrue("the page plays on the Youku page: " + p, p instanceof cn.braletor.ott.lib.player.YouKuPlayerPage);
            page = (cn.braletor.ott.lib.player.YouKuPlayerPage) p;
            // what the platform does once the page is laid out: the video surface is created
            List<View> views = new ArrayList<>();
            views.add(page);
            for (int i = 0; i < views.size(); i++) {
                if (views.get(i) instanceof android.view.SurfaceView) {
                    org.robolectric.shadows.ShadowSurfaceView.FakeSurfaceHolder h = shadowOf((android.view.SurfaceView) views.get(i)).getFakeSurfaceHolder();
                    for (android.view.SurfaceHolder.Callback cb : new ArrayList<>(h.getCallbacks())) {
                        cb.surfaceCreated(h);
                        cb.surfaceChanged(h, android.graphics.PixelFormat.RGBA_8888, 1920, 1080);
                    }
                } else if (views.get(i) instanceof android.view.ViewGroup) {
                    for (int k = 0; k < ((android.view.ViewGroup) views.get(i)).getChildCount(); k++) {
                        views.add(((android.view.ViewGroup) views.get(i)).getChildAt(k));
                    }
                }
            }
            // choosing the second episode: its Youku vid goes to the SDK, which asks the ups stand-in
            EventBus.getDefault().post(new DetailEventBean(1, "2"));
            settle(5000);
            assertEquals(1, ups.requestCount("XMzk4NjQ1MjY4NA=="));
            // its 720p stream (two segments of 645 s) reaches the page's media player through the
            // SDK's local proxy
            String proxied = com.youku.m3u8.M3u8ProxyWebServer.getLocalURL(ups.getBaseUrl() + "/playlist/XMzk4NjQ1MjY4NA==/mp4hd.m3u8", null);
            assertTrue(proxied, proxied.startsWith("http://127.0.0.1:"));
            boolean onThePlayer = false;
            for (ShadowMediaPlayer d : decoders) {
                onThePlayer |= DataSource.toDataSource(proxied).equals(d.getDataSource());
            }
            assertTrue(proxied, onThePlayer);
            String playlist;
            try (java.io.InputStream in = new java.net.URL(proxied).openStream()) {
                playlist = new String(org.apache.commons.io.IOUtils.toByteArray(in), java.nio.charset.StandardCharsets.UTF_8);
            }
            assertTrue(playlist, playlist.startsWith("#EXTM3U") && playlist.contains("#EXTINF:645"));
            assertEquals(playlist, 2, playlist.split("#EXTINF").length - 1);
            assertTrue("playing", page.isPlaying());
        } finally {
            // the page's player is released as when the activity goes
            if (page != null) {
                page.onActivityDestroy();
            }
            settle(500);
            client.set(com.yunos.tv.player.data.SecondaryVideoDataSource.getInstance(), null);
            System.clearProperty("chan.ups.host");
            ups.stop();
        }
    }

    @Test
    public void vcaLooksUpAStyleableAttributeIndexByName() {
        assertEquals(cn.evvidor.chan.R.styleable.ColorStateListItem_alpha,
                cn.braletor.ott.lib.vca.util.ResourceUtils.getStyleableRes(RuntimeEnvironment.getApplication(), "ColorStateListItem_alpha"));
    }

    @Test
    public void playbackGoesOnPastTheStartOfAVcaAdvert() throws Exception {
        DetailActivity a = open(SERIES_ID).get();
        settle(3000);
        // the player's advert layer, started as NormalPlayer.startVca does for the VCA stand-in's
        // video 3001 (stubs/data/http/vca.json): one advert from 10 s to 20 s, so the only
        // candidate of the opening pick
        cn.braletor.ott.lib.vca.view.VideoItemFrameLayout vca =
                (cn.braletor.ott.lib.vca.view.VideoItemFrameLayout) a.findViewById(cn.evvidor.chan.R.id.vca_lay);
        vca.prepare(a, System.getProperty("chan.vca.url"), "3001", "1", 3, 1);
        vca.initView();
        try {
            // the episode plays on past the advert's start
            settle(15000);
            assertTrue("playing", mediaPlayerOf(a).isPlaying());
        } finally {
            vca.release();
        }
    }
}
