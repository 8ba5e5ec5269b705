/*
 * Drives Wasabi DRM playback setup as a chain of handler messages: a request saves the playlist
 * and reads a content id, initializes the shared runtime, personalizes the device, then builds a
 * local playlist proxy URL and makes sure a license exists. Each long step runs as a task on the
 * executor from DrmThreadUtils and reports back by posting the next message to eventHandler.
 * Because of this, URL callback and error listener calls happen on the handler's looper thread,
 * while info notices are also sent straight from worker threads. shutDownFlag, checked between
 * steps, together with shutDown clearing the handler, ends the chain at any point.
 */
package yunos.media.drm;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.intertrust.wasabi.ErrorCodeException;
import com.intertrust.wasabi.Runtime;
import com.intertrust.wasabi.drm.Engine;
import com.intertrust.wasabi.drm.Service;
import com.intertrust.wasabi.drm.Subscription;
import com.intertrust.wasabi.drm.User;
import com.intertrust.wasabi.media.PlaylistProxy;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.EnumSet;
import java.util.concurrent.ThreadPoolExecutor;

import yunos.media.drm.interfc.DrmManager;
import yunos.media.drm.utils.DrmM3u8Utils;
import yunos.media.drm.utils.DrmThreadUtils;

public class WasabiDrmManager extends DrmManagerBase {

	/**
	 * Written by the token task on a worker thread and stopped from shutDown or the error path,
	 * hence volatile.
	 */
	private volatile PlaylistProxy playerProxy;
	private boolean playerProxyStarted;
	/**
	 * Read by worker tasks between steps, so a shutDown on another thread stops the chain at the
	 * next check.
	 */
	private volatile boolean shutDownFlag;
	/**
	 * Set when a token task is submitted and cleared only in shutDown, so token processing is
	 * started at most once per manager.
	 */
	private boolean tokenProcessing;

	private Context context;
	private DrmManager.ICallBack urlCallback;
	private String contentId;
	private WasabiEventHandler eventHandler;
	private static final String TAG = WasabiDrmManager.class.getSimpleName();

	private String token;
	private String videoPath;
	private PlaylistProxy.MediaSourceType mediaSourceType;
	private PlaylistProxy.MediaSourceParams mediaSourceParams;
	private Thread parseUrlThread;
	private Thread personalizeThread;
	private Thread processTokenThread;
	/**
	 * Set on the personalize worker and read on the handler thread to log how long personalization
	 * took.
	 */
	private long personalizeStartTime;

	private Object lock = new Object();
	/**
	 * Static, so it tracks the process-wide runtime across every manager instance, not just this
	 * one.
	 */
	private static boolean initialized;

	DrmManager.DrmInfoListener infoListener;
	DrmManager.DrmErrorListener errorListener;

	/**
	 * Message what values for eventHandler; MSG_MAKE_URL_OK also carries failures, with the error
	 * code in arg1 and obj null.
	 */
	private static final int MSG_MAKE_URL = 6;
	private static final int MSG_MAKE_URL_OK = 1;
	private static final int MSG_MAKE_URL_ERROR = 2;
	private static final int MSG_PRINT_PROCESS_TOKEN_INFO = 8;
	private static final int MSG_PROCESS_TOKEN = 16;
	private static final int MSG_BIND_ADO_CACHE = 3;
	private static final int MSG_ADO_CACHE_BOUND = 4;

	private static final int MSG_INIT_RUNTIME = 5;
	private static final int MSG_PRINT_PERSONALIZE_INFO = 7;
	private static final int MSG_PERSONALIZE = 9;

	/**
	 * Passed as the what argument to the info listener.
	 */
	private static final int DRM_INFO_PERSONALIZE_TIME = 601;
	private static final int DRM_INFO_PERSONALIZE_RESULT = 602;
	private static final int DRM_INFO_PROCESS_TOKEN_START = 603;
	private static final int DRM_INFO_PROCESS_TOKEN_RESULT = 604;

	private static final int DRM_ERROR_SYSTEM_TIME_INVALID = 999;
	private static final int DRM_INFO_CHECK_LICENSE_START = 605;
	private static final int DRM_INFO_CHECK_LICENSE_END = 606;
	private static final int DRM_INFO_WASABI_ACTIVED = 607;
	private static final int INIT_TRUST_TIME_ERROR = 803;

