/*
 * Holds one content provider's carousel data: its code and name plus separate lists of channels,
 * categories and programmes. Every field stays null until its setter runs, and the class is
 * Serializable so an instance can be written out as one object.
 */
package cn.braletor.ott.app.carousel.beans;

import java.io.Serializable;
import java.util.List;

public class CarouselChannelInfoBean implements Serializable{

    private String cpCode;
    private String cpName;
    private List<CarouselChannelBean> channelList;
    private List<CarouselCategoryBean> categoryList;
    /**
     * Entries of the same type that CarouselProgramAdapter displays, so this list can be handed to
     * its setProgramList.
     */
    private List<CarouselProgramBean> programList;

    public void setCpCode(String cpCode) {
        this.cpCode = cpCode;
    }

    public void setCpName(String cpName) {
        this.cpName = cpName;
    }

    public void setChannelList(List<CarouselChannelBean> channelList) {
        this.channelList = channelList;
    }

    public void setProgramList(List<CarouselProgramBean> programList) {
        this.programList = programList;
    }

    public void setCategoryList(List<CarouselCategoryBean> categoryList) {
        this.categoryList = categoryList;
    }

    public String getCpCode() {
        return cpCode;
    }

    public String getCpName() {
        return cpName;
    }

    public List<CarouselChannelBean> getChannelList() {
        return channelList;
    }

    public List<CarouselProgramBean> getProgramList() {
        return programList;
    }

    public List<CarouselCategoryBean> getCategoryList() {
        return categoryList;
    }
}
