/*
 * Shows a title's episodes in a horizontal list split into fixed pages of 15, with a horizontal
 * indicator row above it whose tabs are labelled with each page's episode range. title_pos holds
 * each page's first list index. Selecting a tab scrolls the list to that page, and moving focus in
 * the list reselects the tab for the page that holds the focused item. The shared indicator_pos is
 * refreshed from the tab adapter's selectedPos and read by the focus methods.
 */
package cn.braletor.ott.app.detail.views;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import cn.evvidor.chan.R;
import cn.braletor.ott.app.detail.adapter.EpisodeShowPagerAdapter;
import cn.braletor.ott.app.detail.adapter.EpisodeTvAdapterNew;
import cn.braletor.ott.bean.DetailChildBean;
import cn.braletor.ott.lib.wigdets.CLinearLayout;
import cn.braletor.ott.lib.wigdets.CRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 新容器——分页滑动显示
 */
public class EpisodeTvView extends CLinearLayout {
    /**
     * Index of the current page tab. Several methods refresh it from adapter.selectedPos, while
     * setIndicatorSelectStatus and setFocus2 read it as it was last stored.
     */
    public int indicator_pos = 0;
    private View contextView;
    private Context context;
    private List<DetailChildBean> datas;
    private int indicator_size = 0;
    private List<String> titles = new ArrayList<String>();
    private final int page = 15;//跨度

