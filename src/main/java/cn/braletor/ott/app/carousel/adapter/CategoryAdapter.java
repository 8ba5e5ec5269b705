/*
 * Binds CarouselDataBean categories to a CSRecyclerView for D-pad navigation, skipping the first
 * two data entries so that item p shows entry p+2. When a row gains focus it is restyled and
 * centered, its channel count is shown, and a 500 ms debounce starts. If no newer focus arrives in
 * that window, an EventBus event with code 11 and the data index is posted. selectedPosition is
 * kept in item coordinates and sets each row's colour at bind time. The key listener posts events
 * for RIGHT and for UP at the top row, and plays a spring nudge at the bottom row.
 */
package cn.braletor.ott.app.carousel.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import cn.evvidor.chan.R;
import cn.braletor.ott.app.carousel.beans.CarouselDataBean;
import cn.braletor.ott.app.carousel.beans.CarouselEventBean;
import cn.braletor.ott.app.carousel.widgets.CSRecyclerView;
import cn.braletor.ott.lib.ToastUtils;
import cn.braletor.ott.lib.utils.TimeFormatUtil;
import cn.braletor.ott.lib.wigdets.CLinearLayout;
import cn.braletor.ott.lib.wigdets.CTextView;

import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringSystem;
import com.tumblr.backboard.performer.Performer;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<CarouselDataBean> dataList;

    private CSRecyclerView recyclerView;
    /**
     * Selected row in item coordinates, that is, the data index minus two. The default of 2 is
     * item 2, which shows data entry 4.
     */
    private int selectedPosition=2;
    /**
     * Updated when the selected row binds and when RIGHT is pressed on a row.
     */
    public CLinearLayout focusedOverlay;
    public int lastPosition=0;
    /**
     * Stamped on every focus gain by postCategorySelectEvent. Both the delayed select event and
     * the RIGHT key measure 500 ms from it.
     */
    public long lastKeyTime=0;
    final SpringSystem springSystem = SpringSystem.create();
    /**
     * One spring is shared by all rows, so only one row is nudged at a time.
     */
    Spring spring = springSystem.createSpring();
    private Performer overlayAnimator;
    /**
     * Records which view the performer is bound to, so a repeated nudge on the same view can reuse
     * the binding.
     */
    private View animatedView = null;
    /**
     * A Handler created with no looper argument binds to the constructing thread's looper. Here it
     * is used only to post delayed runnables.
     */
    private CategoryHandler handler ;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // Every holder comes from createItemHolder, so the cast matches.
        bindItem((CategoryViewHolder) viewHolder,i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createItemHolder(viewGroup, i);
    }

    public CategoryAdapter(Context context, CSRecyclerView recyclerView) {
        this.context = context;
        this.recyclerView=recyclerView;
        handler = new CategoryHandler();
        dataList=new ArrayList<>();
    }
    public void setDataList(List<CarouselDataBean> dataList) {
        // Stores the caller's list reference and rebinds every row.
        this.dataList = dataList;
        this.notifyDataSetChanged();
    }
    public void setSelectedPosition(int position) {
        // Converts a data index to an item index. For example, data index 5 becomes selection 3,
        // and the post then scrolls to item 2, one row above it. Rows are not rebound, so bound
        // rows keep their old colours.
        selectedPosition=position-2;
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                recyclerView.scrollToItem(selectedPosition-1);
            }
        });
    }
    /**
     * Same as setSelectedPosition, but it also rebinds so that every row is recoloured against the
     * new selection.
     */
    public void setSelectedPositionAndRefresh(int position) {

        selectedPosition=position-2;
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                recyclerView.scrollToItem(selectedPosition-1);
            }
        });
        this.notifyDataSetChanged();
    }
    public int getSelectedPosition() {
        return selectedPosition;
    }
    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public int getItemCount() {
        // the first two entries of the data list are not shown as items
        if (dataList==null) return 0;
        // With fewer than two entries there is nothing to show.
        return Math.max(0, dataList.size()-2);
    }
    /**
     * The overlay is the focusable row container that carries every listener. sizeView is visible
     * only while the row has focus.
     */
    public class CategoryViewHolder extends RecyclerView.ViewHolder {
        CLinearLayout overlay;
        CTextView nameView,sizeView;
        public CategoryViewHolder(View itemView) {
            super(itemView);
            overlay = (CLinearLayout) itemView.findViewById(R.id.channel_over_lay);
            nameView = (CTextView) itemView.findViewById(R.id.channel_name);
            sizeView = (CTextView) itemView.findViewById(R.id.channel_size);
        }
    }
    /**
     * Reads data entry position+2, so item 0 shows entry 2. The listeners capture this position,
     * and a rebind replaces them.
     */
    public void bindItem(final CategoryViewHolder viewHolder,final int position) {

        if (dataList!=null&&dataList.get(position+2)!=null) {
            viewHolder.nameView.setText(dataList.get(position+2).getName());
        }
        // The selected row becomes the recycler's tag and focusedOverlay. Its background is not
        // reset here, unlike the other rows.
        if (position==selectedPosition) {
            focusedOverlay=viewHolder.overlay;
            recyclerView.setTag(viewHolder);
            viewHolder.nameView.setTextColor(0xFF0082E9);

        }  else {
            viewHolder.overlay.setBackgroundResource(R.color.lucency);
            viewHolder.nameView.setTextColor(0xFF6D7175);
        }

        viewHolder.overlay.setOnFocusChangeListener(new View.OnFocusChangeListener(){
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    recyclerView.smoothCenterItem(position+1,300);
                    viewHolder.overlay.setBackgroundResource(R.drawable.carousel_item_focuse_bg);
                    viewHolder.nameView.setTextColor(0xffffffff);
                    // The count label reads "0个" when the channel list is null, and otherwise its
                    // size followed by 个.
                    if (dataList.get(position+2).getChannelList()==null) {
                        viewHolder.sizeView.setText("0个");
                    } else {
                        viewHolder.sizeView.setText(dataList.get(position+2).getChannelList().size()+"个");
                    }

                    viewHolder.sizeView.setVisibility(View.VISIBLE);
                    postCategorySelectEvent(viewHolder,position);
                } else {
                    viewHolder.sizeView.setVisibility(View.GONE);
                    viewHolder.overlay.setBackgroundResource(R.color.lucency);
                    // On focus loss the row returns to blue if it is still the selection, and to
                    // grey otherwise.
                    if (position==selectedPosition) {
                        viewHolder.nameView.setTextColor(0xFF0082E9);
                    } else {
                        viewHolder.nameView.setTextColor(0xFF6D7175);
                    }

                }
            }
        });
        viewHolder.overlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


            }
        });
        viewHolder.overlay.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                boolean result=false;
                // RIGHT is always consumed, but event 4 is posted only if more than 500 ms have
                // passed since the last focus gain. A RIGHT press right after moving focus is
                // swallowed.
                if (i==KeyEvent.KEYCODE_DPAD_RIGHT&&keyEvent.getAction()==KeyEvent.ACTION_DOWN){
                    result=true;
                    if (TimeFormatUtil.currentTime()-lastKeyTime>500) {
                        focusedOverlay = viewHolder.overlay;
                        EventBus.getDefault().post(new CarouselEventBean(4,position));
                    }

                } else if (i==KeyEvent.KEYCODE_DPAD_LEFT&&keyEvent.getAction()==KeyEvent.ACTION_DOWN){
                    // LEFT is consumed with no action, so focus cannot leave the list to the left.
                    result=true;

                } else if (i==KeyEvent.KEYCODE_DPAD_UP&&keyEvent.getAction()==KeyEvent.ACTION_DOWN){
                    // Below the top row this returns false, so the default focus search moves up.
                    // At item 0 the press is consumed and event 9 is posted.
                    if (position>0) {
                    } else {
                        result=true;
                        EventBus.getDefault().post(new CarouselEventBean(9,position));

                    }
                } else if (i==KeyEvent.KEYCODE_DPAD_DOWN&&keyEvent.getAction()==KeyEvent.ACTION_DOWN){
                    // The last item index is size-3. For example, 10 entries give 8 items, so DOWN
                    // on item 7 is consumed and plays the nudge instead of moving focus.
                    if (position<(dataList.size()-1-2)) {
                    } else {
                        result=true;
                        animateTranslateDown(view);
                    }
                }
                return result;
            }
        });

    }
    private void animateTranslateDown(final View viewToAnimate) {
        if (viewToAnimate == null) return;
        // The spring is rebound when it is not already driving this view's TRANSLATION_Y.
        // Otherwise the else branch only restarts it.
        if (overlayAnimator == null || animatedView == null || animatedView != viewToAnimate
                || !overlayAnimator.getProperty().getName().equals(View.TRANSLATION_Y.getName())) {

            // Snapping to the end value before removing listeners lets the old performer leave the
            // previous view at rest rather than mid-offset.
            spring.setCurrentValue(spring.getEndValue());
            spring.removeAllListeners();
            spring.setAtRest();

            if (overlayAnimator == null) {
                overlayAnimator = new Performer(viewToAnimate, View.TRANSLATION_Y);
            } else {
                overlayAnimator.setTarget(viewToAnimate);
                overlayAnimator.setProperty(View.TRANSLATION_Y);
            }
            spring.addListener(overlayAnimator);
            // The row starts 5 units below its place and springs back to 0.
            spring.setCurrentValue(5.0);
            spring.setEndValue(0);
            animatedView = viewToAnimate;
        } else {
            synchronized (spring) {
                // A new nudge starts only at rest, or when the value is at or below 0 and within
                // 1.5 of it. This stops repeated presses from restarting mid-bounce.
                if (spring.isAtRest() || (spring.getCurrentValue() <= 0 && Math.abs(spring.getCurrentValue()) < 1.5)) {
                    spring.setCurrentValue(5.0);
                    spring.setEndValue(0);
                }
            }
        }
    }
    public CategoryViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View itemView;
        // Inflating with a null parent means layout params on the XML root are not applied.
        itemView = View.inflate(parent.getContext(), R.layout.carousel_category_item, null);
        return new CategoryViewHolder(itemView);
    }

    /**
     * Debounce on focus. With focus at t=0 and again at t=200, the first runnable runs at 500,
     * sees 300 ms elapsed and skips. The second runs at 700, sees 500 and posts. Both branches
     * post event 11 with the data index; an empty or null channel list also shows a low toast.
     */
    private void postCategorySelectEvent(final CategoryViewHolder viewHolder, final int position) {
        lastKeyTime= TimeFormatUtil.currentTime();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (TimeFormatUtil.currentTime()-lastKeyTime>=500){
                    if (dataList.get(position+2).getChannelList()!=null&&dataList.get(position+2).getChannelList().size()>0) {
                        viewHolder.nameView.setTextColor(0xffffffff);
                        EventBus.getDefault().post(new CarouselEventBean(11,position+2));
                    } else {
                        viewHolder.nameView.setTextColor(0xffffffff);
                        EventBus.getDefault().post(new CarouselEventBean(11,position+2));
                        ToastUtils.showCommonToastLow(context,"此频道无内容");
                    }
                }
            }
        },500);
    }

    private class CategoryHandler extends Handler {
        public CategoryHandler() {
        }
        @Override
        public void handleMessage(Message msg) {
            int key = msg.what;
        }
    }
}
