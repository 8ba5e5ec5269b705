/*
 * Shows an advert first, then plays a fixed network stream in an NVideoView with on-screen
 * controls. onCreate only requests the advert, passing this activity, which implements
 * AdvertListener. onAdvertFinish calls Init, which binds the video view and its listeners, sets
 * the source, binds the controls and starts the MHandler loops for position, frame rates and
 * receive rate. When a stream completes, the completion listener switches to another address.
 * Until Init has run, videoView and handler are null, and the null checks in release and onDestroy
 * cover that case.
 */
package tv.danmaku.ijk.media.player;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.TrafficStats;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.evvidor.chan.R;
import cn.braletor.ott.lib.ijk.NVideoView;

import com.norveren.repack.sdk.Repacker;

public class MyPlayer2 extends Activity implements View.OnClickListener,SeekBar.OnSeekBarChangeListener,Repacker.AdvertListener{
	
	private NVideoView videoView;	
	private TextView tv1;
	private TextView tv2;
	private TextView tv3;
	private TextView tv4;
	private TextView tv5;
	private Button btn1;
	private Button btn2;
	private Button btn3;
	private Button btn4;
	private Button btn5;
	private Button btn6;
	private Button btn7;
	private ProgressBar pb;
	private SeekBar seekbar;
	private SeekBar soundbar;
	private SeekBar brightbar;
	private boolean sfsize=true;
	private int seek=0;
	private int sound=0;
	private AudioManager mAudioManager;
	private	MHandler handler;
	private boolean isActPause=false;
	private RelativeLayout rlayout;
	private long lastTotalRxBytes;
	private long lastTimeStamp;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ranking_list);
		// Nothing else is set up here; the player and views wait until the advert finishes.
		String placeId="YOUR_PLACE_ID"; ;
		String advertName="";
		String tips="退出此广告可能会影响后续流程！";
		Repacker.getInstance(this).requestAdvert(this, placeId,advertName, tips);
	}
	
	// when advert over,start function init
	public void Init()
	{
		mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);		
		sound=mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		// initPlayer must precede setPlayData, which uses videoView; initView binds the bars and
		// labels MHandler writes to, so the loops start last.
		initPlayer();
		setPlayData("");
		initView();
		handler=new MHandler();
		handler.sendEmptyMessage(1);
		handler.sendEmptyMessage(2);		
	}
	
	@Override
	protected void onDestroy() {
		stop();
		release();
		if(handler!=null)
		{
			handler.removeMessages(1);
			handler.removeMessages(2);
		}
		super.onDestroy();
	}
	@Override
	protected void onResume() {
		super.onResume();			
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	public void initView()
	{
		rlayout=(RelativeLayout)findViewById(R.dimen.marginbottom_between_labels);
		seekbar=(SeekBar)findViewById(R.dimen.padding_label_view);
		seekbar.setOnSeekBarChangeListener(this);
		seekbar.setSecondaryProgress(0);
		soundbar=(SeekBar)findViewById(R.id.sound_bar);
		soundbar.setOnSeekBarChangeListener(this);
		soundbar.setProgress(sound);
		brightbar=(SeekBar)findViewById(R.id.seekBar);
		brightbar.setOnSeekBarChangeListener(this);
		brightbar.setProgress(125);
		btn1=(Button)findViewById(R.id.button1);
		btn2=(Button)findViewById(R.id.button2);
		btn3=(Button)findViewById(R.id.button3);
		btn4=(Button)findViewById(R.id.button4);
		btn5=(Button)findViewById(R.id.button5);
		btn6=(Button)findViewById(R.id.seek_to_01);
		btn7=(Button)findViewById(R.id.seek_to_02);
		btn1.setOnClickListener(this);
		btn2.setOnClickListener(this);
		btn3.setOnClickListener(this);
		btn4.setOnClickListener(this);
		btn5.setOnClickListener(this);
		btn6.setOnClickListener(this);
		btn7.setOnClickListener(this);
		pb=(ProgressBar)findViewById(R.id.progress_circular);
		tv1=(TextView)findViewById(R.id.play_point);
		tv2=(TextView)findViewById(R.id.play_total);
		tv3=(TextView)findViewById(R.id.paly_decodec);
		tv4=(TextView)findViewById(R.id.text4);
		tv5=(TextView)findViewById(R.id.net_speed);
		
		if(this.getResources().getConfiguration().orientation==Configuration.ORIENTATION_PORTRAIT)
		{
		}else if(this.getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE)
		{
			
		}
	}
	
	public void initPlayer()
	{
		// Binds the view and registers its listeners; the prepared listener starts playback.
		videoView=(NVideoView)findViewById(R.id.surface_view2);
		videoView.initVideoView(1);
		
		// On completion the view moves straight to another stream, so playback continues without
		// user action.
		videoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
			
			@Override
			public void onCompletion(IMediaPlayer mp) {
				Log.e("PlayerDemo", "complete");
				videoView.changeDataSource("http://203.0.113.11:8080/docs/m3u8/ead7e045032e16a83b35465a1fb178f9_2.m3u8");
			}
		});
		
		videoView.setOnInfoListener(new IMediaPlayer.OnInfoListener() {	
			@Override
			public boolean onInfo(IMediaPlayer mp, int what, int extra) {
				Log.e("PlayerDemo", ""+what+"===="+extra);
				return false;
			}
		});	
		
		videoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {	
			@Override
			public void onPrepared(IMediaPlayer mp) {
				start();
			}
		});
		
		videoView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
			
			@Override
			public boolean onError(IMediaPlayer mp, int what, int extra) {
				Log.e("PlayerDemo",""+what);
				return false;
			}
		});
		
	}
	
	public void setPlayData(String url)
	{		
		// The url argument is not used; the stream address is fixed.
		videoView.setDataSource("http://203.0.113.12:8282/7da53bf025ed81485f3ebbad2699b2ed/mvlive.m3u8");
	}
	public void pause()
	{
		if(videoView!=null)
		{
			videoView.pause();
		}
	}
	
	public void start()
	{
		if(videoView!=null)
		{
			videoView.start();
		}
	}
	
	public void stop()
	{
	}
	
	/**
	 * Nulling videoView after release makes start, pause and a second release do nothing.
	 */
	public void release()
	{
		if(videoView!=null)
		{
			videoView.release();
			videoView=null;
		}
	}
	
	
	/**
	 * Position bar records its value for the seek on release, brightness applies at once, and the
	 * remaining volume bar sets the music stream only when the value changed.
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {
		if(seekBar==seekbar)
		{
			seek=progress;
		}else if(seekBar==brightbar)
		{
			setBrightness(progress);
		}else
		{
			if(sound!=progress)
			{
				mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
				sound=progress;
			}
		}	
	}
	
	/**
	 * Divides by 255 for the window brightness fraction, so 125 gives about 0.49.
	 */
	public void setBrightness(int level)
	{
		WindowManager.LayoutParams lpa = getWindow().getAttributes();
		lpa.screenBrightness = level/(float)255;  
		getWindow().setAttributes(lpa); 
	}
	
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		
	}
	/**
	 * Skipped while the duration is 0; progress 5000 on a 200000 duration seeks to 100000.
	 */
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		if(seekBar==seekbar)
		{
			if(videoView.getDuration()!=0)
			{
				// computed in long so that long durations do not overflow
				videoView.seekTo((int) ((long) videoView.getDuration()*seek/10000));
			}						
		}
	}
	
	
	
	@Override
	public void onClick(View v) {
		if(v==btn1)
		{
			if(videoView.isPlaying())
			{
				pause();
				btn1.setText("播放");
			}else
			{
				start();
				btn1.setText("暂停");
			}		
		}else if(v==btn2)
		{
		}else if(v==btn3)
		{
		}else if(v==btn4)
		{
			// Switches the view to another fixed stream without rebuilding the player, unlike the
			// reset path in MyPlayer.
			videoView.changeDataSource("http://203.0.113.10:8181/play?fid=7ed0dd77436c88eb881202c99c1d0686");
			
		}else if(v==btn6)
		{
			videoView.seekTo(480000);
		}else if(v==btn7)
		{
			videoView.seekTo(1080000);
		}else
		{
			// Any remaining view, btn5, only relabels itself according to sfsize.
			if(sfsize)
			{
				btn5.setText("原始比例");
			}else
			{
				btn5.setText("其他比例");
			}	
		}
	}
	
	/**
	 * Self-rescheduling loops started by Init: message 1 every 100 ms, message 2 every second,
	 * until onDestroy removes them.
	 */
	class MHandler extends Handler
	{

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if(videoView.isPlaying())
				{
					// Position as a share of 10000 in float: 45000 of 180000 gives 2500; the
					// labels also show output and decode frame rates.
					seekbar.setProgress((int) (10000.0f* videoView.getCurrentPosition()/videoView.getDuration()));
					tv1.setText(""+videoView.getCurrentPosition());
					tv2.setText(""+videoView.getDuration());
					tv3.setText(""+videoView.getVideoOutputFramesPerSecond()+"f/s");
					tv4.setText(""+videoView.getVideoDecodeFramesPerSecond()+"f/s");
				}
				handler.sendEmptyMessageDelayed(1, 100);
				break;
				
			case 2:
				showNetSpeed();
				handler.sendEmptyMessageDelayed(2,1000);
			default:
				break;
			}
		}
		
	}
	
	private long getTotalRxBytes()
	{		  
		// Device-wide received total in kilobytes, or 0 when per-uid accounting is unsupported.
		return TrafficStats.getUidRxBytes(getApplicationInfo().uid)==TrafficStats.UNSUPPORTED ? 0 :(TrafficStats.getTotalRxBytes()/1024);
	}  	
	
	private void showNetSpeed()
	{		
		long nowTotalRxBytes = getTotalRxBytes();  
		long nowTimeStamp = System.currentTimeMillis();  
		if(nowTimeStamp-lastTimeStamp!=0)
		{				
			// Kilobytes per second since the last sample: 60 KB more over 500 ms gives 120; a zero
			// interval keeps the previous sample.
			long speed = ((nowTotalRxBytes - lastTotalRxBytes) * 1000 / (nowTimeStamp - lastTimeStamp));//毫秒转换  
			lastTimeStamp = nowTimeStamp;  
			lastTotalRxBytes = nowTotalRxBytes;
			tv5.setText(speed+" kbps");
		}
	}

	/**
	 * All player and view setup begins here, once the advert reports that it has finished.
	 */
	@Override
	public void onAdvertFinish() {
		Init();
	}

	@Override
	public void onAdvertPause() {
		
	}
	
}
