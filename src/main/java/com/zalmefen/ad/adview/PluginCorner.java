/*
 * Shows an image ad over a video player's container, driven by the player's listener callbacks.
 * When video info arrives, the state is reset, a fresh RequestCenterProxy is made and a first
 * request is sent. Each change of the whole-second playback position adds one to a watched-seconds
 * counter. That counter fires later requests at the times scheduled by the response's ATS list and
 * opens or closes the display window. The image is visible only while the outer flag, the inner
 * flag, the in-window flag and every registered CanAdShowSituation allow it, and each change to
 * any of these calls updateVisible.
 */
package com.zalmefen.ad.adview;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zalmefen.ad.R;
import com.zalmefen.ad.api.IAdMediaPlayer;
import com.zalmefen.ad.api.IPluginAd;
import com.zalmefen.ad.api.RequestCenterProxy;
import com.zalmefen.ad.constant.AdType;
import com.zalmefen.ad.event.IAdListener;
import com.zalmefen.ad.event.IAdPlayerListener;
import com.zalmefen.ad.event.IAdRequestListener;
import com.zalmefen.ad.model.VideoInfo;
import com.zalmefen.ad.pojo.AdInfo;
import com.zalmefen.ad.pojo.AdLocation;
import com.zalmefen.ad.pojo.CanAdShowSituation;
import com.zalmefen.ad.pojo.cornertime.CornerTimeList;
import com.zalmefen.ad.pojo.scenedot.SceneDot;
import com.zalmefen.ad.util.AdRequestMapBuilder;
import com.zalmefen.ad.util.LogUtils;
import com.zalmefen.ad.util.ReportManager;
import com.zalmefen.ad.util.UIUtil;
import com.zalmefen.ad.widget.AdReleativeLayout;
import com.zalmefen.ad.widget.AdRenderView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class PluginCorner extends IPluginAd {
	private static final String TAG = "PluginCorner";
	private int imgOriginalWidth;
	private int imgOriginalHeight;
	private VideoInfo videoInfo;
	private RequestCenterProxy requestCenterProxy;
	private CornerTimeList cornerTimeList;
	/**
	 * Counts watched seconds, not the playback position: it grows by one per change of the whole
	 * second, so a seek from 10s to 300s adds one. reset sets it back to 0.
	 */
	private AtomicInteger userWatchTime = new AtomicInteger(0);
	/**
	 * Last whole-second position seen by onCurrentPositionChanged, used to detect a change of
	 * second.
	 */
	private int lastVideoPosition = 0;
	/**
	 * A single instance reused across ads: dismissAd sets it false and registers it, and
	 * prepareShowAd removes it once a new image is ready.
	 */
	private CanAdShowSituation dismissCurrentAd;
	
	private boolean outterCanShow = true;
	private boolean innerCanShow = true;
	private boolean isInShowTime = false;
	
	private IAdMediaPlayer mediaPlayer;
	private ViewGroup container;
	private IAdListener iAdListener;
	private AdInfo adInfo;
	private AdReleativeLayout adContainer;
	private AdRenderView adRenderView;
	
	/**
	 * Registered veto conditions that are all ANDed in updateVisible; created on first putCanShow
	 * and set to null by release.
	 */
	private List<CanAdShowSituation> canAdShowSituations;
	
	
	public PluginCorner(IAdMediaPlayer mediaPlayer, ViewGroup container,
			IAdListener iAdListener) {
		super(mediaPlayer, container, iAdListener);
		this.mediaPlayer = mediaPlayer;
		this.container = container;
		this.iAdListener = iAdListener;
		
		// The container is inflated and attached here, so container must be non-null and
		// adRenderView exists from construction on.
		dismissCurrentAd = new CanAdShowSituation("dismiss", true);
		createAdContainer();
	}

	@Override
	public int getAdType() {
		return AdType.CORNER;
	}

	@Override
	public IAdPlayerListener getiAdPlayerListener() {
		return iAdPlayerListener;
	}

	@Override
	public boolean isVisible() {
		return adRenderView.getVisibility() == View.VISIBLE;
	}

	@Override
	public void putCanShow(CanAdShowSituation canAdShowSituation) {
		if(canAdShowSituation == null){
			return;
		}
		// When the first ad entry has EF 35, "pausead" situations are not registered, so pausing
		// the video does not hide that kind of ad.
		if(adInfo != null && adInfo.VAL != null && adInfo.VAL.size() > 0
				&& adInfo.VAL.get(0).EF == 35 && canAdShowSituation.getDesc().equals("pausead")){
			return;
		}
		if(this.canAdShowSituations == null){
			this.canAdShowSituations = new ArrayList<CanAdShowSituation>();
		}
		// The list keeps the caller's instance, so later setCanshow calls on it take effect at the
		// next updateVisible without putting it again.
		if(!canAdShowSituations.contains(canAdShowSituation)){
			canAdShowSituations.add(canAdShowSituation);
		}
		updateVisible();
		
	}

	@Override
	public void removeCanShow(CanAdShowSituation canAdShowSituation, String desc, String containsDesc) {
		try {
			// Removes by instance, then every entry whose desc equals desc, then every entry whose
			// desc contains containsDesc. Matches are collected first and removed afterwards, so
			// the list is not changed while it is being iterated. Exceptions are swallowed and
			// updateVisible still runs.
			if (canAdShowSituation != null && canAdShowSituations != null && canAdShowSituations.contains(canAdShowSituation)) {
				canAdShowSituations.remove(canAdShowSituation);
			}
			if(desc != null && canAdShowSituations != null){
				List<CanAdShowSituation> deleted = new ArrayList<CanAdShowSituation>();
				for (CanAdShowSituation situation : canAdShowSituations) {
					if(situation.getDesc() != null && situation.getDesc().equals(desc)){
						deleted.add(situation);
					}
				}
				for(CanAdShowSituation situation :deleted){
					canAdShowSituations.remove(situation);
				}
			}
			if(containsDesc != null && canAdShowSituations != null){
				List<CanAdShowSituation> deleted = new ArrayList<CanAdShowSituation>();
				for (CanAdShowSituation situation : canAdShowSituations) {
					if(situation.getDesc() != null && situation.getDesc().contains(containsDesc)){
						deleted.add(situation);
					}
				}
				for(CanAdShowSituation situation :deleted){
					canAdShowSituations.remove(situation);
				}
			}
		} catch (Exception e) {
			
		}
		
		updateVisible();
	}

	@Override
	public void setOutCanShow(boolean can) {
		this.outterCanShow = can;
		updateVisible();
	}

	@Override
	protected void setInnerCanShow(boolean can) {
		this.innerCanShow = can;
		updateVisible();
	}

	@Override
	protected void setIsInShowTime(boolean is) {
		this.isInShowTime = is;
		LogUtils.de(TAG, "setIsInShowTime:"+is);
		updateVisible();
	}

	@Override
	public void reset() {
		// Closes the display window and sets the inner flag back to true. Releases the request
		// proxy and drops the schedule, so userWatchTimeFlying does nothing until a new response
		// builds a CornerTimeList.
		lastVideoPosition = 0;
		userWatchTime.set(0);
		videoInfo = null;
		if(requestCenterProxy != null){
			requestCenterProxy.release();
			requestCenterProxy = null;
		}
		setIsInShowTime(false);
		setInnerCanShow(true);
		cornerTimeList = null;
	}

	@Override
	public void release() {
		// reset and the inner flag hide the image through updateVisible while adRenderView and the
		// container are still attached; only then are listeners and views detached.
		reset();
		setInnerCanShow(false);
		try {
			iAdListener = null;
			mediaPlayer = null;
			canAdShowSituations = null;
			adContainer.setOnSizeChangeListener(null);
			onSizeChangeListener = null;
			container.removeView(adContainer);
			adContainer = null;
			iAdPlayerListener = null;
			requestListener = null;
		} catch (Exception e) {
			
		}
		
	}
	
	/**
	 * sec is the watched-seconds counter. Once it reaches the scheduled currentTime while cannext
	 * holds, a request is sent with the schedule index and the position in seconds, and next()
	 * advances the schedule. A window of 40..55 is open for 40 through 55 inclusive. At 56 both
	 * bounds become -1, so the window stays shut until prepareShowAd sets new bounds.
	 */
	private void userWatchTimeFlying(int sec){
		if(cornerTimeList != null){
			if(cornerTimeList.cannext && sec >= cornerTimeList.currentTime){
				Map<String, String> map = AdRequestMapBuilder.buildCornerMap(mediaPlayer, videoInfo,
						cornerTimeList.currentInx, mediaPlayer.getCurrentPosition() / 1000);
				requestCenterProxy.getAdByType(mediaPlayer.getDE(AdType.CORNER), map, requestListener);
				cornerTimeList.next();
			}
			
			if( cornerTimeList.startTime > -1 && cornerTimeList.endTime > -1
					&&sec >= cornerTimeList.startTime && sec <= cornerTimeList.endTime ){
				if(!isInShowTime){
					setIsInShowTime(true);
				}
			}else{
				cornerTimeList.startTime = -1;
				cornerTimeList.endTime = -1;
				if(isInShowTime){
					setIsInShowTime(false);
				}
			}
		}
	}
	
	private IAdPlayerListener iAdPlayerListener = new IAdPlayerListener() {
		// Tracks whether another ad is playing: onAdBegin sets it false and registers it, which
		// hides the image, and onVideoStart sets it true and removes it.
		private CanAdShowSituation videoadSituation = new CanAdShowSituation("videoad", true);
		@Override
		public void onLoading() {

		}

		@Override
		public void onLoaded() {

		}

		@Override
		public void onOrientationChanged(boolean isLandscape) {
		}

		@Override
		public void onError(int what, String msg) {
			// A playback error ends showing until onVideoInfoGetted resets the inner flag.
			setInnerCanShow(false);
		}

		@Override
		public void onComplete() {
			setInnerCanShow(false);
		}

		@Override
		public void onSeekComplete() {

		}

		@Override
		public void onRealVideoStart() {
		}

		@Override
		public void onVideoStart() {
			// Video start clears every situation whose desc is exactly "pausead".
			removeCanShow(null, "pausead", null);
			if(!videoadSituation.isCanshow()){
				videoadSituation.setCanshow(true);
				LogUtils.de(TAG, "videoad put canshow true");
				removeCanShow(videoadSituation, null, null);
			}
		}

		@Override
		public void onVideoPause() {
		}

		@Override
		public void onCurrentPositionChanged(int msec) {
			int sec = msec/1000;
			// Repeated callbacks within the same second do not count; only a change of the whole
			// second advances the counter and checks the schedule.
			if(lastVideoPosition != sec){
				userWatchTimeFlying(userWatchTime.incrementAndGet());
				lastVideoPosition = sec;
			}
		}

		@Override
		public void onVideoQualityChanged() {

		}

		@Override
		public void onAdBegin(int adType) {
			videoadSituation.setCanshow(false);
			putCanShow(videoadSituation);
			LogUtils.de(TAG, "videoad put canshow false");
		}

		@Override
		public void onAdCountUpdate(int count) {
			// Sets the flag without calling updateVisible; the new value is read at the next
			// visibility update.
			videoadSituation.setCanshow(false);
		}

		@Override
		public void onAdEnd(int count) {

		}

		@Override
		public void onControllerBarVisibleChanged(boolean visible) {
		}

		@Override
		public void onPlayerSizeChange(boolean isFullScreen, int w, int h) {
			LogUtils.de(TAG, "onPlayerSizeChange:" + isFullScreen);
			// Resizes from cached screen dimensions only when UIUtil reports them usable;
			// otherwise onSizeChanged handles resizing.
			if (UIUtil.isCachedSizeUseFull()) {
				updateSize(isFullScreen ? UIUtil.bigScreen.x : UIUtil.smallScreen.x, isFullScreen ? UIUtil.bigScreen.y : UIUtil.smallScreen.y);
			}
		}

		@Override
		public void onPrepared() {
		}

		@Override
		public void onRequestVideo(String vid) {
			// Hides the image while a new video is being requested, before its info arrives.
			setInnerCanShow(false);
		}

		@Override
		public void onVideoInfoGetted(VideoInfo info, String vid) {
			LogUtils.de(TAG, "onVideoInfoGetted:0");
			// Resetting first releases the previous video's proxy and schedule. The first request
			// passes index -1 and the current position in seconds.
			reset();
			LogUtils.de(TAG, "onVideoInfoGetted:reset");
			videoInfo = info;
			LogUtils.de(TAG, "onVideoInfoGetted:videoInfo");
			Map<String, String> map = AdRequestMapBuilder.buildCornerMap(mediaPlayer,
					videoInfo, -1,
					mediaPlayer.getCurrentPosition()/1000);
			LogUtils.de(TAG, "onVideoInfoGetted:buildCornerMap");
			requestCenterProxy = new RequestCenterProxy();
			LogUtils.de(TAG, "onVideoInfoGetted:RequestCenterProxy");
			String de = mediaPlayer.getDE(AdType.CORNER);
			LogUtils.de(TAG, "DE is:" + de);
			LogUtils.de(TAG, "onVideoInfoGetted:getDE,"+de);
			requestCenterProxy.getAdByType(de, map, requestListener);
			LogUtils.de(TAG, "onVideoInfoGetted:getAdByType");
		}
	};
	
	private IAdRequestListener requestListener = new IAdRequestListener() {
		@Override
		public void onAdRequestSuccessed(AdInfo adInfo) {
			// The stored adInfo is replaced even by a null response, but CornerTimeList is built
			// only when none exists. Later scheduled responses therefore keep the first schedule
			// of the current video.
			PluginCorner.this.adInfo = adInfo;
			if (PluginCorner.this.adInfo != null) {
				if (PluginCorner.this.adInfo.ATS != null && !PluginCorner.this.adInfo.ATS.isEmpty()) {
					if (cornerTimeList == null) {
						cornerTimeList = new CornerTimeList(PluginCorner.this.adInfo.ATS);
					}
				}
				prepareShowAd();
			}
		}

		@Override
		public void onAdRequestFailed(int errorCode, String msg) {
			
		}
	};
	

	@Override
	protected void createAdContainer() {
		// The null check keeps the layout from being added to the container twice; the image
		// starts GONE until updateVisible allows it.
		if (adContainer == null) {
			adContainer = (AdReleativeLayout) LayoutInflater.from(container.getContext())
					.inflate(R.layout.xadsdk_layout_plugin_corner, null, false);

			container.addView(adContainer, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			
			adRenderView = (AdRenderView) adContainer.findViewById(R.id.adImg);
			adRenderView.setVisibility(View.GONE);
			adContainer.setOnSizeChangeListener(onSizeChangeListener);

		}
	}
	
	private AdReleativeLayout.OnSizeChangeListener onSizeChangeListener = new AdReleativeLayout.OnSizeChangeListener() {
		@Override
		public void onSizeChanged(int w, int h) {
			LogUtils.de(TAG, "onSizeChanged");
			LogUtils.de(TAG, "isfull:" + mediaPlayer.isFullScreen() + ",w:" + w+",h:"+h);
			// The delay, 100 ms or 20 ms, is picked before refreshScreenParams caches these
			// dimensions. The delayed task reads the container's size at run time and skips it
			// once release has cleared the container.
			Handler handler = new Handler(Looper.getMainLooper());
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					if (container != null) {
						updateSize(container.getWidth(), container.getHeight());
					}
					
				}
			}, UIUtil.isCachedSizeUseFull() ? 100L : 20L);
			UIUtil.refreshScreenParams(w,h,mediaPlayer.isFullScreen());
		}
	};

	@Override
	protected void prepareShowAd() {
		// Only the first ad entry is used, and an empty RS URL leaves nothing prepared.
		if (adInfo == null || adInfo.VAL == null || adInfo.VAL.isEmpty()) {
			return;
		}
		String resurl = adInfo.VAL.get(0).RS;
		if(!TextUtils.isEmpty(resurl)){
			adRenderView.prepareAsync(0, resurl, "img", new AdRenderView.AdRenderListener() {
				@Override
				public void onPrepared(int token) {
					adRenderView.render();
					// The image's own dimensions are recorded here; updateSize refuses to lay out
					// while either is 0 or less.
					imgOriginalHeight = adRenderView.getRsHeight();
					imgOriginalWidth = adRenderView.getRsWidth();
					if (adInfo != null && adInfo.VAL != null && adInfo.VAL.size() > 0 && cornerTimeList != null) {
						// AL is the display length in watched seconds: with the counter at 40 and
						// AL 15 the window is 40..55. AL of zero or less shows for the rest of
						// playback via 0..Integer.MAX_VALUE. cornerTimeList is only created when
						// the response has ATS; without it no window is set here.
						if (adInfo.VAL.get(0).AL > 0) {
							cornerTimeList.startTime = userWatchTime.get();
							cornerTimeList.endTime = cornerTimeList.startTime
									+ adInfo.VAL.get(0).AL;
						} else {
							cornerTimeList.startTime = 0 ;
							cornerTimeList.endTime = Integer.MAX_VALUE;
						}
					}
					// Lifting the dismiss veto lets a newly prepared image show after an earlier
					// dismissal; the empty desc also removes any situation whose desc equals "".
					removeCanShow(dismissCurrentAd, "", null);
				}
			});
		}
	}

	@Override
	protected void showAd() {
		// Acts only on a hidden view and shows it only if updateSize succeeds. The SUS report and
		// onAdRenderSucessed therefore fire once per hidden-to-visible change, not on every
		// updateVisible.
		if (adRenderView != null && adRenderView.getVisibility() != View.VISIBLE) {
			if (updateSize(adContainer.getWidth(),adContainer.getHeight())) {
				adRenderView.setVisibility(View.VISIBLE);

				if (adInfo != null && adInfo.VAL != null && adInfo.VAL.size() > 0 && adInfo.VAL.get(0).SUS != null) {
					ReportManager.reportShowMonitor(adInfo.VAL.get(0).SUS);
				}
				if (iAdListener != null) {
					iAdListener.onAdRenderSucessed(
							11, 0);
				}
			}
		}
	}

	@Override
	protected void hideAd() {
		if(adRenderView != null && isVisible()){
			adRenderView.setVisibility(View.GONE);
		}
	}

	@Override
	public void dismissAd() {
		// The desc gains "dismiss_" plus the request id when one exists. Clearing the image and
		// zeroing its dimensions makes updateSize fail, so showAd cannot reshow it until a new
		// image is prepared.
		dismissCurrentAd.setCanshow(false);
		if (adInfo != null && !TextUtils.isEmpty(adInfo.REQID)) {
			dismissCurrentAd.setDesc("dismiss_" + adInfo.REQID);
		}
		putCanShow(dismissCurrentAd);
		if (adRenderView != null) {
			adRenderView.clear();
			imgOriginalHeight = 0;
			imgOriginalWidth = 0;
		}
	}

	@Override
	protected void countDownDismissAd(int sec) {
		
	}

	@Override
	protected void updateVisible() {
		// A null or empty list counts as allowed. The non-short-circuit & still visits and logs
		// every situation after one is false.
		boolean hasShow = true;
		if(canAdShowSituations != null && canAdShowSituations.size() > 0){
			// 所有情形都允许时才显示
			for (CanAdShowSituation situation : canAdShowSituations) {
				hasShow = situation.isCanshow() & hasShow;
				LogUtils.de(TAG, "updateVisible" + situation.getDesc() + "," + situation.isCanshow());
			}
		}
		LogUtils.de(TAG, "updateVisible,out:" + outterCanShow + ",in:" + innerCanShow + ",inshowtime:"+this.isInShowTime);
		// Example: outer, inner and window all true but videoad false, so hideAd runs.
		if (outterCanShow && innerCanShow && isInShowTime && hasShow) {
			showAd();
			LogUtils.de(TAG, "updateVisible showAd");
		} else {
			hideAd();
			LogUtils.de(TAG, "updateVisible hideAd");
		}
	}
	/**
	 * Posted to the main looper after each layout-parameter change to request a new layout of the
	 * image view.
	 */
	private Runnable legoDastLoweredRunnable = new Runnable() {
		
		@Override
		public void run() {
			adRenderView.requestLayout();
		}
	};
	
	@Override
	protected boolean updateSize(int prt_w, int prt_h) {

		// Returns false without laying out when ad data, the container, the view or the image
		// dimensions are missing; showAd then keeps the image hidden.
		if (adInfo == null || adInfo.VAL == null || adInfo.VAL.size() <= 0
				|| adContainer == null 
				|| imgOriginalWidth <= 0 
				|| imgOriginalHeight <= 0 
				|| adRenderView == null) {
			return false;
		}
		// Three placements in order: EF 35 uses caculateXiaYaLocation with the image size, then a
		// LOT with positive initial width and height uses caculateLocation, and otherwise
		// caculateCornerLocation places the image from its own size.
		if (adInfo.VAL.get(0).EF == 35) {
			RelativeLayout.LayoutParams lps = UIUtil.caculateXiaYaLocation((RelativeLayout.LayoutParams)adRenderView.getLayoutParams(), imgOriginalWidth, imgOriginalHeight, prt_w,prt_h);
			adRenderView.setLayoutParams(lps);
			Handler h = new Handler(Looper.getMainLooper());
			h.post(legoDastLoweredRunnable);
			return true;
		}
		AdLocation loc = adInfo.VAL.get(0).LOT;
		if(loc != null && loc.INITHEIGHT > 0 && loc.INITWIDTH > 0){
			RelativeLayout.LayoutParams lps = UIUtil.caculateLocation(loc,(RelativeLayout.LayoutParams)adRenderView.getLayoutParams(),prt_w,prt_h);
			adRenderView.setLayoutParams(lps);
			Handler h = new Handler(Looper.getMainLooper());
			h.post(legoDastLoweredRunnable);
			return true;
		}
		
		RelativeLayout.LayoutParams rlps = UIUtil.caculateCornerLocation((RelativeLayout.LayoutParams)adRenderView.getLayoutParams(),imgOriginalWidth,imgOriginalHeight,prt_w,prt_h);
		adRenderView.setLayoutParams(rlps);
		Handler h = new Handler(Looper.getMainLooper());
		h.post(legoDastLoweredRunnable);
		return true;
	}

	@Override
	public void setDotInfo(SceneDot dot) {
		
	}

}
