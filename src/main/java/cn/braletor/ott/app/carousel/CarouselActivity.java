/*
 * Plays live carousel channels in a full-screen player, with a left panel of categories, channels
 * and programs, a bottom info bar and a settings menu. onCreate builds the views and player and
 * then fetches the channel list. handleChannelResult turns that list into categoryDataList, with
 * fixed slots 0 (purchased), 1 (collected) and 2 (all, sorted by id), followed by one slot per
 * server category, and starts the chosen channel. Paid channels (priceType 2) play straight away
 * in preview mode, and a background thread counts previewRemaining down until the pay page opens;
 * other channels play after an advert. HTTP callbacks and worker threads pass UI work to UiHandler
 * through message codes, while EventBus events drive category browsing, channel switching and
 * collect toggling, using the shared indices playingCategoryIndex, listCategoryIndex and
 * channelIndex.
 */
package cn.braletor.ott.app.carousel;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import cn.evvidor.chan.R;
import cn.braletor.ott.app.carousel.beans.CarouselAutherBean;
import cn.braletor.ott.app.carousel.beans.CarouselAutherResultBean;
import cn.braletor.ott.app.carousel.beans.CarouselCategoryBean;
import cn.braletor.ott.app.carousel.beans.CarouselChannelBean;
import cn.braletor.ott.app.carousel.beans.CarouselChannelResultBean;
import cn.braletor.ott.app.carousel.beans.CarouselCollectResultBean;
import cn.braletor.ott.app.carousel.beans.CarouselDataBean;
import cn.braletor.ott.app.carousel.beans.CarouselEventBean;
import cn.braletor.ott.app.carousel.beans.CarouselNowProgramDatas;
import cn.braletor.ott.app.carousel.beans.CarouselProgramBean;
import cn.braletor.ott.app.carousel.widgets.CarouselBottomView;
import cn.braletor.ott.app.carousel.widgets.CarouselLeftView;
import cn.braletor.ott.bean.RecordBean;
import cn.braletor.ott.eventBean.DetailEventBean;
import cn.evvidor.ott.bean.PayResultEventBean;
import cn.evvidor.ott.bean.UpdateCollectEvent;
import cn.braletor.ott.jni.HttpRequest;
import cn.evvidor.ott.jni.HttpResponseListener;
import cn.braletor.ott.jni.SimpleHttpResponseListener;
import cn.braletor.ott.lib.ErrorReporter;
import cn.braletor.ott.lib.PrefsHelper;
import cn.braletor.ott.lib.ToastUtils;
import cn.braletor.ott.lib.base.BaseApplication;
import cn.braletor.ott.lib.player.BasePlayerActivity;
import cn.braletor.ott.lib.player.CIBNPlayerPage;
import cn.braletor.ott.lib.player.PlayerCallBack;
import cn.braletor.ott.lib.player.widgets.LoadingBar;
import cn.braletor.ott.lib.player.widgets.PlayerMenuView2;
import cn.braletor.ott.lib.utils.LogUtils2;
import cn.braletor.ott.lib.utils.MarqueeUtil;
import cn.braletor.ott.lib.utils.NetworkUtil;
import cn.braletor.ott.lib.utils.TimeFormatUtil;
import cn.braletor.ott.lib.wigdets.CLinearLayout;
import cn.braletor.ott.lib.wigdets.CRelativeLayout;
import cn.braletor.ott.lib.wigdets.CTextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.norveren.repack.sdk.Repacker;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * playerPage, playUrl, contentIdParam, epgId, actionName and startActionWithParams are not
 * declared in this class and come from the superclass chain; many methods here assume playerPage
 * already exists, which initPlayer ensures during onCreate.
 */
public class CarouselActivity extends BasePlayerActivity{
	private static final String		logTag					= "LOG_PLAYER";

	/**
	 * Read from preferences in onCreate; INIT_SETTING later applies it to the player as the screen
	 * mode.
	 */
	protected int					videoProportion;
	protected int					videoSwitch;

	private Context					context;

	private UiHandler				uiHandler;

	private CRelativeLayout			playerContainer;

	private CRelativeLayout			preLayout;
	private CLinearLayout			bufferLayout;
	private CRelativeLayout			teaLayout;

	private CRelativeLayout			freeTimeLayout;

	private CarouselLeftView		leftView;
	private CarouselBottomView		bottomView;

	private CTextView				netSpeedText;
	private CTextView				preNetText;

	private CTextView				teaText;

	private CTextView				freeTimeText;
	
	private LoadingBar				preLoadBar;

	private PlayerMenuView2			menuView;
	/**
	 * Collect state of the playing channel, set by checkCollectState, addCollect and
	 * removeCollect; the menu shows it, and a DetailEventBean of type 5 uses it to choose between
	 * adding and removing.
	 */
	private boolean					collected				= false;

	/**
	 * Set while the settings menu is popped up; when true, the D-pad keys leave the channel panel
	 * and channel switching alone.
	 */
	private boolean					menuShowing				= false;
	/**
	 * True from showPreLoading until hidePreLoading; while set, onKeyDown and onKeyUp ignore the
	 * D-pad, OK, Enter and Menu keys.
	 */
	private boolean					preShowing				= false;

	/**
	 * String form of the playing channel's numeric id; checkChannelAuth parses it with
	 * Long.parseLong, and uploadPreviewTime sends it as the sid.
	 */
	private String					currentChannelId		= "";

	/**
	 * Index into categoryDataList of the category whose channels the left panel currently lists;
	 * switchChannel reads channels from this slot. It starts at 2, the "all" slot.
	 */
	private int						playingCategoryIndex	= 2;

	private int						tempIndex				= 0;
	private int						tempCount				= 0;

	/**
	 * Index of the category the playing channel was picked from; together with channelIndex it
	 * locates the playing channel for the collect checks and the up/down keys. It can differ from
	 * playingCategoryIndex while the user browses another category.
	 */
	private int						listCategoryIndex		= 2;
	/**
	 * Position of the playing channel inside the listCategoryIndex slot's channel list.
	 */
	private int						channelIndex			= 0;
	private int						spareIndex				= 0;

	/**
	 * Channel id mapped to the name of the program airing now, rebuilt by handleNowPrograms on
	 * each refresh and handed to the left panel.
	 */
	private Map<String, String>		nowProgramNames			= new HashMap<String, String>();

	/**
	 * Message codes for UiHandler; the values only have to differ from each other.
	 */
	private final static int		PROGRAM_UPDATE			= 1;
	private final static int		BUFFER_UPDATE			= 4;

	private final static int		PREVIEW_UPDATE			= 5;

	private final static int		TRY_ENDED				= 7;

	private final static int		TIME_UPDATE				= 8;

	private final static int		INIT_LIST				= 9;
	private final static int		SELECT_PROGRAM			= 10;
	private final static int		INIT_PROGRAM			= 11;
	private final static int		PAY_ENDED				= 12;
	private final static int		CLEAR_TEA				= 13;
	private final static int		INIT_SETTING			= 14;

	private final static int		DECODE_FALSE			= 15;

	private final static int		UPDATE_COLLECT			= 16;

	private final static int		SHOW_FREE_TIME			= 17;
	private final static int		HIDE_FREE_TIME			= 18;

	private final static int		INIT_COLLECT			= 19;

	private final static int		RESTORE_AFTER_ERROR		= 20;
	
	private final static int        TRY_END_TOAST			= 21;

	private final static int		INIT_CATEGORY			= 91;

	private int						previewState			= 0;										// =0，正常状态；
																										// =1，试看状态；

	private long					nowTime					= 0;

	/**
	 * Index into programList of the program airing now; updateNowProgram moves the panel's
	 * selection only when this index changes.
	 */
	private int						programIndex			= 0;

