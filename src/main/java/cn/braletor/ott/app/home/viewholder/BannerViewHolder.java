/*
 * Runs an auto-rotating banner row: a ViewPager fed by a NavigationPagerAdapter, a SpringIndicator
 * bound to it, a title text and a focus frame. The constructor seeds three empty items so the
 * pager has pages before any data arrives, and setItems later replaces them and rebuilds the
 * adapter. Rotation is a Handler chain: each page selection cancels the pending autoScroll and,
 * unless paused, posts it again 5000 ms later, so every turn schedules the next one. The direction
 * bounces between the two ends, so pages run back and forth instead of wrapping, and pause and
 * resume break or restart the chain.
 */
package cn.braletor.ott.app.home.viewholder;

import android.content.Context;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evvidor.chan.R;
import cn.braletor.ott.app.home.HomeApplication;
import cn.braletor.ott.app.home.view.NavigationPagerAdapter;
import cn.braletor.ott.bean.NavigationInfoItemBean;
import cn.braletor.ott.lib.DimenUtils;
import cn.braletor.ott.lib.wigdets.SpringIndicator;
import cn.braletor.ott.lib.wigdets.viewpager.ScrollerViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图
 * BannerViewHolder
 *
 */

public class BannerViewHolder extends RecyclerView.ViewHolder{

    /**
     * Must be a FragmentActivity, because the constructor and setItems cast it to get the support
     * fragment manager.
     */
    private Context context;

    /**
     * Item on the selected page, refreshed in onPageSelected.
     */
    NavigationInfoItemBean currentItem ;

    /**
     * Direction handed to arrowScroll, always FOCUS_RIGHT or FOCUS_LEFT.
     */
    private int pageDirection = View.FOCUS_RIGHT;

    /**
     * Created on the thread that builds the holder, and it carries every delayed autoScroll post.
     */
    public Handler handler = new Handler();

    /**
     * Position selected before the current one, compared in onPageSelected to tell which way the
     * user or timer moved.
     */
    private int lastPage = 0;

    /**
     * When true, onPageSelected stops reposting, which ends the rotation chain.
     */
    private boolean paused = false;

    /**
     * Turns one page and does not repost itself; the page selection it causes does the reposting.
     */
    Runnable autoScroll = new Runnable() {
        @Override
        public void run() {
            // Drops any duplicate post so at most one turn is pending.
            handler.removeCallbacks(autoScroll);
            viewPager.arrowScroll(pageDirection);
        }
    };

    public ImageView focusImage;
    public ScrollerViewPager viewPager;
    public TextView titleView;

    public List<NavigationInfoItemBean> items;

    public NavigationPagerAdapter bannerAdapter;

    public SpringIndicator indicator ;

    /**
     * Inflates without attaching, because the RecyclerView attaches the item view itself.
     */
    public BannerViewHolder(ViewGroup parent) {
        this(parent.getContext(), LayoutInflater.from(parent.getContext())
                .inflate(R.layout.viewpager_layout, parent, false));
    }

    public BannerViewHolder(Context context, View convertView) {
        super(convertView);
        this.context = context;
        focusImage = (ImageView) convertView.findViewById(R.id.focus);
        viewPager = (ScrollerViewPager) convertView.findViewById(R.id.view_pager);
        viewPager.reapplyScrollSpeed();
        indicator = (SpringIndicator) convertView.findViewById(R.id.indicator);
        titleView = (TextView) convertView.findViewById(R.id.title);//标题名称
        // Negative margins let the focus frame spill past the row on all four sides. With an
        // offset of 10 the frame grows 10 px on each edge. The cast requires the frame's parent to
        // be a RelativeLayout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) focusImage.getLayoutParams();
        params.leftMargin = -HomeApplication.focusOffset;
        params.rightMargin = -HomeApplication.focusOffset;
        params.topMargin = -HomeApplication.focusOffset;
        params.bottomMargin = -HomeApplication.focusOffset;//焦点偏移量
        focusImage.setLayoutParams(params);
        // Three placeholder beans give the pager and indicator three pages before real data is
        // set.
        items = new ArrayList<>();
        items.add(new NavigationInfoItemBean());//初始化状态
        items.add(new NavigationInfoItemBean());
        items.add(new NavigationInfoItemBean());
        bannerAdapter = new NavigationPagerAdapter(((FragmentActivity) context).getSupportFragmentManager());
        bannerAdapter.setItems(items);
        viewPager.setAdapter(bannerAdapter);//通过adapter初始化viewpager的内容
        viewPager.setOffscreenPageLimit(1);//缓存一个页面
        indicator.setViewPager(viewPager);
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The index comes from viewPager.getCurrentItem and is checked against items,
                // which setItems can resize.
                if(items != null && viewPager.getCurrentItem() < items.size()){
                    currentItem = items.get(viewPager.getCurrentItem());//获取当前条目
                    if(currentItem != null && currentItem.getDisplayName() != null){
                        titleView.setVisibility(View.VISIBLE);//设置标题
                        titleView.setText(currentItem.getDisplayName());
                    } else {
                        titleView.setVisibility(View.GONE);
                        titleView.setText("");
                    }
                }

                //翻页方向设置
                if(position > lastPage){
                    pageDirection = View.FOCUS_RIGHT;
                } else {
                    pageDirection = View.FOCUS_LEFT;
                }
                // The ends override the comparison with lastPage. With three pages the order runs
                // 0, 1, 2, then 2 is forced left, 1 goes left, 0 is forced right, so the sequence
                // is 0,1,2,1,0,1.
                if(position == bannerAdapter.getCount() - 1){
                    pageDirection = View.FOCUS_LEFT;
                } else if(position == 0){
                    pageDirection = View.FOCUS_RIGHT;
                }
                // Cancelling first keeps a manual page change and a pending timer from stacking
                // into two turns.
                handler.removeCallbacks(autoScroll);
                if(!paused){
                    handler.postDelayed(autoScroll,5000);
                }
                // Saved only after the direction is worked out, so the comparison above uses the
                // previous page.
                lastPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Refills the same items list rather than swapping it, so the listener's reference stays
     * valid. The caller's list is copied in and not kept, and an empty list leaves the pager with
     * no pages.
     */
    public void setItems(List<NavigationInfoItemBean> datas){
        items.clear();
        items.addAll(datas);
        // A new adapter is built and set instead of notifying the old one, which resets the
        // pager's pages.
        bannerAdapter = new NavigationPagerAdapter(((FragmentActivity)context).getSupportFragmentManager());
        bannerAdapter.setItems(items);
        viewPager.setAdapter(bannerAdapter);
        // Called after the adapter swap so the indicator rebuilds its tabs for the new page count.
        indicator.notifyDataSetChanged();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) indicator.getLayoutParams();//设置指示器
        // The width grows by scale(75) for each page, so three pages get three times scale(75).
        params.width = DimenUtils.scale(75) * bannerAdapter.getCount();//设置指示器宽度
        indicator.setLayoutParams(params);
    }

    /**
     * 暂停自动轮播
     */
    public void pause(){
        paused = true;
        handler.removeCallbacks(autoScroll);
        // Resetting to FOCUS_RIGHT makes the next rotation start forward.
        pageDirection = View.FOCUS_RIGHT;
    }

    public void resume(){
        paused = false;
        // Only the first turn is scheduled here; after that, onPageSelected chains the later ones.
        handler.postDelayed(autoScroll,5000);
    }

}
