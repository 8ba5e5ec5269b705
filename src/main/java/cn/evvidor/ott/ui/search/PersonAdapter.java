/*
 * Binds a list of PersonBean items to grid cells, showing each person's picture and a marquee
 * name, and reuses cells through a holder kept in the view tag. notifyChanged records a position
 * before refreshing. On the next getView for that position the cell is enlarged, its marquee is
 * started and it takes focus. That view is then exposed through isView, which SearchPagerView
 * reads to shrink it when the selection moves.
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
import cn.evvidor.ott.bean.PersonBean;
import cn.evvidor.ott.ui.widgets.AlwaysMarqueeTextView;
import cn.evvidor.ott.utils.AnimUtils;
import cn.evvidor.ott.utils.ApolloUtils;
import cn.evvidor.ott.utils.Utils;

import java.util.List;

public class PersonAdapter extends BaseAdapter {
	private Context context;
	private List<PersonBean> personDataList;
	private LayoutInflater mInflater;
	/**
	 * -1 means no cell to restore; notifyChanged sets it and getView clears it after one use.
	 */
	private int toPosition = -1;
	/**
	 * The cell last restored by getView; the caller shrinks it and sets this back to null.
	 */
	public View isView = null;

	public PersonAdapter(Context context, List<PersonBean> personDataList) {
		super();
		this.context = context;
		this.personDataList = personDataList;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the grid shows no cells.
		return personDataList == null ? 0 : personDataList.size();
	}

	/**
	 * The position is stored before notifying so that the rebinding pass in getView can find it.
	 */
	public void notifyChanged(int position) {
		this.toPosition = position;
		super.notifyDataSetChanged();
	}

	@Override
	public Object getItem(int position) {
		return personDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PersonViewHodler hodler;
		View view;
		// A new cell caches its child views in a holder tag; a recycled cell reads them back
		// instead of searching again.
		if (convertView == null) {
			view = mInflater.inflate(R.layout.search_pager_gv_item, null);
			hodler = new PersonViewHodler();
			hodler.iv_pic = (ImageView) view.findViewById(R.id.iv_search_pic);
			hodler.tv_name = (AlwaysMarqueeTextView) view.findViewById(R.id.tv_search_name);
			hodler.layout = (RelativeLayout) view.findViewById(R.id.search_layout);
			view.setTag(hodler);
		} else {
			view = convertView;
			hodler = (PersonViewHodler) view.getTag();
		}
		// The text colour selector depends on App.appType, so every bind sets it again on recycled
		// cells.
		if (App.appType == AppType.chan) {
			hodler.tv_name.setTextColor(context.getResources().getColorStateList(R.color.delete_tvcolor_c_selector));
		} else {
			hodler.tv_name.setTextColor(context.getResources().getColorStateList(R.color.item_tvcolor_selector));
		}

		ApolloUtils.getImageFetcher().loadImage(personDataList.get(position).getPersonfid(), hodler.iv_pic,
				R.drawable.placeholder_14);
		
		hodler.tv_name.setText(personDataList.get(position).getPname());
		// Restore the highlighted state of the item that was selected before the data refresh
		if (toPosition == position) {
			// Reset first so that later rebinds of this position, for example while scrolling, do
			// not highlight it again.
			toPosition = -1;
			AnimUtils.startEnlargeScaleAnimation(hodler.layout);
			hodler.tv_name.alwaysRun=true;
			hodler.tv_name.setMarquee(true);
			Utils.startMarquee(hodler.tv_name);
			view.requestFocus();
			isView = view;
		}
		return view;
	}

	class PersonViewHodler {
		ImageView iv_pic;
		AlwaysMarqueeTextView tv_name;
		RelativeLayout layout;
	}
}
