/*
 * Top of a two-level layout tree: a list of LayoutListItemBean, each holding its own list of
 * LayoutItem.
 */
package cn.braletor.ott.bean;

import java.io.Serializable;
import java.util.List;

public class LayoutBean implements Serializable {

    private List<LayoutListItemBean> layout;

    public List<LayoutListItemBean> getLayout() {
        return layout;
    }

    public void setLayout(List<LayoutListItemBean> layout) {
        this.layout = layout;
    }
}
