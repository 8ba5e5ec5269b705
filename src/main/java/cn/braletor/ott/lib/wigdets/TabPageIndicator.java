/*
 * Builds one TextView tab per page title of the attached ViewPager inside a horizontal
 * LinearLayout, and keeps the tabs, the pager and an optional extra listener in step. Page changes
 * arrive through onPageSelected, which selects the tab, scrolls it toward the middle and recolours
 * every tab. Focusing a tab moves the pager, which then reports back the same way. selectedIndex
 * is the shared state that refreshColors reads together with each tab's own focus. Call
 * setViewPager after the pager has its adapter, and call notifyDataSetChanged again whenever the
 * titles change.
 */
package cn.braletor.ott.lib.wigdets;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.braletor.ott.lib.DimenUtils;

/**
 * Row of tabs for the pages of a ViewPager, one per page title, that scrolls to keep the current
 * tab in view. Tabs are focusable (focus type 1) and choosing one shows its page. The current
 * tab's text has the selected colour; the "_S" variant marks it while the focus is elsewhere.
 */
public class TabPageIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    private final LinearLayout tabLayout;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;
    private int selectedIndex;
    private int itemWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int focusType = 1;
    private int textColor = 0xffffffff;
    private int unselectedColor = 0x99ffffff;
    private int selectColor = 0xff0082e9;
    private int itemMarginRight;

    public TabPageIndicator(Context context) {
        this(context, null);
    }

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        tabLayout = new LinearLayout(context);
        tabLayout.setOrientation(LinearLayout.HORIZONTAL);
        // The inner row is only as wide as its tabs, which is what lets this scroll view scroll
        // when they do not fit.
        addView(tabLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** 1 (the default, as the pages that call setFocus expect): the tabs take the focus; 0: they do not. */
    public void setFocusType(int focusType) {
        this.focusType = focusType;
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            // Any value other than 1 leaves every tab unfocusable.
            tabLayout.getChildAt(i).setFocusable(focusType == 1);
        }
    }

    /** Space after each tab. */
    public void setItemMarginRight(int margin) {
        this.itemMarginRight = margin;
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            // Existing tabs are updated in place; tabs built later read itemMarginRight.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tabLayout.getChildAt(i).getLayoutParams();
            lp.rightMargin = margin;
            tabLayout.getChildAt(i).setLayoutParams(lp);
        }
    }

    /** Number of tabs. */
    public int getChildTotal() {
        return tabLayout.getChildCount();
    }

    /**
     * Affects only tabs built afterwards; existing tabs keep their width until
     * notifyDataSetChanged rebuilds them.
     */
    public void setItemWidth(int itemWidth) {
        this.itemWidth = itemWidth;
    }

    /** Text colour of the tabs: focused/current and the others. */
    public void setTextColor(int color, int unselected) {
        this.textColor = color;
        this.unselectedColor = unselected;
        refreshColors(false);
    }

    /**
     * Only stored; the new colour shows at the next recolour, such as the next page change or
     * focus change.
     */
    public void setTextSelectColor(int color) {
        this.selectColor = color;
    }

    public void setViewPager(ViewPager pager) {
        // The old pager loses this listener, so its page changes no longer move these tabs.
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = pager;
        if (pager != null) {
            pager.addOnPageChangeListener(this);
            // Read before the tabs are built, so the first colouring already marks the pager's
            // current page.
            selectedIndex = pager.getCurrentItem();
        }
        notifyDataSetChanged();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    /** Builds the tabs again from the pager's page titles. */
    public void notifyDataSetChanged() {
        // Every tab is discarded and rebuilt, so a tab that held the focus loses it.
        tabLayout.removeAllViews();
        PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            CharSequence title = adapter.getPageTitle(i);
            // Copied into a final local so each tab's listeners keep their own page index.
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenUtils.scale(28));
            tab.setFocusable(focusType == 1);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCurrentItem(index);
                }
            });
            tab.setOnFocusChangeListener(new OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // Focus alone changes the page, so moving along the tabs with the keys turns
                    // pages without a click; the pager then calls onPageSelected, which selects
                    // this tab.
                    if (hasFocus && viewPager != null && viewPager.getCurrentItem() != index) {
                        viewPager.setCurrentItem(index);
                    }
                    // Also runs on losing focus, so the tab that was left drops back to its
                    // unfocused colour.
                    refreshColors(false);
                }
            });
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.MATCH_PARENT);
            lp.rightMargin = itemMarginRight;
            tabLayout.addView(tab, lp);
        }
        // Keeps the index inside the new tab count: with 3 tabs an index of 5 becomes 2, and with
        // no tabs it becomes 0.
        if (selectedIndex >= count) {
            selectedIndex = Math.max(0, count - 1);
        }
        refreshColors(false);
        requestLayout();
    }

    public void setCurrentItem(int item) {
        if (viewPager != null) {
            viewPager.setCurrentItem(item);
        }
        // Runs here as well so the tabs follow even without a pager; when the pager does report
        // the change, onPageSelected repeats the same selection.
        selectTab(item);
    }

    /** Gives the focus to the tab. */
    public void setFocus(int index) {
        if (index >= 0 && index < tabLayout.getChildCount()) {
            tabLayout.getChildAt(index).requestFocus();
        }
    }

    public void setFirstSelectedColor() {
        // Selects the first tab without moving the pager, then shows it in the selected colour
        // even while it holds the focus.
        selectTab(0);
        refreshColors(true);
    }

    public void setSelectedTabColor() {
        refreshColors(false);
    }

    public void setSelectedTabColor_S() {
        refreshColors(true);
    }

    private void selectTab(int index) {
        selectedIndex = index;
        // An out-of-range index is still stored but scrolls nothing, and refreshColors then marks
        // no tab.
        final View tab = index >= 0 && index < tabLayout.getChildCount() ? tabLayout.getChildAt(index) : null;
        if (tab != null) {
            // Posted so a pending layout runs first; right after a rebuild, a tab not yet laid out
            // reports a left edge and width of zero.
            post(new Runnable() {
                @Override
                public void run() {
                    // Centres the tab. With a left edge of 500, a tab width of 200 and a view
                    // width of 1000, it scrolls to 500 - 400 = 100, which leaves the tab at 400 to
                    // 600 on screen. HorizontalScrollView clamps targets past either end.
                    smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
                }
            });
        }
        refreshColors(false);
    }

    /** Current tab in the selected colour when marked, else the normal colour; others dimmed. */
    private void refreshColors(boolean markSelected) {
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            TextView tab = (TextView) tabLayout.getChildAt(i);
            tab.setSelected(i == selectedIndex);
            if (i == selectedIndex) {
                // While the current tab has the focus it shows textColor unless markSelected is
                // set; once the focus leaves it, selectColor keeps showing which page is current.
                tab.setTextColor(markSelected || !tab.isFocused() ? selectColor : textColor);
            } else {
                // A focused tab that is not the current one also shows textColor; every other tab
                // is dimmed to unselectedColor.
                tab.setTextColor(tab.isFocused() ? textColor : unselectedColor);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Scroll progress is only passed on; the tabs change only when a page is selected.
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        selectTab(position);
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }
}
