/*
 * Holds one parsed detail response as a result code plus a DetailInfoBean payload, with plain
 * getters and setters and no checks on either value.
 */
package cn.braletor.ott.bean;

import java.io.Serializable;

/**
 * Answer of the detail request.
 */
public class DetailInfoResultBean implements Serializable {
    private String code;
    private DetailInfoBean data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public DetailInfoBean getData() {
        return data;
    }

    public void setData(DetailInfoBean data) {
        this.data = data;
    }

}
