/*
 * Holds one parsed page response as a code and a NavigationInfoBean payload. A null payload is
 * stored as is.
 */
package cn.braletor.ott.bean;

import java.io.Serializable;

/**
 * Answer of a navigation page request.
 */
public class NavigationInfoResultBean implements Serializable {
    private String code;
    private NavigationInfoBean data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public NavigationInfoBean getData() {
        return data;
    }

    public void setData(NavigationInfoBean data) {
        this.data = data;
    }

}
