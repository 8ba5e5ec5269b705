/*
 * Wraps a single subject id string, with a getter and setter.
 */
package cn.braletor.ott.app.list.bean;

import java.io.Serializable;

public class SlectItemBean implements Serializable{

    private String subjectid;

    public String getSubjectid() {
        return subjectid;
    }

    public void setSubjectid(String subjectid) {
        this.subjectid = subjectid;
    }
}
