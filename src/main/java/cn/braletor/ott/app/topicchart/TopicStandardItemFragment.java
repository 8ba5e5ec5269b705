/*
 * Shows one page of items in a horizontally scrolling TV list and moves focus inside it when
 * TopicStandardFragment asks. newInstance packs the page index, page count and content into
 * arguments, which onCreateView unpacks before building the list and loading the items. The public
 * scroll and focus methods set focusAnimEnabled, selectedPosition, focusedView and pendingFocus on
 * TopicListAdapter2, plus a pending target in isScroll. The scroll listener keeps chasing that
 * target until the target item is laid out and focused. Edge keys on the first or last page play
 * the same spring bounce as the tab row.
 */
package cn.braletor.ott.app.topicchart;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.evvidor.chan.R;
import cn.braletor.ott.bean.NavigationInfoBlockBean;
import cn.braletor.ott.lib.DimenUtils;
import cn.braletor.ott.lib.tvrecyclerview.widget.TvRecyclerView;
import cn.braletor.ott.lib.wigdets.CTVRecyclerView;

import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;
import com.tumblr.backboard.performer.Performer;

public class TopicStandardItemFragment extends Fragment {

    public Context context;
    private View root;
    private CTVRecyclerView topic_standard_fragment_rv;
    private TopicListAdapter2 topicListAdapter;
    /**
     * Pending scroll target: -1 none, 0 the first item (scrollToHead), otherwise the last item
     * index (scrollToEnd); reset to -1 once that item takes focus.
     */
    private int isScroll = -1;
    private SpringSystem springSystem = SpringSystem.create();
    Spring commonSpring = springSystem.createSpring();
    private Performer performer;
    /**
     * 当前页码
     */
    private int tag = 0;
    /**
     * 总页码
     */
    private int size = 0;
    private NavigationInfoBlockBean contentsBean = null;
    private View springFocusView=null;

