/*
 * Shows a vertical TV menu of text items, built on a key-driven recycler view inside a relative
 * layout. The constructors inflate the layout and set up the list. setData sizes the list to the
 * item count and hands the items to the inner adapter; if a default position was set, it selects
 * that item after layout, scrolling first when the item lies below the visible range. Selection
 * events turn the marquee on for the chosen item and pass the event on to the listener. A down-key
 * at the border is consumed and plays a small spring bounce on the focused item; other border keys
 * go to the outer listener.
 */
package cn.braletor.ott.lib.wigdets;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.evvidor.chan.R;
import cn.braletor.ott.bean.Menu;
import cn.braletor.ott.lib.DimenUtils;
import cn.braletor.ott.lib.tvrecyclerview.TwoWayLayoutManager;
import cn.braletor.ott.lib.tvrecyclerview.widget.ListLayoutManager;
import cn.braletor.ott.lib.tvrecyclerview.widget.TvRecyclerView;
import cn.braletor.ott.lib.utils.MarqueeUtil;

import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;
import com.tumblr.backboard.performer.Performer;

import java.util.ArrayList;
import java.util.List;

/**
 * 菜单控件
 *
 */
public class MenuView extends CRelativeLayout {
    /**
     * Source of commonSpring, the single spring that drives the down-key bounce.
     */
    private   final SpringSystem springSystem = SpringSystem.create();
    private CTVRecyclerView rvMenu;
    private MenuAdapter menuAdapter;
    /**
     * -1 means no default. It is read in setData, so setDefaultSelection must be called before
     * setData to take effect.
     */
    private int defaultSelection= -1;
    private OnInBorderKeyEventListener onInBorderKeyEventListener;
    private OnItemSelectedListener onItemSelectedListener;
    /**
     * Set by the first onItemSelected call. When the default is neither 0 nor -1, that first event
     * is swallowed and the listener never hears of it.
     */
    private boolean isFirst=true;
    /**
     * Item width and height in scaled pixels, forced onto every row in MenuViewHolder.
     */
    private int width= DimenUtils.scaleSize(208);
    private int height= DimenUtils.scaleSize(64);
    private  Spring commonSpring;
    /**
     * Reset by each setData so that only one scroll-idle event applies the default selection.
     */
    private boolean isfirstSelection=true;
    /**
     * The view the performer is bound to; handleDownest compares against it to decide whether to
     * retarget.
     */
    private View springFocusView = null;

    public MenuView(Context context) {
        super(context);
        load();
    }

