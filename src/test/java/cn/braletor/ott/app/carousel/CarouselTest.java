/*
 * Drives the carousel page under Robolectric and checks what it shows and plays. Tests open it
 * through its route or from the launched home screen, then let the main looper run with settle.
 * After that they read the bottom bar's texts and the data source of the media player found in the
 * window. A channel change arrives as a CarouselEventBean posted on the default EventBus, and list
 * navigation arrives as remote key presses. The ad server is shared by the whole class; one test
 * points its adverts at a freshly started stream server and sets it back afterwards.
 */
package cn.braletor.ott.app.carousel;

import static cn.braletor.ott.app.user.UserTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import com.calbetra.m3u8Proxy.standin.StreamServer;
import com.norveren.repack.sdk.advert.standin.AdServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.braletor.ott.TvStart;
import cn.braletor.ott.app.carousel.beans.CarouselEventBean;
import cn.braletor.ott.app.user.UserTestSupport;
import cn.braletor.ott.lib.base.BaseActivity;
import cn.braletor.ott.lib.player.CIBNPlayerPage;
import cn.evvidor.chan.R;
import de.greenrobot.event.EventBus;
import stubs.video.UserState;
import tv.danmaku.ijk.media.player.AndroidMediaPlayer;

/**
 * The carousel against the stand-in: its bar shows the playing channel with the programme on now
 * and the next one, and a channel chosen from the list plays its stream on the
 * media-player stand-in and shows its own programmes; a free channel plays the ad server's video
 * advert first.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
public class CarouselTest {

    /**
     * Started once for the class in adServer and shared by every test. The free-channel test
     * changes its stream base and sets it back to null in its finally block, so the other tests
     * see the default.
     */
    private static AdServer teaAds;

    @BeforeClass
    public static void adServer() throws Exception {
        // the carousel asks the TEA ad SDK (Repacker) for its advert: its server answers as a stand-in
        teaAds = cn.braletor.ott.TvStart.teaAds();
    }

    /**
     * Runs before each test. The media-info provider is a static of ShadowMediaPlayer, so it is
     * set again here instead of depending on an earlier test, and UserState is cleared first.
     */
    @Before
    public void media() {
        UserState.get().clear();
        ShadowMediaPlayer.setMediaInfoProvider(cn.braletor.ott.TvStart::mediaInfo);
    }

    /** The media player of the player page shown on the screen. */
    private static MediaPlayer shownPlayer(View v) {
        // Depth-first search of the view tree: the first CIBNPlayerPage found wins, and null comes
        // back when there is none under v.
        if (v instanceof CIBNPlayerPage) {
            Object mp = ((CIBNPlayerPage) v).getMediaPlayer();
            assertNotNull("a media player was made", mp);
            // The page's player wraps the platform MediaPlayer; unwrapping it lets shadowOf reach
            // the ShadowMediaPlayer and its data source.
            return ((AndroidMediaPlayer) mp).getInternalMediaPlayer();
        }
        // The instanceof check sits in the loop condition, so a leaf view skips the loop and falls
        // through to null.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            MediaPlayer mp = shownPlayer(((ViewGroup) v).getChildAt(i));
            if (mp != null) {
                return mp;
            }
        }
        return null;
    }

    /**
     * The bar shows the channel and, of its schedule (repeated through the day), the programme on
     * now and the one after it (none after the day's last).
     */
    private static void assertBar(CarouselActivity a, String id, String name, String... schedule) {
        List<String> bar = new ArrayList<>();
        TvStart.Remote.collectTexts(a.findViewById(R.id.carousel_bottom_view), bar);
        assertTrue(bar.toString(), bar.containsAll(Arrays.asList(id, name)));
        // The first schedule entry found among the bar's texts is taken as the programme on now.
        // For example, with three entries and the third on now, the expected next is entry (2 + 1)
        // % 3 = 0, the first, as the schedule repeats.
        for (int i = 0; i < schedule.length; i++) {
            if (bar.contains(schedule[i])) {
                String next = "即将播放：" + schedule[(i + 1) % schedule.length];
                // The check reads the real clock. In hour 23 the bare prefix, with no programme
                // after it, is also accepted, so the outcome of this line depends on when the test
                // runs.
                boolean lastOfTheDay = java.util.Calendar.getInstance().get(java.util.Calendar.HOUR_OF_DAY) == 23;
                assertTrue(bar.toString(), bar.contains(next) || lastOfTheDay && bar.contains("即将播放："));
                return;
            }
        }
        // Reached only when no entry of the schedule appears in the bar; the message lists every
        // text that was found.
        throw new AssertionError("no programme of " + name + " on now: " + bar);
    }

    @Test
    public void showsTheChannelsProgrammesAndPlaysTheChosenChannel() throws Exception {
        CarouselActivity a = UserTestSupport.<CarouselActivity>route(CarouselActivity.class, "open_normal_carousel_player",
                "epgId=1058", "contentId=303").get();
        // Three seconds of looper time pass before the bar and the player are read.
        settle(3000);
        assertBar(a, "303", "热播剧场", "热播剧 第1集", "热播剧 第2集", "热播剧 第3集");
        View decor = a.getWindow().getDecorView();
        assertEquals(DataSource.toDataSource("http://127.0.0.1/standin/carousel/303.m3u8"), shadowOf(shownPlayer(decor)).getDataSource());

        // the second channel of the list (paid: its trial plays the stream at once)
        EventBus.getDefault().post(new CarouselEventBean(2, 1));
        settle(3000);
        assertBar(a, "302", "动作大片", "动作精选", "幕后花絮");
        // Looked up again from the decor view after the switch, so the assertion reads whichever
        // player the page shows now.
        MediaPlayer mp = shownPlayer(decor);
        assertEquals(DataSource.toDataSource("http://127.0.0.1/standin/carousel/302.m3u8"), shadowOf(mp).getDataSource());
        assertTrue("playing", mp.isPlaying());
    }

    @Test
    public void freeChannelPlaysItsVideoAdvertThenItsStream() throws Exception {
        // The stream server is started with 0 and its actual port is read back, so the base URL
        // carries whichever port it got.
        String streams = "http://127.0.0.1:" + StreamServer.start(0).getPort();
        // Points the ad server's advert streams at that server; the finally block sets this back
        // to null even when an assertion fails.
        teaAds.setStreamBase(streams);
        try {
            // from the home screen, which readies the TEA ad SDK and its places
            TvStart.Remote remote = new TvStart.Remote();
            remote.launch();
            ((BaseActivity) remote.top()).startActionWithParams("open_normal_carousel_player", "epgId=1058", "contentId=301");
            // This is long enough for the advert to start but not to finish, so the player's
            // source at this point is the advert's trailer playlist, not the channel stream.
            remote.settle(1500);
            View decor = remote.top().getWindow().getDecorView();
            assertEquals(DataSource.toDataSource(streams + "/m3u8/trailer.m3u8"), shadowOf(shownPlayer(decor)).getDataSource());
            remote.settle(6000); // the advert's stream lasts six seconds
            // Once the advert's six seconds are past, the same window plays the stream of channel
            // 301.
            assertEquals(DataSource.toDataSource("http://127.0.0.1/standin/carousel/301.m3u8"),
                    shadowOf(shownPlayer(decor)).getDataSource());
        } finally {
            teaAds.setStreamBase(null);
        }
    }

    @Test
    public void aCategoryFocusedForHalfASecondListsOnlyItsChannels() throws Exception {
        TvStart.Remote remote = new TvStart.Remote();
        // The carousel is opened from the home screen as in the advert test, but the ad server's
        // stream base is left as it is.
        remote.launch();
        ((BaseActivity) remote.top()).startActionWithParams("open_normal_carousel_player", "epgId=1058", "contentId=301");
        remote.settle(1500);
        // left opens the channel list, left again its categories; down twice to 电视剧, which is checked 500 ms later
        for (int key : new int[] {KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_DOWN,
                KeyEvent.KEYCODE_DPAD_DOWN}) {
            remote.key(key);
        }
        List<String> channels = new ArrayList<>();
        TvStart.Remote.collectTexts(remote.top().findViewById(R.id.carousel_list_channel), channels);
        // The list must hold only the focused category's channel: 303 is present, and both 301 and
        // 302 are absent.
        assertTrue(channels.toString(), channels.contains("303") && !channels.contains("301") && !channels.contains("302"));
    }
}
