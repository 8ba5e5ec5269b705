/*
 * Lists the user's orders in a grid and lets the host activity pay for an unpaid one. onCreateView
 * builds the grid with an empty-text view and fetches the orders. The HTTP callback parses the
 * response into dataList and posts 2001 or 2000. The handler then either replaces orderList,
 * refreshes the adapter and shows the header only when there are orders, or shows the data-error
 * text. As the selection moves, a cell whose status reads the to-be-paid string is relabelled with
 * the pay-now string and isNoPay is set, while the previous cell is relabelled back. The activity
 * can read isNoPay, call payTheOrder for the selected order, or call updateList to reload.
 */
package cn.evvidor.ott.ui.user.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.evvidor.chan.R;
import cn.evvidor.ott.App;
import cn.evvidor.ott.bean.Action;
import cn.evvidor.ott.bean.Order;
import cn.evvidor.ott.bean.OrderList;
import cn.evvidor.ott.bean.ProductBean;
import cn.evvidor.ott.jni.HttpResponseListener;
import cn.evvidor.ott.lib.HttpRequest;
import cn.evvidor.ott.ui.base.BaseFragment;
import cn.evvidor.ott.ui.user.ConsumeActivity;
import cn.evvidor.ott.ui.user.adapter.OrderAdapter;
import cn.evvidor.ott.ui.widgets.CFocusView;
import cn.evvidor.ott.utils.DisplayUtils;
import cn.evvidor.ott.utils.Lg;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

/**
 * 消费记录页面
 */
