package com.youku.aliplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;

import com.youku.aliplayer.model.VideoMeta;
import com.youku.aliplayer.ups.AliPlayerUpsClient;
import com.youku.aliplayer.ups.module.AliPlayerUpsClientParam;
import com.youku.aliplayer.ups.module.AliUpsClientErrorInfo;
import com.youku.aliplayercore.AliPlayerType;
import com.youku.ups.common.ErrorCodeType;
import com.youku.ups.common.StreamFormatType;
import com.youku.ups.model.UpsParams;
import com.youku.ups.standin.UpsServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

/**
 * The Youku SDK's own play path: the ups client asks the stand-in ups server for a video's play
 * info, and the AliPlayer (Android MediaPlayer core, Robolectric's media player as the decoder)
 * plays the stream the server gave; an unknown video comes back as the SDK's ups error.
 */
@RunWith(RobolectricTestRunner.class)
public class AliPlayerUpsPlaybackTest {
    private static final String VID = "XMzk4NjQ1MjY4MA==";
    private UpsServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        server = UpsServer.start();
        System.setProperty("chan.ups.host", server.getBaseUrl());
        context = RuntimeEnvironment.getApplication();
        // What the app's AbilityManager sets: this device decodes h264 up to 1080p, no h265.
        AliPlayerFactory.createAliPlayerAbility(context).setAbility(
                "{\"hw_h264\":\"enable:1,width:1920,height:1080\"}");
    }

    @After
    public void tearDown() {
        System.clearProperty("chan.ups.host");
        server.stop();
    }

    private AliPlayerUpsClient upsClient() throws Exception {
        AliPlayerUpsClientParam param = new AliPlayerUpsClientParam();
        param.setCcode("01010101");
        param.setUtid("test-utid");
        param.setAppVersion("1.0");
        return AliPlayerFactory.createAliPlayerUps(context, param);
    }

    /** Runs the main looper until done says so (ups answers come back on the main thread). */
    private static void waitFor(Object[] box, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (box[0] == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Object request(String vid) throws Exception {
        final Object[] box = new Object[1];
        UpsParams params = new UpsParams();
        params.vid = vid;
        upsClient().getVideoMetaByUpsParams(params, new AliPlayerUpsClient.Callback() {
            @Override
            public void onUpsOk(VideoMeta videoMeta) {
                box[0] = videoMeta;
            }

            @Override
            public void onUpsFailed(AliUpsClientErrorInfo errorInfo) {
                box[0] = errorInfo;
            }
        });
        waitFor(box, 10000);
        return box[0];
    }

    @Test
    public void aVideoReachesPlaybackWithTheStreamTheServerGave() throws Exception {
        Object result = request(VID);
        assertTrue("ups answered " + result, result instanceof VideoMeta);
        VideoMeta meta = (VideoMeta) result;
        assertEquals(1, server.requestCount(VID));
        // the 4K h265 stream is filtered out by the device's ability, the 1080p one is kept
        assertEquals(2, meta.getUpsInfoDelegate().getStreamInfo().size());
        assertNull(meta.getVideoUrlByTypeM3U8(StreamFormatType.MP5HD3));
        String url = meta.getVideoUrlByTypeM3U8(StreamFormatType.MP4HD2);
        assertEquals(server.getBaseUrl() + "/playlist/" + VID + "/mp4hd2.m3u8", url);
        assertEquals("90000", meta.getUpsInfoDelegate().getDvdInfo().getHead());

        final List<ShadowMediaPlayer> decoders = new ArrayList<ShadowMediaPlayer>();
        ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
            @Override
            public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
                decoders.add(shadow);
            }
        });
        // the media player stand-in knows the streams of the stand-in server only
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(1325400, 0));

        AliPlayer player = AliPlayerFactory.createAliPlayer(context, null);
        assertNotNull(player);
        assertEquals(AliPlayerType.AliPlayerType_Android, AliPlayerFactory.getAliPlayerType());
        final Object[] prepared = new Object[1];
        final int[] error = {0};
        player.setOnPreparedListener(new AliPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(AliPlayer p) {
                prepared[0] = p;
                p.start();
            }
        });
        player.setOnErrorListener(new AliPlayer.OnErrorListener() {
            @Override
            public boolean onError(AliPlayer p, int what, int extra) {
                error[0] = what;
                return true;
            }
        });
        player.setDataSource(context, Uri.parse(url), null);
        player.prepareAsync();
        waitFor(prepared, 5000);

        assertEquals(0, error[0]);
        assertTrue(prepared[0] == player);
        assertTrue(player.isPlaying());
        assertEquals(1325400, player.getDuration());
        assertEquals(1, decoders.size());
        assertEquals(DataSource.toDataSource(url), decoders.get(0).getDataSource());
        player.stop();
        assertFalse(player.isPlaying());
        player.release();
    }

    @Test
    public void anUnknownVideoGivesTheSdkUpsError() throws Exception {
        Object result = request("XNO-SUCH-VIDEO");
        assertTrue("ups answered " + result, result instanceof AliUpsClientErrorInfo);
        AliUpsClientErrorInfo error = (AliUpsClientErrorInfo) result;
        assertEquals(ErrorCodeType.UPS_ERROR, error.errorCodeType);
        assertEquals(-300000 - 2002, error.code);
        assertEquals("video not found", error.msg);
    }
}
