/*
 * Pairs the result code string of the live address request with its LiveUrlBean data, which holds
 * the media list; it has no logic.
 */
package cn.braletor.ott.livebean;

import java.io.Serializable;

/**
 * Answer of the live address request.
 */
public class LiveUrlFatherBean implements Serializable {
    private String code;
    private LiveUrlBean data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public LiveUrlBean getData() {
        return data;
    }

    public void setData(LiveUrlBean data) {
        this.data = data;
    }

}
