/*
 * Hosts one of several sibling chart pages. It reads its page index, the page count and a content
 * block from its arguments, and fills a ChartsSubItemAdapter with the block's index contents.
 * Focus and scrolling are driven from outside through scrollStop, viewHasFocus, viewReQust,
 * scrollToHead and scrollToEnd. The scroll calls store a target position in isScroll and in the
 * adapter's focusOverride and start a smooth scroll; the scroll listener then gives focus to the
 * target once it is laid out. When the D-pad pushes past the first or last page, a shared spring
 * nudges the focused card sideways through translationX and lets it settle back.
 */
package cn.braletor.ott.app.topicchart.charts;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import cn.braletor.ott.lib.wigdets.CTextView;

import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;
import com.tumblr.backboard.performer.Performer;

import de.greenrobot.event.EventBus;

public class ChartsSubItemFragment extends Fragment {


    private CTVRecyclerView topic_standard_fragment_rv;
    private boolean isFirst = true;
    public Context context;
    private View root;
    private ChartsSubItemAdapter topicListAdapter;
    /**
     * Index of this page among its siblings and their count; both come from the arguments and
     * decide which edge key triggers the bounce.
     */
    private int tag = 0;
    private int size = 0;

    private SpringSystem springSystem = SpringSystem.create();
    /**
     * One spring is reused for every bounce, and its listeners are swapped when the bounced view
     * changes.
     */
    Spring commonSpring = springSystem.createSpring();
    /**
     * The performer copies the spring's value into the bound view's translationX as the spring
     * moves.
     */
    private Performer performer;
    /**
     * The view the performer currently drives, used to tell a repeated press on the same card from
     * a new target.
     */
    private View springFocusView = null;

    private CTextView tvVideoContent;

    /**
     * The page index, page count and serializable block travel as arguments and are read back in
     * onCreateView.
     */
    public static ChartsSubItemFragment newInstance(int position, int length, NavigationInfoBlockBean bean) {
        ChartsSubItemFragment fragment = new ChartsSubItemFragment();
        Bundle args = new Bundle();
        args.putInt("tag", position);
        args.putInt("size", length);
        args.putSerializable("contentsBean",bean);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Index into the block's contents whose slogan the runnable shows.
     */
    private int currentPosition;

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        // Inflated with no parent, so the layout parameters declared on the XML root are not
        // applied to it.
        root = inflater.inflate(R.layout.charts_sub_item_fragment, null);
        tvVideoContent = (CTextView) root.findViewById(R.id.tv_video_content);
        Bundle bundle = getArguments();
        if (bundle != null) {
            tag = bundle.getInt("tag");
            size = bundle.getInt("size");
            contentsBean = (NavigationInfoBlockBean) bundle.getSerializable("contentsBean");
        }
        // Tension 100 with friction 1 gives a lightly damped spring, so the bounce overshoots and
        // oscillates before settling at 0.
        SpringConfig springConfig = SpringConfig.fromOrigamiTensionAndFriction(100, 1);
        commonSpring.setSpringConfig(springConfig);
        // setUI must run first, because setDate uses the adapter that setUI creates.
        setUI();
        setDate(contentsBean);
        return root;
    }

    /**
     * Turns off focus taking in the adapter; viewHasFocus and the scroll helpers turn it back on.
     */
    public void scrollStop() {

        topicListAdapter.focusEnabled = false;
    }

    /**
     * Re-enables focus and returns it to the last focused card, or to the first visible child when
     * no card is recorded.
     */
    public void viewHasFocus() {
        topicListAdapter.focusEnabled = true;

        if (topicListAdapter.focusedItemView != null) {
            topicListAdapter.focusedItemView.requestFocus();
        } else if (topic_standard_fragment_rv != null && topic_standard_fragment_rv.getChildCount() > 0) {
            View v = topic_standard_fragment_rv.getChildAt(0);
            v.requestFocus();
        }
    }

