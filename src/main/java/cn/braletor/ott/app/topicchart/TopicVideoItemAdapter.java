/*
 * Lists playable entries as cards and keeps one entry selected, with its title highlighted and its
 * play icon shown. Selections are reported to a VideoCilick listener. A click on an entry with an
 * action URL calls cilickUrl and moves the highlight directly on the held views. reselectCurrent
 * walks forward from the selection through focusNext and selectPosition, reporting each step
 * through nextUrl and skipping entries without a URL. Focus changes scale the card with a spring
 * and show a frame, gated by focusEnabled and focusOverride.
 */
package cn.braletor.ott.app.topicchart;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.evvidor.chan.R;
import cn.braletor.ott.bean.NavigationInfoItemBean;
import cn.braletor.ott.lib.DimenUtils;
import cn.braletor.ott.lib.ImageLoader2;
import cn.braletor.ott.lib.base.BaseApplication;

import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringSystem;
import com.tumblr.backboard.performer.Performer;

import java.util.List;

public class TopicVideoItemAdapter extends RecyclerView.Adapter<TopicVideoItemAdapter.VideoViewHolder> {

    private Context context;
    /**
     * Null until setItems is called; getItemCount treats null as empty, but binding and focusNext
     * read the list directly.
     */
    private List<NavigationInfoItemBean> items = null;
    public int itemWidth = DimenUtils.scaleSize(7500), itemHeight = DimenUtils.scaleSize(243);
    final SpringSystem springSystem = SpringSystem.create();
    int margin = -BaseApplication.focusBorderSize;
    public VideoCilick listener;
    public View focusedView;
    public boolean focusEnabled = true;
    public int focusOverride = 0;
    /**
     * Index of the highlighted entry; it starts at 0, so the first entry is highlighted by
     * default.
     */
    public int selectedPosition = 0;
    /**
     * selectedText and selectedImage hold the views of the highlighted row, captured at bind or
     * click, so the highlight can be removed without a rebind.
     */
    private TextView selectedText = null;
    private ImageView selectedImage = null;

    /**
     * cilickUrl reports a user click on an entry that has a URL; nextUrl reports each step of the
     * forward walk, with a null url for an entry without one.
     */
    public interface VideoCilick{
        void cilickUrl(int position, String url);
        void nextUrl(int position, String url);
    }

