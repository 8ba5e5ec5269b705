/*
 * Immutable event wrapping one NavigationItemBean, which the constructor stores without a null
 * check and getNavItem returns.
 */
package cn.braletor.ott.app.home.event;

import cn.braletor.ott.bean.NavigationItemBean;

/**
 * The tab chosen as the default home tab; the home screen selects it from now on.
 */
public class SelectedNavChangeEvent {
    private NavigationItemBean navItem;

    public SelectedNavChangeEvent(NavigationItemBean navItem) {
        this.navItem = navItem;
    }

    public NavigationItemBean getNavItem() {
        return navItem;
    }
}