	private static final int ERROR_CODE_END_PROXY = -20802;
	private static final int DRM_ERROR_PROCESS_SERVICE_TOKEN = -100408;
	private static final int ERROR_CODE_WASABI_PARAMETER_TOKEN_IS_NULL = -100605;
	private static final int ERROR_CODE_WASABI_PROCESSTOKEN_ERROR = -100605;
	private static final int ERROR_CODE_WASABI_ILLEGAL_STATE = -55100;
	private static final int ERROR_CODE_WASABI_CAN_NOT_INITIALIZE_RUNTIME = -100626;

	/**
	 * Binds eventHandler to the calling thread's looper, falling back to the main looper; with
	 * neither, eventHandler stays null, every postEvent is dropped and the flow never starts.
	 */
	public WasabiDrmManager(Context context) {
		this.context = context;
		Looper looper;
		if ((looper = Looper.myLooper()) != null) {
			eventHandler = new WasabiEventHandler(looper);
		} else if ((looper = Looper.getMainLooper()) != null) {
			eventHandler = new WasabiEventHandler(looper);
		} else {
			eventHandler = null;
		}
	}

	private class WasabiEventHandler extends Handler {
		public WasabiEventHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {

			// After shutdown, any message still queued is ignored, so late results from worker
			// tasks never reach the listeners.
			if (shutDownFlag) {
				DrmLog.error(TAG, "ShutDown flag is true  ---exit handle wasabi process");
				return;
			}

			switch (msg.what) {
			case MSG_BIND_ADO_CACHE:
				Intent intent = new Intent("com.yunos.adocache.service.action");
				// Flag 1 is Context.BIND_AUTO_CREATE; on connect, a MSG_ADO_CACHE_BOUND message is
				// posted.
				context.bindService(intent, new ServiceConnection() {
					@Override
					public void onServiceDisconnected(ComponentName className) {
						DrmLog.debug(TAG, "Bind adoCacheSerive fail~!");
					}

					@Override
					public void onServiceConnected(ComponentName name, IBinder service) {
						DrmLog.debug(TAG, "Bind adoCacheSerive success~!");
						postEvent(MSG_ADO_CACHE_BOUND, 0, 0, null);
					}
				}, 1);
				break;
			case MSG_MAKE_URL_OK:
				// On success arg1 is 0 and obj the URL; on failure arg1 is the error code and obj
				// null, and onComplete gets null plus that code.
				if (urlCallback != null) {
					if (msg.obj != null) {
						String clearUrl = (String) msg.obj;
						DrmLog.debug(TAG, "Make url completed ,url:" + clearUrl);
						urlCallback.onComplete(Uri.parse(clearUrl), msg.arg1);
					} else {
						DrmLog.error(TAG, "Make url fail!!!");
						urlCallback.onComplete(null, msg.arg1);
					}
				}
				break;
			case MSG_MAKE_URL:
				// Saves the playlist at videoPath to the file "proxyM3U8" and reads the content id
				// from it, replacing any value from setContentId. The Thread object is only handed
				// to the executor as a Runnable; the field is kept so shutDown can reach it.
				parseUrlThread = new Thread(new Runnable() {
					@Override
					public void run() {
						DrmLog.debug(TAG, "Save drm url for get content id");
						boolean saveUrlSuccesfully = DrmM3u8Utils.saveProxyM3u8ToFile(TAG, context, videoPath,
								"proxyM3U8");
						DrmLog.debug(TAG, "Parse drm url for get content id");
						if (shutDownFlag) {
							DrmLog.debug(TAG, "ShutDown flag is true  ---exiting handle wasabi process 4");
							return;
						}
						if (saveUrlSuccesfully) {
							contentId = DrmM3u8Utils
									.extractContentIdFromFile(TAG, context, "proxyM3U8");
							DrmLog.debug(TAG, "has readed content id form  m3u8 file ");
							postEvent(MSG_INIT_RUNTIME, 0, 0, null);
						} else {
							DrmLog.error(TAG, "Parse drm url failed");
							// A save failure reaches the URL callback as a null URL with -100063
							// in arg1.
							postEvent(MSG_MAKE_URL_OK, -100063, 0, null);
						}
					}
				});
				parseUrlThread.setName("parse-url-thread");
				DrmThreadUtils.getOrCreateExecutor().submit(parseUrlThread);
				break;
			case MSG_INIT_RUNTIME:
				DrmLog.debug(TAG, "Received init runtime msg");
				initializeRuntime();
				break;
			case MSG_PRINT_PERSONALIZE_INFO:
				DrmLog.debug(TAG, "MSG_PRINT_PERSONALIZE_INFO");
				if (msg != null) {
					// arg1 holds the personalize result; a negative value is reported and ends the
					// chain, otherwise token processing is posted.
					if (msg.arg1 < 0) {
						DrmLog.error(TAG, "Personalize fail,error code :" + msg.arg1);
						notifyInfo(DRM_INFO_PERSONALIZE_RESULT, 0, msg.arg1);
					} else {
						notifyInfo(DRM_INFO_PERSONALIZE_RESULT, 0, msg.arg1);
						postEvent(MSG_PROCESS_TOKEN, 0, 0, null);
						DrmLog.debug(
								TAG,
								"Wasabi successfully personalized in (ms): " + ""
										+ (System.currentTimeMillis() - personalizeStartTime));
					}
				}
				break;
			case MSG_PRINT_PROCESS_TOKEN_INFO:
				DrmLog.debug(TAG, "MSG_PRINT_PROCESS_TOKEN_INFO");
				// Logs engine state first, then reports the token result with info -1 for a
				// negative arg1 and 0 otherwise, the raw code going as extra.
				printEngineInformation();
				if (msg != null) {
					if (msg.arg1 < 0) {
						notifyInfo(DRM_INFO_PROCESS_TOKEN_RESULT, -1, msg.arg1);
					} else {
						notifyInfo(DRM_INFO_PROCESS_TOKEN_RESULT, 0, msg.arg1);
					}
				}
				break;
			case MSG_PERSONALIZE:
				DrmLog.debug(TAG, "Received personalize msg");
				personalizeThread = new Thread(new PersonalizeRunnable());
				personalizeThread.setName("PersonalizeThread");
				DrmThreadUtils.getOrCreateExecutor().submit(personalizeThread);
				break;

			case MSG_MAKE_URL_ERROR:
				if (errorListener != null) {
					// Unless the error already reports a bad clock, the trusted time stored by the
					// engine is compared with the system clock before the listener is told.
					if (msg.arg1 != DRM_ERROR_SYSTEM_TIME_INVALID && msg.arg2 != DRM_ERROR_TIME_CHANGED) {
						long dbTimeLong = 0;
						try {
							Engine engine = new Engine();
							dbTimeLong = engine.getTrustedTime().toCalendar().getTime().getTime();
							SimpleDateFormat dbFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
							DrmLog.debug(TAG, "Trust time in db:" + dbFormat.format(dbTimeLong));
							engine.destroy();
						} catch (ErrorCodeException e) {
							DrmLog.error(TAG, "To get trust time failed :" + e.getLocalizedMessage());
							e.printStackTrace();
						}
						// dbTimeLong stays 0 when reading trusted time fails; e.g. error -100605
						// with a failed read resets the database and, if deletion works, the
						// listener receives 999 and 803 instead.
						if (dbTimeLong == 0 || Math.abs(System.currentTimeMillis() - dbTimeLong) > NO_PROBLEM_TIME_LONG) {

							// The proxy and runtime are shut before their database folder is
							// deleted.
							stopPlayerProxy();
							releaseRuntime();
							boolean deleteFolderResult = DrmThreadUtils.deleteFolder(context,
									WASABI_DB_FOLDER_NAME);
							if (deleteFolderResult) {
								// Codes are rewritten only when the folder was deleted; otherwise
								// the original codes pass through.
								msg.arg1 = DRM_ERROR_SYSTEM_TIME_INVALID;
								msg.arg2 = INIT_TRUST_TIME_ERROR;
							} else {
								DrmLog.error(TAG, "Delete file fail from folder "
										+ WASABI_DB_FOLDER_NAME);
							}
						} else {
							DrmLog.debug(TAG, "Init trust time is normal");
						}
					}
					errorListener.onErrorListener(WasabiDrmManager.this, msg.arg1, msg.arg2, msg.obj);
				} else {
					DrmLog.debug(TAG, "onErrorListener ==null");
				}
				break;
			case MSG_PROCESS_TOKEN:
				// A second MSG_PROCESS_TOKEN while the flag is set is ignored.
				if (tokenProcessing) {
					DrmLog.error(TAG, "Processing token .......");
					break;
				}
				tokenProcessing = true;
				processTokenThread = new Thread(new ProcessTokenRunnable());
				processTokenThread.setName("processTokenThread");
				DrmThreadUtils.getOrCreateExecutor().submit(processTokenThread);
				break;
			}
		}

	}

