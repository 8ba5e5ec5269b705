/*
 * Drives a page indicator for a ViewPager: it adds one dot per page to a LinearLayout, widens the
 * current dot's left margin, and slides a separate marker view along as the user swipes. The
 * constructor builds the dots at once, and the spacing between dots is measured only after layout,
 * through a posted runnable. Every ViewPager callback is first forwarded to the optional
 * PageChangeListener and then used to update the dots or marker.
 */
package cn.braletor.ott.app.topicchart.musiclist;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.evvidor.chan.R;
import cn.braletor.ott.lib.DimenUtils;

import java.util.ArrayList;
import java.util.List;

public class MusicListPagerListener  implements ViewPager.OnPageChangeListener {

    /**
     * 指示点
     */
    private List<ImageView> dots;
    /**
     * 页面总数
     */
    private int count;

    /**
     * Margins in unscaled units, converted through DimenUtils.scale each time they are applied;
     * the selected dot gets 40, its neighbours 20.
     */
    private int normalMargin=20;
    private int selectedMargin=40;

    /**
     * Pixel distance between two neighbouring dots, 0 until the posted measurement has run.
     */
    private float dotOffset;

    private View slider;
    RelativeLayout.LayoutParams sliderParams;

    private LinearLayout container;
    /**
     * 上下文内容
     */
    private Context context;
    public PageChangeListener listener;

    public MusicListPagerListener(Context context, LinearLayout container, View slider, int count, PageChangeListener listener) {
        this.context = context;
        this.container = container;
        this.count = count;
        this.slider = slider;
        this.listener = listener;

        initDots();
    }

    private void initDots() {
        dots = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // Each dot is a 12-unit square, scaled for the screen.
            int size = DimenUtils.scale(12);
            ImageView dot = new ImageView(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(size, size));
            dot.setBackgroundResource(R.drawable.musiclist_indicator);
            params.leftMargin = DimenUtils.scale(normalMargin);
            container.addView(dot, params);
            dots.add(dot);
        }

        sliderParams = (RelativeLayout.LayoutParams) slider.getLayoutParams();
        // Child positions are known only after layout, so the gap is read in a runnable posted to
        // the view's queue; it reads child 1, so it relies on at least two pages.
        slider.post(new Runnable() {
            @Override
            public void run() {
                dotOffset = container.getChildAt(1).getLeft() - container.getChildAt(0).getLeft();
            }
        });

        // Marks page 0 as selected so the indicator matches the pager's starting page.
        updateDots(0);
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {
        if (listener != null) {
            listener.onPageScrolled(i, v, i1);
        }

        // position is the page on the left of the swipe and v is how far it has moved toward the
        // next page, from 0 to 1.
        final int position = i % count;
        float offset;
        // On the last page there is no next dot, so the fraction is ignored and the marker stays
        // put.
        if (position == count - 1) {
            offset = position * dotOffset;
        } else {
            offset = (position + v) * dotOffset;
        }

        if (sliderParams != null) {
            // Example: dotOffset 32, page 1, fraction 0.5 gives offset 48, so the margin is 48
            // plus the scaled base margin of 20.
            sliderParams.leftMargin = Math.round(offset) + DimenUtils.scale(normalMargin);
            slider.setLayoutParams(sliderParams);
        }
    }

    @Override
    public void onPageSelected(int position) {
        if (listener != null) {
            listener.onPageSelected(position);
        }
        updateDots(position);
    }

    @Override
    public void onPageScrollStateChanged(int i) {
        if (listener != null) {
            listener.onPageScrollStateChanged(i);
        }
    }


    /**
     * Gives the current dot the wider margin and resets only its immediate neighbours on each side
     * to the normal margin; the bounds checks skip a neighbour past either end of the list.
     */
    private void updateDots(int position) {

        if (position > 0) {
            ImageView previousDot = dots.get(position - 1);
            LinearLayout.LayoutParams previousDotParams = (LinearLayout.LayoutParams) previousDot.getLayoutParams();
            previousDotParams.leftMargin = DimenUtils.scale(normalMargin);
            previousDot.setLayoutParams(previousDotParams);
        }

        if (position != dots.size() - 1) {
            ImageView afterDot = dots.get(position + 1);
            LinearLayout.LayoutParams afterDotParams = (LinearLayout.LayoutParams) afterDot.getLayoutParams();
            afterDotParams.leftMargin = DimenUtils.scale(normalMargin);
            afterDot.setLayoutParams(afterDotParams);
        }

        ImageView currentDot = dots.get(position);
        LinearLayout.LayoutParams currentParams = (LinearLayout.LayoutParams) currentDot.getLayoutParams();
        currentParams.leftMargin = DimenUtils.scale(selectedMargin);
        currentDot.setLayoutParams(currentParams);
    }


    /**
     * Lets the owner receive the same three ViewPager callbacks after this class has updated
     * nothing yet for scrolls and before it updates the dots for selections.
     */
    public interface PageChangeListener {

        void onPageScrolled(int i, float v, int i1);

        void onPageSelected(int i);

        void onPageScrollStateChanged(int i);

    }

}
