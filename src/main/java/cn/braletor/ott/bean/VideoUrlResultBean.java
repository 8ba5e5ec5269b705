/*
 * Holds one parsed play response as a code and a VideoUrlInfoBean payload, with plain getters and
 * setters.
 */
package cn.braletor.ott.bean;

import java.io.Serializable;

/**
 * Answer of the play address request.
 */
public class VideoUrlResultBean implements Serializable {
    private String code;
    private VideoUrlInfoBean data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public VideoUrlInfoBean getData() {
        return data;
    }

    public void setData(VideoUrlInfoBean data) {
        this.data = data;
    }

}
