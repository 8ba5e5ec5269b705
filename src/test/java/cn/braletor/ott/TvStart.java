/*
 * Drives the app in a Robolectric JVM the way a TV user would. main starts local servers, sets
 * system properties and then runs Session as a JUnit test; Session starts more servers, launches
 * through Remote and reads remote commands from standard input. Remote manages the activity stack
 * itself, because Robolectric only records started activities and services: after every key or
 * wait, settle advances the main looper in real-time steps, and follow starts what the app asked
 * for, closes finished pages and hands out SurfaceView surfaces. screen, texts and frame read the
 * front activity or dialog for printing and PNGs.
 */
package cn.braletor.ott;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView.FakeSurfaceHolder;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The start: runs the app in Robolectric as the TV does. It launches the manifest's launcher activity,
 * lets the app go on to its home screen, then plays the remote from standard input, one command a line:
 * up, down, left, right, ok, back, menu (key events to the window in front), wait [ms] (let the app run),
 * show (print the screen again), shot FILE (save the screen as a PNG), phone TYPE ID [SUBID [URL]] (a bound
 * phone's command, through the native stand-in), quit. After each command it prints
 * the activity in front and the texts shown (the focused one marked *), then the toasts shown since. -Dtvstart.log=true
 * shows the app's log.
 */
public class TvStart {

    public static void main(String[] args) throws Exception {
        // read when the application starts the ad SDK: its server (stand-in) and the stand-in's keys (stubs/data/ads.json)
        System.setProperty("chan.ad.host", com.taobao.api.standin.AdServer.start().getHost());
        System.setProperty("chan.ad.appkey", "chan_ott_tv");
        System.setProperty("chan.ad.secret", "chan-ott-tv-secret");
        // The properties are set before JUnitCore runs Session, because the app only exists inside
        // that test run; each failure's trace goes to stderr, and the process exits with 0 only
        // when every test passed.
        Result result = new JUnitCore().run(Session.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** Starts the TEA ad server's stand-in and points the app's TEA ad SDK (Repacker) at it (chan.adserver.url). */
    public static com.norveren.repack.sdk.advert.standin.AdServer teaAds() throws IOException {
        // The property is taken from the server after it has started, so it carries whatever
        // address the server actually bound.
        com.norveren.repack.sdk.advert.standin.AdServer server = com.norveren.repack.sdk.advert.standin.AdServer.start(0);
        System.setProperty("chan.adserver.url", server.apiUrl());
        return server;
    }

    /**
     * What Robolectric's MediaPlayer plays a source for: the length the source states (an HLS playlist in a file
     * or on this machine: the sum of its #EXTINF), else ten minutes.
     */
    public static ShadowMediaPlayer.MediaInfo mediaInfo(DataSource source) {
        // The source's URI is read reflectively from the DataSource's dataSource field.
        String uri = ReflectionHelpers.getField(source, "dataSource");
        double seconds = 0;
        try {
            URL url = new URL(uri);
            String host = url.getHost();
            // Only files and loopback hosts (localhost or any 127.x address) are read, so no
            // connection is opened to a remote host; any other source keeps 0 seconds and falls
            // back to ten minutes.
            if (url.getProtocol().equals("file") || host.equals("localhost") || host.startsWith("127.")) {
                URLConnection c = url.openConnection();
                // Three-second connect and read timeouts keep a slow local server from holding up
                // the caller indefinitely.
                c.setConnectTimeout(3000);
                c.setReadTimeout(3000);
                try (BufferedReader in = new BufferedReader(new InputStreamReader(c.getInputStream(), "UTF-8"))) {
                    String line = in.readLine();
                    // Only a body whose first line starts with #EXTM3U is scanned; any other file
                    // has one line read, and nothing is counted.
                    boolean playlist = line != null && line.startsWith("#EXTM3U");
                    while (playlist && (line = in.readLine()) != null) {
                        if (line.startsWith("#EXTINF:")) {
                            // The duration is the text after "#EXTINF:" (8 characters) up to the
                            // first comma, so "#EXTINF:9.009," adds 9.009 s. A malformed number
                            // throws NumberFormatException, which is caught below and drops the
                            // whole sum.
                            seconds += Double.parseDouble(line.substring(8).split(",")[0].trim());
                        }
                    }
                }
            }
        } catch (IOException | RuntimeException e) {
            seconds = 0; // says nothing readable
        }
        // The sum is rounded to ms: segments of 9.009 and 5.5 s give 14.509 s, so 14509 ms. A sum
        // of 0 (nothing read, or no #EXTINF lines) gives 600000 ms, which is ten minutes. The
        // second argument is a 10 ms preparation delay.
        return new ShadowMediaPlayer.MediaInfo(seconds > 0 ? (int) Math.round(seconds * 1000) : 600000, 10);
    }

    /**
     * Runs as a single JUnit test so that the Robolectric runner provides the Android environment.
     * NATIVE graphics makes drawing produce real pixels for shot, and the qualifiers give a
     * 1920x1080 landscape screen at mdpi, where one dp is one pixel.
     */
    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
    public static class Session {
        /** Started activities, the one in front last. */
        private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();

        @Test
        public void run() throws Exception {
            // Boolean.getBoolean accepts only the value true (in any case), which sends the app's
            // log to stderr and keeps stdout for the printed screens.
            if (Boolean.getBoolean("tvstart.log")) {
                ShadowLog.stream = System.err;
            }
            // the servers that the code names answer as stand-ins on this machine (stubs/)
            stubs.http.StandInHttpServer.start();
            // the TEA ad server's video ads stream from the HLS stand-in
            teaAds().setStreamBase("http://127.0.0.1:" + com.calbetra.m3u8Proxy.standin.StreamServer.start(0).getPort());
            // All these properties are set before remote.launch starts the app's first activity.
            System.setProperty("chan.ups.host", com.youku.ups.standin.UpsServer.start().getBaseUrl());
            System.setProperty(com.torbedex.suntv.news.standin.NewsServer.HOST_PROPERTY,
                    com.torbedex.suntv.news.standin.NewsServer.start().getBaseUrl());
            com.zenrelin.httpdns.HttpDnsStandInServer.startShared();
            System.setProperty("chan.pcdn.log", com.aliyun.pcdnsdk.standin.PcdnLogServer.start(0).logUrl());
            // Remote shares Session's list, so the activities it starts are the ones held in
            // stack.
            Remote remote = new Remote(stack);
            remote.launch();
            remote.print();
            // Commands are read until the end of input, quit or exit, or until the app has no
            // activity left; blank lines are skipped without anything being printed.
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
            String line;
            while ((line = in.readLine()) != null) {
                line = line.trim();
                if (line.isEmpty()) {
                    continue;
                }
                if (line.equals("quit") || line.equals("exit")) {
                    break;
                }
                System.out.println("> " + line);
                try {
                    // An unrecognised word, or a phone or shot command missing its arguments,
                    // prints the usage and skips the screen print.
                    if (!remote.command(line)) {
                        System.out.println("commands: up down left right ok back menu | wait [ms] | show | shot FILE | phone TYPE ID [SUBID [URL]] | quit");
                        continue;
                    }
                } catch (Throwable t) {
                    // a page that throws does not end the session: report it and go on
                    System.out.println("(error in the app: " + t + ")");
                    try {
                        // After an error the looper still gets 300 ms, so whatever the app queued
                        // before throwing runs before the screen is printed; a second error during
                        // that time is only reported.
                        remote.settle(300);
                    } catch (Throwable again) {
                        System.out.println("(error in the app: " + again + ")");
                    }
                }
                // top() is null once follow has closed the last finished activity, so the session
                // ends instead of printing an empty screen.
                if (remote.top() == null) {
                    System.out.println("(the app has closed)");
                    break;
                }
                remote.print();
            }
        }
    }

    /** Plays the remote against the activities and dialogs in front; usable by tests too. */
    public static class Remote {
        /**
         * Activities in the order they were started, with the front one last; this is the caller's
         * own list when one is passed in.
         */
        private final List<ActivityController<? extends Activity>> stack;
        /** Started services, one a class, and the SurfaceViews that have a surface with its frame. */
        private final Map<Class<? extends Service>, ServiceController<? extends Service>> services = new HashMap<>();
        /**
         * Each SurfaceView that holds a surface, with the frame last sent through surfaceChanged;
         * surfaces() compares against it so that created, changed and destroyed are each sent only
         * when something differs.
         */
        private final Map<SurfaceView, Rect> surfaces = new HashMap<>();
        /**
         * Counts startCommand calls across all services; the first call gets 1.
         */
        private int startId;
        /**
         * Index into the application's list of shown toasts: how many of them screen() has printed
         * already.
         */
        private int toastsPrinted;

        public Remote(List<ActivityController<? extends Activity>> stack) {
            this.stack = stack;
        }

        public Remote() {
            this(new ArrayList<ActivityController<? extends Activity>>());
        }

        /** Starts the launcher activity and runs until the app settles (splash over, home loaded). */
        public void launch() {
            Application app = RuntimeEnvironment.getApplication();
            // as on a TV without it: the set-top box's remote-control app (which the detail page binds) is absent
            shadowOf(app).declareComponentUnbindable(
                    new android.content.ComponentName("com.ph.remote", "com.ph.remote.service.CibnCommunication"));
            // unbinding a service does not call its connection's onServiceDisconnected, as on Android
            shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);
            // the native runtime's JNI class references are set up before any app thread needs them, as on the device
            // (Robolectric sets them up on first use, and two threads decoding at once abort the JVM)
            Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(ByteBuffer.allocate(4));
            // a TV has no touch screen: its windows start out of touch mode
            ShadowInstrumentation.getInstrumentation().setInTouchMode(false);
            // Robolectric's MediaPlayer (which the ijk stand-in drives) plays any source for the length it states
            ShadowMediaPlayer.setMediaInfoProvider(TvStart::mediaInfo);
            // The launcher is found as a home screen would find it, with a MAIN/LAUNCHER query
            // limited to this package; when several activities match, the first one is used.
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(app.getPackageName());
            List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launcher, 0);
            if (found.isEmpty()) {
                throw new IllegalStateException("no launcher activity in the manifest");
            }
            // The class name is set explicitly because start() needs a component to choose the
            // page class.
            launcher.setClassName(app.getPackageName(), found.get(0).activityInfo.name);
            launcher.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            start(launcher);
            // The 8000 ms of app time pass in real time, so launch blocks for about eight seconds.
            settle(8000);
        }

        public Activity top() {
            // Returns the front activity even when it is finishing; only follow removes finished
            // pages, so a finishing page can be returned between settle steps.
            return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
        }

        /** The dialog shown last that is still showing over the activity in front, if any. */
        public Dialog topDialog() {
            // Shown dialogs are kept in the order they were shown, so walking from the end finds
            // the most recent one first.
            List<Dialog> dialogs = ShadowDialog.getShownDialogs();
            for (int i = dialogs.size() - 1; i >= 0; i--) {
                Dialog d = dialogs.get(i);
                Context owner = d.getContext();
                // A dialog's context is usually a wrapper around its activity, so base contexts
                // are unwrapped until an Activity or a non-wrapper is reached.
                while (owner instanceof ContextWrapper && !(owner instanceof Activity)) {
                    owner = ((ContextWrapper) owner).getBaseContext();
                }
                // a dialog goes with its activity: behind it while another is in front, gone once it is finished
                if (d.isShowing() && d.getWindow() != null
                        && (!(owner instanceof Activity) || owner == top() && !top().isFinishing())) {
                    // A dialog with no activity behind it (an application context) counts whatever
                    // is in front. Because && binds before ||, the owner test reads: the owner is
                    // the front activity and that activity is not finishing.
                    return d;
                }
            }
            return null;
        }

        public boolean command(String line) throws Exception {
            // Returns false for an unknown word or for missing arguments, which makes the caller
            // print the usage; the split keeps everything after the first run of whitespace as
            // words[1].
            String[] words = line.split("\\s+", 2);
            switch (words[0]) {
                case "up": key(KeyEvent.KEYCODE_DPAD_UP); break;
                case "down": key(KeyEvent.KEYCODE_DPAD_DOWN); break;
                case "left": key(KeyEvent.KEYCODE_DPAD_LEFT); break;
                case "right": key(KeyEvent.KEYCODE_DPAD_RIGHT); break;
                case "ok": key(KeyEvent.KEYCODE_DPAD_CENTER); break;
                case "back": key(KeyEvent.KEYCODE_BACK); break;
                case "menu": key(KeyEvent.KEYCODE_MENU); break;
                // A wait with no number settles for 1000 ms; a word that is not a number throws
                // NumberFormatException, which Session reports as an error in the app.
                case "wait": settle(words.length > 1 ? Long.parseLong(words[1].trim()) : 1000); break;
                // show does nothing here: the caller prints the screen after every accepted
                // command.
                case "show": break;
                case "phone": {
                    // a bound phone's command, sent by the native stand-in: phone OBJTYPE OBJID [OBJSUBID [URL]]
                    String[] a = words.length > 1 ? words[1].trim().split("\\s+") : new String[0];
                    if (a.length < 2) {
                        return false;
                    }
                    // For example, "phone 3 42" sends type 3, id 42, sub-id 0 and an empty URL;
                    // any words after the fourth are ignored.
                    stubs.video.ServerMessages.phone(Integer.parseInt(a[0]), Long.parseLong(a[1]),
                            a.length > 2 ? Long.parseLong(a[2]) : 0, a.length > 3 ? a[3] : "");
                    settle(1000);
                    break;
                }
                case "shot":
                    if (words.length < 2) {
                        return false;
                    }
                    // The file name is the rest of the line, trimmed, so it may contain spaces.
                    shot(words[1].trim());
                    System.out.println("saved " + words[1].trim());
                    break;
                default:
                    return false;
            }
            return true;
        }

        /** Sends a key press (down and up) to the window in front, as the remote does, then lets the app run. */
        public void key(int code) {
            // When a dialog is in front it gets the key instead of the activity, because its
            // window sits on top.
            Dialog dialog = topDialog();
            View root = dialog != null ? dialog.getWindow().getDecorView() : top().getWindow().getDecorView();
            long now = SystemClock.uptimeMillis();
            // Down and up share one timestamp and a repeat count of 0, so the app sees a single
            // short press.
            KeyEvent down = new KeyEvent(now, now, KeyEvent.ACTION_DOWN, code, 0);
            KeyEvent up = new KeyEvent(now, now, KeyEvent.ACTION_UP, code, 0);
            // The result tells whether a view or the window callback consumed the down event; only
            // an arrow that nothing consumed moves the focus below.
            boolean handled = dialog != null ? dialog.dispatchKeyEvent(down) : top().dispatchKeyEvent(down);
            int direction = direction(code);
            if (!handled && direction != 0) {
                // what the view root does with an arrow key down that the window does not handle: move the focus
                View focused = root.findFocus();
                if (focused == null) {
                    // With nothing focused, the arrow only gives the window its default focus and
                    // moves nothing further.
                    root.restoreDefaultFocus();
                } else {
                    // focusSearch asks the focused view's parents for the next view in that
                    // direction; null at an edge leaves the focus where it is.
                    View next = focused.focusSearch(direction);
                    if (next != null) {
                        next.requestFocus(direction);
                    }
                }
            }
            // The up event goes to the window chosen before the down was sent, so a dialog that
            // the down dismissed still receives it.
            if (dialog != null) {
                dialog.dispatchKeyEvent(up);
            } else if (top() != null) {
                top().dispatchKeyEvent(up);
            }
            // Every key is followed by 600 ms of app time passed in real time, so a key command
            // takes at least that long.
            settle(600);
        }

        private static int direction(int code) {
            // The four arrows map to View focus directions; 0 means the key moves no focus, since
            // all the FOCUS_ constants are non-zero.
            switch (code) {
                case KeyEvent.KEYCODE_DPAD_UP: return View.FOCUS_UP;
                case KeyEvent.KEYCODE_DPAD_DOWN: return View.FOCUS_DOWN;
                case KeyEvent.KEYCODE_DPAD_LEFT: return View.FOCUS_LEFT;
                case KeyEvent.KEYCODE_DPAD_RIGHT: return View.FOCUS_RIGHT;
                default: return 0;
            }
        }

        /**
         * Lets the main looper run for ms of app time, in step with real time (the app's clock moves on by the real
         * time that has passed, as on the TV), while background answers come in.
         */
        public void settle(long ms) {
            // Example with ms = 250: sleeps of 100, 100 and then 45 ms. If the wall clock reads
            // 103, 205 and 252, the looper idles for 103, 102 and 45 ms (the last capped at 250),
            // so app time adds up to exactly ms even when sleeps overrun.
            long start = System.nanoTime();
            for (long t = 0; t < ms; ) {
                try {
                    Thread.sleep(Math.min(100, ms - t));
                } catch (InterruptedException e) {
                    // An interrupt ends the settle early and skips the final idle and follow.
                    return;
                }
                long now = Math.min(ms, (System.nanoTime() - start) / 1000000);
                // idleFor moves the paused main looper's clock by the step and runs every task
                // that is due by then.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - t));
                t = now;
                // follow runs after every step, so an activity started or finished during a long
                // wait is handled within about 100 ms of app time instead of only at the end.
                follow();
            }
            // A final idle runs the tasks that are already due without moving the clock, and
            // follow then picks up whatever they started.
            shadowOf(Looper.getMainLooper()).idle();
            follow();
        }

        /** Creates and starts each service the app starts, and destroys each one it stops, as the system does. */
        private void services() {
            // Robolectric only queues startService and stopService intents; each follow drains
            // both queues.
            ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
            Intent intent;
            while ((intent = app.getNextStartedService()) != null) {
                Class<? extends Service> type = serviceClass(intent);
                if (type == null) {
                    // An intent that resolves to none of the app's services, or to a class that
                    // cannot be loaded, is dropped.
                    continue;
                }
                ServiceController<? extends Service> c = services.get(type);
                // There is one controller per service class: the first start creates the service,
                // and later starts only deliver another onStartCommand with the new intent.
                if (c == null) {
                    services.put(type, c = Robolectric.buildService(type, intent).create());
                }
                c.withIntent(intent).startCommand(0, ++startId);
            }
            while ((intent = app.getNextStoppedService()) != null) {
                // A stop for a class that was never started or cannot be resolved finds no
                // controller and is ignored.
                ServiceController<? extends Service> c = services.remove(serviceClass(intent));
                if (c != null) {
                    c.destroy();
                }
            }
        }

        /** The class of the app's service that the intent names, or null when the device has none such. */
        @SuppressWarnings("unchecked")
        private static Class<? extends Service> serviceClass(Intent intent) {
            // resolveService matches the intent against the services the manifest declares; the
            // class is then loaded by name in this JVM.
            ResolveInfo found = RuntimeEnvironment.getApplication().getPackageManager().resolveService(intent, 0);
            try {
                return found == null ? null : (Class<? extends Service>) Class.forName(found.serviceInfo.name);
            } catch (ClassNotFoundException e) {
                return null;
            }
        }

        /**
         * Gives each SurfaceView shown in front its surface once it is laid out, and takes it back when the view
         * is hidden or gone, as a window does.
         */
        private void surfaces() {
            // shown is rebuilt on every call from the front activity and the front dialog only, so
            // SurfaceViews in windows behind them lose their surfaces.
            Map<SurfaceView, Rect> shown = new HashMap<>();
            Activity top = top();
            Dialog dialog = topDialog();
            if (top != null) {
                surfaces(top.getWindow().getDecorView(), shown);
            }
            if (dialog != null) {
                surfaces(dialog.getWindow().getDecorView(), shown);
            }
            // A copy of the entries is iterated because surfaces is changed inside the loop;
            // callbacks are copied too, in case a callback adds or removes callbacks.
            for (Map.Entry<SurfaceView, Rect> e : new ArrayList<>(surfaces.entrySet())) {
                if (!shown.containsKey(e.getKey())) {
                    surfaces.remove(e.getKey());
                    FakeSurfaceHolder holder = shadowOf(e.getKey()).getFakeSurfaceHolder();
                    for (SurfaceHolder.Callback cb : new ArrayList<>(holder.getCallbacks())) {
                        cb.surfaceDestroyed(holder);
                    }
                }
            }
            for (Map.Entry<SurfaceView, Rect> e : shown.entrySet()) {
                // put returns the previous frame. Null means the view is new, so surfaceCreated
                // comes before surfaceChanged; an equal frame sends nothing; a new size, such as
                // 1280x720 becoming 1920x1080, sends only surfaceChanged.
                Rect had = surfaces.put(e.getKey(), e.getValue());
                FakeSurfaceHolder holder = shadowOf(e.getKey()).getFakeSurfaceHolder();
                for (SurfaceHolder.Callback cb : new ArrayList<>(holder.getCallbacks())) {
                    if (had == null) {
                        cb.surfaceCreated(holder);
                    }
                    if (!e.getValue().equals(had)) {
                        // The format is always RGBA_8888, and the size is the view's own width and
                        // height, because every frame starts at 0,0.
                        cb.surfaceChanged(holder, PixelFormat.RGBA_8888, e.getValue().width(), e.getValue().height());
                    }
                }
            }
        }

        private static void surfaces(View v, Map<SurfaceView, Rect> out) {
            // A shown SurfaceView with a non-zero size gets a frame. A SurfaceView with zero width
            // or height gets none, because it is not a ViewGroup, and a hidden group is skipped
            // along with all its children.
            if (v instanceof SurfaceView && v.isShown() && v.getWidth() > 0 && v.getHeight() > 0) {
                out.put((SurfaceView) v, new Rect(0, 0, v.getWidth(), v.getHeight()));
            } else if (v instanceof ViewGroup && v.isShown()) {
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                    surfaces(((ViewGroup) v).getChildAt(i), out);
                }
            }
        }

        /** Starts the services and activities that the app started, drops finished ones, gives out surfaces. */
        private void follow() {
            // Services are handled first, then started activities, then finished ones, so a page
            // that finishes itself while starting another leaves the new page in front.
            services();
            Application app = RuntimeEnvironment.getApplication();
            Intent next;
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                start(next);
            }
            // Walking from the end keeps the lower indices valid while items are removed.
            for (int i = stack.size() - 1; i >= 0; i--) {
                ActivityController<? extends Activity> c = stack.get(i);
                if (c.get().isFinishing()) {
                    // wasTop is read before the removal, since removing changes which index is
                    // last.
                    boolean wasTop = i == stack.size() - 1;
                    stack.remove(i);
                    try {
                        c.close(); // pause, stop and destroy, from the step it is at
                    } catch (RuntimeException e) {
                        System.out.println("(error in the app: " + e + ")");
                    }
                    if (wasTop && !stack.isEmpty()) {
                        // The page now in front goes through restart, start, resume and visible
                        // only when the front page was closed; removing a page from the middle
                        // changes nothing for the others.
                        stack.get(stack.size() - 1).restart().start().resume().visible().topActivityResumed(true);
                    }
                }
            }
            if (top() != null) {
                // the system's running task: the activity in front is its top
                ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
                task.topActivity = top().getComponentName();
                ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
                // The task list is replaced with this single task on every follow, so code that
                // asks for running tasks sees only the current front page.
                shadowOf(am).setTasks(Collections.singletonList(task));
            }
            surfaces();
        }

        @SuppressWarnings("unchecked")
        private void start(Intent intent) {
            // An intent without a component is only reported, because start needs a class name to
            // build the page.
            if (intent.getComponent() == null) {
                System.out.println("(intent without a page: " + intent + ")");
                return;
            }
            Class<? extends Activity> page;
            try {
                page = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            } catch (ClassNotFoundException e) {
                System.out.println("(page not in the build: " + intent.getComponent().getClassName() + ")");
                return;
            }
            // A page missing from the manifest keeps the standard mode and is pushed as a new
            // instance.
            int mode = ActivityInfo.LAUNCH_MULTIPLE;
            try {
                mode = RuntimeEnvironment.getApplication().getPackageManager()
                        .getActivityInfo(intent.getComponent(), 0).launchMode;
            } catch (PackageManager.NameNotFoundException e) {
                // not in the manifest: a plain start
            }
            if (mode == ActivityInfo.LAUNCH_SINGLE_TASK || mode == ActivityInfo.LAUNCH_SINGLE_INSTANCE) {
                for (int i = 0; i < stack.size(); i++) {
                    ActivityController<? extends Activity> c = stack.get(i);
                    // The first live instance of the same class, counting from the bottom, is
                    // reused; a finishing instance does not count.
                    if (c.get().getClass() == page && !c.get().isFinishing()) {
                        // a single-task page is brought to the front: the pages above it close
                        for (int j = stack.size() - 1; j > i; j--) {
                            // The pages above are only marked finishing here; the next follow
                            // closes them and brings the reused page back through restart and
                            // resume.
                            stack.get(j).get().finish();
                        }
                        // newIntent gives the existing instance the intent through onNewIntent
                        // instead of creating a new activity.
                        c.newIntent(intent);
                        return;
                    }
                }
            }
            if (!stack.isEmpty()) {
                ActivityController<? extends Activity> below = stack.get(stack.size() - 1);
                // The page below is paused before the new one is set up and stopped afterwards,
                // the same order Android uses between two activities.
                if (!below.get().isFinishing()) {
                    below.pause();
                }
            }
            ActivityController<? extends Activity> c = Robolectric.buildActivity(page, intent);
            stack.add(c);
            final Activity activity = c.get();
            // Activity.getCurrentFocus() answers the window's focused view, as on the device
            activity.getWindow().getDecorView().getViewTreeObserver().addOnGlobalFocusChangeListener(
                    (oldFocus, newFocus) -> shadowOf(activity).setCurrentFocus(newFocus));
            // setup runs create, start, postCreate, resume and visible in one call, so the
            // listener registered just above already sees any focus the page takes during them.
            c.setup();
            // The focus is also read once after setup, in case no change of focus was reported
            // while it ran.
            shadowOf(activity).setCurrentFocus(activity.getWindow().getDecorView().findFocus());
            // With only the new page on the stack there is nothing to stop.
            if (!stack.isEmpty() && stack.size() > 1) {
                ActivityController<? extends Activity> below = stack.get(stack.size() - 2);
                if (!below.get().isFinishing()) {
                    below.stop();
                }
            }
        }

        /** The class of the activity in front and the texts it shows (of the dialog in front, if one is up). */
        public String screen() {
            // The output is "[<activity class> | dialog <simple name>]" followed by one indented
            // line per text, with focused texts starting with "* ".
            StringBuilder sb = new StringBuilder();
            Activity top = top();
            sb.append("[").append(top == null ? "-" : top.getClass().getName());
            Dialog dialog = topDialog();
            if (dialog != null) {
                sb.append(" | dialog ").append(dialog.getClass().getSimpleName());
            }
            sb.append("]\n");
            // When a dialog is in front, texts come from the dialog alone, not from the activity
            // under it.
            View root = dialog != null ? dialog.getWindow().getDecorView()
                    : top == null ? null : top.getWindow().getDecorView();
            if (root != null) {
                List<String> texts = new ArrayList<>();
                texts(root, root.findFocus(), texts);
                for (String t : texts) {
                    sb.append("  ").append(t).append('\n');
                }
            }
            // a TV shows toasts on the screen: the ones shown since the last print
            List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
            // toastsPrinted only grows, so each toast appears once across calls, even when
            // screen() is called without print.
            for (; toastsPrinted < toasts.size(); toastsPrinted++) {
                Toast toast = toasts.get(toastsPrinted);
                // When the shadow's text field is null, the texts inside the toast's view are
                // joined instead.
                String text = ReflectionHelpers.getField(shadowOf(toast), "text");
                sb.append("  toast: ").append(text != null ? text : toastText(toast.getView())).append('\n');
            }
            return sb.toString();
        }

        private static String toastText(View v) {
            // Concatenates, depth first and with no separator, the view's own text and the texts
            // of all its descendants; a null view gives an empty string.
            StringBuilder sb = new StringBuilder(v instanceof TextView ? ((TextView) v).getText() : "");
            for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
                sb.append(toastText(((ViewGroup) v).getChildAt(i)));
            }
            return sb.toString();
        }

        public void print() {
            System.out.print(screen());
            System.out.flush();
        }

        public List<String> texts() {
            List<String> texts = new ArrayList<>();
            Dialog dialog = topDialog();
            // No focus marks are added here, and top() must not be null when no dialog is showing.
            View root = dialog != null ? dialog.getWindow().getDecorView() : top().getWindow().getDecorView();
            texts(root, null, texts);
            return texts;
        }

        /** The texts shown inside v, in drawing order. */
        public static void collectTexts(View v, List<String> out) {
            texts(v, null, out);
        }

        private static void texts(View v, View focused, List<String> out) {
            // A hidden view ends the walk for its whole subtree. Texts are trimmed, blank ones are
            // skipped, and newlines become spaces so that each text prints on one line.
            if (!v.isShown()) {
                return;
            }
            if (v instanceof TextView) {
                CharSequence t = ((TextView) v).getText();
                if (t != null && t.toString().trim().length() > 0) {
                    // A text is marked when it is the focused view or lies inside it, so every
                    // label within a focused cell is marked.
                    boolean f = focused != null && (v == focused || isAncestor(focused, v));
                    out.add((f ? "* " : "") + t.toString().trim().replace('\n', ' '));
                }
            }
            if (v instanceof ViewGroup) {
                ViewGroup g = (ViewGroup) v;
                for (int i = 0; i < g.getChildCount(); i++) {
                    texts(g.getChildAt(i), focused, out);
                }
            }
        }

        /** True when focused is v or one of v's ancestors (a focused cell marks the texts inside it). */
        private static boolean isAncestor(View focused, View v) {
            // The walk goes up the parent chain until a parent that is not a View ends it.
            for (Object p = v.getParent(); p instanceof View; p = ((View) p).getParent()) {
                if (p == focused) {
                    return true;
                }
            }
            return false;
        }

        /** Draws the activity in front, and the dialog in front over it, into a PNG. */
        public void shot(String file) throws Exception {
            // a first frame starts what the TV's frames would have run (Glide's cross-fade), then the frame finishes
            frame();
            settle(400);
            try (OutputStream out = new FileOutputStream(file)) {
                // PNG is lossless, so the quality value of 100 has no effect.
                frame().compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }

        private Bitmap frame() {
            View decor = top().getWindow().getDecorView();
            // top() must not be null. A decor that has not been laid out yet gives a 1x1 bitmap
            // instead of a zero-sized one, which createBitmap rejects.
            int w = Math.max(1, decor.getWidth()), h = Math.max(1, decor.getHeight());
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            decor.draw(canvas);
            Dialog dialog = topDialog();
            if (dialog != null) {
                View d = dialog.getWindow().getDecorView();
                canvas.save();
                // The dialog is centred over the activity: with a 1920x1080 decor and a 600x400
                // dialog it is drawn at 660,340, and save and restore keep that translation from
                // outliving the dialog's draw.
                canvas.translate((w - d.getWidth()) / 2f, (h - d.getHeight()) / 2f);
                d.draw(canvas);
                canvas.restore();
            }
            return bitmap;
        }
    }
}
