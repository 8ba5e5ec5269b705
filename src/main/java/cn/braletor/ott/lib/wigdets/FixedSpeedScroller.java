/*
 * Both startScroll overloads ignore any requested duration and use mDuration, so every scroll
 * takes the same time however far it goes.
 */
package cn.braletor.ott.lib.wigdets;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * Scroller that runs every scroll in a fixed time (mDuration, ms), used for ViewPager page changes.
 */
public class FixedSpeedScroller extends Scroller {

    /**
     * A change through setmDuration applies to scrolls started afterwards, not to one already
     * running.
     */
    private int mDuration = 500;

    public FixedSpeedScroller(Context context) {
        super(context);
    }

    public FixedSpeedScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public void setmDuration(int duration) {
        this.mDuration = duration;
    }

    public int getmDuration() {
        return mDuration;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The caller's duration argument is dropped here.
        super.startScroll(startX, startY, dx, dy, mDuration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        // Without this override, the four-argument form would use Scroller's default duration.
        super.startScroll(startX, startY, dx, dy, mDuration);
    }
}
