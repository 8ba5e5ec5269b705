/*
 * A RecyclerView adapter that lists a person's videos on the cast detail page. Each item shows a
 * poster and a title, and the title's tag stores the item's position, which the click and focus
 * listeners read back. A click opens the detail for that video's type and finishes the host, so
 * the context must be a CastDetailAct. Focus animates the item and moves the shared CFocusView
 * onto the poster. focusStart skips the first focus of item 0, because binding position 0 has
 * already placed the frame.
 */
package cn.evvidor.ott.ui.detail.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import cn.evvidor.chan.R;
import cn.evvidor.ott.bean.VideoBean;
import cn.evvidor.ott.ui.detail.CastDetailAct;
import cn.evvidor.ott.ui.widgets.AlwaysMarqueeTextView;
import cn.evvidor.ott.ui.widgets.CFocusView;
import cn.evvidor.ott.ui.widgets.CImageView;
import cn.evvidor.ott.ui.widgets.CRecyclerView;
import cn.evvidor.ott.ui.widgets.CRelativeLayout;
import cn.evvidor.ott.ui.widgets.CTextView;
import cn.evvidor.ott.utils.ApolloUtils;
import cn.evvidor.ott.utils.Utils;

import com.bumptech.glide.Glide;
import com.nineoldandroids.view.ViewPropertyAnimator;

import java.util.ArrayList;
import java.util.List;

/**
 * 明星页面 分类adapter
 */
public class CastAdapter extends RecyclerView.Adapter<CastAdapter.ViewHolder> {

	/**
	 * addDatas replaces this list by reference, so the caller's list is what the adapter reads.
	 */
	private List<VideoBean> datas;
	private Context context;
	private CFocusView fv;
	private CRecyclerView rv;
	/**
	 * Stays true until item 0 first gains focus.
	 */
	private boolean  focusStart =true;
	
	
	public CastAdapter(Context context,CFocusView fv,CRecyclerView rv) {
		this.context = context;
		this.fv=fv;
		this.rv=rv;
		datas = new ArrayList<VideoBean>();
	}

	/**
	 * Swaps in the new list and redraws every row.
	 */
	public void addDatas(List<VideoBean> datas) {
		this.datas = datas;
		notifyDataSetChanged();
	}
	

	class ViewHolder extends RecyclerView.ViewHolder {
		private CRelativeLayout layout,img_layout;
		private AlwaysMarqueeTextView tv;
		private CTextView  uv;
		private CImageView  img;

		public ViewHolder(View view) {
			super(view);
			layout = (CRelativeLayout) view.findViewById(R.id.detail_list_item_layout);
			img_layout = (CRelativeLayout) view.findViewById(R.id.img_rlayout);
			tv = (AlwaysMarqueeTextView) view.findViewById(R.id.detail_item_tv);
			uv = (CTextView) view.findViewById(R.id.detail_item_up);
			img = (CImageView) view.findViewById(R.id.detail_item_img);
			
			layout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Bundle b=new Bundle();
					// The tag holds the position set in onBindViewHolder; the cast only works when
					// the adapter was built with a CastDetailAct context.
					b.putLong("content_id", datas.get((Integer)tv.getTag()).getVid());
					((CastDetailAct)context).startActivity(datas.get((Integer)tv.getTag()).getVideotype(), b);
					((CastDetailAct)context).finish();
				}
			});
			
			layout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if (hasFocus) {
						// Scrolls so that the focused row is in view.
						rv.scrollToPosition((Integer)tv.getTag());
						uv.setVisibility(View.INVISIBLE);						
						tv.setTextColor(Color.WHITE);
						// The target is scaleY + 10, so at normal scale 1.0 the title slides to 11
						// px on focus and back to 1 px on blur.
						ViewPropertyAnimator.animate(tv).setDuration(350).translationY(tv.getScaleY() + 10).start();
						tv.alwaysRun = true;
				    	tv.setMarquee(true);
						Utils.startMarquee(tv);
						
						ViewPropertyAnimator.animate(img_layout).setDuration(350).scaleX(1.08f).scaleY(1.08f).start();
						
						// Item 0's first focus comes from the request in onBindViewHolder, which
						// has already set the frame, so only later focuses move it.
						if((Integer)tv.getTag()==0){
							if(focusStart){
								focusStart=false;
							}else{
							   fv.setFocusView(img);
							   fv.setImageResource(R.drawable.imagefocus);
							}
						}else{
						   fv.setFocusView(img);
						   fv.setImageResource(R.drawable.imagefocus);
						}
					} else {
						uv.setVisibility(View.VISIBLE);
						tv.setTextColor(Color.GRAY);
						ViewPropertyAnimator.animate(tv).setDuration(350).translationY(tv.getScaleY()).start();
						tv.alwaysRun = false;
				    	tv.setMarquee(false);
						Utils.stopMarquee(tv);
						
						ViewPropertyAnimator.animate(img_layout).setDuration(350).scaleX(1.0f).scaleY(1.0f).start();
					}
				}
			});
		}
	}

	@Override
	public int getItemCount() {
		return datas == null ? 0 : datas.size();
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int postion) {
		// A missing poster id loads the placeholder directly; otherwise the fetcher loads the
		// image with the same placeholder.
		if ( datas.get(postion).getPosterfid()==null){
            Glide.with(context).load(R.drawable.placeholder_11).into(holder.img);
        }else{
		     ApolloUtils
                .getImageFetcher()
                .loadImage(datas.get(postion).getPosterfid(),
                        holder.img, R.drawable.placeholder_11);
        }
		holder.tv.setText(datas.get(postion).getVname());
		holder.tv.setTag(postion);
		// Each bind of position 0, including a rebind after recycling, resets the frame and takes
		// focus.
		if (postion == 0) {
			fv.setImageResource(R.drawable.imagefocus);
			fv.setNew(new Rect(150, 734, 345, 974),true);
			holder.layout.requestFocus();
		}

	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Inflated without a parent, so the item's root layout parameters from XML are not applied
		// against the list.
		View view = View.inflate(parent.getContext(), R.layout.detail_list_item, null);
		ViewHolder holder = new ViewHolder(view);
		return holder;
	}

}
