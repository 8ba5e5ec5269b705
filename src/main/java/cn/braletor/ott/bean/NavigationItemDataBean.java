/*
 * Holds the navigation response payload: two image strings, an int flag and the list of tabs.
 * Because tabs compare by subjectId, duplicate ids in content count as equal, so indexOf finds
 * only the first of them.
 */
package cn.braletor.ott.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Navigation answer data: logo, background and the tabs.
 */
public class NavigationItemDataBean implements Serializable {
    private String logoimg;
    private String backimg;
    /**
     * The name is kept as spelled. It is an int that reads as 0 when absent.
     */
    private int isTitileHidden;
    private List<NavigationItemBean> content;

    public String getLogoimg() {
        return logoimg;
    }

    public void setLogoimg(String logoimg) {
        this.logoimg = logoimg;
    }

    public String getBackimg() {
        return backimg;
    }

    public void setBackimg(String backimg) {
        this.backimg = backimg;
    }

    public int getIsTitileHidden() {
        return isTitileHidden;
    }

    public void setIsTitileHidden(int isTitileHidden) {
        this.isTitileHidden = isTitileHidden;
    }

    public List<NavigationItemBean> getContent() {
        return content;
    }

    public void setContent(List<NavigationItemBean> content) {
        this.content = content;
    }

}