	/**
	 * Slot 0 holds purchased channels, slot 1 collected channels, slot 2 all channels, and slots 3
	 * and up hold one server category each; code throughout reaches the fixed slots by these
	 * numbers.
	 */
	private List<CarouselDataBean>	categoryDataList;
	private List<CarouselChannelBean> channelList;
	private List<CarouselChannelBean> purchasedChannelList;
	private List<CarouselChannelBean> collectedChannelList;
	private List<CarouselProgramBean> programList;
	private List<CarouselCategoryBean> categoryList;
	private CarouselCollectResultBean collectResult;
	private List<Long>	pricedChannelIds;
	/**
	 * Maps a menu choice to player calls: types 1 to 4 set screen modes and types 5 to 7 set
	 * decode modes. Types 3 and 4 reset the screen to mode 0 before applying their own mode; type
	 * 0 and unknown types do nothing.
	 */
	private PlayerMenuView2.MenuCallback menuCallback	= new PlayerMenuView2.MenuCallback() {

															@Override
															public void backSetting(int type) {
																switch (type) {
																case 0:

																	break;
																case 1:
																	playerPage.setPlayerScreen(0);
																	break;
																case 2:
																	playerPage.setPlayerScreen(1);
																	break;
																case 3:
																	playerPage.setPlayerScreen(0);
																	playerPage.setPlayerScreen(2);
																	break;
																case 4:
																	playerPage.setPlayerScreen(0);
																	playerPage.setPlayerScreen(3);
																	break;
																case 5:
																	playerPage.setPlayerDecode(0);
																	break;
																case 6:
																	playerPage.setPlayerDecode(1);
																	break;
																case 7:
																	playerPage.setPlayerDecode(2);
																	break;
																default:
																	break;
																}
															}
														};



	/**
	 * Time of the last Back press that showed the exit toast; a second press within 2000 ms of it
	 * leaves the activity.
	 */
	private long					lastBackTime;

	private PlayerCallBack			playerCallback			= new PlayerCallBack() {
																@Override
																public void start() {

																}

																@Override
																public void pause() {

																}

																@Override
																public void stop() {

																}

																// Runs once the stream is ready. It hides the advert
																// layer and the loading overlay and raises the
																// bottom bar, and only then starts the trial
																// countdown for a paid channel, so the countdown
																// begins when playback can begin.
																@Override
																public void isprepared() {
																	LogUtils2.logError("shenfei", "isprepared");
																	teaLayout.setVisibility(View.GONE);
																	hidePreLoading();
																	bottomView.viewUp();
																	if (previewState == 1) {
																		startTryTimer();
																	}
																}

																@Override
																public void ffStart() {
																	hideBuffering();
																	hidePreLoading();
																}

																// For the listed error codes, the same playUrl is
																// reopened as a new source; any other code is
																// ignored here.
																@Override
																public void error(int what, int extra, String msg) {
																	if (what == -1 || what == 1 || what == -10000 || what == -1004 || what == -10102
																			|| what == -1003 || what == -10104) {
																		playerPage.setHasNewDisc(true);
																		playDirect(playUrl);
																	}
																}

																@Override
																public void bufStart() {
																	showBuffering();
																	// restart the stream if buffering lasts too long
																	uiHandler.sendEmptyMessageDelayed(RESTORE_AFTER_ERROR, 10000);

																}

																// Removing the pending RESTORE_AFTER_ERROR here
																// means only a stall longer than 10 seconds restarts
																// the stream.
																@Override
																public void bufEnd() {
																	hideBuffering();
																	uiHandler.removeMessages(RESTORE_AFTER_ERROR);
																}

																@Override
																public void bufUpdate(int soFar) {
																}

																@Override
																public void currUpdate(int curr) {
																}

																// A finished live stream is reopened, but only while
																// this activity is the top one, so playback does not
																// restart behind another screen such as the pay
																// page.
																@Override
																public void completion() {
																	playerPage.setHasNewDisc(true);
																	if (isTopActivity()) {
																		playDirect(playUrl);
																	}
																}

																@Override
																public void loadFail() {

																}

																@Override
																public void netchange(int state) {

																}
															};

	/**
	 * Loop flag for refreshRunnable; startRefresh sets it from onResume and stopRefresh clears it
	 * from onPause. A running loop sees the change at its next check, which can be up to 30
	 * seconds later.
	 */
	private boolean					refreshRunning			= false;
	/**
	 * Runs on a plain thread started by startRefresh; each pass requests the current program of
	 * every channel and then sleeps 30 seconds.
	 */
	private Runnable				refreshRunnable			= new Runnable() {
																@Override
																public void run() {
																	while (refreshRunning) {
																		requestNowPrograms();
																		try {
																			Thread.sleep(30 * 1000);
																		} catch (InterruptedException e) {
																			e.printStackTrace();
																		}
																	}
																}
															};

	/**
	 * Loop flag for tryTimerRunnable; startTryTimer sets it, and stopTryTimer or
	 * setPreviewMode(false) clears it.
	 */
	private boolean					tryTimerRunning			= false;
	/**
	 * Remaining trial time in milliseconds. It is seeded from the channel's look time, replaced by
	 * a saved value from the same day by requestPreviewTime, reduced by the timer thread and
	 * uploaded when the channel changes or the activity is destroyed.
	 */
	private long					previewRemaining;

	/**
	 * Last player position seen by the timer thread; the gap between it and the current position
	 * is the play time to subtract.
	 */
	private long					lastPosition			= 0;
	/**
	 * Ensures the end-of-trial toast and the delayed pay page are scheduled once per channel;
	 * switchChannel resets it.
	 */
	private boolean					previewEnded			= false;
	// counts the remaining preview time down while a paid channel is played as trial
	private Runnable				tryTimerRunnable		= new Runnable() {
																@Override
																public void run() {

																	// Each pass takes about one second, and the loop
																	// ends as soon as the flag is cleared or preview
																	// mode turns off.
																	while (tryTimerRunning && previewState == 1) {
																		LogUtils2.logError("shenfei", "timer run");
																		// Play time is counted from the position when the
																		// position is above zero, below ten days and less
																		// than a minute past lastPosition. Example:
																		// lastPosition 5000 and position 6000 take 1000 ms
																		// off previewRemaining and move lastPosition to
																		// 6000. Any other position falls to the branch that
																		// takes one second off per pass.
																		if (playerPage.getCurrentPosition() > 0 && playerPage.getCurrentPosition() < 10 * 24 * 60 * 60 * 1000l
																				&& (playerPage.getCurrentPosition() - lastPosition) < 60 * 1000) {
																			if (playerPage.getCurrentPosition() == 0) {
																				lastPosition = 0;
																			}

																			if (previewRemaining > 0) {
																				previewRemaining -= playerPage.getCurrentPosition() - lastPosition;
																			}

																			// lastPosition only moves forward, so a position
																			// reported below it does not reset the reference
																			// point.
																			if (playerPage.getCurrentPosition() > lastPosition) {
																				lastPosition = playerPage.getCurrentPosition();
																			}

																			// Clamped so the displayed time never goes below
																			// zero.
																			if (previewRemaining < 0) {
																				previewRemaining = 0;
																			}

																			uiHandler.sendEmptyMessage(TIME_UPDATE);
																		} else {
																			// no usable play position, count down by wall time
																			if (previewRemaining > 0) {
																				previewRemaining -= 1 * 1000;
																			}
																			if (previewRemaining < 0) {
																				previewRemaining = 0;
																			}
																			uiHandler.sendEmptyMessage(TIME_UPDATE);
																		}

																		// Once the time runs out, playback is paused and
																		// buffering hidden on every pass. The toast and the
																		// pay page, 3 seconds later, are queued once thanks
																		// to previewEnded.
																		if (previewRemaining <= 0) {
																			previewRemaining = 0;
																			playerPage.pause();
																			uiHandler.sendEmptyMessage(DECODE_FALSE);
																			uiHandler.sendEmptyMessage(TIME_UPDATE);
																			if (!previewEnded) {
																				uiHandler.sendEmptyMessage(TRY_END_TOAST);
																				uiHandler.sendEmptyMessageDelayed(TRY_ENDED, 3000);

																				previewEnded = true;
																			}

																		}
																		try {
																			Thread.sleep(1000);
																		} catch (InterruptedException e) {
																			e.printStackTrace();
																		}
																	}
																}
															};

	/**
	 * Order matters: epgId falls back to a fixed id when it is empty, and initViews creates the
	 * panels and player before requestChannels, because the channel result handler uses leftView,
	 * bottomView and playerPage.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.carousel_layout);
		videoSwitch = PrefsHelper.getInt2("SETTING_VIDEO_SWICH", 0);
		videoProportion = PrefsHelper.getInt2("SETTING_VIDEO_PROPORTION", 0);
		if(TextUtils.isEmpty(contentIdParam)){
			currentChannelId = "";
		}else{
			currentChannelId = contentIdParam;
		}
		
		if(TextUtils.isEmpty(epgId))
		{
			epgId = "1058";
		}
		context = this;
		uiHandler = new UiHandler();
		initViews();
		requestChannels();
	}

	/**
	 * Stops the countdown first so previewRemaining no longer changes, then saves it for
	 * currentChannelId so a later visit on the same day can resume it through requestPreviewTime.
	 */
	@Override
	protected void onDestroy() {

		uiHandler.removeMessages(TRY_ENDED);
		uiHandler.removeMessages(BUFFER_UPDATE);
		uiHandler.removeMessages(PREVIEW_UPDATE);

		stopTryTimer();

		uploadPreviewTime(previewRemaining);

		super.onDestroy();

		stopProgramTimer();

	}

