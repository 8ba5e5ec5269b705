/*
 * Builds a vertical menu list for remote-control focus navigation: the view inflates its layout,
 * configures a TvRecyclerView with a list layout manager and an adapter of Menu names, and
 * forwards selection and border key events to listeners set by the host. setData sizes the list to
 * the item count, loads the adapter and, when a default selection was set beforehand, posts a task
 * that scrolls to it if needed and then focuses and selects it. The selected item scrolls its name
 * as a marquee, and the item losing selection stops. A down press at the bottom border bounces the
 * focused item with a spring instead of reaching the host listener. setDefaultSelection has to be
 * called before setData for the preselection to apply.
 */
package cn.braletor.ott.app.list;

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
import cn.braletor.ott.lib.wigdets.AlwaysMarqueeTextView;
import cn.braletor.ott.lib.wigdets.CRelativeLayout;
import cn.braletor.ott.lib.wigdets.CTVRecyclerView;

import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;
import com.tumblr.backboard.performer.Performer;

import java.util.ArrayList;
import java.util.List;


public class MenuView extends CRelativeLayout {

    private CTVRecyclerView rvMenu;
    private MenuAdapter menuAdapter;
    private OnInBorderKeyEventListener onInBorderKeyEventListener;
    private OnItemSelectedListener onItemSelectedListener;

    /**
     * Adapter position to focus after setData; -1 means none. It is read by setData's posted task
     * and by the first onItemSelected call.
     */
    private int defaultSelection = -1;

    /**
     * True until the first onItemSelected call, which is swallowed when a default other than 0 or
     * -1 is pending, so the host listener is not told about that first event.
     */
    private boolean isFirst = true;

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
        // In the layout editor, inflation and setup are skipped, leaving rvMenu null.
        if (isInEditMode()) {
            return;
        }