	/**
	 * Builds the proxy URL first and posts it to the callback, then secures a license:
	 * checkLicense on the content id, else processServiceToken with the token, and only then
	 * unblockForLicense. The proxy is created with BLOCK_FOR_LICENSE_EXPLICIT, and the unblock
	 * call is the last step.
	 */
	private class ProcessTokenRunnable implements Runnable {

		@Override
		public void run() {

			if (shutDownFlag) {
				DrmLog.debug(TAG, "ShutDown flag is true  ---exiting handle wasabi process 6");
				return;
			}

			// M: Construct the Wasabi player proxy object
			try {

				DrmLog.debug(TAG, "Start construt proxy in:" + DrmThreadUtils.getCurrentTime());
				EnumSet<PlaylistProxy.Flags> flags;
				flags = EnumSet.noneOf(PlaylistProxy.Flags.class);
				flags.add(PlaylistProxy.Flags.BLOCK_FOR_LICENSE_EXPLICIT);
				try {
					playerProxy = new PlaylistProxy(flags);
				} catch (ErrorCodeException e) {
					Log.e(TAG, "Failed to create playlistProxy  - exiting");
					e.printStackTrace();

					postEvent(MSG_MAKE_URL_OK, e.getErrorCode(), 0, null);

				}
				DrmLog.debug(TAG, "End construt proxy in:" + DrmThreadUtils.getCurrentTime());
				try {

					if (playerProxy != null) {
						playerProxy.start();
						// Set only after start returns, since stopPlayerProxy stops only a started
						// proxy.
						playerProxyStarted = true;
					}

				} catch (ErrorCodeException e) {
					Log.e(TAG, "Failed to start player proxy - exiting");
					e.printStackTrace();

					postEvent(MSG_MAKE_URL_OK, e.getErrorCode(), 0, null);

					return;
				} catch (Exception e) {
					e.printStackTrace();

					postEvent(MSG_MAKE_URL_OK, ERROR_CODE_END_PROXY, 0, null);

					return;
				}
				// M: Make Wasabi URL
				String clearUrl = null;
				DrmLog.debug(TAG, "Start make url by proxy in:" + DrmThreadUtils.getCurrentTime());
				try {

					if (playerProxy != null) {
						// videoPath, the playlist source, is combined with the type and params
						// stored by makeUrl.
						clearUrl = playerProxy.makeUrl(videoPath, mediaSourceType,
								mediaSourceParams);

					}
				} catch (ErrorCodeException e) {

					Log.e(TAG, "Failed to make url  - exiting");
					e.printStackTrace();
					postEvent(MSG_MAKE_URL_OK, e.getErrorCode(), 0, null);
					return;
				} catch (Exception e) {
					e.printStackTrace();

					postEvent(MSG_MAKE_URL_OK, ERROR_CODE_END_PROXY, 0, null);

					return;
				}
				DrmLog.debug(TAG, "End make url by proxy in:" + DrmThreadUtils.getCurrentTime());
				DrmLog.debug(TAG, "clear url:" + clearUrl);

				// M: Send url to onComplete
				postEvent(MSG_MAKE_URL_OK, 0, 0, clearUrl);

			} catch (Exception e) {
				Log.e(TAG, "Failed to create PlaylistProxy URL - exiting");
				e.printStackTrace();
				postEvent(MSG_MAKE_URL_OK, ERROR_CODE_END_PROXY, 0, null);
				return;
			}

			// M: judge the token valid
			boolean tokenValid = true;
			try {
				// A null or empty content id skips the check and goes straight to token
				// processing.
				if (null != contentId && contentId.length() > 0) {
					long checkTime = System.currentTimeMillis();
					notifyInfo(DRM_INFO_CHECK_LICENSE_START, 0, 0);
					// Success means a usable license is already stored; an ErrorCodeException
					// falls through to token processing.
					com.intertrust.wasabi.Runtime.checkLicense(contentId);
					tokenValid = true;
					DrmLog.debug(TAG, "Check license success! Token valid~~");
					DrmLog.debug(TAG,
							"successfully check license in (ms): "
									+ (System.currentTimeMillis() - checkTime));
					try {
						notifyInfo(DRM_INFO_CHECK_LICENSE_END, 0, 0);
					} catch (Exception ex) {
						notifyInfo(DRM_INFO_CHECK_LICENSE_END, -1, DRM_ERROR_PROCESS_SERVICE_TOKEN);
						ex.printStackTrace();
					}
				} else {
					tokenValid = false;
				}
			} catch (ErrorCodeException e) {
				// when check token fail, need to do licence
				tokenValid = false;
				Log.e(TAG, "Failed to Check license,Error code:" + e.getErrorCode());
				notifyInfo(DRM_INFO_CHECK_LICENSE_END, -1, e.getErrorCode());
			} catch (Exception e) {
				tokenValid = false;
				notifyInfo(DRM_INFO_CHECK_LICENSE_END, -1, DRM_ERROR_PROCESS_SERVICE_TOKEN);
				e.printStackTrace();
			}

			// The proxy is already started at this point, so it is stopped before leaving.
			if (shutDownFlag) {
				DrmLog.debug(TAG, "ShutDown flag is true  ---exiting handle wasabi process 2");
				stopPlayerProxy();
				return;
			}

			if (!tokenValid) {

				// M: judge the token valid
				if (null == token || token.length() == 0) {
					Log.e(TAG, "HandleWasabiProcess ,input parameter token ==null, exiting");
					postEvent(MSG_MAKE_URL_ERROR, ERROR_CODE_WASABI_PARAMETER_TOKEN_IS_NULL, 0, null);
					return;
				}

				// M: process Token
				long tokenTime = System.currentTimeMillis();
				notifyInfo(DRM_INFO_PROCESS_TOKEN_START, 0, 0);
				tokenValid = processServiceToken(token);
				DrmLog.debug(TAG, "License successfully acquired in (ms): "
						+ (System.currentTimeMillis() - tokenTime));
			}

			// Reached when processServiceToken returned false; the failure goes through the error
			// path, which may reset the database.
			if (!tokenValid) {
				DrmLog.error(TAG, "Could not acquire license from the license acquisition token - exiting");
				postEvent(MSG_MAKE_URL_ERROR, ERROR_CODE_WASABI_PROCESSTOKEN_ERROR, 0, null);
				return;
			}

			if (shutDownFlag) {
				DrmLog.debug(TAG, "ShutDown flag is true  ---exiting handle wasabi process 3");
				stopPlayerProxy();
				return;
			}

			// M: Unblock the player proxy
			try {
				DrmLog.debug(TAG, "Start unblockForLicense");
				if (playerProxy != null) {
					playerProxy.unblockForLicense();
				}
				DrmLog.debug(TAG, "End unblockForLicense");
			} catch (ErrorCodeException e) {
				e.printStackTrace();
				// An unblock failure also takes the error path with the engine's code.
				postEvent(MSG_MAKE_URL_ERROR, e.getErrorCode(), 0, null);
			} catch (Exception unBlockException) {
				unBlockException.printStackTrace();
			}

		}

	}

