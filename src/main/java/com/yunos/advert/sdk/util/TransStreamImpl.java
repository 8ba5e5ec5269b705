/*
 * Runs transcoding requests one at a time against a bound VideoProxyService. transStream appends a
 * request to mCallerQueue and schedules mDownload on a private HandlerThread. mDownload waits for
 * the connection, submits the queue head, then blocks on mCallerQueue until the binder callback
 * removes that entry and notifies, or a disconnect wakes it. TransStreamImpl.class guards
 * mVideoProxy and the session map, while mCallerQueue guards the queue and serves as the wait
 * monitor; the two locks are taken one after the other, never nested.
 */
package com.yunos.advert.sdk.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.SparseArray;

import com.yunos.advert.sdk.log.Logger;
import com.yunos.tv.hulkcache.ITransStreamCallback;
import com.yunos.tv.hulkcache.IVideo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 转码服务
 */
public class TransStreamImpl {
	/**
	 * One queued request: params and caller are set on enqueue, while session and code are filled
	 * in by the completion callback.
	 */
	private class TransStreamArgs{
		int session;
		int code;
		Map<String, String> params;
		TransStream caller;
	}
	private static final String TAG = TransStreamImpl.class.getSimpleName() + ":";
	private static TransStreamImpl instance = null;
	private Context mAppContext;
	private HandlerThread mDownloadThread;
	private Handler mDownloadHandler;
	/**
	 * Maps a submitted session number to its request so the binder callback can find it; the
	 * callback removes the entry.
	 */
	private SparseArray<TransStreamArgs> mTransStreamListeners = new SparseArray<TransStreamArgs>();
	private ArrayList<TransStreamArgs> mCallerQueue = new ArrayList<TransStreamArgs>();
	private Runnable mDownload = new Runnable() {
		public void run() {
			synchronized (TransStreamImpl.class) {
				// No service yet, so the run reposts itself and retries until onServiceConnected
				// sets the proxy, leaving the queue untouched.
				if (mVideoProxy == null) {
					mDownloadHandler.post(this);
					return;
				}
			}
			TransStreamArgs args = null;
			synchronized (mCallerQueue) {
				// The head is read but stays queued, because being in the queue is what marks it
				// as still pending.
				if (mCallerQueue.size() > 0)
					args = mCallerQueue.get(0);
			}
			if (null != args) {
				// Stops whatever the proxy is doing before the next submission.
				interrupt();
				int session = _transStream(args);
				Logger.d(TAG, "session=" + session + "; caller=" + args.caller);

				if (session <= 0) {						// >0表示转码任务提交成功
					synchronized (mCallerQueue) {
						mCallerQueue.remove(args);
					}
					// The caller gets the returned session, which is -1 when nothing was
					// submitted, with code -1.
					args.caller.onTransStream(session, -1);
				} else {
					boolean finished;
					synchronized (mCallerQueue) {
						try {
							// The contains check skips waiting when the callback already ran, so
							// its notify is not missed. Only one wait is done.
							if (mCallerQueue.contains(args))
								mCallerQueue.wait();			// 等到收到转码完成回调
						} catch (Throwable e) {
						}
						// Still present means the wake came from a disconnect or an unknown
						// session, so the entry stays at the head and is submitted again on the
						// next run.
						finished = !mCallerQueue.contains(args);
					}
					Logger.d(TAG, "finished=" + finished + "; session=" + args.session + "; code="
							+ args.code + "; caller=" + args.caller);
					if (finished) {
						args.caller.onTransStream(args.session, args.code);
					}
				}
				// Reposting moves on to the next head. When the queue is empty the run ends
				// without reposting, and a later transStream schedules it again.
				mDownloadHandler.post(this);
			}
		}
	};

	private IVideo mVideoProxy = null;
	private ServiceConnection mVideoProxyConnection = new ServiceConnection() {
		public void onServiceConnected(ComponentName name, IBinder service) {
			Logger.w(TAG, "TransStream service connected");
			synchronized (TransStreamImpl.class) {
				try {
					mVideoProxy = IVideo.Stub.asInterface(service);
					mVideoProxy.init(100, 0);
					// Starts draining requests queued before the connection existed.
					mDownloadHandler.post(mDownload);
				} catch (Throwable e) {
					// A proxy whose init throws is treated as not connected.
					mVideoProxy = null;
				}
			}
		}

		public void onServiceDisconnected(ComponentName name) {
			Logger.w(TAG, "TransStream service disconnected, try to connect again");
			synchronized (TransStreamImpl.class) {
				mVideoProxy = null;
			}
			synchronized (mCallerQueue) {
				// Wakes a download thread blocked on a request whose callback may now never
				// arrive.
				mCallerQueue.notify();
			}
			mAppContext.bindService(new Intent(mAppContext, VideoProxyService.class),
					mVideoProxyConnection, Context.BIND_AUTO_CREATE);
		}
	};

	private ITransStreamCallback mTransStreamCallback = new ITransStreamCallback.Stub() {
		@Override
		public void onTransStream(int session, int from) throws RemoteException {
			TransStreamArgs listener;
			synchronized (TransStreamImpl.class) {
				// Runs on a binder thread. An unknown session leaves listener null, so the removal
				// below matches nothing, but the notify still wakes the waiter.
				listener = mTransStreamListeners.get(session);
				if (listener != null) {
					listener.session = session;
					listener.code = from;
					mTransStreamListeners.remove(session);
				}
			}
			Logger.d(TAG, "onTransStream session=" + session + "; code=" + from + "; listener="
					+ listener);
			synchronized (mCallerQueue) {
				mCallerQueue.remove(listener);
				mCallerQueue.notify();
			}
		}
	};

