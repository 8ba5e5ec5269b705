/*
 * Mutable set of addresses and the epg id that the home screen saves at start, filled through
 * setters. Every field is a String and none is checked, so any of them may be null or empty when
 * the answer left it out.
 */
package cn.braletor.ott.app.home.bean;

import java.io.Serializable;

/**
 * Entry addresses that the home screen stores at start (epg, cdn, binding, boss, pay and carousel URLs) and the epg id.
 */
public class EntryDataBean implements Serializable {

    /**
     * Kept as a String, like the epgId of the detail page.
     */
    private String epgid;
    /**
     * The epg address.
     */
    private String epgurl;
    /**
     * The content delivery address; cdnpic below is its counterpart for pictures.
     */
    private String cdn;
    private String cdnpic;
    /**
     * The address of the detail page that is shown in a web view.
     */
    private String detailWebViewUrl;
    /**
     * The binding address.
     */
    private String wxBind;
    private String msBindUrl;
    private String bmsurl;
    /**
     * The address of the pay page.
     */
    private String payViewUrl;
    /**
     * The carousel address.
     */
    private String carouselUrl;

    public String getEpgid() {
        return epgid;
    }

    public void setEpgid(String epgid) {
        this.epgid = epgid;
    }

    public String getEpgurl() {
        return epgurl;
    }

    public void setEpgurl(String epgurl) {
        this.epgurl = epgurl;
    }

    public String getCdn() {
        return cdn;
    }

    public void setCdn(String cdn) {
        this.cdn = cdn;
    }

    public String getCdnpic() {
        return cdnpic;
    }

    public void setCdnpic(String cdnpic) {
        this.cdnpic = cdnpic;
    }

    public String getDetailWebViewUrl() {
        return detailWebViewUrl;
    }

    public void setDetailWebViewUrl(String detailWebViewUrl) {
        this.detailWebViewUrl = detailWebViewUrl;
    }

    public String getWxBind() {
        return wxBind;
    }

    public void setWxBind(String wxBind) {
        this.wxBind = wxBind;
    }

    public String getMsBindUrl() {
        return msBindUrl;
    }

    public void setMsBindUrl(String msBindUrl) {
        this.msBindUrl = msBindUrl;
    }

    public String getBmsurl() {
        return bmsurl;
    }

    public void setBmsurl(String bmsurl) {
        this.bmsurl = bmsurl;
    }

    public String getPayViewUrl() {
        return payViewUrl;
    }

    public void setPayViewUrl(String payViewUrl) {
        this.payViewUrl = payViewUrl;
    }

    public String getCarouselUrl() {
        return carouselUrl;
    }

    public void setCarouselUrl(String carouselUrl) {
        this.carouselUrl = carouselUrl;
    }
}
