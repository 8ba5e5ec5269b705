/*
 * Shows the list of result channels and tells the search view which channel to load, debouncing
 * selection so that only a channel held for 600 ms triggers a request. onItemSelected records the
 * position and reschedules mLoadRunnable. The runnable looks up the item in the list given to
 * setData and calls onChannelUpdate on the view given to setSearchView, so both must be set before
 * the selection changes. While a load is pending, leaving the list to the left is blocked, and up
 * or down presses at the list edge make the focused item bounce through commonSpring.
 */
package cn.braletor.ott.app.search.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.evvidor.chan.R;
import cn.braletor.ott.app.search.adapter.ChannelAdapter;
import cn.braletor.ott.app.search.entity.SearchResultEntity;
import cn.braletor.ott.app.search.mvp.BaseView;
import cn.braletor.ott.lib.DimenUtils;
import cn.braletor.ott.lib.base.BaseActivity;
import cn.braletor.ott.lib.tvrecyclerview.widget.TvRecyclerView;
import cn.braletor.ott.lib.utils.MarqueeUtil;
import cn.braletor.ott.lib.wigdets.CRelativeLayout;

import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;
import com.tumblr.backboard.performer.Performer;

import java.util.List;

public class SearchChannelView extends CRelativeLayout implements BaseView.ChannelView, TvRecyclerView.OnItemListener {
    private TvRecyclerView recyclerView;
    private ChannelAdapter channelAdapter;
    private List<SearchResultEntity.DataBean.SubjectBean> datas;
    private Handler mHandler = new Handler();
    /**
     * Debounce delay: moving through several channels faster than this produces one
     * onChannelUpdate call, for the last one.
     */
    private long postDelayMillis = 600;
    /**
     * selectedPos is the position last highlighted and dataPos the one last requested; both start
     * at 0, so the first item counts as already loaded.
     */
    private int selectedPos = 0;
    private int dataPos = 0;
    SpringSystem springSystem = SpringSystem.create();
    private Spring commonSpring;
    /**
     * Set when a debounced selection lands on position 0; the next setData uses it to park focus
     * on andtext during the item swap, then clears it.
     */
    private boolean isFlag = false;
    private View springFocusView = null;

    /**
     * True from a selection change until its runnable runs; the border key listener reads it to
     * swallow DPAD_LEFT.
     */
    private boolean isLoadData = false;
    private Runnable mLoadRunnable = new Runnable() {
        @Override
        public void run() {
            isLoadData = false;
            // Returning to the position already requested sends nothing: moving 0 to 1 and back to
            // 0 within 600 ms leaves dataPos and selectedPos both 0.
            if (dataPos != selectedPos) {
                dataPos = selectedPos;

                itemBean = datas.get(dataPos);
                if (itemBean != null) {
                    searchView.onChannelUpdate(itemBean.getSubjectId(), itemBean.getName());
                }
                isFlag = dataPos == 0 ? true : false;
            }
        }
    };
    private SearchResultEntity.DataBean.SubjectBean itemBean;
    private BaseView.SearchView searchView;
    private ChannelAdapter searchChannelAdapter;

    public SearchChannelView(Context context) {
        super(context);
        load();
    }

