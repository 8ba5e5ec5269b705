/*
 * Supplies a ViewPager with prebuilt SearchPagerView pages, titled from a parallel list of index
 * items. Instantiating a page attaches its root view and starts a fresh first load of 20 results
 * from index 0. Destroying a page only detaches the root, so the same SearchPagerView object and
 * its state are reused when it comes back.
 */
package cn.evvidor.ott.ui.search;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import cn.evvidor.ott.bean.SearchIndexItemBean;

import com.alibaba.fastjson.JSON;

import java.util.List;

public class SearchPagerAdapter extends PagerAdapter {

	private Context context;
	private List<SearchIndexItemBean> searchIndexList;
	private List<SearchPagerView> classfypageList;
	/**
	 * Whichever page was instantiated last; getHeardFourse gives focus to its grid, so it need not
	 * be the page on screen.
	 */
	SearchPagerView searchPagerView;

	public SearchPagerAdapter(Context context) {
		super();
		this.context = context;
	}

	/**
	 * The lists are matched by index, so page i takes its title from searchIndexList item i; until
	 * this is called getCount returns 0.
	 */
	public void setDataList(List<SearchIndexItemBean> searchIndexList, List<SearchPagerView> classfypageList) {
		this.searchIndexList = searchIndexList;
		this.classfypageList = classfypageList;
	}

	@Override
	public int getCount() {
		return classfypageList == null ? 0 : classfypageList.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return searchIndexList.get(position).getName();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// Each page object is its root view, because instantiateItem returns root.
		return arg0 == arg1;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		searchPagerView = classfypageList.get(position);
		container.addView(searchPagerView.root);
		// keyBean is serialized with fastjson on every instantiation, so the request uses the
		// bean's current fields.
		String jsonString = JSON.toJSONString(searchPagerView.keyBean);
		searchPagerView.loadData(0, 20, jsonString, false);
		return searchPagerView.root;
	}

	public void getHeardFourse() {
		if (searchPagerView != null) {
			searchPagerView.gView.requestFocus();
		}
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		SearchPagerView searchPagerView = classfypageList.get(position);
		container.removeView(searchPagerView.root);
	}
}
