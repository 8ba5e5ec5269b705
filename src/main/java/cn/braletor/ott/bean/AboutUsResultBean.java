/*
 * A response bean pairing a String result code with the "about us" data. It is Serializable along
 * with that data.
 */
package cn.braletor.ott.bean;

import java.io.Serializable;

/**
 * Answer of the "about us" request.
 */
public class AboutUsResultBean implements Serializable {
    private String code;
    /**
     * May be null when the request fails, so test code and data before reading fields.
     */
    private AboutUsDataBean data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public AboutUsDataBean getData() {
        return data;
    }

    public void setData(AboutUsDataBean data) {
        this.data = data;
    }

}
