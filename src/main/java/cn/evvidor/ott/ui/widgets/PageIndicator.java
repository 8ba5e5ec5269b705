package cn.evvidor.ott.ui.widgets;

import android.support.v4.view.ViewPager;

/**
 * An indicator that follows a ViewPager; being a page change listener itself, it takes the other
 * listener through setOnPageChangeListener.
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {

    /**
     * 绑定PageIndicator和ViewPager
     * @param viewPager
     */
    void setViewPager(ViewPager viewPager);

    /**
     * 绑定PageIndicator和ViewPager，设置显示的页
     * @param viewPager
     * @param initialPosition
     */
    void setViewPager(ViewPager viewPager, int initialPosition);

    /**
     * 设置当前页
     * @param item
     */
    void setCurrentItem(int item);

    /**
     * 设置页滚动监听器
     * @param listener
     */
    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

    /**
     * Call after the adapter's pages change so the indicator redraws.
     */
    void notifyDataSetChanged();

}
