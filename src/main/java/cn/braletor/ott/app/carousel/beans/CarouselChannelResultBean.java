/*
 * Generic answer envelope shared by the carousel channel and programme requests: a text code, a
 * message, and one CarouselChannelInfoBean payload.
 */
package cn.braletor.ott.app.carousel.beans;

import java.io.Serializable;

/**
 * The answer of the carousel channel and programme requests.
 */
public class CarouselChannelResultBean implements Serializable {

    /**
     * Kept as a String, so success has to be tested by text comparison, not as a number.
     */
    private String code;
    private String msg;
    /**
     * May be null when the answer carries no payload, so read the code before reading this.
     */
    private CarouselChannelInfoBean data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public CarouselChannelInfoBean getData() {
        return data;
    }

    public void setData(CarouselChannelInfoBean data) {
        this.data = data;
    }
}
