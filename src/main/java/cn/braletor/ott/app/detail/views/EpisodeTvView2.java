/*
 * Shows a TV series' episodes in pages of 20 inside a CViewPager, with a CTabPagerIndicator tab
 * for each page. The constructor builds one EpisodeTvPagerView per page from total_num and the
 * shared data list. setSelect maps an episode sid to a page and a slot, marks that slot, and posts
 * a delayed message. The handler then moves the indicator to that page. When the user changes
 * page, the page listener shows the mark again only on the page that holds it.
 */
package cn.braletor.ott.app.detail.views;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import cn.evvidor.chan.R;
import cn.braletor.ott.app.detail.adapter.EpisodePagerAdapter;
import cn.braletor.ott.bean.DetailChildBean;
import cn.braletor.ott.lib.DimenUtils;
import cn.braletor.ott.lib.utils.LogUtils2;
import cn.braletor.ott.lib.wigdets.CLinearLayout;
import cn.braletor.ott.lib.wigdets.CTabPagerIndicator;
import cn.braletor.ott.lib.wigdets.CViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 详情页的电视剧页面
 * 
 */
public class EpisodeTvView2 extends CLinearLayout {
	private View contextView;
	private Context context;
	private List<EpisodeTvPagerView> viewLists;
	private CViewPager pager;
	private CTabPagerIndicator indicator;
	private EpisodePagerAdapter adapter;
	private int indicator_pos = 0, indicator_size = 0;
	private int total_num = 0;
	private List<DetailChildBean> datas;
	public int updateSp = 1;
	private int isTag = 0;

	public EpisodeTvView2(Context context, int total_num,
			List<DetailChildBean> dataList, AttributeSet attrs) {
		super(context, attrs);

		contextView = View.inflate(context, R.layout.detail_episode_tv_lay,
				this);
		this.context = context;
		if (!this.isInEditMode()) {
			this.total_num = total_num;
			this.datas = dataList;
			initView();
		}
	}

	private void initView() {
		viewLists = new ArrayList<EpisodeTvPagerView>();
		// 设置indicator数量以及对应的每一集合
		if (total_num % 20 == 0) {
			indicator_size = total_num / 20;
		} else {
			indicator_size = total_num / 20 + 1;
		}
		// Runs total_num/20+1 times. For 45, it builds pages 1–20, 21–40 and 41–45. For 40, the
		// third pass adds nothing because 41 > 40.
		for (int i = 0; i <= total_num / 20; i++) {
			if (total_num >= (i + 1) * 20) {
				viewLists.add(new EpisodeTvPagerView(getContext(), i * 20 + 1,
						(i + 1) * 20, datas, null));
			} else if (i * 20 + 1 <= total_num) {
				viewLists.add(new EpisodeTvPagerView(getContext(), i * 20 + 1,
						total_num, datas, null));
			}
			// When total_num is 0 no page is added, so there is nothing to clear.
			if (i == 0 && !viewLists.isEmpty()) {
				viewLists.get(0).setSelect(-1);
			}
		}
		pager = (CViewPager) findViewById(R.id.episode_pager);
		indicator = (CTabPagerIndicator) findViewById(R.id.episode_indicator);
		adapter = new EpisodePagerAdapter(viewLists, total_num);
		pager.setAdapter(adapter);

		indicator.setFocusType(1);
		indicator.setItemWidth(DimenUtils.scale(180));
		indicator.setTextColor(0xffffffff, 0x4df0f0f0);
		indicator.setTextSelectColor(0xff0082e9);
		indicator.setViewPager(pager);
		indicator.setVisibility(View.VISIBLE);
		if (indicator.getChildCount() > 0) {
			indicator.setFirstSelectedColor();
		}
		indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				indicator.setSelectedTabColor_S();
				indicator_pos = arg0;
				// Only the page holding the selected episode shows the mark. Every other page has
				// its mark cleared as it appears.
				if (indicator_pos == indicator_select) {
					viewLists.get(indicator_select).setSelect(pos_select);
				} else {
					viewLists.get(arg0).setSelect(-1);
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});

	}

	/**
	 * 设置集数的分类以及该显示的选项以及焦点 通知tab集数栏更新
	 * 
	 */
	private int indicator_select = -1;
	private int pos_select = -1;

	private int getUpdateSp() {
		// Maps the 1-based episode number updateSp to a page index: 20 gives 0 and 21 gives 1. An
		// updateSp of 0 gives -1 when total_num > 0, and the next check clamps it to 0.
		int childNum = updateSp / 20;
		if (total_num > 0 && updateSp % 20 == 0) {
			childNum -= 1;
		}
		if (childNum < 0) {
			childNum = 0;
		}
		LogUtils2.logDebug("电视剧pager", total_num + "---------" + updateSp + "---------->>>>>>>>" + childNum);
		indicator.setFocus(childNum);
		// The delayed message is posted only when that page index exists.
		for (int i = 0; i < viewLists.size(); i++) {
			if (i == childNum) {
				isTag = childNum;
				handler.sendEmptyMessageDelayed(IS_MSG, 300);
			}
		}
		return childNum;
	}

	public void requestFocu() {
		indicator.setFocus(indicator_pos);
	}
	/**
	 * indicator是否能向左移
	 */
	public boolean indicatorHasLeft() {
		return indicator_pos - 1 >= 0;
	}
	/**
	 * indicator是否能向右移
	 */
	public boolean indicatorHasRight() {
		return indicator_pos + 1 < indicator_size;
	}

	public int getPagerFocuPos() {
		// Converts the focused slot on the current page to an overall 0-based index; page 2, slot
		// 3 gives 43.
		return viewLists.get(indicator_pos).getFocuPos() + indicator_pos * 20;
	}

	public void setSelect(long sid) {
		// If no sid matches, selPos stays 0 and the first episode is selected.
		int selPos = 0;
		for (int i = 0; i < datas.size(); i++) {
			if (sid == datas.get(i).getSid()) {
				selPos = i;
				break;
			}
		}
		// Splits the list index into page and slot; index 45 gives page 2, slot 5.
		indicator_select = selPos / 20;
		pos_select = selPos % 20;
		for (int i = 0; i < viewLists.size(); i++) {
			if (i != indicator_select) {
				viewLists.get(i).setSelect(-1);
			} else {
				if (indicator != null) {
					// After 1000 ms the handler moves the indicator to indicator_select.
					handler.sendEmptyMessageDelayed(IS_MSG, 1000);
				}
				viewLists.get(indicator_select).setSelect(pos_select);
			}
		}
	}

	public void setFocus(int pos) {
		// pos is an overall 0-based index, and pos/20 must name an existing page.
		viewLists.get(pos / 20).setFocuPos(pos % 20);
	}

	public void setFocus2() {
		viewLists.get(indicator_pos).setFocuPos(0);
	}

	public void setFuFei(boolean isfufei) {
		if (viewLists != null) {
			for (int i = 0; i < viewLists.size(); i++) {
				viewLists.get(i).setFuFei(isfufei);
			}
		}
	}

	/**
	 * Both senders post IS_MSG. Handling it recolors the tabs and jumps the indicator to the page
	 * holding the selection.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case IS_MSG:
				indicator.setSelectedTabColor();
				indicator.setCurrentItem(indicator_select);
				indicator.setSelectedTabColor_S();
				break;
			}
		};
	};
	private final int IS_MSG = 5555;
}
