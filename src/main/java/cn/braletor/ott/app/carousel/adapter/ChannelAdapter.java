/*
 * Binds CarouselChannelBean channels to a CSRecyclerView. Each row shows the id, the name, the
 * now-playing name looked up by id text in nowNames, and a pay icon when the price type is 2.
 * selectedPosition marks the playing row, which gets brown text and an animated icon, and that
 * row's holder is stored as the recycler's tag so a later selection change can repaint it grey
 * without a rebind. Focus gain restyles and centers a row and, after a quiet 500 ms, posts event
 * 13 with the channel id; a click selects the row and posts event 2. focusSelectedItem scrolls to
 * a new selection, then sends ChannelHandler a message 100 ms later to pick the attached child
 * that should take focus.
 */
package cn.braletor.ott.app.carousel.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import cn.evvidor.chan.R;
import cn.braletor.ott.app.carousel.beans.CarouselChannelBean;
import cn.braletor.ott.app.carousel.beans.CarouselEventBean;
import cn.braletor.ott.app.carousel.widgets.CSRecyclerView;
import cn.braletor.ott.lib.utils.TimeFormatUtil;
import cn.braletor.ott.lib.wigdets.AlwaysMarqueeTextView;
import cn.braletor.ott.lib.wigdets.CImageView;
import cn.braletor.ott.lib.wigdets.CLinearLayout;
import cn.braletor.ott.lib.wigdets.CTextView;

