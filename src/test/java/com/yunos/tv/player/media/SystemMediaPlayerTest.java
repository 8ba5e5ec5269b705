/*
 * Registers media info for a URI with ShadowMediaPlayer so that the platform player can prepare
 * it. It then creates the system player through MediaPlayer.create and sets its data source,
 * prepares it and starts it. Next the shadow of the wrapped platform player fires its error
 * listener. The test checks that exactly one IMediaError reaches the wrapper's OnErrorListener,
 * with its type, code and extra.
 */
package com.yunos.tv.player.media;

import static org.junit.Assert.assertEquals;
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
 * The OTT player factory's system player (Robolectric's ShadowMediaPlayer stands in for the
 * decoder): a platform playback error reaches the error listener as a media error. (A stream played
 * to its end through it is VideoViewPlaybackTest's.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SystemMediaPlayerTest {

    @Test
    public void aPlaybackErrorReachesTheErrorListenerAsAMediaError() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The same URI and headers must be passed to setDataSource, because the shadow looks media
        // info up by this data source.
        Uri uri = Uri.parse("http://127.0.0.1/playlist/m3u8?vid=XNDQ0NTk3MjU3");
        Map<String, String> headers = new HashMap<String, String>();
        // MediaInfo(duration, preparationDelay): 18000 ms long and prepared 100 ms after
        // prepareAsync.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, uri, headers),
                new ShadowMediaPlayer.MediaInfo(18000, 100));

        IMediaPlayer player = MediaPlayer.create(context, MediaPlayer.Type.SYSTEM_PLAYER);
        final List<IMediaError> errors = new ArrayList<IMediaError>();
        player.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaError error) {
                // Returning true reports the error as handled.
                errors.add(error);
                return true;
            }
        });
        player.setDataSource(context, uri, headers);
        player.prepareAsync();
        // 200 ms of looper time exceeds the 100 ms preparation delay, so preparation completes
        // before start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        player.start();
        // the platform player reports an I/O error while playing
        shadowOf(((SystemMediaPlayer) player).getMediaPlayer()).invokeErrorListener(
                IMediaPlayer.MEDIA_ERROR_UNKNOWN, IMediaPlayer.MEDIA_ERROR_IO);
        // Drains the main looper so any error delivery posted to it has run before the count.
        shadowOf(Looper.getMainLooper()).idle();

        // The platform's what and extra values are expected to come through unchanged as the
        // error's code and extra.
        assertEquals(1, errors.size());
        assertEquals(ErrorType.SYSTEM_PLAYER_ERROR, errors.get(0).getErrorType());
        assertEquals(IMediaPlayer.MEDIA_ERROR_UNKNOWN, errors.get(0).getCode());
        assertEquals(IMediaPlayer.MEDIA_ERROR_IO, errors.get(0).getExtra());
        // Releases the player so the shadow's resources are freed at the end of the test.
        player.release();
    }
}
