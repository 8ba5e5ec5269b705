/*
 * Shows a row of tabs over a pager of list pages, one TopicStandardItemFragment per block of a
 * NavigationInfoBean, and routes D-pad keys between the tab row and the current page's list. Data
 * arrives through setDate and views through onCreateView and setUI. Whichever of the two runs
 * second posts SET_DATE_MSG_Y, and its handler rebuilds the pages in initMenu and wires pager and
 * indicator in initView. The focus state in isButtonFocus and focusInTab is read by onPageSelected
 * and onKeyDown to decide whether a newly selected page starts at its head or its end. LEFT on the
 * first tab or RIGHT on the last plays a spring bounce on the tab instead of paging.
 */
package cn.braletor.ott.app.topicchart;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.TextView;

import cn.evvidor.chan.R;
import cn.braletor.ott.bean.NavigationInfoBean;
import cn.braletor.ott.lib.DimenUtils;
import cn.braletor.ott.lib.utils.LogUtils2;
import cn.braletor.ott.lib.wigdets.CViewPager;
import cn.braletor.ott.lib.wigdets.FixedSpeedScroller;
import cn.braletor.ott.lib.wigdets.TabPageIndicator;

import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;
import com.tumblr.backboard.performer.Performer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class TopicStandardFragment extends TopicBaseFragment {

    private final String TAG = "TopicStandardFragment";
    private View root;
    public Context context;
    final SpringSystem springSystem = SpringSystem.create();
    /**
     * One spring shared by both bounce handlers; its Performer is retargeted to whichever view
     * bounces.
     */
    Spring commonSpring = springSystem.createSpring();
    private List<TopicStandardItemFragment> fragmentList = new ArrayList<>();
    private TabPageIndicator indicator;
    private TextView indicator_line;
    private CViewPager vpager;
    private TopicPagerAdapter fAdapter;
    private TopicStandardItemFragment fragment;
    /**
     * Position selected before the current one; onPageSelected compares it with the new position
     * to tell a move left from a move right.
     */
    private int lastItemId = 0;
    /**
     * Set true by setListFoucse and false by setIndicatorFoucse, so true means focus was last sent
     * into a page's list.
     */
    private boolean focusInTab = false;//焦点在tab上的标识
    /**
     * Focus state read by onKeyDown: 2 after focus moves into the list, 1 while on the tab row, 0
     * after UP on the tab row has been passed on.
     */
    public int isButtonFocus = 1;
    private NavigationInfoBean resultBean = null;
    private Performer performer;
    private View springFocusView = null;
    /**
     * Handshake flag: the first of setDate and setUI only sets it, and the second finds it set and
     * schedules the rebuild, so initMenu waits for both data and views.
     */
    private  boolean isVS = false;
    /**
     * Recently selected page positions, oldest first; seeded with 0 in initView, trimmed in
     * onPageSelected and read by getCusuerList.
     */
    private List<Integer> cusuerList=new ArrayList<>();
    /**
     * Bumped on each rebuild and folded into getItemId so each build's pages get new ids.
     */
    private int menuVersion = 0;

    /**
     * Message code that triggers initMenu; 54999 in the handler is the delayed first-page focus
     * request.
     */
    private final int SET_DATE_MSG_Y = 54076;


    public static TopicStandardFragment newInstance() {
        return new TopicStandardFragment();
    }

    /**
     * Stores the bean; once views exist and setUI has run, the rebuild is posted after 100 ms,
     * otherwise only the flag is set and setUI posts it later.
     */
    public void setDate(NavigationInfoBean resultBean){
        this.resultBean=resultBean;
        if (isVS && vpager != null){
            handler.sendEmptyMessageDelayed(SET_DATE_MSG_Y,100);
        }else {
            isVS=true;
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.topic_standard_fragment_layout, null);
        context = getActivity();
        // Low friction against a tension of 100 lets the bounce overshoot 0 before it settles.
        commonSpring.setSpringConfig(SpringConfig.fromOrigamiTensionAndFriction(100, 1));
        setUI();
        return root;
    }

    /**
     * SET_DATE_MSG_Y rebuilds the pages; 54999, posted 500 ms after initView, gives focus to the
     * first page's list when at least one page exists.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case SET_DATE_MSG_Y:
                    initMenu();
                    break;
                case 54999:
                    if (fragmentList.size()>0){
                        fragmentList.get(0).viewHasFocus();
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Rebuilds the page list from resultBean: content entry i goes to page i, so getContent(),
     * when present, must have at least as many entries as getBlocks(). With no blocks the list
     * stays empty and initView still gives the pager zero pages.
     */
    private void initMenu() {
        fragmentList.clear();
        // Incrementing before the pager gets the adapter changes every getItemId, so
        // FragmentPagerAdapter creates the new fragments instead of reattaching ones from the
        // previous build.
        menuVersion++;
        if (resultBean != null && resultBean.getBlocks() != null && resultBean.getBlocks().size() > 0) {
              // nameType 1 on the first block hides the tab row and its underline; onKeyDown then
              // sends every DOWN into the list.
              if (resultBean.getBlocks().get(0).getNameType() == 1 && indicator != null){
                  indicator.setVisibility(View.INVISIBLE);
                  indicator_line.setVisibility(View.INVISIBLE);
              }else {
                  indicator_line.setVisibility(View.VISIBLE);
              }
            for (int i = 0; i < resultBean.getBlocks().size(); i++) {


                fragment = TopicStandardItemFragment.newInstance(i, resultBean.getBlocks().size(),resultBean.getContent()!=null?resultBean.getContent().get(i):null);
                fragmentList.add(fragment);
            }
        }
        initView();
    }

    private void initView() {
        vpager.setAdapter(fAdapter);
        // Keeps every page's view alive, so onPageSelected can call viewReQust, scrollToEnd and
        // scrollToHead on any page.
        vpager.setOffscreenPageLimit(fragmentList.size());
        indicator.setTextColor(getResources().getColor(R.color.home_tab_focus_color), getResources().getColor(R.color.home_tab_unfocus_color));
        indicator.setItemWidth(ViewGroup.LayoutParams.WRAP_CONTENT);//控制tab的宽度
        indicator.setItemMarginRight(DimenUtils.scale(30));//控制tab的间隔
        indicator.setViewPager(vpager);
        // Runs on every rebuild without clearing, so older entries stay at the front until
        // onPageSelected pushes them out.
        cusuerList.add(0);
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (cusuerList.size()>2){
                    cusuerList.remove(0);
                }
                cusuerList.add(position);
                // With focus on the tab row, every other page is rewound to its first item.
                if (!focusInTab) {
                    for (int i = 0; i < fragmentList.size(); i++) {
                        if (position != i){
                            fragmentList.get(i).viewReQust();
                        }
                    }
                }
                // With focus in a list, moving left (say from lastItemId 3 to position 2) lands on
                // the new page's last item; moving right stops the previous page's focus animation
                // and starts the new page at its head.
                if (lastItemId > position&&fAdapter!=null&&focusInTab) {
                    fragment=fAdapter.getItemFragment(vpager.getCurrentItem());
                    fragment.scrollToEnd();
                }else if (focusInTab){
                    if (vpager.getCurrentItem()>0){
                       fAdapter.getItemFragment(vpager.getCurrentItem()-1).scrollStop();
                    }
                    fragment=fAdapter.getItemFragment(vpager.getCurrentItem());
                    fragment.scrollToHead();
                }
                indicator.setSelectedTabColor();
                lastItemId = position;
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Focus starts in the list, so isButtonFocus is 2 and focusInTab is true after every
        // rebuild.
        setListFoucse();
        handler.sendEmptyMessageDelayed(54999,500);
    }

    /**
     * 按键监听
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event,int isFrom) {
        // UP from the list moves to the tab row and is consumed; UP on the tab row sets state 0
        // and goes on to super unconsumed.
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (indicator != null && indicator.getVisibility() == View.VISIBLE) {
                if (isButtonFocus > 1) {
                    setIndicatorFoucse();
                    return true;
                } else  if (isButtonFocus == 1){
                    isButtonFocus=0;
                }
            }
        }
        // DOWN in state 0 returns to the tab row; on the tab row, or whenever the tab row is
        // hidden, focus goes into the list and the key still reaches super.
        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (indicator != null && indicator.getVisibility() == View.VISIBLE) {
                if (isButtonFocus < 1) {
                    setIndicatorFoucse();
                    return true;
                } else  if (isButtonFocus == 1){
                    setListFoucse();
                }
            } else {
                setListFoucse();
            }
        }
        // LEFT and RIGHT are consumed whenever isButtonFocus is not 1, so outside the tab row they
        // never reach super; on the tab row they fall through unless an edge tab is focused.
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN) {
            //当焦点处于indicator上的第一个位置时，做边界回弹效果
            if (indicator != null && indicator.findFocus() != null && vpager.getCurrentItem() == 0) {
                handleLeftest(indicator.findFocus());
                return true;
            }else  if (isButtonFocus != 1){
                return true;
            }
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN) {
            //当焦点处于indicator上的最后一个位置时，做边界回弹效果
            if (indicator != null && indicator.findFocus() != null && vpager.getCurrentItem() == indicator.getChildTotal() - 1) {
                handleRightest(indicator.findFocus());
                return true;
            }else  if (isButtonFocus != 1){
                return true;
            }
        }
        // Keys not consumed above, including the DOWN that moves into the list, reach
        // TopicBaseFragment and are reported unconsumed.
        super.onKeyDown(keyCode, event,isFrom);
        return false;
    }

    /**
     * 焦点移动到列表
     */
    private void setListFoucse() {
        isButtonFocus = 2;
        focusInTab = true;
        if (fragmentList != null && fragmentList.size() > 0) {
            fragment = fAdapter.getItemFragment(vpager.getCurrentItem());
            // A page's context is assigned in its onCreateView, so pages whose views are not
            // created yet are skipped; the flags above are updated either way.
            if (fragment.context != null) {
                fragment.viewHasFocus();
                indicator.setSelectedTabColor();//设置当前tab选中的颜色
            }
        }
    }

    /**
     * 焦点移动到顶部栏目UI
     */
    private void setIndicatorFoucse() {
        // Only state and the tab's focus change; the list's remembered focused item is left for
        // the next viewHasFocus.
        isButtonFocus = 1;
        focusInTab = false;
        if (fragmentList != null && fragmentList.size() > 0) {
            //恢复顶部的选项卡选中状态
            indicator.setFocus(vpager.getCurrentItem());
        }
    }

    /**
     * Returns true when the previously selected page lies left of the current one. The newest
     * entry is used unless it equals the current item, in which case the one before it is: history
     * [0,1,2] with current 2 compares 1 and returns true; [3,2] with current 2 compares 3 and
     * returns false. A single entry is compared directly.
     */
    public boolean getCusuerList(){
        int curse= cusuerList.get(0);
        if (cusuerList.size()>1){
            if (cusuerList.get(cusuerList.size()-1)!=vpager.getCurrentItem()){
                curse=cusuerList.get(cusuerList.size()-1);
            }else {
                curse=cusuerList.get(cusuerList.size()-2);
            }
        }
        if (curse<vpager.getCurrentItem()){
            return true;
        }
        return false;
    }



    /**
     * Serves pages straight from fragmentList, so the list has to be rebuilt before setAdapter for
     * counts and titles to match.
     */
    class TopicPagerAdapter extends FragmentPagerAdapter {
        public TopicPagerAdapter(FragmentManager fm) {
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
        public long getItemId(int position) {
            // menuVersion fills the high 32 bits: version 2, position 3 gives 2·2^32 + 3 =
            // 8589934595, so ids differ between builds.
            return ((long) menuVersion << 32) + position;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Falls back to a fixed label plus the index when a block has no name.
            return resultBean!=null&&resultBean.getBlocks().get(position).getName()!=null?resultBean.getBlocks().get(position).getName():"选项卡"+position;
        }

        public TopicStandardItemFragment getItemFragment(int position) {
            return fragmentList.get(position);
        }
    }

    /**
     * 初始化界面控件
     */
    private void setUI() {
        // Finds the views, swaps the pager's scroller, then joins the isVS handshake with setDate.
        fAdapter = new TopicPagerAdapter(getChildFragmentManager());
        indicator = (TabPageIndicator) root.findViewById(R.id.indicator);
        indicator_line = (TextView) root.findViewById(R.id.indicator_line);
        vpager = (CViewPager) root.findViewById(R.id.vpager);
        try {
            Field mScroller;
            // Reflection replaces ViewPager's private mScroller with a FixedSpeedScroller of
            // duration 0; if this throws, the error is only logged and the pager keeps its own
            // scroller.
            mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            FixedSpeedScroller scroller = new FixedSpeedScroller(vpager.getContext(),new AccelerateInterpolator(1.5f));
            mScroller.set(vpager, scroller);
            scroller.setmDuration(0);
        }catch(Exception e)
        {
            LogUtils2.logError("TopicStandardItemFragmentList",e.toString());
        }
        // If setDate already ran, the data is waiting and the rebuild is posted; otherwise setDate
        // posts it when called.
        if (isVS){
            handler.sendEmptyMessageDelayed(SET_DATE_MSG_Y,100);
        }else {
            isVS=true;
        }
    }

    /**
     * Bounces the focused tab: it jumps to TRANSLATION_X 5 px and the spring pulls it back to 0.
     * The performer is retargeted only when the view or animated property changed; the spring is
     * first snapped to its end, cleared and stopped so the previous view is not moved further.
     */
    private void handleRightest(View springFocusView) {
        if (springFocusView != null) {
            if (performer == null || this.springFocusView == null || this.springFocusView != springFocusView || !(performer.getProperty()).getName().equals(View.TRANSLATION_X.getName())) {
                //取消该comSpring所有监听的performer
                commonSpring.setCurrentValue(commonSpring.getEndValue());
                commonSpring.removeAllListeners();
                commonSpring.setAtRest();
                if (performer == null) {
                    performer = new Performer(springFocusView, View.TRANSLATION_X);
                } else {
                    performer.setTarget(springFocusView);
                    performer.setProperty(View.TRANSLATION_X);
                }
                commonSpring.addListener(performer);
                commonSpring.setCurrentValue(5d);
                commonSpring.setEndValue(0d);
                this.springFocusView = springFocusView;
            } else {
                synchronized (commonSpring) {
                    // For the same view a new kick starts only when the spring is at rest or its
                    // value is in (-1.5, 0]; at 3 or -2 the press is ignored, so most of a swing
                    // is not restarted.
                    if ( commonSpring.isAtRest() || (commonSpring.getCurrentValue() <= 0 && Math.abs(commonSpring.getCurrentValue()) <1.5)){
                        commonSpring.setCurrentValue(5d);
                        commonSpring.setEndValue(0d);
                    }
                }
            }
        }
    }

    /**
     * Mirror of handleRightest with a start value of -5, so the view is pushed 5 px left first.
     */
    private void handleLeftest(View springFocusView) {
        if (springFocusView != null) {
            if (performer == null || this.springFocusView == null || this.springFocusView != springFocusView || !(performer.getProperty()).getName().equals(View.TRANSLATION_X.getName())) {
                //取消该comSpring所有监听的performer
                commonSpring.setCurrentValue(commonSpring.getEndValue());
                commonSpring.removeAllListeners();
                commonSpring.setAtRest();
                if (performer == null) {
                    performer = new Performer(springFocusView, View.TRANSLATION_X);
                } else {
                    performer.setTarget(springFocusView);
                    performer.setProperty(View.TRANSLATION_X);
                }
                commonSpring.addListener(performer);
                commonSpring.setCurrentValue(-5d);
                commonSpring.setEndValue(0d);
                this.springFocusView = springFocusView;

            } else {
                synchronized (commonSpring) {
                    if ( commonSpring.isAtRest() || (commonSpring.getCurrentValue() <=0 && Math.abs(commonSpring.getCurrentValue()) <1.5)){
                        commonSpring.setCurrentValue(-5d);
                        commonSpring.setEndValue(0d);
                    }
                }
            }
        }
    }
}
