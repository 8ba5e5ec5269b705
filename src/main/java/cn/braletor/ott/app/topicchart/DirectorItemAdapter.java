/*
 * Turns the index contents of a NavigationInfoBlockBean into poster cards for remote-control
 * focus. Each card has a title, a focus frame and a spring-driven scale effect. setBlockInfo
 * supplies the data and getItemCount sizes the list from it, while onCreateViewHolder and
 * onBindViewHolder hand off to createItemViewHolder and bindItemViewHolder. Focus handling shares
 * adapter-wide state: focusedView records a card, and focusEnabled plus focusOverride decide which
 * focus changes are acted on. A click URL-encodes the entry's action values and passes them to the
 * hosting BaseActivity's startActionWithParams; focus changes also cast the same context to
 * ChartsSubActivity.
 */
package cn.braletor.ott.app.topicchart;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evvidor.chan.R;
import cn.braletor.ott.bean.NavigationInfoBlockBean;
import cn.braletor.ott.bean.NavigationInfoItemBean;
import cn.braletor.ott.lib.DimenUtils;
import cn.braletor.ott.lib.ImageLoader2;
import cn.braletor.ott.lib.base.BaseActivity;
import cn.braletor.ott.lib.base.BaseApplication;
import cn.braletor.ott.lib.utils.MarqueeUtil;

