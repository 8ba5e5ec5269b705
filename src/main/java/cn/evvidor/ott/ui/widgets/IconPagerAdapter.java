/*
 * Declares a page count and, for each page position, an icon resource id.
 */
package cn.evvidor.ott.ui.widgets;

public interface IconPagerAdapter {

    int getIconResId(int position);

    int getCount();
}
