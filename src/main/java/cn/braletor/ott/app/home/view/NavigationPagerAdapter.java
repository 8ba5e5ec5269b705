/*
 * Feeds a pager one SpringFragment per navigation item, created on demand from the list last
 * passed to setItems. FragmentStatePagerAdapter keeps and restores those fragments, and with no
 * list set the pager has zero pages.
 */
package cn.braletor.ott.app.home.view;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import cn.braletor.ott.bean.NavigationInfoItemBean;

import java.util.List;

public class NavigationPagerAdapter extends FragmentStatePagerAdapter {

    private List<NavigationInfoItemBean> items;

    public void setItems(List<NavigationInfoItemBean> items) {
        this.items = items;
    }

    public NavigationPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int i) {
        return items == null ? null : SpringFragment.newInstance(items.get(i));
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are one-based page numbers, so position 0 is titled "1".
        return String.valueOf(position + 1);
    }
}