    /**
     * Resets the page to its start: it disables focus, sets focusOverride to 0 and scrolls to
     * position 0. If a card held focus before, it sets pendingFocus, and when the first laid-out
     * child already is adapter position 0 it records that child as the view to focus; otherwise
     * focusedItemView keeps the old card.
     */
    public void viewReQust() {
        if (topic_standard_fragment_rv != null && topic_standard_fragment_rv.getChildCount() > 0) {
            topicListAdapter.focusEnabled = false;
            topicListAdapter.focusOverride = 0;
            topic_standard_fragment_rv.smoothScrollToPosition(0);

            if (topicListAdapter.focusedItemView != null) {
                topicListAdapter.pendingFocus = true;
                View targetView = topic_standard_fragment_rv.getLayoutManager().getChildAt(0);
                int index = topic_standard_fragment_rv.getLayoutManager().getPosition(targetView);
                if (index == 0) {
                    targetView = topic_standard_fragment_rv.getChildAt(0);
                    topicListAdapter.focusedItemView = targetView;
                }
            }

        }
    }

    /**
     * Target adapter position waiting for focus after a smooth scroll, with -1 meaning none.
     * scrollToHead and scrollToEnd set it, and it is cleared once the target gets focus.
     */
    private int isScroll=-1;
    public void scrollToEnd() {
        if (topic_standard_fragment_rv != null && topic_standard_fragment_rv.getChildCount() > 0) {
            // The target is the last index of the contents: with 12 items it is 11.
            isScroll =contentsBean.getIndexContents().size()-1;
            topicListAdapter.focusOverride = isScroll;
            topic_standard_fragment_rv.smoothScrollToPosition(topic_standard_fragment_rv.getLastVisiblePosition());
            // The last laid-out child is checked at once. If it already is the target, focus is
            // given now; otherwise a further scroll starts and the scroll listener finishes the
            // job.
            View targetView = topic_standard_fragment_rv.getLayoutManager().getChildAt(topic_standard_fragment_rv.getLayoutManager().getChildCount()-1);
            int index = topic_standard_fragment_rv.getLayoutManager().getPosition(targetView);
            if (index == isScroll) {
                topicListAdapter.focusEnabled = true;
                targetView.requestFocus();
                isScroll=-1;
            }else{
                topic_standard_fragment_rv.smoothScrollToPosition(topic_standard_fragment_rv.getLastVisiblePosition());
            }
        }
    }
    /**
     * Focus is enabled before scrolling, and the listener gives focus to child 0 once it is
     * adapter position 0.
     */
    public void scrollToHead() {
        if (topic_standard_fragment_rv != null && topic_standard_fragment_rv.getChildCount() > 0) {
            topicListAdapter.focusEnabled = true;
            isScroll = 0;
            topicListAdapter.focusOverride = isScroll;
            topic_standard_fragment_rv.smoothScrollToPosition(isScroll);
        }
    }

    private void setUI() {
        topic_standard_fragment_rv = (CTVRecyclerView) root.findViewById(R.id.topic_standard_fragment_rv);
        topicListAdapter = new ChartsSubItemAdapter(context);
        topic_standard_fragment_rv.setAdapter(topicListAdapter);
        topic_standard_fragment_rv.setItemAnimator(new DefaultItemAnimator());
        topic_standard_fragment_rv.setSpacing(-1,DimenUtils.toPx(32));
        topic_standard_fragment_rv.setInterceptKeyEvent(true);
        topic_standard_fragment_rv.setOnInBorderKeyEventListener(new TvRecyclerView.OnInBorderKeyEventListener() {
            @Override
            public boolean onInBorderKeyEvent(int direction, int keyCode, KeyEvent event) {
                // On the last page a right press, and on the first page a left press, bounces the
                // focused card. Only key-down events count, so each press bounces once.
                if (tag == size - 1 && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN) {
                    ChartsSubItemFragment.this.handleRightest(topic_standard_fragment_rv.getFocusedChild());
                } else if (tag == 0 && keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN) {
                    ChartsSubItemFragment.this.handleLeftest(topic_standard_fragment_rv.getFocusedChild());
                }
                // The key is consumed only when this page is both first and last, that is a single
                // page. With size 3 and tag 2, a right press bounces but still returns false and
                // travels on.
                return tag == size - 1 && tag == 0 ? (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || keyCode == KeyEvent.KEYCODE_DPAD_LEFT) : false;
            }
        });

        // RecyclerView 滚动监听
        topic_standard_fragment_rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Index 0 serves the head target. Any positive target checks the last laid-out
                // child, since the end target appears there.
                if(isScroll>=0){
                    int index = isScroll;
                    if(index>0){
                        index= recyclerView.getLayoutManager().getChildCount()-1;
                    }
                    View targetView = recyclerView.getLayoutManager().getChildAt(index);
                    // When the child at that slot is the target, it gets focus and the request is
                    // cleared. For an end target not yet reached, focus moves to the last child
                    // and the list scrolls on by five item widths, which brings another state
                    // change and another check. A head target not yet reached waits for the next
                    // state change.
                    if(recyclerView.getLayoutManager().getPosition(targetView)==isScroll){
                        topicListAdapter.focusEnabled = true;
                        targetView.requestFocus();
                        isScroll=-1;
                    }else if(index>0){
                        targetView.requestFocus();
                        topic_standard_fragment_rv.smoothScrollBy(targetView.getWidth() * 5, 0);
                    }
                }
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        // The listener is empty, so focus changes in the adapter trigger nothing here.
        topicListAdapter.setItemFocusChangeListener(new ChartsSubItemAdapter.IItemFocusChangeListener() {
            @Override
            public void itemFocusChange(View thisView, int position) {
            }
        });
    }

