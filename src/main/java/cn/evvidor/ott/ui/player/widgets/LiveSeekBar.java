/*
 * Draws a horizontal playback bar for a TV player: a background track, a filled portion, a thumb,
 * a time bubble while seeking, elapsed and total time, and the download speed. A startProgress
 * overload stores either a Youku player or an IMediaPlayer. It then starts a loop that polls the
 * player's position every 100 ms, updates progress, thumbX and seekTime, and requests a redraw.
 * seekLeft and seekRight move the thumb by hand and set isSeeking so the loop stops overwriting
 * it, and hiddenPoint ends seeking and reports the chosen time. All positions are scaled from
 * fixed base values through getRelPx.
 */
package cn.evvidor.ott.ui.player.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.TrafficStats;
import android.util.AttributeSet;

import cn.evvidor.chan.R;
import cn.evvidor.ott.App;
import cn.evvidor.ott.bean.AppType;
import cn.evvidor.ott.ui.widgets.CTextView;
import cn.evvidor.ott.utils.DisplayUtils;
import cn.evvidor.ott.utils.Lg;
import cn.evvidor.ott.utils.TimeUtils;

import com.youku.player.YoukuVideoPlayer;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 直播进度条
 *
 */
public class LiveSeekBar extends CTextView{
	private Paint paint;
	private Bitmap bmp_b,bmp_c,bmp_ball,btext;

	private Context context;

	private YoukuVideoPlayer uplayer;
	private boolean isYoukuPlayer = false;
	private boolean isRun = false;
	private volatile Thread runThread;

	private SeekTimeCallback callback;
	private IMediaPlayer player;

	/**
	 * Target time in milliseconds: set by seekLeft and seekRight, otherwise kept equal to the
	 * playing position by the poll loop.
	 */
	private long seekTime = 0;//快进时间
	/**
	 * Filled fraction of the track, from 0 to 1.
	 */
	private float progress = 0f;//进度
	/**
	 * Thumb offset from the track's left edge at getRelPx(170), in scaled pixels.
	 */
	private float thumbX = 0f;//当前位置X
	/**
	 * Fallback total in milliseconds; startProgress replaces it only with a positive duration, so
	 * it never becomes zero or negative.
	 */
	private long duration = 2879400L;
	private boolean isSeeking = false;

	/**
	 * Counts onDraw calls so the speed text is recomputed on every tenth draw; with the 100 ms
	 * redraw loop that is about once a second.
	 */
	private int frameCounter = 0;//取网速计数器

	String netSpeedText = "";


	public LiveSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		
		paint = new Paint();
		paint.setAntiAlias(true);

