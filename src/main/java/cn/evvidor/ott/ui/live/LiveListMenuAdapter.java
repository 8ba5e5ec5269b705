/*
 * Binds a list of string arrays to menu rows of an Android list view and reuses the row views the
 * list hands back. The list is kept by reference, so outside changes to it show after
 * notifyDataSetChanged.
 */
package cn.evvidor.ott.ui.live;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.evvidor.chan.R;

import java.util.List;

/**
 * Left menu of the live list: one row per entry, entry[0] is the name and entry[1] an optional
 * second line (shown only when not empty).
 */
public class LiveListMenuAdapter extends BaseAdapter {

	private Context mContext;
	private List<String[]> list;

	public LiveListMenuAdapter(Context mContext, List<String[]> list) {
		this.mContext = mContext;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids shift whenever entries are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.live_list_menu_item, parent, false);
		}
		TextView name = (TextView) convertView.findViewById(R.id.live_menu_name);
		TextView sub = (TextView) convertView.findViewById(R.id.live_menu_sub);
		String[] item = list.get(position);
		// An empty array throws here; every entry needs at least the name.
		name.setText(item[0]);
		// Both branches set the visibility because a recycled row may still show the previous
		// entry's second line. A one-element array hides it.
		if (item.length > 1 && !TextUtils.isEmpty(item[1])) {
			sub.setText(item[1]);
			sub.setVisibility(View.VISIBLE);
		} else {
			sub.setVisibility(View.GONE);
		}
		return convertView;
	}
}
