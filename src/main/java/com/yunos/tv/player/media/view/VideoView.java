/*
 * Hosts a media player on a SurfaceView and drives it from a URI, a JSON string or an AdoVideo,
 * using either the system player or the ado player. setVideoInfo parses the input, playAdoVideo
 * builds data-source headers, and openUri stores the URI and calls openVideo; openVideo waits for
 * a surface (surfaceCreated calls it again) and then openPlayer creates, wires and asynchronously
 * prepares the player. Callbacks from the player go through private forwarder listeners, which
 * update state, size, error and stream fields before calling the client listeners. start, pause
 * and seekTo record intent in targetState and seekWhenPrepared, and onPrepared and surfaceChanged
 * act on them. onMeasure fits the view to the video aspect unless stretch or a fixed dimension is
 * set.
 */
package com.yunos.tv.player.media.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Parcel;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.google.gson.JsonParser;
import com.google.gson.annotations.SerializedName;
import com.yunos.adoplayer.aidl.InfoExtend;
import com.yunos.tv.common.common.Logger2;
import com.yunos.tv.common.network.NetworkManager;
import com.yunos.tv.player.OTTPlayer;
import com.yunos.tv.player.R;
import com.yunos.tv.player.ad.IVideoListener;
import com.yunos.tv.player.config.OttSystemConfig;
import com.yunos.tv.player.config.SystemBooleanFlags;
import com.yunos.tv.player.config.OttGlobal;
import com.yunos.tv.player.data.IPlaybackInfo;
import com.yunos.tv.player.data.MTopInfoBase;
import com.yunos.tv.player.data.MediaType;
import com.yunos.tv.player.error.ErrorCodes;
import com.yunos.tv.player.error.ErrorFactory;
import com.yunos.tv.player.error.ErrorType;
import com.yunos.tv.player.error.IMediaError;
import com.yunos.tv.player.listener.OnDefinitionChangedListener;
import com.yunos.tv.player.listener.OnVideoInfoListener;
import com.yunos.tv.player.media.IBaseVideo;
import com.yunos.tv.player.media.IMediaController;
import com.yunos.tv.player.media.IMediaPlayer;
import com.yunos.tv.player.media.IVideo;
import com.yunos.tv.player.media.MediaPlayer;
import com.yunos.tv.player.media.ado.AdoPlayer;
import com.yunos.tv.player.tools.AppInfoProvider;
import com.yunos.tv.player.ut.PlayerUtTracker;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Ad, cubic and view-angle members of IVideo answer with fixed values here: no ad is ever playing
 * or skippable, the remaining ad time is -1 and the view is never cubic.
 */
public class VideoView extends SurfaceView implements IVideo {

	private static final String TAG = "VideoView";
	/**
	 * Read once when the class loads; it gates the extra size logging in onPrepared and the
	 * logging in the AdoVideo getters.
	 */
	private final static boolean debugEnabled = SystemBooleanFlags.enabled;
	/**
	 * View tag key used by dispatchKeyEvent: it holds the key event that produced a click and is
	 * reset to null at the start of every dispatch, so a click listener that finds null knows the
	 * click did not come from a key.
	 */
	public static final int TAG_KEY_EVENT = R.integer.key_event_tag_id;
    public static final int PAUSE_AVAILABLE = 1;
    public static final int SEEK_BACKWARD_AVAILABLE = 2;
    public static final int SEEK_FORWARD_AVAILABLE = 3;
    public static final int SEEK_AVAILABLE = 4;

	/**
	 * surfaceCreated and surfaceChanged both record SURFACE_STATE_CHANGED, so seekTo, which
	 * requires that value, can reach the player as soon as a surface exists.
	 */
	public static final int SURFACE_STATE_CREATED = 0;
	public static final int SURFACE_STATE_CHANGED = 1;
	public static final int SURFACE_STATE_DESTROYED = 2;
	public static final int SURFACE_STATE_UNINIT = -1;

	/**
	 * These header keys are sent only to the ado player, as data-source headers built in
	 * playAdoVideo; the start-time value is the seek position written as a decimal string.
	 */
	public static final String HEADER_DATASOURCE_VIDEO_ID = "video-id";
	public static final String HEADER_DATASOURCE_VIDEO_NAME = "video-name";
	public static final String HEADER_DATASOURCE_M3U8 = "m3u8_data";
	public static final String HEADER_DATASOURCE_START_TIME_KEY = "datasource_start_time_ms";
	public static final String HEADER_VIDEO_LOW_QUALITY = "video-low-url";
	public static final String HEADER_VIDEO_QUALITY = "video-quality";
	/**
	 * currentState is where the player actually is; targetState is what the caller last asked for.
	 * start and pause set the target even before the player is ready, and the prepare and surface
	 * callbacks later act on it. The codes are listed on setCurrentState.
	 */
	private int currentState = 0;
    private int targetState = 0;
    /**
     * A fixed size from setDimension; onMeasure uses it as-is only when both values are above
     * zero. surfaceDestroyed sets both to 0, which turns the override off again.
     */
    private int dimensionWidth = -1;
    private int dimensionHeight = -1;
	protected SurfaceHolder surfaceHolder = null;

	private boolean canPause;
    private boolean canSeekBackward;
    private boolean canSeekForward;
    private View.OnClickListener clickListener = null;
    private IMediaController mediaController;

    /**
     * Obtained and filled with two ints once in initView, then handed unchanged to every new
     * player through setPlayerParameter in openPlayer.
     */
    private Parcel parcel;

	/**
	 * -1 means unknown. It is set from info code 2000 or from info-extend type 302, and reset to
	 * -1 by releaseInternal.
	 */
	private int audioType = -1;

    private MediaPlayer.Type playerType = MediaPlayer.Type.SYSTEM_PLAYER;
	private int surfaceState = SURFACE_STATE_UNINIT;

    /**
     * Created on the thread that builds the view. It runs the delayed openPlayer retries;
     * stopPlayback and releaseInternal remove all its callbacks, which cancels any pending retry.
     */
    private Handler handler = new Handler();

	/**
	 * radio, bitRate and progressPercent are filled only by info-extend type 304 with extra 402,
	 * and they keep their last values after the player is released.
	 */
	private long radio;

	private long bitRate;

	private int progressPercent;

	private IVideo.VideoStateChangeListener stateChangeListener;

	private IBaseVideo.VideoRequestTsListener requestTsListener;

	/**
	 * Set by openUri and passed to setDataSource; null when there are none.
	 */
	private Map<String, String> headers;

	private IBaseVideo.OnAudioInfoListener audioInfoListener;

	/**
	 * Kept from info-extend type 301 with extra 411 and cleared at the start of each openVideo.
	 */
	private InfoExtend errorInfoExtend;

	private IBaseVideo.OnFirstFrameListener firstFrameListener;

	private SurfaceHolder.Callback surfaceCallback;

	private IBaseVideo.VideoHttpDnsListener httpDnsListener;

	/**
	 * Seek position waiting for the player to become ready. It is filled by seekTo when a seek
	 * cannot run yet and by setDefinition, and applied in onPrepared or surfaceChanged. openUri
	 * clears it, as does any seek that reaches the player.
	 */
	private int seekWhenPrepared;

	/**
	 * Remembered so openPlayer can apply it to an ado player created after setNetAdaption was
	 * called.
	 */
	String netAdaption;

