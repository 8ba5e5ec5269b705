package cn.braletor.ott.livebean;

/**
 * Live address answer data.
 */
public class LiveUrlBean {
    private String media;

    public String getMedia() {
        return media;
    }

    public void setMedia(String media) {
        this.media = media;
    }

}
