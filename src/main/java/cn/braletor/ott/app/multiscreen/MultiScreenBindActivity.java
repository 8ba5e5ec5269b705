/*
 * Shows either a binding QR code or a notice that bindings are full, depending on how many devices
 * the server lists as bound. onCreate fires a sync request and then calls loadBindingList. A list
 * of four or more entries posts MSG_BIND_FULL, and anything else posts MSG_SHOW_TIP, whose
 * handling calls fetchLoginUrl; that in turn posts MSG_SHOW_QR with the URL, or MSG_ADDRESS_ERROR.
 * The HTTP callbacks only post messages and the handler does the view work. A MultiScreenBindEvent
 * reruns the whole check, and the bind button opens MultiScreenManageActivity.
 */
package cn.braletor.ott.app.multiscreen;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.evvidor.chan.R;
import cn.braletor.ott.eventBean.MultiScreenBindEvent;
import cn.braletor.ott.jni.HttpRequest;
import cn.evvidor.ott.jni.HttpResponseListener;
import cn.braletor.ott.lib.ApiUrls;
import cn.braletor.ott.lib.DimenUtils;
import cn.braletor.ott.lib.ToastUtils;
import cn.braletor.ott.lib.base.BaseActivity;
import cn.braletor.ott.lib.base.BaseApplication;
import cn.braletor.ott.lib.utils.ImageUtils;
import cn.braletor.ott.lib.utils.LogUtils2;
import cn.braletor.ott.lib.utils.QrCodeUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class MultiScreenBindActivity extends BaseActivity implements View.OnClickListener {

	private static final String bindTipText = "使用微信扫码进行设备绑定,\n请勿将此二维码暴露给陌生的移动端设备";
	private static final String fullTipText = "绑定设备已满,\n请在多屏互动管理中删除多余的设备";
	private static final int MSG_SHOW_QR = 2001;
	private static final int MSG_SHOW_TIP = 2002;
	private ImageView bgImage;
	private TextView tipText;
	private ImageView qrImage;
	private Bitmap backgroundBitmap;
	private static final int MSG_ADDRESS_ERROR = 1001;
	private Button bindButton;
	private ImageView failImage;
	private static final int MSG_BIND_FULL = 1002;

	/**
	 * The handler is created with the activity, so its messages are handled on that thread; every
	 * view change in this class goes through here rather than through the HTTP callbacks.
	 */
	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message message) {
			switch (message.what){
				case MSG_ADDRESS_ERROR:
					ToastUtils.showCommonToast(MultiScreenBindActivity.this,"绑定地址获取失败!");
					break;
				case MSG_SHOW_QR:
						showQrCode((String) message.obj);
					break;
				case MSG_BIND_FULL:
					// obj is the entry count, boxed as an Integer when loadBindingList passes
					// dataArray.length() to postMessage.
					int count = (int) message.obj;
					LogUtils2.logDebugWithDefaultTag("----已绑定的设备数量:" + count);
					tipText.setText(fullTipText);
					failImage.setVisibility(View.VISIBLE);
					// Replaces any QR code shown earlier with a transparent fill.
					qrImage.setImageResource(R.color.transparent);
					break;
				case MSG_SHOW_TIP:
					tipText.setText(bindTipText);
					failImage.setVisibility(View.GONE);
					// The QR path is entered only after a count below four or a failed list load,
					// never straight from onCreate.
					fetchLoginUrl();
					break;
			}
			return false;
		}
	});


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bind);
		syncBindingList();
		bgImage = (ImageView) findViewById(R.id.bg);
		tipText = (TextView) findViewById(R.id.bindQrTv);
		bindButton = (Button) findViewById(R.id.bindBtn);
		bindButton.setOnClickListener(this);

		qrImage = (ImageView) findViewById(R.id.bindQrcodeImg);
		failImage = (ImageView) findViewById(R.id.bindFailImg);

		// Focus is requested in a posted runnable, so it runs after onCreate has returned and the
		// views exist.
		bindButton.post(new Runnable() {
			@Override
			public void run() {
				if (bindButton != null) {
					bindButton.requestFocus();
				}
			}
		});
		backgroundBitmap = ImageUtils.decodeResourceBitmap(this, R.drawable.background);
		bgImage.setImageBitmap(backgroundBitmap);

		loadBindingList();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.bindBtn:
				startActivity(new Intent(this, MultiScreenManageActivity.class));
				break;
		}
	}


	private void showQrCode(String loginUrl){
		// The QR bitmap is 391 by 391 scaled units; if QrCodeUtils returns null, the previous
		// image stays.
		Bitmap bitmap = QrCodeUtils.createQrCodeBitmap(loginUrl, DimenUtils.scaleSize(391), DimenUtils.scaleSize(391));
		if (bitmap != null){
			qrImage.setImageBitmap(bitmap);
		}
	}

	private void loadIntentParams() {
		String bodyJson = "{\"sdSize\":245}";
		HttpRequest.getInstance().excute("deviceAuth", ApiUrls.utermUrl, bodyJson,
				new HttpResponseListener() {
					@Override
					public void onSuccess(String response) {
						goToHome();
					}

					@Override
					public void onError(String error) {
					}
				});
	}


	private void goToHome() {
		HttpRequest.getInstance().excute("getEntryUrl", ApiUrls.entryUrl, new HttpResponseListener() {
			@Override
			public void onSuccess(String response) {
				loadBindingList();
			}

			@Override
			public void onError(String error) {
			}
		});
	}

	private void fetchLoginUrl(){

		HttpRequest.getInstance().excute("getLoginUrl", BaseApplication.mac2Cache, new HttpResponseListener() {
			@Override
			public void onSuccess(String response) {

				// An empty body is treated like a request error and shows the failure toast
				// instead of a QR code.
				if (TextUtils.isEmpty(response)){

					LogUtils2.logErrorWithDefaultTag("----getBindUrl---response is empty!");
					postMessage(MSG_ADDRESS_ERROR, response);
				}else {
                    LogUtils2.logDebugWithDefaultTag("----getBindUrl---response is : " + response);
					postMessage(MSG_SHOW_QR, response);
				}
			}

			@Override
			public void onError(String error) {
				postMessage(MSG_ADDRESS_ERROR, "");
				LogUtils2.logError("TAG", "getBindUrl onError , " + (error == null ? "" : error));

			}
		});
	}

	public void loadBindingList() {
		HttpRequest.getInstance().excute("getMultiScreenBindingList", new HttpResponseListener() {
			@Override
			public void onSuccess(String response) {
				if (TextUtils.isEmpty(response)) {
					postMessage(MSG_SHOW_TIP, 0);
				}else{

					LogUtils2.logDebugWithDefaultTag("----getMultiScreenBindingList---response is : " + response);

					try {
						JSONObject object = new JSONObject(response);
						if (object == null) {
							postMessage(MSG_SHOW_TIP, 0);
						}else{
							// 解析返回json
							JSONArray dataArray = object.getJSONArray("data");
							// Four is the binding limit: three entries lead to the tip and a fresh
							// QR code, while four or five lead to the full notice. A missing
							// "data" key makes getJSONArray throw, which lands in the catch and
							// also takes the tip path.
							if (dataArray == null || dataArray.length() < 4){
								postMessage(MSG_SHOW_TIP, 0);
							}else{
								if (dataArray.length() >= 4) {
									postMessage(MSG_BIND_FULL, dataArray.length());
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
						postMessage(MSG_SHOW_TIP, 0);
					}
				}
			}

			@Override
			public void onError(String error) {
				LogUtils2.logError("TAG", "getMultiScreenBindingList onError , " + (error == null ? "" : error));
				// A failed request is handled as if fewer than four devices were bound.
				postMessage(MSG_SHOW_TIP, 0);
			}
		});
	}


	private void syncBindingList() {
		HttpRequest.getInstance().excute("syncMultiScreenBindingList", ApiUrls.utermUrl);
	}

	private void postMessage(int msgId, Object obj) {
		Message msg = Message.obtain();
		msg.what = msgId;
		msg.obj = obj;
		handler.sendMessage(msg);
	}



	/**
	 * 多屏互动绑定状态改变
	 */
	public void onEventMainThread(MultiScreenBindEvent bindEvent) {

		if (bindEvent == null) {
			LogUtils2.logError("BaseActivity", " event is null.");
			return;
		}
		// Any bind event reloads the list, including the unbind event that
		// MultiScreenManageActivity posts after a successful delete.
		loadBindingList();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (bgImage != null) {
			// The view's image is swapped out before the bitmap is recycled, so the view no longer
			// draws the recycled bitmap.
			bgImage.setImageResource(R.color.transparent);
		}
		if (backgroundBitmap != null && !backgroundBitmap.isRecycled()) {
			backgroundBitmap.recycle();
			backgroundBitmap = null;
		}
	}

}
