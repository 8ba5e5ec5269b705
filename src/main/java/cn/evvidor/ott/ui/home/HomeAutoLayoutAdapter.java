/*
 * Feeds the home screen pager one HomeAutoLayoutFragment per menu entry, built from the two
 * parallel lists given to setData. Page count follows infoList and titles come from titleList at
 * the same index, so titleList needs at least as many entries. Pages created in getItem stay in a
 * position-keyed map until destroyItem drops them, which lets update and getItemByPosition reach
 * only the pages that are alive.
 */
package cn.evvidor.ott.ui.home;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import cn.evvidor.ott.bean.HomeMenuItemBean;
import cn.evvidor.ott.bean.MenuInfoBean;
import cn.evvidor.ott.utils.Lg;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class HomeAutoLayoutAdapter extends FragmentStatePagerAdapter {
	private List<HomeMenuItemBean> titleList;
	private List<MenuInfoBean> infoList;
	private HashMap<Integer , HomeAutoLayoutFragment> list = new HashMap<Integer , HomeAutoLayoutFragment>();
	public HomeAutoLayoutAdapter(FragmentManager fm) {
		super(fm);
	}

	public void setData(List<HomeMenuItemBean> titleList ,List<MenuInfoBean> infoList){
		this.titleList = titleList;
		this.infoList = infoList;
	}

	@Override
	public Fragment getItem(int position) {
		HomeAutoLayoutFragment homeAutoLayoutFragment = null;
		// Until setData supplies both lists, getItem returns null; getCount is 0 then, so the
		// pager requests no pages.
		if(titleList != null && infoList != null){
			homeAutoLayoutFragment = HomeAutoLayoutFragment.newInstance(position , infoList.get(position) , getPageTitle(position).toString());
			if(list.containsKey(position)){
				list.remove(position);
			}
			list.put(position, homeAutoLayoutFragment);
		}
		return homeAutoLayoutFragment;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titleList != null && infoList != null ? titleList.get(position).getName() : "";
	}

	@Override
	public int getCount() {
		return titleList != null && infoList != null ? infoList.size() : 0;
	}

	public void update(){
		try {
			Iterator<Map.Entry<Integer , HomeAutoLayoutFragment>> iter = list.entrySet().iterator();
			while(iter.hasNext()){
				Map.Entry<Integer , HomeAutoLayoutFragment> entry = iter.next();
				int pos = entry.getKey();
				// A live page beyond the new list keeps its old data, e.g. position 5 when
				// infoList now has 4 entries.
				if(entry.getValue() != null && pos < infoList.size()){
					Lg.d("refresh home fragment at position " + pos);
					entry.getValue().update(infoList.get(pos) , true);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		list.remove(position);
		super.destroyItem(container, position, object);
	}

	@Override
	public int getItemPosition(Object object) {
		return super.getItemPosition(object);
	}

	/**
	 * Null for a position never created or already destroyed.
	 */
	public HomeAutoLayoutFragment getItemByPosition(int position){
		return list.get(position);
	}
}
