/*
 * Plays one network stream through an AndroidMediaPlayer drawn on a SurfaceView, with on-screen
 * controls. onCreate runs a fixed order: bind the surface, build the player with its listeners,
 * set the source, start asynchronous preparation, then bind the controls; the prepared callback
 * starts playback. An MHandler loop refreshes the position bar every 100 ms and the receive rate
 * every second. The loop runs until onDestroy stops and releases the player and removes both
 * messages. The position bar and buffering mark use a 0–10000 scale, while the volume and
 * brightness bars map straight to stream volume and screen brightness.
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
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.evvidor.chan.R;

public class MyPlayer extends Activity implements View.OnClickListener,SeekBar.OnSeekBarChangeListener{
	
	private SurfaceView sfview;
	private SurfaceView sfview2;
	private AndroidMediaPlayer player;
	private IjkMediaPlayer player2;
	private SurfaceHolder holder;
	private SurfaceHolder holder2;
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
	private ProgressBar pb;
	private SeekBar seekbar;
	private SeekBar soundbar;
	private SeekBar brightbar;
	/**
	 * True while the video surface fills its parent; surfaceViewFix keeps it in step and btn5
	 * reads it to choose the next size.
	 */
	private boolean sfsize=true;
	private boolean clsize=true;
	/**
	 * Last position bar value on the 0–10000 scale; it is applied as a seek only when the user
	 * lifts their finger.
	 */
	private int seek=0;
	/**
	 * Last music stream volume read or applied here; onProgressChanged compares against it to skip
	 * redundant volume calls.
	 */
	private int sound=0;
	private AudioManager mAudioManager;
	private	MHandler handler;
	private boolean isActPause=false;
	private RelativeLayout rlayout;
	/**
	 * Previous receive sample in kilobytes and its time in ms, used by showNetSpeed for the rate
	 * over each interval; both start at 0.
	 */
	private long lastTotalRxBytes;
	private long lastTimeStamp;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_programe_list);
		mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);		
		sound=mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		// The surface callback only touches player once the surface exists, which is after
		// initPlayer has assigned it.
		initSurfaceView();
		initPlayer();
		optionPlayer();
		setPlayData("");
		startPlay();
		// The buffering and info listeners use pb and seekbar, which are assigned here.
		initView();
		handler=new MHandler();
		// Starts the two self-repeating loops: message 1 for the position display, message 2 for
		// the receive rate.
		handler.sendEmptyMessage(1);
		handler.sendEmptyMessage(2);		
	}

	@Override
	protected void onDestroy() {
		// Release nulls player, so the null checks in pause, start and stop turn later calls into
		// no-ops.
		stop();
		release();
		// Removing both messages ends the loops, whose handling calls player.isPlaying() and would
		// fail once player is null.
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
		// Setting the bar to the volume just read keeps sound equal to progress, so
		// onProgressChanged makes no volume call.
		soundbar.setProgress(sound);
		brightbar=(SeekBar)findViewById(R.id.seekBar);
		brightbar.setOnSeekBarChangeListener(this);
		// If this changes the bar's value, the listener calls setBrightness(125), about 0.49
		// brightness.
		brightbar.setProgress(125);
		btn1=(Button)findViewById(R.id.button1);
		btn2=(Button)findViewById(R.id.button2);
		btn3=(Button)findViewById(R.id.button3);
		btn4=(Button)findViewById(R.id.button4);
		btn5=(Button)findViewById(R.id.button5);	
		btn1.setOnClickListener(this);
		btn2.setOnClickListener(this);
		btn3.setOnClickListener(this);
		btn4.setOnClickListener(this);
		btn5.setOnClickListener(this);
		pb=(ProgressBar)findViewById(R.id.progress_circular);
		tv1=(TextView)findViewById(R.id.play_point);
		tv2=(TextView)findViewById(R.id.play_total);
		tv3=(TextView)findViewById(R.id.paly_decodec);
		tv4=(TextView)findViewById(R.id.text4);
		tv5=(TextView)findViewById(R.id.net_speed);
		
		// Applies the container height for the starting orientation; onConfigurationChanged
		// repeats this after a rotation.
		if(this.getResources().getConfiguration().orientation==Configuration.ORIENTATION_PORTRAIT)
		{
			contentLayoutFix(false);
		}else if(this.getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE)
		{
			contentLayoutFix(true);
		}
	}
	
	public void initPlayer()
	{
		player=new AndroidMediaPlayer();
		player.setLooping(false);
		player.setScreenOnWhilePlaying(true);
		// Preparation is asynchronous, so playback begins only here, once the source is ready.
		player.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {	
			@Override
			public void onPrepared(IMediaPlayer mp) {
				start();
			}
		});
		player.setOnInfoListener(new IMediaPlayer.OnInfoListener() {	
			@Override
			public boolean onInfo(IMediaPlayer mp, int what, int extra) {
				// Shows the spinner while the player stalls for data and hides it when buffering
				// ends.
				switch(what) {
				   case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
					   pb.setVisibility(View.VISIBLE);
					   break;
				   case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
					   pb.setVisibility(View.GONE);
					   break;
				}	
				return false;
			}
		});	
		
		player.setOnBufferingUpdateListener(new IMediaPlayer.OnBufferingUpdateListener(){
			@Override
			public void onBufferingUpdate(IMediaPlayer mp, int percent) {
				// Maps the buffered percentage onto the 0–10000 bar: 37 gives 37/100*10000 = 3700,
				// and 99 or more is pinned to the full 10000.
				if(percent>=99)
				{
					seekbar.setSecondaryProgress(10000);
				}else
				{
					seekbar.setSecondaryProgress((int) (percent/(float)100*10000));
				}
			}
			
		});
		
		player.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
			
			@Override
			public boolean onError(IMediaPlayer mp, int what, int extra) {
				Log.e("PlayerDemo","error-->"+what);
				return false;
			}
		});
		
	}
	
	public void optionPlayer()
	{
		
	}
	
	public void initSurfaceView()
	{
		sfview=(SurfaceView)findViewById(R.dimen.marginright_between_labels);		
		holder=sfview.getHolder();	
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		
		// The player can only draw once the surface exists, so the display is attached in
		// surfaceCreated.
		holder.addCallback(new SurfaceHolder.Callback()
		{
			@Override
			public void surfaceChanged(SurfaceHolder holder, int format, int width,int height) {
			}
			@Override
			public void surfaceCreated(SurfaceHolder holder) {
				player.setDisplay(holder);
				player.setScreenOnWhilePlaying(true);	
			}
			@Override
			public void surfaceDestroyed(SurfaceHolder holder) {
			}
			
		});
		
	}
	

	/**
	 * Switches the video surface between filling its parent and a fixed 480 pixel height,
	 * recording the choice in sfsize.
	 */
	public void surfaceViewFix(boolean fullScreen)
	{
		RelativeLayout.LayoutParams params=(RelativeLayout.LayoutParams)sfview.getLayoutParams();		
		if(fullScreen)
		{
			params.height=RelativeLayout.LayoutParams.MATCH_PARENT;			
			sfsize=true;
		}else
		{
			params.height=480;
			sfsize=false;
		}		
		sfview.setLayoutParams(params);
	}
	
	/**
	 * Sets the controls container to full height in landscape or 440 pixels in portrait; rlayout
	 * must already be bound by initView.
	 */
	public void contentLayoutFix(boolean fullScreen)
	{
		FrameLayout.LayoutParams params=(FrameLayout.LayoutParams)rlayout.getLayoutParams();		
		if(fullScreen)
		{
			params.height=FrameLayout.LayoutParams.MATCH_PARENT;			
			clsize=true;
		}else
		{
			params.height=440;
			clsize=false;
		}
		rlayout.setLayoutParams(params);
	}
	
	/**
	 * The url argument is not used, since the stream address is fixed; an exception from
	 * setDataSource is printed and swallowed.
	 */
	public void setPlayData(String url)
	{
		try
		{						
			player.setDataSource("http://203.0.113.10:8181/play?fid=7ed0dd77436c88eb881202c99c1d0686");
		} catch (Exception e) 
		{
			e.printStackTrace();
		} 
	}
	
	public void startPlay()
	{
		if(player!=null)
		{
			player.prepareAsync();
		}
	}
	
	/**
	 * Builds an IjkMediaPlayer with three decoder and audio options, gives it a second surface and
	 * its own source, and begins asynchronous preparation.
	 */
	public void startPlayer2()
	{
		player2=new IjkMediaPlayer();
		player2.setOption(4, "mediacodec", 1L);
		player2.setOption(4, "mediacodec-auto-rotate", 1L);
		player2.setOption(4, "opensles", 0L);
		player2.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {	
			@Override
			public void onPrepared(IMediaPlayer mp) {
				start();
			}
		});
		sfview2=(SurfaceView)findViewById(2131165201);
		holder2=sfview2.getHolder();
		holder2.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		holder2.addCallback(new SurfaceHolder.Callback()
		{
			@Override
			public void surfaceChanged(SurfaceHolder holder, int format, int width,int height) {
			}
			@Override
			public void surfaceCreated(SurfaceHolder holder) {
				player2.setDisplay(holder);
				player2.setScreenOnWhilePlaying(true);	
			}
			@Override
			public void surfaceDestroyed(SurfaceHolder holder) {
			}
			
		});
		try
		{
			player2.setDataSource("http://10.167.20.56/gongfuxiongmao2_143626076210507.ts");
		} catch (Exception e) 
		{
			e.printStackTrace();
		}
		player2.prepareAsync();
	}
	
	public void pause()
	{
		if(player!=null)
		{
			player.pause();
		}
	}
	
	public void start()
	{
		if(player!=null)
		{
			player.start();
		}
	}
	
	public void stop()
	{
		if(player!=null)
		{
			player.stop();
		}
	}
	
	public void release()
	{
		if(player!=null)
		{
			player.release();
			player=null;
		}
	}
	
	
	/**
	 * One listener serves all three bars: the position bar only records its value, the brightness
	 * bar applies at once, and any other bar, the volume bar, sets the music stream volume.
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
			// Skips setStreamVolume when the value is unchanged, such as when initView sets the
			// bar to the volume just read.
			if(sound!=progress)
			{
				mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
				sound=progress;
			}
		}	
	}
	
	/**
	 * Divides the bar value by 255 to get the window brightness fraction, so 255 gives full 1.0
	 * and 125 gives about 0.49.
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
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		if(seekBar==seekbar)
		{
			// Skipped while the duration is 0; otherwise progress 2500 on a 120000 duration seeks
			// to 120000*2500/10000 = 30000.
			if(player.getDuration()!=0)
			{
				player.seekTo(player.getDuration()*seek/10000);
			}						
		}
	}
	
	
	/**
	 * Runs when the activity handles the rotation itself instead of being recreated; landscape
	 * gives the controls full height, portrait the fixed height.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);		
		if(newConfig.orientation==Configuration.ORIENTATION_PORTRAIT)
		{
			Log.e("PlayerDemo", "现在是竖屏");
			contentLayoutFix(false);
		}
		if(newConfig.orientation==Configuration.ORIENTATION_LANDSCAPE)
		{
			Log.e("PlayerDemo", "现在是横屏");
			contentLayoutFix(true);
		}
		
	}
	
	@Override
	public void onClick(View v) {
		if(v==btn1)
		{
			// Toggles from the player's own state and sets the label to the other action.
			if(player.isPlaying())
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
			// Mutes with zero gain on both channels; btn3 restores full gain of 1.0.
			player.setVolume(0, 0);  
		}else if(v==btn3)
		{
			player.setVolume(1.0f, 1.0f);  
		}else if(v==btn4)
		{
			// Reset returns the player to idle and drops its source, so the display is
			// re-attached, the source set again and preparation restarted, in this order.
			player.reset();
			optionPlayer();
			player.setDisplay(sfview.getHolder());
			setPlayData("");			
			startPlay();
		}else 
		{
			// Any other view, btn5, flips the surface between full and fixed height based on
			// sfsize.
			if(sfsize)
			{
				surfaceViewFix(false);
				btn5.setText("原始比例");
			}else
			{
				surfaceViewFix(true);
				btn5.setText("其他比例");
			}	
		}
	}
	
	/**
	 * Each message reposts itself, so both loops run on the main thread until onDestroy removes
	 * them.
	 */
	class MHandler extends Handler
	{

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if(player.isPlaying())
				{
					// Position as a share of 10000: 30000 of 120000 gives 2500. Updated only while
					// playing, so a paused player keeps the bar where it is.
					seekbar.setProgress((int) (10000.0f* player.getCurrentPosition()/player.getDuration()));
					tv1.setText(""+player.getCurrentPosition());
					tv2.setText(""+player.getDuration());						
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
	
	/**
	 * Returns the device-wide received total in kilobytes, or 0 when per-uid traffic accounting is
	 * unsupported for this app.
	 */
	private long getTotalRxBytes()
	{		  
		return TrafficStats.getUidRxBytes(getApplicationInfo().uid)==TrafficStats.UNSUPPORTED ? 0 :(TrafficStats.getTotalRxBytes()/1024);
	}  	
	
	private void showNetSpeed()
	{		
		long nowTotalRxBytes = getTotalRxBytes();  
		long nowTimeStamp = System.currentTimeMillis();  
		// Kilobytes per second from the change since the last sample: 60 KB more over 500 ms gives
		// 60*1000/500 = 120. A zero interval is skipped to avoid dividing by zero and keeps the
		// previous sample.
		if(nowTimeStamp-lastTimeStamp!=0)
		{				
			long speed = ((nowTotalRxBytes - lastTotalRxBytes) * 1000 / (nowTimeStamp - lastTimeStamp));//毫秒转换  
			lastTimeStamp = nowTimeStamp;  
			lastTotalRxBytes = nowTotalRxBytes;
			tv5.setText(speed+" kbps");
		}
	}
	
}
