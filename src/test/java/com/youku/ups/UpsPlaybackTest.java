package com.youku.ups;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;

import com.youku.aliplayer.model.VideoMeta;
import com.youku.aliplayercore.AliPlayerCore;
import com.youku.aliplayercore.AliPlayerCoreFactory;
import com.youku.antitheftchain.interfaces.AntiTheftChainClientType;
import com.youku.ups.ability.FormatAbility;
import com.youku.ups.common.CodecType;
import com.youku.ups.common.ErrorCodeType;
import com.youku.ups.common.StreamFormatType;
import com.youku.ups.model.OnRequestUpsInfoListerner;
import com.youku.ups.model.UpsClientParam;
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
 * The Youku SDK's ups client asks the stand-in ups server (chan.ups.host) for a video's play info;
 * the stream it gives is played by the SDK's Android player core (Robolectric's media player as the
 * decoder). An unknown video comes back as the ups error the server reported.
 */
@RunWith(RobolectricTestRunner.class)
public class UpsPlaybackTest {
    private static final String VID = "XMzk4NjQ1MjY4NA==";
    private UpsServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        server = UpsServer.start();
        System.setProperty("chan.ups.host", server.getBaseUrl());
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        System.clearProperty("chan.ups.host");
        server.stop();
    }

    private UpsClient client() {
        UpsClient client = UpsClientFactory.createUpsClient();
        client.init(new UpsClientParam(context, null, "01010101", "test-utid", null, 0, "mwua", "1.0", false,
                10000, 10000, AntiTheftChainClientType.Internal, "test-agent"));
        return client;
    }

    /** h264 up to 720p, as a small device would say. */
    private static List<FormatAbility> abilities() {
        FormatAbility h264 = new FormatAbility();
        h264.codecType = CodecType.H264;
        h264.isEnable = true;
        h264.maxWidth = 1280;
        h264.maxHeight = 720;
        List<FormatAbility> list = new ArrayList<FormatAbility>();
        list.add(h264);
        return list;
    }

    private static void waitFor(Object[] box, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (box[0] == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Object[] request(String vid) throws InterruptedException {
        final Object[] box = new Object[4];
        UpsParams params = new UpsParams();
        params.vid = vid;
        client().requesetUpsInfo(params, abilities(), new OnRequestUpsInfoListerner() {
            @Override
            public void onRequestSucc(UpsInfoDelegate upsResult) {
                box[0] = upsResult;
            }

            @Override
            public void onRequestFail(ErrorCodeType type, int errorCode, String msg, UpsInfoDelegate upsResult) {
                box[1] = errorCode;
                box[2] = msg;
                box[3] = upsResult;
                box[0] = type;
            }
        });
        waitFor(box, 10000);
        return box;
    }

    @Test
    public void aVideoReachesPlaybackWithTheStreamTheServerGave() throws Exception {
        Object[] answer = request(VID);
        assertTrue("ups answered " + answer[0], answer[0] instanceof UpsInfoDelegate);
        UpsInfoDelegate info = (UpsInfoDelegate) answer[0];
        assertEquals(1, server.requestCount(VID));
        assertEquals("sample youku episode 2", info.getVideoInfo().title);
        // 640x360 and 1280x720 h264 fit the device, both are kept
        assertEquals(2, info.getStreamInfo().size());

        VideoMeta meta = new VideoMeta();
        meta.setUpsInfoDelegate(info);
        String url = meta.getVideoUrlByTypeM3U8(StreamFormatType.MP4HD);
        assertEquals(server.getBaseUrl() + "/playlist/" + VID + "/mp4hd.m3u8", url);
        assertNull(meta.getVideoUrlByTypeM3U8(StreamFormatType.MP4HD2));

        final List<ShadowMediaPlayer> decoders = new ArrayList<ShadowMediaPlayer>();
        ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
            @Override
            public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
                decoders.add(shadow);
            }
        });
        // the media player stand-in knows only the stream the ups server gave
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(1290000, 0));

        AliPlayerCore player = AliPlayerCoreFactory.createAndroidPlayer();
        final Object[] prepared = new Object[1];
        player.setOnPreparedListener(new AliPlayerCore.OnPreparedListener() {
            @Override
            public void onPrepared(AliPlayerCore p) {
                prepared[0] = p;
                p.start();
            }
        });
        player.setDataSource(context, Uri.parse(url), null);
        player.prepareAsync();
        waitFor(prepared, 5000);

        assertNotNull(prepared[0]);
        assertTrue(player.isPlaying());
        assertEquals(1290000, player.getDuration());
        assertEquals(1, decoders.size());
        assertEquals(DataSource.toDataSource(url), decoders.get(0).getDataSource());
        player.release();
    }

    @Test
    public void anUnknownVideoGivesTheUpsError() throws Exception {
        Object[] answer = request("XNO-SUCH-VIDEO");
        assertEquals(ErrorCodeType.UPS_ERROR, answer[0]);
        assertEquals(UpsServer.ERROR_VIDEO_NOT_FOUND, answer[1]);
        assertEquals("video not found", answer[2]);
        assertNotNull(answer[3]);
        assertEquals(0, server.requestCount("XNO-SUCH-VIDEO"));
    }
}
