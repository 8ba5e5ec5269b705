/*
 * Supplies the cells of a spannable home-page grid in a RecyclerView from two position-aligned
 * lists: navigation beans decide each cell's view type and content, and layout items decide its
 * span. onCreateViewHolder turns a view type code into a holder class. onBindViewHolder sets the
 * cell's span, then calls the ViewHolderHelper bind method for the same code and passes a shared
 * spring system. Holder lifecycle events are passed on: recycle to ViewHolderCleaner, detach to
 * ViewHolderRecycler, and attach to ViewHolderBinder with that position's two items. setData
 * replaces both lists, and the other setters feed later binds.
 */
package cn.braletor.ott.app.home;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import cn.braletor.ott.app.home.bean.LayoutItem;
import cn.braletor.ott.app.home.viewholder.BannerViewHolder;
import cn.braletor.ott.app.home.viewholder.BottomHolder;
import cn.braletor.ott.app.home.viewholder.CircleTextHolder;
import cn.braletor.ott.app.home.viewholder.CommonTextHolder;
import cn.braletor.ott.app.home.viewholder.ExitHolder;
import cn.braletor.ott.app.home.viewholder.HomeListItem2Holder;
import cn.braletor.ott.app.home.viewholder.HorizontalItemHolder;
import cn.braletor.ott.app.home.viewholder.ImageFocusHolder;
import cn.braletor.ott.app.home.viewholder.LayerHolder;
import cn.braletor.ott.app.home.viewholder.PersonHolder;
import cn.braletor.ott.app.home.viewholder.RecordHolder;
import cn.braletor.ott.app.home.viewholder.ScrollHorizontalHolder;
import cn.braletor.ott.app.home.viewholder.ScrollHorizontalViewHolder;
import cn.braletor.ott.app.home.viewholder.SpaceViewHolder;
import cn.braletor.ott.app.home.viewholder.SwitcherViewHolder;
import cn.braletor.ott.app.home.viewholder.TitleViewHolder;
import cn.braletor.ott.app.home.viewholder.ViewHolderBinder;
import cn.braletor.ott.app.home.viewholder.ViewHolderCleaner;
import cn.braletor.ott.app.home.viewholder.ViewHolderHelper;
import cn.braletor.ott.app.home.viewholder.ViewHolderRecycler;
import cn.braletor.ott.bean.NavigationInfoItemBean;
import cn.braletor.ott.lib.tvrecyclerview.widget.HomeSpannableGridLayoutManager;
import cn.braletor.ott.lib.utils.LogUtils2;

import com.facebook.rebound.SpringSystem;

import java.util.ArrayList;
import java.util.List;

