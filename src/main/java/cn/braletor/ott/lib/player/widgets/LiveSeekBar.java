/*
 * Draws a playback progress bar on a text view: a grey nine-patch track, a white filled part, a
 * ball thumb, and, while seeking, a bubble with the target time. Below these it shows current and
 * total time. startProgress attaches one of three player kinds, recorded in playerType as 0, 1 or
 * 2, and starts a background thread. Every 100 ms that thread reads the position, updates
 * progressRatio, thumbX and seekTime, reports through the callback and posts a redraw. seekLeft
 * and seekRight set isSeeking, which freezes polling, and move the thumb by a fixed step.
 * hiddenPoint ends seeking and hands the chosen seekTime to the callback. These fields are written
 * by both the polling thread and calls from the UI.
 */
package cn.braletor.ott.lib.player.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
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

public class LiveSeekBar extends CTextView {
    private Context context;
    private Paint paint;
    /**
     * bmp_b is the grey track, bmp_c the filled part, bmp_ball the thumb, and btext the bubble
     * behind the seek time. All four are decoded once in the constructor.
     */
    private Bitmap bmp_b, bmp_c, bmp_ball, btext;// seek点
    /**
     * 0 selects player (IMediaPlayer), 1 uplayer (YoukuVideoPlayer) and 2 rplayer (RMHDPlayer);
     * the draw code and the polling loop branch on it.
     */
    private int playerType = 0;
    private IMediaPlayer player;
    private YoukuVideoPlayer uplayer;
    private RMHDPlayer rplayer;
    private boolean isRun = false;
    private long seekTime = 0;
    /**
     * Fraction of the track that is filled, kept between 0 and 1 by the clamps in the polling
     * loop.
     */
    private float progressRatio = 0;
    /**
     * Thumb offset in pixels from the track's left end at getRelPx(220).
     */
    private float thumbX = 0;
    /**
     * Total length, which the poller refetches while it is not positive or exceeds 1000 * 3600 * 6
     * = 21,600,000.
     */
    private long dur = 0;
    /**
     * While true, the poller leaves thumbX and seekTime to the seek methods, and onDraw shows the
     * time bubble.
     */
    private boolean isSeeking = false;
    private int tickCount = 0;

