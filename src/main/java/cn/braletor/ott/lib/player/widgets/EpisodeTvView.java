/*
 * Shows a horizontal list of episodes whose adapter depends on the type passed to addDatas: type 1
 * uses EpisodeTvAdapter2, type 2 EpisodeShowAdapter, and type 54007 EpisodeInformationAdapter with
 * its own padding and scroll callback. The fields type, datas and the adapter for that type are
 * shared state, so addDatas must run before any selection, focus or badge call. setSelect turns an
 * id into a list index, marks it selected and scrolls to it. After 300 ms it gives focus to the
 * matching on-screen item. listHasRight and setListRightFocus read the adapter's focusedPosition
 * to decide and perform movement to the right.
 */
package cn.braletor.ott.lib.player.widgets;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import cn.evvidor.chan.R;
import cn.braletor.ott.bean.DetailChildBean;
import cn.braletor.ott.lib.DimenUtils;
import cn.braletor.ott.lib.player.adapters.EpisodeInformationAdapter;
import cn.braletor.ott.lib.player.adapters.EpisodeShowAdapter;
import cn.braletor.ott.lib.player.adapters.EpisodeTvAdapter2;
import cn.braletor.ott.lib.wigdets.CRecyclerView;
import cn.braletor.ott.lib.wigdets.CRelativeLayout;

import java.util.List;

/**
 * 专辑选集
 */

