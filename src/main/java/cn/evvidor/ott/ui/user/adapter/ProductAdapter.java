/*
 * Binds a list of ProductBean objects to fixed-size tiles in an AbsListView, each showing a name,
 * a price worked out from the bean's price and discount fields, and a fixed unit suffix. The
 * adapter keeps the caller's list by reference, so setData, removeItem and clear change what
 * getView reads, and each of them notifies the view. One highlighted position, set through
 * setSelectItem, switches the tile background and text colours in getView.
 */
package cn.evvidor.ott.ui.user.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.evvidor.chan.R;
import cn.evvidor.ott.bean.ProductBean;
import cn.evvidor.ott.utils.DisplayUtils;

import com.bumptech.glide.Glide;

import java.text.DecimalFormat;
import java.util.List;

public class ProductAdapter extends BaseAdapter {

	private Context context;
	private List<ProductBean> productList;
	/**
	 * Highlighted position; -1 matches no row, so every tile starts in the normal style.
	 */
	private int pos = -1;

	public ProductAdapter(Context context, List<ProductBean> productList) {
		this.context = context;
		this.productList = productList;

	}

	public void setData(List<ProductBean> productList) {
		if (productList != null) {
			this.productList = productList;
			notifyDataSetChanged();
		}
	}

	/**
	 * Out-of-range positions are ignored; removal edits the same list object the caller passed in.
	 */
	public void removeItem(int position) {
		if (position >= 0 && position < productList.size()) {
			productList.remove(position);
			notifyDataSetChanged();
		}
	}

	public void clear() {
		productList.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return productList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final ProductBean productBean = productList.get(position);
		final ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.user_product_item, parent, false);
			holder = new ViewHolder();
			holder.imgBg = (ImageView) convertView.findViewById(R.id.iv_bg);
			holder.productName = (TextView) convertView.findViewById(R.id.tv_productName);
			holder.price = (TextView) convertView.findViewById(R.id.tv_price);
			holder.pTime = (TextView) convertView.findViewById(R.id.tv_ptime);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The cast works because inflating with the parent and attachToRoot false gives the row
		// the parent's AbsListView layout params; both sides are fixed at 300 units scaled by
		// DisplayUtils.
		AbsListView.LayoutParams lp = (AbsListView.LayoutParams) convertView.getLayoutParams();
		lp.height = DisplayUtils.getPxOnHDpi(300);
		lp.width = DisplayUtils.getPxOnHDpi(300);
		convertView.setLayoutParams(lp);
		holder.pTime.setText(" 元");
		// Both branches set the background and all three colours, so a recycled row never keeps
		// the previous row's highlight.
		if (pos == position) {
			Glide.with(context).load(R.drawable.user_order_product_b).into(holder.imgBg);
			holder.productName.setTextColor(Color.parseColor("#ffffff"));
			holder.price.setTextColor(Color.parseColor("#0f87db"));
			holder.pTime.setTextColor(Color.parseColor("#0f87db"));
		} else {
			Glide.with(context).load(R.drawable.user_order_product_a).into(holder.imgBg);
			holder.productName.setTextColor(Color.parseColor("#cfa972"));
			holder.price.setTextColor(Color.parseColor("#ffffff"));
			holder.pTime.setTextColor(Color.parseColor("#ffffff"));
		}

		holder.productName.setText(productBean.getProductName());
		try {
			// Prices are whole hundredths of the unit: with strategy state "1", discount type "2"
			// subtracts dropprice and type "3" multiplies by dropcount; any other case uses the
			// raw price.
			int price = 0;
			if ("1".equals(productBean.getStrategystate())) {// 有折扣
				if ("2".equals(productBean.getDiscounttype())) {// 满减
					price = Integer.parseInt(productBean.getPrice()) - Integer.parseInt(productBean.getDropprice());
				} else if ("3".equals(productBean.getDiscounttype())) {// 折扣
					price = Integer.parseInt(productBean.getPrice()) * Integer.parseInt(productBean.getDropcount());
				} else {
					price = Integer.parseInt(productBean.getPrice());
				}
			} else {
				price = Integer.parseInt(productBean.getPrice());
			}
			if (price < 0) {
				price = 0;
			}
			// Whole amounts drop the decimals, so 2000 shows "20", while 1990 goes through
			// DecimalFormat as "19.90"; a negative result has already been clamped to 0.
			if (price % 100 == 0) {
				holder.price.setText(price / 100 + "");
			} else {

				holder.price.setText(new DecimalFormat("0.00").format(price / 100.0) + "");

			}
		} catch (Exception e) {

		}
		return convertView;
	}

	public void setSelectItem(int pos) {
		this.pos = pos;
	}

	/**
	 * Holds the row's child views, found once per inflated row and kept in the row's tag for
	 * reuse.
	 */
	public class ViewHolder {

		public ImageView imgBg;
		public TextView productName;
		public TextView price;
		public TextView pTime;

	}

}
