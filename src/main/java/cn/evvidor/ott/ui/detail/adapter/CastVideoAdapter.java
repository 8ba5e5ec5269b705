/*
 * Binds a list of videos into poster cards for a RecyclerView, loading each poster from its fetch
 * id or a placeholder and showing a VIP badge when the flag is 1. Each card's position is stored
 * as the tag of its name view, and the focus and click listeners read it back to scroll the list
 * and to pick the video to open. The startTag flag chooses between two focus styles; when it is
 * false the first card takes focus after binding, and a Handler posts both that focus request and
 * a delayed change to the focus frame. Clicking a card starts that video's action with its id and
 * finishes the current activity.
 */
package cn.evvidor.ott.ui.detail.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.evvidor.chan.R;
import cn.evvidor.ott.App;
import cn.evvidor.ott.bean.VideoBean;
import cn.evvidor.ott.ui.base.BaseActivity;
import cn.evvidor.ott.ui.widgets.AlwaysMarqueeTextView;
import cn.evvidor.ott.ui.widgets.CFocusView;
import cn.evvidor.ott.ui.widgets.CRecyclerView;
import cn.evvidor.ott.ui.widgets.CRelativeLayout;
import cn.evvidor.ott.utils.AnimUtils;
import cn.evvidor.ott.utils.ApolloUtils;
import cn.evvidor.ott.utils.Utils;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class CastVideoAdapter extends RecyclerView.Adapter<CastVideoAdapter.ViewHolder>{
    private Context context;
    private List<VideoBean> datalist;
    /**
     * True by default and overridden by setData. When false, the first bound card takes focus and
     * the focus frame gets a two-stage setup.
     */
    private boolean startTag=true;
    private CFocusView focusView;
    private CRecyclerView cRecyclerView;
    /**
     * Card layout of position 0, stored in onBindViewHolder so that message 1 can focus it.
     */
    private View startView;
    public CastVideoAdapter(Context context,CFocusView focusView,CRecyclerView cRecyclerView){
        this.context=context;
        this.focusView=focusView;
        this.cRecyclerView=cRecyclerView;
    }
    /**
     * Replaces the list and the flag without notifying the adapter, so the caller must trigger a
     * refresh.
     */
    public  void setData(List<VideoBean> datalist,boolean startTag){
        this.datalist=datalist;
        this.startTag=startTag;
    }
    /**
     * The Handler is created with the constructing thread's looper, so its messages run after the
     * current bind or focus callback returns. Message 0 arrives 600 ms after a focus gain when
     * startTag is false. Message 1 is sent when position 0 is bound.
     */
    Handler mHandler=new Handler(){
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what){
                case 0:
                    focusView.setImageResource(R.drawable.imagefocus);
                    focusView.setMax(10);
                    break;
                case 1:
                    startView.requestFocus();
                    break;

            }
        }
    };
    @Override
    public int getItemCount() {
        // Swaps a null list for an empty one, so the count is 0 and later binds never see null.
        if(datalist==null){
            datalist=new ArrayList<>();
        }
        return datalist.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        if(datalist.get(position).getPosterfid()==null){
            Glide.with(context).load(R.drawable.placeholder_11).into(holder.iv_poster);
        }else{
            ApolloUtils.getImageFetcher().loadImage(datalist.get(position).getPosterfid(),holder.iv_poster,R.drawable.placeholder_11);
        }
        holder.tv_name.setText(datalist.get(position).getVname());
        if(datalist.get(position).getIsVip()==1){
            holder.iv_vip.setVisibility(View.VISIBLE);
        }else{
            holder.iv_vip.setVisibility(View.GONE);
        }
        holder.tv_name.setTag(position);
        holder.rLayout.setFocusable(true);
        // Posting the message instead of calling requestFocus directly runs the focus request
        // after the current bind returns.
        if(position==0&&!startTag){
            startView=holder.rLayout;
            mHandler.sendEmptyMessage(1);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view=View.inflate(context, R.layout.castvideo_rv_item,null);
        ViewHolder viewHolder=new ViewHolder(view);
        return viewHolder;
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        private CRelativeLayout rLayout;
        private ImageView iv_poster,iv_vip;
        private AlwaysMarqueeTextView tv_name;
        public ViewHolder(final View view) {
            super(view);
            rLayout= (CRelativeLayout) view.findViewById(R.id.video_rlayout);
            iv_poster= (ImageView) view.findViewById(R.id.video_img);
            iv_vip= (ImageView) view.findViewById(R.id.video_vip_img);
            tv_name= (AlwaysMarqueeTextView) view.findViewById(R.id.video_tv_name);
            rLayout.setFocusable(true);
            rLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if(hasFocus){
                        // The tag holds the adapter position set in onBindViewHolder.
                        cRecyclerView.scrollToPosition((int)tv_name.getTag());
                        AnimUtils.startEnlargeScaleAnimation(rLayout);
                        AnimUtils.startEnlargeScaleAnimation(tv_name);
                        if(startTag){
                            focusView.setFocusView(iv_poster);
                        }else{
                            // Sets max to 2 now; 600 ms later message 0 replaces the frame image
                            // and sets max to 10.
                            focusView.setMax(2);
                            focusView.setFocusView(iv_poster);
                            mHandler.sendEmptyMessageDelayed(0, 600);
                        }
                        tv_name.setTextColor(0xFFFFFFFF);
                        tv_name.alwaysRun=true;
                        tv_name.setMarquee(true);
                        Utils.startMarquee(tv_name);
                    }else{
                        tv_name.setTextColor(Color.GRAY);
                        tv_name.alwaysRun=false;
                        tv_name.setMarquee(false);
                        Utils.stopMarquee(tv_name);
                        AnimUtils.startNarrowScaleAnimation(rLayout);
                        AnimUtils.startNarrowScaleAnimation(tv_name);
                    }
                }
            });
            rLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When the app manager holds an activity in isCliss, that activity is closed
                    // before the next one opens.
                    if (App.getAppManager().isCliss!= null){
                        App.getAppManager().finishActivity(App.getAppManager().isCliss);
                    }
                    Bundle bundle=new Bundle();
                    bundle.putLong("content_id",datalist.get((int)tv_name.getTag()).getVid());
                    ((BaseActivity)context).startActivity(datalist.get((int)tv_name.getTag()).getAction(),bundle);
                    ((BaseActivity)context).finish();
                }
            });
        }
    }
}
