/*
 * Runs a title's detail screen with a small embedded player, header buttons and an options dialog,
 * built on the shared fields and requests of BaseDetailActivity. onCreate posts a close event,
 * selects the non-alternate player and requests the detail content. The overridden refreshDetailUi
 * and refreshEpisodeState then fetch the collection status, viewing record and play URL. A new
 * intent releases the current player page and reloads the details for the new content id, waiting
 * 500 ms if the episode list was showing. Header clicks open the dialog, maximize the player,
 * start payment or toggle the favorite, while focus changes keep one flag per button.
 */
package cn.braletor.ott.app.detail;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cn.evvidor.chan.R;
import cn.braletor.ott.lib.ErrorReporter;
import cn.braletor.ott.lib.base.BaseApplication;
import cn.braletor.ott.lib.player.BasePlayer;
import cn.braletor.ott.lib.utils.MarqueeUtil;

import de.greenrobot.event.EventBus;

public class DetailActivity extends BaseDetailActivity implements View.OnClickListener, View.OnFocusChangeListener {

	private static final String TAG = "DetailActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The posted event is a plain String, so any EventBus subscriber registered for String
		// events receives it.
		activityTag = "close_vidio_msg";
		EventBus.getDefault().post("close_live_msg");

		// Auto-play is enabled before the detail request is sent.
		isAutoPlay = true;
		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		switchPlayer(false);
		requestDetailContent();
		initHeader();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// The dialog is reset before the new content loads, so it holds nothing from the previous
		// title.
		if (optionsDialog != null) {
			optionsDialog.reset();
		}

