/*
 * Mutable envelope with a text code and one block payload.
 */
package cn.braletor.ott.app.home.bean;

import java.io.Serializable;

/**
 * Answer of the "getAppExitRecommandData" request; code "1000" means success.
 */
public class AppExitResultBean implements Serializable {

    /**
     * A String, so success is tested by text comparison with "1000".
     */
    private String code;
    /**
     * May be null when the request failed.
     */
    private AppExitDataBean data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public AppExitDataBean getData() {
        return data;
    }

    public void setData(AppExitDataBean data) {
        this.data = data;
    }
}