    public MenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        load();
    }

    public MenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        load();
    }

    private void load() {
        // Skips inflation and setup inside the layout editor.
        if (!isInEditMode()) {
            inflateLayout();
            initUI();
            initData();
        }
    }

    private void inflateLayout() {
        try {
            LayoutInflater.from(getContext())
                    .inflate(R.layout.view_menu, this, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initUI() {
        rvMenu = (CTVRecyclerView) findViewById(R.id.rv_menu);
        rvMenu.setMenu(true);
        rvMenu.setHasFixedSize(true);
        rvMenu.setInterceptKeyEvent(true);
        rvMenu.setSelectedItemAtCentered(true);
        rvMenu.setSelectFirstVisiblePosition(false);
        // Vertical list with 18 scaled pixels between rows.
        ListLayoutManager layoutManager = new ListLayoutManager(getContext(), TwoWayLayoutManager.Orientation.VERTICAL);
        rvMenu.setLayoutManager(layoutManager);
        rvMenu.setItemSpacing(DimenUtils.scaleSize(18),0);
        menuAdapter = new MenuAdapter();
        rvMenu.setAdapter(menuAdapter);
        rvMenu.setOnItemListener(new TvRecyclerView.OnItemListener() {
            @Override
            public void onItemPreSelected(TvRecyclerView parent, View itemView, int position) {
                // Turns off the forced marquee on the item passed here; onItemSelected turns it
                // back on for the newly selected item.
                MenuAdapter.MenuViewHolder holder=(MenuAdapter.MenuViewHolder)parent.getChildViewHolder(itemView);
                if(holder!=null){
                    holder.nameView.alwaysRun=false;
                    MarqueeUtil.refreshMarquee(holder.nameView);
                }
            }

            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
                // Example: with defaultSelection 3, the first event only clears isFirst and
                // returns; every later event reaches the listener. With a default of 0 or -1, no
                // event is swallowed.
                if(!isFirst||defaultSelection==0||defaultSelection==-1){
                    isFirst=false;
                    MenuAdapter.MenuViewHolder holder=(MenuAdapter.MenuViewHolder)parent.getChildViewHolder(itemView);
                    if(holder!=null){
                        holder.nameView.alwaysRun=true;
                        holder.nameView.setMarquee(true);
                        MarqueeUtil.refreshMarquee(holder.nameView);
                    }
                    // Context that is not an Activity always gets the callback; an Activity that
                    // is finishing does not.
                    if (onItemSelectedListener!=null&&(!(getContext() instanceof Activity)||!((Activity) getContext()).isFinishing())) {
                        onItemSelectedListener.onItemSelected(parent,itemView,position);
                    }
                }else {
                    isFirst=false;
                }
            }

            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {

            }
            @Override
            public void onReviseFocusFollow(TvRecyclerView parent, View itemView, int position) {

            }

        });
        // Tension 100 with friction 1 makes the spring overshoot and oscillate before it settles.
        commonSpring=springSystem.createSpring();
        commonSpring.setSpringConfig(
                SpringConfig.fromOrigamiTensionAndFriction(100, 1));

        rvMenu.setOnInBorderKeyEventListener(new TvRecyclerView.OnInBorderKeyEventListener() {
            @Override
            public boolean onInBorderKeyEvent(int direction, int focusId, KeyEvent event) {

                boolean needInterceptor=false;
                // Only the press of the down key is handled here. The release of the down key, and
                // every other key, goes to the outer listener, whose result decides interception.
                if(focusId== KeyEvent.KEYCODE_DPAD_DOWN && event.getAction()==KeyEvent.ACTION_DOWN){
                    View canSelectView = rvMenu.getFocusedChild();
                    // With no focused row the event is not consumed, so normal handling goes on.
                    if(canSelectView==null){
                        needInterceptor = false;
                    }else {
                        needInterceptor = true;
                        handleDownest(canSelectView);
                    }
                }else {
                    if (onInBorderKeyEventListener != null) {
                        needInterceptor = onInBorderKeyEventListener.onInBorderKeyEvent(direction, focusId, event);
                    }
                }
                return needInterceptor;
            }
        });
    }

    private void initData() {

    }
    public void  setData(List<Menu> menuList){
        if(menuList!=null&&menuList.size()>0){
            // Height is 45 plus 82 per item, scaled; for example, 3 items give 45+246=291. A null
            // or empty list keeps the previous height.
            rvMenu.getLayoutParams().height=DimenUtils.scaleHeight(45+(82*menuList.size()));
        }
        menuAdapter.setMenus(menuList);
        isfirstSelection=true;
        if(defaultSelection!=-1){
            // Posted so that it runs after the new items are laid out, which makes
            // getLastVisiblePosition reflect them.
            rvMenu.post(new Runnable() {
                @Override
                public void run() {
                    if(defaultSelection>rvMenu.getLastVisiblePosition()){
                        // Scrolls to the row above the target, then selects the target once
                        // scrolling stops. Every listener added here checks isfirstSelection, so
                        // only the first idle state after setData acts, and later idles do
                        // nothing.
                        rvMenu.smoothScrollToPosition(defaultSelection-1);
                        rvMenu.addOnScrollListener(new RecyclerView.OnScrollListener() {
                            @Override
                            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                                super.onScrolled(recyclerView, dx, dy);
                            }

                            @Override
                            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                                super.onScrollStateChanged(recyclerView, newState);
                                if(newState==RecyclerView.SCROLL_STATE_IDLE&&isfirstSelection){
                                    isfirstSelection=false;
                                    rvMenu.requestFocus();
                                    rvMenu.setSelection(defaultSelection);
                                }
                            }
                        });
                    }else {
                        // The target is already on screen, so it is focused and selected at once.
                        isfirstSelection=false;
                        rvMenu.requestFocus();
                        rvMenu.setSelection(defaultSelection);
                    }
                }
            });
        }
    }
    public void setOnInBorderKeyEventListener(OnInBorderKeyEventListener onInBorderKeyEventListener){
        this.onInBorderKeyEventListener=onInBorderKeyEventListener;
    }
    public void setDefaultSelection(int position){
        this.defaultSelection=position;

    }
    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener){
        this.onItemSelectedListener=onItemSelectedListener;
    }
    public CTVRecyclerView getRvMenu(){
       return  rvMenu;
    }

    /**
     * Reports true when the list or any of its rows holds focus, not only this layout itself.
     */
    @Override
    public boolean isFocused() {
        return rvMenu.hasFocus();
    }

    class MenuAdapter extends RecyclerView.Adapter{

        /**
         * setMenus may put null here; getItemCount and bindViewHolder both treat null as an empty
         * menu.
         */
        private List<Menu> menus =new ArrayList<>();
        public void setMenus(List<Menu> menus){
            this.menus=menus;
            this.notifyDataSetChanged();
        }
        public MenuViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
            View itemView =  LayoutInflater.from(parent.getContext())
                                .inflate(R.layout.ly_item_menu,parent,false);
            MenuViewHolder holder=new MenuViewHolder(itemView);
            return  holder;
        }
        @Override
        public MenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return inflateViewHolder(parent, viewType);
        }

        public void bindViewHolder(MenuViewHolder holder, int position) {
            if(this.menus!=null){
                Menu menu=this.menus.get(position);
                if(menu!=null){
                    String menuzh="我";
                    // short names (up to four Chinese characters) are right-aligned, longer ones centered
                    if(!TextUtils.isEmpty(menu.getName())&&menu.getName().getBytes().length<(menuzh.getBytes().length*4)+1){
                        holder.nameView.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
                    }else {
                        holder.nameView.setGravity(Gravity.CENTER);
                    }
                    holder.nameView.setText(menu.getName());

                    // The marquee is enabled on every bound row, but alwaysRun is set only on the
                    // selected row by the selection listener.
                    holder.nameView.setMarquee(true);
                }
            }

        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindViewHolder((MenuViewHolder) holder,position);
        }


        @Override
        public int getItemCount() {
            return menus == null?0:menus.size();
        }

        class MenuViewHolder extends RecyclerView.ViewHolder{

             private final AlwaysMarqueeTextView nameView;

            public MenuViewHolder(View itemView) {
                super(itemView);
                nameView = (AlwaysMarqueeTextView)itemView.findViewById(R.id.tv_menu_name);
                // Inflating with the parent gives the item RecyclerView layout params, so this
                // cast holds and the fixed width and height override the item layout's own size.
                RecyclerView.LayoutParams layoutParams=(RecyclerView.LayoutParams)itemView.getLayoutParams();
                layoutParams.width=width;
                layoutParams.height=height;
            }
        }
    }
    /**
     * Return true to consume the border key event, false to let the list handle it.
     */
    public interface OnInBorderKeyEventListener {
        boolean onInBorderKeyEvent(int direction, int focusId, KeyEvent event);
    }
    public interface OnItemSelectedListener{
      void onItemSelected(TvRecyclerView rv, View itemView, int position);
    }

    /**
     * Bounces the focused row by driving its translationY with the spring from 5 to 0 pixels. If
     * the performer is already bound to this same view and property, the bounce restarts only when
     * the spring is at rest or nearly settled. Any other view causes the spring to be reset and
     * the performer retargeted.
     */
    private  void handleDownest(View focusView) {

        if (focusView != null) {
            if ((performer != null) && (springFocusView != null) &&
                    (springFocusView == focusView)&&
                    performer.getProperty().getName().equals(TRANSLATION_Y.getName())) {
                synchronized (commonSpring) {
                    if (commonSpring.isAtRest()) {
                        commonSpring.setCurrentValue(5);
                        commonSpring.setEndValue(0);
                    } else {
                        // Restarts only when the value sits between -1.5 and 0: a current value of
                        // -1 restarts the bounce, while 3 or -2 leave the running bounce alone, so
                        // held or repeated presses do not restart it mid-swing.
                        if ((commonSpring.getCurrentValue() <= 0) && (Math.abs(
                            commonSpring.getCurrentValue())<1.5)) {
                            commonSpring.setCurrentValue(5);
                            commonSpring.setEndValue(0);
                        }
                    }
                }
            } else {
                // Settles the spring at its end value and detaches all listeners before
                // retargeting, so the previously bounced view is no longer driven by it.
                commonSpring.setCurrentValue(commonSpring.getEndValue());
                commonSpring.removeAllListeners();
                commonSpring.setAtRest();
                if (performer == null) {
                    performer = new Performer(focusView, TRANSLATION_Y);
                } else {
                    performer.setTarget(focusView);
                    performer.setProperty(TRANSLATION_Y);
                }
                commonSpring.addListener(performer);
                commonSpring.setCurrentValue(5);
                commonSpring.setEndValue(0);
                springFocusView = focusView;
            }
        }
    }

    /**
     * Created on the first bounce and reused afterward, bound each time to the current focus view
     * and to TRANSLATION_Y.
     */
    Performer performer;
    /**
     * Adds topSpacing above every row except adapter position 0. A view with no adapter position
     * (-1) still gets the spacing.
     */
    class SpacingDecoration extends RecyclerView.ItemDecoration{

        int topSpacing;

        public SpacingDecoration(int topSpacing){
            this.topSpacing=topSpacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            int position = parent.getChildAdapterPosition(view);
            if(position!=0){
				outRect.top = topSpacing;
			}
        }

    }

}
