/*
 * Contract for a DRM playback manager. Setters supply the content id, operator id, token data and
 * video path. vStart, startToPlay or makeUrl then deliver a playable Uri through ICallBack, and
 * shutDown ends playback. Listener interfaces and integer codes for service, transaction and error
 * events are declared alongside.
 */
package yunos.media.drm.interfc;

import android.net.Uri;
import android.widget.FrameLayout;

import com.intertrust.wasabi.licensestore.License;
import com.intertrust.wasabi.media.PlaylistProxy;

public interface DrmManager {
    void addWatermarkView(FrameLayout framLayout,String watermarkpic,int watermarkx,int watermarky,int alpha);
    License[] findLicensesByContentIds(String contentId);
    String getDeviceId();
    void setContentId(String contenId);
    void setOperatorsId(String operatorsID);
    void setSingleFile(boolean flag);
    void setToken(String token);
    void setTokenType(String tokenType);
    void setVideoPath(String videopath);
    void shutDown();
    void vStart(ICallBack callback);

    void startToPlay(String videoPath,String appid,String tokenType,String optionsStr,boolean singleFile,FrameLayout framLayout,String watermarkpic,int watermarkx,int watermarky,int alpha,ICallBack callback);

    void makeUrl(String url, PlaylistProxy.MediaSourceType sourceType, PlaylistProxy.MediaSourceParams sourceParams, ICallBack callback);

    void setOnDrmInfoListener(DrmInfoListener listener);

    void setOnDrmErrorListener(DrmErrorListener listener);
    // notify callback interface
    interface ICallBack {
        /**
         * retCode is an integer status; BelraFenDrmManagerAdapter always passes 0.
         */
        void onComplete(Uri uri,int retCode);
    }

    interface DrmInfoListener {
        void onInfoListener(DrmManager manager, int event, int arg1, int arg2);
    }

    interface DrmErrorListener {
        void onErrorListener(DrmManager manager, int error, int errorType,Object obj);
    }

    public final static int  DRM_SERVICE_DIED = 700;
    public final static int DRM_SERVICE_NOT_INSTALL = 701;

    // Drm byte data process error
    final static int YUNOSTV_DRM_PROCESS_ERROR  = 999;
    /**
     * Start and end codes alternate: each odd number from 601 to 605 opens a phase and the next
     * even number closes it, while 607 has no partner.
     */
    final static int EVENT_START_TRANSACTION_PERSONALIZATION  = 601;
    final static int EVENT_END_TRANSACTION_PERSONALIZATION    = 602;

    final static int EVENT_START_TRANSACTION_TOKEN_PROCESSING = 603;
    final static int EVENT_END_TRANSACTION_TOKEN_PROCESSING = 604;
    final static int EVENT_START_CHECK_LICENCE = 605;
    final static int EVENT_END_CHECK_LICENCE = 606;

    final static int EVENT_USE_CACHE_PERSONALIZATION  = 607;

    final static int ERROR_SYSTEM_TIME_INCORRENT  = 802;
    final static int ERROR_BY_ERRORTIME_INIT  = 803;
}
