/*
 * Builds the user centre page from a navigation answer and the local play records. onCreateView
 * makes the views, clears the shared apiDataMap, then starts two requests whose callbacks are
 * posted to the main thread. requestNavContent leads to showContent, which flattens the blocks
 * into two index-aligned lists, grid cells and their items, for MineNavAdapter. requestPlayHistory
 * fills apiDataMap and rebinds the history row. moveFocus steers D-pad moves between rows, and
 * outside callers refresh parts of the page through the update methods.
 */
package cn.braletor.ott.app.user.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.braletor.ott.app.home.bean.LayoutItem;
import cn.braletor.ott.app.user.adapter.MineNavAdapter;
import cn.braletor.ott.app.user.holder.MineCountViewHolder;
import cn.braletor.ott.app.user.holder.MineVipViewHolder;
import cn.braletor.ott.app.user.holder.ViewHolderHelper;
import cn.braletor.ott.bean.NavigationBlock;
import cn.braletor.ott.bean.NavigationInfoBean;
import cn.braletor.ott.bean.NavigationInfoBlockBean;
import cn.braletor.ott.bean.NavigationInfoItemBean;
import cn.braletor.ott.bean.NavigationInfoResultBean;
import cn.braletor.ott.bean.RecordBean;
import cn.braletor.ott.bean.RecordListBean;
import cn.braletor.ott.jni.HttpRequest;
import cn.braletor.ott.jni.SimpleHttpResponseListener;
import cn.braletor.ott.lib.DimenUtils;
import cn.braletor.ott.lib.base.BaseApplication;
import cn.braletor.ott.lib.tvrecyclerview.TwoWayLayoutManager;
import cn.braletor.ott.lib.tvrecyclerview.widget.HomeSpannableGridLayoutManager;
import cn.braletor.ott.lib.tvrecyclerview.widget.TvRecyclerView;
import cn.braletor.ott.lib.utils.LogUtils2;
import cn.evvidor.ott.jni.HttpResponseListener;

import com.alibaba.fastjson.JSON;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The user centre page ("mine"): the blocks of the user navigation (user info, VIP, play history,
 * entries to records, collections, messages, settings ...) laid out on the 120-column grid like a
 * home tab, with the play history row filled from the local play records.
 */
public class MineFragment extends Fragment {

    private static final String TAG = "MineFragment";

    /** Lists shared with the page's holders, by name ("PlayHistory", AI recommendations ...). */
    public static Map<String, List<NavigationInfoItemBean>> apiDataMap = new HashMap<String, List<NavigationInfoItemBean>>();
    /** Set when the play history row took the focus on its last load. */
    public static boolean isPlayHisFocused = false;

    /**
     * The number of play records asked for, starting at index 0, so the history row holds at most
     * this many cards.
     */
    private static final int HISTORY_COUNT = 20;

    private String navId;
    private String key;
    private String msgSubType;
    /**
     * Set only by newInstance and kept out of the arguments. A fragment the system recreates
     * therefore has none, and the list falls back to its own pool through the null check in
     * onCreateView.
     */
    private RecyclerView.RecycledViewPool recycledViewPool;

