/*
 * A live-playback view that hosts a BasePlayerPage inside an inflated layout and adds a sliding
 * title bar, a buffering speed readout, loading and error panels in full-screen and small
 * variants, a settings menu and a paid-trial countdown. Player events arrive through callBack,
 * remote keys through onKeyDown/onKeyUp, and connectivity broadcasts through onTimeNetReceive, and
 * each of them changes views directly or by posting an integer code to PlayerHandler. maxPlayer
 * points the shared pre_lay, pre_loadbar and tv_pre_net fields at the max or min widgets, so it
 * must run before popPreView uses them. When the content needs payment, a background thread
 * deducts playback progress from freetime, then pauses playback and posts a payment event.
 */
package cn.braletor.ott.lib.player;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;

import cn.evvidor.chan.R;
import cn.braletor.ott.eventBean.DetailEventBean;
import cn.braletor.ott.lib.ErrorReporter;
import cn.braletor.ott.lib.ToastUtils;
import cn.braletor.ott.lib.player.widgets.LoadingBar;
import cn.braletor.ott.lib.player.widgets.PlayerMenuView;
import cn.braletor.ott.lib.utils.LogUtils2;
import cn.braletor.ott.lib.utils.MarqueeUtil;
import cn.braletor.ott.lib.utils.NetworkUtil;
import cn.braletor.ott.lib.utils.TimeFormatUtil;
import cn.braletor.ott.lib.wigdets.AlwaysMarqueeTextView;
import cn.braletor.ott.lib.wigdets.CLinearLayout;
import cn.braletor.ott.lib.wigdets.CRelativeLayout;
import cn.braletor.ott.lib.wigdets.CTextView;

import de.greenrobot.event.EventBus;

public class LivePlayer extends BasePlayer {

	private static final String TAG = "LOG_PLAYER";
	/**
	 * Created in initView on the constructing thread; codes: 1 hide title, 2/3 stop/start marquee,
	 * 4/5 self-repeating speed readouts, 7 trial-ended notice, 8 remaining-time refresh, 10/12
	 * error panels, 11/13 show/hide loading, 21–23 trial-time layouts.
	 */
	private PlayerHandler handler;
	private int playerType;
	private View contextView;
	private Context context;
	private BasePlayerPage playerPage;// 播放器
	private AlwaysMarqueeTextView tv_title;// 标题
	private PlayerMenuView menuView;// 菜单
	private CTextView tv_pb;// 网速
	private CTextView tv_pre_net;// 加载网速
	private CTextView tv_pre_title;// 加载标题
	private CTextView tv_pre_title_max, tv_pre_title_min;// 加载标题
	private CTextView tv_error_max1;// 出错提示信息
	private CTextView tv_error_max2;
	private CTextView tv_error_max3;
	private CTextView tv_error_min1;
	private CTextView tv_error_min2;
	private CTextView tv_error_min3;
	private CTextView tv_pre_net_max;// 加载网速
	private CTextView tv_pre_net_min;// 加载网速
	private CRelativeLayout top_lay;// title 布局
	/**
	 * Alias assigned by maxPlayer to pre_lay_max or pre_lay_min; it stays null until the first
	 * maxPlayer call.
	 */
	private CRelativeLayout pre_lay;// 加载信息布局
	private CRelativeLayout pre_lay_max;// 加载信息布局
	private CRelativeLayout pre_lay_min;// 加载信息布局
	private CRelativeLayout pre_msg_lay;// 加载框
	private CRelativeLayout pre_msg_lay_max;// 加载框
	private CRelativeLayout pre_msg_lay_min;// 加载框
	private CRelativeLayout pre_error_lay_max;// 错误信息
	private CRelativeLayout pre_error_lay_min;// 错误信息
	private CRelativeLayout player_lay;// 播放器
	private CTextView tv_freetime;// 剩余时间
	private CTextView tv_freetime2;// 剩余时间
	private CLinearLayout pb_lay;// 缓冲网速布局
	private LoadingBar pre_loadbar;// 加载条
	private LoadingBar pre_loadbar_max;// 加载条
	private LoadingBar pre_loadbar_min;// 加载条
	private CRelativeLayout freetime_lay;// 剩余时间布局
	private CRelativeLayout freetime_lay2;// 剩余时间布局

