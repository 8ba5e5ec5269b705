/*
 * Holds one parsed page response in the form that uses NavigationInfoNewBean as its payload.
 * Nothing converts between this form and NavigationInfoResultBean.
 */
package cn.braletor.ott.bean;

import java.io.Serializable;

/**
 * Answer of a navigation page request (newer form).
 */
public class NavigationInfoResultNewBean implements Serializable {
    private String code;
    private NavigationInfoNewBean data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public NavigationInfoNewBean getData() {
        return data;
    }

    public void setData(NavigationInfoNewBean data) {
        this.data = data;
    }

}
