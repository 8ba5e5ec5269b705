/*
 * Gathers everything describing one page: its ids, texts and images, a page-level Layout, and two
 * separate lists. One list holds block descriptions and the other holds named item groups. The
 * bean stores references only, so lists set here stay shared with whoever set them. No rule ties
 * the entries of blocks to the entries of content.
 */
package cn.braletor.ott.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Content of a navigation page: its blocks and items.
 */
public class NavigationInfoBean implements Serializable {
    private String name;
    /**
     * This field is a primitive int, whereas NavigationInfoItemBean keeps epgId as a nullable
     * Integer. A missing value therefore reads as 0 here but as null there.
     */
    private int epgId;
    /**
     * A long, while NavigationItemBean holds its subjectId as an int. Copying a value from this
     * field into that one needs a narrowing cast, which silently truncates values above
     * Integer.MAX_VALUE.
     */
    private long subjectId;
    private String action;
    private String description;
    private String slogan;
    private String imgUrl;
    private String bgImgUrl;
    /**
     * Reuses NavigationBlock's nested Layout type, so page-level and block-level layouts share one
     * form of raw text.
     */
    private NavigationBlock.Layout layout;
    /**
     * Each list may independently be null or empty. Code that walks both lists must not assume
     * they have the same length or order.
     */
    private List<NavigationBlock> blocks;
    private List<NavigationInfoBlockBean> content;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getEpgId() {
        return epgId;
    }

    public void setEpgId(int epgId) {
        this.epgId = epgId;
    }

    public long getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(long subjectId) {
        this.subjectId = subjectId;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getSlogan() {
        return slogan;
    }

    public void setSlogan(String slogan) {
        this.slogan = slogan;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getBgImgUrl() {
        return bgImgUrl;
    }

    public void setBgImgUrl(String bgImgUrl) {
        this.bgImgUrl = bgImgUrl;
    }

    public NavigationBlock.Layout getLayout() {
        return layout;
    }

    public void setLayout(NavigationBlock.Layout layout) {
        this.layout = layout;
    }

    public List<NavigationBlock> getBlocks() {
        return blocks;
    }

    public void setBlocks(List<NavigationBlock> blocks) {
        this.blocks = blocks;
    }

    public List<NavigationInfoBlockBean> getContent() {
        return content;
    }

    public void setContent(List<NavigationInfoBlockBean> content) {
        this.content = content;
    }

}
