/*
 * Plain get/set holder that pairs an integer category id with its display name, and is
 * Serializable so it can be put into an Intent or Bundle.
 */
package cn.braletor.ott.app.carousel.beans;

import java.io.Serializable;

/**
 * A channel category of the carousel.
 */
public class CarouselCategoryBean implements Serializable {

    /**
     * Uses the same int type as CarouselChannelBean.categoryId.
     */
    private int categoryId;
    private String categoryName;

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }
}
