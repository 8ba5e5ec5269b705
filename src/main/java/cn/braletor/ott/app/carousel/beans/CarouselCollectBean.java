/*
 * Mutable row of the local collected-channel table, filled through setters. Its fields mirror that
 * table's columns.
 */
package cn.braletor.ott.app.carousel.beans;

import java.io.Serializable;

/**
 * A collected carousel channel as kept in the local data table carouselCollect.
 */
public class CarouselCollectBean implements Serializable {

    private String vid;
    private String vname;
    /**
     * A String here, while CarouselChannelBean.no is an int, so a conversion is needed wherever
     * the two are matched.
     */
    private String no;
    /**
     * An int, while the detail page keeps its epgId as a String.
     */
    private int epgId;
    /**
     * Free text with no fixed set of values in this class.
     */
    private String action;

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getVname() {
        return vname;
    }

    public void setVname(String vname) {
        this.vname = vname;
    }

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public int getEpgId() {
        return epgId;
    }

    public void setEpgId(int epgId) {
        this.epgId = epgId;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }
}
