/*
 * Shows a paged music list: a ViewPager of five text fragments with a dot indicator, left and
 * right arrows and a bottom player bar. onCreate inflates the layout, looks up the views, then
 * builds the pager, in that order, because setupViewPager hands the indicator layout, the
 * selected-dot image and the arrows to the pager code. Page changes flow from the ViewPager into
 * MusicListPagerListener, which moves the dots and then calls back here so the arrows can be shown
 * or hidden.
 */
package cn.braletor.ott.app.topicchart.musiclist;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evvidor.chan.R;
import cn.braletor.ott.lib.base.BaseActivity;
import cn.braletor.ott.lib.player.widgets.MusicSeekBar;
import cn.braletor.ott.lib.utils.LogUtils2;
import cn.braletor.ott.lib.wigdets.FixedSpeedScroller;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class MusicListActivity extends BaseActivity {

    private static final String TAG = "MusicListActivity";

    private ViewPager viewPager;

    /**
     * 分页滑动点
     */
    private ImageView indicatorSelected;
    private LinearLayout indicatorLayout;
    private ImageView leftArrow;
    private ImageView rightArrow;

    private RelativeLayout headLayout;
    private ImageView headImage;
    private TextView headText;
    private TextView titleText1;
    private TextView titleText2;
    private TextView titleText3;

    private RelativeLayout bottomLayout;
    private TextView bottomText1,bottomText2,bottomText3;
    private MusicSeekBar playerSeekBar;
    private ImageView playButton;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.music_list_activity_layout);
        loadIntentParams();
        goToHome();
        setupViewPager();

    }

    /**
     * 获取界面控件实例
     */
    private void loadIntentParams() {
        headLayout = (RelativeLayout) findViewById(R.id.head_img);
        headImage = (ImageView) findViewById(R.id.head_sc);
        headText = (TextView) findViewById(R.id.head_tv);
        titleText1 = (TextView) findViewById(R.id.title_text1);
        titleText2 = (TextView) findViewById(R.id.title_text2);
        titleText3 = (TextView) findViewById(R.id.title_text3);


        viewPager = (ViewPager) findViewById(R.id.vpager);
        indicatorLayout = (LinearLayout) findViewById(R.id.indicator);
        // Passed to the pager listener as the slider whose left margin follows the swipe; the
        // listener casts its layout params to RelativeLayout.LayoutParams, so its parent must be a
        // RelativeLayout.
        indicatorSelected = (ImageView) findViewById(R.id.indicator_se);
        leftArrow = (ImageView) findViewById(R.id.left);
        rightArrow = (ImageView) findViewById(R.id.right);

        playerSeekBar = (MusicSeekBar) findViewById(R.id.player_seekbar);
        // Raises the seek bar above its siblings in the same parent so overlapping views do not
        // cover it.
        playerSeekBar.bringToFront();
        playButton = (ImageView) findViewById(R.id.playar);
        bottomText1 = (TextView) findViewById(R.id.bottom_text1);
        bottomText2 = (TextView) findViewById(R.id.bottom_text2);
        bottomText3 = (TextView) findViewById(R.id.bottom_text3);
        bottomLayout = (RelativeLayout) findViewById(R.id.bottom_sc_rl);


    }

    private void goToHome() {
    }


    private void setupViewPager() {
        final List<String> pages = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            pages.add("页面" + (i + 1));
        }
        // Captured once for the anonymous callback below; with five pages it is 4.
        final int lastIndex = pages.size() - 1;

        //Adapter&添加内容
        MusicListPagerAdapter adapter = new MusicListPagerAdapter(getSupportFragmentManager());
        // The data has to be set before setAdapter, otherwise getCount returns 0 when the pager
        // first asks.
        adapter.setData(pages);
        viewPager.setAdapter(adapter);
        // Keeps one page on each side of the current one built, so a neighbour is ready before it
        // scrolls in.
        viewPager.setOffscreenPageLimit(1);


        //修改滑动速度
        try {
            // ViewPager exposes no setter for its scroller, so the private field is replaced by
            // reflection to slow page animations to the duration set below.
            Field mField = ViewPager.class.getDeclaredField("mScroller");
            mField.setAccessible(true);
            FixedSpeedScroller mScroller = new FixedSpeedScroller(viewPager.getContext());
            mField.set(viewPager, mScroller);
            mScroller.setmDuration(400);

        } catch (Exception e) {
            // Any reflection failure is only logged and the pager keeps its default scroller and
            // speed.
            LogUtils2.logError(TAG, e.toString());
        }


        // The listener's constructor adds one dot per page to indicatorLayout at once, so the dots
        // exist before any swipe.
        viewPager.setOnPageChangeListener(new MusicListPagerListener(this, indicatorLayout, indicatorSelected, pages.size(), new MusicListPagerListener.PageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                updateArrows(lastIndex, position);
            }

            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }

        }));

        // ViewPager does not report its starting page through onPageSelected, so the arrows are
        // set for page 0 here.
        updateArrows(pages.size() - 1, 0);
    }

    /**
     * Left arrow shows only after the first page and right arrow only before the last; with five
     * pages, position 0 hides the left one and position 4 hides the right one. INVISIBLE keeps
     * each arrow's space so the layout does not shift.
     */
    private void updateArrows(int lastIndex, int position) {
        if (position > 0) {
            leftArrow.setVisibility(View.VISIBLE);
        } else {
            leftArrow.setVisibility(View.INVISIBLE);
        }

        if (position != lastIndex) {
            rightArrow.setVisibility(View.VISIBLE);
        } else {
            rightArrow.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Builds one MusicListFragment per label; the state adapter may destroy off-screen fragments
     * and rebuild them later from their arguments.
     */
    private class MusicListPagerAdapter extends FragmentStatePagerAdapter {

        private List<String> pages;

        public void setData(List<String> pages) {
            this.pages = pages;
        }

        public MusicListPagerAdapter(FragmentManager fm) {
            super(fm);
        }


        @Override
        public Fragment getItem(int position) {
            // Returns null while no data is set, but getCount is then 0, so the pager does not
            // request items in that state.
            return pages == null ? null : MusicListFragment.newInstance(pages.get(position));
        }


        @Override
        public int getCount() {
            return pages == null ? 0 : pages.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles are 1-based, so position 0 is titled "1".
            return String.valueOf(position + 1);
        }
    }

}
