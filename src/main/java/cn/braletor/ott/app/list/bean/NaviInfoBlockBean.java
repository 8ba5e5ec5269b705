/*
 * Plain data holder of one block: its name, an int nameType and the NavigationInfoItemBean cells
 * it contains, all stored as given.
 */
package cn.braletor.ott.app.list.bean;

import java.util.List;

/**
 * The contents of one navigation block of a list page.
 */
public class NaviInfoBlockBean {
    private String name;
    private int nameType;
    /**
     * Null until set. The getter returns the stored list itself, so changes made through it affect
     * this bean.
     */
    private List<NavigationInfoItemBean> indexContents;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getNameType() {
        return nameType;
    }

    public void setNameType(int nameType) {
        this.nameType = nameType;
    }

    public List<NavigationInfoItemBean> getIndexContents() {
        return indexContents;
    }

    public void setIndexContents(List<NavigationInfoItemBean> indexContents) {
        this.indexContents = indexContents;
    }

}
