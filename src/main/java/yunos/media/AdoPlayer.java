package yunos.media;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;
import android.os.PowerManager;
import android.os.RemoteException;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.yunos.adoplayer.aidl.AdoPlayerFactory;
import com.yunos.adoplayer.aidl.InfoExtend;
import com.yunos.adoplayer.aidl.InputParameterParcel;
import com.youku.aliplayercore.model.OutputParameterParcel;
import com.yunos.adoplayer.aidl.RemoteAdoPlayer;
import com.yunos.adoplayer.aidl.SubtitleData;
import com.yunos.adoplayer.aidl.TimedText;

import java.io.File;
import java.io.FileDescriptor;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The <code>AdoPlayer</code> class can be used to control playback
 * of video files and streams.
 *
 * <p>Playback is delegated to a remote player obtained from the AdoPlayer
 * service, which is bound when {@link #prepareAsync()} is called. Listeners
 * set before the service is connected are registered once it is.</p>
 */
public class AdoPlayer implements IBinder.DeathRecipient {
    private final static String TAG = "AdoPlayer-API";

    // Event handler message types.
    private static final int MEDIA_NOP = 0;
    private static final int MEDIA_PREPARED = 1;
    private static final int MEDIA_PLAYBACK_COMPLETE = 2;
    private static final int MEDIA_BUFFERING_UPDATE = 3;
    private static final int MEDIA_SEEK_COMPLETE = 4;
    private static final int MEDIA_SET_VIDEO_SIZE = 5;
    private static final int MEDIA_TIMED_TEXT = 99;
    private static final int MEDIA_ERROR = 100;
    private static final int MEDIA_INFO = 200;
    private static final int MEDIA_SUBTITLE = 201;
    private static final int MEDIA_INFO_EXTEND = 300;
    private static final int MEDIA_INFO_BUNDLE = 400;
    private static final int MEDIA_PARSE_DTS_FILE = 404;

    private static final int MEDIA_SET_APP_PACKAGENAME = 65545;
    private static final String MEDIA_RUNNING_APP_NAME = "set_app_packagename";
    private static final String DTS_DEBUG_FILE = "/sys/class/amaudio/debug";
    private static final String BUILD_TIME = "2015-7-30(modify printExceptionLog for error message )-v2.4.3";
    private static final String ADOPLAYER_RECEIVER_ACTION = "com.yunos.adoplayer.lowmemory";
    private static final String ADOPLAYER_DEBUG_SERVICE_KEY = "debug.adoplayer.debugservice";
    private static final String ADOPLAYER_SERVICE_ACTION = "com.yunos.adoplayer.service.action";
    private static final String ADOPLAYER_DEBUG_SERVICE_ACTION = "com.yunos.adoplayer.service.debug";

    private Context context;
    private String appPackageName;
    private String videoId;
    private String videoName;
    private LowMemoryReceiver lowMemoryReceiver;
    private boolean binderDiedFlag;
    private boolean lowMemoryReceived;
    private String dataSourcePath;
    private String[] headerValues;
    private String[] headerKeys;
    private boolean asyncPrepareCalled;
    private ParcelFileDescriptor parcelFileDescriptor;
    private long fdLength;
    private long fdOffset;
    private boolean usingFileDescriptor;
    private boolean screenOnWhilePlaying;
    private boolean keepScreenOn;
    private boolean listenersCleared;
    private Surface surface;
    private SurfaceHolder surfaceHolder;
    private PowerManager.WakeLock wakeLock = null;
    private boolean dtsFlag;
    /**
     * Bundle parameter key for a DRM token.
     */
    public static final int KEY_BUNDLE_PARAMETER_DRM_TOKEN = 2001;
    public static final int KEY_PARAMETER_DISPLAY_ASPECT_RATIO = 1506;
    public static final int KEY_PARAMETER_NETSOURCE_URL = 1501;
    public static final int KEY_PARAMETER_NETSOURCE_URL_RESPHEADER = 1507;
    public static final int KEY_PARAMETER_NETWORK_TIMEOUT = 1505;
    public static final int KEY_PARAMETER_SOURCE_BITRATE = 1500;
    public static final int MEDIA_ERROR_IO = -1004;
    public static final int MEDIA_ERROR_MALFORMED = -1007;
    public static final int MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK = 200;
    public static final int MEDIA_ERROR_SERVER_DIED = 100;
    public static final int MEDIA_ERROR_SOURCE = 300;
    public static final int MEDIA_ERROR_TIMED_OUT = -110;
    public static final int MEDIA_ERROR_UNKNOWN = 1;
    public static final int MEDIA_ERROR_UNSUPPORTED = -1010;
    public static final int MEDIA_INFO_BAD_INTERLEAVING = 800;
    public static final int MEDIA_INFO_BUFFERING_END = 702;
    public static final int MEDIA_INFO_BUFFERING_START = 701;
    public static final int MEDIA_INFO_DTS_HD_STREAM_TYPE = 2000;
    public static final int MEDIA_INFO_METADATA_UPDATE = 802;
    public static final int MEDIA_INFO_NOT_SEEKABLE = 801;
    public static final int MEDIA_INFO_STARTED_AS_NEXT = 2;
    public static final int MEDIA_INFO_TIMED_TEXT_ERROR = 900;
    public static final int MEDIA_INFO_UNKNOWN = 1;
    public static final int MEDIA_INFO_VIDEO_RENDERING_START = 3;
    public static final int MEDIA_INFO_VIDEO_TRACK_LAGGING = 700;

    /**
     * The parameter which set audio play stream type.
     */
    private int audioStreamType;


    /**
     * Bundle parameters set before the remote player is available.
     */
    @SuppressLint("UseSparseArrays")
    private Map<Integer, Bundle> bundleParameters = null;

    {
        dtsFlag = false;
        keepScreenOn = true;
        bundleParameters = new HashMap<Integer, Bundle>();
    }

    // The parameter which operates DTS audio playback.
    private int presentationCount;
    // The remote AdoPlayerFactory query variable
    private AdoPlayerFactory playerFactory;
    // The remote AdoPlayer
    private RemoteAdoPlayer remotePlayer;

    private List<BindServiceCompletedCallback> pendingCallbacks = new ArrayList<BindServiceCompletedCallback>();


    private int parameterKey;
    // The input parameter object.
    private InputParameterParcel inputParameter;

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            AdoLog.debug("AdoPlayer-API", "onServiceConnected");
            try {
                playerFactory = AdoPlayerFactory.Stub.asInterface(service);
                if (playerFactory == null) {
                    AdoLog.error("AdoPlayer-API", "Remoter AdoPlayerFactory  == null");
                    notifyError(MEDIA_ERROR_SERVER_DIED, "Notify error code to application,adoPlayer service died!");
                    return;
                }
                // crateAdoPlayer is the method name as the remote interface defines it.
                remotePlayer = playerFactory.crateAdoPlayer();
                if (remotePlayer == null) {
                    AdoLog.error("AdoPlayer-API", "Remoter AdoPlayer == null");
                    notifyError(MEDIA_ERROR_SERVER_DIED, "Notify error code to application,adoPlayer service died!");
                    return;
                }
                // set the death notification for the Binder
                service.linkToDeath(AdoPlayer.this, 0);
            } catch (RemoteException ex) {
                AdoLog.error("AdoPlayer-API", "onServiceConnected , exception 1:" + ex.getMessage());
                notifyError(MEDIA_ERROR_SERVER_DIED, "Notify error code to application,adoPlayer service died!");
                return;
            } catch (IllegalStateException ex) {
                AdoLog.error("AdoPlayer-API", "onServiceConnected , exception 2:" + ex.getMessage());
                notifyError(MEDIA_ERROR_SERVER_DIED, "Notify error code to application,adoPlayer service died!");
                return;
            } catch (Exception ex) {
                AdoLog.error("AdoPlayer-API", "onServiceConnected , exception 3:" + ex.getMessage());
                notifyError(MEDIA_ERROR_SERVER_DIED, "Notify error code to application,adoPlayer service died!");
                return;
            }

            // startPlayback runs on the connection callback only after the factory, the remote
            // player and the death link all succeed. Every failure path reports
            // MEDIA_ERROR_SERVER_DIED and returns without starting playback.
            startPlayback();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            playerFactory = null;
            AdoLog.debug("AdoPlayer-API", "onServiceDisconnected");
            // A disconnect is reported only if neither binderDied nor the low-memory receiver has
            // already reported it. This keeps each loss of service to a single error event.
            if (!binderDiedFlag && !lowMemoryReceived) {
                // Notify the application error code when the adoplayer service died.
                notifyError(MEDIA_ERROR_SERVER_DIED, "Notify error code to application,adoPlayer service died!");
            }
        }
    };

    private PlayerHandler eventHandler;
    private OnPreparedListener preparedListener;
    private OnBufferingUpdateListener bufferingUpdateListener;
    private OnCompletionListener completionListener;
    private OnSeekCompleteListener seekCompleteListener;
    private OnErrorListener errorListener;
    private OnInfoListener infoListener;
    private OnInfoExtendListener infoExtendListener;
    private OnVideoSizeChangedListener videoSizeListener;
    private OnSubtitleDataListener subtitleDataListener;
    private OnAdoBundleInfoListener bundleInfoListener;
    private OnTimedTextListener timedTextListener;

    private int seekPosition;


    public interface BindServiceCompletedCallback {
        void callBack();
    }

    private class PlayerHandler extends Handler {

        private AdoPlayer player;

        public PlayerHandler(AdoPlayer player, Looper looper) {
            super(looper);
            this.player = player;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MEDIA_PREPARED:
                    if (preparedListener != null) {
                        preparedListener.onPrepared(player);
                    }
                    break;
                case MEDIA_PLAYBACK_COMPLETE:
                    if (completionListener != null) {
                        completionListener.onCompletion(player);
                    }
                    break;
                case MEDIA_BUFFERING_UPDATE:
                    if (bufferingUpdateListener != null) {
                        bufferingUpdateListener.onBufferingUpdate(player, msg.arg1);
                    }
                    break;
                case MEDIA_SEEK_COMPLETE:
                    if (seekCompleteListener != null) {
                        seekCompleteListener.onSeekComplete(player);
                    }
                    break;
                case MEDIA_SET_VIDEO_SIZE:
                    if (videoSizeListener != null) {
                        videoSizeListener.onVideoSizeChanged(player, msg.arg1, msg.arg2);
                    }
                    break;
                case MEDIA_ERROR:
                    AdoLog.error("AdoPlayer-API", "Error (" + msg.arg1 + "," + msg.arg2 + ")");
                    // Only timeout, source and server-died errors start the upload service. The
                    // bundle carries the error code, the app package name, and the video id and
                    // name if the headers supplied them.
                    if (msg.arg1 == MEDIA_ERROR_TIMED_OUT || msg.arg1 == MEDIA_ERROR_SOURCE || msg.arg1 == MEDIA_ERROR_SERVER_DIED) {
                        // Send message & start service to upload service !
                        Intent uploadI = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putInt("errorCode", msg.arg1);
                        bundle.putString("appName", appPackageName);

                        if (videoId != null) {
                            bundle.putString("video-id", videoId);
                        }
                        if (videoName != null) {
                            bundle.putString("video-name", videoName);
                        }
                        uploadI.putExtra("to_upload_service", bundle);
                        uploadI.setAction("com.yunos.adoplayer.upload.action");
                        if (context != null) {
                            try {
                                context.startService(uploadI);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                    boolean error_was_handled = false;
                    if (errorListener != null) {
                        error_was_handled = errorListener.onError(player, msg.arg1, msg.arg2);
                    }
                    // This follows the platform MediaPlayer contract: an error that no listener
                    // reports as handled also ends playback through onCompletion.
                    if (completionListener != null && !error_was_handled) {
                        completionListener.onCompletion(player);
                    }
                    // After the service is lost, listeners are cleared once the error has been
                    // delivered. The MEDIA_ERROR case returns instead of breaking, so no further
                    // work is done for that message.
                    if (binderDiedFlag || lowMemoryReceived) {
                        // If binder has died or lowMemory receiver have receiver broadcast message
                        // Release all event handler ! Calling other interface will be of no effect!
                        AdoLog.error("AdoPlayer-API", "Binder died ,release all event hander");
                        clearListeners();
                    }
                    return;
                case MEDIA_INFO:
                    if (msg.arg1 != MEDIA_INFO_VIDEO_TRACK_LAGGING) {
                        AdoLog.info("AdoPlayer-API", "Info (" + msg.arg1 + "," + msg.arg2 + ")");
                    }
                    if (infoListener != null) {
                        infoListener.onInfo(player, msg.arg1, msg.arg2);
                    }
                    break;
                case MEDIA_INFO_EXTEND:
                    if (infoExtendListener != null) {
                        // An extended info event with what 302 and extra 413 carries an InfoExtend
                        // that marks the stream as DTS. This check runs only when an info-extend
                        // listener is set, which is why the public docs require setting it before
                        // start.
                        if (msg.arg1 == 302 && msg.arg2 == 413
                            && msg.obj != null && msg.obj instanceof InfoExtend) {
                            InfoExtend info = (InfoExtend)msg.obj;
                            if (info.isDtsAudio()) {
                               AdoLog.info("AdoPlayer-API", "Is dts media file ,must parse dts config file.");
                                dtsFlag = true;
                                // Request parse dts file.
                                if (eventHandler != null) {
                                    eventHandler.sendEmptyMessage(MEDIA_PARSE_DTS_FILE);
                                }
                            } else {
                                AdoLog.info("AdoPlayer-API", "dts flag is false !");
                                dtsFlag = false;
                            }
                        }
                        infoExtendListener.onInfoExtend(player, msg.arg1, msg.arg2, msg.obj);
                    }
                    break;
                case MEDIA_TIMED_TEXT:
                    if (timedTextListener != null) {
                        if (msg.obj != null && msg.obj instanceof TimedText) {
                            timedTextListener.onTimedText(AdoPlayer.this, (TimedText)msg.obj);
                        } else {
                            timedTextListener.onTimedText(AdoPlayer.this, null);
                        }
                    }
                    break;
                case MEDIA_SUBTITLE:
                    if (subtitleDataListener != null) {
                        if (msg.obj != null && msg.obj instanceof SubtitleData) {
                            SubtitleData subtitle = (SubtitleData)msg.obj;
                            // Update subtitle data field.
                            if (subtitle.getSubtitleText() != null) {
                                // The subtitle text is copied into the data field as bytes in the
                                // platform default charset before the listener receives it.
                                subtitle.setData(subtitle.getSubtitleText().getBytes());
                            }
                            subtitleDataListener.onSubtitleData(AdoPlayer.this, (SubtitleData)msg.obj);
                        } else {
                            subtitleDataListener.onSubtitleData(AdoPlayer.this, null);
                        }
                    }
                    break;
                case MEDIA_INFO_BUNDLE:
                    if (bundleInfoListener != null && msg.obj != null) {
                        if (msg.obj instanceof Bundle) {
                            bundleInfoListener.onAdoBundleInfo(AdoPlayer.this, msg.arg1, msg.arg2, (Bundle)msg.obj);
                        }
                    }
                    break;
                case MEDIA_PARSE_DTS_FILE:
                    AdoLog.debug("AdoPlayer-API", "MEDIA_PARSE_DTS_FILE, dtsflag = " + dtsFlag);

                    // The polling stops once the DTS flag is cleared or the debug file is absent.
                    // Each pass runs one parse task and then schedules itself again two seconds
                    // later.
                    if (DTS_DEBUG_FILE == null || DTS_DEBUG_FILE.length() <= 0 || !dtsFlag || !new File(DTS_DEBUG_FILE).exists()) {
                        return;
                    }

                    // Execute the dts parse runnable !
                    try {
                        final Runnable dtsParseRunnable = new DtsParseTask(player);
                        AdoPlayerUtils.getThreadPool().execute(dtsParseRunnable);
                        // Request parse the dts file info, event time is 2000ms
                        if (eventHandler != null) {
                            Message m = eventHandler.obtainMessage();
                            m.what = MEDIA_PARSE_DTS_FILE;
                            eventHandler.sendMessageDelayed(m, 2000);
                        }
                    } catch (Exception ex) {
                        AdoLog.error("AdoPlayer-API", "The thread pool execute exception");
                    }
                    return;
                case MEDIA_NOP: // interface test message - ignore
                    break;
                default:
                    Log.e(TAG, "Unknown message type " + msg.what);
            }
        }
    }

    /**
     * Default constructor.
     * <p>When done with the AdoPlayer, you should call  {@link #release()}, to
     * free the resources.</p>
     */
    public AdoPlayer(Context context) {
        //Add for log config
        AdoPlayerUtils.setLogLevel(AdoPlayerUtils.getSystemProperty("debug.adoplayer.log.level"));
        this.context = context;
        createEventHandler();
        //To get apk release time!
        AdoPlayerUtils.logBuildTime(BUILD_TIME);
    }

    /**
     * Stop method handler
     */
    public void stop() {
        AdoLog.debug("AdoPlayer-API", "Start stop() invoke:" + AdoPlayerUtils.getCurrentTimestamp());
        // Listeners and the event handler are cleared before the remote stop, so no events from
        // the stop reach the application.
        clearListeners();
        try {
            if (remotePlayer != null) {
                remotePlayer.stop();
            }
        } catch (RemoteException ex) {
            logServiceException(ex);
        } catch (IllegalStateException ex) {
            logServiceException(ex);
        }
        AdoLog.debug("AdoPlayer-API", "End stop() invoke:" + AdoPlayerUtils.getCurrentTimestamp());
    }

    /**
     * Starts or resumes playback of a player prepared with {@link #prepareAsync()}.
     *
     */
    public void start() {
        AdoLog.debug("AdoPlayer-API", "Start start player invoke:" + AdoPlayerUtils.getCurrentTimestamp());
        try {
            // start has no effect until prepareAsync has been called and the service has
            // connected. Until then the call is ignored silently.
            if (remotePlayer != null && asyncPrepareCalled) {
                remotePlayer.start();
            }
        } catch (RemoteException ex) {
            logServiceException(ex);
        } catch (IllegalStateException ex) {
            logServiceException(ex);
        }
        AdoLog.debug("AdoPlayer-API", "End start player invoke:" + AdoPlayerUtils.getCurrentTimestamp());
    }

    /**
     * Binds the AdoPlayer service; the remote player is prepared
     * asynchronously once the service is connected.
     */
    public void prepareAsync() {
        AdoLog.debug("AdoPlayer-API", "Start prepareAsync() invoke:" + AdoPlayerUtils.getCurrentTimestamp());
        asyncPrepareCalled = true;
        if (eventHandler == null) {
            createEventHandler();
        }
        try {
            bindAdoPlayerService(context);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        AdoLog.debug("AdoPlayer-API", "End prepareAsync() invoke:" + AdoPlayerUtils.getCurrentTimestamp());
    }

    /**
     * Pauses playback.
     *
     */
    public void pause() {
        AdoLog.debug("AdoPlayer-API", "Start pause() invoke:" + AdoPlayerUtils.getCurrentTimestamp());
        try {
            if (remotePlayer != null) {
                remotePlayer.pause();
            }
        } catch (RemoteException ex) {
            logServiceException(ex);
        } catch (IllegalStateException ex) {
            logServiceException(ex);
        }
        AdoLog.debug("AdoPlayer-API", "End pause() invoke:" + AdoPlayerUtils.getCurrentTimestamp());
    }

    /**
     * Set the listener of AdoPlayer to get Notified when media buffering updates.
     *
     * @param listener the callback that will be run
     */
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        bufferingUpdateListener = listener;
        if (remotePlayer != null) {
            registerBufferingUpdateListener();
        } else {
            BindServiceCompletedCallback callback = new BindServiceCompletedCallback() {
                @Override
                public void callBack() {
                    registerBufferingUpdateListener();
                }
            };
            pendingCallbacks.add(callback);
        }
    }

    /**
     * Unlike the other register methods, this one always returns false, even when registration
     * succeeds.
     */
    private boolean registerBufferingUpdateListener() {
        if (bufferingUpdateListener != null) {
            try {
                remotePlayer.setOnBufferingUpdateListener(new com.yunos.adoplayer.aidl.OnBufferingUpdateListener.Stub() {
                    @Override
                    public void onBufferingUpdate(RemoteAdoPlayer adoPlayer, int percent) throws RemoteException {
                        dispatchEvent(AdoPlayer.this, MEDIA_BUFFERING_UPDATE, percent, 0, null);
                    }
                });
            } catch (RemoteException ex) {
                logServiceException(ex);
            } catch (IllegalStateException ex) {
                logServiceException(ex);
            } catch (Exception ex) {
            }
        }
        return false;
    }

    /**
     * Set the listener of AdoPlayer to get Notified when playback complete.
     *
     * @param listener the callback that will be run
     */
    public void setOnCompletionListener(OnCompletionListener listener) {
        completionListener = listener;
        if (remotePlayer != null) {
            registerCompletionListener();
        } else {
            BindServiceCompletedCallback callback = new BindServiceCompletedCallback() {
                @Override
                public void callBack() {
                    registerCompletionListener();
                }
            };
            pendingCallbacks.add(callback);
        }
    }

    private boolean registerCompletionListener() {
        boolean res = false;
        if (completionListener != null) {
            try {
                remotePlayer.setOnCompletionListener(new com.yunos.adoplayer.aidl.OnCompletionListener.Stub() {
                    @Override
                    public void onCompletion(RemoteAdoPlayer adoPlayer) throws RemoteException {
                        dispatchEvent(AdoPlayer.this, MEDIA_PLAYBACK_COMPLETE, 0, 0, null);
                    }
                });
                res = true;
            } catch (RemoteException ex) {
                logServiceException(ex);
            } catch (IllegalStateException ex) {
                logServiceException(ex);
            } catch (Exception ex) {
            }
        }
        return res;
    }

    /**
     * Set the listener of AdoPlayer to get Notified when player error.
     *
     * @param listener the callback that will be run
     */
    public void setOnErrorListener(OnErrorListener listener) {
        errorListener = listener;
        if (remotePlayer != null) {
            registerErrorListener();
        } else {
            BindServiceCompletedCallback callback = new BindServiceCompletedCallback() {
                @Override
                public void callBack() {
                    registerErrorListener();
                }
            };
            pendingCallbacks.add(callback);
        }
    }

    private boolean registerErrorListener() {
        boolean res = false;
        if (errorListener != null) {
            try {
                remotePlayer.setOnErrorListener(new com.yunos.adoplayer.aidl.OnErrorListener.Stub() {
                    @Override
                    public boolean onError(RemoteAdoPlayer adoPlayer, int what, int extra) throws RemoteException {
                        dispatchEvent(AdoPlayer.this, MEDIA_ERROR, what, extra, null);
                        // Remote errors are always reported to the service as handled. The
                        // completion fallback is decided locally in the handler from the
                        // application's own return value.
                        return true;
                    }
                });
                res = true;
            } catch (RemoteException ex) {
                logServiceException(ex);
            } catch (IllegalStateException ex) {
                logServiceException(ex);
            } catch (Exception ex) {
                // A failure here other than a RemoteException or IllegalStateException is reported
                // through notifyError. The other register methods drop such failures silently.
                AdoLog.error("AdoPlayer-API", "Set onErrorListener fail...");
                notifyError(MEDIA_ERROR_UNKNOWN, null);
            }
        }
        return res;

    }

    /**
     * Set the listener of AdoPlayer to get Notified when player have info extend.
     * Before called start media player, it must called this method.
     *
     * @param listener the callback that will be run
     */
    public void setOnInfoExtendListener(OnInfoExtendListener listener) {
        infoExtendListener = listener;
        if (remotePlayer != null) {
            registerInfoExtendListener();
        } else {
            BindServiceCompletedCallback callback = new BindServiceCompletedCallback() {
                @Override
                public void callBack() {
                    registerInfoExtendListener();
                }
            };
            pendingCallbacks.add(callback);
        }
    }

    private boolean registerInfoExtendListener() {
        if (infoExtendListener != null) {
            try {
                remotePlayer.setOnInfoExtendListener(new com.yunos.adoplayer.aidl.OnInfoExtendListener.Stub() {
                    @Override
                    public boolean onInfoExtend(RemoteAdoPlayer adoPlayer, int what, int extra, InfoExtend info)
                        throws RemoteException {
                        dispatchEvent(AdoPlayer.this, MEDIA_INFO_EXTEND, what, extra, info);
                        return true;
                    }
                });
                return true;
            } catch (RemoteException ex) {
                logServiceException(ex);
            } catch (IllegalStateException ex) {
                logServiceException(ex);
            } catch (Exception ex) {
            }
        }
        return false;
    }

    /**
     * Set the listener of AdoPlayer to get Notified when player have info.
     *
     * @param listener the callback that will be run
     */
    public void setOnInfoListener(OnInfoListener listener) {
        infoListener = listener;
        if (remotePlayer != null) {
            registerInfoListener();
        } else {
            BindServiceCompletedCallback callback = new BindServiceCompletedCallback() {
                @Override
                public void callBack() {
                    registerInfoListener();
                }
            };
            pendingCallbacks.add(callback);
        }
    }

    private boolean registerInfoListener() {
        if (infoListener != null) {
            try {
                remotePlayer.setOnInfoListener(new com.yunos.adoplayer.aidl.OnInfoListener.Stub() {
                    @Override
                    public boolean onInfo(RemoteAdoPlayer adoPlayer, int what, int extra) throws RemoteException {
                        dispatchEvent(AdoPlayer.this, MEDIA_INFO, what, extra, null);
                        return true;
                    }
                });
                return true;
            } catch (RemoteException ex) {
                logServiceException(ex);
            } catch (IllegalStateException ex) {
                logServiceException(ex);
            } catch (Exception ex) {
            }
        }
        return false;
    }

    /**
     * Set the listener of AdoPlayer to get Notified when media is prepared for playback.
     *
     * @param listener the callback that will be run
     */
    public void setOnPreparedListener(OnPreparedListener listener) {
        preparedListener = listener;
        if (remotePlayer != null) {
            registerPreparedListener();
        } else {
            BindServiceCompletedCallback callback = new BindServiceCompletedCallback() {
                @Override
                public void callBack() {
                    registerPreparedListener();
                }
            };
            pendingCallbacks.add(callback);
        }
    }

    private boolean registerPreparedListener() {
        boolean res = false;
        if (preparedListener != null) {
            try {
                remotePlayer.setOnPreparedListener(new com.yunos.adoplayer.aidl.OnPreparedListener.Stub() {
                    @Override
                    public void onPrepared(RemoteAdoPlayer adoPlayer) throws RemoteException {
                        dispatchEvent(AdoPlayer.this, MEDIA_PREPARED, 0, 0, null);
                    }
                });
                res = true;
            } catch (RemoteException ex) {
                logServiceException(ex);
            } catch (IllegalStateException ex) {
                logServiceException(ex);
            } catch (Exception ex) {
            }
        }
        return res;
    }

    /**
     * Set the listener of AdoPlayer to get Notified when player seek complete.
     *
     * @param listener the callback that will be run
     */
    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        seekCompleteListener = listener;
        if (remotePlayer != null) {
            registerSeekCompleteListener();
        } else {
            BindServiceCompletedCallback callback = new BindServiceCompletedCallback() {
                @Override
                public void callBack() {
                    registerSeekCompleteListener();
                }
            };
            pendingCallbacks.add(callback);
        }
    }

    private boolean registerSeekCompleteListener() {
        boolean res = false;
        if (seekCompleteListener != null) {
            try {
                remotePlayer.setOnSeekCompleteListener(new com.yunos.adoplayer.aidl.OnSeekCompleteListener.Stub() {
                    @Override
                    public void onSeekComplete(RemoteAdoPlayer adoPlayer) throws RemoteException {
                        dispatchEvent(AdoPlayer.this, MEDIA_SEEK_COMPLETE, 0, 0, null);
                    }
                });
                res = true;
            } catch (RemoteException ex) {
                logServiceException(ex);
            } catch (IllegalStateException ex) {
                logServiceException(ex);
            } catch (Exception ex) {
            }
        }
        return res;
    }

    /**
     * Set the listener of AdoPlayer to get Notified when video size changed.
     *
     * @param listener the callback that will be run
     */
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        videoSizeListener = listener;
        if (remotePlayer != null) {
            registerVideoSizeListener();
        } else {
            BindServiceCompletedCallback callback = new BindServiceCompletedCallback() {
                @Override
                public void callBack() {
                    registerVideoSizeListener();
                }
            };
            pendingCallbacks.add(callback);
        }
    }

    private boolean registerVideoSizeListener() {
        boolean res = false;
        if (videoSizeListener != null) {
            try {
                remotePlayer.setOnVideoSizeChangedListener(new com.yunos.adoplayer.aidl.OnVideoSizeChangedListener.Stub() {
                    @Override
                    public void onVideoSizeChanged(RemoteAdoPlayer adoPlayer, int width, int height)
                        throws RemoteException {
                        dispatchEvent(AdoPlayer.this, MEDIA_SET_VIDEO_SIZE, width, height, null);
                    }
                });
                res = true;
            } catch (RemoteException ex) {
                logServiceException(ex);
            } catch (IllegalStateException ex) {
                logServiceException(ex);
            } catch (Exception ex) {
            }
        }
        return res;
    }


    /**
     * Sets a bundle parameter. If the remote player is not available yet, the
     * parameter is kept and applied once the service is connected.
     * @param key The parameter which need to operate.
     * @param bundle The value of the parameter.
     * @return False if the remote call failed.
     */
    public boolean setBundleParameter(int key, Bundle bundle) {
        boolean res = false;
        AdoLog.info("AdoPlayer-API", "setBundleParameter,event:" + key);
        try {
            if (remotePlayer != null) {
                remotePlayer.setBundleParameter(key, bundle);
            } else {
                Integer keyObject = new Integer(key);
                // Bundle parameter key-bundlee value
                bundleParameters.put(keyObject, bundle);
            }
            res = true;
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * Set the parcel parameter, applied when playback starts.
     * @param key The parameter which need to operate.
     * @param parcel The parameter which need to operate.
     * @return True if the key is {@link #KEY_PARAMETER_NETWORK_TIMEOUT} and its values were read.
     */
    public boolean setParcelParameter(int key, Parcel parcel) {
        boolean res = false;
        if (parcel == null) {
            AdoLog.error("AdoPlayer-API", "Parameter parcel == null");
            return res;
        }
        parameterKey = key;
        // The parcel is read from position 0, so the caller's read and write position does not
        // matter. For the network timeout key the parcel must hold the retry count first and then
        // the timeout.
        parcel.setDataPosition(0);
        // Every call replaces the stored parameter. A key other than network timeout leaves an
        // empty parameter that is still sent under that key.
        inputParameter = new InputParameterParcel();
        if (key == KEY_PARAMETER_NETWORK_TIMEOUT) {
            inputParameter.setRetryTime(parcel.readInt());
            inputParameter.setTimeOutTime(parcel.readInt());
            res = true;
        }
        return res;
    }

    /**
     * Get a parcel parameter from the remote player.
     * @param key The parameter which need to operate.
     * @return A parcel holding the value, empty if it is not available.
     */
    public Parcel getParcelParameter(int key) {
        // A new Parcel is always returned, even when empty. Callers should call setDataPosition(0)
        // before reading it and recycle it afterwards.
        Parcel replyParcel = Parcel.obtain();
        OutputParameterParcel out = null;
        try {
            if (remotePlayer != null) {
                out = remotePlayer.getParcelParameter(key);
            }
        } catch (Exception ex) {
            AdoLog.error("AdoPlayer-API", "Get parcel parameter exception :" + ex.getMessage());
        }
        if (out != null) {
            // Each key writes its own layout: a long for the bitrate, a string for the URL or
            // response header, and two ints (width, then height) for the aspect ratio.
            if (key == KEY_PARAMETER_SOURCE_BITRATE) {
                replyParcel.writeLong(out.getVideoCurBitrate());
            } else if (key == KEY_PARAMETER_NETSOURCE_URL) {
                replyParcel.writeString(out.getVideoUrl());
            } else if (key == KEY_PARAMETER_DISPLAY_ASPECT_RATIO) {
                replyParcel.writeInt(out.getDarWidth());
                AdoLog.info("AdoPlayer-API", "Dar width is:" + out.getDarWidth());
                replyParcel.writeInt(out.getDarHeight());
                AdoLog.info("AdoPlayer-API", "Dar width is:" + out.getDarHeight());
            } else if (key == KEY_PARAMETER_NETSOURCE_URL_RESPHEADER) {
                replyParcel.writeString(out.getUrlResponseHeader());
            }
        }
        return replyParcel;
    }

    /**
     * Get a bundle parameter.
     * @param key The parameter which need to operate.
     * @return The bundle holding the value, empty if it is not available.
     */
    public Bundle getBundleParameter(int key) {
        Bundle replyBundle = new Bundle();
        try {
            if (remotePlayer != null) {
                // The DTS presentation count is kept on the client side.
                if (key == 65544) {
                    replyBundle.putInt("get_dts_presention", presentationCount);
                } else {
                    //Compatible with lowest version adoplayer service.
                    int code = AdoPlayerUtils.getServiceVersionCode(context);
                    // Service version codes below 2100106600 accept only fatal error-code keys,
                    // and exactly 2100106600 accepts only known error codes. Any other key returns
                    // an empty bundle.
                    if (code < 2100106600) {
                        if (AdoPlayerUtils.isFatalErrorCode(key)) {
                            replyBundle = remotePlayer.getBundleParameter(key);
                        } else {
                            AdoLog.error("AdoPlayer-API", "Current adoPlayer service(<1.6.6) unspport the event:" + key);
                        }
                    } else if (code == 2100106600) {
                        if (AdoPlayerUtils.isKnownErrorCode(key)) {
                            replyBundle = remotePlayer.getBundleParameter(key);
                        } else {
                            AdoLog.error("AdoPlayer-API", "Current adoPlayer service(1.6.6) unspport the event:" + key);
                        }
                    } else {
                        AdoLog.info("AdoPlayer-API", "Current adoPlayer service version code > 2100106600");
                        replyBundle = remotePlayer.getBundleParameter(key);
                    }

                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return replyBundle;
    }

    /**
     * Sets the data source as a content Uri.
     *
     * @param context the Context to use when resolving the Uri
     * @param uri the Content URI of the data you want to play
     * @param headers the headers to be sent together with the request for the data
     */
    public void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException,
        IllegalArgumentException, SecurityException, IllegalStateException {
        AdoLog.info("AdoPlayer-API", "setDataSource(Context context, Uri uri, Map<String, String> headers)");
        if (uri != null && uri.getPath() != null) {
            String scheme = uri.getScheme();
            if (scheme != null && scheme.endsWith(".m3u8")) {
                AdoLog.info("AdoPlayer-API", "Video path endsWith .m3u8");
            }
            // A missing scheme or a file scheme is treated as a local path. Local .m3u8 playlists
            // keep the full URI string and headers, while any other local file passes only its
            // path and drops the headers.
            if (scheme == null || scheme.equals(ContentResolver.SCHEME_FILE)) {
                AdoLog.info("AdoPlayer-API", "Pass through here!");
                if (uri.getPath().endsWith(".m3u8")) {
                    // local *.m3u8 file.
                    setDataSourceWithHeaders(uri.toString(), headers);
                } else {
                    setDataSourcePath(uri.getPath());
                }
                return ;
            }
            AssetFileDescriptor fd = null;
            try {
                ContentResolver resolver = context.getContentResolver();
                fd = resolver.openAssetFileDescriptor(uri, "r");
                if (fd == null) {
                    return;
                }
                // A declared length below zero means the asset's length is unknown. In that case
                // the whole descriptor is used with the open-ended length, and otherwise only the
                // start offset and declared length are played.
                if (fd.getDeclaredLength() < 0) {
                    setDataSourceFd(fd.getFileDescriptor());
                } else {
                    setDataSourceFdRange(fd.getFileDescriptor(), fd.getStartOffset(), fd.getDeclaredLength());
                }
                return;
            } catch (SecurityException ex) {
                // do nothing
            } catch (IOException ex) {
                // do nothing
            } finally {
                // The asset descriptor is closed on every path out of this block. This is allowed
                // because storeFdDataSource already holds its own duplicate.
                if (fd != null) {
                    fd.close();
                }
            }
            // This is reached only after SecurityException or IOException from the content
            // resolver. The URI string is then handed over for the service to open instead.
            AdoLog.info("AdoPlayer-API", "Couldn't open file on client side, trying server side");
            setDataSourceWithHeaders(uri.toString(), headers);
            if (!scheme.equalsIgnoreCase("http")) {
                if (scheme.equalsIgnoreCase("https")) {
                    return;
                }
                return;
            }
        } else {
            AdoLog.error("AdoPlayer-API", "Path is null,please input right video path!");
        }
    }

    /**
     * Sets the data source (file-path or http URL) to use.
     *
     * @param path the path of the file, or the http URL
     * @param headers the headers associated with the http request for the stream you want to play
     */
    public void setDataSourceWithHeaders(String path, Map<String, String> headers) throws IOException,
        IllegalArgumentException, SecurityException, IllegalStateException {

        String[] keys = null;
        String[] values = null;
        if (headers != null) {
            keys = new String[headers.size()];
            values = new String[headers.size()];
            int i = 0;
            // The keys and values are filled in the map's iteration order, so keys[i] always pairs
            // with values[i].
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                keys[i] = entry.getKey();
                values[i] = entry.getValue();
                ++i;
            }
        }
        openPathDataSource(path, keys, values);
    }

    /**
     * Sets the data source (file path or http URL) to use.
     *
     * @param path the path of the file, or the http URL,
     * When <code>path</code> refers to a local file, the file may actually be opened by a
     * process other than the calling application.  This implies that the pathname
     * should be an absolute path (as any other process runs with unspecified current working
     * directory), and that the pathname should reference a world-readable file.
     *
     */
    public void setDataSourcePath(String path) throws IOException, IllegalArgumentException, SecurityException,
        IllegalStateException {
        openPathDataSource(path, null, null);
    }


    /**
     * Sets the data source (FileDescriptor) to use.  It is the caller's responsibility
     * to close the file descriptor. It is safe to do so as soon as this call returns.
     *
     * @param fd the FileDescriptor for the file you want to play
     */
    public void setDataSourceFd(FileDescriptor fd) throws IOException, IllegalArgumentException , IllegalStateException {
        // intentionally less than LONG_MAX
        setDataSourceFdRange(fd, 0, 0x7ffffffffffffffL);
    }


    /**
     * Sets the data source (FileDescriptor) to use. It is the caller's responsibility
     * to close the file descriptor. It is safe to do so as soon as this call returns.
     *
     * @param fd the FileDescriptor for the file you want to play
     * @param offset the offset into the file where the data to be played starts, in bytes
     * @param length the length in bytes of the data to be played
     */
    public void setDataSourceFdRange(FileDescriptor fd, long offset, long length)
        throws IOException, IllegalArgumentException, IllegalStateException {
        storeFdDataSource(fd, offset, length);
    }

    /**
     * Listener of AdoPlayer to get Notified when player have timetext info.
     */
    public interface OnTimedTextListener {
        /**
         * Called to notify client of new time-based text.
         * @param mp      the AdoPlayer associated with this callback
         * @param text    the time-based text to be rendered
         */
        public void onTimedText(AdoPlayer mp, TimedText text);
    }

    /**
     * Subtitle listener of AdoPlayer to get Notified of webvtt/srt data available.
     */
    public interface OnSubtitleDataListener {
        /**
         * Called to indicate avaliable webvtt/srt data
         * @param mp      the AdoPlayer associated with this callback
         * @param data    the subtitle data
         */
        public void onSubtitleData(AdoPlayer mp, SubtitleData data);
    }

    /**
     * Bundle infomation listener of AdoPlayer to get notified of bundle infomation available.
     */
    public interface OnAdoBundleInfoListener {
        /**
         * Called to indicate avaliable content for bundle.
         * @param mp the AdoPlayer associated with this callback
         * @param what the type of the bundle content
         * @param extra the extra infomation of the content
         * @param bundle the bundle content
         */
        public void onAdoBundleInfo(AdoPlayer mp, int what, int extra, Bundle bundle);
    }


    /**
     * Set the listener of AdoPlayer to get Notified when media buffering updates.
     */
    public interface OnBufferingUpdateListener {
        /**
         * Called to update status in buffering a media stream.
         *
         * @param adoPlayer the AdoPlayer the update pertains to
         * @param percent   the percentage of the content that has been buffered
         */
        void onBufferingUpdate(AdoPlayer adoPlayer, int percent);
    }

    /**
     * Set the listener of AdoPlayer to get Notified when playback complete.
     */
    public interface OnCompletionListener {
        /**
         * Called when playback has completed, or after an error that was not handled.
         *
         * @param adoPlayer the AdoPlayer that reached the end of the file
         */
        void onCompletion(AdoPlayer adoPlayer);
    }

    /**
     * Set the listener of AdoPlayer to get Notified when player error.
     */
    public interface OnErrorListener {
        /**
         * Called to indicate an error.
         *
         * @param adoPlayer the AdoPlayer the error pertains to
         * @param what    the type of error that has occurred:
         * <ul>
         * <li>{@link #MEDIA_ERROR_UNKNOWN}
         * <li>{@link #MEDIA_ERROR_SERVER_DIED}
         * </ul>
         * @param extra an extra code, specific to the error. Typically
         * implementation dependant.
         * @return True if the method handled the error, false if it didn't.
         * Returning false, or not having an OnErrorListener at all, will
         * cause the OnCompletionListener to be called.
         */
        boolean onError(AdoPlayer adoPlayer, int what, int extra);
    }

    /**
     * Set the listener of AdoPlayer to get Notified when player have info extend.
     */
    public interface OnInfoExtendListener {
        /**
         * Called to indicate an Info Extend.
         *
         * @param adoPlayer the AdoPlayer the info pertains to
         * @param what    the type of info that has occurred
         * @param extra an extra code, specific to the info. Typically
         * implementation dependant.
         * @param info an extra info object
         * @return True if the method handled the info, false if it didn't.
         */
        boolean onInfoExtend(AdoPlayer adoPlayer, int what, int extra, Object info);
    }

    /**
     * Set the listener of AdoPlayer to get Notified when player have info.
     *
     */
    public interface OnInfoListener {
        /**
         * Called to indicate an Info.
         *
         * @param adoPlayer the AdoPlayer the info pertains to
         * @param what    the type of info that has occurred:
         * <ul>
         * <li>{@link #MEDIA_INFO_UNKNOWN}
         * <li>{@link #MEDIA_INFO_STARTED_AS_NEXT}
         * <li>{@link #MEDIA_INFO_VIDEO_TRACK_LAGGING}
         * <li>{@link #MEDIA_INFO_BUFFERING_START}
         * <li>{@link #MEDIA_INFO_BUFFERING_END}
         * <li>{@link #MEDIA_INFO_BAD_INTERLEAVING}
         * <li>{@link #MEDIA_INFO_NOT_SEEKABLE}
         * <li>{@link #MEDIA_INFO_METADATA_UPDATE}
         * </ul>
         * @param extra an extra code, specific to the info. Typically
         * implementation dependant.
         * @return True if the method handled the info, false if it didn't.
         */
        boolean onInfo(AdoPlayer adoPlayer, int what, int extra);
    }

    /**
     * Set the listener of AdoPlayer to get Notified when media is prepared for playback.
     *
     */
    public interface OnPreparedListener {
        /**
         * Called when the media in file <code>AdoPlayer</code> is ready
         * for playback.
         *
         * @param adoPlayer the AdoPlayer that is ready for playback
         */
        void onPrepared(AdoPlayer adoPlayer);
    }

    /**
     * Set the listener of AdoPlayer to get Notified when playback completes seek.
     *
     */
    public interface OnSeekCompleteListener {
        /**
         * Called to indicate the completion of a seek operation.
         *
         * @param adoPlayer the AdoPlayer that issued the seek operation
         */
        public void onSeekComplete(AdoPlayer adoPlayer);
    }

    /**
     * Set the listener of AdoPlayer to get Notified when video size changed.
     *
     */
    public interface OnVideoSizeChangedListener {
        /**
         * Called to indicate the video size
         *
         * @param adoPlayer the AdoPlayer associated with this callback
         * @param width     the width of the video
         * @param height    the height of the video
         */
        public void onVideoSizeChanged(AdoPlayer adoPlayer, int width, int height);
    }

    /**
     * Releases resources associated with this AdoPlayer object: the listeners,
     * the remote player and the service binding.
     */
    public void release() {
        AdoLog.debug("AdoPlayer-API", "Start release() invoke:" + AdoPlayerUtils.getCurrentTimestamp());
        clearListeners();
        // pendingCallbacks is set to null only when it has entries. An empty list is kept.
        if (pendingCallbacks != null && pendingCallbacks.size() > 0) {
            pendingCallbacks.clear();
            pendingCallbacks = null;
        }
        try {
            if (remotePlayer != null) {
                // remotePlayer is set to null only if release succeeds. unbindAdoPlayerService
                // still runs either way through the finally block.
                remotePlayer.release();
                remotePlayer = null;
            }
        } catch (RemoteException ex) {
            logServiceException(ex);
        } catch (IllegalStateException ex) {
            logServiceException(ex);
        } finally {
            unbindAdoPlayerService();
        }
        AdoLog.debug("AdoPlayer-API", "End release() invoke:" + AdoPlayerUtils.getCurrentTimestamp());
    }

    /**
     * Resets the remote player and clears the event handler and listeners.
     */
    public void reset() {
        AdoLog.debug("AdoPlayer-API", "Start reset() invoke:" + AdoPlayerUtils.getCurrentTimestamp());
        clearListeners();
        try {
            if (remotePlayer != null) {
                remotePlayer.reset();
            }
        } catch (RemoteException ex) {
            logServiceException(ex);
        } catch (IllegalStateException ex) {
            logServiceException(ex);
        }
        AdoLog.debug("AdoPlayer-API", "End reset() invoke:" + AdoPlayerUtils.getCurrentTimestamp());
    }

    /**
     * Seeks to specified time position.
     *
     * @param msec the offset in milliseconds from the start to seek to
     */
    public void seekTo(int msec) {
        // Kept for the seek after prepare when prepareAsync is not used.
        seekPosition = msec;
        try {
            if (remotePlayer != null) {
                remotePlayer.seekTo(msec);
            }
        } catch (RemoteException ex) {
            logServiceException(ex);
        } catch (IllegalStateException ex) {
            logServiceException(ex);
        }
    }

    /**
     * Sets the audio stream type for this AdoPlayer. See {@link AudioManager}
     * for a list of stream types. Must call this method before
     * prepareAsync() in order for the target stream type to become effective
     * thereafter.
     *
     * @param streamtype the audio stream type
     */
    public void setAudioStreamType(int streamtype) {
        audioStreamType = streamtype;
    }


    /**
     * Sets the display surface.
     *
     * @param sh the SurfaceHolder to use for video display
     */
    public void setDisplay(SurfaceHolder sh) {
        // setSurface, called below, sets surfaceHolder back to null, so the holder is stored
        // after it and the later updateKeepScreenOn finds it.
        Surface surface = null;
        if (sh != null) {
            surface = sh.getSurface();
        }
        setSurface(surface);
        surfaceHolder = sh;
        updateKeepScreenOn();
    }

    /**
     * Set surface.
     * 
     * @param surface the Surface to use for video display.
     */
    public void setSurface(Surface surface) {
        this.surface = surface;
        // A bare Surface has no keep-screen-on support. setSurface also clears any SurfaceHolder,
        // so setDisplay calls setSurface first and only then sets keep-screen-on.
        if (screenOnWhilePlaying && surface != null) {
            Log.w(TAG, "setScreenOnWhilePlaying(true) is ineffective for Surface");
        }
        surfaceHolder = null;
        updateKeepScreenOn();
    }

    /**
     * Check whether the data is playing or not.
     *
     * @return true if currently playas datas  false otherwise
     */
    public boolean isPlaying() {
        boolean isPlaying = false;
        try {
            if (remotePlayer != null) {
                isPlaying = remotePlayer.isPlaying();
            }
        } catch (RemoteException ex) {
            logServiceException(ex);
        } catch (IllegalStateException ex) {
            logServiceException(ex);
        }
        return isPlaying;
    }

    /**
     * Gets the data playing position.
     *
     * @return the current position in milliseconds, -1 if it is not available
     */
    public int getCurrentPosition() {
        int curPostion = -1;
        try {
            if (remotePlayer != null) {
                curPostion = remotePlayer.getCurrentPosition();
            }
        } catch (RemoteException ex) {
            logServiceException(ex);
        } catch (IllegalStateException ex) {
            logServiceException(ex);
        }
        return curPostion;
    }


    /**
     * Gets the duration of the video data in milliseconds.
     *
     * @return the duration in milliseconds, -1 if it is not available
     */
    public int getDuration() {
        int duration = -1;
        try {
            if (remotePlayer != null) {
                duration = remotePlayer.getDuration();
            }
        } catch (RemoteException ex) {
            logServiceException(ex);
        } catch (IllegalStateException ex) {
            logServiceException(ex);
        }
        return duration;
    }

    /**
     * Gets the height of the video.
     *
     * @return the height, 0 if it is not available
     */
    public int getVideoHeight() {
        int videoHeight = 0;
        try {
            if (remotePlayer != null) {
                videoHeight = remotePlayer.getVideoHeight();
            }
        } catch (RemoteException ex) {
            logServiceException(ex);
        } catch (IllegalStateException ex) {
            logServiceException(ex);
        }
        return videoHeight;
    }

    /**
     * Gets the width of the video.
     *
     * @return the width, 0 if it is not available
     */
    public int getVideoWidth() {
        int videoWidth = 0;
        try {
            if (remotePlayer != null) {
                videoWidth = remotePlayer.getVideoWidth();
            }
        } catch (RemoteException ex) {
            logServiceException(ex);
        } catch (IllegalStateException ex) {
            logServiceException(ex);
        }
        return videoWidth;
    }


    @Override
    public void binderDied() {
        AdoLog.debug("AdoPlayer-API", "binderDied()");
        // The lowMemoryReceived and binderDiedFlag flags make whichever of binderDied and
        // LowMemoryReceiver runs first the only one that posts MEDIA_ERROR_SERVER_DIED. The other
        // one only drops the remote references.
        if (!lowMemoryReceived) {
            binderDiedFlag = true;
            notifyError(MEDIA_ERROR_SERVER_DIED, "Notify error code to application,adoPlayer service died!");
        } else {
            AdoLog.debug("AdoPlayer-API", "Already callback LowMemoryReceiver method,no need again nofify!");
        }
        // After this point every remote call becomes a no-op, because the wrappers check
        // remotePlayer for null.
        playerFactory = null;
        remotePlayer = null;
    }

    /**
     * Keeps the screen on while playing; only effective with a SurfaceHolder set by setDisplay.
     */
    public void setScreenOnWhilePlaying(boolean screenOn) {
        if (screenOnWhilePlaying != screenOn) {
            if (screenOn && surfaceHolder == null) {
                Log.w(TAG, "setScreenOnWhilePlaying(true) is ineffective without a SurfaceHolder");
            }
            screenOnWhilePlaying = screenOn;
            updateKeepScreenOn();
        }
    }

    /**
     * Logs the message and posts an error event if an error listener is set.
     *
     */
    private final void notifyError(int errType, String errMsg) {
        if (errMsg != null) {
            AdoLog.error("AdoPlayer-API", errMsg);
        }
        // Errors are posted only when an error listener exists. Without one, the completion
        // fallback in the handler also does not fire for these client-side errors.
        if (errorListener != null) {
            dispatchEvent(this, MEDIA_ERROR, errType, 0, null);
        }
    }

    // Posts an event to the player's event handler.
    static void dispatchEvent(Object adoPlayerRef, int what, int arg1, int arg2, Object obj) {
        AdoPlayer tempPlayer = (AdoPlayer)adoPlayerRef;
        if (tempPlayer != null) {
            // MEDIA_INFO_STARTED_AS_NEXT starts the player directly on the calling binder thread,
            // before the event is queued. The start goes through start(), so it has effect only
            // after prepareAsync.
            if (what == MEDIA_INFO && arg1 == MEDIA_INFO_STARTED_AS_NEXT) {
                tempPlayer.start();
            }

            // Events are sent to the handler's looper thread. With no handler, because it was
            // cleared or no looper was found, the event is dropped silently.
            if (tempPlayer.eventHandler != null) {
                Message m = tempPlayer.eventHandler.obtainMessage(what, arg1, arg2, obj);
                tempPlayer.eventHandler.sendMessage(m);
            }
        }
    }

    /**
     * Stores a duplicate of the file descriptor; when set, it is used
     * instead of the path data source.
     */
    private void storeFdDataSource(FileDescriptor fd, long offset, long length) throws IOException,
        IllegalArgumentException, IllegalStateException {

        // The duplicate is kept open in this object, so the caller may close its own descriptor as
        // soon as this call returns. Opening it on the client side lets the remote service read
        // content it may have no permission to open by itself.
        ParcelFileDescriptor pfd = ParcelFileDescriptor.dup(fd);
        AdoLog.debug("AdoPlayer-API", "Fd to parcelFileDescriptor");
        // Setting this flag makes startPlayback pass the duplicated descriptor to setDataSource2
        // and ignore any stored path. A later path data source does not clear the flag, so the
        // descriptor still wins.
        usingFileDescriptor = true;
        parcelFileDescriptor = pfd;
        fdOffset = offset;
        fdLength = length;
    }

    /**
     * Stores the path and headers, picking out the video id and name headers.
     */
    private void storePathDataSource(String path, String[] keys, String[] values)
        throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        dataSourcePath = path;
        headerValues = values;
        headerKeys = keys;
        // The video-id and video-name headers are picked out only when the key and value arrays
        // have the same non-zero length. They are stored for error reports, and values from an
        // earlier source are kept if the new headers lack them.
        if (headerKeys != null && headerValues != null && headerKeys.length != 0) {
            if (headerValues.length == headerKeys.length) {
                for (int i = 0; i < headerKeys.length; i++) {
                    if (headerKeys[i] != null && headerKeys[i].equals("video-id")) {
                        videoId = headerValues[i];
                    } else if (headerKeys[i] != null && headerKeys[i].equals("video-name")) {
                        videoName = headerValues[i];
                    }
                }
            }
        }
    }

    /**
     * Passes a parcel parameter to the remote player.
     * @param key The parameter which need to operate.
     * @param parameter The parameter value.
     * @return True if set  parameter success, false if parameter is not right.
     */
    private boolean setRemoteParameter(int key, InputParameterParcel parameter) {
        boolean res = false;
        if (remotePlayer != null && parameter != null) {
            try {
                res = remotePlayer.setParameter4Parcel(key, parameter);
            } catch (RemoteException ex) {
                AdoLog.error("AdoPlayer-API", "setRemoteParameter exception:" + ex.getMessage());
            } catch (Exception ex) {
                AdoLog.error("AdoPlayer-API", "Set RemoteParameter fail...");
            }
        }
        return res;
    }

    /**
     * Set the path or url data source. The data source may be a local file path 
     * or a http url. The path may refer to a local file path, it is single media file.
     * 
     */
    private void openPathDataSource(String path, String[] keys, String[] values) throws IOException,
        IllegalArgumentException, SecurityException, IllegalStateException {
        if (path == null) {
            AdoLog.error("AdoPlayer-API", "Path is null,please input right video path!");
        } else {
            Uri uri = Uri.parse(path);
            String scheme = uri.getScheme();
            // Compatiable file://
            if (ContentResolver.SCHEME_FILE.equals(scheme)) {
                path = uri.getPath();
            }

            File fp = new File(path);
            boolean exists = fp.exists();

            if (path != null && path.endsWith(".m3u8")) {
                AdoLog.info("AdoPlayer-API", "path ends with .m3u8");
            }
            // Local file is exists and not .m3u8, single media file.
            if (exists && !path.endsWith(".m3u8")) {
                storePathDataSource(path, keys, values);
                AdoLog.debug("AdoPlayer-API", "Local file do'nt change to Fd ,pass to Service!");
            } else {
                // Network play or local .m3u8 file.
                storePathDataSource(path, keys, values);
            }
        }
    }

    /**
     * Start run the media player. Called once the AdoPlayer service is connected.
     */
    private void startPlayback() {
        AdoLog.debug("AdoPlayer-API", "Start to play flow... " + AdoPlayerUtils.getCurrentTimestamp());
        // 1. Set listeners firstly.
        try {
            // release() sets pendingCallbacks to null, so this null check stops a late connection
            // from failing on a released player.
            if (pendingCallbacks != null) {
                AdoLog.debug("AdoPlayer-API", "Listener size is: " + pendingCallbacks.size());
                // The callbacks run in the order they were queued. A listener set twice before
                // connecting is registered twice, and the last registration replaces the earlier
                // one.
                for (BindServiceCompletedCallback callback : pendingCallbacks) {
                    if (callback != null && remotePlayer != null) {
                        callback.callBack();
                    }
                }
            }
        } catch (Exception e) {
            AdoLog.error("AdoPlayer-API", "Set listener fail ...");
            return;
        }

        try {
            // 2. Set datasource,include setDataSources2, setDataSources1.
            if (usingFileDescriptor) {
                // Invoke remote setDataSource2 interface here
                remotePlayer.setDataSource2(parcelFileDescriptor, fdOffset, fdLength);
            } else {
                // Invoke remote setDataSource interface here
                remotePlayer.setDataSource1(dataSourcePath, headerKeys, headerValues);
            }
        } catch (Exception ex) {
            AdoLog.error("AdoPlayer-API", "Set datasource fail ...");
            return ;
        }

        // 3. Set app package name by bundto adoplayer service!
        Bundle appNameBundle = new Bundle();
        appPackageName = AdoPlayerUtils.getAppPackageName(context);
        if (appPackageName != null) {
            appNameBundle.putString(MEDIA_RUNNING_APP_NAME, appPackageName);
            try {
                // set_app_packagename Bundle key, app_name.
                remotePlayer.setBundleParameter(MEDIA_SET_APP_PACKAGENAME, appNameBundle);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        // Set bundle parameters
        applyBundleParameters();

        // 4. Set surface when datasource invoke ok!
        if (surface == null || !surface.isValid()) {
            AdoLog.debug("AdoPlayer-API", "Surface is invaliad,player video fail");
            notifyError(MEDIA_ERROR_UNKNOWN, null);
            return;
        }

        try {
            //If use Surface can call method by arbitrary sequence.
            remotePlayer.setSurface(surface);
        } catch (Exception ex) {
            AdoLog.error("AdoPlayer-API", "Set surface fail ...");
        }

        // 5.Set parameters ,if input pull url source
        // Set setParameter4Parcel
        setRemoteParameter(parameterKey, inputParameter);
        // 6.Set audio stream type
        try {
            remotePlayer.setAudioStreamType(audioStreamType);
        } catch (Exception ex) {
            AdoLog.error("AdoPlayer-API", "Set AudioStreamType fail ...");
        }
        try {
            // App use prepareAsync method
            if (asyncPrepareCalled) {
                remotePlayer.prepareAsync();
            } else {
                // App no invoke prepareAsync method
                // 7. Prepare and start ,call start maybe later!
                try {
                    remotePlayer.prepare();
                    remotePlayer.start();
                    // The seek happens after start and uses the last seekTo value. That value is 0
                    // when seekTo was never called.
                    remotePlayer.seekTo(seekPosition);
                } catch (Exception ex) {
                    AdoLog.error("AdoPlayer-API", "Set prepare fail...");
                }
                AdoLog.debug("AdoPlayer-API", "App  invoke prepare method player video! ");
            }
        } catch (Exception ex) {
            AdoLog.error("AdoPlayer-API", "Set prepareAsync fail...");
        }
        AdoLog.debug("AdoPlayer-API", "End to play flow...  " + AdoPlayerUtils.getCurrentTimestamp());
    }

    // Logs that the remote service is gone.
    private void logServiceException(Exception ex) {
        StringBuilder str = new StringBuilder();
        str.append("AdoPlayer service has released ,please don't invoke ado api.");
        if (ex != null && ex.getMessage() != null) {
            str.append(ex.getMessage());
        }
        AdoLog.error("AdoPlayer-API", str.toString());
        return ;
    }

    // Set the event callback message to null !
    private void clearListeners() {
        if (eventHandler != null) {
            eventHandler.removeMessages(MEDIA_ERROR);
            eventHandler.removeMessages(MEDIA_TIMED_TEXT);
            eventHandler.removeMessages(MEDIA_SET_VIDEO_SIZE);
            eventHandler.removeMessages(MEDIA_SEEK_COMPLETE);
            eventHandler.removeMessages(MEDIA_BUFFERING_UPDATE);
            eventHandler.removeMessages(MEDIA_PLAYBACK_COMPLETE);
            eventHandler.removeMessages(MEDIA_INFO);
            eventHandler.removeMessages(MEDIA_INFO_EXTEND);
            eventHandler.removeMessages(MEDIA_SUBTITLE);
            eventHandler.removeMessages(MEDIA_INFO_BUNDLE);
            // removeCallbacksAndMessages(null) already empties the whole queue, including any
            // pending MEDIA_PARSE_DTS_FILE repeat. The removeMessages calls above it add nothing.
            eventHandler.removeCallbacksAndMessages(null);
            AdoLog.debug("AdoPlayer-API", "Remove message queue & all message !");
            // Once the handler is set to null, dispatchEvent drops every later event until the
            // next prepareAsync creates the handler again.
            eventHandler = null;
        }

        // The listenersCleared flag is set once and never reset. After the first clear, later
        // calls keep any listeners that were set again in the meantime.
        if (!listenersCleared) {
            preparedListener = null;
            bufferingUpdateListener = null;
            completionListener = null;
            seekCompleteListener = null;
            errorListener = null;
            infoListener = null;
            infoExtendListener = null;
            videoSizeListener = null;
            subtitleDataListener = null;
            bundleInfoListener = null;
            timedTextListener = null;
            listenersCleared = true;
            AdoLog.debug("AdoPlayer-API", "Set all listener = null !");
        }
    }

    /**
     * Creates the event handler on the current thread's looper, or on the main looper.
     */
    private void createEventHandler() {
        // Events are delivered on the constructing thread if it has a looper, and otherwise on the
        // main thread.
        Looper looper = Looper.myLooper();
        if (looper != null) {
            eventHandler = new PlayerHandler(this, looper);
        } else {
            Looper mainLooper = Looper.getMainLooper();
            if (mainLooper != null) {
                eventHandler = new PlayerHandler(this, mainLooper);
            } else {
                eventHandler = null;
            }
        }
    }

    /**
     * Registers the low memory receiver and binds the AdoPlayer service.
     */
    private void bindAdoPlayerService(Context context) {
        AdoLog.debug("AdoPlayer-API", "Start :bindAdoPalyerService:" + AdoPlayerUtils.getCurrentTimestamp());
        if (context != null) {
            // register low memory.
            IntentFilter filter = new IntentFilter();
            lowMemoryReceiver = new LowMemoryReceiver();
            {
                filter.addAction(ADOPLAYER_RECEIVER_ACTION);
                // The receiver handles both the low-memory action and the service-crash action the
                // same way.
                filter.addAction("com.yunos.adoplayer.adocrash");
            }

            context.registerReceiver(lowMemoryReceiver, filter);
        }

        Intent i = new Intent();
        // A property value of 0 selects the normal service action and 1 selects the debug action.
        // Any other value leaves the intent without an action.
        int isDebugService = AdoPlayerUtils.getSystemPropertyInt(ADOPLAYER_DEBUG_SERVICE_KEY);
        if (isDebugService == 0) {
            i.setAction(ADOPLAYER_SERVICE_ACTION);
            AdoLog.info("AdoPlayer-API", "Set Action:" + ADOPLAYER_SERVICE_ACTION);
        } else if (isDebugService == 1) {
            i.setAction(ADOPLAYER_DEBUG_SERVICE_ACTION);
            AdoLog.debug("AdoPlayer-API", "Set Action:" + ADOPLAYER_DEBUG_SERVICE_ACTION);
        }
        boolean res = false;
        try {
            res = context.bindService(i, serviceConnection, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (res) {
            AdoLog.debug("AdoPlayer-API", "End :bindAdoPalyerService:" + AdoPlayerUtils.getCurrentTimestamp());
        } else {
            AdoLog.error("AdoPlayer-API", "Failed to bind adoPlayer service #############");
            // A failed bind is reported as MEDIA_ERROR_SERVER_DIED, but only if an error listener
            // is already set. This call runs synchronously inside prepareAsync.
            notifyError(MEDIA_ERROR_SERVER_DIED,
                "Failed to bind adoPlayer service , Please check that whether or not installed AdoPlayerService.apk");
        }
    }

    /**
     * Unregisters the low memory receiver, unlinks the death recipient and unbinds the AdoPlayer service.
     */
    private void unbindAdoPlayerService() {
        try {
            if (context != null) {
                AdoLog.debug("AdoPlayer-API", "unregister lowMemory receiver receiver!");
                // The receiver is registered only in bindAdoPlayerService. If release runs without
                // a prior prepareAsync, this call throws on a null or unregistered receiver, and
                // the exception is caught below.
                context.unregisterReceiver(lowMemoryReceiver);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            lowMemoryReceiver = null;
        }

        try {
            if (playerFactory != null) {
                AdoLog.debug("AdoPlayer-API", "unlinkToDeath!");
                playerFactory.asBinder().unlinkToDeath(this, 0);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            playerFactory = null;
        }

        try {
            if (context != null) {
                AdoLog.debug("AdoPlayer-API", "unbind adoPlayer service!");
                context.unbindService(serviceConnection);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // Clearing context and serviceConnection makes the player unusable after release. A
            // second release or prepareAsync only logs exceptions.
            context = null;
            serviceConnection = null;
        }
    }

    /**
     * Set screen keep on keep.
     *
     */
    private void updateKeepScreenOn() {
        if (surfaceHolder != null) {
            // keepScreenOn is always true, so only screenOnWhilePlaying decides the value.
            boolean keepScreenOnWhilePlaying = screenOnWhilePlaying && keepScreenOn;
            surfaceHolder.setKeepScreenOn(keepScreenOnWhilePlaying);
        }
    }

    /**
     * Apply the bundle parameter to service player.From the Bundle key type.
     */
    private void applyBundleParameters() {
        Set<Integer> kset = bundleParameters.keySet();
        for (Integer key : kset) {
            Bundle tempBunde = bundleParameters.get(key);
            if (remotePlayer != null) {
                try {
                    remotePlayer.setBundleParameter(key, tempBunde);
                } catch (RemoteException e) {
                    // If exception not do anything but not suppose happened!
                } catch (Exception ex) {
                    AdoLog.error("AdoPlayer-API", "Set BundleParameter fail ...");
                }
            }
        }
    }

    // Start dts parse runnable
    private class DtsParseTask implements Runnable {
        private AdoPlayer player = null;

        public DtsParseTask(AdoPlayer player) {
            this.player = player;
        }

        @Override
        public void run() {
            // Config dts audio parse tool.
            DtsInformation tempDts = AdoPlayerUtils.parseDtsInfo(DTS_DEBUG_FILE);
            int realType = -1;
            if (tempDts != null) {
                realType = tempDts.getStreamType();
            }

            // The bundle is sent only when the parse returned a result.
            if (tempDts != null) {
                Bundle bundle = new Bundle();
                bundle.putInt("audio_stream_type", tempDts.getStreamType());
                bundle.putInt("total_presention_count", tempDts.getTotalApre());
                bundle.putInt("HPS_hint", tempDts.getHpsHint());
                // Update the result!
                presentationCount = tempDts.getTotalApre();
                // Update the audio stream type!
                dispatchEvent(player, MEDIA_INFO_BUNDLE, 302, 413, bundle);
            }
            dispatchEvent(player, MEDIA_INFO, MEDIA_INFO_DTS_HD_STREAM_TYPE, realType, null);
        }
    }

    /**
     * Track information that can be passed in a Parcel.
     */
    static public class TrackInfo implements Parcelable {
        public static final int MEDIA_TRACK_TYPE_UNKNOWN = 0;
        public static final int MEDIA_TRACK_TYPE_VIDEO = 1;
        public static final int MEDIA_TRACK_TYPE_AUDIO = 2;
        public static final int MEDIA_TRACK_TYPE_TIMEDTEXT = 3;
        public static final int MEDIA_TRACK_TYPE_SUBTITLE = 4;
        int trackType;
        String language;
        /**
         * Fields are read in the same order writeToParcel writes them: the int track type, then
         * the language string.
         */
        static final Parcelable.Creator<TrackInfo> CREATOR = new Parcelable.Creator<TrackInfo>() {
            public TrackInfo createFromParcel(Parcel in) {
                return new TrackInfo(in);
            }

            public TrackInfo[] newArray(int size) {
                return new TrackInfo[size];
            }
        };

        TrackInfo(Parcel in) {
            trackType = in.readInt();
            language = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel writeToParcel, int variable) {
            writeToParcel.writeInt(trackType);
            writeToParcel.writeString(language);
        }

        public TrackInfo() {
        }
    }

    // Low memory broadcast receiver!
    class LowMemoryReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            AdoLog.debug("AdoPlayer-API", "LowMemoryReceiver & AdoService crash onReceive()");
            // This mirrors binderDied. Whichever of the two runs first sets its flag and reports
            // the error, and the other stays silent.
            if (!binderDiedFlag) {
                lowMemoryReceived = true;
                notifyError(MEDIA_ERROR_SERVER_DIED, "Notify error code to application,adoPlayer service died!");
            } else {
                AdoLog.debug("AdoPlayer-API", "Already callback binder died method,no need again nofify!");
            }
            playerFactory = null;
            remotePlayer = null;
         }
    }

}
