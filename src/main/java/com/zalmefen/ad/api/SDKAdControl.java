/*
 * Bridges a host video player to the ad plugins held by a PluginManager. init wires the player's
 * listener and the pause-ad callback, and playerListener then forwards each player event to every
 * plugin's own listener. When video info with a vid arrives, every plugin gets content-dot data
 * parsed from the video's ad info, and scene-dot data is fetched over HTTP and handed to the scene
 * and float plugins by parseDataListener. A broadcast receiver, registered on demand, dismisses
 * the scene and corner ads when one action arrives. release undoes this wiring, and clears the
 * process-wide listener and image loader only for the most recently initialised control.
 */
package com.zalmefen.ad.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.zalmefen.ad.adview.PluginManager;
import com.zalmefen.ad.constant.AdType;
import com.zalmefen.ad.constant.Global;
import com.zalmefen.ad.event.IAdListener;
import com.zalmefen.ad.event.IAdPlayerListener;
import com.zalmefen.ad.http.CommonHttpClient;
import com.zalmefen.ad.http.ParseDataListener;
import com.zalmefen.ad.http.async.RequestParams;
import com.zalmefen.ad.model.VideoInfo;
import com.zalmefen.ad.pojo.AdInfo;
import com.zalmefen.ad.pojo.CanAdShowSituation;
import com.zalmefen.ad.pojo.ContentAdDot;
import com.zalmefen.ad.pojo.scenedot.SceneDot;
import com.zalmefen.ad.util.LogUtils;
import com.zalmefen.ad.util.Utils;

import java.util.List;
import java.util.Map;

public class SDKAdControl implements ISDKAdControl{
	
	private static final String TAG = "SDKAdControl";

	/**
	 * Held from init until release; enableBroadCast registers with it and disableBroadCast
	 * unregisters from it, so both calls need the same context, and enableBroadCast does nothing
	 * once release has nulled it.
	 */
	private Context context;
	
	private IAdMediaPlayer mediaPlayer;
	private PluginManager pluginManager;//插件管理器
	/**
	 * Tracks receiver registration so enableBroadCast registers at most once and disableBroadCast
	 * only unregisters a receiver that was actually registered.
	 */
	private boolean hasRegBroadCast=false;
	/**
	 * Static, so it is shared by all instances and names the control whose init ran last.
	 */
	private static SDKAdControl activeControl;

	/**
	 * Without init, pluginManager stays null and every guarded method does nothing, and
	 * enableBroadCast skips registration because context is null. Setting the pause-ad listener on
	 * the singleton replaces any listener an earlier control set.
	 */
	@Override
	public void init(Context context, IAdMediaPlayer mediaPlayer,ViewGroup bannerContainerView) {
		this.context = context;
		this.mediaPlayer = mediaPlayer;
		this.pluginManager=new PluginManager(mediaPlayer,bannerContainerView);
		// Player callbacks go straight to the plugin list with no null check, so release()
		// detaches this listener from the player before nulling pluginManager.
		this.mediaPlayer.setPlayerListener(playerListener);
		LogUtils.de(TAG,"init");
		activeControl=this;
		ShuyuAdClient.getInstance().setOnPauseAdGetListener(onPauseAdGetListener);
	}

	/**
	 * Same wiring as the other init, except that it also installs the given image loader on the
	 * shared AdImageLoader.
	 */
	@Override
	public void init(Context context, IAdMediaPlayer mediaPlayer,AbsImageLoader absImageLoader, ViewGroup bannerContainerView) {
		this.context = context;
		this.mediaPlayer = mediaPlayer;
		this.pluginManager=new PluginManager(mediaPlayer,bannerContainerView);
		this.mediaPlayer.setPlayerListener(playerListener);
		// This hands the loader to a process-wide singleton, and release() resets it to null only
		// when this is still the most recently initialised control.
		AdImageLoader.getInstance().setAbsImageLoader(absImageLoader);
		LogUtils.de(TAG,"init");
		activeControl=this;
		ShuyuAdClient.getInstance().setOnPauseAdGetListener(onPauseAdGetListener);
	}

	@Override
	public void enableBroadCast() {
		//注册广播
		if (!hasRegBroadCast && context != null) {
			try {
				LogUtils.de(TAG,"registerReceiver start");
				IntentFilter filter = new IntentFilter();
				filter.addAction("miao.video.ads.pop"); //增加出现喵洞action
				filter.addAction("yingshi.video.ads.pop");//增加影视剧出现action
				context.registerReceiver(broadcastReceiver, filter);
				hasRegBroadCast = true;
				LogUtils.de(TAG,"registerReceiver success");
			} catch (Exception e) {
				LogUtils.de(TAG, "registerReceiver fail" + e.getMessage());
			}
		}
	}

