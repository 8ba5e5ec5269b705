/*
 * Describes a single poster or entry, including its texts, images, action data, ids and corner
 * labels. It can nest further items of the same type through contents, which makes it recursive.
 * The convenience constructors set only a few fields and leave the rest at their defaults. clone
 * gives a field-by-field copy, so that a caller can change one copy's scalar fields without
 * touching the original.
 */
package cn.braletor.ott.bean;

import java.io.Serializable;
import java.util.List;

/**
 * An item (poster) of a navigation page.
 */
public class NavigationInfoItemBean implements Serializable, Cloneable {
    private String name;
    private String displayName;
    private String navName;
    /**
     * navPos, position and viewtype are primitive ints, so each reads as 0 when absent. Code
     * therefore cannot tell a missing value from a real 0.
     */
    private int navPos;
    private String slogan;
    private String img;
    private String imgh;
    private String imgBack;
    private String action;
    private String actionUrl;
    private String actionParams;
    private String contentId;
    private String contentType;
    /**
     * Declared as Integer rather than int, so it can be null. Unboxing it into an int when it is
     * null throws NullPointerException.
     */
    private Integer epgId;
    /**
     * Held as a long, matching RecordBean.sid and VideoUrlInfoBean.sid, so values can move between
     * them without casts.
     */
    private long sid;
    private int position;
    private int viewtype;
    private String topLeftCorner;
    private String topRightCorner;
    private String bottomLeftCorner;
    private String bottomRightCorner;
    /**
     * Items can nest to any depth, so code that walks them recursively must handle a null list at
     * every level. Nothing prevents a cycle if an item is added to its own list.
     */
    private List<NavigationInfoItemBean> contents;

    public NavigationInfoItemBean() {
    }

    /** An item of the given view type (e.g. 12, a placeholder shown before data arrives). */
    public NavigationInfoItemBean(int viewtype) {
        this.viewtype = viewtype;
    }

    /**
     * All fields except these three stay at their defaults: null for texts and epgId, 0 for
     * numbers and viewtype.
     */
    public NavigationInfoItemBean(String displayName, String img, String action) {
        this.displayName = displayName;
        this.img = img;
        this.action = action;
    }

    @Override
    public NavigationInfoItemBean clone() {
        try {
            return (NavigationInfoItemBean) super.clone();
        } catch (CloneNotSupportedException e) {
            // The class implements Cloneable, so Object.clone does not throw here. The catch
            // exists only to satisfy the checked exception, and reaching it would indicate a
            // broken invariant rather than bad input.
            throw new AssertionError(e);
        }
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

    public String getNavName() {
        return navName;
    }

    public void setNavName(String navName) {
        this.navName = navName;
    }

    public int getNavPos() {
        return navPos;
    }

    public void setNavPos(int navPos) {
        this.navPos = navPos;
    }

    public String getSlogan() {
        return slogan;
    }

    public void setSlogan(String slogan) {
        this.slogan = slogan;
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

    public String getImgBack() {
        return imgBack;
    }

    public void setImgBack(String imgBack) {
        this.imgBack = imgBack;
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

    public Integer getEpgId() {
        return epgId;
    }

    public void setEpgId(Integer epgId) {
        this.epgId = epgId;
    }

    public long getSid() {
        return sid;
    }

    public void setSid(long sid) {
        this.sid = sid;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getViewtype() {
        return viewtype;
    }

    public void setViewtype(int viewtype) {
        this.viewtype = viewtype;
    }

    public String getTopLeftCorner() {
        return topLeftCorner;
    }

    public void setTopLeftCorner(String topLeftCorner) {
        this.topLeftCorner = topLeftCorner;
    }

    public String getTopRightCorner() {
        return topRightCorner;
    }

    public void setTopRightCorner(String topRightCorner) {
        this.topRightCorner = topRightCorner;
    }

    public String getBottomLeftCorner() {
        return bottomLeftCorner;
    }

    public void setBottomLeftCorner(String bottomLeftCorner) {
        this.bottomLeftCorner = bottomLeftCorner;
    }

    public String getBottomRightCorner() {
        return bottomRightCorner;
    }

    public void setBottomRightCorner(String bottomRightCorner) {
        this.bottomRightCorner = bottomRightCorner;
    }

    public List<NavigationInfoItemBean> getContents() {
        return contents;
    }

    public void setContents(List<NavigationInfoItemBean> contents) {
        this.contents = contents;
    }

}
