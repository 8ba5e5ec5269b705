/*
 * Groups the channels that are shown under one entry of the carousel's left list. A caller sets
 * the category id, a display name and the channel list.
 */
package cn.braletor.ott.app.carousel.beans;

import java.io.Serializable;
import java.util.List;

/**
 * One category of the carousel's left list (bought, collected, all, or a server category) with its channels.
 */
public class CarouselDataBean implements Serializable {

    /**
     * An int, the same type as CarouselCategoryBean.categoryId and CarouselChannelBean.categoryId.
     */
    private int categoryId;
    private String name;
    /**
     * Holds whatever list the caller sets, possibly null or empty.
     */
    private List<CarouselChannelBean> channelList;

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<CarouselChannelBean> getChannelList() {
        return channelList;
    }

    public void setChannelList(List<CarouselChannelBean> channelList) {
        this.channelList = channelList;
    }
}
