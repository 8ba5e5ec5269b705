/*
 * Plain holder of two strings, each getter returning the value last set or null; LiveUrlBean keeps
 * a list of these.
 */
package cn.braletor.ott.livebean;

import java.io.Serializable;

/**
 * A medium of a live address answer: file id and address.
 */
public class LiveUrlMediaBean implements Serializable {
    private String fid;
    private String url;

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
