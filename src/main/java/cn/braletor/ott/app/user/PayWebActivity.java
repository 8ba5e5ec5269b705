/*
 * Hosts a payment web page in a WebView and watches for the purchase to complete. onCreate reads
 * the product and series parameters, builds the WebView, asks the server for the payment URL,
 * appends those parameters to it and loads it through the handler. At the same time a Timer polls
 * either order status (when logged in) or login status. Results come back as EventBus events: a
 * UserStateEvent restarts polling after login, and a PayResultEventBean stops the timer, tells the
 * order list to update, shows a toast and closes the screen. Network callbacks reach the UI only
 * through handler message codes 1001, 3000 and 3001.
 */
package cn.braletor.ott.app.user;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import cn.evvidor.chan.R;
import cn.braletor.ott.app.user.entity.DetailAutherBean;
import cn.braletor.ott.app.detail.beans.DetailAutherResultBean;
import cn.braletor.ott.app.user.entity.PayStatus;
import cn.braletor.ott.app.user.entity.PayViewBean;
import cn.braletor.ott.app.user.entity.UpdateOrderListEvent;
import cn.braletor.ott.app.user.entity.UserLoginStatus;
import cn.braletor.ott.app.user.bridge.JsBridge;
import cn.braletor.ott.bean.UserBean;
import cn.evvidor.ott.bean.PayResultEventBean;
import cn.braletor.ott.jni.HttpRequest;
import cn.evvidor.ott.jni.HttpResponseListener;
import cn.braletor.ott.lib.AppManager;
import cn.braletor.ott.lib.ApiUrls;
import cn.braletor.ott.lib.ErrorReporter;
import cn.braletor.ott.lib.ToastUtils;
import cn.braletor.ott.lib.base.BaseActivity;
import cn.braletor.ott.lib.base.BaseApplication;
import cn.braletor.ott.lib.utils.DeviceUtils;
import cn.braletor.ott.lib.utils.LogUtils2;
import cn.braletor.ott.livebean.UserStateEvent;

import com.alibaba.fastjson.JSON;

