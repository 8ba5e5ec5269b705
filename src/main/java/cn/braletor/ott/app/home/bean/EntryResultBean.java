/*
 * Mutable envelope with an int code and the entry payload.
 */
package cn.braletor.ott.app.home.bean;

import java.io.Serializable;

/**
 * Answer of the "getEntryUrl" request; code 200 means success.
 */
public class EntryResultBean implements Serializable {

    /**
     * An int; success is tested against the number 200.
     */
    private int code;
    /**
     * May be null when the request failed.
     */
    private EntryDataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public EntryDataBean getData() {
        return data;
    }

    public void setData(EntryDataBean data) {
        this.data = data;
    }
}
