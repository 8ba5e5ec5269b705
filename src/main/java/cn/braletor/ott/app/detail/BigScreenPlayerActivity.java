/*
 * Plays one episode full screen after asking the server for its stream address. onCreate reads two
 * display preferences, then initPlayback fills in defaults for the inherited launch parameters,
 * builds the player view and sends the URL request. The HTTP listener hands a result to
 * handleVideoUrlResult, which either posts a runnable that picks the stream URL and starts the
 * player, or falls back to clearPlayback, which posts a runnable that empties the page and the
 * player data source. Both paths queue their player calls on the handler, so they run after the
 * current callback has returned. Key events reach the player first and reach the activity only
 * when the player does not consume them.
 */
package cn.braletor.ott.app.detail;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;

import cn.evvidor.chan.R;
import cn.braletor.ott.bean.VideoUrlInfoBean;
import cn.braletor.ott.bean.VideoUrlResultBean;
import cn.braletor.ott.eventBean.TestBean;
import cn.braletor.ott.jni.HttpRequest;
import cn.braletor.ott.jni.SimpleHttpResponseListener;
import cn.braletor.ott.lib.ErrorReporter;
import cn.braletor.ott.lib.PrefsHelper;
import cn.braletor.ott.lib.base.BaseApplication;
import cn.braletor.ott.lib.player.BasePlayer;
import cn.braletor.ott.lib.player.BasePlayerActivity;
import cn.braletor.ott.lib.utils.LogUtils2;
import cn.braletor.ott.lib.wigdets.CRelativeLayout;

public class BigScreenPlayerActivity extends BasePlayerActivity {

	private static final String TAG = "BigScreenPlayerActivity";

	private CRelativeLayout playerContent;

	/**
	 * Both values come from stored preferences; videoSwitch picks the player page unless playMode
	 * is 1, and both are passed to the player menu.
	 */
	private int videoSwitch , videoProportion;

	/**
	 * screenType 2 selects switchPlayer(true); any other value, including the default 1, selects
	 * the other player. playMode 1 forces page 3.
	 */
	private int screenType = 1, playMode = 0;

	/**
	 * Episode id sent with the URL request and used in setVideoDisc and the "contentId_sid" id; it
	 * is 1 when no episode id was supplied.
	 */
	private long sid = 0;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int what = msg.what;
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseApplication.getInstance().registerActivityClass(getClass());
		setContentView(R.layout.activity_player_big);
		playerContent = (CRelativeLayout) findViewById(R.id.player_content);

		videoSwitch = PrefsHelper.getInt2("SETTING_VIDEO_SWICH", 0);
		videoProportion = PrefsHelper.getInt2("SETTING_VIDEO_PROPORTION", 0);

