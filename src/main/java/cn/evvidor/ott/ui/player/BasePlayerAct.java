/*
 * Plays one video or episode full screen. It reads the launch bundle and, after an episode switch,
 * a resume record in SharedPreferences. It then asks other components by broadcast for
 * authentication, play URLs, related videos and a code string, and plays the returned source in
 * one of two player fragments chosen by the source's play type. Player events come back through
 * playCallBack, which drives the loading overlay, error dialog, resume seek, trial cutoff and
 * auto-advance, while remote keys drive seeking, pausing and the menu and exit dialogs.
 * PlayerLogCatchTools collects buffering, stall and seek statistics, fed by a once-per-second
 * handler loop and the minute tick broadcast. Switching episodes saves sid and sp under keys that
 * initSPData reads back, then recreates the activity.
 */
package cn.evvidor.ott.ui.player;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import cn.evvidor.chan.R;
import cn.evvidor.ott.App;
import cn.evvidor.ott.bean.Action;
import cn.evvidor.ott.bean.AppType;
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
import cn.evvidor.ott.ui.player.widgets.player.CIBNPlayerPage;
import cn.evvidor.ott.ui.player.widgets.player.PlayerCallBack;
import cn.evvidor.ott.ui.player.widgets.player.YouKuPlayerPage;
import cn.evvidor.ott.ui.widgets.CRelativeLayout;
import cn.evvidor.ott.utils.DisplayUtils;
import cn.evvidor.ott.utils.Lg;
import cn.evvidor.ott.utils.NetWorkUtils;
import cn.evvidor.ott.utils.TimeUtils;
import cn.evvidor.ott.utils.ToastUtils;

import com.alibaba.fastjson.JSON;
import com.norveren.repack.sdk.Repacker;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Implements the advert listener so that, when ads are enabled, playback setup waits for
 * onAdvertFinish, and onAdvertPause closes the screen instead.
 */