import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringSystem;
import com.tumblr.backboard.performer.Performer;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChannelAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<CarouselChannelBean> channelList;
    private CSRecyclerView recyclerView;
    /**
     * -1 means no selection. In that state bind leaves row backgrounds untouched and makes row 0
     * the focusedOverlay.
     */
    private int selectedPosition=-1;
    public int playingPosition=0;
    public long lastKeyTime=0;
    /**
     * Keyed by the channel id as displayed in numView. A missing key yields null, which clears the
     * now-playing text.
     */
    Map<String,String> nowNames=new HashMap<>();
    /**
     * Set by bind for row 0 or the selected row, and by the RIGHT and LEFT key handlers.
     * setChannelList clears it.
     */
    public CLinearLayout focusedOverlay;
    final SpringSystem springSystem = SpringSystem.create();
    Spring spring = springSystem.createSpring();
    private Performer overlayAnimator;
    private View animatedView = null;
    /**
     * Schedules the select debounce runnables and also receives the focus messages 2 to 5 sent by
     * focusSelectedItem.
     */
    private ChannelHandler categoryAdapter;
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // Every holder comes from createItemHolder, so the cast matches.
        bindItem((ChannelViewHolder) viewHolder,i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createItemHolder(viewGroup, i);
    }

    public ChannelAdapter(Context context, CSRecyclerView recyclerView) {
        this.context = context;
        this.recyclerView=recyclerView;
        categoryAdapter = new ChannelHandler();
        channelList=new ArrayList<>();
    }
    public void setChannelList(List<CarouselChannelBean> channelList) {
        // Focus bookkeeping and selection are reset before the rebind, so no row of the new list
        // binds as selected.
        focusedOverlay=null;
        this.channelList = channelList;
        selectedPosition=-1;
        this.notifyDataSetChanged();
    }
    /**
     * Updates the now-playing text in place on attached children 0 to 7, without a rebind. Rows
     * outside that range get the new map on their next bind, since bindItem reads the field.
     */
    public void setNowNames(Map<String,String> nowNames){
        this.nowNames=nowNames;
        for (int i=0;i<=7;i++){
            if (recyclerView.getChildAt(i)!=null){
                ChannelViewHolder channelViewHolder=(ChannelViewHolder) recyclerView.getChildViewHolder(recyclerView.getChildAt(i));
                if (channelViewHolder!=null) {
                    channelViewHolder.nowNameView.setText(nowNames.get(channelViewHolder.numView.getText() + ""));
                }
            }

        }
    }
    public void setSelectedPosition(int position) {
        // Unlike the category list, no offset is applied. For example, selection 10 scrolls to
        // item 7, leaving three rows above it. Rows are not rebound here.
        selectedPosition=position;
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                recyclerView.scrollToItem(selectedPosition-3);
            }
        });

    }
    public void setSelectedPositionAndRefresh(int position) {
        // Same as setSelectedPosition, but it also rebinds every row against the new selection.
        selectedPosition=position;
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                recyclerView.scrollToItem(selectedPosition-3);
            }
        });
        this.notifyDataSetChanged();
    }
    /**
     * Moves the selection without a rebind. The previously tagged row is greyed first; a null tag
     * throws on its first access and is swallowed, so nothing is repainted. The newly focused row
     * is then styled by its own focus listener.
     */
    public void focusSelectedItem(int position) {
        selectedPosition=position;
        try{
            ((ChannelViewHolder) recyclerView.getTag()).nameView.setTextColor(0xff6d7175);
            ((ChannelViewHolder) recyclerView.getTag()).numView.setTextColor(0xff6d7175);
            ((ChannelViewHolder) recyclerView.getTag()).nowNameView.setTextColor(0xff6d7175);
            ((ChannelViewHolder) recyclerView.getTag()).playingIcon.setVisibility(View.GONE);
            ((ChannelViewHolder) recyclerView.getTag()).playingAnimation.stop();
        }catch (Exception e){}
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                recyclerView.scrollToItem(selectedPosition-3);
                // Chooses the message by where the selection falls. With size 20: selection 1
                // sends 2, selection 10 sends 3, and selection 18 sends 4. With size 6, selection
                // 4 sends 5. The 100 ms delay lets the scroll settle before child views are read.
                if (selectedPosition-3<0){
                    categoryAdapter.sendEmptyMessageDelayed(2, 100);/*如果选中的频道在前面,先滚动到前3个，获取childview*/
                } else if (selectedPosition+3>=channelList.size()&&channelList.size()<=7){
                    categoryAdapter.sendEmptyMessageDelayed(5, 100);/*如果新的列表很小，选中的channel可能不会居中，此处保持播放频道在原位置*/
                } else  if (selectedPosition+3>=channelList.size()) {
                    categoryAdapter.sendEmptyMessageDelayed(4, 100);/*如果选中的频道在后面,先滚动到后3个，获取childview*/
                } else {
                    categoryAdapter.sendEmptyMessageDelayed(3, 100);/*滚到到居中，获取childview*/
                }
            }
        });
    }
    public void setPlayingPosition(int position){
        playingPosition=position;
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
        if (channelList==null) return 0;
        // A null list counts as empty.
        return channelList.size();
    }
    public class ChannelViewHolder extends RecyclerView.ViewHolder {

        CLinearLayout overlay;
        CTextView nameView,numView;
        AlwaysMarqueeTextView nowNameView;
        CImageView playingIcon,payIcon;
        AnimationDrawable playingAnimation;
        /**
         * The playing icon's drawable must be an AnimationDrawable, or the cast in this
         * constructor fails.
         */
        public ChannelViewHolder(View itemView) {
            super(itemView);
            overlay = (CLinearLayout) itemView.findViewById(R.id.channel_over_lay);
            numView = (CTextView) itemView.findViewById(R.id.channel_num);
            nameView = (CTextView) itemView.findViewById(R.id.channel_name);
            nowNameView = (AlwaysMarqueeTextView) itemView.findViewById(R.id.channel_now_name);
            payIcon= (CImageView) itemView.findViewById(R.id.channel_pay_img);
            playingIcon = (CImageView) itemView.findViewById(R.id.channel_playing_img);
            playingAnimation= (AnimationDrawable) playingIcon.getDrawable();
        }
    }
    public void bindItem(final ChannelViewHolder viewHolder,final int position) {
        if (channelList!=null&&channelList.get(position)!=null) {
            viewHolder.numView.setText(channelList.get(position).getChannelId()+"");
            viewHolder.nameView.setText(channelList.get(position).getChannelName());
            // The lookup key is the id text just written to numView, so it matches the
            // getChannelId() string as shown.
            viewHolder.nowNameView.setText(nowNames.get(viewHolder.numView.getText()+""));
            // Price type 2 shows the pay icon. Any other value hides it, which also resets
            // recycled rows.
            if (channelList.get(position).getPriceType()==2) {
                viewHolder.payIcon.setVisibility(View.VISIBLE);
            }else {
                viewHolder.payIcon.setVisibility(View.GONE);
            }
        }
        // With no selection, row 0 becomes the focusedOverlay. Otherwise its background is
        // cleared.
        if (position==0){
            if (selectedPosition==-1){
                focusedOverlay=viewHolder.overlay;
            } else {
                viewHolder.overlay.setBackgroundResource(R.color.lucency);
            }
        }
        // The selected row takes the tag and is painted brown with a running playing icon. Other
        // rows are greyed, but their backgrounds are cleared only when some selection exists.
        if (position==selectedPosition) {
            focusedOverlay=viewHolder.overlay;
            recyclerView.setTag(viewHolder);
            viewHolder.numView.setTextColor(0xff7c4f2b);
            viewHolder.nameView.setTextColor(0xff7c4f2b);
            viewHolder.nowNameView.setTextColor(0xff7c4f2b);
            viewHolder.playingIcon.setVisibility(View.VISIBLE);
            viewHolder.playingAnimation.start();
        }  else {
            if (selectedPosition!=-1){
                viewHolder.overlay.setBackgroundResource(R.color.lucency);
            }
            viewHolder.numView.setTextColor(0xff6d7175);
            viewHolder.nameView.setTextColor(0xff6d7175);
            viewHolder.nowNameView.setTextColor(0xff6d7175);
            viewHolder.playingIcon.setVisibility(View.GONE);
            viewHolder.playingAnimation.stop();
        }

        viewHolder.overlay.setOnFocusChangeListener(new View.OnFocusChangeListener(){
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    // Centers the row over 100 ms and paints it white with a scrolling marquee.
                    // The playing icon stays only on the selected row.
                    recyclerView.smoothCenterItem(position,100);
                    viewHolder.overlay.setBackgroundResource(R.drawable.carousel_item_focuse_bg2);
                    viewHolder.numView.setTextColor(0xffffffff);
                    viewHolder.nameView.setTextColor(0xffffffff);
                    viewHolder.nowNameView.setTextColor(0xffffffff);
                    viewHolder.nowNameView.startMarquee();
                    if (position==selectedPosition) {
                        viewHolder.playingIcon.setVisibility(View.VISIBLE);
                        viewHolder.playingAnimation.start();
                    } else {
                        viewHolder.playingIcon.setVisibility(View.GONE);
                        viewHolder.playingAnimation.stop();
                    }
                    // Restarts the 500 ms debounce that reports the focused channel.
                    postChannelSelectEvent(viewHolder,position);

                } else {
                    viewHolder.overlay.setBackgroundResource(R.color.lucency);
                    // On focus loss the selected row turns brown again and reclaims the tag; other
                    // rows go grey. The marquee stops in both cases.
                    if (position==selectedPosition) {
                        recyclerView.setTag(viewHolder);
                        viewHolder.numView.setTextColor(0xff7c4f2b);
                        viewHolder.nameView.setTextColor(0xff7c4f2b);
                        viewHolder.nowNameView.setTextColor(0xff7c4f2b);
                        viewHolder.playingIcon.setVisibility(View.VISIBLE);
                        viewHolder.playingAnimation.start();
                    } else {
                        viewHolder.numView.setTextColor(0xff6d7175);
                        viewHolder.nameView.setTextColor(0xff6d7175);
                        viewHolder.nowNameView.setTextColor(0xff6d7175);
                        viewHolder.playingIcon.setVisibility(View.GONE);
                        viewHolder.playingAnimation.stop();
                    }
                    viewHolder.nowNameView.stopMarquee();
                }
            }
        });
        viewHolder.overlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The previously tagged row, if any, is repainted grey before this row takes the
                // tag.
                selectedPosition=position;
                if (recyclerView.getTag()!=null) {
                    ((ChannelViewHolder) recyclerView.getTag()).nameView.setTextColor(0xff6d7175);
                    ((ChannelViewHolder) recyclerView.getTag()).numView.setTextColor(0xff6d7175);
                    ((ChannelViewHolder) recyclerView.getTag()).nowNameView.setTextColor(0xff6d7175);
                    ((ChannelViewHolder) recyclerView.getTag()).playingIcon.setVisibility(View.GONE);
                    ((ChannelViewHolder) recyclerView.getTag()).playingAnimation.stop();
                }
                recyclerView.setTag(viewHolder);
                viewHolder.numView.setTextColor(0xffffffff);
                viewHolder.nameView.setTextColor(0xffffffff);
                viewHolder.nowNameView.setTextColor(0xffffffff);
                viewHolder.playingIcon.setVisibility(View.VISIBLE);
                viewHolder.playingAnimation.start();
                // Event 2 carries the adapter position, not the channel id.
                EventBus.getDefault().post(new CarouselEventBean(2,position));
            }
        });
        viewHolder.overlay.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                boolean result=false;
                // Key-down events do the work. On key-up only RIGHT and LEFT are consumed, so UP
                // and DOWN releases pass on.
                if (keyEvent.getAction()==KeyEvent.ACTION_DOWN) {
                    if (i == KeyEvent.KEYCODE_DPAD_RIGHT) {

                        result=true;
                        // The RIGHT guard is 600 ms, while the select debounce uses 500. For
                        // example, RIGHT pressed 550 ms after focus is consumed, but event 6 is
                        // not posted.
                        if (TimeFormatUtil.currentTime()-lastKeyTime>600) {
                            focusedOverlay = viewHolder.overlay;
                            EventBus.getDefault().post(new CarouselEventBean(6, position));
                        }
                    } else if (i == KeyEvent.KEYCODE_DPAD_LEFT ) {
                        result=true;
                        // LEFT always records the row and posts event 5, with no time guard.
                        focusedOverlay = viewHolder.overlay;
                        EventBus.getDefault().post(new CarouselEventBean(5, position));
                    } else if (i == KeyEvent.KEYCODE_DPAD_UP ) {
                        // Above row 0 this returns false, so the default focus search moves up. At
                        // row 0 the press is consumed and the row nudges upward.
                        if (position > 0) {
                        } else {
                            result=true;
                            animateTranslateUp(view);
                        }
                    } else if (i == KeyEvent.KEYCODE_DPAD_DOWN) {
                        // On the last row DOWN is consumed and the row nudges downward instead of
                        // moving focus.
                        if (position < (channelList.size() - 1)) {
                        } else {
                            result=true;
                            animateTranslateDown(view);
                        }
                    }
                } else {
                    if (i == KeyEvent.KEYCODE_DPAD_RIGHT ) {
                        result=true;
                    } else if (i == KeyEvent.KEYCODE_DPAD_LEFT ) {
                        result=true;
                    }
                }
                return result;
            }
        });

    }
    public ChannelViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View itemView;
        // Inflating with a null parent means layout params on the XML root are not applied.
        itemView = View.inflate(parent.getContext(), R.layout.carousel_channel_item, null);
        return new ChannelViewHolder(itemView);
    }

    /**
     * Same debounce as the category list: a runnable runs 500 ms after each focus gain and posts
     * only if no newer focus stamped lastKeyTime. The channel id must parse as a decimal int,
     * because Integer.parseInt throws otherwise.
     */
    private void postChannelSelectEvent(final ChannelViewHolder viewHolder, final int position) {
        lastKeyTime= TimeFormatUtil.currentTime();
        categoryAdapter.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (TimeFormatUtil.currentTime()-lastKeyTime>=500){
                    EventBus.getDefault().post(new CarouselEventBean(13,Integer.parseInt(channelList.get(position).getChannelId())));
                }
            }
        },500);
    }
    /**
     * Each message finds an attached child by its index among the visible children, not by adapter
     * position, and requests focus on its overlay. Any failure, such as a null child, is
     * swallowed, so focus stays where it was.
     */
    private class ChannelHandler extends Handler {
        public ChannelHandler() {
        }
        @Override
        public void handleMessage(Message msg) {
            int key = msg.what;
            switch (key) {
                case 2:
                    try{
                        // The list is scrolled to the top, so the child index equals the adapter
                        // position; for example, selection 1 is child 1.
                        View view=recyclerView.getChildAt(selectedPosition);
                        RecyclerView.ViewHolder viewHolder =recyclerView.getChildViewHolder(view);
                        ((ChannelViewHolder)viewHolder).overlay.requestFocus();
                    }catch (Exception e){}
                    break;
                case 3:
                    try{
                        // After scrolling to selection-3, the selection is the fourth attached
                        // child, index 3.
                        View view=recyclerView.getChildAt(3);
                        RecyclerView.ViewHolder viewHolder =recyclerView.getChildViewHolder(view);
                        ((ChannelViewHolder)viewHolder).overlay.requestFocus();
                    }catch (Exception e){}
                    break;
                // Near the end of the list, the last child is index 7, so the selection sits at
                // 7-(size-1-selected). For example, with a size of 20 and selection 18, this gives
                // child 6.
                case 4:
                    try{
                        View view=recyclerView.getChildAt(8-(channelList.size()-selectedPosition));
                        RecyclerView.ViewHolder viewHolder =recyclerView.getChildViewHolder(view);
                        ((ChannelViewHolder)viewHolder).overlay.requestFocus();
                    }catch (Exception e){}
                    break;
                case 5:
                    try{
                        View view;
                        // With seven or fewer rows every row is attached from index 0, so the
                        // child index equals the position.
                        if (channelList.size()<=7){
                            view=recyclerView.getChildAt(selectedPosition);
                        } else {
                            // With a size of 10 and selection 8, this gives child 6. It uses the
                            // same offset as message 4.
                            view=recyclerView.getChildAt(8-(channelList.size()-selectedPosition));
                        }
                        RecyclerView.ViewHolder viewHolder =recyclerView.getChildViewHolder(view);
                        ((ChannelViewHolder)viewHolder).overlay.requestFocus();
                    }catch (Exception e){}
                    break;
            }
        }
    }
    /**
     * Same spring nudge as animateTranslateDown in the category list: it rebinds the shared spring
     * and performer when they are not already driving this view's TRANSLATION_Y, and otherwise
     * only restarts the bounce.
     */
    private void animateTranslateDown(final View viewToAnimate) {
        if (viewToAnimate == null) return;
        if (overlayAnimator == null || animatedView == null || animatedView != viewToAnimate
                || !overlayAnimator.getProperty().getName().equals(View.TRANSLATION_Y.getName())) {

            // Snapping to the end value before removing listeners leaves the previous view at rest
            // rather than mid-offset.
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
            spring.setCurrentValue(5.0);
            spring.setEndValue(0);
            animatedView = viewToAnimate;
        } else {
            synchronized (spring) {
                // The bounce restarts only at rest, or when the value is at or below 0 and within
                // 1.5 of it.
                if (spring.isAtRest() || (spring.getCurrentValue() <= 0 && Math.abs(spring.getCurrentValue()) < 1.5)) {
                    spring.setCurrentValue(5.0);
                    spring.setEndValue(0);
                }
            }
        }
    }
    /**
     * Mirror of animateTranslateDown that starts at -5.0, so the row rises and springs back. It
     * shares the spring, performer and animatedView with the downward nudge, so a later nudge on
     * the same view reuses the binding.
     */
    private void animateTranslateUp(final View viewToAnimate) {
        if (viewToAnimate == null) return;
        if (overlayAnimator == null || animatedView == null || animatedView != viewToAnimate
                || !overlayAnimator.getProperty().getName().equals(View.TRANSLATION_Y.getName())) {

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
            spring.setCurrentValue(-5.0);
            spring.setEndValue(0);
            animatedView = viewToAnimate;
        } else {
            synchronized (spring) {
                // For this upward bounce, a value of -1.0 restarts it, while -3.0, still early in
                // the return, does not.
                if (spring.isAtRest() || (spring.getCurrentValue() <= 0 && Math.abs(spring.getCurrentValue()) < 1.5)) {
                    spring.setCurrentValue(-5.0);
                    spring.setEndValue(0);
                }
            }
        }
    }
}
