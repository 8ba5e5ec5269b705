/*
 * Drives a horizontal, scrollable row of items nested inside a home list row. The constructor
 * configures a CTVRecyclerView with a horizontal ListLayoutManager and a ScrollHorizontalAdapter.
 * A focus handler records which child has focus. bindData loads a NavigationInfoItemBean: it reads
 * an item size and view type from the bean's JSON action params, fills the adapter with real or
 * placeholder items, and then scrolls to the start after layout. reset clears the adapter once per
 * bind. scrollTo and the inner ScrollListener share the scrolling flag and targetPosition so the
 * target item ends up at the row's left edge.
 */
package cn.braletor.ott.app.home.viewholder;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.evvidor.chan.R;
import cn.braletor.ott.app.home.view.ScrollHorizontalAdapter;
import cn.braletor.ott.bean.NavigationInfoItemBean;
import cn.braletor.ott.lib.DimenUtils;
import cn.braletor.ott.lib.tvrecyclerview.TwoWayLayoutManager;
import cn.braletor.ott.lib.tvrecyclerview.widget.ListLayoutManager;
import cn.braletor.ott.lib.tvrecyclerview.widget.TvRecyclerView;
import cn.braletor.ott.lib.utils.LogUtils2;
import cn.braletor.ott.lib.wigdets.CTVRecyclerView;


