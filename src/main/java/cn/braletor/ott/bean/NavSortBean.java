/*
 * Wraps a list of navigation items in a single data field.
 */
package cn.braletor.ott.bean;

import java.io.Serializable;
import java.util.List;

public class NavSortBean implements Serializable {

    private List<NavigationItemBean> data;

    public List<NavigationItemBean> getData() {
        return data;
    }

    public void setData(List<NavigationItemBean> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // Delegates to the list's own toString and prints null when no list was set.
        return "NavSortBean{" +
                "data=" + data +
                '}';
    }
}