    /**
     * All three constructors end in initView, so the surface callback and the state reset happen
     * however the view is created.
     */
    public VideoView(Context context) {
    	super(context);
    	initView();
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public VideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * Whether this view plays cubic video; always false here.
     */
    public boolean isCubicVideo() {
    	return false;
    }

    // 是否忽略窗口可见性变化及detach
    private boolean ignoreDestroy = false;
    @Override
    public void setIgnoreDestroy(boolean state) {
    	ignoreDestroy = state;
    }

    @Override
    public boolean getIgnoreDestroy() {
    	return ignoreDestroy;
    }

    @Override
    public void setViewDirection(double UAngle, double VAngle) {

    }

    @Override
    public boolean isAngleReset() {
        return false;
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
		// With ignoreDestroy set, SurfaceView's own handling of the visibility change is skipped
		// entirely, for every visibility value.
		if (ignoreDestroy) {
			return;
		}
		super.onWindowVisibilityChanged(visibility);
	}

    @Override
    protected void onDetachedFromWindow() {
        // Same rule for detaching: while ignoreDestroy is set, SurfaceView never sees the detach.
        if (ignoreDestroy) {
            return;
        }
        super.onDetachedFromWindow();
    }

    private boolean stretch = false;

    @Override
    public void setStretch(boolean enable){
    	// A relayout is requested only on a real change. The holder's fixed or layout-based size
    	// is updated later, in the next size-changed or prepared callback.
    	if (stretch != enable) {
			stretch = enable;
			requestLayout();
		}
    }

    public boolean getStretch(){
    	return stretch;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    	// Order of precedence: a fixed dimension from setDimension wins outright; otherwise
    	// stretch or aspect fitting produces a size, which computeDisplaySize then reshapes by
    	// dimensionMode. Example: a 1280x720 video in an exact 1920x1200 spec gives 1280*1200 >
    	// 1920*720, so the height becomes 1920*720/1280 = 1080 and the result is 1920x1080.
    	if (dimensionWidth > 0 && dimensionHeight > 0) {
    		final int width = dimensionWidth;
    		final int height = dimensionHeight;
    		Logger2.debug(TAG, "onmeasure1 ("+width+","+height+")");
    		setMeasuredDimension(width, height);
    	} else {
			int width = 0;
			int height = 0;
			if (!stretch) {
				// getDefaultSize returns the video size only for an UNSPECIFIED spec and the spec
				// size otherwise; before the video size is known the preferred value is 0.
				width = getDefaultSize(videoWidth, widthMeasureSpec);
				height = getDefaultSize(videoHeight, heightMeasureSpec);
				if (videoWidth > 0 && videoHeight > 0) {
					int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
					int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
					int heightSpecMode = MeasureSpec
							.getMode(heightMeasureSpec);
					int heightSpecSize = MeasureSpec
							.getSize(heightMeasureSpec);

					// adjust size based on aspect ratio
					if (widthSpecMode == MeasureSpec.EXACTLY
							&& heightSpecMode == MeasureSpec.EXACTLY) {
						// the size is fixed
						width = widthSpecSize;
						height = heightSpecSize;

						// adjust size based on aspect ratio
						if (videoWidth * height < width * videoHeight) {
							width = height * videoWidth / videoHeight;
						} else if (videoWidth * height > width * videoHeight) {
							height = width * videoHeight / videoWidth;
						}
					} else if (widthSpecMode == MeasureSpec.EXACTLY) {
						// only the width is fixed, adjust the height to match
						// aspect ratio if possible
						width = widthSpecSize;
						// Example: exact width 1280 with a 1920x1080 video gives height
						// 1280*1080/1920 = 720; under an AT_MOST limit of 600 the height is cut to
						// 600 and the aspect is not kept.
						height = width * videoHeight / videoWidth;
						if (heightSpecMode == MeasureSpec.AT_MOST
								&& height > heightSpecSize) {
							// couldn't match aspect ratio within the constraints
							height = heightSpecSize;
						}
					} else if (heightSpecMode == MeasureSpec.EXACTLY) {
						// only the height is fixed, adjust the width to match
						// aspect ratio if possible
						height = heightSpecSize;
						width = height * videoWidth / videoHeight;
						if (widthSpecMode == MeasureSpec.AT_MOST
								&& width > widthSpecSize) {
							// couldn't match aspect ratio within the constraints
							width = widthSpecSize;
						}
					} else {
						// neither the width nor the height are fixed, try to use
						// actual video size
						width = videoWidth;
						height = videoHeight;
						// Example: a 1920x1080 video under AT_MOST 1280x1000. The height is cut to
						// 1000 and the width becomes 1000*1920/1080 = 1777; that is still too
						// wide, so the width becomes 1280 and the height 1280*1080/1920 = 720.
						if (heightSpecMode == MeasureSpec.AT_MOST
								&& height > heightSpecSize) {
							// too tall, decrease both width and height
							height = heightSpecSize;
							width = height * videoWidth / videoHeight;
						}
						if (widthSpecMode == MeasureSpec.AT_MOST
								&& width > widthSpecSize) {
							// too wide, decrease both width and height
							width = widthSpecSize;
							height = width * videoHeight / videoWidth;
						}
					}
				}
			} else {
				// stretch to fill the window
				width = getDefaultSize(getSuggestedMinimumWidth(),
						widthMeasureSpec);
				height = getDefaultSize(getSuggestedMinimumHeight(),
						heightMeasureSpec);

			}

			// This runs after both branches, so dimensionMode also reshapes a stretched size. A
			// null result, when either size is unknown or zero, leaves the width and height as
			// computed.
			int[] size = computeDisplaySize(width, height);
			if (size != null) {
				width = size[0];
				height = size[1];
			}

			Log.d(VideoView.class.getSimpleName(), "onMeasure2 (" + width + ","
					+ height + ")");
			setMeasuredDimension(width, height);
    	}
    }

    /**
     * 0 fits the video's own aspect, 2 forces 16:9 and 3 forces 4:3. Mode 1, and any other value,
     * keeps the measured box's aspect. Only setDimensionMode changes it.
     */
    private int dimensionMode = 0;

    /**
     * Returns null unless the video size and the box are all positive; otherwise it returns the
     * largest size of the chosen aspect inside the box. Example: mode 3 in 1920x1080 gives
     * 1440x1080. If a side rounds to 0, for example mode 2 in a 1x1 box (height 1*9/16 = 0), the
     * box size is used instead.
     */
    private int[] computeDisplaySize(int width, int height) {
        int videoWidth = this.getVideoWidth();
        int videoHeight = this.getVideoHeight();

        int[] wh = null;
        if (videoWidth > 0 && videoHeight > 0 && width > 0 && height > 0) {
            int dstAspectWidth = width;
            int dstAspectHeight = height;
            if (dimensionMode == 0) {
                dstAspectWidth = videoWidth;
                dstAspectHeight = videoHeight;
            } else if (dimensionMode == 1) {
            } else if (dimensionMode == 2) {
                dstAspectWidth = 16;
                dstAspectHeight = 9;
            } else if(dimensionMode == 3) {
            	dstAspectWidth = 4;
            	dstAspectHeight = 3;
            }

            wh = computeAspectSize(width, height, dstAspectWidth, dstAspectHeight);
            if(wh[0] <= 0 || wh[1] <= 0) {
                wh[0] = width;
                wh[1] = height;
            }
        }
        return wh;
    }

    private int[] computeAspectSize(int width, int height, int dstAspectWidth, int dstAspectHeight) {
        // The cross products compare the two aspects without division. A box wider than the target
        // keeps its height and narrows its width; otherwise it keeps its width. Example: 1000x1000
        // at 16:9 gives 9000 > 16000 as false, so the result is 1000x(1000*9/16) = 1000x562.
        if ((long)(width * dstAspectHeight) > height * dstAspectWidth) {
            return new int[] {
                    (int) ((long) (height * dstAspectWidth) / (long) dstAspectHeight), height };
        } else {
            return new int[] {
                    width, (int) ((long) (width * dstAspectHeight) / (long) dstAspectWidth) };
        }
    }

    @Override
    @SuppressLint("NewApi")
    public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(event);
        // Reports this class's name instead of SurfaceView's to accessibility services; the node
        // info below does the same.
        event.setClassName(VideoView.class.getName());
    }

