/*
 * Live variant of the detail page: it switches the base detail screen into live mode, loads the
 * live content and wires the header's buttons and focus to itself. Creation order matters: isLive
 * is set before the base onCreate, the player is switched, the content is requested and only then
 * the header is built. A new intent tears down the current player page and options state and
 * requests content again. Playback starts either straight from a URL carried by a StartLiveEvent
 * or through requestVideoUrl, which the detail refresh, the episode refresh and the on-air events
 * all lead to.
 */
package cn.braletor.ott.app.detail;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cn.evvidor.chan.R;
import cn.braletor.ott.eventBean.StartLiveEvent;

import de.greenrobot.event.EventBus;

/**
 * Live programme detail page (open_live_detail_page): the live player in the header, the programme's
 * schedule as the episode list, and the collect button that keeps the programme in the user's list.
 * Choosing a schedule item that is on air (StartLiveEvent) plays it; a media item carries its own URL.
 */
public class LiveDetailActivity extends BaseDetailActivity implements View.OnClickListener, View.OnFocusChangeListener {

	private static final String TAG = "LiveDetailActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so any use of isLive during the base class's creation already
		// sees the live mode.
		isLive = true;
		super.onCreate(savedInstanceState);

		// A live page closes the video detail pages, and is closed by them in turn.
		activityTag = "close_live_msg";
		// Posted as a plain String, so every EventBus subscriber that handles String events
		// receives it.
		EventBus.getDefault().post("close_vidio_msg");

		// Translucent window format for the video surface, set before the player is switched on.
		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		// The player must exist before the content request and the header, because initHeader
		// hands player to the header view.
		switchPlayer(true);
		requestLiveDetailContent();
		initHeader();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Reset before new content loads, so options from the previous programme are not shown for
		// the next one.
		if (optionsDialog != null) {
			optionsDialog.reset();
		}
		// Paused, reset and released in that order, then nulled; a later StartLiveEvent with a URL
		// sees null and builds a new player page through switchPlayerPage.
		if (playerPage != null) {
			playerPage.pause();
			playerPage.reset();
			playerPage.release();
			playerPage = null;
		}
		// Hides the more button until the new content arrives.
		headerView.setMoreBtnShow(false, 0);
		player.popPreView(true);
		player.setPlayTitle("");
		// Scrolls back to the top and shows the header, so the header for the new content is
		// visible.
		scrollToTop(true);
		showHeaderAfterScroll();
		// When the new intent left no epg id, the fixed id "1058" is used for the request that
		// follows.
		if (TextUtils.isEmpty(epgId)) {
			epgId = "1058";
		}
		hasLayout = false;
		requestLiveDetailContent();
	}

	@Override
	protected void onDestroy() {
		// The player is removed before super.onDestroy, while this activity's fields are still
		// set.
		if (player != null) {
			player.removePlayer();
		}
		if (optionsDialog != null) {
			optionsDialog.release();
		}
		super.onDestroy();
	}

	@Override
	protected void initHeader() {
		super.initHeader();
		// Marks the header as live before the player and listeners are attached.
		headerView.isLive = true;
		headerView.setPlayer(player);
		headerView.setOnClickListener(this);
		headerView.setOnFocusListener(this);
		// Puts the initial focus on the header's first button row.
		headerView.getLinearLayout1().requestFocus();
	}

	@Override
	protected void refreshDetailUi() {
		super.refreshDetailUi();
		if (optionsDialog != null) {
			// videoId is turned into text by concatenating it with an empty string.
			optionsDialog.setVideoId(videoId + "");
		}
		// The collect state is asked for on every detail refresh, so the collect button matches
		// the programme that is shown now.
		requestCollectStatus();
		requestVideoUrl();
		headerView.getLinearLayout1().requestFocus();
	}

	@Override
	protected void refreshEpisodeState() {
		super.refreshEpisodeState();
		// A change of episode state asks for the play URL again.
		requestVideoUrl();
	}

	@Override
	protected void setPlayerMaximized(boolean isMaximize) {
		super.setPlayerMaximized(isMaximize);
		// Leaving the maximized player puts this activity back as the header's click and focus
		// listener.
		if (!isMaximize) {
			headerView.setOnClickListener(this);
			headerView.setOnFocusListener(this);
		}
	}

	/**
	 * A schedule item on air (status 1) is played through its play URL request; a media item plays the
	 * URL it carries.
	 */
	public void onEventMainThread(StartLiveEvent event) {
		// A null event is ignored.
		if (event == null) {
			return;
		}
		// A URL in the event takes priority over its status: it is played from position 0 without
		// asking the server.
		if (!TextUtils.isEmpty(event.getUrl())) {
			if (playerPage == null) {
				switchPlayerPage(videoSwitch);
			}
			playUrl = event.getUrl();
			player.setPlayDataSource(playUrl, 0);
		} else if (event.getStatus() == 1) {
			// Stores the chosen item's sid before requestVideoUrl, which then asks for the URL of
			// that item.
			episodeSid = event.getSid();
			requestVideoUrl();
		}
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.detail_more_btn) {
			if (playerPage != null) {
				// Marks the pause as caused by the options dialog before the dialog is shown.
				playerPage.need2pauseForAct = true;
				playerPage.pause();
			}
			if (optionsDialog != null) {
				optionsDialog.setVideoId(videoId + "");
				optionsDialog.show();
			}
		} else if (view.getId() == R.id.detail_btn1 || view.getId() == R.id.detail_player_lay) {
			// Both the first button and the player area maximize the player.
			setPlayerMaximized(true);
		} else if (view.getId() == R.id.detail_btn3) {
			// The collect button toggles on isFavorite: a collected programme is removed,
			// otherwise it is added.
			if (isFavorite) {
				deleteLocalCollect();
			} else {
				addLocalCollect();
			}
		}
	}

	@Override
	public void onFocusChange(View view, boolean isFcs) {
		// Every focus change redraws the header buttons, the header and the list.
		headerView.invalidateBtn();
		headerView.invalidate();
		recyclerView.invalidate();
		if (view.getId() == R.id.detail_player_lay) {
			// Only the player area updates isInfoShown and the player's focus look.
			isInfoShown = isFcs;
			headerView.setPlayerFocuse(isFcs);
		}
		// The button look is refreshed with the current collect state for every view that changes
		// focus.
		headerView.getButtonOnFocuseChange(view.getId(), isFcs, isFavorite, 0);
	}
}