		//未进度
		bmp_b = BitmapFactory.decodeResource(getResources(), R.drawable.player_progress02);
		//以进度
		if (App.appType == AppType.chan){
			bmp_c= BitmapFactory.decodeResource(getResources(), R.drawable.player_progress01_chan);
			btext= BitmapFactory.decodeResource(getResources(), R.drawable.player_timepoint_chan);
			bmp_ball = BitmapFactory.decodeResource(getResources(), R.drawable.player_dian_chan);
		}else {
			bmp_c= BitmapFactory.decodeResource(getResources(), R.drawable.player_progress01);
			btext= BitmapFactory.decodeResource(getResources(), R.drawable.player_timepoint);
			bmp_ball = BitmapFactory.decodeResource(getResources(), R.drawable.player_dian);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		//画底层
		drawNinepath_b(canvas);
		//画上层
		drawNinepath_c(canvas, progress);
		//画小球
		paint.setColor(Color.WHITE);
		// The thumb is centered horizontally at thumbX plus the track start and vertically at
		// scaled y 92, the middle of the track band; its bitmap width is used for both half-sizes,
		// so the drawn box is square.
		canvas.drawBitmap(bmp_ball, new Rect(0, 0, bmp_ball.getWidth(), bmp_ball.getHeight()), new Rect((int)(thumbX + getRelPx(170) - bmp_ball.getWidth()/2), (int)getRelPx(92) - bmp_ball.getWidth()/2, (int)(thumbX + bmp_ball.getWidth()/2 + getRelPx(170)), (int)getRelPx(92) + bmp_ball.getWidth()/2), paint);

		if(isSeeking){
			paint.setColor(Color.WHITE);
			// While seeking, a bubble 180 base units wide is centered over the thumb at the top
			// edge, and the target time is written inside it.
			canvas.drawBitmap(btext, new Rect(0, 0, btext.getWidth(), btext.getHeight()), new Rect((int)(thumbX + getRelPx(170) - getRelPx(90)), 0, (int)(thumbX + getRelPx(170) + getRelPx(90)), getRelPx(65)), paint);
			paint.setTextSize(getRelPx(28));
			canvas.drawText(TimeUtils.getCurTime(seekTime), (int)(thumbX + getRelPx(170) - getRelPx(90) + getRelPx(35)), getRelPx(35), paint);
		}

		frameCounter++;

		paint.setColor(Color.WHITE);

		//进行取网速间隔计数
		if (frameCounter == 10){
			netSpeedText = getNetSpeed()+"";
			// Left-pads to five characters with two spaces per missing digit; for "42" padCount is
			// 3 and six spaces are prepended, so the "KB/s" label stays roughly in place.
			int padCount = 5 - netSpeedText.length();
			for (int i = 0; i < padCount; i++){
				netSpeedText = "  "+netSpeedText;
			}
			frameCounter =0;
		}

		//下载速度
		paint.setTextSize(getRelPx(30));
		canvas.drawText(netSpeedText+"KB/s",getWidth()-getRelPx(200),getRelPx(140),paint);

		//播放时间
		if (isYoukuPlayer){
			// Before a player is attached, zero-time placeholders are drawn instead of positions.
			if (uplayer == null){
				paint.setColor(Color.WHITE);
				canvas.drawText("00:00:00",getRelPx(170),getRelPx(140),paint);
				// The " / total" part is drawn in white at 0x40 alpha, about a quarter of full
				// opacity.
				paint.setColor(0x40ffffff);
				canvas.drawText(" / 00:00:00",getRelPx(288),getRelPx(140),  paint);
			}else {
				paint.setColor(Color.WHITE);
				canvas.drawText(TimeUtils.getCurTime(uplayer.getCurrentPosition()),getRelPx(170),getRelPx(140),paint);
				paint.setColor(0x40ffffff);
				canvas.drawText(" / "+TimeUtils.getCurTime(duration),getRelPx(288),getRelPx(140),paint);
			}
		}else {
			if (player == null){
				paint.setColor(Color.WHITE);
				canvas.drawText("00:00:00",getRelPx(170),getRelPx(140),paint);
				paint.setColor(0x40ffffff);
				canvas.drawText(" / 00:00:00",getRelPx(288),getRelPx(140), paint);
			}else {
				paint.setColor(Color.WHITE);
				canvas.drawText(TimeUtils.getCurTime(player.getCurrentPosition()),getRelPx(170),getRelPx(140),paint);
				paint.setColor(0x40ffffff);
				canvas.drawText(" / "+TimeUtils.getCurTime(duration),getRelPx(288),getRelPx(140),paint);
			}
		}
		super.onDraw(canvas);
	}

	/**
	 * Stretches the unplayed nine-patch over the whole track, from scaled x 170 to the width minus
	 * scaled 60, between y 84 and 100.
	 */
	public void drawNinepath_b(Canvas c) {
		NinePatch patch = new NinePatch(bmp_b, bmp_b.getNinePatchChunk(), null);
		patch.draw(c, new Rect(getRelPx(170), getRelPx(84), getWidth() - getRelPx(60), getRelPx(100)));
	}

	public void drawNinepath_c(Canvas c, float progress) {
		NinePatch patch = new NinePatch(bmp_c, bmp_c.getNinePatchChunk(), null);
		// The right edge is the track start plus the track length times progress; progress 0.5 on
		// a track 1690 px long ends at 170 + 845.
		patch.draw(c, new Rect(getRelPx(170), getRelPx(84), (int) ((getWidth()- getRelPx(60) - getRelPx(170))*progress) + getRelPx(170), getRelPx(100)));
	}

    /**
     * Resets the thumb and fill to the start and ends the poll loop; seekTime and the stored
     * player are kept.
     */
    public void init(){
		progress = 0;
		thumbX = 0;
		stopProgress();
	}


    public interface SeekTimeCallback{
        void getSeekTime(long time);
		void getCurrentTime(long time);
    }
    
    public void setSeekTimeCallback(SeekTimeCallback callback){
    	this.callback = callback;
    }
	/**
	 * 开始显示进度条
	 */
	public void startProgress(IMediaPlayer player){
		if (null == player){
			Lg.e("LiveSeekBar startProgress --> player is null !");
			return;
		}
		if (player.getDuration() > 0){
			duration = player.getDuration();
		}
		// Clearing the flag routes drawing and polling to the IMediaPlayer; any stored uplayer is
		// left in place.
		isYoukuPlayer = false;
		this.player = player;
		isRun = true;
		// Each call starts a new thread; the loop condition compares runThread, so only the newest
		// thread keeps running.
		runThread = new Thread(runnable);
		runThread.start();
	}

	/**
	 * 开始显示进度条
	 */
	public void startProgress(YoukuVideoPlayer player){
		if (null == player){
			Lg.e("LiveSeekBar startProgress --> player is null !");
			return;
		}
		// Selects the Youku branch until an ordinary media player is started on this view.
		isYoukuPlayer = true;
		if (player.getDuration() > 0){
			duration = player.getDuration();
		}
		uplayer = player;
		isRun = true;
		runThread = new Thread(runnable);
		runThread.start();
	}

