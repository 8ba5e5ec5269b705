package cn.braletor.ott.lib.wigdets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import cn.braletor.ott.lib.wigdets.autoLabelview.AutoLabelUI;
import cn.braletor.ott.lib.wigdets.autoLabelview.Label;

/**
 * The core's tab indicator and label widgets lay out their items and report choices.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
public class CoreWidgetsTest {

    private static void layout(View v, int w, int h) {
        v.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, w, h);
    }

    @Test
    public void tabIndicatorShowsOneTabPerPageAndFollowsThePager() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final String[] titles = {"Drama", "Movies", "Kids"};
        ViewPager pager = new ViewPager(activity);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                TextView page = new TextView(container.getContext());
                page.setText(titles[position]);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        TabPageIndicator indicator = new TabPageIndicator(activity);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(indicator, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 80));
        root.addView(pager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 600));
        activity.setContentView(root);
        indicator.setItemWidth(200);
        indicator.setViewPager(pager);
        layout(root, 1920, 1080);
        assertEquals(3, indicator.getChildTotal());
        indicator.setCurrentItem(2);
        assertEquals(2, pager.getCurrentItem());
    }

    @Test
    public void labelsWrapAndReportClicksOrRemovals() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AutoLabelUI labels = new AutoLabelUI(activity);
        activity.setContentView(labels);
        for (int i = 0; i < 12; i++) {
            labels.addLabel("label number " + i, i);
        }
        labels.setLineLimit(2);
        layout(labels, 100, 600);
        assertEquals(12, labels.getChildCount());
        assertTrue(labels.getLabel(0).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, labels.getLabel(11).getVisibility());

        final List<Integer> clicked = new ArrayList<>();
        final List<Integer> removed = new ArrayList<>();
        labels.setOnLabelClickListener(new AutoLabelUI.OnLabelClickListener() {
            @Override
            public void onClickLabel(Label label) {
                clicked.add((int) label.getTag());
            }
        });
        labels.setOnRemoveLabelListener(new AutoLabelUI.OnRemoveLabelListener() {
            @Override
            public void onRemoveLabel(Label label, int position) {
                removed.add(position);
            }
        });
        labels.getLabel(3).performClick();
        labels.setonEditMode(true);
        labels.getLabel(5).performClick();
        assertEquals(Integer.valueOf(3), clicked.get(0));
        assertEquals(Integer.valueOf(5), removed.get(0));
        assertEquals(11, labels.getChildCount());
    }
}
