/*
 * Plays one video or episode in a remote-controlled activity through the com.youku.player library.
 * Requests go out as broadcasts for the play address, authentication, related videos and a code.
 * The answers come back through ResponsePlayUrlReceiver, which loads the first returned item into
 * YoukuVideoPlayer. The PlayerMonitor callbacks then apply the trial or resume seek, and on
 * completion either chain to the next episode or show the exit dialog. Switching episodes saves
 * sid, sp and the pay flag in the "BasePlayerSPF" preferences and recreates the activity, so the
 * rebuilt instance's initSPData overrides the intent values until clearSP resets the flag. A
 * minute-tick and connectivity receiver, plus a handler message (2002) that re-posts itself every
 * second, feed buffering and stall counts to PlayerLogCatchTools.
 */
package cn.evvidor.ott.ui.player;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import cn.evvidor.chan.R;
import cn.evvidor.ott.App;
import cn.evvidor.ott.bean.Action;
import cn.evvidor.ott.bean.AuthenResultBean;
import cn.evvidor.ott.bean.DetailBean;
import cn.evvidor.ott.bean.EpisodeBean;
import cn.evvidor.ott.bean.PlayNextEvent;
import cn.evvidor.ott.bean.PlayerBean;
import cn.evvidor.ott.bean.PlayerExitEvent;
import cn.evvidor.ott.bean.PlayerListBean;
import cn.evvidor.ott.bean.RecordBean;
import cn.evvidor.ott.bean.VideoListBean;
import cn.evvidor.ott.config.Constant;
import cn.evvidor.ott.lib.UmengHelper;
import cn.evvidor.ott.ui.base.BaseActivity;
import cn.evvidor.ott.ui.player.widgets.BasePlayerView;
import cn.evvidor.ott.ui.player.widgets.LiveSeekBar;
import cn.evvidor.ott.ui.player.widgets.PlayerErrorDialog;
import cn.evvidor.ott.ui.player.widgets.PlayerMenuDialog;
import cn.evvidor.ott.ui.player.widgets.PlayerPayDialog;
import cn.evvidor.ott.ui.player.widgets.exitpage.PlayerEixtDialog;
import cn.evvidor.ott.ui.player.widgets.exitpage.PreLoadingView;
import cn.evvidor.ott.utils.DisplayUtils;
import cn.evvidor.ott.utils.Lg;
import cn.evvidor.ott.utils.NetWorkUtils;
import cn.evvidor.ott.utils.TimeUtils;
import cn.evvidor.ott.utils.ToastUtils;

import com.alibaba.fastjson.JSON;
import com.youku.player.LoadFailure;
import com.youku.player.PlayerError;
import com.youku.player.PlayerMonitor;
import com.youku.player.YoukuVideoPlayer;
import com.youku.player.entity.PlayItemBuilder;
import com.youku.player.widget.YoukuScreenView;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 根据播放类型播放内容<br>
 * 初始化所有用控件<br>
 * 注册广播监听，定时器<br>
 * 定时器负责每分钟更新一次播放数据记录<br>
 * 
 */
public class YoukuPlayer extends BaseActivity {
	/**
	 * Log tag used by the PlayerMonitor callbacks.
	 */
	private static final String TAGG = "youku";
	// 基础View
	private BasePlayerView playerView;

	/**
	 * Overlay shown while the first frames load; it is removed through message 2007 once the seek
	 * bar reports a positive time.
	 */
	private PreLoadingView preLoadingView;

	private PlayerMenuDialog dialog;// 播放菜单页

	private PlayerPayDialog p_dialog;// 购买页

	private PlayerErrorDialog e_dialog;// 链接地址错误提示页

	private PlayerEixtDialog exitDialog; // 播放结束后自定义退出页

	/**
	 * Receives the answers to the broadcasts sent by initDataSource, initAuthen, getRelayVideo and
	 * getWeiXinCode; registered in onCreate and unregistered in onDestroy.
	 */
	private ResponsePlayUrlReceiver playReceiver;// 广播注册

	/**
	 * Built at the end of onCreate and used to register timer_netReceiver in every onResume.
	 */
	private IntentFilter filter;// 系统广播注册

	/**
	 * Parsed play-address response; only the first entry of its fid list is ever used.
	 */
	private PlayerListBean p_datas;// 播放地址的数据

	/**
	 * Related videos handed to the exit dialog.
	 */
	private VideoListBean v_datas;

	private DetailBean d_datas;// 详情数据
	/**
	 * Delivered by the weixincode response and passed on to the error dialog.
	 */
	private String weixin_code;

	// 播放相关
	private YoukuScreenView mYoukuScreenView;
	private YoukuVideoPlayer mYoukuVideoPlayer;

	// 传递数据
	private long vid;// 详情vid

	/**
	 * When positive, the vid of the current episode is requested and titles come from the episode
	 * entry rather than from the detail.
	 */
	private long pvid;// 正片vid

	private int sid;// 当前播放视频的sid

	/**
	 * Index into the detail's episode list; replaced by the saved value when the activity is
	 * rebuilt after an episode switch.
	 */
	private int sp;// 剧集

	/**
	 * Any non-zero value enables the channel keys and next-episode chaining in haveNext.
	 */
	private int player_type = 0;// 默认播放为点播

	/**
	 * Value 1 sends an authentication request first, applies the trial seek in onPrepared and
	 * opens the buy page after the trial window; a successful authentication sets 2, which turns
	 * both off.
	 */
	protected int isPayOk = 0;// 0为未被授权（也包括一般视频），1为被授权，2为授权成功

	private int isCollected = 0;// 是否被收藏

	/**
	 * Set by changeDataSource so that the onPause caused by recreate() neither writes a record nor
	 * finishes the activity.
	 */
	private boolean isChangeURl = false;
	private boolean first_in = true;
	/**
	 * Set once the network returns after a loss; it stops onPause from finishing and stops the
	 * error dialog's dismissal from exiting.
	 */
	private boolean isNetReConn = false;
	/**
	 * Resume position and length from the launching intent, in the player's position units; zeroed
	 * after an episode switch so the new episode starts at the beginning.
	 */
	private long currentPos, duration;
	/**
	 * Follows the player through PlayerMonitor.onPlay/onPause; the centre and enter keys read it
	 * to choose between pause and play.
	 */
	private boolean isPause = false;
	private long mExitTime;
	// 本地缓存
	private SharedPreferences spf;// xml

