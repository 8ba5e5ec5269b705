/*
 * Immutable event pairing a changed flag with a NavSortBean, both fixed in the constructor and
 * only read afterwards; NavigationChangeEvent extends it.
 */
package cn.braletor.ott.app.home.event;

import cn.braletor.ott.bean.NavSortBean;

/**
 * A new order of the home tabs; the home screen rebuilds its tabs from navSort when changed is set.
 */
public class NavSortChangeEvent {
    private boolean changed;
    private NavSortBean navSort;

    /**
     * navSort is stored as given, with no null check.
     */
    public NavSortChangeEvent(boolean changed, NavSortBean navSort) {
        this.changed = changed;
        this.navSort = navSort;
    }

    public boolean isChanged() {
        return changed;
    }

    public NavSortBean getNavSort() {
        return navSort;
    }
}
