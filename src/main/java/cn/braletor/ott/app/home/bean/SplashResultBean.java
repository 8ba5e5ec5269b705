/*
 * Mutable envelope with an int code and the start screen entries.
 */
package cn.braletor.ott.app.home.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of the "getSplashInfo" request; code 200 means success.
 */
public class SplashResultBean implements Serializable {

    /**
     * An int compared with 200, not text.
     */
    private int code;
    /**
     * May be null or empty even when the code is 200.
     */
    private List<SplashDataBean> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<SplashDataBean> getData() {
        return data;
    }

    public void setData(List<SplashDataBean> data) {
        this.data = data;
    }
}
