/*
 * Drives protected playback of one content item through a DRM engine and a local playlist proxy,
 * with an optional timed on-screen watermark. configure stores the URL, content id and options,
 * then calls play. play either uses a stored license that has not expired or starts an HTTP token
 * request. A valid token is posted to the handler, which passes it to the engine, and
 * onLicenseReceived stores the license. Both paths end by building the proxy Uri and handing it to
 * the ICallBack. startTime is shared by all the timing logs, and stopPlayback tears everything
 * down.
 */
package cn.pelveno.alidemo;

import android.content.Context;
import android.graphics.Point;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import cn.belrafen.cinema.https.ApplicationConstant;
import cn.belrafen.cinema.https.HttpRequestAsyncTask;

import com.intertrust.wasabi.ErrorCodeException;
import com.intertrust.wasabi.Runtime;
import com.intertrust.wasabi.drm.Engine;
import com.intertrust.wasabi.drm.TransactionListener;
import com.intertrust.wasabi.drm.TransactionType;
import com.intertrust.wasabi.licensestore.License;
import com.intertrust.wasabi.licensestore.LicenseStore;
import com.intertrust.wasabi.media.PlaylistProxy;

import java.net.URI;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class BelraFenDrmManager implements ApplicationConstant,TransactionListener {

	/** 获取Token成功 */
	public static final int GETTOKENSUCCESS = 100;

	private Context context;

	/**
	 * Replaced by a new Engine on every hasValidLicense call; requestLicense and stopPlayback act
	 * on whichever instance was created last.
	 */
	private Engine m_engine;
	// ************************Token和License*********************//
	private String token = "";

	/**
	 * Host part of contentUrl set by setContentUrl; play sends it as the contentURL argument of
	 * the token request.
	 */
	private String domain;
	private String operatorsId;
	private String tokenType;

	// ***********************播放************************
	private String logTag = "BelraFen";

	/**
	 * When null or empty, createPlaybackUri returns null without starting a proxy.
	 */
	private String contentUrl = "";

	// ****************在线水印*************************//
	private boolean watermarkActive = false;
	private String watermarkText = "asd465745";
	/**
	 * Seconds before the first watermark, used as the scheduler's initial delay.
	 */
	private int watermarkInitialDelay = 120;// seconds 120
	/**
	 * Used as the scheduler period in seconds, and again as the Handler's per-message delay, which
	 * is in milliseconds.
	 */
	private int watermarkPeriod = 300;// seconds 300
	private FrameLayout container;
	private WatermarkView watermarkView;
	/**
	 * Multiplied by 1000 for the hide message, so 1 removes the watermark 1000 ms after it
	 * appears.
	 */
	private int removeDelaySeconds = 1; // Watermark hide time

	//******* 计时**************/
	private Date startTime;

	// ****** 是否是单文件播放*************/
	private boolean singleFile = false;

	// ****************计时器*************************//
	private ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);

	// 处理获取Token成功、显示水印(406)和移除水印(407)的消息
	private Handler handler = new Handler() {
		// The Handler is built with no Looper argument, so it binds to the looper of the thread
		// that constructs the manager, and every case runs there.
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GETTOKENSUCCESS:
				System.out.println("-----------------通过Token获取License-----------------");
				startTime = new Date();
				System.out.println("get token success");
				// token was set by the requestToken completion just before this message was sent;
				// resetting startTime makes the license log measure from here.
				requestLicense(token);
				break;
			case ADDAWATERMARK:
				try {
					// Clears the previous watermark first; if setWatermark never set container,
					// the NullPointerException is caught and printed.
					container.removeAllViews();
					watermarkView = new WatermarkView(context, screenSize.x, screenSize.y, watermarkText);
					// Colour 0 is fully transparent, so only the drawn text covers the video.
					watermarkView.setBackgroundColor(0);
					container.addView(watermarkView);
					Message hideMessage = handler.obtainMessage();
					hideMessage.what = RENIVEALLVIEWS;
					handler.sendMessageDelayed(hideMessage, removeDelaySeconds * 1000);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case RENIVEALLVIEWS:
				try {
					container.removeAllViews();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		}
	};

	// ****************这些是用来显示控制播放生命周期的*************************//
	private ICallBack callback;
	private String contentId;

	private PlaylistProxy m_playlistProxy;

	// **********************屏幕大小***************************************//
	private Point screenSize;

	/**
	 * Initializes the DRM runtime in the app-private "wasabi" directory, then creates and
	 * personalizes the engine if needed. Any failure is only printed, which can leave m_engine
	 * null. The screen size is read once here for later watermarks.
	 */
	public BelraFenDrmManager(Context context) {
		System.out.println("-----------------BelraFen-----------------");
		this.context = context;

		System.out.println("-----------------初始化开始-----------------");
		startTime = new Date();
		// 初始化
		try {
			System.out.println("wasabi runtime initialize begin");
			Runtime.initialize(this.context.getDir("wasabi", Context.MODE_PRIVATE).getAbsolutePath());
			Log.d(logTag, "MarlinDrmManager" + this.context.getDir("wasabi", Context.MODE_PRIVATE).getAbsolutePath());

			System.out.println("m_engine initialize begin");
			m_engine = new Engine();
			m_engine.addTransactionListener(this);

			if (!m_engine.isPersonalized()) {
				m_engine.personalize(null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		System.out.println("-----------------初始化结束：耗时" + (new Date().getTime() - startTime.getTime()) + "-----------------");

		// 获取屏幕宽度和高度
		screenSize = getScreenSize(this.context);
	}

	/**
	 * 获取屏幕大小
	 * 
	 * @param context
	 * @return
	 */
	private Point getScreenSize(Context context) {
		// Reads the default display dimensions in pixels; these become the watermark view size.
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		int screenWidth = wm.getDefaultDisplay().getWidth();
		int screenHeight = wm.getDefaultDisplay().getHeight();
		return new Point(screenWidth, screenHeight);
	}

	/**
	 * 请求Token
	 * 
	 * @param vrmid
	 * @param contentURL
	 * @return
	 */
	private String requestToken(String vrmid, String contentURL, String operatorsId, String tokenType) {
		System.out.println("-----------------开始请求Token服务-----------------");
		startTime = new Date();
		System.out.println("get token begin");

		ArrayList<BasicNameValuePair> formparams = new ArrayList<BasicNameValuePair>();
		formparams.add(new BasicNameValuePair("userIP", "192.168.0.1"));
		formparams.add(new BasicNameValuePair("contentURL", contentURL));
		// The domain field gets the same contentURL argument, which play fills with the host, so
		// both fields carry that host.
		formparams.add(new BasicNameValuePair("domain", contentURL));
		formparams.add(new BasicNameValuePair("contentId", vrmid));
		formparams.add(new BasicNameValuePair("operatorsId", operatorsId));
		formparams.add(new BasicNameValuePair("tokenType", tokenType));

		HttpRequestAsyncTask httpRequestAsyncTask = new HttpRequestAsyncTask(formparams);
		httpRequestAsyncTask.setOnCompleteListener(new HttpRequestAsyncTask.OnCompleteListener<String>() {
			@Override
			public void onComplete(String obj) {

				System.out.println("-----------------请求Token服务完成。耗时：" + (new Date().getTime() - startTime.getTime()) + "毫秒-----------------");
				AuthenticateResponseEntity authenticateResponse = new AuthenticateResponseEntity();
				try {
					System.out.println("-----------------开始解析JSON-----------------");
					startTime = new Date();
					JSONObject jsonObject = new JSONObject(obj);
					String result = jsonObject.getString("result");
					boolean valid = jsonObject.getBoolean("valid");

					// Both setters run only after both keys parse, so a JSONException leaves the
					// entity untouched.
					authenticateResponse.setResult(result);
					authenticateResponse.setValid(valid);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				System.out.println("-----------------解析JSON。耗时：" + (new Date().getTime() - startTime.getTime()) + "毫秒-----------------");

				if (authenticateResponse.isValid()) {
					token = authenticateResponse.getResult();
					// Handing off through the handler moves the license request onto the handler's
					// thread.
					handler.sendEmptyMessage(GETTOKENSUCCESS);
				} else {
					Toast.makeText(BelraFenDrmManager.this.context, "获取Token失败...", Toast.LENGTH_LONG).show();
				}
			}
		});

		httpRequestAsyncTask.execute();

		return token;
	}

	/**
	 * 创建视频播放代理
	 * 
	 * @return
	 */
	private Uri createPlaybackUri() {
		System.out.println("-----------------初始化本地播放代理-----------------");
		startTime = new Date();
		Uri playbackUri = null;

		/** 播放地址 */
		String m_initPlaylistUrl = contentUrl;
		// No URL means no proxy is started and the callback receives null.
		if(m_initPlaylistUrl == null || "".equals(m_initPlaylistUrl)){
			return playbackUri;
		}
		try {
			// Only one proxy runs at a time; an earlier one is stopped before a new one starts.
			if (m_playlistProxy != null) {
				m_playlistProxy.stop();
			}
			m_playlistProxy = new PlaylistProxy();
			m_playlistProxy.start();

		} catch (Exception e) {
			e.printStackTrace();
		}

		String url = "";
		PlaylistProxy.MediaSourceType type = PlaylistProxy.MediaSourceType.SINGLE_FILE;
		PlaylistProxy.MediaSourceParams proxyParams = new PlaylistProxy.MediaSourceParams();
		// The default, singleFile false, treats the URL as an HLS playlist; true treats it as a
		// single MP4 file.
		if (!singleFile) {
			proxyParams.sourceContentType = "application/vnd.apple.mpegurl";
			type = PlaylistProxy.MediaSourceType.HLS;
		} else {
			proxyParams.sourceContentType = "video/mp4";
			type = PlaylistProxy.MediaSourceType.SINGLE_FILE;
		}

		try {
			// If makeUrl throws, url keeps its initial value and that is what gets parsed and
			// returned.
			url = m_playlistProxy.makeUrl(m_initPlaylistUrl, type, proxyParams);
		} catch (ErrorCodeException e) {
			e.printStackTrace();
			Log.w(logTag, "启动播放代理失败。错误代码：" + e.getErrorCode());
		}
		System.out.println("-----------------返回播放代理地址完成。耗时：" + (new Date().getTime() - startTime.getTime()) + "毫秒-----------------");
		playbackUri = Uri.parse(url);
		return playbackUri;
	}

	/**
	 * 1、判断本地是否有有效License
	 * 
	 * @param vrmid
	 * @return
	 */
	private boolean hasValidLicense(String vrmid) {
		boolean valid = false;
		System.out.println("-----------------开始检测本地LicenseStore-----------------");
		startTime = new Date();

		// 初始化
		System.out.println("check licenseStore");
		try {

			Runtime.initialize(context.getDir("wasabi", Context.MODE_PRIVATE).getAbsolutePath());
			m_engine = new Engine();
			m_engine.addTransactionListener(this);

			if (!m_engine.isPersonalized()) {
				m_engine.personalize(null);
			}

			// 检测本地License是否有效
			LicenseStore localLicenseStore = new LicenseStore();
			if (localLicenseStore != null) {
				String[] ids = new String[1];
				ids[0] = vrmid;

				License[] licenses = localLicenseStore.findLicensesByContentIds(ids);

				// An empty result leaves valid false, which sends play down the token path.
				for (License item : licenses) {
					int expirationData = item.getExpirationData();

					long now = new Date().getTime() / 60 / 1000;
					if (now < expirationData) {
						valid = true;
					}
				}
			}
		} catch (ErrorCodeException e1) {
		}

		System.out.println("-----------------检测本地LicenseStore。耗时：" + (new Date().getTime() - startTime.getTime()) + "毫秒-----------------");
		return valid;
	}

	/**
	 * 2、依据Token获取License
	 * 
	 * @param token
	 */
	private void requestLicense(String token) {
		try {
			System.out.println("get license begin");
			// The engine reports progress through the TransactionListener methods below; playback
			// resumes in onLicenseReceived.
			m_engine.processServiceToken(token);
		} catch (ErrorCodeException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 释放资源
	 */
	public void stopPlayback() {
		// All steps share one try, so an exception at any step, including a null m_engine, skips
		// the steps after it. After the scheduler shuts down, play on the same instance cannot
		// schedule watermarks.
		try {
			if (m_playlistProxy != null) {
				m_playlistProxy.stop();
				m_playlistProxy = null;
			}
			m_engine.destroy();
			scheduler.shutdown();
			Runtime.shutdown();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 添加水印
	 * 
	 * @param container
	 * @param watermarkText
	 * @param watermarkInitialDelay
	 * @param watermarkPeriod
	 * @param removeDelaySeconds
	 */
	public void setWatermark(FrameLayout container, String watermarkText, int watermarkInitialDelay, int watermarkPeriod, int removeDelaySeconds) {
		// Only stores settings; nothing is drawn until play schedules the repeating task.
		this.container = container;
		this.watermarkActive = true;

		this.watermarkText = watermarkText;
		this.watermarkInitialDelay = watermarkInitialDelay;
		this.watermarkPeriod = watermarkPeriod;
		this.removeDelaySeconds = removeDelaySeconds;
	}

	/**
	 * 播放
	 * 
	 * @param callback
	 */
	public void play(ICallBack callback) {
		this.callback = callback;

		// 请求License
		if (hasValidLicense(contentId)) {
			Uri playbackUri = createPlaybackUri();
			callback.onComplete(playbackUri);
		} else {
			requestToken(contentId, domain, operatorsId, tokenType);
		}

		if (watermarkActive) {
			// Initial delay and period are in seconds. With 120 and 300, the first post happens at
			// 120 s, then every 300 s, and each watermark appears 300 ms after its post.
			scheduler.scheduleAtFixedRate(new Runnable() {
				@Override
				public void run() {
					handler.sendEmptyMessageDelayed(ADDAWATERMARK, watermarkPeriod);
				}
			}, watermarkInitialDelay, watermarkPeriod, TimeUnit.SECONDS);
		}
	}

	@Override
	public void onTransactionBegin(TransactionType transactionType) {
		Log.d(logTag, "BEGIN transaction of type " + transactionType);
		System.out.println("BEGIN transaction of type" + transactionType);
	}

	@Override
	public void onTransactionProgress(TransactionType transactionType, int currentStep, int totalSteps) {
		Log.d(logTag, "PROGRESS transaction of type: " + transactionType + "\tstep " + currentStep + " of " + totalSteps);
		System.out.println("PROGRESS transaction of type: " + transactionType + "\tstep " + currentStep + " of " + totalSteps);
	}

	/**
	 * Logs only; playback continues solely from onLicenseReceived.
	 */
	@Override
	public void onTransactionEnd(TransactionType transactionType, int resultCode, String resultString, String access) {
		Log.d(logTag, "END transaction of type " + transactionType + "\tresult code" + resultCode + "\tresult string " + resultString);
		System.out.println("END transaction of type " + transactionType + "\tresult code" + resultCode + "\tresult string " + resultString);
	}

	@Override
	public void onLicenseReceived(byte[] license) {
		Log.d(logTag, "License data received");

		System.out.println("License data received");
		System.out.println("-----------------获取License完成。耗时：" + (new Date().getTime() - startTime.getTime()) + "毫秒-----------------");

		try {
			LicenseStore licenseStore = new LicenseStore();
			licenseStore.addLicense(new String(license), "Marlin License");

			System.out.println("add to licenseStore");
		} catch (Exception e) {
			e.printStackTrace();
		}

		Uri playbackUri = createPlaybackUri();
		callback.onComplete(playbackUri);
	}

	/**
	 * Receives the proxy Uri, or null when no content URL was set.
	 */
	public interface ICallBack {
		public void onComplete(Uri playbackUri);
	}

	/**
	 * 设置视频Id
	 * 
	 * @param contentId
	 */
	public void setContentId(String contentId) {
		this.contentId = contentId;
	}

	/**
	 * 设置视频的编号和播放地址等信息
	 * 
	 * @param url
	 * @param vrmId
	 * @param operatorsId
	 * @param tokenType
	 * @param isSingle
	 * @param watermark
	 * @param watermarkText
	 * @param initDuration
	 * @param period
	 * @param timeout
	 */
	public void configure(String url, String vrmId, String operatorsId, String tokenType, boolean isSingle, FrameLayout watermark, String watermarkText, int initDuration, int period, int timeout,
			ICallBack callBackObject) {

		System.out.println("-----------------开始设置参数-----------------");
		startTime = new Date();

		// setContentUrl must run before play because it derives the domain the token request
		// sends. A null or malformed URL makes URI.create throw here.
		setContentUrl(url);
		setContentId(vrmId);
		setOperatorsId(operatorsId);
		setTokenType(tokenType);
		setSingleFile(isSingle);
		System.out.println("-----------------参数设置完成。耗时：" + (new Date().getTime() - startTime.getTime()) + "毫秒-----------------");

		System.out.println("-----------------开始添加水印-----------------");
		startTime = new Date();
		setWatermark(watermark, watermarkText, initDuration, period, timeout);
		System.out.println("-----------------添加水印完成。耗时：" + (new Date().getTime() - startTime.getTime()) + "毫秒-----------------");

		// Playback starts immediately; configure combines setup and play.
		this.play(callBackObject);
	}

	public void setSingleFile(boolean isSingleFile) {
		this.singleFile = isSingleFile;
	}

	public void setOperatorsId(String operatorsId) {
		this.operatorsId = operatorsId;
	}

	public void setTokenType(String tokenType) {
		this.tokenType = tokenType;
	}

	/**
	 * 设置视频播放地址，同时获取域名
	 * 
	 * @param contentUrl
	 */
	public void setContentUrl(String contentUrl) {
		this.contentUrl = contentUrl;

		// For an absolute http URL this yields its host part; getHost returns null when the URI
		// has no host.
		URI uri = URI.create(contentUrl);
		this.domain = uri.getHost();

	}
}
