/*
 * Asks a remote DRM service for a playable URL and delivers the result, and later DRM errors, on a
 * Looper thread. When serviceConnection receives the binder, requestUrl pushes the stored
 * settings, calls MakeUrl with a callback stub and registers an error listener stub. Both stubs
 * run on Binder threads and go through postMessage to DrmHandler, which then calls ICallback or
 * DrmErrorListener. The handler is created in the constructor, so events are delivered on the
 * constructing thread's looper, or on the main looper.
 */
package yunos.media.adodrm;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;

import com.yunos.adodrm.aidl.IDrmCallback;
import com.yunos.adodrm.aidl.MediaSourceParams;
import com.yunos.adodrm.aidl.RemoteAdoDrm;

import yunos.media.AdoLog;
import yunos.media.AdoPlayerUtils;

public class DrmManagerClient {
    private static final String TAG = DrmManagerClient.class.getSimpleName();

    private RemoteAdoDrm remoteAdoDrm;

    private String token;

    private String tokenType;

    private String videoPath;

    private String operatorsId;

    private boolean singleFile;

    private int mediaSourceType;
    /**
     * The "what" codes DrmHandler uses to tell URL results apart from error reports.
     */
    private static final int EVENT_URL_READY = 1;
    private static final int EVENT_ERROR_OCCURE = 2;

    private ICallback callback;
    private DrmErrorListener errorListener;
    /**
     * Null only when neither looper exists, in which case postMessage silently drops every event.
     */
    private DrmHandler handler;

    public static interface DrmErrorListener {
	void omDrmError(DrmManagerClient client, int what, int extra,
		Object object);
    }

    private class DrmHandler extends Handler {
	private DrmManagerClient client;

	public DrmHandler(DrmManagerClient client, Looper looper) {
	    super(looper);
	    this.client = client;
	}

	@Override
	public void handleMessage(Message msg) {
	    switch (msg.what) {
	    case EVENT_URL_READY:
		String media = (String) msg.obj;
		int error = msg.arg1;
		// Runs on the looper's thread; a message is skipped while callback or errorListener
		// is unset.
		if (callback != null) {
		    callback.onComplete(media, error);
		}
		break;
	    case EVENT_ERROR_OCCURE:
		if (errorListener != null) {
		    errorListener.omDrmError(client, msg.arg1, msg.arg2, msg.obj);
		}
		break;
	    default:
		Log.e(TAG, "Unknown message type " + msg.what);
	    }
	}
    }

    /**
     * Prefers the calling thread's looper, so callbacks return to the thread that built the
     * client; otherwise it falls back to the main looper.
     */
    private void initHandler() {
	Looper looper;
	if ((looper = Looper.myLooper()) != null) {
	    handler = new DrmHandler(this, looper);
	} else if ((looper = Looper.getMainLooper()) != null) {
	    handler = new DrmHandler(this, looper);
	} else {
	    handler = null;
	}
    }

    /**
     * Takes the client as Object and casts it back. arg1 carries the error code, and obj carries
     * the URL or error text.
     */
    private static void postMessage(Object clientRef, int event, int error,
	    int arg2, Object obj) {
	DrmManagerClient client = (DrmManagerClient) clientRef;
	if (client != null && client.handler != null) {
	    Message msg = client.handler.obtainMessage(event, error, arg2, obj);
	    client.handler.sendMessage(msg);
	}
    }

    private void requestUrl() {
	AdoLog.debug(TAG, "startToMakeUrl");

	try {
	    remoteAdoDrm.setVideoPath(videoPath);
	    remoteAdoDrm.setToken(token);
	    remoteAdoDrm.setOperatorsId(operatorsId);
	    remoteAdoDrm.setTokenType(tokenType);
	    remoteAdoDrm.setSingleFile(singleFile);
	    remoteAdoDrm.setMediaSourceType(mediaSourceType);

	    // onComplete arrives on a Binder thread, so it only posts EVENT_URL_READY and the listener
	    // runs later on the handler's looper.
	    remoteAdoDrm.MakeUrl(token, mediaSourceType, mediaSourceParams, 
		    new IDrmCallback.Stub() {

			@Override
			public void onComplete(String arg0, int error)
				throws RemoteException {
			    DrmManagerClient.postMessage(DrmManagerClient.this,
				    EVENT_URL_READY, error, 0, arg0);
			}
		    });
		} catch (RemoteException e) {
		    AdoLog.error(TAG, "MakeUrl failed: " + e);
		} catch (Exception e) {
		    AdoLog.error(TAG, "MakeUrl failed: " + e);
	}

	// Runs after the MakeUrl block whether or not that call threw. Exceptions here are discarded
	// without logging.
	try {
	    remoteAdoDrm.setDrmErrorListener(new com.yunos.adodrm.aidl.DrmErrorListener.Stub() {
		
		@Override
		public void onError(RemoteAdoDrm adoDrm, int arg1, int arg2, String arg3)
			throws RemoteException {
		    DrmManagerClient.postMessage(DrmManagerClient.this, EVENT_ERROR_OCCURE, arg1, arg2, arg3);		
		}
	    });
	} catch (RemoteException e) {
	} catch (Exception e) {
	}
    }

    public static interface ICallback {
	/**
	 * Called with the result of MakeUrl.
	 * 
	 * @param: url
	 *             The playable URL that can be accessed by the player
	 * @param: error
	 *             The error code of the MakeUrl result.
	 */
	public void onComplete(String url, int error);
    }

    private MediaSourceParams mediaSourceParams;

    private Context context;

    /**
     * Reads the log level property before any other work, so an unset property puts AdoLog in
     * debug mode for this client.
     */
    public DrmManagerClient(Context context) {
	AdoPlayerUtils.setLogLevel(AdoPlayerUtils
		.getSystemProperty(AdoLog.DEBUG_SYSTEM_PROPERTIES_KEY));
	this.context = context;
	initHandler();
    }

    /**
     * requestUrl runs only once a non-null RemoteAdoDrm is obtained. On disconnect it only logs,
     * and remoteAdoDrm keeps its old reference.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
	    AdoLog.debug(TAG, "onServiceConnected");
	    remoteAdoDrm = RemoteAdoDrm.Stub.asInterface(service);
	    if (remoteAdoDrm == null) {
		AdoLog.error(TAG, "mRemoteAdoDrm == null");
	    } else {
		requestUrl();
	    }
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
	    AdoLog.error(TAG, "onServiceDisconnected");
	}
    };

}