	/**
	 * Either personalizes the device, giving a transaction listener eventHandler, or, when already
	 * personalized, reports activation and posts MSG_PROCESS_TOKEN directly. In the personalize
	 * branch this method posts nothing further; the handler's MSG_PRINT_PERSONALIZE_INFO case is
	 * what posts MSG_PROCESS_TOKEN after a successful result.
	 */
	private class PersonalizeRunnable implements Runnable {

		PersonalizeRunnable() {
		}

		@Override
		public void run() {
			try {
				if (shutDownFlag) {
					DrmLog.debug(TAG, "ShutDown flag is true  ---exiting handle wasabi process 5");
					return;
				}
				DrmLog.debug(TAG, "Start PersonnalizeProcess thread");
				Engine engine = new Engine();
				DrmTransactionListener transactionListener = new DrmTransactionListener();
				transactionListener.setHandler(eventHandler);
				engine.addTransactionListener(transactionListener);
				if (!engine.isPersonalized()) {
					personalizeStartTime = System.currentTimeMillis();
					notifyInfo(DRM_INFO_PERSONALIZE_TIME, 0, 0);
					engine.personalize((String) null);
				} else {
					DrmLog.debug(TAG, "Wasabi is personalized ");
					notifyInfo(DRM_INFO_WASABI_ACTIVED, 0, 0);
					postEvent(MSG_PROCESS_TOKEN, 0, 0, null);
				}
				engine.destroy();
			} catch (ErrorCodeException e) {
				e.printStackTrace();
				DrmLog.error(TAG, "Personalize error: " + e.getErrorCode() + ", "
						+ e.getLocalizedMessage());
				// Engine errors carry their own code and message to the error path; other
				// exceptions use ERROR_CODE_WASABI_ILLEGAL_STATE.
				postEvent(MSG_MAKE_URL_ERROR, e.getErrorCode(), 0, e.getLocalizedMessage());
			} catch (Exception e) {
				e.printStackTrace();
				Log.e(TAG, "Wasabi failed personalization - exiting");
				postEvent(MSG_MAKE_URL_ERROR, ERROR_CODE_WASABI_ILLEGAL_STATE, 0, null);
			}
		}
	}