import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringSystem;
import com.tumblr.backboard.performer.Performer;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class DirectorItemAdapter extends RecyclerView.Adapter<DirectorItemAdapter.DirectorViewHolder> {

    /**
     * Used for colors and resources, and cast to BaseActivity on click and to ChartsSubActivity on
     * focus change.
     */
    private Context context;
    public int itemWidth = DimenUtils.scaleSize(260), itemHeight = DimenUtils.scaleSize(420);
    /**
     * One spring system shared by every card; each bind creates a new spring from it.
     */
    final SpringSystem springSystem = SpringSystem.create();
    /**
     * Negative border size, so the focus frame reaches past the card edges on every side; a border
     * of 4 gives a margin of -4.
     */
    int margin = -BaseApplication.focusBorderSize;
    public View focusedView;
    public boolean focusEnabled = true;
    /**
     * When above zero, names the one position whose focus changes are acted on, and it is reset to
     * 0 after the first handled change. Zero means no override, so position 0 can never be singled
     * out this way.
     */
    public int focusOverride = 0;
    private NavigationInfoBlockBean blockInfo;
    /**
     * When true, the next card bound becomes focusedView and the flag is cleared, so only one card
     * is picked.
     */
    public boolean pendingFocus = false;

    public DirectorItemAdapter(Context context) {
        this.context = context;
    }

    public void setBlockInfo(NavigationInfoBlockBean blockInfo) {
        this.blockInfo = blockInfo;
        // Refreshes only when the new block holds at least one entry; a null or empty block is
        // stored but triggers no refresh.
        if (this.blockInfo != null && this.blockInfo.getIndexContents() != null && this.blockInfo.getIndexContents().size() != 0) {
            this.notifyDataSetChanged();
        }
    }

    @Override
    public DirectorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }



    /**
     * Inflates the card without attaching it and pulls the focus frame out by the negative margin
     * on all four sides. This happens once per holder, since binding only changes the frame's
     * height.
     */
    public DirectorViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.topic_director_adapter_item, parent, false);

        DirectorViewHolder viewHolder = new DirectorViewHolder(view);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewHolder.focusFrame.getLayoutParams();
        params.leftMargin = margin;
        params.rightMargin = margin;
        params.topMargin = margin;
        params.bottomMargin = margin;
        viewHolder.focusFrame.setLayoutParams(params);
        return viewHolder;
    }

    public void bindItemViewHolder(final DirectorViewHolder holder, final int position) {

        // A null entry skips the whole bind, so the holder keeps what it showed before. Otherwise
        // the title starts in its unfocused look (one line, transparent background) before the
        // listeners are wired.
        if (blockInfo.getIndexContents().get(position) != null) {
            holder.titleText.setText(blockInfo.getIndexContents().get(position).getDisplayName());
            ImageLoader2.getInstance().displayImage(blockInfo.getIndexContents().get(position).getImg(), holder.posterImage, R.drawable.placeholder_07);
            holder.titleText.setTextColor(context.getResources().getColor(R.color.home_text_color2));
            holder.titleText.setBackgroundColor(context.getResources().getColor(R.color.transparent));
            holder.titleText.setMaxLines(1);
            // A new spring per bind drives both scale axes of the whole card through two Performer
            // listeners.
            final Spring spring = springSystem.createSpring();
            spring.addListener(new Performer(holder.itemView, View.SCALE_X));
            spring.addListener(new Performer(holder.itemView, View.SCALE_Y));
            if (this.pendingFocus) {
                this.pendingFocus = false;
                this.focusedView = holder.itemView;
            }
            holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean b) {
                    // Example: with focusOverride 3, a focus change on position 5 gives
                    // realPosition 3, which doesn't match, so it is ignored unless hasUserList()
                    // is true. On position 3 it is handled and the override is cleared.
                    int realPosition = position;
                    if (focusOverride > 0) {
                        realPosition = focusOverride;
                    }
                    if ((focusEnabled && realPosition == position) || ((ChartsSubActivity) context).hasUserList()) {
                        if (b) {
                            focusedView = holder.itemView;
                            // Clearing velocity before jumping to 1 makes the grow animation start
                            // from rest at normal size.
                            spring.setVelocity(0);
                            spring.setCurrentValue(1);//当前值为100%
                            spring.setEndValue(1.1);//终值为110%
                            holder.titleText.setVisibility(View.VISIBLE);
                            holder.titleText.setTextColor(context.getResources().getColor(R.color.white));
                            holder.titleText.setBackgroundColor(context.getResources().getColor(R.color.home_list_item2_bg_color));
                            holder.titleText.setMaxLines(2);
                            // Posted so the two-line title and the poster have been laid out
                            // before their heights are read. The isFocused check skips the frame
                            // if focus has left in the meantime, and any exception is swallowed.
                            holder.titleText.post(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        if (holder.itemView.isFocused()) {
                                            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.focusFrame.getLayoutParams();
                                            // margin is negative, so subtracting it twice adds the
                                            // border at both ends: title 40, poster 300 and border
                                            // 4 give 348.
                                            params.height = holder.titleText.getHeight() + holder.posterImage.getHeight() - margin * 2;
                                            holder.focusFrame.setLayoutParams(params);
                                            holder.focusFrame.setVisibility(View.VISIBLE);
                                        }
                                    } catch (Exception ex) {

                                    }
                                }
                            });

                        } else {
                            // Losing focus hides the frame, springs back to normal size and
                            // returns the title to a hidden single line.
                            holder.focusFrame.setVisibility(View.GONE);
                            spring.setEndValue(1.0f);//终值为100%
                            holder.titleText.setVisibility(View.INVISIBLE);
                            holder.titleText.setTextColor(context.getResources().getColor(R.color.white_99));
                            holder.titleText.setBackgroundColor(context.getResources().getColor(R.color.transparent));
                            holder.titleText.setMaxLines(1);

                        }

                        // Cleared only inside the handled branch, so an override stays until the
                        // matching position changes focus or hasUserList() lets a change through.
                        focusOverride = 0;
                    }
                }
            });
            holder.itemView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View view, int keyCode, KeyEvent event) {
                    // Consumes left presses while an override is pending, keeping focus from
                    // moving left; other keys and releases pass through.
                    return (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN && focusOverride > 0);
                }
            });
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each value defaults to empty, so missing or malformed action params still
                    // yield the full set of pairs sent with the entry's action and ids to
                    // startActionWithParams.
                    String p1 = "",p2 = "",p3 = "";
                    String url="";
                    if (!TextUtils.isEmpty(blockInfo.getIndexContents().get(position).getActionParams())) {
                        try {
                            // optString falls back to empty for absent keys, and a parse error is
                            // only logged, leaving all three empty.
                            JSONObject jsonObject = new JSONObject(blockInfo.getIndexContents().get(position).getActionParams());
                            p1 = jsonObject.optString("p1","");
                            p2 = jsonObject.optString("p2","");
                            p3 = jsonObject.optString("p3","");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    try {
                        // Each value is encoded as UTF-8 form data in its own try, so one failure
                        // doesn't stop the others; for example "a b/c" becomes "a+b%2Fc". Empty
                        // values stay empty.
                        url=blockInfo.getIndexContents().get(position).getActionUrl();
                        if(!TextUtils.isEmpty(url)){
                            url=URLEncoder.encode(url, "utf-8");
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    try {
                        if(!TextUtils.isEmpty(p1)){
                            p1=URLEncoder.encode(p1, "utf-8");
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    try {
                        if(!TextUtils.isEmpty(p2)){
                            p2=URLEncoder.encode(p2, "utf-8");
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    try {
                        if(!TextUtils.isEmpty(p3)){
                            p3=URLEncoder.encode(p3, "utf-8");
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    ((BaseActivity) context).startActionWithParams(blockInfo.getIndexContents().get(position).getAction(),
                            MarqueeUtil.pair("epgId", String.valueOf(blockInfo.getIndexContents().get(position).getEpgId())),
                            MarqueeUtil.pair("contentId", String.valueOf(blockInfo.getIndexContents().get(position).getContentId())),
                            MarqueeUtil.pair("action", String.valueOf(blockInfo.getIndexContents().get(position).getAction())),
                            MarqueeUtil.pair("actionParam_p1", p1),
                            MarqueeUtil.pair("actionParam_p2", p2),
                            MarqueeUtil.pair("actionParam_p3", p3),
                            MarqueeUtil.pair("actionUrl",url),
                            MarqueeUtil.pair("sid", String.valueOf(blockInfo.getIndexContents().get(position).getSid())));
                }
            });

            // Sets the card size on every bind from itemWidth and itemHeight, so changing those
            // fields affects cards bound afterwards.
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            params.width = itemWidth;
            params.height = itemHeight;
            holder.itemView.setLayoutParams(params);
        }
    }

    class DirectorViewHolder extends RecyclerView.ViewHolder {

        public View itemView;
        public ImageView posterImage;
        public ImageView focusFrame;
        public TextView titleText;
        public TextView extraText;

        public DirectorViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            posterImage = itemView.findViewById(R.id.img);
            focusFrame = itemView.findViewById(R.id.focus4);
            titleText = itemView.findViewById(R.id.text);
        }
    }

    @Override
    public int getItemCount() {
        // Zero for a null block, a null list or an empty list; otherwise the list size.
        if (blockInfo != null && blockInfo.getIndexContents() != null && blockInfo.getIndexContents().size() != 0) {
            return blockInfo.getIndexContents().size();
        } else {
            return 0;
        }
    }


    @Override
    public void onBindViewHolder(DirectorViewHolder holder, int position) {
        bindItemViewHolder(holder, position);
    }

}
