/*
 * Plain data holder of a file id, an image value and an address; each getter returns exactly the
 * value last set, or null until one is set.
 */
package cn.braletor.ott.livebean;

import java.io.Serializable;

/**
 * A medium of a live programme.
 */
public class LiveMedia implements Serializable {
    private String fid;
    private String img;
    private String url;

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
