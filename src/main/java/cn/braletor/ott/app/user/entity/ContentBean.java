/*
 * Adds two fields to the search ContentBean and is Serializable through it; the parent is named in
 * full because both classes share a simple name.
 */
package cn.braletor.ott.app.user.entity;

/**
 * A product or content cell of the VIP pages: the search/block content item, plus its package type
 * (2: product package, 3: bought) and, for a bought one, its expiry.
 */
public class ContentBean extends cn.braletor.ott.app.search.entity.ContentBean {
    /**
     * An unset packageType reads 0, which is neither 2 nor 3.
     */
    private int packageType;
    private String playTime;

    public int getPackageType() {
        return packageType;
    }

    public void setPackageType(int packageType) {
        this.packageType = packageType;
    }

    public String getPlayTime() {
        return playTime;
    }

    public void setPlayTime(String playTime) {
        this.playTime = playTime;
    }
}
