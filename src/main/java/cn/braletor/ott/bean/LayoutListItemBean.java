/*
 * Groups the LayoutItem entries of one layout list as a single serializable list, the middle level
 * under LayoutBean.
 */
package cn.braletor.ott.bean;

import java.io.Serializable;
import java.util.List;

public class LayoutListItemBean implements Serializable {

    private List<LayoutItem> data;

    public List<LayoutItem> getData() {
        return data;
    }

    public void setData(List<LayoutItem> data) {
        this.data = data;
    }

}