	/**
	 * After shutDown eventHandler is null, so any later call only logs and drops the message.
	 */
	private void postEvent(int what, int arg1, int arg2, Object obj) {
		if (eventHandler != null) {
			Message m = eventHandler.obtainMessage();
			m.what = what;
			m.arg1 = arg1;
			m.arg2 = arg2;
			m.obj = obj;
			eventHandler.sendMessage(m);
		} else {
			DrmLog.error(TAG, "mEventHandler == NULL,Send message fail! ");
		}
	}

	@Override
	public void setToken(String token) {
		this.token = token;
	}

	@Override
	public void setVideoPath(String videoPath) {
		this.videoPath = videoPath;
	}

	/**
	 * Stores the callback and proxy parameters, then starts the chain with MSG_MAKE_URL. videoPath
	 * must already be set through setVideoPath because the parse task reads it. filePath is stored
	 * into token, replacing any value from setToken.
	 */
	@Override
	public void makeUrl(String filePath, PlaylistProxy.MediaSourceType mediaSourceType,
			PlaylistProxy.MediaSourceParams mediaSourceParams, DrmManager.ICallBack callBack) {

		this.urlCallback = callBack;
		this.token = filePath;
		this.mediaSourceType = mediaSourceType;
		this.mediaSourceParams = mediaSourceParams;

		if (shutDownFlag) {
			DrmLog.error(TAG, "ShutDown flag is true  ---don't start handle wasabi process");
			return;
		}
		postEvent(MSG_MAKE_URL, 0, 0, null);

	}

