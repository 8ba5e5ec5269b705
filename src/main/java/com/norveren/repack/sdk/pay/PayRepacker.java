/*
 * Acts as a single shared bridge between a host Activity and the payment, login and exit flows.
 * pay and login start intents chosen by whether the service is installed and logged in. init and
 * exit record start and stop events on background threads. initNotify subscribes over MQTT to a
 * per-order topic to learn the payment result. Every outcome is posted to one Handler, which casts
 * the stored Activity to the matching callback interface. The Activity must therefore implement
 * each interface whose message it can receive, and initNotify must run before a pay result can
 * arrive.
 */
package com.norveren.repack.sdk.pay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.json.JSONException;
import org.json.JSONObject;

public class PayRepacker extends TmsRepacker {
	
	private String mOpenId;
	private String mOrderId;
	private Activity context;
	private String mTopic;
	private boolean isPopupMessage;
	private MqttClient client;
	private MqttConnectOptions options;

	public static PayRepacker msInstance = null;
	/**
	 * Creates the instance lazily on first call; later calls ignore their argument, so the
	 * instance keeps the first Activity it was given.
	 */
	public static PayRepacker getInstance(Activity context) {
		if (msInstance == null) {
			msInstance = new PayRepacker(context);
		}
		return msInstance;
	}
	
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				Log.d("TEA", "Failure");
				if (isPopupMessage) {
					initTipUI(context, 0, "支付超时", (String) msg.obj);
				}
				// invoke callback
				((PayCallBack) context).onFailure((String) msg.obj);
				break;
			case 1:
				Log.d("TEA", "Success");
				if (isPopupMessage) {
					initTipUI(context, 1, "支付成功", (String) msg.obj);
				}
				// invoke callback
				((PayCallBack) context).onSuccess((String) msg.obj);
				break;
			case 16:// login success
				initTipUI(context, (String) msg.obj);
				
