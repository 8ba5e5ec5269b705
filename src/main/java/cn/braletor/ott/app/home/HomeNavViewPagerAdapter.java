/*
 * Pages through navigation items with one HomeNavFragment per item, built from the item's subject
 * id and title. All pages share one RecycledViewPool with a cap for each view type, so list item
 * views can be reused across pages. The fragments map tracks the fragments that are live right
 * now: getItem adds each one and destroyItem removes it. Because getItemPosition always returns
 * POSITION_NONE, notifyDataSetChanged rebuilds every page after setData supplies new items.
 */
package cn.braletor.ott.app.home;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.ViewGroup;

import cn.braletor.ott.app.home.bean.LayoutItem;
import cn.braletor.ott.bean.NavigationItemBean;

import java.util.HashMap;
import java.util.List;

public class HomeNavViewPagerAdapter extends FragmentStatePagerAdapter {

    private Context context;

    private List<NavigationItemBean> navItems;
    private NavigationItemBean currentItem;

    private String pageTag;
    /**
     * Holds only fragments the pager currently keeps alive; getFragment returns null for any other
     * position.
     */
    private HashMap<Integer, HomeNavFragment> fragments = new HashMap<>();

    public interface LayoutLoadListener {
        void OnLayoutLoad(String content, List<LayoutItem> layoutItems);
    }

    private RecyclerView.RecycledViewPool recycledViewPool;

    public HomeNavViewPagerAdapter(FragmentManager fm) {
        super(fm);
        recycledViewPool = new RecyclerView.RecycledViewPool();
        // 按item类型限制复用池大小
        recycledViewPool.setMaxRecycledViews(6, 1);
        recycledViewPool.setMaxRecycledViews(1, 1);
        recycledViewPool.setMaxRecycledViews(4, 1);
        recycledViewPool.setMaxRecycledViews(12, 1);
        recycledViewPool.setMaxRecycledViews(7, 3);
        recycledViewPool.setMaxRecycledViews(0, 3);
        recycledViewPool.setMaxRecycledViews(9, 1);
        recycledViewPool.setMaxRecycledViews(2, 3);
        recycledViewPool.setMaxRecycledViews(8, 1);
    }

    public void setPageTag(String pageTag) {
        this.pageTag = pageTag;
    }

    /**
     * Does not notify the pager, so callers must call notifyDataSetChanged afterwards for the new
     * list to show.
     */
    public void setData(Context context, List<NavigationItemBean> navItems) {
        this.context = context;
        this.navItems = navItems;
    }


    @Override
    public Fragment getItem(int i) {
        if (navItems == null) {
            return null;
        }
        // The title comes from getPageTitle, which may be empty; the shared pool is passed so
        // every page draws from the same views.
        HomeNavFragment fragment = HomeNavFragment.newInstance(
                i, String.valueOf(navItems.get(i).getSubjectId()), getPageTitle(i).toString(), pageTag, recycledViewPool);
        if (fragments.containsKey(i)) {
            fragments.remove(i);
        }
        fragments.put(i, fragment);
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String itemName = "";
        // A position past the end, or an item with no name, gives an empty title. As a side effect
        // this sets currentItem.
        if (navItems != null && position <= navItems.size() - 1) {
            currentItem = navItems.get(position);
            if (currentItem != null && !TextUtils.isEmpty(currentItem.getName())) {
                itemName = currentItem.getName();
            }
        }
        return itemName;
    }

    @Override
    public int getCount() {
        return navItems == null ? 0 : navItems.size();
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        fragments.remove(position);
        super.destroyItem(container, position, object);
    }

    @Override
    public int getItemPosition(Object object) {
        // Every fragment counts as stale on each data change, so all pages are destroyed and
        // rebuilt rather than kept.
        return POSITION_NONE;
    }

    public HomeNavFragment getFragment(int position) {
        return fragments.get(position);
    }
}
