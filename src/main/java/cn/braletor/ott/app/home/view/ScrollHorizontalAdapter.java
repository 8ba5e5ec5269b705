/*
 * Adapts a list of NavigationInfoItemBean to RecyclerView rows, picking each row's holder class
 * and binding from the bean's viewtype. onCreateViewHolder and onBindViewHolder must agree on that
 * mapping, since binding casts the holder to the class created for the same type. Every row gets
 * one shared width and height. Binding also writes the current navName and row position into the
 * bean before passing it, with the shared SpringSystem, to ViewHolderHelper.
 */
package cn.braletor.ott.app.home.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import cn.braletor.ott.app.home.viewholder.BottomHolder;
import cn.braletor.ott.app.home.viewholder.CircleTextHolder;
import cn.braletor.ott.app.home.viewholder.CommonTextHolder;
import cn.braletor.ott.app.home.viewholder.ExitHolder;
import cn.braletor.ott.app.home.viewholder.HomeListItem2Holder;
import cn.braletor.ott.app.home.viewholder.HorizontalItemHolder;
import cn.braletor.ott.app.home.viewholder.LayerHolder;
import cn.braletor.ott.app.home.viewholder.PersonHolder;
import cn.braletor.ott.app.home.viewholder.TitleViewHolder;
import cn.braletor.ott.app.home.viewholder.ViewHolderHelper;
import cn.braletor.ott.bean.NavigationInfoItemBean;
import cn.braletor.ott.lib.DimenUtils;
import cn.braletor.ott.lib.utils.LogUtils2;

import com.facebook.rebound.SpringSystem;

import java.util.ArrayList;
import java.util.List;

public class ScrollHorizontalAdapter extends RecyclerView.Adapter {

    /**
     * Shared by the focus animations that ViewHolderHelper sets up for the rows.
     */
    final SpringSystem springSystem = SpringSystem.create();
    private static final String TAG = "ScrollHorizontalAdapter";
    /**
     * Starts as an empty list so getItemCount and clear work before setItems is called.
     */
    private List<NavigationInfoItemBean> items=new ArrayList<>();
    private Context context;
    /**
     * Overwritten on each bind, so it only ever holds the most recently bound item.
     */
    private NavigationInfoItemBean currentItem;
    /**
     * Default row size scaled from 402 by 221; setItemSize replaces both, and the new size reaches
     * rows as they are next bound.
     */
    private int itemWidth = DimenUtils.scaleSize(402);
    private int itemHeight = DimenUtils.scaleSize(221);
    private String navName;

    public ScrollHorizontalAdapter(Context context) {
        this.context = context;
    }

    public void setItemSize(int width, int height){
        this.itemHeight = height;
        this.itemWidth = width;
    }

    /**
     * Copied into each bean at bind time, so a new name only reaches rows bound afterwards.
     */
    public void setNavName(String name){
        navName = name;
    }

    /**
     * Keeps the caller's list itself; neither this nor clear calls a notify method.
     */
    public void setItems(List<NavigationInfoItemBean> items) {
        this.items = items;
    }

    public void clear(){
        // Clears in place, which also empties the list the caller passed to setItems.
        items.clear();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Unknown types fall to the default here and get a HorizontalItemHolder.
        switch (viewType){
            // Types 0 and 3 share HorizontalItemHolder.
            case 0:
            case 3:

                holder =  new HorizontalItemHolder(parent);
                break;
            case 1:
                holder =  new TitleViewHolder(parent);
                break;
            case 2:
                holder =  new PersonHolder(parent);
                break;
            case 8:
                holder =  new BottomHolder(parent);
                break;
            case 14:
                holder =  new CommonTextHolder(parent);
                break;
            case 100:
                holder =  new ExitHolder(parent);
                break;
            case 7:
            case 13:
                holder =  new HomeListItem2Holder(parent);
                break;
            case 9:
                holder =  new LayerHolder(parent);
                break;
            case 15:
                holder = new CircleTextHolder(parent);
                break;
            default:
                LogUtils2.logError(TAG, " unknow viewType : " +viewType);
                holder =  new HorizontalItemHolder(parent);
                break;

        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // An empty list or an out-of-range position falls back to type 0.
        if(items!=null&&items.size()>0&&position<items.size())
            return items.get(position).getViewtype();
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Any exception while binding is printed and swallowed, so that row may be left partly
        // bound while the list carries on.
        try {
            final View itemView = holder.itemView;
            currentItem = items.get(position);
            // The shared size is applied to every type, including those that bind nothing else.
            applyItemSize(itemView);
            currentItem.setNavName(navName);
            currentItem.setNavPos(position);
            switch (getItemViewType(position)) {
                case 0:
                    ViewHolderHelper.bindTextItem(context, true, ((HorizontalItemHolder) holder), currentItem, springSystem);
                    break;
                case 1:
                    ViewHolderHelper.bindTextOnly(context, true, ((TitleViewHolder) holder), currentItem, springSystem);
                    break;
                case 2:
                    ViewHolderHelper.bindScaleItem(context, true, ((PersonHolder) holder), currentItem, springSystem);
                    break;

                case 7:
                case 13:
                    // Types 7 and 13 are the only ones whose binding also receives the row size.
                    ViewHolderHelper.bindTitleItemAt(context, true, ((HomeListItem2Holder) holder), currentItem, springSystem, itemWidth, itemHeight);
                    break;
                case 8:
                    ViewHolderHelper.bindAllButton(context,true,((BottomHolder)holder),currentItem,springSystem);
                    break;
                // Types 9 and 12 are only sized. Type 12 has no create case, so its holder is the
                // default HorizontalItemHolder.
                case 9:
                case 12:
                    break;
                case 14:
                    ViewHolderHelper.bindTextViewItem((CommonTextHolder) holder,currentItem);
                    break;
                case 15:
                    ViewHolderHelper.bindTextImageItem(context, (CircleTextHolder) holder, currentItem, springSystem);
                    break;
                case 100:
                    ViewHolderHelper.bindExitButtons(context,(ExitHolder)holder,currentItem);
                     
                    break;

                // Type 3 and unknown types arrive here. They are logged and bound like type 0,
                // which matches the HorizontalItemHolder that creation gave them.
                default:
                    LogUtils2.logError(TAG, "unknown view type : " + getItemViewType(position) );
                    ViewHolderHelper.bindTextItem(context, true, ((HorizontalItemHolder) holder), currentItem, springSystem);
                    break;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Edits the view's existing params, which must be RecyclerView.LayoutParams or the cast fails.
     */
    private void applyItemSize(View itemView) {
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        layoutParams.width = itemWidth;
        layoutParams.height = itemHeight;
        itemView.setLayoutParams(layoutParams);
    }


}
