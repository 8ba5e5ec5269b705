/*
 * Pages a fixed list of episode views in a pager and labels each page with the range of episode
 * numbers it holds, counted in blocks of 20 up to the total passed in as size.
 */
package cn.braletor.ott.app.detail.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;

import cn.braletor.ott.app.detail.views.EpisodeTvPagerView;
import cn.braletor.ott.lib.wigdets.CViewPager;

import java.util.ArrayList;
import java.util.List;

public class EpisodePagerAdapter extends PagerAdapter {
    private List<EpisodeTvPagerView> pagerViews;
    private List<String> pageTitles;

    public EpisodePagerAdapter(List<EpisodeTvPagerView> pagerViews, int size) {
        this.pagerViews = pagerViews;

        pageTitles = new ArrayList<String>();
        for (int i = 0; i < pagerViews.size(); i++) {
            // A full block gets its whole range and the last partial block ends at size; for size
            // 45 with three pages the titles are 1-20, 21-40 and 41-45.
            if (size >= (i + 1) * 20) {
                pageTitles.add((i * 20 + 1) + "-" + (i + 1) * 20);
            } else {
                pageTitles.add((i * 20 + 1) + "-" + size);
            }
        }
    }

    @Override
    public int getCount() {
        return pagerViews.size();
    }

    @Override
    public boolean isViewFromObject(View v, Object object) {
        return v == object;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return pageTitles.get(position);
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((CViewPager) container).removeView(pagerViews.get(position));
    }

    @Override
    public Object instantiateItem(View container, int position) {
        ((CViewPager) container).addView(pagerViews.get(position), 0);
        // The page view itself is the key object, which is why isViewFromObject compares by
        // identity.
        return pagerViews.get(position);
    }
}
