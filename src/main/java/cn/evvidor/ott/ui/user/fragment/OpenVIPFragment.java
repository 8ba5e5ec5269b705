/*
 * Shows a grid of products for the item given by vid and vname, and lets the user pick one and
 * start a WeChat payment. onCreateView inflates the layout and sets up the shared focus frame. It
 * then wires the grid and the two pay icons and requests the product list. The HTTP callback
 * parses the response into dataList and posts message 2001 to handler, which appends the products
 * to productList and refreshes the adapter on the handler's thread. Clicking a grid item stores it
 * in productBean and enables the pay icons, and clicking the WeChat icon then opens the pay page
 * with that product. setFocusView must be called before onCreateView, because onCreateView uses
 * focusView straight away.
 */
package cn.evvidor.ott.ui.user.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.evvidor.chan.R;
import cn.evvidor.ott.App;
import cn.evvidor.ott.bean.Action;
import cn.evvidor.ott.bean.ProductBean;
import cn.evvidor.ott.bean.ProductListBean;
import cn.evvidor.ott.jni.HttpResponseListener;
import cn.evvidor.ott.lib.HttpRequest;
import cn.evvidor.ott.lib.UmengHelper;
import cn.evvidor.ott.ui.base.BaseFragment;
import cn.evvidor.ott.ui.user.ConsumeActivity;
import cn.evvidor.ott.ui.user.adapter.ProductAdapter;
import cn.evvidor.ott.ui.widgets.CFocusView;
import cn.evvidor.ott.utils.AnimUtils;
import cn.evvidor.ott.utils.DisplayUtils;
import cn.evvidor.ott.utils.Lg;
import cn.evvidor.ott.utils.ToastUtils;
import cn.evvidor.ott.utils.Utils;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class OpenVIPFragment extends BaseFragment implements
		View.OnFocusChangeListener, View.OnClickListener {
	private static final String TAG = "OpenVIPFragment";
	private View view;
	private GridView mGridView;
	private TextView tvPayWay;
	private ImageView ivWeixin, ivAlipay;
	private ProductAdapter mAdapter;
	private List<ProductBean> productList;
	private ProductBean productBean;
	private CFocusView focusView;
	private Bitmap bm;
	private String payMethod;
	/**
	 * Pay-method codes sent to the pay page under "PayMethod": "1" for Alipay and "2" for WeChat.
	 */
	private final String ALIPAYMETHOD = "1";
	private final String WXPAYMETHOD = "2";
	/**
	 * Last grid cell that was enlarged, kept so it can be shrunk back when the selection moves or
	 * the grid loses focus.
	 */
	private View preSelectView;
	private long vid;
	private String vname;
	/**
	 * Handoff between the HTTP callback, which writes it, and the handler, which reads it on 2001;
	 * the message itself carries no data.
	 */
	private ProductListBean dataList;
	/**
	 * Only code 2001 does anything; 2000, sent when the response is null or cannot be parsed,
	 * falls to default and leaves the grid empty.
	 */
	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			if (msg != null) {
				int what = msg.what;
				switch (what) {
				case 2001:
					// Appends rather than replaces, so duplicates are avoided only because
					// initView builds a fresh productList each time the view is created.
					if (dataList.getProductList() != null) {
						productList.addAll(dataList.getProductList());
						mAdapter.notifyDataSetChanged();
					}
					break;
				default:
					break;
				}
			}
			return false;
		}
	});

	/**
	 * Packs the arguments under "vid" and "vname", which onCreate reads back; without arguments
	 * vid stays 0 and vname null.
	 */
	public static OpenVIPFragment newInstance(long vid, String vname) {
		OpenVIPFragment newFragment = new OpenVIPFragment();
		Bundle bundle = new Bundle();
		bundle.putLong("vid", vid);
		bundle.putString("vname", vname);
		newFragment.setArguments(bundle);
		return newFragment;
	}

	@Override
	public void setFocusView(CFocusView focus) {
		this.focusView = focus;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		if (args != null) {
			vid = args.getLong("vid");
			vname = args.getString("vname");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.user_order_frag, container, false);
		// Decoded only to read its height for the focus offset; update() reads it again, and
		// onDestroy recycles it.
		bm = BitmapFactory.decodeResource(getActivity().getResources(),
				R.drawable.user_message_focus);
		// 设置焦点图片
		focusView.setImage(R.drawable.user_message_focus);
		// 设置图片偏移量
		int pxAdaptValue = DisplayUtils.getPxAdaptValueBaseOnHDpi(bm
				.getHeight() * 6 / 338);
		focusView.setFocusOffset(pxAdaptValue);
		initView();
		getProductList();
		return view;
	}

	private void initView() {
		mGridView = (GridView) view.findViewById(R.id.gv_products);
		productList = new ArrayList<ProductBean>();
		mAdapter = new ProductAdapter(getActivity(), productList);
		mGridView.setAdapter(mAdapter);
		// Pointing "up" at the grid itself stops the D-pad from moving focus out of the top of the
		// grid.
		mGridView.setNextFocusUpId(R.id.gv_products);
		mGridView
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					// Shrinks the previous cell, moves the frame and enlarges the new cell, so at
					// most one cell is enlarged at a time.
					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						if (preSelectView != null) {
							AnimUtils.startNarrowScaleAnimation(preSelectView);
						}
						focusView.setFocusView(view);
						AnimUtils.startEnlargeScaleAnimation(view);
						preSelectView = view;
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
				});

		mGridView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// When focus returns, the selected cell is re-framed and enlarged here, because
				// the selection itself may not change and so onItemSelected would not fire.
				if (hasFocus) {
					View view = mGridView.getSelectedView();
					if (view != null) {
						focusView.setFocusView(view);
						AnimUtils.startEnlargeScaleAnimation(view);
						preSelectView = view;
					}
				} else {
					if (preSelectView != null) {
						AnimUtils.startNarrowScaleAnimation(preSelectView);
					}
				}
			}
		});

		mGridView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Enabling the pay buttons also moves focus to the WeChat icon, so picking
						// a product takes the user straight to the payment choice.
						initPayBtn(true);
						mAdapter.setSelectItem(position);
						mAdapter.notifyDataSetChanged();
						// Remembered for onClick; until this runs, the WeChat icon does nothing.
						productBean = productList.get(position);
					}
				});

		tvPayWay = (TextView) view.findViewById(R.id.tv_payWay);
		ivWeixin = (ImageView) view.findViewById(R.id.iv_weixin);
		ivAlipay = (ImageView) view.findViewById(R.id.iv_alipay);

		Glide.with(this).load(R.drawable.user_order_pay_weixin_a)
				.into(ivWeixin);
		Glide.with(this).load(R.drawable.user_order_pay_zhifubao_a)
				.into(ivAlipay);
		// The pay icons start unfocusable with dimmed images until a product is clicked.
		initPayBtn(false);
		ivAlipay.setOnFocusChangeListener(this);
		ivWeixin.setOnFocusChangeListener(this);
		ivAlipay.setOnClickListener(this);
		ivWeixin.setOnClickListener(this);
	}

	@Override
	public void update() {
		super.update();
		focusView.setImage(R.drawable.user_message_focus);
		// 设置图片偏移量
		int pxAdaptValue = DisplayUtils.getPxAdaptValueBaseOnHDpi(bm
				.getHeight() * 6 / 338);
		focusView.setFocusOffset(pxAdaptValue);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_weixin:
			if (productBean != null) {
				payMethod = WXPAYMETHOD;
				Bundle bundle = new Bundle();
				bundle.putSerializable("Bean", productBean);
				// Only products of type "1" carry the item's Vid and Vname, under capitalised keys
				// that differ from the fragment's own argument keys.
				if ("1".equals(productBean.getProductType())) {
					bundle.putString("Vname", vname);
					bundle.putLong("Vid", vid);
				}
				bundle.putString("PayMethod", payMethod);
				Log.i("TAG", "vid:" + vid + ":vname" + vname);
				((ConsumeActivity) getActivity())
						.startActivity(
								Action.getActionName(Action.OPEN_USER_PAY_PAGE),
								bundle);
				// Records an analytics click event named by the product.
				UmengHelper.onProdtypeClick(getActivity(),
						productBean.getProductName());
			}
			break;
		case R.id.iv_alipay:
			// Alipay only records the method and shows a "not supported yet" toast; it never opens
			// the pay page, whether or not a product is chosen.
			payMethod = ALIPAYMETHOD;
			ToastUtils.show_style3(getActivity(), null, "暂不支持");
			break;
		default:
			break;
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (v != null) {
			if (hasFocus) {
				focusView.setFocusView(v);
				AnimUtils.startEnlargeScaleAnimation(v);
			} else
				AnimUtils.startNarrowScaleAnimation(v);
		}
	}

	/**
	 * Loads a drawable resource into the given ImageView through Glide.
	 */
	public void initParoduct(ImageView view, int resid) {
		Glide.with(this).load(resid).into(view);
	}

	/**
	 * 
	 * @param editable
	 *            true可点击； false不可点击
	 */
	public void initPayBtn(boolean editable) {
		// Focusability is what makes the icons reachable by D-pad; the "_b" images and white label
		// mark the enabled state, and the "_a" images with the unfocus colour mark the disabled
		// state.
		ivAlipay.setFocusable(editable);
		ivWeixin.setFocusable(editable);
		if (editable) {
			Glide.with(this).load(R.drawable.user_order_pay_weixin_b)
					.into(ivWeixin);
			Glide.with(this).load(R.drawable.user_order_pay_zhifubao_b)
					.into(ivAlipay);
			tvPayWay.setTextColor(0xffffffff);
			// Focus is requested only when enabling; disabling leaves focus wherever it is.
			ivWeixin.requestFocus();
		} else {
			Glide.with(this).load(R.drawable.user_order_pay_weixin_a)
					.into(ivWeixin);
			Glide.with(this).load(R.drawable.user_order_pay_zhifubao_a)
					.into(ivAlipay);
			tvPayWay.setTextColor(getResources().getColor(
					R.color.user_menu_unfocus_color));
		}
	}

	public void initDefView(Bundle savedInstanceState) {

	}

	public void getProductList() {
		Log.i("TAG", "getProductList:" + vid);
		// Builds the JSON body by hand, e.g. vid 42 gives {"ID":"42"}, with the number sent as a
		// string.
		String params = "{\"ID\":\"" + vid + "\"}";
		HttpRequest.getInstance().excute("getProductList", App.epgUrl, params,
				new HttpResponseListener() {
					@Override
					public void onSuccess(String response) {
						Log.i("TAG", "getProductList-response--:" + response);
						if (response == null) {
							Lg.e(TAG, "getProductList response is null .");
							handler.sendEmptyMessage(2000);
						} else {
							dataList = JSON.parseObject(response,
									ProductListBean.class);
							if (dataList == null) {
								Lg.e(TAG,
										"getProductList parseObject response result is null,response is invalid.");
								handler.sendEmptyMessage(2000);
							} else {
								handler.sendEmptyMessage(2001);
							}
						}
					}

					@Override
					public void onError(String errorMessage) {
						// Errors are only logged, with an empty message shown as "invalid"; the
						// grid stays empty.
						Lg.e(TAG,
								"getProductList , onError --> "
										+ (TextUtils.isEmpty(errorMessage) ? "invalid"
												: errorMessage));
					}
				});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Detaches the pay icons and frees the focus-size bitmap once the fragment is destroyed. The
		// grid item backgrounds and the icons are Glide's bitmaps, which Glide frees.
		ivWeixin.setImageDrawable(null);
		ivAlipay.setImageDrawable(null);
		Utils.recylceBitmap(bm);
	}
}
