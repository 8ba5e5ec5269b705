/*
 * Gives the page tests their shared steps. route opens a page by sending its action through a real
 * BaseActivity. settle interleaves short real sleeps with virtual main-looper time, so answers
 * made on other threads get posted and run. texts flattens a view tree into one string for checks,
 * and request calls a named app request synchronously by appending a listener and waiting on a
 * latch.
 */
package cn.braletor.ott.app.user;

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
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import cn.braletor.ott.jni.HttpRequest;
import cn.braletor.ott.lib.base.BaseActivity;
import cn.evvidor.ott.jni.HttpResponseListener;

/** Shared steps of the page tests: opening a page by its route, letting it load, reading it. */
public final class UserTestSupport {

    private UserTestSupport() {
    }

    /** Routes an action the way the app does (BaseActivity.startActionWithParams) and opens the page it starts. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> ActivityController<T> route(Class<T> expected, String action, String... params) {
        // A host activity is built only to run the app's routing; the next intent it starts names
        // the page.
        BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        host.startActionWithParams(action, params);
        Intent started = shadowOf(host).getNextStartedActivity();
        assertNotNull("the route " + action + " starts a page", started);
        // Fails when the action routes to a different activity class than the test expects.
        assertEquals(expected.getName(), started.getComponent().getClassName());
        // Builds the page from the routed intent so it receives the route's extras; setup takes it
        // through creation until it is visible.
        ActivityController<T> c = Robolectric.buildActivity(expected, started);
        c.setup();
        settle(1500);
        return c;
    }

    /** Lets the stand-in answer (on its own thread) and the main looper run the results. */
    public static void settle(long ms) {
        // Each round sleeps 25 ms of real time and advances the main looper 100 ms, so
        // settle(1500) runs 15 rounds: about 375 ms real and 1500 ms of looper time.
        for (long t = 0; t < ms; t += 100) {
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                // An interrupt ends the wait early and also skips the final idle.
                return;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Every text under the view (shown or not). */
    public static String texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        // Texts come in depth-first order and empty ones are skipped; a window showing A and then
        // B gives "A | B".
        return String.join(" | ", out);
    }

    private static void collect(View v, List<String> out) {
        if (v instanceof TextView && ((TextView) v).getText() != null && ((TextView) v).getText().length() > 0) {
            out.add(String.valueOf(((TextView) v).getText()));
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }

    /** A named request of the app, waited for: its answer text, or "error ...". */
    public static String request(String name, Object... args) throws InterruptedException {
        final CountDownLatch done = new CountDownLatch(1);
        final AtomicReference<String> answer = new AtomicReference<>();
        // The listener goes last, after the caller's arguments, so request("addLocalRecord", json)
        // calls excute with json followed by the listener.
        Object[] all = new Object[args.length + 1];
        System.arraycopy(args, 0, all, 0, args.length);
        all[args.length] = new HttpResponseListener() {
            @Override
            public void onSuccess(String response) {
                answer.set(response);
                done.countDown();
            }

            @Override
            public void onError(String message) {
                answer.set("error " + message);
                done.countDown();
            }
        };
        // A false answer from excute fails the test at once instead of waiting for a callback.
        assertTrue(HttpRequest.getInstance().excute(name, all));
        // Waits up to 5 s of real time. An error answer is returned as "error " plus its message
        // and does not fail the test here.
        assertTrue("no answer to " + name, done.await(5, TimeUnit.SECONDS));
        return answer.get();
    }
}
