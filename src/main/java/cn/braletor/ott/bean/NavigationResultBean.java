/*
 * Holds one parsed navigation response as a code and a NavigationItemDataBean payload, with no
 * checks on either value.
 */
package cn.braletor.ott.bean;

import java.io.Serializable;

/**
 * Answer of the navigation request.
 */
public class NavigationResultBean implements Serializable {
    private String code;
    private NavigationItemDataBean data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public NavigationItemDataBean getData() {
        return data;
    }

    public void setData(NavigationItemDataBean data) {
        this.data = data;
    }

}
