/*
 * Fires a load-more callback when an AbsListView has been scrolled so its last adapter item is
 * visible, once for each item count.
 */
package cn.evvidor.ott.ui.categoryList;

import android.widget.AbsListView;

/**
 * 滚动到列表底部时自动加载数据
 */
public class AutoLoadListener implements AbsListView.OnScrollListener {

	private AutoLoadCallBack mCallback;
	/** 当前条目总数 **/
	private int currentCount;
	private int count;
	private int lastCount;

	public AutoLoadListener(AutoLoadCallBack mCallback) {
		this.mCallback = mCallback;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (view.getAdapter() != null) {
			// Bottom reached. lastCount records the count at the last trigger, so a trigger needs
			// the adapter to grow or shrink first. For example, 20 items fire once, and the next
			// call comes only after the count becomes 40.
			if (view.getLastVisiblePosition() == (view.getAdapter().getCount() - 1)) {
				currentCount = view.getAdapter().getCount();
				// 条目数变化后才再次触发加载
				if (currentCount != lastCount) {
					count++;
					mCallback.execute(">>加载更多");
				}
				lastCount = view.getAdapter().getCount();
			} else if (view.getFirstVisiblePosition() == 0) {
			}
		}

	}

	public interface AutoLoadCallBack {
		public void execute(String msg);
	}

}