	@Override
	public void disableBroadCast() {
		// 关闭监听
		if(hasRegBroadCast) {
			try {
				LogUtils.de(TAG,"unregisterReceiver Start");
				context.unregisterReceiver(broadcastReceiver);
				LogUtils.de(TAG,"unregisterReceiver Success");
			} catch (Exception e) {
				LogUtils.de(TAG,"unregisterReceiver:"+e.getMessage());
			}
			// Reset outside the try, so an unregister that throws still lets enableBroadCast
			// register again later.
			hasRegBroadCast=false;
		}
	}
	
	@Override
	public void dismissAllAd() {
		if(pluginManager!=null){
			// Null entries in the plugin list are skipped.
			for(IPluginAd ad:pluginManager.getPluginAds()){
				if(ad!=null){
					ad.dismissAd();
				}
			}
		}
	}

	@Override
	public void dismissAd(int adType) {
		// Does nothing when no plugin handles adType, or after release.
		if(pluginManager!=null){
			IPluginAd ad=pluginManager.getPluginByType(adType);
			if(ad!=null){
				ad.dismissAd();
			}
		}
	}

	@Override
	public void setAdCanShowByType(int adType,boolean canShow) {
		// Ignored when no plugin handles adType or after release, and the flag is not stored here,
		// so it must be set again after a new init.
		if(pluginManager!=null){
			IPluginAd ad=pluginManager.getPluginByType(adType);
			if(ad!=null){
				ad.setOutCanShow(canShow);
			}
		}
	}

	/**
	 * Returns false both when no plugin of that type exists and after release, so callers cannot
	 * tell those cases from a hidden ad.
	 */
	@Override
	public boolean isAdShowing(int adType) {
		if(pluginManager!=null){
			IPluginAd ad=pluginManager.getPluginByType(adType);
			if(ad!=null){
				return ad.isVisible();
			}
		}
		return false;
	}
	
	@Override
	public void setAdListener(IAdListener adListener) {
		// The listener goes only to the current pluginManager; a call before init or after release
		// is dropped, so it must be set again after each init.
		if(pluginManager!=null){
			pluginManager.setAdListener(adListener);
		}
		LogUtils.de(TAG,"setAdListener");
	}
	
	@Override
	public void onActivityPause() {
		if(pluginManager!=null){
			pluginManager.onActivityPause();
		}
		LogUtils.de(TAG,"onActivityPause");
	}
	
	@Override
	public void onActivityResume() {
		if(pluginManager!=null){
			pluginManager.onActivityResume();
		}
		LogUtils.de(TAG,"onActivityResume");
	}
	
	@Override
	public void onActivityDestroy() {
		// Destroy does everything release does, including detaching the process-wide pause-ad
		// listener and image loader while this is the most recently initialised control.
		release();
		LogUtils.de(TAG,"onActivityDestroy");
	}

	@Override
	public void release() {
		if(pluginManager!=null){
			pluginManager.release();
			// Every null-guarded public method becomes a no-op from here on; playerListener is
			// detached from the player below, and onPauseAdGetListener catches the null field.
			pluginManager=null;
		}
		
		// 关闭监听
		disableBroadCast();

		if (mediaPlayer!=null) {
			mediaPlayer.setPlayerListener(null);
			mediaPlayer = null;
		}

		if (context!=null) {
			context = null;
		}
		// An older control's release leaves the newer control's pause-ad listener and image loader
		// in place.
		if (activeControl==this) {
			ShuyuAdClient.getInstance().setOnPauseAdGetListener(null);
			AdImageLoader.getInstance().setAbsImageLoader(null);
			activeControl=null;
		}
		LogUtils.de(TAG,"release");
	}

