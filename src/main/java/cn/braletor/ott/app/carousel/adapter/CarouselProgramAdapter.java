/*
 * Backs a RecyclerView list of programme rows on a D-pad driven screen, where each row shows a
 * programme name and its formatted start and end time and reacts to focus, click and arrow keys.
 * setProgramList swaps the data and clears the selection, and setSelectedPosition marks one row
 * and scrolls the list toward it. Binding then paints the selected row in its own text colour.
 * Clicks and left-key presses go out on the default EventBus as CarouselEventBean messages. Up or
 * down at either end of the list plays a short spring bounce through one shared Spring and
 * Performer.
 */
package cn.braletor.ott.app.carousel.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

import cn.evvidor.chan.R;
import cn.braletor.ott.app.carousel.beans.CarouselEventBean;
import cn.braletor.ott.app.carousel.beans.CarouselProgramBean;
import cn.braletor.ott.app.carousel.widgets.CSRecyclerView;
import cn.braletor.ott.lib.ToastUtils;
import cn.braletor.ott.lib.utils.TimeFormatUtil;
import cn.braletor.ott.lib.wigdets.AlwaysMarqueeTextView;
import cn.braletor.ott.lib.wigdets.CLinearLayout;
import cn.braletor.ott.lib.wigdets.CTextView;

