/*
 * Shows a title's episodes in a horizontal list, with a horizontal indicator row above it that has
 * one tab per group of episodes. Groups are runs of episodes whose period strings share their
 * first four characters, and title_pos records the list index where each group starts. Selecting a
 * tab scrolls the list to its group, and moving focus in the list reselects the matching tab. The
 * shared indicator_pos is refreshed from the tab adapter's selectedPos by the indicator callbacks
 * and query methods, and the focus methods read it. With episodeType 3 the indicator and its
 * divider line are hidden.
 */
package cn.braletor.ott.app.detail.views;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import cn.evvidor.chan.R;
import cn.braletor.ott.app.detail.adapter.EpisodeShowAdapter;
import cn.braletor.ott.app.detail.adapter.EpisodeShowPagerAdapter;
import cn.braletor.ott.bean.DetailChildBean;
import cn.braletor.ott.lib.wigdets.CLinearLayout;
import cn.braletor.ott.lib.wigdets.CRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class EpisodeShowView extends CLinearLayout {
    private View contextView;
    private Context context;
    private List<DetailChildBean> datas;
    /**
     * Index of the current tab. Several methods refresh it from adapter.selectedPos, while
     * setIndicatorSelectStatus and setFocus2 read it as it was last stored.
     */
    public int indicator_pos = 0;
    private int indicator_size = 0;
    private List<String> titles = new ArrayList<String>();
    private int episodeType;

    private CRecyclerView recyclerView;
    private CRecyclerView indicator;
    private TextView episode_show_line;
    private EpisodeShowPagerAdapter adapter;
    private EpisodeShowAdapter item_adapter;
    /**
     * Start index in datas of each tab, parallel to titles and in ascending order.
     */
    private List<Integer> title_pos = new ArrayList<Integer>();
    private final int IS_MSG = 5555;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {


            }
        }
    };


    /**
     * 构造方法
     */
    public EpisodeShowView(Context context, List<DetailChildBean> datas, int episodeType, AttributeSet attrs) {
        // The layout is inflated before isInEditMode is checked, so the editor preview gets the
        // bare layout without data or adapters.
        super(context, attrs);
        contextView = View.inflate(context, R.layout.episode_show_lay, this);
        this.context = context;
        this.episodeType = episodeType;
        if (!isInEditMode()) {
            this.datas = datas;
            initView();
        }
    }


    /**
     * 初始化操作
     */
    private void initView() {
        // ot holds the previous item's prefix, and a tab opens wherever the prefix changes. Tabs
        // therefore assume equal prefixes are adjacent; a prefix that comes back later opens a
        // second tab with the same title. For example, prefixes AAAA, AAAA, BBBB give titles
        // [AAAA, BBBB] and title_pos [0, 2].
        String ot = "w";
        for (int i = 0; i < datas.size(); i++) {
            String t = "";
            // Periods shorter than four characters are used whole as their group key.
            if (datas.get(i).getPeriod().length() < 4) {
                t = datas.get(i).getPeriod();
            } else {
                t = datas.get(i).getPeriod().substring(0, 4);
            }
            if (!t.equals(ot)) {
                ot = t;
                // An empty prefix is labelled "全部"; ot keeps the raw prefix, so a following empty
                // period stays in the same tab.
                if (TextUtils.isEmpty(t)) {
                    t = "全部";
                }
                titles.add(t);
                title_pos.add(i);
            }
        }

        // The tab count that indicatorHasRight checks against.
        indicator_size = titles.size();
        recyclerView = (CRecyclerView) findViewById(R.id.episode_show_recy);
        indicator = (CRecyclerView) findViewById(R.id.episode_show_indicator);
        episode_show_line = (TextView) findViewById(R.id.episode_show_line);

        // Type 3 lists the episodes without year tabs; the indicator is still built but stays
        // hidden.
        if (episodeType == 3) {
            indicator.setVisibility(View.GONE);
            episode_show_line.setVisibility(View.GONE);
        } else {
            indicator.setVisibility(View.VISIBLE);
            episode_show_line.setVisibility(View.VISIBLE);
        }
        recyclerView.setHasFixedSize(true);
        indicator.setHasFixedSize(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);

        LinearLayoutManager layoutManager2 = new LinearLayoutManager(context);
        layoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        indicator.setLayoutManager(layoutManager2);

        adapter = new EpisodeShowPagerAdapter(indicator);
        indicator.setAdapter(adapter);
        adapter.setTitles(titles);
        adapter.setTitleCallback(new EpisodeShowPagerAdapter.TitleChangeCallBack() {
            @Override
            public void titleChange() {
                // On a tab change the list is scrolled so that the group start is in view. The
                // target is four items past the start, clamped to the last index. If the list
                // already shows items beyond that target, it scrolls back to the start instead.
                // For example, with a start of 10, 12 items and a first visible item of 3, the
                // target 14 is clamped to 11 and the list scrolls forward to 11.
                indicator_pos = adapter.selectedPos;
                int dateShowPo = title_pos.get(indicator_pos) + 4;

                // The first group needs no look-ahead because scrolling to index 0 already shows
                // it at the left edge.
                if (title_pos.get(indicator_pos) == 0) {
                    recyclerView.scrollToPosition(title_pos.get(indicator_pos));
                } else {
                    if (dateShowPo > datas.size() - 1) {
                        dateShowPo = datas.size() - 1;
                    }
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int firstItemPos = layoutManager.findFirstVisibleItemPosition();
                    if (firstItemPos > dateShowPo) {
                        recyclerView.scrollToPosition(title_pos.get(indicator_pos));
                    } else {
                        recyclerView.scrollToPosition(dateShowPo);
                    }

                }
            }
        });

        item_adapter = new EpisodeShowAdapter(recyclerView, episodeType);
        recyclerView.setAdapter(item_adapter);
        item_adapter.setEpisodes(datas);
        item_adapter.setItemChangeCallback(new EpisodeShowAdapter.ShowItemChangeCallback() {
            @Override
            public void onItemChange() {
                // Finds the tab i with title_pos[i] <= focusedPos < title_pos[i + 1]. The last tab
                // takes any position no earlier tab matched, and temp stays 0 when there are no
                // tabs. For example, with title_pos [0, 5, 9] a focused position of 7 selects tab
                // 1.
                int temp = 0;
                for (int i = 0; i < title_pos.size(); i++) {
                    if (i + 1 >= title_pos.size()) {
                        temp = i;
                        break;
                    }
                    if (item_adapter.focusedPos >= title_pos.get(i) && item_adapter.focusedPos < title_pos.get(i + 1)) {
                        temp = i;
                        break;
                    }
                }
                adapter.setSelectedPos(temp);
                // Keeps the selected tab on screen in the indicator row as the list focus crosses
                // group boundaries.
                indicator.scrollToPosition(temp);
            }
        });
    }

    /**
     * 指示器当前项获取焦点
     */
    public void requestFocu() {
        try {
            // Only a tab whose view is currently laid out can take focus. findViewByPosition
            // returns null for an off-screen tab, and then nothing happens. requestFocusFromTouch
            // lets the tab take focus even in touch mode. Any exception is printed and swallowed.
            indicator_pos = adapter.selectedPos;
            if (indicator != null) {
                View gChild = indicator.getLayoutManager().findViewByPosition(indicator_pos);
                if (gChild != null) {
                    RecyclerView.ViewHolder holder = indicator.getChildViewHolder(gChild);
                    holder.itemView.requestFocusFromTouch();
                    holder.itemView.requestFocus();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Marks the episode with this sid as selected and scrolls to it, falling back to index 0 when
     * no sid matches. The tab lookup works like onItemChange but uses selectedPos and does not
     * scroll the indicator.
     */
    public void setSelect(long sid) {
        int index = 0;
        for (int i = 0; i < datas.size(); i++) {
            long vid = datas.get(i).getSid();
            if (sid == vid) {
                index = i;
                break;
            }
        }
        item_adapter.setSelectedPos(index);
        recyclerView.scrollToPosition(index);
        // Posted so that hasSelection and clickedPos are cleared only after the queued scroll and
        // rebind have run on the UI thread.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                item_adapter.hasSelection = false;
                item_adapter.clickedPos = 0;
            }
        });
        int temp = 0;
        for (int i = 0; i < title_pos.size(); i++) {
            if (i + 1 >= title_pos.size()) {
                temp = i;
                break;
            }
            if (item_adapter.selectedPos >= title_pos.get(i) && item_adapter.selectedPos < title_pos.get(i + 1)) {
                temp = i;
                break;
            }
        }
        adapter.setSelectedPos(temp);
    }

    /**
     * 判断指示器左边是否有
     */
    public boolean indicatorHasLeft() {
        // Refreshes indicator_pos as a side effect, which the focus methods later read.
        indicator_pos = adapter.selectedPos;
        return indicator_pos > 0 ? true : false;
    }

    /**
     * 判断指示器右边是否有
     */
    public boolean indicatorHasRight() {
        indicator_pos = adapter.selectedPos;
        return indicator_pos + 1 < indicator_size ? true : false;
    }

    /**
     * 标记指示器选中，并让列表对应项获取焦点
     */
    public boolean setIndicatorSelectStatus() {
        // Uses the stored indicator_pos without refreshing it. It focuses the first episode of
        // that tab if it is laid out, and otherwise the first child currently attached to the
        // list. It returns true whenever the list exists.
        adapter.markTagSelected();
        if (recyclerView != null) {
            View gChild = recyclerView.getLayoutManager().findViewByPosition(title_pos.get(indicator_pos));
            if (gChild != null) {
                EpisodeShowAdapter.ShowItemHolder holder = (EpisodeShowAdapter.ShowItemHolder) recyclerView.getChildViewHolder(gChild);
                if (holder != null) {
                    holder.itemLayout.requestFocus();
                } else {
                    recyclerView.getChildAt(0).requestFocus();
                }
            } else {
                recyclerView.getChildAt(0).requestFocus();
            }
            return true;
        }
        return false;
    }

    /**
     * 判断列表左边是否有
     */
    public boolean listHasLeft() {
        // Based on the adapter's focused position, not on the scroll state.
        return item_adapter.focusedPos > 0 ? true : false;
    }

    /**
     * 判断列表右边是否有
     */
    public boolean listHasRight() {
        // True while the focused item is before the last index of datas.
        return item_adapter.focusedPos < (datas.size() - 1) ? true : false;
    }

    /**
     * 列表获取焦点
     */
    public boolean setFocus2() {
        // Focus goes first to the view the adapter remembers as focused. If there is none, it goes
        // to the current tab's first episode if that is laid out, and otherwise to the list's
        // first attached child.
        if (recyclerView != null) {
            View gChild = recyclerView.getLayoutManager().findViewByPosition(title_pos.get(indicator_pos));
            if (item_adapter.focusedView != null) {
                item_adapter.focusedView.requestFocus();
            } else {
                if (gChild != null) {
                    EpisodeShowAdapter.ShowItemHolder holder = (EpisodeShowAdapter.ShowItemHolder) recyclerView.getChildViewHolder(gChild);
                    if (holder != null) {
                        holder.itemLayout.requestFocus();
                    }
                } else {
                    recyclerView.getChildAt(0).requestFocus();
                }
            }
            return true;
        }
        return false;
    }

    /**
     * 是否付费更改UI
     */
    public void setFuFei(boolean isFee) {
        if (item_adapter != null) {
            item_adapter.setShowPrice(isFee);
        }
    }


    public void setListRightFocus() {
        // Brings the item after the focused one into view, so that it exists when focus moves
        // right.
        recyclerView.scrollToPosition(item_adapter.focusedPos + 1);
    }

    public int getPagerFocuPos(){
        int g=0;

        return g;
    }

}