	/**
	 * Each callback passes the event unchanged to every plugin's own IAdPlayerListener in list
	 * order, then logs; onAdCountUpdate and onCurrentPositionChanged do not log.
	 */
	private IAdPlayerListener playerListener=new IAdPlayerListener() {
		@Override
		public void onVideoStart() {
			for(IPluginAd ad:pluginManager.getPluginAds()){
				ad.getiAdPlayerListener().onVideoStart();
			}
			LogUtils.de(TAG,"IAdPlayerListener,onVideoStart,");
		}

		@Override
		public void onVideoPause() {
			for(IPluginAd ad:pluginManager.getPluginAds()){
				ad.getiAdPlayerListener().onVideoPause();
			}
			LogUtils.de(TAG,"IAdPlayerListener,onVideoPause,");
		}

		@Override
		public void onAdCountUpdate(int countStr) {
			for(IPluginAd ad:pluginManager.getPluginAds()){
				ad.getiAdPlayerListener().onAdCountUpdate(countStr);
			}
		}
		
		@Override
		public void onCurrentPositionChanged(int position) {
			for(IPluginAd ad:pluginManager.getPluginAds()){
				ad.getiAdPlayerListener().onCurrentPositionChanged(position);
			}
		}
		
		@Override
		public void onComplete() {
			for(IPluginAd ad:pluginManager.getPluginAds()){
				ad.getiAdPlayerListener().onComplete();
			}
			LogUtils.de(TAG,"IAdPlayerListener,onComplete,");
		}
		
		@Override
		public void onError(int what, String extra) {
			for(IPluginAd ad:pluginManager.getPluginAds()){
				ad.getiAdPlayerListener().onError(what, extra);
			}
			LogUtils.de(TAG,"IAdPlayerListener,onError,");
		}
		
		@Override
		public void onLoaded() {
			for(IPluginAd ad:pluginManager.getPluginAds()){
				ad.getiAdPlayerListener().onLoaded();
			}
			LogUtils.de(TAG,"IAdPlayerListener,onLoaded,");
		}

		@Override
		public void onLoading() {
			for(IPluginAd ad:pluginManager.getPluginAds()){
				ad.getiAdPlayerListener().onLoading();
			}
			LogUtils.de(TAG,"IAdPlayerListener,onLoading,");
		}

		@Override
		public void onPrepared() {
			for(IPluginAd ad:pluginManager.getPluginAds()){
				ad.getiAdPlayerListener().onPrepared();
			}
			LogUtils.de(TAG,"IAdPlayerListener,onPrepared,");
		}

		@Override
		public void onRealVideoStart() {
			for(IPluginAd ad:pluginManager.getPluginAds()){
				ad.getiAdPlayerListener().onRealVideoStart();
			}
			LogUtils.de(TAG,"IAdPlayerListener,onRealVideoStart,");
		}

		@Override
		public void onSeekComplete() {
			for(IPluginAd ad:pluginManager.getPluginAds()){
				ad.getiAdPlayerListener().onSeekComplete();
			}
			LogUtils.de(TAG,"IAdPlayerListener,onSeekComplete,");
		}

		@Override
		public void onVideoQualityChanged() {
			for(IPluginAd ad:pluginManager.getPluginAds()){
				ad.getiAdPlayerListener().onVideoQualityChanged();
			}
			LogUtils.de(TAG,"IAdPlayerListener,onVideoQualityChanged,");
		}

		@Override
		public void onOrientationChanged(boolean isFullScreen) {
			for(IPluginAd ad:pluginManager.getPluginAds()){
				ad.getiAdPlayerListener().onOrientationChanged(isFullScreen);
			}
			LogUtils.de(TAG,"IAdPlayerListener,onOrientationChanged,"+isFullScreen);
		}

		@Override
		public void onPlayerSizeChange(boolean isFullScreen, int width, int height) {
			for(IPluginAd ad:pluginManager.getPluginAds()){
				ad.getiAdPlayerListener().onPlayerSizeChange(isFullScreen,width,height);
			}
			LogUtils.de(TAG,"IAdPlayerListener,onPlayerSizeChange,"+isFullScreen);
		}

		@Override
		public void onAdBegin(int adType) {
			for(IPluginAd ad:pluginManager.getPluginAds()){
				ad.getiAdPlayerListener().onAdBegin(adType);
			}
			LogUtils.de(TAG,"IAdPlayerListener,onAdBegin,"+adType);
		}

		@Override
		public void onAdEnd(int adType) {
			for(IPluginAd ad:pluginManager.getPluginAds()){
				ad.getiAdPlayerListener().onAdEnd(adType);
			}
			LogUtils.de(TAG,"IAdPlayerListener,onAdEnd,");
		}
		
		@Override
		public void onControllerBarVisibleChanged(boolean visible) {
			for(IPluginAd ad:pluginManager.getPluginAds()){
				ad.getiAdPlayerListener().onControllerBarVisibleChanged(visible);
			}
			LogUtils.de(TAG,"IAdPlayerListener,onControllerBarVisibleChanged,"+visible);
		}

		@Override
		public void onRequestVideo(String vid) {
			for(IPluginAd ad:pluginManager.getPluginAds()){
				ad.getiAdPlayerListener().onRequestVideo(vid);
			}
			LogUtils.de(TAG,"IAdPlayerListener,onRequestVideo,"+vid);
		}
		
		@Override
		public void onVideoInfoGetted( final VideoInfo videoInfo,String error) {
			for(IPluginAd ad:pluginManager.getPluginAds()){
				ad.getiAdPlayerListener().onVideoInfoGetted(videoInfo,error);
			}
			LogUtils.de(TAG,"IAdPlayerListener,onVideoInfoGetted,");
			if(videoInfo!=null && !TextUtils.isEmpty(videoInfo.vid)) {
				//设置ContentAdDot
				if(videoInfo.adInfo!=null){
					// The ad info is converted to its string form and parsed into AdInfo with
					// fastjson; only BFVAL is used, and when it is null no plugin's content dot
					// changes.
					AdInfo adInfo = JSON.parseObject(videoInfo.adInfo.toString(), AdInfo.class);
					LogUtils.e_long(TAG,videoInfo.adInfo.toString());
					if (adInfo != null && adInfo.BFVAL != null) {
						// One ContentAdDot instance is given to every plugin rather than one per
						// plugin.
						ContentAdDot cad = new ContentAdDot();
						cad.init(adInfo.BFVAL);
						for (IPluginAd ad : pluginManager.getPluginAds()) {
							ad.setContentDotInfo(cad);
						}
					}
				}

				//获取打点数据
				RequestParams params = new RequestParams();
				// The request carries the video id, a fresh request id and custom=1; the host is
				// read from Global on every call, so the host chosen by ShuyuAdClient's
				// environment setup applies.
				params.put("vid", videoInfo.vid);
				params.put("rid", Utils.generateRequestId());
				params.put("custom", "1");
				String url=Global.SCENEDOT_HOST;
				LogUtils.de(TAG, "dot original"+url);
				// parseDataListener receives the parsed SceneDot and returns early when
				// pluginManager is null, which is the state after release.
				CommonHttpClient.getInstance().get(url, params, SceneDot.class, parseDataListener);
			}
		}
	};


