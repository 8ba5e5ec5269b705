package cn.braletor.ott.app.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import cn.braletor.ott.TvStart;
import cn.braletor.ott.app.detail.service.CMsgService;
import cn.braletor.ott.lib.player.CIBNPlayerPage;
import cn.evvidor.chan.R;
import stubs.video.UserState;

/**
 * The live detail page from its route, and the message service, through which the set-top box's
 * remote-control app steers the detail page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
public class LiveAndServiceTest {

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

    @Test
    public void liveDetailOpensFromItsRouteAndShowsTheSchedule() {
        // the set-top box's remote-control service (another app) is not on this machine
        shadowOf(RuntimeEnvironment.getApplication()).declareComponentUnbindable(
                new ComponentName("com.ph.remote", "com.ph.remote.service.CibnCommunication"));
        ShadowMediaPlayer.setMediaInfoProvider(TvStart::mediaInfo);
        // the route of "open_live_detail_page", as a home block or a multi-screen message starts it
        DetailActivity from = Robolectric.buildActivity(DetailActivity.class).get();
        from.startActionWithParams("open_live_detail_page", "epgId=1058", "contentId=3001", "action=open_live_detail_page");
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(started);
        assertTrue(started.getComponent().getClassName(), started.getComponent().getClassName().equals(LiveDetailActivity.class.getName()));
        LiveDetailActivity a = Robolectric.buildActivity(LiveDetailActivity.class, started).setup().get();
        settle(3000);
        List<String> texts = new ArrayList<>();
        TvStart.Remote.collectTexts(a.getWindow().getDecorView(), texts);
        String shown = String.join(" | ", texts);
        assertTrue(shown, shown.contains("中超联赛直播"));
        assertTrue(shown, shown.contains("第1轮 下半场"));
        // the schedule's items are laid out with their height (the header grows after they are first measured)
        assertTrue(a.headerView.getEpisodeLiveView().findViewById(R.id.episode_item_show).getHeight() > 0);
        // the programme is kept in the user's list (collect), to be opened again by its live route
        a.headerView.getLinearLayout3().performClick();
        settle(500);
        assertEquals("open_live_detail_page", UserState.get().table("collects").get("3001").getString("action"));
    }

    private final List<String> liveUrls = new ArrayList<>();

    /** What the live page is asked to play (StartLiveEvent). */
    public void onEvent(cn.braletor.ott.eventBean.StartLiveEvent event) {
        liveUrls.add(event.getUrl());
    }

    @Test
    public void aLiveMediaItemWithAFileIdPlaysItFromTheCdn() {
        // the CDN of the entry answer, as the home keeps it (its built-in default)
        String before = cn.braletor.ott.lib.base.BaseApplication.cdnUrl;
        cn.braletor.ott.lib.base.BaseApplication.cdnUrl = "http://cdn.example";
        de.greenrobot.event.EventBus.getDefault().register(this);
        try {
            // a live programme of media items (episode type 0) whose one item has the file id 42
            cn.braletor.ott.livebean.LiveMedia media = new cn.braletor.ott.livebean.LiveMedia();
            media.setFid("42");
            cn.braletor.ott.bean.DetailChildBean child = new cn.braletor.ott.bean.DetailChildBean();
            child.setMedia(new ArrayList<>(java.util.Collections.singletonList(media)));
            android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
            cn.braletor.ott.app.detail.views.EpisodeLiveView episodes = new cn.braletor.ott.app.detail.views.EpisodeLiveView(
                    host, new ArrayList<>(java.util.Collections.singletonList(child)), 0, null);
            host.setContentView(episodes);
            settle(300);
            episodes.findViewById(R.id.episode_item_live2).performClick();
            assertEquals(java.util.Collections.singletonList("http://cdn.example/view/42"), liveUrls);
        } finally {
            de.greenrobot.event.EventBus.getDefault().unregister(this);
            cn.braletor.ott.lib.base.BaseApplication.cdnUrl = before;
        }
    }

    /** The player page shown on the screen. */
    private static CIBNPlayerPage shownPlayer(View v) {
        if (v instanceof CIBNPlayerPage) {
            return (CIBNPlayerPage) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            CIBNPlayerPage p = shownPlayer(((ViewGroup) v).getChildAt(i));
            if (p != null) {
                return p;
            }
        }
        return null;
    }

    @Test
    public void theMessageServicePassesTheRemoteControlsPauseToTheDetailPage() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).declareComponentUnbindable(
                new ComponentName("com.ph.remote", "com.ph.remote.service.CibnCommunication"));
        ShadowMediaPlayer.setMediaInfoProvider(TvStart::mediaInfo);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class)
                .putExtra("epgId", "1058").putExtra("contentId", "1002").putExtra("action", "open_normal_detail_page");
        DetailActivity page = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        settle(3000);
        CIBNPlayerPage player = shownPlayer(page.getWindow().getDecorView());
        assertTrue("the episode plays", player != null && player.isPlaying());
        // the remote-control app binds the service and sends its pause command (category 1, data 0)
        CMsgService service = Robolectric.buildService(CMsgService.class).create().get();
        IBinder binder = service.onBind(new Intent().setComponent(new ComponentName(RuntimeEnvironment.getApplication(), CMsgService.class)));
        Message msg = Message.obtain(null, 1);
        Bundle b = new Bundle();
        b.putString("msg_key", "{\"category\":1,\"data\":0}");
        msg.setData(b);
        new Messenger(binder).send(msg);
        settle(300);
        assertFalse("paused", player.isPlaying());
        android.widget.TextView toast = ShadowToast.getLatestToast().getView().findViewById(cn.evvidor.chan.R.id.text);
        assertEquals("暂停", toast.getText().toString());
    }
}