import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ScrollHorizontalHolder extends RecyclerView.ViewHolder {
    private static final String TAG = "ScrollHorizontalViewHol";

    public CTVRecyclerView recyclerView;
    public ScrollHorizontalAdapter adapter;
    /**
     * Adapter position of the last focused child, written by the focus handler and read by
     * restoreFocus. It is 0 after reset.
     */
    public int focusPosition = 0;
    /**
     * Guards reset so that it clears the adapter only once; bindData sets it back to false so the
     * next reset runs again.
     */
    private boolean isReset = false;
    /**
     * loadContents fills the adapter only while this is false; reset sets it to false.
     */
    private boolean hasResource = false;
    private String title;
    final ListLayoutManager layoutManager;
    /**
     * Set by scrollTo and cleared by the first onScrolled that follows, so the alignment
     * correction in ScrollListener runs once per scrollTo call.
     */
    private boolean scrolling = false;
    /**
     * Adapter position that scrollTo was asked to bring into view; ScrollListener uses it to find
     * the child to align.
     */
    private int targetPosition;
    public ScrollHorizontalHolder(View itemView, String title) {
        super(itemView);
        this.title = title;
        layoutManager =
                new ListLayoutManager(itemView.getContext(), TwoWayLayoutManager.Orientation.HORIZONTAL);
        recyclerView = (CTVRecyclerView) itemView.findViewById(R.id.scrollHorizontal);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setSelectFirstVisiblePosition(false);
        recyclerView.setSelectedItemAtCentered(true);
        recyclerView.setInterceptKeyEvent(true);
        // Horizontal padding is negative (-12 scaled) while the top and bottom get +12 scaled, so
        // the first and last items can extend past the list's left and right bounds.
        recyclerView.setPadding(DimenUtils.scale(-12), DimenUtils.scale(12), DimenUtils.scale(-12), DimenUtils.scale(12));
        recyclerView.setSpacing(0, DimenUtils.scale(24));
        adapter = new ScrollHorizontalAdapter(itemView.getContext());
        recyclerView.setAdapter(adapter);
        recyclerView.setIsAChildView(true);
        recyclerView.setSlowDownScrollSpeed(100);
        // Each time the list reports a focused view, its adapter position is stored.
        // getChildAdapterPosition returns RecyclerView.NO_POSITION (-1) if the view has no adapter
        // position. The handler always returns false.
        recyclerView.setFocusHandler(new TvRecyclerView.FocusHandler() {
            @Override
            public boolean handle(View focusView, int state) {
                if(focusView != null){
                    focusPosition = recyclerView.getChildAdapterPosition(focusView);
                }
                return false;
            }
        });
        // The Boolean tag under is_scroll_horizontal_recyclerview marks this nested list so code
        // holding only the View can recognise it.
        recyclerView.setTag(R.id.is_scroll_horizontal_recyclerview, true);
        recyclerView.addOnScrollListener(new ScrollListener());
    }

    public ScrollHorizontalHolder(ViewGroup parent, String title) {
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.scroll_horizontal, parent, false), title);
    }

    /**
     * Passes the given title to the adapter. The title field set in the constructor is not
     * involved.
     */
    public void bindTitle(String title) {
        adapter.setNavName(title);
    }

    /**
     * Re-selects the position saved by the focus handler; after reset that is 0, so selection
     * returns to the first item.
     */
    public void restoreFocus() {
        LogUtils2.logDebugWithDefaultTag("----------curFocusPos : ------" + focusPosition);
        recyclerView.setSelection(focusPosition);

    }

    /**
     * Runs only when isReset is false. Calling it twice without bindData in between leaves the
     * second call with nothing to do.
     */
    public void reset() {
        //初始化
        if (!isReset) {
            isReset = true;
            focusPosition = 0;
            adapter.clear();
            adapter.notifyDataSetChanged();
            hasResource = false;
        }
    }


    /**
     * Clearing isReset first lets a later reset clear this data again.
     */
    public void bindData(NavigationInfoItemBean bean) {
        isReset = false;
        loadContents(bean);
    }

    /**
     * Only builds content when hasResource is false. Defaults are a scaled 260×431 item size and
     * view type 7. actionParams, if non-empty, is parsed as JSON. "p1" supplies the view type, and
     * "p2" holds a size written as W*H. The size goes to the adapter before the items do.
     */
    public void loadContents(NavigationInfoItemBean bean) {
        if(!hasResource){
            int width = DimenUtils.scale(260);
            int height = DimenUtils.scale(431);
            int viewtype = 7;
            String r = bean.getActionParams();
            if (!TextUtils.isEmpty(r)) {
                try {
                    JSONObject jsonObject = new JSONObject(r);
                    try {
                        // A missing "p1" or a non-integer value throws, and the catch below falls
                        // back to view type 7.
                        if (!TextUtils.isEmpty(jsonObject.getString("p1"))) {
                            //图片viewtype
                            viewtype = jsonObject.getInt("p1");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        viewtype = 7;
                    }

                    try {
                        String json2 = jsonObject.getString("p2");
                        //图片尺寸
                        String[] sizes = json2.split("\\*");
                        if (sizes != null && sizes.length >= 2) {
                            LogUtils2.logInfo(TAG, "----------接口中 w : " + sizes[0] + " , h : " + sizes[1]);
                            // width is assigned before the height is parsed. With "300*abc", width
                            // becomes scale(300), but the NumberFormatException leaves height at
                            // scale(431).
                            width = DimenUtils.scale(Integer.valueOf(sizes[0]));
                            height = DimenUtils.scale(Integer.valueOf(sizes[1]));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            adapter.setItemSize(width, height);
            List<NavigationInfoItemBean> items = new ArrayList<>();
            // The parsed view type is used only for these placeholders. Real items keep whatever
            // view type each bean carries. Each placeholder has an empty image string.
            if (bean.getContents() == null || bean.getContents().isEmpty()) {
                LogUtils2.logError(TAG, "---------------无数据，使用占位数据展现，否则会出现空白区域---------------");
                //无数据的情况下，填充数据，则会无空白
                for (int i = 0; i < 6; i++) {
                    NavigationInfoItemBean navigationInfoItemBean = new NavigationInfoItemBean();

                    navigationInfoItemBean.setViewtype(viewtype);

                    navigationInfoItemBean.setImg("");
                    items.add(navigationInfoItemBean);
                }
                adapter.setItems(items);
                adapter.notifyDataSetChanged();
            } else {
                // The adapter receives a new list holding the bean's contents, rather than the
                // bean's own list object.
                items.addAll(bean.getContents());
                adapter.setItems(items);
                adapter.notifyDataSetChanged();

            }
            // Posting delays scrollTo(0) until after the layout caused by notifyDataSetChanged, so
            // the first and last visible positions it reads reflect the new items.
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    scrollTo(0);
                }
            });
        }else{
            LogUtils2.logInfo(TAG, "----has set resource already-----");
        }

    }

    /**
     * Brings position into view and arms ScrollListener to align it to the left edge. A position
     * at or before the first visible one, or after the last, is jumped to with scrollToPosition. A
     * visible position is scrolled by its child's left offset. Example: first visible 2, position
     * 4, child index 2 at left 520, so the call is scrollBy(520, 0) and item 4 moves to the left
     * edge.
     */
    public void scrollTo(int position){
        scrolling = true;
        targetPosition = position;
        int firstPosition = layoutManager.getFirstVisiblePosition();
        int lastPosition = layoutManager.getLastVisiblePosition();
        if (position <= firstPosition) {
            // 如果滚动的位置小于等于当前第一个可见项，直接调用 scrollToPosition 滚动
            recyclerView.scrollToPosition(position);
        } else if (position <= lastPosition) {
            // 如果滚动的位置在可见范围内，计算需要滚动的距离，调用 scrollBy 滚动
            int top = recyclerView.getChildAt(position - firstPosition).getLeft();
            recyclerView.scrollBy(top, 0);
        } else {
            // 如果滚动的位置大于当前最后一个可见项，直接调用 scrollToPosition 滚动
            recyclerView.scrollToPosition(position);
        }
    }

    /**
     * Finishes a scrollTo. It clears scrolling before calling scrollBy, so the onScrolled raised
     * by that correction does not correct again.
     */
    class ScrollListener extends RecyclerView.OnScrollListener{
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

        }

        @Override
        public void onScrolled(RecyclerView view, int dx, int dy) {
            super.onScrolled(view, dx, dy);
            if (scrolling) {
                scrolling = false;
                // Converts the adapter position to a child index. With target 10 and first visible
                // 8, the index is 2. If that child's left is 40, the call is scrollBy(40, 0). If
                // the target is not laid out, the index falls outside the child range and no
                // correction is made.
                int currentPosition = targetPosition - layoutManager.getFirstVisiblePosition();
                if (currentPosition >= 0 && currentPosition < recyclerView.getChildCount()) {
                    int childLeft = recyclerView.getChildAt(currentPosition).getLeft();
                    recyclerView.scrollBy(childLeft, 0);
                }
            }
        }
    }
}