	private Context context;

	// 日志
	private PlayerLogCatchTools logTools;

	// 播放过程中断网广播监听
	private boolean isNetConn = true;
	/**
	 * Set to true once connectivity is lost; a later connectivity broadcast with the network
	 * available then counts as a reconnect.
	 */
	private boolean error_net = false;

	/**
	 * Registered only between onResume and onPause. The minute tick refreshes the clock and
	 * flushes log counters. A connectivity change records a loss, or on recovery closes the error
	 * dialog and resumes from the current position.
	 */
	private BroadcastReceiver timer_netReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// ACTION_TIME_TICK arrives once a minute, which sets the pace of the log writes.
			if (action.equals(Intent.ACTION_TIME_TICK)) {// 定时
				playerView.refreshTime();

				// The order matters: an open stall interval is closed before writeLogToDb and, if
				// the stall is still going, a new count is started after it, so a long stall is
				// split at each minute tick.
				if (pauseing)
					logTools.playerPauseTime_end_A();

				// 更新日志
				logTools.writeLogToDb();

				// buffing is kept up by the 2002 loop; a buffering spell that is still running is
				// restarted after each write.
				if (buffing)
					// buff time
					logTools.addPlayerBuffNum_start_A();

				if (pauseing)
					// buff num , 在播放过程中忙盘次数
					logTools.playerPauseNum_start_A();

			} else if (action
					.equals(ConnectivityManager.CONNECTIVITY_ACTION)
					|| action
							.equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {// 网络变化
				// Both connectivity and Wi-Fi state broadcasts are checked through the same
				// availability test.
				isNetConn = NetWorkUtils.isNetworkAvailable(App
						.getInstance());
				if (!isNetConn) {
					error_net = true;

				} else {
					// 如果网络从无到有
					if (error_net) {
						// Marks the reconnect so that onPause keeps the activity and the error
						// dialog's dismiss listener does not exit.
						isNetReConn = true;
						if (e_dialog.isShowing()) {
							e_dialog.cancel();
						}
						ToastUtils.show_style4(YoukuPlayer.this,
								(ViewGroup) findViewById(R.id.toast_root),
								getString(R.string.play_is_intnet));
						// Seek to the player's own current position, then start(), which also
						// restarts the progress updates in playerView.
						seekTo((int) mYoukuVideoPlayer.getCurrentPosition());
						start();
						
					}
				}

			}
		}
	};

	// 缓冲与卡顿状态，用于日志统计
	private long buf_time;
	/**
	 * buf_time is stamped by onBufferingSize, and buff_time holds the value seen at the previous
	 * 2002 tick. A difference between them means buffering data arrived during the last second.
	 */
	private long buff_time;
	private boolean buffing = false;
	/**
	 * pauseing follows the status reported to onBuffering; buffing is derived by the 2002 loop.
	 */
	private boolean pauseing = false;

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Lg.d("shenfei", "youkuPlayer");
		context = YoukuPlayer.this;
		setContentView(R.layout.youkulayout);

		// 获取基础信息
		playerView = (BasePlayerView) findViewById(R.id.player_base_view);
		preLoadingView = (PreLoadingView) findViewById(R.id.player_preloading);
		// The handler must exist before the receivers or startBuffListener post to it.
		handler = new MHandler();
		// 播放消息监听
		registePlayReceiver();

		// 初始化
		initMsgData();

		// initMsgData has already used playerView (setIsPay), so the views were looked up before
		// it.
		initPlayer();

		// Runs after initMsgData so that a saved episode switch overrides the sp and pay flag from
		// the intent.
		initSPData(); // 本地数据

		initView();
		// initLogCatch starts the 2002 loop, which relies on both handler and logTools.
		initLogCatch();

		getRelayVideo();
		getWeiXinCode();

		// sid is taken from the selected episode; if the list is missing or sp is out of range,
		// sid keeps its saved or default value.
		if (d_datas != null &&
				d_datas.getEpisodelist() != null && sp < d_datas.getEpisodelist().size()&& 	d_datas.getEpisodelist().get(sp) != null) {
			sid = d_datas.getEpisodelist().get(sp).getSid();
		}
		// Both paths end in a play-address request, because the authentication response calls
		// initDataSource.
		if (isPayOk == 1) {
			initAuthen(); // 鉴权
		} else {
			initDataSource();
		}
		playerView.setChannelPos(sp);

		// onResume always runs after onCreate, so this filter is ready before it is registered.
		filter = new IntentFilter();
		// 定时器用于更新数据记录
		filter.addAction(Intent.ACTION_TIME_TICK);
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
	}

	@Override
	protected void onDestroy() {
		// release() sets mYoukuVideoPlayer to null, so any later start, pause or seekTo does
		// nothing.
		stop();
		release();
		playerView.stopProgress();
		unRegistePlayReceiver();
		logTools.stopCatch();
		// 停止缓冲监听的循环消息
		handler.removeCallbacksAndMessages(null);
		if (dialog.isShowing())
			dialog.dismiss();
		super.onDestroy();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void onResume() {
		// 注册广播
		registerReceiver(timer_netReceiver, filter);
		// The session is started on each resume and ended in onPause, paired with the receiver
		// registration.
		mYoukuVideoPlayer.startSession(this);
		super.onResume();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void onPause() {
		// 注销广播
		unregisterReceiver(timer_netReceiver);
		mYoukuVideoPlayer.endSession(this);
		// Leaving the foreground normally ends playback: a record is written, the rebuild flag is
		// cleared and the activity finishes. An episode switch or a lost network skips all of
		// this, and after a reconnect only the record is written.
		if (isNetConn && !isChangeURl) {
			addRecord();

			if (!isNetReConn) {
				clearSP();
				finish();
			}
		}
		super.onPause();
	}



	/**
	 * 初始化 播放首次传递信息<br>
	 */
	public void initMsgData() {
		// Precondition: the launching intent carries this bundle with the keys read below.
		Bundle bundle=getIntent().getBundleExtra("activity_bundle_extra");
		vid = bundle.getLong("vid");
		pvid = bundle.getLong("pvid");
		sp = bundle.getInt("sp");
		player_type = bundle.getInt("play_type");
		isCollected = bundle.getInt("collect");
		currentPos = bundle.getLong("currentPos");
		duration = bundle.getLong("duration");
		isPayOk = bundle.getInt("isPayOk");
		if (isPayOk == 1) {
			playerView.setIsPay(true);
		}
		// The detail JSON supplies the titles, the episode list and the update count used by
		// haveNext; later code reads it without a null check.
		d_datas = JSON.parseObject(bundle.getString("datas_json"),
				DetailBean.class);
	}

	/**
	 * Local Cache
	 */
	public void initSPData() {
		// Survives recreate(), so the rebuilt instance sees what changeDataSource committed; mode
		// 0 is private to the app.
		spf = getSharedPreferences("BasePlayerSPF", 0);
		if (spf.getBoolean("ISRE", false)) {// 切换剧集后重建的页面
			sid = spf.getInt("SID", 0);
			sp = spf.getInt("SP", 0);
			// The saved position belongs to the previous episode, so it is dropped.
			duration=0;
			currentPos=0;
			isPayOk = spf.getInt("ISPAYOK", 0);
			if (isPayOk == 1) {
				playerView.setIsPay(true);
			}
		}
	}

	/**
	 * @Description 初始化 日志监听
	 */
	public void initLogCatch() {
		logTools = new PlayerLogCatchTools(YoukuPlayer.this);
		logTools.setPlayerVid(vid);
		logTools.setPlayerVname(d_datas.getVname());
		logTools.setPlayerSid(sid);
		// Starts the 2002 loop, which repeats every second until onDestroy.
		startBuffListener();
	}

	/**
	 * @return 当前播放内容的标题
	 */
	private String getTitleName() {
		String s;
		// For on-demand play, the detail name is used. Otherwise, with pvid positive, the episode
		// vname is used, and sname in all other cases. Example: player_type 1 and pvid 0 give the
		// episode's sname.
		if (player_type == 0 && d_datas.getVname() != null) {
			s = d_datas.getVname();
		} else if (d_datas != null
				&& 	d_datas.getEpisodelist() != null && sp < d_datas.getEpisodelist().size()&& 	d_datas.getEpisodelist().get(sp) != null) {
			if(d_datas.getVname() != null)
			s = pvid > 0&& 	d_datas.getEpisodelist().get(sp).getVname() != null ? d_datas
					.getEpisodelist().get(sp).getVname()
					: d_datas.getEpisodelist().get(sp).getSname();
			else
				s = "";
		} else {
			s = "";
		}
		return s;
	}

	/**
	 * @Description 初始化 播放器显示界面 并设置监听
	 */
	private void initView() {
		playerView.setTitle(getTitleName());
		preLoadingView.updateData(getTitleName());
		playerView.setPlayType(player_type);
		playerView.addChannel(d_datas);
		// Receives times from the seek bar in the player's position units.
		playerView.setSeekTimeCallback(new LiveSeekBar.SeekTimeCallback() {

			@Override
			public void getSeekTime(long seekTime) {
				seekTo((int) seekTime);
				// If the player reports that it cannot pause, the seek also restarts playback.
				if (!mYoukuVideoPlayer.canPause()) {
					start();
				}
			}

			@Override
			public void getCurrentTime(long curTime) {
				// The first positive time means video is showing, so the preloading overlay is
				// removed through message 2007.
				if (curTime > 0&&preLoadingView!=null&&preLoadingView.getVisibility()==View.VISIBLE) {
					handler.sendEmptyMessage(2007);
				}
				// 试看超过5分钟后弹出购买页
				if (isPayOk == 1 && (curTime > d_datas.getEpisodelist().get(sp).getTrystarttime()
						* 1000L + 300000L)) {
					// The rebuild flag is cleared first, since every way out of the buy page
					// finishes the activity.
					clearSP();
					pause();
					handler.sendEmptyMessage(2001);
				}
			}
		});
		dialog = new PlayerMenuDialog(this, R.style.NoneDialog,
				isCollected, new PlayerMenuDialog.DialogHiddenCallback() {

					@Override
					public void getCollect(int isCollect) {
						isCollected = isCollect;
						collectMovie();
					}

					@Override
					public void changeSmartCode(int isSmart) {
						if (isSmart == 0) {
							ToastUtils
									.show_style4(
											YoukuPlayer.this,
											(ViewGroup) findViewById(R.id.toast_root),
											getString(R.string.play_open_decode));
						} else
							ToastUtils
									.show_style4(
											YoukuPlayer.this,
											(ViewGroup) findViewById(R.id.toast_root),
											getString(R.string.play_close_decode));

						if (mYoukuVideoPlayer.canPause())
							seekTo((int) mYoukuVideoPlayer.getCurrentPosition()
									- 1000);
					}

					@Override
					public void changeScreen(int screen) {
						if (screen == 0) {
							ToastUtils
									.show_style4(
											YoukuPlayer.this,
											(ViewGroup) findViewById(R.id.toast_root),
											getString(R.string.aspect_ratio_y));
							// Resizing goes through the handler: 2003 sets full height, 2004 sets
							// the fixed height.
							handler.sendEmptyMessage(2003);
						} else {
							ToastUtils.show_style4(YoukuPlayer.this,
									(ViewGroup) findViewById(R.id.toast_root),
									"16:9");
							handler.sendEmptyMessage(2004);
						}
					}

				});
		p_dialog = new PlayerPayDialog(this, R.style.NoneDialog,
				R.string.video_title, R.string.video_leftbtn,
				R.string.video_rightbtn,new PlayerPayDialog.PayDialogBtnClickCallback() {
					
					@Override
					public void btnClick(int key) {
						// Key 1 also opens the order page for this vid with the detail name; every
						// key ends in playOverP.
						if(key==1){
							Bundle bundle = new Bundle();
							bundle.putString("go_to_login", "goto_order_new");
							bundle.putLong("order_vid", vid);
							bundle.putString("order_vname", d_datas.getVname());
							YoukuPlayer.this.startActivity(Action
									.getActionName(Action.OPEN_USER_ORDER_PAGE),
									bundle);
							UmengHelper.onOrderClick(context, d_datas.getVname());
							playOverP();
						}else{
							playOverP();
						}
					}
				});
		// Dismissing the buy page in any way exits without writing a record.
		p_dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				playOverP();
			}
		});
		e_dialog = new PlayerErrorDialog(context);
		e_dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface arg0) {
				// Dismissal exits unless the dialog was closed because the network came back.
				if (!(error_net&&isNetReConn)) {
					playOver();
				}
			}
		});
		initPlayerExitDialog();

	}

	/**
	 * 初始化 播放器
	 */
	public void initPlayer() {
		mYoukuScreenView = (YoukuScreenView) findViewById(R.id.youku_view);
		// The player is built on the application context; the activity itself is passed only to
		// startSession and endSession.
		mYoukuVideoPlayer = new YoukuVideoPlayer(context.getApplicationContext());
		mYoukuVideoPlayer.setScreenView(mYoukuScreenView);

		mYoukuVideoPlayer
				.setPlayerScreenPercent(-1);

		mYoukuVideoPlayer.setPlayerMonitor(mPlayerMonitor);
		
		mYoukuVideoPlayer.setPreferDefinition(4);
		// Header and tail are played in full.
		mYoukuVideoPlayer.setNeedSkipHeader(false);
		mYoukuVideoPlayer
		.setNeedSkipTail(false);
	}
	/**
	 * 初始化 数据源<br>
	 * 有正片VID时请求当前剧集的VID，否则请求详情VID<br>
	 */
	public void initDataSource() {
		// The result arrives in ResponsePlayUrlReceiver as responsePlayUrlAction.
		Intent intent = new Intent(Constant.requestPlayUrlAction);
		// Example: pvid 0 requests the detail vid; any positive pvid requests the vid of episode
		// sp.
		if (pvid > 0) {
			intent.putExtra("request_play_url_vid", d_datas
					.getEpisodelist().get(sp).getVid());
		} else {
			intent.putExtra("request_play_url_vid", vid);
		}
		intent.putExtra("request_play_url_sid", sid);
		sendBroadcast(intent);
	}

	/**
	 * 初始化 鉴权
	 */
	public void initAuthen() {
		// The answer arrives as responsePlayAuthenAction, and the receiver requests the play
		// address whatever the result.
		Intent intent = new Intent(Constant.requestPlayAuthenAction);
		if (pvid > 0) {
			intent.putExtra("request_play_url_vid", d_datas
					.getEpisodelist().get(sp).getVid());
		} else {
			intent.putExtra("request_play_url_vid", vid);
		}
		sendBroadcast(intent);
	}

	/**
	 * 播放器切换源操作
	 * 
	 * @param sp
	 */
	public void changeDataSource(int sp) {
		// Keeps the onPause caused by recreate() from writing a record and finishing.
		isChangeURl = true;
		playerView.hiddenChannel();
		playerView.showProgressBar();
		sid = d_datas.getEpisodelist().get(sp).getSid();// 当前播放视频的sid
		this.sp = sp;

		if (pvid > 0) {
			playerView.setTitle(d_datas.getEpisodelist().get(sp).getVname());
		} else {
			playerView.setTitle(d_datas.getEpisodelist().get(sp).getSname());
		}

		currentPos = 0;
		duration = 0;
		// Written with commit() before recreate() so the new instance's initSPData reads them.
		// ISPAYOK takes the target episode's isvip, so a VIP episode starts with authentication.
		SharedPreferences.Editor localEditor = spf.edit();
		localEditor.putBoolean("ISRE", true);// 本地记录重连标志
		localEditor.putInt("SID", sid);// 本地记录sid，用于重连
		localEditor.putInt("SP", this.sp);// 本地记录sp，用于重连
		localEditor.putInt("ISPAYOK",	d_datas.getEpisodelist().get(sp).getIsvip());// 是否被授权
																// ，用于处理重连时的鉴权跳转SP
		localEditor.commit();
		// Rebuilds the activity with the same intent, and everything is reloaded through onCreate.
		recreate();
	}

	/**
	 * 设置View 全屏
	 * 
	 * @param isFullScreen
	 */
	public void surfaceViewFix(boolean isFullScreen) {
		// The cast requires the screen view to sit in a RelativeLayout.
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mYoukuScreenView
				.getLayoutParams();
		if (isFullScreen) {
			lp.height = RelativeLayout.LayoutParams.MATCH_PARENT;
		} else {
			lp.height = DisplayUtils.getPxOnHDpi(840);
		}
		mYoukuScreenView.setLayoutParams(lp);
	}

	/**
	 * PlayerBase 开始
	 */
	public void start() {
		if (mYoukuVideoPlayer != null) {
			mYoukuVideoPlayer.play();
			// Every start also (re)starts the playerView progress updates against this player.
			playerView.startProgerss(mYoukuVideoPlayer);
		}
	}

	/**
	 * PlayerBase 暂停
	 */
	public void pause() {
		if (mYoukuVideoPlayer != null) {
			mYoukuVideoPlayer.pause();
		}
	}

	/**
	 * PlayerBase 快进或快退 Seek
	 * 
	 * @param seektime
	 */
	public void seekTo(int seektime) {

		// Final copies are needed for the anonymous Runnable; the seek runs on a new thread, so
		// the caller does not wait for it.
		final int position = seektime;
		final YoukuVideoPlayer player = mYoukuVideoPlayer;
		if (player != null) {
			new Thread(new Runnable() {

				@Override
				public void run() {
					player.seekTo(position);
				}
			}).start();

		}
	}

	/**
	 * PlayerBase 停止
	 */
	public void stop() {
		if (mYoukuVideoPlayer != null) {
		}
	}

	/**
	 * PlayerBase 释放
	 */
	public void release() {
		if (mYoukuVideoPlayer != null) {
			// Clearing the field turns start, pause and seekTo into no-ops from here on.
			mYoukuVideoPlayer.release();
			mYoukuVideoPlayer = null;
		}
	}

	/**
	 * 按键监听
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Handled keys other than BACK still return false, so they are not reported as consumed.
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_UP:
			if (playerView.getTopUpState()) {
				playerView.hiddenLayout();
			}
			if (player_type != 0)// 直播时有频道选择
				playerView.popChannel();
			break;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			if (player_type != 0)
				playerView.hiddenChannel();
			break;
		// Seek keys act only on ACTION_DOWN and while the channel list is closed; the matching
		// onKeyUp calls seekEnd.
		case KeyEvent.KEYCODE_DPAD_LEFT:// 快退
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				if (!playerView.isChannelUp) {
					playerView.setStateIcon(3);
					if (!playerView.getTopUpState())
						playerView.popLayout();
					playerView.seekLeftStart();
					playerView.hiddenDelay();
				}
			}
			break;
		case KeyEvent.KEYCODE_DPAD_RIGHT:// 快进
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				if (!playerView.isChannelUp) {
					playerView.setStateIcon(4);
					if (!playerView.getTopUpState())
						playerView.popLayout();
					playerView.seekRightStart();
					playerView.hiddenDelay();
				}
			}
			break;
		case KeyEvent.KEYCODE_DPAD_CENTER:// 暂停或播放
			if (!playerView.isChannelUp) {
				// Pausing needs both isPause false and canPause() true; in every other case the
				// key starts playback.
				if (!isPause && mYoukuVideoPlayer.canPause()) {
					pause();
					playerView.setStateIcon(1);
					UmengHelper.onPlayPause(context);
				} else {
					start();
					playerView.setStateIcon(2);
				}
				if (!playerView.getTopUpState())
					playerView.popLayout();
				playerView.hiddenDelay();
			}
			break;
		// Same as DPAD_CENTER, but without the pause analytics call.
		case KeyEvent.KEYCODE_ENTER:// 暂停或播放
			if (!playerView.isChannelUp) {
				if (!isPause && mYoukuVideoPlayer.canPause()) {
					pause();
					playerView.setStateIcon(1);
				} else {
					start();
					playerView.setStateIcon(2);
				}
				if (!playerView.getTopUpState())
					playerView.popLayout();
				playerView.hiddenDelay();
			}
			break;
		case KeyEvent.KEYCODE_MENU:// 进入菜单选项
			if (!dialog.isShowing()) {
				dialog.show();
			}
			break;
		// BACK is always consumed. It first closes any overlay, and only when none is up opens the
		// exit dialog in mode 1; onComplete uses mode 2.
		case KeyEvent.KEYCODE_BACK:// 窗口消失
			if (playerView.getTopUpState()
					|| playerView.isChannelUp) {
				playerView.hiddenLayout();
				playerView.hiddenChannel();
			} else {
				if(!exitDialog.isShowing()){
					exitDialog.updateUI(getTitleName(), 1, player_type, haveNext());
					exitDialog.show();
				}
				
			}
			return true;
		// The volume keys fall through to break, so they return false.
		case KeyEvent.KEYCODE_VOLUME_UP:
			// volume up
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			// volume down
		case KeyEvent.KEYCODE_VOLUME_MUTE:
			break;
		default:
			break;
		}

		return false;
	}

	/**
	 * 按键监听
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Ends a seek started in onKeyDown; the key is still passed to the superclass.
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_LEFT:// 快退
			if (event.getAction() == KeyEvent.ACTION_UP) {
				if (!playerView.isChannelUp) {
					playerView.seekEnd();
				}
			}
			break;
		case KeyEvent.KEYCODE_DPAD_RIGHT:// 快进
			if (event.getAction() == KeyEvent.ACTION_UP) {
				if (!playerView.isChannelUp) {
					playerView.seekEnd();
				}
			}
			break;

		}
		return super.onKeyUp(keyCode, event);
	}

	/**
	 * 清除本地重连标志
	 */
	public void clearSP() {
		// Only ISRE is reset; SID, SP and ISPAYOK stay stored but are ignored while the flag is
		// false.
		SharedPreferences.Editor localEditor = spf.edit();
		localEditor.putBoolean("ISRE", false);
		localEditor.commit();
	}

	/**
	 * 收藏接口
	 */
	public void collectMovie() {
		if (d_datas != null) {
			RecordBean rbean = new RecordBean();
			rbean.setVid(d_datas.getVid());
			rbean.setVideoType(d_datas.getVideotype());
			if (d_datas.getVname() != null) {
				rbean.setVname(d_datas.getVname());
			}
			if (d_datas.getPosterfid() != null) {
				rbean.setPosterFid(d_datas.getPosterfid());
			}
			Intent intent = new Intent(Constant.requestPlayCollectAction);
			intent.putExtra("record_json", JSON
					.toJSON(rbean).toString());
			sendBroadcast(intent);

			// The broadcast is the same in both directions; the local flag is then flipped between
			// 0 and 1.
			if (isCollected == 0) {
				isCollected = 1;
			} else
				isCollected = 0;
		}
	}

	/**
	 * 播放器播放记录
	 */
	public void addRecord() {
		try {
			if (d_datas != null) {
				RecordBean rbean = new RecordBean();
				// Episodic items (non-zero pvid) are recorded under pvid, all others under the
				// detail vid.
				if (pvid != 0) {
					rbean.setVid(pvid);
				} else {
					rbean.setVid(d_datas.getVid());
				}

				if (d_datas.getVideotype() != null) {
					rbean.setVideoType(d_datas.getVideotype());
				}

				if (d_datas.getVname() != null) {
					if (pvid > 0) {
						if (d_datas.getEpisodelist() != null&&d_datas.getEpisodelist().size() > sp&&d_datas.getEpisodelist().get(sp) != null){
							rbean.setVname(d_datas.getEpisodelist().get(sp)
									.getVname());
							if (d_datas.getEpisodelist().get(sp).getVideopoint() == null) {
								rbean.setVideopoint("");
							} else {
								rbean.setVideopoint(d_datas.getEpisodelist().get(sp)
										.getVideopoint());
							}
						}
					} else {
						rbean.setVname(d_datas.getVname());
					}
				}
				
				// When the episode has an sname, its videopoint overwrites the one set above.
				if (d_datas.getEpisodelist() != null&&d_datas.getEpisodelist().size() > sp&&d_datas.getEpisodelist().get(sp) != null){

					rbean.setSid(d_datas.getEpisodelist().get(sp)
							.getSid());
					if (d_datas.getEpisodelist().get(sp).getSname() != null) {
						rbean.setSname(d_datas.getEpisodelist().get(sp)
								.getSname());
						rbean.setVideopoint(d_datas.getEpisodelist().get(sp)
								.getVideopoint());
					}
				}
				
				if (d_datas.getPosterfid() != null) {
					rbean.setPosterFid(d_datas.getPosterfid());
				}
				
				// Position and length come from the live player, not from the saved fields.
				rbean.setDuration(mYoukuVideoPlayer.getDuration());
				rbean.setCurrentPos(mYoukuVideoPlayer.getCurrentPosition());

				Intent intent = new Intent(Constant.requestPlayRecordAction);
				intent.putExtra("record_json", JSON
						.toJSON(rbean).toString());
				Lg.e("shenfei", JSON.toJSON(rbean).toString());
				sendBroadcast(intent);
			}
		} catch (Exception e) {
		}

	}

	/**
	 * Both loaders start at 0; resume and trial positions are applied later in onPrepared through
	 * seekTo.
	 */
	private void initPlayDataByVid(String videoId) {
		PlayItemBuilder builder = new PlayItemBuilder(videoId);
		builder.setStartPosition(0);
		mYoukuVideoPlayer.setDataSource(builder);
		start();
	}
	private void initPlayDataByURI(String uri) {
		PlayItemBuilder builder = new PlayItemBuilder(uri,false,"");
		builder.setStartPosition(0);
		mYoukuVideoPlayer.setDataSource(builder);
		start();
	}
	private void getRelayVideo() {
		// The answer arrives as responsePlayRelayVideoAction and fills the exit dialog.
		Intent intent = new Intent(Constant.requestPlayRelayVideoAction);
		sendBroadcast(intent);
	}

	private void getWeiXinCode() {
		Intent intent = new Intent(Constant.requestPlayWeiXinCodeAction);
		sendBroadcast(intent);
	}

	/**
	 * Switches to the episode index carried by the event, which saves state and recreates the
	 * activity.
	 */
	public void onEventMainThread(PlayNextEvent event) {
		if (event != null)
			changeDataSource(event.getSp());
	}

	/**
	 * 播放器 广播注册 退出注销
	 */
	public void registePlayReceiver() {
		// Registered in onCreate rather than onResume, so answers are handled even while the
		// activity is paused.
		playReceiver = new ResponsePlayUrlReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(ResponsePlayUrlReceiver.responsePlayUrlAction);
		filter.addAction(ResponsePlayUrlReceiver.responsePlayAuthenAction);
		filter.addAction(ResponsePlayUrlReceiver.responsePlayRelayVideoAction);
		filter.addAction(ResponsePlayUrlReceiver.responsePlayWeiXinCodeAction);
		registerReceiver(playReceiver, filter);
	}

	public void unRegistePlayReceiver() {
		unregisterReceiver(playReceiver);
	}

	

	public void startBuffListener() {
		// The first 2002 runs at once; each run re-posts itself 1000 later.
		handler.sendEmptyMessage(2002);

	}

	// 判断是否支持硬解码
	public boolean isSupportMediaCodecHardDecoder() {
		// Parses the system codec list and returns true when any MediaCodec entry names an OMX
		// component outside OMX.google. Example: only OMX.google.h264.decoder gives false;
		// OMX.vendor.decoder gives true. A missing or unparsable file gives false.
		boolean isHardcode = false;
		File file = new File("/system/etc/media_codecs.xml");
		InputStream inFile = null;
		try {
			inFile = new FileInputStream(file);
		} catch (Exception e) {
		}
		if (inFile != null) {
			try {
				XmlPullParserFactory pullFactory = XmlPullParserFactory
						.newInstance();
				XmlPullParser xmlPullParser = pullFactory.newPullParser();
				xmlPullParser.setInput(inFile, "UTF-8");
				int eventType = xmlPullParser.getEventType();
				while (eventType != XmlPullParser.END_DOCUMENT) {
					String tagName = xmlPullParser.getName();
					switch (eventType) {
					case XmlPullParser.START_TAG:
						if ("MediaCodec".equals(tagName)) {
							String componentName = xmlPullParser
									.getAttributeValue(0);
							if (componentName.startsWith("OMX.")
									&& !componentName.startsWith("OMX.google.")) {
								isHardcode = true;
							}
						}
						break;
					case XmlPullParser.END_TAG:
						break;
					}
					eventType = xmlPullParser.next();
				}
			} catch (Exception e) {
			}
		}
		return isHardcode;
	}

	/**
	 * Most callbacks only log. onPrepared applies the trial or resume seek, onComplete chains
	 * episodes, and onBuffering drives stall logging.
	 */
	private final PlayerMonitor mPlayerMonitor = new PlayerMonitor() {
		@Override
		public void onVideoClick() {
			Log.d(TAGG, "onVideoClick");
		}

		@Override
		public void onStop() {
			Log.d(TAGG, "onStop");
		}

		@Override
		public void onStartLoading() {
			Log.d(TAGG, "onStartLoading");
		}

		@Override
		public void onSkipTail() {
			Log.d(TAGG, "onSkipTail");
		}

		@Override
		public void onSkipHeader() {
			Log.d(TAGG, "onSkipHeader");
		}

		@Override
		public void onShowPauseAdvert() {
			Log.d(TAGG, "onShowPauseAdvert");
		}

		@Override
		public void onSeekComplete() {
		}

		@Override
		public void onProgressUpdated(int curPos, int duration) {
			Log.d(TAGG, "onProgressUpdated");
		}

		@Override
		public void onPreviousNextStateChange(boolean hasPrevious,
				boolean hasNext) {
			Log.d(TAGG, "onPreviousNextStateChange");
		}

		@Override
		public void onPreparing() {
			Log.d(TAGG, "onPreparing");
		}

		@Override
		public void onPrepared() {
			Log.d(TAGG, "onPrepared");
			start();
			playerView.hiddenProgressBar();
			playerView.setStateIcon(0);
			
			Lg.d("shenfei", mYoukuVideoPlayer.getSupportDefinitions().toString());
			logTools.setPlayerBufStart();
			logTools.setPlayerDuration(mYoukuVideoPlayer.getDuration());
			logTools.addPlayerPlayErNum(0);
			// Trial items jump to trystarttime×1000. Otherwise a resume is tried: 30000 of 100000
			// is 30%, so the player seeks there with a toast; 98000 of 100000 is 98% ≥ 97, so
			// on-demand play stays at the start with a finished toast.
			if ( isPayOk==1) {
				seekTo((int) (d_datas.getEpisodelist()
					.get(sp).getTrystarttime() * 1000L));
				playerView.popPayText();
			}else if (currentPos > 0 && duration > 0 && currentPos < duration) {

				if ((float) currentPos / (float) duration * 100 >= 97
						&& player_type == 0) {
					ToastUtils.show_style4(YoukuPlayer.this,
							(ViewGroup) findViewById(R.id.toast_root),
							getString(R.string.play_all_finish));
				} else {
					seekTo((int) currentPos);
					ToastUtils
							.show_style4(
									YoukuPlayer.this,
									(ViewGroup) findViewById(R.id.toast_root),
									getString(R.string.play_is_video_head)
											+ TimeUtils
													.getCurTime(currentPos));
					logTools.setPlayerStartSeek(currentPos);
				}
			}
		}

		@Override
		public void onPlayOver(PlayItemBuilder builder) {
			Log.d(TAGG, "onPlayOver");
		}

		@Override
		public void onPlayItemChanged(PlayItemBuilder builder, int totalSize) {
			Log.d(TAGG, "onPlayItemChanged");
		}

		@Override
		public void onPlay() {
			Log.d(TAGG, "onPlay");
			// Keeps isPause in step for the centre and enter keys.
			isPause = false;
		}

		@Override
		public void onPause() {
			Log.d(TAGG, "onPause");
			isPause = true;
		}

		@Override
		public void onLoadSuccess() {
			Log.d(TAGG, "onLoadSuccess");
		}

		@Override
		public void onLoadFail(LoadFailure arg0, HashMap<String, Object> arg1) {
			Log.d(TAGG, "onVideoClick");
		}

		@Override
		public void onError(PlayerError arg0) {
			Log.d(TAGG, "onVideoClick");
		}

		@Override
		public void onDismissPauseAdvert() {
			Log.d(TAGG, "onVideoClick");
		}

		@Override
		public void onDefinitionChanged() {
			Log.d(TAGG, "onVideoClick");
		}

		@Override
		public void onDecodeChanged(boolean paramBoolean, int paramInt1,
				int paramInt2) {
			Log.d(TAGG, "onVideoClick");
		}

		@Override
		public void onComplete() {
			Log.d(TAGG, "onVideoClick");
			// Without a network, completion only brings up the spinner.
			if (!isNetConn) {
				playerView.showProgressBar();
			} else {
				// A next episode exists only for non-on-demand types within updatenum; otherwise
				// the exit dialog opens in mode 2.
				if (haveNext()) {
					startNext();
				} else if(exitDialog != null) {
					exitDialog.updateUI(getTitleName(), 2, player_type, haveNext());
					exitDialog.show();
				}
			}

		}

		@Override
		public void onBufferingSize(int paramInt) {
			Log.d(TAGG, "onBufferingSize");
			// Timestamp compared once a second by the 2002 loop to infer buffering.
			buf_time = System.currentTimeMillis();
		}

		@Override
		public void onBuffering(int bufferStatus, boolean flag, int paramInt1) {
			Log.d(TAGG, "onBuffering");
			// Status 0 starts a stall: spinner shown and stall counts started. Any other status
			// ends it and closes the stall timing.
			if (bufferStatus == 0) {
				playerView.showProgressBar();
				pauseing = true;

				// buff num
				logTools.playerPauseNum_start_B();
				logTools.playerPauseNum_start_A();

			} else {
				playerView.hiddenProgressBar();
				pauseing = false;

				// stuck led
				logTools.playerPauseTime_end_B();
				logTools.playerPauseTime_end_A();

			}
		}
	};

	/**
	 * Inner class so it can reach the activity's state; it handles the four actions registered in
	 * registePlayReceiver.
	 */
	public class ResponsePlayUrlReceiver extends BroadcastReceiver {
		public static final String responsePlayUrlAction = "player_response_play_url_action";
		public static final String responsePlayAuthenAction = "player_response_play_Authen_action";
		public static final String responsePlayRelayVideoAction = "player_response_play_relayvideo_action";
		public static final String responsePlayWeiXinCodeAction = "player_response_play_weixincode_action";

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null
					&& intent.getAction().equals(responsePlayUrlAction)) {
				// An empty JSON string means there is no address, so the error dialog opens
				// through 2005.
				if (intent.getStringExtra("play_url_json")
						.equals("")) {
					handler.sendEmptyMessage(2005);
				} else {
					p_datas = JSON.parseObject(intent
							.getStringExtra("play_url_json"),
							PlayerListBean.class);
					// Only the first fid entry is used, and it must have a playUrl even though the
					// item itself is loaded from code or url.
					if (p_datas
							.getFidList() != null
							&& !p_datas.getFidList().isEmpty()
							&& p_datas.getFidList()
									.get(0) != null
							&& p_datas
									.getFidList()
									.get(0)
									.getPlayUrl() != null) {
						logTools.setPlayerUrl(p_datas
								.getFidList().get(0)
								.getPlayUrl());
						logTools.setPlayerFid(p_datas
								.getFidList().get(0).getFid());
						logTools.setPlayerInitTime();
						try {
							if (isChangeURl) {
								// Playtype "3" loads by video id from code; "2" loads url with
								// getSecert appended; any other type loads nothing. Both branches
								// load the same way, and the switch branch also clears
								// isChangeURl.
								if (p_datas.getFidList().get(0).getPlaytype()!=null&&p_datas.getFidList().get(0).getPlaytype().equals("3")) {
									initPlayDataByVid(p_datas.getFidList().get(0).getCode());
								}else if (p_datas.getFidList().get(0).getPlaytype()!=null&&p_datas.getFidList().get(0).getPlaytype().equals("2")) {
									initPlayDataByURI(p_datas.getFidList().get(0).getUrl()+p_datas.getFidList().get(0).getSecert());
								} 
								
								isChangeURl = false;

							} else {
								Lg.d("shenfei", p_datas.getFidList().get(0).getPlayUrl());
								if (p_datas.getFidList().get(0).getPlaytype()!=null&&p_datas.getFidList().get(0).getPlaytype().equals("3")) {
									initPlayDataByVid(p_datas.getFidList().get(0).getCode());
								}else if (p_datas.getFidList().get(0).getPlaytype()!=null&&p_datas.getFidList().get(0).getPlaytype().equals("2")) {
									initPlayDataByURI(p_datas.getFidList().get(0).getUrl()+p_datas.getFidList().get(0).getSecert());

								} 
							}
						}catch (Exception e) {
						}
						
					} else {
						handler.sendEmptyMessage(2005);
					}
				}
			} else if (intent != null
					&& intent.getAction().equals(responsePlayAuthenAction)) {
				if (!intent.getStringExtra("play_authen_json")
						.equals("")) {
					AuthenResultBean bean = JSON
							.parseObject(
									intent.getStringExtra("play_authen_json"),
									AuthenResultBean.class);
					// Status "1" sets 2; any other status leaves 1, so the trial seek and buy page
					// still apply.
					if (bean != null && "1".equals(bean.getStatus())) {
						isPayOk = 2; // 2为鉴权成功
					}
				}
				// The address is requested whatever the authentication outcome.
				initDataSource();
			} else if (intent != null
					&& intent.getAction().equals(responsePlayRelayVideoAction)) {
				String json = intent
						.getStringExtra("play_relay_video_json");
				v_datas = JSON.parseObject(json, VideoListBean.class);
				if(exitDialog!=null&&v_datas!=null)
					exitDialog.setData(v_datas.getRelatedVideoList());
			} else if (intent != null
					&& intent.getAction().equals(responsePlayWeiXinCodeAction)) {
				weixin_code = intent
						.getStringExtra("play_weixin_code");
				Lg.d("shenfei", "code" + weixin_code);
				if (e_dialog != null) {
					e_dialog.setCode(weixin_code);
				}
			}
		}
	}

	/**
	 * Created in onCreate before anything posts to it.
	 */
	private MHandler handler;

	// 2001 弹出购买页，2002 缓冲监听，2003 全屏，2004 普通屏幕，2005 播放错误页，2007 隐藏预加载页
	@SuppressLint("HandlerLeak")
	protected class MHandler extends Handler {

		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 2001:
				if(!p_dialog.isShowing())
				p_dialog.show();
				break;
			case 2002:// 控制buff
				// Buffering is inferred. If buf_time changed since the last tick, a buffering
				// count starts; if it is unchanged, an open spell ends. Example: tick one sees
				// 1000 against 0, so buffing becomes true; tick two sees 1000 against 1000, so the
				// spell ends.
				if (buff_time == buf_time) {
					if (buffing) {
						// buff time
						logTools.addPlayerBuffTime_end_B();
						logTools.addPlayerBuffTime_end_A();
						buffing = false;
					}
				} else {
					if (!buffing) {
						// buff num
						logTools.addPlayerBuffNum_start_B();
						logTools.addPlayerBuffNum_start_A();
						buffing = true;
					}
				}
				buff_time = buf_time;
				// Re-posts itself; only removeCallbacksAndMessages in onDestroy stops the loop.
				handler.sendEmptyMessageDelayed(2002, 1000);
				break;
			case 2003:
				surfaceViewFix(true);
				break;
			case 2004:
				surfaceViewFix(false);
				break;

			case 2005:
				e_dialog.show();
				break;
			case 2007:
				disMissPreloadingView();
				break;
			}
		};
	};
	
	 private void initPlayerExitDialog() {
			// Sized to the display width and to a height larger than the display.
			exitDialog = new PlayerEixtDialog(this, R.style.dialog);
			int width = YoukuPlayer.this.getWindowManager().getDefaultDisplay().getWidth();
			int height = YoukuPlayer.this.getWindowManager().getDefaultDisplay().getHeight();
	        Window localWindow = exitDialog.getWindow();  
	        WindowManager.LayoutParams localLayoutParams = localWindow.getAttributes();  
	        localLayoutParams.width= width;
	        localLayoutParams.height= height+100;
	        localWindow.setAttributes(localLayoutParams); 
		}
	 
	 private void disMissPreloadingView() {
		if (preLoadingView != null
				&& preLoadingView.getVisibility() == View.VISIBLE) {
			// Net-speed measuring is stopped before the overlay is hidden.
			preLoadingView.stopGetNetSpeed();
			preLoadingView.setVisibility(View.GONE);
		}
	}
	 /**
		 * @return 是否还有剧集
		 */
		private boolean haveNext() {
			// Example: updatenum 10 and sp 8 give 9 < 10, so a next episode exists; sp 9 gives
			// none. Always false for on-demand play.
			if (player_type != 0 && (sp + 1) < d_datas.getUpdatenum()) {
				return true;
			} else {
				return false;
			}
		}
		
		/**
		 * 播放下一集
		 */
		public void startNext() {
			// sp is advanced before changeDataSource, which saves it and recreates the activity.
			sp += 1;
			changeDataSource(sp);
			if (!playerView.getTopUpState())
				playerView.popLayout();
		}
		
		/**
		 * 直接退出播放页
		 * 无视状态
		 */
		 public void playOver(){
			//添加记录
			addRecord();
			//清理标志位
			clearSP();
			//退出
			finish();
		 }
		 /**
		  * p_dialog dismiss
		  */
		 public void playOverP(){
			 // Unlike playOver, no record is written.
			 clearSP();
			 finish();
		 }
		
		 public void onEventMainThread(PlayerExitEvent event) {
			 Lg.i("onEventMainThread-clh", "youkuplayer");
			 if (event != null) {
				 // Flag 1 plays the next episode. Flag 2 asks for a detail update of the event's
				 // vid, then exits with a record. Other flags are ignored.
				 int flag = event.getFlag();
				if (flag==1) {//播放下一集
					startNext();
				}else if (flag==2) { //更新详情并退出
					Intent intent = new Intent(Constant.requestUpdateDetailAction);
					intent.putExtra("update_detail_vid", event.getVid());
					YoukuPlayer.this.sendBroadcast(intent);
					playOver();
				}
			 }
		} 
}
