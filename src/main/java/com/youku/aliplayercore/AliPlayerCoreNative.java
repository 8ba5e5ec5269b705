package com.youku.aliplayercore;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcel;
import android.os.PowerManager;
import android.os.SystemClock;
import android.view.Surface;
import android.view.SurfaceHolder;

import yunos.media.DtsInformation;
import com.youku.aliplayercore.media.extend.InfoExtend;
import com.youku.aliplayercore.media.extend.SubtitleData;
import com.youku.aliplayercore.media.extend.TimedText;
import com.youku.aliplayercore.utils.ApcLog;
import com.youku.aliplayercore.utils.ApcUtils;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

public class AliPlayerCoreNative {

    private static final String TAG = "Ap_Core_"
            + AliPlayerCoreNative.class.getSimpleName();

    // ----------------------------------------------------------------
    // Public TYPE ----------------------------------------------------------------
    // PlayerParameter flags
    public static final int ETYPE_BUFFER_POLICY_ASAP = 601;
    public static final int ETYPE_BUFFER_POLICY_MANY = 602;
    public static final int ETYPE_BUFFER_POLICY_FIXED = 603;

    /**
     * Unspecified Media Error
     */
    public static final int MEDIA_ERROR_UNKNOWN = 1;

    /**
     * Adoplayer died
     */
    public static final int MEDIA_ERROR_SERVER_DIED = 100;
    /**
     * The video is streamed and its container is not valid for progressive
     * playback i.e the video's index (e.g moov atom) is not at the start of the
     * file.
     */
    public static final int MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK = 200;

    /**
     * Media error, the source is not valid.
     * 
     * @see AliPlayerCoreNative.OnErrorListener
     */
    public static final int MEDIA_ERROR_SOURCE = 300;

    /**
     * Bad interleaving means that a media has been improperly interleaved or
     * not interleaved at all, e.g has all the video samples first then all the
     * audio ones. Video is playing but a lot of disk seek may be happening.
     */
    public static final int MEDIA_INFO_BAD_INTERLEAVING = 800;

    /**
     * The media cannot be seeked (e.g live stream)
     */
    public static final int MEDIA_INFO_NOT_SEEKABLE = 801;

    /**
     * A new set of metadata is available.
     */
    public static final int MEDIA_INFO_METADATA_UPDATE = 802;

    /**
     * A new set of external-only metadata is available.
     * 
     * @hide
     */
    public static final int MEDIA_INFO_EXTERNAL_METADATA_UPDATE = 803;

    /** @hide */
    public static final int MEDIA_INFO_TIMED_TEXT_ERROR = 900;

    /** @hide */
    public static final int MEDIA_INFO_UNSUPPORTED_SUBTITLE = 901;

    /** @hide */
    public static final int MEDIA_INFO_SUBTITLE_TIMED_OUT = 902;

    /**
     * The video is too complex for the decoder: it can't decode frames fast
     * enough. Possibly only the audio plays fine at this stage.
     */
    public static final int MEDIA_INFO_VIDEO_TRACK_LAGGING = 700;

    /**
     * MediaPlayer is temporarily pausing playback internally in order to buffer
     * more data.
     */
    public static final int MEDIA_INFO_BUFFERING_START = 701;

    /**
     * MediaPlayer is resuming playback after filling buffers.
     */
    public static final int MEDIA_INFO_BUFFERING_END = 702;

    /**
     * first frame has rendered
     */
    public static final int MEDIA_INFO_VIDEO_RENDERING_START = 3;

    private static final int MEDIA_INFO_EXTEND = 300;
    public static final int MEDIA_INFO_DTS_HD_STREAM_TYPE = 2000;
    public static final String MEDIA_MIMETYPE_TEXT_SUBRIP = "application/x-subrip";

    public static final int MEDIA_INFO_KEYFRAME_INFO = 950;

    /**
     * The player was started as the next player; playback is started when the
     * native layer reports it.
     * 
     * @see AliPlayerCoreNative.OnInfoListener
     */
    public static final int MEDIA_INFO_STARTED_AS_NEXT = 2;

    /**
     * Unspecified media player info.
     * 
     * @see AliPlayerCoreNative.OnInfoListener
     */
    public static final int MEDIA_INFO_UNKNOWN = 1;

    /** Unspecified extensible error. */
    public static final int MEDIA_ERROR_UNSUPPORTED = -1010;

    /** File or network related operation errors. */
    public static final int MEDIA_ERROR_IO = -1004;

    /** Media error, the stream is not conforming the standards */
    public static final int MEDIA_ERROR_MALFORMED = -1007;

    /** Some operation time out */

    public static final int MEDIA_ERROR_TIMED_OUT = -110;

    /**
     * Cache statistics collection frequency in milliseconds.
     */
    public static final int KEY_PARAMETER_CACHE_STAT_COLLECT_FREQ_MS = 1100;

    public static final int KEY_PARAMETER_PLAYBACK_RATE_PERMILLE = 1300;

    public static final int KEY_PARAMETER_SOURCE_BITRATE = 1500;
    public static final int KEY_PARAMETER_AUDIO_CHANNEL_COUNT = 1200;

    public static final int KEY_PARAMETER_NETSOURCE_URL = 1501;

    public static final int VIDEO_SCALING_MODE_SCALE_TO_FIT = 1;
    public static final int VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING = 2;

    private static final int MEDIA_NOP = 0; // ignored message
    // ----------------------------------------------------------------
    // Public TYPE ENDEND------------------------------------------------
    // ----------------------------------------------------------------
    private static final int MEDIA_PREPARED = 1;
    private static final int MEDIA_PLAYBACK_COMPLETE = 2;
    private static final int MEDIA_BUFFERING_UPDATE = 3;
    private static final int MEDIA_SEEK_COMPLETE = 4;
    private static final int MEDIA_SET_VIDEO_SIZE = 5;
    private static final int MEDIA_TIMED_TEXT = 99;
    private static final int MEDIA_ERROR = 100;
    private static final int MEDIA_ERROR_FATAL_ERROR = -88;
    private static final int MEDIA_ERROR_FATAL_SUBERROR_HWUNRELEASE = -880;

    // WHAT
    private static final int MEDIA_HANDLE_RELEASE_ADOPLAYER = 400;
    private static final int MEDIA_HANDLE_STOP_ADOPLAYER = 401;
    private static final int MEDIA_HANDLE_RESET_ADOPLAYER = 402;
    private static final int MEDIA_HANDLE_PREPAREASYNC = 403;

    private static final int MEDIA_INFO = 200;
    private static final int MEDIA_SUBTITLE_DATA = 201;

    // MEDIA_INFO_EXTEND messages of this type are forwarded to the trace log
    private static final int TLOG_TYPE_MSG_TRACE = 309;

    private static final int INVOKE_ID_GET_TRACK_INFO = 1;
    private static final int INVOKE_ID_ADD_EXTERNAL_SOURCE = 2;
    private static final int INVOKE_ID_ADD_EXTERNAL_SOURCE_FD = 3;
    private static final int INVOKE_ID_SELECT_TRACK = 4;
    private static final int INVOKE_ID_UNSELECT_TRACK = 5;
    private static final int INVOKE_ID_SET_VIDEO_SCALING_MODE = 6;
    private static final int INVOKE_ID_PRINT_DUMP_INFO = 7;

    private int mNativeContext; // accessed by native methods
    private EventHandler mEventHandler;
    private SurfaceHolder mSurfaceHolder;
    private int mCurrentBufferPercent;

    private OnPreparedListener mOnPreparedListener;
    private OnCompletionListener mOnCompletionListener;
    private OnBufferingUpdateListener mOnBufferingUpdateListener;
    private OnSeekCompleteListener mOnSeekCompleteListener;
    private OnErrorListener mOnErrorListener;
    private OnInfoListener mOnInfoListener;
    private OnInfoExtendListener mOnInfoExtendListener;
    private OnVideoSizeChangedListener mOnVideoSizeChangedListener;
    private OnTimedTextListener mOnTimedTextListener;
    private OnSubtitleDataListener mOnSubtitleDataListener;
    private boolean mScreenOnWhilePlaying;
    private boolean mStayAwake;
    private PowerManager.WakeLock mWakeLock = null;
    private SubtitleData.SubtitleFormat mSubtitleFormat = new SubtitleData.SubtitleFormat();
    private boolean isFirstSubNotiy;
    private Context mContext;
    private boolean isLocalFile;
    private boolean isCompletedStartPlay;
    private boolean isInfoExtendDownload;

    private Timer myTimer;

    static {
        native_init();
    }

    // simulation download speed and buffer percent
    private long mCurrentDLSpeed = 1300;
    private final int SIMULATION_DOWNLOAD_SPEED = 1;
    private Parcel mParcel;

    /**
     * Creates a new AliPlayerCoreNative object.
     * 
     * @param context
     */
    public AliPlayerCoreNative(Context context) {

        ApcLog.d(TAG, "AliPlayerCoreNative");
        mContext = context;

        Looper looper;
        if ((looper = Looper.myLooper()) != null) {
            mEventHandler = new EventHandler(this, looper);
        } else if ((looper = Looper.getMainLooper()) != null) {
            mEventHandler = new EventHandler(this, looper);
        } else {
            mEventHandler = null;
        }

        // Native setup keeps a weak reference to this object.
        native_setup(new WeakReference<AliPlayerCoreNative>(this));

    }

    private Parcel newRequest() {
        return Parcel.obtain();
    }

