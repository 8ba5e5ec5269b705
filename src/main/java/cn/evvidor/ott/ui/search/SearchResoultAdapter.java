/*
 * Binds a list of programme items to grid cells that show a poster and a marquee title, and
 * highlights one chosen cell. A caller passes the list through setData, then calls notifyChanged
 * with a position. The next getView for that position consumes the request: it scales the cell up,
 * starts the title marquee, requests focus and exposes the cell through isView.
 */
package cn.evvidor.ott.ui.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.evvidor.chan.R;
import cn.evvidor.ott.App;
import cn.evvidor.ott.bean.AppType;
import cn.evvidor.ott.bean.ProgrameItemBean;
import cn.evvidor.ott.ui.widgets.AlwaysMarqueeTextView;
import cn.evvidor.ott.utils.AnimUtils;
import cn.evvidor.ott.utils.ApolloUtils;
import cn.evvidor.ott.utils.Utils;

import java.util.List;

public class SearchResoultAdapter extends BaseAdapter {

	private List<ProgrameItemBean> resultDataList;
	private Context context;
	private LayoutInflater mInflater;
	/**
	 * Position still waiting to be highlighted on its next bind; -1 means no highlight is pending.
	 */
	private int toPosition = -1;
	private int viewType = 1;
	
	/**
	 * Last cell that received the highlight in getView; null until one has.
	 */
	public View isView = null;
	
	public SearchResoultAdapter(Context context, int viewType) {
		this.context = context;
		this.viewType = viewType;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	/**
	 * Must be called before the adapter is attached, since getCount and getView read this list
	 * directly.
	 */
	public void setData(List<ProgrameItemBean> searchResultBeans){
		this.resultDataList = searchResultBeans;
	}
	
	/**
	 * Stores the target before the redraw so getView sees it. getView then resets it to -1, so
	 * only the first bind of that position after this call is highlighted.
	 */
	public void notifyChanged(int position) {
		this.toPosition = position;
		super.notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return resultDataList.size();
	}
	@Override
	public Object getItem(int position) {
		return resultDataList.get(position);
	}
	@Override
	public long getItemId(int position) {
		return 0;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		ViewHodler viewHodler;
		 if (view == null) {
			 // viewType 1 selects the grid item layout; any other value uses the pager item
			 // layout.
			 if(viewType == 1){
				 view = mInflater.inflate(R.layout.search_gv_item, null);
			 }else{
				 view = mInflater.inflate(R.layout.search_pager_gv_item, null);
			 }
	            viewHodler = new ViewHodler();
	            viewHodler.iv_pic = (ImageView) view.findViewById(R.id.iv_search_pic);
	            viewHodler.tv_name = (AlwaysMarqueeTextView) view.findViewById(R.id.tv_search_name);
	            viewHodler.layout = (RelativeLayout) view.findViewById(R.id.search_layout);
	            
	            view.setTag(viewHodler);
	        } else {
	            viewHodler = (ViewHodler) view.getTag();
	        }
		 // Poster, title and colour are set on every bind, because a recycled cell still carries
		 // the previous row's content.
		 ApolloUtils.getImageFetcher().loadImage(resultDataList.get(position).getPosterFid(), viewHodler.iv_pic, R.drawable.placeholder_14);
		 viewHodler.tv_name.setText(resultDataList.get(position).getVname());
		 if (App.appType == AppType.chan) {
			 viewHodler.tv_name.setTextColor(context.getResources().getColorStateList(R.color.delete_tvcolor_c_selector));
		 } else {
			 viewHodler.tv_name.setTextColor(context.getResources().getColorStateList(R.color.item_tvcolor_selector));
		 }
		 
		 if (toPosition == position) {
			 toPosition = -1;
			 AnimUtils.startEnlargeScaleAnimation(viewHodler.layout);
			 viewHodler.tv_name.alwaysRun = true;
			 viewHodler.tv_name.setMarquee(true);
			 Utils.startMarquee(viewHodler.tv_name);
			 view.requestFocus();
			 isView = view;
		 }
		return view;
	}
	class ViewHodler {
		ImageView iv_pic;
		AlwaysMarqueeTextView tv_name;
		RelativeLayout layout;
	}
}
