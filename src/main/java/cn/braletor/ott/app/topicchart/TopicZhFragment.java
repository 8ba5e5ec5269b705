/*
 * Shows a topic page for a TV app as a vertical spannable grid built from a NavigationInfoBean. In
 * "TopicZhLive" mode it also shows a header with a live video player that can be toggled to full
 * screen. onCreateView reads the arguments, builds the views and queues SET_DATE_MSG_Y. The
 * handler then runs mergeData, which turns blocks into two parallel lists for MultiTypeAdapter,
 * and in live mode requests live status; the status response drives a small isPlay state machine
 * that fetches the play URL and feeds the player. Key and focus callbacks share the flags action,
 * isVG, isShowHeader, isPTxianshi and isLB, and showHeader/goneHeader slide the list with rebound
 * springs.
 */
package cn.braletor.ott.app.topicchart;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.evvidor.chan.R;
import cn.braletor.ott.app.topicchart.adapter.MultiTypeAdapter;
import cn.braletor.ott.app.topicchart.bean.LayoutItem;
import cn.braletor.ott.app.topicchart.charts.TitleViewHolder;
import cn.braletor.ott.bean.DetailChildBean;
import cn.braletor.ott.bean.NavigationBlock;
import cn.braletor.ott.bean.NavigationInfoBean;
import cn.braletor.ott.bean.NavigationInfoBlockBean;
import cn.braletor.ott.bean.NavigationInfoItemBean;
import cn.braletor.ott.jni.HttpRequest;
import cn.evvidor.ott.jni.JNIRequest;
import cn.braletor.ott.jni.SimpleHttpResponseListener;
import cn.braletor.ott.lib.DimenUtils;
import cn.braletor.ott.lib.PrefsHelper;
import cn.braletor.ott.lib.base.BaseApplication;
import cn.braletor.ott.lib.player.BasePlayer;
import cn.braletor.ott.lib.player.BasePlayerPage;
import cn.braletor.ott.lib.player.CIBNPlayerPage;
import cn.braletor.ott.lib.player.LivePlayer;
import cn.braletor.ott.lib.tvrecyclerview.BaseLayoutManager;
import cn.braletor.ott.lib.tvrecyclerview.TwoWayLayoutManager;
import cn.braletor.ott.lib.tvrecyclerview.widget.HomeSpannableGridLayoutManager;
import cn.braletor.ott.lib.tvrecyclerview.widget.TvRecyclerView;
import cn.braletor.ott.lib.utils.LogUtils2;
import cn.braletor.ott.lib.wigdets.CImageView;
import cn.braletor.ott.lib.wigdets.CTVRecyclerView;
import cn.braletor.ott.livebean.DetailChildFatherBean;
import cn.braletor.ott.livebean.LiveUrlBean;
import cn.braletor.ott.livebean.LiveUrlFatherBean;
import cn.braletor.ott.livebean.LiveUrlMediaBean;