    public SearchChannelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        load();
    }

    public SearchChannelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        load();
    }

    private void load() {
        if (!isInEditMode()) {
            inflateLayout();
            initUI();
            initData();
        }
    }

    private void inflateLayout() {
        try {
            LayoutInflater.from(getContext()).inflate(R.layout.view_searchchannel, this, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initUI() {
        recyclerView = (TvRecyclerView) findViewById(R.id.rv_channels);
        recyclerView.setHasFixedSize(true);
        recyclerView.setOnItemListener(this);

        commonSpring = springSystem.createSpring();
        commonSpring.setSpringConfig(SpringConfig.fromOrigamiTensionAndFriction(200, 2));
        recyclerView.setOnInBorderKeyEventListener(new TvRecyclerView.OnInBorderKeyEventListener() {
            @Override
            public boolean onInBorderKeyEvent(int direction, int keyCode, KeyEvent event) {
                // The key-down press of either vertical key at the list edge is consumed and
                // turned into a bounce of the focused view, so focus does not leave the list up or
                // down.
                if (((keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_UP) && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    // The context is cast to BaseActivity, so this view must be hosted by such an
                    // activity.
                    handleDownest(((BaseActivity) getContext()).getCurrentFocus());
                    return true;
                }

                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN) {
                    // Left is consumed only while a debounced load is pending, which keeps focus
                    // in the list until the chosen channel has been requested.
                    if (isLoadData) {
                        return true;
                    } else {
                        return false;
                    }
                }

                return false;
            }
        });
        recyclerView.setPadding(DimenUtils.scale(10), DimenUtils.scale(30), DimenUtils.scale(10), DimenUtils.scale(30));
        recyclerView.getLayoutParams().width = DimenUtils.scale(178);
        andtext = (TextView) findViewById(R.id.andtext);
    }

    private void initData() {
        channelAdapter = new ChannelAdapter();
        recyclerView.setAdapter(channelAdapter);
        this.searchChannelAdapter = channelAdapter;
    }

    @Override
    public void setData(List<SearchResultEntity.DataBean.SubjectBean> datas) {
        this.datas = datas;
        if (datas != null) {
            // Height follows the item count: 3 channels give 3*76+60 = 288 before scaling, the 60
            // matching the 30 + 30 vertical padding set in initUI.
            recyclerView.getLayoutParams().height = DimenUtils.scale(datas.size() * 76 + 60);
        }
        // When the list holds focus on returning to the first channel, focus moves to andtext
        // before replaceItems rebuilds the items, and the adapter's pendingFocus flag is set.
        if (isFlag && recyclerView.getFocusedChild() != null) {
            andtext.setFocusable(true);
            andtext.requestFocus();
            searchChannelAdapter.pendingFocus = true;
        }
        channelAdapter.replaceItems(datas);
        if (isFlag) {
            isFlag = false;
            // After 200 ms, message 555 makes andtext unfocusable again, so it holds focus only
            // around the swap.
            handler.sendEmptyMessageDelayed(555, 200);
        }
    }

    public void setSearchView(BaseView.SearchView searchView) {
        this.searchView = searchView;
    }


    @Override
    public void onItemPreSelected(TvRecyclerView parent, View itemView, int position) {
        // Runs for the item losing selection: it is deactivated, its scale springs back to 1 and
        // its marquee stops.
        ChannelAdapter.ChannelViewHolder viewHolder = (ChannelAdapter.ChannelViewHolder) parent.getChildViewHolder(itemView);

        if (viewHolder != null) {
            viewHolder.itemView.setActivated(false);
            viewHolder.scaleSpring.setEndValue(1);
            viewHolder.titleView.alwaysRun = false;
            MarqueeUtil.stop(viewHolder.titleView);
        }
    }

    @Override
    public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
        ChannelAdapter.ChannelViewHolder viewHolder = (ChannelAdapter.ChannelViewHolder) parent.getChildViewHolder(itemView);

        if (viewHolder != null) {
            // The spring is reset to rest at 1 before heading to 1.06, so every newly selected
            // item grows 6% from normal size wherever its spring was.
            viewHolder.scaleSpring.setVelocity(0);
            viewHolder.scaleSpring.setCurrentValue(1);
            viewHolder.scaleSpring.setEndValue(1.06);
            viewHolder.titleView.alwaysRun = true;
            viewHolder.titleView.setMarquee(true);
            MarqueeUtil.start(viewHolder.titleView);
        }


        if (selectedPos != position) {
            selectedPos = position;
            // Removing the pending runnable first makes this a debounce: each new position
            // restarts the full 600 ms wait.
            mHandler.removeCallbacks(mLoadRunnable);
            isLoadData = true;
            mHandler.postDelayed(mLoadRunnable, postDelayMillis);
        }
    }

    @Override
    public void onItemClick(TvRecyclerView parent, View itemView, int position) {

    }

    @Override
    public void onReviseFocusFollow(TvRecyclerView parent, View itemView, int position) {

    }

    /**
     * Rebuilds the list with a fresh adapter holding the current items, scrolls to the top and
     * marks the first channel as requested. Focus goes to the first child in a posted runnable,
     * once that child exists.
     */
    public void resetActivated() {
        channelAdapter = new ChannelAdapter();

        channelAdapter.addItems(datas);
        recyclerView.setAdapter(channelAdapter);
        this.searchChannelAdapter = channelAdapter;
        recyclerView.smoothScrollToPosition(0);
        this.dataPos = 0;
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                if (recyclerView.getChildCount() > 0) {
                    recyclerView.getChildAt(0).requestFocus();
                }
            }
        });
    }



    private TextView andtext;
    /**
     * Handles only message 555, which setData sends to drop andtext's temporary focusability.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 555:
                    andtext.setFocusable(false);
                    break;
            }
            super.handleMessage(msg);
        }
    };
    Performer performer;

    /**
     * Bounces focusView by having a Performer drive its translationY from 5 back to 0 as
     * commonSpring settles. A repeat press on the same view restarts the bounce only once the
     * spring is at rest or near rest. A different view first stops the spring, detaches the old
     * listener and retargets the performer.
     */
    private void handleDownest(View focusView) {

        if (focusView != null) {

            //统一处理
            if (this.performer != null && this.springFocusView != null && springFocusView == focusView && performer.getProperty().getName().equals(View.TRANSLATION_Y.getName())) {
                synchronized (commonSpring) {
                    // && binds tighter than ||, so this reads: at rest, or current value in [-1.5,
                    // 0]. A value of 3 mid-bounce is ignored, so held keys don't stack bounces.
                    if (commonSpring.isAtRest() || commonSpring.getCurrentValue() <= 0 && Math.abs(commonSpring.getCurrentValue()) < 1.5) {
                        commonSpring.setCurrentValue(5.f);
                        commonSpring.setEndValue(0.0);
                    }
                }
            } else {
                // Snapping to the end value while the old performer is still attached returns the
                // previous view to its resting translation before it is detached.
                commonSpring.setCurrentValue(commonSpring.getEndValue());
                commonSpring.removeAllListeners();
                commonSpring.setAtRest();

                if(performer==null) {
                    performer = new Performer(focusView, View.TRANSLATION_Y);
                }else{
                    performer.setTarget(focusView);
                    performer.setProperty(View.TRANSLATION_Y);
                }

                commonSpring.addListener(performer);
                commonSpring.setCurrentValue(5.f);
                commonSpring.setEndValue(0.0);
                springFocusView = focusView;
            }

        }
    }
}
