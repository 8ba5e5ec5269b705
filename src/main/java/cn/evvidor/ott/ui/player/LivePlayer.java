/*
 * Full-screen live stream activity for a remote-control TV interface. It can first wait for an
 * advert, then reads a stream URL and title from the launching intent and hands the URL to a
 * player fragment. It reacts to that fragment's callbacks through PlayerCallBack. Most delayed UI
 * changes go through MHandler message codes: hiding the top bar, state icon and back hint, and a
 * net-speed readout once a second while buffering. A connectivity receiver and the error dialog's
 * dismiss listener together decide whether a dismissed dialog resumes playback or ends the
 * activity.
 */
package cn.evvidor.ott.ui.player;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.TrafficStats;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import cn.evvidor.chan.R;
import cn.evvidor.ott.App;
import cn.evvidor.ott.ui.base.BaseActivity;
import cn.evvidor.ott.ui.player.widgets.PlayerErrorDialog;
import cn.evvidor.ott.ui.player.widgets.exitpage.PreLoadingView;
import cn.evvidor.ott.ui.player.widgets.player.CIBNPlayerPage;
import cn.evvidor.ott.ui.player.widgets.player.PlayerCallBack;
import cn.evvidor.ott.ui.player.widgets.player.YouKuPlayerPage;
import cn.evvidor.ott.ui.widgets.CImageView;
import cn.evvidor.ott.ui.widgets.CLinearLayout;
import cn.evvidor.ott.ui.widgets.CRelativeLayout;
import cn.evvidor.ott.ui.widgets.CTextView;
import cn.evvidor.ott.utils.DisplayUtils;
import cn.evvidor.ott.utils.Lg;
import cn.evvidor.ott.utils.NetWorkUtils;
import cn.evvidor.ott.utils.ToastUtils;

