/*
 * Full-screen startup dialog that shows one of three things: a loading spinner alone, a timed
 * sequence of splash pictures, or a splash video, each with a seconds countdown after which the
 * dialog closes itself. show() picks the source from the config key "splash_screen_type". Pictures
 * come from SplashUtils (the newest list first, then the older one), video comes from the parsed
 * "splash_screen_image" config, and any failure ends on a built-in default picture. startCountdown
 * seeds remainingSeconds from duration and posts countRunnable. Each run decrements the count and
 * posts message 10000, whose handler redraws the count, swaps in the next picture when flagged and
 * re-posts the runnable one second later. At zero, message 10001 closes the dialog, and dismiss()
 * frees bitmaps and views and posts two EventBus events.
 */
package cn.braletor.ott.app.home.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evvidor.chan.R;
import cn.braletor.ott.SplashClearEvent;
import cn.braletor.ott.app.home.bean.SplashDataBean;
import cn.braletor.ott.app.home.bean.SplashPicItem;
import cn.braletor.ott.app.home.bean.SplashResultBean;
import cn.braletor.ott.app.home.event.SplashDismissEvent;
import cn.braletor.ott.lib.base.BaseApplication;
import cn.braletor.ott.lib.PathConfig;
import cn.braletor.ott.lib.ijk.NVideoView;
import cn.braletor.ott.lib.utils.DeviceUtils;
import cn.braletor.ott.lib.utils.ImageUtils;
import cn.braletor.ott.lib.utils.LogUtils2;
import cn.braletor.ott.lib.utils.ViewRecycleUtils;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class SplashDialog extends Dialog{
	 private static final String TAG = "SplashDialog";
	 private Activity activity;
	 /**
	  * Index into picItems of the picture on screen; it only grows, and the countdown never moves
	  * it past the last item.
	  */
	 private int currentIndex = 0;
	 private ImageView splashView;
	 private List<SplashPicItem> picItems = new ArrayList<SplashPicItem>();
	 /**
	  * Total countdown length in seconds: the sum of all picture durations, or the video entry's
	  * duration.
	  */
	 private int duration;
	 private TextView countText;
	 /**
	  * Seconds still shown; countRunnable checks it for zero and otherwise decrements it once per
	  * tick.
	  */
	 private int remainingSeconds;
	 
	 /**视频播放控件*/
	 private RelativeLayout videoLayout;
	 private NVideoView videoView;
	 private String videoPath = null;
	 private ProgressBar loadingBar;
	 /**
	  * When true, show() only paints a black background and the spinner and starts no countdown,
	  * so the dialog stays until closed from outside.
	  */
	 private boolean showLoadingOnly = false;
	 /**
	  * Two bitmap slots picked by currentIndex parity, so a new picture is decoded into one slot
	  * and shown before the bitmap in the other slot is recycled.
	  */
	 private Bitmap[] bitmaps = new Bitmap[2];
	 private Message message;
	
	/**
	 * Message 10000 is a countdown tick and 10001 ends the splash; both are handled on the thread
	 * that created the dialog.
	 */
	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			try{
				switch(msg.what){
				case 10000:
					// On the one device model checked here, counts from 1 to 9 get a leading zero,
					// so 7 shows as "07".
					if(DeviceUtils.getDeviceModel().equalsIgnoreCase("10MOONS_ELF6")){
						if(remainingSeconds < 10 && remainingSeconds > 0){
							countText.setText("0" + remainingSeconds);
						}else{
							countText.setText(String.valueOf(remainingSeconds));
						}
					}else{
						countText.setText(String.valueOf(remainingSeconds));
					}
					try{
						// arg1 is 1 only when countRunnable advanced currentIndex; picLoaded stays
						// false for the default picture, which has no file to decode.
						if(picLoaded && msg.arg1 == 1){
							bitmaps[currentIndex % 2] = ImageUtils.decodeFileSafely(picItems.get(currentIndex).getDownloadPath());
							splashView.setImageBitmap(bitmaps[currentIndex % 2]);
							int otherIndex = currentIndex % 2 == 0 ? 1 : 0;
							if(bitmaps[otherIndex] != null){
								try{
									bitmaps[otherIndex].recycle();
									bitmaps[otherIndex] = null;
								}catch(Exception e){}
							}
						}
					}catch(Throwable th){
						th.printStackTrace();
					}
					LogUtils2.logDebugWithDefaultTag("-------countText:" + remainingSeconds + " , " + System.currentTimeMillis());
					// Schedules the next tick, so ticks after the first are one second apart.
					handler.postDelayed(countRunnable, 1000);
					break;
				case 10001:
					try{
						countLayout.setVisibility(View.GONE);
						// The player is stopped and released here only if it is still playing.
						if(videoView != null && videoView.isPlaying()){
							videoView.stopPlayback();
							videoView.release();
							videoView = null;
						}
						dismiss();
					}catch(Exception e){
						e.printStackTrace();
					}
					break;
				}
			}catch(Throwable e){}
			return false;
		}
	});
	 
	 /**
	  * With showLoadingOnly true the dialog shows just the loading state; the one-argument
	  * constructor leaves it false.
	  */
	 public SplashDialog(Activity context , boolean showLoadingOnly){
		 this(context);
		 this.showLoadingOnly = showLoadingOnly;
	 }
	 public SplashDialog(Activity context){
		 super(context , R.style.exitDialog);
		 this.activity = context;
	 }
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.splash_layout);
		Typeface fromAsset = Typeface.createFromAsset(activity.getAssets(), "fonts/Helvetica_Light.ttf");
		splashView = (ImageView) findViewById(R.id.splash);
		videoLayout = (RelativeLayout) findViewById(R.id.videoLayout);
		loadingBar = (ProgressBar) findViewById(R.id.loading);
		countLayout = findViewById(R.id.count_layout);
		countText = (TextView) findViewById(R.id.count_text);
		countText.setTypeface(fromAsset);
	}
	
	/** 倒计时区域 */
	private View countLayout;
	private int picEndTime = 0;
	private boolean picLoaded = false;
	@Override
	public void show() {
		super.show();
		try{
			if(showLoadingOnly){
				splashView.setBackgroundColor(activity.getResources().getColor(R.color.black));
				loadingBar.setVisibility(View.VISIBLE);
				return;
			}
			countLayout.setVisibility(View.VISIBLE);
			// Pictures already in picItems are used directly, skipping the config lookup.
			if(picItems != null && picItems.size() > 0){
				showSplashPic();
			}else{
				String splashStr = BaseApplication.getInstance().getConfig("splash_screen_type");
				// No stored splash type yet, so the built-in picture is shown.
				if(TextUtils.isEmpty(splashStr)){
					//设置默认的开机图片
					useDefaultPic();
					showSplashPic();
					return;
				}
				if (splashStr.equalsIgnoreCase("image")) {
					picItems = SplashUtils.getSplashPics("splash_screen_new");
					if(picItems == null || picItems.size() == 0){
						LogUtils2.logInfo(TAG , "最新的开机图片都没有下载成功，尝试使用旧的开机图片展示");
						picItems = SplashUtils.getSplashPics("splash_screen_old");
					}
					if(picItems != null && picItems.size() > 0){
						showSplashPic();
					}else{
						useDefaultPic();
						showSplashPic();
					}
				} else {
					LogUtils2.logDebug(TAG, "splashStr --> " + splashStr);
					SplashResultBean splashBean = null;
					try{
						splashBean = JSON.parseObject(BaseApplication.getInstance().getConfig("splash_screen_image"), SplashResultBean.class);
					}catch(Exception e){ 
						LogUtils2.logError(TAG , "splashStr parse into SplashBean failed.");
					}
					// Returns false when the config did not parse, had no video entry or had no
					// stored video path.
					boolean playVideo = splashBean != null ? playVideo(splashBean) : false;
					if(!playVideo){
						//使用图片展示广告
						BaseApplication.getInstance().setConfig("splash_screen_type" , "image");
						picItems = SplashUtils.getSplashPics("splash_screen_new");
						if(picItems == null || picItems.size() == 0){
							LogUtils2.logInfo(TAG , "最新的开机图片都没有下载成功，尝试使用旧的开机图片展示");
							picItems = SplashUtils.getSplashPics("splash_screen_old");
						}
						if(picItems != null && picItems.size() > 0){
							showSplashPic();
						}else{
							useDefaultPic();
							showSplashPic();
						}
					}
				}
			}
		}catch(Throwable th){
			// Any unexpected error still ends on the default picture, so the countdown runs and
			// the dialog closes.
			useDefaultPic();
			showSplashPic();
		}
		
	}
	/**
	 * Takes the duration of the first data entry whose media type is video and reads the video
	 * path from config. It shows a poster image from the download directory behind the player,
	 * adds a full-size player to videoLayout and starts the countdown before playback is prepared;
	 * playback begins in onPrepared. The countdown, not the end of the video, dismisses the
	 * dialog.
	 */
	private boolean playVideo(SplashResultBean splashBean){
		try{
			List<SplashDataBean> data = splashBean.getData();
			for(SplashDataBean bean : data){
				if(bean == null){continue;}
				if(bean.getMediatype().equalsIgnoreCase("video")){
					duration = bean.getDuration();
					videoPath = BaseApplication.getInstance().getConfig("splash_screen_video");
					break;
				}
			}
			if(TextUtils.isEmpty(videoPath)){
				return false;
			}
			LogUtils2.logDebug(TAG , "set splashVideo path --> " + videoPath);
			Glide.with(activity).load(PathConfig.DOWNLOADPATH + "/splashVideo.png").into(splashView);
			videoView = new NVideoView(activity);
			RelativeLayout.LayoutParams l=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
			videoLayout.addView(videoView, l);
			videoView.setScaleMode(0);
			videoView.setFocusable(false);
			videoView.setDataSource(videoPath);
			startCountdown();
			videoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(IMediaPlayer mp) {
					videoView.start();
				}
			});
			videoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(IMediaPlayer mp) {   
					LogUtils2.logDebug(TAG, "-------play end.----------");
					videoView.stopPlayback();
					videoView.release();
					videoView.setVisibility(View.GONE);
				}
			});
			return true;
		}catch(Exception e){
			e.printStackTrace();
			return false;
		}
	}
	private void showSplashPic(){
		try{
			// Recomputed from scratch because this method is re-entered after a fallback to the
			// default list; items of 3 and 2 seconds give 5.
			duration = 0;
			for(SplashPicItem item : picItems){
				duration += item.getDuration();
			}
			SplashPicItem firstPicItem = picItems.get(0);
			// The default item has no file, so its drawable is shown directly and picLoaded stays
			// false.
			if(!TextUtils.isEmpty(firstPicItem.getName()) && firstPicItem.getName().equals("default_splash_image")){
				splashView.setImageResource(R.drawable.default_splash);
				startCountdown();
				return;
			}
			bitmaps[currentIndex % 2] = ImageUtils.decodeFileSafely(picItems.get(currentIndex).getDownloadPath());
			splashView.setImageBitmap(bitmaps[currentIndex % 2]);
			int otherIndex = currentIndex % 2 == 0 ? 1 : 0;
			try{
				if(bitmaps[otherIndex] != null){
					bitmaps[otherIndex].recycle();
					bitmaps[otherIndex] = null;
				}
			}catch(Exception e){}
			picLoaded = true;
			// picEndTime is the elapsed second at which the current picture ends; countRunnable
			// adds each next picture's duration when it advances.
			picEndTime = picItems.get(currentIndex).getDuration();
			startCountdown();
		}catch(Exception e){
			e.printStackTrace();
			// Drops any tick already posted before restarting the countdown on the default
			// picture.
			handler.removeCallbacks(countRunnable);
			useDefaultPic();
			showSplashPic();
		}
	}
    private void startCountdown() {
    	LogUtils2.logDebugWithDefaultTag("-------------startCountListen");
        remainingSeconds = duration;
		if(DeviceUtils.getDeviceModel().equalsIgnoreCase("10MOONS_ELF6")){
			if(remainingSeconds < 10 && remainingSeconds > 0){
				countText.setText("0" + remainingSeconds);
			}else{
				countText.setText(String.valueOf(remainingSeconds));
			}
		}else{
			countText.setText(String.valueOf(remainingSeconds));
		}
        // The first tick waits 1.5 seconds, later ones one second each.
        handler.postDelayed(countRunnable, 1500);
    }

	private Runnable countRunnable = new Runnable() {
		@Override
		public void run() {
			try{
				if (remainingSeconds <= 0) {
					handler.sendEmptyMessage(10001);
				} else {
					remainingSeconds--;
					// Removing pending runnables and 10000 messages keeps a single tick chain
					// alive even if startCountdown ran more than once.
					handler.removeCallbacks(countRunnable);
					handler.removeMessages(10000);
					message = Message.obtain();
					message.what = 10000;
					// Elapsed seconds are duration minus remainingSeconds. With durations 3 and 2
					// (duration 5, picEndTime 3), at remainingSeconds 2 elapsed is 3, so index 1
					// is shown and picEndTime becomes 5. At 0 the last item is already current,
					// and the next run sends 10001.
					if(duration - remainingSeconds >= picEndTime){
						if(currentIndex < picItems.size() - 1){
							currentIndex++;
							picEndTime += picItems.get(currentIndex).getDuration();//要播放的结束时间
							message.arg1 = 1;
						}
					}
					handler.sendMessage(message);
				}
			}catch(Exception e){
				
			}
		}
	};
	/**
	 * Replaces the list in place with one 3-second item whose name showSplashPic recognizes as the
	 * built-in drawable.
	 */
	private void useDefaultPic(){
		if(picItems == null)picItems = new ArrayList<SplashPicItem>();
		picItems.clear();
		SplashPicItem temp = new SplashPicItem();
		temp.setDuration(3);
		temp.setName("default_splash_image");
		temp.setFid(String.valueOf(R.drawable.default_splash));
		picItems.add(temp);
	}
	
	/**
	 * Stops the countdown, recycles the image view and both bitmap slots, drops view references
	 * and posts SplashClearEvent, then SplashDismissEvent; any exception is swallowed.
	 */
	@Override
	public void dismiss() {
		try{
			super.dismiss();
			handler.removeCallbacks(countRunnable);
			EventBus.getDefault().post(new SplashClearEvent(true));
			try {
				ViewRecycleUtils.recycleImageView(splashView);
			} catch (Exception e) {}
			for(int i = 0 ; i < bitmaps.length ; i++){
			 	if(bitmaps[i] != null){
				 	bitmaps[i].recycle();
			 	}
			 	bitmaps[i] = null;
			 }
			splashView = null;
			picItems = null;
			countText = null;
			videoPath = null;
			videoView = null;
			loadingBar = null;
			countLayout = null;
			EventBus.getDefault().post(new SplashDismissEvent());
			Runtime.getRuntime().gc();
		}catch(Exception e){}
	}
	
	/**
	 * Empty so the back key cannot close the splash.
	 */
	@Override
	public void onBackPressed() {}
}
