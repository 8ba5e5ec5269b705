/*
 * For each page, ViewPager passes its offset from the centre. Pages more than one width away are
 * hidden, and nearer pages lose size and opacity linearly with that offset.
 */
package cn.braletor.ott.app.home.transformer;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Page change of the area screen's tabs: the page leaving fades and shrinks a little while the page
 * coming in grows to full size.
 */
public class NavPageTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.9f;
    private static final float MIN_ALPHA = 0.5f;

    @Override
    public void transformPage(View page, float position) {
        if (position < -1 || position > 1) {
            page.setAlpha(0f);
        } else {
            // At position 0.5 the scale is 1 - 0.5 * 0.1 = 0.95; it reaches MIN_SCALE only at ±1.
            float scale = Math.max(MIN_SCALE, 1 - Math.abs(position) * (1 - MIN_SCALE));
            page.setScaleX(scale);
            page.setScaleY(scale);
            // Alpha runs from 1 at the centre to 0.5 at ±1, so position 0.5 gives 0.75.
            page.setAlpha(MIN_ALPHA + (1 - MIN_ALPHA) * (1 - Math.abs(position)));
        }
    }
}
