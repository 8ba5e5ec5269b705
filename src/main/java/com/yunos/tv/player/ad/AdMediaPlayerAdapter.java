/*
 * Adapts an OTTVideoView to the ad SDK's IAdMediaPlayer interface. State queries read straight
 * from the view. Video info and the "de" parameter are parsed from the view's ad request JSON.
 * Events flow the other way: the player side obtains forwardingListener through
 * getForwardingListener and calls it. Each callback logs in debug mode, then relays to whatever
 * listener the SDK registered through setPlayerListener, logging any Exception instead of letting
 * it propagate. Until setPlayerListener is called with a non-null listener, events are only
 * logged.
 */
package com.yunos.tv.player.ad;

import android.text.TextUtils;

import com.zalmefen.ad.api.IAdMediaPlayer;
import com.zalmefen.ad.event.IAdPlayerListener;
import com.zalmefen.ad.model.VideoInfo;
import com.yunos.tv.common.common.Logger2;
import com.yunos.tv.player.OTTPlayer;
import com.yunos.tv.player.media.view.OTTVideoView;
import com.yunos.tv.player.top.YkAdTopParams;

import java.util.Map;

import org.json.JSONObject;

public class AdMediaPlayerAdapter implements IAdMediaPlayer {
    private static final String TAG = "AdMediaPlayer";
    /**
     * Backing view for every query below; only buildDeParams checks it for null.
     */
    private OTTVideoView videoView;
    /**
     * Listener registered by the ad SDK. It is read at each event, so it can be set or replaced at
     * any time.
     */
    private IAdPlayerListener playerListener;

    public AdMediaPlayerAdapter(OTTVideoView videoView) {
        this.videoView = videoView;
    }

    /**
     * Hands out the one relay listener that the player side should notify; the same instance is
     * returned on every call.
     */
    public IAdPlayerListener getForwardingListener() {
        return forwardingListener;
    }

