/*
 * Binds ReleateContentBean items into RecyclerView cells showing an image, title, formatted
 * publish date and channel label. It routes remote-control key and focus events from each cell's
 * image parent view to a RecommListener. setRecommList supplies the data. The up-key and focus
 * handlers call the listener directly, so setRecommListener must run before any cell can gain
 * focus. setFocusPosition asks the next bind of one position to take focus, and that request is
 * used once.
 */
package com.torbedex.suntv.news.client.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.util.LogUtils;
import com.torbedex.suntv.news.client.activity.R;
import com.torbedex.suntv.news.client.bean.data.ReleateContentBean;
import com.torbedex.suntv.news.client.inteface.RecommListener;
import com.torbedex.suntv.news.client.xutils.DateUtil;

import java.util.List;

public class RecommandAdapter extends
		RecyclerView.Adapter<RecommandAdapter.ViewHolder> {

	// 上下文对象
	private Context mContext;
	// 加载图片
	private BitmapUtils bitmapUtils;
	// 相关推荐列表项集合
	private List<ReleateContentBean> recommList;
	private RecommListener recommListener;
	/**
	 * -1 means no focus request is pending. The bind that honours a request resets it to -1.
	 */
	private int focusPosition = -1;
	/**
	 * Read once in the constructor as a pixel value from the dimen resource.
	 */
	private int leftMargin;
	/**
	 * Time of the last accepted right-key press. It is shared by all cells, so the debounce spans
	 * the whole list.
	 */
	private long clickTime;
	/**
	 * Set to whatever position was bound last. This follows RecyclerView's binding order, not the
	 * focused or visible item.
	 */
	public int currentPos;
	public RecommandAdapter(Context mContext) {
		this.mContext = mContext;
		this.bitmapUtils = new BitmapUtils(mContext);
		leftMargin = (int) mContext.getResources().getDimension(R.dimen.recomm_conn_item_leftMar);
	}

	/*
	 * 设置相关推荐列表数据
	 */
	public void setRecommList(List<ReleateContentBean> recommList) {
		this.recommList = recommList;
		notifyDataSetChanged();
	}

	public void setRecommListener(RecommListener recommListener) {
		this.recommListener = recommListener;
	}

	@Override
	public int getItemCount() {
		return this.recommList == null ? 0 : this.recommList.size();
	}

	@Override
	public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
		currentPos = position;
		final ReleateContentBean connectContentBean = recommList.get(position);

		// 时间格式处理
		String published = DateUtil.getPublishedDate(judgeString(connectContentBean.published));

		bitmapUtils.display(viewHolder.conn_item_img, connectContentBean.img);
		viewHolder.conn_item_title.setText(judgeString(connectContentBean.title));
		viewHolder.conn_item_time.setText(published);
		viewHolder.conn_item_channel.setText(judgeString(connectContentBean.channel_prop_label));

		((View)viewHolder.conn_item_img.getParent()).setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				LogUtils.i("onKey..."+position);
				// 向上和确认键交给相关推荐Listener处理，向下被拦截，向右切换到下一组
				if(event.getAction() == KeyEvent.ACTION_DOWN){
					switch (keyCode) {
					case KeyEvent.KEYCODE_DPAD_UP: // 向上
						recommListener.onItemKeyDown((View)viewHolder.conn_item_img.getParent(), position, connectContentBean, keyCode);
						// Returns false so that, after the listener is told, the framework still
						// moves focus upward.
						return false;
					case KeyEvent.KEYCODE_DPAD_DOWN: // 向下
						// Consuming the down key keeps focus from leaving the cell downward.
						return true;
					case KeyEvent.KEYCODE_DPAD_RIGHT: // 向右切换到下一组
						// A press within 200 ms of the last accepted one is consumed and ignored.
						// For example, a press at t=1000 is accepted, t=1150 is dropped, and
						// t=1250 is accepted.
						if(System.currentTimeMillis() - clickTime < 200){
							return true;
						}
						clickTime = System.currentTimeMillis();
						// Asks the listener to scroll to the next position. The break then returns
						// false, so the default focus move also happens.
						recommListener.onScrollChange(position + 1);
						break;
					case KeyEvent.KEYCODE_DPAD_CENTER: case KeyEvent.KEYCODE_ENTER:
						if(recommListener != null) {

							recommListener.onItemKeyDown((View)viewHolder.conn_item_img.getParent(), position, connectContentBean, keyCode);
						}
						return true;
					}
				}
				return false;
			};
		});

		((View)viewHolder.conn_item_img.getParent()).setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				LogUtils.i("focus.."+hasFocus);
				// Reports both gaining and losing focus, together with the bound position.
				recommListener.onFocusRecommItem((View)viewHolder.conn_item_img.getParent(), hasFocus, position);
			}
		});

		LogUtils.i("focusPosition....."+focusPosition);
		LogUtils.i("position....."+position);
		// A pending request is used only when its position is bound. For example,
		// setFocusPosition(3) triggers notifyDataSetChanged, and binding position 3 requests focus
		// and resets the field to -1.
		if(focusPosition >= 0 && position == focusPosition){
			((View)viewHolder.conn_item_img.getParent()).requestFocus();
			focusPosition = -1;
		}

		// The params come from conn_item_rel's parent, treated as the item root. The cast relies
		// on RecyclerView having generated them.
		RecyclerView.LayoutParams layoutParams1= (RecyclerView.LayoutParams) ((View)viewHolder.conn_item_rel.getParent()).getLayoutParams();

		// Only positions above 0 get the margin. Position 0's margin is never set here, so a
		// holder recycled into position 0 keeps a margin from an earlier bind.
		if(position > 0){
			layoutParams1.leftMargin = leftMargin;
		}
		((View)viewHolder.conn_item_rel.getParent()).setLayoutParams(layoutParams1);
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Inflating with the parent and false produces RecyclerView.LayoutParams without attaching
		// the view, which the cast in onBindViewHolder needs.
		View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.connect_listview_item, parent, false);

		return new ViewHolder(inflate);
	}

	/*
	 * 自定义ViewHolder
	 */
	public static class ViewHolder extends RecyclerView.ViewHolder {

		// holder中的单元格控件
		public RelativeLayout conn_item_rel;
		public ImageView conn_item_img;
		public TextView conn_item_title;
		public TextView conn_item_time;
		public TextView conn_item_channel;

		public ViewHolder(View view) {
			super(view);
			conn_item_rel = (RelativeLayout) view
					.findViewById(R.id.conn_item_rel);
			conn_item_img = (ImageView) view
					.findViewById(R.id.conn_item_img);
			conn_item_title = (TextView) view
					.findViewById(R.id.conn_item_title);
			conn_item_time = (TextView) view
					.findViewById(R.id.conn_item_time);
			conn_item_channel = (TextView) view.findViewById(R.id.conn_item_channel);
		}
	}

	/**
	 * Maps null to "" so setText and date formatting never receive null.
	 */
	private String judgeString(String string){

		return string == null ? "" : string;
	}



	public void setFocusPosition(int position) {
		this.focusPosition = position;
		// Rebinds every visible cell, which gives the target position a bind in which to request
		// focus.
		notifyDataSetChanged();
	}
}