	private ParseDataListener<SceneDot> parseDataListener=new ParseDataListener<SceneDot>(){
		@Override
		public void onParseDataSuccess(SceneDot response) {
			super.onParseDataSuccess(response);
			
			if(pluginManager==null || response==null){
				return;
			}
			
			// The scene and float plugins get separate SceneDot objects: the response goes to the
			// scene plugin, and a deep copy made by serialising to JSON and parsing back goes to
			// the float plugin, so changes one plugin makes to its dot data do not show in the
			// other.
			String json=JSON.toJSONString(response);
			SceneDot sceneDotCopy=JSON.parseObject(json, SceneDot.class);
			
			LogUtils.de(TAG, "scenedot:"+json);
			
			pluginManager.getPluginByType(AdType.SCENE)
			.setDotInfo(response);
			
			pluginManager.getPluginByType(AdType.FLOAT)
			.setDotInfo(sceneDotCopy);//放一个新解析出的副本
		}
		
		// Only logs; plugins keep whatever dot data they already had. For example, a null extra
		// and a throwable with message m give err ",throwable:m".
		@Override
		public void onFailure(int statusCode,
				Map<String, List<String>> responseHeaders, String extra,
				Throwable throwable) {
			super.onFailure(statusCode, responseHeaders, extra, throwable);

			if(extra==null){
				extra="";
			}

			String err="";
			if(throwable!=null && throwable.getMessage()!=null){
				err=extra+",throwable:"+throwable.getMessage();
			}
			else{
				err=extra;
			}

			LogUtils.de(TAG, "scenedot:"
					+ "code:" + statusCode + "," + "err:"+err);
		}
	};

	/**
	 * 定义一个广播接收者
	 */
	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The first action dismisses the scene and corner ads; the second action is only
			// logged.
			String action = intent.getAction();
			if (action.equals("miao.video.ads.pop")) { //喵洞出现action
				dismissAd(AdType.SCENE);
				dismissAd(AdType.CORNER);
				LogUtils.de("jdoe", "miao ad show broadcast");
			} else if (action.equals("yingshi.video.ads.pop")) { //影视剧出现action
				LogUtils.de("jdoe", "yinshi ad show broadcast");
			}
		}
	};

	private ShuyuAdClient.OnPauseAdGetListener onPauseAdGetListener = new ShuyuAdClient.OnPauseAdGetListener() {
		// Called by ShuyuAdClient when a pause ad arrives; it adds a "pausead" situation set to
		// false to the scene and corner plugins. Any exception is swallowed, so if the scene
		// plugin's update throws, the corner plugin is not updated.
		@Override
		public void onGetted() {
			try {
				(pluginManager.getPluginByType(AdType.SCENE))
						.putCanShow(new CanAdShowSituation("pausead", false));
				(pluginManager.getPluginByType(AdType.CORNER))
						.putCanShow(new CanAdShowSituation("pausead", false));
			} catch (Exception e) {
			}
		}
	};
}
