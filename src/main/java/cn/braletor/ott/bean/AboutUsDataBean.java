/*
 * A configuration bean of String fields, each with a getter and setter. It is filled from the
 * "about us" answer and travels inside AboutUsResultBean. It is Serializable, so the whole object
 * can go into a Bundle or Intent extra.
 */
package cn.braletor.ott.bean;

import java.io.Serializable;

/**
 * Configuration answer of "about us": company contacts, QR codes, decoder lists and other switches.
 */
public class AboutUsDataBean implements Serializable {
    /**
     * Every field is a String, including the ones that look numeric or list-like. Readers must
     * parse them themselves and allow for null when a key is missing.
     */
    private String advertMediatype;
    private String advertVid;
    /**
     * Kept as the raw text of the answer; nothing here parses or checks the date.
     */
    private String calendarEventMsgPullDate;
    private String calendarEventMsgPullUrl;
    private String companyEmail;
    private String companyName;
    private String companyQQ;
    /**
     * A single String even where it may list several devices, so any splitting or matching is done
     * by the reader.
     */
    private String decodeDevice;
    /**
     * The accessor names keep the underscore, because bean-style JSON binding matches keys by
     * property name. Renaming the getter or setter would stop this key from being read.
     */
    private String new_feedbackQrCodeFid;
    private String new_qrCodeFid;
    private String qqCodeFid;
    private String serviceTel;
    /**
     * Like decodeDevice, held as one unparsed String.
     */
    private String softDecodeDevice;
    /**
     * The id of the navigation behind the user page; MineFragment requests its content by such a
     * navId.
     */
    private String userNavigationId;
    /**
     * One raw String, checked by whoever reads it; nothing here splits it.
     */
    private String webkitErrorDevices;

    public String getAdvertMediatype() {
        return advertMediatype;
    }

    public void setAdvertMediatype(String advertMediatype) {
        this.advertMediatype = advertMediatype;
    }

    public String getAdvertVid() {
        return advertVid;
    }

    public void setAdvertVid(String advertVid) {
        this.advertVid = advertVid;
    }

    public String getCalendarEventMsgPullDate() {
        return calendarEventMsgPullDate;
    }

    public void setCalendarEventMsgPullDate(String calendarEventMsgPullDate) {
        this.calendarEventMsgPullDate = calendarEventMsgPullDate;
    }

    public String getCalendarEventMsgPullUrl() {
        return calendarEventMsgPullUrl;
    }

    public void setCalendarEventMsgPullUrl(String calendarEventMsgPullUrl) {
        this.calendarEventMsgPullUrl = calendarEventMsgPullUrl;
    }

    public String getCompanyEmail() {
        return companyEmail;
    }

    public void setCompanyEmail(String companyEmail) {
        this.companyEmail = companyEmail;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getCompanyQQ() {
        return companyQQ;
    }

    public void setCompanyQQ(String companyQQ) {
        this.companyQQ = companyQQ;
    }

    public String getDecodeDevice() {
        return decodeDevice;
    }

    public void setDecodeDevice(String decodeDevice) {
        this.decodeDevice = decodeDevice;
    }

    /**
     * The property name comes from this getter, underscore included, so it must stay in step with
     * the answer's key.
     */
    public String getNew_feedbackQrCodeFid() {
        return new_feedbackQrCodeFid;
    }

    public void setNew_feedbackQrCodeFid(String new_feedbackQrCodeFid) {
        this.new_feedbackQrCodeFid = new_feedbackQrCodeFid;
    }

    /**
     * Same naming rule as getNew_feedbackQrCodeFid.
     */
    public String getNew_qrCodeFid() {
        return new_qrCodeFid;
    }

    public void setNew_qrCodeFid(String new_qrCodeFid) {
        this.new_qrCodeFid = new_qrCodeFid;
    }

    public String getQqCodeFid() {
        return qqCodeFid;
    }

    public void setQqCodeFid(String qqCodeFid) {
        this.qqCodeFid = qqCodeFid;
    }

    public String getServiceTel() {
        return serviceTel;
    }

    public void setServiceTel(String serviceTel) {
        this.serviceTel = serviceTel;
    }

    public String getSoftDecodeDevice() {
        return softDecodeDevice;
    }

    public void setSoftDecodeDevice(String softDecodeDevice) {
        this.softDecodeDevice = softDecodeDevice;
    }

    public String getUserNavigationId() {
        return userNavigationId;
    }

    public void setUserNavigationId(String userNavigationId) {
        this.userNavigationId = userNavigationId;
    }

    public String getWebkitErrorDevices() {
        return webkitErrorDevices;
    }

    public void setWebkitErrorDevices(String webkitErrorDevices) {
        this.webkitErrorDevices = webkitErrorDevices;
    }

}
