/*
 * Shows a horizontally scrolling row of recommendation cards inside a parent list, and loads its
 * items once per binding. bind clears the detached flag and calls setResource, which sizes the
 * cards from the item's JSON action parameters. setResource then either fills the adapter from the
 * shared in-memory map, keyed by request name, epgId and locale, or shows six placeholder cards
 * and starts the recommendation request. A response is applied on the main looper only while the
 * holder is still attached, stored back into the shared map, and the row returns to position 0.
 * scrollTo and ScrollListener together align a target card's left edge with the row's start.
 */
package cn.braletor.ott.app.user.holder;

import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.evvidor.chan.R;
import cn.braletor.ott.app.home.bean.AIRecommendResultBean;
import cn.braletor.ott.app.home.view.ScrollHorizontalAdapter;
import cn.braletor.ott.app.user.fragment.MineFragment;
import cn.braletor.ott.bean.NavigationInfoItemBean;
import cn.braletor.ott.jni.HttpRequest;
import cn.braletor.ott.jni.SimpleHttpResponseListener;
import cn.braletor.ott.lib.ScreenUtils;
import cn.braletor.ott.lib.base.BaseApplication;
import cn.braletor.ott.lib.tvrecyclerview.TwoWayLayoutManager;
import cn.braletor.ott.lib.tvrecyclerview.widget.ListLayoutManager;
import cn.braletor.ott.lib.tvrecyclerview.widget.TvRecyclerView;
import cn.braletor.ott.lib.utils.LogUtils2;
import cn.braletor.ott.lib.wigdets.CTVRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 横向滚动的recyclerview
 */
public class ScrollHorizontalViewHolder extends RecyclerView.ViewHolder{
    private static final String TAG = "ScrollHorizontalViewHol";
    public ScrollHorizontalAdapter adapter;
    public CTVRecyclerView recyclerView;
    /**
     * Adapter position of the last focused child, written by the focus handler and reapplied by
     * restoreFocus; reset returns it to 0.
     */
    public int focusPosition = 0;
    /**
     * Set by reset and cleared by bind; the request callback checks it before and after switching
     * to the main thread, so a response for an earlier binding is not written into a recycled
     * holder.
     */
    private boolean detached = false;

    /**
     * The list last shown from the cache or the network; after a network load it is the same list
     * object stored in the shared map.
     */
    private List<NavigationInfoItemBean> recommendItems;
    //标记该item数据是否已经获取了，如果已获则不需要再重启一次请求
    private boolean dataLoaded = false;
    //照片墙的布局管理器
    final ListLayoutManager layoutManager = new ListLayoutManager(itemView.getContext(),
            TwoWayLayoutManager.Orientation.HORIZONTAL);

    private  String epgId;  //父接口的epgid，用于区分请求全局内存缓存