    /**
     * Sends a request to the native player and throws if it fails.
     * 
     * @param request
     * @param reply
     */
    public void invoke(Parcel request, Parcel reply) {
        ApcLog.d(TAG, "setDisplay");
        int retcode = native_invoke(request, reply);
        reply.setDataPosition(0);
        if (retcode != 0) {
            throw new RuntimeException("failure code: " + retcode);
        }
    }

    /**
     * Sets the SurfaceHolder to use for displaying the video portion of the
     * media.
     * 
     * @param sh
     */
    public void setDisplay(SurfaceHolder sh) {
        mSurfaceHolder = sh;
        Surface surface;
        if (sh != null) {
            surface = sh.getSurface();
        } else {
            surface = null;
        }
        _setVideoSurface(surface);
        updateSurfaceScreenOn();
    }

    /**
     * Sets the {@link Surface} to be used as the sink for the video portion of
     * the media. This is similar to {@link #setDisplay(SurfaceHolder)}, but
     * does not support {@link #setScreenOnWhilePlaying(boolean)}. Setting a
     * Surface will un-set any Surface or SurfaceHolder that was previously set.
     * 
     * @param surface
     *            The {@link Surface} to be used for the video portion of the
     *            media.
     */
    public void setSurface(Surface surface) {
        if (mScreenOnWhilePlaying && surface != null) {
            ApcLog.w(TAG,
                    "setScreenOnWhilePlaying(true) is ineffective for Surface");
        }
        mSurfaceHolder = null;
        _setVideoSurface(surface);
        updateSurfaceScreenOn();
    }

    /**
     * Sets video scaling mode.
     * 
     * @param mode
     *            target video scaling mode. Must be one of the supported video
     *            scaling modes: VIDEO_SCALING_MODE_SCALE_TO_FIT,
     *            VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING
     */
    public void setVideoScalingMode(int mode) {
        if (!isVideoScalingModeSupported(mode)) {
            // Only SCALE_TO_FIT (1) and SCALE_TO_FIT_WITH_CROPPING (2) are accepted. Anything else
            // is rejected before reaching native code.
            final String msg = "Scaling mode " + mode + " is not supported";
            throw new IllegalArgumentException(msg);
        }
        Parcel request = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        // Both parcels are recycled even when invoke throws.
        try {
            request.writeInt(INVOKE_ID_SET_VIDEO_SCALING_MODE);
            request.writeInt(mode);
            invoke(request, reply);
        } finally {
            request.recycle();
            reply.recycle();
        }
    }

    /**
     * Convenience method to create a AliPlayerCoreNative for a given Uri. On
     * success, {@link #prepare()} will already have been called and must not be
     * called again.
     * <p>
     * When done with the AliPlayerCoreNative, you should call {@link #release}
     * , to free the resources.
     * </p>
     * 
     * @param context
     *            the Context to use
     * @param uri
     *            the Uri from which to get the datasource
     * @return a AliPlayerCoreNative object, or null if creation failed
     */
    public static AliPlayerCoreNative create(Context context, Uri uri) {
        return create(context, uri, null);
    }

    /**
     * Convenience method to create a AliPlayerCoreNative for a given Uri. On
     * success, {@link #prepare()} will already have been called and must not be
     * called again.
     * <p>
     * When done with the AliPlayerCoreNative, you should call {@link #release}
     * , to free the resources.
     * </p>
     * 
     * @param context
     *            the Context to use
     * @param uri
     *            the Uri from which to get the datasource
     * @param holder
     *            the SurfaceHolder to use for displaying the video
     * @return a AliPlayerCoreNative object, or null if creation failed
     */
    public static AliPlayerCoreNative create(Context context, Uri uri,
            SurfaceHolder holder) {

        try {
            AliPlayerCoreNative mp = new AliPlayerCoreNative(context);
            mp.setDataSource(context, uri);
            if (holder != null) {
                mp.setDisplay(holder);
            }

            mp.prepare();
            return mp;
        } catch (IOException ex) {
            ApcLog.e(TAG,"create failed:", ex);
            // fall through
        } catch (IllegalArgumentException ex) {
            ApcLog.e(TAG, "create failed:", ex);
            // fall through
        } catch (SecurityException ex) {
            ApcLog.e(TAG, "create failed:", ex);
            // fall through
        }

        return null;
    }