	/**
	 * Remaining trial time in the same units as getCurrentPosition; decreased by the timer thread
	 * and clamped at 0.
	 */
	private long freetime;// 剩余时长
	/**
	 * 1 when a trial applies, 0 otherwise; set only in initFreeTimeLay and read by the timer loop,
	 * the OK key and maxPlayer.
	 */
	private int isNeedPay = 0;// 是否需要付费（试看）
	/**
	 * Starts true so the hiddenLayout call in initView actually runs and hides the bar.
	 */
	private boolean isLayUp = true;// 是否显示标题
	private boolean isMenuUp = false;// 是否显示菜单
	private boolean isPreUp = false;// 是否显示预加载
	private final int HIDDEN_DELAY = 4 * 1000;// 标题显示延迟
	private boolean isPlayerMax = false;// 当前播放器是否是全屏模式
	/**
	 * Installed on the page by initPlayer, so these methods run whenever the page reports player
	 * events.
	 */
	private PlayerCallBack callBack = new PlayerCallBack() {
		@Override
		public void start() {
		}

		@Override
		public void pause() {
		}

		// Drops the loading panel once the stream is ready, and only then starts charging the
		// trial, so loading time is never deducted.
		@Override
		public void isprepared() {
			hiddenPreView();
			if (isNeedPay == 1) {
				startTryTimer();
			}
		}

		@Override
		public void ffStart() {
		}

		// Reports first, then picks the panel text by code and position; e.g. what -10000 at
		// position 500 shows the interruption panel, at 5000 it shows nothing, and at exactly 1000
		// it matches neither position test and reaches the unknown-error branch.
		@Override
		public void error(int what, int extra, String msg) {
			ErrorReporter.reportPlayError(context,tv_title.getText().toString(), "" + what);
			try {
				if (what == -10000 && playerPage.getCurrentPosition() < 1000)// 服务器中断
				{
					if (playerPage != null) {
						playerPage.setErrorLogCatch("" + what, "服务器响应中断");
					}
					tv_error_max1.setText("网络服务中断");
					tv_error_max2.setText("请检查网络设置后重试");
					tv_error_max3.setText("（错误代码 " + what + "）");
					tv_error_min1.setText("网络服务中断");
					tv_error_min2.setText("请检查网络设置后重试");
					tv_error_min3.setText("（错误代码 " + what + "）");
					popPreView(false);
				} else if (what == -10000 && playerPage.getCurrentPosition() > 1000 || what == -38 || what == 100
						|| what == 0x30000000 || what == -10005)// 这些错误不提示
				{
				} else if (what == 1 || what == -1003 || what == -1004 || what == -10102)// 网络服务中断
				{
					if (playerPage != null) {
						playerPage.setErrorLogCatch("" + what, "服务器响应中断");
					}
					tv_error_max1.setText("网络服务中断");
					tv_error_max2.setText("请检查网络设置后重试");
					tv_error_max3.setText("（错误代码 " + what + "）");
					tv_error_min1.setText("网络服务中断");
					tv_error_min2.setText("请检查网络设置后重试");
					tv_error_min3.setText("（错误代码 " + what + "）");
					popPreView(false);
				} else// 未知错误
				{
					if (playerPage != null) {
						playerPage.setErrorLogCatch("" + what, "发生了一个未知错误");
					}
					tv_error_max1.setText("发生了一个未知错误");
					tv_error_max2.setText("请稍后重试或联系客服解决");
					tv_error_max3.setText("（错误代码 " + what + "）");
					tv_error_min1.setText("发生了一个未知错误");
					tv_error_min2.setText("请稍后重试或联系客服解决");
					tv_error_min3.setText("（错误代码 " + what + "）");
					popPreView(false);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void netchange(int netState) {
		}

		// Buffering start and end toggle the bottom speed bar and its once-per-second refresh
		// chain (code 4).
		@Override
		public void bufStart() {
			showPb();
		}

		@Override
		public void bufEnd() {
			hiddenPb();
		}

		@Override
		public void bufUpdate(int per) {
		}

		@Override
		public void currUpdate(int curr) {
		}

		@Override
		public void completion() {
		}

		@Override
		public void stop() {
		}

		@Override
		public void loadFail() {
		}
	};

	/**
	 * Read by the timer loop on each pass; clearing it ends the loop after its current sleep.
	 */
	private boolean try_timer_run = false;
	/**
	 * Highest position already charged against freetime; deductions are measured from here.
	 */
	private long last_t = 0;

	/**
	 * The layout is inflated into this view; in the layout editor initView is skipped, so no
	 * handler or view lookups happen there.
	 */
	public LivePlayer(Context context, AttributeSet attrs) {
		super(context, attrs);
		contextView = inflate(context, R.layout.live_player, this);
		this.context = context;
		if (!isInEditMode()) {
			initView();
		}

	}

	@Override
	public void setPlayerType(int type) {
		LogUtils2.logDebug(TAG,"setPlayerType()");
		this.playerType = type;
	}

	/**
	 * Order matters: hiddenLayout runs while isLayUp is still true, maxPlayer(false, null) sets
	 * the min aliases, and only then can popPreView(true) use pre_lay and pre_loadbar.
	 */
	public void initView() {
		handler = new PlayerHandler();
		player_lay = (CRelativeLayout) contextView.findViewById(R.id.live_player_content);// 视频播放器
																						// 容器
		tv_title = (AlwaysMarqueeTextView) contextView.findViewById(R.id.live_player_title);// 标题
		tv_pb = (CTextView) contextView.findViewById(R.id.player_pb_net_speed);// 播放底部带网速
		tv_pre_net_max = (CTextView) contextView.findViewById(R.id.player_pre_net);// 加载时网速
		tv_pre_net_min = (CTextView) contextView.findViewById(R.id.player_pre_net2);// 加载时网速
		top_lay = (CRelativeLayout) contextView.findViewById(R.id.player_top_lay);// 标题
																					// 布局
		pre_lay_max = (CRelativeLayout) contextView.findViewById(R.id.player_pre_lay);// 加载
																						// 布局
		pre_lay_min = (CRelativeLayout) contextView.findViewById(R.id.player_pre_lay2);// 加载
																						// 布局
		pb_lay = (CLinearLayout) contextView.findViewById(R.id.player_pb_lay);// 播放底部带
																				// 布局

		pre_loadbar_max = (LoadingBar) contextView.findViewById(R.id.player_pre_loadbar);// 加载条
		pre_loadbar_min = (LoadingBar) contextView.findViewById(R.id.player_pre_loadbar2);// 加载条
		tv_pre_title_max = (CTextView) contextView.findViewById(R.id.player_pre_title);// 加载
																						// 标题
		tv_pre_title_min = (CTextView) contextView.findViewById(R.id.player_pre_title2);// 加载
																						// 标题

		tv_error_max1 = (CTextView) contextView.findViewById(R.id.player_error_tv1_max);
		tv_error_max2 = (CTextView) contextView.findViewById(R.id.player_error_tv2_max);
		tv_error_max3 = (CTextView) contextView.findViewById(R.id.player_error_tv3_max);
		tv_error_min1 = (CTextView) contextView.findViewById(R.id.player_error_tv1_min);
		tv_error_min2 = (CTextView) contextView.findViewById(R.id.player_error_tv2_min);
		tv_error_min3 = (CTextView) contextView.findViewById(R.id.player_error_tv3_min);
		pre_msg_lay_max = (CRelativeLayout) contextView.findViewById(R.id.player_pre_msg_lay);
		pre_msg_lay_min = (CRelativeLayout) contextView.findViewById(R.id.player_pre_msg_lay2);
		pre_error_lay_max = (CRelativeLayout) contextView.findViewById(R.id.player_error_lay);
		pre_error_lay_min = (CRelativeLayout) contextView.findViewById(R.id.player_error_lay2);
		freetime_lay2 = (CRelativeLayout) contextView.findViewById(R.id.player_freetime_lay2);
		tv_freetime2 = (CTextView) contextView.findViewById(R.id.player_freetime_time2);
		freetime_lay = (CRelativeLayout) contextView.findViewById(R.id.player_freetime_lay);
		tv_freetime = (CTextView) contextView.findViewById(R.id.player_freetime_time);


		initMenu();
		hiddenLayout();
		maxPlayer(false, null);
		popPreView(true);// 默认显示加载框
	}

	@Override
	public void initPlayer(BasePlayerPage page) {
		this.playerPage = page;
		this.playerPage.setPlayerCallback(callBack);
		player_lay.addView(playerPage);
	}

	@Override
	public void removePlayer() {
		if (player_lay != null) {
			player_lay.removeAllViews();
		}
	}

	@Override
	public void onActivityDestroy() {
		stopTryTimer();
		handler.removeMessages(4);
		handler.removeMessages(5);
		playerPage.onActivityDestroy();
	}

	private void initMenu() {
		menuView = (PlayerMenuView) contextView.findViewById(R.id.player_menu_view);
		menuView.initMenu(true, 0, 0);
		// States 1–4 select screen modes and 5–7 select decoders; state 0 does nothing, and states
		// 3 and 4 first reset the screen to mode 0.
		menuView.setMenuCallback(new PlayerMenuView.MenuCallback() {
			@Override
			public void backSetting(int state) {
				if (state == 0) {

				} else if (state == 1) {
					playerPage.setPlayerScreen(0);
				} else if (state == 2) {
					playerPage.setPlayerScreen(1);
				} else if (state == 3) {
					playerPage.setPlayerScreen(0);
					playerPage.setPlayerScreen(2);
				} else if (state == 4) {
					playerPage.setPlayerScreen(0);
					playerPage.setPlayerScreen(3);
				} else if (state == 5) {
					playerPage.setPlayerDecode(0);
				} else if (state == 6) {
					playerPage.setPlayerDecode(1);
				} else if (state == 7) {
					playerPage.setPlayerDecode(2);
				}
			}
		});
	}

	@Override
	public void initFreeTimeLay(boolean isNeedPay, long time) {
		show_pay_page = false;
		LogUtils2.logError("player_dev", "freetime  zb!!!!!!!!!" + time);
		if (isNeedPay) {
			this.isNeedPay = 1;
			this.freetime = time;
			showFreeLay2();
		} else {
			this.isNeedPay = 0;
			goneFreeLay();
		}
	}

	@Override
	public void popLayout() {
		if (!isLayUp) {
			// At scale 1 the x values are 0 and y runs from -height to 0; e.g. a height of 80
			// animates from -80 to 0.
			TranslateAnimation ani = new TranslateAnimation(top_lay.getScaleX() - 1, top_lay.getScaleX() - 1,
					top_lay.getScaleY() - 1 - top_lay.getHeight(), top_lay.getScaleY() - 1);
			ani.setDuration(300);
			top_lay.startAnimation(ani);
			top_lay.setVisibility(View.VISIBLE);
			isLayUp = true;
			handler.sendEmptyMessage(3);
			hiddenDelay();
		}
	}

	@Override
	public void hiddenLayout() {
		if (isLayUp) {
			TranslateAnimation ani = new TranslateAnimation(top_lay.getScaleX() - 1, top_lay.getScaleX() - 1,
					top_lay.getScaleY() - 1, top_lay.getScaleY() - 1 - top_lay.getHeight());
			ani.setDuration(300);
			top_lay.startAnimation(ani);
			top_lay.setVisibility(View.GONE);
			isLayUp = false;
			handler.sendEmptyMessage(2);
			// Drops a pending auto-hide so code 1 cannot call hiddenLayout again after the bar is
			// already gone.
			handler.removeMessages(1);
		}
	}

	@Override
	public void hiddenDelay() {
		// Restarts the 4 s countdown instead of adding a second one, so each key press pushes the
		// hide back.
		handler.removeMessages(1);
		handler.sendEmptyMessageDelayed(1, HIDDEN_DELAY);
	}

	/**
	 * Code 4 writes the current speed and reposts itself after 1000 ms until hiddenPb removes it.
	 */
	private void showPb() {
		pb_lay.setVisibility(View.VISIBLE);
		handler.sendEmptyMessage(4);
	}

	private void hiddenPb() {
		handler.removeMessages(4);
		pb_lay.setVisibility(View.GONE);
	}

	@Override
	public void popPreView(boolean isload) {
		if (isload) {
			isPreUp = true;
			// Removing before sending keeps a single chain of code 5 ticks when loading is shown
			// twice.
			handler.removeMessages(5);
			handler.sendEmptyMessage(5);
			pre_lay.setVisibility(View.VISIBLE);
			pre_loadbar.startLoading();
			pre_msg_lay_max.setVisibility(View.VISIBLE);
			pre_msg_lay_min.setVisibility(View.VISIBLE);
			pre_error_lay_max.setVisibility(View.GONE);
			pre_error_lay_min.setVisibility(View.GONE);
		} else {
			isPreUp = true;
			handler.removeMessages(5);
			pre_lay.setVisibility(View.VISIBLE);
			pre_loadbar.stopLoading();
			pre_msg_lay_max.setVisibility(View.GONE);
			pre_msg_lay_min.setVisibility(View.GONE);
			pre_error_lay_max.setVisibility(View.VISIBLE);
			pre_error_lay_min.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Runs only while the panel is up, so repeated calls do nothing.
	 */
	private void hiddenPreView() {
		if (isPreUp) {
			isPreUp = false;
			handler.removeMessages(5);
			pre_lay.setVisibility(View.GONE);
			pre_loadbar.stopLoading();
		}
	}

	@Override
	public void maxPlayer(boolean createNewPlayer, ViewGroup itemView) {
		if (createNewPlayer) {
			if (playerPage != null) {
				playerPage.playerIsSmall(false, itemView);
			}
			isPlayerMax = true;
			pre_lay = pre_lay_max;
			pre_loadbar = pre_loadbar_max;
			tv_pre_net = tv_pre_net_max;
			tv_pre_title = tv_pre_title_max;
			// The loading panel is switched between variants only while it is showing, so a hidden
			// panel stays hidden.
			if (isPreUp) {
				pre_lay_max.setVisibility(View.VISIBLE);
				pre_lay_min.setVisibility(View.GONE);
			}
			if (isNeedPay != 0) {
				showFreeLay();
			}
		} else {
			if (playerPage != null) {
				playerPage.playerIsSmall(true, itemView);
			}
			isPlayerMax = false;
			pre_lay = pre_lay_min;
			pre_loadbar = pre_loadbar_min;
			tv_pre_net = tv_pre_net_min;
			tv_pre_title = tv_pre_title_max;
			if (isPreUp) {
				pre_lay_max.setVisibility(View.GONE);
				pre_lay_min.setVisibility(View.VISIBLE);
			}
			if (isNeedPay != 0) {
				showFreeLay2();
			}
		}
	}

	@Override
	public void setPlayTitle(String title) {
		tv_title.setText(title);
		tv_pre_title_max.setText("正在加载  " + title);
		tv_pre_title_min.setText("正在加载  " + title);
	}

	@Override
	public void setPlayDataSource(String url, long point) {
		handler.sendEmptyMessage(9);
		if (TextUtils.isEmpty(url)) {
			playerPage.setPlayDataSource(url, 0);
			handler.sendEmptyMessage(10);
		} else {
			playerPage.setPlayDataSource(url, 0);// 跳转到Point 位置为0
			handler.sendEmptyMessage(11);
		}
	}

	@Override
	public void setVideoDecode(int decode) {
		super.setVideoDecode(decode);
	}

	@Override
	public void setVideoScreen(int screen) {
		super.setVideoScreen(screen);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN) {
			return keyDown_left();
		} else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN) {
			return keyDown_right();
		} else if (keyCode == KeyEvent.KEYCODE_DPAD_UP && event.getAction() == KeyEvent.ACTION_DOWN) {
			return keyDown_up();
		} else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && event.getAction() == KeyEvent.ACTION_DOWN) {
			return keyDown_down();
		} else if (keyCode == KeyEvent.KEYCODE_MENU && event.getAction() == KeyEvent.ACTION_DOWN) {
			return keyDown_menu();
		} else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
			return keyDown_ok();
		} else if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
			return keyDown_ok();
		} else if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			return keyDown_back();
		}
		return false;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_UP) {
			return keyUp_left();
		} else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_UP) {
			return keyUp_right();
		}
		return false;
	}

	/**
	 * The arrow handlers show the title bar unless the menu is open and return false so the key
	 * still propagates.
	 */
	public boolean keyDown_up() {
		if (!isMenuUp) {
			popLayout();
			hiddenDelay();
		}
		return false;
	}

	public boolean keyDown_down() {
		if (!isMenuUp) {
			popLayout();
			hiddenDelay();
		}
		return false;
	}

	public boolean keyDown_left() {
		if (!isMenuUp) {
			popLayout();
			hiddenDelay();
		}
		return false;
	}

	public boolean keyDown_right() {
		if (!isMenuUp) {
			popLayout();
			hiddenDelay();
		}
		return false;
	}

	/**
	 * Hides the title bar before opening the menu and consumes the key.
	 */
	public boolean keyDown_menu() {
		hiddenLayout();
		menuView.popUp();
		isMenuUp = true;
		return true;
	}

	/**
	 * During a trial, OK posts DetailEventBean(4, "") instead of showing the title bar.
	 */
	public boolean keyDown_ok() {
		if (isNeedPay == 1) {
			EventBus.getDefault().post(new DetailEventBean(4,""));	
		} else {
			popLayout();
			hiddenDelay();
		}
		return false;
	}

	/**
	 * Closes the menu first, then the title bar; it returns false only when neither is up, letting
	 * back propagate.
	 */
	public boolean keyDown_back() {
		if (isMenuUp) {
			menuView.hiddenDown();
			isMenuUp = false;
		} else if (isLayUp) {
			hiddenLayout();
		} else {
			return false;
		}
		return true;
	}

	public boolean keyUp_left() {
		return false;
	}

	public boolean keyUp_right() {
		return false;
	}

	private class PlayerHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				hiddenLayout();
				break;
			case 2:
				if (tv_title != null) {
					tv_title.alwaysRun = false;
					MarqueeUtil.stopMarquee(tv_title);
				}
				break;
			case 3:
				if (tv_title != null) {
					tv_title.alwaysRun = true;
					MarqueeUtil.startMarquee(tv_title);
				}
				break;
			// Runs on the handler's thread; each tick schedules the next one a second later.
			case 4:// 报告下载速度
				tv_pb.setText(NetworkUtil.getNetSpeed(context) + "Kb/s");
				handler.sendEmptyMessageDelayed(4, 1000);
				break;

			case 5:// 报告预加载下载速度
				tv_pre_net.setText(NetworkUtil.getNetSpeed(context) + "Kb/s");
				handler.sendEmptyMessageDelayed(5, 1000);
				break;
			// Posted 500 ms after the trial reaches zero, at most once per trial because of
			// show_pay_page.
			case 7:
				LogUtils2.logError("player_dev", "77777");
				EventBus.getDefault().post(new DetailEventBean(4,"0"));
				ToastUtils.showCommonToast(context, "您的试看已结束");
				break;
			// Formats freetime on the handler's thread, because the timer thread that changes it
			// only posts code 8.
			case 8:// 刷新剩余时间
				String timeStr = TimeFormatUtil.formatTime(freetime);
				tv_freetime.setText(timeStr);
				tv_freetime2.setText(timeStr);
				break;

			case 10:
				if (playerPage != null) {
					playerPage.setErrorLogCatch("001", "获取视频地址失败");
				}
				tv_error_max1.setText("获取视频地址失败");
				tv_error_max2.setText("请稍后重试或联系客服解决");
				tv_error_max3.setText("（错误代码 001）");
				tv_error_min1.setText("获取视频地址失败");
				tv_error_min2.setText("请稍后重试或联系客服解决");
				tv_error_min3.setText("（错误代码 001）");
				popPreView(false);
				break;
			case 11:
				popPreView(true);
				break;
			case 12:
				if (playerPage != null) {
					playerPage.setErrorLogCatch("001", "获取视频地址失败");
				}
				tv_error_max1.setText("网络已断开");
				tv_error_max2.setText("请检查网络设置后重试");
				tv_error_max3.setText("（错误代码 110）");
				tv_error_min1.setText("网络已断开");
				tv_error_min2.setText("请检查网络设置后重试");
				tv_error_min3.setText("（错误代码 110）");
				popPreView(false);
				break;
			case 13:
				hiddenPreView();
				break;
			case 21:
				freetime_lay.setVisibility(View.GONE);
				freetime_lay2.setVisibility(View.GONE);
				break;
			case 22:
				freetime_lay.setVisibility(View.VISIBLE);
				freetime_lay2.setVisibility(View.GONE);
				break;
			case 23:
				freetime_lay.setVisibility(View.GONE);
				freetime_lay2.setVisibility(View.VISIBLE);
				break;
			}
		}
	}

	/**
	 * Clearing the flag and sleeping 100 ms on the caller's thread gives a loop already running,
	 * which sleeps 100 ms per pass, a chance to see false and exit before the new thread starts.
	 */
	private void startTryTimer() {
		try_timer_run = false;
		try {
			Thread.sleep(100);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		try_timer_run = true;
		new Thread(runnable).start();
	}

	@Override
	public long getFreetime() {
		return freetime;
	}

	private void stopTryTimer() {
		try_timer_run = false;
	}

	/**
	 * Set once freetime hits zero and cleared only by initFreeTimeLay.
	 */
	private boolean show_pay_page = false;// 用于确保只发一次支付

	private void goneFreeLay() {
		handler.sendEmptyMessage(21);
	}

	private void showFreeLay() {
		handler.sendEmptyMessage(22);
	}

	private void showFreeLay2() {
		handler.sendEmptyMessage(23);
	}

	// 试看计时：按播放进度扣减剩余时长，用完后暂停并通知支付
	Runnable runnable = new Runnable() {
		
		// Each 100 ms pass charges the advance past last_t; e.g. freetime 30000, last_t 10000,
		// position 10500 gives freetime 29500 and last_t 10500.
		@Override
		public void run() {
			while (try_timer_run && isNeedPay == 1) {
				if (playerPage.getCurrentPosition() >= 0) {
					// A forward jump of 60 s or more skips this block, leaving freetime and last_t
					// unchanged; a backward move never raises freetime, and last_t resets only at
					// position 0.
					if (playerPage.getCurrentPosition() - last_t < 60 * 1000) {
						if (playerPage.getCurrentPosition() == 0) {
							last_t = 0;
						}
						long lastfreetime = freetime - (playerPage.getCurrentPosition() - last_t);
						if (freetime > lastfreetime) {
							freetime = lastfreetime;
						}
						if (playerPage.getCurrentPosition() > last_t) {
							last_t = playerPage.getCurrentPosition();
						}
						handler.sendEmptyMessage(8);
					}
				}
				// At zero the page is paused and the loop ends after this pass.
				if (freetime <= 0) {
					freetime = 0;
					playerPage.pause();
					stopTryTimer();
					if (!show_pay_page) {
						show_pay_page = true;
						handler.sendEmptyMessageDelayed(7, 500);
					}
				}
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	};

	private boolean isNetConn = true;
	private boolean error_net = false;

	@Override
	public void onTimeNetReceive(Context context, Intent intent) {
		playerPage.onTimeNetReceive(context, intent);
		if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
			isNetConn = NetworkUtil.isNetworkAvailable(context);
			// On loss, code 12 shows the disconnection panel with code 110 and playback pauses;
			// once a loss has been seen, reconnection hides the panel and seeks to the current
			// position.
			if (!isNetConn) {
				error_net = true;
				handler.sendEmptyMessage(12);
				playerPage.pause();
			} else {
				if (error_net) {
					handler.sendEmptyMessage(13);
					playerPage.seekTo(playerPage.getCurrentPosition());
				}
			}
		}
	}


}
