/*
 * Lays out two RecyclerViews inside a ScrollView: a three-column grid of live programs above and a
 * four-column grid of upcoming ones below. Each grid has its own adapter over a list that onCreate
 * fills. The activity forwards key events to onKeyDown, which moves focus between the grids by
 * hand. Down goes to the first upcoming item, up from the upcoming top row goes to the first live
 * item, and left from a first column hands focus to LiveListActivity with index 0. Right at the
 * end of a row is consumed. The shared focus frame is passed to both adapters, which move it onto
 * focused posters.
 */
package cn.evvidor.ott.ui.live;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import cn.evvidor.chan.R;
import cn.evvidor.ott.bean.ProgramListBean;
import cn.evvidor.ott.ui.base.BaseFragment;
import cn.evvidor.ott.ui.widgets.CFocusView;
import cn.evvidor.ott.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 马上开播
 * 
 */
public class OnLiveFragment extends BaseFragment {
	private static final String TAG = "OnLiveFragment";
	private RecyclerView onliveGridview;// 正在播放
	private RecyclerView soonGridView;// 马上开播

	private OnLiveRecycleViewAdapter liveRecycleViewAdapter;
	private SoonRecycleViewAdapter soonLiveAdapter;

	private ScrollView scrollview;
	/** 正在直播的数据 */
	private List<ProgramListBean> onliveData = new ArrayList<ProgramListBean>();
	private List<ProgramListBean> soonliveData = new ArrayList<ProgramListBean>();

	private CFocusView focusView;


	public OnLiveFragment() {
	}

	public OnLiveFragment(CFocusView focusView) {
		this.focusView = focusView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Adds three live entries with counts 23423, 12342 and 3423; only the second is charged,
		// so only that one shows the charge icon.
		if (onliveData.size() == 0) {
			ProgramListBean mProgramListBean = new ProgramListBean();
			mProgramListBean.setName("纽约哈莱姆合唱团音乐会111纽约哈莱姆合唱团音乐会 ");
			mProgramListBean.setViewingNumber(23423);
			mProgramListBean.setCharge(false);
			onliveData.add(mProgramListBean);

			mProgramListBean = new ProgramListBean();
			mProgramListBean.setName("纽约哈莱姆合唱团音乐会222纽约哈莱姆合唱团音乐会  ");
			mProgramListBean.setViewingNumber(12342);
			mProgramListBean.setCharge(true);
			onliveData.add(mProgramListBean);

			mProgramListBean = new ProgramListBean();
			mProgramListBean.setName("纽约哈莱姆合唱团音乐会333纽约哈莱姆合唱团音乐会  ");
			mProgramListBean.setViewingNumber(3423);
			mProgramListBean.setCharge(false);
			onliveData.add(mProgramListBean);

		}

		// Adds eight upcoming entries with i from 0 to 7 in their names, filling two rows of four.
		if (soonliveData.size() == 0) {
			for (int i = 0; i < 8; i++) {
				ProgramListBean mProgramListBean1 = new ProgramListBean();
				mProgramListBean1.setName("纽约哈莱姆合唱团音乐会" + i * 1
						+ "**一万个人眼里有一万个哈姆雷特");
				mProgramListBean1.setCharge(false);

				soonliveData.add(mProgramListBean1);
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.onlive_fragment_layout, container, false);
		scrollview = (ScrollView) root.findViewById(R.id.scrollview);
		onliveGridview = (RecyclerView) root.findViewById(R.id.onliveGridView);
		liveRecycleViewAdapter = new OnLiveRecycleViewAdapter(getActivity(),
				onliveData, focusView);

		// Only the third spacing argument gets a value, 20 converted by getPxOnHDpi; the others
		// are -1.
		onliveGridview.addItemDecoration(new SpaceItemDecoration(-1, -1,
				DisplayUtils.getPxOnHDpi(20), -1));
		// Three vertical spans, so the three live items fill one row.
		StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(
				3, StaggeredGridLayoutManager.VERTICAL);
		onliveGridview.setLayoutManager(staggeredGridLayoutManager);
		onliveGridview.setAdapter(liveRecycleViewAdapter);

		soonGridView = (RecyclerView) root.findViewById(R.id.soonGridView);
		// Four spans, which the %4 and <4 checks in onKeyDown depend on.
		soonGridView
				.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
		soonLiveAdapter = new SoonRecycleViewAdapter(getActivity(),
				soonliveData, focusView);
		soonGridView.setAdapter(soonLiveAdapter);

		return root;
	}

	public void getFocus() {
		if (focusView != null)
			focusView.setImageResource(R.drawable.imagefocus);
	}

	/**
	 * Checks the live grid first and then the upcoming grid, and returns true when the key is
	 * consumed.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		View focusView = onliveGridview.findFocus();
		int position = 0;
		if (focusView != null && event.getAction()==KeyEvent.ACTION_DOWN) {
			// The focused view is the poster, and going two parents up must reach the item root
			// that the RecyclerView tracks; getChildPosition then returns that item's position.
			position = onliveGridview.getChildPosition((View) focusView
					.getParent().getParent());
			switch (keyCode) {
			// Up from the live grid is consumed so focus stays in place.
			case KeyEvent.KEYCODE_DPAD_UP:
				return true;
			case KeyEvent.KEYCODE_DPAD_DOWN:
				if (soonGridView != null && soonLiveAdapter.getItemCount() > 0) {
					// getChildAt(0) is the first attached child, which is the first visible
					// upcoming item.
					View view = soonGridView.getChildAt(0);
					view.findViewById(R.id.posterImg).requestFocus();
					return true;
				}
				break;
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				// Shows the frame again; with three items, right on position 2 is consumed so
				// focus does not leave the row.
				getFocus();
				if (position == liveRecycleViewAdapter.getItemCount() - 1)
					return true;
				break;
			case KeyEvent.KEYCODE_DPAD_LEFT:
				// The leftmost live item hands focus to the activity entry 0 and hides the frame.
				if (position == 0) {
					((LiveListActivity) getActivity()).setFocus(0);
					this.focusView.setImageResource(R.color.transparent);
					return true;
				}
				break;
			}
		}

		// Runs even when the live grid did not consume the key; it finds a focused view only if
		// focus is inside the upcoming grid.
		focusView = soonGridView.findFocus();

		if (focusView != null && event.getAction()==KeyEvent.ACTION_DOWN) {
			position = soonGridView.getChildPosition((View) focusView
					.getParent().getParent());
			switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_UP:
				// Positions 0 to 3 form the top row of four, so up from there jumps to the first
				// live item.
				if (position < 4 && onliveGridview != null
						&& liveRecycleViewAdapter.getItemCount() > 0) {
					onliveGridview.getChildAt(0).findViewById(R.id.posterImg)
					.requestFocus();
					return true;
				}
				break;
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				// (position+1)%4 == 0 picks the right column, for example 3 and 7.
				if ((position+1)%4 == 0) {
					return true;
				}
				break;
			case KeyEvent.KEYCODE_DPAD_LEFT:
				// position%4 == 0 picks the left column, for example 0 and 4.
				if (position%4 == 0) {
					this.focusView.setImageResource(R.color.transparent);
					((LiveListActivity) getActivity()).setFocus(0);
					return true;
				}
				break;
			}
		}
		return false;
	}
}
