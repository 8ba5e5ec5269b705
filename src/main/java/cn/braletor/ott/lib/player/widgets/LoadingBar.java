/*
 * Draws an animated loading strip: a full-width background bitmap with a highlight bitmap sliding
 * across it, brightest at mid-track. startLoading runs a background thread that advances scrollX
 * by speed every 80 ms and posts a redraw, wrapping back to 0 once past the width. stopLoading
 * clears isrun, and the thread exits at its next loop check.
 */
package cn.braletor.ott.lib.player.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import cn.evvidor.chan.R;
import cn.braletor.ott.lib.DimenUtils;
import cn.braletor.ott.lib.wigdets.CTextView;

public class LoadingBar extends CTextView {

    private Paint paint;

    private Bitmap bmp_b;
    private Bitmap bmp_c;

    private boolean isrun = false;
    String name = "";

    public LoadingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        bmp_b = BitmapFactory.decodeResource(getResources(),
                R.drawable.player_pre_1);
        bmp_c = BitmapFactory.decodeResource(getResources(),
                R.drawable.player_pre_2);
    }

    public void setName(String name) {
        this.name = name;
    }

    private int scrollX = 0;

    /**
     * Amount added to scrollX on each 80 ms tick.
     */
    private int speed = 60;

    @Override
    protected void onDraw(Canvas canvas) {

        paint.setAlpha(255);
        canvas.drawBitmap(bmp_b, new Rect(0, 0, bmp_b.getWidth(),
                bmp_b.getHeight()), new Rect(0, getRelPx(5), getWidth(),
                getRelPx(8)), paint);

        // The highlight's travel range is width minus the bitmap width. Past it, alpha drops to
        // 20; inside it, alpha rises and falls linearly around the midpoint. Example: range 400,
        // scrollX 100 gives a = 100, 100*255/400 = 63, times 2 = 126; scrollX 200 gives 254.
        if (scrollX > getWidth() - bmp_c.getWidth()) {
            paint.setAlpha(20);
        } else {
            int a = (getWidth() - bmp_c.getWidth()) / 2 - Math.abs(scrollX - (getWidth() - bmp_c.getWidth()) / 2);
            paint.setAlpha(a * 255 / (getWidth() - bmp_c.getWidth()) * 2);
        }

        // The horizontal position is scrollX scaled through getRelPx, while the alpha test above
        // uses the raw scrollX.
        canvas.drawBitmap(bmp_c, new Rect(0, 0, bmp_c.getWidth(),
                bmp_c.getHeight()), new Rect(getRelPx(scrollX), getRelPx(5),
                getRelPx(scrollX) + bmp_c.getWidth(), getRelPx(8)), paint);
        super.onDraw(canvas);
    }

    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            while (isrun) {
                scrollX += speed;
                // Wraps to the left once scrollX passes the view width.
                if (scrollX > getWidth()) {
                    scrollX = 0;
                }
                postInvalidate();
                try {
                    Thread.sleep(80);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Clearing isrun and sleeping 80 ms on the calling thread lets a running loop exit before a
     * new thread starts.
     */
    public void startLoading() {
        isrun = false;
        try {
            Thread.sleep(80);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        isrun = true;
        new Thread(runnable).start();
    }

    public void stopLoading() {
        isrun = false;
    }

    public int getRelPx(int px) {
        return DimenUtils.toRelPx(px);
    }
}
