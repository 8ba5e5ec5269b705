/*
 * Backs the account page's left menu list. Each row shows the string at its position, with an icon
 * chosen by position alone.
 */
package com.torbedex.suntv.news.client.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torbedex.suntv.news.client.activity.R;

import java.util.List;

/**
 * The menu on the left of the account page: an icon (item_img) and a name (item_name) per entry;
 * the page swaps the icons as the selection moves (account, subscriptions, about).
 */
public class AccountLeftAdapter extends BaseAdapter {
	private final LayoutInflater inflater;
	private final List<String> list;

	public AccountLeftAdapter(Context context, List<String> list) {
		this.inflater = LayoutInflater.from(context);
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list shows no rows.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as it is, so every field below is set again on each call.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.account_left_item, parent, false);
		}
		ImageView itemImg = (ImageView) convertView.findViewById(R.id.item_img);
		TextView itemName = (TextView) convertView.findViewById(R.id.item_name);
		itemName.setText(list.get(position));
		// Row 0 gets edit_head, row 1 gets subcribe_normal, and every later row gets about_normal.
		// The icon follows the row index, not the text.
		if (position == 0) {
			itemImg.setBackgroundResource(R.drawable.edit_head);
		} else if (position == 1) {
			itemImg.setBackgroundResource(R.drawable.subcribe_normal);
		} else {
			itemImg.setBackgroundResource(R.drawable.about_normal);
		}
		return convertView;
	}
}
