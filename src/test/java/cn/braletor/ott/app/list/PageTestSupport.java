/*
 * Opens pages the way the app routes them and drives the main looper while answers arrive from
 * another thread. routeOf lets a throwaway BaseActivity build the intent from an action and
 * key=value params, then checks that the intent names the expected page. open feeds that intent
 * into a new page and brings it to the visible state. waitFor and settle pump the paused main
 * looper with real sleeps in between, because posted answers land only when the looper runs. texts
 * flattens what a view tree shows into strings for assertions.
 */
package cn.braletor.ott.app.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import cn.braletor.ott.lib.base.BaseActivity;

/**
 * Helpers of the list, search, topic and chart page tests: a page is opened the way the app opens
 * it (BaseActivity.startActionWithParams builds the intent from an action name and key=value
 * params), and the test waits while the native stand-in answers off the main thread.
 */
public final class PageTestSupport {

    private PageTestSupport() {
    }

    /** The intent that startActionWithParams builds for the action, checked to name the page. */
    public static Intent routeOf(String action, Class<? extends Activity> page, String... params) {
        // The host only builds the intent. setup takes it through create, start and resume before
        // it starts the page.
        BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        host.startActionWithParams(action, params);
        // Robolectric records started activities instead of launching them, so the intent is read
        // from the host's shadow. A null here means the action started nothing.
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertNotNull("no page started for " + action, intent);
        assertEquals(page.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Opens the page of the action (created, started, resumed and visible). */
    public static <T extends Activity> T open(String action, Class<T> page, String... params) {
        // Each call builds a new host and a new page. visible attaches the window, so the page's
        // views get laid out and can be read.
        return Robolectric.buildActivity(page, routeOf(action, page, params)).setup().visible().get();
    }

    /** Runs the main looper until the condition holds (the stand-in answers on its own thread). */
    public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        // The deadline is 8000 ms of wall time. With a 20 ms sleep each round, that allows at most
        // about 400 rounds before the assertion fails.
        long end = System.currentTimeMillis() + 8000;
        while (System.currentTimeMillis() < end) {
            // Messages posted from the answering thread run only when the paused main looper is
            // idled, so the condition is checked after each idle.
            shadowOf(Looper.getMainLooper()).idle();
            if (Boolean.TRUE.equals(condition.call())) {
                return;
            }
            Thread.sleep(20);
        }
        assertTrue("timed out waiting for " + what, false);
    }

    /** Lets answers and delayed messages of the next period arrive. */
    public static void settle(long ms) throws Exception {
        // Unlike waitFor, this always runs for the whole period. Each round moves the looper clock
        // 50 ms but sleeps only 10 ms, so the clock runs ahead of wall time; settle(200) is at
        // most about 20 rounds, or about 1 s of looper time.
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    /** The texts of the visible TextViews under a view. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // A view that is hidden or gone drops its whole subtree. Empty texts are skipped, and the
        // order is depth-first in child order.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