	/**
	 * 停止进度条
	 */
	public void stopProgress(){
		// Only clears the flag; the loop exits after its current sleep, and the last drawn
		// position stays on screen.
		isRun = false;
	}

	/**
	 * 快进
	 */
	public void seekRight() {
		isSeeking = true;
		// Each step is 0.4% of the track length (width minus scaled 230), so about 250 presses
		// cover the whole bar.
		thumbX += (getWidth()- getRelPx(230))*0.004;
		// Clamped to scaled 1690, the track length used as the divisor in the ratios below.
		if(thumbX > getRelPx(1690)){
			thumbX = getRelPx(1690);
		}
		progress  = thumbX/ getRelPx(1690);
		if (isYoukuPlayer){
			if (null!= uplayer){
				// Maps the thumb to a time; with the default duration 2879400 ms and the thumb at
				// half of 1690, seekTime becomes 1439700. With no player attached, seekTime keeps
				// its last value.
				seekTime = (long) (duration*thumbX/getRelPx(1690));
			}
		}else {
			if (null!= player){
				seekTime = (long) (duration*thumbX/getRelPx(1690));
			}
		}

	}
	/**
	 * 快退
	 */
	public void seekLeft() {
		isSeeking = true;
		thumbX -= (getWidth()- getRelPx(230))*0.004;
		
		if(thumbX<0){
			thumbX = 0;
		}
		progress  = thumbX/ getRelPx(1690);
		if (isYoukuPlayer){
			if (null!= uplayer){
				seekTime = (long) (duration*thumbX/getRelPx(1690));
			}
		}else {
			if (null!= player){
				seekTime = (long) (duration*thumbX/getRelPx(1690));
			}
		}
	}

	/**
	 * 隐藏时间提示框并回调快进时间
	 */
	public void hiddenPoint() {
		// Clearing isSeeking lets the poll loop take over the thumb and progress again on its next
		// tick; the callback receives the last target time computed by the seek methods.
		isSeeking = false;
		if (callback!= null){
			callback.getSeekTime(seekTime);
		}
	}

	/**
	 * 缩放比例
	 */
	public int getRelPx(int d){
		return DisplayUtils.getPxOnHDpi(d);
	}

	public int getRelPx2(int d){
		return DisplayUtils.getPxAdaptValueBaseOnHDpi(d);
	}


	private long lastTotalRxBytes =0;
	private long lastTimeStamp = 0;
	/**
	 * 获取接收总流量（KB）
	 */
	private long getTotalRxBytes() {
		// Returns 0 when per-UID stats are unsupported; otherwise it returns the device-wide
		// received byte total divided by 1024, in KB.
		return TrafficStats.getUidRxBytes(context.getApplicationInfo().uid)==TrafficStats.UNSUPPORTED ? 0 :(TrafficStats.getTotalRxBytes()/1024);//转为KB
	}



	private long getNetSpeed() {
		long nowTotalRxBytes = getTotalRxBytes();
		long nowTimeStamp = System.currentTimeMillis();
		long speed = 0;
		// Two calls in the same millisecond return 0 and keep the previous sample, which avoids a
		// division by zero.
		if(nowTimeStamp-lastTimeStamp!=0) {
			 // The KB difference times 1000 over the elapsed milliseconds gives KB/s; 512 KB over
			 // 1000 ms gives 512.
			 speed = ((nowTotalRxBytes - lastTotalRxBytes) * 1000 / (nowTimeStamp - lastTimeStamp));//毫秒转换
			 lastTimeStamp = nowTimeStamp;
			 lastTotalRxBytes = nowTotalRxBytes;
		}
		return speed;
	}

	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			// Runs on a background thread and writes fields the UI thread reads; postInvalidate is
			// used because invalidate must be called on the UI thread. Each startProgress call
			// starts another loop, and any earlier loop ends after its current sleep.
			while (isRun && runThread == Thread.currentThread()) {
				// While seeking, the loop only redraws, so thumbX and progress stay where seekLeft
				// or seekRight put them.
				if (!isSeeking){
					if (isYoukuPlayer){
						// duration is always positive, so the division is defined; the float cast
						// keeps the fraction from truncating to 0.
						progress = (float)uplayer.getCurrentPosition()/duration;
						if(null != callback){
							callback.getCurrentTime(seekTime);
						}
						seekTime = uplayer.getCurrentPosition();
						// The thumb position uses the width minus scaled 230 as the track length,
						// the same span the filled bar covers.
						thumbX = (getWidth() - getRelPx(230))*progress;
					}else {
						progress = (float)player.getCurrentPosition()/duration;
						seekTime = player.getCurrentPosition();
						if(null != callback){
							callback.getCurrentTime(seekTime);
						}
						thumbX = (getWidth() - getRelPx(230))*progress;
					}
				}
				postInvalidate();
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	};

}
