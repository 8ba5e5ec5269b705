package cn.braletor.ott.livebean;

import cn.braletor.ott.bean.DetailChildBean;

/**
 * Answer of the live status request.
 */
public class DetailChildFatherBean {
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
