/*
 * Stores one picture of a switcher: a thumbnail address, a full image address and a flag for the
 * picture being shown. It is Serializable, so it can be written with Java serialization. The
 * two-argument constructor sets both addresses and leaves selected false.
 */
package cn.braletor.ott.app.list.bean;

import java.io.Serializable;

/**
 * A picture of the switcher cell: its thumbnail, its full image and whether it is the one shown.
 */
public class SwitcherItemBean implements Serializable {
    public SwitcherItemBean() {
    }

    public SwitcherItemBean(String smallImage, String imageUrl) {
        this.smallImage = smallImage;
        this.imageUrl = imageUrl;
    }

    private String smallImage;
    private String imageUrl;
    private boolean selected;

    public String getSmallImage() {
        return smallImage;
    }

    public void setSmallImage(String smallImage) {
        this.smallImage = smallImage;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

}