	/**
	 * onPause stops the player, so on resume the stream is reloaded from position 0 with the
	 * new-source flag set, the same steps used elsewhere before a replay. The refresh thread also
	 * restarts here.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		startRefresh();
		if (playerPage != null) {
			playerPage.need2pauseForAct = false;
			if (!TextUtils.isEmpty(playUrl)) {
				playerPage.setHasNewDisc(true);
				playerPage.setPlayDataSource(playUrl, 0);
			}
		}
	}

	/**
	 * need2pauseForAct is set before the player is paused and stopped. The countdown stops too,
	 * and it restarts only when isprepared fires after onResume reloads the stream with
	 * previewState still 1.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		stopRefresh();
		if (playerPage != null) {
			playerPage.need2pauseForAct = true;
			playerPage.pause();
			playerPage.stop();
		}

		stopTryTimer();

	}

	/**
	 * showPreLoading runs before the player is created, so preShowing blocks most keys until
	 * isprepared or ffStart hides the overlay.
	 */
	private void initViews() {
		playerContainer = (CRelativeLayout) findViewById(R.id.carousel_player_content);
		leftView = (CarouselLeftView) findViewById(R.id.carousel_left_view);
		bottomView = (CarouselBottomView) findViewById(R.id.carousel_bottom_view);
		preLayout = (CRelativeLayout) findViewById(R.id.carousel_pre_lay);
		bufferLayout = (CLinearLayout) findViewById(R.id.carousel_pb_lay);
		teaLayout = (CRelativeLayout) findViewById(R.id.carousel_tea_lay);
		netSpeedText = (CTextView) findViewById(R.id.carousel_pb_net_speed);
		preNetText = (CTextView) findViewById(R.id.carousel_pre_net);
		teaText = (CTextView) findViewById(R.id.carousel_tea_tv);
		preLoadBar = (LoadingBar) findViewById(R.id.carousel_pre_loadbar);
		if (freeTimeLayout == null || freeTimeText == null) {
			freeTimeLayout = (CRelativeLayout) findViewById(R.id.carousel_freetime_lay);
			freeTimeText = (CTextView) findViewById(R.id.carousel_freetime_time);
		}
		initMenu();
		showPreLoading();
		initPlayer();
	}
	
	/**
	 * The player is added to the container at full size; INIT_SETTING applies videoProportion one
	 * second later through the handler.
	 */
	private void initPlayer() {
		playerPage = new CIBNPlayerPage(this, null, PrefsHelper.getInt2("SETTING_VIDEO_SWICH", 0));
        playerPage.setPlayerCallback(playerCallback);
		playerContainer.addView(playerPage);
		playerPage.playerIsSmall(false, null);
		uiHandler.sendEmptyMessageDelayed(INIT_SETTING, 1000);

	}
	
	private void initMenu() {
		menuView = (PlayerMenuView2) findViewById(R.id.carousel_menu_view);

		menuView.initMenu(false, PrefsHelper.getInt2("SETTING_VIDEO_PROPORTION", 0), PrefsHelper.getInt2("SETTING_VIDEO_SWICH", 0));
		menuView.setMenuCallback(menuCallback);
	}

	/**
	 * The response is handed to handleChannelResult; on error only a log line is written.
	 */
	private void requestChannels() {
		HttpRequest.getInstance().excute("getCarouselChannel", BaseApplication.userName, epgId, 60 * 30, new SimpleHttpResponseListener() {

			@Override
			public void onSuccess(Object t) {
				handleChannelResult((CarouselChannelResultBean) t);
			}

			@Override
			public void onError(String msg) {
				LogUtils2.logError(logTag, "getCarouselChannel onError , " + (msg == null ? "" : msg));
			}
		});
	}