        // The order matters because initUI looks up rv_menu, which only exists once the layout has
        // been inflated.
        inflateLayout();
        initUI();
        initData();
    }

    private void inflateLayout() {
        try {
            LayoutInflater.from(getContext()).inflate(R.layout.view_menu, this, true);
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
        ListLayoutManager layoutManager = new ListLayoutManager(getContext(), TwoWayLayoutManager.Orientation.VERTICAL);
        rvMenu.setLayoutManager(layoutManager);
        rvMenu.setSpacing(DimenUtils.scaleSize(18),0);
        menuAdapter = new MenuAdapter();
        rvMenu.setAdapter(menuAdapter);
        rvMenu.setOnItemListener(new TvRecyclerView.OnItemListener() {
            @Override
            public void onItemPreSelected(TvRecyclerView parent, View itemView, int position) {
                // This runs for the item losing selection: clearing alwaysRun and refreshing stops
                // its marquee.
                MenuAdapter.MenuViewHolder holder = (MenuAdapter.MenuViewHolder) parent.getChildViewHolder(itemView);
                if (holder != null) {
                    holder.nameView.alwaysRun = false;
                    MarqueeUtil.refresh(holder.nameView);
                }
            }

            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
                // the first selection event is skipped when a non-default item is preselected
                if (isFirst && defaultSelection != 0 && defaultSelection != -1) {
                    isFirst = false;
                    return;
                }
                // Any later event, or a first event when the default is 0 or -1, falls through to
                // here and clears the flag.
                isFirst = false;
                MenuAdapter.MenuViewHolder holder = (MenuAdapter.MenuViewHolder) parent.getChildViewHolder(itemView);
                if (holder != null) {
                    holder.nameView.alwaysRun = true;
                    holder.nameView.setMarquee(true);
                    MarqueeUtil.refresh(holder.nameView);
                }
                // When the context is an Activity that is finishing, the host listener is skipped.
                // A non-Activity context always gets the call.
                if (onItemSelectedListener != null) {
                    Context context = getContext();
                    if (context instanceof Activity) {
                        Activity activity = (Activity) context;
                        if (!activity.isFinishing()) {
                            onItemSelectedListener.onItemSelected(parent, itemView, position);
                        }
                    } else {
                        onItemSelectedListener.onItemSelected(parent, itemView, position);
                    }
                }
            }

            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
            }

            @Override
            public void onReviseFocusFollow(TvRecyclerView tvRecyclerView, View itemView, int position) {

            }
        });

        rvMenu.setOnInBorderKeyEventListener(new TvRecyclerView.OnInBorderKeyEventListener() {
            @Override
            public boolean onInBorderKeyEvent(int direction, int keyCode, KeyEvent event) {
                boolean outRange = false;
                // Key code 20 is KEYCODE_DPAD_DOWN and action 0 is ACTION_DOWN. A down press at
                // the border is handled here and never reaches the external listener, while other
                // keys go to that listener.
                if (keyCode == 20 && event.getAction() == 0) {
                    outRange = true;
                    View focusView = rvMenu.getFocusedChild();
                    // With no focused child there is nothing to animate, so the event is reported
                    // as not handled.
                    if (focusView == null) {
                        return false;
                    }
                    // bounce the focused item when pressing down at the bottom border
                    Spring spring = springSystem.createSpring();
                    // Each press creates a new spring that starts 15 scaled units below rest and
                    // returns to 0. High tension with low friction makes the item oscillate before
                    // it settles.
                    spring.setSpringConfig(SpringConfig.fromOrigamiTensionAndFriction(200, 2));
                    spring.addListener(new Performer(focusView, View.TRANSLATION_Y));
                    spring.setCurrentValue(DimenUtils.scaleSize(15));
                    spring.setEndValue(0);
                }
                else if (onInBorderKeyEventListener != null) {
                    outRange = onInBorderKeyEventListener.onInBorderKeyEvent(direction, keyCode, event);
                }
                return outRange;
            }

        });

    }

    private void initData() {

    }

    public void setData(List<Menu> dataList) {
        if (dataList != null && dataList.size() > 0) {
            // The height grows linearly with the item count, so 3 menus give scaleHeight(3*82+45)
            // = scaleHeight(291). A null or empty list keeps the previous height.
            rvMenu.getLayoutParams().height = DimenUtils.scaleHeight(dataList.size() * 82 + 45);
        }
        menuAdapter.setMenus(dataList);
        // Re-arms the one-shot flag so that the default selection is applied once per setData
        // call.
        isfirstSelection = true;
        //解决menu过多移动到选中焦点placeHolde
        if (defaultSelection != -1) {
            // Posting defers the work until after the adapter change has been laid out, so
            // getLastVisiblePosition reflects the new items.
            rvMenu.post(new Runnable() {
                @Override
                public void run() {
                    // If the default is beyond the visible window, the list scrolls to the row
                    // before it and selects it only once scrolling stops; otherwise it selects it
                    // at once.
                    if (defaultSelection > rvMenu.getLastVisiblePosition()) {
                        rvMenu.smoothScrollToPosition(defaultSelection-1);
                        // Each such call adds another listener, and the shared isfirstSelection
                        // flag lets only the first idle state after setData perform the selection.
                        rvMenu.addOnScrollListener(new RecyclerView.OnScrollListener() {

                            @Override
                            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                                super.onScrollStateChanged(recyclerView, newState);
                                // A state of 0 is RecyclerView.SCROLL_STATE_IDLE.
                                if (newState == 0) {
                                    if (isfirstSelection) {
                                        isfirstSelection = false;
                                        rvMenu.requestFocus();
                                        rvMenu.setSelection(defaultSelection);
                                    }
                                }
                            }

                            @Override
                            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                                super.onScrolled(recyclerView, dx, dy);

                            }
                        });

                    } else {
                        isfirstSelection = false;
                        rvMenu.requestFocus();
                        rvMenu.setSelection(defaultSelection);
                    }
                }
            });
        }
    }

    /**
     * One-shot flag shared by setData's posted task and its scroll listeners, so the default
     * selection is applied only once.
     */
    private boolean isfirstSelection = true;

    public void setOnInBorderKeyEventListener(OnInBorderKeyEventListener onInBorderKeyEventListener) {
        this.onInBorderKeyEventListener = onInBorderKeyEventListener;
    }

    public void setDefaultSelection(int defaultSelection) {
        this.defaultSelection = defaultSelection;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener barItemSelectedListener) {
        this.onItemSelectedListener = barItemSelectedListener;
    }

    public CTVRecyclerView getRvMenu() {
        return rvMenu;
    }
    /**
     * Reports focus of the inner list instead of this layout, so it is true whenever any menu item
     * holds focus.
     */
    @Override
    public boolean isFocused(){
        return rvMenu.hasFocus();
    }


    /**
     * Fixed scaled item size, assigned to each item's layout params in MenuViewHolder.
     */
    private int width = DimenUtils.scaleSize(208);
    private int height = DimenUtils.scaleSize(64);


    private final SpringSystem springSystem = SpringSystem.create();

    class MenuAdapter extends RecyclerView.Adapter {

        private List<Menu> menus = new ArrayList<Menu>();

        /**
         * Stores the caller's list reference rather than a copy. A null list is accepted and
         * counts as empty.
         */
        public void setMenus(List<Menu> dataList) {
            this.menus = dataList;
            notifyDataSetChanged();
        }


        @Override
        public MenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((MenuViewHolder) holder, position);

        }

        @Override
        public int getItemCount() {
            // A null list reports zero items.
            return menus == null ? 0 : menus.size();

        }

        public MenuViewHolder createItemHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ly_item_menu, parent, false);
            return new MenuViewHolder(itemView);
        }

        public void bindItem(MenuViewHolder viewHolder, int position) {
            if (menus == null) {
                return;
            }

            Menu menu = menus.get(position);
            // A null entry returns early, so a recycled holder keeps the text it showed last.
            if (menu == null) {
                return;
            }

            if (!TextUtils.isEmpty(menu.getName()) && menu.getName().getBytes().length < "我".getBytes().length * 4 + 1) {
                viewHolder.nameView.setGravity(Gravity.CENTER);
            } else {
                viewHolder.nameView.setGravity(Gravity.CENTER);
            }
            viewHolder.nameView.setText(menu.getName());
            viewHolder.nameView.setMarquee(true);
        }

        class  MenuViewHolder extends RecyclerView.ViewHolder{

            private final AlwaysMarqueeTextView nameView;

            public MenuViewHolder(View itemView) {
                super(itemView);

                nameView = (AlwaysMarqueeTextView) itemView.findViewById(R.id.tv_menu_name);

                // The params come from inflating with the parent passed in, so they are present
                // here and can be resized in place.
                RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) itemView.getLayoutParams();
                lp.width = width;
                lp.height = height;
            }
        }
    }


    public interface OnItemSelectedListener {
        void onItemSelected(TvRecyclerView parent, View itemView, int position);
    }

    public interface OnInBorderKeyEventListener {
        boolean onInBorderKeyEvent(int direction, int keyCode, KeyEvent event);
    }


    //--------------------------------------Spring animation start----------------------------------------

    Spring spring;
    Performer performer;

    private View springFocusView;

    /**
     * Reuses one spring and one Performer across presses and lazily creates the spring on first
     * use. For the same view in the else branch, the bounce restarts only when the spring is at
     * rest or its value lies between -1.5 and 0.
     */
    private void onInBorderDownKey(View view) {

        if (view != null) {
            if(spring==null){
                spring = springSystem.createSpring();
            }

            // This branch runs when the performer is missing, the target view changed, or the
            // performer's property is translationY. It rebinds the spring to the given view.
            if (performer == null || springFocusView == null || springFocusView != view
                    || performer.getProperty().getName().equals(View.TRANSLATION_Y.getName())) {
                // Jumping to the end value and clearing listeners before setAtRest leaves the
                // previous view at its resting offset, so the new bounce does not move it.
                spring.setCurrentValue(spring.getEndValue());
                spring.removeAllListeners();
                spring.setAtRest();

                if (performer == null) {
                    performer = new Performer(view, View.TRANSLATION_Y);
                } else {
                    performer.setTarget(view);
                    performer.setProperty(View.TRANSLATION_Y);
                }
                spring.addListener(performer);
                // The bounce runs from 5 back to 0 on translationY.
                spring.setCurrentValue(5);
                spring.setEndValue(0);
                springFocusView = view;
            } else {
                synchronized (spring) {
                    if (spring.isAtRest() || spring.getCurrentValue() <= 0 && Math.abs(spring.getCurrentValue()) < 1.5) {
                        spring.setCurrentValue(5);
                        spring.setEndValue(0);
                    }
                }
            }

        }
    }

    //------------------------------------Spring animation end------------------------------------------------




    class TopSpaceDecoration extends RecyclerView.ItemDecoration {
        int topSpace;

        public TopSpaceDecoration(int topSpace) {
            this.topSpace = topSpace;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Every item except the first gets topSpace above it, so the gap appears only between
            // items.
            int itemPosition = parent.getChildAdapterPosition(view);
            if (itemPosition != 0) {
                outRect.top = topSpace;
            }
        }
    }


}
