package cn.braletor.ott.app.carousel.beans;

import java.io.Serializable;
import java.util.List;

/**
 * Pairs a total count with a list of CarouselCollectBean entries; the count is set on its own and
 * need not equal the list size.
 */
public class CarouselCollectResultBean implements Serializable{

    private int TotalNum;

    private List<CarouselCollectBean> videoCollectList;

    public void setTotalNum(int TotalNum) {
        this.TotalNum = TotalNum;
    }

    public void setVideoCollectList(List<CarouselCollectBean> videoCollectList) {
        this.videoCollectList = videoCollectList;
    }

    public int getTotalNum() {
        return TotalNum;
    }

    public List<CarouselCollectBean> getVideoCollectList() {
        return videoCollectList;
    }

}
