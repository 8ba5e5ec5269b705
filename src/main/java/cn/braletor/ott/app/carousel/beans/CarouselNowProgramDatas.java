/*
 * Mutable envelope for the now-playing answer, with a text code and one entry per channel.
 */
package cn.braletor.ott.app.carousel.beans;

import java.io.Serializable;
import java.util.List;

/**
 * The answer of the now-playing request: the current and next programme of each channel.
 */
public class CarouselNowProgramDatas implements Serializable {

    /**
     * Kept as a String, so it is compared as text.
     */
    private String code;
    /**
     * May be null or empty when no channel reported a programme.
     */
    private List<CarouselNowProgramBean> data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public List<CarouselNowProgramBean> getData() {
        return data;
    }

    public void setData(List<CarouselNowProgramBean> data) {
        this.data = data;
    }
}
