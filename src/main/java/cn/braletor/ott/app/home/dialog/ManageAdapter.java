/*
 * Adapter for the navigation-management list, with two modes chosen at construction: sort_type
 * (reorder items and mark the home item) and all_type (clicks go to an OnItemClickListener and
 * checked items show an icon). The selected home item is read from the app cache as JSON under
 * "nav_user_position", falling back to "nav_default_position". Changes are written back and
 * announced with a RefreshNavEvent on EventBus. Items at or below pinnedCount are locked and
 * cannot be moved. ManageRecyclerView drives reordering through isMoveMode, getMovingIndex,
 * swapItems and the arrow-visibility setters, all of which act on state set by the last click.
 */
package cn.braletor.ott.app.home.dialog;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import cn.evvidor.chan.R;
import cn.braletor.ott.app.home.event.RefreshNavEvent;
import cn.braletor.ott.app.home.viewholder.ManageHolder;
import cn.braletor.ott.bean.NavigationItemBean;
import cn.braletor.ott.lib.DimenUtils;
import cn.braletor.ott.lib.SineInterpolator;
import cn.braletor.ott.lib.base.BaseApplication;
import cn.braletor.ott.lib.utils.LogUtils2;

import com.alibaba.fastjson.JSON;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringSystem;

import de.greenrobot.event.EventBus;

import java.util.Collections;
import java.util.List;

/**
 * Description:导航管理模式控制
 **/

public class ManageAdapter extends RecyclerView.Adapter {

    private static final String TAG = "ManageAdapter";
    public static final int sort_type = 0;
    public static final int all_type = 1;

    private Context context;

    //数据结构
    List<NavigationItemBean> items;

    //已选择要出现的item
    List<NavigationItemBean> checkedItems;

    //监听
    private OnFocusChange focusListener;

    final SpringSystem springSystem = SpringSystem
            .create();

    private Handler handler;

    private boolean moveMode;

    /**
     * 被锁定的
     */
    private int pinnedCount = -1;

    private View leftArrow;
    private View rightArrow;

    private View movingView;


    /**
     * Compared against sort_type and all_type; any other value disables both click behaviours.
     */
    private int mode = 0;

    private NavigationItemBean selectedItem;

    /**
     * Kept in step with items by swapItems and removeItem, so it can be compared to raw indexes
     * without a lookup.
     */
    private int selectedPosition = -1;

    public void setOnFocusChange(OnFocusChange focusListener) {
        this.focusListener = focusListener;
    }

    public ManageAdapter(List<NavigationItemBean> items, Context context, int nmode) {
        this.items = items;

        this.context = context;

        handler = new Handler();

        mode = nmode;

        loadUserPosition();
        // The parsed bean is a new object, so indexOf finds it only if NavigationItemBean equality
        // matches on content; otherwise this stays -1.
        selectedPosition = this.items.indexOf(selectedItem);

    }

    /**
     * The user's own choice wins; the default is read only when the user entry is absent or fails
     * to parse. A corrupt entry is removed so it is not parsed again. If both are missing,
     * selectedItem stays null and no home marker is drawn.
     */
    private void loadUserPosition(){
        String user = BaseApplication.getAppCache().getString("nav_user_position");

        if(!TextUtils.isEmpty(user)){
            try {
                selectedItem = JSON.parseObject(user, NavigationItemBean.class);

                return;
            } catch (Exception e) {
                e.printStackTrace();

                BaseApplication.getAppCache().remove("nav_user_position");
            }
        }

        String def = BaseApplication.getAppCache().getString("nav_default_position");

        if(!TextUtils.isEmpty(def)){
            try {
                selectedItem = JSON.parseObject(def, NavigationItemBean.class);
            } catch (Exception e) {
                e.printStackTrace();

                BaseApplication.getAppCache().remove("nav_default_position");
            }
        }

    }

    /**
     * 在逻辑上只选择一个模块
     */
    public void setSelectedPosition(int selectedPosition){

        // An out-of-range index, such as -1 for no focused child, throws from items.get before
        // anything is saved.
        if(selectedPosition == this.selectedPosition) return;

        this.selectedItem = items.get(selectedPosition);

        BaseApplication.getAppCache().put("nav_user_position", JSON.toJSONString(selectedItem));

        //选择模块发生变化，其他模块都需刷新
        for(int i = 0 ; i < items.size(); i++){
            notifyItemChanged(i);
        }

        this.selectedPosition = selectedPosition;


        EventBus.getDefault().post(new RefreshNavEvent(selectedItem));


    }