	@Override
	public void setContentId(String contentId) {
		this.contentId = contentId;
	}

	/**
	 * Returns whether a listener was present; called both from the handler thread and directly
	 * from worker tasks.
	 */
	public boolean notifyInfo(int what, int info, int extra) {
		boolean ret = false;

		if (infoListener != null) {
			DrmLog.debug(TAG, "onInfoListener,what:" + what + " extra:" + info + " errorCode:" + extra);
			infoListener.onInfoListener(WasabiDrmManager.this, what, info, extra);
			ret = true;
		} else {
			DrmLog.error(TAG, "onInfoListener == null");
		}
		return ret;
	}

	@Override
	public void setOnDrmInfoListener(DrmManager.DrmInfoListener drmInfoListener) {
		this.infoListener = drmInfoListener;
	}

	@Override
	public void setOnDrmErrorListener(DrmManager.DrmErrorListener drmErrorListener) {
		this.errorListener = drmErrorListener;
	}

	/**
	 * Raises shutDownFlag first so running tasks stop at their next check, stops the proxy, then
	 * clears and drops the handler so late postEvent calls are discarded. The static runtime is
	 * left initialized; releaseRuntime must be called separately.
	 */
	@Override
	public void shutDown() {
		long beginTime = System.currentTimeMillis();
		DrmLog.debug(TAG, "Start to shut down !");
		shutDownFlag = true;
		tokenProcessing = false;

		stopPlayerProxy();

		if (eventHandler != null) {
			// Message code 1 is MSG_MAKE_URL_OK; removeCallbacksAndMessages(null) below also
			// removes anything the individual calls miss.
			eventHandler.removeMessages(1);
			eventHandler.removeMessages(MSG_MAKE_URL_ERROR);
			eventHandler.removeMessages(MSG_BIND_ADO_CACHE);
			eventHandler.removeMessages(MSG_INIT_RUNTIME);
			eventHandler.removeMessages(MSG_MAKE_URL);
			eventHandler.removeMessages(MSG_PROCESS_TOKEN);
			eventHandler.removeMessages(MSG_PERSONALIZE);
			eventHandler.removeCallbacksAndMessages(null);
			eventHandler = null;
		}

		try {
			if (parseUrlThread != null && !parseUrlThread.isInterrupted()) {
				parseUrlThread.interrupt();
			}

			if (personalizeThread != null && !personalizeThread.isInterrupted()) {
				personalizeThread.interrupt();
			}

			if (processTokenThread != null && !processTokenThread.isInterrupted()) {
				processTokenThread.interrupt();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			parseUrlThread = null;
			personalizeThread = null;
			processTokenThread = null;

		}

		DrmLog.debug(TAG, "Shut down done in (ms): " + (System.currentTimeMillis() - beginTime));
	}

	// Threshold in ms used both for the system time check and for the trusted time deviation
	private static final long NO_PROBLEM_TIME_LONG = 1471228928L;
	/**
	 * Name of the private app directory holding the runtime database; the error path deletes it to
	 * reset the stored trusted time.
	 */
	private static final String WASABI_DB_FOLDER_NAME = "wasabi";
	private static final int DRM_ERROR_TIME_CHANGED = 802;

	/**
	 * Locks on the class because the runtime and executor are shared by every instance.
	 * initialized is cleared even when Runtime.shutdown throws, and the shared executor is shut
	 * down and its reference cleared, ending queued tasks of all managers.
	 */
	public static void releaseRuntime() {
		synchronized (WasabiDrmManager.class) {
			if (initialized) {
				DrmLog.debug(TAG, "Start to shutdown Runtime");
				try {
					Runtime.shutdown();
				} catch (ErrorCodeException e) {
					e.printStackTrace();

					DrmLog.error(TAG, "shutdown runtime error: " + e.getErrorCode() + ", "
							+ e.getLocalizedMessage());
				}

				initialized = false;
				DrmLog.debug(TAG, "Completed shutdown Runtime");
			} else {
				DrmLog.debug(TAG, "Shut down ,But don't init wasabi environment!");
			}

			if (DrmThreadUtils.getExecutor() != null) {
				try {
					// shutdownNow also interrupts running tasks and discards queued ones, which
					// shutdown alone would let finish.
					DrmThreadUtils.getExecutor().shutdown();
					DrmThreadUtils.getExecutor().shutdownNow();
				} catch (Exception e) {
					e.printStackTrace();
				}
				DrmThreadUtils.setExecutor((ThreadPoolExecutor) null);
			}
		}
	}

	/**
	 * A clock reading below the threshold counts as invalid; a reading equal to it counts as
	 * valid.
	 */
	private static boolean isSystemTimeValid() {

		long currentTime = System.currentTimeMillis();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		DrmLog.debug(TAG, "Current system time:" + format.format(currentTime));

		if (currentTime < NO_PROBLEM_TIME_LONG) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Stops only a proxy that was started; playerProxy is nulled only after stop returns without
	 * throwing.
	 */
	private void stopPlayerProxy() {
		if (playerProxy == null) {
			DrmLog.debug(TAG, "Stop native proxy exit,playerProxy == null");
			return;
		}
		try {
			if (playerProxy != null && playerProxyStarted) {
				DrmLog.debug(TAG, "Start to stop playerProxy");
				playerProxy.stop();
				playerProxy = null;
				DrmLog.debug(TAG, "Completed stop playerProxy");
			}

		} catch (ErrorCodeException e) {
			e.printStackTrace();
		} catch (Exception dex) {
			dex.printStackTrace();
		}
	}

	/**
	 * Runs the token through a fresh Engine with a transaction listener bound to eventHandler.
	 * Returns true on success and false on ErrorCodeException; other exceptions reach the caller.
	 */
	protected boolean processServiceToken(String token) {
		boolean ret = true;
		DrmTransactionListener transactionListener = new DrmTransactionListener();
		transactionListener.setHandler(eventHandler);
		try {
			long tokenTime = System.currentTimeMillis();
			DrmLog.debug(TAG, "Before Engine.processServiceToken");
			Engine eg = new Engine();
			eg.addTransactionListener(transactionListener);
			DrmLog.info(TAG, "Processing service token");
			if (eg != null) {
				eg.processServiceToken(token);
			}
			DrmLog.debug(TAG, "After Runtime.processServiceToken");

			DrmLog.debug(TAG, "Engine.processServiceToken done in (ms): "
					+ (System.currentTimeMillis() - tokenTime));
			eg.destroy();
		} catch (ErrorCodeException e) {
			e.printStackTrace();
			DrmLog.error(TAG, "processServiceToken error: " + e.getErrorCode() + ", "
					+ e.getLocalizedMessage());
			ret = false;
		}
		return ret;
	}

	/**
	 * Runs on the handler thread. A bad clock or error code -100626 ends the chain through the
	 * error path; any other runtime error only clears initialized and still moves on to
	 * personalization.
	 */
	public void initializeRuntime() {

		if (shutDownFlag) {
			DrmLog.debug(TAG, "ShutDown flag is true  ---exiting handle wasabi process 0");
			return;
		}
		if (context != null) {
			File dbPath = context.getDir(WASABI_DB_FOLDER_NAME, Context.MODE_PRIVATE);
			String dbPathName = dbPath.getAbsolutePath();
			DrmLog.debug(TAG, "DB storage path: " + dbPathName);
		}

		try {
			long initTime = System.currentTimeMillis();
			if (!isSystemTimeValid()) {
				// These codes make the error path skip its trusted-time check.
				postEvent(MSG_MAKE_URL_ERROR, DRM_ERROR_SYSTEM_TIME_INVALID, DRM_ERROR_TIME_CHANGED,
						null);

				return;
			}
			DrmLog.debug(TAG, "Start Wasabi Runtime initialize ");

			// init rooted property if device is rooted
			int rootedOk = -1;
			try {
				rootedOk = DrmThreadUtils.getSystemPropertyInt("debug.drm.rooted.ok");
			} catch (Exception e) {
				DrmLog.error(TAG, "Get system property failed");
			}
			if (rootedOk == 1) {
				Runtime.setProperty(Runtime.Property.ROOTED_OK, true);
			}

			Runtime.initialize(context.getDir(WASABI_DB_FOLDER_NAME, Context.MODE_PRIVATE)
					.getAbsolutePath());

			DrmLog.debug(TAG,
					"Runtime.initialize done in (ms): " + (System.currentTimeMillis() - initTime));

			initialized = true;
		} catch (ErrorCodeException e) {
			e.printStackTrace();
			DrmLog.error(TAG, "Runtime initialization error: " + e.getErrorCode() + ", "
					+ e.getLocalizedMessage());
			if (e.getErrorCode() == ERROR_CODE_WASABI_CAN_NOT_INITIALIZE_RUNTIME) {
				postEvent(MSG_MAKE_URL_ERROR, e.getErrorCode(), 0, e.getLocalizedMessage());
				return;
			} else {
				initialized = false;
			}
		}

		if (shutDownFlag) {
			DrmLog.debug(TAG, "ShutDown flag is true  ---exiting handle wasabi process 1");
			return;
		}
		postEvent(MSG_PERSONALIZE, 0, 0, null);

	}

	/**
	 * Logs node and link ids with their details, each service's users and subscriptions, the
	 * trusted time and the local time zone; any exception ends printing with a log.
	 */
	protected void printEngineInformation() {
		Engine eg = null;
		try {
			eg = new Engine();
		} catch (ErrorCodeException e) {
			e.printStackTrace();
		}
		if (eg == null) {
			DrmLog.error(TAG, "Engine == null exit printEngineInformation");
		}
		try {
			Log.i(TAG, "Node IDs");
			for (String id : eg.getNodeIds()) {
				DrmLog.debug(TAG, "node id: " + id);
				DrmLog.debug(TAG, "" + eg.getObjectDetails(id));
			}

			DrmLog.debug(TAG, "Link IDs");
			for (String id : eg.getLinkIds()) {
				DrmLog.debug(TAG, "link id: " + id);
				DrmLog.debug(TAG, "" + eg.getObjectDetails(id));
			}

			DrmLog.debug(TAG, "Services");
			for (Service service : eg.getServices()) {
				DrmLog.debug(TAG, "Service: " + service);
				for (User user : service.getUsers()) {
					DrmLog.debug(TAG, "User: " + user);
					for (Subscription sub : user.getSubscriptions()) {
						DrmLog.debug(TAG, "Subscription: " + sub);
					}
				}
			}
			DrmLog.debug(TAG, "Trusted time: " + eg.getTrustedTime().toCalendar().getTime());
			if (eg != null) {
				eg.destroy();
			}
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			DrmLog.debug(TAG, format.format(new Date()) + " " + format.getTimeZone().getDisplayName());
		} catch (Exception e) {
			DrmLog.debug(TAG, "Print engine info failed");
			e.printStackTrace();
		}
	}

	/**
	 * Returns the device id property only when the engine is personalized; null when not, or when
	 * any exception occurs.
	 */
	@Override
	public String getDeviceId() {
		String serial = null;
		Engine engine;
		try {
			engine = new Engine();
			if (engine.isPersonalized()) {
				serial = (String) Runtime.getProperty(Runtime.Property.NEMO_DEVICE_ID);
			} else {
				DrmLog.error(TAG, "Not personalized");
				serial = null;
			}
			engine.destroy();
		} catch (ErrorCodeException e) {
			e.printStackTrace();
		} catch (Exception dex) {
			dex.printStackTrace();
		}
		return serial;
	}

}
