/*
 * Feeds a ViewPager one SpringFragment per NavigationInfoItemBean. setItems swaps the backing
 * list, and with no list the pager reports zero pages, so getItem is never asked for one.
 */
package cn.braletor.ott.app.list.view;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import cn.braletor.ott.app.list.bean.NavigationInfoItemBean;

import java.util.List;

public class NavigationPagerAdapter extends FragmentStatePagerAdapter {
    private List<NavigationInfoItemBean> items ;

    public void setItems(List<NavigationInfoItemBean> items) {
        this.items = items;
    }

    public NavigationPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        if(items == null) return null;
        return SpringFragment.newInstance(items.get(position));
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are 1-based page numbers, so position 0 is labelled "1".
        return String.valueOf(position + 1);
    }
}
