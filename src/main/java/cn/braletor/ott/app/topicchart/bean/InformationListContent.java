/*
 * Holds one information video as plain fields. It shares most fields with the search ContentBean
 * but is a separate class: it has no actionParams, epgId, score or pysx, and it adds duration,
 * playTime and slogan. It is Serializable, and all its fields are strings or primitives.
 */
package cn.braletor.ott.app.topicchart.bean;

import java.io.Serializable;

/**
 * A video of an information column (news, education).
 */
public class InformationListContent implements Serializable {
    private String contentId;
    private String name;
    private String displayName;
    private String img;
    private String imgh;
    /**
     * action and actionUrl stay separate strings; nothing here combines them.
     */
    private String action;
    private String actionUrl;
    private String contentType;
    /**
     * sid is a long and reads 0 until set.
     */
    private long sid;
    /**
     * duration is an int that reads 0 until set, and this class does not fix its unit; playTime is
     * kept as text.
     */
    private int duration;
    private String playTime;
    private String slogan;

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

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

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public long getSid() {
        return sid;
    }

    public void setSid(long sid) {
        this.sid = sid;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getPlayTime() {
        return playTime;
    }

    public void setPlayTime(String playTime) {
        this.playTime = playTime;
    }

    public String getSlogan() {
        return slogan;
    }

    public void setSlogan(String slogan) {
        this.slogan = slogan;
    }

}
