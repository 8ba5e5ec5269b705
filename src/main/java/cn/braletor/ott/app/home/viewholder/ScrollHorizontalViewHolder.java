/*
 * Shows one horizontal row of recommended items for an epgId, with placeholders while they load.
 * bind clears the detached flag and calls bindData. bindData takes item size and view type from
 * the item's actionParams JSON, then either fills the row from the shared
 * HomeNavFragment.apiDataMap cache or shows six "加载中..." placeholders and sends a "getAIRecommend"
 * request. A response is applied on the main looper only if reset has not run meanwhile, and it is
 * stored in the cache under the same key. scrollTo and HorizontalScrollListener together pin a
 * target item to the row's left edge.
 */
package cn.braletor.ott.app.home.viewholder;

import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.evvidor.chan.R;
import cn.braletor.ott.App;
import cn.braletor.ott.app.home.HomeNavFragment;
import cn.braletor.ott.app.home.bean.AIRecommendResultBean;
import cn.braletor.ott.app.home.view.ScrollHorizontalAdapter;
import cn.braletor.ott.bean.NavigationInfoItemBean;
import cn.braletor.ott.jni.HttpRequest;
import cn.braletor.ott.jni.SimpleHttpResponseListener;
import cn.braletor.ott.lib.DimenUtils;
import cn.braletor.ott.lib.tvrecyclerview.TwoWayLayoutManager;
import cn.braletor.ott.lib.tvrecyclerview.widget.ListLayoutManager;
import cn.braletor.ott.lib.tvrecyclerview.widget.TvRecyclerView;
import cn.braletor.ott.lib.utils.LogUtils2;
import cn.braletor.ott.lib.wigdets.CTVRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 首页/自定义 接口出来的 横
 *
 */

public class ScrollHorizontalViewHolder extends RecyclerView.ViewHolder {

    private static final String TAG = "ScrollHorizontalViewHol";

    /**
     * Used in the cache key and the request. It is parsed as an integer for every result item, so
     * it must be numeric.
     */
    private String epgId;

    public CTVRecyclerView recyclerView;
    public ScrollHorizontalAdapter adapter;


    /**
     * Adapter position of the last focused child, set by the focus handler, read by restoreFocus
     * and set back to 0 by reset.
     */
    public int curFocusPos = 0 ;//记录当前焦点

