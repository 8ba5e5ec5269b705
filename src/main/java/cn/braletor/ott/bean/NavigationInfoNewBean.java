/*
 * Holds a page's name together with a second pair of lists, newblocks and newcontent, which mirror
 * the blocks and content lists of NavigationInfoBean. The two lists are stored by reference, and
 * nothing links their entries to each other.
 */
package cn.braletor.ott.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Content of a navigation page (newer form): blocks as JSON text.
 */
public class NavigationInfoNewBean implements Serializable {
    private String name;
    /**
     * Each NavigationBlock here carries its layout as raw text in Layout. Turning that text into
     * views happens outside this bean.
     */
    private List<NavigationBlock> newblocks;
    private List<NavigationInfoBlockBean> newcontent;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<NavigationBlock> getNewblocks() {
        return newblocks;
    }

    public void setNewblocks(List<NavigationBlock> newblocks) {
        this.newblocks = newblocks;
    }

    public List<NavigationInfoBlockBean> getNewcontent() {
        return newcontent;
    }

    public void setNewcontent(List<NavigationInfoBlockBean> newcontent) {
        this.newcontent = newcontent;
    }

}