    public ScrollHorizontalViewHolder(ViewGroup parent, String epgId) {
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.scroll_horizontal, parent, false), epgId);
    }

    /**
     * Both constructors need the layout to contain a CTVRecyclerView with id scrollHorizontal,
     * since the cast and every later setup call depend on it.
     */
    public ScrollHorizontalViewHolder(View parent,String epgId) {
        super(parent);
        this.epgId = epgId;
        recyclerView = (CTVRecyclerView) parent.findViewById(R.id.scrollHorizontal);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setSelectFirstVisiblePosition(false);
        recyclerView.setSelectedItemAtCentered(true);
        recyclerView.setInterceptKeyEvent(true);
        recyclerView.setPadding(ScreenUtils.scale(-12), ScreenUtils.scale(12), ScreenUtils.scale(-12), ScreenUtils.scale(12));
        recyclerView.setItemSpacing(0, ScreenUtils.scale(24));
        adapter = new ScrollHorizontalAdapter(parent.getContext());
        recyclerView.setAdapter(adapter);
        recyclerView.setIsAChildView(true);
        recyclerView.setSlowDownScrollSpeed(100);
        // Records the adapter position of the child it is given, skipping null views, and returns
        // false; that position feeds restoreFocus.
        recyclerView.setFocusHandler(new TvRecyclerView.FocusHandler() {
            @Override
            public boolean handle(View v, int keyCode) {
                if(v!=null)
                    focusPosition = recyclerView.getChildAdapterPosition(v);
                return false;
            }
        });
        recyclerView.setTag(R.id.is_scroll_horizontal_recyclerview,true);
        // scrollTo relies on this listener to finish aligning a card after a scrollToPosition
        // jump.
        recyclerView.addOnScrollListener(new ScrollListener());
    }
    public void setTitle(String title){
        adapter.setNavName(title);
    }

    public void restoreFocus(){
        LogUtils2.logDebugWithDefaultTag("----------curFocusPos : ------"+focusPosition);
        recyclerView.setSelection(focusPosition);
    }

    /**
     * The detached guard turns repeated calls into no-ops until bind clears it. Clearing
     * dataLoaded makes the next setResource read the cache or request again instead of keeping old
     * items.
     */
    public void reset(){
        if(!detached){
            detached = true;
            focusPosition = 0;
            adapter.clear();
            adapter.notifyDataSetChanged();
            dataLoaded = false;
        }
    }

    public void bind(NavigationInfoItemBean item){
        detached = false;
        setResource(item);
    }

    /**
     * 设置数据
     *
     * @param resource
     */
    public void setResource(final NavigationInfoItemBean resource) {
        // Only reset clears dataLoaded, so a bind that is not preceded by reset keeps the items
        // already shown.
        if(dataLoaded){
            LogUtils2.logInfo(TAG, "----has set resource already-----");
        } else {
            // p1 is read as the card view type and p2 as a size string such as "300*400", which
            // splits into width 300 and height 400 before scaling. A missing key or bad number
            // throws inside its own try, so p1 falls back to 7 and p2 keeps the 260 by 431
            // default.
            String params = resource.getActionParams();
            int itemW = ScreenUtils.scale(260), itemH = ScreenUtils.scale(431);
            int fixType = 7; //默认为7
            if(!TextUtils.isEmpty(params)){
                try {
                    JSONObject json = new JSONObject(params);
                    try {
                        // getString throws when p1 is absent and getInt throws on a non-numeric
                        // value; the catch turns both into the default 7.
                        if(!TextUtils.isEmpty(json.getString("p1"))){
                            fixType = json.getInt("p1");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        fixType = 7;
                    }
                    try {
                        String size = json.getString("p2");
                        // The asterisk is escaped because split takes a regular expression; parts
                        // after the second are ignored.
                        String[] arr = size.split("\\*");
                        if(arr != null && arr.length >= 2){
                            LogUtils2.logInfo(TAG, "----------接口中 w : " + arr[0] + " , h : " + arr[1]);
                            itemW = ScreenUtils.scale(Integer.valueOf(arr[0]));
                            itemH = ScreenUtils.scale(Integer.valueOf(arr[1]));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
            adapter.setItemSize(itemW, itemH);

            // Key example: epgId "12" with locale code "en" gives "getAIRecommend12en", the same
            // key the request callback writes, so rows with the same epgId and locale share one
            // response.
            List<NavigationInfoItemBean> itemBeens = MineFragment.apiDataMap.get("getAIRecommend" + epgId + BaseApplication.localeCode);
            if(itemBeens != null){
                recommendItems = new ArrayList<>();
                recommendItems.addAll(itemBeens);
                adapter.setItems(recommendItems);
                adapter.notifyDataSetChanged();
                // scrollTo is posted to the view's queue rather than called at once, so it reads
                // the visible range after the data change has been handled.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        scrollTo(0);
                    }
                });
                dataLoaded = true;
                LogUtils2.logDebug(TAG, "---------使用内存缓存的 getAIRecommend" + epgId + BaseApplication.localeCode + " 数据直接展示，不重启请求接口------size = " + itemBeens.size());
            } else {
                //加载中的占位数据
                List<NavigationInfoItemBean> items = new ArrayList<>();
                // Six placeholder cards take fixType as their view type and a loading label. They
                // stay on screen if the request fails or returns no data, because those paths only
                // log.
                for (int i = 0; i < 6; i++) {
                    NavigationInfoItemBean temp = new NavigationInfoItemBean();
                    temp.setViewtype(fixType); //与父view设置的规格一致
                    resource.setImg("");
                    temp.setDisplayName("加载中...");
                    items.add(temp);
                }
                adapter.setItems(items);
                adapter.notifyDataSetChanged();

                requestRecommend();
            }
        }
    }

    private void requestRecommend() {
        HttpRequest.getInstance().excute("getAIRecommend", BaseApplication.userName, epgId,
                BaseApplication.localeCode, "", 0, 50, 60 * 60,
                new SimpleHttpResponseListener() {
                    @Override
                    public void onSuccess(Object object) {
                        final AIRecommendResultBean resultBean = (AIRecommendResultBean)object;
                        handleRecommendResult(resultBean);
                    }

                    public void handleRecommendResult(final AIRecommendResultBean resultBean) {
                        if (detached) {
                            LogUtils2.logInfo(TAG, "------viewholder has detached from recyclerview ---------");
                            return;
                        }

                        // A null result, null data or an empty list leaves the placeholders and
                        // dataLoaded false, so a later setResource requests again.
                        if(resultBean != null && resultBean.getData() != null && !resultBean.getData().isEmpty()){
                          final List<NavigationInfoItemBean> data = resultBean.getData();
                            for (NavigationInfoItemBean bean : data) {
                                // Each item is stamped with this row's epgId parsed as an integer;
                                // this runs on the callback's thread, before the post to the main
                                // thread.
                                bean.setEpgId(Integer.valueOf(epgId));
                            }
                            // Adapter and view changes are posted to the main looper, so they run
                            // on the UI thread whichever thread delivered the callback.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    if (detached)
                                        return;

                                    //更新数据后通知
                                    recommendItems = new ArrayList<>();
                                    recommendItems.addAll(data);
                                    // Once stored, later binds with the same key show this list
                                    // without a request.
                                    MineFragment.apiDataMap.put("getAIRecommend" + epgId + BaseApplication.localeCode, recommendItems);
                                    adapter.setItems(data);
                                    adapter.notifyDataSetChanged();

                                    dataLoaded = true;
                                    // With focus inside the row, setSelection(0) moves the
                                    // selection to the first card; without focus only the scroll
                                    // position is reset.
                                    if(recyclerView.hasFocus()){
                                        recyclerView.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                recyclerView.setSelection(0);
                                            }
                                        });
                                    } else {
                                        recyclerView.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                scrollTo(0);
                                            }
                                        });
                                    }
                                }
                            });
                        } else {
                            LogUtils2.logError(TAG, "-----------requestAIRecommendData onSuccess is null or empty-------------");
                        }
                    }

                    @Override
                    public void onError(String errorMessage) {
                        LogUtils2.logError(TAG, "----requestAIRecommendData-------onError : " + (errorMessage == null ? "" : errorMessage));
                    }
                });
    }
    /**
     * Set by scrollTo and consumed by the next onScrolled, which applies a single alignment
     * correction.
     */
    private boolean scrollPending = false; //表明是否有待修正的滚动
    private int pendingScrollPosition; //被滚动到的位置
    /**
     * Brings the card at position to the row's left edge. Example: with cards 3 to 7 visible,
     * position 5 is child index 2 and the row scrolls by that child's left; position 0 or 9 is
     * outside, so scrollToPosition jumps first and the listener aligns afterwards.
     */
    public void scrollTo(int position) {
        scrollPending = true;
        pendingScrollPosition = position;
        int startPos = layoutManager.getFirstVisiblePosition();
        int endPos = layoutManager.getLastVisiblePosition();
        if (position <= startPos) { //要滑动的位置是在正在展示的列表范围的左侧，执行快速滑动的操作
            recyclerView.scrollToPosition(position);
        } else if (position <= endPos) { //在展示的列表范围内，需左右执行滚动偏移操作
            // Children are indexed in visible order, so subtracting the first visible position
            // gives the index of the target view.
            int offsetIndex = position - startPos;
            View child = recyclerView.getChildAt(offsetIndex);
            int left = child.getLeft();
            recyclerView.scrollBy(left, 0);
        } else { //要滑动的位置是在正在展示的列表范围的右侧
            recyclerView.scrollToPosition(position);
        }
    }

    //添加左右滚动时的监听
    class ScrollListener extends RecyclerView.OnScrollListener{

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // The flag is cleared before scrollBy because scrollBy raises onScrolled again; with
            // the flag still set, the correction would repeat.
            if(scrollPending) {
                scrollPending = false;
                int startPos = layoutManager.getFirstVisiblePosition();
                int offsetPos = pendingScrollPosition - startPos;
                // Skips the correction when the target is not among the attached children after
                // the jump.
                if(offsetPos >= 0 && offsetPos < recyclerView.getChildCount()) {
                    View child = recyclerView.getChildAt(offsetPos);
                    int left = child.getLeft();
                    recyclerView.scrollBy(left, 0);
                }
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
        }
    }

}
