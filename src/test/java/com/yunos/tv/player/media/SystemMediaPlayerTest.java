package com.yunos.tv.player.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.os.Looper;

import com.yunos.tv.player.error.ErrorType;
import com.yunos.tv.player.error.IMediaError;
import com.yunos.tv.player.media.system.SystemMediaPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The OTT player factory's system player plays a stream through the platform media player
 * (Robolectric's ShadowMediaPlayer stands in for the decoder): prepared, playing, position moving,
 * completed; a platform playback error reaches the error listener as a media error.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SystemMediaPlayerTest {

    @Test
    public void playsAStreamToTheEnd() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Uri uri = Uri.parse("http://127.0.0.1/playlist/m3u8?vid=XNDQ0NTk3MjU2");
        Map<String, String> headers = new HashMap<String, String>();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, uri, headers),
                new ShadowMediaPlayer.MediaInfo(26500, 200));

        IMediaPlayer player = MediaPlayer.create(context, MediaPlayer.Type.SYSTEM_PLAYER);
        assertTrue(player instanceof SystemMediaPlayer);
        final List<String> events = new ArrayList<String>();
        player.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(Object mp) {
                events.add("prepared");
                ((IMediaPlayer) mp).start();
            }
        });
        player.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(Object mp) {
                events.add("completed");
            }
        });
        player.setDataSource(context, uri, headers);
        player.prepareAsync();

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals("prepared", events.get(0));
        assertTrue(player.isPlaying());
        assertEquals(26500, player.getDuration());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(player.getCurrentPosition() >= 9000);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertEquals("completed", events.get(events.size() - 1));
        assertFalse(player.isPlaying());
        player.release();
    }

    @Test
    public void aPlaybackErrorReachesTheErrorListenerAsAMediaError() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Uri uri = Uri.parse("http://127.0.0.1/playlist/m3u8?vid=XNDQ0NTk3MjU3");
        Map<String, String> headers = new HashMap<String, String>();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, uri, headers),
                new ShadowMediaPlayer.MediaInfo(18000, 100));

        IMediaPlayer player = MediaPlayer.create(context, MediaPlayer.Type.SYSTEM_PLAYER);
        final List<IMediaError> errors = new ArrayList<IMediaError>();
        player.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaError error) {
                errors.add(error);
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
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, errors.size());
        assertEquals(ErrorType.SYSTEM_PLAYER_ERROR, errors.get(0).getErrorType());
        assertEquals(IMediaPlayer.MEDIA_ERROR_UNKNOWN, errors.get(0).getCode());
        assertEquals(IMediaPlayer.MEDIA_ERROR_IO, errors.get(0).getExtra());
        player.release();
    }
}
