/*
 * Holds a result code string and its DetailChildBean payload, with no logic of its own; being
 * Serializable, it can be passed as a whole object.
 */
package cn.braletor.ott.livebean;

import cn.braletor.ott.bean.DetailChildBean;
import java.io.Serializable;

/**
 * Answer of the live status request.
 */
public class DetailChildFatherBean implements Serializable {
    private String code;
    private DetailChildBean data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public DetailChildBean getData() {
        return data;
    }

    public void setData(DetailChildBean data) {
        this.data = data;
    }

}
