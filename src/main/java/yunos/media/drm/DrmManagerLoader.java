/*
 * Picks a DrmManager implementation from the video URL given at construction and hands that URL to
 * it. The constructor also reads a log level from a system property before anything else is
 * logged.
 */
package yunos.media.drm;

import android.content.Context;

import yunos.media.drm.interfc.AbstractDrmManagerFactory;
import yunos.media.drm.interfc.DrmManager;
import yunos.media.drm.utils.DrmM3u8Utils;
import yunos.media.drm.utils.DrmThreadUtils;

public class DrmManagerLoader {

    private Context context = null;

    private static final String TAG = DrmManagerLoader.class.getSimpleName();

    private String videoPath = null;
    private DrmManager manager = null;
    private AbstractDrmManagerFactory factory = null;

    public DrmManagerLoader(String url, Context ctx) {

        // The property is read and passed on before the debug line below, so that line already
        // follows the configured level.
        String level = DrmThreadUtils.getSystemProperty(DrmLog.DEBUG_SYSTEM_PROPERTIES_KEY);
        DrmThreadUtils.setLogLevel(level);
        DrmLog.debug(TAG, "Intertrust Production SDK(1.13.1),add infolistener api , 2016/3/1");
        videoPath = url;
        context = ctx;
    }

    public DrmManager createManager() {
        // A null path yields null with no factory or manager created, so callers must check the
        // result.
        if (videoPath == null) {
            DrmLog.error(TAG, "Video path == null,creat drm manager fail!");
            return null;
        }
        // Intertrust and proxy URLs, and any URL matching no test, get the Wasabi manager; only
        // the BelraFen test URL uses the default factory.
        if (DrmM3u8Utils.isIntertrustUrl(videoPath) || DrmM3u8Utils.isProxyUrl(videoPath)) {
            factory = new WasabiDrmManagerFactory();
            manager = factory.getDrmManager(context);

        } else if (DrmM3u8Utils.isTestCdnUrl(videoPath)) {
            factory = new DefaultDrmManagerFactory();
            manager = factory.getDrmManager(context);
        } else {
            factory = new WasabiDrmManagerFactory();
            manager = factory.getDrmManager(context);
        }
        // Each call builds a new factory and manager and overwrites both fields; the manager
        // returned is the one just stored.
        manager.setVideoPath(videoPath);
        return manager;
    }
}
