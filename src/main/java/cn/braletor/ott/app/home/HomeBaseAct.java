/*
 * Base activity for the home screens, holding a tab indicator, a content container and a
 * ViewPager, plus the id of the next screen to open. setClipEnabled turns child clipping on at
 * once but turns it off only after a short delay, and a newer call cancels any pending delayed
 * change. Subclasses override the empty page and tab hooks.
 */
package cn.braletor.ott.app.home;

import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import cn.braletor.ott.lib.base.BaseActivity;
import cn.braletor.ott.lib.wigdets.HomeTabPageIndicator2;

/**
 * 父界面基类
 */
public class HomeBaseAct extends BaseActivity {


    HomeTabPageIndicator2 tabIndicator;
    ViewGroup contentContainer;
    ViewPager viewPager;


    //表示 接下来需要跳转的界面id
    private String navId = "0";
    private Handler handler = new Handler();


    /**
     * 页面滑动回调
     *
     * @param position 当前页面
     */
    public void onPageChanged (int position) {
    }


    /**
     * 选中对应tab
     *
     * @param pos
     * @param animate
     */
    public void selectTab (int pos, boolean animate) {
        // The animate flag is ignored; this only moves the indicator's selection.
        setSelectedTab(pos);
    }

    /**
     * 恢复不裁剪子View
     */
    private Runnable clipResetTask = new Runnable() {
        @Override
        public void run () {
            contentContainer.setClipChildren(false);
            contentContainer.setClipToPadding(false);
        }
    };

    /**
     * Does nothing if the container is null. Pending work is cancelled first so the newest call
     * wins: calling false then true within 100 ms leaves clipping on.
     */
    public void setClipEnabled (boolean enabled) {
        if (contentContainer != null) {
            handler.removeCallbacks(clipResetTask);
            if (!enabled) {
                handler.postDelayed(clipResetTask, 100);
            } else {
                contentContainer.setClipChildren(true);
                contentContainer.setClipToPadding(true);
            }
        }
    }

    public void setSelectedTab (int pos) {
        if (tabIndicator != null) tabIndicator.setSelection(pos);
    }

    public int getCurrentPage ( ) {
        // Requires viewPager to be set; otherwise this throws NullPointerException.
        return viewPager.getCurrentItem();
    }


    /**
     * 是否可用,默认使用Tabs
     */
    public boolean isTabsEnabled ( ) {
        return true;
    }

    /**
     * 加载导航栏数据
     */
    public interface NavDataLoad {
        void onLoad ( );
    }

    public NavDataLoad navDataLoad;

    /**
     * Returns the navigation id, which is "0" until setNavId is called.
     */
    public String loadIntentParams ( ) {
        return navId;
    }

    public void setNavId (String navId) {
        this.navId = navId;
    }
}