				((LoginCallBack) context).afterLogin(mOpenId);
				break;
			case 17:// login failed
				initTipUI(context, (String) msg.obj);
				break;
			case -1:
				Log.d("TEA", "Error");
				if (isPopupMessage) {
					initTipUI(context, -1, (String) msg.obj, "");
				}
				((PayCallBack) context).onFailure((String) msg.obj);
				break;
			case 3:// afterInit
				Log.d("TEA", "[Pay]after init");
				((PayInitCallBack) context).afterPayInit();
				break;
			case 5:// login callback
				((LoginCallBack) context).afterLogin("");
				break;
			case 6:// exit call back
				((ExitCallBack) context).afterExit();
				break;
			case 31:// on message arrived
				// The payload is "topic-json"; the topic prefix is stripped and the JSON parsed,
				// e.g. "/tea/orderid/42-{\"status\":0,\"msg\":\"ok\"}" reposts code 1 with "ok",
				// any other status reposts -1; a JSON error is only printed and no callback fires.
				String result = (String) msg.obj;
				Log.d("TEA", (String) msg.obj);
				if (result.startsWith(mTopic + "-")) {
					try {
						JSONObject jo = new JSONObject(result.replace(mTopic
								+ "-", ""));
						int mApiStatus = jo.getInt("status");
						String mApiMessage = jo.getString("msg");
						if (mApiStatus == 0) {
							Message msgsuc = new Message();
							msgsuc.what = 1;
							msgsuc.obj = mApiMessage;
							mHandler.sendMessage(msgsuc);
						} else {
							Message msgfai = new Message();
							msgfai.what = -1;
							msgfai.obj = mApiMessage;
							mHandler.sendMessage(msgfai);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				break;
			case 32:// on connect success
				Log.d("TEA", "连接成功");
				// Subscribes at QoS 0 after each successful connect; because the session is clean,
				// the subscription must be renewed on every reconnect.
				try {
					client.subscribe(mTopic, 0);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 33:// on connect fail
				// Only logs; the retry after a lost connection comes from connectionLost, not from
				// here.
				Log.d("TEA", "连接失败，系统正在重连");
				break;
			default:
				break;
			}
		}
	};

	public PayRepacker(Activity context) {
		this.context = context;
	}
	
	@Deprecated
	public void init() {
		DensityUtil.setRate(context);
		
		// Check if TEAmateService is working
		handleTEAmateService(context);
		
		// If TEAmateService is installed, check if already login
		if (AccSverApi.mIsInstall) {
			isLoginAlready(context);
		}
		
		mHandler.sendEmptyMessage(3);
	}
	
	public void init(final String appId) {
		DensityUtil.setRate(context);
		
		// Check if TEAmateService is working
		handleTEAmateService(context);
		
		if (AccSverApi.mIsInstall) {// installed TEAmate service
			isLoginAlready(context);
		}
				
		// Device activation runs at most once per process, because mDeviceId is static and checked
		// for null; code 3 is sent after that attempt, so afterPayInit follows activation.
		new Thread(new Runnable() {
			@Override
			public void run() {
				AccSverApi api = new AccSverApi();
				if (AccSverApi.mDeviceId == null) {
					Device device = new Device(context);
					AccSverApi.mDeviceId = api.deviceActivate(
							device.getDeviceid(), 
							device.getResult().toString(),
							AccSverApi.mChannelId, 
							appId, "gametoactivateforsdk");
				}
				mHandler.sendEmptyMessage(3);
				Log.d("TEA", "mDeviceId: " + AccSverApi.mDeviceId);
				Log.d("TEA", "Enter startgame");
				AccSverApi.starttime = System.currentTimeMillis();
				api.record(AccSverApi.mChannelId, appId, "startgame");
			}
		}).start();
	}
	
	public void exit(final String appId) {
		Log.d("TEA", "Enter exit");
		// The stopgame record is made off the main thread, and afterExit (code 6) is posted only
		// after it returns.
		new Thread(new Runnable() {
			@Override
			public void run() {
				Log.d("TEA", "Enter stopgame");
				AccSverApi api = new AccSverApi();
				api.record(AccSverApi.mChannelId, appId, "stopgame");
				mHandler.sendEmptyMessage(6);
			}
		}).start();
	}

	public void requestGlobalMenu(Activity context, Bitmap bitmap) {
		Log.d("TEA", "Enter requestGlobalMenu");
		initGlobalMenu(context, bitmap);
	}

	/**
	 * 发起支付
	 * 
	 * @param payInfo
	 *            调用者传入的订单信息
	 * @param isPopupMessage
	 *            是否弹出支付情况提示(true 弹出、false不弹出)
	 */
	public void pay(TEAPayInfo payInfo, boolean isPopupMessage) {
		Log.d("TEA", "Enter pay");
		// Stored so the Handler can decide later whether to show a tip for this payment's result.
		this.isPopupMessage = isPopupMessage;
		if (AccSverApi.mIsInstall) {
			// isLoginAlready runs before msAccLoginOk is read; the intent code is 13 for installed
			// and logged in, 10 for installed only, and 11 for not installed.
			isLoginAlready(context);
			if (AccSverApi.msAccLoginOk) {
				context.startActivity(buildPayIntent(context, payInfo,
						13));
			} else {
				context.startActivity(buildPayIntent(context, payInfo,
						10));
			}
		} else {
			context.startActivity(buildPayIntent(context, payInfo,
					11));
		}
	}
	
	public void login(TEALogin unifylogin) {
		// Uses code 16 when logged in and 15 otherwise; when not installed, a toast is shown and
		// code 5 gives afterLogin an empty open id.
		if (AccSverApi.mIsInstall) {
			isLoginAlready(context);
			if (AccSverApi.msAccLoginOk) {
				context.startActivity(buildLoginIntent(context,
						unifylogin, 16));
			} else {
				context.startActivity(buildLoginIntent(context,
						unifylogin, 15));
			}
		} else {
			Toast.makeText(context, "未安装TEA游戏大厅", Toast.LENGTH_SHORT).show();
			mHandler.sendEmptyMessage(5);
		}
	}
	
	/**
	 * 初始化通知
	 */
	public void initNotify(String orderId) {
		try {
			// Any earlier client is disconnected first; the topic also serves as the MQTT client
			// id, so each order id gets its own client.
			closeNotifyClient();
			
			mTopic = "/tea/orderid/" + orderId;
			Log.d("TEA", "Topic: " + mTopic);

			// The broker address is read from the chan.pay.notify system property, with a built-in
			// default.
			client = new MqttClient(System.getProperty("chan.pay.notify", "tcp://mqtt.example:1883"), mTopic,
					new MemoryPersistence());
			options = new MqttConnectOptions();
			options.setCleanSession(true);

			options.setUserName("tea_room");
			options.setConnectionTimeout(10);
			options.setKeepAliveInterval(20);

			client.setCallback(new MqttCallback() {
				@Override
				public void connectionLost(Throwable cause) {
					Log.d("TEA", "connection lost reconnec");
					// Reconnects through startNotifyConnect, whose success path subscribes again
					// via code 32.
					startNotifyConnect();
				}

				@Override
				public void deliveryComplete(IMqttDeliveryToken token) {
					Log.d("TEA", "Delivery Complete: " + token.isComplete());
				}

				@Override
				public void messageArrived(String topicName, MqttMessage message)
						throws Exception {
					Log.d("TEA", "Message Arrived");
					Message msg = new Message();
					msg.what = 31;
					// Joins topic and payload with "-" so case 31 can match the prefix against
					// mTopic.
					msg.obj = topicName + "-" + message.toString();
					mHandler.sendMessage(msg);
				}
			});

			startNotifyConnect();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * connect blocks, so it runs on a new thread; the outcome reaches the Handler as code 32 on
	 * success or 33 on failure.
	 */
	private void startNotifyConnect() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					client.connect(options);

					Message msg = new Message();
					msg.what = 32;
					mHandler.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
					Message msg = new Message();
					msg.what = 33;
					mHandler.sendMessage(msg);
				}
			}
		}).start();
	}

	private void closeNotifyClient() {
		Log.d("TEA", "closeNotifyClient");
		try {
			if (client != null) {
				// The reference is kept after disconnect; initNotify replaces it immediately
				// afterwards.
				client.disconnect();
			}
		} catch (MqttException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Callback contracts the host Activity implements; the Handler casts context to them.
	 */
	public interface PayInitCallBack {
		public void afterPayInit();
	}

	public interface LoginCallBack {
		public void afterLogin(String openId);
	}

	public interface PayCallBack {
		public void onSuccess(String message);

		public void onFailure(String message);
	}
	
	public interface ExitCallBack {
		public void afterExit();
	}
	
	public Activity getContext() {
		return context;
	}
	
	public String getOrderId() {
		return mOrderId;
	}
	
	public void setOpenId(String openId) {
		this.mOpenId = openId;
	}
	
	public void setOrderId(String orderId) {
		this.mOrderId = orderId;
	}
	
	public boolean isPopupMessage() {
		return isPopupMessage;
	}

	public Handler getHandler() {
		return mHandler;
	}
}
