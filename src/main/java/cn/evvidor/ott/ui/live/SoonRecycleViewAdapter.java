/*
 * Binds a list of ProgramListBean entries into grid rows inflated from soon_gridview_item, showing
 * each program's name and a charge icon when the bean reports a charge. Each holder gets one focus
 * listener on its date text view, created with the holder. Gaining focus starts the name marquee,
 * moves the shared CFocusView onto the poster, enlarges the poster layout and slides the text
 * layout down. Losing focus reverses each of these. onBindViewHolder stores the row position as
 * the layout's tag, which the listener reads back.
 */
package cn.evvidor.ott.ui.live;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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

public class SoonRecycleViewAdapter extends RecyclerView.Adapter<SoonRecycleViewAdapter.SoonViewHolder> {
	private LayoutInflater mInflater;
	private Context mContext;
	/**
	 * The adapter keeps the caller's list and reads its size and items on each call, so it does
	 * not hold its own copy.
	 */
	private List<ProgramListBean> mDatas;
	/**
	 * This highlight is moved onto whichever poster gains focus; when it is null, only the scale
	 * and slide animations run.
	 */
	private CFocusView focusview;
	public SoonRecycleViewAdapter(Context context , List<ProgramListBean> datas,CFocusView focusview) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		this.mDatas = datas;
		this.focusview = focusview;
	}
	
	
	@Override
	public int getItemCount() {
		return mDatas.size();
	}

	@Override
	public void onBindViewHolder(SoonViewHolder holder, int position) {
		// Reset the icon and name first because holders are reused; a null bean leaves the row
		// with no name and the icon hidden.
		holder.chargeImg.setVisibility(View.INVISIBLE);
		holder.name.setText("");
		// The focus listener set up in onCreateViewHolder reads this tag back.
		holder.layout.setTag(position);
		// Every row loads the same drawable resource into the poster, whatever its bean holds.
		Glide.with(mContext).load(R.drawable.test_5).into(holder.poster);
		ProgramListBean bean = mDatas.get(position);
		if(bean != null){
			if(bean.isCharge()){
				holder.chargeImg.setVisibility(View.VISIBLE);
    		}
		    holder.name.setText(bean.getName());
		}
	}
	
	@Override
	public SoonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = mInflater.inflate(R.layout.soon_gridview_item, parent, false);
        final SoonViewHolder holder = new SoonViewHolder(view);
        // The listener is attached once per holder and works on that holder's views, so it acts on
        // whichever row the holder is currently bound to.
        holder.tvProDate.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					int position = (Integer) holder.layout.getTag();
					v.requestFocus();
					holder.name.alwaysRun = true;
					MarqueeUtil.startMarquee(holder.name);
					if(focusview != null){
						focusview.setFocusView(holder.poster);
					}
					AnimUtils.startEnlargeScaleAnimation(holder.layout);					
					// Slides the text block down by 25 units, converted to pixels against an HDPI
					// base, decelerating over 250 ms; the else branch returns it to 0.
					ViewPropertyAnimator.animate(holder.textLayout)
                    .translationY(DisplayUtils.getPxAdaptValueBaseOnHDpi(25))
                    .setInterpolator(new DecelerateInterpolator())
                    .setDuration(250).start();
				}else{
					holder.name.alwaysRun = false;
					MarqueeUtil.stopMarquee(holder.name);
					AnimUtils.startNarrowScaleAnimation(holder.layout);
					ViewPropertyAnimator.animate(holder.textLayout)
                    .translationY(DisplayUtils.getPxAdaptValueBaseOnHDpi(0))
                    .setInterpolator(new DecelerateInterpolator())
                    .setDuration(250).start();
				}
			}
		});
		return holder;
	}
	
	/**
	 * Looks each row view up by id once, when the row layout is inflated.
	 */
	class SoonViewHolder extends RecyclerView.ViewHolder {
		RelativeLayout layout;
		RelativeLayout textLayout;
		ImageView poster;
        ImageView chargeImg;
        AlwaysMarqueeTextView name;
        TextView tvProDate;
		
		public SoonViewHolder(View view) {
			super(view);
			layout = (RelativeLayout) view.findViewById(R.id.poster_layout);
			textLayout = (RelativeLayout) view.findViewById(R.id.text_layout);
            poster = (ImageView) view.findViewById(R.id.posterImg);
            chargeImg = (ImageView) view.findViewById(R.id.charge_img);
            name = (AlwaysMarqueeTextView) view.findViewById(R.id.tv_pro_name);
            tvProDate = (TextView) view.findViewById(R.id.tv_pro_date);
		}
	}
	
}