    @Override
    @SuppressLint("NewApi")
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        info.setClassName(VideoView.class.getName());
    }

	public void initView() {
        // Runs from the constructors after field initializers, so surfaceForwarder already exists
        // when it is registered and zOrderMediaOverlay is still at its default of true.
        setContentDescription(TAG);
        try {
			// Parcel creation failure is only logged; the parcel then stays null and is passed to
			// players as null.
			parcel = Parcel.obtain();
	    	parcel.writeInt(100);
	    	parcel.writeInt(30000);
		} catch (Exception e) {
			e.printStackTrace();
		}
		videoWidth = 0;
		videoHeight = 0;
		SurfaceHolder holder = getHolder();
		if (holder != null) {
			// This callback is how openVideo runs again once a surface appears, and how the player
			// is released when the surface goes away.
			holder.addCallback(this.surfaceForwarder);
			holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
		// Resets to idle (0) and notifies the state listener, if one is set.
		setCurrentState(0);
        targetState = 0;
        if (zOrderMediaOverlay) {
        	setZOrderMediaOverlay(true);
        }
	}
	private boolean zOrderMediaOverlay = true;

	/**
	 * Read only inside initView, so the new value matters only if initView is called again after
	 * this.
	 */
	public void setNeedZOrderMediaOverlay(boolean value){
		 zOrderMediaOverlay = value;
	}

	/**
     * 判断接收的是否为json, json内容是否可以解析
     *
     * @param json
     * @return TRUE if valid json, false otherwise
     */
    private boolean isJsonValid(final String json) {
		boolean validJson = false;
		// Null or empty input is false without parsing; any exception from the Gson parser also
		// gives false.
		if (!TextUtils.isEmpty(json)) {
			try {
				JsonParser parser = new JsonParser();
            	parser.parse(json);
            	validJson = true;
			} catch (Exception e) {
			}
		}
		return validJson;
    }

    /**
     * 普通view
     */
	@Override
	public int getVideoViewType() {
		return 0;
	}

	/**
	 * 解析出传递进来的Video对象,可能是Adoplayer的Json格式字符串，也可以是AdoVideo对象
	 */
    private AdoVideo parseVideoParams(Object... params) {
    	AdoVideo adoVideo = null;
    	// Only params[0] is looked at. Text that fails the check, or that Gson accepts but
    	// JSONObject rejects (for example a JSON array), gives null; the exception is caught and
    	// logged. Any other object type gives null with no log.
    	if (params != null && params.length != 0) {
			try {
				if (params[0] instanceof String && isJsonValid((String) params[0])) {
					adoVideo = new AdoVideo((String) params[0]);
				} else if (params[0] instanceof AdoVideo) {
					adoVideo = (AdoVideo) params[0];
				}
			} catch (Exception e) {
				Logger2.warn(TAG, Log.getStackTraceString(e));
			}
		} else {
			Logger2.warn(TAG, "error params! params:" + params);
		}
    	return adoVideo;
    }

	/**
	 * 设置VideoView的参数，或者是Json格式的字符串，或者是AdoVideo对象
	 * @param params It could be Json or AdoVideo, we always use AdoVideo internal.
	 */
    @Override
    public void setVideoInfo(Object... params) {
    	// A null result makes playAdoVideo log a warning and change nothing.
    	AdoVideo adoVideo = parseVideoParams(params);
    	playAdoVideo(adoVideo);
    }

    private void playAdoVideo(AdoVideo adoVideo) {
    	// The ado player gets the start position as a header and opens at it. The system player
    	// opens first, and the seekTo then finds state 1 (preparing) and stores the position for
    	// onPrepared. Example: starttime "15000" becomes header value "15000" for ado, or
    	// seekWhenPrepared = 15000 for the system player.
    	if (adoVideo != null && adoVideo.getUri() != null) {
    		int seekTo = adoVideo.getSeekToPos();
    		if (isAdoPlayer()) {
    			Map<String, String> headers = new HashMap<String, String>();
    			if (seekTo > 0) {
    				headers.put(HEADER_DATASOURCE_START_TIME_KEY, String.valueOf(seekTo));
    			}
    			if (!TextUtils.isEmpty(adoVideo.getM3u8())) {
    				headers.put(HEADER_DATASOURCE_M3U8, adoVideo.getM3u8());
    			}
    			if (!TextUtils.isEmpty(adoVideo.getVideoId())) {
    				headers.put(HEADER_DATASOURCE_VIDEO_ID, adoVideo.getVideoId());
    			}
    			if (!TextUtils.isEmpty(adoVideo.getVideoName())) {
    				headers.put(HEADER_DATASOURCE_VIDEO_NAME, adoVideo.getVideoName());
    			}
    			if (!TextUtils.isEmpty(adoVideo.getVideoQuality())) {
    				headers.put(HEADER_VIDEO_QUALITY, adoVideo.getVideoQuality());
    			}
    			if (!TextUtils.isEmpty(adoVideo.getVideoLowQuality())) {
    				headers.put(HEADER_VIDEO_LOW_QUALITY, adoVideo.getVideoLowQuality());
    			}
    			// An empty map is replaced by null, so the player gets no headers rather than an
    			// empty set.
    			if (headers.size() <= 0) {
    				headers = null;
    			} else if (SystemBooleanFlags.enabled) {
    				Logger2.debug(TAG, "playVideo headers=" + headers.toString());
    			}
    			openUri(adoVideo.getUri(), headers);
    		} else {
    			setVideoURI(adoVideo.getUri());
    			seekTo(seekTo);
    		}
    	} else {
        	Logger2.warn(TAG, "invalid adoVideo! adoVideo is null or uri is null");
        }
    }

    public void setVideoURI(Uri uri) {
		this.openUri(uri, null);
    }

    public void openUri(Uri uri, Map<String, String> headers) {
    	Logger2.debug(TAG, "setVideoURI uri="
				+ uri);
    	// The pending seek is cleared before opening so that a seek meant for the previous media
    	// is not applied to this one. If no surface exists yet, openVideo returns at once and
    	// surfaceCreated opens the stored uri and headers later.
    	retryCount = 0;
		this.uri = uri;
		this.headers = headers;
		seekWhenPrepared = 0;
		openVideo();
		requestLayout();
		invalidate();
    }

    @Override
    public void stopPlayback() {
    	Logger2.debug(TAG, "start stop mediaplayer!");
    	// The position is read and saved to the tracker first, because getCurrentPosition returns
    	// 0 once the player is dropped below.
    	int currentPos = getCurrentPosition();
		if (currentPos > 0) {
			PlayerUtTracker.getInstance().videoTime = currentPos;
		}
		if (handler != null) {
			// Removing all handler callbacks cancels any openPlayer retry still waiting for an
			// earlier release.
			handler.removeCallbacksAndMessages(null);
		}
		if (mediaPlayer != null) {
			if (OttGlobal.enabled) {
				Logger2.debug(TAG, "async_stop call execute");
				// The in-progress flag is raised before the task is posted, so an openPlayer that
				// runs at once already waits. The local copy is needed because the field is set to
				// null right after posting.
				OttGlobal.setReleaseInProgress(true);
				OttGlobal.notifyReleaseStart();
				final IMediaPlayer player = mediaPlayer;
				OttGlobal.postAsync(new Runnable() {
					public void run() {
						OttGlobal.setReleaseInProgress(true);
						Logger2.debug(TAG, "async_stop execute begin");
						try {
							player.stop();
							player.reset();
							player.release();
						} catch (Throwable e) {
							Logger2.debug(TAG, "async_stop execute error", e);
						}
						OttGlobal.setReleaseInProgress(false);
						OttGlobal.notifyReleaseEnd();
						Logger2.debug(TAG, "async_stop execute end");
					}
				});
			} else {
				// On the synchronous path the in-progress flag is not touched and any exception
				// from stop, reset or release is dropped.
				OttGlobal.notifyReleaseStart();
				try {
					mediaPlayer.stop();
					mediaPlayer.reset();
					mediaPlayer.release();
				} catch (Exception e) {

				}
				OttGlobal.notifyReleaseEnd();
			}
			// currentState and targetState return to idle only when a player existed. uri is kept,
			// so a later surfaceCreated can open it again.
			mediaPlayer = null;
            setCurrentState(0);
            targetState = 0;
		}
    	Logger2.debug(TAG, "finish stop mediaplayer!");
	}

    /**
     * 设置播放器的类型（系统播放器或是ado播放器）
     */
    @Override
	public void setMediaPlayerType(MediaPlayer.Type type) {
    	// The ado type is used only when its service package is installed; otherwise, and for any
    	// other type, the system player is chosen. The change applies at the next openPlayer; an
    	// existing player is not replaced.
    	if (type == MediaPlayer.Type.ADO_PLAYER) {
    		if (AppInfoProvider.isPackageInstalled(getContext().getApplicationContext(), "com.yunos.adoplayer.service")) {
				playerType = type;
			} else {
				Logger2.error(TAG, "ado player service not exist");
				playerType = MediaPlayer.Type.SYSTEM_PLAYER;
			}
    	} else {
    		playerType = MediaPlayer.Type.SYSTEM_PLAYER;
    	}
	}

    @Override
    public MediaPlayer.Type getMediaPlayerType() {
    	return playerType;
    }

    public boolean isAdoPlayer() {
    	return playerType == MediaPlayer.Type.ADO_PLAYER;
    }

    protected void openVideo() {
    	Logger2.debug(TAG, "openVideo: isCubicVideo="
				+ isCubicVideo());
		// Opening needs a uri and a surface holder. Without them it returns and leaves the current
		// player as it is; surfaceCreated retries once a holder exists.
		if(uri == null) {
			Logger2.warn(TAG, "openVideo: mUri==null");
			return;
		}
		if(surface == null && isCubicVideo()) {
			Logger2.warn(TAG, "openVideo: cubic return,mVideoSurface == null");
			return;
		}
		Logger2.debug(TAG, "openVideo: uri="
				+ uri);
		if (surfaceHolder == null) {
			return;
		}
		// Error fields are cleared so values from a previous video are not reported for this one.
		errorCode = 0;
		errorExtend = 0;
		errorInfoExtend = null;
		// Broadcasts a pause command on the music service command action, so other music playback
		// pauses before this video starts.
		Intent intent = new Intent("com.android.music.musicservicecommand");
        intent.putExtra("command", "pause");
        getContext().sendBroadcast(intent);
        // false keeps the controller and targetState, so a start() called before the open still
        // takes effect once the player is prepared.
        releaseInternal(false);
        setCurrentState(1);
        initPlayRetry = 0;
		openPlayer();
	}

    private int initPlayRetry = 0;
	private void openPlayer() {
		// While an earlier asynchronous release is running, opening is retried every 300 ms.
		// Example: with OttGlobal.timeout at 3000, retries 0 through 10 pass (10*300 = 3000), and
		// the eleventh check (3300) reports PLAYER_INIT_ERROR.
		if(OttGlobal.isReleaseInProgress()) {
			Logger2.debug(TAG, "async_stop initPlay mInitPlayRetry=" + initPlayRetry);
			if(initPlayRetry * 300 <= OttGlobal.timeout) {
				initPlayRetry++;
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						openPlayer();
					}
				}, 300);
			} else {
				Logger2.debug(TAG, "async_stop initPlay error! mInitPlayRetry=" + initPlayRetry);
				setCurrentState(-1);
				targetState = -1;
				errorForwarder.onError(ErrorFactory.createError(MediaType.FROM_TAOTV, ErrorType.NATIVE_PLAYER_ERROR,
						ErrorCodes.PLAYER_INIT_ERROR));
			}
			return;
		} else {
			// A successful check resets the count, so a later wait starts its budget from zero.
			initPlayRetry = 0;
		}
		try {
			Logger2.debug(TAG, "openVideo: mMediaPlayType="
					+ this.playerType);
			if (this.playerType == MediaPlayer.Type.SYSTEM_PLAYER) {
				mediaPlayer = MediaPlayer.create(getContext()
						.getApplicationContext(),
						MediaPlayer.Type.SYSTEM_PLAYER);
				// Records the chosen player type's index in the global OttSystemConfig.
				OttSystemConfig.player_type = MediaPlayer.Type.SYSTEM_PLAYER.getIndex();
			} else {
				mediaPlayer = MediaPlayer.create(getContext()
						.getApplicationContext(),
						MediaPlayer.Type.ADO_PLAYER);
				OttSystemConfig.player_type = MediaPlayer.Type.ADO_PLAYER.getIndex();
				// The stored netAdaption is applied as soon as the ado player is created, before
				// its data source is set.
				if (!TextUtils.isEmpty(netAdaption)) {
					((AdoPlayer)mediaPlayer).setNetAdaption(netAdaption);
				}
			}
		} catch (Exception ex) {
			Logger2.error(TAG, "Unable to create MediaPlayer Exception: " + uri);
			ex.printStackTrace();
			setCurrentState(-1);
			targetState = -1;
			errorForwarder.onError(ErrorFactory.createErrorWithCodes(MediaType.FROM_TAOTV, ErrorType.NATIVE_PLAYER_ERROR, 1,
			         0));
			return;
		}
		// A null player ends the attempt here without an error callback; currentState stays 1.
		if (mediaPlayer == null) {
			Logger2.error(TAG, "MediaPlayer=null mUri=" + uri);
			return;
		}

		// setDisplay failures are logged and preparation continues.
		try {
			if (surfaceHolder != null) {
				mediaPlayer.setDisplay(surfaceHolder);
			}
		} catch (IllegalArgumentException e) {
			Logger2.error(TAG, "setDisplay failed IllegalArgumentException....");
			e.printStackTrace();
		} catch (IllegalStateException e) {
			Logger2.error(TAG, "setDisplay failed IllegalStateException....");
			e.printStackTrace();
		} catch (Exception e) {
			Logger2.error(TAG, "setDisplay failed Exception....");
			e.printStackTrace();
		}
		if (mediaPlayer == null) {
			Logger2.error(TAG, "MediaPlayer=null after setDisplay");
			return;
		}
		// Each new player gets the parcel built in initView under parameter 1505.
		mediaPlayer.setPlayerParameter(1505,
				parcel);
		// Forwarders are attached before setDataSource and prepareAsync so every callback passes
		// through this view first; releaseInternal detaches the same set.
		mediaPlayer.setOnPreparedListener(preparedForwarder);
		mediaPlayer.setOnVideoSizeChangedListener(videoSizeForwarder);
		mediaPlayer.setOnCompletionListener(completionForwarder);
		mediaPlayer.setOnErrorListener(errorForwarder);
		mediaPlayer.setOnInfoListener(infoForwarder);
		mediaPlayer.setOnInfoExtendListener(infoExtendForwarder);
		mediaPlayer.setOnBufferingUpdateListener(bufferingForwarder);
		mediaPlayer.setOnSeekCompleteListener(seekCompleteForwarder);

		boolean dataSourceFailed;
		try {
			mediaPlayer.setDataSource(getContext().getApplicationContext(), uri, headers);
			dataSourceFailed = false;
		} catch (IOException ex) {
			Logger2.error(TAG, "MediaPlayer.setDataSource IOException mUri=" + uri + ", mHeaders=" + headers);
			ex.printStackTrace();
			dataSourceFailed = true;
		} catch (IllegalArgumentException ex) {
			Logger2.error(TAG, "MediaPlayer.setDataSource IllegalArgumentException mUri=" + uri
					+ ", mHeaders=" + headers);
			ex.printStackTrace();
			dataSourceFailed = true;
		} catch (SecurityException ex) {
			Logger2.error(TAG, "MediaPlayer.setDataSource SecurityException mUri=" + uri
					+ ", mHeaders=" + headers);
			ex.printStackTrace();
			dataSourceFailed = true;
		} catch (IllegalStateException ex) {
			Logger2.error(TAG, "MediaPlayer.setDataSource IllegalStateException mUri=" + uri
					+ ", mHeaders=" + headers);
			ex.printStackTrace();
			dataSourceFailed = true;
		} catch (Exception ex) {
			Logger2.error(TAG, "MediaPlayer.setDataSource Exception mUri=" + uri + ", mHeaders=" + headers);
			ex.printStackTrace();
			dataSourceFailed = true;
		}
		// Any data-source exception ends in the error state, reported through errorForwarder,
		// which lets a client error listener handle it first.
		if (dataSourceFailed) {
			setCurrentState(-1);
			targetState = -1;
			errorForwarder.onError(ErrorFactory.createErrorWithCodes(MediaType.FROM_TAOTV,
					ErrorType.NATIVE_PLAYER_ERROR, 1, 0));
			return;
		}
		try {
			// Failure to set the stream type is ignored.
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			// The outcome comes later through preparedForwarder; the state stays 1 until then.
			mediaPlayer.prepareAsync();
		} catch (IllegalStateException ex) {
			Logger2.error(TAG, " IllegalStateException Unable to prepareAsync: " + ex.toString());
			ex.printStackTrace();
			setCurrentState(-1);
			targetState = -1;
			errorForwarder.onError(ErrorFactory.createErrorWithCodes(MediaType.FROM_TAOTV,
					ErrorType.NATIVE_PLAYER_ERROR, 1, 0));
			return;
		}catch (Exception ex) {
			Logger2.error(TAG, " Exception Unable to prepareAsync: " + ex.toString());
			ex.printStackTrace();
			setCurrentState(-1);
			targetState = -1;
			errorForwarder.onError(ErrorFactory.createErrorWithCodes(MediaType.FROM_TAOTV,
					ErrorType.NATIVE_PLAYER_ERROR, 1, 0));
			return;
		}
		// On devices where isNotM330Model() is true, the display is set a second time after
		// prepareAsync has been called.
		if (OttGlobal.isNotM330Model()) {
			try {
				if (surfaceHolder != null) {
					mediaPlayer.setDisplay(surfaceHolder);
				}
			} catch (Exception e) {
				Logger2.error(TAG, "resetDisplay failed Exception....");
				e.printStackTrace();
			}
		}
		if (mediaController != null) {
			// The controller is shown with a fixed argument. attachController then leaves it
			// disabled, because state 1 is not a playback state; onPrepared enables it.
			mediaController.showOnFirstPlay(3600000);
		}
		attachController();
    }

	@Override
	public IMediaController getMediaController() {
		return mediaController;
	}

    @Override
    public void setMediaController(IMediaController value) {
        // The previous controller is disposed before the new one is attached; passing null just
        // disposes it.
        if (this.mediaController != null) {
            this.mediaController.dispose();
        }
        this.mediaController = value;
    	attachController();
    }

    @Override
    public void setDimensionMode(int mode) {
        Log.d(VideoView.class.getSimpleName(), "setDimensionMode() called");
        // No relayout is requested, so the mode applies at the next measure pass.
        this.dimensionMode = mode;
    }

    private void attachController() {
    	if (mediaController != null) {
	        mediaController.setMediaPlayer(this);
	        // The controller is anchored to the parent when it is a View and to this view
	        // otherwise; it is enabled only in a playback state.
	        View anchorView = (this.getParent() instanceof View) ?
	        		(View) this.getParent() : this;
	        mediaController.setAnchorView(anchorView);
	        mediaController.setEnabled(isInPlaybackState());
	        if (isInPlaybackState()) {
	        	mediaController.showOnFirstPlay();
	        }
    	}
    }

    /**
     * Set from the player in the size and prepare callbacks, with the height possibly corrected by
     * resizeByDar. They are 0 until known and feed onMeasure and the surface-size checks.
     */
    private int videoWidth;
    private int videoHeight;
    private void resizeByDar(IMediaPlayer mp) {
    	// In stretch mode the display aspect is not applied.
    	if (this.stretch) {
    		Logger2.debug(TAG, "cancel resizeByDAR,on customsize or isStretch mode");
    		return;
    	}

    	if(mp == null)
    		return;

    	// Parameter 1506 returns a parcel holding a width and height ratio; it is rewound before
    	// reading. Only the height is changed. Example: a 720x576 video with ratio 16x9 gives
    	// 720*9 != 576*16, so the height becomes 720*9/16 = 405.
    	Object obj = mp.getParameter(1506);
    	if (obj != null && obj instanceof Parcel) {
    		Parcel parcel = (Parcel)(obj);
    		parcel.setDataPosition(0);
    		final int darwidth = parcel.readInt();
    		final int darheight = parcel.readInt();
			Logger2.debug(TAG, "getVideoSize dar:(" + darwidth + "," + darheight + "),");
    		boolean invalidDar = videoWidth <= 0 || videoHeight <= 0 || darwidth <= 0 || darheight <= 0;
    		if (!invalidDar && (videoWidth * darheight != videoHeight * darwidth)) {
    			Logger2.debug(TAG, "resizeByDAR origin:(" + videoWidth + "," + videoHeight + ")");
    			videoHeight = videoWidth * darheight / darwidth;
    			Logger2.debug(TAG, "resizeByDAR resize:(" + videoWidth + "," + videoHeight + ")");
    		}
    	}
	}

    /**
     * videoSize change internal listener
     */
    IMediaPlayer.OnVideoSizeChangedListener videoSizeForwarder = new IMediaPlayer.OnVideoSizeChangedListener() {

		@Override
		public void onVideoSizeChanged(Object mediaplayer, int width, int height) {
			Logger2.debug(TAG, "onVideoSizeChanged isStretch="
							+ stretch);
			IMediaPlayer mp = (IMediaPlayer) mediaplayer;
			// The size is read from the player rather than from the callback arguments; the client
			// still gets the original width and height.
			videoWidth = mp.getVideoWidth();
			videoHeight = mp.getVideoHeight();
			Logger2.debug(TAG, "onVideoSizeChanged videoSize:("
							+ videoWidth + "," + videoHeight + ")");
			resizeByDar(mp);
			if (!stretch) {
				if (videoWidth != 0 && videoHeight != 0) {
					// Without stretch the surface buffer is fixed to the (possibly
					// ratio-corrected) video size; a zero dimension leaves the holder as it is.
					getHolder().setFixedSize(videoWidth, videoHeight);
				}
			} else {
				getHolder().setSizeFromLayout();
			}
			if (videoSizeListener != null) {
				videoSizeListener.onVideoSizeChanged(mp, width, height);
			}
		}
	};

	/**
	 * IMediaPlayer.OnPreparedListener => output
	 * mediaController.showOnFirstPlay()
	 */
	IMediaPlayer.OnPreparedListener preparedForwarder = new IMediaPlayer.OnPreparedListener() {
		@Override
		public void onPrepared(Object mediaplayer) {
			Logger2.debug(TAG, "onPrepared!");
			IMediaPlayer mp = (IMediaPlayer) mediaplayer;
			retryCount = 0;
			// Now in state 2 (prepared). The three capability flags become true here and nothing
			// in this class sets them back.
			setCurrentState(2);
			canPause = canSeekBackward = canSeekForward = true;
			// A local copy, because seekTo clears seekWhenPrepared once it reaches the player.
			int seekToPosition = seekWhenPrepared;

			if (preparedListener != null) {
				// The pending seek runs before the client's prepared callback, but only when a
				// prepared listener is set; the start branches below may seek again.
				if (seekToPosition != getCurrentPosition() && seekToPosition != 0) {
					seekTo(seekToPosition);
				}
				// The client gets the mediaPlayer field, not the callback's argument.
				preparedListener.onPrepared(mediaPlayer);
			}

			if (mediaController != null) {
				mediaController.setEnabled(true);
			}
			try {
				videoWidth = mp.getVideoWidth();
				videoHeight = mp.getVideoHeight();
			} catch (Exception e) {

			}
			resizeByDar(mp);
			Logger2.debug(TAG, "onPrepared videoSize:("
							+ videoWidth + "," + videoHeight + ")");
			// hasValidSize means the surface already has the size expected for the mode, so start
			// can happen now; otherwise the holder is switched to layout size. In both cases
			// playback starts when targetState is 3 (playing).
			boolean hasValidSize = false;
			// Ensures the controller is shown once at the end, unless a branch below already
			// showed it or chose not to.
			boolean showOnFirstPlayed = true;
			if (videoWidth != 0 && videoHeight != 0) {
				if (debugEnabled) {
					Logger2.debug(TAG, "video size: w=" + videoWidth+" h="+videoHeight);
				}
				if (!stretch) {
					getHolder().setFixedSize(videoWidth, videoHeight);
				} else {
					getHolder().setSizeFromLayout();
				}
				if (stretch) {
					if (surfaceWidth == getWidth() && surfaceHeight == getHeight()) {
						hasValidSize = true;
					}
				} else {
					if (surfaceWidth == videoWidth && surfaceHeight == videoHeight) {
						hasValidSize = true;
					}
				}
				Logger2.debug(TAG, "onPrepared: hasValidSize="
								+ hasValidSize + " mVideoWidth="
								+ videoWidth + " mVideoHeight="
								+ videoHeight + " mSurfaceWidth="
								+ surfaceWidth + " mSurfaceHeight="
								+ surfaceHeight);
				if (hasValidSize) {
					if (targetState == 3) {
						Logger2.debug(TAG, "start onprepared! mSeekWhenPrepared:"
										+ seekWhenPrepared
										+ ",seekToPosition:"
										+ seekToPosition);
						if (!isPlaying()) {
							if (seekToPosition != getCurrentPosition() && seekToPosition != 0) {
								seekTo(seekToPosition);
							}
							start();
						}
						if (mediaController != null) {
							showOnFirstPlayed = false;
							mediaController.showOnFirstPlay();
						}
					} else if (!isPlaying()
							&& (seekToPosition != 0 || getCurrentPosition() > 0) && mediaController != null) {
						showOnFirstPlayed = false;
					}
				} else {
					getHolder().setSizeFromLayout();
					if (targetState == 3) {
						if (!isPlaying()) {
							if (seekToPosition != getCurrentPosition() && seekToPosition != 0) {
								Logger2.debug(TAG, "seekTo on prepared2!");
								seekTo(seekToPosition);
							}
							start();
						}
					}
				}
			} else {
				if (debugEnabled) {
					Logger2.debug(TAG, "video size: w=" + videoWidth + " h=" + videoHeight);
				}
				Logger2.warn(TAG, "can't get video size!");
				getHolder().setSizeFromLayout();
				if (targetState == 3) {
					if (!isPlaying()) {
						if (seekToPosition != getCurrentPosition() && seekToPosition != 0) {
							Logger2.debug(TAG, "seekTo on prepared2!");
							seekTo(seekToPosition);
						}
						start();
					}
				}
			}
			if (showOnFirstPlayed && mediaController != null) {
				mediaController.showOnFirstPlay();
			}
		}
	};

    private IMediaPlayer.OnCompletionListener completionForwarder = new IMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(Object mp) {
			Logger2.debug(TAG, "onCompletion");
            // Completion sets both states to 5, so surfaceChanged will not restart playback; the
            // listener gets the mediaPlayer field.
            setCurrentState(5);
            targetState = 5;
            if (completionListener != null) {
                completionListener.onCompletion(mediaPlayer);
            }
        }
    };

    private IMediaPlayer.OnInfoListener infoForwarder = new IMediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(Object mp, int what, int extra) {
            boolean notify = true;
            // The client listener sees each info first; if it returns true, the built-in handling
            // is skipped and true is returned.
            if (infoListener == null || !infoListener.onInfo(mp, what, extra)) {
                switch (what) {
                    case 701:
                        // buffering start: without network the system player reports a network error
                        if (playerType == MediaPlayer.Type.SYSTEM_PLAYER
                                && !NetworkManager.isNetworkConnected(getContext())) {
                            errorForwarder.onError(ErrorFactory.createErrorWithCodes(MediaType.FROM_TAOTV,
                                    ErrorType.NETWORK_ERROR, what, extra));
                            errorCode = -1004;
                            break;
                        }
                        setCurrentState(6);
                        break;
                    case 702:
                    	// Buffering ended: currentState goes back to the target. Example: pause()
                    	// during buffering sets target 4, so this sets state 4. errorCode -1 also
                    	// clears an earlier -1004.
                    	errorCode = -1;
                        setCurrentState(targetState);
                        break;
                    case 2000:
                        // The extra value is stored as the audio type and passed to the audio
                        // listener.
                        audioType = extra;
                        if (audioInfoListener != null) {
                            audioInfoListener.onAudioInfo(audioType);
                        }
                        break;
                    default:
                        // Unhandled codes return false.
                        notify = false;
                        break;
                }
            }
            return notify;
        }
    };

    private int errorCode = 0;
    private String errorMsg = "";
    private int errorExtend = 0;

