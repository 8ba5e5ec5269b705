/*
 * Mutable holder for the exit recommendation block, filled through setters.
 */
package cn.braletor.ott.app.home.bean;

import cn.braletor.ott.bean.NavigationInfoItemBean;
import java.io.Serializable;
import java.util.List;

/**
 * The exit recommendation block: its title, its grid layout and the items placed in it.
 */
public class AppExitDataBean implements Serializable {

    private String name;
    /**
     * Holds the layout as JSON text, which still has to be parsed into cells.
     */
    private AppExitLayout layout;
    /**
     * Items in the order they are given; how they match the layout cells is not set here.
     */
    private List<NavigationInfoItemBean> indexContents;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public AppExitLayout getLayout() {
        return layout;
    }

    public void setLayout(AppExitLayout layout) {
        this.layout = layout;
    }

    public List<NavigationInfoItemBean> getIndexContents() {
        return indexContents;
    }

    public void setIndexContents(List<NavigationInfoItemBean> indexContents) {
        this.indexContents = indexContents;
    }
}
