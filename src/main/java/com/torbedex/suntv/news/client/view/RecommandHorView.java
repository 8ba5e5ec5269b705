/*
 * ViewGroup that hosts an inflated layout containing a horizontal RecyclerView of related content.
 * setRecommMsg appends items to connMsg, passes the list to the adapter, and then sets the focused
 * position and scrolls to it. Scrolling right near the end asks the HeadLineFragment instance for
 * more data. onMeasure takes the full spec sizes, and onLayout stretches each child over the whole
 * bounds.
 */
package com.torbedex.suntv.news.client.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torbedex.suntv.news.client.activity.R;
import com.torbedex.suntv.news.client.adapter.RecommandAdapter;
import com.torbedex.suntv.news.client.bean.data.ReleateContentBean;
import com.torbedex.suntv.news.client.fragment.HeadLineFragment;
import com.torbedex.suntv.news.client.inteface.RecommListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 相关视图控件
 *
 */

public class RecommandHorView extends ViewGroup{

	private Context mContext;
	private RecyclerView listview;
	private RecommandAdapter mAdapter;
	private List<ReleateContentBean> connMsg = new ArrayList<ReleateContentBean>();
	private FocusLinearLayoutManager layoutManager;

	public RecommandHorView(Context context) {
		this(context,null);
	}

	public RecommandHorView(Context context, AttributeSet attrs) {
		this(context, attrs,0);
	}

	public RecommandHorView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	private void init(Context context) {
		this.mContext = context;

		View relativeView = LayoutInflater.from(mContext).inflate(R.layout.recommand_view, null);
		addView(relativeView);

		listview = (RecyclerView) relativeView.findViewById(R.id.view_recom_list);

		listview.setHasFixedSize(true);

		layoutManager = new FocusLinearLayoutManager(mContext);
		layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		listview.setLayoutManager(layoutManager);

		mAdapter = new RecommandAdapter(mContext);
		listview.setAdapter(mAdapter);
		listview.setOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
				// Example: with 20 items, this fires once the last visible index reaches 18 while
				// scrolling right. It fires again on every further scroll event in that range.
				if (lastVisibleItemPosition > layoutManager.getItemCount() - 3 && dx > 0){
					HeadLineFragment.getInstance().requestMoreData();
				}
				super.onScrolled(recyclerView, dx, dy);
			}
		});
	}
	
	/**
	 * 传入数据显示相关内容
	 * @param conmsg
	 * @param requestType 小于2时不设置焦点位置
	 */
	public void setRecommMsg(List<ReleateContentBean> conmsg, int requestType){
		// Laid-out item views are dropped before the data changes.
		if(layoutManager.getChildCount()>0){
			layoutManager.removeAllViews();  //如果有视图需要移除掉......
		}
		// New items are appended to what is already held; clearData is the only way to empty the
		// list.
		connMsg.addAll(conmsg);
		if (connMsg != null && connMsg.size() > 0){
			mAdapter.setRecommList(connMsg);
		}
		
		// Example: requestType 3 gives focus position 38. Any requestType below 2 passes -1 to the
		// adapter instead.
		int focusPosition = (requestType - 1) * 19;
		if (requestType < 2){
			mAdapter.setFocusPosition(-1);
			layoutManager.scrollToPosition(-1);
		}else{
			mAdapter.setFocusPosition(focusPosition);
			layoutManager.scrollToPosition(focusPosition);
		}
	}
	
	/**
	 * 清除数据区情况
	 */
	public void clearData(){
		if(connMsg!=null){
			connMsg.clear();
		}
	}
	
	/**
	 * Negative positions are ignored.
	 */
	public void focusWithPositionAndScroll(int position) {
		if (position >= 0){
			mAdapter.setFocusPosition(position);
			layoutManager.scrollToPosition(position);
		}
	}
	

	public void focusPosition(int position){
		if(connMsg!=null){
			if(position>=0&&position<connMsg.size()){
				// Scrolls only when the target lies at or beyond the first or last visible index,
				// both ends included.
				if(position<=layoutManager.findFirstVisibleItemPosition()||position>=layoutManager.findLastVisibleItemPosition()){
					focusWithPositionAndScroll(position);
				}
				// findViewByPosition returns null for a position that is not laid out at the
				// moment. In that case only the adapter's focus position changes.
				View view = layoutManager.findViewByPosition(position);
				if(view!=null){
					view.requestFocus();
				}
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The spec sizes are used whatever the mode, so the view fills what its parent offers.
		int w = MeasureSpec.getSize(widthMeasureSpec);
		int h = MeasureSpec.getSize(heightMeasureSpec);
		measureChildren(widthMeasureSpec, heightMeasureSpec);
		//设置自己的宽高
		setMeasuredDimension(w, h);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int childCount = getChildCount();
		for(int  i=0;i<childCount;i++){
			// Every child covers the full area, so later children are drawn over earlier ones.
			getChildAt(i).layout(0, 0, r-l, b-t);
		}
	}

	public void setRecommListener(RecommListener recommListener){
		mAdapter.setRecommListener(recommListener);
	}

	public void clearFocusPosition() {
		mAdapter.setFocusPosition(-1);
	}
}
