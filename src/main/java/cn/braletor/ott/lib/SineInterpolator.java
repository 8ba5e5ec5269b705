/*
 * Maps progress x to sin(2πx): 0 at x=0, 1 at 0.25, 0 at 0.5, −1 at 0.75 and 0 at 1, so a run
 * oscillates once and ends where it began.
 */
package cn.braletor.ott.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Interpolator;

/**
 * desc   : 正弦插值器 sin(2πx)
 */
public class SineInterpolator implements Interpolator {
    public SineInterpolator() {
    }

    public SineInterpolator(Context context, AttributeSet attrs) {
    }

    @Override
    public float getInterpolation(float input) {
        return (float) Math.sin(2 * Math.PI * input);
    }
}