public class BasePlayerAct extends BaseActivity implements
		Repacker.AdvertListener {
	private static final String TAG = "LOG_PLAYER";
	/**
	 * Appended to the text of the generic error dialog in the error callback; being public and
	 * static, one value is shared by every instance.
	 */
	public static String tell = "";
	// the player
	private CIBNPlayerPage cplayer;
	/**
	 * Only one of cplayer and yplayer is active at a time: play_url_type 3 selects yplayer, and
	 * every other value selects cplayer in start_b, pause, seekTo and the position getters.
	 */
	private YouKuPlayerPage yplayer;
	// for sp
	private SharedPreferences spf;

	private Context context;
	private BasePlayerView playerView;
	private PreLoadingView preLoadingView;
	// the player's params
	private long vid, pvid;
	/**
	 * sp is the index into the detail episode list, and sid is that episode's sid; both are sent
	 * with play-URL requests and persisted on an episode switch.
	 */
	private int sp, sid;
	/**
	 * player_type 0 turns off the channel list, haveNext and the channel keys; play_url_type
	 * mirrors the playtype of the source being played.
	 */
	private int player_type = 0, play_url_type = 0;
	/**
	 * A value of 1 makes init authenticate before requesting a URL and limits playback to a trial
	 * window; an authentication status of "1" raises it to 2, which every trial check (testing for
	 * 1) ignores.
	 */
	protected int isPayOk = 0;// if isPayOk == 1 need check ,2 ok
	/**
	 * currentPos and duration are the resume point in ms from the bundle, used once in isprepared;
	 * cctime and cctime2 are the last counted times for the stall-end and stall-start debounces.
	 */
	private long currentPos = 0, duration = 0, cctime, cctime2;
	private long mExitTime;
	private int isCollected = 0;
	private CRelativeLayout contextView;
	private MHandler handler;
	private IntentFilter filter;
	/**
	 * True from changeDataSource until a URL response is handled; while true, onPause neither
	 * saves history nor finishes, so the recreate can rebuild the screen.
	 */
	private boolean isChangeURl = false;
	private boolean isPrepare = false;
	/**
	 * error_net marks a lost connection and isNetReConn its return; together they let the error
	 * dialog be dismissed after a reconnect without ending playback.
	 */
	private boolean isNetReConn = false;

	/**
	 * Index into the fid list of the source being tried; the first response always plays index 0
	 * and changePlayer advances from there on each load failure.
	 */
	private int url_index = 0;
	private boolean isNetConn = true;
	private boolean error_net = false;
	private DetailBean d_datas;
	private PlayerListBean p_datas;
	private VideoListBean v_datas;
	private String weixin_code;
	private PlayerPayDialog p_dialog;
	private PlayerErrorDialog e_dialog;
	private PlayerMenuDialog dialog;
	private PlayerEixtDialog exitDialog;
	private ResponsePlayUrlReceiver playReceiver;

	@SuppressLint("HandlerLeak")
	protected class MHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_SHOW_P_DIALOG:
				try {
					if (!isFinishing() && p_dialog != null
							&& !p_dialog.isShowing()) {
						p_dialog.show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case MSG_BUFF_CHECK:
				// 每秒检查一次缓冲进度是否有更新
				if (buff_time == buf_time) {
					if (buffing && logTools != null) {
						logTools.addPlayerBuffTime_end_B();
						logTools.addPlayerBuffTime_end_A();
						buffing = false;
					}
				} else if (!buffing && logTools != null) {
					logTools.addPlayerBuffNum_start_B();
					logTools.addPlayerBuffNum_start_A();
					buffing = true;
				}
				buff_time = buf_time;
				// Reposts itself, forming a one-second loop started by startBuffListener that only
				// stops when onDestroy clears the handler's queue.
				handler.sendEmptyMessageDelayed(MSG_BUFF_CHECK, 1000);
				break;
			case MSG_SURFACEVIEW_FIX_SCREEN:
				surfaceViewFix(true);
				break;
			case MSG_SURFACEVIEW_FIX_TINY:
				surfaceViewFix(false);
				break;
			case MSG_SHOW_E_DIALOG:
				try {
					if (!isFinishing() && e_dialog != null
							&& !e_dialog.isShowing()) {
						e_dialog.show();
						// The same "no content" message with code "001" is also shown by
						// changePlayer, init and the URL receiver on bad data.
						e_dialog.setDesc("\u6682\u65e0\u64ad\u653e\u5185\u5bb9\uff5e",
								"001", 0);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case MSG_PRELOAD_DISMISS:
				disMissPreloadingView();
				break;
			case MSG_TIMER_REFRESH:
				playerView.refreshTime();
				break;
			case MSG_PLAY_OVER:
				// Posted by playOver, so the activity finishes after the current callback (for
				// example a dialog dismiss) has returned.
				finish();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Registered in onResume and unregistered in onPause with the filter built in onCreate.
	 * Everything is skipped while logTools is null: before initLogCatch and after completion with
	 * no next episode, so ticks and network changes are then ignored.
	 */
	private BroadcastReceiver timer_netReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context c, Intent i) {
			String action = i.getAction();
			if (logTools != null) {
				// 每分钟执行一次
				if (action.equals("android.intent.action.TIME_TICK")) {
					// 刷新播放时间
					handler.sendEmptyMessage(MSG_TIMER_REFRESH);
					logTools.realBeforeSeekOrPreMinTime(getCurrentPosition());
					logTools.setPlayerCurrentPosition(getCurrentPosition());
					// 每分钟调用一次，看是否卡顿
					if (pauseing)
						logTools.playerPauseTime_end_A();
					// 写日志
					logTools.writeLogToDb();
					// 开启buff检测
					if (buffing)
						logTools.addPlayerBuffNum_start_A();
					// 开启卡顿次数监测
					if (pauseing)
						logTools.playerPauseNum_start_A_min();

				} else if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
					// Connectivity is re-read on every change; WIFI_STATE_CHANGED, also in the
					// filter, matches neither branch and is ignored.
					isNetConn = NetWorkUtils.isNetworkAvailable(App
							.getInstance());
					if (!isNetConn) {
						error_net = true;
					} else if (error_net) {
						isNetReConn = true;
						if (!isFinishing() && e_dialog != null
								&& e_dialog.isShowing())
							e_dialog.cancel();
						ToastUtils.show_style4(App.getInstance(),
								(ViewGroup) findViewById(R.id.toast_root),
								getString(R.string.play_is_intnet));
						seekTo(getCurrentPosition());
					}

				}
			}
		}
	};
	private long buff_time;
	private long buf_time;
	private boolean buffing = false;
	private boolean pauseing = false;

	/**
	 * Handed to whichever fragment initPlayer sets up; every playback state change comes back
	 * through these methods.
	 */
	public PlayerCallBack playCallBack = new PlayerCallBack() {

		@Override
		public void start() {

		}

		@Override
		public void ffStart() {
			// The overlay is hidden through the handler either here or in getCurrentTime once
			// progress passes 0, whichever comes first.
			if (preLoadingView != null
					&& preLoadingView.getVisibility() == View.VISIBLE)
				handler.sendEmptyMessage(MSG_PRELOAD_DISMISS);
		}

		@Override
		public void isprepared() {
			Lg.d(TAG, "prepared");
			// isPrepare gates addRecord: before this point the history record gets duration and
			// position 0.
			isPrepare = true;
			start_b();
			playerView.hiddenProgressBar();
			playerView.setStateIcon(0);
			if (logTools != null) {
				logTools.setPlayerBufStart();
				logTools.setPlayerDuration(getDuration());
				logTools.addPlayerPlayErNum(0);
			}

			// Trial playback jumps to the episode's trystarttime, given in seconds and scaled to
			// ms, and shows the pay hint; getCurrentTime later stops playback 600 seconds past
			// that point.
			if (isPayOk == 1) {
				seekTo((long) (d_datas.getEpisodelist().get(sp).getTrystarttime() * 1000));
				playerView.popPayText();
			} else if (currentPos > 0 && duration > 0 && currentPos < duration) {
				float a = (float) currentPos / (float) duration * 100f;
				if (a >= 97 && player_type == 0) {
					ToastUtils.show_style5(
							BasePlayerAct.this,
							(ViewGroup) findViewById(R.id.toast_root),
							getString(R.string.play_all_finish));
				} else {
					seekTo(currentPos);
					ToastUtils.show_style5(BasePlayerAct.this,
							(ViewGroup) findViewById(R.id.toast_root),
							getString(R.string.play_is_video_head)
									+ TimeUtils.getCurTime(currentPos));
					// 续播统计
					if (logTools != null)
						logTools.setPlayerStartSeek(currentPos);
				}
			}
		}

		@Override
		public void error(int framework_err, int impl_err) {
			try {
				// Codes are compared as raw numbers. With under 1000 ms played, -10000 shows the
				// network dialog; past 1000 ms, -10000 and -1004 just seek to the current position
				// with no dialog. A position of exactly 1000 ms matches neither and falls through
				// to the generic branch.
				if (framework_err == -10000
						&& getCurrentPosition() < 1000) {
					if (!isFinishing() && e_dialog != null
							&& !e_dialog.isShowing()) {
						e_dialog.show();
						e_dialog.setDesc("\u7f51\u7edc\u8fde\u63a5\u4e2d\u65ad\uff0c\n\u8bf7\u91cd\u65b0\u5c1d\u8bd5\u8fde\u63a5~",
								"011", 0);
						if (d_datas != null)
							UmengHelper.onPlayerError(context,
									d_datas.getVname(),
									framework_err + "");
					}
				} else if (framework_err == -10000
						&& getCurrentPosition() > 1000) {
					seekTo(getCurrentPosition());
				} else if (framework_err == -1004
						&& getCurrentPosition() > 1000) {
					seekTo(getCurrentPosition());

				} else if (framework_err == -38
						|| framework_err == 100) {
				} else if (framework_err == 1) {
					if (!isFinishing() && e_dialog != null
							&& !e_dialog.isShowing()) {
						e_dialog.show();
						e_dialog.setDesc("\u7f51\u7edc\u8fde\u63a5\u4e2d\u65ad\uff0c\n\u8bf7\u91cd\u65b0\u5c1d\u8bd5\u8fde\u63a5~",
								"011", 0);
						if (d_datas != null)
							UmengHelper.onPlayerError(context,
									d_datas.getVname(),
									framework_err + "");
					}
				} else if (framework_err == -1003) {
					if (!isFinishing() && e_dialog != null
							&& !e_dialog.isShowing()) {
						e_dialog.show();
						e_dialog.setDesc("\u7f51\u7edc\u8fde\u63a5\u4e2d\u65ad\uff0c\n\u8bf7\u91cd\u65b0\u5c1d\u8bd5\u8fde\u63a5~",
								"011", 0);
						if (d_datas != null)
							UmengHelper.onPlayerError(context,
									d_datas.getVname(),
									framework_err + "");
					}
				} else {
					// Any other code shows the generic dialog with the code as its code text and
					// tell appended; unlike the branches above, the report is sent even when the
					// dialog is already showing.
					if (!isFinishing() && e_dialog != null
							&& !e_dialog.isShowing()) {
						e_dialog.show();
						e_dialog.setDesc("\u53d1\u751f\u610f\u5916\u6545\u969c\uff0c\u8bf7\u54a8\u8be2\u5ba2\u670d\n\u89e3\u51b3\u95ee\u9898  "
								+ tell, framework_err + "", 0);
					}
					if (d_datas != null)
						UmengHelper.onPlayerError(context, d_datas.getVname(),
								framework_err + "");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void pause() {
		}

		@Override
		public void completion() {
			// Completion while offline is handled as a stall: the dialog shows code "110", the
			// spinner stays, and there is no advance.
			if (!isNetConn && e_dialog != null) {
				if (!e_dialog.isShowing()) {
					e_dialog.show();
				}
				e_dialog.setDesc("\u7f51\u7edc\u8fde\u63a5\u4e2d\u65ad\uff0c\n\u8bf7\u91cd\u65b0\u5c1d\u8bd5\u8fde\u63a5~",
						"110", 1);
				playerView.showProgressBar();
			} else {
				// Completion is ignored when the duration is 0. Otherwise the next episode starts
				// if there is one; if not, the exit dialog opens in mode 2 and statistics are
				// closed, and nulling logTools stops tick and buffer logging.
				if (getDuration() > 0) {
					if (haveNext()) {
						startNext();
					} else {
						if (exitDialog != null) {
							exitDialog.updateUI(getTitleName(),
									2, player_type,
									haveNext());
							exitDialog.show();
						}
						if (logTools != null) {
							logTools.realBeforeSeekOrPreMinTime(getCurrentPosition());
							logTools.setPlayerCurrentPosition(getCurrentPosition());
							logTools.stopCatch();
							logTools = null;
						}
					}
				}
			}
		}

		@Override
		public void bufUpdate(int progress) {
			// Only the time is recorded; the MSG_BUFF_CHECK loop compares it once a second.
			buf_time = System.currentTimeMillis();
		}

		@Override
		public void bufStart() {
			if (!isNetConn) {
				if (e_dialog != null && !e_dialog.isShowing()) {
					e_dialog.show();
					e_dialog.setDesc("\u7f51\u7edc\u8fde\u63a5\u4e2d\u65ad\uff0c\n\u8bf7\u91cd\u65b0\u5c1d\u8bd5\u8fde\u63a5~",
							"110", 1);
				}
			}
			playerView.showProgressBar();
			pauseing = true;
			long now = System.currentTimeMillis();
			// 避免短时间内统计多次,用于卡顿次数统计
			if (now - cctime2 > 100) {
				if (logTools != null) {
					logTools.playerPauseNum_start_B();
					logTools.playerPauseNum_start_A();
					cctime2 = now;
				}
			}
		}

		@Override
		public void bufEnd() {
			playerView.hiddenProgressBar();
			pauseing = false;
			long now = System.currentTimeMillis();
			// 避免短时间内统计多次,用于卡顿时间统计
			if (now - cctime > 100) {
				if (logTools != null) {
					logTools.playerPauseTime_end_B();
					logTools.playerPauseTime_end_A();
					cctime = now;
				}
			}
		}

		@Override
		public void stop() {
		}

		@Override
		public void loadFail() {
			Lg.d("shenfei", "loadfail");
			// Each load failure moves on to the next source in the fid list.
			changePlayer();
		}

	};
	private PlayerLogCatchTools logTools;

	// the initData and initView
	public void initMsgData() {
		// The intent must carry this bundle, or the next line throws; keys absent from the bundle
		// read as 0.
		Bundle b = getIntent().getBundleExtra("activity_bundle_extra");
		vid = b.getLong("vid");
		pvid = b.getLong("pvid");
		sp = b.getInt("sp");
		player_type = b.getInt("play_type");
		isCollected = b.getInt("collect");
		currentPos = b.getLong("currentPos");
		duration = b.getLong("duration");
		isPayOk = b.getInt("isPayOk");

		if (isPayOk == 1) {
			playerView.setIsPay(true);
		}

		// detail data
		d_datas = JSON.parseObject(b.getString("datas_json"), DetailBean.class);
	}

	public void initSPData() {
		// ISRE is set true by changeDataSource just before recreate and false by clearSP. When
		// set, the saved sid, sp and pay state override the bundle and the resume point is zeroed,
		// so the new episode starts from the beginning.
		spf = getSharedPreferences("BasePlayerSPF", MODE_PRIVATE);
		if (spf.getBoolean("ISRE", false)) {
			sid = spf.getInt("SID", 0);
			sp = spf.getInt("SP", 0);
			duration = 0l;
			currentPos = 0l;
			isPayOk = spf.getInt("ISPAYOK", 0);
			if (isPayOk == 1) {
				playerView.setIsPay(true);
			}
		}
	}

	/**
	 * Handler message codes; they only need to differ from each other within MHandler.
	 */
	private static final int MSG_SHOW_P_DIALOG = 2001;
	private static final int MSG_BUFF_CHECK = 2002;
	private static final int MSG_SURFACEVIEW_FIX_SCREEN = 2003;
	private static final int MSG_SURFACEVIEW_FIX_TINY = 2004;
	private static final int MSG_SHOW_E_DIALOG = 2005;
	private static final int MSG_PRELOAD_DISMISS = 2007;
	private static final int MSG_TIMER_REFRESH = 2008;
	private static final int MSG_PLAY_OVER = 2009;

	/**
	 * Must follow initMsgData and initSPData, since it copies vid, name and sid. In init it runs
	 * before sid is read from the episode list, so a fresh launch logs sid 0 and a recreate logs
	 * the saved sid.
	 */
	public void initLogCatch() {
		logTools = new PlayerLogCatchTools(this);
		logTools.setPlayerVid(vid);
		logTools.setPlayerVname(d_datas.getVname());
		logTools.setPlayerSid(sid);
		startBuffListener();
	}

	/**
	 * A movie (player_type 0) uses the detail vname. Otherwise it uses the episode at sp: its
	 * vname when pvid > 0, else its sname. Out-of-range or missing data gives "".
	 */
	private String getTitleName() {
		if (player_type == 0 && d_datas.getVname() != null) {
			return d_datas.getVname();
		} else if (d_datas != null
				&& d_datas.getEpisodelist() != null
				&& sp < d_datas.getEpisodelist().size()
				&& d_datas.getEpisodelist().get(sp) != null
				&& d_datas.getVname() != null) {
			if (pvid > 0 && d_datas.getEpisodelist().get(sp).getVname() != null) {
				return d_datas.getEpisodelist().get(sp).getVname();
			} else {
				return d_datas.getEpisodelist().get(sp).getSname();
			}
		}
		return "";
	}

	private void initView() {
		contextView = (CRelativeLayout) findViewById(R.id.player_content);
		playerView.setTitle(getTitleName());
		preLoadingView.updateData(getTitleName());
		playerView.setPlayType(player_type);
		playerView.addChannel(d_datas);
		// getSeekTime delivers the user's chosen seek target; getCurrentTime delivers periodic
		// playback progress in ms.
		playerView.setSeekTimeCallback(new LiveSeekBar.SeekTimeCallback() {
			@Override
			public void getSeekTime(long progress) {
				seekTo(progress);
			}

			@Override
			public void getCurrentTime(long progress) {
				if (progress > 0 && preLoadingView != null
						&& preLoadingView.getVisibility() == View.VISIBLE) {
					handler.sendEmptyMessage(MSG_PRELOAD_DISMISS);
				}
				// 判断是否视频看的超过了试看时间
				if (isPayOk == 1
						&& progress > d_datas.getEpisodelist().get(sp)
								.getTrystarttime() * 1000 + 600 * 1000) {
					clearSP();
					pause();
					handler.sendEmptyMessage(MSG_SHOW_P_DIALOG);
				}
			}
		});
		dialog = new PlayerMenuDialog(BasePlayerAct.this,
				R.style.NoneDialog, isCollected,
				new PlayerMenuDialog.DialogHiddenCallback() {
					@Override
					public void getCollect(int is) {
						isCollected = is;
						collectMovie();
					}

					@Override
					public void changeScreen(int r) {
						// r == 0 fills the screen, anything else uses the short height; either is
						// applied 500 ms later through the handler.
						if (r == 0) {
							handler.sendEmptyMessageDelayed(
									MSG_SURFACEVIEW_FIX_SCREEN, 500);
						} else {
							handler.sendEmptyMessageDelayed(
									MSG_SURFACEVIEW_FIX_TINY, 500);
						}
					}

					@Override
					public void changeSmartCode(int is) {
						// Re-seeks one second behind the current position, and only while playing.
						if (isPlaying()) {
							seekTo(getCurrentPosition() - 1 * 1000);
						}
					}
				});
		p_dialog = new PlayerPayDialog(BasePlayerAct.this,
				R.style.NoneDialog, R.string.video_title,
				R.string.video_leftbtn, R.string.video_rightbtn,
				new PlayerPayDialog.PayDialogBtnClickCallback() {
					@Override
					public void btnClick(int is) {
						// 1 opens the order page with vid and name, then closes the player; any
						// other value just closes it. Both paths clear the resume record.
						if (is == 1) {
							Bundle b = new Bundle();
							b.putString("go_to_login", "goto_order_new");
							b.putLong("order_vid", vid);
							b.putString("order_vname", d_datas.getVname());
							startActivity(
									Action.getActionName(Action.OPEN_USER_ORDER_PAGE),
									b);
							UmengHelper.onOrderClick(context, d_datas.getVname());
							playOverP();
						} else {
							playOverP();
						}
					}
				});

		// Any dismissal of the pay dialog, including by back, ends playback.
		p_dialog.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialogInterface) {
				playOverP();
			}
		});

		e_dialog = new PlayerErrorDialog(context);
		// Dismissal ends playback except right after a reconnect, when error_net is reset and
		// playback continues.
		e_dialog.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialogInterface) {
				if (error_net && isNetReConn) {
					error_net = false;
				} else {
					playOver();
				}
			}
		});

		initPlayerExitDialog();
	}

	/**
	 * Type 3 uses the yplayer fragment; any other type uses cplayer, whose internal type is forced
	 * to 2 for the chan app type. The other fragment's player is destroyed, so only the selected
	 * one stays set up.
	 */
	public void initPlayer(int type) {
		if (type == 3) {
			yplayer = (YouKuPlayerPage) getFragmentManager().findFragmentById(
					R.id.player_yplayer);
			yplayer.setPlayerCallback(playCallBack);
			if (cplayer != null)
				cplayer.destoryPlayer();
		} else {
			cplayer = (CIBNPlayerPage) getFragmentManager().findFragmentById(
					R.id.player_cplayer);
			if (App.appType == AppType.chan) {
				cplayer.setPlayerType(2);
			} else {
				cplayer.setPlayerType(type);
			}
			cplayer.initPlayer();
			cplayer.setPlayerCallback(playCallBack);
			if (yplayer != null)
				yplayer.destoryPlayer();
		}
	}

	public void changePlayer() {
		// Advances before checking. With three sources, the first failure tries index 1, the
		// second tries index 2, and the third shows the "no content" dialog.
		url_index++;
		if (p_datas == null || p_datas.getFidList() == null
				|| url_index >= p_datas.getFidList().size()) {
			try {
				if (!isFinishing() && e_dialog != null
						&& !e_dialog.isShowing()) {
					e_dialog.show();
					e_dialog.setDesc("\u6682\u65e0\u64ad\u653e\u5185\u5bb9\uff5e",
							"001", 0);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// playtype must be a numeric string; anything else throws NumberFormatException, which
			// this method does not catch.
			play_url_type = Integer.parseInt(p_datas.getFidList()
					.get(url_index).getPlaytype());
			initPlayer(play_url_type);

			// Type 2 plays url followed by getSecert, type 3 passes the code to yplayer, and the
			// rest use getPlayUrl.
			if (play_url_type == 2) {
				if (cplayer != null) {
					cplayer.setPlayDataSource(p_datas.getFidList()
							.get(url_index).getUrl()
							+ p_datas.getFidList().get(url_index).getSecert());
				}

			} else if (play_url_type == 3) {
				if (yplayer != null)
					yplayer.setPlayDataSource(p_datas.getFidList()
							.get(url_index).getCode());
			} else {
				if (cplayer != null) {
					cplayer.setPlayDataSource(p_datas.getFidList()
							.get(url_index).getPlayUrl());
				}
			}
		}
	}

	/**
	 * The answer comes back to ResponsePlayUrlReceiver under responsePlayUrlAction. With pvid > 0
	 * the episode's own vid is sent instead of vid.
	 */
	public void initDataSource() {
		Intent i;
		i = new Intent(Constant.requestPlayUrlAction);
		if (pvid > 0) {
			i.putExtra("request_play_url_vid", d_datas
					.getEpisodelist().get(sp).getVid());
		} else {
			i.putExtra("request_play_url_vid", vid);
		}
		i.putExtra("request_play_url_sid", sid);
		i.putExtra("request_play_url_sp", sp);
		sendBroadcast(i);
	}

	/**
	 * The response always leads to initDataSource, after setting isPayOk to 2 if the status is
	 * "1".
	 */
	public void initAuthen() {
		Intent i;
		i = new Intent(Constant.requestPlayAuthenAction);

		if (pvid > 0) {
			i.putExtra("request_play_url_vid", d_datas
					.getEpisodelist().get(sp).getVid());
		} else {
			i.putExtra("request_play_url_vid", vid);
		}
		sendBroadcast(i);
	}

	/**
	 * Switches episodes by restarting the activity: the choice is saved, recreate() rebuilds the
	 * screen, and initSPData restores sid and sp. The episode's isvip is stored as ISPAYOK, so a
	 * value of 1 restarts in trial mode.
	 */
	public void changeDataSource(int sp) {
		isChangeURl = true;
		playerView.hiddenChannel();
		playerView.showProgressBar();

		sid = d_datas.getEpisodelist().get(sp).getSid();
		this.sp = sp;
		if (pvid > 0)
			playerView.setTitle(d_datas.getEpisodelist().get(sp).getVname());
		else
			playerView.setTitle(d_datas.getEpisodelist().get(sp).getSname());

		currentPos = 0l;
		duration = 0l;
		if (spf != null) {
			SharedPreferences.Editor localEditor = spf.edit();
			localEditor.putBoolean("ISRE", true);
			localEditor.putInt("SID", sid);
			localEditor.putInt("SP", this.sp);
			localEditor.putInt("ISPAYOK", d_datas.getEpisodelist().get(sp)
					.getIsvip());
			// commit writes synchronously, so the record is stored before recreate runs.
			localEditor.commit();
		}

		recreate();
	}

	// the view's fix
	public void surfaceViewFix(boolean is) {
		// true fills the parent; false uses 840 converted by DisplayUtils; width always fills the
		// parent.
		RelativeLayout.LayoutParams parms = (RelativeLayout.LayoutParams) contextView
				.getLayoutParams();
		if (is) {
			parms.height = LayoutParams.FILL_PARENT;
		} else {
			parms.height = DisplayUtils.getPxOnHDpi(840);
		}
		parms.width = LayoutParams.FILL_PARENT;
		contextView.setLayoutParams(parms);
	}

	// the player's player controller
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
			if (playerView.getTopUpState()) {
				playerView.hiddenLayout();
			}
			if (player_type != 0) {
				playerView.popChannel();
			}
		} else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
			if (player_type != 0) {
				playerView.hiddenChannel();
			}
		} else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
			// Seeking starts on ACTION_DOWN and ends in onKeyUp with seekEnd; both are skipped
			// while the loading overlay or the channel list is up.
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				if (preLoadingView.getVisibility() == View.GONE
						&& !playerView.isChannelUp) {
					playerView.setStateIcon(3);
					if (!playerView.getTopUpState())
						playerView.popLayout();
					playerView.seekLeftStart();
					playerView.hiddenDelay();
				}
			}
		} else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				if (preLoadingView.getVisibility() == View.GONE
						&& !playerView.isChannelUp) {
					playerView.setStateIcon(4);
					if (!playerView.getTopUpState())
						playerView.popLayout();
					playerView.seekRightStart();
					playerView.hiddenDelay();
				}
			}
		} else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
			// Center and Enter share the same play/pause toggle and icon states 1 and 2.
			if (preLoadingView.getVisibility() == View.GONE
					&& !playerView.isChannelUp) {
				if (isPlaying()) {
					pause();
					playerView.setStateIcon(1);
				} else {
					start_b();
					playerView.setStateIcon(2);
				}
				if (!playerView.getTopUpState())
					playerView.popLayout();
				playerView.hiddenDelay();
			}
		} else if (keyCode == KeyEvent.KEYCODE_ENTER) {
			if (preLoadingView.getVisibility() == View.GONE
					&& !playerView.isChannelUp) {
				if (isPlaying()) {
					pause();
					playerView.setStateIcon(1);
				} else {
					start_b();
					playerView.setStateIcon(2);
				}
				if (!playerView.getTopUpState())
					playerView.popLayout();
				playerView.hiddenDelay();
			}
		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
				|| keyCode == KeyEvent.KEYCODE_VOLUME_UP
				|| keyCode == KeyEvent.KEYCODE_VOLUME_MUTE) {

		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The first back press closes any overlay; with none open it shows the exit dialog in
			// mode 1. Back is always consumed.
			if (playerView.getTopUpState() || playerView.isChannelUp) {
				playerView.hiddenLayout();
				playerView.hiddenChannel();
			} else {
				try {
					if (!isFinishing() && exitDialog != null
							&& !exitDialog.isShowing()) {
						exitDialog.updateUI(getTitleName(),
								1, player_type,
								haveNext());
						exitDialog.show();
					}

				} catch (Exception e) {

				}

			}
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_MENU) {
			if (preLoadingView.getVisibility() == View.GONE) {
				// In trial mode the menu key goes straight to the order page and closes the player
				// instead of opening the menu.
				if (isPayOk == 1) {
					Bundle b = new Bundle();
					b.putString("go_to_login", "goto_order_new");
					b.putLong("order_vid", vid);
					b.putString("order_vname", d_datas.getVname());
					startActivity(
							Action.getActionName(Action.OPEN_USER_ORDER_PAGE),
							b);
					UmengHelper.onOrderClick(context, d_datas.getVname());
					playOverP();
				} else {
					try {
						if (!isFinishing() && dialog != null
								&& !dialog.isShowing()) {
							dialog.show();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		// Every key except back returns false, so default handling still runs, for the volume keys
		// among others.
		return false;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
			if (event.getAction() == KeyEvent.ACTION_UP) {
				if (preLoadingView.getVisibility() == View.GONE
						&& !playerView.isChannelUp) {
					playerView.seekEnd();
				}
			}
		} else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
			if (event.getAction() == KeyEvent.ACTION_UP) {
				if (preLoadingView.getVisibility() == View.GONE
						&& !playerView.isChannelUp) {
					playerView.seekEnd();
				}
			}
		}
		return super.onKeyUp(keyCode, event);
	}

	/**
	 * Resetting ISRE alone is enough, because SID, SP and ISPAYOK are only read while it is true.
	 */
	public void clearSP() {
		if (spf != null) {
			SharedPreferences.Editor localEditor = spf.edit();
			localEditor.putBoolean("ISRE", false);
			localEditor.commit();
		}
	}

	/**
	 * Broadcasts the favourite record, then flips isCollected between 0 and 1 whatever the
	 * outcome.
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
			if (isCollected == 0) {
				isCollected = 1;
			} else {
				isCollected = 0;
			}
		}
	}

	/**
	 * Builds the watch-history record. An episode with a pvid is keyed by pvid and uses the
	 * episode's name and point. Any exception is swallowed, so nothing here propagates into
	 * onPause.
	 */
	public void addRecord() {
		try {
			if (d_datas != null) {
				RecordBean rbean = new RecordBean();
				if (pvid != 0) {
					rbean.setVid(pvid);
				} else {
					rbean.setVid(d_datas.getVid());
				}
				if (d_datas.getVideotype() != null)
					rbean.setVideoType(d_datas.getVideotype());

				if (d_datas.getVname() != null) {
					if (pvid > 0) {
						if (d_datas.getEpisodelist() != null
								&& d_datas.getEpisodelist().size() > sp
								&& d_datas.getEpisodelist().get(sp) != null) {
							rbean.setVname(d_datas.getEpisodelist().get(sp)
									.getVname());
							if (d_datas.getEpisodelist().get(sp).getVideopoint() == null) {
								rbean.setVideopoint("");
							} else {
								rbean.setVideopoint(d_datas.getEpisodelist()
										.get(sp).getVideopoint());
							}
						}
					} else {
						rbean.setVname(d_datas.getVname());
					}
				}

				if (d_datas.getEpisodelist() != null
						&& d_datas.getEpisodelist().size() > sp
						&& d_datas.getEpisodelist().get(sp) != null) {
					rbean.setSid(d_datas.getEpisodelist().get(sp).getSid());
					if (d_datas.getEpisodelist().get(sp).getSname() != null) {
						rbean.setSname(d_datas.getEpisodelist().get(sp)
								.getSname());
						rbean.setVideopoint(d_datas.getEpisodelist().get(sp)
								.getVideopoint());
					}
				}

				if (d_datas.getPosterfid() != null)
					rbean.setPosterFid(d_datas.getPosterfid());

				// Before isprepared fires, position and duration are stored as 0.
				if (isPrepare) {
					rbean.setDuration(getDuration());
					rbean.setCurrentPos(getCurrentPosition());
				} else {
					rbean.setDuration(0);
					rbean.setCurrentPos(0);
				}
				Intent intent = new Intent(Constant.requestPlayRecordAction);
				intent.putExtra("record_json", JSON
						.toJSON(rbean).toString());
				sendBroadcast(intent);
			}
		} catch (Exception e) {

		}

	}

	private void getRelayVideo() {
		Intent intent = new Intent(Constant.requestPlayRelayVideoAction);
		sendBroadcast(intent);
	}

	private void getWeiXinCode() {
		Intent intent = new Intent(Constant.requestPlayWeiXinCodeAction);
		sendBroadcast(intent);
	}

	/**
	 * Carries the episode index to switch to; changeDataSource then recreates the activity.
	 */
	public void onEventMainThread(PlayNextEvent e) {
		if (e != null) {
			changeDataSource(e.getSp());
		}
	}

	// onReceiver

	public void registePlayReceiver() {
		// One receiver handles all four response actions; it is registered in onCreate and
		// unregistered in onDestroy.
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

	public class ResponsePlayUrlReceiver extends BroadcastReceiver {

		public static final String responsePlayUrlAction = "player_response_play_url_action";
		public static final String responsePlayAuthenAction = "player_response_play_Authen_action";
		public static final String responsePlayRelayVideoAction = "player_response_play_relayvideo_action";
		public static final String responsePlayWeiXinCodeAction = "player_response_play_weixincode_action";

		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				if (intent == null) {
					return;
				}
				if (intent.getAction().equals(responsePlayUrlAction)) {
					// An empty string means no play data. A missing extra makes equals throw, and
					// the outer catch then shows the same dialog.
					if (intent.getStringExtra("play_url_json").equals("")) {
						handler.sendEmptyMessage(MSG_SHOW_E_DIALOG);
						return;
					}
					p_datas = JSON.parseObject(
							intent.getStringExtra("play_url_json"),
							PlayerListBean.class);
					// Only the first entry plays at first; an empty list makes get(0) throw, which
					// also ends in the error dialog.
					if (p_datas.getFidList() == null
							|| p_datas.getFidList().get(0) == null) {
						handler.sendEmptyMessage(MSG_SHOW_E_DIALOG);
						return;
					}

					if (logTools != null) {
						logTools.setPlayerFid(p_datas.getFidList().get(0)
								.getFid());
						logTools.setPlayerInitTime();
					}

					if (p_datas.getFidList().get(0).getPlaytype() == null) {
						handler.sendEmptyMessage(MSG_SHOW_E_DIALOG);
						return;
					}

					// Playtype "2" and "3" map to the same numbers; any other string is played as
					// type 1.
					if (p_datas.getFidList().get(0).getPlaytype().equals("2")) {
						play_url_type = 2;
						initPlayer(2);
					} else if (p_datas.getFidList().get(0).getPlaytype()
							.equals("3")) {
						play_url_type = 3;
						initPlayer(3);
					} else {
						play_url_type = 1;
						initPlayer(1);
					}

					// After an episode switch the source goes through changePlayDataSource,
					// otherwise through setPlayDataSource; the flag is cleared once it is used.
					if (isChangeURl) {
						if (play_url_type == 2) {
							if (cplayer != null) {
								cplayer.changePlayDataSource(p_datas
										.getFidList().get(0).getUrl()
										+ p_datas.getFidList().get(0)
												.getSecert());
								if (logTools != null) {
									logTools.setPlayerUrl(p_datas.getFidList()
											.get(0).getUrl()
											+ p_datas.getFidList().get(0)
													.getSecert());
								}
							}
						} else if (play_url_type == 3) {
							if (yplayer != null)
								yplayer.changePlayDataSource(p_datas
										.getFidList().get(0).getCode());
						} else {
							if (cplayer != null) {
								cplayer.changePlayDataSource(p_datas
										.getFidList().get(0).getPlayUrl());
								if (logTools != null) {
									logTools.setPlayerUrl(p_datas.getFidList()
											.get(0).getPlayUrl());
								}
							}
						}
						isChangeURl = false;
					} else {
						if (play_url_type == 2) {
							if (cplayer != null) {
								cplayer.setPlayDataSource(p_datas
										.getFidList().get(0).getUrl()
										+ p_datas.getFidList().get(0)
												.getSecert());
								if (logTools != null) {
									logTools.setPlayerUrl(p_datas.getFidList()
											.get(0).getUrl()
											+ p_datas.getFidList().get(0)
													.getSecert());
								}
							}
						} else if (play_url_type == 3) {
							if (yplayer != null)
								yplayer.setPlayDataSource(p_datas
										.getFidList().get(0).getCode());
						} else {
							if (cplayer != null) {
								cplayer.setPlayDataSource(p_datas
										.getFidList().get(0).getPlayUrl());
								if (logTools != null) {
									logTools.setPlayerUrl(p_datas.getFidList()
											.get(0).getPlayUrl());
								}
							}
						}
					}
				} else if (intent.getAction().equals(responsePlayAuthenAction)) {
					if (!intent.getStringExtra("play_authen_json").equals("")) {
						AuthenResultBean bean = JSON.parseObject(
								intent.getStringExtra("play_authen_json"),
								AuthenResultBean.class);
						if (bean != null && "1".equals(bean.getStatus())) {
							isPayOk = 2;
						}
					}
					// The URL request follows whether or not authentication succeeded.
					initDataSource();
				} else if (intent.getAction().equals(
						responsePlayRelayVideoAction)) {
					String json = intent.getStringExtra("play_relay_video_json");
					// The related videos fill the list shown in the exit dialog.
					v_datas = JSON.parseObject(json, VideoListBean.class);
					if (exitDialog != null && v_datas != null) {
						exitDialog.setData(v_datas.getRelatedVideoList());
					}
				} else if (intent.getAction().equals(responsePlayWeiXinCodeAction)) {
					weixin_code = intent.getStringExtra("play_weixin_code");
					Lg.d(TAG, "code_weixin" + weixin_code);
					// The code is passed to the error dialog only when non-empty.
					if (e_dialog != null && !TextUtils.isEmpty(weixin_code))
						e_dialog.setCode(weixin_code);
				}
			} catch (Exception e) {
				// Any exception while handling a response shows the "no content" dialog.
				handler.sendEmptyMessage(MSG_SHOW_E_DIALOG);
				e.printStackTrace();
			}
		}
	}

	public void startBuffListener() {
		handler.sendEmptyMessage(MSG_BUFF_CHECK);
	}

	/**
	 * Returns true if any MediaCodec tag's first attribute starts with "OMX." but not
	 * "OMX.google."; a name like "OMX.google.x" is skipped. A missing file or any parse error
	 * gives false.
	 */
	public boolean isSupportMediaCodecHardDecoder() {
		boolean isHardcode = false;
		File codeFile = new File("/system/etc/media_codecs.xml");
		InputStream inFile = null;
		try {
			inFile = new FileInputStream(codeFile);
		} catch (Exception e) {
			inFile = null;
		}
		if (inFile != null) {
			try {
				XmlPullParserFactory pullFactory = null;
				XmlPullParser xmlPullParser = null;
				pullFactory = XmlPullParserFactory.newInstance();
				xmlPullParser = pullFactory.newPullParser();
				xmlPullParser.setInput(inFile, "UTF-8");
				int eventType = xmlPullParser.getEventType();
				while (eventType != XmlPullParser.END_DOCUMENT) {
					// getName is null for non-tag events; only the START_TAG case uses it.
					String tagName = xmlPullParser.getName();
					switch (eventType) {
					case XmlPullParser.START_TAG:
						if ("MediaCodec".equals(tagName)) {
							String attributeName = xmlPullParser
									.getAttributeValue(0);
							if (attributeName.startsWith("OMX.")
									&& !attributeName.startsWith("OMX.google.")) {
								isHardcode = true;
							}
						}
					}
					eventType = xmlPullParser.next();
				}
			} catch (Exception e) {
			}
		}
		return isHardcode;
	}

	private void initPlayerExitDialog() {
		exitDialog = new PlayerEixtDialog(this, R.style.dialog);
		// The exit dialog is sized to the whole display, 100 px taller than it.
		int window_width = getWindowManager().getDefaultDisplay().getWidth();
		int window_height = getWindowManager().getDefaultDisplay().getHeight();
		WindowManager.LayoutParams mLP = exitDialog.getWindow().getAttributes();
		mLP.width = window_width;
		mLP.height = window_height + 100;
		exitDialog.getWindow().setAttributes(mLP);
	}

	private void disMissPreloadingView() {
		if (preLoadingView != null
				&& preLoadingView.getVisibility() == View.VISIBLE) {
			preLoadingView.stopGetNetSpeed();
			preLoadingView.setVisibility(View.GONE);
		}
	}

	private void popPreloadingView() {
		if (preLoadingView != null
				&& preLoadingView.getVisibility() == View.GONE)
			preLoadingView.setVisibility(View.VISIBLE);
	}

	/**
	 * Counts against updatenum rather than the list size: sp 3 with updatenum 5 has a next (4 <
	 * 5), and sp 4 does not. Movies never do.
	 */
	private boolean haveNext() {
		if (d_datas != null && player_type != 0
				&& sp + 1 < d_datas.getUpdatenum()) {
			return true;
		}
		return false;
	}

	public void startNext() {
		// sp is raised before changeDataSource saves it and recreates; popLayout then runs on the
		// instance being recreated.
		sp++;
		changeDataSource(sp);
		if (!playerView.getTopUpState())
			playerView.popLayout();
	}

	public void playOver() {
		clearSP();
		// Finishes through the handler, unlike playOverP, which finishes at once.
		handler.sendEmptyMessageDelayed(MSG_PLAY_OVER, 0);
	}

	public void playOverP() {
		clearSP();
		finish();
	}

	public void onEventMainThread(PlayerExitEvent e) {
		if (e != null) {
			int flag = e.getFlag();
			// Flag 1 plays the next episode; flag 2 asks the detail page to update to the event's
			// vid, then ends playback.
			if (flag == 1) {
				startNext();
			} else if (flag == 2) {
				Intent i = new Intent(Constant.requestUpdateDetailAction);
				i.putExtra("update_detail_vid", e.getVid());
				sendBroadcast(i);
				playOver();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.player_lay);

		playerView = (BasePlayerView) findViewById(R.id.player_base_view);
		preLoadingView = (PreLoadingView) findViewById(R.id.player_preloading);
		playerView.setVisibility(View.GONE);
		preLoadingView.setVisibility(View.GONE);

		// Must exist before any response arrives, since the receiver registered next posts to it.
		handler = new MHandler();

		filter = new IntentFilter();
		filter.addAction("android.intent.action.TIME_TICK");
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);// 接收网络改变
		filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);

		// 注册接收video拨放
		registePlayReceiver();

		// With ads on, init waits for onAdvertFinish, and the player and overlay stay hidden until
		// then.
		if (App.showAd) {
			String advertId = "YOUR_ADVERT_ID";
			String tag = "";
			String cancelTip = "退出此广告可能会影响后续流程！";
			Repacker.getInstance(this).requestAdvert(this,
					advertId, tag, cancelTip);
		} else {
			init();
		}

	}

	private void init() {
		preLoadingView.setVisibility(View.VISIBLE);
		playerView.setVisibility(View.VISIBLE);
		// Order matters: saved preferences override bundle values, and the views and dialogs exist
		// before the checks below may show e_dialog.
		initMsgData();
		initSPData();
		initView();
		initLogCatch();
		// 请求相关视频
		getRelayVideo();
		getWeiXinCode();

		// 如果网络不可用
		if (!NetWorkUtils.isNetworkAvailable(App.getInstance())) {
			if (e_dialog != null && !e_dialog.isShowing()) {
				e_dialog.show();
				e_dialog.setDesc("\u7f51\u7edc\u8fde\u63a5\u4e2d\u65ad\uff0c\n\u8bf7\u91cd\u65b0\u5c1d\u8bd5\u8fde\u63a5~",
						"110", 1);
			}
		} else if (d_datas != null && d_datas.getEpisodelist() != null
				&& sp < d_datas.getEpisodelist().size()
				&& d_datas.getEpisodelist().get(sp) != null) {
			sid = d_datas.getEpisodelist().get(sp).getSid();
		} else {
			try {
				if (!isFinishing() && e_dialog != null
						&& !e_dialog.isShowing()) {
					e_dialog.show();
					e_dialog.setDesc("\u6682\u65e0\u64ad\u653e\u5185\u5bb9\uff5e",
							"001", 0);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		// 如果需要鉴权
		if (isPayOk == 1) {
			initAuthen();
		} else {
			initDataSource();// 获取拨放地址
		}
		playerView.setChannelPos(sp);
	}

	@Override
	protected void onDestroy() {
		unRegistePlayReceiver();
		if (logTools != null) {
			logTools.setPlayerCurrentPosition(getCurrentPosition());
			logTools.stopCatch();
			logTools = null;
		}

		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}

		// Clears pending messages, including the self-reposting MSG_BUFF_CHECK, so nothing runs
		// after destruction.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		Lg.d(TAG, "RESUME");
		// Minute ticks and connectivity changes are only received between onResume and onPause.
		registerReceiver(timer_netReceiver, filter);
		super.onResume();
	}

	@Override
	protected void onPause() {
		Lg.d(TAG, "PAUSE");
		
		playerView.stopProgress();
		unregisterReceiver(timer_netReceiver);
		if (logTools != null) {
			logTools.setPlayerCurrentPosition(getCurrentPosition());
			logTools.realBeforeSeekOrPreMinTime(getCurrentPosition());
		}
		// Leaving the screen for any reason other than an episode switch saves history, clears the
		// resume record and finishes, so the player does not stay in the background.
		if (!isChangeURl) {
			addRecord();
			clearSP();
			finish();
		}
		super.onPause();
	}

	/**
	 * Like pause, seekTo and the getters, this dispatches on play_url_type and does nothing when
	 * the selected fragment is null.
	 */
	public void start_b() {
		if (play_url_type == 3) {
			if (yplayer != null) {
				yplayer.start();
				playerView.startProgerss(yplayer.getMediaPlayer());
			}
		} else {
			if (cplayer != null) {
				cplayer.start();
				playerView.startProgerss(cplayer.getMediaPlayer());
			}
		}
	}

	public void pause() {
		if (play_url_type == 3) {
			if (yplayer != null)
				yplayer.pause();
		} else {
			if (cplayer != null)
				cplayer.pause();
		}
	}

	/**
	 * The position before the seek and the target are both logged. The target is cast to int ms,
	 * so values past Integer.MAX_VALUE wrap.
	 */
	public void seekTo(long t) {
		if(logTools != null)
			logTools.realBeforeSeekOrPreMinTime(getCurrentPosition());
		if (play_url_type == 3){
			if(yplayer != null)
				yplayer.seekTo((int) t);
		}
		else{
			if(cplayer != null)
				cplayer.seekTo((int) t);
		}
		if (logTools != null) {
			logTools.realAfterSeek(t);
		}
	}

	/**
	 * Returns 0 when the selected fragment is null, which also keeps the resume and error checks
	 * at their zero cases.
	 */
	public long getCurrentPosition() {
		if (play_url_type == 3){
			if(yplayer != null)
				return yplayer.getCurrentPosition();
		}
		else{
			if(cplayer != null)
				return cplayer.getCurrentPosition();
		}
		return 0;
	}

	public long getDuration() {
		if (play_url_type == 3){
			if(yplayer != null)
				return yplayer.getDuration();
		}
		else{
			if(cplayer != null)
				return cplayer.getDuration();
		}
		return 0;
	}

	public boolean isPlaying() {
		if (play_url_type == 3){
			if(yplayer != null)
				return yplayer.isPlaying();
		}
		else{
			if(cplayer != null)
				return cplayer.isPlaying();
		}
		return false;
	}

	/**
	 * for advert
	 * 
	 */
	@Override
	public void onAdvertPause() {
		Lg.d("----BasePlayerAct onAdvertPause-----");
		// Leaving the advert closes the player without running init.
		finish();
	}

	@Override
	public void onAdvertFinish() {
		Lg.d("----BasePlayerAct onAdvertFinish-----");
		// With ads enabled, this is the only path into init.
		init();
	}

}