    public TopicVideoItemAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<NavigationInfoItemBean> items) {
        // Stores the list reference without notifying.
        this.items = items;
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }



    public VideoViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = null;

        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.topic_video_adapter_item, parent, false);

        VideoViewHolder viewHolder = new VideoViewHolder(view);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewHolder.focusFrame.getLayoutParams();
        params.leftMargin = margin;
        params.rightMargin = margin;
        params.topMargin = margin;
        params.bottomMargin = margin;
        viewHolder.focusFrame.setLayoutParams(params);
        // Both frames get the same LayoutParams object, so they share one set of negative margins.
        viewHolder.focusFrame2.setLayoutParams(params);
        return viewHolder;
    }

    public void bindItemViewHolder(VideoViewHolder holder, final int position) {
        // A null display name leaves the title text as it was.
        if (items.get(position).getDisplayName() != null) {
            holder.titleText.setText(items.get(position).getDisplayName());
        }
        ImageLoader2.getInstance().displayImage(items.get(position).getImg(), holder.posterImage, R.drawable.placeholder_06);
        // Binding the selected position restores its highlight and points selectedImage and
        // selectedText at this holder's views. Every other row gets the dimmed color and no play
        // icon.
        if (selectedPosition == position){
            selectedImage=holder.playIcon;
            selectedText=holder.titleText;
            if(this.context!=null){
                holder.titleText.setTextColor(context.getResources().getColor(R.color.white));
            }
            holder.playIcon.setVisibility(View.VISIBLE);
        }else{
            if(this.context!=null){
                holder.titleText.setTextColor(context.getResources().getColor(R.color.white_99));
            }
            holder.playIcon.setVisibility(View.GONE);
        }
        final Spring spring = springSystem.createSpring();
        spring.addListener(new Performer(holder.itemView, View.SCALE_X));
        spring.addListener(new Performer(holder.itemView, View.SCALE_Y));
        holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                int realPosition = position;
                // Same gating as elsewhere: with an override pending, only the position it names
                // reacts, and that reaction clears the override.
                if (focusOverride > 0) {realPosition = focusOverride;}
                if (focusEnabled&&realPosition==position) {
                    if (b) {
                        focusedView = holder.itemView;
                        spring.setVelocity(0);
                        holder.focusFrame.setVisibility(View.VISIBLE);
                        spring.setCurrentValue(1);//当前值为100%
                        spring.setEndValue(1.1);//终值为110%
                    } else {
                        holder.focusFrame.setVisibility(View.GONE);
                        spring.setEndValue(1.0f);//终值为100%
                    }
                    focusOverride = 0;
                }
            }
        });
        holder.itemView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                // Consumes left presses while an override is pending, so focus can't move left
                // until the targeted card handles a focus change.
                return (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN && focusOverride > 0);
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no URL a toast is shown; with a URL but no listener nothing changes.
                // Otherwise the listener is told first, then the old highlight is removed and this
                // row's views become the selected ones without a rebind.
                if (items.get(position).getActionUrl()!=null){
                    if (listener!=null){
                        listener.cilickUrl(position,items.get(position).getActionUrl());
                        if (selectedImage!=null){
                            selectedImage.setVisibility(View.GONE);
                        }
                        if (selectedText!=null) {
                            selectedText.setTextColor(context.getResources().getColor(R.color.white_99));
                        }
                        holder.titleText.setTextColor(context.getResources().getColor(R.color.white));
                        holder.playIcon.setVisibility(View.VISIBLE);
                        selectedPosition = position;
                        selectedText =holder.titleText;
                        selectedImage=holder.playIcon;
                    }

            }else{
                    Toast.makeText(context,"暂无播放地址",Toast.LENGTH_SHORT).show();
                }
            }
        });

        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        params.width = itemWidth;
        params.height = itemHeight;
        holder.itemView.setLayoutParams(params);
    }

    class VideoViewHolder extends RecyclerView.ViewHolder {

        public View itemView;
        public ImageView posterImage;
        public ImageView focusFrame,focusFrame2;
        public TextView titleText;
        public ImageView playIcon;

        public VideoViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            posterImage = itemView.findViewById(R.id.img);
            focusFrame = itemView.findViewById(R.id.focus);
            focusFrame2 = itemView.findViewById(R.id.focus2);
            titleText = itemView.findViewById(R.id.text);
            playIcon= itemView.findViewById(R.id.img_play);
        }
    }

    @Override
    public int getItemCount() {
        if (items != null){
            return items.size();
        }else{
            return 0;
        }
    }

    public void setVideoClickListener (VideoCilick listener) {
        this.listener = listener;
    }
    /**
     * Starts the forward walk at the selected entry, so the entry after it is chosen, not the
     * selected one itself.
     */
    public void reselectCurrent() {
        focusNext(selectedPosition);

    }
    // 选中下一项，没有播放地址时继续往后找
    private void focusNext(int pos) {
        // Stops when pos is the last index. Example: with five items, selection 2, item 3 without
        // a URL and item 4 with one, it selects 3, reports nextUrl(3, null), shows a toast and
        // recurses, then selects 4 and reports nextUrl(4, url).
        if (items.size() - 1 > pos) {
            int newPos = pos + 1;
            selectPosition(newPos);
            String location = null;
            if (items.get(newPos).getActionUrl() != null){
                location = items.get(newPos).getActionUrl();
            }
            if (listener!=null){
                listener.nextUrl(newPos,location);
            }
            if(location==null){
                Toast.makeText(context,"暂无播放地址"+newPos,Toast.LENGTH_SHORT).show();
                focusNext(newPos);
            }
        }
    }
    /**
     * Dims the previously held views, updates selectedPosition and rebinds only the new position;
     * that bind captures the new selectedText and selectedImage.
     */
    private void selectPosition(int position) {
        if (selectedText!=null) {
            selectedText.setTextColor(context.getResources().getColor(R.color.white_99));
        }
        if (selectedImage!=null){
            selectedImage.setVisibility(View.GONE);
        }
        selectedPosition=position;
        notifyItemChanged(position);//刷新修改的位置
    }



    @Override
    public void onBindViewHolder(VideoViewHolder holder, int position) {
        bindItemViewHolder(holder, position);
    }
}
