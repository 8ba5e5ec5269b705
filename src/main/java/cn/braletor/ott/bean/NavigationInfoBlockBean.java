/*
 * Groups items under a block name and an int name type. The item list is stored by reference and
 * may be null when the block has no items.
 */
package cn.braletor.ott.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A named block of a navigation page with its items.
 */
public class NavigationInfoBlockBean implements Serializable {
    private String name;
    /**
     * An int that defaults to 0. No values are defined in this class.
     */
    private int nameType;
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
