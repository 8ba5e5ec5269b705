package com.altarel.grailplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * RMHDPlayer drives the SDL player core (its stand-in here): a source is set and prepared
 * asynchronously, the prepared listener hears it on the main thread, and start/pause/seek change
 * the player state the app's player page reads.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RMHDPlayerTest {

    @Test
    public void preparesStartsPausesAndSeeks() throws Exception {
        RMHDPlayer player = RMHDPlayer.getInstance(RuntimeEnvironment.getApplication());
        assertSame(player, RMHDPlayer.getInstance(RuntimeEnvironment.getApplication()));
        final List<RMHDPlayer> prepared = new ArrayList<RMHDPlayer>();
        player.setOnPreparedListener(new RMHDPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(RMHDPlayer mp) {
                prepared.add(mp);
            }
        });
        player.setDataSource2("http://127.0.0.1:1/m3u8/sample.m3u8?k=a+b%");
        player.prepareAsync2();
        assertTrue(prepared.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, prepared.size());
        assertSame(player, prepared.get(0));

        player.start2();
        assertTrue(player.isPlaying());
        assertNotNull(player.getSurfaceView2());
        player.seekTo2(5000);
        player.pause2();
        assertFalse(player.isPlaying());
        assertTrue(player.getCurrentPosition() >= 5000);
        player.release2();
        assertFalse(player.isPlaying());
    }
}
