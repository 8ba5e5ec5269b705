/*
 * Binds live media items to a horizontal row of poster cards. createLiveViewHolder inflates each
 * card and widens its focus frame, and bindItem loads the poster, shows one of two left labels and
 * attaches focus, click and key listeners for that position. Focus enlarges the card with a spring
 * and records focusPosition, which the hosting view reads to decide whether focus can move left or
 * right. A click turns the item's fid or url into a StartLiveEvent posted on the default EventBus.
 */
package cn.braletor.ott.app.detail.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.evvidor.chan.R;
import cn.braletor.ott.eventBean.StartLiveEvent;
import cn.braletor.ott.lib.ImageLoader2;
import cn.braletor.ott.lib.base.BaseApplication;
import cn.braletor.ott.lib.wigdets.CRecyclerView;
import cn.braletor.ott.lib.wigdets.CRelativeLayout;
import cn.braletor.ott.lib.wigdets.CTextView;
import cn.braletor.ott.livebean.LiveMedia;

import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringSystem;
import com.tumblr.backboard.performer.Performer;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 组装直播剧集数据
 */
public class LiveMediaAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * One spring system drives the scale animation of every card, and each bind creates a new
     * spring on it.
     */
    final SpringSystem springSystem = SpringSystem.create();
    public int selectedPosition = 0;
    /**
     * Index of the card that most recently gained focus.
     */
    public int focusPosition = 0;
    List<LiveMedia> mediaList;
    /**
     * Negative so that the focus frame reaches past the card by the offset on every side.
     */
    int focusMargin = -BaseApplication.focusOffset;
    /**
     * Used by the right-key handler to bring the next card into view.
     */
    CRecyclerView recyclerView = null ;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((LiveViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createLiveViewHolder(parent, viewType);
    }

    public LiveMediaAdapter(CRecyclerView rv) {
        recyclerView = rv ;
    }

    public void setMediaList(List<LiveMedia> mediaList) {
        this.mediaList = mediaList;
        notifyDataSetChanged();
    }


    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before setMediaList is
        // called.
        return mediaList == null ? 0 : mediaList.size();
    }

    public void bindItem(LiveViewHolder holder, int i) {
        if (mediaList == null || mediaList.size() <= 0)
            return;

        // The first card shows leftView, and every later card shows secondLeftView instead.
        if (i == 0) {
            holder.leftView.setVisibility(View.VISIBLE);
            holder.secondLeftView.setVisibility(View.GONE);
        } else {
            holder.leftView.setVisibility(View.GONE);
            holder.secondLeftView.setVisibility(View.VISIBLE);
        }

        ImageLoader2.getInstance().loadImage(mediaList.get(i).getImg(), holder.image,R.drawable.placeholder_03);
        // The listeners capture this bound position, and every bind replaces them, so a recycled
        // holder reports its current item.
        final int position = i;
        final Spring spring = springSystem.createSpring();
        spring.addListener(new Performer(holder.itemLayout, View.SCALE_X));
        spring.addListener(new Performer(holder.itemLayout, View.SCALE_Y));
        holder.itemLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    focusPosition = position;
                    holder.focusImage.setVisibility(View.VISIBLE);
                    // Zeroing the velocity and starting from 1 makes each focus animate from
                    // normal size up to 1.08 instead of continuing an earlier motion.
                    spring.setVelocity(0);
                    spring.setCurrentValue(1);
                    spring.setEndValue(1.08);
                } else {
                    holder.focusImage.setVisibility(View.GONE);
                    spring.setEndValue(1);
                }
            }
        });
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A non-empty fid takes priority; the raw url is used only when fid is null or
                // empty, and with no url either the user just gets a toast.
                if (mediaList.get(position).getFid() == null || mediaList.get(position).getFid().equals("")) {
                    if (mediaList.get(position).getUrl() == null || mediaList.get(position).getUrl().equals("")) {
                        Toast.makeText(context, "暂无播放地址", Toast.LENGTH_SHORT).show();
                    } else {
                        EventBus.getDefault().post(new StartLiveEvent(0, 0, mediaList.get(position).getUrl()));
                    }
                } else {
                    // The play address is built as cdnUrl + "/view/" + fid, so for fid "42"
                    // it ends in "/view/42".
                    String url = BaseApplication.cdnUrl + "/view/" + mediaList.get(position).getFid();
                    EventBus.getDefault().post(new StartLiveEvent(0, 0, url));
                }

            }
        });

        holder.itemLayout.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {

                // Only the key-down of the right arrow is handled, and the last card is skipped
                // because it has no next item; with five items, positions 0 to 3 scroll to the
                // next one.
                if (i == KeyEvent.KEYCODE_DPAD_RIGHT
                        && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    int insize = mediaList.size() - 1;
                    if (recyclerView != null && position < insize) {
                        recyclerView.scrollToPosition(position + 1);
                    }
                }
                // Returning false leaves the key unconsumed, so normal focus movement still
                // happens after the scroll.
                return false;
            }
        });
    }

    public LiveViewHolder createLiveViewHolder(ViewGroup parent, int viewType) {
        // The click toast uses the context stored here.
        context = parent.getContext();
        // Inflated without a parent, so the RecyclerView supplies layout params when it attaches
        // the card.
        View contentview = View.inflate(parent.getContext(), R.layout.episode_live_item2, null);
        LiveViewHolder holder = new LiveViewHolder(contentview);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.focusImage.getLayoutParams();
        params.leftMargin = focusMargin;
        params.rightMargin = focusMargin;
        params.topMargin = focusMargin;
        params.bottomMargin = focusMargin;
        holder.focusImage.setLayoutParams(params);
        return holder;
    }

    class LiveViewHolder extends RecyclerView.ViewHolder {
        ImageView focusImage;
        ImageView image;
        CRelativeLayout itemLayout;
        CTextView titleView;
        CTextView leftView;
        CTextView secondLeftView ;

        public LiveViewHolder(View itemView) {
            super(itemView);
            focusImage = (ImageView) itemView.findViewById(R.id.focus);
            image = (ImageView) itemView.findViewById(R.id.episode_item_show_img);
            itemLayout = (CRelativeLayout) itemView.findViewById(R.id.episode_item_live2);
            titleView = (CTextView) itemView.findViewById(R.id.episode_item_show_tv2);
            leftView=(CTextView)itemView.findViewById(R.id.left_view);
            secondLeftView = (CTextView)itemView.findViewById(R.id.left_view2);
        }
    }
}
