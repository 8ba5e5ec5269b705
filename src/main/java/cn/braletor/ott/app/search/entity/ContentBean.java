/*
 * Holds one search match as plain fields with getters and setters and no logic of its own. The VIP
 * pages' ContentBean extends it, so a field change here reaches both. Every field is a String or a
 * primitive, so the Serializable instance can be written whole with Java serialization.
 */
package cn.braletor.ott.app.search.entity;

import java.io.Serializable;

/**
 * A video (or page) offered by search: its poster, title and the action that opens it.
 */
public class ContentBean implements Serializable {
    /**
     * name and displayName are kept apart, and nothing here picks one for display; both stay null
     * until set.
     */
    private String name;
    private String displayName;
    /**
     * img and imgh are two separate image strings, each null until set.
     */
    private String img;
    private String imgh;
    /**
     * action, actionUrl and actionParams are stored as given; this class neither checks nor
     * combines them.
     */
    private String action;
    private String actionUrl;
    private String actionParams;
    private String contentId;
    private String contentType;
    /**
     * epgId and sid are numbers that read 0 until set, so 0 cannot be told apart from a missing
     * value.
     */
    private int epgId;
    private long sid;
    /**
     * score is kept as text rather than a number, so any parsing or comparison is up to the
     * caller.
     */
    private String score;
    private String pysx;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getImgh() {
        return imgh;
    }

    public void setImgh(String imgh) {
        this.imgh = imgh;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getActionUrl() {
        return actionUrl;
    }

    public void setActionUrl(String actionUrl) {
        this.actionUrl = actionUrl;
    }

    public String getActionParams() {
        return actionParams;
    }

    public void setActionParams(String actionParams) {
        this.actionParams = actionParams;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public int getEpgId() {
        return epgId;
    }

    public void setEpgId(int epgId) {
        this.epgId = epgId;
    }

    public long getSid() {
        return sid;
    }

    public void setSid(long sid) {
        this.sid = sid;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getPysx() {
        return pysx;
    }

    public void setPysx(String pysx) {
        this.pysx = pysx;
    }

}
