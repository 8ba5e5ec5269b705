package cn.braletor.ott.app.home.bean;

import java.io.Serializable;

/**
 * A picture of the switcher: the large image and its small thumbnail.
 */
public class SwitcherItemBean implements Serializable {

    private String imageUrl;
    private String smallImage;

    public SwitcherItemBean() {
    }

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
}
