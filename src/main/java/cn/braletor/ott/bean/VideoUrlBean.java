/*
 * Describes one playable medium as a code, an address, a file id, an int player type and a file
 * name. Nothing here requires either url or fid to be set, so a caller must handle both being
 * null.
 */
package cn.braletor.ott.bean;

import java.io.Serializable;

/**
 * A playable medium: address or file id and player type.
 */
public class VideoUrlBean implements Serializable {
    private String code;
    private String url;
    private String fid;
    /**
     * Defaults to 0 when absent. The values are not defined in this class.
     */
    private int playertype;
    private String fileName;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public int getPlayertype() {
        return playertype;
    }

    public void setPlayertype(int playertype) {
        this.playertype = playertype;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

}
