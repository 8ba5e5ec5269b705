/*
 * RecyclerView adapter for the live grid, reading the same list object the fragment fills.
 * onCreateViewHolder attaches a focus listener to each poster. On focus it starts the name
 * marquee, moves the shared frame to the poster, enlarges the poster layout and slides the text
 * layout down. Losing focus reverses each of these steps except the frame. onBindViewHolder clears
 * the reused holder and then fills it from the item.
 */
package cn.evvidor.ott.ui.live;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.evvidor.chan.R;
import cn.evvidor.ott.bean.ProgramListBean;
import cn.braletor.ott.lib.wigdets.AlwaysMarqueeTextView;
import cn.evvidor.ott.ui.widgets.CFocusView;
import cn.evvidor.ott.utils.AnimUtils;
import cn.evvidor.ott.utils.DisplayUtils;
import cn.braletor.ott.lib.utils.MarqueeUtil;

import com.bumptech.glide.Glide;
import com.nineoldandroids.view.ViewPropertyAnimator;

import java.util.List;

public class OnLiveRecycleViewAdapter extends RecyclerView.Adapter<OnLiveRecycleViewAdapter.LiveViewHolder> {
    /**
     * 数据
     */
    private List<ProgramListBean> mDatas;
    private LayoutInflater mInflater;
    private Context mContext;

    private CFocusView focusview;

    public OnLiveRecycleViewAdapter(Context context, List<ProgramListBean> datas, CFocusView focusview) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mDatas = datas;
        this.focusview = focusview;
    }

    @Override
    public int getItemCount() {
        return mDatas.size() ;
    }
    
    @Override
    public void onBindViewHolder(LiveViewHolder viewHolder, int position) {
        // Clears the charge icon and texts first because holders are reused across positions.
        viewHolder.chargeImg.setVisibility(View.INVISIBLE);
        viewHolder.name.setText("");
        viewHolder.viewNumber.setText("");
        // Loads the same drawable for every item, whatever the data holds.
        Glide.with(mContext)
                .load(R.drawable.test_5)
                .into(viewHolder.poster);
        ProgramListBean programListBean = mDatas.get(position);
        if (programListBean != null) {
            if (programListBean.isCharge())
                viewHolder.chargeImg.setVisibility(View.VISIBLE);
            viewHolder.name.setText(programListBean.getName());
            // Concatenating with "" turns the count into text for the button.
            viewHolder.viewNumber.setText("" + programListBean.getViewingNumber());
        }
    }
    
    
    @Override
    public LiveViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = mInflater.inflate(R.layout.onlive_gridview_item, parent, false);
        final LiveViewHolder holder = new LiveViewHolder(root);

        // Attached once per holder, not on bind, so it follows the holder across rebinds and
        // reaches its views through the final holder reference.
        holder.poster.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // The alwaysRun flag is switched together with MarqueeUtil start and stop in
                    // both branches.
                    holder.name.alwaysRun = true;
                    MarqueeUtil.startMarquee(holder.name);
                    if (focusview != null) {
                        focusview.setFocusView(holder.poster);
                    }
                    AnimUtils.startEnlargeScaleAnimation(holder.layout);
                    // Slides the text down by getPxAdaptValueBaseOnHDpi(25) over 250 ms; the
                    // unfocus branch returns it to 0 over the same 250 ms, so the two moves mirror
                    // each other.
                    ViewPropertyAnimator.animate(holder.textLayout).translationY(DisplayUtils.getPxAdaptValueBaseOnHDpi(25)).
                            setInterpolator(new DecelerateInterpolator()).setDuration(250).start();
                } else {
                    holder.name.alwaysRun = false;
                    MarqueeUtil.stopMarquee(holder.name);
                    AnimUtils.startNarrowScaleAnimation(holder.layout);
                    ViewPropertyAnimator.animate(holder.textLayout).translationY(0).
                            setInterpolator(new DecelerateInterpolator()).setDuration(250).start();
                }

            }
        });
        return holder;
    }

    
    
    /**
     * Holds the views of one item, looked up once when the holder is created.
     */
    class LiveViewHolder extends RecyclerView.ViewHolder{
        RelativeLayout layout, textLayout;
        ImageView chargeImg;
        ImageView poster;
        AlwaysMarqueeTextView name;
        Button viewNumber;

        public LiveViewHolder(View view) {
            super(view);
            this.layout = (RelativeLayout) view.findViewById(R.id.poster_layout);
            this.textLayout = (RelativeLayout) view.findViewById(R.id.text_layout);
            this.poster = (ImageView) view.findViewById(R.id.posterImg);
            this.chargeImg = (ImageView) view.findViewById(R.id.charge_img);
            this.name = (AlwaysMarqueeTextView) view.findViewById(R.id.tv_pro_name);
            // The viewing count is shown on a Button.
            this.viewNumber = (Button) view.findViewById(R.id.item_icon);
        }
    }

}