    private RelativeLayout root;
    private TextView loadingText;
    private TvRecyclerView recyclerView;
    private MineNavAdapter adapter;
    /**
     * layoutItems and navItems always have the same length: grid cell i shows navItems.get(i).
     * Both lists are final and refilled in place, never reassigned.
     */
    private final List<LayoutItem> layoutItems = new ArrayList<LayoutItem>();
    private final List<NavigationInfoItemBean> navItems = new ArrayList<NavigationInfoItemBean>();
    private String navName = "";
    private int unreadCount = 0;
    /**
     * A main-looper handler. Every HTTP callback posts its view work here, and onDestroyView drops
     * whatever is still queued.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Only the three strings go into the arguments; the pool is set straight on the field.
     */
    public static MineFragment newInstance(String navId, String key, String msgSubType, RecyclerView.RecycledViewPool pool) {
        MineFragment fragment = new MineFragment();
        Bundle args = new Bundle();
        args.putString("navId", navId);
        args.putString("key", key);
        args.putString("msgSubType", msgSubType);
        fragment.setArguments(args);
        fragment.recycledViewPool = pool;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If there are no arguments, navId stays null and requestNavContent shows the error text
        // instead of loading.
        Bundle args = getArguments();
        if (args != null) {
            navId = args.getString("navId");
            key = args.getString("key");
            msgSubType = args.getString("msgSubType");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view tree is built in code each time, and root doubles as the flag that the view is
        // alive (see showContent and onDestroyView).
        root = new RelativeLayout(getContext());
        loadingText = new TextView(getContext());
        loadingText.setTextColor(0xffffffff);
        loadingText.setTextSize(DimenUtils.scaleSize(30));
        loadingText.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        root.addView(loadingText, textParams);

        recyclerView = new TvRecyclerView(getContext());
        recyclerView.setClipChildren(false);
        recyclerView.setClipToPadding(false);
        recyclerView.setPadding(DimenUtils.scale(30), DimenUtils.scale(40), DimenUtils.scale(30), DimenUtils.scale(30));
        recyclerView.setSelectedItemAtCentered(true);
        recyclerView.setSelectFirstVisiblePosition(false);
        recyclerView.setInterceptKeyEvent(true);
        // A vertical grid 120 columns wide, matching the 120-wide title rows and the c/r spans
        // read from the layout JSON.
        recyclerView.setLayoutManager(new HomeSpannableGridLayoutManager(TwoWayLayoutManager.Orientation.VERTICAL, 120, 120));
        if (recycledViewPool != null) {
            recyclerView.setRecycledViewPool(recycledViewPool);
        }
        recyclerView.setItemSpacing(DimenUtils.scale(24), DimenUtils.scale(24));
        // The adapter starts on the lists as they are now, empty on a first load, and is refreshed
        // by showContent.
        adapter = new MineNavAdapter(getContext(), key);
        adapter.updateData(layoutItems, navItems, navName);
        recyclerView.setAdapter(adapter);
        recyclerView.setFocusHandler(new TvRecyclerView.FocusHandler() {
            @Override
            public boolean handle(View next, int direction) {
                return moveFocus(next, direction);
            }
        });
        // A fixed scaled width of 1740, centred, so the grid keeps its width whatever the screen.
        RelativeLayout.LayoutParams recyclerParams = new RelativeLayout.LayoutParams(DimenUtils.scale(1740), ViewGroup.LayoutParams.MATCH_PARENT);
        recyclerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        root.addView(recyclerView, recyclerParams);

        // The map is static and outlives this view, so it is emptied before the new requests and
        // the rows never bind an earlier view's lists. History is asked for first. If it answers
        // before the navigation content, navItems is still empty and reloadHolders does nothing,
        // but the list is already in the map when the rows first bind.
        apiDataMap.clear();
        requestPlayHistory();
        requestNavContent();
        return root;
    }

    private void requestNavContent() {
        // Without a navigation id there is nothing to ask for, so the error text stays and no
        // request is made.
        if (TextUtils.isEmpty(navId)) {
            loadingText.setText("数据异常");
            return;
        }
        loadingText.setText("正在加载数据...");
        loadingText.setVisibility(View.VISIBLE);
        // Sent with the signed-in user name, the epg id as text, the navigation id and 0.
        HttpRequest.getInstance().excute("getHomeNavContent", BaseApplication.userName, String.valueOf(BaseApplication.epgId), navId, 0,
                new SimpleHttpResponseListener<NavigationInfoResultBean>() {
                    @Override
                    public void onSuccess(final NavigationInfoResultBean result) {
                        // The answer may come on another thread, and showContent touches views, so
                        // it runs on the main looper.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                showContent(result);
                            }
                        });
                    }

                    @Override
                    public void onError(String errorMsg) {
                        LogUtils2.logError(TAG, "getHomeNavContent onError , " + (errorMsg == null ? "" : errorMsg));
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                loadingText.setText("获取数据失败");
                            }
                        });
                    }
                });
    }

    /** Lays the blocks out on the grid: a title row per named block, then one cell per layout cell. */
    private void showContent(NavigationInfoResultBean bean) {
        // root is null after onDestroyView, so an answer arriving after the view is gone is
        // dropped.
        if (root == null) {
            return;
        }
        // Only code "1000" with data counts as success. Any other answer shows the error text and
        // leaves the current grid untouched.
        if (bean == null || !"1000".equals(bean.getCode()) || bean.getData() == null) {
            loadingText.setText("数据异常");
            return;
        }
        NavigationInfoBean data = bean.getData();
        // The new lists are built aside, so a broken answer never leaves the page half-filled.
        List<LayoutItem> newLayout = new ArrayList<LayoutItem>();
        List<NavigationInfoItemBean> newItems = new ArrayList<NavigationInfoItemBean>();
        // Blocks and contents are paired by index, up to the shorter list. For example, 5 blocks
        // and 4 contents give 4 pairs, and the fifth block is ignored.
        int size = data.getBlocks() == null || data.getContent() == null ? 0 : Math.min(data.getBlocks().size(), data.getContent().size());
        for (int i = 0; i < size; i++) {
            NavigationBlock block = data.getBlocks().get(i);
            NavigationInfoBlockBean content = data.getContent().get(i);
            // A block without layout JSON adds neither cells nor items.
            if (block.getLayout() == null || TextUtils.isEmpty(block.getLayout().getLayoutJson())) {
                continue;
            }
            try {
                JSONArray cells = new JSONObject(block.getLayout().getLayoutJson()).getJSONArray("layout");
                // A title row is added only when both the block and its content have nameType 0.
                // It spans the full 120 columns and 6 rows.
                if (block.getNameType() == 0 && content.getNameType() == 0) {
                    LayoutItem title = new LayoutItem();
                    title.setC(120);
                    title.setR(6);
                    newLayout.add(title);
                    NavigationInfoItemBean titleBean = new NavigationInfoItemBean();
                    titleBean.setViewtype(1);
                    titleBean.setName(content.getName());
                    newItems.add(titleBean);
                }
                for (int j = 0; j < cells.length(); j++) {
                    JSONObject cell = cells.getJSONObject(j);
                    LayoutItem item = new LayoutItem();
                    // Lowercase keys win, uppercase keys are the fallback, and a cell with neither
                    // gets 0.
                    item.setC(cell.has("c") ? cell.getDouble("c") : cell.optDouble("C", 0));
                    item.setR(cell.has("r") ? cell.getDouble("r") : cell.optDouble("R", 0));
                    newLayout.add(item);
                    // Cells beyond the content list get an item built with 12, so the two lists
                    // stay aligned. For example, 4 layout cells with 3 contents give 3 real items
                    // and one filler.
                    if (content.getIndexContents() != null && j < content.getIndexContents().size()) {
                        newItems.add(content.getIndexContents().get(j));
                    } else {
                        newItems.add(new NavigationInfoItemBean(12));
                    }
                }
            } catch (Exception e) {
                // A JSON error skips the rest of this block. Each layout cell is added together
                // with its item, so the lists stay aligned.
                LogUtils2.logError(TAG, "bad layout of block " + block.getBlockId());
            }
        }
        // If nothing usable was found, the error text is shown and the previous content stays.
        if (newItems.isEmpty()) {
            loadingText.setText("数据异常");
            return;
        }
        navName = data.getName() == null ? "" : data.getName();
        // The swap happens only now, after the whole answer has been read.
        layoutItems.clear();
        layoutItems.addAll(newLayout);
        navItems.clear();
        navItems.addAll(newItems);
        adapter.setNavName(navName);
        adapter.notifyDataSetChanged();
        loadingText.setVisibility(View.GONE);
        recyclerView.requestFocus();
        // the first cell that is not a title takes the focus once it is laid out
        int first = 0;
        // The scan skips title rows but stops at the last index, so it stays in range even if
        // every item is a title. For example, [title, card, card] gives first = 1.
        while (first < navItems.size() - 1 && navItems.get(first).getViewtype() == 1) {
            first++;
        }
        recyclerView.setSelection(first);
    }

    /**
     * Focus moving to another row enters the play history row at its last focused card (the row's
     * list keeps the focus inside it otherwise). Title rows take no focus (title_item).
     */
    private boolean moveFocus(View next, int direction) {
        // Returning false leaves the move to the list's own handling, which happens when the
        // target is outside the grid or inside the focused row. Returning true means this method
        // moved the focus itself.
        View row = rowOf(next);
        View focused = recyclerView.findFocus();
        if (row == null || row == rowOf(focused)) {
            return false;
        }
        RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(row);
        // The history row chooses which of its cards takes the focus; other rows take it on the
        // found view.
        if (holder instanceof MineCountViewHolder) {
            ((MineCountViewHolder) holder).restoreFocus();
        } else {
            next.requestFocus(direction);
        }
        return true;
    }

    /** The page's cell that holds the view, or null. */
    private View rowOf(View view) {
        // Climbs the parents until it reaches a direct child of the grid. The result is null if
        // the walk leaves the view tree first.
        while (view != null && view.getParent() != recyclerView) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        return view;
    }

    /** Reads the newest play records into the shared "PlayHistory" list and refreshes its row. */
    private void requestPlayHistory() {
        // Asks for the newest HISTORY_COUNT records from index 0 and answers with raw JSON text.
        HttpRequest.getInstance().excute("getLocalRecordList", 0, HISTORY_COUNT, new HttpResponseListener() {
            @Override
            public void onSuccess(String response) {
                RecordListBean list = null;
                try {
                    // If parsing fails, list stays null and an empty history is posted, not the
                    // old one.
                    list = JSON.parseObject(response, RecordListBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final List<NavigationInfoItemBean> items = new ArrayList<NavigationInfoItemBean>();
                if (list != null && list.getVideoCollectList() != null) {
                    for (RecordBean record : list.getVideoCollectList()) {
                        NavigationInfoItemBean item = new NavigationInfoItemBean();
                        // Each record becomes an item of view type 7, with its numeric vid stored
                        // as text in contentId.
                        item.setViewtype(7);
                        item.setName(record.getVname());
                        item.setDisplayName(record.getVname());
                        item.setImg(record.getPosterFid());
                        item.setAction(record.getAction());
                        item.setContentId(String.valueOf(record.getVid()));
                        item.setEpgId(record.getEpgId());
                        item.setSid(record.getSid());
                        items.add(item);
                    }
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The map is written before the rebind, so the row reads the new list when
                        // it reloads.
                        apiDataMap.put("PlayHistory", items);
                        reloadHolders(103);
                    }
                });
            }

            @Override
            public void onError(String errorMsg) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // On error the row is given an empty list rather than keeping stale
                        // records.
                        apiDataMap.put("PlayHistory", new ArrayList<NavigationInfoItemBean>());
                        reloadHolders(103);
                    }
                });
            }
        });
    }

    /** Rebinds the cells of a view type (the play history row reloads its list). */
    private void reloadHolders(int viewType) {
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < navItems.size(); i++) {
            if (navItems.get(i).getViewtype() != viewType) {
                continue;
            }
            // An off-screen position has no holder here and gets notifyItemChanged, so it rebinds
            // when it scrolls into view. An attached history holder reloads in place.
            RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(i);
            if (holder instanceof MineCountViewHolder) {
                ((MineCountViewHolder) holder).reload();
            } else {
                adapter.notifyItemChanged(i);
            }
        }
    }

    /** The user signed in or out, or the VIP state changed: rebind the user and VIP cells. */
    public void updateUserInfoView() {
        // Rebinds the cells of view types 101 and 102 by the same rule as the history row.
        reloadHolders(101);
        reloadHolders(102);
    }

    public void updatePlayHistoryView() {
        requestPlayHistory();
    }

    /** New messages: the message cell shows the unread count. */
    public void updateMessageView(int unread) {
        // The count is kept for getUnreadCount. Only holders attached to the grid are updated
        // here, and before onCreateView recyclerView is null, so the loop does nothing.
        unreadCount = unread;
        for (int i = 0; recyclerView != null && i < recyclerView.getChildCount(); i++) {
            RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(recyclerView.getChildAt(i));
            if (holder instanceof MineVipViewHolder) {
                ViewHolderHelper.bindMessageCount((MineVipViewHolder) holder, unread);
            }
        }
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public String getMsgSubType() {
        return msgSubType;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pending posts are dropped so no queued callback runs against dead views, and clearing
        // root makes a later showContent return early.
        handler.removeCallbacksAndMessages(null);
        root = null;
    }
}
