package com.yunos.tv.player.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.view.SurfaceView;

import com.yunos.tv.player.error.ErrorType;
import com.yunos.tv.player.error.IMediaError;
import com.yunos.tv.player.media.system.SystemMediaPlayer;
import com.youku.aliplayercore.AliPlayerCore;
import com.youku.aliplayercore.AliPlayerCoreNative;
import com.youku.aliplayercore.exception.AliPlayerCoreException;
import com.youku.aliplayercore.impl.AliPlayerCoreImpl;
import com.youku.jni.YoukuMediaPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The OTT player factory's system player (Robolectric's ShadowMediaPlayer stands in for the
 * decoder): a platform playback error reaches the error listener as a media error. (A stream played
 * to its end through it is VideoViewPlaybackTest's.) The AliPlayer core and the Youku native player
 * run on stand-ins of their native calls (the shadows below).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SystemMediaPlayerTest {

    @Test
    public void aPlaybackErrorReachesTheErrorListenerAsAMediaError() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Uri uri = Uri.parse("http://127.0.0.1/playlist/m3u8?vid=XNDQ0NTk3MjU3");
        Map<String, String> headers = new HashMap<String, String>();
        // The info is keyed by the same context, uri and headers later given to setDataSource.
        // MediaInfo(18000, 100) is an 18000 ms clip that takes 100 ms to prepare, so the 200 ms
        // idle below is enough to finish preparing.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, uri, headers),
                new ShadowMediaPlayer.MediaInfo(18000, 100));

        IMediaPlayer player = MediaPlayer.create(context, MediaPlayer.Type.SYSTEM_PLAYER);
        final List<IMediaError> errors = new ArrayList<IMediaError>();
        player.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaError error) {
                errors.add(error);
                // Returning true reports the error as handled.
                return true;
            }
        });
        player.setDataSource(context, uri, headers);
        player.prepareAsync();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        player.start();
        // the platform player reports an I/O error while playing
        shadowOf(((SystemMediaPlayer) player).getMediaPlayer()).invokeErrorListener(
                IMediaPlayer.MEDIA_ERROR_UNKNOWN, IMediaPlayer.MEDIA_ERROR_IO);
        // Runs whatever the error listener posted to the main looper, so the error is recorded
        // before the asserts.
        shadowOf(Looper.getMainLooper()).idle();

        // Exactly one error: the platform's what and extra pass through unchanged as the media
        // error's code and extra.
        assertEquals(1, errors.size());
        assertEquals(ErrorType.SYSTEM_PLAYER_ERROR, errors.get(0).getErrorType());
        assertEquals(IMediaPlayer.MEDIA_ERROR_UNKNOWN, errors.get(0).getCode());
        assertEquals(IMediaPlayer.MEDIA_ERROR_IO, errors.get(0).getExtra());
        player.release();
    }

    /** Stand-in of AliPlayerCoreNative's native calls: numbered sources, the calls recorded. */
    @Implements(value = AliPlayerCoreNative.class, isInAndroidSdk = false)
    public static class ShadowAliPlayerCoreNative {
        /**
         * Static, so the test reads it without a shadow instance; it holds one "add <path>" entry
         * per added source.
         */
        static final List<String> calls = new ArrayList<String>();
        private int lastId;
        /**
         * Stays -1 until a source is activated.
         */
        private int active = -1;

        @Implementation
        protected int _addDataSource(String path, String[] keys, String[] values) {
            calls.add("add " + path);
            // Ids count up from 1 per added source. The test's later prepared call for source 2
            // relies on a being 1 and b's preload being 2, so the refused re-add of a adds
            // nothing.
            return ++lastId;
        }

        @Implementation
        protected void _activeDataSource(int sourceId) {
            active = sourceId;
        }

        @Implementation
        protected int _getActiveDataSource() {
            return active;
        }
    }

    /**
     * Finds the core's private native player, then the prepared listener the core set on it, and
     * calls it with the given source id, as the native side would when that source is ready.
     */
    private static void nativePrepared(AliPlayerCoreImpl core, int sourceId) throws Exception {
        java.lang.reflect.Field f = AliPlayerCoreImpl.class.getDeclaredField("mediaPlayer");
        f.setAccessible(true);
        AliPlayerCoreNative mp = (AliPlayerCoreNative) f.get(core);
        f = AliPlayerCoreNative.class.getDeclaredField("mOnPreparedListener");
        f.setAccessible(true);
        ((AliPlayerCoreNative.OnPreparedListener) f.get(mp)).onPrepared(mp, sourceId);
    }

    @Test
    @Config(shadows = ShadowAliPlayerCoreNative.class)
    public void aliPlayerCoreKeepsItsSourcesApart() throws Exception {
        final Context context = RuntimeEnvironment.getApplication();

        // a held uri set again is refused (debug logging off, as in a release build)
        final AliPlayerCoreImpl core = new AliPlayerCoreImpl(context);
        Uri a = Uri.parse("http://127.0.0.1/a.m3u8");
        core.setDataSource(context, a, null);
        // While held, setting the uri that is already a source is refused with an
        // AliPlayerCoreException.
        core.hold();
        try {
            core.setDataSource(context, a, null);
            fail("the held uri was added as a new source");
        } catch (AliPlayerCoreException expected) {
        }
        core.cancelHold();

        // the next item's preload, started by the prepared listener of an adopted preload that
        // prepared late, is kept and adopted in its turn
        final Uri b = Uri.parse("http://127.0.0.1/b.m3u8");
        final Uri c = Uri.parse("http://127.0.0.1/c.m3u8");
        // This listener starts c's preload as soon as the adopted b reports ready.
        core.setOnPreparedListener(new AliPlayerCore.OnPreparedListener() {
            @Override
            public void onPrepared(AliPlayerCore player) {
                try {
                    core.preLoadDataSource(context, c, null);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });
        core.preLoadDataSource(context, b, null);
        core.setDataSource(context, b, null);
        core.prepareAsync();
        // Source 2 is b's preload, prepared only after b was adopted; this fires the listener
        // above, which preloads c.
        nativePrepared(core, 2);
        // Cleared so that only calls made by setDataSource(c) remain. An empty list means c was
        // taken from its preload and not added again.
        ShadowAliPlayerCoreNative.calls.clear();
        core.setDataSource(context, c, null);
        assertEquals("[]", ShadowAliPlayerCoreNative.calls.toString());
    }

    /** Stand-in of YoukuMediaPlayer's native library: no library is loaded, the releases counted. */
    @Implements(value = YoukuMediaPlayer.class, isInAndroidSdk = false)
    public static class ShadowYoukuMediaPlayer {
        static int releases;

        /**
         * An empty static initializer stands in for the class's own, so no native library is
         * loaded.
         */
        @Implementation
        protected static void __staticInitializer__() {
        }

        @Implementation
        protected static boolean MoviePlayerCreate(int ver, int width, int height) {
            return true;
        }

        @Implementation
        protected static boolean OpenMoviePos(String filename, int nSurfaceType, int pos) {
            return true;
        }

        @Implementation
        protected static boolean MoviePlayerRelease() {
            // Counted only when a release reaches the native side.
            releases++;
            return true;
        }
    }

    @Test
    @Config(shadows = ShadowYoukuMediaPlayer.class)
    public void youkuPlayerIsNotReleasedWhileAMovieOpens() {
        YoukuMediaPlayer player = YoukuMediaPlayer.getInstance();
        player.setDisplay(new SurfaceView(RuntimeEnvironment.getApplication()));
        assertTrue(player.init(1920, 1080));
        player.open("http://127.0.0.1/a.m3u8", 0);
        // With a movie open, release returns false and nothing is released natively, so the count
        // stays 0.
        assertFalse(player.release());
        assertEquals(0, ShadowYoukuMediaPlayer.releases);
        assertTrue(player.close());
        // Once the movie is closed, release goes through and reaches the native side exactly once.
        assertTrue(player.release());
        assertEquals(1, ShadowYoukuMediaPlayer.releases);
    }
}