    /**
     * Filled from the arguments in onCreateView, and also read by scrollToEnd and the runnable.
     */
    private NavigationInfoBlockBean contentsBean=null;
    private void setDate(NavigationInfoBlockBean contentsBean) {
        // A null block leaves the adapter without items.
        if (contentsBean != null) {
            topicListAdapter.setItems(contentsBean.getIndexContents());
            topicListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 注销事件接收注册
        EventBus.getDefault().unregister(ChartsSubItemFragment.this);
    }



    /**
     * Shows the slogan of the item at currentPosition. The checks cover a missing block, a missing
     * list and a null entry, but not an index beyond the list.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if(contentsBean!=null&&contentsBean.getIndexContents()!=null&&contentsBean.getIndexContents()
                    .get(currentPosition)!=null){
                tvVideoContent.setText(contentsBean.getIndexContents().get(currentPosition).getSlogan());
            }
        }
    };

    /**
     * Starts a rightward bounce: the spring jumps to 5 and settles to 0, and the performer copies
     * it into translationX. A repeated press on the same view restarts only when the spring is at
     * rest or within 1.5 of 0 on the non-positive side, so quick presses do not stack. For a new
     * view, the spring is first set to its end value while the old performer is still attached,
     * which moves the old view to that value. Only then are listeners removed and the performer
     * rebound to the new target.
     */
    private void handleRightest(View target) {
        if (target != null) {
            if (performer != null && springFocusView != null && springFocusView == target &&
                    performer.getProperty().getName().equals(View.TRANSLATION_X.getName())) {
                synchronized (commonSpring) {
                    if (commonSpring.isAtRest()
                            || (commonSpring.getCurrentValue() <= 0
                            && Math.abs(commonSpring.getCurrentValue()) < 1.5)) {
                        commonSpring.setCurrentValue(5);
                        commonSpring.setEndValue(0);
                    }
                }
            } else {
                commonSpring.setCurrentValue(commonSpring.getEndValue());
                commonSpring.removeAllListeners();
                commonSpring.setAtRest();

                if (performer == null) {
                    performer = new Performer(target, View.TRANSLATION_X);
                } else {
                    performer.setTarget(target);
                    performer.setProperty(View.TRANSLATION_X);
                }

                commonSpring.addListener(performer);
                commonSpring.setCurrentValue(5);
                commonSpring.setEndValue(0);
                springFocusView = target;
            }
        }
    }
    /**
     * Mirrors handleRightest with a start value of -5, so the card first moves left; the
     * repeat-press check is the same.
     */
    private void handleLeftest(View target) {
        if (target != null) {
            if (performer != null && springFocusView != null && springFocusView == target &&
                    performer.getProperty().getName().equals(View.TRANSLATION_X.getName())) {
                synchronized (commonSpring) {
                    if (commonSpring.isAtRest()
                            || (commonSpring.getCurrentValue() <= 0
                            && Math.abs(commonSpring.getCurrentValue()) < 1.5)) {
                        commonSpring.setCurrentValue(-5);
                        commonSpring.setEndValue(0);
                    }
                }
            } else {
                commonSpring.setCurrentValue(commonSpring.getEndValue());
                commonSpring.removeAllListeners();
                commonSpring.setAtRest();

                if (performer == null) {
                    performer = new Performer(target, View.TRANSLATION_X);
                } else {
                    performer.setTarget(target);
                    performer.setProperty(View.TRANSLATION_X);
                }

                commonSpring.addListener(performer);
                commonSpring.setCurrentValue(-5);
                commonSpring.setEndValue(0);
                springFocusView = target;
            }
        }
    }
}