		// When the episode list is showing, its flag is cleared and the reload waits 500 ms;
		// otherwise the reload runs at once.
		if (!isEpisodeShown) {
			scheduleListShow();
		} else {
			isEpisodeShown = false;
			uiHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					scheduleListShow();
				}
			}, 500);
		}

	}

	private void scheduleListShow() {

		// The old page is paused, reset and released, then set to null so that later null checks
		// skip it.
		if (playerPage != null) {
			playerPage.pause();
			playerPage.reset();
			playerPage.release();
			playerPage = null;
		}

		headerView.setMoreBtnShow(false, 0);
		player.popPreView(true);
		player.setPlayTitle("");
		scrollToTop(true);
		showHeaderAfterScroll();

		// An empty content id falls back to 164007. Otherwise parseLong throws on non-numeric
		// text.
		if (TextUtils.isEmpty(contentIdParam)) {
			videoId = 164007;
		} else {
			videoId = Long.parseLong(contentIdParam);
		}
		if (TextUtils.isEmpty(epgId)) {
			epgId = "1058";
		}
		// The layout flag is cleared before a fresh detail request.
		hasLayout = false;
		requestDetailContent();
	}

	@Override
	protected void onDestroy() {
		// The player and dialog are released before super.onDestroy runs.
		if (player != null) {
			player.removePlayer();
		}
		if (optionsDialog != null) {
			optionsDialog.release();
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();

		// A local viewing record is written only while the player is active.
		if (isPlayerActive) {
			addLocalRecord();
		}

	}

	@Override
	protected void initHeader() {
		super.initHeader();
		headerView.setPlayer(player);
		headerView.setOnClickListener(this);
		headerView.setOnFocusListener(this);
		// Focus goes to the second button row when it is visible, otherwise to the first;
		// refreshDetailUi repeats this after new data arrives.
		if (headerView.getLinearLayout2().getVisibility() == View.VISIBLE) {
			headerView.getLinearLayout2().requestFocus();
		} else {
			headerView.getLinearLayout1().requestFocus();
		}

	}

	@Override
	protected void refreshDetailUi() {
		super.refreshDetailUi();
		if (optionsDialog != null) {
			optionsDialog.setVideoId(videoId + "");
		}

		if (payStatus == 1) {}

		requestCollectStatus();
		requestViewRecord();
		// The static shopping flag is true for video type "shopping" or price type 2, and false
		// otherwise. It is shared by every BasePlayer, so each refresh overwrites it.
		if (detailInfo != null && detailInfo.getData() != null && "shopping".equals(detailInfo.getData().getVideoType())) {

			BasePlayer.isDetailForShopping = true;

		} else if (detailInfo != null && detailBean.getPriceType() == 2) {

			BasePlayer.isDetailForShopping = true;

		} else {

			BasePlayer.isDetailForShopping = false;

		}

		// A transaction status of 1 prepares the dialog without showing it.
		if (transactionStatus == 1) {
			if (optionsDialog != null) {
				optionsDialog.prepare();
			}
		}

		if (headerView.getLinearLayout2().getVisibility() == View.VISIBLE) {
			headerView.getLinearLayout2().requestFocus();
		} else {
			headerView.getLinearLayout1().requestFocus();
		}

	}

	@Override
	protected void refreshEpisodeState() {
		super.refreshEpisodeState();
		requestVideoUrl();
	}

	@Override
	protected void setPlayerMaximized(boolean isMaximize) {
		super.setPlayerMaximized(isMaximize);
		// Header listeners are set again whenever the player returns to small mode.
		if (!isMaximize) {
			headerView.setOnClickListener(this);
			headerView.setOnFocusListener(this);
		}
	}

	@Override
	public void onClick(View view) {
		// need2pauseForAct is set before pausing so the page can tell this pause apart from
		// others.
		if (view.getId() == R.id.detail_more_btn) {
			if (playerPage != null) {
				playerPage.need2pauseForAct = true;
				playerPage.pause();
			}
			if (optionsDialog != null) {
				optionsDialog.setVideoId(videoId + "");
				optionsDialog.show();
			}
		} else if (view.getId() == R.id.detail_btn1) {
			setPlayerMaximized(true);
		} else if (view.getId() == R.id.detail_btn2) {
			if (detailBean != null) {
				ErrorReporter.reportOrderButtonClick(this, detailBean.getVname(), "detail");
			}
			// The order click is always reported, but the payment page opens only for non-VIP
			// users, with videoId as one of its parameters.
			if (!BaseApplication.isVipUser) {
				startActionWithParams("OPEN_USER_PAY_PAGE", MarqueeUtil.makeParam("actionParam_p3", "0"), MarqueeUtil.makeParam("actionParam_p1", "1"), MarqueeUtil.makeParam("actionParam_p2", videoId + ""));
			}
		} else if (view.getId() == R.id.detail_btn3) {
			// The favorite button toggles based on the current isFavorite value.
			if (isFavorite) {
				deleteLocalCollect();
			} else {
				addLocalCollect();
			}
		} else if (view.getId() == R.id.detail_btn4) {
			if (optionsDialog != null) {
				optionsDialog.prepare();
				optionsDialog.show();
			}
		} else if (view.getId() == R.id.detail_player_lay) {
			setPlayerMaximized(true);
		}
	}

	@Override
	public void onFocusChange(View view, boolean isFcs) {
		// Gaining focus sets the focused button's flag to true and the other five to false. Losing
		// focus clears only that button's flag. For example, moving from detail_btn1 to
		// detail_btn3 leaves isSubscribed as the only true flag, whichever event comes first. Both
		// branches redraw the header, list and backgrounds first.
		if (isFcs) {
			headerView.invalidateBtn();
			headerView.invalidate();
			recyclerView.invalidate();
			bgImage.invalidate();
			bgImage2.invalidate();
			if (view.getId() == R.id.detail_more_btn) {
				isEpisodeChanging = true;
				isDataLoading = false;
				isTransitioning = false;
				isSubscribed = false;
				isSeeking = false;
				isInfoShown = false;
			} else if (view.getId() == R.id.detail_btn1) {
				isDataLoading = true;
				isEpisodeChanging = false;
				isTransitioning = false;
				isSubscribed = false;
				isSeeking = false;
				isInfoShown = false;
			} else if (view.getId() == R.id.detail_btn2) {
				isTransitioning = true;
				isEpisodeChanging = false;
				isDataLoading = false;
				isSubscribed = false;
				isSeeking = false;
				isInfoShown = false;
			} else if (view.getId() == R.id.detail_btn3) {
				isSubscribed = true;
				isEpisodeChanging = false;
				isDataLoading = false;
				isTransitioning = false;
				isSeeking = false;
				isInfoShown = false;
			} else if (view.getId() == R.id.detail_btn4) {
				isSeeking = true;
				isEpisodeChanging = false;
				isDataLoading = false;
				isTransitioning = false;
				isSubscribed = false;
				isInfoShown = false;
			} else if (view.getId() == R.id.detail_player_lay) {
				isInfoShown = true;
				isEpisodeChanging = false;
				isDataLoading = false;
				isTransitioning = false;
				isSubscribed = false;
				isSeeking = false;
				// Only the player area also changes the header's player-focus state and makes the
				// header visible.
				headerView.setPlayerFocuse(true);
				headerView.setVisibility(View.VISIBLE);
			}
		} else {
			headerView.invalidateBtn();
			headerView.invalidate();
			recyclerView.invalidate();
			bgImage.invalidate();
			bgImage2.invalidate();
			if (view.getId() == R.id.detail_more_btn) {
				isEpisodeChanging = false;
			} else if (view.getId() == R.id.detail_btn1) {
				isDataLoading = false;
			} else if (view.getId() == R.id.detail_btn2) {
				isTransitioning = false;
			} else if (view.getId() == R.id.detail_btn3) {
				isSubscribed = false;
			} else if (view.getId() == R.id.detail_btn4) {
				isSeeking = false;
			} else if (view.getId() == R.id.detail_player_lay) {
				isInfoShown = false;
				headerView.setPlayerFocuse(false);
			}
		}

		// The header receives the button id, the focus state and the favorite state, so it can
		// restyle that button.
		headerView.getButtonOnFocuseChange(view.getId(), isFcs, isFavorite, 0);
	}

}
