/*
 * Holds the fields of a live-play request as passed to the constructor. All three are always set
 * together, and each can be changed later.
 */
package cn.braletor.ott.eventBean;

/**
 * Asks the live page to play: a schedule id and its status, or a stream address.
 */
public class StartLiveEvent {
    /**
     * Nothing here checks whether sid with status or url is the form in use, so receivers must
     * decide from the values.
     */
    private long sid;
    private int status;
    private String url;

    public StartLiveEvent(long sid, int status, String url) {
        this.sid = sid;
        this.status = status;
        this.url = url;
    }

    public long getSid() {
        return sid;
    }

    public void setSid(long sid) {
        this.sid = sid;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
