/*
 * Backs a vertical list of content rows for a remote-driven screen. Each row shows a title, an
 * image picked by imageMode and an optional duration; the selected row also gets a highlighted
 * background and a running frame animation. Binding attaches focus, click and key listeners that
 * scale the row with a spring while it has focus, report focus and click positions to
 * InformationListInterface, and pass D-pad right presses to InfoListInterface. All rows share
 * focusedHolder, selectedHolder, selectedPosition, hasFocusRequest and initialFocus, so callers
 * set data, call requestSelectedFocus to put focus back on the selected row, then call
 * finishInitialFocus.
 */
package cn.braletor.ott.app.topicchart;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evvidor.chan.R;
import cn.braletor.ott.app.topicchart.bean.InformationListContent;
import cn.braletor.ott.lib.DimenUtils;
import cn.braletor.ott.lib.ImageLoader2;
import cn.braletor.ott.lib.base.BaseApplication;
import cn.braletor.ott.lib.utils.TimeFormatUtil;

import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringSystem;
import com.tumblr.backboard.performer.Performer;

import java.util.List;

public class InformationListAdapter extends RecyclerView.Adapter {

    /**
     * Null until setData, and getItemCount then reports zero; it must be set before any row is
     * bound, since binding and findPosition index into it directly.
     */
    private List<InformationListContent> contents;

    public InformationListInterface listener;
    private InfoListInterface keyListener;
    /**
     * One spring system shared by every row; each bind creates a new spring on it.
     */
    final SpringSystem springSystem = SpringSystem.create();
    /**
     * Negative of the app-wide focus offset, applied to all four margins of each focus frame, so
     * the frame is pushed outward past the row when focusOffset is positive.
     */
    private int itemMargin = -BaseApplication.focusOffset;

    /**
     * Row that should hold focus: set when a row gains focus, or when the selected row is bound
     * during the initial phase; cleared by setData.
     */
    public ItemHolder focusedHolder = null;

    /**
     * Row currently styled as selected, kept so selectHolder can undo that styling when another
     * row is clicked.
     */
    public ItemHolder selectedHolder = null;

    /**
     * Scaled height forced onto every bound row's layout params.
     */
    public int itemHeight = DimenUtils.scale(190);

    /**
     * Set by requestSelectedFocus; while true, focus landing on any other row is sent back to
     * focusedHolder.
     */
    private boolean hasFocusRequest = false;

    private Context context;

    /**
     * -1 means no row is drawn as selected.
     */
    public int selectedPosition = -1;
    /**
     * 0 loads getImg; any other value loads getImgh.
     */
    public int imageMode;

    /**
     * True until finishInitialFocus. In this phase, focus redirects leave hasFocusRequest set, and
     * binding the selected row makes it focusedHolder.
     */
    public boolean initialFocus = true;

    public InformationListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the list and the selection without notifying the RecyclerView, so callers must
     * trigger the refresh; focusedHolder is cleared because it may point at a row from the old
     * data.
     */
    public void setData(List<InformationListContent> contents, int selectPo) {
        this.contents = contents;
        this.selectedPosition = selectPo;
        this.focusedHolder = null;


    }

    public void setSelectedPosition(int selectPo) {
        this.selectedPosition = selectPo;
    }


    @Override
    public int getItemCount() {
        return (contents != null) ? contents.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemHolder((ItemHolder) holder, position);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    /**
     * Returns false if no row has been remembered yet, for example before the selected row is
     * bound in the initial phase.
     */
    public boolean requestSelectedFocus() {
        boolean ret = false;

        if (focusedHolder != null) {
            hasFocusRequest = true;
            focusedHolder.itemView.requestFocus();
            ret = true;
        }

        return ret;
    }

    /**
     * Ends the initial phase. hasFocusRequest is cleared only if the remembered row really holds
     * focus; otherwise the redirect stays armed for the next focus change.
     */
    public void finishInitialFocus() {
        if (initialFocus) {
            if (hasFocusRequest) {
                if (focusedHolder != null) {
                    if (focusedHolder.itemView.hasFocus()) {
                        hasFocusRequest = false;
                    }
                }
            }
            initialFocus = false;
        }
    }

    /*
     * Create ItemHolder instance for datum at position
     */
    public ItemHolder createItemHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.information_list_dapter, parent, false);
        ItemHolder itemHolder = new ItemHolder(view);

