/*
 * Shows a grid of programs in a GridView backed by LookbackRecycleViewAdapter and highlights the
 * selected cell by enlarging it, running its name marquee and moving the shared focus frame onto
 * its poster. positionStartView holds the cell to highlight and positionStopView the one last
 * highlighted, so closeAnimation can undo the old highlight before startAnimation applies the new
 * one. The hosting activity passes key events to onKeyDown, which hands focus back to
 * LiveListActivity on left from the first column. On right, when no cell has been selected yet, it
 * highlights the first view the adapter built. setDate rebuilds the list and needs onCreateView to
 * have run first, because it uses root and the adapter.
 */
package cn.evvidor.ott.ui.live;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import cn.evvidor.chan.R;
import cn.evvidor.ott.bean.ProgramListBean;
import cn.evvidor.ott.ui.base.BaseFragment;
import cn.evvidor.ott.ui.widgets.CFocusView;
import cn.evvidor.ott.utils.AnimUtils;
import cn.braletor.ott.lib.utils.MarqueeUtil;

import java.util.ArrayList;
import java.util.List;

public class LookBackFragment extends BaseFragment {
	private static final String TAG = "LookBackFragment";

	/**
	 * Shared frame drawn around the focused item; stays null with the no-argument constructor, and
	 * startAnimation checks for that before moving it.
	 */
	private CFocusView focusView;

	private LookbackRecycleViewAdapter lookbcakAdapter;

	private GridView recyclerView;
	private View root;

	/**
	 * Cell that startAnimation highlights next; it is set from selection events or from the
	 * adapter's first view.
	 */
	private View positionStartView = null;
	/**
	 * Cell highlighted last, which closeAnimation shrinks back; startAnimation copies
	 * positionStartView here.
	 */
	private View positionStopView = null;
	/** 数据 */
	private List<ProgramListBean> mData = new ArrayList<ProgramListBean>();

	private long dateTime = 0;

	/** 设置焦点 */
	private int setPosition = 1;


	public LookBackFragment() {
	}

	public LookBackFragment(CFocusView focusView) {
		this.focusView = focusView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Fills only an empty list, so a view rebuilt by the same fragment instance keeps its
		// data; the loop adds 19 entries whose names embed 1001 through 1019.
		if (mData.size() == 0) {
			long time = 1000;
			for (long i = 1; i < 20; i++) {
				ProgramListBean mProgramListBean = new ProgramListBean();
				mProgramListBean.setName("纽约"+(time + i)+"合唱团音乐会  ");
				mProgramListBean.setCharge(false);
				mData.add(mProgramListBean);
			}
		}
	}

	/**
	 * The tag becomes setPosition, which onKeyDown passes to LiveListActivity.setFocus when focus
	 * leaves the grid. Names embed tag*1000+i, so tag 2 gives 2001 through 2019.
	 */
	public void setDate(int tag, long time) {
		dateTime = time;

		setPosition = tag;
		mData.clear();
		// Tells the grid the list is empty before refilling, so it does not keep reading the
		// cleared entries.
		lookbcakAdapter.notifyDataSetChanged();
		time = tag * 1000;
		for (long i = 1; i < 20; i++) {
			ProgramListBean mProgramListBean = new ProgramListBean();
			mProgramListBean.setName("纽约"+(time + i)+"合唱团音乐会  ");
			mProgramListBean.setCharge(false);
			mData.add(mProgramListBean);
		}

		// Looks the grid up again from root and rebinds the same adapter and listeners, so root
		// must already be inflated.
		recyclerView = (GridView) root.findViewById(R.id.recycleView);
		recyclerView.setAdapter(lookbcakAdapter);
		setFocusListener();
		lookbcakAdapter.notifyDataSetChanged();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		root = inflater.inflate(R.layout.lookback_fragment_layout,
				container, false);
		recyclerView = (GridView) root.findViewById(R.id.recycleView);
		lookbcakAdapter = new LookbackRecycleViewAdapter(getActivity(), mData,
				focusView);
		recyclerView.setAdapter(lookbcakAdapter);
		setFocusListener();
		return root;
	}



	/**
	 * Selection changes move the highlight from the old cell to the new one. When the whole grid
	 * gains or loses focus, the last selected cell is highlighted again or cleared.
	 */
	private void setFocusListener() {
		recyclerView
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent, View view,
							int position, long id) {

						// Shrinks the previous cell first so that only one cell stays enlarged.
						closeAnimation();
						positionStartView = view;
						startAnimation();

					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}
				});

		recyclerView.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (v.hasFocus()) {
					startAnimation();
				} else {
					closeAnimation();
				}

			}
		});
	}

	/**
	 * Reads the SoonViewHolder that the adapter's getView stored in the view tag, so the view must
	 * come from that adapter. It then starts the marquee, moves the frame to the poster, enlarges
	 * the cell and records it for closeAnimation.
	 */
	private void startAnimation() {
		if (positionStartView != null) {
			positionStartView.requestFocus();
			LookbackRecycleViewAdapter.SoonViewHolder holder = (LookbackRecycleViewAdapter.SoonViewHolder) positionStartView.getTag();
			holder.name.alwaysRun = true;
			MarqueeUtil.startMarquee(holder.name);
			if (focusView != null) {
				focusView.setFocusView(holder.poster);
			}
			AnimUtils.startEnlargeScaleAnimation(positionStartView);
			positionStopView = positionStartView;
		}

	}

	/**
	 * Reverses startAnimation for positionStopView: it stops the marquee and shrinks the cell, and
	 * leaves the focus frame where it is.
	 */
	private void closeAnimation() {
		if (positionStopView != null) {
			final LookbackRecycleViewAdapter.SoonViewHolder holder2 = (LookbackRecycleViewAdapter.SoonViewHolder) positionStopView
					.getTag();
			holder2.name.alwaysRun = false;
			MarqueeUtil.stopMarquee(holder2.name);
			AnimUtils.startNarrowScaleAnimation(positionStopView);
		}
	}

	/**
	 * Shows the focus frame image again after another part of the screen has hidden it.
	 */
	public void getFocus() {
		if (focusView != null)
			focusView.setImageResource(R.drawable.imagefocus);
	}
	

	/**
	 * Returns true when the key is consumed here, and false to let the caller handle it.
	 */
	public boolean onKeyDown(int keyCode,KeyEvent event) {
		View focusView = recyclerView.findFocus();
		// Acts only on key-down while a child inside the grid holds focus.
		if (focusView != null && event.getAction()==KeyEvent.ACTION_DOWN) {
			int position = 0;
			LookbackRecycleViewAdapter.SoonViewHolder holder = (LookbackRecycleViewAdapter.SoonViewHolder) focusView.getTag();
			if (holder !=null) {
				// holder.number is the adapter position. With four columns, position%4 == 0 marks
				// the left column, for example 0, 4 and 8.
				position = holder.number;
			}
			switch (keyCode) {
				case KeyEvent.KEYCODE_DPAD_LEFT:
					if (position % 4 == 0) {
						// Hides the frame and returns focus to the activity entry given by
						// setPosition.
						this.focusView.setImageResource(R.color.transparent);
						((LiveListActivity)getActivity()).setFocus(setPosition);
						return true;
					}
					break;
			}
		} else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
			System.out.println("positionStartView--------------->>"+positionStartView);
			if (positionStartView == null) {
				positionStartView = lookbcakAdapter.getOneView();
				startAnimation();
			}
		}
    	return false;
	}
}