public class EpisodeTvView extends CRelativeLayout {
    private EpisodeTvAdapter2 adapter;
    private EpisodeShowAdapter adapter_s;
    private List<DetailChildBean> datas;
    private CRecyclerView recyclerView;
    private View contextView;
    private Context context;
    private LinearLayoutManager layoutManager;
    private EpisodeInformationAdapter episodeInformationAdapter;
    private int type = 1;
    public EpisodeTvView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this as the root attaches the layout's children to this view; contextView
        // is kept only to find the recycler inside it.
        contextView = View.inflate(context, R.layout.episode_tv_lay,this);
        this.context=context;
        // In a layout editor preview initView is skipped, so recyclerView and layoutManager stay
        // null there.
        if(!isInEditMode()) {
            initView();
        }
    }

    private void initView() {
        recyclerView = (CRecyclerView) contextView.findViewById(R.id.episode_tv_recy);
        recyclerView.setHasFixedSize(true);
        layoutManager=new LinearLayoutManager(context);
        // Horizontal orientation makes the episodes scroll left and right, matching the
        // right-movement logic in listHasRight and setListRightFocus.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);

    }

    /**
     * Each call builds a new adapter for the given type and replaces the recycler's adapter. A
     * type other than 1, 2 or 54007 still changes this.type and datas but installs no adapter.
     */
    public void addDatas(List<DetailChildBean> datas,int type){
        this.type = type;
        this.datas = datas;
        if(type==1) {
            adapter = new EpisodeTvAdapter2(context);
            recyclerView.setAdapter(adapter);
            adapter.setItems(this.datas);
        }else if(type==2){
            adapter_s = new EpisodeShowAdapter(context);
            recyclerView.setAdapter(adapter_s);
            adapter_s.setItems(this.datas);
        }else if(type == 54007){
            // Padding is converted through DimenUtils to relative pixels and is set only in this
            // branch; the type 1 and type 2 branches do not reset it.
            recyclerView.setPadding(DimenUtils.toRelPx(60),DimenUtils.toRelPx(50),0,DimenUtils.toRelPx(89));
            episodeInformationAdapter= new EpisodeInformationAdapter(context);
            recyclerView.setAdapter(episodeInformationAdapter);
            episodeInformationAdapter.setItems(this.datas);
            episodeInformationAdapter.setInformationChangeCallback(new EpisodeInformationAdapter.InformationChangeCallback() {
                @Override
                public void onItemChange(int position) {
                    // With more than five items, reaching the second-to-last item scrolls the last
                    // one to the start edge. Example: 8 items, change at position 6 gives
                    // scrollToPositionWithOffset(7, 0).
                    if(EpisodeTvView.this.datas.size()>5) {
                        if (position == EpisodeTvView.this.datas.size() - 2) {
                            layoutManager.scrollToPositionWithOffset(EpisodeTvView.this.datas.size()-1,0);
                        }
                    }
                }
            });
        }

    }

    /**
     * Acts only for type 54007 once its adapter exists. A click replaces datas and reselects;
     * otherwise it refreshes a range starting at selectedIndex with a count equal to the list
     * size, e.g. index 3 with 10 items gives notifyItemRangeChanged(3, 10).
     */
    public void notifyAdapter(List<DetailChildBean> dataBeans, int selectedIndex, boolean isClickPosition){
        if(type == 54007){
            if(episodeInformationAdapter!=null){
                if(isClickPosition){
                    datas=dataBeans;
                    setSelectPosition(selectedIndex);
                }else{
                    episodeInformationAdapter.notifyItemRangeChanged(selectedIndex,dataBeans.size());
                }

            }
        }
    }

    public void setSelect(long sid){
        if(datas!=null) {
            int index = 0;
            // Other types search for the first item whose sid matches; if none matches, index
            // stays 0. For type 54007 the argument is itself the index, cast from long to int.
            if(type != 54007) {
                for (int i = 0; i < datas.size(); i++) {
                    if (sid == datas.get(i).getSid()) {
                        index = i;
                        break;
                    }
                }
            }else {
                index = (int) sid;
            }
            if (type == 1) {
                adapter.setSelectedPosition(index);
            } else if (type == 2) {
                adapter_s.setSelectedPosition(index);
            } else if(type == 54007){
                episodeInformationAdapter.setSelectedPosition(index);
            }
            // Scrolling first brings the target item on screen, so its view is attached by the
            // time the delayed search looks among the recycler's children.
            recyclerView.scrollToPosition(index);
            final int selectedIndex = index;
            // new Handler() binds to the calling thread's Looper, so this needs a thread that has
            // one. The 300 ms delay gives the scroll and layout time to finish.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Checks child slots 0 to 14, fifteen views; getChildAt returns null past the
                    // attached count. An item that is still off screen receives no focus.
                    for (int i = 0; i <= 14; i++) {// 获取item
                        View item = recyclerView.getChildAt(i);// 判断有没有item
                        if (item != null) {// 判断是否是对应项
                            RecyclerView.ViewHolder itemHolder = recyclerView.getChildViewHolder(item);// 获取当前的位置
                            int indexItem = itemHolder.getPosition();// 判断index
                            if (indexItem == selectedIndex) {
                                itemHolder.itemView.requestFocusFromTouch();
                                itemHolder.itemView.requestFocus();
                            }
                        }
                    }
                }
            },300);
        }
    }

    /**
     * Uses episodeInformationAdapter without a null check, so it expects addDatas to have run with
     * type 54007. notifyDataSetChanged rebinds every item, and the scroll is posted so it runs
     * after the current frame.
     */
    public void setSelectPosition(final int position){
        if(datas!=null) {
            episodeInformationAdapter.setSelectedPosition(position);
            episodeInformationAdapter.notifyDataSetChanged();
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    recyclerView.scrollToPosition(position);
                }
            });
        }
    }

    public boolean listHasRight(){
        // Checks the adapter of the current type, so returns false while that one is missing.
        if((type == 1 && adapter==null) || (type == 2 && adapter_s==null) || (type == 54007 && episodeInformationAdapter==null)){
            return false;
        }
        if(datas==null){
            return false;
        }
        // True while the focused item is before the last one. Example: with 5 items,
        // focusedPosition 3 gives 3 >= 4 false, so this returns true; at 4 it returns false.
        if(type == 1) {
            return adapter.focusedPosition >= datas.size() - 1 ? false : true;
        }else if(type == 2){
            return adapter_s.focusedPosition >= datas.size() - 1 ? false : true;
        }else if(type == 54007){
            return episodeInformationAdapter.focusedPosition >= datas.size() - 1 ? false : true;
        }
        return false;
    }

    /**
     * Smooth-scrolls to three positions past the focused item so upcoming items come into view.
     * Unlike listHasRight, it does not check that the adapter exists.
     */
    public void setListRightFocus(){
        if(datas!=null) {
            if (type == 1) {
                recyclerView.smoothScrollToPosition(adapter.focusedPosition + 3);
            } else if (type == 2) {
                recyclerView.smoothScrollToPosition(adapter_s.focusedPosition + 3);
            }else if(type == 54007){
                recyclerView.smoothScrollToPosition(episodeInformationAdapter.focusedPosition + 3);
            }
        }
    }

    /**
     * Only types 1 and 2 have a badge setting; type 54007 and a missing adapter are ignored.
     */
    public void setFuFei(boolean isFufei){
        if(type==1){
            if(adapter!=null){
                adapter.setBadgeEnabled(isFufei);
            }
        }else if(type==2){
            if(adapter_s!=null){
                adapter_s.setBadgeEnabled(isFufei);
            }
        }
    }
}