        // The cast requires the focus frame to sit inside a RelativeLayout in the item layout.
        RelativeLayout.LayoutParams fl = (RelativeLayout.LayoutParams) itemHolder.focusFrame.getLayoutParams();
        fl.leftMargin = itemMargin;
        fl.rightMargin = itemMargin;
        fl.topMargin = itemMargin;
        fl.bottomMargin = itemMargin;
        itemHolder.focusFrame.setLayoutParams(fl);

        return itemHolder;
    }

    /*
     * Bind ItemHolder with view to datum at position
     */
    public void bindItemHolder(final ItemHolder holder, final int position) {

        // A null or empty name falls back to a fixed label.
        if (contents.get(position).getDisplayName() != null && !contents.get(position).getDisplayName().equals("")) {
            holder.title.setText(contents.get(position).getDisplayName());
        } else {
            holder.title.setText("未知");
        }

        if(imageMode==0){
            ImageLoader2.getInstance().load(contents.get(position).getImg(), holder.image, R.drawable.placeholder_06);
        }else{
            ImageLoader2.getInstance().load(contents.get(position).getImgh(), holder.image,R.drawable.placeholder_06);
        }

        // A zero or negative duration hides the subtitle. Values under 60 get an extra "00:" in
        // front of the formatted text.
        if (contents.get(position).getDuration() > 0) {
            holder.subtitle.setVisibility(View.VISIBLE);
            String time = TimeFormatUtil.formatDuration(contents.get(position).getDuration());
            if (contents.get(position).getDuration() < 60) {
                time = "00:" + time;
            }
            holder.subtitle.setText(time);
        } else {
            holder.subtitle.setVisibility(View.GONE);
        }

        // Set up the animation spring
        final Spring spring = springSystem.createSpring();
        // Both scale axes follow the same spring value, so the row scales evenly.
        spring.addListener(new Performer(holder.itemView, View.SCALE_X));
        spring.addListener(new Performer(holder.itemView, View.SCALE_Y));

        // Position, content id and sid are stored on the holder so the listeners can tell which
        // datum this recycled view now shows.
        holder.position = position;
        holder.contentId = contents.get(position).getContentId();
        holder.sid = contents.get(position).getSid();
        holder.itemView.setFocusable(true);

        holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                // While a request is pending, focus arriving at a different row is bounced back to
                // focusedHolder. After the initial phase the flag is cleared first, so the bounce
                // happens only once.
                if (hasFocusRequest) {

                    if (null != focusedHolder) {

                        if (holder.position != focusedHolder.position) {

                            if (!initialFocus) {
                                hasFocusRequest = false;
                            }

                            focusedHolder.itemView.requestFocus();

                            return;
                        }
                    }
                }

                // Outside the initial phase, any normal focus change uses up the pending request.
                if (!initialFocus) {
                    hasFocusRequest = false;
                }

                if (hasFocus) {

                    if (null != listener) {
                        // The captured position can be stale after the list changes, so
                        // findPosition looks it up again by content id and sid.
                        int pos = findPosition(holder, position);
                        listener.focusChangeUrl(pos, contents.get(pos).getContentId());
                    }

                    focusedHolder = holder;

                    // The spring resets to full size with zero velocity and then animates to 1.1,
                    // so the focused row grows by ten percent; losing focus springs it back to 1.
                    spring.setVelocity(0);
                    spring.setCurrentValue(1);
                    spring.setEndValue(1.1);

                    holder.focusFrame.setVisibility(View.VISIBLE);
                } else {

                    holder.focusFrame.setVisibility(View.GONE);

                    spring.setEndValue(1);
                }
            }
        });

        // Without a listener a click does nothing. Otherwise the resolved position becomes
        // selectedPosition and the selected styling moves to this row.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (null != listener) {
                    int pos = findPosition(holder, position);
                    listener.cilickUrl(pos, contents.get(pos).getContentId());
                    selectedPosition = pos;
                    selectHolder(holder);

                }
            }
        });

        holder.itemView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Up is swallowed on the first row only while it still shows the first datum,
                // which keeps focus from leaving the top of the list.
                if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    if (holder.position == 0) {
                        if (holder.contentId.equals(contents.get(0).getContentId())) {
                            return true;
                        }
                    }
                }
                // Right is consumed on key-down even with no key listener, so the default focus
                // search never moves right out of a row.
                if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        if (keyListener != null) {
                            keyListener.setOnkeyRight();
                        }
                        return true;
                    }

                }
                return false;
            }
        });

        // The cast requires the icon drawable to be an AnimationDrawable; it runs only on the
        // selected row.
        AnimationDrawable mAnimationDrawabl = (AnimationDrawable)holder.iconView.getDrawable() ;
        if (selectedPosition == position) {
            //选中


            mAnimationDrawabl.start();
            holder.iconView.setVisibility(View.VISIBLE);
            holder.imageContainer.setBackgroundColor(context.getResources().getColor(R.color.topic_tab_text));
            holder.title.setTextColor(context.getResources().getColor(R.color.white));
            // In the initial phase the selected row becomes the target for requestSelectedFocus.
            if (initialFocus) {
                focusedHolder = holder;
            }
            selectedHolder = holder;
        } else {
            holder.iconView.setVisibility(View.GONE);
            holder.imageContainer.setBackgroundColor(context.getResources().getColor(R.color.opt_10));
            holder.title.setTextColor(context.getResources().getColor(R.color.opt_40));
            mAnimationDrawabl.stop();
        }

        RecyclerView.LayoutParams mlp = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        mlp.height = itemHeight;
        holder.itemView.setLayoutParams(mlp);

    }

    /**
     * Does nothing if the row already shows its icon, which means it is already selected.
     * Otherwise it restyles the previous selectedHolder as unselected before styling this row.
     */
    private void selectHolder(ItemHolder holder) {
        if (holder.iconView.getVisibility() != View.VISIBLE) {

            if (selectedHolder != null) {
                selectedHolder.iconView.setVisibility(View.GONE);
                selectedHolder.imageContainer.setBackgroundColor(context.getResources().getColor(R.color.opt_10));
                selectedHolder.title.setTextColor(context.getResources().getColor(R.color.opt_40));
                ((AnimationDrawable) selectedHolder.iconView.getDrawable()).stop();
            }
            selectedHolder = holder;

            holder.iconView.setVisibility(View.VISIBLE);
            holder.imageContainer.setBackgroundColor(context.getResources().getColor(R.color.topic_tab_text));
            holder.title.setTextColor(context.getResources().getColor(R.color.white));
            ((AnimationDrawable) holder.iconView.getDrawable()).start();
        }
    }

    /**
     * Keeps the bound position if it is in range and still holds the holder's content id.
     * Otherwise it scans for the first entry that matches both content id and sid, and falls back
     * to the original position if none match. Example: a row bound at 3 for id "a"; after an
     * insert above it, "a" is at 4, so the check at 3 fails and the scan returns 4.
     */
    private int findPosition(ItemHolder holder, int position) {
        int ret = position;
        if (contents.size() <= position || !holder.contentId.equals(contents.get(position).getContentId())) {
            for (int i = 0; i < contents.size(); i++) {
                if (holder.contentId.equals(contents.get(i).getContentId())) {
                    if (holder.sid == contents.get(i).getSid()) {
                        ret = i;
                        break;
                    }
                }
            }
        }

        return ret;
    }

    /**
     * Holds the row's views plus the position, content id and sid of the datum it was last bound
     * to.
     */
    class ItemHolder extends RecyclerView.ViewHolder {

        public ImageView image;
        public TextView title;
        public TextView subtitle;
        public RelativeLayout imageContainer;
        public ImageView iconView;
        public ImageView focusFrame;
        public int position = 0;
        public String contentId;
        public long sid;

        public ItemHolder(View v) {
            super(v);

            image = (ImageView) v.findViewById(R.id.img);
            focusFrame = (ImageView) v.findViewById(R.id.focus);
            title = (TextView) v.findViewById(R.id.text);
            subtitle = (TextView) v.findViewById(R.id.text2);
            imageContainer = (RelativeLayout) v.findViewById(R.id.img_rl);
            iconView=(ImageView)v.findViewById(R.id.img_icon);
        }


    }

    /*
    接口
     */
    public interface InformationListInterface {
        /**
         * The second argument gets the item's content id, not a URL from the data.
         */
        public void cilickUrl(int position, String url);

        public void focusChangeUrl(int position, String url);
    }

    public void setListener(InformationListInterface listener) {
        this.listener = listener;
    }

    public void setKeyListener(InfoListInterface listener) {
        this.keyListener = listener;
    }

    /**
     * Called on each D-pad right key-down in any row.
     */
    public interface InfoListInterface {
        public void setOnkeyRight();
    }


}