    /**
     * Created once per adapter. Every method checks playerListener at call time, so events raised
     * before a listener is set, or after it is set to null, are logged and dropped. The try/catch
     * in each method keeps an Exception thrown by the SDK listener from unwinding into the player
     * code that raised the event.
     */
    private IAdPlayerListener forwardingListener = new IAdPlayerListener() {
        @Override
        public void onAdBegin(int i) {
            try {
                if (OTTPlayer.isDebug()) {
                    Logger2.debug(TAG, "onAdBegin i=" + i);
                }
                if (playerListener != null) {
                    playerListener.onAdBegin(i);
                }
            } catch (Exception e) {
                Logger2.error(TAG, "onAdBegin ", e);
            }
        }

        @Override
        public void onAdCountUpdate(int i) {
            try {
                if (OTTPlayer.isDebug()) {
                    Logger2.debug(TAG, "onAdCountUpdate i=" + i);
                }
                if (playerListener != null) {
                    playerListener.onAdCountUpdate(i);
                }
            } catch (Exception e) {
                Logger2.error(TAG, "onAdCountUpdate ", e);
            }
        }

        @Override
        public void onAdEnd(int i) {
            try {
                if (OTTPlayer.isDebug()) {
                    Logger2.debug(TAG, "onAdEnd i=" + i);
                }
                if (playerListener != null) {
                    playerListener.onAdEnd(i);
                }
            } catch (Exception e) {
                Logger2.error(TAG, "onAdEnd ", e);
            }
        }

        @Override
        public void onCurrentPositionChanged(int i) {
            try {
                if (OTTPlayer.isDebug()) {
                    Logger2.debug(TAG, "onCurrentPositionChanged i=" + i);
                }
                if (playerListener != null) {
                    playerListener.onCurrentPositionChanged(i);
                }
            } catch (Exception e) {
                Logger2.error(TAG, "onCurrentPositionChanged ", e);
            }
        }

        @Override
        public void onComplete() {
            try {
                if (OTTPlayer.isDebug()) {
                    Logger2.debug(TAG, "onComplete ");
                }
                if (playerListener != null) {
                    playerListener.onComplete();
                }
            } catch (Exception e) {
                Logger2.error(TAG, "onComplete ", e);
            }
        }

        @Override
        public void onError(int code, String message) {
            try {
                if (OTTPlayer.isDebug()) {
                    // Passes the message parts to Logger2.debug as an array rather than as one
                    // concatenated string.
                    Logger2.debug(TAG, new String[]{"onError i=" + code, ", s=" + message});
                }
                if (playerListener != null) {
                    playerListener.onError(code, message);
                }
            } catch (Exception e) {
                Logger2.error(TAG, "onError ", e);
            }
        }

        @Override
        public void onLoaded() {
            try {
                if (OTTPlayer.isDebug()) {
                    Logger2.debug(TAG, "onLoaded");
                }
                if (playerListener != null) {
                    playerListener.onLoaded();
                }
            } catch (Exception e) {
                Logger2.error(TAG, "onLoaded ", e);
            }
        }

        @Override
        public void onLoading() {
            try {
                if (OTTPlayer.isDebug()) {
                    Logger2.debug(TAG, "onLoading");
                }
                if (playerListener != null) {
                    playerListener.onLoading();
                }
            } catch (Exception e) {
                Logger2.error(TAG, "onLoading ", e);
            }
        }

        @Override
        public void onPrepared() {
            try {
                if (OTTPlayer.isDebug()) {
                    Logger2.debug(TAG, "onPrepared");
                }
                if (playerListener != null) {
                    playerListener.onPrepared();
                }
            } catch (Exception e) {
                Logger2.error(TAG, "onPrepared ", e);
            }
        }

        @Override
        public void onRealVideoStart() {
            try {
                if (OTTPlayer.isDebug()) {
                    Logger2.debug(TAG, "onRealVideoStart");
                }
                if (playerListener != null) {
                    playerListener.onRealVideoStart();
                }
            } catch (Exception e) {
                Logger2.error(TAG, "onRealVideoStart ", e);
            }
        }

        @Override
        public void onSeekComplete() {
            try {
                if (OTTPlayer.isDebug()) {
                    Logger2.debug(TAG, "onSeekComplete");
                }
                if (playerListener != null) {
                    playerListener.onSeekComplete();
                }
            } catch (Exception e) {
                Logger2.error(TAG, "onSeekComplete ", e);
            }
        }

        @Override
        public void onVideoStart() {
            try {
                if (OTTPlayer.isDebug()) {
                    Logger2.debug(TAG, "onVideoStart");
                }
                if (playerListener != null) {
                    playerListener.onVideoStart();
                }
            } catch (Exception e) {
                Logger2.error(TAG, "onVideoStart ", e);
            }
        }

        @Override
        public void onVideoPause() {
            try {
                if (OTTPlayer.isDebug()) {
                    Logger2.debug(TAG, "onVideoPause");
                }
                if (playerListener != null) {
                    playerListener.onVideoPause();
                }
            } catch (Exception e) {
                Logger2.error(TAG, "onVideoPause ", e);
            }
        }

        @Override
        public void onVideoQualityChanged() {
            try {
                if (OTTPlayer.isDebug()) {
                    Logger2.debug(TAG, "onVideoQualityChanged");
                }
                if (playerListener != null) {
                    playerListener.onVideoQualityChanged();
                }
            } catch (Exception e) {
                Logger2.error(TAG, "onVideoQualityChanged ", e);
            }
        }

        @Override
        public void onOrientationChanged(boolean isLandscape) {
            try {
                if (OTTPlayer.isDebug()) {
                    Logger2.debug(TAG, "onOrientationChanged b=" + isLandscape);
                }
                if (playerListener != null) {
                    playerListener.onOrientationChanged(isLandscape);
                }
            } catch (Exception e) {
                Logger2.error(TAG, "onOrientationChanged ", e);
            }
        }

        @Override
        public void onPlayerSizeChange(boolean isFullScreen, int width, int height) {
            try {
                if (OTTPlayer.isDebug()) {
                    // Only the full-screen flag is logged; width and height are still forwarded
                    // unchanged.
                    Logger2.debug(TAG, "onPlayerSizeChange b=" + isFullScreen);
                }
                if (playerListener != null) {
                    playerListener.onPlayerSizeChange(isFullScreen, width, height);
                }
            } catch (Exception e) {
                Logger2.error(TAG, "onPlayerSizeChange ", e);
            }
        }

        @Override
        public void onRequestVideo(String videoUrl) {
            try {
                if (OTTPlayer.isDebug()) {
                    Logger2.debug(TAG, "onRequestVideo s=" + videoUrl);
                }
                if (playerListener != null) {
                    playerListener.onRequestVideo(videoUrl);
                }
            } catch (Exception e) {
                Logger2.error(TAG, "onRequestVideo ", e);
            }
        }

        @Override
        public void onVideoInfoGetted(VideoInfo videoInfo, String videoType) {
            try {
                if (OTTPlayer.isDebug()) {
                    // Relies on VideoInfo's toString for the logged text.
                    Logger2.debug(TAG, "onVideoInfoGetted videoinfo=" + videoInfo + ", s=" + videoType);
                }
                if (playerListener != null) {
                    playerListener.onVideoInfoGetted(videoInfo, videoType);
                }
            } catch (Exception e) {
                Logger2.error(TAG, "onVideoInfoGetted ", e);
            }
        }

        @Override
        public void onControllerBarVisibleChanged(boolean isVisible) {
            try {
                if (OTTPlayer.isDebug()) {
                    Logger2.debug(TAG, "onControllerBarVisibleChanged b=" + isVisible);
                }
                if (playerListener != null) {
                    playerListener.onControllerBarVisibleChanged(isVisible);
                }
            } catch (Exception e) {
                Logger2.error(TAG, "onControllerBarVisibleChanged ", e);
            }
        }
    };

