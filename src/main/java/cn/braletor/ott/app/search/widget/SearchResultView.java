/*
 * Shows one channel's results in a TV list, with header text for the channel name, total count and
 * keyword, plus an empty-state view and a loading indicator. setData either appends a further page
 * (loaded true) or replaces the contents and tries to put focus back where it was. Paging goes
 * through the listener given to setOnLoadMoreListener, and the next setData clears the
 * loading-more state. Focus leaving the right edge goes to the view given to setNextRightView, and
 * a down press at the bottom edge bounces the focused item; the bounce spring is released on
 * detach and recreated on reattach.
 */
package cn.braletor.ott.app.search.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.evvidor.chan.R;
import cn.braletor.ott.app.search.SearchActivity;
import cn.braletor.ott.app.search.adapter.ContentAdapter;
import cn.braletor.ott.app.search.entity.SearchResultEntity;
import cn.braletor.ott.lib.DimenUtils;
import cn.braletor.ott.lib.tvrecyclerview.widget.TvRecyclerView;
import cn.braletor.ott.lib.wigdets.CRelativeLayout;
import cn.braletor.ott.lib.wigdets.CTVRecyclerView;

import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;
import com.tumblr.backboard.performer.Performer;

public class SearchResultView extends CRelativeLayout {

    private CTVRecyclerView recyclerView;
    private ContentAdapter searchResultAdapter;
    private View llEmpty;
    private TextView tvChannelName;
    private TextView tvNum;
    Performer performer;
    /**
     * One SpringSystem is shared by all instances; each view creates its own spring from it.
     */
    private static final SpringSystem springSystem = SpringSystem.create();
    private Spring commonSpring;
    private TvRecyclerView.OnLoadMoreListener mOnLoadMoreListener;
    private View loading;
    /**
     * Target for focus when the list has nothing further to the right; may stay null, in which
     * case the default search applies.
     */
    private View nextRightView;
    private TextView tvSearchKeyword;
    private View springFocusView = null;

    public SearchResultView(Context context) {
        super(context);
        load();
    }

