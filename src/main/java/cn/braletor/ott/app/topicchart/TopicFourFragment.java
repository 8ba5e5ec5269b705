/*
 * Shows a single horizontal row of items plus a text view for video content, and makes the focused
 * item bounce when left or right is pressed at either end of the row. setDate posts a message to
 * handler, which runs initView once the layout exists. initView then posts a second message to the
 * separate mHandler, which moves focus to the first item. The adapter records each focused item in
 * focusView, and onKeyDown uses it to return focus to that item on DPAD down.
 */
package cn.braletor.ott.app.topicchart;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.evvidor.chan.R;
import cn.braletor.ott.app.topicchart.charts.LeftOffsetDecoration;
import cn.braletor.ott.bean.NavigationInfoBean;
import cn.braletor.ott.lib.DimenUtils;
import cn.braletor.ott.lib.tvrecyclerview.widget.TvRecyclerView;
import cn.braletor.ott.lib.wigdets.CTVRecyclerView;
import cn.braletor.ott.lib.wigdets.CTextView;

import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;
import com.tumblr.backboard.performer.Performer;

/**
 * 第四套导视样式
 */
public class TopicFourFragment extends TopicBaseFragment {


    private SpringSystem springSystem = SpringSystem.create();
    /**
     * The single spring used for both border bounces; performer writes its value to the bound view
     * as translationX, in pixels.
     */
    Spring commonSpring = springSystem.createSpring();
    private Performer performer;
    public Context context;
    private CTVRecyclerView ctvRecyclerView;
    /**
     * Given text only by runnable, which sets the slogan of the entry at currentPosition.
     */
    private CTextView tvVideoContent;

    private static final String RESULT_BEAN = "result_bean";


    /**
     * Set by setDate and read by initView and runnable; only the first content block is ever used.
     */
    private NavigationInfoBean resultBean = null;
    /**
     * Never read.
     */
    private boolean isFirst = true;
    /**
     * 记录当前位置
     */
    private int currentPosition;
    public TopicFourFragment() {
    }

    public static TopicFourFragment newInstance() {
        return new TopicFourFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    private View view = null;
    /**
     * Message code for the deferred initView, handled by handler and not by mHandler.
     */
    private final int SET_DATE_MSG_Y = 54076;

    /**
     * Runs initView 100 ms later through handler; if onCreateView has not inflated the layout by
     * then, the message is dropped without a retry.
     */
    public void setDate(NavigationInfoBean resultBean) {
        this.resultBean = resultBean;

        handler.sendEmptyMessageDelayed(SET_DATE_MSG_Y, 100);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_topic_four, container, false);

        // A friction this low compared with the tension makes the spring overshoot 0 and oscillate
        // before resting, which produces the wobble.
        commonSpring.setSpringConfig(SpringConfig.fromOrigamiTensionAndFriction(100, 1));
        return view;
    }

    private void initView(View view) {

        //影片内容
        tvVideoContent = (CTextView) view.findViewById(R.id.tv_video_content);

        ctvRecyclerView = (CTVRecyclerView) view.findViewById(R.id.topic_standard_fragment_rv);
        ctvRecyclerView.setItemAnimator(new DefaultItemAnimator());
        ctvRecyclerView.setInterceptKeyEvent(true);

        int spacingInPixels = DimenUtils.scale(32);
        LeftOffsetDecoration horizontalDecoration = new LeftOffsetDecoration(spacingInPixels);
        ctvRecyclerView.addItemDecoration(horizontalDecoration);
        // A span count of 1 with HORIZONTAL orientation gives one scrolling row.
        ctvRecyclerView.setLayoutManager(new GridLayoutManager(context, 1, GridLayoutManager.HORIZONTAL, false));
        // Fires when a key would leave the row. Right and left presses are consumed to play the
        // bounce, while releases and other keys return false and are passed on.
        ctvRecyclerView.setOnInBorderKeyEventListener(new TvRecyclerView.OnInBorderKeyEventListener() {
            @Override
            public boolean onInBorderKeyEvent(int direction, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
                        && event.getAction() == KeyEvent.ACTION_DOWN) {
                    handleRightest(ctvRecyclerView.getFocusedChild());
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT
                        && event.getAction() == KeyEvent.ACTION_DOWN) {
                    handleLeftest(ctvRecyclerView.getFocusedChild());
                } else {
                    return false;
                }
                return true;
            }
        });
        TopicFourItemAdapter adapter = new TopicFourItemAdapter(context);