		initPlayback();
	}

	private void initPlayback() {

		// Defaults are applied before anything reads these values. Long.parseLong and
		// Integer.parseInt throw NumberFormatException on non-numeric text, and nothing here
		// catches it.
		if (TextUtils.isEmpty(contentIdParam)) {
			contentIdParam = "0";
		}
		if (TextUtils.isEmpty(episodeIdParam)) {
			sid = 1;
		} else {
			sid = Long.parseLong(episodeIdParam);
		}
		// The screen type is parsed from titleText, not from a dedicated field; for example,
		// titleText "2" makes setupPlayerView call switchPlayer(true).
		if (!TextUtils.isEmpty(titleText)) {
			screenType = Integer.parseInt(titleText);
		}
		if (!TextUtils.isEmpty(playModeText)) {
			playMode = Integer.parseInt(playModeText);
		}

		// The static flag is shared by every BasePlayer user, so it is set before the view is
		// built.
		BasePlayer.isDetailForShopping = true;
		// The fixed title stays on screen until a successful result replaces it with the video
		// name.
		setupPlayerView(screenType, playMode, "未知");

		requestVideoUrl(contentIdParam, sid);
	}

	/**
	 * The player is chosen first, then attached to playerContent, then given a page and menu. For
	 * example, screenType 2, playMode 0 and a stored videoSwitch of 1 give switchPlayer(true) and
	 * switchPlayerPage(1).
	 */
	private void setupPlayerView(int screenType, int playMode, String title) {
		if (screenType == 2) {
			switchPlayer(true);
		} else {
			switchPlayer(false);
		}
		playerContent.addView(player);
		if (playMode == 1) {
			switchPlayerPage(3);
		} else {
			switchPlayerPage(videoSwitch);
		}
		player.maxPlayer(true, playerContent);
		player.setBottomMsgStyle(0);
		player.setMenu(true, videoProportion, videoSwitch);
		player.setPlayTitle(title);
	}

	protected void requestVideoUrl(final String vid, long sid) {
		// A null epgId gets a fixed default that stays in the field for later requests.
		if (epgId == null) {
			epgId = "1058";
		}
		// The query suffix is appended straight after sid, so sid 5 is sent as "5&projectId=...".
		HttpRequest
				.getInstance()
				.excute("getVideoUrl", BaseApplication.serverUrl, epgId, vid, sid + buildQueryParams(),
						1800,
						new SimpleHttpResponseListener() {
							@Override
							public void onError(String errorMsg) {
								clearPlayback("", "");
								LogUtils2.logError(TAG, "getVideoUrl onError , " + (errorMsg == null ? "" : errorMsg));
							}

							@Override
							public void onSuccess(Object response) {
								// The cast throws ClassCastException if the listener delivers
								// another type; the try block in handleVideoUrlResult cannot catch
								// it, because it is thrown before that call.
								VideoUrlResultBean result = (VideoUrlResultBean) response;
								handleVideoUrlResult(result);
							}
						});
	}

	/**
	 * fileId and videoType pass through to setVideoDisc. A zero delay still queues the runnable,
	 * so it runs after the caller returns. playerPage is null-checked here, but player is not.
	 */
	private void clearPlayback(final String fileId, final String videoType) {
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				if (playerPage != null) {
					// Integer.valueOf throws if contentIdParam does not fit an int; initPlayback
					// guarantees it is at least "0".
					playerPage.setVideoDisc(Integer.valueOf(contentIdParam), sid, fileId, 0, videoType, 0, "", "", "", 0);
					playerPage.setPlayDataSource("", 0);
					playerPage.pause();
				}
				player.setPlayDataSource("", 0);
			}
		}, 0);
	}


	/**
	 * Results fall into five cases. A null result, a code other than "1000" (compared ignoring
	 * case) and null data clear playback with empty strings. Data with media starts playback. Data
	 * without media clears playback with its name and video type. An exception thrown inside is
	 * printed, and playback is left unchanged.
	 */
	protected void handleVideoUrlResult(VideoUrlResultBean result) {
		try {
			LogUtils2.logDebug(TAG, "getVideoUrl : result--> " + result);
			if (result == null) {
				clearPlayback("", "");
			} else if (!result.getCode().equalsIgnoreCase("1000")) {
				clearPlayback("", "");
			} else if (result.getData() == null) {
				clearPlayback("", "");
			} else if (result.getData().getMedia() != null && result.getData().getMedia().size() > 0) {
				final VideoUrlInfoBean info = result.getData();
				// The play report uses the first media entry and is sent before the player is
				// given its URL.
				ErrorReporter.reportPlay(this, info.getMedia().get(0).getFileName(), info.getVideoType(), info.getSid() + "", "0", epgId);
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						// The media list is checked again because the runnable runs later.
						if ((info.getMedia() != null) && (info.getMedia().size() > 0)) {
							player.setPlayTitle(info.getVname());
							String url = "";
							// The URL source depends on the first entry's playertype. Type 3 uses
							// its code and sets the player's video id to contentIdParam_sid, for
							// example "0_1". Type 2 uses its url. Any other type builds cdnUrl +
							// "/view/" + fid.
							if (info.getMedia().get(0).getPlayertype() == 3) {
								url = info.getMedia().get(0).getCode();
								player.setVcaVideoId(true,""+contentIdParam+"_"+sid);
							} else if (info.getMedia().get(0).getPlayertype() == 2) {
								url = info.getMedia().get(0).getUrl();
							} else {
								url = BaseApplication.cdnUrl + "/view/" + info.getMedia().get(0).getFid();
							}
							if (playerPage != null) {
								playerPage.setVideoDisc(info.getVid(), info.getSid(), info.getMedia().get(0).getFileName(), 0, info.getVideoType(), 0, "", info.getMedia().get(0).getFid(), (info.getMedia().get(0).getCode()), (info.getMedia().get(0).getPlayertype()));
							}
							LogUtils2.logInfo(TAG, "url -------------->" + url);
							player.setPlayDataSource(url, 0);
						}
					}
				}, 0);
			} else {
				clearPlayback(result.getData().getVname(), result.getData().getVideoType());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Replaces an empty global termId in place, so later callers see the default too. The string
	 * starts with "&" because it is appended to an existing query value.
	 */
	public String buildQueryParams(){
		if(BaseApplication.termId.equals("")){
			BaseApplication.termId = "13407";
		}
		return "&projectId=" + String.valueOf(BaseApplication.projectId) + "&appId=" + String.valueOf(BaseApplication.appId) + "&channelId=" + String.valueOf(BaseApplication.channelId) + "&cibnUserId=" + String.valueOf(BaseApplication.userId) + "&termId=" + BaseApplication.termId+"&sessionId="+BaseApplication.sessionId;
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true when the player handles the key keeps the activity's default handling
		// from also acting on it.
		if (player.onKeyDown(keyCode, event))
			return true;
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (player.onKeyUp(keyCode, event))
			return true;
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public void onEventMainThread(TestBean bean) {
		// Only logs the event message.
		LogUtils2.logDebugWithDefaultTag("onEventMainThread-->msg:" + bean.getMsg());
	}

}
