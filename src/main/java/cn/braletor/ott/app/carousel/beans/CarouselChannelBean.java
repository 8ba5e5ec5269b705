/*
 * Mutable description of one carousel channel, filled field by field through setters. Being
 * Serializable, it can be handed between screens as an Intent extra. The class does no checking,
 * so a priceType of 2 with a lookTime of 0 is kept as given.
 */
package cn.braletor.ott.app.carousel.beans;

import java.io.Serializable;

/**
 * One carousel channel: id, number, name, category, price type (2: paid with a trial of lookTime ms) and its stream.
 */
public class CarouselChannelBean implements Serializable {

    /**
     * A String id, while the channel number in no is an int, so the two are not interchangeable.
     */
    private String channelId;
    private int no;
    private String channelName;
    private int categoryId;
    private int priceType;
    /**
     * A long, so a trial length in milliseconds longer than Integer.MAX_VALUE (about 24.8 days)
     * still fits.
     */
    private long lookTime;
    /**
     * The stream address that the player is given.
     */
    private String m3u8;
    private String logo;

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public int getNo() {
        return no;
    }

    public void setNo(int no) {
        this.no = no;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public int getPriceType() {
        return priceType;
    }

    public void setPriceType(int priceType) {
        this.priceType = priceType;
    }

    public long getLookTime() {
        return lookTime;
    }

    public void setLookTime(long lookTime) {
        this.lookTime = lookTime;
    }

    public String getM3u8() {
        return m3u8;
    }

    public void setM3u8(String m3u8) {
        this.m3u8 = m3u8;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }
}
