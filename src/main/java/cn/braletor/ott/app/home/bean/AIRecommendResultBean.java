/*
 * Mutable envelope that holds only the list of recommended items.
 */
package cn.braletor.ott.app.home.bean;

import cn.braletor.ott.bean.NavigationInfoItemBean;
import java.io.Serializable;
import java.util.List;

/**
 * Answer of the "getAIRecommend" request: the recommended items of a row.
 */
public class AIRecommendResultBean implements Serializable {

    /**
     * May be null when the answer has no items.
     */
    private List<NavigationInfoItemBean> data;

    public List<NavigationInfoItemBean> getData() {
        return data;
    }

    public void setData(List<NavigationInfoItemBean> data) {
        this.data = data;
    }
}
