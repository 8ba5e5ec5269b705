package com.yunos.tv.player.error_detect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.yunos.tv.player.R;
import com.yunos.tv.player.standin.PlaylistServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

/**
 * The network error-detection screen runs its chain of checks against the stand-in playlist/CDN
 * server on a loopback address: the connectivity ping and the playlist-host ping pass, and the
 * playlist of the recorded play URL (none recorded: the fallback URL names no video) yields no
 * CDN address, which the screen shows as a failed check.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PlayerErrorDetectActivityTest {
    /** A loopback address of its own, so the stand-in can take port 80 (the checks ping bare hosts). */
    private static final String HOST = "127.0.0.9";
    private PlaylistServer server;

    @Before
    public void startStandIn() throws Exception {
        try {
            server = PlaylistServer.start(HOST, 80);
        } catch (java.net.BindException e) {
            server = PlaylistServer.start(HOST, 0);
        }
        System.setProperty("chan.detect.portal.host", HOST);
        System.setProperty("chan.detect.playlist.host", server.getHost());
    }

    @After
    public void stopStandIn() {
        if (server != null) {
            server.stop();
        }
        System.clearProperty("chan.detect.portal.host");
        System.clearProperty("chan.detect.playlist.host");
    }

    private static boolean shown(View v) {
        return v.getVisibility() == View.VISIBLE;
    }

    @Test
    public void runsTheChecksAndShowsAPassedAndAFailedOne() throws Exception {
        ActivityController<PlayerErrorDetectActivity> controller =
                Robolectric.buildActivity(PlayerErrorDetectActivity.class).setup();
        PlayerErrorDetectActivity activity = controller.get();
        CheckBox user = activity.findViewById(R.id.user_check);
        CheckBox m3u8 = activity.findViewById(R.id.m3u8_check);
        CheckBox cdn = activity.findViewById(R.id.cdn_check);
        TextView detail = activity.findViewById(R.id.ping_detail);

        long deadline = System.currentTimeMillis() + 90_000;
        while (!shown(cdn) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue("connectivity check shown", shown(user) && user.isChecked());
        assertEquals("小主：您当前网络状态良好！^_^", user.getText().toString());
        assertTrue("playlist host check shown", shown(m3u8) && m3u8.isChecked());
        assertEquals("小主：M3U8网络状态良好！^_^", m3u8.getText().toString());
        assertTrue("CDN check shown", shown(cdn) && cdn.isChecked());
        assertEquals("CDN地址获取为空！", cdn.getText().toString());
        controller.pause().stop().destroy();
    }

    /** A portal host that does not resolve: the ping ends at once, and the check reports a poor network. */
    @Test
    public void aPingThatEndsEarlyIsReportedAsAPoorNetwork() throws Exception {
        System.setProperty("chan.detect.portal.host", "nohost.invalid");
        ActivityController<PlayerErrorDetectActivity> controller =
                Robolectric.buildActivity(PlayerErrorDetectActivity.class).setup();
        CheckBox user = controller.get().findViewById(R.id.user_check);

        long deadline = System.currentTimeMillis() + 20_000;
        while (!shown(user) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
            Thread.sleep(100);
        }

        assertTrue("connectivity check shown", shown(user) && user.isChecked());
        assertEquals("小主：您当前网络状态较差！T_T", user.getText().toString());
        controller.pause().stop().destroy();
    }
}