    public LiveSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        paint = new Paint();
        paint.setAntiAlias(true);
        bmp_b = BitmapFactory.decodeResource(getResources(),
                R.drawable.player_seek_progress2);
        bmp_c = BitmapFactory.decodeResource(getResources(),
                R.drawable.player_seek_progress1);
        btext = BitmapFactory.decodeResource(getResources(),
                R.drawable.player_seek_time);
        bmp_ball = BitmapFactory.decodeResource(getResources(),
                R.drawable.player_seek_dian);
    }

    String label = "";
    @Override
    protected void onDraw(Canvas canvas) {
        drawNinepath_b(canvas);
        drawNinepath_c(canvas, progressRatio);

        paint.setColor(Color.WHITE);
        // A new draw filter is set each frame to turn on bitmap filtering, which smooths the
        // stretched bitmaps.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
                | Paint.FILTER_BITMAP_FLAG));
        // The ball is centred at x = getRelPx(223) + thumbX and y = getRelPx(77), with size
        // getRelPx(40). With getRelPx as identity and thumbX 100, this gives the rect 303,57 to
        // 343,97.
        canvas.drawBitmap(
                bmp_ball,
                new Rect(0, 0, bmp_ball.getWidth(), bmp_ball.getHeight()),
                new Rect((int) (thumbX + getRelPx(220 + 3) - getRelPx(40) / 2),
                        getRelPx(77) - getRelPx(40) / 2,
                        (int) (thumbX + getRelPx(40) / 2 + getRelPx(220 + 3)),
                        getRelPx(77) + getRelPx(40) / 2), paint);

        // The bubble is getRelPx(180) wide, centred on getRelPx(220) + thumbX, spanning y -5 to
        // 67. Its text starts 35 units inside the bubble's left edge on baseline 37.
        if (isSeeking) {
            paint.setColor(Color.WHITE);
            canvas.drawBitmap(
                    btext,
                    new Rect(0, 0, btext.getWidth(), btext.getHeight()),
                    new Rect((int) (thumbX + getRelPx(220) - getRelPx(90)),
                            getRelPx(-5), (int) (thumbX + getRelPx(220)
                            + getRelPx(90)), getRelPx(67)), paint);
            paint.setTextSize(getRelPx(28));
            canvas.drawText(TimeFormatUtil.formatTime(seekTime),
                    (int) (thumbX + getRelPx(220) - getRelPx(90)
                            + getRelPx(35)), getRelPx(37), paint);
        }

        // Current time goes at x 220 and " / total" at x 314, both on baseline 133. A position at
        // or past dur is shown as dur, so the current time never reads higher than the total. With
        // no player attached, both read zero.
        paint.setTextSize(getRelPx(24));
        try {
            if (playerType == 1) {
                if (uplayer == null) {
                    paint.setColor(Color.WHITE);
                    canvas.drawText("00:00:00", getRelPx(220), getRelPx(133),
                            paint);
                    // 0x40FFFFFF is white at alpha 0x40, so the total time is drawn faint.
                    paint.setColor(0x40FFFFFF);
                    canvas.drawText(" / 00:00:00", getRelPx(314),
                            getRelPx(133), paint);
                } else {
                    paint.setColor(Color.WHITE);
                    if (uplayer.getCurrentPosition() >= dur) {
                        canvas.drawText(TimeFormatUtil.formatTime(dur), getRelPx(220),
                                getRelPx(133), paint);
                    } else {
                        canvas.drawText(
                                TimeFormatUtil.formatTime(uplayer.getCurrentPosition()),
                                getRelPx(220), getRelPx(133), paint);
                    }
                    paint.setColor(0x40FFFFFF);
                    canvas.drawText(" / " + TimeFormatUtil.formatTime(dur),
                            getRelPx(314), getRelPx(133), paint);
                }
            } else if (playerType == 0) {
                if (player == null) {
                    paint.setColor(Color.WHITE);
                    canvas.drawText("00:00:00", getRelPx(220), getRelPx(133),
                            paint);
                    paint.setColor(0x40FFFFFF);
                    canvas.drawText(" / 00:00:00", getRelPx(314),
                            getRelPx(133), paint);
                } else {
                    paint.setColor(Color.WHITE);
                    if (player.getCurrentPosition() >= dur) {
                        canvas.drawText(TimeFormatUtil.formatTime(dur), getRelPx(220),
                                getRelPx(133), paint);
                    } else {
                        canvas.drawText(
                                TimeFormatUtil.formatTime(player.getCurrentPosition()),
                                getRelPx(220), getRelPx(133), paint);
                    }
                    paint.setColor(0x40FFFFFF);
                    canvas.drawText(" / " + TimeFormatUtil.formatTime(dur),
                            getRelPx(314), getRelPx(133), paint);
                }
            } else if (playerType == 2) {
                if (rplayer == null) {
                    paint.setColor(Color.WHITE);
                    canvas.drawText("00:00:00", getRelPx(220), getRelPx(133),
                            paint);
                    paint.setColor(0x40FFFFFF);
                    canvas.drawText(" / 00:00:00", getRelPx(314),
                            getRelPx(133), paint);
                } else {
                    paint.setColor(Color.WHITE);
                    if (rplayer.getCurrentPosition() >= dur) {
                        canvas.drawText(TimeFormatUtil.formatTime(dur), getRelPx(220),
                                getRelPx(133), paint);
                    } else {
                        canvas.drawText(
                                TimeFormatUtil.formatTime(rplayer.getCurrentPosition()),
                                getRelPx(220), getRelPx(133), paint);
                    }
                    paint.setColor(0x40FFFFFF);
                    canvas.drawText(" / " + TimeFormatUtil.formatTime(dur),
                            getRelPx(314), getRelPx(133), paint);
                }
            }
        } catch (Exception e) {
        }
        // The text view's own content is drawn last, on top of the bar.
        super.onDraw(canvas);
    }

    // 灰色背景进度条
    public void drawNinepath_b(Canvas canvas) {
        // A NinePatch is built from the bitmap's chunk on every draw. It stretches across a track
        // from getRelPx(220) to width minus getRelPx(120).
        NinePatch patch = new NinePatch(bmp_b, bmp_b.getNinePatchChunk(), null);
        patch.draw(
                canvas,
                new Rect(getRelPx(220), getRelPx(72), getWidth()
                        - getRelPx(120), getRelPx(84)));
    }

    // 白色进度进度条
    public void drawNinepath_c(Canvas canvas, float progress) {
        NinePatch patch = new NinePatch(bmp_c, bmp_c.getNinePatchChunk(), null);
        // The filled width is the track length times progress. With width 1920 and getRelPx as
        // identity, the track is 1580, so progress 0.5 gives a right edge of 790 + 220 = 1010.
        patch.draw(
                canvas,
                new Rect(getRelPx(220), getRelPx(72), (int) (((getWidth()
                        - getRelPx(120) - getRelPx(220)) * progress))
                        + getRelPx(220), getRelPx(84)));
    }

    /**
     * Resets the drawn progress and stops the poller.
     */
    public void init() {
        progressRatio = 0;
        thumbX = 0;
        stopProgress();
    }

    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // isRun is checked once per loop, so after stopProgress the thread exits within about
            // one 100 ms sleep.
            while (isRun) {
                try {
                    if (!isSeeking) {
                        if (playerType == 1) {
                            if (isRun) {
                                if (dur <= 0 || dur > 1000 * 3600 * 6) {
                                    dur = uplayer.getDuration();
                                }
                                progressRatio = (float) uplayer
                                        .getCurrentPosition()
                                        / (float) dur;
                                seekTime = uplayer.getCurrentPosition();
                                if (callback != null) {
                                    callback.getCurrentTime(seekTime);
                                }
                                seekTime = uplayer.getCurrentPosition();
                                // The thumb offset is the track length, width minus getRelPx(340),
                                // scaled by the ratio just computed.
                                thumbX = (float) (getWidth() - getRelPx(220 + 120)) * progressRatio;
                            }
                        } else if (playerType == 0) {
                            if (player != null && isRun) {
                                if (dur <= 0 || dur > 1000 * 3600 * 6) {
                                    dur = player.getDuration();
                                }
                                progressRatio = (float) player
                                        .getCurrentPosition()
                                        / (float) dur;
                                seekTime = player.getCurrentPosition();
                                if (callback != null) {
                                    callback.getCurrentTime(seekTime);
                                }
                                thumbX = (float) (getWidth() - getRelPx(220 + 120)) * progressRatio;
                            }
                        } else if (playerType == 2) {
                            if (isRun) {
                                if (dur <= 0 || dur > 1000 * 3600 * 6) {
                                    dur = rplayer.getDuration();
                                }
                                progressRatio = (float) rplayer
                                        .getCurrentPosition()
                                        / (float) dur;
                                seekTime = rplayer.getCurrentPosition();
                                if (callback != null) {
                                    callback.getCurrentTime(seekTime);
                                }
                                thumbX = (float) (getWidth() - getRelPx(220 + 120)) * progressRatio;
                            }
                        }
                        // Clamps thumbX to the range 0 to getRelPx(1580) and pins progressRatio to
                        // 1 or 0 to match.
                        if (thumbX > getRelPx(1580)) {
                            thumbX = getRelPx(1580);
                            progressRatio = 1;
                        }
                        if (thumbX < 0) {
                            thumbX = 0;
                            progressRatio = 0;
                        }
                    }
                    // Runs even while seeking, so thumb moves made by seekLeft and seekRight are
                    // redrawn. postInvalidate is used because this runs off the UI thread.
                    postInvalidate();
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                }
            }
        }
    };

    public void setSeekTimeCallback(SeekTimeCallback callback) {
        this.callback = callback;
    }

    private SeekTimeCallback callback;

    /**
     * Chooses the player kind with instanceof. A null argument or any other type matches no branch
     * and does nothing.
     */
    public void startProgress(Object player) {
        if (player instanceof IMediaPlayer) {
            this.player = (IMediaPlayer) player;
            // Clearing isRun and sleeping 100 ms on the calling thread gives a poller that is
            // already running time to see the flag and exit before a new one starts.
            isRun = false;
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
            }
            if (this.player == null) {
                LogUtils2.logErrorWithDefaultTag("LiveSeekBar startProgress --> player is null !");
                return;
            }
            playerType = 0;
            // A non-positive duration keeps the previous dur; the poller fetches it again later.
            if (this.player.getDuration() > 0) {
                dur = this.player.getDuration();
            }
            isRun = true;
            // Each successful call starts a new polling thread.
            new Thread(runnable).start();
        } else if (player instanceof YoukuVideoPlayer) {
            this.uplayer = (YoukuVideoPlayer) player;
            isRun = false;
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
            }
            if (uplayer == null) {
                LogUtils2.logErrorWithDefaultTag("LiveSeekBar startProgress --> player is null !");
                return;
            }
            playerType = 1;
            if (uplayer.getDuration() > 0) {
                dur = uplayer.getDuration();
            }
            isRun = true;
            new Thread(runnable).start();
        } else if (player instanceof RMHDPlayer) {
            this.rplayer = (RMHDPlayer) player;
            isRun = false;
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
            }
            if (rplayer == null) {
                LogUtils2
                        .logErrorWithDefaultTag("LiveSeekBar startProgress --> player is null !");
                return;
            }
            playerType = 2;
            if (rplayer.getDuration() > 0) {
                dur = rplayer.getDuration();
            }
            isRun = true;
            new Thread(runnable).start();
        }
    }

    public void stopProgress() {
        isRun = false;
    }

    /**
     * Each call moves the thumb right by 0.4% of the track length, e.g. 6.32 px on a 1580 px
     * track. The clamp at getRelPx(1570) stops it there.
     */
    public void seekRight() {
        isSeeking = true;
        thumbX = (float) (thumbX + (getWidth() - getRelPx(220 + 120)) * 0.004);

        if (thumbX > getRelPx(1570)) {
            thumbX = getRelPx(1570);
        }

        // The ratio and seekTime use getRelPx(1580) as the track length, not the view's width.
        // Example: dur 600000 with thumbX 790 and getRelPx as identity gives seekTime 300000.
        // seekTime changes only when the player for the current type is set.
        progressRatio = thumbX / (float) getRelPx(1580);
        if (playerType == 1) {
            if (uplayer != null) {
                seekTime = (long) (dur * thumbX / (float) getRelPx(1580));
            }
        } else if (playerType == 0) {
            if (player != null) {
                seekTime = (long) (dur * thumbX / (float) getRelPx(1580));
            }
        } else if (playerType == 2) {
            if (rplayer != null) {
                seekTime = (long) (dur * thumbX / (float) getRelPx(1580));
            }
        }
    }

    /**
     * Same step as seekRight, moving left, clamped at 0.
     */
    public void seekLeft() {
        isSeeking = true;
        thumbX = (float) (thumbX - (getWidth() - getRelPx(220 + 120)) * 0.004);

        if (thumbX < 0) {
            thumbX = 0;
        }

        progressRatio = thumbX / (float) getRelPx(1580);
        if (playerType == 1) {
            if (uplayer != null) {
                seekTime = (long) (dur * thumbX / (float) getRelPx(1580));
            }
        } else if (playerType == 0) {
            if (player != null) {
                seekTime = (long) (dur * thumbX / (float) getRelPx(1580));
            }
        } else if (playerType == 2) {
            if (rplayer != null) {
                seekTime = (long) (dur * thumbX / (float) getRelPx(1580));
            }
        }
    }

    /**
     * Ends seeking so polling resumes. The player is not moved here; the target position goes only
     * to the callback's getSeekTime.
     */
    public void hiddenPoint() {
        isSeeking = false;
        if (callback != null) {
            callback.getSeekTime(seekTime);
        }
    }

    /**
     * getCurrentTime is called from the polling thread on each tick, and getSeekTime from
     * whichever thread calls hiddenPoint.
     */
    public interface SeekTimeCallback {
        void getSeekTime(long time);
        void getCurrentTime(long time);
    }

    /**
     * All drawing coordinates pass through this and are scaled by DimenUtils.toRelPx.
     */
    public int getRelPx(int px) {
        return DimenUtils.toRelPx(px);
    }
    public int getRelPx2(int px) {
        return DimenUtils.toRelPx2(px);
    }

}
