/*
 * Builds a tabbed pager from a serialized navigation bean, with one child item fragment per block
 * shown in a custom ViewPager linked to a tab indicator. onCreateView reads the bean, setUI
 * creates the adapter and views, and initMenu fills the fragment list before initView wires them
 * up, so that order must hold. Keys move focus between the tab row and the current page's list,
 * tracked by isButtonFocus and focusInTab. Page selections decide whether the new page scrolls to
 * its head or its end, and a short history records recent pages.
 */
package cn.braletor.ott.app.topicchart.charts;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;

import cn.evvidor.chan.R;
import cn.braletor.ott.app.topicchart.TopicBaseFragment;
import cn.braletor.ott.bean.NavigationInfoNewBean;
import cn.braletor.ott.lib.DimenUtils;
import cn.braletor.ott.lib.ToastUtils;
import cn.braletor.ott.lib.utils.LogUtils2;
import cn.braletor.ott.lib.wigdets.CViewPager;
import cn.braletor.ott.lib.wigdets.FixedSpeedScroller;
import cn.braletor.ott.lib.wigdets.TabPageIndicator;

import com.facebook.rebound.SpringSystem;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 分类页面
 */
public class ChartsSubFragment extends TopicBaseFragment {

    public Context context;
    private View root;
    /**
     * 1 while the tab row holds focus and 2 once focus is in the list; onKeyDown compares it with
     * 1 to route keys.
     */
    public int isButtonFocus = 1; // 按钮是否获得焦点 按钮是1 列表是2
    private TabPageIndicator indicator;
    private CViewPager vpager;
    private final String TAG = "TopicStandardFragment";
    private final SpringSystem springSystem = SpringSystem.create();
    private int lastItemId = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        root = inflater.inflate(R.layout.charts_sub_fragment_layout, null);


        Bundle bundle = getArguments();
        if (bundle != null) {
            resultBean = (NavigationInfoNewBean) bundle.getSerializable("bean");
        }

