/*
 * Serializable holder of one picture, stored as two image strings plus a selected flag, with plain
 * getters and setters and no checks on the values.
 */
package cn.braletor.ott.app.home.bean;

import java.io.Serializable;

/**
 * A picture of the switcher: the large image and its small thumbnail.
 */
public class SwitcherItemBean implements Serializable {

    private String imageUrl;
    private String smallImage;
    /** whether this picture is the one shown large */
    private boolean selected;

    /**
     * The no-argument constructor leaves both image strings null and selected false.
     */
    public SwitcherItemBean() {
    }

    /**
     * Sets only the two images; selected stays false until setSelected is called.
     */
    public SwitcherItemBean(String imageUrl, String smallImage) {
        this.imageUrl = imageUrl;
        this.smallImage = smallImage;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getSmallImage() {
        return smallImage;
    }

    public void setSmallImage(String smallImage) {
        this.smallImage = smallImage;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
