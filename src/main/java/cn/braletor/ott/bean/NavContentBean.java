/*
 * Wraps one list of NavigationInfoItemBean. The list reference is stored and returned as given, so
 * the caller and this bean share it, and an unset list stays null.
 */
package cn.braletor.ott.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A block of navigation content.
 */
public class NavContentBean implements Serializable {
    private List<NavigationInfoItemBean> indexContents;

    public List<NavigationInfoItemBean> getIndexContents() {
        return indexContents;
    }

    public void setIndexContents(List<NavigationInfoItemBean> indexContents) {
        this.indexContents = indexContents;
    }

}