    /**
     * Stores the SDK's listener for forwardingListener to relay to. Passing null stops relaying.
     */
    @Override
    public void setPlayerListener(IAdPlayerListener iAdPlayerListener) {
        playerListener = iAdPlayerListener;
    }

    @Override
    public boolean isFullScreen() {
        return videoView.isFullScreen();
    }

    @Override
    public boolean isControllerBarVisible() {
        // Always reports the controller bar as hidden, whatever the view shows.
        return false;
    }

    @Override
    public int getCurrentPosition() {
        return videoView.getCurrentPosition();
    }

    @Override
    public boolean isPlaying() {
        return videoView.isPlaying();
    }

    @Override
    public boolean isPrepared() {
        return videoView.isPrepared();
    }

    @Override
    public boolean isPreparing() {
        // Compares the view's numeric state code; only the value 1 makes this true.
        return videoView.getCurrentState() == 1;
    }

    @Override
    public boolean isLoading() {
        // Same comparison as isPreparing, but only the state code 6 makes this true.
        return videoView.getCurrentState() == 6;
    }

    @Override
    public boolean isRealVideoStarted() {
        // Checks the view's playing-type code; only the value 3 makes this true.
        return videoView.getPlayingType() == 3;
    }

    @Override
    public boolean isReleased() {
        return videoView.isReleased();
    }

    @Override
    public long getDuration() {
        return videoView.getDuration();
    }

    @Override
    public VideoInfo getVideoInfo() {
        // Re-reads and re-parses the ad request string on each call. The result is null when that
        // string is empty or is not valid JSON.
        final String adreq = videoView.getAdReqParams();
        return parseVideoInfo(adreq);
    }

    @Override
    public int getVideoQuality() {
        // Shifts the view's definition index by one, so a definition of 0 is reported as quality 1
        // and 2 as 3.
        return videoView.getCurrentDefinition() + 1;
    }

    @Override
    public boolean isVip() {
        // VIP status is always reported as false.
        return false;
    }