    /**
     * Fragment arguments survive recreation, so tag, size and contentsBean are read back in
     * onCreateView; contentsBean may be null.
     */
    public static TopicStandardItemFragment newInstance(int tag, int size, NavigationInfoBlockBean contentsBean) {
        TopicStandardItemFragment util = new TopicStandardItemFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("tag", tag);
        bundle.putInt("size", size);
        bundle.putSerializable("contentsBean",contentsBean);
        util.setArguments(bundle);
        return util;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.topic_standard_item_fragment, null);
        context = getActivity();
        commonSpring.setSpringConfig(SpringConfig.fromOrigamiTensionAndFriction(100, 1));
        Bundle b = getArguments();
        if (b != null) {
            tag = b.getInt("tag");
            size = b.getInt("size");
            contentsBean = (NavigationInfoBlockBean) b.getSerializable("contentsBean");
        }
        // setUI must run first, because setDate writes into the adapter that setUI creates.
        setUI();
        setDate(contentsBean);
        return root;
    }

    /**
     * 列表滚动禁止获取焦点
     */
    public void scrollStop(){
        // Only turns off the adapter's focus animation; focus and scroll position are left as they
        // are.
        topicListAdapter.focusAnimEnabled=false;
    }
    /**
     * 当前页获取焦点
     */
    public void viewHasFocus(){
        // Prefers the item the adapter recorded as focused and falls back to the first laid-out
        // child; with neither, nothing gets focus.
        topicListAdapter.focusAnimEnabled=true;
        if (topicListAdapter.focusedView != null) {
            topicListAdapter.focusedView.requestFocus();
        } else if (topic_standard_fragment_rv != null && topic_standard_fragment_rv.getChildCount() > 0) {
            topic_standard_fragment_rv.getChildAt(0).requestFocus();
        }
    }
    /**
     * 回到第一页禁止获取焦点
     */
    public void viewReQust(){
        // Rewinds the list to item 0 without giving it focus.
        if (topic_standard_fragment_rv != null && topic_standard_fragment_rv.getChildCount()>0){
            topicListAdapter.focusAnimEnabled=false;
            topicListAdapter.selectedPosition=0;
            topic_standard_fragment_rv.smoothScrollToPosition(0);
            if (topicListAdapter.focusedView != null) {
                // If an item had focus, the adapter is flagged to refocus, and when the first
                // laid-out child is already position 0 that child becomes the remembered view for
                // the next viewHasFocus.
                topicListAdapter.pendingFocus = true;
                View v=topic_standard_fragment_rv.getLayoutManager().getChildAt(0);
                int currentIntem=topic_standard_fragment_rv.getLayoutManager().getPosition(v);
                if (currentIntem==0){
                    topicListAdapter.focusedView=topic_standard_fragment_rv.getChildAt(0);
                }
            }
        }
    }

    /**
     * 滚动到末尾并让最后一项获取焦点
     */
    public void scrollToEnd(){
        // Targets the last item. If the last laid-out child already is that item it takes focus at
        // once; otherwise scrolling continues and onScrollStateChanged finishes. With 20 items and
        // positions 0–6 laid out, isScroll is 19, the last child is 6, so a scroll is started.
        if (topic_standard_fragment_rv != null && topic_standard_fragment_rv.getChildCount() > 0) {
            isScroll=contentsBean.getIndexContents().size()-1;
            topicListAdapter.selectedPosition=isScroll;
            topic_standard_fragment_rv.smoothScrollToPosition(topic_standard_fragment_rv.getLastVisiblePosition());
            View v=topic_standard_fragment_rv.getLayoutManager().getChildAt(topic_standard_fragment_rv.getLayoutManager().getChildCount()-1);
            int currentIntem=topic_standard_fragment_rv.getLayoutManager().getPosition(v);
            if (currentIntem==isScroll){
                topicListAdapter.focusAnimEnabled=true;
                v.requestFocus();
                isScroll=-1;
            }else {
                topic_standard_fragment_rv.smoothScrollToPosition(topic_standard_fragment_rv.getLastVisiblePosition());
            }
        }
    }
    /**
     * 滚动回头部
     */
    public void scrollToHead(){
        if (topic_standard_fragment_rv != null && topic_standard_fragment_rv.getChildCount() > 0) {
            topicListAdapter.focusAnimEnabled=true;
            isScroll=0;
            topicListAdapter.selectedPosition=isScroll;
            topic_standard_fragment_rv.smoothScrollToPosition(isScroll);
        }
    }


    /**
     * 初始化界面控件
     */
    private void setUI() {
        topic_standard_fragment_rv = (CTVRecyclerView) root.findViewById(R.id.topic_standard_fragment_rv);
        // Only the first page takes focus when created.
        if(tag==0){
            topic_standard_fragment_rv.requestFocus();
        }
        topicListAdapter=new TopicListAdapter2(context);
        topic_standard_fragment_rv.setAdapter(topicListAdapter);
        topic_standard_fragment_rv.setItemAnimator(new DefaultItemAnimator());
        topic_standard_fragment_rv.setSpacing(-1, DimenUtils.scale(32));
        topic_standard_fragment_rv.setInterceptKeyEvent(true);
        //边界按键监听
        topic_standard_fragment_rv.setOnInBorderKeyEventListener(new TvRecyclerView.OnInBorderKeyEventListener() {
            @Override
            public boolean onInBorderKeyEvent(int direction, int keyCode, KeyEvent event) {
                // The last page bounces on RIGHT and the first on LEFT; a single page does both.
                if (tag==size-1&&keyCode==KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN) {
                    handleRightest(topic_standard_fragment_rv.getFocusedChild());
                }else if (tag==0&&keyCode==KeyEvent.KEYCODE_DPAD_LEFT&& event.getAction() == KeyEvent.ACTION_DOWN){
                    handleLeftest(topic_standard_fragment_rv.getFocusedChild());
                }
                // The key counts as consumed only on a single-page list (tag 0, size 1) for LEFT
                // or RIGHT, key-up included; otherwise it goes on even after a bounce.
                return tag==size-1&&tag==0&&(keyCode==KeyEvent.KEYCODE_DPAD_RIGHT||keyCode==KeyEvent.KEYCODE_DPAD_LEFT);
            }

        });
        //滚动接口
        topic_standard_fragment_rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // On each scroll state change with a target pending, the last child is checked for
                // an end target and the first for a head target. A match takes focus and clears
                // the target. A miss on the end side focuses that last child and scrolls five item
                // widths further (200 px items give 1000 px), to be checked again on the next
                // change. A head miss just waits.
                if (isScroll>=0){
                        int currentIntem=isScroll>0?recyclerView.getLayoutManager().getChildCount()-1:0;
                        View v=recyclerView.getLayoutManager().getChildAt(currentIntem);
                        int currentTemp=recyclerView.getLayoutManager().getPosition(v);
                        if (currentTemp==isScroll){
                            topicListAdapter.focusAnimEnabled=true;
                            v.requestFocus();
                            isScroll=-1;
                        }else if (currentIntem>0){
                            v.requestFocus();
                            topic_standard_fragment_rv.smoothScrollBy(v.getWidth()*5,0);
                        }
                }
                super.onScrollStateChanged(recyclerView, newState);
            }
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * A null bean leaves the adapter empty, so the public scroll methods, which need laid-out
     * children, do nothing.
     */
    private void setDate(NavigationInfoBlockBean resultBean){
         if (resultBean!=null){
             topicListAdapter.setItems(resultBean.getIndexContents());
             topicListAdapter.notifyDataSetChanged();
         }
    }

    /**
     * Same bounce as the tab row's, applied to the focused list item with this page's own spring
     * and performer.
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
                    // Restarts only at rest or with the value in (-1.5, 0]; at 2.5 mid-swing the
                    // press is ignored.
                    if ( commonSpring.isAtRest() || (commonSpring.getCurrentValue() <= 0 && Math.abs(commonSpring.getCurrentValue()) <1.5)){
                        commonSpring.setCurrentValue(5d);
                        commonSpring.setEndValue(0d);
                    }
                }
            }
        }
    }

    /**
     * Left-edge mirror that starts the item at -5 px.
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