private int retryCount;
    private IMediaPlayer.OnErrorListener errorForwarder = new IMediaPlayer.OnErrorListener(){
        @Override
        public boolean onError(IMediaError errReport) {
            boolean notify = true;
            if (errReport!=null) {
                int what = errReport.getCode();
                int extra = errReport.getExtra();
                // The extra packs two parts for the log. Example: extra 0x0305 logs subError 3
                // (extra >> 8) and errorType 5 (extra & 0xFF).
                Logger2.error(TAG, "Error: " + what + "," + extra
                        + " mTrayAgainCount=" + retryCount + ",url:"
                        + uri + ",subError:" + (extra >> 8)
                        + ",errorType:" + (extra & 0xFF));
                // errorCode is recorded even when the client listener handles the error. A client
                // returning true keeps the current states; otherwise both become -1, and -1004
                // also stops and releases the player.
                errorCode = what;
                if (errorListener == null || !errorListener.onError(errReport)) {
                    setCurrentState(-1);
                    targetState = -1;
                    if (-1004 == what) {
                        stopPlayback();
                    }
                }
            } else {
                // A null report is ignored and returns false.
                notify = false;
            }
            return notify;
        }
    };

    private IMediaPlayer.OnSeekCompleteListener seekCompleteForwarder = new IMediaPlayer.OnSeekCompleteListener() {
        @Override
        public void onSeekComplete() {
            if (seekCompleteListener != null) {
            	seekCompleteListener.onSeekComplete();
            }
        }
    };

    private IMediaPlayer.OnInfoExtendListener infoExtendForwarder = new IMediaPlayer.OnInfoExtendListener() {
		@Override
		public boolean onInfoExtend(Object sender, int infoType, int extra,
				Object objectExtend) {
			// Type 304 with an InfoExtend: extra 402 refreshes the download ratio, bitrate and
			// progress; 414 is passed to the request listener; 412 with main code 100 passes the
			// sub code to the HTTP DNS listener.
			if (304 == infoType) {
				if (null != objectExtend) {
					if (objectExtend instanceof InfoExtend) {
						InfoExtend infoExtend = (InfoExtend) objectExtend;
						if(402 == extra) {
							radio = infoExtend.getCurrentDownRatio();
							bitRate = infoExtend.getCurrentVideoBitRate();
							progressPercent = infoExtend.getProgressPrecent();
						} else if (414 == extra) {
							if (requestTsListener != null) {
								requestTsListener.onRequestTs(infoExtend);
							}
						} else if (412 == extra) {
							if (infoExtend.getAbnormalMainCode() == 100) {
								if (httpDnsListener != null) {
									httpDnsListener.onHttpDns(infoExtend.getAbnormalSubCode());
								}
							}
						}
					}
				}
			} else if (301 == infoType) {
				// Type 301 with extra 411 or 407 records the extra for getErrorExtend; 411 also
				// keeps the InfoExtend for getErrorInfoExtend.
				if (411 == extra || 407 == extra) {
					errorExtend = extra;
					if (411 == extra && (objectExtend instanceof InfoExtend)) {
						errorInfoExtend = (InfoExtend)objectExtend;
						Logger2.debug(TAG, "netStatus:" + errorInfoExtend.getNetServerStatus());
					}
				}
			} else if (306 == infoType) {
				if (firstFrameListener != null) {
					firstFrameListener.onFirstFrame();
				}
			} else if (302 == infoType && (objectExtend instanceof InfoExtend)) {
				// Type 302 maps audio flags in order of checking: Dolby 3, Dolby Plus 4, DTS 0.
				// Other audio leaves the previous value, and the listener is called either way.
				InfoExtend info = (InfoExtend) objectExtend;
				if (info.isDoblyAudio()) {
					audioType = 3;
				} else if (info.isDolbyPlusAudio()) {
					audioType = 4;
				} else if (info.isDtsAudio()) {
					audioType = 0;
				}
				Logger2.debug(TAG, "mAudioType:" + audioType);
				if (audioInfoListener != null) {
					audioInfoListener.onAudioInfo(audioType);
				}
			}
			// Every info-extend event goes on to the client, after the handling above; its answer,
			// or false, is returned.
			if (infoExtendListener != null) {
				return infoExtendListener.onInfoExtend(sender, infoType, extra, objectExtend);
			} else {
				return false;
			}
		}
	};

    private IMediaPlayer.OnBufferingUpdateListener bufferingForwarder = new IMediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(Object mediaPlayer, int percent) {
            if (bufferingListener != null) {
            	bufferingListener.onBufferingUpdate(mediaPlayer, percent);
            }
        }
    };

    private int surfaceWidth;
    private int surfaceHeight;

    SurfaceHolder.Callback surfaceForwarder = new SurfaceHolder.Callback() {
    	@Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			// The surface size is stored for the size checks here and in onPrepared.
			surfaceState = SURFACE_STATE_CHANGED;
			Logger2.debug(TAG, "surfaceChanged!");
			VideoView.this.surfaceWidth = width;
			VideoView.this.surfaceHeight = height;
			// Example: target 3, state 2, no network error, no stretch, a 1280x720 video and a
			// surface now 1280x720. The pending seek runs and playback starts. In state 6 or 3
			// nothing is restarted.
			boolean isValidState = (targetState == 3);
			boolean hasValidSize = false;
			// not while buffering or already playing
			isValidState = isValidState
					&& (currentState != 6 &&
							currentState != 3);
			isValidState = isValidState && errorCode != -1004;
			if (stretch) {
				if (surfaceWidth == getWidth()
						&& surfaceHeight == getHeight()) {
					hasValidSize = true;
				}
			} else {
				if (surfaceWidth == videoWidth && surfaceHeight == videoHeight) {
					hasValidSize = true;
				}
			}
			if (mediaPlayer != null && isValidState && hasValidSize) {
				if (seekWhenPrepared != 0) {
					seekTo(seekWhenPrepared);
				}
				start();
			}
			// The client surface callback is called after the internal handling, in every case.
			if (surfaceCallback != null) {
				surfaceCallback.surfaceChanged(holder, format, width, height);
			}
		}

		@Override
        public void surfaceCreated(SurfaceHolder holder) {
			surfaceState = SURFACE_STATE_CHANGED;
			Logger2.debug(TAG, "surfaceCreated");
			// The holder is stored before openVideo, which needs it; any uri set before the
			// surface existed is opened now.
			surfaceHolder = holder;
			openVideo();
			if (surfaceCallback != null) {
				surfaceCallback.surfaceCreated(holder);
			}
		}

		@Override
        public void surfaceDestroyed(SurfaceHolder holder) {
			surfaceState = SURFACE_STATE_DESTROYED;
			Logger2.debug(TAG, "surfaceDestroyed");
			// Zero turns off any fixed dimension from setDimension.
			dimensionWidth = 0;
			dimensionHeight = 0;
			// The holder is cleared first so nothing can open on the dead surface. The full
			// release disposes the controller and resets targetState, and clearing uri keeps a new
			// surface from reopening this media.
			surfaceHolder = null;
			releaseInternal(true);
			uri = null;
			if (surfaceCallback != null) {
				surfaceCallback.surfaceDestroyed(holder);
			}
        }
    };

    /*
     * release the media player in any state
     */
    private void releaseInternal(boolean releaseController) {
    	Log.d(TAG, "release mMediaPlayer:" + mediaPlayer);
    	// Only a full release disposes the controller; openVideo passes false to keep it.
    	if (releaseController && mediaController != null) {
	        mediaController.dispose();
	        mediaController = null;
    	}
        handler.removeCallbacksAndMessages(null);
        if (mediaPlayer != null) {
        	// Listeners are detached before stopping, so late callbacks from the old player cannot
        	// change this view's state.
        	mediaPlayer.setOnBufferingUpdateListener(null);
        	mediaPlayer.setOnCompletionListener(null);
        	mediaPlayer.setOnErrorListener(null);
        	mediaPlayer.setOnInfoExtendListener(null);
        	mediaPlayer.setOnInfoListener(null);
        	mediaPlayer.setOnPreparedListener(null);
        	mediaPlayer.setOnSeekCompleteListener(null);
        	mediaPlayer.setOnTimedTextListener(null);
        	mediaPlayer.setOnVideoSizeChangedListener(null);
        	// Same release paths as stopPlayback: a background task when OttGlobal.enabled is set,
        	// which openPlayer waits on through the in-progress flag, and a direct call otherwise.
        	if (OttGlobal.enabled) {
				Logger2.debug(TAG, "async_stop call execute");
				OttGlobal.setReleaseInProgress(true);
				OttGlobal.notifyReleaseStart();
				final IMediaPlayer player = mediaPlayer;
				OttGlobal.postAsync(new Runnable() {
					public void run() {
						OttGlobal.setReleaseInProgress(true);
						Logger2.debug(TAG, "async_stop execute begin");
						try {
							player.stop();
							player.reset();
							player.release();
						} catch (Throwable e) {
							Logger2.debug(TAG, "async_stop execute error", e);
						}
						OttGlobal.setReleaseInProgress(false);
						OttGlobal.notifyReleaseEnd();
						Logger2.debug(TAG, "async_stop execute end");
					}
				});
			} else {
				OttGlobal.notifyReleaseStart();
				try {
					mediaPlayer.stop();
					mediaPlayer.reset();
					mediaPlayer.release();
				} catch (Throwable e) {
					Logger2.debug(TAG, "release execute error", e);
				}
				OttGlobal.notifyReleaseEnd();
			}
            mediaPlayer = null;
            setCurrentState(0);
            // targetState survives a partial release, so an earlier start() still applies to the
            // next player.
            if (releaseController) {
            	targetState = 0;
            }
        }
        // The audio type is reset even when there is no player.
        audioType = -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Touch and trackball toggle the controller during playback but return false, so the event
        // is never consumed here.
        if (isInPlaybackState() && mediaController!=null) {
            toggleController();
        }
        return false;
    }

    @Override
    public boolean onTrackballEvent(MotionEvent ev) {
        if (isInPlaybackState() && mediaController!=null) {
            toggleController();
        }
        return false;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
		Logger2.debug(TAG, "dispatchKeyEvent: event:"
				+ KeyEvent.keyCodeToString(keyEvent.getKeyCode()));
		// Order: the key-to-click mapping, then the controller (passed 1 as its first argument),
		// then normal dispatch. true means the event was consumed.
		boolean ret = true;
	    setTag(VideoView.TAG_KEY_EVENT,  null);
        if (clickListener != null && keyEvent != null) {
	        final int keyCode = keyEvent.getKeyCode();
	        boolean volumeEvent = ((KeyEvent.KEYCODE_VOLUME_UP == keyCode)
	        		|| (KeyEvent.KEYCODE_VOLUME_DOWN == keyCode)
	        		|| (KeyEvent.KEYCODE_VOLUME_MUTE == keyCode)
	        		|| (keyCode == KeyEvent.KEYCODE_UNKNOWN));
	        final boolean keyEventUp = keyEvent.getAction() == KeyEvent.ACTION_UP;
	        // A DPAD right, down, center or enter release is turned into a click. Volume and unknown
	        // keys always pass through.
	        if (!volumeEvent && keyEventUp && ((keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)
	        		|| (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) || (keyCode == KeyEvent.KEYCODE_DPAD_CENTER)
	        		|| (keyCode == KeyEvent.KEYCODE_ENTER))) {
		        setTag(VideoView.TAG_KEY_EVENT,  keyEvent);
	            clickListener.onClick(this);
		        return ret;
	        }
        }
        if (mediaController != null) {
        	if(mediaController.dispatchKeyEvent(1, keyEvent)) {
        		return ret;
        	}
        }
        ret = super.dispatchKeyEvent(keyEvent);
        return ret;
    }

    /**
     * Callers check that mediaController is not null before calling this.
     */
    private void toggleController() {
        if (mediaController.isShowing()) {
        	mediaController.hide();
        } else {
        	mediaController.show();
        }
    }

    @Override
    public void start() {
    	// targetState is set to 3 even when the player is not ready; onPrepared or surfaceChanged
    	// starts playback later.
    	Logger2.debug(TAG, "start isInPlaybackState:" + isInPlaybackState()
    			+ ",state:"
    			+ currentState);
        if (isInPlaybackState()) {
        	mediaPlayer.start();
            setCurrentState(3);
        }
        targetState = 3;
    }

    @Override
    public void pause() {
        // While buffering (state 6) the state is kept; the buffering-end info then restores the
        // new target 4.
        boolean isInPlayback = isInPlaybackState();
        boolean isPlaying = mediaPlayer != null ? mediaPlayer.isPlaying() : false;
    	Logger2.info(TAG, "pause(): isInPlaybackState:"
    			+ isInPlayback + ", isPlaying:" + isPlaying);
        if (isInPlayback) {
            if (mediaPlayer.isPlaying()) {
            	mediaPlayer.pause();
            	// do not change state if buffering
            }
            if (currentState != 6) {
            	setCurrentState(4);
            }
        }
        targetState = 4;
    }

    @Override
    public void resume() {
        start();
    }

    @Override
    public int getDuration() {
        // -1 when not in a playback state or when the player throws.
        if (isInPlaybackState()) {
        	try {
        		return mediaPlayer.getDuration();
        	} catch (Exception ex) {
        		ex.printStackTrace();
        	}
        }
        return -1;
    }

    /**
     * States: -1 error, 0 idle, 1 preparing, 2 prepared, 3 playing, 4 paused, 5 completed, 6 buffering.
     */
    public void setCurrentState(int newState) {
    	Logger2.debug(TAG, "state:" + newState);
    	// The listener is called on every call, even when the state has not changed.
    	currentState = newState;
    	if (stateChangeListener != null) {
    		stateChangeListener.onStateChange(currentState);
    	}
    }

    @Override
    public int getCurrentState() {
    	return currentState;
    }

    @Override
    public int getTargetState() {
    	return targetState;
    }

    @Override
    public int getCurrentPosition() {
        // 0 when there is no prepared player.
        if (isInPlaybackState()) {
            return mediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    @Override
    public void seekTo(int position) {
        // A seek reaches the player only with a prepared player (state 2 or later, buffering
        // included) and a live surface; otherwise it is stored for later. Example: seekTo(30000)
        // during state 1 stores seekWhenPrepared = 30000.
        if (isInPlaybackState() && surfaceState == SURFACE_STATE_CHANGED && currentState >= 2) {
        	Logger2.debug(TAG, "invoke seek:" + position);
            mediaPlayer.seekTo(position);
            seekWhenPrepared = 0;
        } else {
        	seekWhenPrepared = position;
        }
    }

    @Override
    public boolean isPlaying() {
        return isInPlaybackState() && mediaPlayer.isPlaying();
    }

    @Override
    public boolean isPause() {
        return isInPlaybackState() && (currentState == 4);
    }

    @Override
    public boolean isInPlaybackState() {
    	// True for states 2 to 6 (prepared, playing, paused, completed, buffering) while a player
    	// exists.
    	return mediaPlayer != null && currentState != -1
                && currentState != 0 && currentState != 1;
    }

    @Override
    public boolean canPause() {
        return canPause;
    }

    @Override
    public boolean canSeekBackward() {
        return canSeekBackward;
    }

    @Override
    public boolean canSeekForward() {
        return canSeekForward;
    }

    @Override
	public void setOnVideoStateChangeListener(IVideo.VideoStateChangeListener listener) {
    	stateChangeListener = listener;
	}

    @Override
	public void setOnVideoRequestTsListener(IBaseVideo.VideoRequestTsListener listener) {
    	requestTsListener = listener;
	}

	@Override
	public void setOnVideoHttpDnsListener(IBaseVideo.VideoHttpDnsListener listener) {
		this.httpDnsListener = listener;
	}

	@Override
	public void setOnFirstFrameListener(IBaseVideo.OnFirstFrameListener listener) {
		this.firstFrameListener = listener;
	}

	@Override
	public void setSurfaceCallback(SurfaceHolder.Callback callback) {
		this.surfaceCallback = callback;
	}

	@Override
	public void setOnAdRemainTimeListener(IBaseVideo.OnAdRemainTimeListener listener) {
	}

	@Override
    public long getSourceBitrate() {
		// 0 when there is no ready player or when the reported bitrate is 0 or less.
		if (mediaPlayer != null && isInPlaybackState()) {
			long srcBitrate = mediaPlayer.getSourceBitrate();
			if (srcBitrate > 0) {
				return srcBitrate;
			}
		}
        return 0L;
    }

    @Override
    public String getNetSourceURL() {
    	// Empty string when there is no ready player or the player returns null or empty.
    	String netSourceURL = "";
        if (mediaPlayer != null && isInPlaybackState()) {
	        String url = mediaPlayer.getNetSourceURL();
	        if (url != null && !url.equals("")) {
	        	netSourceURL = url;
	        }
        }
        return netSourceURL;
    }

    @Override
    public String getHttpHeader() {
    	// Unlike getNetSourceURL, this asks any existing player, ready or not; null or empty
    	// becomes "".
    	String headers = "";
        if (mediaPlayer != null) {
	        String httpHeaders = mediaPlayer.getHttpHeader();
	        if (httpHeaders != null && !httpHeaders.equals("")) {
	        	headers = httpHeaders;
	        }
        }
        return headers;
    }

    @Override
    public String getCodecInfo() {
    	String codecInfo = "";
    	if (mediaPlayer != null) {
    		String playerCodecInfo = mediaPlayer.getCodecInfo();
    		if (playerCodecInfo != null && !playerCodecInfo.equals("")) {
    			codecInfo = playerCodecInfo;
    		}
    	}
    	return codecInfo;
    }

    @Override
	public void setHttpDNS(String httpDns) {
    	// With no player the value is dropped; it is not stored for the next player.
    	if (mediaPlayer != null) {
    		mediaPlayer.setHttpDNS(httpDns);
    	}
    }

    @Override
	public void setNetAdaption(String netAdaption) {
    	Logger2.debug(TAG, "setNetAdaption " + netAdaption + ", mMediaPlayer:" + mediaPlayer);
    	// Stored for future players and applied now if the current player is an AdoPlayer.
    	this.netAdaption = netAdaption;
    	if (mediaPlayer != null) {
    		if (mediaPlayer instanceof AdoPlayer) {
    			((AdoPlayer)mediaPlayer).setNetAdaption(netAdaption);
    		}
    	}
    }

    @Override
    public void release() {
    	// A full release: the controller is disposed and targetState reset. uri is kept.
    	releaseInternal(true);
    }

    @Override
	public int getVideoWidth() {
		return videoWidth;
	}

	@Override
	public int getVideoHeight() {
		return videoHeight;
	}

	@Override
	public SurfaceView getSurfaceView() {
		return this;
	}

	private Surface surface = null;
	private IMediaPlayer mediaPlayer = null;


	@Override
	public void setDefinition(int value, int seekTo) {
		// The position is kept as the pending seek, applied at the next prepare or surface change.
		seekWhenPrepared = seekTo;
	}

	@Override
	public void setDimension(int width, int height) {
		// Equal values skip the relayout. Otherwise stretch is forced on; values of 0 or less turn
		// off the fixed size in onMeasure but leave stretch on.
		if (width == dimensionWidth && height == dimensionHeight) {
			Logger2.debug(TAG, "same size!");
		} else {
			stretch = true;
			this.dimensionWidth = width;
			this.dimensionHeight = height;
			this.requestLayout();
		}
	}

	@Override
	public boolean isAdPlaying() {
		return false;
	}

	@Override
	public int getAdRemainTime() {
		return -1;
	}

	@Override
	public void onActivityResume(Activity activity) {

	}

	@Override
	public void onActivityStop(Activity activity) {
		// Stopping the activity stops and releases the player.
		stopPlayback();
	}

	@Override
	public View getPlayerView() {
		return this;
	}

	@Override
	public IMediaPlayer getIMediaPlayer() {
		// Null when there is no player.
		return mediaPlayer;
	}

	@Override
	public void setOnVideoSizeChangeListener(IMediaPlayer.OnVideoSizeChangedListener listener) {
		this.videoSizeListener = listener;
	}

	@Override
	public void setOnDefinitionChangedListener(OnDefinitionChangedListener listener) {
		this.definitionListener = listener;
	}

	@Override
	public void setOnAudioInfoListener(IBaseVideo.OnAudioInfoListener listener) {
		this.audioInfoListener = listener;
	}

	@Override
	public void setOnInfoExtendListener(IMediaPlayer.OnInfoExtendListener listener) {
		this.infoExtendListener = listener;
	}

	@Override
	public long getRadio() {
		// Last values from info-extend 304/402; 0 until one arrives.
		return radio;
	}

	@Override
	public long getBitRate() {
		return bitRate;
	}

	public int getProgressPercent() {
		return progressPercent;
	}

	@Override
	public int getAudioType() {
		return audioType;
	}

    @Override
	public int getErrorCode() {
		// Last code from errorForwarder. It becomes -1004 on a buffering start without network, -1
		// when buffering ends and 0 at each openVideo.
		return errorCode;
	}

    @Override
	public String getErrorMsg() {
		return errorMsg;
	}

	@Override
	public String getErrorReason() {
		return null;
	};

	@Override
    public int getErrorExtend() {
		// 411 or 407 from info-extend type 301, or 0 since the last openVideo.
		return errorExtend;
	}

	@Override
	public Object getErrorInfoExtend() {
		return errorInfoExtend;
	}

	/**
	 * The media to open; surfaceDestroyed clears it.
	 */
	private Uri uri;

    /**
     * Client listeners. The forwarders call them after their own handling, except the info
     * listener, which is asked first.
     */
    private IMediaPlayer.OnVideoSizeChangedListener videoSizeListener;

    private IMediaPlayer.OnErrorListener errorListener;

    private IMediaPlayer.OnSeekCompleteListener seekCompleteListener;

    private IMediaPlayer.OnPreparedListener preparedListener;

    private IMediaPlayer.OnInfoExtendListener infoExtendListener;

    private IMediaPlayer.OnInfoListener infoListener;

    private IMediaPlayer.OnCompletionListener completionListener;

    private OnDefinitionChangedListener definitionListener;

    private IMediaPlayer.OnBufferingUpdateListener bufferingListener;

	@Override
	public void setOnBufferingUpdateListener(
			IMediaPlayer.OnBufferingUpdateListener listener) {
		this.bufferingListener = listener;
	}

    @Override
    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener l) {
    	this.preparedListener = l;
    }

    @Override
    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener l) {
    	this.completionListener = l;
    }

    @Override
    public void setOnErrorListener(IMediaPlayer.OnErrorListener l) {
    	this.errorListener = l;
    }

    @Override
    public void setOnInfoListener(IMediaPlayer.OnInfoListener l) {
    	this.infoListener = l;
    }

    @Override
    public void setOnSeekCompleteListener(IMediaPlayer.OnSeekCompleteListener l) {
    	this.seekCompleteListener = l;
    }

    @Override
	public boolean isCanSkipAd() {
		return false;
	}

	@Override
	public void performAdSkipClick() {
	}

	@Override
	public String getAdReqParams() {
		return null;
	}

	@Override
	public void onAuthorityResult(boolean success, MTopInfoBase authorityResult) {
		//empty implements
	}

	@Override
	public void setOnVideoInfoListener(OnVideoInfoListener listener) {
		//empty implements
	}

	@Override
	public void setVideoListener(IVideoListener l) {
		//empty implements
	}

	@Override
	public void setOnClickListener(View.OnClickListener listener) {
		super.setOnClickListener(listener);
		// Kept so dispatchKeyEvent can turn key releases into clicks.
		this.clickListener = listener;
	}

	/**
	 * One Paint is reused for every debug draw.
	 */
	Paint debugPaint = new Paint();

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// With the debug-surface flag on, a red 5-pixel outline is drawn around the view's bounds.
		if (OTTPlayer.isDebugSurface()) {
			int width = getWidth();
			int height = getHeight();
			Logger2.debug(TAG, "dispatchDraw width=" + width + " height=" + height);
			debugPaint.setColor(Color.RED);
			debugPaint.setStyle(Paint.Style.STROKE);
			debugPaint.setStrokeWidth(5);
			canvas.drawRect(0, 0, width, height, debugPaint);
		}
	}

	/**
	 * A play request built from a JSON object with keys uri, m3u8, starttime, vid, name,
	 * video-quality and video-low-url. The SerializedName annotations carry the same keys, but
	 * parseFromJson reads them by hand with JSONObject.
	 */
	static class AdoVideo implements IPlaybackInfo {
		private static final long serialVersionUID = 7276396421517386106L;
		private static final String TAG_URI = "uri";
		private static final String TAG_M3U8 = "m3u8";
		private static final String TAG_STARTTIME = "starttime";
		private static final String TAG_VID = "vid";
		private static final String TAG_VNAME = "name";
		private static final String TAG_VIDEO_QUALITY = "video-quality";
		private static final String TAG_VIDEO_LOW_QUALITY = "video-low-url";
		private static final String TAG = "AdoVideo";

		@SerializedName(TAG_URI)
		private String mUri;

		@SerializedName(TAG_M3U8)
		private String mM3u8;

		@SerializedName(TAG_STARTTIME)
		private String mSeekTo;

		@SerializedName(TAG_VID)
		private String mVid;

		@SerializedName(TAG_VNAME)
		private String mName;

		@SerializedName(TAG_VIDEO_QUALITY)
		private String mVideoQuality;

		@SerializedName(TAG_VIDEO_LOW_QUALITY)
		private String mVideoLowQuality;

		public AdoVideo(String jsonStr) throws Exception {
			// Malformed JSON throws from here; parseVideoParams catches it and returns null.
			parseFromJson(jsonStr);
		}

		protected void parseFromJson(final String content) throws Exception {
			// Missing keys leave fields null. optString turns other value types into text, for
			// example "starttime": 15000 becomes "15000".
			if (!TextUtils.isEmpty(content)) {
				JSONObject object = new JSONObject(content);
				if (object.has(TAG_URI)) {
					mUri = object.optString(TAG_URI);
				}
				if (object.has(TAG_M3U8)) {
					mM3u8 = object.optString(TAG_M3U8);
				}
				if (object.has(TAG_STARTTIME)) {
					mSeekTo = object.optString(TAG_STARTTIME);
				}
				if (object.has(TAG_VID)) {
					mVid = object.optString(TAG_VID);
				}
				if (object.has(TAG_VNAME)) {
					mName = object.optString(TAG_VNAME);
				}
				if (object.has(TAG_VIDEO_QUALITY)) {
					mVideoQuality = object.optString(TAG_VIDEO_QUALITY);
				}
				if (object.has(TAG_VIDEO_LOW_QUALITY)) {
					mVideoLowQuality = object.optString(TAG_VIDEO_LOW_QUALITY);
				}
			}
		}

		public Uri getUri() {
			// An empty or missing uri gives null, which makes playAdoVideo skip the request.
			if (TextUtils.isEmpty(mUri)) {
				return null;
			}
			Uri ret = Uri.parse(mUri);
			if (debugEnabled) {
				Logger2.debug(TAG, "AdoVideo getUri() return " + ret);
			}
			return ret;
		}

		public String getM3u8() {
			if (debugEnabled) {
				Logger2.debug(TAG, "AdoVideo getM3u8() return " + mM3u8);
			}
			return mM3u8;
		}

		public int getSeekToPos() {
			int pos = 0;
			// Only all-digit text is converted. Example: "15000" gives 15000; "-5" is not digits
			// only and gives 0; "99999999999" is digits but too large for an int, so the exception
			// is logged and 0 is returned.
			if (!TextUtils.isEmpty(mSeekTo) && TextUtils.isDigitsOnly(mSeekTo)) {
				try {
					pos = Integer.valueOf(mSeekTo);
				} catch (Exception e) {
					Logger2.warn(TAG, Log.getStackTraceString(e));
				}
			}
			return pos;
		}

		public String getVideoId() {
			if (debugEnabled) {
				Logger2.debug(TAG, "AdoVideo getVideoId() return " + mVid);
			}
			return mVid;
		}

		public String getVideoName() {
			if (debugEnabled) {
				Logger2.debug(TAG, "AdoVideo getVideoName() return " + mName);
			}
			return mName;
		}

		public String getVideoQuality() {
			if (debugEnabled) {
				Logger2.debug(TAG, "AdoVideo getVideoQuality() return " + mVideoQuality);
			}
			return mVideoQuality;
		}

		public String getVideoLowQuality() {
			if (debugEnabled) {
				Logger2.debug(TAG, "AdoVideo getVideoQuality() return " + mVideoLowQuality);
			}
			return mVideoLowQuality;
		}
	}
}
