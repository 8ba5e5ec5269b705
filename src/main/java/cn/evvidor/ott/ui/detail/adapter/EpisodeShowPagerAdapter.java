/*
 * Serves a fixed list of prebuilt episode page views to a view pager, adding and removing them
 * directly, and titles each page with its episode range in blocks of ten.
 */
package cn.evvidor.ott.ui.detail.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;

import cn.evvidor.chan.R;
import cn.evvidor.ott.App;
import cn.evvidor.ott.ui.detail.widgets.EpisodeShowPagerView;
import cn.evvidor.ott.ui.widgets.CViewPager;

import java.util.ArrayList;
import java.util.List;

public class EpisodeShowPagerAdapter extends PagerAdapter {
    private List<EpisodeShowPagerView> viewLists;
    private List<String> titles;

    public EpisodeShowPagerAdapter(List<EpisodeShowPagerView> lists, int size) {
        super();
        this.viewLists = lists;
        // Builds one title per page using size-1 as the last number; for size 25 and three pages
        // the ranges are 1—10, 11—20 and 21—24, each followed by a string resource.
        int end=size-1;
        titles=new ArrayList<String>();
        for (int i = 0; i < viewLists.size(); i++) {
            if(end>=(i+1)*10){
                titles.add(i*10+1+"—"+(i+1)*10+App.getInstance().getString(R.string.video_details_qi));
            }else{
                titles.add(i*10+1+"—"+end+App.getInstance().getString(R.string.video_details_qi));
            }
        }
    }

    @Override
    public int getCount() {
        return viewLists.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // instantiateItem returns the view itself as the key, so comparing identity is enough.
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
        // Inserts the view at child index 0; destroyItem removes the same view object.
        viewPager.addView(viewLists.get(arg1), 0);
        return viewLists.get(arg1);
    }
}
