/*
 * Subclass of SelectedNavChangeEvent that adds no state; its constructor passes navItem straight
 * through, so only the class tells it apart from its parent.
 */
package cn.braletor.ott.app.home.event;

import cn.braletor.ott.bean.NavigationItemBean;

/**
 * Posted by the tab management dialog when the user picks a new default tab. It is a
 * SelectedNavChangeEvent, so the home screen's handler of that event receives it.
 */
public class RefreshNavEvent extends SelectedNavChangeEvent {

    public RefreshNavEvent(NavigationItemBean navItem) {
        super(navItem);
    }
}
