/*
 * Drives the DRM manager against the local playlist server and checks that device personalization
 * is refused. DrmManagerLoader builds the manager from the playlist URL. makeUrl starts the work,
 * and the test collects results through the error listener and the completion callback. Because
 * the looper is paused, the test alternately idles the main looper and sleeps until an error
 * arrives or 20 s pass. It then checks the error code, that no URL was handed out, and the content
 * id in the saved playlist copy.
 */
package yunos.media.drm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.Uri;
import android.os.Looper;

import com.intertrust.wasabi.ErrorCodeException;
import com.intertrust.wasabi.media.PlaylistProxy;
import com.yunos.tv.player.standin.PlaylistServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.util.ArrayList;
import java.util.List;

import yunos.media.drm.interfc.DrmManager;

/**
 * A Marlin-protected stream (its playlist names a DRM content id) goes through the player's DRM
 * manager: the content id is read from the playlist, the Wasabi runtime is initialized, and the
 * device personalization is refused by the DRM stand-in, which the manager reports to its error
 * listener; no playable URL is handed out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class WasabiDrmRefusalTest {
    private PlaylistServer server;

    @Before
    public void startStandIn() throws Exception {
        // Port 0 lets the OS pick a free port; the server is stopped after each test.
        server = PlaylistServer.start("127.0.0.1", 0);
    }

    @After
    public void stopStandIn() {
        server.stop();
    }

    @Test
    public void protectedStreamIsRefused() throws Exception {
        String url = "http://" + server.getHost() + "/playlist/m3u8?vid=XNDQ0NTk3MjU4";
        DrmManager manager = new DrmManagerLoader(url, RuntimeEnvironment.getApplication()).createManager();
        // For this playlist the loader must pick the Wasabi manager; the later error checks depend
        // on that.
        assertTrue(manager instanceof WasabiDrmManager);

        // Each entry holds {error, errorType}; only the error code is checked below.
        final List<int[]> errors = new ArrayList<int[]>();
        final List<Uri> urls = new ArrayList<Uri>();
        manager.setOnDrmErrorListener(new DrmManager.DrmErrorListener() {
            @Override
            public void onErrorListener(DrmManager m, int error, int errorType, Object obj) {
                errors.add(new int[]{error, errorType});
            }
        });
        // The URL handed to the callback is what the refusal must prevent; urls stays empty unless
        // onComplete runs.
        manager.makeUrl("sample-token", PlaylistProxy.MediaSourceType.HLS, new PlaylistProxy.MediaSourceParams(),
                new DrmManager.ICallBack() {
                    @Override
                    public void onComplete(Uri uri, int retCode) {
                        urls.add(uri);
                    }
                });

        long deadline = System.currentTimeMillis() + 20_000;
        // Both steps are needed: the work runs off the test thread, and anything it posts to the
        // paused main looper only runs when idle() is called.
        while (errors.isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }

        // The loop exits at the first error, so this checks that exactly one had arrived by then;
        // a later duplicate would not be waited for.
        assertEquals(1, errors.size());
        assertEquals(ErrorCodeException.SERVER_REFUSED, errors.get(0)[0]);
        assertTrue("no playable url handed out", urls.isEmpty());
        // the protected playlist was saved and its content id is the one the manager read
        assertEquals("urn:marlin:organization:sample:cid:marlin:0001",
                yunos.media.drm.utils.DrmM3u8Utils.extractContentIdFromFile("test",
                        RuntimeEnvironment.getApplication(), "proxyM3U8"));
        // Shuts down the manager the test created.
        manager.shutDown();
    }
}
