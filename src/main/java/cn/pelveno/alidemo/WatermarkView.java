/*
 * Draws a faint ring of sixteen small tiles at a random spot inside the width and height given to
 * the constructor. Each tile is the watermark_bg.png asset with one character of the text over it.
 * Every onDraw reloads the bitmap and picks a new position, so each redraw moves the ring.
 */
package cn.pelveno.alidemo;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

public class WatermarkView extends View {
    private int width, height;
    private Bitmap bitmap;
    private String text;
    private Context context;
    private double radius;
    private Paint paint;
    private Canvas canvas;

    public WatermarkView(Context context, int width, int height, String text) {
        super(context);
        this.width = width;
        this.height = height;
        this.text = text;
        this.context = context;

        // The radius is a tenth of the shorter side; for example, 1080 by 1920 gives 108, so the
        // ring spans 216 pixels.
        radius = width < height ? 0.1 * width : 0.1 * height;

        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setAlpha(144);
        paint.setStrokeWidth(2);
    }

    private int dpToPx(Context context, float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel: at density 1.33, 8 dp is 10.64,
        // which becomes 11.14 and casts to 11.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        this.canvas = canvas;

        int size = dpToPx(context, 8);
        AssetManager am = this.getResources().getAssets();
        try {
            InputStream is = am.open("watermark_bg.png");
             bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The corner is chosen so the whole ring fits: with width 1080 and radius 108, x falls in
        // 0 to 863. The max with 1 stops nextInt from getting zero or less on tiny views.
        int x = new Random().nextInt(Math.max((int) (width - 2 * radius), 1));
        int y = new Random().nextInt(Math.max((int) (height - 2 * radius), 1));

        if (text == null) {
            text = "";
        }
        char[] chs = text.toCharArray();
        // 16 characters laid out evenly on a circle
        for (int i = 0; i < 16; i++) {
            String ch = " ";
            if (i < chs.length) {
                ch = chs[i] + "";
            }

            int px = (int) (x + radius + radius * Math.cos(Math.PI * (2 * i) / 16));
            int py = (int) (y + radius + radius * Math.sin(Math.PI * (2 * i) / 16));

            RectF rcf = new RectF(px, py, px + size, py + size);
            canvas.drawBitmap(bitmap, null, rcf, paint);
            canvas.drawText(ch, 0, 1, px + size - dpToPx(context, 10) / 2, py + size - dpToPx(context, 6) / 2, paint);
        }
    }

}