import de.greenrobot.event.EventBus;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class PayWebActivity extends BaseActivity {
	private WebView webView;
	private ProgressBar progressBar;
	private Timer timer;
	/**
	 * Number of order-status polls run so far; the order task cancels itself when this reaches 3.
	 */
	private int orderQueryCount;
	private int loginQueryCount;
	/**
	 * Timer delays in milliseconds: the first poll comes after 20000 ms, then one every 10000 ms,
	 * so three polls fire at about 20 s, 30 s and 40 s.
	 */
	private int initialDelay = 20000;
	private int period = 10000;
	private TimerTask orderQueryTask;
	private TimerTask loginQueryTask;
	private String token;
	private PayViewBean payViewBean;
	private String seriesType = "1";
	private String seriesId = "0"; 
	private String productId = "";
	private String buyType = "0";
	/**
	 * Set when the page sends a refresh query parameter; the next Enter or center key then asks
	 * the page for a new QR code instead of being dispatched normally.
	 */
	private boolean refreshFlag = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_web);

		Intent intent = getIntent();
		// Parameters come from a "bundle" extra or, when it is absent, from fields inherited from
		// BaseActivity, with "0" or "1" used for empty values.
		Bundle bundle = intent.getBundleExtra("bundle");
		if (bundle != null) {
			productId = bundle.getString("productId","");
			buyType = bundle.getString("buyType","0");
			seriesId = bundle.getString("seriesId","0");
			seriesType = bundle.getString("seriesType","1");
		} else {
			productId = TextUtils.isEmpty(channelId) ? "0" : channelId;
			buyType = TextUtils.isEmpty(sourceType) ? "0" : sourceType;
			seriesId = TextUtils.isEmpty(sourceName) ? "0" :sourceName;
			seriesType = TextUtils.isEmpty(sourceId) ? "1" :sourceId;
			Log.i("TAG", "seriesId:"+seriesId);
		}
		progressBar = (ProgressBar) findViewById(R.id.loading);
		LinearLayout.LayoutParams webParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

		// The WebView is built only while BaseApplication.initFlag is false; any Throwable during
		// setup sets the flag, so later visits skip the WebView and only the report runs.
		if (!BaseApplication.initFlag) {
			try {
				webView = new WebView(this);
				webView.setLayoutParams(webParams);
				webView.setFocusable(false);
				webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
				RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.activity_pay_web);
				// Added at index 0 so it is drawn beneath the layout's other children, such as the
				// loading progress bar.
				relativeLayout.addView(webView, 0);
				webView.setBackgroundColor(0);
				webView.setVerticalScrollBarEnabled(false);
				webView.setHorizontalScrollBarEnabled(false);
				webView.getSettings().setJavaScriptEnabled(true);
				webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
				webView.getSettings().setSupportZoom(true);
				webView.getSettings().setUseWideViewPort(true);
				webView.getSettings().setLoadWithOverviewMode(true);
				webView.setWebViewClient(new WebViewClient() {
					@Override
					public void onPageFinished(WebView view, String url) {
						// After each page load the page's setWebViewFlag function is called and
						// the loading spinner is hidden.
						view.loadUrl("javascript:setWebViewFlag()");
						progressBar.setVisibility(View.GONE);
					}

					@Override
					public boolean shouldOverrideUrlLoading(WebView view, String url) {
						Log.i("TAG","url:"+url);
						boolean flag = true;
						Uri uri = Uri.parse(url);
						if (uri.getScheme().equals("js")) {
							if (uri.getAuthority().equals("webview")) {
								if(!TextUtils.isEmpty(uri.getQueryParameter("token"))){
									token = uri.getQueryParameter("token");
								}
								if(!TextUtils.isEmpty(uri.getQueryParameter("refresh"))){
									refreshFlag = true;
								}
							}
						} else {
							flag = false;
							try {
								Log.d("UMHybrid", "shouldOverrideUrlLoading url:" + url);
								final String callBackUrl = URLDecoder.decode(url, "UTF-8");
								JsBridge.getInstance(PayWebActivity.this).handleUrl(callBackUrl, view);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						return flag;
					}
				});
				// The pay URL request and the polling start together; polling does not wait for
				// the page to load.
				requestSdkPayUrl();
				loadIntentParams();
				} catch (Throwable throwable) {
				Log.i("TAG", "throwable:"+throwable.getMessage());
				BaseApplication.initFlag = true;
			}
			ErrorReporter.reportOnPay(PayWebActivity.this, lastPageName);
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean flag = false;
		// Only key-down events are intercepted, so the matching key-up still goes to super;
		// refreshFlag is cleared first so each page signal triggers one QR request.
		if (refreshFlag && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER)
				&& event.getAction() == KeyEvent.ACTION_DOWN && webView != null) {
			refreshFlag = false;
			Log.i("TAG","call js javascript:reqQrcode()");
			webView.loadUrl("javascript:reqQrcode()");
			flag = true;
		}else{
			flag = super.dispatchKeyEvent(event);
		}
		return flag;
	}

	/**
	 * Creates a new Timer on every call and schedules one of two tasks, chosen by
	 * BaseApplication.userLoggedIn at call time; each task runs on the timer thread and cancels
	 * itself after three runs.
	 */
	private void loadIntentParams() {
		timer = new Timer();

		if (BaseApplication.userLoggedIn) {
			orderQueryTask = new TimerTask() {
				@Override
				public void run() {
					queryOrderStatus();
					orderQueryCount++;
					if (orderQueryCount == 3) {
						// Cancelling only the task leaves the Timer thread alive until onDestroy
						// or a payment result cancels the Timer.
						orderQueryTask.cancel();
					}
					Log.i("TAG", orderQueryCount+"");
				}
			};
			timer.schedule(orderQueryTask, initialDelay, period);
		} else {
			loginQueryTask = new TimerTask() {
				@Override
				public void run() {
					queryLoginStatus();
					loginQueryCount++;
					if (loginQueryCount == 3) {
						loginQueryTask.cancel();
					}
					Log.i("TAG", loginQueryCount+"");
				}
			};
			timer.schedule(loginQueryTask, initialDelay, period);

		}
	}


	/**
	 * Builds a JSON request from the series and product fields plus a MAC address. On success the
	 * returned H5 URL is loaded through message 3001; a missing bean, data or URL, or an error,
	 * sends 3000, which closes the screen.
	 */
	private void goToHome() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("seriesType", seriesType);
		map.put("seriesId", seriesId);
		map.put("productId", productId);
		map.put("buyType", buyType);
		// Each MAC source is tried in turn: primary, then context-based, then the fallback, moving
		// on whenever the previous one is null or empty.
		String macUrl = DeviceUtils.getPrimaryMac();
		if (macUrl == null || macUrl.equals("")) {
			macUrl = DeviceUtils.getMacFromContext(this);
			if (macUrl == null || macUrl.equals("")) {
				macUrl = DeviceUtils.getFallbackMac();
			}
		}
		map.put("macUrl", macUrl);
		String json = JSON.toJSONString(map);
		Log.i("TAG", "getUserProductWeb-json:"+json);
		HttpRequest.getInstance().excute("getUserProductWeb", BaseApplication.projIdText, json, new HttpResponseListener() {
			@Override
			public void onSuccess(String result) {
				payViewBean = JSON.parseObject(result, PayViewBean.class);
				if (payViewBean == null || payViewBean.getData() == null || payViewBean.getData().getH5Url() == null) {
					handler.sendEmptyMessage(3000);
				} else {
					handler.sendEmptyMessage(3001);
				}
			}
			@Override
			public void onError(String errMsg) {
				handler.sendEmptyMessage(3000);
                Log.e("TAG", "getUserProductWeb onError , " + (errMsg == null ? "" : errMsg));
			}
		});
	}

	/**
	 * EventBus calls this on the main thread for login changes. A login stops the login poll,
	 * checks whether the product is already owned, and calls loadIntentParams again, which picks
	 * its task from the current userLoggedIn value.
	 */
	public void onEventMainThread(UserStateEvent event) {
		if (event == null) {
			LogUtils2.logError("TAG", " event is null.");
		} else if (event.isLoggedIn()) {
			// 登录成功后查询鉴权状态并重新开始轮询
			if(loginQueryTask != null){
				loginQueryTask.cancel();
			}
			queryProductAuthen();
			loadIntentParams();
		}
	}

	public void onEventMainThread(PayResultEventBean event) {
		if (event == null || event.getResult() == null) {
			LogUtils2.logError("PayActivity", " event is null.");
		} else {
			// The event only acts when this activity is on top; otherwise it is ignored and
			// polling continues.
			if(AppManager.getInstance().isTopActivity(PayWebActivity.this)){
				if (timer != null) {
					timer.cancel();
				}
				EventBus.getDefault().post(new UpdateOrderListEvent(true));
				// A result of "3" comes from queryProductAuthen's duplicate-purchase reply; any
				// other result, such as the order-data JSON from queryOrderStatus, shows the paid
				// toast.
				if ("3".equals(event.getResult())) {//当orderStauts为3的时候提示 您已购买过此影片，无需再支付
					ToastUtils.showCommonToast(this, "您已购买过此影片，无需再支付");
				} else {
					ToastUtils.showCommonToast(this, "您已支付成功");
				}
				finish();
			}
		}
	}

	private void queryOrderStatus() {
		if(!TextUtils.isEmpty(token)){
			// The request body is a one-field JSON object built by hand, for example token abc
			// gives {"token":"abc"}.
			String json = "{\"token\":\"" + token + "\"}";
			HttpRequest.getInstance().excute("getUserOrderStatus", BaseApplication.projIdText, json, new HttpResponseListener() {
				@Override
				public void onSuccess(String result) {
					PayStatus pay = JSON.parseObject(result, PayStatus.class);
					// Only result code "23000" with data counts as paid; the data is serialized
					// again and posted, which makes onEventMainThread close the page.
					if ("23000".equals(pay.getResultCode()) && pay.getData() != null) {
						EventBus.getDefault().post(new PayResultEventBean(JSON.toJSONString(pay.getData())));
					}
				}
				@Override
				public void onError(String errMsg) {
					Log.e("TAG", "getUserOrderStatus onError , " + (errMsg == null ? "" : errMsg));
				}
			});
		}
	}

	/**
	 * Runs on the timer thread. On code 200 with user data and no current login, it saves the
	 * user, sends userLoginSet, posts UserStateEvent(true) and shows a toast on whichever activity
	 * is current, via runOnUiThread.
	 */
	private void queryLoginStatus() {
		HttpRequest.getInstance().excute("getUserLoginStatus", ApiUrls.utermUrl, new HttpResponseListener() {
			@Override
			public void onSuccess(String result) {
				UserLoginStatus userLoginStatus = JSON.parseObject(result, UserLoginStatus.class);
				if (userLoginStatus.getCode() == 200 && userLoginStatus.getData() != null) {
					final UserBean userBean = userLoginStatus.getData();
					if (userBean != null && !BaseApplication.userLoggedIn) {
						BaseApplication.saveUser(userBean);
						HttpRequest.getInstance().excute("userLoginSet", BaseApplication.userId);
						EventBus.getDefault().post(new UserStateEvent(true));
						final Activity activity = BaseApplication.getServiceManager().getCurrentActivity();
						if (activity != null) {
							ErrorReporter.reportLoginSuccess(activity);
							activity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									ToastUtils.showCommonToast(activity, "您已成功登录ExampleTV");
								}
							});
						}
					}
				}
			}
			@Override
			public void onError(String errMsg) {
				Log.e("TAG", "getUserLoginStatus onError , " + (errMsg == null ? "" : errMsg));
			}
		});
	}

	/**
	 * Builds an authorization query from productId, seriesId and seriesType. An empty productId
	 * first becomes "0", and any value that Integer.parseInt rejects is left unset on the bean.
	 */
	private void queryProductAuthen() {
		DetailAutherBean bean = new DetailAutherBean();
		if (TextUtils.isEmpty(productId)) {
			productId = "0";
		}
		try {
			bean.setProductId(Integer.parseInt(productId));
		} catch (NumberFormatException e) {
		}
		try {
			bean.setSeriesId(Integer.parseInt(seriesId));
		} catch (NumberFormatException e) {
		}
		try {
			bean.setSeriesType(Integer.parseInt(seriesType));
		} catch (NumberFormatException e) {
		}
		HttpRequest.getInstance().excute("getVideoinfProductAuthen", BaseApplication.projIdText, JSON.toJSONString(bean), new HttpResponseListener() {

			@Override
			public void onSuccess(String result) {
				if (!TextUtils.isEmpty(result)) {
					DetailAutherResultBean info = JSON.parseObject(result, DetailAutherResultBean.class);
					if (info != null && info.getResultCode().equals("3")) { // 鉴权接口返回重复购买
						EventBus.getDefault().post(new PayResultEventBean("3"));
					}
				}
			}
			@Override
			public void onError(String errMsg) {
			}
		});
	}

	private String payUrl;

	/**
	 * Fetches the SDK config and rewrites its sdkPayUrl, for example "/pay/?a=1" becomes
	 * "/pay?a=1&seriesType=1&seriesId=0&productId=&epgId=" followed by msgSubType, then loads it
	 * through message 1001.
	 */
	private void requestSdkPayUrl() {
		HttpRequest.getInstance().excute("getSdkSetUrl", BaseApplication.sdkSetUrlParam, BaseApplication.projIdText, new HttpResponseListener() {
					@Override
					public void onSuccess(String result) {
						try {
							Log.i("TAG", "onSuccess: getSdkSetUrl:" + result);
							JSONObject jsonObj = new JSONObject(result);
							payUrl = jsonObj.getString("sdkPayUrl");
							// getString throws JSONException when the key is missing, so that case
							// also ends in message 3000.
							if (payUrl != null) {
								payUrl = payUrl.replace("/?", "?");
								payUrl = payUrl + "&seriesType=" + seriesType + "&seriesId=" + seriesId + "&productId=" + productId
										+ "&epgId=" + msgSubType;
								handler.sendEmptyMessage(1001);
							} else {
								handler.sendEmptyMessage(3000);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							handler.sendEmptyMessage(3000);
						}
					}

					@Override
					public void onError(String errMsg) {
						Log.e("TAG", "getSdkSetUrl onError , " + (errMsg == null ? "" : errMsg));
						handler.sendEmptyMessage(3000);
					}
				});
	}

	/**
	 * Created as a field while the activity is constructed on the main thread, so messages sent
	 * from network and timer callbacks are handled on the UI thread.
	 */
	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
				case 1001://拉取支付跳转地址成功
					Log.i("PayActivity", "sdkPayUrl: " + payUrl);
					if (webView != null) {
						webView.loadUrl(payUrl);
					}
					break;
				case 3000:
					ToastUtils.showCommonToast(PayWebActivity.this, "数据获取异常");
					finish();
					break;
				case 3001:
					if (webView != null) {
						webView.loadUrl(payViewBean.getData().getH5Url());
					}
					break;
				default:
					break;
			}
			return false;
		}
	});

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (webView != null) {
			// A blank page is loaded and the history cleared before the view is detached and
			// destroyed; the timer is cancelled afterwards so no poll keeps running once the
			// activity ends.
			webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
			webView.clearHistory();

			((ViewGroup) webView.getParent()).removeView(webView);
			webView.destroy();
			webView = null;
		}
		if (timer != null) {
			timer.cancel();
		}
	}

}