        setUI();
        initMenu();
        return root;
    }

    private ChartsSubItemFragment fragment;

    /**
     * 标题数据
     */
    private void initMenu() {
        if (resultBean != null && resultBean.getNewblocks() != null) {
            for (int i = 0; i < resultBean.getNewblocks().size(); i++) {
                // Each child gets its index, the total block count and the content entry at the
                // same index, or null when the bean has no content list.
                fragment = ChartsSubItemFragment.newInstance(i, resultBean.getNewblocks().size(), resultBean.getNewcontent() != null ? resultBean.getNewcontent().get(i) : null);
                fragmentList.add(fragment);
            }
        }

        initView();
    }

    private void initView() {

        vpager.setAdapter(fAdapter);
        // The limit equals the page count so every child fragment stays alive, since
        // onPageSelected calls methods on all of them.
        vpager.setOffscreenPageLimit(fragmentList.size()); // 一次加载所有页面

        indicator.setTextColor(getResources().getColor(R.color.home_tab_focus_color),getResources().getColor(R.color.home_tab_unfocus_color));
        indicator.setItemWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        indicator.setItemMarginRight(DimenUtils.scaleSize(30));
        indicator.setViewPager(vpager);

        // Seeds the history with the initial page 0; removals happen only above two entries, so
        // the list is never empty after this.
        cusuerList.add(0);

        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int arg0) {

                // Keeps at most three recent selections by dropping the oldest before appending,
                // e.g. history [0,1,2] becomes [1,2,3] when page 3 is selected.
                if (cusuerList.size() > 2) {
                    cusuerList.remove(0);
                }
                cusuerList.add(arg0);

                // While focus is on the tab row, viewReQust is called on every page except the one
                // just selected.
                if (!focusInTab) {
                    for(int i =0;i<fragmentList.size();i++){
                        if (arg0 != i){
                            fragmentList.get(i).viewReQust();
                        }
                    }
                }

                // With list focus, moving to a lower page scrolls the new page to its end, e.g.
                // going from page 3 to page 2; any other move stops the page at index current-1,
                // if one exists, and scrolls the new page to its head.
                if (lastItemId > arg0 && fAdapter != null && focusInTab) {
                    fragment = fAdapter.getItemFragment(vpager.getCurrentItem());
                    fragment.scrollToEnd();
                } else if (focusInTab) {
                    if(vpager.getCurrentItem() >0) {
                        fAdapter.getItemFragment(vpager.getCurrentItem() - 1).scrollStop();
                    }
                    fragment = fAdapter.getItemFragment(vpager.getCurrentItem());
                    fragment.scrollToHead();
                }
                indicator.setSelectedTabColor();
                lastItemId = arg0;
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });

        indicator.setFocus(vpager.getCurrentItem());

    }


    /**
     * 按键处理
     * @param keyCode
     * @param event
     * @param repeatCount
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event, int repeatCount) {
        // A key-down of code 19 while the list holds focus returns focus to the tab row and
        // consumes the key; with the tab row focused, the key falls through.
        if (keyCode ==19&&event.getAction() ==0) {
            if (isButtonFocus>1){
                setIndicatorFoucse();
                return true;
            }else if (isButtonFocus==1){
            }
        }
        // A key-down of code 20 from the tab row moves focus into the current list but still falls
        // through; a value below 1 sends focus to the tabs instead and consumes the key.
        if (keyCode ==20&&event.getAction() ==0) {
            if (isButtonFocus<1){
                setIndicatorFoucse();
                return true;
            }else if (isButtonFocus==1){
                setListFoucse();
            }
        }
        if (keyCode ==21&&event.getAction() ==0) {
            // Code 21 is consumed on the first tab and code 22 below on the last tab, so focus
            // cannot leave the row sideways; both are also consumed whenever the list holds focus.
            if ((indicator.findFocus() != null && vpager.getCurrentItem() == 0) || isButtonFocus != 1) {
                return true;
            }
        }
        if (keyCode ==22&&event.getAction() ==0) {
            if ((indicator.findFocus() != null && vpager.getCurrentItem() == indicator.getChildTotal() - 1) || isButtonFocus != 1) {
                return true;
            }
        }

        super.onKeyDown(keyCode, event, repeatCount);
        return false;
    }

    private void setListFoucse() {
        isButtonFocus=2;
        focusInTab = true;

        if (fragmentList != null && fragmentList.size() > 0) {
            fragment = fAdapter.getItemFragment(vpager.getCurrentItem());
            // The current page gets focus and the tab colour update only when its context field is
            // set; the flags above change either way.
            if (fragment.context != null) {
                fragment.viewHasFocus();
                indicator.setSelectedTabColor();
            }
        }
    }

    private boolean focusInTab = false;

    /**
     * 计算焦点显示选项卡
     */
    public void setIndicatorFoucse() {
        isButtonFocus=1;
        focusInTab = false;

        if (fragmentList != null && fragmentList.size() > 0) {
            indicator.setFocus(vpager.getCurrentItem());
        }
    }

    /**
     * 获取焦点在当前链表的左或者右滚动
     */
    private List<Integer> cusuerList = new ArrayList<>();

    /**
     * Returns true when the earlier page in the history is lower than the current one. That page
     * is the last entry, or the one before it when the last entry equals the current item; with
     * history [1,2] and current page 2, right is 1 and the result is true.
     */
    public boolean getCusuerList() {
        int left = 0;
        int right = 0;
        left = cusuerList.get(0);
        if(cusuerList.size()>1){
            if (cusuerList.get(cusuerList.size() - 1)!= vpager.getCurrentItem()) {
                right = cusuerList.get(cusuerList.size() - 1);
            } else {
                right = cusuerList.get(cusuerList.size() - 2);
            }
        }else {
            right =left;
        }
        return right < vpager.getCurrentItem();
    }

    /************************
     *******  视图相关 *********
     ************************/
    private ChartsPagerAdapter fAdapter;
    private List<ChartsSubItemFragment> fragmentList;

    private void setUI() {
        fragmentList = new ArrayList<>();
        fAdapter = new ChartsPagerAdapter(getChildFragmentManager());
        indicator = (TabPageIndicator) root.findViewById(R.id.indicator);
        vpager = (CViewPager) root.findViewById(R.id.vpager);
        // Reflection swaps ViewPager's private scroller for a fixed-speed one with zero duration,
        // so page changes jump without animation; on failure the error is logged and default
        // scrolling stays.
        try {
            Field mScroller;
            mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            FixedSpeedScroller scroller = new FixedSpeedScroller(vpager.getContext(), new AccelerateInterpolator(1.5f));
            mScroller.set(vpager, scroller);
            scroller.setmDuration(0);
        } catch (Exception e) {
            LogUtils2.logError("ChartsSubItemFragmentList",e.toString());
        }
    }

    private NavigationInfoNewBean resultBean = null;

    public static ChartsSubFragment newInstance(NavigationInfoNewBean bean) {
        ChartsSubFragment fragment = new ChartsSubFragment();
        Bundle args = new Bundle();
        args.putSerializable("bean", bean);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * 适配器
     */
    class ChartsPagerAdapter extends FragmentPagerAdapter {

        public ChartsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }


        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Uses the block's name when the bean exists and the name is non-null, otherwise a
            // label built from the position.
            return resultBean != null && resultBean.getNewblocks().get(position).getName() != null ? resultBean.getNewblocks().get(position).getName() : "选项卡" + position;
        }

        public ChartsSubItemFragment getItemFragment(int position) {
            return fragmentList.get(position);
        }
    }

    public void onEventMainThread(String event) {
        if (event.equals("ranking_video_slogan")) {
            ToastUtils.showText(context, (CharSequence) "ranking_video_slogan");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