    public ScrollHorizontalViewHolder(ViewGroup parent,String epgId) {
        this(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.scroll_horizontal, parent, false),epgId);


    }

    /**
     * List backing the shown data; after a response this same list is put into the cache.
     */
    private List<NavigationInfoItemBean> items;

    /**
     * 是否已经脱离recyclerview
     */
    private  boolean detached = false;

    /**
     * 本 viewholder是否已经设置了资源
     */
    private boolean dataLoaded = false;


    /**
     * A field initializer runs after super(convertView), so itemView is already set here. scrollTo
     * uses its first and last visible positions.
     */
    final ListLayoutManager layoutManager = new ListLayoutManager(itemView.getContext(),
            TwoWayLayoutManager.Orientation.HORIZONTAL);




    public ScrollHorizontalViewHolder(View convertView, String epgId) {
        super(convertView);
        this.epgId = epgId;



        recyclerView = (CTVRecyclerView) convertView.findViewById(R.id.scrollHorizontal);
        recyclerView.setLayoutManager(layoutManager);//设置空间布局
        recyclerView.setSelectFirstVisiblePosition(false);
        recyclerView.setSelectedItemAtCentered(true);//设置item居中显示
        recyclerView.setInterceptKeyEvent(true);//拦截按键
        recyclerView.setPadding(DimenUtils.scale(-12),DimenUtils.scale(12), DimenUtils.scale(-12),DimenUtils.scale(12));
        recyclerView.setSelectedItemOffset(0, DimenUtils.scale(24));
        adapter = new ScrollHorizontalAdapter(convertView.getContext());
        recyclerView.setAdapter(adapter);
        recyclerView.setIsAChildView(true);
        recyclerView.setSlowDownScrollSpeed(100);

        //焦点获取监听
        recyclerView.setFocusHandler(new TvRecyclerView.FocusHandler() {
            @Override
            public boolean handle(View focusedView, int keyCode) {
                // Only records the position; returning false leaves the key for normal handling.
                if (focusedView != null) {
                    curFocusPos = ScrollHorizontalViewHolder.this.recyclerView.getChildAdapterPosition(focusedView);
                }
                return false;
            }
        });
        // Tags this RecyclerView as a horizontal row, so code reading
        // is_scroll_horizontal_recyclerview can recognise it.
        recyclerView.setTag(R.id.is_scroll_horizontal_recyclerview, true);
        recyclerView.addOnScrollListener(new HorizontalScrollListener());
    }


    /**
     * Finishes a scrollTo. The first onScrolled after scrolling is set finds the target child by
     * its offset from the first visible position and scrolls by its left edge. Example: target 0,
     * first visible 0, and that child's left at 40 gives scrollBy(40).
     */
    class HorizontalScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if(scrolling){
                scrolling = false;
                int offset = targetPosition - layoutManager.getFirstVisiblePosition();
                // An offset outside the attached children is skipped, and because the flag is
                // already cleared it is not retried.
                if(offset>=0 && offset < ScrollHorizontalViewHolder.this.recyclerView.getChildCount()){
                    int left = ScrollHorizontalViewHolder.this.recyclerView.getChildAt(offset).getLeft();
                    ScrollHorizontalViewHolder.this.recyclerView.scrollBy(left,0);
                }
            }
        }
    }


    public void setTitle(String title) {
        adapter.setNavName(title);
    }

    /**
     * 恢复焦点
     */
    public void restoreFocus() {
        LogUtils2.logDebugWithDefaultTag("----------curFocusPos : ------" + curFocusPos);
        recyclerView.setSelection(curFocusPos);
    }


    /**
     * Runs only once per binding, since detached stays true until bind. Clearing dataLoaded makes
     * the next bindData load from scratch.
     */
    public void reset() {
        if (detached) {
            return;
        }
        detached = true;
        curFocusPos = 0;
        adapter.clear();
        adapter.notifyDataSetChanged();
        dataLoaded = false;
    }



    /**
     * 该viewholder从recycler中取出
     */
    public void bind(NavigationInfoItemBean item) {
        detached = false;
        bindData(item);
    }


    /**
     * Returns at once when dataLoaded is true, so binding again without a reset keeps the current
     * content.
     */
    public void bindData(NavigationInfoItemBean item){
        if (dataLoaded) {
            LogUtils2.logInfo(TAG, "----has set resource already-----");
            return;
        }

        // Defaults of scaled 260x431 and view type 7 apply when actionParams is empty or can't be
        // parsed.
        int width = DimenUtils.scale(260);
        int height = DimenUtils.scale(431);
        int viewType = 7;

        if(!TextUtils.isEmpty(item.getActionParams())){
            try {
                JSONObject json = new JSONObject(item.getActionParams());

                try {
                    // getString throws when p1 is missing and getInt throws when it is not a
                    // number; both paths fall back to 7.
                    if(!TextUtils.isEmpty(json.getString("p1"))){
                        viewType = json.getInt("p1");
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    viewType = 7;
                }

                //获取控件宽高比
                try {
                    // p2 has the form "W*H", split on a literal asterisk, so "300*200" gives
                    // scale(300) by scale(200). A part that is not an integer throws, and the
                    // exception is caught here.
                    String s1 = json.getString("p2");
                    String[] split = s1.split("\\*");
                    if(split!=null && split.length>=2){
                        LogUtils2.logInfo(TAG,"----------接口中 w : " + split[0] + " , h : " + split[1]);
                        width = DimenUtils.scale(Integer.valueOf(split[0]));
                        height = DimenUtils.scale(Integer.valueOf(split[1]));
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

            }catch (Exception e){
                e.printStackTrace();
            }
        }

        adapter.setItemSize(width,height);

        // The same key string is written after a successful response, so a later bind for the same
        // epgId and requestKey shows cached data.
        List<NavigationInfoItemBean> cachedData = HomeNavFragment.apiDataMap.get("getAIRecommend" + epgId + App.requestKey);
        if (cachedData != null) {
            items = new ArrayList<>();
            items.addAll(cachedData);

            adapter.setItems(items) ;
            adapter.notifyDataSetChanged();
            // Posted so the scroll runs after the new items are laid out.
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    scrollTo(0);
                }
            });

            dataLoaded = true;
            LogUtils2.logDebug(TAG, "---------使用内存缓存的 getAIRecommend" + epgId + App.requestKey + " 数据直接展示，不重启请求接口------size = " + cachedData.size());

            return;
        }

        //先填充假数据
        List<NavigationInfoItemBean> datas = new ArrayList<>();
        // Six placeholders use the parsed view type, so the loading row already has the final item
        // shape.
        for(int i = 0 ; i < 6 ; i ++){
            NavigationInfoItemBean temp = new NavigationInfoItemBean() ;
            temp.setViewtype(viewType);
            item.setImg("");
            temp.setDisplayName("加载中...");
            datas.add(temp);
        }
        adapter.setItems(datas);
        adapter.notifyDataSetChanged();

        // dataLoaded stays false until a response is applied, so a rebind before then shows
        // placeholders and sends the request again.
        requestAIRecommend();

    }

    private void requestAIRecommend() {
        HttpRequest.getInstance().excute("getAIRecommend", App.requestSource, epgId, App.requestKey, "", 0, 50, 60 * 60, new SimpleHttpResponseListener<AIRecommendResultBean>() {
            @Override
            public void onSuccess(final AIRecommendResultBean result) {
                // First detached check: a response for a holder that has been reset is dropped.
                if (detached) {
                    LogUtils2.logInfo(TAG, "------viewholder has detached from recyclerview ---------");
                    return;
                }
                handleRecommendResult(result);
            }

            @Override
            public void onError(String error) {
                // Failures are only logged; the placeholders stay and dataLoaded stays false.
                LogUtils2.logError(TAG, "----requestAIRecommendData-------onError : " + (error == null ? "" : error));
            }


            public void handleRecommendResult(AIRecommendResultBean result) {
                // A null or empty result is logged and leaves the placeholders in place.
                if (result == null || result.getData() == null || result.getData().isEmpty()) {
                    LogUtils2.logError(TAG, "-----------requestAIRecommendData onSuccess is null or empty-------------");
                } else {
                    final List<NavigationInfoItemBean> data = result.getData();
                    for (NavigationInfoItemBean item : data) {
                        // Integer.valueOf throws NumberFormatException when epgId is not numeric.
                        item.setEpgId(Integer.valueOf(epgId));
                    }
                    // Adapter and view changes must happen on the main thread, so the update is
                    // posted to the main looper.
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Checked again because reset can run between the response and this
                            // posted task.
                            if (detached) {
                            } else {

                                items = new ArrayList<>();

                                items.addAll(data);

                                //放入链接缓存
                                HomeNavFragment.apiDataMap.put("getAIRecommend" + epgId + App.requestKey, items);

                                adapter.setItems(data) ;
                                adapter.notifyDataSetChanged();
                                dataLoaded = true;
                                // If the row holds focus, selecting 0 moves focus to the first
                                // real item; otherwise the row is only scrolled back to the start.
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
                        }
                    });
                }
            }
        });
    }

    /**
     * Set by scrollTo and cleared by the first onScrolled that follows.
     */
    private boolean scrolling = false;

    /**
     * Adapter position that HorizontalScrollListener aligns to the left edge.
     */
    private int targetPosition;

    /**
     * Three cases. A position at or before the first visible one, or past the last, uses
     * scrollToPosition, and the listener then pins it. A visible position is scrolled by its
     * child's left directly. Example: visible 2 to 5 and position 4 scroll by the left of child
     * index 2.
     */
    public void scrollTo(int position) {
        scrolling = true;
        targetPosition = position;
        int start = layoutManager.getFirstVisiblePosition();
        int end = layoutManager.getLastVisiblePosition();
        if(position <= start) {
            recyclerView.scrollToPosition(position);
        }else if(position <=end){
            int left = recyclerView.getChildAt(position - start).getLeft();
            recyclerView.scrollBy(left,0);
        }else {
            recyclerView.scrollToPosition(position);
        }
    }
}