    @Override
    public String getUk() {
        // No user key is supplied through this adapter.
        return null;
    }

    @Override
    public String getDE(int adType) {
        // Returns null whenever buildDeParams cannot find a non-empty "de" value.
        return buildDeParams(adType);
    }

    @Override
    public Map<String, String> getAdParamsMap(int adType) {
        // No parameter map is supplied for any ad type.
        return null;
    }

    /**
     * Reads the "de" string from the view's ad request JSON and wraps it in a
     * YkAdTopParams.Builder. It adds a "siteTypes" entry derived from adType and returns the
     * builder's string form. The result is null if the view is null, the request is empty, "de" is
     * missing or empty, or parsing throws; a thrown exception is also logged.
     */
    private String buildDeParams(int adType) {
        String deStr = null;
        if (videoView != null) {
            final String adreq = videoView.getAdReqParams();
            if (!TextUtils.isEmpty(adreq)) {
                try {
                    JSONObject videoInfo = new JSONObject(adreq);
                    String de = videoInfo.optString("de");
                    if (!TextUtils.isEmpty(de)) {
                        YkAdTopParams.Builder builder = new YkAdTopParams.Builder(de);
                        builder.putParam("siteTypes", com.zalmefen.ad.util.Utils.getSiteTypesByAdType(adType));
                        if (OTTPlayer.isDebug()) {
                            Logger2.debug(TAG, "de = " + builder.toString());
                        }
                        deStr = builder.toString();
                    }
                } catch (Exception e) {
                    Logger2.error(TAG, "getAdParamsDe exception ", e);
                }
            }
        }
        return deStr;
    }

    /**
     * Maps the short keys of the ad request JSON onto VideoInfo fields. Numeric keys go through
     * optInt, which yields 0 when a key is missing or not a number, so a missing "v" gives vid
     * "0". Text keys go through optString, which yields "" when missing. It returns null for empty
     * input, and for malformed JSON after printing the stack trace.
     */
    private VideoInfo parseVideoInfo(final String adreq) {
        if (!TextUtils.isEmpty(adreq)) {
            try {
                JSONObject videoInfo = new JSONObject(adreq);
                if (videoInfo != null) {
                    VideoInfo ifo = new VideoInfo();
                    ifo.vid = String.valueOf(videoInfo.optInt("v"));
                    ifo.title = videoInfo.optString("ti");
                    // optInt truncates a fractional length, so "vl": 12.7 becomes duration "12".
                    ifo.duration = String.valueOf(videoInfo.optInt("vl"));
                    ifo.ct = videoInfo.optString("ct");
                    ifo.cs = videoInfo.optString("cs");
                    ifo.d = videoInfo.optString("d");
                    ifo.paid = String.valueOf(videoInfo.optInt("paid"));
                    ifo.s = String.valueOf(videoInfo.optInt("s"));
                    ifo.sid = videoInfo.optString("sid");
                    // Fixed values, not taken from the JSON.
                    ifo.td = "0";
                    ifo.k = videoInfo.optString("k");
                    ifo.u = String.valueOf(videoInfo.optInt("u"));
                    ifo.vr = String.valueOf(videoInfo.optInt("vr"));
                    ifo.isvert = String.valueOf(videoInfo.optInt("isvert"));
                    ifo.lid = "";
                    ifo.uk = videoInfo.optString("uk");
                    ifo.vip = String.valueOf(videoInfo.optInt("vip"));
                    ifo.ptoken = videoInfo.optString("ptoken");
                    ifo.stoken = videoInfo.optString("stoken");
                    ifo.atoken = videoInfo.optString("atoken");
                    // The field is filled from the snake_case key "client_id".
                    ifo.clientid = videoInfo.optString("client_id");
                    ifo.appc = videoInfo.optString("appc");
                    ifo.vit = videoInfo.optString("vit");
                    ifo.site = videoInfo.optString("site");
                    return ifo;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

}
