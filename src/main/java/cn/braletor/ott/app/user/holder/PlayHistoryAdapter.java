/*
 * Turns a list of NavigationInfoItemBean entries into item views, picking the holder class from
 * each bean's view type. Type 7 gets a HomeListItem2Holder bound by
 * ViewHolderHelper.bindLabelItemAt. Any other type gets a HorizontalItemHolder bound by
 * bindNavigationItemAt. Every item is sized to itemWidth by itemHeight, and all binds share one
 * SpringSystem.
 */
package cn.braletor.ott.app.user.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import cn.braletor.ott.app.home.viewholder.HomeListItem2Holder;
import cn.braletor.ott.app.home.viewholder.HorizontalItemHolder;
import cn.braletor.ott.bean.NavigationInfoItemBean;
import cn.braletor.ott.lib.DimenUtils;
import cn.braletor.ott.lib.utils.LogUtils2;

import com.facebook.rebound.SpringSystem;

import java.util.ArrayList;
import java.util.List;

public class PlayHistoryAdapter extends RecyclerView.Adapter{
	private static final String TAG = "PlayHistoryAdapter";
	final SpringSystem springSystem = SpringSystem.create();
	private List<NavigationInfoItemBean> items = new ArrayList<>();
	private String navName;
	/**
	 * Default size in scaled units, used until setItemSize is called.
	 */
	private int itemWidth = DimenUtils.scale(402);
	private int itemHeight = DimenUtils.scale(221);
	private NavigationInfoItemBean currentItem;
	private Context context;
	
	public PlayHistoryAdapter(Context context) {
		this.context = context;
	}
	public void setItemSize(int w, int h) {
		this.itemHeight = h;
		this.itemWidth = w;
	}
	public void setNavName(String navName) {
		this.navName = navName;
	}
	
	/**
	 * Stores the caller's list itself, not a copy, so later changes to it and clear() act on the
	 * same list. The caller must call notifyDataSetChanged afterwards.
	 */
	public void setItems(List<NavigationInfoItemBean> items) {
		this.items = items;
	}
	
	public void clear() {
		items.clear();
	}
	
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder holder;
		switch (viewType) {
		case 7: // play history item
			holder = new HomeListItem2Holder(parent);
			break;
		default:
			LogUtils2.logError(TAG, " unknow viewType : " + viewType);
			holder = new HorizontalItemHolder(parent);
			break;
		}
		return holder;
	}
	


	@Override
	public int getItemViewType(int position) {
		// Out-of-range or empty cases report type 0, which falls into the HorizontalItemHolder
		// branch.
		if (items == null ||  items .size() <=0 || position >= items.size()) {
			return 0;
		}
		return items.get(position).getViewtype();
	}
	
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		try {
			View v = holder.itemView;
	
			// currentItem is overwritten on every bind, so it only holds the most recently bound
			// bean.
			currentItem = items.get(position);
			applyItemLayout(v);
			// The bean itself is changed, recording the nav name and its current adapter position.
			currentItem.setNavName(navName);
			currentItem.setNavPos(position);
			switch (getItemViewType(position)) {
			case 7: // play history item
				ViewHolderHelper.bindLabelItemAt(context, true, (HomeListItem2Holder)holder, currentItem, springSystem, itemWidth, itemHeight);
				break;
			default:
				LogUtils2.logError(TAG, "unknown view type : " + getItemViewType(position));
				ViewHolderHelper.bindNavigationItemAt(context, true, (HorizontalItemHolder) holder, currentItem, springSystem, itemWidth, itemHeight);
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
        
	}
	
	@Override
	public int getItemCount() {
		return items.size();
	}
	
	/**
	 * The item view must already have RecyclerView.LayoutParams, because this cast depends on it.
	 */
	private void applyItemLayout(View v) {
		RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) v.getLayoutParams();
		layoutParams.width = itemWidth;
		layoutParams.height = itemHeight;
		v.setLayoutParams(layoutParams);
	}
}
