/*
 * Exposes a BelraFenDrmManager through the DrmManager interface. Setters pass their values on to
 * the wrapped manager, and the start methods hand it a callback that relays the resulting Uri to
 * the caller's ICallBack with code 0. The adapter also keeps the last content id and video path.
 * makeUrl reads that stored path, so setVideoPath must be called before makeUrl.
 */
package yunos.media.drm;

import android.content.Context;
import android.net.Uri;
import android.widget.FrameLayout;

import cn.pelveno.alidemo.BelraFenDrmManager;

import com.intertrust.wasabi.licensestore.License;
import com.intertrust.wasabi.media.PlaylistProxy;

import yunos.media.drm.interfc.DrmManager;
import yunos.media.drm.utils.DrmM3u8Utils;

/**
 * Adapts BelraFenDrmManager to the DrmManager interface. Calls are forwarded; license lookup,
 * device id and token return nothing or do nothing here.
 */
public class BelraFenDrmManagerAdapter implements DrmManager {

    private static final String LOG_TAG = BelraFenDrmManagerAdapter.class.getSimpleName();
    /**
     * Created in the constructor and never replaced, so every call on this adapter reaches the
     * same wrapped manager.
     */
    private BelraFenDrmManager belrafenDrm;
    private String contentId;
    /**
     * Set only by setVideoPath; makeUrl fetches the playlist from here, so a null or empty value
     * makes its id lookup return null.
     */
    private String videoPath;
    public BelraFenDrmManagerAdapter(Context context) {
        super();
        belrafenDrm = new BelraFenDrmManager(context);
    }

    @Override
    public License[] findLicensesByContentIds(String contentId) {
        return null;
    }

    @Override
    public String getDeviceId() {
        return null;
    }

    @Override
    public void setContentId(String contentId) {
        belrafenDrm.setContentId(contentId);
        this.contentId = contentId;
    }

    @Override
    public void setOperatorsId(String operatorsID) {
        belrafenDrm.setOperatorsId(operatorsID);
    }

    @Override
    public void setSingleFile(boolean flag) {
        belrafenDrm.setSingleFile(flag);
    }

    @Override
    public void setToken(String token) {
    }

    @Override
    public void setTokenType(String tokenType) {
        belrafenDrm.setTokenType(tokenType);
    }

    @Override
    public void setVideoPath(String videopath) {
        belrafenDrm.setContentUrl(videopath);
        this.videoPath = videopath;
    }

    @Override
    public void shutDown() {
        belrafenDrm.stopPlayback();

    }

    @Override
    public void vStart(final ICallBack callback) {

    	// Unlike startToPlay and makeUrl, this relay checks the caller's callback for null, so
    	// vStart may be given none; the code passed on is always 0.
    	belrafenDrm.play(new BelraFenDrmManager.ICallBack() {
			@Override
			public void onComplete(Uri uri) {
				if (callback != null) {
					callback.onComplete(uri, 0);
				}

			}
		});
    }

    @Override
    public void addWatermarkView(FrameLayout framLayout,String watermarkpic,int watermarkx,int watermarky,int alpha){
        belrafenDrm.setWatermark(framLayout,watermarkpic,watermarkx,watermarky,alpha);
    }

    @Override
    public void startToPlay(String videoPath,final String operatorsID,final String tokenType,final String optionsStr,boolean singleFile,FrameLayout framLayout,final String watermarkpic,int watermarkx,int watermarky,int alpha,final ICallBack callback) {
        this.belrafenDrm.configure(videoPath, operatorsID, tokenType, optionsStr, singleFile,framLayout,watermarkpic,watermarkx,watermarky,alpha,
            new BelraFenDrmManager.ICallBack() {
                @Override
                public void onComplete(Uri uri) {
                    // Null and non-null Uris are only logged differently; either way the callback
                    // is invoked, so callers must pass a non-null callback and check the Uri
                    // themselves.
                    if (uri != null) {
                        DrmLog.debug("DrmManager", "belrafenDrm onComplete:" + uri.toString());
                    } else {
                        DrmLog.error("DrmManager", "belrafenDrm onComplete: url==null");
                    }
                    callback.onComplete(uri, 0);
                }
            });
    }



    @Override
    public void makeUrl(String url, PlaylistProxy.MediaSourceType sourceType, PlaylistProxy.MediaSourceParams sourceParams, final ICallBack callback) {
        // The url argument, source type and params are not read here: the id comes from the
        // playlist at the stored videoPath, and is null when the download or parsing fails.
        // Operator options, token type, watermark and layout are fixed values in this path.
        contentId = DrmM3u8Utils.extractDrmIdFromRemoteM3u8(LOG_TAG,videoPath);
        this.belrafenDrm.configure(videoPath, contentId, "30", "0", false, null,"123321123",5,5,4,
                new BelraFenDrmManager.ICallBack() {

            @Override
            public void onComplete(Uri uri) {
                if (uri != null) {
                    DrmLog.debug("DrmManager", "belrafenDrm onComplete:" + uri.toString());
                } else {
                    DrmLog.error("DrmManager", "belrafenDrm onComplete: url==null");
                }
                callback.onComplete(uri, 0);
            }
        });
    }

    /**
     * Both listener setters drop the listener, so no info or error events reach callers through
     * this adapter.
     */
    @Override
    public void setOnDrmInfoListener(DrmInfoListener listener) {

    }

    @Override
    public void setOnDrmErrorListener(DrmErrorListener listener) {

    }

}