    /**
     * Convenience method to create a AliPlayerCoreNative for a given resource
     * id. On success, {@link #prepare()} will already have been called and must
     * not be called again.
     * <p>
     * When done with the AliPlayerCoreNative, you should call {@link #release}
     * , to free the resources.
     * </p>
     * 
     * @param context
     *            the Context to use
     * @param resid
     *            the raw resource id (<var>R.raw.&lt;something></var>) for the
     *            resource to use as the datasource
     * @return a AliPlayerCoreNative object, or null if creation failed
     */
    public static AliPlayerCoreNative create(Context context, int resid) {
        try {
            // Raw resources open as a slice of a larger file, so the start offset and length must
            // be passed along. The descriptor is closed right after setDataSource, because the
            // native side no longer needs it once the call returns.
            AssetFileDescriptor afd = context.getResources()
                    .openRawResourceFd(resid);
            if (afd == null)
                return null;

            AliPlayerCoreNative mp = new AliPlayerCoreNative(context);
            mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(),
                    afd.getLength());
            afd.close();
            mp.prepare();
            return mp;
        } catch (IOException ex) {
            ApcLog.e(TAG,"create failed:", ex);
            // fall through
        } catch (IllegalArgumentException ex) {
            ApcLog.e(TAG, "create failed:", ex);
            // fall through
        } catch (SecurityException ex) {
            ApcLog.e(TAG, "create failed:", ex);
            // fall through
        }
        return null;
    }
    
    /**
     * Returns the new source id, or -1 when the Uri or its path is null or it names a local file
     * (no scheme or file:), which is not supported. Only non-file schemes reach native
     * registration.
     */
    public int addDataSource(Context context, Uri uri,
            Map<String, String> headers) throws IOException,
            IllegalArgumentException, SecurityException, IllegalStateException {
        
        ApcLog.d(TAG, "addDataSource(Context context, Uri uri, Map<String, String> headers)");
        int sourceIdOfDataSource = -1;

        if (uri != null && uri.getPath() != null) {
            String scheme = uri.getScheme();

            if (scheme != null && scheme.endsWith(".m3u8")) {
                ApcLog.d(TAG, "Video path endsWith .m3u8");
            }

            if (scheme == null || scheme.equals("file")) {
                // Local file path ,need use it internal

                ApcLog.i(TAG, "Local file Pass through here!");

                if (uri.getPath().endsWith(".m3u8")) {
                    
                    ApcLog.e(TAG, "addDataSource not support now");
                    return -1;
                } else {
                    ApcLog.e(TAG, "addDataSource not support now");
                    return -1;
                }
            } else {

                sourceIdOfDataSource = addDataSource(uri.toString(), headers);
            }
        } else {
            ApcLog.e(TAG, "Uri is null,please input right video path!");
        }
        return sourceIdOfDataSource;
    }    
    
    /**
     * Headers are flattened into parallel arrays: keys[i] goes with values[i], in the map's
     * iteration order. A null map passes null arrays, not empty ones.
     */
    public int addDataSource(String path, Map<String, String> headers)
            throws IOException, IllegalArgumentException, SecurityException,
            IllegalStateException {

        String[] keys = null;
        String[] values = null;

        if (headers != null) {
            keys = new String[headers.size()];
            values = new String[headers.size()];

            int i = 0;
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                keys[i] = entry.getKey();
                values[i] = entry.getValue();
                ++i;
            }
        }
        return addDataSource(path, keys, values);
    }


    /**
     * A file: Uri is reduced to its path first. An existing non-m3u8 local path is not registered.
     * Any other path, including an m3u8 file, goes to native as a URL.
     */
    private int addDataSource(String path, String[] keys, String[] values)
            throws IOException, IllegalArgumentException, SecurityException,
            IllegalStateException {
        
        int sourceIdOfDataSource = -1;

        if (path == null) {
            ApcLog.e(TAG, "Path is null,please input right video path!");

        } else {
            Uri uri = Uri.parse(path);
            if ("file".equals(uri.getScheme())) {
                path = uri.getPath();
            }
            File file = new File(path);

            if (path != null && path.endsWith(".m3u8")) {
                ApcLog.d(TAG, "path ends with .m3u8");
            }
            
            if (file.exists() && (!path.endsWith(".m3u8"))) {
                
                ApcLog.e(TAG, "file not support now");
                return -1;
            } else {
                sourceIdOfDataSource = _addDataSource(path, keys,
                        values); // http
            }
            
        }
        return sourceIdOfDataSource; 
    }
    

    public void delDataSource(int sourceId) {
        _delDataSource(sourceId);
    }

    public void activeDataSource(int sourceId) {
            _activeDataSource(sourceId);
    }

    /**
     * Sets the data source as a content Uri.
     * 
     * @param context
     *            the Context to use when resolving the Uri
     * @param uri
     *            the Content URI of the data you want to play
     * @throws IllegalStateException
     *             if it is called in an invalid state
     */
    public void setDataSource(Context context, Uri uri) throws IOException,
            IllegalArgumentException, SecurityException, IllegalStateException {
        setDataSource(context, uri, null);
    }

    /**
     * Sets the data source as a content Uri.
     * 
     * @param context
     *            the Context to use when resolving the Uri
     * @param uri
     *            the Content URI of the data you want to play
     * @param headers
     *            the headers to be sent together with the request for the data
     * @throws IllegalStateException
     *             if it is called in an invalid state
     */
    public void setDataSource(Context context, Uri uri,
            Map<String, String> headers) throws IOException,
            IllegalArgumentException, SecurityException, IllegalStateException {

        ApcLog.d(TAG, "setDataSource(Context context, Uri uri, Map<String, String> headers)");
        if (uri != null && uri.getPath() != null) {
            String scheme = uri.getScheme();

            if (scheme != null && scheme.endsWith(".m3u8")) {
                ApcLog.d(TAG, "Video path endsWith .m3u8");
            }

            if (scheme == null || scheme.equals("file")) {
                // Local file path ,need use it internal

                ApcLog.i(TAG, "Local file Pass through here!");

                if (uri.getPath().endsWith(".m3u8")) {
                    setDataSource(uri.toString(), headers);
                } else {
                    setDataSource(uri.getPath());
                }
            } else {
                AssetFileDescriptor fd = null;
                try {
                    ContentResolver resolver = context.getContentResolver();
                    fd = resolver.openAssetFileDescriptor(uri, "r");
                    if (fd == null) {
                        return;
                    }
                    // A negative declared length means unknown length, so the whole descriptor is
                    // used from offset 0.
                    if (fd.getDeclaredLength() < 0) {
                        setDataSource(fd.getFileDescriptor());
                    } else {
                        setDataSource(fd.getFileDescriptor(),
                                fd.getStartOffset(), fd.getDeclaredLength());
                    }
                    return;
                } catch (SecurityException ignored) {
                } catch (IOException ignored) {
                } finally {
                    if (fd != null) {
                        fd.close();
                    }
                }

                ApcLog.d(TAG,
                        "Couldn't open file on client side, trying server side");

                setDataSource(uri.toString(), headers);
            }
        } else {
            ApcLog.e(TAG, "Uri is null,please input right video path!");
        }
    }

    /**
     * Sets the data source (file-path or http URL) to use.
     * 
     * @param path
     *            the path of the file, or the http URL
     * @throws IllegalStateException
     *             if it is called in an invalid state
     */
    public void setDataSource(String path) throws IOException,
            IllegalArgumentException, SecurityException, IllegalStateException {
        setDataSource(path, null, null);
    }

    /**
     * Sets the data source (file-path or http URL) to use.
     * 
     * @param path
     *            the path of the file, or the http URL of the stream
     * @param headers
     *            the headers associated with the http request for the stream
     *            you want to play
     * @throws IllegalStateException
     *             if it is called in an invalid state
     */
    public void setDataSource(String path, Map<String, String> headers)
            throws IOException, IllegalArgumentException, SecurityException,
            IllegalStateException {

        String[] keys = null;
        String[] values = null;

        if (headers != null) {
            keys = new String[headers.size()];
            values = new String[headers.size()];

            int i = 0;
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                keys[i] = entry.getKey();
                values[i] = entry.getValue();
                ++i;
            }
        }
        setDataSource(path, keys, values);
    }

    /**
     * A null path is only logged. An existing non-m3u8 file is opened and passed as a descriptor,
     * which marks the player as local. Everything else, including missing paths, is treated as a
     * network URL.
     */
    private void setDataSource(String path, String[] keys, String[] values)
            throws IOException, IllegalArgumentException, SecurityException,
            IllegalStateException {
        if (path == null) {
            ApcLog.e(TAG, "Path is null,please input right video path!");

        } else {
            Uri uri = Uri.parse(path);
            if ("file".equals(uri.getScheme())) {
                path = uri.getPath();
            }
            File file = new File(path);

            // an m3u8 path is never opened as a local file
            if (path != null && path.endsWith(".m3u8")) {
                ApcLog.d(TAG, "path ends with .m3u8");
            }
            if (file.exists() && (!path.endsWith(".m3u8"))) {
                FileInputStream is = new FileInputStream(file);
                FileDescriptor fd = is.getFD();
                setDataSource(fd);
                // Closing the stream after setDataSource relies on the native side being finished
                // with the descriptor once the call returns.
                is.close();
            } else {
                _setDataSource(path, keys, values); // http
            }
        }
    }

    /**
     * An existing local file goes through setDataSource(fd), not the next-source native call, and
     * sets isLocalFile. Only non-local paths are queued as the next source.
     */
    private void setNextDataSource(String path, String[] keys, String[] values)
            throws IOException, IllegalArgumentException, SecurityException,
            IllegalStateException {

        Uri uri = Uri.parse(path);
        if ("file".equals(uri.getScheme())) {
            path = uri.getPath();
        }
        File file = new File(path);

        if (file.exists()) {
            FileInputStream is = new FileInputStream(file);
            FileDescriptor fd = is.getFD();
            setDataSource(fd);
            is.close();
        } else {
            _setNextDataSource(path, keys, values); // http
        }
    }

    /**
     * Sets the data source (FileDescriptor) to use. It is the caller's
     * responsibility to close the file descriptor. It is safe to do so as soon
     * as this call returns.
     * 
     * @param fd
     *            the FileDescriptor for the file you want to play
     * @throws IllegalStateException
     *             if it is called in an invalid state
     */
    public void setDataSource(FileDescriptor fd) throws IOException,
            IllegalArgumentException, IllegalStateException {
        // intentionally less than LONG_MAX
        setDataSource(fd, 0, 0x7ffffffffffffffL);
    }

    /**
     * Sets the data source (FileDescriptor) to use. It is the caller's
     * responsibility to close the file descriptor. It is safe to do so as soon
     * as this call returns.
     * 
     * @param fd
     *            the FileDescriptor for the file you want to play
     * @param offset
     *            the offset into the file where the data to be played starts,
     *            in bytes
     * @param length
     *            the length in bytes of the data to be played
     * @throws IllegalStateException
     *             if it is called in an invalid state
     */
    public void setDataSource(FileDescriptor fd, long offset, long length)
            throws IOException, IllegalArgumentException, IllegalStateException {

        // isLocalFile is never reset here. Once any descriptor source has been set, MEDIA_PREPARED
        // stops setting isCompletedStartPlay.
        isLocalFile = true;

        _setDataSource(fd, offset, length);
    }
    
    /**
     *
     * @param sourceId
     *            the media sourceID which will be used to switch
     *            
     * @param headers
     *            the headers to be sent together with the request for the
     *            data. This can be {@code null} if no specific headers are to
     *            be sent with the request.
     */
    public int switchDataSource(int sourceId, Map<String, String> headers) {

        String[] keys = null;
        String[] values = null;

        if (headers != null) {
            keys = new String[headers.size()];
            values = new String[headers.size()];

            int i = 0;
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                keys[i] = entry.getKey();
                values[i] = entry.getValue();
                ++i;
            }
        }
        return _switchDataSource(sourceId, keys, values);
    }
    
    /**
     *
     * @param sourceId
     *            the media sourceID which will be cached
     *            
     * @param headers
     *            the headers to be sent together with the request for the
     *            data. This can be {@code null} if no specific headers are to
     *            be sent with the request.
     */
    public int cacheDataSource(int sourceId, Map<String, String> headers) {

        String[] keys = null;
        String[] values = null;

        if (headers != null) {
            keys = new String[headers.size()];
            values = new String[headers.size()];

            int i = 0;
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                keys[i] = entry.getKey();
                values[i] = entry.getValue();
                ++i;
            }
        }
        return _cacheDataSource(sourceId, keys, values);
    }

    public int getNextDataSource() {
        return _getNextDataSource();
    }
    
    public int getActiveDataSource() {
        return _getActiveDataSource();
    }
    
    /**
     * Prepares the player asynchronously.
     *
     * @throws IllegalStateException
     */
    public void handlePrepareAsync() throws IllegalStateException {
        prepareAsync();
    }
    
    public void prepareAsync_() {
        handlePrepareAsync();
    }
    /**
     * Starts playback.
     * 
     * @throws IllegalStateException
     *             if it is called in an invalid state
     */
    public void start() throws IllegalStateException {
        ApcLog.d(TAG, "start()");

        stayAwake(true);
        _start();
    }

    /**
     * Stops playback.
     * 
     * @throws IllegalStateException
     *             if the internal player engine has not been initialized.
     */
    public synchronized void stop() throws IllegalStateException {
        ApcLog.d(TAG, "stop() -begin");
        mEventHandler.removeCallbacksAndMessages(null);
        stop_();
        ApcLog.d(TAG, "stop() -end");
    }

    private void stop_() throws IllegalStateException {
        ApcLog.d(TAG, "stop()");
        stayAwake(false);
        _stop();
    }

    /**
     * Pauses playback. Call start() to resume.
     * 
     * @throws IllegalStateException
     *             if the internal player engine has not been initialized.
     */
    public void pause() throws IllegalStateException {
        ApcLog.d(TAG, "pause()");
        stayAwake(false);
        _pause();
    }
    

    /**
     * Set the low-level power management behavior for this AliPlayerCoreNative.
     * This can be used when the media file is playing through this
     * AliPlayerCoreNative and the screen is turned off to save power.
     * 
     * @param context
     *            the Context to use
     * @param mode
     *            the power/wake mode to set
     * @see android.os.PowerManager
     */
    public void setWakeMode(Context context, int mode) {
        ApcLog.d(TAG,"setWakeMode");
        boolean washeld = false;
        if (mWakeLock != null) {
            if (mWakeLock.isHeld()) {
                washeld = true;
                mWakeLock.release();
            }
            mWakeLock = null;
        }

        PowerManager pm = (PowerManager) context
                .getSystemService(Context.POWER_SERVICE);
        mWakeLock = pm.newWakeLock(mode | PowerManager.ON_AFTER_RELEASE,
                AliPlayerCoreNative.class.getName());
        mWakeLock.setReferenceCounted(false);
        if (washeld) {
            mWakeLock.acquire();
        }
    }

    /**
     * Control whether we should use the attached SurfaceHolder to keep the
     * screen on while video playback is occurring. This is the preferred method
     * over {@link #setWakeMode} where possible, since it doesn't require that
     * the application have permission for low-level wake lock access.
     * 
     * @param screenOn
     *            Supply true to keep the screen on, false to allow it to turn
     *            off.
     */
    public void setScreenOnWhilePlaying(boolean screenOn) {
        ApcLog.d(TAG,"setScreenOnWhilePlaying");
        if (mScreenOnWhilePlaying != screenOn) {
            // Without a SurfaceHolder the flag is still stored. It takes effect once setDisplay
            // supplies a holder.
            if (screenOn && mSurfaceHolder == null) {
                ApcLog.w(TAG, "setScreenOnWhilePlaying(true) is "
                        + "ineffective without a SurfaceHolder");
            }
            mScreenOnWhilePlaying = screenOn;
            updateSurfaceScreenOn();
        }
    }

    /**
     * Wake lock and keep-screen-on follow the playing state. The screen stays on only when both
     * mScreenOnWhilePlaying and mStayAwake are true.
     */
    private void stayAwake(boolean awake) {
        if (mWakeLock != null) {
            if (awake && !mWakeLock.isHeld()) {
                mWakeLock.acquire();
            } else if (!awake && mWakeLock.isHeld()) {
                mWakeLock.release();
            }
        }
        mStayAwake = awake;
        updateSurfaceScreenOn();
    }

    private void updateSurfaceScreenOn() {
        if (mSurfaceHolder != null) {
            mSurfaceHolder.setKeepScreenOn(mScreenOnWhilePlaying && mStayAwake);
        }
    }

    /**
     * Sets the set of metadata types that the native media player should
     * collect or discard.
     * 
     * @param allow
     *            Set of all metadata types to be collected
     * @param block
     *            Additional set of metadata types to discard
     * @return the native result code.
     */
    public int setMetadataFilter(Set<Integer> allow, Set<Integer> block) {
        Parcel request = newRequest();

        final int capacity = request.dataSize()
                + 4
                * (1 + allow.size() + 1 + block.size());
        if (request.dataCapacity() < capacity) {
            request.setDataCapacity(capacity);
        }

        request.writeInt(allow.size());
        for (int t : allow) {
            request.writeInt(t);
        }
        request.writeInt(block.size());
        for (int t : block) {
            request.writeInt(t);
        }
        return native_setMetadataFilter(request);
    }

    /**
     * Releases resources associated with this AliPlayerCoreNative object.
     */
    public synchronized void release() {
        ApcLog.d(TAG, "release() -start");
        mEventHandler.removeCallbacksAndMessages(null);
        mOnInfoListener = null;
        mOnInfoExtendListener = null;
        release_();
        ApcLog.d(TAG, "release() -end ");
    }

    /**
     * Same as release() but keeps all listeners attached.
     */
    public synchronized void releaseOnly() {
        ApcLog.d(TAG, "releaseOnly() -start");
        mEventHandler.removeCallbacksAndMessages(null);
        release_();
        ApcLog.d(TAG, "releaseOnly() -end ");
    }

    /**
     * Cancels the simulation timer and clears the real-download flag, so a reused player starts
     * simulation afresh. Timer cancel errors are ignored.
     */
    private void release_() {
        stayAwake(false);
        updateSurfaceScreenOn();
        isInfoExtendDownload = false;

        if (myTimer != null) {
            try {
                myTimer.cancel();
            } catch (Exception e) {
            }
        }

        _release();

    }

    public synchronized void reset() {
        ApcLog.d(TAG, "reset() -begin");
        reset_();
        ApcLog.d(TAG, "reset() -end");

    }

    /**
     * Unlike stop(), reset does not clear queued events, so callbacks already posted still run.
     */
    private void reset_() {
        ApcLog.d(TAG, "reset()");
        stayAwake(false);
        _reset();
    }

    /**
     * Sets the volume of all channels to the same value.
     * 
     * @hide
     */
    public void setVolume(float volume) {

        ApcLog.d(TAG," setVolume");
        setVolume(volume, volume);
    }

    /**
     * Parcel parameters are not supported; this always returns false.
     */
    public boolean setParameter(int key, Parcel inputParcel) {
        return false;
    }

    public boolean setParameter(int key, String value) {
        return _setStringParameter(key, value);
    }

    public boolean setParameter(int key, int value) {
        return _setIntParameter(key, value);
    }

    public boolean setParameter(int key, String[] keys, String[] values) {
        return _setMapStringParameter(key, keys, values);
    }

    public boolean setIntParameter(int key, int value) {
        return _setIntParameter(key, value);
    }

    public Parcel getParcelParameter(int key) {
        ApcLog.e(TAG, "getParcelParameter not used now!");
        return null;
    }

    public String getStringParameter(int key) {
        // The native getter runs twice, once for the log and once for the result.
        ApcLog.d(TAG, "getStringParameter : " + _getStringParameter(key));
        return _getStringParameter(key);
    }

    public int getIntParameter(int key) {
        ApcLog.d(TAG, "getIntParameter : " + _getIntParameter(key));
        return _getIntParameter(key);
    }

    public long getLongParameter(int key) {
        ApcLog.d(TAG, "getLongParameter : " + _getLongParameter(key));
        return _getLongParameter(key);
    }

    public double getDoubleParameter(int key) {

        return _getDoubleParameter(key);
    }

    /**
     * Returns the version of the native player.
     */
    public static final String getVersion() {
        return get_version_code();
    }

    private static final native String get_version_code();

    /**
     * SubRip is the only external text type accepted.
     */
    private static boolean availableMimeTypeForExternalSource(String mimeType) {
        if (MEDIA_MIMETYPE_TEXT_SUBRIP.equals(mimeType)) {
            return true;
        }
        return false;
    }

    /**
     * Sets an external timed text file to be played along with the media
     * source.
     * 
     * @param path
     *            The file path of external timed text source file.
     * @param mimeType
     *            The mime type of the file, {@link #MEDIA_MIMETYPE_TEXT_SUBRIP}.
     * @throws IOException
     *             if the file does not exist
     * @throws IllegalArgumentException
     *             if the mimeType is not supported
     */
    public void addTimedTextSource(String path, String mimeType)
            throws IOException, IllegalArgumentException, IllegalStateException {

        if (!availableMimeTypeForExternalSource(mimeType)) {
            final String msg = "Illegal mimeType for timed text source: " + mimeType;
            throw new IllegalArgumentException(msg);
        }

        // A missing file fails with IOException before any descriptor is opened.
        File file = new File(path);
        if (!file.exists()) {
            throw new IOException(path);
        }
        FileInputStream is = new FileInputStream(file);
        FileDescriptor fd = is.getFD();
        addTimedTextSource(fd, mimeType);
        is.close();
    }

    /**
     * Sets an external timed text source given as a content Uri.
     * 
     * @param context
     *            the Context to use when resolving the Uri
     * @param uri
     *            the Content URI of the timed text source
     * @param mimeType
     *            The mime type of the file, {@link #MEDIA_MIMETYPE_TEXT_SUBRIP}.
     */
    public void addTimedTextSource(Context context, Uri uri, String mimeType)
            throws IOException, IllegalArgumentException, IllegalStateException {

        // File and scheme-less Uris are read by path. Other Uris go through the ContentResolver,
        // and open failures or a null descriptor are silently ignored.
        String scheme = uri.getScheme();
        if (scheme == null || scheme.equals("file")) {
            addTimedTextSource(uri.getPath(), mimeType);
            return;
        }

        AssetFileDescriptor fd = null;
        try {
            ContentResolver resolver = context.getContentResolver();
            fd = resolver.openAssetFileDescriptor(uri, "r");
            if (fd == null) {
                return;
            }
            addTimedTextSource(fd.getFileDescriptor(), mimeType);
        } catch (SecurityException ignored) {
        } catch (IOException ignored) {
        } finally {
            if (fd != null) {
                fd.close();
            }
        }
    }

    /**
     * Sets an external timed text source FileDescriptor.
     * 
     * @param fd
     *            the FileDescriptor of the timed text source
     * @param mimeType
     *            The mime type of the file, {@link #MEDIA_MIMETYPE_TEXT_SUBRIP}.
     */
    public void addTimedTextSource(FileDescriptor fd, String mimeType)
            throws IllegalArgumentException, IllegalStateException {
        // intentionally less than LONG_MAX
        addTimedTextSource(fd, 0, 0x7ffffffffffffffL, mimeType);
    }

    /**
     * Sets an external timed text source file (FileDescriptor).
     * 
     * @param fd
     *            the FileDescriptor of the timed text source
     * @param offset
     *            the offset into the file where the data starts, in bytes
     * @param length
     *            the length in bytes of the data
     * @param mimeType
     *            The mime type of the file, {@link #MEDIA_MIMETYPE_TEXT_SUBRIP}.
     */
    public void addTimedTextSource(FileDescriptor fd, long offset, long length,
            String mimeType) throws IllegalArgumentException, IllegalStateException {

        if (!availableMimeTypeForExternalSource(mimeType)) {
            throw new IllegalArgumentException(
                    "Illegal mimeType for timed text source: " + mimeType);
        }

        // Request layout: the invoke id, the descriptor, the offset, the length, then the mime
        // type.
        Parcel request = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            request.writeInt(INVOKE_ID_ADD_EXTERNAL_SOURCE_FD);
            request.writeFileDescriptor(fd);
            request.writeLong(offset);
            request.writeLong(length);
            request.writeString(mimeType);
            invoke(request, reply);
        } finally {
            request.recycle();
            reply.recycle();
        }
    }

    /**
     * Selects the track at the given index.
     * 
     * @param index
     * @throws IllegalStateException
     */
    public void selectTrack(int index) throws IllegalStateException {
        selectOrDeselectTrack(index, true /* select */);
    }

    /**
     * Deselects the track at the given index.
     * 
     * @param index
     * @throws IllegalStateException
     */
    public void deselectTrack(int index) throws IllegalStateException {
        selectOrDeselectTrack(index, false /* select */);
    }

    private void selectOrDeselectTrack(int index, boolean select)
            throws IllegalStateException {

        Parcel request = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            // Select and deselect share one request layout: the invoke id followed by the track
            // index.
            int id = select ? INVOKE_ID_SELECT_TRACK
                    : INVOKE_ID_UNSELECT_TRACK;
            request.writeInt(id);
            request.writeInt(index);
            invoke(request, reply);
        } finally {
            request.recycle();
            reply.recycle();
        }
    }

    /**
     * Sets the target UDP re-transmit endpoint for the low level player.
     * 
     * @param address
     *            InetSocketAddress of a UDP endpoint, or null to disable
     *            re-transmit functionality
     * 
     * @throws IllegalArgumentException
     *             if the native layer rejects the endpoint
     */
    public void setRetransmitEndpoint(InetSocketAddress address)
            throws IllegalStateException, IllegalArgumentException {

        // A null address sends a null host and port 0, which disables re-transmit. Any non-zero
        // native result becomes IllegalArgumentException.
        String addrString = null;
        int port = 0;

        if (null != address) {
            addrString = address.getAddress().getHostAddress();
            port = address.getPort();
        }

        int ret = native_setRetransmitEndpoint(addrString, port);
        if (ret != 0)
            throw new IllegalArgumentException(
                    "Illegal re-transmit endpoint; native ret " + ret);
    }

    /**
     * Detaches listeners, drops and clears the event handler, then finalizes the native context.
     * Methods that use mEventHandler without a null check must not be called afterwards.
     */
    public void recycle() {
        ApcLog.d(TAG, "recycle() -start");
        mOnPreparedListener = null;
        mOnBufferingUpdateListener = null;
        mOnCompletionListener = null;
        mOnSeekCompleteListener = null;
        mOnErrorListener = null;
        mOnInfoListener = null;
        mOnInfoExtendListener = null;
        mOnVideoSizeChangedListener = null;
        mOnTimedTextListener = null;
        if (mEventHandler != null) {
            mEventHandler.removeCallbacksAndMessages(null);
            mEventHandler = null;
        }
        native_finalize();

        ApcLog.d(TAG, "recycle() -finish");
    }

    /*
     * Called from native code. The event is posted to the handler as a
     * "sourceId:<id>;reportTime:<ms>;<payload>" string.
     */
    private static void postEventFromNative(Object playerRef, int sourceId,
            int what, int arg1, int arg2, Object obj) {
        AliPlayerCoreNative player = (AliPlayerCoreNative) ((WeakReference<?>) playerRef).get();
        ApcLog.d(TAG, "-----sourceId message sourceId:", String.valueOf(sourceId),
                "  msg.what:", String.valueOf(what),
                "  arg1:", String.valueOf(arg1), "  arg2:", String.valueOf(arg2));
        if (player == null) {
            return;
        }

        // A player queued with setNextAdoPlayer begins playback here, on the native thread, before
        // the info event is queued for listeners.
        if (what == MEDIA_INFO && arg1 == MEDIA_INFO_STARTED_AS_NEXT) {
            player.start();
        }

        if (player.mEventHandler != null) {
            String payload;
            if (obj == null) {
                payload = "";
            } else {
                payload = obj.toString();
            }
            // The payload is flattened to "sourceId:<id>;reportTime:<elapsedRealtime ms>;<text>".
            // handleMessage splits off everything up to the first ';' to recover the id. A null
            // obj becomes an empty text part, not a missing field.
            String sourceIdTag = "sourceId:" + String.valueOf(sourceId);

            ApcLog.d(TAG, "sourceId in fromNative sourceId:", String.valueOf(sourceId),
                    "  msg.what:", String.valueOf(what),
                    "  arg1:", String.valueOf(arg1), "  arg2:", String.valueOf(arg2));

            // Trace messages go straight to the trace log and never reach the handler. This is why
            // handleMessage also ignores TLOG_TYPE_MSG_TRACE.
            if (what == MEDIA_INFO_EXTEND && arg1 == TLOG_TYPE_MSG_TRACE) {
                ApcLog.tLogI("DNA-CORE", payload);
            } else {
                String reportTime = "reportTime:" + SystemClock.elapsedRealtime();
                Message m = player.mEventHandler.obtainMessage(what, arg1, arg2,
                        sourceIdTag + ";" + reportTime + ";" + payload);
                player.mEventHandler.sendMessage(m);
            }
        }
    }

    /**
     * Inner, non-static handler. It reads the outer player's listeners and state directly.
     * mAdoPlayer is only the instance handed back to listeners.
     */
    private class EventHandler extends Handler {
        private AliPlayerCoreNative mAdoPlayer;

        public EventHandler(AliPlayerCoreNative adoplayer, Looper looper) {
            super(looper);
            mAdoPlayer = adoplayer;
        }

        /**
         * Decodes the sourceId first, then dispatches on msg.what. sourceId stays -1 when obj is
         * neither a Parcel nor a String, or when the id tag cannot be parsed.
         */
        @Override
        public void handleMessage(Message msg) {

            int sourceId = -1;

            // pl holds the Parcel payload after its leading sourceId int. It starts empty for
            // String payloads and is recycled at the end of the method.
            Parcel pl = Parcel.obtain();
            pl.setDataPosition(0);
            String str = null;
            if (msg.obj != null && msg.obj instanceof Parcel) {
                Parcel p = (Parcel) msg.obj;
                p.setDataPosition(0);
                // A Parcel obj must start with the int sourceId. Only the bytes after it are
                // copied into pl, so readers of pl see the payload from its first field.
                sourceId = p.readInt();
                if (p.dataAvail() > 0) {
                    pl.appendFrom(p, p.dataPosition(), p.dataAvail());
                }

                pl.setDataPosition(0);

                ApcLog.d(TAG, "sourceId message sourceId:",
                        String.valueOf(sourceId), "  msg.what:",
                        String.valueOf(msg.what), "  arg1:",
                        String.valueOf(msg.arg1), "  arg2:",
                        String.valueOf(msg.arg2));

                // The incoming Parcel is recycled here. Later cases must use pl, not msg.obj, to
                // read its contents.
                p.recycle();
            } else if (msg.obj != null && msg.obj instanceof String) {
                str = (String) msg.obj;

                ApcLog.d(TAG, "handleMessage str: ", str,
                        "  msg.what:", String.valueOf(msg.what),
                        "  arg1:", String.valueOf(msg.arg1));

                // Only the first ';' is cut. str keeps "reportTime:<ms>;<payload>", and InfoExtend
                // receives it in that form.
                int idx = str.indexOf(";");
                String sourceIdTmp = str.substring(0, idx);
                str = str.substring(idx + 1);

                if (sourceIdTmp.contains("sourceId:")) {
                    try {
                        sourceId = Integer.parseInt(sourceIdTmp
                                .substring(sourceIdTmp.indexOf(":") + 1));
                    } catch (NumberFormatException ne) {
                        ne.printStackTrace();
                    }
                }

            }

            switch (msg.what) {

            case MEDIA_PREPARED:
                ApcLog.d(TAG, "MEDIA_PREPARED");

                // For non-local sources, isCompletedStartPlay is set only when a prepared listener
                // exists. While it stays false, 304 reports are padded with simulated values
                // below.
                if (isLocalFile) {
                    if (mOnPreparedListener != null)
                        mOnPreparedListener.onPrepared(mAdoPlayer, sourceId);
                } else {
                    if (mOnPreparedListener != null) {
                        mOnPreparedListener.onPrepared(mAdoPlayer, sourceId);
                        isCompletedStartPlay = true;
                        ApcLog.d(TAG, "Complete prepare and buffer done 1");
                    }
                }

                break;

            case MEDIA_PLAYBACK_COMPLETE:
                ApcLog.d(TAG, "MEDIA_PLAYBACK_COMPLETE");

                if (mOnCompletionListener != null) {
                    mOnCompletionListener.onCompletion(mAdoPlayer, sourceId);
                }
                // Completion, like an error, releases the wake lock and clears keep-screen-on.
                stayAwake(false);
                break;

            case MEDIA_BUFFERING_UPDATE:
                if (mOnBufferingUpdateListener != null)
                    mOnBufferingUpdateListener.onBufferingUpdate(mAdoPlayer,
                            msg.arg1, sourceId);
                break;

            case MEDIA_SEEK_COMPLETE:
                ApcLog.d(TAG, "MEDIA_SEEK_COMPLETE");
                if (mOnSeekCompleteListener != null) {
                    mOnSeekCompleteListener.onSeekComplete(mAdoPlayer, sourceId);
                }
                break;

            case MEDIA_SET_VIDEO_SIZE:
                ApcLog.d(TAG, "MEDIA_SET_VIDEO_SIZE");
                if (mOnVideoSizeChangedListener != null) {
                    mOnVideoSizeChangedListener.onVideoSizeChanged(mAdoPlayer,
                            msg.arg1, msg.arg2, sourceId);
                }
                break;

            case MEDIA_ERROR:
                // Always log errors
                ApcLog.e(TAG, "MEDIA_ERROR (" + msg.arg1 + "," + msg.arg2
                        + ")");
                // arg1 == -38 is logged but not passed to the error listener. The wake lock is
                // still released for it.
                if (mOnErrorListener != null && msg.arg1 != -38) {
                    mOnErrorListener.onError(mAdoPlayer,
                            msg.arg1, msg.arg2, sourceId);
                }
                stayAwake(false);
                break;

            case MEDIA_INFO:
                // Lagging reports are not logged, but every info code still reaches the listener.
                if (msg.arg1 != MEDIA_INFO_VIDEO_TRACK_LAGGING) {
                    ApcLog.d(TAG, "Info (", String.valueOf(msg.arg1),
                            ",", String.valueOf(msg.arg2), ")");
                }

                if (mOnInfoListener != null) {
                    mOnInfoListener
                            .onInfo(mAdoPlayer, msg.arg1, msg.arg2, sourceId);
                }
                break;

            case MEDIA_TIMED_TEXT:
                // Text is dropped when no listener is set and obj is present.
                if (mOnTimedTextListener == null && msg.obj != null)
                    break;

                if (msg.obj == null) {
                    mOnTimedTextListener.onTimedText(mAdoPlayer, null);
                    break;
                } else if (msg.obj instanceof Parcel) {
                    if (pl.dataAvail() == 0) {
                        mOnTimedTextListener.onTimedText(mAdoPlayer, null);
                    }
                    // The first int of the subtitle payload selects its kind. Type 1 carries a
                    // format, which is stored in mSubtitleFormat. Type 0 carries data, which is
                    // decoded with the most recently stored format. A format must therefore arrive
                    // before the data it describes.
                    int type = pl.readInt();
                    if (type == 1) {
                        ApcLog.d(TAG,"Handle MEDIA_SUBTITLE_DATA message,parse subtitle format ");
                        mSubtitleFormat = ApcUtils.parseSubtitleFormat(pl,mContext);
                    } else if (type == 0) {
                        SubtitleData data = new SubtitleData(pl, mSubtitleFormat);
                        data.setSubtitleHeader(mSubtitleFormat.subtitleHeader);
                        if (data.getData() != null
                                && data.getData().length > 0) {
                        }

                    }

                }
                break;

            case MEDIA_SUBTITLE_DATA:
                if (mOnSubtitleDataListener == null) {
                    break;
                }
                // Same layout as MEDIA_TIMED_TEXT: a type 1 format updates mSubtitleFormat, and
                // type 0 data is delivered decoded with it. A String obj is ignored here.
                if (msg.obj instanceof Parcel) {
                    int type = pl.readInt();

                    if (type == 1) {
                        ApcLog.d(TAG,"Handle MEDIA_SUBTITLE_DATA message,parse subtitle format ");
                        mSubtitleFormat = ApcUtils.parseSubtitleFormat(pl,mContext);
                    } else if (type == 0) {

                        SubtitleData data = new SubtitleData(pl, mSubtitleFormat);
                        data.setSubtitleHeader(mSubtitleFormat.subtitleHeader);
                        mOnSubtitleDataListener.onSubtitleData(mAdoPlayer, data);
                    }
                }
                break;

            case MEDIA_INFO_EXTEND:

                InfoExtend info_extend = null;

                try {
                    // Nothing is parsed without a listener, so even the first real 304/402 report
                    // does not set isInfoExtendDownload in that case.
                    if (mOnInfoExtendListener == null) {
                        ApcLog.w(TAG, "info extend listener is null");
                        break;
                    }

                    if (msg.arg1 == TLOG_TYPE_MSG_TRACE) {
                        break;
                    }

                    // 306: first frame rendered
                    if (msg.arg1 == InfoExtend.TYPE_MSG_FIRST_FRAME_TIME) {
                        ApcLog.markMilestoneLog(TAG, "First frame");
                        // Returns directly instead of breaking, so the first-frame report skips
                        // the generic parsing below.
                        InfoExtend firstFrameInfo = new InfoExtend(str,mEventHandler);
                        mOnInfoExtendListener.onInfoExtend(mAdoPlayer,
                                msg.arg1, msg.arg2, firstFrameInfo);
                        return;
                    }

                    // 304/402: download speed and buffer percent
                    if (msg.arg1 == InfoExtend.TYPE_MSG_DATASOURCE_STATE && msg.arg2 == InfoExtend.MEDIA_INFO_EXTEND_BUFFERING_SPEED) {
                        if (!isInfoExtendDownload) {
                            ApcLog.i(TAG,"Start notify real download speed and buffer percent data!");
                            isInfoExtendDownload = true;
                        }
                    } else if (msg.arg2 == SIMULATION_DOWNLOAD_SPEED) {
                        msg.arg2 = InfoExtend.MEDIA_INFO_EXTEND_BUFFERING_SPEED;
                    }
                    

                    if (msg.obj == null) {
                        mOnInfoExtendListener.onInfoExtend(mAdoPlayer,
                                msg.arg1, msg.arg2, null);
                        break;
                    } else if (msg.obj instanceof Parcel
                            || msg.obj instanceof String) {

                        if (msg.obj instanceof String) {
                            info_extend = new InfoExtend(str,mEventHandler);
                        }

                        else {
                            ApcLog.e(TAG, "obj is invalid !");
                            break;
                        }

                        // Until prepared playback is confirmed, a real 304 report is blended with
                        // the simulated values. The reported progress is scaled into the part the
                        // simulated buffer has not covered. With buffer 20 and reported 50: extra
                        // = 0.8 * 50 = 40, and since 50 < 60 the progress becomes 60.
                        if (!isCompletedStartPlay
                                && msg.arg1 == InfoExtend.TYPE_MSG_DATASOURCE_STATE) {
                            // ExtraProgress = (100 - buffer percent) / 100 * download progress percent
                            int progress = info_extend.getProgressPrecent();
                            int extraProgressTmp = (int) (((float) (100 - mCurrentBufferPercent) / 100) * info_extend
                                    .getProgressPrecent());

                            if (progress < (mCurrentBufferPercent + extraProgressTmp)) {
                                info_extend
                                        .setProgressPrecent(extraProgressTmp
                                                + mCurrentBufferPercent);
                                ApcLog.i(TAG, "Use current buffer percent..."+ mCurrentBufferPercent);
                            }

                            // A zero download ratio is replaced by the last simulated speed, 1200
                            // to 1299.
                            if (info_extend.getCurrentDownRatio() == 0) {
                                info_extend.setCurrentDownRatio(mCurrentDLSpeed);
                                ApcLog.i(TAG, "Use current download speed... "+ mCurrentDLSpeed);
                            }

                        }

                        if (info_extend.getProgressPrecent() != 100)
                            ApcLog.i(TAG, "ProgressPrecent "+ info_extend.getProgressPrecent()
                                    + " CurrentDownRatio "
                                    + info_extend.getCurrentDownRatio());

                        if (mOnInfoExtendListener != null) {
                            mOnInfoExtendListener.onInfoExtend(mAdoPlayer,
                                    msg.arg1, msg.arg2, info_extend);
                        }

                    } else if (msg.obj instanceof DtsInformation) {

                        if (mOnInfoExtendListener != null) {
                            mOnInfoExtendListener.onInfoExtend(mAdoPlayer,
                                    msg.arg1, msg.arg2, msg.obj);
                        }
                    }
                    break;
                } catch (Exception e) {
                    ApcLog.e(TAG, "parse parcel error");
                }
                break;

            case MEDIA_HANDLE_RELEASE_ADOPLAYER:
                release_();
                break;

            case MEDIA_HANDLE_STOP_ADOPLAYER:
                stop_();
                break;

            case MEDIA_HANDLE_RESET_ADOPLAYER:
                reset_();
                break;
            case MEDIA_HANDLE_PREPAREASYNC:
                // Deferred prepare. Failures are only logged, because no caller is waiting on this
                // thread.
                try {
                    

                    handlePrepareAsync();
                    
                } catch (Exception e) {
                    ApcLog.d(TAG, "handlePrepareAsync() Exception :" + e.getMessage());
                }
                
                break;             

            case MEDIA_NOP:
            // Known message codes that are accepted silently, so they do not reach the "Unknown
            // message type" log.
            case 404:
                break;
            default:
                ApcLog.e(TAG, "Unknown message type " + msg.what);
            }
            
            pl.recycle();
        }
    }

    // ----------------------------------------------------------
    // Interface definition for a callback to be invoked when the media source
    // is ready for playback.

    public interface OnPreparedListener {

        /**
         * Called when the media file is ready for playback.
         * 
         * @param mp
         *            the AliPlayerCoreNative that is ready for playback
         */
        void onPrepared(AliPlayerCoreNative mp, int sourceId);
    }

    /**
     * Register a callback to be invoked when the media source is ready for
     * playback.
     * 
     * @param listener
     *            the callback that will be run
     */
    public void setOnPreparedListener(OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    // ----------------------------------------------------------
    // Interface definition for a callback to be invoked when playback of a
    // media source has completed.

    public interface OnCompletionListener {
        /**
         * Called when the end of a media source has been reached during
         * playback.
         * 
         * @param mp
         *            the AliPlayerCoreNative that reached the end of the file
         */
        void onCompletion(AliPlayerCoreNative mp, int sourceId);
    }

    /**
     * Register a callback to be invoked when the end of a media source has been
     * reached during playback.
     * 
     * @param listener
     *            the callback that will be run
     */
    public void setOnCompletionListener(OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    // ----------------------------------------------------------
    // Interface definition of a callback to be invoked indicating buffering
    // status of a media resource being streamed over the network.

    public interface OnBufferingUpdateListener {
        /**
         * Called to update status in buffering a media stream received through
         * progressive HTTP download. The received buffering percentage
         * indicates how much of the content has been buffered or played.
         * 
         * @param mp
         *            the AliPlayerCoreNative the update pertains to
         * @param percent
         *            the percentage (0-100) of the content that has been
         *            buffered or played thus far
         */
        void onBufferingUpdate(AliPlayerCoreNative mp, int percent, int sourceId);
    }

    /**
     * Register a callback to be invoked when the status of a network stream's
     * buffer has changed.
     * 
     * @param listener
     *            the callback that will be run.
     */
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        mOnBufferingUpdateListener = listener;
    }

    // ----------------------------------------------------------
    // Interface definition of a callback to be invoked indicating
    // the completion of a seek operation.

    public interface OnSeekCompleteListener {
        /**
         * Called to indicate the completion of a seek operation.
         * 
         * @param mp
         *            the AliPlayerCoreNative that issued the seek operation
         */
        public void onSeekComplete(AliPlayerCoreNative mp, int sourceId);
    }

    /**
     * Register a callback to be invoked when a seek operation has been
     * completed.
     * 
     * @param listener
     *            the callback that will be run
     */
    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        mOnSeekCompleteListener = listener;
    }

    // ----------------------------------------------------------
    // Interface definition of a callback to be invoked when the
    // video size is first known or updated

    public interface OnVideoSizeChangedListener {
        /**
         * Called to indicate the video size.
         * 
         * @param mp
         *            the AliPlayerCoreNative associated with this callback
         * @param width
         *            the width of the video
         * @param height
         *            the height of the video
         */
        public void onVideoSizeChanged(AliPlayerCoreNative mp, int width,
                int height, int sourceId);
    }

    /**
     * Register a callback to be invoked when the video size is known or
     * updated.
     * 
     * @param listener
     *            the callback that will be run
     */
    public void setOnVideoSizeChangedListener(
            OnVideoSizeChangedListener listener) {
        mOnVideoSizeChangedListener = listener;
    }

    // ----------------------------------------------------------
    // Interface definition of a callback to be invoked when a
    // timed text is available for display.

    public interface OnTimedTextListener {
        /**
         * Called to indicate an avaliable timed text
         * 
         * @param mp
         *            the AliPlayerCoreNative associated with this callback
         * @param text
         *            the timed text sample which contains the text needed to be
         *            displayed and the display format.
         */
        public void onTimedText(AliPlayerCoreNative mp, TimedText text);
    }

    /**
     * Register a callback to be invoked when a timed text is available for
     * display.
     * 
     * @param listener
     *            the callback that will be run
     */
    public void setOnTimedTextListener(OnTimedTextListener listener) {
        mOnTimedTextListener = listener;
    }

    // ----------------------------------------------------------
    // Interface definition of a callback to be invoked when a
    // track has data available.

    public interface OnSubtitleDataListener {
        /**
         * Called to indicate available subtitle data
         * 
         * @param mp
         *            the AliPlayerCoreNative associated with this callback
         * @param data
         *            the subtitle monitor data.
         */
        public void onSubtitleData(AliPlayerCoreNative mp, SubtitleData data);
    }

    /**
     * Register a callback to be invoked when a track has data available.
     * 
     * @param listener
     *            the callback that will be run
     */
    public void setOnSubtitleDataListener(OnSubtitleDataListener listener) {
        mOnSubtitleDataListener = listener;
    }

    // ----------------------------------------------------------
    // Interface definition of a callback to be invoked when an error
    // occurred during an asynchronous operation.

    public interface OnErrorListener {
        /**
         * Called to indicate an error.
         * 
         * @param mp
         *            the AliPlayerCoreNative the error pertains to
         * @param what
         *            the type of error that has occurred: <br>
         *            <li>{@link #MEDIA_ERROR_UNKNOWN} <li>
         *            {@link #MEDIA_ERROR_SERVER_DIED}
         * @param extra
         *            an extra code, specific to the error. Typically
         *            implementation dependant.
         * @return True if the method handled the error, false if it didn't.
         */
        public boolean onError(AliPlayerCoreNative mp, int what, int extra, int sourceId);

    }

    /**
     * Register a callback to be invoked when an error occurs.
     * 
     * @param listener
     *            the callback that will be run
     */
    public void setOnErrorListener(OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    // ----------------------------------------------------------
    // Interface definition of a callback to be invoked to communicate some
    // info and/or warning about the AliPlayerCoreNative or its sources.

    public interface OnInfoListener {
        /**
         * Called to indicate an info or a warning.
         * 
         * @param mp
         *            the AliPlayerCoreNative the info pertains to.
         * @param what
         *            the type of info or warning.
         *            <li>{@link #MEDIA_INFO_UNKNOWN}
         *            <li>{@link #MEDIA_INFO_VIDEO_TRACK_LAGGING}
         *            <li>{@link #MEDIA_INFO_VIDEO_RENDERING_START}
         *            <li>{@link #MEDIA_INFO_BUFFERING_START}
         *            <li>{@link #MEDIA_INFO_BUFFERING_END}
         *            <li>{@link #MEDIA_INFO_BAD_INTERLEAVING}
         *            <li>{@link #MEDIA_INFO_NOT_SEEKABLE}
         *            <li>{@link #MEDIA_INFO_METADATA_UPDATE}
         */
        public boolean onInfo(AliPlayerCoreNative mp, int what, int extra, int sourceId);
    }

    /**
     * Register a callback to be invoked when an info/warning is available.
     * 
     * @param listener
     *            the callback that will be run
     */
    public void setOnInfoListener(OnInfoListener listener) {
        mOnInfoListener = listener;
    }

    // ----------------------------------------------------------
    // Interface definition of a callback to be invoked to communicate some
    // info and/or warning about the AliPlayerCoreNative or its sources.

    public interface OnInfoExtendListener {
        /**
         * Called to indicate an info or a warning.
         * 
         * @param mp
         *            the AliPlayerCoreNative the info pertains to.
         * @param what
         *            the type of info or warning.
         *            <li>{@link #MEDIA_INFO_EXTEND}
         * @param obj
         *            the data of info or warning.
         */
        public boolean onInfoExtend(AliPlayerCoreNative mp, int what, int extra,
                Object obj);
    }

    /**
     * Register a callback to be invoked when an extend info/warning is
     * available.
     * 
     * @param listener
     *            the callback that will be run
     */
    public void setOnInfoExtendListener(OnInfoExtendListener listener) {
        ApcLog.d(TAG, "setOnInfoExtendListener:" + listener);
        mOnInfoExtendListener = listener;
    }

    private boolean isVideoScalingModeSupported(int mode) {
        return (mode == VIDEO_SCALING_MODE_SCALE_TO_FIT || mode == VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
    }
    
    /**
     * Asks the native player to print dump info of the given type.
     * 
     * @param dumpType
     */
    public void printDumpInfo(int dumpType) {

        // Request layout: INVOKE_ID_PRINT_DUMP_INFO followed by the dump type.
        ApcLog.d(TAG, "print dump info %");
        Parcel request = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            request.writeInt(INVOKE_ID_PRINT_DUMP_INFO);
            request.writeInt(dumpType);
            invoke(request, reply);
        } finally {
            request.recycle();
            reply.recycle();
        }
    }


    /**
     * Sets the data source (file-path or http/rtsp URL) to play next.
     * 
     * @param path
     *            the path of the next media file, or the http/rtsp URL of the stream.
     * @param headers
     *            the headers associated with the http request for the stream you want to play(can be null if headers
     *            are not needed).
     * @throws IOException
     * @throws IllegalArgumentException
     * @throws SecurityException
     * @throws IllegalStateException
     */
    public void setNextDataSource(String path, Map<String, String> headers) throws IOException,
            IllegalArgumentException, SecurityException, IllegalStateException {

        String[] keys = null;
        String[] values = null;

        if (headers != null) {
            keys = new String[headers.size()];
            values = new String[headers.size()];

            int i = 0;
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                keys[i] = entry.getKey();
                values[i] = entry.getValue();
                ++i;
            }
        }

        setNextDataSource(path, keys, values);
    }

    // Disables all process filters of the given type.
    private native void _disableAllProcessFilters(int type);

    // Gets the current process filter list of the given type.
    private native void _getProcessFilterList(int type, Parcel reply);

    // Switches the process filters of the given type on or off.
    private native void _switchProcessFilter(int type, boolean filterValue);

    private native void _switchPlayerMode(int index);

    private native void _resetPanoramic();

    private native void _setFovAngle(int angle);

    private native void _panGesture(float difx, float dify);

    private native void _pinchForZoom(int event, int type);

    private native void _setRotationMatrix(int supportGyroscop,
                                           float[] rotationValues);

    private native void _setInterfaceOrientation(int inverse);

    private native void _setBinocularMode(boolean enabled);
    
    private native int _getNextDataSource();
    
    private native int _getActiveDataSource();   
    
    private native void _setGyroscopActive(boolean enabled, float xAngle,
                                                float yAngle, float zAngle, float yScaleFactor);

    private native void _setViewDirection(double theta, double phi);
    
    private native boolean _isAngleReset();
    
    private native void _screenShotOneFrame();
    
    private native void _screenShotMultiFramesBegin();   
    
    private native void _screenShotMultiFramesEnd();   
    
    private native void _applyEffectAfterNextFrame(int maxBitrate, int nextFrame);

    private native void _activeDataSource(int sourceId);

    private native int _addDataSource(String path, String[] keys, String[] values);

    private native int _cacheDataSource(int sourceId, String[] keys, String[] values);

    private native void _delDataSource(int sourceId);

    private native double _getDoubleParameter(int key);

    private native int _getIntParameter(int key);

    private native long _getLongParameter(int key);

    private native String _getStringParameter(int key);

    private native void _getTrackInfo(Parcel reply);

    private native void _pause() throws IllegalStateException;

    private native void _release();

    private native void _reset();

    private native void _setDataSource(FileDescriptor fd, long offset, long length)
            throws IOException, IllegalArgumentException, IllegalStateException;

    private native void _setDataSource(String path, String[] keys, String[] values)
            throws IOException, IllegalArgumentException, SecurityException, IllegalStateException;

    private native boolean _setIntParameter(int key, int value);

    private native boolean _setMapStringParameter(int key, String[] keys, String[] values);

    private native void _setNextDataSource(String path, String[] keys, String[] values)
            throws IOException, IllegalArgumentException, SecurityException, IllegalStateException;

    private native void _setPlayRate(int rate);

    private native void _setPlaySpeed(float speed, float pitch);

    private native boolean _setStringParameter(int key, String value);

    private native void _setSubtitleOffset(int offset);

    private native void _setVideoSurface(Surface surface);

    private native void _start() throws IllegalStateException;

    private native void _stop() throws IllegalStateException;

    private native int _switchDataSource(int sourceId, String[] keys, String[] values);

    private native void _switchTrack(int index, boolean select);

    private native void getParameter(int key, Parcel reply);

    /**
     * Runs one step of the simulated-progress loop. It posts a simulated sample only while no real
     * download data has arrived, and only when the network is available. Each step then sleeps 500
     * ms. It returns true once real data has been seen, which tells the caller to stop.
     */
    private boolean sendMessageForDLSpeed_(int i) {

        boolean stop = false;

        if (!isInfoExtendDownload) {

            if (ApcUtils.isNetworkAvailable(mContext)) {
                sendMessageForDLSpeed(i);
            } else {
                ApcLog.d(TAG, "Network is not avilable");
            }

            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } else {
            stop = true;
            ApcLog.d(TAG,"Exit notifySpeedAndBufferData!");
        }

        return stop;
    }

    /**
     * Posts simulated download speed and buffer percent every 500 ms until
     * real data is reported.
     */
    private void notifySpeedAndBufferData() {

        ApcLog.i(TAG, "notifySpeedAndBufferData...");

        (new Thread(new Runnable() {

            @Override
            public void run() {
                ApcLog.i(TAG, "notifySpeedAndBufferData()");
                int i = 0;

                for (i = 0; i < 10; i++) {
                    boolean stop = sendMessageForDLSpeed_(i);
                    if (stop) {
                        break;
                    }

                }

                if (sendMessageForDLSpeed_(10)) {
                    return;
                }

            }
        })).start();
    }

    /**
     * Builds a simulated MEDIA_INFO_EXTEND message. arg1 is 304 and arg2 is
     * SIMULATION_DOWNLOAD_SPEED. handleMessage recognises that arg2 and rewrites it to 402, so
     * listeners see the same codes as for real data.
     */
    private void sendMessageForDLSpeed(int i) {

        ApcLog.i(TAG, "sendMessageForDLSpeed i:" + i);

        if (mEventHandler == null) {
            ApcLog.e(TAG, "sendMessageForDLSpeed,mEventHandler == null");
            return;
        }

        Message msg = mEventHandler.obtainMessage();
        msg.what = MEDIA_INFO_EXTEND;
        msg.arg1 = InfoExtend.TYPE_MSG_DATASOURCE_STATE;
        msg.arg2 = SIMULATION_DOWNLOAD_SPEED;

        Parcel pl = Parcel.obtain();
        pl.writeInt(InfoExtend.TYPE_MSG_DATASOURCE_STATE);
        pl.writeInt(InfoExtend.MEDIA_INFO_EXTEND_BUFFERING_SPEED);
        // The speed is drawn from 1200 to 1299. The buffer percent for step i is 5*i plus 0 to 4,
        // so i = 3 gives 15 to 19. Both are kept in fields so handleMessage can fill gaps in real
        // reports with them.
        mCurrentDLSpeed = (long) (1200 + (Math.random() * 100));
        pl.writeLong(mCurrentDLSpeed);
        mCurrentBufferPercent = 5 * i + (int) (5 * Math.random());

        pl.writeInt(mCurrentBufferPercent);
        // The payload is a Parcel. handleMessage builds InfoExtend only from String payloads and
        // logs and drops Parcel ones, so this message reaches listeners only through its what/arg
        // codes.
        msg.obj = pl;

        if (mEventHandler != null) {
            // Posting is guarded by the handler's monitor. sendMessageToHandler takes the same
            // lock.
            synchronized (mEventHandler) {
                mEventHandler.sendMessage(msg);
            }
        }
    }

    /**
     * Posts a bare what/obj message to the event thread. It only logs when the handler is gone,
     * for example after recycle().
     */
    private void sendMessageToHandler(int msgType, Object obj) {

        if (mEventHandler != null) {
            synchronized (mEventHandler) {
                Message msg = mEventHandler.obtainMessage();
                msg.what = msgType;
                msg.obj = obj;
                mEventHandler.sendMessage(msg);
            }
        } else {
            ApcLog.e(TAG, "mEventHandler == NULL,Send message fail! ");
        }
    }

    /**
     * Timer-driven form of the simulation. Each tick posts one sample with i = 0. Once real
     * download data is flagged, the tick cancels and clears the timer.
     */
    class MyTimerTask extends TimerTask {
        @Override
        public void run() {

            // isInfoExtendDownload is set on the handler thread when the first real 304/402 report
            // arrives. release_() clears it.
            if (!isInfoExtendDownload) {
                sendMessageForDLSpeed(0);
            } else {
                if (isInfoExtendDownload && myTimer != null) {
                    try {
                        myTimer.cancel();
                        myTimer = null;
                    } catch (Exception e) {
                    }
                }

                ApcLog.d(TAG, "Exit notifySpeedAndBufferData!");
            }
        }

    }

    private static final native void native_init();

    private final native void native_setup(Object player_this);

    private final native int native_setRetransmitEndpoint(String addrString,
            int port);

    private final native int native_setMetadataFilter(Parcel request);

    private final native boolean native_getMetadata(boolean update_only,
            boolean apply_filter, Parcel reply);

    private final native void native_finalize();

    private final native int native_invoke(Parcel request, Parcel reply);

    public static native int native_pullBatteryData(Parcel reply);

    public native void addSubtitleSource(String path, String mimeType);

    public native Bitmap getFrameAt(int msec) throws IllegalStateException;

    public native void attachAuxEffect(int effectId);

    /**
     * Sets the auxiliary effect send level.
     * 
     * @param level
     *            send level scalar
     * @see #attachAuxEffect(int)
     */
    public native void setAuxEffectSendLevel(float level);

    /**
     * Retrieves the current position of playback.
     */
    public native int getCurrentPosition();

    /**
     * Gets the duration of the file.
     */
    public native int getDuration();

    /**
     * Gets the width of the video.
     * 
     * @return the width of the video. The OnVideoSizeChangedListener can be
     *         registered via
     *         {@link #setOnVideoSizeChangedListener(OnVideoSizeChangedListener)}
     *         to provide a notification when the width is available.
     */
    public native int getVideoWidth();

    /**
     * Gets the height of the video.
     * 
     * @return the height of the video. The OnVideoSizeChangedListener can be
     *         registered via
     *         {@link #setOnVideoSizeChangedListener(OnVideoSizeChangedListener)}
     *         to provide a notification when the height is available.
     */
    public native int getVideoHeight();

    /**
     * Checks whether the AliPlayerCoreNative is looping or non-looping.
     * 
     * @return true if the AliPlayerCoreNative is looping, false otherwise
     */
    public native boolean isLooping();

    /**
     * Checks whether the AliPlayerCoreNative is currently playing.
     * 
     * @return true if currently playing, false otherwise
     */
    public native boolean isPlaying();

    /**
     * Check whether AliPlayerCoreNative is currently in seek mode
     * 
     * @return true if currently in seek mode, false otherwise
     */
    public native boolean isSeeking();

    /**
     * Captures a picture of the current video to the given path.
     * 
     * @param path
     *            the path of the picture to write
     * @return true if the picture was captured.
     * @throws IllegalStateException
     *             if the internal player entry has not been initialized.
     */
    public native boolean capturePicture(String path)
            throws IllegalStateException;

    /**
     * Prepares the player for playback, synchronously.
     * 
     * @throws IllegalStateException
     *             if it is called in an invalid state
     */
    public native void prepare() throws IOException, IllegalStateException;

    public native void prepareAsync() throws IllegalStateException;

    public native void seekTo(int msec) throws IllegalStateException;

    /**
     * Sets the network buffer policy, one of the ETYPE_BUFFER_POLICY_* values.
     * 
     * @param policy
     */
    public native void setNetworkBufferPolicy(int policy);

    public native void setEventHandler();

    /**
     * Returns the ID of the Audio Session currently attached to this
     * AliPlayerCoreNative.
     */
    public native int getAudioSessionId();

    /**
     * Sets the AliPlayerCoreNative to be looping or non-looping.
     * 
     * @param looping
     *            whether to loop or not
     */
    public native void setLooping(boolean looping);

    /**
     * Sets the audio session ID.
     * 
     * @param sessionId
     *            the audio session ID.
     * 
     * @throws IllegalArgumentException
     *             if the sessionId is invalid.
     * @throws IllegalStateException
     *             if it is called in an invalid state
     */
    public native void setAudioSessionId(int sessionId)
            throws IllegalArgumentException, IllegalStateException;

    public native void setAudioStreamType(int streamtype);

    public native void setNextAdoPlayer(AliPlayerCoreNative next);

    public native void setVolume(float leftVolume, float rightVolume);

}
