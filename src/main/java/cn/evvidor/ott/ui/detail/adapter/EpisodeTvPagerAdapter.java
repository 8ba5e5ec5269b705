/*
 * Serves a fixed list of prebuilt episode page views to a view pager and titles each page with its
 * episode range in blocks of twenty.
 */
package cn.evvidor.ott.ui.detail.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;

import cn.evvidor.chan.R;
import cn.evvidor.ott.App;
import cn.evvidor.ott.ui.detail.widgets.EpisodeTvPagerView;
import cn.evvidor.ott.ui.widgets.CViewPager;

import java.util.ArrayList;
import java.util.List;

public class EpisodeTvPagerAdapter extends PagerAdapter {
    private List<EpisodeTvPagerView> viewLists;
    private List<String> titles;

    public EpisodeTvPagerAdapter(List<EpisodeTvPagerView> lists, int size) {
        super();
        this.viewLists = lists;
        // Title ranges use size-1 as the last number; for size 50 and three pages they are 1—20,
        // 21—40 and 41—49, each followed by a string resource.
        int end=size-1;
        titles=new ArrayList<String>();
        for (int i = 0; i < viewLists.size(); i++) {
            if(end>=(i+1)*20){
                titles.add(i*20+1+"—"+(i+1)*20+App.getInstance().getString(R.string.video_details_ji));
            }else{
                titles.add(i*20+1+"—"+end+App.getInstance().getString(R.string.video_details_ji));
            }
        }
    }

    @Override
    public int getCount() {
        return viewLists.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // The page object returned by instantiateItem is the view itself, so identity is enough.
        return arg0 == arg1;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @Override
    public void destroyItem(View arg0, int arg1, Object arg2) {
        CViewPager viewPagers = (CViewPager) arg0;
        viewPagers.removeView(viewLists.get(arg1));
    }

    @Override
    public Object instantiateItem(View arg0, int arg1) {
        CViewPager viewPager = (CViewPager) arg0;
        // Adds the view at child index 0; destroyItem removes the same view object by reference.
        viewPager.addView(viewLists.get(arg1), 0);
        return viewLists.get(arg1);
    }
}