    public void setItems(List<NavigationItemBean> items) {
        this.items = items;
    }

    public void setPinnedCount(int pinnedCount) {
        this.pinnedCount = pinnedCount;
    }

    public int getPinnedCount() {
        return pinnedCount;
    }

    public void setCheckedItems(List<NavigationItemBean> checkedItems) {
        this.checkedItems = checkedItems;
    }

    public List<NavigationItemBean> getItems() {
        return items;
    }

    public boolean containsItem(NavigationItemBean item){
        return  items.contains(item);
    }

    public ManageHolder createItem(ViewGroup parent, int viewType) {
        return new ManageHolder(parent);
    }

    /**
     * Holders are recycled, so every decoration is hidden and the text is cleared before this
     * item's state is applied. A fresh spring is created on each bind and drives the row's X and Y
     * scale.
     */
    public void bindItem(ManageHolder holder, final int position) {


        final View view = holder.itemView;
        final ImageView bg = holder.bg;
        final ImageView icon = holder.icon;
        final ImageView lock = holder.lock;
        final ImageView left = holder.left;
        final ImageView right = holder.right;

        final ImageView home = holder.home;

        icon.setVisibility(View.GONE);
        lock.setVisibility(View.GONE);
        left.setVisibility(View.GONE);
        right.setVisibility(View.GONE);
        home.setVisibility(View.GONE);
        holder.text.setText("");


        final Spring spring = springSystem.createSpring();
        final NavigationItemBean item = items.get(position);
        holder.text.setText(item.getName());

        if(mode == sort_type && selectedItem != null) {
            // Matches by name rather than by position or equality, so the marker still follows the
            // item after it has been reordered.
            if (item.getName().equals(selectedItem.getName())) {
                home.setVisibility(View.VISIBLE);
            }
        }


        spring.addListener(new com.tumblr.backboard.performer.Performer(view, View.SCALE_X));
        spring.addListener(new com.tumblr.backboard.performer.Performer(view, View.SCALE_Y));


        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();

        params.width = DimenUtils.scaleSize(220);
        params.height = DimenUtils.scaleSize(80);

        view.setLayoutParams(params);


        if (checkedItems != null) {
            if (checkedItems.contains(item))
                icon.setVisibility(View.VISIBLE);

        }


        // Inclusive comparison: pinnedCount 2 locks rows 0, 1 and 2.
        if (position <= pinnedCount) {
            lock.setVisibility(View.VISIBLE);
        }

        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    bg.setImageResource(R.drawable.mange_item_focus);
                    spring.setVelocity(0);
                    // Restarting from 1 with zero velocity makes each focus grow the row from its
                    // normal size to 110%. Losing focus only retargets the spring to 1, so it
                    // springs back from wherever it is.
                    spring.setCurrentValue(1);
                    spring.setEndValue(1.1);

                    if (focusListener != null)
                        focusListener.onFocus(position);

                }else {
                    bg.setImageResource(R.drawable.manage_item_unfcos);
                    spring.setEndValue(1);
                }
            }
        });

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(mode == sort_type){
                    // The index is looked up at click time instead of using the bound position,
                    // which may be stale after swaps.
                    int value = items.indexOf(item);
                    // moveMode is shared by the whole adapter. A click on a movable row toggles
                    // it, and a click on a locked row always turns it off.
                    if (value > pinnedCount) {
                        moveMode = !moveMode;
                    } else {
                        moveMode = false;
                    }

                    if (moveMode) {
                        movingItem = item;

                        // The left arrow is not shown in the first movable slot, and the right
                        // arrow is not shown at the end. For example, with pinnedCount 1 and 6
                        // items, index 2 shows only the right arrow and index 5 only the left.
                        if (value != pinnedCount + 1) {
                            left.setVisibility(View.VISIBLE);
                            animateLeft(left);
                        }

                        if (value != getItemCount() - 1) {
                            right.setVisibility(View.VISIBLE);
                            animateRight(right);
                        }

                        // These are stored so ManageRecyclerView can update the arrows as the item
                        // moves without rebinding the row.
                        leftArrow = left;
                        rightArrow = right;
                        movingView = view;

                    } else {

                        left.clearAnimation();
                        right.clearAnimation();

                        left.setVisibility(View.GONE);
                        right.setVisibility(View.GONE);

                        leftArrow = null;
                        rightArrow = null;
                        movingView = null;
                    }

                }

                if(mode == all_type && itemClickListener != null){

                    itemClickListener.onItemClick( position, item, icon);

                }


            }
        });

    }


    public View getMovingView() {
        return movingView;
    }

    public void setLeftArrowVisible(boolean visible) {
        if (leftArrow.getVisibility() == View.VISIBLE && visible)
            return;

        if (leftArrow != null) {
            leftArrow.setVisibility(visible ? View.VISIBLE : View.GONE);
            if (visible)
                animateLeft(leftArrow);
            else
                leftArrow.clearAnimation();
        }
    }

    public void setRightArrowVisible(boolean visible) {

        if (rightArrow.getVisibility() == View.VISIBLE && visible)
            return;

        if (rightArrow != null) {
            rightArrow.setVisibility(visible ? View.VISIBLE : View.GONE);
            if (visible)
                animateLeft(rightArrow);
            else
                rightArrow.clearAnimation();
        }
    }


    /**
     * Slides the view 5 px left and back over 1000 ms. A repeat count of -1 repeats forever, and
     * the sine interpolator smooths the nudge. animateRight is the mirror image, moving +5 px.
     */
    private void animateLeft(View left) {

        TranslateAnimation translateAnimation1 = new TranslateAnimation(
                0, -5, 0f, 0f);
        translateAnimation1.setDuration(1000);
        translateAnimation1.setFillAfter(false);
        translateAnimation1.setRepeatMode(Animation.RESTART);
        translateAnimation1.setRepeatCount(-1);
        translateAnimation1
                .setInterpolator(new SineInterpolator());

        left.startAnimation(translateAnimation1);
    }

    private void animateRight(View right) {

        TranslateAnimation translateAnimation1 = new TranslateAnimation(
                0, 5, 0f, 0f);

        translateAnimation1.setDuration(1000);
        translateAnimation1.setFillAfter(false);
        translateAnimation1.setRepeatMode(Animation.RESTART);
        translateAnimation1.setRepeatCount(-1);
        translateAnimation1
                .setInterpolator(new SineInterpolator());

        right.startAnimation(translateAnimation1);
    }


    public int getMovingIndex() {
        // Returns 0 when no item has been picked for moving, not -1.
        return movingItem != null && items != null ? items.indexOf(movingItem) : 0;
    }

    public boolean isMoveMode() {
        return moveMode;
    }

    public void setMoveMode(boolean moveMode) {
        this.moveMode = moveMode;
    }

    /**
     * Keeps selectedPosition attached to the same item. For example, with selection at 3, swap(3,
     * 4) moves it to 4 and swap(2, 3) moves it to 2.
     */
    public void swapItems(int pos, int next) {

        notifyItemMoved(pos, next);
        Collections.swap(items, pos, next);

        if (selectedPosition == pos) {
            selectedPosition = next;
        } else if (selectedPosition == next) {
            selectedPosition = pos;
        }

        LogUtils2.logInfo(TAG, "data.toString --> "+
                items.toString());
    }

    public void removeItem(int position) {

        // Removing the selected item drops the saved user choice and falls back to the stored
        // default, announcing it. The new index is looked up before the removal below, so it is
        // shifted afterwards.
        if(position == selectedPosition){
            //把用户保存的删除
            BaseApplication.getAppCache().remove("nav_user_position");

            String def = BaseApplication.getAppCache().getString("nav_default_position");

            if(!TextUtils.isEmpty(def)){
                try {
                    selectedItem = JSON.parseObject(def, NavigationItemBean.class);

                    EventBus.getDefault().post(new RefreshNavEvent(selectedItem));


                } catch (Exception e) {
                    e.printStackTrace();

                    BaseApplication.getAppCache().remove("nav_default_position");
                }
            }


            selectedPosition = items.indexOf(selectedItem);

            notifyItemChanged(selectedPosition);


        }

        notifyItemRemoved(position);
        items.remove(position);

        // For example, if the selection sits at 5 and position 2 is removed, the selection becomes
        // 4; removing a later item leaves it unchanged.
        if (position < selectedPosition) {
            selectedPosition--;
        }
    }

    public void addItem(NavigationItemBean item){
        // The insert is reported at the old size, which is where add places the item, so it always
        // appends.
        notifyItemInserted(items.size());

        items.add(item);
    }

    private NavigationItemBean movingItem = null;

    @Override
    public int getItemCount() {

       return items == null ? 0 : items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItem(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ManageHolder) holder, position);
    }

    public interface OnFocusChange {
        void onFocus(int position);
    }


    private OnItemClickListener itemClickListener;

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int pos, NavigationItemBean data, View view);
    }

}