    private CRecyclerView recyclerView;
    private CRecyclerView indicator;
    private EpisodeShowPagerAdapter adapter;
    private EpisodeTvAdapterNew item_adapter;
    /**
     * First list index of each page tab: 0, 15, 30 and so on.
     */
    private List<Integer> title_pos = new ArrayList<Integer>();
    private final int IS_MSG = 5555;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                default:
                    break;
            }
        }
    };

    public EpisodeTvView(Context context, List<DetailChildBean> datas, AttributeSet attrs) {
        super(context, attrs);
        contextView = View.inflate(context, R.layout.episode_tv_lay_new, this);
        this.context = context;
        if (!isInEditMode()) {
            this.datas = datas;
            initView();
        }
    }

    private void initView() {
        // The page count is the ceiling of count / 15, and an empty list gives no tabs. For
        // example, 32 items give 3 tabs labelled 1-15, 16-30 and 31-32, with title_pos [0, 15,
        // 30]. Labels are 1-based and inclusive, while title_pos is 0-based.
        int cout = datas.size();
        if (cout % page == 0) {
            indicator_size = cout / page;
        } else {
            indicator_size = cout / page + 1;
        }
        for (int i = 0; i < indicator_size; i++) {
            String t = "";
            if (cout >= (i + 1) * page) {
                t = i * page + 1 + "-" + (i + 1) * page;
            } else {
                if (i * page + 1 <= cout) {
                    t = i * page + 1 + "-" + cout;
                }
            }
            titles.add(t);
            title_pos.add(i * page);
        }
        indicator_size = titles.size();
        recyclerView = (CRecyclerView) findViewById(R.id.episode_show_recy);
        indicator = (CRecyclerView) findViewById(R.id.episode_show_indicator);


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
                // Scrolls the list to the selected page. When at least a full page remains after
                // its start, the target end is start + 14. For example, with 32 items the tab at
                // 15 has rest 16 and so uses 29, while the tab at 30 has rest 1 and so scrolls to
                // the last item, 31. A short last page is reached simply by scrolling to the final
                // item.
                indicator_pos = adapter.selectedPos;
                if (title_pos.get(indicator_pos) == 0) {
                    recyclerView.scrollToPosition(title_pos.get(indicator_pos));
                } else {
                    int rest = datas.size() - 1 - title_pos.get(indicator_pos);
                    if (rest >= page - 1) {//剩余的数量够一整页
                        int dateShowPo = title_pos.get(indicator_pos) + page - 1;
                        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                        int firstItemPos = layoutManager.findFirstVisibleItemPosition();
                        if (firstItemPos == title_pos.get(indicator_pos)) {//首个可见项正是本页起点
                            recyclerView.scrollToPosition(title_pos.get(indicator_pos));
                        } else {//先滚动到本页末尾，再滚动回本页起点
                            recyclerView.scrollToPosition(dateShowPo);
                            // Posting the second scroll lets the first one take effect before the
                            // list moves back to the page start.
                            recyclerView.post(new Runnable() {
                                @Override
                                public void run() {
                                    recyclerView.scrollToPosition(title_pos.get(indicator_pos));
                                }
                            });
                        }
                    } else {
                        recyclerView.scrollToPosition(datas.size() - 1);
                    }
                }
            }
        });

        item_adapter = new EpisodeTvAdapterNew(recyclerView);
        recyclerView.setAdapter(item_adapter);
        item_adapter.setItems(datas);
        item_adapter.setItemChangeCallback(new EpisodeTvAdapterNew.ShowItemChangeCallback() {
            @Override
            public void onItemChange() {
                // Finds the page i with title_pos[i] <= focusPosition < title_pos[i + 1], and the
                // last page takes any later position. For example, a focus position of 17 selects
                // page 1. Because pages are fixed at 15 items, this equals focusPosition / 15
                // within range.
                int temp = 0;
                for (int i = 0; i < title_pos.size(); i++) {
                    if (i + 1 >= title_pos.size()) {
                        temp = i;
                        break;
                    }
                    if (item_adapter.focusPosition >= title_pos.get(i) && item_adapter.focusPosition < title_pos.get(i + 1)) {
                        temp = i;
                        break;
                    }
                }
                adapter.setSelectedPos(temp);
                indicator.scrollToPosition(temp);
            }
        });
    }


    private int getXCoordinate(View view) {
        int[] loc = new int[2];//loc[0]: x轴 loc[1]: y轴
        view.getLocationOnScreen(loc);//获取的是view在整个屏幕内的绝对坐标
        return loc[0];
    }

    /**
     * 指示器当前项获取焦点
     */
    public void requestFocu() {
        try {
            // Only a laid-out tab view can take focus; an off-screen tab is skipped. Exceptions
            // are printed and swallowed.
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
     * Marks the episode with this sid as selected, falling back to index 0 if none matches. It
     * then selects the page tab that holds it without scrolling the indicator.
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
        item_adapter.setSelectedPosition(index);
        recyclerView.scrollToPosition(index);
        // The 100 ms delay clears autoSelect and lastClickedPosition after the scroll and rebind
        // have had time to run.
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                item_adapter.autoSelect = false;
                item_adapter.lastClickedPosition = 0;
            }
        }, 100);
        int temp = 0;
        for (int i = 0; i < title_pos.size(); i++) {
            if (i + 1 >= title_pos.size()) {
                temp = i;
                break;
            }
            if (item_adapter.selectedPosition >= title_pos.get(i) && item_adapter.selectedPosition < title_pos.get(i + 1)) {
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
        // Uses the stored indicator_pos. It focuses the page's first episode if it is laid out,
        // and otherwise the list's first attached child. It returns true whenever the list exists.
        adapter.markTagSelected();
        if (recyclerView != null) {
            View gChild = recyclerView.getLayoutManager().findViewByPosition(title_pos.get(indicator_pos));
            if (gChild != null) {
                EpisodeTvAdapterNew.EpisodeViewHolder holder = (EpisodeTvAdapterNew.EpisodeViewHolder) recyclerView.getChildViewHolder(gChild);
                if (holder != null) {
                    holder.itemView.requestFocus();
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
        return item_adapter.focusPosition > 0 ? true : false;
    }

    /**
     * 判断列表右边是否有
     */
    public boolean listHasRight() {
        // True while the focused item is before the last index of datas.
        return item_adapter.focusPosition < (datas.size() - 1) ? true : false;
    }

    /**
     * 列表获取焦点
     */
    public boolean setFocus2() {
        if (recyclerView != null) {
            // The adapter's focus state is reset before focusing the current page's first episode.
            // The method returns true only when an item view was asked for focus. With no attached
            // children it focuses the list itself and returns false.
            item_adapter.resetFocus();
            View gChild = recyclerView.getLayoutManager().findViewByPosition(title_pos.get(indicator_pos));
            if (gChild != null) {
                EpisodeTvAdapterNew.EpisodeViewHolder holder = (EpisodeTvAdapterNew.EpisodeViewHolder) recyclerView.getChildViewHolder(gChild);
                if (holder != null) {
                    holder.itemView.requestFocus();
                    return true;
                }
            } else {
                if (recyclerView.getChildCount() > 0) {
                    recyclerView.getChildAt(0).requestFocus();
                    return true;
                } else {
                    recyclerView.requestFocus();
                }
            }
        }
        return false;
    }

    /**
     * 是否付费更改UI
     */
    public void setFuFei(boolean isFee) {
        if (item_adapter != null) {
            item_adapter.setPriceVisible(isFee);
        }
    }


    public void setListRightFocus() {
        // Brings the item after the focused one into view, so that it exists when focus moves
        // right.
        recyclerView.scrollToPosition(item_adapter.focusPosition + 1);
    }

    public int getPagerFocuPos() {
        int g = 0;

        return g;
    }

}
