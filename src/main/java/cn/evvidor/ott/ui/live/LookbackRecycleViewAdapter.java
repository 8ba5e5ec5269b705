/*
 * BaseAdapter for the look-back grid that reads the same list object the fragment fills, so the
 * fragment's changes show after notifyDataSetChanged. getView reuses rows through a SoonViewHolder
 * kept in the view tag. It records each row's position, loads a drawable with Glide and sets the
 * program name. It also keeps the first view it builds as oneView, which the fragment uses as a
 * starting highlight.
 */
package cn.evvidor.ott.ui.live;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.evvidor.chan.R;
import cn.evvidor.ott.bean.ProgramListBean;
import cn.braletor.ott.lib.wigdets.AlwaysMarqueeTextView;
import cn.evvidor.ott.ui.widgets.CFocusView;
import cn.evvidor.ott.utils.DisplayUtils;

import com.bumptech.glide.Glide;

import java.util.List;

public class LookbackRecycleViewAdapter extends BaseAdapter {

	private int toPosition = -1;

	/**
	 * First view returned by getView; it is set once and never replaced, even after that view is
	 * recycled to another position.
	 */
	private View oneView = null;

	/** 数据 */
	private List<ProgramListBean> mDatas;

	private LayoutInflater mInflater;
	private Context mContext;
	private CFocusView focusview;

	public LookbackRecycleViewAdapter(Context context,
			List<ProgramListBean> datas, CFocusView focusview) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		mDatas = datas;
		this.focusview = focusview;
	}

	public View getOneView() {
		return oneView;
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	/**
	 * Stores the position, then asks the grid to rebind its rows.
	 */
	public void setNotifyDataSetChanged(int position) {
		toPosition = position;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SoonViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.lookback_gridview_item,
					parent, false);
			holder = new SoonViewHolder(convertView);

			convertView.setTag(holder);
		} else {
			holder = (SoonViewHolder) convertView.getTag();
		}
		// Rewritten on every bind because a recycled view can move to a new position; the
		// fragment's left-edge check reads it.
		holder.number = position;
		Glide.with(mContext).load(R.drawable.test_5).into(holder.poster);
		ProgramListBean programListBean = mDatas.get(position);
		if (programListBean != null) {
			holder.name.setText(programListBean.getName());
		}

		if (oneView == null) {
			oneView = convertView;
		}

		return convertView;
	}

	/**
	 * Looks up the row's views once and resizes the name and the poster. Both are 336 wide, and
	 * the poster height of 252 gives a 4:3 shape; sizes pass through DisplayUtils.getPxOnHDpi.
	 */
	class SoonViewHolder {
		int number;
		RelativeLayout root;
		ImageView poster;
		AlwaysMarqueeTextView name;

		public SoonViewHolder(View view) {
			this.root = (RelativeLayout) view.findViewById(R.id.root);
			this.poster = (ImageView) view.findViewById(R.id.posterImg);
			this.name = (AlwaysMarqueeTextView) view
					.findViewById(R.id.tv_pro_name);
			// The cast requires the name's parent in the item layout to be a RelativeLayout.
			RelativeLayout.LayoutParams layoutParams= (RelativeLayout.LayoutParams) name.getLayoutParams();
			layoutParams.width = DisplayUtils.getPxOnHDpi(336);
			layoutParams.height = DisplayUtils.getPxOnHDpi(80);
			name.setLayoutParams(layoutParams);
			
			layoutParams= (RelativeLayout.LayoutParams) poster.getLayoutParams();
			layoutParams.width = DisplayUtils.getPxOnHDpi(336);
			layoutParams.height = DisplayUtils.getPxOnHDpi(252);

			poster.setLayoutParams(layoutParams);

			// The single-argument setTextSize takes scaled pixels (sp).
			name.setTextSize(20);
			name.setText("");
		}
	}
}