import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringSystem;
import com.tumblr.backboard.performer.Performer;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class CarouselProgramAdapter extends RecyclerView.Adapter {

    /**
     * Layout of the row recorded during binding as the selected one, or of the row where left was
     * last pressed; public so the owner can read it.
     */
    public CLinearLayout focusedLayout;

    private Context context;
    private CSRecyclerView recyclerView;
    private Scroller scroller;
    /**
     * Shows the no-jump toast; its no-argument constructor ties it to the Looper of the thread
     * that built the adapter, so messages are handled there.
     */
    private NoJumpHandler handler;
    /**
     * Both bounce directions share one spring system and one spring, so a bounce on one view
     * resets any bounce still running on another.
     */
    final SpringSystem springSystem = SpringSystem.create();
    Spring translationSpring = springSystem.createSpring();
    /**
     * Listener that writes each new spring value into the translationY of animatedView; it is
     * created once and retargeted when another view bounces.
     */
    private Performer translationAnimator;
    private View animatedView = null;

    /**
     * Index of the highlighted row; a new list sets it to -1, which no position matches, so no row
     * is highlighted.
     */
    private int selectedPosition = 0;
    private int lastPosition = 0;

    private List<CarouselProgramBean> programList;

    public CarouselProgramAdapter(Context context, CSRecyclerView recyclerView){
        this.context = context;
        this.recyclerView = recyclerView;
        this.scroller = new Scroller(recyclerView.getContext());
        handler = new NoJumpHandler();

        programList = new ArrayList<>();
    }

    /**
     * The row index serves as the item id, so an id only identifies a row within the current list.
     */
    @Override
    public long getItemId(int i) {
        return i;
    }

    public int getSelectedPosition(){
        return this.selectedPosition;
    }
    /**
     * Keeps the current data when the new list's first entry has the same channel code as the
     * current first entry, so selection and rows stay untouched; for example, two lists that both
     * start with code X leave the adapter unchanged. Otherwise, null and empty input included, the
     * list is replaced, the selection reset to -1 and every row rebound; a null list then counts
     * as zero rows.
     */
    public void setProgramList(List<CarouselProgramBean> list){
        if(list != null && list.size() > 0 && programList != null && programList.size() > 0){
            if (list.get(0).getChannalCode().equals(programList.get(0).getChannalCode())) {
                return;
            }
        }
        programList = list;
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    /**
     * Rebinds all rows only when the index really changes, then posts the scroll so it runs after
     * the layout pass that notifyDataSetChanged requests; the target is three rows before the
     * selection, so selecting 10 asks scrollToItem for 7.
     */
    public void setSelectedPosition(final int selectedPosition) {
        if (this.selectedPosition != selectedPosition){
            this.selectedPosition = selectedPosition;
            notifyDataSetChanged();

            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    // Reads the field rather than the parameter, so a selection changed again
                    // before this runnable runs is the one used.
                    recyclerView.scrollToItem(CarouselProgramAdapter.this.selectedPosition - 3);
                }
            });
        }
    }

    /**
     * Caches the layout, name and time views of one inflated row so binding does not look them up
     * again.
     */
    public class ProgramViewHolder  extends RecyclerView.ViewHolder{
        CLinearLayout layout;
        AlwaysMarqueeTextView nameText;
        CTextView timeText ;

        public ProgramViewHolder(View itemView) {
            super(itemView);
            layout  = (CLinearLayout) itemView.findViewById(R.id.ll_layout);
            nameText = (AlwaysMarqueeTextView) itemView.findViewById(R.id.program_name);
            timeText = (CTextView) itemView.findViewById(R.id.program_time);
        }
    }

    @Override
    public int getItemCount() {
        return programList == null ? 0 : programList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder recycleHolder, int position) {
        // Every holder comes from createProgramViewHolder, which is why the cast holds.
        bindProgramItem((ProgramViewHolder) recycleHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return  createProgramViewHolder( parent,  viewType);
    }

    /**
     * Fills the row and installs new focus, click and key listeners on every bind; each listener
     * captures this bind's position, so rebinding the holder to another row replaces them.
     */
    public void  bindProgramItem(final ProgramViewHolder holder, final int position) {
        if(programList.get(position) != null && programList.get(position) != null) {
            holder.nameText.setText(programList.get(position).getName());
            // Both timestamps use the home time format and are joined as "start - end".
            holder.timeText.setText(TimeFormatUtil.formatTime(programList.get(position).getStartTime(),TimeFormatUtil.HOME_TIME_FORMAT)+" - "+TimeFormatUtil.formatTime(programList.get(position).getEndTime(),TimeFormatUtil.HOME_TIME_FORMAT));
        }

        holder.layout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                try {

                    if (hasFocus) {
                        // Centres the focused row first, then picks one of two focus backgrounds
                        // depending on whether the programme is jumpable.
                        recyclerView.smoothCenterItem(position, 100);
                        if(programList.get(position).getIsJump() == 1) {
                            holder.layout.setBackgroundResource(R.drawable.carousel_item_focuse_bg4);
                        }else {
                            holder.layout.setBackgroundResource(R.drawable.carousel_item_focuse_bg3);
                        }
                        holder.timeText.setTextColor(0xffffffff);
                        holder.nameText.setTextColor(0xffffffff);
                        holder.nameText.startMarquee();
                    } else {
                        // On focus loss the background is cleared and the text returns to the
                        // selected or the default colour, the same choice binding makes.
                        holder.layout.setBackgroundResource(R.color.lucency);
                        if(position == selectedPosition) {
                            holder.timeText.setTextColor(0xff7c4f2b);
                            holder.nameText.setTextColor(0xff7c4f2b);
                        } else {
                            holder.timeText.setTextColor(0xff6d7175);
                            holder.nameText.setTextColor(0xff6d7175);
                        }
                        holder.nameText.stopMarquee();
                    }
                } catch (Exception e) {
                    // Any exception during the focus update, such as a failed list lookup, is
                    // printed and swallowed so it does not escape the focus callback.
                    e.printStackTrace();
                }
            }
        });
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // An isJump of 1 posts event type 3 with the row index; any other value sends
                // NO_JUMP, and the handler shows a toast.
                if(programList.get(position).getIsJump() == 1){
                    EventBus.getDefault().post(new CarouselEventBean(3,position));
                }else{
                    handler.sendEmptyMessage(NO_JUMP);
                }
            }
        });



        holder.layout.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                // Only ACTION_DOWN is acted on; left records this row as focusedLayout and posts
                // event type 7, consuming the key so focus does not move within the list.
                if((keyCode == KeyEvent.KEYCODE_DPAD_LEFT) && event.getAction() == KeyEvent.ACTION_DOWN){
                    focusedLayout = holder.layout;
                    EventBus.getDefault().post(new CarouselEventBean(7,position));
                    return true;
                }else if((keyCode == KeyEvent.KEYCODE_DPAD_UP) && event.getAction() == KeyEvent.ACTION_DOWN){
                    // Below the top, returning false lets normal focus search move up; on row 0
                    // the key is consumed and the row bounces instead.
                    if(position > 0){
                        return false;
                    } else {
                        animateFocusUp(view);
                        return true;
                    }
                }else if((keyCode == KeyEvent.KEYCODE_DPAD_DOWN) && event.getAction() == KeyEvent.ACTION_DOWN){
                    // Above the last row, returning false lets focus move down; on the last row
                    // the key is consumed and the row bounces.
                    if(position < programList.size() - 1){
                        return false;
                    } else {
                        animateFocusDown(view);
                        return true;
                    }
                }
                return false;
            }
        });

        // The selected row becomes focusedLayout and gets the selected text colour, with its
        // background left as it is. Every other row gets a cleared background and the default
        // colour.
        if(position == selectedPosition) {
            focusedLayout =holder.layout;
            holder.timeText.setTextColor(0xff7c4f2b);
            holder.nameText.setTextColor(0xff7c4f2b);
        } else {
            holder.layout.setBackgroundResource(R.color.lucency);
            holder.timeText.setTextColor(0xff6d7175);
            holder.nameText.setTextColor(0xff6d7175);
        }


    }

    public ProgramViewHolder createProgramViewHolder(ViewGroup parentView, int i) {
        // Inflates with no parent, so the XML root's layout attributes are not turned into layout
        // params here.
        View view = View.inflate(parentView.getContext(), R.layout.carousel_program_item,null);
        return  new ProgramViewHolder(view);
    }

    /**
     * Message code sent when a non-jumpable row is clicked.
     */
    private static final int NO_JUMP = 1;

    private class NoJumpHandler extends Handler{
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case NO_JUMP:
                    // Shows a toast with fixed text using the adapter's context.
                    ToastUtils.showCommonToast(context,"此节目不能跳转");
                    break;
            }
        }
    }


    // Bounces the first item when up is pressed at the top of the list.
    private void animateFocusUp(View child) {
        // A full setup is needed when nothing has bounced yet, a different view bounced last, or
        // the performer drives another property; otherwise the same view is simply kicked again.
        if (child != null) {
            if (translationAnimator == null ||
                    animatedView == null ||
                    animatedView != child ||
                    !translationAnimator.getProperty().getName().equals(View.TRANSLATION_Y.getName())) {
            /* Force stop the spring animation so the previous view jumps to its end
             * position immediately. */
                translationSpring.setCurrentValue(translationSpring.getEndValue());
                translationSpring.removeAllListeners();
                translationSpring.setAtRest();

           /* The listener moves the view to the spring's value each time a new value is
            * calculated. */
                if (translationAnimator == null) {
                    translationAnimator = new Performer(child, View.TRANSLATION_Y);
                } else {
                    translationAnimator.setTarget(child);
                    translationAnimator.setProperty(View.TRANSLATION_Y);
                }
                translationSpring.addListener(translationAnimator);

            /* Start at an offset of -5.0 and spring back to 0, the view's own position. */
                translationSpring.setCurrentValue(-5.0);
                translationSpring.setEndValue(0.0);
                // Remembered so later presses on the same row take the cheaper restart branch.
                animatedView = child;
            } else {
                synchronized (translationSpring) {
                /* Restart the bounce only once the previous one has settled. */
                    if (translationSpring.isAtRest()
                            || (translationSpring.getCurrentValue() <= 0
                            && Math.abs(translationSpring.getCurrentValue())  < 1.5f)) {
                        // With the check above, a current value of -1.0 counts as settled and
                        // restarts from -5.0, while -3.0 leaves the running bounce alone.
                        translationSpring.setCurrentValue(-5.0);
                        translationSpring.setEndValue(0.0);
                    }
                }
            }
        }
    }
    // Bounces the last item when down is pressed at the bottom of the list.
    private void animateFocusDown(View child) {
        // Follows the same steps as animateFocusUp with a positive start offset, so an up bounce
        // and a down bounce share state and cancel each other across views.
        if (child != null) {
            if (translationAnimator == null ||
                    animatedView == null ||
                    animatedView != child ||
                    !translationAnimator.getProperty().getName().equals(View.TRANSLATION_Y.getName())) {
            /* Force stop the spring animation so the previous view jumps to its end
             * position immediately. */
                translationSpring.setCurrentValue(translationSpring.getEndValue());
                translationSpring.removeAllListeners();
                translationSpring.setAtRest();

           /* The listener moves the view to the spring's value each time a new value is
            * calculated. */
                if (translationAnimator == null) {
                    translationAnimator = new Performer(child, View.TRANSLATION_Y);
                } else {
                    translationAnimator.setTarget(child);
                    translationAnimator.setProperty(View.TRANSLATION_Y);
                }
                translationSpring.addListener(translationAnimator);

            /* Start at an offset of 5.0 and spring back to 0, the view's own position. */
                translationSpring.setCurrentValue(5.0);
                translationSpring.setEndValue(0.0);
                // Remembered so repeated down presses on this row skip the listener setup.
                animatedView = child;
            } else {
                synchronized (translationSpring) {
                /* Restart the bounce only once the previous one has settled. */
                    if (translationSpring.isAtRest()
                            || (translationSpring.getCurrentValue() <= 0
                            && Math.abs(translationSpring.getCurrentValue())  < 1.5f)) {
                        translationSpring.setCurrentValue(5.0);
                        translationSpring.setEndValue(0.0);
                    }
                }
            }
        }
    }
}