import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;
import com.tumblr.backboard.performer.Performer;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class TopicZhFragment extends TopicBaseFragment implements View.OnClickListener, View.OnFocusChangeListener{
	/**
	 * Set to the hosting activity in onCreateView; the players are built with it.
	 */
	public Context context;

	private TextView video_top_view;

	/**
	 * The player fields stay null unless action is "TopicZhLive", because only setHeaderUI creates
	 * them.
	 */
	protected BasePlayer normalPlayer;
	protected BasePlayerPage cibnPlayerPage;
	private View root;
	private RelativeLayout topic_video_view;
	private RelativeLayout topic_video_view_rl;
	private RelativeLayout topic_video_view_rl2;
	private RelativeLayout topic_zh_rl_f;

	private CTVRecyclerView recyclerView;
	protected MultiTypeAdapter adapter;
	private final String TAG = "TopicZhFragment";
	private TopicStandardActivity topicStandardActivity;
	/**
	 * Set true by mergeData once both item lists are non-empty; the down-key and SET_JD_MSG2 paths
	 * move focus into the list only when it is true.
	 */
	protected boolean hasNavBlock = false;
	/**
	 * Taken from the "bean" argument; in live mode mergeData removes its first index item, so the
	 * bean no longer matches what was passed in.
	 */
	private NavigationInfoBean resultBean = null;// 得到的navigationinfo
	View view;
	private int mIndex;
	/**
	 * "TopicZhLive" enables the video header; "TopicZh" enables header hiding driven by list
	 * scrolling; any other value gets neither behaviour.
	 */
	private String action = "";
	private String epgIdParam = "";
	private TextView topic_zh_tv1;
	private TextView topic_zh_tv2;
	private ImageView focus;
	protected int video_C;
	protected int video_P;
	/**
	 * Margin placed around topic_video_view while the player is small; setVideoVG sets it to 0 in
	 * full screen and back to this value afterwards.
	 */
	private int delta = BaseApplication.focusOffset;
	/**
	 * Entry i of this list gives the grid size (C, R) of the cell that shows entry i of
	 * newInfoItemBeanList, so both lists must always grow together; mergeData clears and refills
	 * these same list objects before the handler calls notifyDataSetChanged.
	 */
	protected List<LayoutItem> newLaytItemList = new ArrayList<LayoutItem>();
	protected List<NavigationInfoItemBean> newInfoItemBeanList = new ArrayList<NavigationInfoItemBean>();
	private SpringSystem springSystem = SpringSystem.create();
	/**
	 * Shared by handleLeftest and handleRightest for the sideways edge bounce; onCreateView gives
	 * it tension 100 and friction 1.
	 */
	Spring commonSpring = springSystem.createSpring();
	/**
	 * Small-mode size of topic_video_view_rl, captured the first time setVideoVG enlarges the
	 * player and restored when it shrinks; 0 means not captured yet.
	 */
	private int widthBg;
	private int heightBg;
	/**
	 * True while the player is embedded at its small size, false while it fills the screen.
	 */
	private boolean isVG = true;
	/**
	 * Blocks repeated DPAD_UP handling while the header is coming back; SET_JD_MSG clears it 500
	 * ms after it is set.
	 */
	private boolean isUp = false;
	/**
	 * Set by setFirstFocus when focus enters the list; while true, left and right keys go through
	 * the edge handlers instead of the default path.
	 */
	private boolean isLB = false;

	private DetailChildBean liveStatusBean;
	private String liveName = "";
	/**
	 * Live content id and sid of the item that mergeData removes from the bean; both stay 0 if no
	 * such item exists.
	 */
	private long myLid = 0;
	private long mySid = 0;
	protected boolean pause_need_pause = false;

	/**
	 * Remaining whole seconds of the pre-start countdown that setStartTime decrements once per
	 * second.
	 */
	private long time = 0;
	/**
	 * End of the live event in server-adjusted milliseconds, copied from the status bean by
	 * getTime.
	 */
	private long toTime = 0;
	/**
	 * Start of the live event in server-adjusted milliseconds, copied from the status bean by
	 * getTime.
	 */
	private long goTime = 0;
	private TextView live_msg_tv;
	private LinearLayout player_msg_tv;
	/**
	 * Set by getTime: 1, 2 and 3 mirror the status field, 0 means not started yet, 5 means any
	 * other case; -1 means no status has arrived.
	 */
	private int isPlay = -1;
	private LiveUrlBean liveUrlBean;
	/**
	 * The time-tick receiver only acts while this is true; it is cleared when an end-of-live check
	 * sends a new status request and set again by updateTimeUI.
	 */
	private boolean isRemove = true;
	protected CImageView detail_bg3;
	/**
	 * isPlay value at the time a play URL was last applied, so a repeated status with the same
	 * state does not fetch the URL again.
	 */
	private int playerFlag = -1;
	/**
	 * In "TopicZh" mode, true while the header is hidden because focus moved down into the list.
	 */
	private boolean isPTxianshi = false;
	/**
	 * Scroll offset plus 1 recorded when the header was hidden; moving up to an offset at or below
	 * it shows the header again.
	 */
	private int myfocus = -1;
	private NavigationInfoItemBean indexContent;
	/**
	 * Last play URL applied; showHeader and onResume hand it to the player page again to restart
	 * playback.
	 */
	private String myUrl;

	/**
	 * Packs the bean, action and epg id into the arguments so that onCreateView can read them
	 * back.
	 */
	public static TopicZhFragment newInstance(NavigationInfoBean bean, String action, String epgid) {
		TopicZhFragment fragment = new TopicZhFragment();
		Bundle args = new Bundle();
		args.putSerializable("bean", bean);
		args.putString("action", action);
		args.putString("epgIdParam", epgid);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		root = inflater.inflate(R.layout.topic_zh_fragment_layout, null);
		context = getActivity();
		topicStandardActivity = (TopicStandardActivity) getActivity();

		commonSpring.setSpringConfig(SpringConfig.fromOrigamiTensionAndFriction(100, 1));
		// TIME_TICK is broadcast once a minute; the receiver is unregistered in onDestroy.
		getActivity().registerReceiver(broadcastReceiver, new IntentFilter("android.intent.action.TIME_TICK"));
		if (getArguments().getString("epgIdParam") != null)
			epgIdParam = getArguments().getString("epgIdParam");
		if (getArguments().getSerializable("bean") != null) {
			resultBean = (NavigationInfoBean) getArguments().getSerializable("bean");
		}
		// Must run before setHeaderUI, which uses topic_video_view and player_msg_tv found here.
		setUI();
		if (getArguments().getString("action") != null) {
			action = getArguments().getString("action");
			if(action.equals("TopicZhLive"))
				setHeaderUI();
		}

		if (resultBean != null)
			setRecyclerUI();

		// The uptime 100 is already in the past, so the message is handled on a later pass of the
		// main looper, after the view has been returned.
		handler.sendEmptyMessageAtTime(SET_DATE_MSG_Y, 100);

		return root;
	}

	public TopicZhFragment() {
	}

	private void setUI() {
		// Called on the activity before any of this fragment's views are looked up.
		topicStandardActivity.loadIntentParams();
		topic_video_view = (RelativeLayout) root.findViewById(R.id.topic_video_view);
		live_msg_tv = (TextView) root.findViewById(R.id.live_msg_tv);
		player_msg_tv = (LinearLayout) root.findViewById(R.id.player_msg_tv);
		detail_bg3 = (CImageView) root.findViewById(R.id.detail_bg3);
	}

	// recyclerview顶部视频播放初始化
	private void setHeaderUI() {
		// Player menu settings from preferences; both default to 0 when unset.
		video_C = PrefsHelper.getInt2("SETTING_VIDEO_SWICH", 0);
		video_P = PrefsHelper.getInt2("SETTING_VIDEO_PROPORTION", 0);
		topic_video_view.setNextFocusUpId(R.id.topic_standard_collection);
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) topic_video_view.getLayoutParams();
		if (layoutParams != null) {
			layoutParams.setMargins(delta, delta, delta, delta);
			topic_video_view.setLayoutParams(layoutParams);
		}
		// The player page is attached to the player through initPlayer before the player is added
		// to the layout.
		normalPlayer = new LivePlayer(context, null);
		normalPlayer.setMenu(true, video_P, video_C);
		normalPlayer.setBottomMsgStyle(0);
		cibnPlayerPage = new CIBNPlayerPage(context, null, video_C);
		normalPlayer.initPlayer(cibnPlayerPage);

		topic_video_view.addView(normalPlayer);
		topic_video_view.setVisibility(View.VISIBLE);

		topic_zh_rl_f = (RelativeLayout) root.findViewById(R.id.topic_zh_rl_f);
		topic_video_view_rl = (RelativeLayout) root.findViewById(R.id.topic_video_view_rl);
		topic_video_view_rl.setVisibility(View.VISIBLE);
		topic_video_view_rl2 = (RelativeLayout) root.findViewById(R.id.topic_video_view_rl2);
		topic_video_view_rl2.setVisibility(View.VISIBLE);
		topic_zh_tv1 = (TextView) root.findViewById(R.id.topic_zh_tv1);
		topic_zh_tv2 = (TextView) root.findViewById(R.id.topic_zh_tv2);
		video_top_view = (TextView) root.findViewById(R.id.video_top_view);
		focus = (ImageView) root.findViewById(R.id.focus);

		topic_video_view.setOnClickListener(this);
		topic_video_view.setOnFocusChangeListener(this);
		// Gives the video header the initial focus; "up" from it leads to the activity's
		// collection view.
		topic_video_view.requestFocus();
		topic_video_view.setNextFocusUpId(R.id.topic_standard_collection);
		// Header texts come from the first index item of the first content block, the same item
		// that mergeData later takes as the live item.
		if (resultBean != null && resultBean.getContent() != null && resultBean.getContent().size() > 0) {
			if (resultBean.getContent().get(0).getIndexContents() != null
					&& resultBean.getContent().get(0).getIndexContents().size() > 0) {
				if (resultBean.getContent().get(0).getIndexContents().get(0).getDisplayName() != null) {
					topic_zh_tv1.setText(resultBean.getContent().get(0).getIndexContents().get(0).getDisplayName());
				}

				if (resultBean.getContent().get(0).getIndexContents().get(0).getSlogan() != null) {
					topic_zh_tv2.setText(resultBean.getContent().get(0).getIndexContents().get(0).getSlogan());
				}
			}
		}

		// Keeps the message strip drawn above the player that was just added.
		player_msg_tv.bringToFront();
	}

	private void setRecyclerUI() {
		recyclerView = (CTVRecyclerView) root.findViewById(R.id.recyclerview);
		recyclerView.setHasFixedSize(true);
		recyclerView.setSelectedItemAtCentered(true);
		recyclerView.setSelectFirstVisiblePosition(false);

		// The title rows that mergeData builds use C = 120, the same value passed here.
		HomeSpannableGridLayoutManager manager = new HomeSpannableGridLayoutManager(
				TwoWayLayoutManager.Orientation.VERTICAL, 120, 120);

		recyclerView.setLayoutManager(manager);
		recyclerView.setInterceptKeyEvent(true);
		recyclerView.setItemSpacing(DimenUtils.scale(24), DimenUtils.scale(24));
		adapter = new MultiTypeAdapter(getActivity());
		adapter.setData(newLaytItemList, newInfoItemBeanList);
		recyclerView.setAdapter(adapter);
		// Returning true consumes the key; only the "up at the edge" branch returns true, so every
		// other move still goes through the list's default focus search.
		recyclerView.setFocusHandler(new TvRecyclerView.FocusHandler() {
			@Override
			public boolean handle(View view, int cmd) {
				boolean res = false;
				// A null next view means focus cannot move further up inside the list.
				if (view == null && cmd == View.FOCUS_UP) {
					// Acts only when the first visible item is position 0, but the move is
					// consumed even when it is not.
					int pos = recyclerView.getFirstVisiblePosition();
					if (pos == 0) {
						if (action.equals("TopicZhLive")) {
							showHeader();
							if (cibnPlayerPage != null) {
								cibnPlayerPage.start();
							}
							// Focus goes back to the player 500 ms later, after the header spring
							// has started.
							handler.sendEmptyMessageDelayed(SET_JD_MSG, 500);
						} else {
							topicStandardActivity.goToHome();
						}
						isLB = false;
					}
					res = true;
				} else {
					if (action.equals("TopicZh")) {
						if (cmd == View.FOCUS_UP) {
							if (isPTxianshi) {
								if (view == null) {
									showHeader();
								} else {
									// Re-shows the header once the scroll offset returns to the
									// point recorded when it was hidden.
									if (recyclerView.computeVerticalScrollOffset() <= myfocus) {
										showHeader();
									}
								}
							}
						} else if (cmd == View.FOCUS_DOWN) {
							if (!isPTxianshi) {
								// Hides the header only when a target exists below, so pressing
								// down on the last row keeps the header state unchanged.
								if (recyclerView.focusSearch(view, cmd) != null) {
									goneHeader();
									myfocus = recyclerView.computeVerticalScrollOffset() + 1;
								}
							}
						}
					}
				}

				return res;
			}
		});
	}

	// 判断列表在给定方向上能否继续滚动
	public boolean canScrollVertically(int direction) {
		final int offset = recyclerView.computeVerticalScrollOffset();
		final int range = recyclerView.computeVerticalScrollRange() - recyclerView.computeVerticalScrollExtent();
		if (range == 0)
			return false;
		if (direction < 0) {
			return offset > 0;
		} else {
			return offset < range - 1;
		}
	}

	// 放大/还原播放单元
	private void setVideoVG() {
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) topic_zh_rl_f.getLayoutParams();
		RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) topic_video_view_rl.getLayoutParams();
		RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) topic_video_view.getLayoutParams();
		if (widthBg == 0) {
			widthBg = layoutParams1.width;
			heightBg = layoutParams1.height;
		}

		if (isVG) {
			isVG = false;
			layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
			// Full screen uses a height of 1080 scaled by DimenUtils.
			layoutParams.height = DimenUtils.scale(1080);
			topic_zh_rl_f.setLayoutParams(layoutParams);
			topicStandardActivity.loadIntentParams();
			video_top_view.setVisibility(View.GONE);
			layoutParams2.setMargins(0, 0, 0, 0);
			layoutParams1.width = RelativeLayout.LayoutParams.MATCH_PARENT;
			layoutParams1.height = DimenUtils.scale(1080);
			topic_video_view_rl.setLayoutParams(layoutParams1);
			focus.setVisibility(View.GONE);
			recyclerView.setVisibility(View.INVISIBLE);
			// Pointing "up" at the view itself keeps focus inside the player while it fills the
			// screen.
			topic_video_view.setNextFocusUpId(topic_video_view.getId());
			normalPlayer.maxPlayer(true, null);
			player_msg_tv.setVisibility(View.GONE);
			detail_bg3.setVisibility(View.VISIBLE);
		} else {
			isVG = true;
			layoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
			layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
			topic_zh_rl_f.setLayoutParams(layoutParams);
			topicStandardActivity.showTitleBar();
			layoutParams2.setMargins(delta, delta, delta, delta);
			layoutParams1.width = widthBg;
			layoutParams1.height = heightBg;

			topic_video_view_rl.setLayoutParams(layoutParams1);

			focus.setVisibility(View.VISIBLE);
			video_top_view.setVisibility(View.VISIBLE);
			recyclerView.setVisibility(View.VISIBLE);
			topic_video_view.setNextFocusUpId(R.id.topic_standard_collection);
			normalPlayer.maxPlayer(false, null);
			player_msg_tv.setVisibility(View.VISIBLE);
			detail_bg3.setVisibility(View.GONE);
		}

	}

	/**
	 * Distinct message ids for the handler below; only their distinctness matters.
	 */
	private final int SET_DATE_MSG_Y = 54076;
	private final int SET_JD_MSG = 54000;
	private final int SET_JD_MSG2 = 54008;
	private final int URL_NULL = 5544;
	private final int startTime = 5566;
	private final int GET_LIVE_URL = 5588;
	private final int UPDATE_LIVE = 5577;
	private final int UPDATE_UI = 4444;
	private final int remove_zb = 5500;

	/**
	 * Created during field initialisation, so messages run on the looper of the thread that built
	 * the fragment; network callbacks post here rather than touching views themselves.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// First data load; SET_JD_MSG2 is always queued, even when resultBean is null.
			case SET_DATE_MSG_Y:
				if (resultBean != null) {
					mergeData();
					adapter.notifyDataSetChanged();
					if (action.equals("TopicZhLive")) {
						requestLiveStatus(myLid, mySid);
					}
				}
				handler.sendEmptyMessageDelayed(SET_JD_MSG2, 500);
				break;
			case remove_zb:
				// Checks the end time again on the server-adjusted clock before asking for a fresh
				// status.
				if (System.currentTimeMillis() + BaseApplication.serverTimeDiff > toTime) {
					isRemove = false;
					requestLiveStatus(myLid, mySid);
				}
				break;
			case GET_LIVE_URL:

				live_msg_tv.setVisibility(View.GONE);
				// msg.obj is the sid boxed as a Long by initPlayerUrl.
				long url_sid = (Long) msg.obj;

				// A non-empty fid is turned into a URL under BaseApplication.cdnUrl and
				// marked with type 0. Otherwise the media URL is used as given and marked with
				// type 2.
				if (liveUrlBean != null && liveUrlBean.getMedia() != null && liveUrlBean.getMedia().size() > 0) {
					String fid = liveUrlBean.getMedia().get(0).getFid();
					int aAorLive = 0;
					if (fid != null && !fid.equals("")) {
						myUrl = BaseApplication.cdnUrl + "/view/" + fid;
					} else {
						aAorLive = 2;
						myUrl = liveUrlBean.getMedia().get(0).getUrl();
					}
					liveUrlBean.getMedia().get(0).getUrl();

					cibnPlayerPage.setVideoDisc(myLid, url_sid, liveName, 2, "", 0, "", myUrl, "", aAorLive);

					normalPlayer.setPlayDataSource(myUrl, 0);
					// Records the state that this URL was fetched for, so updateTimeUI skips
					// further fetches while isPlay is unchanged.
					playerFlag = isPlay;
				} else {
					Toast.makeText(getActivity(), "播放地址获取失败", Toast.LENGTH_SHORT).show();
					if (cibnPlayerPage != null) {
						cibnPlayerPage.pause();
					}
					cibnPlayerPage.setVideoDisc(myLid, url_sid, liveName, 2, "", 0, "", "", "", 0);
					normalPlayer.setPlayDataSource("", 0);
				}
				break;
			case SET_JD_MSG2:

				// In plain mode with data, focus moves to the first list item and the list scrolls
				// back to the top.
				if (action.equals("TopicZh") && hasNavBlock) {
					setFirstFocus();
					scrollToTop(true);

				}
				topicStandardActivity.showTitleBar();
				break;
			case URL_NULL:
				Toast.makeText(getActivity(), "播放地址获取失败", Toast.LENGTH_SHORT).show();
				if (cibnPlayerPage != null) {
					cibnPlayerPage.pause();
				}
				// Sent by noUrlMsg, which boxes the sid into msg.obj.
				long noUrlsid = (Long) msg.obj;
				cibnPlayerPage.setVideoDisc(myLid, noUrlsid, liveName, 2, "", 0, "", "", "", 0);
				normalPlayer.setPlayDataSource("", 0);
				cibnPlayerPage.setErrorLogCatch("001", "获取视频地址失败");
				break;
			case startTime:
				setStartTime();
				break;
			case UPDATE_LIVE:
				updateTimeUI();
				break;
			case UPDATE_UI:
				live_msg_tv.bringToFront();
				live_msg_tv.setVisibility(View.VISIBLE);
				live_msg_tv.setText("后台数据异常");
				break;
			case SET_JD_MSG:
				// Final step of showing the header: focus returns to the player and the DPAD_UP
				// guard is released.
				topic_video_view.requestFocus();
				topicStandardActivity.setCollectionFocusable(true);
				isUp = false;
				break;

			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
	/**
	 * In live mode, false while goneHeader has hidden the header; onResume restarts playback only
	 * while it is true.
	 */
	protected boolean isShowHeader = true;

	/**
	 * Refreshes the server time offset, classifies the status through getTime, then acts on
	 * isPlay.
	 */
	private void updateTimeUI() {

		BaseApplication.serverTimeDiff = JNIRequest.getInstance().getServeTime();

		long mnowtime = getTime(liveStatusBean);

		switch (isPlay) {
		case 0:
			live_msg_tv.bringToFront();
			live_msg_tv.setVisibility(View.VISIBLE);
			live_msg_tv.setText("未开始");
			// Example: if start is 90,000 ms ahead, time becomes 90 and the countdown in
			// setStartTime runs before the status is asked for again.
			if (toTime > mnowtime) {
				time = (goTime - mnowtime) / 1000;
				setStartTime();
			}
			break;
		case 1:
			// States 1 and 3 both fetch a play URL, passing the raw status on to the request.
			if (playerFlag != isPlay)
				initPlayerUrl(myLid, mySid, liveStatusBean.getStatus());
			break;
		case 2:
			live_msg_tv.bringToFront();
			live_msg_tv.setVisibility(View.VISIBLE);
			live_msg_tv.setText("已结束");
			break;
		case 3:
			if (playerFlag != isPlay)
				initPlayerUrl(myLid, mySid, liveStatusBean.getStatus());
			break;
		default:
			// Any state not handled above, including 5, shows the data error text.
			handler.sendEmptyMessage(UPDATE_UI);
			break;
		}

		// Re-enables the end-of-live check in the time-tick receiver.
		isRemove = true;
	}

	/**
	 * Runs once per second while time is positive; example time = 2 posts twice and requests the
	 * status on the third call, about 2 s later.
	 */
	private void setStartTime() {
		if (time > 0) {
			time--;
			handler.sendEmptyMessageDelayed(startTime, 1000);
		} else {
			handler.removeMessages(startTime);
			requestLiveStatus(myLid, mySid);
		}
	}

	/**
	 * Status 1, 2 and 3 take priority over the dates; otherwise a time before both start and end
	 * gives 0, and anything else gives 5. Returns the server-adjusted current time and updates
	 * goTime and toTime as a side effect.
	 */
	private long getTime(DetailChildBean item) {

		long nowTime = System.currentTimeMillis() + BaseApplication.serverTimeDiff;
		goTime = item.getStartDate();
		toTime = item.getEndDate();
		int status = item.getStatus();

		if (status == 1) {
			isPlay = 1;
		} else if (status == 2) {
			isPlay = 2;
		} else if (status == 3)
			isPlay = 3;
		else if (nowTime < goTime && nowTime < toTime) {
			isPlay = 0;
		} else {

			isPlay = 5;
		}

		return nowTime;
	}

	/**
	 * A click on the small player enlarges it; clicks while it is full screen do nothing here.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.topic_video_view:
			if (isVG) {
				setVideoVG();
			} else {
				if (normalPlayer != null) {
				}
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {

		switch (view.getId()) {
		case R.id.topic_video_view:
			// The focus frame and message strip are shown only in small mode.
			if (hasFocus) {
				if (isVG) {
					focus.setVisibility(View.VISIBLE);
					player_msg_tv.bringToFront();
					player_msg_tv.setVisibility(View.VISIBLE);
				}

			} else {
				player_msg_tv.setVisibility(View.GONE);
				focus.setVisibility(View.INVISIBLE);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event, int index) {
		boolean result = true;
		// In full screen the player gets the key first and keeps it when it reports handling it.
		if (!isVG) {
			if (normalPlayer != null)
				if (normalPlayer.onKeyDown(keyCode, event))
					return result;
		}
		// BACK in full screen shrinks the player instead of leaving the page.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			if (!isVG) {
				setVideoVG();
				return result;
			}

		}
		if (keyCode == KeyEvent.KEYCODE_DPAD_UP && event.getAction() == KeyEvent.ACTION_DOWN) {

			// In live mode, up restores the hidden header once; isUp blocks repeats until
			// SET_JD_MSG clears it. In other modes up returns to home.
			if (action.equals("TopicZhLive")) {
				if (isUp)
					return result;
				if (isVG && !isShowHeader) {
					isUp = true;
					showHeader();

					if (cibnPlayerPage != null) {

						cibnPlayerPage.start();
					}
					handler.sendEmptyMessageDelayed(SET_JD_MSG, 500);
				}
			} else {
				topicStandardActivity.goToHome();
			}
			isLB = false;

		}

		if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && event.getAction() == KeyEvent.ACTION_DOWN) {
			// Down from the small player hides the header, pauses playback and moves focus to the
			// first list item, with the collection view made unfocusable.
			if (isVG && topic_video_view.hasFocus()) {
				if (hasNavBlock) {
					if (cibnPlayerPage != null)
						cibnPlayerPage.pause();

					goneHeader();
					setFirstFocus();
					scrollToTop(true);
					topicStandardActivity.setCollectionFocusable(false);
					return result;
				}
			} else {
				if (action.equals("TopicZh")) {
					if (hasNavBlock) {
						// While isLB is already set, down is consumed without moving focus back to
						// the first item.
						if (!isLB) {
							setFirstFocus();
							scrollToTop(true);

						}
						return result;
					}
				}
			}

		}

		if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN) {

			// Inside the list the edge handler moves focus; on the small player left is swallowed.
			if (isLB && !topic_video_view.hasFocus()) {
				handleBorderInLeft2();
			} else {
				if (isVG)
					return result;
			}

		}

		if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN) {

			if (isLB && !topic_video_view.hasFocus()) {
				handleBorderInRight2();
			} else {
				if (isVG)
					return result;
			}

		}
		super.onKeyDown(keyCode, event, index);
		result = false;
		return result;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean result = false;
		// In full screen every key-up goes to the player and is reported as handled.
		if (!isVG && normalPlayer != null) {
			normalPlayer.onKeyUp(keyCode, event);
			result = true;
		} else {
			result = super.onKeyUp(keyCode, event);
		}
		return result;
	}

	/**
	 * Hides the header: live mode pauses via need2pauseForAct and hides the header layout; plain
	 * mode only sets isPTxianshi. The list then slides up from 0 to minus (header height + 50
	 * scaled) in live mode, or minus 50 scaled otherwise.
	 */
	protected void goneHeader() {
		if (action.equals("TopicZhLive")) {
			isShowHeader = false;
			if (cibnPlayerPage != null) {
				cibnPlayerPage.need2pauseForAct = true;
			}
			topic_zh_rl_f.setVisibility(View.INVISIBLE);
		} else {
			isPTxianshi = true;
		}
		Spring heightSpring;
		// A single spring is kept in the list's tag and has its listeners removed before one new
		// Performer is added, so only one animation drives translationY.
		if (recyclerView.getTag(R.id.spring_tag) != null) {
			heightSpring = (Spring) recyclerView.getTag(R.id.spring_tag);
			heightSpring.removeAllListeners();
		} else {
			heightSpring = springSystem.createSpring();
			recyclerView.setTag(R.id.spring_tag, heightSpring);
		}
		heightSpring.addListener(new Performer(recyclerView, View.TRANSLATION_Y));
		heightSpring.setCurrentValue(0);
		if (action.equals("TopicZhLive"))
			heightSpring.setEndValue(-topic_zh_rl_f.getHeight() - DimenUtils.scale(50));
		else
			heightSpring.setEndValue(-DimenUtils.scale(50));
		topicStandardActivity.setCollectionVisibility(View.GONE);
	}

	/**
	 * Reverse of goneHeader: the list slides from its hidden offset back to 0, and in live mode
	 * the header is shown again, takes focus and gets the last URL once more.
	 */
	protected void showHeader() {
		if (action.equals("TopicZhLive")) {
			isShowHeader = true;
			if (myUrl != null) {
				// Placed before the null check on cibnPlayerPage, so it relies on live mode having
				// created the player in setHeaderUI.
				cibnPlayerPage.setHasNewDisc(true);
				cibnPlayerPage.setPlayDataSource(myUrl, 0);
			}
			if (cibnPlayerPage != null) {
				cibnPlayerPage.need2pauseForAct = false;
			}

		} else {
			isPTxianshi = false;
		}
		Spring heightSpring;
		if (recyclerView.getTag(R.id.spring_tag) != null) {
			heightSpring = (Spring) recyclerView.getTag(R.id.spring_tag);
			heightSpring.removeAllListeners();
		} else {
			heightSpring = springSystem.createSpring();
			recyclerView.setTag(R.id.spring_tag, heightSpring);
		}
		heightSpring.addListener(new Performer(recyclerView, View.TRANSLATION_Y));
		if (action.equals("TopicZhLive"))
			heightSpring.setCurrentValue(-topic_zh_rl_f.getHeight() - DimenUtils.scale(50));
		else
			heightSpring.setCurrentValue(-DimenUtils.scale(50));
		heightSpring.setEndValue(0);
		if (action.equals("TopicZhLive")) {
			topic_zh_rl_f.setVisibility(View.VISIBLE);
			topic_video_view.requestFocus();
		}
		topicStandardActivity.setCollectionVisibility(View.VISIBLE);

	}

	/**
	 * Rebuilds both lists from resultBean and sets hasNavBlock when both end up non-empty. Blocks
	 * and contents are paired by index up to the shorter list. A block with layout JSON gets an
	 * optional title row and then one cell per JSON entry. A block whose JSON is an empty string
	 * becomes a tag row when its first item has view type 10 or 11.
	 */
	private void mergeData() {
		newLaytItemList.clear();
		newInfoItemBeanList.clear();
		// Missing or empty blocks or content leave both lists empty, and hasNavBlock keeps its
		// previous value.
		if (resultBean.getBlocks() == null || resultBean.getBlocks().isEmpty() || resultBean.getContent() == null
				|| resultBean.getContent().isEmpty()) {
			return;
		}

		// In live mode the first index item is taken out to feed the player; if its content block
		// becomes empty, block 0 and content 0 are removed together so the remaining indices stay
		// paired.
		if (action.equals("TopicZhLive") && resultBean.getContent().get(0).getIndexContents() != null
				&& resultBean.getContent().get(0).getIndexContents().size() > 0) {

			indexContent = resultBean.getContent().get(0).getIndexContents().get(0);
			resultBean.getContent().get(0).getIndexContents().remove(0);
			if (resultBean.getContent().get(0).getIndexContents().size() == 0) {
				resultBean.getContent().remove(0);
				if (resultBean.getBlocks() != null && resultBean.getBlocks().size() > 0)
					resultBean.getBlocks().remove(0);
			}
			if (indexContent.getDisplayName() != null) {
				liveName = indexContent.getDisplayName();
			}
			if (indexContent.getContentId() != null) {
				myLid = Long.valueOf(indexContent.getContentId());
			}
			mySid = indexContent.getSid();

		}

		int size = Math.min(resultBean.getBlocks().size(), resultBean.getContent().size());

		if (newLaytItemList == null || newInfoItemBeanList == null) {
			return;
		}

		for (int index = 0; index < size; index++) {
			NavigationBlock block = resultBean.getBlocks().get(index);
			NavigationInfoBlockBean content = resultBean.getContent().get(index);
			if (block.getLayout() != null && !TextUtils.isEmpty(block.getLayout().getLayoutJson())) {

				String tempLayout = block.getLayout().getLayoutJson();
				try {

					// A title row (C 120, R 6, view type 1) is added only when both the block and
					// the content have nameType 0.
					if (block.getNameType() == 0 && content.getNameType() == 0) {
						LayoutItem item = new LayoutItem();
						item.setC(120);
						item.setR(6);
						newLaytItemList.add(item);

						NavigationInfoItemBean infoItemBean = new NavigationInfoItemBean();
						infoItemBean.setViewtype(1);
						infoItemBean.setName(content.getName());
						newInfoItemBeanList.add(infoItemBean);
					}

					// Example: layout [{"c":40,"r":3},{"C":80,"R":3}] with one index item gives
					// two cells, and the second gets a placeholder NavigationInfoItemBean(12). A
					// parse failure skips the rest of the block but keeps rows already added, such
					// as the title row.
					JSONArray jsonArray = new JSONObject(tempLayout).getJSONArray("layout");

					// 数据源坐标
					for (int idx = 0; idx < jsonArray.length(); idx++) {
						JSONObject jsObject = jsonArray.getJSONObject(idx);
						LayoutItem item = new LayoutItem();
						// Lower-case keys win over upper-case ones; when neither is present the
						// value is left as LayoutItem sets it.
						if (jsObject.has("c")) {
							item.setC(jsObject.getDouble("c"));
						} else if (jsObject.has("C")) {
							item.setC(jsObject.getDouble("C"));
						}
						if (jsObject.has("r")) {
							item.setR(jsObject.getDouble("r"));
						} else if (jsObject.has("R")) {
							item.setR(jsObject.getDouble("R"));
						}
						newLaytItemList.add(item);
						if (content.getIndexContents() != null && idx < content.getIndexContents().size()) {
							NavigationInfoItemBean infoItemBean = content.getIndexContents().get(idx);

							newInfoItemBeanList.add(infoItemBean);
						} else {
							NavigationInfoItemBean infoItemBean = new NavigationInfoItemBean(12);
							newInfoItemBeanList.add(infoItemBean);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				// Reached for a null layout or an empty or null JSON; of these, only a layout
				// whose JSON is an empty string goes on.
				if (block.getLayout() == null || block.getLayout().getLayoutJson() == null) {
					continue;
				}
				if (content.getIndexContents() == null || content.getIndexContents().size() <= 0) {
					continue;
				}
				if (content.getIndexContents().get(0).getViewtype() != 10
						&& content.getIndexContents().get(0).getViewtype() != 11) {
					continue;
				}
				LayoutItem item = new LayoutItem();
				item.setC(120);
				item.setR(6);
				newLaytItemList.add(item);

				NavigationInfoItemBean infoItemBean = new NavigationInfoItemBean();
				infoItemBean.setViewtype(1);
				infoItemBean.setName(content.getName());
				newInfoItemBeanList.add(infoItemBean);
				initTag(content);
			}
		}
		if (newInfoItemBeanList.size() > 0 && newLaytItemList.size() > 0) {
			hasNavBlock = true;
		}

		LogUtils2.logDebug(TAG, "------merge layout result --> " + newLaytItemList.toString());
	}

	/**
	 * Adds one cell per named item, its width based on text length: 4 plus 3 for each character in
	 * U+4E00 to U+9FA5 (CJK ideographs) and 1.8 for any other. Example: two ideographs and two
	 * Latin letters give 4 + 6 + 3.6 = 13.6. Items with a null name are skipped in both lists
	 * together.
	 */
	protected void initTag(NavigationInfoBlockBean block) {
		double c = 0;
		Pattern p = Pattern.compile("[\u4e00-\u9fa5]");
		for (NavigationInfoItemBean name : block.getIndexContents()) {
			LayoutItem item = new LayoutItem();
			String tag = name.getDisplayName();
			if (tag == null)
				continue;
			char[] chars = tag.toCharArray();
			c = 0;
			for (int i = 0; i < chars.length; i++) {
				Matcher m = p.matcher("" + chars[i]);
				if (m.matches()) {
					c += 3;
				} else {
					c += 1.8;
				}
			}
			item.setC(4 + c);
			item.setR(6);
			newLaytItemList.add(item);
			newInfoItemBeanList.add(name);
		}
	}

	/**
	 * Marks focus as being in the list; when the first child is a title row, selection goes to
	 * position 1 instead. Selection changes only when more than one child is laid out.
	 */
	public void setFirstFocus() {
		isLB = true;
		recyclerView.requestFocus();
		if (recyclerView.getChildCount() > 1) {
			View view = recyclerView.getChildAt(0);
			if (recyclerView.getChildViewHolder(view) instanceof TitleViewHolder) {
				recyclerView.setSelection(1);
			} else {
				recyclerView.setSelection(0);
			}
		}
	}

	public void scrollToTop(boolean smooth) {
		move(0, smooth);
	}

	private boolean move;
	private boolean smoothScroll;

	// 滚动到指定位置
	private void move(int index, boolean smooth) {
		if (adapter == null || recyclerView == null || index < 0 || index >= adapter.getItemCount()) {
			return;
		}
		this.smoothScroll = smooth;
		mIndex = index;
		recyclerView.stopScroll();
		if (!smooth) {
			moveToPosition(mIndex);
		} else {
			smoothMoveToPosition(mIndex);
		}
	}

	// 过程平滑
	private void smoothMoveToPosition(int n) {
		int firstItem = ((BaseLayoutManager) recyclerView.getLayoutManager()).getFirstVisiblePosition();

		int lastItem = ((BaseLayoutManager) recyclerView.getLayoutManager()).getLastVisiblePosition();

		if (n < firstItem) {
			recyclerView.smoothScrollToPosition(0);

			new Handler().postDelayed(new Runnable() {
				public void run() {
					View child = recyclerView.getChildAt(0);
					int top = child.getTop();
					recyclerView.smoothScrollBy(0, top - DimenUtils.scale(100));
				}
			}, 200);

			move = true;
		} else if (n <= lastItem) {
			try {
				int top = recyclerView.getChildAt(n - firstItem).getTop();

				int newPos = top - DimenUtils.scale(50);
				recyclerView.smoothScrollBy(0, (newPos));
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			recyclerView.smoothScrollToPosition(n);
			move = true;
		}
	}

	// 过程闪烁
	private void moveToPosition(int n) {
		try {
			int firstItem = ((BaseLayoutManager) recyclerView.getLayoutManager()).getFirstVisiblePosition();
			int lastItem = ((BaseLayoutManager) recyclerView.getLayoutManager()).getLastVisiblePosition();
			if (n < firstItem) {
				recyclerView.scrollToPosition(n);
				move = true;
			} else if (n <= lastItem) {
				view = recyclerView.getChildAt(n - firstItem);
				if (view != null) {
					int top = view.getTop();
					recyclerView.scrollBy(0, top - DimenUtils.scale(50));
				}
			} else {
				recyclerView.scrollToPosition(n);
				move = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Once a minute, while a live stream in state 1 is playing and the end-of-live check is
	 * enabled, either posts remove_zb now when the end time has passed or posts it 30 s later to
	 * check again.
	 */
	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context arg0, Intent arg1) {
			if (!arg1.getAction().equals(Intent.ACTION_TIME_TICK))
				return;

			if (!isRemove)
				return;

			if (!(isPlay == 1))
				return;

			if (!action.equals("TopicZhLive") || toTime <= 0)
				return;

			if (System.currentTimeMillis() + BaseApplication.serverTimeDiff > toTime) {
				handler.sendEmptyMessage(remove_zb);
			} else {
				handler.sendEmptyMessageDelayed(remove_zb, 30 * 1000);
			}

		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (normalPlayer != null) {
			normalPlayer.onActivityDestroy();
		}
		getActivity().unregisterReceiver(broadcastReceiver);
		// Drops pending and delayed messages so none of them touch views after destroy.
		handler.removeCallbacksAndMessages(null);
	}

	/**
	 * Status responses are posted to the handler as UPDATE_LIVE or UPDATE_UI; onError only logs,
	 * so the screen keeps its current state.
	 */
	protected void requestLiveStatus(final long lid, final long sid) {

		HttpRequest.getInstance().excute("getRequestLiveStatus", BaseApplication.userName, epgIdParam,
				String.valueOf(lid), String.valueOf(sid), 0, new SimpleHttpResponseListener() {
					@Override
					public void onSuccess(Object response) {

						DetailChildFatherBean resStatus = (DetailChildFatherBean) response;
						LogUtils2.logInfo(TAG, "getRequestLiveStatus response::----------->>" + resStatus);
						if (resStatus != null && resStatus.getData() != null) {

							liveStatusBean = resStatus.getData();
							if (liveStatusBean == null) {
								LogUtils2.logError(TAG,
										"getRequestLiveStatus response parse to entity failed , data is invalid !!!");
								handler.sendEmptyMessage(UPDATE_UI);
							} else {
								handler.sendEmptyMessage(UPDATE_LIVE);
							}
						} else {
							LogUtils2.logError(TAG, "getRequestLiveStatus response is null or empty!!!");
							handler.sendEmptyMessage(UPDATE_UI);
						}
					}

					@Override
					public void onError(String msg) {
						LogUtils2.logError(TAG, "getRequestLiveStatus onError , " + msg);
					}
				});
	}

	/**
	 * Resets the free-time overlay, then requests the URL with the status and getVideoURL's query
	 * appended, for example "1&projectId=...". Success stores liveUrlBean and posts GET_LIVE_URL;
	 * a null result or error posts URL_NULL.
	 */
	public void initPlayerUrl(final long lid, final long sid, Integer status) {
		LogUtils2.logInfo(TAG, "---status ==" + status);

		normalPlayer.initFreeTimeLay(false, 0, 0);
		HttpRequest.getInstance().excute("getRequestLiveUrl", BaseApplication.userName, epgIdParam,
				String.valueOf(lid), String.valueOf(sid), status + getVideoURL(), 0, new SimpleHttpResponseListener() {
					@Override
					public void onSuccess(Object response) {

						LiveUrlFatherBean liveUrl = (LiveUrlFatherBean) response;
						LogUtils2.logInfo(TAG, "getRequestLiveUrl response::----------->>" + liveUrl);
						if (liveUrl != null && liveUrl.getData() != null) {

							liveUrlBean = liveUrl.getData();
							Message msg = handler.obtainMessage();
							msg.what = GET_LIVE_URL;
							msg.obj = sid;
							handler.sendMessage(msg);
						} else {
							LogUtils2.logError(TAG, "getRequestLiveUrl response is null or empty!!!");

							noUrlMsg(sid);
						}

					}

					@Override
					public void onError(String msg) {
						LogUtils2.logError(TAG, "getRequestLiveUrl onError , " + msg);

						noUrlMsg(sid);
					}
				});
	}

	/**
	 * Boxes the sid into the message for the URL_NULL case.
	 */
	private void noUrlMsg(long sid) {
		Message msg = handler.obtainMessage();
		msg.what = URL_NULL;
		msg.obj = sid;
		handler.sendMessage(msg);
	}

	/**
	 * Query parameters taken from BaseApplication; sessionId is always 1.
	 */
	public String getVideoURL() {

		return "&projectId=" + BaseApplication.projId + "&appId=" + BaseApplication.appId + "&channelId="
				+ BaseApplication.channelId + "&cibnUserId=" + BaseApplication.userId + "&termId="
				+ BaseApplication.localeCode + "&sessionId=" + 1;
	}

	/**
	 * Scans left for the nearest adapter position whose on-screen child is focusable and selects
	 * it; off-screen positions have no child and are passed over. If none is found in live mode
	 * with the header hidden, the header is restored. Any exception runs the left edge bounce
	 * instead. Always returns true.
	 */
	private boolean handleBorderInLeft2() {
		try {
			View currentFocus = getActivity().getCurrentFocus();
			if (currentFocus != null) {
				int currentIndex = recyclerView.getChildAdapterPosition(currentFocus);
				int startIndex = recyclerView.getFirstVisiblePosition();
				if (currentIndex > 0) {
					currentIndex = currentIndex - 1;
					for (; currentIndex >= 0; currentIndex--) {
						View view = recyclerView.getChildAt(currentIndex - startIndex);
						if (view != null && view.isFocusable()) {
							recyclerView.setSelection(currentIndex);
							return true;
						}
					}
				}

				if (action.equals("TopicZhLive"))
					if (isVG && !isShowHeader) {
						showHeader();
						if (cibnPlayerPage != null) {
							cibnPlayerPage.start();
						}
						handler.sendEmptyMessageDelayed(SET_JD_MSG, 500);
					}
			}
		} catch (Exception e) {
			handleLeftest(getActivity().getCurrentFocus());
			e.printStackTrace();
		}
		return true;
	}

	private Performer performer;
	private View springFocusView;

	/**
	 * Gives the focused view a sideways bounce from -5 to 0 via commonSpring. A repeat on the same
	 * view restarts only when the spring is at rest or near 0; a new view first settles the spring
	 * and detaches the old view.
	 */
	private void handleLeftest(View view) {
		if (view == null)
			return;

		if (performer != null && springFocusView != null && view == springFocusView
				&& performer.getProperty().getName().equals(View.TRANSLATION_X.getName())) {

			// Check and restart are done under one lock on commonSpring so both happen together.
			synchronized (commonSpring) {
				if (commonSpring.isAtRest()
						|| (commonSpring.getCurrentValue() <= 0 && Math.abs(commonSpring.getCurrentValue()) < 1.5)) {
					commonSpring.setCurrentValue(-5);
					commonSpring.setEndValue(0);
				}
			}
		} else {
			commonSpring.setCurrentValue(commonSpring.getEndValue());
			commonSpring.removeAllListeners();
			commonSpring.setAtRest();

			if (performer == null) {
				performer = new Performer(view, View.TRANSLATION_X);
			} else {
				performer.setTarget(view);
				performer.setProperty(View.TRANSLATION_X);
			}
			commonSpring.addListener(performer);

			commonSpring.setCurrentValue(-5);
			commonSpring.setEndValue(0);
			springFocusView = view;
		}
	}

	/**
	 * Mirror of handleBorderInLeft2 to the right; when no focusable child lies to the right, or an
	 * exception occurs, the right edge bounce runs. Always returns true.
	 */
	private boolean handleBorderInRight2() {
		try {

			View currentFocus = getActivity().getCurrentFocus();
			if (currentFocus != null) {
				int currentIndex = recyclerView.getChildAdapterPosition(currentFocus);
				int startIndex = recyclerView.getFirstVisiblePosition();
				if (currentIndex < adapter.getItemCount()) {
					currentIndex = currentIndex + 1;
					for (; currentIndex < adapter.getItemCount(); currentIndex++) {
						View view = recyclerView.getChildAt(currentIndex - startIndex);
						if (view != null && view.isFocusable()) {
							recyclerView.setSelection(currentIndex);
							return true;
						}
					}
					handleRightest(getActivity().getCurrentFocus());
					return true;
				} else {
					handleRightest(getActivity().getCurrentFocus());
					return true;
				}
			}
		} catch (Exception e) {
			handleRightest(getActivity().getCurrentFocus());
			e.printStackTrace();
		}
		return true;

	}

	/**
	 * Same as handleLeftest but starts from +5; the near-rest test still checks values at or below
	 * 0, so a repeat mostly restarts once the spring is at rest.
	 */
	private void handleRightest(View view) {
		if (view == null)
			return;
		if (performer != null && springFocusView != null && view == springFocusView
				&& performer.getProperty().getName().equals(View.TRANSLATION_X.getName())) {
			synchronized (commonSpring) {
				if (commonSpring.isAtRest()
						|| (commonSpring.getCurrentValue() <= 0 && Math.abs(commonSpring.getCurrentValue()) < 1.5)) {
					commonSpring.setCurrentValue(5);
					commonSpring.setEndValue(0);
				}
			}
		} else {
			commonSpring.setCurrentValue(commonSpring.getEndValue());
			commonSpring.removeAllListeners();
			commonSpring.setAtRest();

			if (performer == null) {
				performer = new Performer(view, View.TRANSLATION_X);
			} else {
				performer.setTarget(view);
				performer.setProperty(View.TRANSLATION_X);
			}
			commonSpring.addListener(performer);

			commonSpring.setCurrentValue(5);
			commonSpring.setEndValue(0);
			springFocusView = view;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Remembers that playback was paused here so onResume can restart it.
		pause_need_pause = true;
		if (cibnPlayerPage != null) {
			cibnPlayerPage.need2pauseForAct = true;
			cibnPlayerPage.pause();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Playback restarts only when the header is shown; while it is hidden the player stays
		// paused until showHeader runs.
		if (pause_need_pause && cibnPlayerPage != null && isShowHeader) {
			pause_need_pause = false;
			cibnPlayerPage.need2pauseForAct = false;
			if (myUrl != null) {
				cibnPlayerPage.setHasNewDisc(true);
				cibnPlayerPage.setPlayDataSource(myUrl, 0);
			}
		}
	}

}