        // Each focus change reported by the adapter replaces focusView, so a later DPAD down
        // returns to the item focused last, not to the first.
        adapter.setItemFocusChangeListener(new TopicFourItemAdapter.IItemFocusChangeListener() {
            @Override
            public void itemFocusChange(View view, int i) {
                focusView = view;
            }

        });
        ctvRecyclerView.setAdapter(adapter);
        // The adapter gets data and a first-focus message is posted only when the first block has
        // at least one index entry.
        if (resultBean != null && resultBean.getContent() != null && resultBean.getContent().size() > 0 && resultBean.getContent().get(0) != null && resultBean.getContent().get(0).getIndexContents() != null && resultBean.getContent().get(0).getIndexContents().size() != 0) {
            adapter.setNavigationInfo(resultBean.getContent().get(0));
            // Sent to mHandler because handler does not handle code 100; the 300 ms delay lets the
            // row attach children before setFirstFocus scans them.
            mHandler.sendEmptyMessageDelayed(100, 300);
        }



    }


    /**
     * Focuses the row, then selects the first attached child whose holder is an ItemViewHolder. If
     * no child matches, only the row keeps focus.
     */
    public void setFirstFocus() {
        ctvRecyclerView.requestFocus();
        for (int i = 0; i < ctvRecyclerView.getChildCount(); i++) {
            View view = ctvRecyclerView.getChildAt(i);
            RecyclerView.ViewHolder viewHolder = ctvRecyclerView.getChildViewHolder(view);
            if (viewHolder instanceof TopicFourItemAdapter.ItemViewHolder) {
                ctvRecyclerView.setSelection(i);
                break;
            }
        }
    }

    /**
     * The item view focused last, as reported by the adapter; it stays null until an item gains
     * focus.
     */
    private View focusView;

    /**
     * Requires resultBean and its content list to be non-null, and currentPosition to be a valid
     * index into the first block's entries, because only the first entry and the list size are
     * checked.
     */
    Runnable runnable =new Runnable() {
        @Override
        public void run() {
            if (resultBean.getContent().get(0) != null &&
                    resultBean.getContent().get(0).getIndexContents() != null && resultBean.getContent().get(0).getIndexContents().size() != 0) {
                tvVideoContent.setText(resultBean.getContent().get(0).getIndexContents().get(currentPosition).getSlogan());
            }
        }
    };
    /**
     * Handles only code 100; any other code, including SET_DATE_MSG_Y, is ignored here.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                case 100:
                    setFirstFocus();
                    break;
            }
        }

    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Handles only SET_DATE_MSG_Y, and runs initView only after onCreateView has stored the
     * inflated view.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SET_DATE_MSG_Y:
                    if (view != null)
                        initView(view);
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * DPAD down restores focus to focusView when one is known. Left and right return true for
     * every action, so super never receives them, while up and other keys go on to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event, int keyEventType) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP
                && event.getAction() == KeyEvent.ACTION_DOWN) {

        }

        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Before initView has run there is no row, so down goes straight to super.
            if (ctvRecyclerView == null)
                return super.onKeyDown(keyCode, event, keyEventType);

            if (focusView!=null){
                focusView.requestFocus();
            }
        }


        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) return true;
        return super.onKeyDown(keyCode, event, keyEventType);

    }

    /**
     * The child the performer currently moves; it is compared by identity to choose between
     * re-kicking and rebinding.
     */
    private View springFocusView = null;

    /**
     * Kicks the focused child 5 px right and lets the spring return it to 0. If the child is
     * already bound, a new kick starts only at rest or when the value lies between -1.5 and 0. For
     * example, -0.8 restarts the kick but 2.5 does not.
     */
    private void handleRightest(View focusedChild) {
        if (focusedChild == null)
            return;
        if (performer != null && springFocusView != null && springFocusView == focusedChild && performer.getProperty().getName().equals(View.TRANSLATION_X.getName())) {
            synchronized (commonSpring) {
                if (commonSpring.isAtRest() || commonSpring.getCurrentValue() <= 0 && Math.abs(commonSpring.getCurrentValue()) < 1.5f) {
                    commonSpring.setCurrentValue(5);
                    commonSpring.setEndValue(0);
                }
            }
        } else {
            // Puts the spring on its end value while the old performer is still attached, then
            // removes it, so the previously bounced view is not left mid-swing.
            commonSpring.setCurrentValue(commonSpring.getEndValue());
            commonSpring.removeAllListeners();
            commonSpring.setAtRest();
            if (performer == null) {
                performer = new Performer(focusedChild, View.TRANSLATION_X);
            } else {
                performer.setTarget(focusedChild);
                performer.setProperty(View.TRANSLATION_X);
            }
            // With all listeners removed just before, the performer is now the spring's only
            // listener.
            commonSpring.addListener(performer);
            commonSpring.setCurrentValue(5);
            commonSpring.setEndValue(0);
            springFocusView = focusedChild;
        }
    }

    /**
     * Mirrors handleRightest with a -5 kick and the same restart window from -1.5 to 0.
     */
    private void handleLeftest(View focusedChild) {
        if (focusedChild == null)
            return;

        if (performer != null && springFocusView != null && springFocusView == focusedChild && performer.getProperty().getName().equals(View.TRANSLATION_X.getName())) {
            synchronized (commonSpring) {
                if (commonSpring.isAtRest() || commonSpring.getCurrentValue() <= 0.0f && Math.abs(commonSpring.getCurrentValue()) < 1.5f) {
                    commonSpring.setCurrentValue(-5);
                    commonSpring.setEndValue(0);
                }
            }
        } else {
            commonSpring.setCurrentValue(commonSpring.getEndValue());
            commonSpring.removeAllListeners();
            commonSpring.setAtRest();
            if (performer == null) {
                performer = new Performer(focusedChild, View.TRANSLATION_X);
            } else {
                performer.setTarget(focusedChild);
                performer.setProperty(View.TRANSLATION_X);
            }
            commonSpring.addListener(performer);
            commonSpring.setCurrentValue(-5);
            commonSpring.setEndValue(0);
            springFocusView = focusedChild;
        }
    }

}
