/*
 * A custom text view that draws a playback progress track with a ball marker under its own text.
 * It follows one of three player types by polling on a background thread. startProgress picks the
 * player by its runtime type and starts a thread running runnable. Every 100 ms that loop reads
 * duration and position, reports the current time through the callback, updates progressRatio and
 * progressX, and calls postInvalidate so onDraw repaints. seekLeft and seekRight set isSeeking,
 * which freezes the polled values, moves the marker and shows a time bubble. hiddenPoint ends
 * seeking and passes the chosen seekTime to the callback.
 */
package cn.braletor.ott.lib.player.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.util.AttributeSet;

import cn.evvidor.chan.R;
import cn.braletor.ott.lib.DimenUtils;
import cn.braletor.ott.lib.utils.LogUtils2;
import cn.braletor.ott.lib.utils.TimeFormatUtil;
import cn.braletor.ott.lib.wigdets.CTextView;

import com.altarel.grailplayer.RMHDPlayer;
import com.youku.player.YoukuVideoPlayer;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class MusicSeekBar extends CTextView{
	private Context context;
	private Paint paint;

	private Bitmap bmp_b;//bitmap of the whole track
	private Bitmap bmp_c;//bitmap of the played part of the track
	private Bitmap btext;//bitmap of time text
	private Bitmap bmp_ball;
	
	private IMediaPlayer player;
	private YoukuVideoPlayer uplayer;
	private RMHDPlayer rplayer;
	
	/**
	 * 0 selects the IMediaPlayer, 1 the YoukuVideoPlayer, 2 the RMHDPlayer; startProgress sets it,
	 * and the poll loop and seek methods branch on it.
	 */
	private int  playerType = 0;
	
	/**
	 * Loop condition of the poll thread; clearing it lets the thread finish after its current
	 * pass.
	 */
	private boolean isRun = false;
	/**
	 * Position last read from the player, or while seeking the target position computed from the
	 * marker.
	 */
	private long seekTime = 0;
	private float progressRatio = 0;//[0-1]
	private float progressX = 0;
	private long dur = 0;
	/**
	 * While true, the poll loop leaves progress values alone and onDraw shows the time bubble.
	 */
	private boolean isSeeking = false;
	private int pendingCount = 0;
	private LiveSeekBar.SeekTimeCallback callback;
	String timeText = "";
	
	/**
	 * leftX and rightX inset the track from the view edges; relPx shifts the ball horizontally.
	 */
	private int leftX=0,rightX=0,relPx = getRelPx(13);
	
	/**
	 * Body of the poll thread; it reads the player chosen by playerType, and for type 0 it also
	 * requires the player to be non-null.
	 */
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			while (isRun) {
				try {
					if (!isSeeking) {
						if(playerType == 1 && isRun){//youku
							// Duration is fetched again only while the cached value lies outside
							// (0, 21600000], so a duration that passes once is reused.
							if(dur<=0||dur>21600000){
								dur = uplayer.getDuration();
							}
							progressRatio = (float)uplayer.getCurrentPosition()/(float)dur;
							seekTime = uplayer.getCurrentPosition();
							if(callback!=null){
								callback.getCurrentTime(seekTime);
							}
							seekTime = uplayer.getCurrentPosition();
							// Example: position 30000 and dur 120000 give ratio 0.25, and on a
							// 1000 px span (width minus getRelPx(340)) progressX becomes 250.
							progressX = (getWidth()-getRelPx(340))*progressRatio;
						}else if(playerType == 0&&player!=null&&isRun){//ijk
							if(dur<=0||dur>21600000){//if not correct 
								dur = player.getDuration();
							}
							progressRatio = (float)player.getCurrentPosition()/(float)dur;
							seekTime = player.getCurrentPosition();
							if(callback!=null){
								callback.getCurrentTime(seekTime);
							}
							progressX = (getWidth()-getRelPx(340))*progressRatio;
						}else if(playerType == 2&&isRun){//rplayer
							if(dur<=0||dur>21600000){//if not correct 
								dur = rplayer.getDuration();
							}
							progressRatio = (float)rplayer.getCurrentPosition()/(float)dur;
							seekTime = rplayer.getCurrentPosition();
							if(callback!=null){
								callback.getCurrentTime(seekTime);
							}
							progressX = (getWidth()-getRelPx(340))*progressRatio;
						}
						
						// Keeps the marker within [0, getRelPx(1580)] and pins the ratio to 1 or 0
						// at the ends.
						if(progressX>getRelPx(1580)){
							progressX = getRelPx(1580);
							progressRatio = 1;
						}
						if(progressX<0){
							progressX = 0;
							progressRatio = 0;
						}
					}
					// Repaint is requested on every pass, also while seeking, so marker moves from
					// seekLeft or seekRight show up within about 100 ms.
					postInvalidate();
					// An interrupt is swallowed and the loop goes on as long as isRun stays true.
					Thread.sleep(100);
				} catch (InterruptedException e) {
				}
			}
		}
	};

	public MusicSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		paint = new Paint();
		paint.setAntiAlias(true);
		bmp_b = BitmapFactory.decodeResource(getResources(), R.drawable.music_seek_progress2);
		bmp_c = BitmapFactory.decodeResource(getResources(), R.drawable.music_seek_progress1);
		btext = BitmapFactory.decodeResource(getResources(), R.drawable.player_seek_time);
		bmp_ball = BitmapFactory.decodeResource(getResources(), R.drawable.music_seek_dian);
	}
	@Override
	protected void onDraw(Canvas canvas) {
		// Draw order: full track, played part, ball, optional time bubble, then the inherited text
		// on top.
		drawNinepath_b(canvas);
		drawNinepath_c(canvas,progressRatio);
		paint.setColor(0xffffffff);
		
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0,Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
		
		// The ball is a getRelPx(40) square centred at (progressX + relPx, getRelPx(77)).
		canvas.drawBitmap(bmp_ball,new Rect(0,0,bmp_ball.getWidth(),bmp_ball.getHeight()),

				new Rect((int)(progressX+relPx-getRelPx(40)/2),getRelPx(77)-getRelPx(40)/2,
						(int)(progressX+getRelPx(40)/2+relPx),getRelPx(77)+getRelPx(40)/2)
				, paint);
		// The bubble is getRelPx(180) wide and centred on progressX + leftX, with seekTime drawn
		// inside at text size getRelPx(28).
		if(isSeeking){//show seek time
			paint.setColor(0xffffffff);
			canvas.drawBitmap(btext,new Rect(0,0,btext.getWidth(),btext.getHeight()),
					new Rect((int)(progressX+leftX-getRelPx(90)),getRelPx(-5), (int)(progressX+leftX+getRelPx(90)), getRelPx(60)),
					paint);
			paint.setTextSize(getRelPx(28));
			canvas.drawText(TimeFormatUtil.formatTime(seekTime), (int)(progressX+leftX-getRelPx(90)+getRelPx(35)), getRelPx(31), paint);
		}
		//draw text
		paint.setTextSize(getRelPx(24));
		super.onDraw(canvas);
	}
	/**
	 * draw the whole track as a stretchable nine-patch bitmap
	 * @param canvas
	 */
	public void drawNinepath_b(Canvas canvas){
		// A NinePatch is built from the bitmap's chunk on each draw and stretched from leftX to
		// width − rightX between rows getRelPx(72) and getRelPx(84).
		NinePatch patch = new NinePatch(bmp_b, bmp_b.getNinePatchChunk(), null);
		patch.draw(canvas, new Rect(leftX,getRelPx(72) , getWidth()-rightX, getRelPx(84)));
	}
	public void drawNinepath_c(Canvas canvas,float scale){
		NinePatch patch = new NinePatch(bmp_c, bmp_c.getNinePatchChunk(), null);
		// The played width is the track width times scale; with a track width of 1000 and scale
		// 0.25 the right edge lands at leftX + 250.
		patch.draw(canvas, new Rect(leftX,getRelPx(72),(int)((getWidth()-rightX-leftX)*scale)+leftX, getRelPx(84)));
	}
	/**
	 * Resets the marker to the start and stops polling.
	 */
	public void init(){
		progressRatio = 0;
		progressX = 0;
		stopProgress();
	}
	public void setSeekTimeCallback(LiveSeekBar.SeekTimeCallback tc){
		callback = tc;
	}
	/**
	 * Dispatches on the runtime type of obj; an object of any other type changes nothing. Clearing
	 * isRun and sleeping 100 ms on the caller's thread gives an earlier poll thread one loop
	 * period to see the flag before a new thread starts.
	 */
	public void startProgress(Object obj){
		if(obj instanceof IMediaPlayer){
			player = (IMediaPlayer)obj;
			isRun = false;
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
			}
			if(player == null){
				LogUtils2.logErrorWithDefaultTag( "LiveSeekBar startProgress --> player is null !");
			}else{
				playerType = 0;
				// Duration is cached only when positive; otherwise the poll loop fetches it later.
				if(player.getDuration()>0){
					dur = player.getDuration();
				}
				isRun = true;
				new Thread(runnable).start();
			}
		}else if(obj instanceof YoukuVideoPlayer){
			uplayer = (YoukuVideoPlayer)obj;
			isRun = false;
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
			}
			if(uplayer == null){
				LogUtils2.logErrorWithDefaultTag( "LiveSeekBar startProgress --> player is null !");
			}else{
				playerType = 1;
				if(uplayer.getDuration()>0){
					dur = uplayer.getDuration();
				}
				isRun = true;
				new Thread(runnable).start();
			}
		}else if(obj instanceof RMHDPlayer){
			rplayer = (RMHDPlayer)obj;
			isRun = false;
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
			}
			if(rplayer == null){
				LogUtils2.logErrorWithDefaultTag( "LiveSeekBar startProgress --> player is null !");
			}else{
				playerType = 2;
				if(rplayer.getDuration()>0){
					dur = rplayer.getDuration();
				}
				isRun = true;
				new Thread(runnable).start();
			}
		}
		
	}
	public void stopProgress(){
		isRun = false;
	}
	/**
	 * Each call moves the marker by 0.4% of (width − getRelPx(340)), for example 4 px on a 1000 px
	 * span, and caps it at getRelPx(1570). seekTime = dur × progressX / getRelPx(1580); with dur
	 * 200000, progressX 790 and a divisor of 1580 it is 100000.
	 */
	public void seekRight(){
		isSeeking = true;
		progressX += (getWidth()-getRelPx(340))*0.004;
		if(progressX>getRelPx(1570)){
			progressX = getRelPx(1570);
		}
		progressRatio = progressX/(float)getRelPx(1580);
		if(playerType == 1){
			if(uplayer!=null){
				seekTime = (long)(dur*progressX/getRelPx(1580));
			}
		}else if(playerType == 0){
			if(player!=null){
				seekTime = (long)(dur*progressX/getRelPx(1580));
			}
		}else if(playerType == 2){
			if(rplayer!=null){
				seekTime = (long)(dur*progressX/getRelPx(1580));
			}
		}
		
	}
	/**
	 * Mirrors seekRight, moving the marker left by the same step with a floor of 0.
	 */
	public void seekLeft(){
		isSeeking = true;
		progressX -= (getWidth()-getRelPx(340))*0.004;
		if(progressX<0){
			progressX = 0;
		}
		
		progressRatio = progressX/(float)getRelPx(1580);
		if(playerType == 1){
			if(uplayer!=null){
				seekTime = (long)(dur*progressX/getRelPx(1580));
			}
		}else if(playerType == 0){//ijk
			if(player!=null){
				seekTime = (long)(dur*progressX/getRelPx(1580));
			}
		}else if(playerType == 2){//rplayer
			if(rplayer!=null){
				seekTime = (long)(dur*progressX/getRelPx(1580));
			}
		}
		
	}
	
	/**
	 * Ends seeking so polling updates resume, then hands the chosen seekTime to the callback.
	 */
	public void hiddenPoint(){
		isSeeking = false;
		if(callback !=null)
		callback.getSeekTime(seekTime);
	}
	/**
	 * Every pixel constant in this class is passed through DimenUtils.getRelPx.
	 */
	public int getRelPx(int par){
		return DimenUtils.getRelPx(par);
	}
	public int getRelPx2(int par){
		return DimenUtils.getRelPx2(par);
	}
	/**
	 * The callback field and setter use LiveSeekBar.SeekTimeCallback, not this nested interface.
	 */
	public interface SeekTimeCallback{
		//seek bar time callback
		public void getSeekTime(long time);
		//seek progress time callback
		public void getCurrentTime(long time);
	}
}