	/**
	 * Accepts only result code "1000". The purchased and collected slots are created without
	 * channel lists; requestPricedChannels and requestCollectList fill them asynchronously after
	 * this method has built slot 2. Any exception in this method is caught and logged, leaving the
	 * panel in whatever state it had reached.
	 */
	private void handleChannelResult(final CarouselChannelResultBean bean) {
		try {
			categoryDataList = new ArrayList<CarouselDataBean>();
			channelList = new ArrayList<CarouselChannelBean>();
			categoryList = new ArrayList<CarouselCategoryBean>();
			if (bean != null && "1000".equals(bean.getCode())) {
				channelList = bean.getData().getChannelList();
				categoryList = bean.getData().getCategoryList();

				CarouselDataBean purchasedDataBean = new CarouselDataBean();
				purchasedDataBean.setCategoryId(-3);
				purchasedDataBean.setName("已购买");
				categoryDataList.add(purchasedDataBean);

				CarouselDataBean collectedDataBean = new CarouselDataBean();
				collectedDataBean.setCategoryId(-2);
				collectedDataBean.setName("已收藏");
				categoryDataList.add(collectedDataBean);

				CarouselDataBean bean0 = new CarouselDataBean();
				bean0.setCategoryId(-1);
				bean0.setName("全部");
				// sortChannels returns a sorted copy, so slot 2 is ordered by numeric id while
				// channelList keeps the server order.
				bean0.setChannelList(sortChannels(channelList));
				categoryDataList.add(bean0);

				requestPricedChannels();

				requestCollectList();

				// Server categories are appended from slot 3 on, and each gets the channels whose
				// categoryId equals its own.
				if (categoryList != null) {
					for (int i = 0; i < categoryList.size(); i++) {
						CarouselDataBean dataBean = new CarouselDataBean();
						dataBean.setCategoryId(categoryList.get(i).getCategoryId());
						dataBean.setName(categoryList.get(i).getCategoryName());

						List<CarouselChannelBean> channels = new ArrayList<CarouselChannelBean>();
						for (int j = 0; j < channelList.size(); j++) {
							if (channelList.get(j).getCategoryId() == categoryList.get(i).getCategoryId()) {
								channels.add(channelList.get(j));
							}
						}

						dataBean.setChannelList(channels);
						categoryDataList.add(dataBean);
					}

				}

				// The left panel starts on slot 2, matching the default values of
				// playingCategoryIndex and listCategoryIndex.
				leftView.addChannelDataList(categoryDataList.get(2).getChannelList());
				leftView.addCategoryDataList(categoryDataList);

				// When a channel id was passed in, the matching channel in slot 2 is started and
				// the method returns; otherwise, or if nothing matches, the first channel of slot
				// 2 is started.
				if (!TextUtils.isEmpty(currentChannelId)) {
					for (int i = 0; i < categoryDataList.get(2).getChannelList().size(); i++) {
						if (categoryDataList.get(2).getChannelList().get(i).getChannelId().equals(currentChannelId + "")) {
							currentChannelId = categoryDataList.get(2).getChannelList().get(i).getChannelId();
							leftView.setChannelSelected(i);

							channelIndex = i;

							bottomView.setChannelName(categoryDataList.get(2).getChannelList().get(i).getChannelId() + "", categoryDataList.get(2).getChannelList().get(i).getChannelName());

							playerPage.setVideoDisc(0, 0, categoryDataList.get(2).getChannelList().get(i).getChannelName(), 3, "", 0, categoryDataList.get(2).getChannelList().get(i).getChannelId(), "", "",2);
							ErrorReporter.reportPlayDefault(this, categoryDataList.get(2).getChannelList().get(i).getChannelName(), "轮播", "", "0");
							// A paid channel gets its look time as the trial budget, may get
							// today's saved remainder from requestPreviewTime, and plays without
							// an advert; checkChannelAuth can then turn preview mode off. Other
							// channels play after an advert.
							if (categoryDataList.get(2).getChannelList().get(i).getPriceType() == 2) {
								bottomView.setIsVip(true);
								previewRemaining = categoryDataList.get(2).getChannelList().get(i).getLookTime();
								requestPreviewTime(currentChannelId);
								setPreviewMode(true);
								playDirect(categoryDataList.get(2).getChannelList().get(i).getM3u8());
								checkChannelAuth();
							} else {
								bottomView.setIsVip(false);
								setPreviewMode(false);
								playWithAdvert(categoryDataList.get(2).getChannelList().get(i).getM3u8());
							}
							checkCollectState();
							requestPrograms(categoryDataList.get(2).getChannelList().get(i).getChannelId());
							return;
						}
					}
					// Fallback when the requested id is not in slot 2: the first channel plays,
					// with the same setup as above.
					if (categoryDataList.get(2).getChannelList() != null && categoryDataList.get(2).getChannelList().size() > 0) {
						currentChannelId = categoryDataList.get(2).getChannelList().get(0).getChannelId();
						leftView.setChannelSelected(0);
						playerPage.setVideoDisc(0, 0, categoryDataList.get(2).getChannelList().get(0).getChannelName(), 3, "", 0, categoryDataList.get(2).getChannelList().get(0).getChannelId(), "", "",2);
						bottomView.setChannelName(categoryDataList.get(2).getChannelList().get(0).getChannelId() + "", categoryDataList.get(2).getChannelList().get(0).getChannelName());
						ErrorReporter.reportPlayDefault(this, categoryDataList.get(2).getChannelList().get(0).getChannelName(), "轮播", "", "0");
						if (categoryDataList.get(2).getChannelList().get(0).getPriceType() == 2) {
							bottomView.setIsVip(true);
							previewRemaining = categoryDataList.get(2).getChannelList().get(0).getLookTime();
							requestPreviewTime(currentChannelId);
							setPreviewMode(true);
							playDirect(categoryDataList.get(2).getChannelList().get(0).getM3u8());
							checkChannelAuth();
						} else {
							bottomView.setIsVip(false);
							setPreviewMode(false);
							playWithAdvert(categoryDataList.get(2).getChannelList().get(0).getM3u8());
						}
						checkCollectState();
						requestPrograms(categoryDataList.get(2).getChannelList().get(0).getChannelId());
					}

				} else {
					if (categoryDataList.get(2).getChannelList() != null && categoryDataList.get(2).getChannelList().size() > 0) {
						currentChannelId = categoryDataList.get(2).getChannelList().get(0).getChannelId();
						leftView.setChannelSelected(0);
						playerPage.setVideoDisc(0, 0, categoryDataList.get(2).getChannelList().get(0).getChannelName(), 3, "", 0, categoryDataList.get(2).getChannelList().get(0).getChannelId(), "", "",2);
						bottomView.setChannelName(categoryDataList.get(2).getChannelList().get(0).getChannelId() + "", categoryDataList.get(2).getChannelList().get(0).getChannelName());
						ErrorReporter.reportPlayDefault(this, categoryDataList.get(2).getChannelList().get(0).getChannelName(), "轮播", "", "0");
						if (categoryDataList.get(2).getChannelList().get(0).getPriceType() == 2) {
							bottomView.setIsVip(true);
							previewRemaining = categoryDataList.get(2).getChannelList().get(0).getLookTime();
							requestPreviewTime(currentChannelId);
							setPreviewMode(true);
							playDirect(categoryDataList.get(2).getChannelList().get(0).getM3u8());
							checkChannelAuth();
						} else {
							bottomView.setIsVip(false);
							setPreviewMode(false);
							playWithAdvert(categoryDataList.get(2).getChannelList().get(0).getM3u8());
						}
						checkCollectState();
						requestPrograms(categoryDataList.get(2).getChannelList().get(0).getChannelId());
					}
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
			LogUtils2.logError("shenfei", "Exception");
		}

	}

	/**
	 * The program list stays hidden until a response arrives; handleProgramResult is defined
	 * inside this listener and runs for successful responses.
	 */
	private void requestPrograms(String channelId) {
		leftView.setProgramVisible(false);
		HttpRequest.getInstance().excute("getCarouselProgram", BaseApplication.userName, epgId, channelId, 60 * 30, new SimpleHttpResponseListener() {

			@Override
			public void onSuccess(Object t) {
				handleProgramResult((CarouselChannelResultBean) t);
			}

			@Override
			public void onError(String msg) {
				LogUtils2.logError(logTag, "requestCarouselProgram onError , " + (msg == null ? "" : msg));
			}

			public void handleProgramResult(final CarouselChannelResultBean bean) {
				try {
					leftView.setProgramVisible(true);
					// programList is replaced by an empty list before the code check, so a
					// rejected response leaves an empty list rather than the previous channel's
					// programs.
					programList = new ArrayList<CarouselProgramBean>();
					if (bean != null && "1000".equals(bean.getCode())) {
						programList = bean.getData().getProgramList();
						// Bottom bar updates are posted to uiHandler so they run on its thread;
						// INIT_PROGRAM gives the list to the panel and starts the once-a-second
						// program timer.
						uiHandler.post(new Runnable() {
							@Override
							public void run() {
								uiHandler.sendEmptyMessage(INIT_PROGRAM);
								if (programList != null && programList.size() > 0) {
									// Now is the selected program and next is the one after it.
									// Example: with three programs and index 2 selected, now is
									// item 2 and next is blank because 3 > 3 is false.
									if (leftView.getProgramSelected() < programList.size()) {
										bottomView.setNowName(programList.get(leftView.getProgramSelected()).getName());
									} else {
										bottomView.setNowName("");
										bottomView.setNextName("");
									}
									if (programList.size() > leftView.getProgramSelected() + 1) {
										bottomView.setNextName(programList.get(leftView.getProgramSelected() + 1).getName());
									} else {
										bottomView.setNextName("");
									}
								} else {
									bottomView.setNowName("");
									bottomView.setNextName("");
								}
							}
						});
					} else {
						// A non-"1000" response still pushes the empty list to the panel;
						// startProgramTimer then runs both here and from INIT_PROGRAM, which
						// removes pending messages first so only one update chain is left.
						uiHandler.sendEmptyMessage(INIT_PROGRAM);
						startProgramTimer();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Called every 30 seconds from the refresh thread; the response goes to handleNowPrograms.
	 */
	private void requestNowPrograms() {
		HttpRequest.getInstance().excute("getCarouselNowProgram", BaseApplication.userName, epgId, 0, new SimpleHttpResponseListener() {
			@Override
			public void onSuccess(Object t) {
				handleNowPrograms((CarouselNowProgramDatas) t);
			}

			@Override
			public void onError(String msg) {
				LogUtils2.logError(logTag, "getCarouselNowProgram onError , " + (msg == null ? "" : msg));
			}
		});
	}

	/**
	 * An empty or missing response keeps the previous map. Otherwise the map is rebuilt from
	 * entries that have both a channel id and a program name, and entries missing either are
	 * skipped.
	 */
	private void handleNowPrograms(final CarouselNowProgramDatas bean) {
		if (bean != null && bean.getData() != null && bean.getData().size() > 0) {
			nowProgramNames.clear();
			for (int i = 0; i < bean.getData().size(); i++) {
				if (!TextUtils.isEmpty(bean.getData().get(i).getChannelId()) && bean.getData().get(i).getCurrentProgram() != null
						&& !TextUtils.isEmpty(bean.getData().get(i).getCurrentProgram().getProgramName())) {
					nowProgramNames.put(bean.getData().get(i).getChannelId(), bean.getData().get(i).getCurrentProgram().getProgramName());
				}
			}

			uiHandler.post(new Runnable() {
				@Override
				public void run() {
					leftView.setNowProgramData(nowProgramNames);
				}
			});
		}
	}

	/**
	 * The position is within the playingCategoryIndex slot. The old channel's trial state is ended
	 * and its remaining time uploaded before currentChannelId changes, because uploadPreviewTime
	 * reads currentChannelId. An out-of-range position performs only these resets.
	 */
	private void switchChannel(int position) {
		stopTryTimer();
		previewEnded = false;
		uiHandler.removeMessages(TRY_ENDED);
		uiHandler.sendEmptyMessage(CLEAR_TEA);
		stopTryTimer();
		if (previewState == 1) {
			uploadPreviewTime(previewRemaining);
		}
		if (categoryDataList != null && categoryDataList.get(playingCategoryIndex).getChannelList().size() > position) {
			channelIndex = position;

			leftView.setChannelSelected(channelIndex);

			currentChannelId = categoryDataList.get(playingCategoryIndex).getChannelList().get(position).getChannelId();
			showBuffering();
			// Reset for the new channel's schedule; updateNowProgram selects the airing program
			// once the program list has loaded.
			programIndex = 0;
			requestPrograms(currentChannelId);

			if (categoryDataList.get(playingCategoryIndex).getChannelList().get(position).getPriceType() == 2) {
				bottomView.setIsVip(true);
				previewRemaining = categoryDataList.get(playingCategoryIndex).getChannelList().get(position).getLookTime();
				requestPreviewTime(currentChannelId);
				setPreviewMode(true);
				playDirect(categoryDataList.get(playingCategoryIndex).getChannelList().get(position).getM3u8());
				checkChannelAuth();
			} else {
				bottomView.setIsVip(false);
				setPreviewMode(false);
				playWithAdvert(categoryDataList.get(playingCategoryIndex).getChannelList().get(position).getM3u8());
			}
			checkCollectState();
			playerPage.setVideoDisc(0, 0, categoryDataList.get(playingCategoryIndex).getChannelList().get(position).getChannelName(), 3, "", 0, categoryDataList.get(playingCategoryIndex).getChannelList().get(position).getChannelId(), "", "",2);
			ErrorReporter.reportPlayDefault(this, categoryDataList.get(playingCategoryIndex).getChannelList().get(position).getChannelName(), "轮播", "", "0");
			bottomView.setChannelName(categoryDataList.get(playingCategoryIndex).getChannelList().get(position).getChannelId() + "", categoryDataList.get(playingCategoryIndex).getChannelList().get(position).getChannelName());
		}
	}

	/**
	 * The stream URL is stored first so that onAdvertFinish in playAdvert can start it when the
	 * advert ends.
	 */
	private void playWithAdvert(String m3u8) {
		this.playUrl = m3u8;
		playAdvert();
	}

	/**
	 * usetea false tells the player the source is the channel stream, not an advert.
	 */
	private void playDirect(String m3u8) {
		this.playUrl = m3u8;
		playerPage.usetea = false;
		playerPage.setPlayDataSource(playUrl, 0);
	}

	/**
	 * Each call starts a fresh list, so removed channels drop out. Every stored vid is matched
	 * against channelList ids, and the result replaces slot 1; an error also leaves slot 1 empty.
	 * UPDATE_COLLECT calls this after each collect change.
	 */
	private void requestCollectList() {
		collectedChannelList = new ArrayList<CarouselChannelBean>();
		HttpRequest.getInstance().excute("getLocalDataList", "carouselCollect", "vid", 0, 3000, new HttpResponseListener() {

			@Override
			public void onSuccess(String body) {

				try {
					collectResult = JSON.parseObject(body, CarouselCollectResultBean.class);
				} catch (Exception e) {
					e.printStackTrace();
				}

				if (collectResult != null && collectResult.getVideoCollectList() != null && collectResult.getVideoCollectList().size() > 0 && channelList != null && channelList.size() > 0) {
					for (int i = 0; i < collectResult.getVideoCollectList().size(); i++) {
						for (int j = 0; j < channelList.size(); j++) {
							if (collectResult.getVideoCollectList().get(i).getVid().equals(channelList.get(j).getChannelId())) {
								collectedChannelList.add(channelList.get(j));
							}
						}
					}
				}

				if (categoryDataList != null) {
					categoryDataList.get(1).setChannelList(collectedChannelList);
				}

			}

			@Override
			public void onError(String arg0) {
				collectedChannelList.clear();

				if (categoryDataList != null) {
					categoryDataList.get(1).setChannelList(collectedChannelList);
				}
			}
		});
	}

	/**
	 * Looks up the playing channel through listCategoryIndex and channelIndex. If the lookup
	 * throws, the query runs with id "0". A successful lookup sets collected to true and an error
	 * sets it to false, and UPDATE_COLLECT then shows the result and refreshes slot 1.
	 */
	private void checkCollectState() {
		String m3u8 = "0";
		try {
			if (categoryDataList == null || categoryDataList.size() <= 0 || categoryDataList.get(listCategoryIndex).getChannelList() == null || categoryDataList.get(listCategoryIndex).getChannelList().size() <= 0) {
				return;
			}
			m3u8 = categoryDataList.get(listCategoryIndex).getChannelList().get(channelIndex).getChannelId();
		} catch (Exception e) {
			e.printStackTrace();
		}
		HttpRequest.getInstance().excute("getLocalDataById", "carouselCollect", "vid", m3u8, new HttpResponseListener() {

			@Override
			public void onSuccess(String body) {
				collected = true;
				uiHandler.sendEmptyMessage(UPDATE_COLLECT);
			}

			@Override
			public void onError(String arg0) {
				collected = false;
				uiHandler.sendEmptyMessage(UPDATE_COLLECT);
			}
		});
	}

	/**
	 * Saves the playing channel to the local collect store as a JSON RecordBean. On success the
	 * menu is updated and an UpdateCollectEvent(6) is posted for other listeners; errors are
	 * ignored.
	 */
	private void addCollect() {
		RecordBean bean = new RecordBean();
		try {
			if (categoryDataList == null || categoryDataList.size() <= 0 || categoryDataList.get(listCategoryIndex).getChannelList() == null || categoryDataList.get(listCategoryIndex).getChannelList().size() <= 0) {
				return;
			}
			String m3u8 = categoryDataList.get(listCategoryIndex).getChannelList().get(channelIndex).getChannelId();
			String name = categoryDataList.get(listCategoryIndex).getChannelList().get(channelIndex).getChannelName();
			String no = categoryDataList.get(listCategoryIndex).getChannelList().get(channelIndex).getNo() + "";
			ErrorReporter.reportFavoriteClick(this, name, true);
			bean.setAction(actionName);
			bean.setEpgId(Integer.parseInt(epgId));
			bean.setVid(Long.parseLong(m3u8));
			bean.setVname(name);
			bean.setNo(no);

		} catch (Exception e) {
			e.printStackTrace();
		}
		HttpRequest.getInstance().excute("addLocalData", "carouselCollect", "vid", JSON.toJSONString(bean), new HttpResponseListener() {

			@Override
			public void onSuccess(String body) {
				collected = true;
				uiHandler.sendEmptyMessage(UPDATE_COLLECT);
				EventBus.getDefault().post(new UpdateCollectEvent(6));
			}

			@Override
			public void onError(String arg0) {

			}
		});
	}

	/**
	 * INIT_COLLECT is queued before UPDATE_COLLECT, so the selection is moved off the collected
	 * list before slot 1 is rebuilt without the removed channel.
	 */
	private void removeCollect() {
		String m3u8 = "0";
		String name = "";
		try {
			if (categoryDataList == null || categoryDataList.size() <= 0 || categoryDataList.get(listCategoryIndex).getChannelList() == null || categoryDataList.get(listCategoryIndex).getChannelList().size() <= 0) {
				return;
			}
			m3u8 = categoryDataList.get(listCategoryIndex).getChannelList().get(channelIndex).getChannelId();
			name = categoryDataList.get(listCategoryIndex).getChannelList().get(channelIndex).getChannelName();
		} catch (Exception e) {
			e.printStackTrace();
		}

		ErrorReporter.reportFavoriteClick(this, name, false);

		HttpRequest.getInstance().excute("deleteLocalData", "carouselCollect", "vid", false, m3u8, new HttpResponseListener() {

			@Override
			public void onSuccess(String body) {
				collected = false;
				uiHandler.sendEmptyMessage(INIT_COLLECT);
				uiHandler.sendEmptyMessage(UPDATE_COLLECT);
				EventBus.getDefault().post(new UpdateCollectEvent(6));
			}

			@Override
			public void onError(String arg0) {

			}
		});
	}

	/**
	 * When the playing channel was picked from the collected slot, its position in the "all" slot
	 * is found by id and the panel and indices are moved there, so listCategoryIndex and
	 * channelIndex still point at the playing channel. If no id matches, nothing changes.
	 */
	private void restoreChannelSelection() {
		if (listCategoryIndex == 1) {
			for (int i = 0; i < categoryDataList.get(2).getChannelList().size(); i++) {
				if (currentChannelId.equals(categoryDataList.get(2).getChannelList().get(i).getChannelId())) {
					listCategoryIndex = 2;
					playingCategoryIndex = 2;
					channelIndex = i;
					leftView.addChannelDataList(categoryDataList.get(2).getChannelList());
					leftView.setCategorySelected(2);
					leftView.setBtnSelected(-1);
					leftView.setChannelSelected2(i);
					return;
				}
			}
		}
	}

	/**
	 * Checks authorization for the playing channel alone; currentChannelId must be numeric for
	 * Long.parseLong. Result code "3" queues PAY_ENDED, which turns preview mode off; any other
	 * code leaves preview on.
	 */
	private void checkChannelAuth() {
		CarouselAutherBean bean = new CarouselAutherBean();
		bean.setSeriesId(Long.parseLong(currentChannelId));
		bean.setSeriesType(3);

		HttpRequest.getInstance().excute("getDetailProductAuth", BaseApplication.projIdText, JSON.toJSONString(bean), new HttpResponseListener() {

			@Override
			public void onSuccess(String body) {

				if (!TextUtils.isEmpty(body)) {
					CarouselAutherResultBean bean = JSON.parseObject(body, CarouselAutherResultBean.class);
					if (bean != null && bean.getResultCode().equals("3")) {
						uiHandler.sendEmptyMessage(PAY_ENDED);
					}
				}
			}

			@Override
			public void onError(String arg0) {

			}
		});
	}

	/**
	 * Collects the ids of all paid channels and checks them in one request; a non-numeric id
	 * throws inside the try, so no request is sent. PayResultEventBean runs this again after a
	 * payment.
	 */
	private void requestPricedChannels() {
		if (channelList == null || channelList.size() <= 0) {
			return;
		}
		try {
			purchasedChannelList = new ArrayList<CarouselChannelBean>();
			pricedChannelIds = new ArrayList<Long>();
			for (int i = 0; i < channelList.size(); i++) {
				if (channelList.get(i).getPriceType() == 2) {
					pricedChannelIds.add(Long.parseLong(channelList.get(i).getChannelId()));
				}
			}
			checkPricedAuth(pricedChannelIds);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Result code "5" with a data list fills purchasedChannelList. Any non-empty body, whatever
	 * its code, then writes that list into slot 0.
	 */
	private void checkPricedAuth(List<Long> ids) {
		if (ids == null || ids.size() <= 0 || channelList == null || channelList.size() <= 0) {
			return;
		}
		CarouselAutherBean bean = new CarouselAutherBean();
		bean.setSeriesIds(ids);
		bean.setSeriesType(3);

		HttpRequest.getInstance().excute("getCarouselProductAuth", BaseApplication.projIdText, JSON.toJSONString(bean), new HttpResponseListener() {

			@Override
			public void onSuccess(String body) {

				if (!TextUtils.isEmpty(body)) {
					CarouselAutherResultBean bean = JSON.parseObject(body, CarouselAutherResultBean.class);
					if (bean != null && bean.getResultCode().equals("5")) {
						if (bean.getDataList() != null && bean.getDataList().size() > 0) {
							List<Long> temp1 = new ArrayList<Long>();
							// The HashSet removes duplicate ids, so each channel is added once;
							// the set's iteration order decides the order of the purchased list.
							temp1.addAll(new HashSet<Long>(bean.getDataList()));

							for (int i = 0; i < temp1.size(); i++) {
								for (int j = 0; j < channelList.size(); j++) {
									// One side is a primitive long, so the Long is unboxed and the
									// ids are compared by value.
									if (temp1.get(i) == Long.parseLong(channelList.get(j).getChannelId())) {
										purchasedChannelList.add(channelList.get(j));
										break;
									}
								}
							}
						}
					}

					if (categoryDataList != null) {
						categoryDataList.get(0).setChannelList(purchasedChannelList);
					}
				}
			}

			@Override
			public void onError(String arg0) {
				purchasedChannelList.clear();
				if (categoryDataList != null) {
					categoryDataList.get(0).setChannelList(purchasedChannelList);
				}
			}
		});
	}

	/**
	 * BUFFER_UPDATE shows the net speed and re-posts itself every second until hideBuffering
	 * removes it.
	 */
	private void showBuffering() {
		bufferLayout.setVisibility(View.VISIBLE);
		uiHandler.sendEmptyMessage(BUFFER_UPDATE);
	}

	private void hideBuffering() {
		uiHandler.removeMessages(BUFFER_UPDATE);
		bufferLayout.setVisibility(View.GONE);
	}

	/**
	 * Pending PREVIEW_UPDATE messages are removed before the new one is sent, so only one
	 * once-a-second speed update chain runs.
	 */
	private void showPreLoading() {
		preShowing = true;
		uiHandler.removeMessages(PREVIEW_UPDATE);
		uiHandler.sendEmptyMessage(PREVIEW_UPDATE);
		preLayout.setVisibility(View.VISIBLE);
		preLoadBar.startLoading();
	}

	/**
	 * Guarded by preShowing, so the second call, since isprepared and ffStart both call this, does
	 * nothing.
	 */
	private void hidePreLoading() {
		if (preShowing) {
			preShowing = false;
			uiHandler.removeMessages(PREVIEW_UPDATE);
			preLayout.setVisibility(View.GONE);
			preLoadBar.stopLoading();
		}
	}

	/**
	 * Up and Down are consumed here and act in onKeyUp. Left, Right, OK and Enter open the panel
	 * when it is hidden, while OK and Enter open the pay page instead during a trial. With the
	 * panel open, the D-pad restarts its auto-hide delay. Keys that do not return early are passed
	 * to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = true;
		if (keyCode == KeyEvent.KEYCODE_DPAD_UP && !preShowing) {
			if (!menuShowing && leftView.isUp) {
				leftView.hiddenDelay();
			}
			
		} else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && !preShowing) {
			if (!menuShowing && leftView.isUp) {
				leftView.hiddenDelay();
			}
		} else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && !preShowing) {
			if (!menuShowing) {
				if (!leftView.isUp) {
					leftView.popLayout();
					return ret;
				} else {
					leftView.hiddenDelay();
				}
			}
		} else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && !preShowing) {
			if (!menuShowing) {
				if (!leftView.isUp) {
					leftView.popLayout();
					return ret;
				} else {
					leftView.hiddenDelay();
				}
			}
		} else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER && !preShowing) {
			if (!menuShowing && !leftView.isUp) {
				if (previewState == 1) {
					playerPage.pause();
					playerPage.need2pauseForAct = false;
					startActionWithParams("OPEN_USER_PAY_PAGE", MarqueeUtil.makeParam("actionParam_p3", "0"), MarqueeUtil.makeParam("actionParam_p1", "3"), MarqueeUtil.makeParam("actionParam_p2", currentChannelId + ""));
				} else {
					leftView.popLayout();
					return ret;
				}
			}
		} else if (keyCode == KeyEvent.KEYCODE_ENTER && !preShowing) {
			if (!menuShowing && !leftView.isUp) {
				if (previewState == 1) {
					playerPage.pause();
					playerPage.need2pauseForAct = false;
					startActionWithParams("OPEN_USER_PAY_PAGE", MarqueeUtil.makeParam("actionParam_p3", "0"), MarqueeUtil.makeParam("actionParam_p1", "3"), MarqueeUtil.makeParam("actionParam_p2", currentChannelId + ""));
				} else {
					leftView.popLayout();
					return ret;
				}
			}
		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == 164) {
			// volume keys are left to the default handling below
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back closes the menu first, then the panel; otherwise it needs a second press within
			// 2000 ms. Example: a press at time t shows the toast, a press at t+1500 exits, and a
			// press at t+2500 would show the toast again.
			if (menuShowing) {
				menuView.hiddenDown();
				menuShowing = false;
			} else if (leftView.isUp) {
				leftView.hiddenLayout();
			} else {
				if (System.currentTimeMillis() - lastBackTime > 2000) {
					 ToastUtils.showCommonToastLow(this, "再按一次退出 : )");
					lastBackTime = System.currentTimeMillis();
				} else {
					return super.onKeyDown(keyCode, event);
				}
			}
			return ret;
		} else if (keyCode == KeyEvent.KEYCODE_MENU && !preShowing) {
			// The panel is hidden before the menu pops up, so the two never show together.
			if (menuShowing) {
				menuView.hiddenDown();
				menuShowing = false;
			} else {
				leftView.hiddenLayout();
				menuView.popUp();
				menuShowing = true;
			}
			return ret;
		}
		ret = super.onKeyDown(keyCode, event);
		return ret;
	}

	/**
	 * Up and Down move channelIndex through the listCategoryIndex slot and switch channel;
	 * switchChannel itself reads the playingCategoryIndex slot.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_DPAD_UP && !preShowing) {
			if (!menuShowing && !leftView.isUp) {
				channelIndex--;
				// Example: at index 0, Up gives -1, which is clamped back to 0 with a first-item
				// toast and no switch.
				if (channelIndex < 0) {
					channelIndex = 0;
					ToastUtils.showText(this, "已是第一个节目");
				} else {
					// The index can be past the end if the list shrank, for example after a
					// collected channel was removed; it is then clamped without switching.
					if (channelIndex >= categoryDataList.get(listCategoryIndex).getChannelList().size()) {
						channelIndex = categoryDataList.get(listCategoryIndex).getChannelList().size() - 1;
					} else {
						switchChannel(channelIndex);
					}
				}
			}

		} else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && !preShowing) {
			if (!menuShowing && !leftView.isUp) {
				channelIndex++;
				if (channelIndex < 0) {
					channelIndex = 0;
				} else {
					// Example: with 5 channels at index 4, Down gives 5, which is clamped to 4
					// with a last-item toast.
					if (channelIndex >= categoryDataList.get(listCategoryIndex).getChannelList().size()) {
						channelIndex = categoryDataList.get(listCategoryIndex).getChannelList().size() - 1;
						ToastUtils.showText(this, "已是最后一个节目");
					} else {
						switchChannel(channelIndex);
					}
				}
			}
		} else if (keyCode == KeyEvent.KEYCODE_9) {
			// Key 9 selects entry 20 in the program list.
			leftView.setProgramSelected(20);
		}
		return super.onKeyUp(keyCode, event);
	}

	/**
	 * Removing pending messages first keeps a single PROGRAM_UPDATE chain, which calls
	 * updateNowProgram once a second.
	 */
	private void startProgramTimer() {
		uiHandler.removeMessages(PROGRAM_UPDATE);
		uiHandler.sendEmptyMessage(PROGRAM_UPDATE);
		programIndex = 0;
	}

	private void stopProgramTimer() {
		uiHandler.removeMessages(PROGRAM_UPDATE);
	}

	/**
	 * Finds the first program whose start is at or before now and whose end is after now. Example:
	 * with ranges 100–200 and 200–300 and a current time of 250, index 1 is chosen. The panel
	 * selection and bottom names change only when that index differs from programIndex, and
	 * SELECT_PROGRAM selects it again 300 ms later. Exceptions are swallowed.
	 */
	private void updateNowProgram() {
		try {
			nowTime = TimeFormatUtil.getCurrentTime();
			if (programList == null || programList.size() == 0) {
				return;
			}
			for (int i = 0; i < programList.size(); i++) {
				if (i < programList.size() && nowTime >= programList.get(i).getStartTime() && nowTime < programList.get(i).getEndTime()) {
					if (i != programIndex) {
						programIndex = i;
						leftView.setProgramSelected(programIndex);
						uiHandler.sendEmptyMessageDelayed(SELECT_PROGRAM, 300);
						if (programList.size() > programIndex) {
							bottomView.setNowName(programList.get(programIndex).getName());
						} else {
							bottomView.setNowName("");
							bottomView.setNextName("");
						}
						if (programList.size() > programIndex + 1) {
							bottomView.setNextName(programList.get(programIndex + 1).getName());
						} else {
							bottomView.setNextName("");
						}
					}
					return;
				}
			}
		} catch (Exception e) {

		}
	}

	/**
	 * Type 5 toggles the playing channel's collect state, depending on collected.
	 */
	@SuppressWarnings("unused")
	public void onEventMainThread(DetailEventBean event) {
		if (event.getMsgType() == 5) {
			if (collected) {
				removeCollect();
			} else {
				addCollect();
			}
		}
	}

	/**
	 * Type 1 lists a category without playing from it, and type 2 plays a channel from the listed
	 * category. Type 3 opens the chosen program's action, types 4 to 7 and 9 forward list moves to
	 * the panel, and type 8 only records the listed category. Types 10 to 12 list a category, with
	 * 10 and 12 showing a toast when slot 0 or another slot is empty. Type 13 reloads programs for
	 * a channel id.
	 */
	@SuppressWarnings("unused")
	public void onEventMainThread(CarouselEventBean event) {
		if (event.getMsgType() == 1) {
			leftView.setBtnSelected(-1);
			playingCategoryIndex = event.getData();
			leftView.addChannelDataList(categoryDataList.get(event.getData()).getChannelList());
			leftView.setCategorySelectedNoMove(playingCategoryIndex);
			// The playing channel is highlighted only when the listed category is the one it came
			// from; -1 clears the highlight.
			if (playingCategoryIndex == listCategoryIndex) {
				leftView.setChannelSelected2(channelIndex);
			} else {
				leftView.setChannelSelected2(-1);
			}
		} else if (event.getMsgType() == 2) {
			// listCategoryIndex is set before switchChannel so the later collect check and up/down
			// keys use the category the channel now plays from.
			listCategoryIndex = playingCategoryIndex;
			channelIndex = event.getData();
			switchChannel(event.getData());
			leftView.setCategorySelected3(playingCategoryIndex);
		} else if (event.getMsgType() == 3) {
			startActionWithParams(programList.get(event.getData()).getAction(), MarqueeUtil.makeParam("epgId", epgId), MarqueeUtil.makeParam("contentId", programList.get(event.getData()).getContentId()),
					MarqueeUtil.makeParam("sid", programList.get(event.getData()).getSid()));
		} else if (event.getMsgType() == 4) {
			leftView.onkeyChangeList(1);
		} else if (event.getMsgType() == 5) {
			leftView.onkeyChangeList(2);
		} else if (event.getMsgType() == 6) {
			leftView.onkeyChangeList(3);
		} else if (event.getMsgType() == 7) {
			leftView.onkeyChangeList(1);
		} else if (event.getMsgType() == 8) {
			playingCategoryIndex = event.getData();
		} else if (event.getMsgType() == 9) {
			leftView.onkeyChangeList(4);
		} else if (event.getMsgType() == 10) {
			if (categoryDataList.get(event.getData()).getChannelList().size() > 0) {
				leftView.setBtnSelected(event.getData());
				playingCategoryIndex = event.getData();
				leftView.addChannelDataList(categoryDataList.get(event.getData()).getChannelList());
				leftView.setCategorySelectedNoMove(playingCategoryIndex);
				if (playingCategoryIndex == listCategoryIndex) {
					leftView.setChannelSelected2(channelIndex);
				} else {
					leftView.setChannelSelected2(-1);
				}

			} else {
				if (event.getData() == 0) {
					playingCategoryIndex = event.getData();
					leftView.addChannelDataList(categoryDataList.get(event.getData()).getChannelList());
					leftView.setCategorySelectedNoMove(playingCategoryIndex);
					 ToastUtils.showCommonToastLow(context, "您没有购买任何节目");
				} else {
					playingCategoryIndex = event.getData();
					leftView.addChannelDataList(categoryDataList.get(event.getData()).getChannelList());
					leftView.setCategorySelectedNoMove(playingCategoryIndex);
					 ToastUtils.showCommonToastLow(context, "您没有收藏任何节目");
				}
			}
		} else if (event.getMsgType() == 11) {
			playingCategoryIndex = event.getData();
			leftView.addChannelDataList(categoryDataList.get(event.getData()).getChannelList());
			if (event.getData() == listCategoryIndex) {
				leftView.setChannelSelected2(channelIndex);
			} else {
				leftView.setChannelSelected2(-1);
			}

		} else if (event.getMsgType() == 12) {
			if (categoryDataList.get(event.getData()).getChannelList().size() > 0) {
				playingCategoryIndex = event.getData();
				leftView.addChannelDataList(categoryDataList.get(event.getData()).getChannelList());
				if (playingCategoryIndex == listCategoryIndex) {
					leftView.setChannelSelected2(channelIndex);
				} else {
					leftView.setChannelSelected2(-1);
				}

			} else {

				if (event.getData() == 0) {
					playingCategoryIndex = event.getData();
					leftView.addChannelDataList(categoryDataList.get(event.getData()).getChannelList());
					 ToastUtils.showCommonToastLow(context, "您没有购买任何节目");
				} else {
					playingCategoryIndex = event.getData();
					leftView.addChannelDataList(categoryDataList.get(event.getData()).getChannelList());
					 ToastUtils.showCommonToastLow(context, "您没有收藏任何节目");
				}
			}

		}else  if (event.getMsgType() == 13) {
			requestPrograms(event.getData()+"");
		}
	}

	/**
	 * After a payment, both auth checks run again, so the purchased slot refills and the playing
	 * channel can leave preview mode.
	 */
	@SuppressWarnings("unused")
	public void onEventMainThread(PayResultEventBean event) {
		if (event != null) {
			requestPricedChannels();
			checkChannelAuth();
		}
	}

	/**
	 * Created in onCreate, so it is bound to the main looper; worker threads and HTTP callbacks
	 * send it codes to update views. PROGRAM_UPDATE, BUFFER_UPDATE and PREVIEW_UPDATE re-post
	 * themselves every second.
	 */
	private class UiHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case PROGRAM_UPDATE:
				updateNowProgram();
				uiHandler.sendEmptyMessageDelayed(PROGRAM_UPDATE, 1000);
				break;
			case BUFFER_UPDATE:
				netSpeedText.setText(NetworkUtil.getNetSpeed(context) + "KB/s");
				uiHandler.sendEmptyMessageDelayed(BUFFER_UPDATE, 1000);
				break;
			case PREVIEW_UPDATE:
				preNetText.setText(NetworkUtil.getNetSpeed(context) + "KB/s");
				uiHandler.sendEmptyMessageDelayed(PREVIEW_UPDATE, 1000);
				break;
			// need2pauseForAct is cleared before the pay page opens for the current channel.
			case TRY_ENDED:
				playerPage.pause();
				playerPage.need2pauseForAct = false;
				startActionWithParams("OPEN_USER_PAY_PAGE", MarqueeUtil.makeParam("actionParam_p3", "0"), MarqueeUtil.makeParam("actionParam_p1", "3"), MarqueeUtil.makeParam("actionParam_p2", currentChannelId + ""));
				break;
			case TIME_UPDATE:
				freeTimeText.setText(TimeFormatUtil.formatTime(previewRemaining));
				break;
			case INIT_LIST:
				leftView.addChannelDataList(categoryDataList.get(2).getChannelList());
				break;
			case SELECT_PROGRAM:
				leftView.setProgramSelected(programIndex);
				break;
			case INIT_PROGRAM:
				leftView.addProgramDataList(programList);
				startProgramTimer();
				break;
			case PAY_ENDED:
				setPreviewMode(false);
				break;
			case CLEAR_TEA:
				teaLayout.setVisibility(View.GONE);
				break;
			case INIT_SETTING:
				playerPage.setPlayerScreen(videoProportion);
				break;
			case DECODE_FALSE:
				hideBuffering();
				break;
			case UPDATE_COLLECT:
				menuView.setCollect(collected);
				requestCollectList();
				break;
			case SHOW_FREE_TIME:
				freeTimeLayout.setVisibility(View.VISIBLE);
				break;
			case HIDE_FREE_TIME:
				freeTimeLayout.setVisibility(View.GONE);
				break;
			case INIT_COLLECT:
				restoreChannelSelection();
				break;
			// Sent 10 seconds after buffering starts and cancelled by bufEnd; it reopens the
			// current stream.
			case RESTORE_AFTER_ERROR:
				playerPage.setHasNewDisc(true);
				playDirect(playUrl);
				break;
			case TRY_END_TOAST:
				ToastUtils.showToast(context, "当天的试看体验已结束");
				break;
			case INIT_CATEGORY:
				leftView.addCategoryDataList(categoryDataList);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Sets the flag, waits 100 ms on the calling thread and then starts a new thread running
	 * refreshRunnable.
	 */
	private void startRefresh() {
		refreshRunning = true;
		try {
			Thread.sleep(100);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		new Thread(refreshRunnable).start();
	}

	private void stopRefresh() {
		refreshRunning = false;
	}

	/**
	 * True shows the countdown; the countdown itself starts when isprepared fires. False hides the
	 * countdown and stops the timer.
	 */
	public void setPreviewMode(boolean state) {
		if (state) {
			previewState = 1;
			uiHandler.sendEmptyMessage(SHOW_FREE_TIME);
		} else {
			previewState = 0;
			uiHandler.sendEmptyMessage(HIDE_FREE_TIME);
			stopTryTimer();
		}
	}

	/**
	 * lastPosition is reset so the first delta is measured from the new stream's position; the
	 * flag is cleared and set again around a 100 ms wait before the new thread starts.
	 */
	private void startTryTimer() {
		LogUtils2.logError("shenfei", "startTryTimer");
		tryTimerRunning = false;
		lastPosition = 0;
		try {
			Thread.sleep(100);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		tryTimerRunning = true;
		new Thread(tryTimerRunnable).start();
	}

	private void stopTryTimer() {
		LogUtils2.logError("shenfei", "stopTryTimer");
		tryTimerRunning = false;
	}

	// copy of the list sorted by numeric channel id (insertion sort)
	private List<CarouselChannelBean> sortChannels(List<CarouselChannelBean> channels) {
		List<CarouselChannelBean> tempList = null;
		if (channels != null && channels.size() > 0) {
			tempList = new ArrayList<CarouselChannelBean>();
			for (int i = 0; i < channels.size(); i++) {
				tempList.add(channels.get(i));
			}
			int size = tempList.size();
			// Insertion sort on the numeric value of each id; a non-numeric id throws. Example:
			// ids "12", "3", "7" come out as 3, 7, 12. A null or empty input returns null.
			for (int i = 1; i < size; i++) {
				CarouselChannelBean temp = tempList.get(i);
				int j = i;
				for (; j > 0 && Integer.parseInt(temp.getChannelId()) < Integer.parseInt(tempList.get(j - 1).getChannelId()); j--) {
					tempList.set(j, tempList.get(j - 1));
				}
				tempList.set(j, temp);
			}
		}
		return tempList;
	}

	/**
	 * A saved remainder replaces the channel's look time only when its date string equals today's.
	 * Example: a saved progress of 120000 with today's date leaves 2 minutes of trial; an older
	 * date keeps the look time.
	 */
	private void requestPreviewTime(String sid) {
		HttpRequest.getInstance().excute("getComcaLivePreviewTimeGet", 110l, Long.parseLong(sid), new HttpResponseListener() {
			@Override
			public void onSuccess(String body) {
				if (!TextUtils.isEmpty(body)) {
					JSONObject json = JSON.parseObject(body);
					if (json.containsKey("progress") && json.containsKey("tmp")) {
						long time = json.getLongValue("progress");
						String oldDate = json.getString("tmp");
						String nowDate = TimeFormatUtil.formatDate(System.currentTimeMillis());
						// the stored remaining time only counts for today
						if (nowDate.equals(oldDate)) {
							previewRemaining = time;
						}
					}
				}
			}

			@Override
			public void onError(String arg0) {

			}
		});
	}

	/**
	 * Stores the remaining time with today's date, which is the pair requestPreviewTime reads
	 * back; the result is ignored.
	 */
	private void uploadPreviewTime(long value) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("Lid", "110");
		map.put("sid", currentChannelId);
		map.put("progress", String.valueOf(value));
		map.put("tmp", TimeFormatUtil.formatDate(System.currentTimeMillis()));
		HttpRequest.getInstance().excute("getComcaLivePreviewTimeAdd", JSON.toJSONString(map), new HttpResponseListener() {

			@Override
			public void onSuccess(String body) {
				if (TextUtils.isEmpty(body)) {
					return;
				}
			}

			@Override
			public void onError(String arg0) {

			}
		});
	}

	/**
	 * The advert is keyed by the player's current video id and drawn into teaText and teaLayout.
	 * onAdvertPause plays an advert URL through the tea source, and onAdvertFinish plays playUrl
	 * and hides the advert layer.
	 */
	private void playAdvert() {
		playerPage.usetea = true;
		playerPage.youkuCon = 1;
		Repacker.getInstance(context).showAdvert(playerPage.getVidDisc() + "", 0, teaText, teaLayout, null, "roundplay", new Repacker.AdvertListener() {

			@Override
			public void onAdvertPause(String url) {
				if (playerPage != null) {
					playerPage.usetea = true;
					playerPage.setPlayDataSourceForTea(url);
				}
			}

			@Override
			public void onAdvertFinish() {
				playerPage.usetea = false;
				playDirect(playUrl);
				uiHandler.sendEmptyMessage(CLEAR_TEA);
			}
		});
	}

	/**
	 * Reads the top activity of the first running task and matches its class name against this
	 * activity's name.
	 */
	@SuppressWarnings("deprecation")
	private boolean isTopActivity() {
		ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		ActivityManager.RunningTaskInfo info = am.getRunningTasks(1).get(0);
		String childActivityName = info.topActivity.getClassName();

		if (childActivityName.contains("CarouselActivity")) {
			return true;
		}

		return false;
	}

}