public class HomeNavAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private Context context;

    private NavigationInfoItemBean currentItem;

    /**
     * One spring system shared by every holder this adapter binds, passed to ViewHolderHelper for
     * spring animations.
     */
    final SpringSystem springSystem = SpringSystem.create();

    /**
     * Both lists are read by the same position; they start empty, so getItemCount returns 0 until
     * setData supplies data.
     */
    private List<LayoutItem> layoutItems = new ArrayList<>();
    private List<NavigationInfoItemBean> navItems = new ArrayList<>();
    /**
     * onBindViewHolder sets this to true before every bind, so a false from setAnimate only holds
     * until the next bind.
     */
    private boolean animate = false;

    private String navName = "";
    private static final String logTag = "HomeNavAdapter";

    private boolean focused = false;
    /**
     * Only type 9 items use this: positions below it are bound as focused. The default 0 marks
     * none, and 3 marks positions 0, 1 and 2.
     */
    private int focusPosition = 0;

    private String navId;

    public HomeNavAdapter(Context ctx,String navId) {
        this.context = ctx;
        this.navId = navId;
    }

    /**
     * Keeps the caller's list references as they are, without notifying the RecyclerView, so later
     * changes to those lists show up in this adapter.
     */
    public void setData(List<LayoutItem> layoutItems, List<NavigationInfoItemBean> navItems,String navName) {
        this.layoutItems = layoutItems;
        this.navItems = navItems;
        this.navName = navName;
    }

    public void setFocusPosition(int focusPosition){
        this.focusPosition = focusPosition;
    }
    public void setAnimate(boolean b){
        this.animate = b;
    }

    public void setNavName(String navName){
        this.navName = navName;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // These codes must match the switch in onBindViewHolder, which casts the holder by the
        // same code. Codes 0 and 3 share HorizontalItemHolder and 7 and 13 share
        // HomeListItem2Holder, while 16 and 18 also receive navId.
        switch (viewType){
            case 0:
            case 3:
                holder = new HorizontalItemHolder(parent);
                break;
            case 1:
                holder = new TitleViewHolder(parent);
                break;
            case 2:
                holder = new PersonHolder(parent);
                break;
            case 4:
                holder = new RecordHolder(parent);
                break;
            case 5:
                holder = new SwitcherViewHolder(parent);
                break;
            case 6:
                holder = new BannerViewHolder(parent);
                break;
            case 7:
            case 13:
                holder = new HomeListItem2Holder(parent);
                break;
            case 8:
                holder = new BottomHolder(parent);
                break;
            case 9:
                holder = new LayerHolder(parent);
                break;
            case 12:
                holder = new SpaceViewHolder(parent);
                break;
            case 14:
                holder = new CommonTextHolder(parent);
                break;
            case 15:
                holder = new CircleTextHolder(parent);
                break;
            case 16:
                holder = new ScrollHorizontalViewHolder(parent,navId);
                break;
            case 17:
                holder = new ImageFocusHolder(parent);
                break;
            case 18:
                holder = new ScrollHorizontalHolder(parent,navId);
                break;
            case 100:
                holder = new ExitHolder(parent);
                break;
            default:
                // Unlisted codes, e.g. 10 or 11, are logged and get a HorizontalItemHolder, which
                // fits the default branch of onBindViewHolder that binds them as corner items.
                LogUtils2.logError(logTag," unknow viewType : " + viewType);
                holder = new HorizontalItemHolder(parent);
                break;
        }
        return holder ;
    }

    @Override
    public int getItemViewType(int position) {

        // Only navItems decides the type; an empty list or a position past its end gives 0, the
        // HorizontalItemHolder type.
        if(navItems != null && navItems.size() > 0) {
            if (position < navItems.size())
                return navItems.get(position).getViewtype();
        }

        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        animate = true;

        // Any exception while binding, such as a holder of the wrong class or an index missing
        // from a list, is printed, and the holder stays as far as binding got.
        try {

            View itemView = holder.itemView;
            // navName and navPos are written into the shared bean on every bind, so it carries its
            // page name and position into the bind helpers.
            currentItem = navItems.get(position);
            applyGridLayout(itemView,layoutItems.get(position));
            currentItem.setNavName(navName);
            currentItem.setNavPos(position);

            switch (getItemViewType(position)) {
                case 0:
                case 3:
                    ViewHolderHelper.bindCornerItem(context,animate,(HorizontalItemHolder)holder,currentItem,springSystem,layoutItems.get(position));
                    break;
                case 1:
                    ViewHolderHelper.bindTextOnly(context,animate,(TitleViewHolder)holder,currentItem,springSystem);
                    break;
                case 2:
                    ViewHolderHelper.bindScaleItem(context,animate,(PersonHolder)holder,currentItem,springSystem);
                    break;
                case 4:
                    ViewHolderHelper.bindRecordItem(context,animate,(RecordHolder)holder,currentItem,springSystem);
                    break;
                case 5:
                    ViewHolderHelper.bindSwitcherItem(context,animate,(SwitcherViewHolder)holder,currentItem,springSystem);
                    break;
                case 6:
                    ViewHolderHelper.bindViewPagerItem(context,animate,(BannerViewHolder)holder,currentItem,springSystem);
                    break;
                case 7:
                case 13:
                    ViewHolderHelper.bindTitleItem(context,animate,(HomeListItem2Holder) holder,currentItem,springSystem,layoutItems.get(position));
                    break;
                case 8:
                    ViewHolderHelper.bindAllButton(context,animate,(BottomHolder) holder,currentItem,springSystem);
                    break;
                case 9:
                    // focused is set for each type 9 item, true only for items before
                    // focusPosition.
                    focused = position <= focusPosition - 1;
                    ViewHolderHelper.bindThreeLayerItem(context,focused,(LayerHolder)holder,currentItem,springSystem,layoutItems.get(position));
                    break;
                // Type 12 gets only the grid span applied above; nothing else is bound.
                case 12:
                    break;
                case 14:
                    ViewHolderHelper.bindTextViewItem((CommonTextHolder) holder,currentItem);
                    break;
                case 15:
                    ViewHolderHelper.bindTextImageItem(context, (CircleTextHolder) holder, currentItem, springSystem);
                    break;
                case 16:
                    ViewHolderHelper.bindNavTitle(context,(ScrollHorizontalViewHolder)holder,currentItem);
                    break;
                case 17:
                    ViewHolderHelper.bindImageItem(context,(ImageFocusHolder)holder,currentItem,layoutItems.get(position),springSystem);
                    break;
                case 18:
                    ViewHolderHelper.bindNavItem(context, (ScrollHorizontalHolder) holder, currentItem);
                    break;
                case 100:
                    ViewHolderHelper.bindExitButtons(context,(ExitHolder) holder,currentItem);
                    break;
                default:
                    LogUtils2.logError(logTag,"unknown view type : " + getItemViewType(position));
                    ViewHolderHelper.bindCornerItem(context,animate,(HorizontalItemHolder)holder,currentItem,springSystem,layoutItems.get(position));
                    break;
            }
        }catch(Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        // Recycling is handled by ViewHolderCleaner, while detach and attach form a separate pair
        // handled by ViewHolderRecycler and ViewHolderBinder.
        ViewHolderCleaner.clear(holder);
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        ViewHolderRecycler.recycle(holder);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        int pos = holder.getAdapterPosition();
        // NO_POSITION is -1, returned while the holder is not tied to an adapter position, e.g.
        // after its item was removed; using it would index both lists at -1.
        if (pos == RecyclerView.NO_POSITION)
            return;
        // Rebinds from the same position in both lists each time the view re-enters the window,
        // after ViewHolderRecycler ran on its detach.
        ViewHolderBinder.bind(holder, navItems.get(pos), layoutItems.get(pos));
    }

    private void applyGridLayout(View itemView,LayoutItem layoutItem) {

        // The item's params must be HomeSpannableGridLayoutManager.SpannableLayoutParams; any
        // other class throws ClassCastException, which is caught in onBindViewHolder.
        HomeSpannableGridLayoutManager.SpannableLayoutParams lp = (HomeSpannableGridLayoutManager.SpannableLayoutParams) itemView
                .getLayoutParams();

        // getC() becomes colSpan and getR() rowSpan; both are doubles, so fractional values pass
        // through unchanged.
        double nc = layoutItem.getC();
        double nr = layoutItem.getR();

        if (lp.rowSpan != nr||lp.colSpan != nc) {
            lp.rowSpan = nr;
            lp.colSpan = nc;
        }

        // The span fields are written only when one differs, but setLayoutParams runs on every
        // bind and requests a new layout of the item either way.
        itemView.setLayoutParams(lp);
    }

    @Override
    public int getItemCount() {

        // Takes the shorter list's size, so every bound position exists in both lists: 10 layout
        // items and 8 nav items give 8 items, and the last two layout items go unused.
        return layoutItems.size() > navItems.size() ? navItems.size():layoutItems.size();
    }

}
