/*
 * Shows and dismisses a content ad based on playback progress rather than on a view of its own. Of
 * all the player callbacks, only onCurrentPositionChanged does anything. It asks the ContentAdDot
 * given through setContentDotInfo whether the current position falls inside a show window. When
 * playback enters a window whose point has an ad value, it sets isInShowTime, passes the point
 * index to the listener and hands the point's SUS list to ReportManager. When playback leaves, it
 * clears the flag and reports the dismissal. The view and show-control overrides are empty, so no
 * container or view is built here.
 */
package com.zalmefen.ad.adview;

import android.view.ViewGroup;

import com.zalmefen.ad.api.IAdMediaPlayer;
import com.zalmefen.ad.api.IPluginAd;
import com.zalmefen.ad.constant.AdType;
import com.zalmefen.ad.event.IAdListener;
import com.zalmefen.ad.event.IAdPlayerListener;
import com.zalmefen.ad.model.VideoInfo;
import com.zalmefen.ad.pojo.CanAdShowSituation;
import com.zalmefen.ad.pojo.ContentAdDot;
import com.zalmefen.ad.pojo.scenedot.SceneDot;
import com.zalmefen.ad.util.LogUtils;
import com.zalmefen.ad.util.ReportManager;

public class PluginContent  extends IPluginAd {
	private final String TAG = "PluginContent";
	/**
	 * This listener is returned by getiAdPlayerListener; every callback in it is empty except
	 * onCurrentPositionChanged.
	 */
	private IAdPlayerListener iAdPlayerListener = new IAdPlayerListener() {

		@Override
		public void onVideoStart() {
		}

		@Override
		public void onVideoQualityChanged() {
		}

		@Override
		public void onVideoPause() {
		}

		@Override
		public void onSeekComplete() {
		}

		@Override
		public void onRequestVideo(String definition) {
		}

		@Override
		public void onRealVideoStart() {
		}

		@Override
		public void onPrepared() {
		}

		@Override
		public void onPlayerSizeChange(boolean isFullScreen, int width, int height) {
		}

		@Override
		public void onOrientationChanged(boolean isLandscape) {
		}

		@Override
		public void onLoading() {
		}

		@Override
		public void onLoaded() {
		}

		@Override
		public void onError(int what, String msg) {
		}

		@Override
		public void onControllerBarVisibleChanged(boolean isShown) {
		}

		@Override
		public void onComplete() {
		}

		@Override
		public void onCurrentPositionChanged(int curPostion) {
			if(contentAdDot != null){
				// A result above -1 is used as an index into contentAdDot.point; -1 or lower means
				// the position is outside every window.
				int position = contentAdDot.isInShowTime(curPostion);
				if(position > -1){
					// The index must lie within point, the point must carry an adValue, and no ad
					// may already be showing. Because of this, ticks at 10, 11 and 12 inside
					// window 0 fire the show callback and the reports only on the tick at 10.
					if(contentAdDot.point != null && contentAdDot.point.size() > position && contentAdDot.point.get(position).adValue != null && !isInShowTime){
						//显示广告
						isInShowTime = true;
						LogUtils.de(TAG, "content ad show");
						if(iAdListener != null){
							iAdListener.onAdRenderSucessed(AdType.CONTENT, position);
						}
						// Monitor reports are sent only when the point's SUS list exists and is
						// not empty.
						if(contentAdDot.point.get(position).adValue.SUS != null && contentAdDot.point.get(position).adValue.SUS.size() > 0){
							ReportManager.reportShowMonitorAndClear(contentAdDot.point.get(position).adValue.SUS);
						}
					}
				}else{
					// Dismissal happens only after a show was signalled, so ticks outside every
					// window before any show do nothing.
					if(isInShowTime){
						isInShowTime = false;
						LogUtils.de(TAG, "content ad dismiss");
						if(iAdListener != null){
							// The value passed here is the negative result from isInShowTime, not
							// the index of the window that was shown.
							iAdListener.onAdDismissed(AdType.CONTENT, position);
						}
					}
				}
			}
		}

		@Override
		public void onAdEnd(int adType) {
		}

		@Override
		public void onAdCountUpdate(int count) {
		}

		@Override
		public void onAdBegin(int adType) {
		}

		@Override
		public void onVideoInfoGetted(VideoInfo videoInfo, String url) {
		}

	};
	private IAdListener iAdListener;
	/**
	 * True from the show callback until the dismiss callback; isVisible returns it.
	 */
	private boolean isInShowTime;
	/**
	 * Null until setContentDotInfo is called; position ticks are ignored while it is null.
	 */
	private ContentAdDot contentAdDot;

	public PluginContent(IAdMediaPlayer adMediaPlayer, ViewGroup container, IAdListener listener) {
		super(adMediaPlayer, container, listener);
		// Kept in this class's own field, which the anonymous player listener reads.
		iAdListener = listener;
	}

	@Override
	public void reset() {

	}

	@Override
	public void setContentDotInfo(ContentAdDot contentAdDot) {
		super.setContentDotInfo(contentAdDot);
		// Replacing the dot info does not clear isInShowTime, so a showing ad stays flagged until
		// a tick falls outside every window of the new info.
		this.contentAdDot = contentAdDot;
	}

	@Override
	public void release() {

	}

	@Override
	public IAdPlayerListener getiAdPlayerListener() {
		return iAdPlayerListener;
	}

	@Override
	protected void createAdContainer() {
	}

	@Override
	protected void setIsInShowTime(boolean isShow) {

	}

	@Override
	protected void setInnerCanShow(boolean canShow) {

	}

	@Override
	protected void updateVisible() {

	}

	@Override
	protected boolean updateSize(int width, int height) {
		return false;
	}

	@Override
	public boolean isVisible() {
		// Visibility depends only on the playback-window flag; setOutCanShow, putCanShow and
		// removeCanShow are empty and have no effect on it.
		return isInShowTime;
	}

	@Override
	public int getAdType() {
		return AdType.CONTENT;
	}

	@Override
	protected void prepareShowAd() {

	}

	@Override
	protected void showAd() {

	}

	@Override
	protected void hideAd() {

	}

	@Override
	public void dismissAd() {

	}

	@Override
	protected void countDownDismissAd(int remainTime) {

	}

	@Override
	public void setOutCanShow(boolean canShow) {

	}

	@Override
	public void setDotInfo(SceneDot sceneDot) {

	}

	@Override
	public void putCanShow(CanAdShowSituation situation) {

	}

	@Override
	public void removeCanShow(CanAdShowSituation situation, String sceneName, String note) {

	}
}
