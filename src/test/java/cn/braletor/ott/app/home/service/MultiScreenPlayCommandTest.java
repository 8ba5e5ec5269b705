/*
 * Feeds phone commands in through ServerMessages.phone and reads which activity the app then
 * starts, from Robolectric's record of started activities. In one test no page is open, and
 * MultiScreenService must open the player with the pushed address. In the other, a base page stays
 * open beneath a page closed with back, and that base page must open a detail page. nextStarted
 * polls for the result, because the command arrives asynchronously.
 */
package cn.braletor.ott.app.home.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import cn.braletor.ott.app.detail.DetailActivity;
import cn.braletor.ott.app.detail.PlayerActivity;
import cn.braletor.ott.app.user.MessageActivity;
import cn.braletor.ott.lib.AppManager;
import cn.braletor.ott.lib.base.BaseActivity;
import stubs.video.ServerMessages;

/**
 * A phone's play command (a pushed stream, objtype 3) arrives as a server message through the native
 * library's message callback and, with no page of the app open, the multi-screen service opens the player
 * with the pushed address; with pages open, the one in front takes it (a page closed with back is no longer it).
 */
@RunWith(RobolectricTestRunner.class)
public class MultiScreenPlayCommandTest {

    @Test
    public void phonePlayCommandOpensThePlayer() throws Exception {
        // no page of the app is open (pages left by other tests closed): the service takes the command
        AppManager.getInstance().finishAll();
        MultiScreenService service = Robolectric.setupService(MultiScreenService.class);
        // the bind server passes on the phone's command; the native library hands it to the message callback
        ServerMessages.phone(3, 1002L, 1L, "http://127.0.0.1/vod/1002/1.m3u8");
        Intent started = nextStarted();
        assertNotNull("the command opened a page", started);
        assertEquals(PlayerActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("1002", started.getStringExtra("contentId"));
        // The pushed address must arrive URL-encoded in the actionUrl extra.
        assertEquals("http%3A%2F%2F127.0.0.1%2Fvod%2F1002%2F1.m3u8", started.getStringExtra("actionUrl"));
        // Ends the service that this test set up.
        service.onDestroy();
    }

    @Test
    public void aPageLeftWithBackLeavesTheCommandToThePageBelow() throws Exception {
        AppManager.getInstance().finishAll();
        Robolectric.buildActivity(BaseActivity.class).setup();
        ActivityController<MessageActivity> above = Robolectric.buildActivity(MessageActivity.class).setup();
        // The upper page handles back and is destroyed through its controller, leaving only the
        // base page open.
        above.get().onBackPressed();
        above.pause().stop().destroy();
        // Drains every start recorded so far; the loop ends only after a poll waits its full three
        // seconds and finds nothing, so only the command's start is read after it.
        while (nextStarted() != null) {
            // pages started before the command
        }
        // Object type 1 must lead to a detail page rather than the player.
        ServerMessages.phone(1, 1002L, 1L, "");
        Intent started = nextStarted();
        assertNotNull("the page in front opened the command", started);
        assertEquals(DetailActivity.class.getName(), started.getComponent().getClassName());
    }

    /**
     * Polls every 20 ms for up to three seconds, idling the main looper each time so that posted
     * work runs, and returns null if nothing was started in that time.
     */
    private static Intent nextStarted() throws InterruptedException {
        Intent started = null;
        for (long end = System.currentTimeMillis() + 3000; started == null && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        return started;
    }
}
