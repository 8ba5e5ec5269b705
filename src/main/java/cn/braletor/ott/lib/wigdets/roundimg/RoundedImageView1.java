/*
 * Clips the image to a rounded rectangle covering the whole view whenever the radius is above
 * zero; otherwise it draws as a plain ImageView.
 */
package cn.braletor.ott.lib.wigdets.roundimg;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView drawn with rounded corners of the given radius (pixels).
 */
public class RoundedImageView1 extends ImageView {

    /**
     * Reused on every draw so that drawing allocates no objects.
     */
    private final Path clip = new Path();
    private final RectF bounds = new RectF();
    private float cornerRadius;

    public RoundedImageView1(Context context) {
        super(context);
    }

    public RoundedImageView1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundedImageView1(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setCornerRadius(int radius) {
        cornerRadius = radius;
        invalidate();
    }

    public float getCornerRadius() {
        return cornerRadius;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (cornerRadius > 0) {
            clip.reset();
            // Rebuilt on each draw from the current size, so the corners follow size changes.
            bounds.set(0, 0, getWidth(), getHeight());
            clip.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW);
            // The clip is undone after the image is drawn, so it does not apply to anything drawn
            // on this canvas afterwards.
            canvas.save();
            canvas.clipPath(clip);
            super.onDraw(canvas);
            canvas.restore();
        } else {
            super.onDraw(canvas);
        }
    }
}
