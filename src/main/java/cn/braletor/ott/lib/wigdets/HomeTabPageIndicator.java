/*
 * A TabPageIndicator whose constructors both end in setFocusType(1); the one-argument form passes
 * null attributes to the other.
 */
package cn.braletor.ott.lib.wigdets;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The home page's row of navigation tabs for a ViewPager (a TabPageIndicator whose tabs take the
 * focus).
 */
public class HomeTabPageIndicator extends TabPageIndicator {

    public HomeTabPageIndicator(Context context) {
        this(context, null);
    }

    public HomeTabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusType(1);
    }
}
