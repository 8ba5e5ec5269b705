/*
 * Subclass of NavSortChangeEvent that adds no state and hands both arguments to the parent
 * constructor, so only the class itself tells the two events apart.
 */
package cn.braletor.ott.app.home.event;

import cn.braletor.ott.bean.NavSortBean;

/**
 * Posted by the tab management dialog with the order the user saved. It is a NavSortChangeEvent, so the
 * home screen's handler of that event receives it.
 */
public class NavigationChangeEvent extends NavSortChangeEvent {

    public NavigationChangeEvent(boolean changed, NavSortBean navSort) {
        super(changed, navSort);
    }
}