	private TransStreamImpl(Context context) {
		mAppContext = context.getApplicationContext();
		// Binding completes asynchronously through mVideoProxyConnection, so the proxy stays null
		// until then.
		mAppContext.bindService(new Intent(mAppContext, VideoProxyService.class),
				mVideoProxyConnection, Context.BIND_AUTO_CREATE);

		mDownloadThread = new HandlerThread("TransStream");
		mDownloadThread.start();
		mDownloadHandler = new Handler(mDownloadThread.getLooper());
	}
	public void reInit() {
		try {
			// Not guarded by the class lock; any throwable, including one from a missing proxy, is
			// only printed.
			mVideoProxy.reInit();
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}
	/**
	 * Get instance
	 * 
	 * @param context
	 *            Context
	 * @return TransStreamImpl instance
	 */
	public static TransStreamImpl getInstance(Context context) {
		synchronized (TransStreamImpl.class) {
			// Only the first call's context is used; later contexts are ignored.
			if (instance == null)
				instance = new TransStreamImpl(context);
			return instance;
		}
	}

	public void interrupt() {
		synchronized (TransStreamImpl.class) {
			try {
				Logger.d(TAG, "interrupt proxy = " + mVideoProxy);
				if (mVideoProxy != null)
					mVideoProxy.interrupt();
			} catch (Throwable e) {
			}
		}
	}

	public int getErrorCode() {
		synchronized (TransStreamImpl.class) {
			try {
				return mVideoProxy == null ? -1 : mVideoProxy.getErrorCode();
			} catch (Throwable e) {
			}
			return -1;
		}
	}

	private String makePlayUrl(String[] keys, String[] vals) {
		synchronized (TransStreamImpl.class) {
			try {
				return mVideoProxy == null ? "" : mVideoProxy.makePlayUrl(keys, vals);
			} catch (Throwable e) {
			}
			return "";
		}
	}

	private int transStream(String[] keys, String[] vals) {
		synchronized (TransStreamImpl.class) {
			try {
				Logger.d(TAG, "transStream proxy = " + mVideoProxy);
				return mVideoProxy == null ? -1 : mVideoProxy.transStream(keys, vals,
						mTransStreamCallback);
			} catch (Throwable e) {
			}
			return -1;
		}
	}

	private int _transStream(TransStreamArgs args) {
		int session = -1;
		// A null or empty map is never sent and yields session -1.
		if (null != args.params && 0 != args.params.size()) {
			String[] keys = new String[args.params.size()];
			String[] vals = new String[args.params.size()];

			int i = 0;
			for (Map.Entry<String, String> entry : args.params.entrySet()) {
				keys[i] = entry.getKey();
				vals[i++] = entry.getValue();
			}
			synchronized (TransStreamImpl.class) {
				session = transStream(keys, vals);
				if (session > 0) {
					// Registered under the same lock as submission, so a completion callback
					// waits until the listener is in place.
					mTransStreamListeners.put(session, args);
				}
			}
		}
		return session;
	}

	public void transStream(/**< [in] 转码参数*/
	Map<String, String> params,/**< [in] 调用指针*/
	TransStream caller) {
		TransStreamArgs args = new TransStreamArgs();
		args.params = params;
		args.caller = caller;
		synchronized (mCallerQueue) {
			mCallerQueue.add(args);
		}
		// Each call posts another run. The handler thread runs them one at a time, so extra runs
		// take whatever is at the head then and stop once the queue is empty.
		mDownloadHandler.postDelayed(mDownload, 200);
	}

	public String makePlayUrl(/**< [in] 播放列表URL数据*/
	TransStream.VideoUriList data/**< [in] 播放列表URL数据*/
	) {
		// A null list gives an empty URL, as does a missing proxy or a failed remote call.
		if (data == null) {
			return "";
		}
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("from", data.mFrom);
		map.put("x-cfg-timeout", String.valueOf(data.mTimeout));
		// An extra named from or x-cfg-timeout replaces that value, while number, uriN and extraN
		// are written later and override extras with the same names.
		map.putAll(data.getExtras());
		List<TransStream.VideoUri> urlsList = data.getUriDatas();
		int num = urlsList.size();
		map.put("number", String.valueOf(num));
		// For two entries this adds number=2, uri0, extra0, uri1 and extra1. The type field is not
		// sent.
		for (int i = 0; i < num; i++) {
			TransStream.VideoUri item = urlsList.get(i);
			String keyUri = "uri" + String.valueOf(i);
			String keyExtra = "extra" + String.valueOf(i);
			map.put(keyUri, item.uri);
			map.put(keyExtra, item.extra);
		}
		String[] keys = new String[map.size()];
		String[] vals = new String[map.size()];
		int i = 0;
		for (Map.Entry<String, String> entry : map.entrySet()) {
			keys[i] = entry.getKey();
			vals[i++] = entry.getValue();
		}
		return makePlayUrl(keys, vals);
	}
}