    public SearchResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        load();
    }

    public SearchResultView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        load();
    }

    private void load() {
        if (!isInEditMode()) {
            inflateLayout();
            initUI();
        }
    }

    private void inflateLayout() {
        try {
            LayoutInflater.from(getContext()).inflate(R.layout.view_searchresult, this, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initUI() {
        loading = findViewById(R.id.loading);
        llEmpty = findViewById(R.id.ll_empty);
        recyclerView = (CTVRecyclerView) findViewById(R.id.rv_serarchresult);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAnimation(null);
        recyclerView.setInterceptKeyEvent(true);
        recyclerView.setSelectFirstVisiblePosition(false);
        recyclerView.setSelectedItemAtCentered(true);
        recyclerView.setLoadMoreBeforehandCount(20);
        recyclerView.setItemSpacing(DimenUtils.scale(40), DimenUtils.scale(40));
        searchResultAdapter = new ContentAdapter(getContext());
        recyclerView.setAdapter(searchResultAdapter);
        tvChannelName = (TextView) findViewById(R.id.tv_channelName);
        tvNum = (TextView) findViewById(R.id.tv_num);

        tvSearchKeyword = (TextView) findViewById(R.id.tv_search_keyword);
        commonSpring = springSystem.createSpring();
        commonSpring.setSpringConfig(SpringConfig.fromOrigamiTensionAndFriction(100, 1));
        recyclerView.setOnInBorderKeyEventListener(new TvRecyclerView.OnInBorderKeyEventListener() {
            @Override
            public boolean onInBorderKeyEvent(int direction, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && event.getAction() == KeyEvent.ACTION_DOWN) {
                    // Only down is consumed at the border, so up presses keep their default
                    // handling; the context must be a SearchActivity.
                    handleDownest(((SearchActivity) getContext()).getCurrentFocus());
                    return true;
                }
                return false;
            }
        });
        recyclerView.setOnLoadMoreListener(new TvRecyclerView.OnLoadMoreListener() {
            @Override
            public boolean onLoadMore() {
                if (mOnLoadMoreListener != null) {
                    // The loading-more flag stays set until the next setData call, which resets it
                    // whether that call appends or replaces.
                    recyclerView.setLoadingMore(true);
                    return mOnLoadMoreListener.onLoadMore();
                }
                return false;
            }
        });
        recyclerView.setFocusHandler(new TvRecyclerView.FocusHandler() {
            @Override
            public boolean handle(View nextFocus, int direction) {
                // Returning true tells the list the move was handled, and it happens only when no
                // item lies to the right and a target was set.
                if (nextFocus == null && direction == View.FOCUS_RIGHT) {
                    if (nextRightView != null) {
                        nextRightView.requestFocus();
                        return true;
                    }
                }
                return false;
            }
        });
    }

    /**
     * With loaded true, the content is appended and null data appends nothing; otherwise the
     * content is replaced or cleared. In both cases the headers are rewritten.
     */
    public void setData(SearchResultEntity.DataBean.ListcontentBean data, String channelName, String keyword, boolean loaded) {
        int selectedPosition = -1;
        if (loaded) {
            if (data != null) {
                searchResultAdapter.addItems(data.getContent());
            }
        } else {
            // The focused child's position is read before replaceItems swaps the item views. It is
            // kept only when the new data has content, so an empty result leaves -1 and no focus
            // is restored.
            View child = recyclerView.getFocusedChild();
            if (child != null) {
                if (data != null && data.getContent() != null && data.getContent().size() > 0) {
                    selectedPosition = recyclerView.getChildLayoutPosition(child);
                }
            }
            if (data != null) {
                searchResultAdapter.replaceItems(data.getContent());
            } else {
                searchResultAdapter.clearItems();
            }
            if (searchResultAdapter.getItemCount() > 0) {
                recyclerView.smoothScrollToPosition(0);
                recyclerView.setVisibility(View.VISIBLE);
                llEmpty.setVisibility(GONE);
                final int finalSelectedPosition = selectedPosition;
                // Posted so the selection is applied after the list has taken in the new items.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (finalSelectedPosition >= 0) {
                            recyclerView.requestFocus();
                            // The old position is restored only if it exists in the new list and
                            // is at most 7, otherwise the first item. For example, focus on item 5
                            // with 20 new results goes to item 5, while item 10, or item 5 with 3
                            // results, goes to item 0.
                            if (finalSelectedPosition < searchResultAdapter.getItemCount() && finalSelectedPosition <= 7) {
                                recyclerView.setSelection(finalSelectedPosition);
                            } else {
                                recyclerView.setSelection(0);
                            }
                        }

                    }
                });
            } else {
                llEmpty.setVisibility(VISIBLE);
                recyclerView.setVisibility(GONE);
            }
        }
        // Cleared on both the append and replace paths, ending any load-more started through the
        // listener above.
        recyclerView.setLoadingMore(false);
        tvChannelName.setText(channelName);
        if (data != null) {
            // Shows data's total field, not the number of loaded items, e.g. "(42)".
            tvNum.setText("(" + data.getTotal() + ")");
        } else {
            tvNum.setText("(0)");
        }
        tvSearchKeyword.setText("“" + keyword + "”");
    }

    public int getCount() {
        // Returns 0 before any adapter exists, e.g. in edit mode, where initUI is skipped.
        if (searchResultAdapter == null) return 0;
        return searchResultAdapter.getItemCount();
    }

    public void showLoading(boolean show) {
        loading.setVisibility(show ? VISIBLE : GONE);
    }

    public void setOnLoadMoreListener(TvRecyclerView.OnLoadMoreListener onLoadMoreListener) {
        mOnLoadMoreListener = onLoadMoreListener;
    }

    public void setNextRightView(View nextRightView) {
        this.nextRightView = nextRightView;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // initUI already creates the spring, so this only acts after a detach has destroyed it.
        if (!isInEditMode() && commonSpring == null) {
            commonSpring = springSystem.createSpring();
            commonSpring.setSpringConfig(SpringConfig.fromOrigamiTensionAndFriction(100, 1));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clearing performer and springFocusView makes the next handleDownest take its setup
        // branch and attach a new Performer to the new spring.
        if (commonSpring != null) {
            commonSpring.destroy();
            commonSpring = null;
        }
        performer = null;
        springFocusView = null;
    }

    /**
     * Bounces focusView with this view's spring, driving translationY from 5 back to 0. A repeat
     * on the same view restarts only once the spring is at rest or its value lies in [-1.5, 0];
     * another view first stops the spring and retargets the performer.
     */
    private void handleDownest(View focusView) {

        if (focusView != null) {

            //统一处理
            if (performer != null && springFocusView != null && springFocusView == focusView && performer.getProperty().getName().equals(
                    View.TRANSLATION_Y.getName())) {
                synchronized (commonSpring) {
                    if (commonSpring.isAtRest() || commonSpring.getCurrentValue() <= 0 && Math.abs(commonSpring.getCurrentValue()) < 1.5) {
                        commonSpring.setCurrentValue(5.f);
                        commonSpring.setEndValue(0.0);
                    }
                }
            } else {
                // Settling at the end value while the old performer is still attached leaves the
                // previous view at rest before its listener is removed.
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
