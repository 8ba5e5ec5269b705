/*
 * Holds one parsed response whose payload is a list of NavigationItemBean. Because those beans
 * compare by subjectId, contains and remove on this list match entries by id alone.
 */
package cn.braletor.ott.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Answer listing subjects (channels, hot words).
 */
public class SubjectListBean implements Serializable {
    private String code;
    private List<NavigationItemBean> data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public List<NavigationItemBean> getData() {
        return data;
    }

    public void setData(List<NavigationItemBean> data) {
        this.data = data;
    }

}
