/*
 * Scales views evenly on both axes through the nineoldandroids ViewPropertyAnimator, with helpers
 * that enlarge to 1.08 or return to 1.0 over 250 ms, and one that returns to 1.0 in 1 ms.
 */
package cn.evvidor.ott.utils;

import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.nineoldandroids.view.ViewPropertyAnimator;

public class AnimUtils {

    /**
     * scale is an absolute target for both axes, not a factor applied to the current scale; a
     * deceleration factor of 1.5 slows the end of the motion.
     */
    public static void startScaleAnimation(View v, long duration, float scale) {
        ViewPropertyAnimator.animate(v)
                .setInterpolator(new DecelerateInterpolator(15f / 10f))         //减速器
                .setDuration(duration)
                .scaleX(scale)                    //动画X方向上放大比例
                .scaleY(scale)                   //动画Y方向上放大比例
                .start();
    }

    public static void startEnlargeScaleAnimation(View v) {
        startScaleAnimation(v, 250, 1.08f);
    }

    public static void startNarrowScaleAnimation(View v) {
        startScaleAnimation(v, 250, 1.0f);
    }

    /**
     * A 1 ms duration makes the reset effectively immediate while still going through the
     * animator.
     */
    public static void startNarrowScaleAnimation_s(View v) {
        startScaleAnimation(v, 1, 1.0f);
    }
}