import com.norveren.repack.sdk.Repacker;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class LivePlayer extends BaseActivity implements Repacker.AdvertListener{

	/**
	 * Set to this activity in onCreate; used to build the error dialog and to read the app uid for
	 * traffic stats.
	 */
	private Context context;
	private final static String TAG = "LOG_PLAYER";
	private CLinearLayout pb_lay;
	private CTextView pb_tv;
	private String url = "";
	private String name = "";

	private CIBNPlayerPage cplayer;
	private PreLoadingView preLoadingView;
	private YouKuPlayerPage yplayer;
	/**
	 * Selects which fragment the playback controls talk to: 3 means yplayer, anything else means
	 * cplayer; nothing in this class assigns it, so it stays 0.
	 */
	private int play_url_type = 0;
	private IntentFilter filter;
	private PlayerErrorDialog e_dialog;
	/**
	 * Last known connectivity from the receiver; completion and bufStart check it to show the
	 * network dialog instead of finishing.
	 */
	private boolean isNetConn = true;
	/**
	 * Set when connectivity is lost and kept until the dialog is dismissed after a reconnect, so
	 * the receiver can tell a real reconnect from a routine broadcast.
	 */
	private boolean error_net = false;
	
	// play ctrol value
	private CRelativeLayout top_lay;
	private CImageView img_state;
	private CTextView title;
	private CLinearLayout back_lay;
	/**
	 * Guards popBackLay so a second back press within the hint's 2 s does not queue another show
	 * message.
	 */
	private boolean isBackLayUp = false;
	/**
	 * Starts true because the top bar is visible when the layout loads; popTopLay and hideTopLay
	 * only animate when this disagrees with the request.
	 */
	private boolean isTopUp = true;//true -- pop up,false -- pop down

	/**
	 * Time of the last back press that showed the hint; 0 at start, so the first press always
	 * shows the hint.
	 */
	private long mExitTime;
	private CRelativeLayout contextView;

	/**
	 * Traffic counter in KB and time in ms from the previous getNetSpeed call, the baseline for
	 * the next speed sample.
	 */
	private long lastTotalRxBytes;
	private long lastTimeStamp;
	
	/**
	 * Registered only between onResume and onPause, so changes that happen while paused are never
	 * seen.
	 */
	private BroadcastReceiver timer_netReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(Intent.ACTION_TIME_TICK)) {

			} else if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {// 网络变化时的广播
				// The first broadcast with no network marks error_net; a later broadcast with
				// network available is treated as a reconnect only if error_net was set.
				isNetConn = NetWorkUtils.isNetworkAvailable(App.getInstance());
				if (!isNetConn) {
					error_net = true;
				} else if (error_net) {
					// Set before cancel so the dismiss listener sees a reconnect and clears
					// error_net instead of calling playOver.
					isNetReConn = true;
					if (!isFinishing()) {
						if (null != e_dialog && e_dialog.isShowing()) {
							e_dialog.cancel();
						}
					}
					ToastUtils.show_style4(App.getInstance(), 
							(ViewGroup) findViewById(R.id.toast_root),
							getString(R.string.play_is_intnet));
				}
			}
		}
	};

	/**
	 * Becomes true on the first prepared callback; completion ignores end-of-stream events until
	 * then.
	 */
	private boolean isPrepare = false;
	private boolean isNetReConn = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.live_player_lay);

		preLoadingView = (PreLoadingView) findViewById(R.id.player_preloading);
		preLoadingView.setVisibility(View.GONE);
		pb_lay = (CLinearLayout) findViewById(R.id.player_pb_lay);
		pb_tv = (CTextView) findViewById(R.id.player_pb_tv);
		top_lay = (CRelativeLayout) findViewById(R.id.player_top_lay);
		title = (CTextView) findViewById(R.id.player_title_tv);
		back_lay = (CLinearLayout) findViewById(R.id.player_back_lay);
		img_state = (CImageView) findViewById(R.id.player_state_icon);
		// A no-argument Handler binds to the calling thread's Looper, here the main thread, so
		// every message code runs on the UI thread.
		handler = new MHandler();
		filter = new IntentFilter();
		filter.addAction(Intent.ACTION_TIME_TICK);
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);

		// With adverts on, init is deferred until onAdvertFinish; onAdvertPause finishes the
		// activity instead.
		if (App.showAd) {
			String adTest = "YOUR_AD_ID";
			Repacker.getInstance(this).requestAdvert(this, adTest, "", "退出此广告可能会影响后续流程！");
		} else {
			init();
		}
	}

	/**
	 * Order matters: initMsgData fills url before initPlayer passes it to the fragment, and
	 * initView creates e_dialog, which the check below needs.
	 */
	private void init(){
		preLoadingView.setVisibility(View.VISIBLE);
		initMsgData();
		initPlayer(2);
		initView();
		if (null != e_dialog && !NetWorkUtils.isNetworkAvailable(App.getInstance())) {
			if (!e_dialog.isShowing()) {
				e_dialog.show();
				e_dialog.setDesc("网络连接中断，\\n请重新尝试连接~", "110", 1);
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		// Drops every pending delayed message (icon, hint, top-bar hide, speed loop) so none runs
		// after the activity is gone.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		Lg.d(TAG, "RESUME");
		registerReceiver(timer_netReceiver, filter);
		super.onResume();
	}

	@Override
	protected void onPause() {
		Lg.d(TAG, "PAUSE");
		// Matches the registerReceiver in onResume; unregistering a receiver that is not
		// registered throws IllegalArgumentException.
		unregisterReceiver(timer_netReceiver);
		// Leaving the screen with the network up and no reconnect ever recorded ends the activity;
		// after a drop or a reconnect it stays alive.
		if (isNetConn && !isNetReConn) {
			finish();
		}
		super.onPause();
	}

	@SuppressLint("HandlerLeak")
	protected class MHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Codes 2003 and 2004 switch the content area between full height and the fixed height
			// from surfaceViewFix.
			case 2003: // full screen
				surfaceViewFix(true);
				break;
			case 2004: // fixed height
				surfaceViewFix(false);
				break;	
				
			// Shows the error dialog only if it exists and is not already up, so repeated posts do
			// not stack dialogs.
			case 2005: // nothing to play
				try {
					if (!isFinishing()) {
						if (null != e_dialog && !e_dialog.isShowing()) {
							e_dialog.show();
							e_dialog
									.setDesc("暂无播放内容～",
											"001", 0);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			case 2006: // hide top bar
				hideTopLay();
				break;

			// Sent by ffStart when the first frame arrives: removes the preloading cover and
			// starts the 5 s timer that hides the top bar.
			case 2007: // first frame shown
				disMissPreloadingView();
				hideDelay();
				break;

			case 2009: // play over
				LivePlayer.this.finish();
				break;

			// Each show schedules a hide 5 s later; popStateLay removes the pending hide first, so
			// the timer counts from the latest press.
			case 2010: // show state icon
				img_state.setVisibility(View.VISIBLE);
				handler.sendEmptyMessageDelayed(2011, 5000);
				break;
				
			case 2011: // hide state icon
				img_state.setVisibility(View.GONE);
				break;

			case 2012: // show back hint
				back_lay.setVisibility(View.VISIBLE);
				isBackLayUp = true;
				break;
				
			case 2013: // hide back hint
				back_lay.setVisibility(View.GONE);
				isBackLayUp = false;
				break;
			// Starts the 2017 loop, which re-posts itself every 1000 ms until hidPb removes it.
			case 2015: // show buffering progress
				pb_lay.setVisibility(View.VISIBLE);
				handler.sendEmptyMessage(2017);
				break;

			case 2016: // hide buffering progress
				 pb_lay.setVisibility(View.GONE);
				break;

			case 2017: // refresh net speed every second
				pb_tv.setText(getNetSpeed() + " KB/s");
				handler.sendEmptyMessageDelayed(2017, 1000);
			}
		}
	}
	
	private MHandler handler;

	/**
	 * Reads a JSON string under action_param in the activity_bundle_extra bundle: p2 is the stream
	 * URL, p1 the title. A missing bundle leaves both fields as they were.
	 */
	public void initMsgData() {
			
		try {
			Bundle b = getIntent().getBundleExtra("activity_bundle_extra");

			if (null != b) {
				String action_param = b.getString("action_param");

				JSONObject obj = new JSONObject(action_param);

				// play url
				url = obj.getString("p2");
				name = obj.getString("p1");
				if (TextUtils.isEmpty(name)) {
					name = "";
				}
			}
		} catch (Exception e) {
			// Any failure, such as bad JSON or a missing p1 or p2 key making getString throw,
			// leaves url empty; name keeps whatever was set before the error.
			url = "";
			e.printStackTrace();
		}
	}
	
	private String getTitleName(){
		return TextUtils.isEmpty(name) ? "" : name;
	}

	/**
	 * Needs initPlayer's fragments to exist already; it fills the title views and creates the
	 * error dialog that later callbacks show.
	 */
	private void initView() {
		contextView = (CRelativeLayout) findViewById(R.id.player_content);
		title.setText(getTitleName());
		preLoadingView.updateData(getTitleName());

		// error dialog
		e_dialog = new PlayerErrorDialog(context);
		// Every dismissal ends playback unless it came after a network drop followed by a
		// reconnect; in that case only the drop flag is cleared.
		e_dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (error_net && isNetReConn) {
					error_net = false;
				} else {
					playOver();
				}
			}
		});
	}

	/**
	 * Type 3 uses the YouKu fragment and destroys the other player; any other value configures the
	 * CIBN fragment with that type and the current url. init always passes 2.
	 */
	public void initPlayer(int playerType) {

		if (playerType == 3) {// youku player

			yplayer = (YouKuPlayerPage) getFragmentManager().findFragmentById(
					R.id.player_yplayer);
			yplayer.setPlayerCallback(playCallBack);
			if (null != cplayer) {
				cplayer.destoryPlayer();
			}

		} else {
			cplayer = (CIBNPlayerPage) getFragmentManager().findFragmentById(
					R.id.player_cplayer);
			cplayer.setPlayerType(playerType);
			cplayer.initPlayer();
			cplayer.setPlayerCallback(playCallBack);
			cplayer.setPlayDataSource(url);
			if (null != yplayer) {
				yplayer.destoryPlayer();
			}
		}
	}

	/**
	 * Width is always MATCH_PARENT; only the height changes between full parent and
	 * DisplayUtils.getPxOnHDpi(840).
	 */
	public void surfaceViewFix(boolean is_full) {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) contextView
				.getLayoutParams();
		if (is_full) {
			params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
		} else {
			params.height = DisplayUtils.getPxOnHDpi(840);
		}
		params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
		contextView.setLayoutParams(params);
	}

	/**
	 * Shows the back hint and schedules its removal 2000 ms later, the same window onKeyDown uses
	 * to accept a second back press.
	 */
	public void popBackLay() {
		if (!isBackLayUp) {
			handler.sendEmptyMessage(2012);
			hideBackLayDelay();
		}
	}

	public void hideBackLayDelay() {
		handler.sendEmptyMessageDelayed(2013, 2000);
	}

	/**
	 * Slides the bar down from above its own height. For example, at scale 1 and height 120 it
	 * moves Y from -120 to 0. It then restarts the 5 s auto-hide timer.
	 */
	public void popTopLay() {
		if (!isTopUp) {
			Animation a = new TranslateAnimation(top_lay.getScaleX() - 1,
					top_lay.getScaleX() - 1, top_lay.getScaleY() - 1
							- top_lay.getHeight(), top_lay.getScaleY() - 1);
			a.setDuration(300);
			top_lay.startAnimation(a);
			top_lay.setVisibility(View.VISIBLE);
			isTopUp = true;
			hideDelay();
		}
	}

	/**
	 * Removing the queued 2011 first keeps an earlier hide from cutting short the icon shown by
	 * this press.
	 */
	public void popStateLay() {
		handler.removeMessages(2011);
		handler.sendEmptyMessage(2010);
	}

	/**
	 * Mirror of popTopLay: Y goes from 0 to minus the bar's height, sliding it up while the view
	 * is set GONE.
	 */
	public void hideTopLay() {
		if (isTopUp) {
			Animation a = new TranslateAnimation(top_lay.getScaleX() - 1,
					top_lay.getScaleX() - 1, top_lay.getScaleY() - 1, top_lay
							.getScaleY() - 1 - top_lay.getHeight());
			a.setDuration(300);
			top_lay.startAnimation(a);
			top_lay.setVisibility(View.GONE);
			isTopUp = false;
		}
	}

	/**
	 * Removes any pending 2006 so repeated calls restart the 5 s countdown instead of hiding
	 * early.
	 */
	public void hideDelay() {
		handler.removeMessages(2006);
		handler.sendEmptyMessageDelayed(2006, 5000);
	}

	/**
	 * Arrow keys only reveal the top bar; center and enter also toggle pause and show the matching
	 * state icon; volume keys fall through. Only back is consumed here.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
			popTopLay();
		} else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
			popTopLay();
		} else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				popTopLay();
			}
		} else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				popTopLay();
			}
		} else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
			popTopLay();
			popStateLay();
			if (isPlaying()) {
				pause();
				img_state
						.setImageResource(R.drawable.player_controlico_01);
			} else {
				start_b();
				img_state
						.setImageResource(R.drawable.player_controlico_02);
			}
		} else if (keyCode == KeyEvent.KEYCODE_ENTER) {
			popTopLay();
			popStateLay();
			if (isPlaying()) {
				pause();
				img_state
						.setImageResource(R.drawable.player_controlico_01);
			} else {
				start_b();
				img_state
						.setImageResource(R.drawable.player_controlico_02);
			}
		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
				|| keyCode == KeyEvent.KEYCODE_VOLUME_UP
				|| keyCode == KeyEvent.KEYCODE_VOLUME_MUTE) {
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back first hides the top bar. With the bar hidden, two presses within 2000 ms exit:
			// a press at 0 shows the hint, and a press at 1500 calls playOver.
			if (isTopUp) {
				hideTopLay();
			} else {
				if ((System.currentTimeMillis() - mExitTime) > 2000) {
					popBackLay();
					mExitTime = System.currentTimeMillis();
				} else {
					playOver();
				}
			}
			return true;
		}

		// Returning false without calling super leaves non-back keys unconsumed.
		return false;
	}

	/**
	 * Both branches are empty, so every key-up goes to the default handling.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == 21 && event.getAction() == 1) {

		} else if (keyCode == 22 && event.getAction() == 1) {

		}
		return super.onKeyUp(keyCode, event);
	}

	/**
	 * Reads the platform codec list and reports true if any MediaCodec entry's first attribute
	 * starts with OMX. but not OMX.google.; an OMX.google.h264.decoder entry alone gives false.
	 */
	public boolean isSupportMediaCodecHardDecoder() {

		boolean isHardcode = false;
		// If the file cannot be opened, inFile stays null and the method returns false.
		File file = new File("/system/etc/media_codecs.xml");
		InputStream inFile = null;
		try {
			inFile = new FileInputStream(file);
		} catch (Exception e1) {
		}
		if (null != inFile) {
			try {
				// 创建XmlPullParserFactory
				XmlPullParserFactory pullFactory = XmlPullParserFactory
						.newInstance();
				// 通过XmlPullParserFactory创建XmlPullParser
				XmlPullParser xmlPullParser = pullFactory.newPullParser();
				// 解析xml文档输入流inputStream，Encoding编码
				xmlPullParser.setInput(inFile, "UTF-8");
				int eventType = xmlPullParser.getEventType();
				while (eventType != XmlPullParser.END_DOCUMENT) {

					String tagName = xmlPullParser.getName();
					switch (eventType) {
					case XmlPullParser.START_DOCUMENT:
						break;
					case XmlPullParser.START_TAG:
						if ("MediaCodec".equals(tagName)) {

							String componentName = xmlPullParser
									.getAttributeValue(0);
							// getAttributeValue(0) assumes the name is the first attribute of the
							// tag.
							if (componentName.startsWith("OMX.")
									&& !componentName.startsWith("OMX.google.")) {
								isHardcode = true;
							}
						}
						break;
					case XmlPullParser.END_TAG:
						break;
					default:
						break;
					}
					eventType = xmlPullParser.next();
				}
			} catch (Exception e) {
			}
		}

		// A parse error stops the scan, but any match found before the error is still returned.
		return isHardcode;
	}

	private void disMissPreloadingView() {
		if (null != preLoadingView
				&& preLoadingView.getVisibility() == View.VISIBLE) {
			preLoadingView.stopGetNetSpeed();
			preLoadingView.setVisibility(View.GONE);
		}
	}

	private void popPreloadingView() {

		if (null != preLoadingView
				&& preLoadingView.getVisibility() == View.GONE) {
			preLoadingView.setVisibility(View.VISIBLE);

		}
	}

	private int url_index = 0;

	/**
	 * The next index must stay below 1, so with url_index at 0 this returns false and completion
	 * ends playback.
	 */
	private boolean haveNext() {
		int next = url_index + 1;
		if (next < 1) {

			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Posting 2009 with no delay runs finish on the handler's next turn, outside the player
	 * callback that asked for it.
	 */
	public void playOver() {
		handler.sendEmptyMessageDelayed(2009, 0);
	}

	public void playOverP() {
		finish();
	}
	
	/**
	 * start_b, isPlaying and pause share one rule: route to yplayer when play_url_type is 3,
	 * otherwise to cplayer, and do nothing if that player is null.
	 */
	public void start_b() {
		if (play_url_type == 3) {
			if (null != yplayer) {
				yplayer.start();
			}
		} else {
			if (null != cplayer) {
				cplayer.start();
			}
		}
	}

	public boolean isPlaying() {
		if (play_url_type == 3) {
			if (null != yplayer) {
				return yplayer.isPlaying();
			}
			return false;
		} else {
			if (null != cplayer) {
				return cplayer.isPlaying();
			}
			return false;
		}
	}

	public void pause() {
		if (play_url_type == 3) {
			if (null != yplayer) {
				yplayer.pause();
			}
		} else {
			if (null != cplayer) {
				cplayer.pause();
			}
		}
	}

	public void showPb() {
		handler.sendEmptyMessage(2015);
	}

	public void hidPb() {
		handler.sendEmptyMessage(2016);
		handler.removeMessages(2017);
	}

	public PlayerCallBack playCallBack = new PlayerCallBack() {

		@Override
		public void stop() {
		}

		@Override
		public void start() {

		}

		// The player starts only after preparation; hidPb also stops any running speed loop.
		@Override
		public void isprepared() {
			Lg.d(TAG, "prepared");
			isPrepare = true;
			hidPb();
			start_b();
		}

		// Posts 2007 only while the preloading cover is visible, so later first-frame events do
		// not restart the hide timer.
		@Override
		public void ffStart() {
			if (null != preLoadingView
					&& preLoadingView.getVisibility() == View.VISIBLE) {
				handler.sendEmptyMessage(2007);
			}
		}

		@Override
		public void error(int what, int extra) {
			// Codes -38 and 100 are ignored; codes 1 and -1003 show the network dialog with code
			// 011, and any other code shows the generic message with the code itself.
			if (what == -38 || what == 100) {

			} else {
				try {
					if (what == 1) {
						if (!isFinishing()) {
							if (null != e_dialog && !e_dialog.isShowing()) {
								e_dialog.show();
								e_dialog.setDesc("网络连接中断，\\n请重新尝试连接~",
										"011", 0);
							}
						}
					} else if (what==-1003) {
						if (!isFinishing()) {
								if (null != e_dialog && !e_dialog.isShowing()) {
								e_dialog.show();
								e_dialog.setDesc("网络连接中断，\\n请重新尝试连接~",
										"011", 0);
							}
						}
					} else {
						if (!isFinishing()) {
								if (null != e_dialog && !e_dialog.isShowing()) {
								e_dialog.show();
								e_dialog.setDesc("发生意外故障", ""
										+ what, 0);
							}
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		public void completion() {
			// With the network down, the end of the stream is treated as a drop: show the network
			// dialog and buffering progress, and return without finishing.
			if (!isNetConn && null != e_dialog) {
				if (!e_dialog.isShowing()) {
					e_dialog.show();
				}
				e_dialog.setDesc("网络连接中断，\\n请重新尝试连接~",
						"110", 1);
				showPb();
				return;
			}
			// Completion before preparation is ignored; after it, the activity ends because
			// haveNext returns false.
			if (isPrepare) {
				if (haveNext()) {
				} else {
					playOver();
				}
			}
		}

		@Override
		public void bufUpdate(int percent) {// percent - 0-100

		}

		// Buffering always shows the progress row; the network dialog is added only when the
		// receiver last saw no connection.
		@Override
		public void bufStart() {
			if (!isNetConn) {
				if (null != e_dialog && !e_dialog.isShowing()) {
					e_dialog.show();
					e_dialog.setDesc("网络连接中断，\\n请重新尝试连接~",
							"110", 1);
				}
			}
			showPb();
		}

		@Override
		public void loadFail() {
		}

		@Override
		public void pause() {

		}

		@Override
		public void bufEnd() {
			hidPb();
		}
	};

	/**
	 * Returns 0 when per-uid stats are UNSUPPORTED; otherwise returns the device-wide received
	 * total divided by 1024, in KB.
	 */
	private long getTotalRxBytes() {
		return TrafficStats
				.getUidRxBytes(context.getApplicationInfo().uid) == TrafficStats.UNSUPPORTED ? 0
				: (TrafficStats.getTotalRxBytes() / 1024);
		// 转为KB
	}

	/**
	 * KB delta times 1000 over ms delta gives KB/s: 512 KB over 2000 ms gives 256. Two calls in
	 * the same millisecond return 0 and keep the old baseline.
	 */
	private long getNetSpeed() {
		long speed = 0;
		long nowTotalRxBytes = getTotalRxBytes();
		long nowTimeStamp = System.currentTimeMillis();
		if (nowTimeStamp - lastTimeStamp != 0) {
			speed = ((nowTotalRxBytes - lastTotalRxBytes) * 1000 / (nowTimeStamp
					- lastTimeStamp));// 毫秒转换
			lastTimeStamp = nowTimeStamp;
			lastTotalRxBytes = nowTotalRxBytes;
		}

		return speed;
	}

	@Override
	public void onAdvertPause() {
		Lg.d("----LivePlayer onAdvertPause-----");
		finish();
	}

	/**
	 * Playback setup is deferred until the advert completes.
	 */
	@Override
	public void onAdvertFinish() {
		Lg.d("----LivePlayer onAdvertFinish-----");
		init();
	}
}
