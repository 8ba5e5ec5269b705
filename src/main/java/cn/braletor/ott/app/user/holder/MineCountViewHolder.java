/*
 * Shows the shared play history list as a horizontal row inside an outer list, and keeps the row's
 * focus across reloads. setResource copies the list stored under "PlayHistory" in
 * MineFragment.apiDataMap and sends it to a main-looper Handler. The Handler may insert a copy of
 * the current bean, hands the list to PlayHistoryAdapter, and moves focus back to the first item
 * if the row held focus. The detached and loading flags gate this path: onAttach and reload clear
 * one flag each before loading, and onDetach empties the adapter. A focus handler and a border key
 * listener track the focused position and whether focus left the row.
 */
package cn.braletor.ott.app.user.holder;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.evvidor.chan.R;
import cn.braletor.ott.app.user.fragment.MineFragment;
import cn.braletor.ott.bean.NavigationInfoItemBean;
import cn.braletor.ott.lib.DimenUtils;
import cn.braletor.ott.lib.tvrecyclerview.TwoWayLayoutManager;
import cn.braletor.ott.lib.tvrecyclerview.widget.ListLayoutManager;
import cn.braletor.ott.lib.tvrecyclerview.widget.TvRecyclerView;
import cn.braletor.ott.lib.utils.LogUtils2;
import cn.braletor.ott.lib.wigdets.CTVRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class MineCountViewHolder extends RecyclerView.ViewHolder {
    private static final String TAG = "PlayHistoryViewHolder";
    private CTVRecyclerView recycler ;
    public PlayHistoryAdapter adapter;

    /**
     * Bean from the latest accepted setResource call. When not null, a copy of it is added to the
     * row on each load.
     */
    private NavigationInfoItemBean currentBean;
    private List<NavigationInfoItemBean> historyItems ;
    /**
     * Adapter position of the last focused child, used by restoreFocus. It is reset to 0 on each
     * load and on detach.
     */
    private int focusPos = 0;
    private boolean detached = false;
    /**
     * Set once a load is sent. Only reload and onDetach clear it, so further setResource calls are
     * ignored until then.
     */
    private boolean loading = false;

    /**
     * Runs on the main looper, so the list swap and the focus calls happen on the UI thread even
     * when setResource runs elsewhere.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 200: // play history items ready
                    // A load that arrives after onDetach is dropped, so a detached row stays
                    // empty.
                    if(detached) break;
                    List<NavigationInfoItemBean> items = (List<NavigationInfoItemBean>) msg.obj;
                    if(items == null){
                        items = new ArrayList<>();
                    }
                    if (currentBean != null) {
                        NavigationInfoItemBean target = null;
                        try {
                            // The bean is copied so that setViewtype(7) below changes only the
                            // copy, not currentBean. If cloning throws, the copy keeps only the
                            // display name, image and action.
                            target = currentBean.clone();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (target == null) {
                            target = new NavigationInfoItemBean(currentBean.getDisplayName(),currentBean.getImg(),currentBean.getAction());
                        }
                        // View type 7 makes PlayHistoryAdapter build a HomeListItem2Holder for
                        // this entry.
                        target.setViewtype(7);

                        // Position is 1-based. With 3 items and position 2, the copy goes to index
                        // 1. Position 0, or 5 with 3 items, appends it at the end.
                        if (items.size() >= target.getPosition() && target.getPosition() > 0) {
                            items.add(target.getPosition() - 1, target);
                        }else {
                            items.add(target);
                        }
                    }
                    //首先看看当前recyclerview是否有焦点
                    View childFocused = recycler.getFocusedChild();
                    // hasFocus also stays true from an earlier load, unless a border key event
                    // cleared it.
                    if (childFocused != null) {
                        hasFocus = true;
                    }
                    focusPos = 0;
                    adapter.setItems(items);
                    adapter.notifyDataSetChanged();

                    // The Runnable is posted so that focus and selection are set after the new
                    // data has been laid out. Selecting 0 matches the focusPos reset above.
                    if(childFocused != null || hasFocus){
                        MineFragment.isPlayHisFocused = true;
                        recycler.post(new Runnable() {
                            @Override
                            public void run() {
                                recycler.requestFocus();
                                recycler.setSelection(0);
                            }
                        });
                    }
                    break;
            }

            super.handleMessage(msg);
        }
    };

    /**
     * Declared after handler but used by it; it records that the row held focus.
     */
    private boolean hasFocus = false;

    public void setNavName(String navName) {
        adapter.setNavName(navName);
    }

    public void restoreFocus() {
        LogUtils2.logDebugWithDefaultTag("----------curFocusPos : ------" + focusPos);
        recycler.setSelection(focusPos);
    }

    /**
     * With an empty adapter this passes -1.
     */
    public void focusLast() {
        recycler.setSelection(adapter.getItemCount() - 1);
    }

    /**
     * The guard makes repeated calls harmless. Clearing loading lets the next onAttach load again.
     */
    public void onDetach() {
        if (!detached) {
            detached = true;
            focusPos = 0;
            this.historyItems = null;
            // This clears the list the adapter holds, which is this holder's copy and not the
            // shared map entry.
            adapter.clear();
            adapter.notifyDataSetChanged();
            loading = false;
            System.out.println("_-------------detach : layoutFrozen = " + recycler.isLayoutFrozen());
        }
    }

    public void onAttach(NavigationInfoItemBean bean) {
        detached = false;
        setResource(bean);
    }

    /**
     * Reuses the last bean. Nothing loads if the holder is detached.
     */
    public void reload() {
        loading = false;
        setResource(currentBean);
    }

    public void setResource(NavigationInfoItemBean currentBean) {
        if (loading || detached )  {
            LogUtils2.logInfo(TAG, "----has set resource already-----");
            return;
        }
        // Stored even when no shared list exists yet. In that case loading stays false, so a later
        // call can retry.
        this.currentBean = currentBean;

        List<NavigationInfoItemBean> sharedItems = MineFragment.apiDataMap.get("PlayHistory");
        if(sharedItems != null) {
            loading = true;
            // Copying means the bean inserted by the Handler and onDetach's clear leave
            // MineFragment's list unchanged.
            historyItems = new ArrayList<>();
            historyItems.addAll(sharedItems);
            Message msg = Message.obtain();
            msg.what = 200;
            msg.obj = historyItems;
            handler.sendMessage(msg);
        }
    }

    public MineCountViewHolder(ViewGroup parent) {
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.scroll_horizontal, parent, false));
    }
    public MineCountViewHolder(View view) {
        super(view);

        recycler = (CTVRecyclerView) view.findViewById(R.id.scrollHorizontal);
        recycler.setLayoutManager(new ListLayoutManager(view.getContext(),
                TwoWayLayoutManager.Orientation.HORIZONTAL));
        // The padding below is negative on the left and right, 13 scaled units each, and 12 units
        // on the top and bottom.
        recycler.setSelectFirstVisiblePosition(false);
        recycler.setSelectedItemAtCentered(true);
        recycler.setInterceptKeyEvent(true);
        recycler.setPadding(DimenUtils.scale(-13),DimenUtils.scale(12),DimenUtils.scale(-13),DimenUtils.scale(12));
        recycler.setItemSpacing(0, DimenUtils.scale(24));
        recycler.setIsAChildView(true);
        recycler.setSlowDownScrollSpeed(100);
        adapter = new PlayHistoryAdapter(view.getContext());
        // Width is passed first, so items are 260 wide by 431 high in scaled units, replacing the
        // adapter's default size.
        adapter.setItemSize(DimenUtils.scale(260), DimenUtils.scale(431));
        recycler.setAdapter(adapter);
        // Records the adapter position of each focused child for restoreFocus, then returns false.
        recycler.setFocusHandler(new TvRecyclerView.FocusHandler() {
            @Override
            public boolean handle(View focused, int direction) {
                if(focused != null){
                    focusPos =  recycler.getChildAdapterPosition(focused);
                }
                return false;
            }
        });
        recycler.setTag(R.id.is_play_history_recyclerview,true);
        // Any key event at the row's border marks focus as gone, so the next load will not pull
        // focus back.
        recycler.setOnInBorderKeyEventListener(new TvRecyclerView.OnInBorderKeyEventListener() {
            @Override
            public boolean onInBorderKeyEvent(int direction, int childAdapterPosition, KeyEvent event) {
                hasFocus = false;
                return false;
            }
        });
    }
}
