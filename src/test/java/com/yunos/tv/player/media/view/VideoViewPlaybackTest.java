/*
 * Drives VideoView through two playback paths on Robolectric's paused main looper, so time moves
 * only when a test idles that looper. Each test first tells ShadowMediaPlayer how to treat the
 * playlist URL, either with media info or with an exception, before the view ever sees that URL.
 * It then builds the view in a fresh Activity with listeners that log into events and errors, and
 * calls start. Last, it creates the surface by hand and advances the looper in fixed steps. The
 * create listener installed in setUp fills decoders, so its size shows when the view actually made
 * its player.
 */
package com.yunos.tv.player.media.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.widget.FrameLayout;

import com.yunos.tv.player.error.ErrorType;
import com.yunos.tv.player.error.IMediaError;
import com.yunos.tv.player.media.IMediaPlayer;
import com.yunos.tv.player.standin.PlaylistServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView.FakeSurfaceHolder;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The YunOS video view plays a stream of the playlist stand-in through the media player stand-in
 * (Robolectric's ShadowMediaPlayer): it opens the stream once its surface exists, prepares, plays
 * with its position moving and completes; a stream the player cannot open reaches the view's error
 * listener as a media error.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class VideoViewPlaybackTest {
    /**
     * Started on port 0 in setUp, so the OS picks a free port; stopped in tearDown. URLs are built
     * from its getHost().
     */
    private PlaylistServer server;
    private Activity activity;
    /**
     * Listener callbacks in the order they fire ("prepared", "completed", "error"); tests read the
     * first or the last entry.
     */
    private final List<String> events = new ArrayList<String>();
    /**
     * One entry per MediaPlayer created while the test runs, added by the create listener. This
     * shows whether the view opened a player yet, and with which data source.
     */
    private final List<ShadowMediaPlayer> decoders = new ArrayList<ShadowMediaPlayer>();
    /**
     * The IMediaError objects given to the error listener, kept so their type and code can be
     * checked.
     */
    private final List<IMediaError> errors = new ArrayList<IMediaError>();

    @Before
    public void setUp() throws Exception {
        server = PlaylistServer.start("127.0.0.1", 0);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Registered before any view exists, so the player the view creates later is always
        // recorded.
        ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
            @Override
            public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
                decoders.add(shadow);
            }
        });
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private String playlistUrl(String vid) {
        return "http://" + server.getHost() + "/playlist/m3u8?vid=" + vid;
    }

    /** The stream's length as its playlist declares it (the sum of its segments), in ms. */
    private static int playlistDurationMs(String url) throws Exception {
        // A real HTTP fetch on the test thread; it does not depend on the looper.
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        InputStream in = c.getInputStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        // Reads until read returns -1 at end of stream (or 0), appending each chunk.
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        in.close();
        // Every "#EXTINF:<seconds>," entry adds its seconds; for example, entries of 10, 10 and
        // 6.5 would give 26.5 s.
        Matcher m = Pattern.compile("#EXTINF:([0-9.]+),").matcher(new String(out.toByteArray(), StandardCharsets.UTF_8));
        double seconds = 0;
        while (m.find()) {
            seconds += Double.parseDouble(m.group(1));
        }
        // Rounds to whole milliseconds: 26.5 s × 1000 gives 26500.
        return (int) Math.round(seconds * 1000);
    }

    private VideoView openView() {
        VideoView view = new VideoView(activity);
        // The 1920×1080 size matches what createSurface reports in surfaceChanged.
        activity.setContentView(view, new FrameLayout.LayoutParams(1920, 1080));
        view.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(Object mp) {
                events.add("prepared");
            }
        });
        view.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(Object mp) {
                events.add("completed");
            }
        });
        view.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaError error) {
                events.add("error");
                errors.add(error);
                return true;
            }
        });
        // The looper is paused, so the work queued by setContentView only runs when the test idles
        // it here.
        shadowOf(Looper.getMainLooper()).idle();
        return view;
    }

    /** What the platform does once the view is laid out: its surface is created. */
    private static void createSurface(VideoView view) {
        // The shadow never creates the surface itself, so the test calls the registered callbacks
        // as the platform would.
        FakeSurfaceHolder holder = shadowOf(view).getFakeSurfaceHolder();
        // Iterates a copy, so a callback that adds or removes callbacks during surfaceCreated
        // cannot break the loop.
        for (SurfaceHolder.Callback cb : new ArrayList<SurfaceHolder.Callback>(holder.getCallbacks())) {
            cb.surfaceCreated(holder);
            cb.surfaceChanged(holder, PixelFormat.RGBA_8888, 1920, 1080);
        }
    }

    @Test
    public void theVideoViewPlaysAStreamOfThePlaylistStandIn() throws Exception {
        String url = playlistUrl("XNDQ0NTk3MjU2");
        int durationMs = playlistDurationMs(url);
        // Pins the playlist's declared length; the later timings (10 s, then 20 s more) assume
        // this 26.5 s.
        assertEquals(26500, durationMs);
        // MediaInfo(duration, preparation delay): the player reports durationMs and finishes
        // preparing 200 ms of looper time after prepareAsync. It is registered before setVideoURI,
        // so the data source is known when the view opens it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(durationMs, 200));

        VideoView view = openView();
        view.setVideoURI(Uri.parse(url));
        view.start();
        // nothing is opened before the surface exists
        assertEquals(0, decoders.size());
        // 500 ms of looper time covers the 200 ms preparation delay, so onPrepared and the
        // deferred start have both run by the asserts.
        createSurface(view);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        // Exactly one player: the start call made before the surface existed did not open a second
        // one.
        assertEquals(1, decoders.size());
        assertEquals(DataSource.toDataSource(url), decoders.get(0).getDataSource());
        assertEquals("prepared", events.get(0));
        assertTrue(view.isPlaying());
        assertEquals(3, view.getCurrentState());
        // The view's duration comes from the player, so it equals the registered 26500.
        assertEquals(durationMs, view.getDuration());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // About 300 ms of play after preparing plus 10 s gives roughly 10300 ms; the 9000 floor
        // leaves slack.
        assertTrue("position " + view.getCurrentPosition(), view.getCurrentPosition() >= 9000);

        // 30.5 s of looper time in all passes the 26.5 s length, so completion must have fired;
        // the message lists every event.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertEquals(events.toString(), "completed", events.get(events.size() - 1));
        assertFalse(view.isPlaying());
        view.stopPlayback();
        view.release();
    }

    @Test
    public void aStreamThePlayerCannotOpenReachesTheErrorListener() throws Exception {
        String url = playlistUrl("XNDQ0NTk3MjU3");
        // Makes setDataSource on this source throw the IOException, so the player fails before
        // preparing.
        ShadowMediaPlayer.addException(DataSource.toDataSource(url), new java.io.IOException("cannot open"));

        VideoView view = openView();
        view.setVideoURI(Uri.parse(url));
        view.start();
        createSurface(view);
        // The same 500 ms as the playing case; the failure needs no preparation delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        // the view reports a player that could not open the stream as a native player error
        assertEquals(events.toString(), 1, events.size());
        assertEquals("error", events.get(0));
        // The IOException reaches the listener as the NATIVE_PLAYER_ERROR type with code 1.
        assertEquals(ErrorType.NATIVE_PLAYER_ERROR, errors.get(0).getErrorType());
        assertEquals(1, errors.get(0).getCode());
        assertFalse(view.isPlaying());
        // After the failure the view is not playing and its state reads -1.
        assertEquals(-1, view.getCurrentState());
        view.release();
    }
}
