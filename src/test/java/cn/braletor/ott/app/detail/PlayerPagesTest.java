package cn.braletor.ott.app.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import cn.braletor.ott.lib.player.BasePlayerActivity;
import cn.braletor.ott.lib.player.CIBNPlayerPage;
import cn.braletor.ott.lib.utils.LogUtils2;
import tv.danmaku.ijk.media.player.AndroidMediaPlayer;

/** The full-screen player and the free player open from their routes and play what they were given. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
public class PlayerPagesTest {

    @Before
    public void media() {
        ShadowMediaPlayer.setMediaInfoProvider(cn.braletor.ott.TvStart::mediaInfo);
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

    private static MediaPlayer mediaPlayerOf(BasePlayerActivity a) throws Exception {
        java.lang.reflect.Field f = BasePlayerActivity.class.getDeclaredField("playerPage");
        f.setAccessible(true);
        Object page = f.get(a);
        assertTrue("the page plays on the ijk page: " + page, page instanceof CIBNPlayerPage);
        Object mp = ((CIBNPlayerPage) page).getMediaPlayer();
        assertNotNull("a media player was made", mp);
        return ((AndroidMediaPlayer) mp).getInternalMediaPlayer();
    }

    private static Intent route(String action, String... params) {
        DetailActivity from = Robolectric.buildActivity(DetailActivity.class).get();
        from.startActionWithParams(action, params);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(action + " started nothing", started);
        return started;
    }

    @Test
    public void fullScreenPlayerPlaysTheEpisodeItWasOpenedWith() throws Exception {
        Intent intent = route("open_full_player_page", "epgId=1058", "contentId=1002", "sid=2", "action=open_full_player_page");
        assertEquals(BigScreenPlayerActivity.class.getName(), intent.getComponent().getClassName());
        BigScreenPlayerActivity a = Robolectric.buildActivity(BigScreenPlayerActivity.class, intent).setup().get();
        settle(2000);
        assertEquals(DataSource.toDataSource("http://127.0.0.1/vod/1002/2.m3u8"), shadowOf(mediaPlayerOf(a)).getDataSource());
    }

    @Test
    public void freePlayerPlaysTheUrlItWasGiven() throws Exception {
        Intent intent = route("open_normal_player_page", "epgId=1058", "contentId=0", "actionParam_p1=0",
                "actionParam_p2=", "actionParam_p3=", "actionUrl=http%3A%2F%2F127.0.0.1%2Fvod%2F1013%2F1.m3u8", "action=open_normal_player_page");
        assertEquals(PlayerActivity.class.getName(), intent.getComponent().getClassName());
        PlayerActivity a = Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
        settle(1500);
        assertEquals(DataSource.toDataSource("http://127.0.0.1/vod/1013/1.m3u8"), shadowOf(mediaPlayerOf(a)).getDataSource());
    }

    /**
     * The ijk page's log session of a video closes with the position reached: when a new source replaces
     * it (at 2 s) and when it plays to its end (5 s).
     */
    @Test
    public void logSessionsCloseWithThePositionReached() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5000, 0));
        LogUtils2.debugEnabled = true;
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            CIBNPlayerPage page = new CIBNPlayerPage(activity, null, 2);
            activity.setContentView(page);
            page.setPlayDataSource("http://127.0.0.1/vod/1/1.mp4", 0);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            page.setPlayDataSource("http://127.0.0.1/vod/1/2.mp4", 0);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        } finally {
            LogUtils2.debugEnabled = false;
        }
        List<String> ends = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("PlayLog")) {
            if (item.msg.startsWith("end ")) {
                ends.add(item.msg);
            }
        }
        assertEquals(ends.toString(), 2, ends.size());
        assertTrue(ends.get(0), ends.get(0).contains("/1.mp4 status=2 duration=5000 position=2000 watch=2000 "));
        assertTrue(ends.get(1), ends.get(1).contains("/2.mp4 status=2 duration=5000 position=5000 watch=5000 "));
    }
}