public class OrderFragment extends BaseFragment {
	private static final String TAG = "OrderFragment";
	private View view;
	private TextView emptyView;
	private GridView mGridView;
	private OrderAdapter mOrderAdapter;
	private List<Order> orderList;
	private CFocusView focusView;
	private View preSelectView;
	/**
	 * True only while the selected cell shows the pay-now label; every selection or focus change
	 * resets it before checking again.
	 */
	private boolean isNoPay;
	private LinearLayout llHead;
	private ImageView ivHeadline;
	/**
	 * Written by the HTTP callback and read by the handler on 2001, since the message carries no
	 * data.
	 */
	private OrderList dataList;
	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			if (msg != null) {
				int what = msg.what;
				switch (what) {
				case 2001:
					// Clearing first makes a reload through updateList replace the list instead of
					// appending duplicates.
					orderList.clear();
					if (dataList.getOrderList() != null) {
						orderList.addAll(dataList.getOrderList());
					}
					mOrderAdapter.notifyDataSetChanged();
					// The header row is shown only when at least one order exists, so an empty
					// list shows just the empty text.
					if (orderList == null || orderList.size() == 0)
						llHead.setVisibility(View.GONE);
					else
						llHead.setVisibility(View.VISIBLE);
					break;
				case 2000:
					// The error text goes into the grid's empty view, which is visible while the
					// adapter has no rows.
					emptyView.setText(R.string.data_error);
					break;
				default:
					break;
				}
			}
			return false;
		}
	});

	/**
	 * Unlike the product page, the focus image and offset are applied as soon as the frame is
	 * handed in.
	 */
	@Override
	public void setFocusView(CFocusView focus) {
		this.focusView = focus;
		focusView.setImage(R.drawable.imagefocus);
		// 设置图片偏移量
		focusView.setFocusOffset(App.FOCUS_WIDTH);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.user_consumehis_frag, container, false);
		initView();
		getUserOrderList();
		return view;
	}

	private void initView() {
		llHead = (LinearLayout) view.findViewById(R.id.ll_head);
		emptyView = (TextView) view.findViewById(R.id.tv_empty);
		ivHeadline = (ImageView) view.findViewById(R.id.v_headline);
		emptyView.setVisibility(View.VISIBLE);
		llHead.setVisibility(View.GONE);
		orderList = new ArrayList<Order>();
		mGridView = (GridView) view.findViewById(R.id.rv_orders);
		mGridView.setEmptyView(emptyView);
		mOrderAdapter = new OrderAdapter(getActivity(), orderList);
		mGridView.setAdapter(mOrderAdapter);
		mGridView.setVerticalSpacing(DisplayUtils
				.getPxAdaptValueBaseOnHDpi(12));
		mGridView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent,
					View view1, int position, long id) {
				// Cleared first so that moving off an unpaid order drops the flag even if the new
				// cell is already paid.
				isNoPay = false;
				if (preSelectView != null) {
					OrderAdapter.ViewHolder tag = (OrderAdapter.ViewHolder) preSelectView
							.getTag();
					if (tag != null) {
						// Order state is read from the status label itself: a previous cell still
						// showing pay-now goes back to to-be-paid.
						if (getString(R.string.right_pay).equals(
								tag.tvStatus.getText().toString())) {
							tag.tvStatus.setText(R.string.tobe_paid);
						}
					}
				}
				if (view1 != null) {
					OrderAdapter.ViewHolder tag = (OrderAdapter.ViewHolder) view1
							.getTag();
					if (tag != null) {
						// Cells with a ViewHolder get the frame around their content layout; a
						// cell without one is framed as a whole.
						focusView.setFocusView(tag.contentLayout);
						if (getString(R.string.tobe_paid).equals(
								tag.tvStatus.getText().toString())) {
							tag.tvStatus.setText(R.string.right_pay);
							isNoPay = true;
						}
					} else
						focusView.setFocusView(view1);
					preSelectView = view1;
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		// 网格获得焦点时把焦点框移到当前选中项
		mGridView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Same labelling as on selection, applied on focus gain because the selection may
				// not change when focus returns.
				isNoPay = false;
				if (hasFocus) {
					View view = mGridView.getSelectedView();
					if (view != null) {
						OrderAdapter.ViewHolder tag = (OrderAdapter.ViewHolder) view
								.getTag();
						if (tag != null) {
							focusView.setFocusView(tag.contentLayout);
							if (getString(R.string.tobe_paid).equals(
									tag.tvStatus.getText().toString())) {
								tag.tvStatus.setText(R.string.right_pay);
								isNoPay = true;
							}
						} else
							focusView.setFocusView(view);
						preSelectView = view;
					}
				} else {
					// On focus loss only the label is reverted; isNoPay was already cleared above.
					if (preSelectView != null) {
						OrderAdapter.ViewHolder tag = (OrderAdapter.ViewHolder) preSelectView
								.getTag();
						if (tag != null) {
							if (getString(R.string.right_pay).equals(
									tag.tvStatus.getText().toString())) {
								tag.tvStatus.setText(R.string.tobe_paid);
							}
						}
					}
				}
			}
		});
	}

	@Override
	public void update() {
		super.update();
		focusView.setImage(R.drawable.imagefocus);
		// 设置图片偏移量
		focusView.setFocusOffset(App.FOCUS_WIDTH);
	}

	public boolean isNoPay() {
		return isNoPay;
	}

	private void getUserOrderList() {
		Log.i("TAG", "getUserOrderList");
		HttpRequest.getInstance().excute("getUserOrderList", App.epgUrl, 0,
				1000, new HttpResponseListener() {
					@Override
					public void onSuccess(String response) {
						Log.i("TAG", "response:" + response);
						if (response == null) {
							Lg.e(TAG, "getPaymentList response is null .");
							handler.sendEmptyMessage(2000);
						} else {
							dataList = JSON.parseObject(response,
									OrderList.class);
							if (dataList == null) {
								Lg.e(TAG,
										"getPaymentList parseObject response result is null,response is invalid.");
								handler.sendEmptyMessage(2000);
							} else {
								handler.sendEmptyMessage(2001);
							}
						}
					}

					@Override
					public void onError(String errorMessage) {
						// Errors are only logged; the empty view keeps whatever text it had.
						Log.i("TAG", "getPaymentList-error--:" + errorMessage);
					}
				});
	}

	public void payTheOrder() {
		int position = mGridView.getSelectedItemPosition();
		// The range check rejects the -1 returned when nothing is selected, and any position
		// beyond a list that has since shrunk.
		if (position >= 0 && position < orderList.size()) {
			Order order = orderList.get(position);
			// Builds a ProductBean from the order's id, price and description, and passes the
			// order's trade number as "OrdID" along with its recorded payment method.
			ProductBean bean = new ProductBean();
			bean.setProductID(order.getProductID());
			bean.setPrice(order.getProductPrice());
			bean.setProductName(order.getProductDesc());
			Bundle bundle = new Bundle();
			bundle.putSerializable("Bean", bean);
			bundle.putString("PayMethod", order.getPaymentMehod());
			bundle.putString("OrdID", order.getTradeNo());
			Log.i("TAG", "OrdID:" + order.getTradeNo());
			((ConsumeActivity) getActivity())
					.startActivity(
							Action.getActionName(Action.OPEN_USER_PAY_PAGE),
							bundle);
		}
	}

	public void updateList() {
		// Reloads from the server; the 2001 handler clears the old list before adding the new one.
		getUserOrderList();
	}

}
