/*
 * Wraps the media list of a live address answer; the list is returned as stored, and is null when
 * never set.
 */
package cn.braletor.ott.livebean;

import java.io.Serializable;
import java.util.List;

/**
 * Live address answer data.
 */
public class LiveUrlBean implements Serializable {
    private List<LiveUrlMediaBean> media;

    public List<LiveUrlMediaBean> getMedia() {
        return media;
    }

    public void setMedia(List<LiveUrlMediaBean> media) {
        this.media = media;
    }

}
