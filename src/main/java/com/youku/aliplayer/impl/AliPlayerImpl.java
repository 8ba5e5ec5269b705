/*
 * Creates the core player that matches the requested type, then routes each data-source URL
 * through a P2P layer before handing it to that core. Playback controls and queries delegate
 * straight to aliPlayerCore. Most core exceptions are wrapped in AliPlayerException with an error
 * code chosen per operation, while IOException passes through. setDataSource records the P2P
 * version and status in the shared ApcContext singleton and reports them to the callback; release
 * clears that singleton. The listener setters inherited from AliPlayerBase rely on the constructor
 * leaving aliPlayerCore non-null.
 */
package com.youku.aliplayer.impl;

import android.content.Context;
import android.net.Uri;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.youku.aliplayer.AliPlayerCallback;
import com.youku.aliplayer.AliPlayerFactory;
import com.youku.aliplayer.exception.AliPlayerException;
import com.youku.aliplayer.p2p.AliPlayerP2p;
import com.youku.aliplayer.utils.ApLog;
import com.youku.aliplayercore.AliPlayerCoreFactory;
import com.youku.aliplayercore.AliPlayerType;
import com.youku.aliplayercore.exception.AliPlayerCoreException;
import com.youku.aliplayercore.model.OutputParameterParcel;
import com.youku.aliplayercore.ut.model.ApcContext;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class AliPlayerImpl extends AliPlayerBase {

    /**
     * Shadows the superclass TAG with the same computed value, so this class's own log lines use
     * it directly.
     */
    private final String TAG = "Ap_Api_" + this.getClass().getSimpleName();
    private AliPlayerType aliPlayerType;
    private AliPlayerCallback aliPlayerCallback;
    /**
     * Created by field initialisation for each instance, before the constructor body runs, so it
     * is ready for the first setDataSource.
     */
    private AliPlayerP2p aliPlayerP2p = AliPlayerFactory.createAliPlayerP2p();

    public AliPlayerImpl(AliPlayerType aliPlayerType, AliPlayerCallback aliPlayerCallback, Context context) throws AliPlayerException {
        // Only the application context is kept, so the player holds no reference to an Activity
        // passed by the caller.
        super(context.getApplicationContext());
        ApLog.d(TAG, "ap_version ", "1.8.9.2.1", " debug ", String.valueOf(false));
        this.aliPlayerType = aliPlayerType;
        // Core and Soft both come from createAliPlayerCore and differ only in the boolean flag;
        // Android uses the platform-player factory and needs no context.
        if (aliPlayerType == AliPlayerType.AliPlayerType_Core) {
            aliPlayerCore = AliPlayerCoreFactory.createAliPlayerCore(context.getApplicationContext(), false);
        } else if (aliPlayerType == AliPlayerType.AliPlayerType_Soft) {
            aliPlayerCore = AliPlayerCoreFactory.createAliPlayerCore(context.getApplicationContext(), true);
        } else if (aliPlayerType == AliPlayerType.AliPlayerType_Android) {
            aliPlayerCore = AliPlayerCoreFactory.createAndroidPlayer();
        }

        // aliPlayerCore is still null here either when the type matched none of the three branches
        // or when the factory returned null. Both cases are reported as a library-load error, so
        // no instance ever exists without a core.
        if (aliPlayerCore == null) {
            throw new AliPlayerException(AliPlayerException.ErrorCode.AliPlayer_Load_Library_Error, "");
        }

        this.aliPlayerCallback = aliPlayerCallback;
    }

    // When the P2P layer rewrote the URL, pass the original one to the core in the headers.
    private Map<String, String> setP2pInfo2Headers(String srcUrl, String p2pUrl, Map<String, String> headers) {
        // If getP2pUrl returned the URL unchanged, the caller's headers, possibly null, pass
        // through untouched. Otherwise a map is created when headers is null, and the source URL
        // is put under datasource_p2p_src_url. A non-null caller map is modified in place.
        if (!srcUrl.equals(p2pUrl)) {
            if (headers == null) {
                headers = new HashMap<String, String>();
            }
            headers.put("datasource_p2p_src_url", srcUrl);
            ApLog.d(TAG, "setP2pInfo2Headers srcUrl ", srcUrl, " p2pUrl ", p2pUrl);
        }
        return headers;
    }

    @Override
    public void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException, AliPlayerException {
        ApLog.markMilestoneLog(TAG, "setDataSource start getP2pUrl");

        // Calling uri.toString() here means a null uri fails at this point, before the core is
        // touched.
        String p2pUrl = aliPlayerP2p.getP2pUrl(uri.toString());

        ApcContext.getInstance().setP2pVersion(aliPlayerP2p.getVersion());

        if (aliPlayerCallback != null) {
            // P2P counts as working exactly when the returned URL differs from the input. The
            // ApcContext status is only updated when a callback was supplied.
            if (!uri.toString().equals(p2pUrl)) {
                ApcContext.getInstance().setP2PStatus(ApcContext.P2PStatus.P2PStatus_Work);
                aliPlayerCallback.onP2PInfo(aliPlayerP2p.getVersion(), uri.toString(), true);
            } else {
                ApcContext.getInstance().setP2PStatus(ApcContext.P2PStatus.P2PStatus_Not_Work);
                aliPlayerCallback.onP2PInfo(aliPlayerP2p.getVersion(), uri.toString(), false);
            }
        }

        ApLog.markMilestoneLog(TAG, "setDataSource finish getP2pUrl");
        ApLog.d(TAG, "setDataSource p2pUrl ", p2pUrl);

        try {
            // The core receives the rewritten P2P URL, while the original URL travels in the
            // headers built by setP2pInfo2Headers.
            aliPlayerCore.setDataSource(context.getApplicationContext(), Uri.parse(p2pUrl), setP2pInfo2Headers(uri.toString(), p2pUrl, headers));
        } catch (AliPlayerCoreException e) {
            // Any core state error is surfaced as a set-data-source error; the core exception is
            // kept as the cause.
            throw new AliPlayerException(e, AliPlayerException.ErrorCode.AliPlayer_SetDataSource_State_Error, "");
        }
    }


    @Override
    public void preLoadDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException, AliPlayerException {
        try {

            ApLog.markMilestoneLog(TAG, "preLoadDataSource start getP2pUrl");

            String p2pUrl = aliPlayerP2p.getP2pUrl(uri.toString());

            ApLog.markMilestoneLog(TAG, "preLoadDataSource finish getP2pUrl");

            // Preloading also uses the P2P URL, but the caller's headers go to the core unchanged,
            // with no source-URL entry added.
            aliPlayerCore.preLoadDataSource(context.getApplicationContext(), Uri.parse(p2pUrl), headers);
        } catch (AliPlayerCoreException e) {
            throw new AliPlayerException(e, AliPlayerException.ErrorCode.AliPlayer_PreLoadDateSource_State_Error, "");
        }
    }

    @Override
    public void cancelPreLoadDataSource() {
        aliPlayerCore.cancelPreLoadDataSource();
    }

    @Override
    public void prepareAsync() {
        aliPlayerCore.prepareAsync();
    }


    @Override
    public void pause() {
        aliPlayerCore.pause();
    }

    @Override
    public void start() {
        aliPlayerCore.start();
    }

    @Override
    public void stop() {
        aliPlayerCore.stop();
    }

    @Override
    public void release() {
        aliPlayerCore.release();
        // Runs after the core is released and clears the process-wide ApcContext, including the
        // P2P version and status recorded by setDataSource.
        ApcContext.getInstance().clear();
    }

    @Override
    public void reset() {
        aliPlayerCore.reset();
    }

    @Override
    public void hold() throws AliPlayerException {
        try {
            // Every core failure to hold is reported as an unsupported operation, whatever the
            // core's own error code was.
            aliPlayerCore.hold();
        } catch (AliPlayerCoreException e) {
            throw new AliPlayerException(e, AliPlayerException.ErrorCode.AliPlayer_UnSupport_Operation_Error, "");
        }
    }

    @Override
    public void cancelHold() throws AliPlayerException {
        try {
            aliPlayerCore.cancelHold();
        } catch (AliPlayerCoreException e) {
            throw new AliPlayerException(e, AliPlayerException.ErrorCode.AliPlayer_UnSupport_Operation_Error, "");
        }
    }

    @Override
    public void recycle() {
        aliPlayerCore.recycle();
    }

    @Override
    public void resume() throws AliPlayerException {
        try {
            aliPlayerCore.resume();
        } catch (AliPlayerCoreException e) {

            // Only the platform player's unsupported-operation code maps to an unsupported error;
            // any other core code is treated as a resume state error.
            if (e.getExceptionErrorCode() == AliPlayerCoreException.AndroidPlayerErrorCode.AndroidPlayer_UnSupport_Operation) {
                throw new AliPlayerException(e, AliPlayerException.ErrorCode.AliPlayer_UnSupport_Operation_Error, "");
            } else {
                throw new AliPlayerException(e, AliPlayerException.ErrorCode.AliPlayer_Resume_State_Error, "");
            }

        }
    }

    @Override
    public boolean isEnableHold() {
        return aliPlayerCore.isEnableHold();
    }

    @Override
    public boolean isSupprotChangeDataSource() {
        return aliPlayerCore.isSupprotChangeDataSource();

    }

    @Override
    public void changeDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException, AliPlayerException {
        try {
            ApLog.markMilestoneLog(TAG, "changeDataSource");
            // Switching sources goes through the P2P layer as well, with the caller's headers
            // passed through unchanged.
            String p2pUrl = aliPlayerP2p.getP2pUrl(uri.toString());
            aliPlayerCore.changeDataSource(context.getApplicationContext(), Uri.parse(p2pUrl), headers);
        } catch (AliPlayerCoreException e) {
            // The preload error code is used for change failures too, so callers cannot tell the
            // two operations apart by code alone.
            throw new AliPlayerException(e, AliPlayerException.ErrorCode.AliPlayer_PreLoadDateSource_State_Error, "");
        }
    }

    @Override
    public void seekTo(int seekPos) {
        aliPlayerCore.seekTo(seekPos);
    }


    @Override
    public int getCurrentPosition() {
        return aliPlayerCore.getCurrentPosition();
    }

    @Override
    public int getDuration() {
        return aliPlayerCore.getDuration();
    }

    @Override
    public int getVideoWidth() {
        return aliPlayerCore.getVideoWidth();
    }

    @Override
    public int getVideoHeight() {
        return aliPlayerCore.getVideoHeight();
    }

    @Override
    public boolean isPlaying() {
        return aliPlayerCore.isPlaying();
    }

    @Override
    public void setAudioStreamType(int streamtype) {
        aliPlayerCore.setAudioStreamType(streamtype);
    }

    @Override
    public void setSurface(Surface surface) {
        ApLog.d(TAG, "setSurface surface");
        aliPlayerCore.setSurface(surface);
    }

    @Override
    public void setDisplay(SurfaceHolder sh) {
        aliPlayerCore.setDisplay(sh);
    }

    @Override
    public OutputParameterParcel getParameter(int key) throws AliPlayerException {
        ApLog.d(TAG, "getParameter key " + key);
        try {
            // The key is forwarded as-is; which keys are valid and what the returned parcel holds
            // is decided by the core.
            return aliPlayerCore.getParcelParameter(key);
        } catch (AliPlayerCoreException e) {
            throw new AliPlayerException(e, AliPlayerException.ErrorCode.AliPlayer_Get_Parcel_Parameter_Error, "");
        }
    }


    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
        ApLog.d(TAG, "setScreenOnWhilePlaying " + screenOn);
        aliPlayerCore.setScreenOnWhilePlaying(screenOn);
    }


    @Override
    public void setLooping(boolean looping) {
        aliPlayerCore.setLooping(looping);
    }

}
