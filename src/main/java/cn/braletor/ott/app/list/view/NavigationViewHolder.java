/*
 * Drives an auto-flipping banner pager inside a RecyclerView row. The constructor connects a
 * NavigationPagerAdapter and a SpringIndicator to the pager and listens for page selections. Each
 * selection updates the title, picks the next flip direction and schedules scrollRunnable on the
 * handler 5 seconds out; scrollRunnable then flips one page that way, so the pages ping-pong
 * between the ends. pauseAutoScroll and resumeAutoScroll gate that rescheduling through
 * autoScrollPaused, and updateItems replaces the pages.
 */
package cn.braletor.ott.app.list.view;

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
import cn.braletor.ott.app.list.bean.NavigationInfoItemBean;
import cn.braletor.ott.lib.DimenUtils;
import cn.braletor.ott.lib.base.BaseApplication;
import cn.braletor.ott.lib.wigdets.SpringIndicator;
import cn.braletor.ott.lib.wigdets.viewpager.ScrollerViewPager;

import java.util.ArrayList;
import java.util.List;

public class NavigationViewHolder extends RecyclerView.ViewHolder {
    public List<NavigationInfoItemBean> items;
    public NavigationPagerAdapter adapter;
    public ImageView focusView;
    public ScrollerViewPager viewPager;
    public Handler handler ;
    /**
     * Direction of the next automatic flip, View.FOCUS_RIGHT or View.FOCUS_LEFT, as handed to
     * arrowScroll.
     */
    private int arrowDirection = View.FOCUS_RIGHT;
    private int lastPosition = 0;
    private Context context;
    private boolean autoScrollPaused = false;
    public SpringIndicator indicator;
    public TextView title;
    NavigationInfoItemBean currentItem;


    public NavigationViewHolder(Context context,View itemView) {
        super(itemView);

        this.context = context;
        handler = new Handler();
        this.focusView = (ImageView) itemView.findViewById(R.id.focus);
        this.viewPager = (ScrollerViewPager) itemView.findViewById(R.id.view_pager);
        viewPager.reapplyScrollSpeed();
        indicator = (SpringIndicator) itemView.findViewById(R.id.indicator);
        title = (TextView) itemView.findViewById(R.id.title);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) focusView.getLayoutParams();
        // Negative margins of focusOffset make the focus frame overhang the row by that amount on
        // every side.
        lp.leftMargin = -BaseApplication.focusOffset;
        lp.rightMargin = -BaseApplication.focusOffset;
        lp.topMargin = -BaseApplication.focusOffset;
        lp.bottomMargin = -BaseApplication.focusOffset;
        focusView.setLayoutParams(lp);
        //初始化操作
        items = new ArrayList<>();
        // Three empty placeholder beans give the pager and indicator pages before updateItems
        // supplies real data.
        items.add(new NavigationInfoItemBean());
        items.add(new NavigationInfoItemBean());
        items.add(new NavigationInfoItemBean());
        // The context must be a FragmentActivity, since its support FragmentManager hosts the page
        // fragments; any other context fails this cast.
        adapter = new NavigationPagerAdapter(((FragmentActivity)context).getSupportFragmentManager());
        adapter.setItems(items);
        viewPager.setAdapter(adapter);
        viewPager.setOffscreenPageLimit(1);
        indicator.setViewPager(viewPager);

        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int pos) {
                // Reads the pager's current item rather than pos, and a bean with no display name
                // hides the title.
                if(items != null && viewPager.getCurrentItem() < items.size()) {
                    currentItem = items.get(viewPager.getCurrentItem());
                    if(currentItem != null && currentItem.getDisplayName() != null) {
                        title.setVisibility(View.VISIBLE);
                        title.setText(currentItem.getDisplayName());
                    } else  {
                        title.setVisibility(View.GONE);
                        title.setText("");
                    }

                }

                if(pos > lastPosition)  {
                    arrowDirection = View.FOCUS_RIGHT;
                }
                else {
                    arrowDirection = View.FOCUS_LEFT;
                }
                // The ends override the travel direction so the flips bounce: with 3 pages,
                // reaching page 2 turns left, 2 to 1 keeps left (1 < 2), and reaching 0 turns
                // right again.
                if(pos == adapter.getCount() - 1) {
                    arrowDirection = View.FOCUS_LEFT;
                } else if(pos == 0) {
                    arrowDirection = View.FOCUS_RIGHT;
                }
                // Removing first keeps at most one flip pending when selections arrive quickly;
                // while paused nothing is rescheduled.
                handler.removeCallbacks(scrollRunnable);
                if(!autoScrollPaused)
                    handler.postDelayed(scrollRunnable, 5000);
                lastPosition = pos;


            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

    }

    public void updateItems(List<NavigationInfoItemBean> items) {
        this.items.clear();
        // Copies into the existing list rather than keeping the caller's, so the listener and the
        // adapter read one shared list; a null argument throws here.
        this.items.addAll(items);
        adapter = new NavigationPagerAdapter(((FragmentActivity)context).getSupportFragmentManager());
        adapter.setItems(this.items);
        viewPager.setAdapter(adapter);
        indicator.notifyDataSetChanged();
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) indicator.getLayoutParams();
        // The indicator is sized at toScaledPx(75) per page, so 4 pages get four times that width.
        lp.width = DimenUtils.toScaledPx(75) * adapter.getCount() ;
        indicator.setLayoutParams(lp);
    }

    Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            // Does not repost itself; the next flip is scheduled only by onPageSelected or
            // resumeAutoScroll.
            handler.removeCallbacks(scrollRunnable);

            viewPager.arrowScroll(arrowDirection);

        }
    };

    /**
     * 暂停自动翻页
     */
    public void pauseAutoScroll() {
        autoScrollPaused = true;
        handler.removeCallbacks(scrollRunnable);
        // After a resume, scrolling starts off moving right, or left when the last page is showing.
        arrowDirection = viewPager.getCurrentItem() == adapter.getCount() - 1 ? View.FOCUS_LEFT : View.FOCUS_RIGHT;
    }
    /**
     * 恢复自动翻页
     */
    public void resumeAutoScroll() {
        autoScrollPaused = false;
        // The first flip after resuming comes 5 seconds later.
        handler.postDelayed(scrollRunnable, 5000);
    }

    public NavigationViewHolder(ViewGroup parent) {
        // Inflates viewpager_layout for the parent without attaching it; the parent's context must
        // be a FragmentActivity.
        this(parent.getContext(),
                LayoutInflater.from(parent.getContext()).inflate(R.layout.viewpager_layout, parent, false));
    }
}
