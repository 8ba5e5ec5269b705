/*
 * Carries one string, named as JSON text, fixed at construction and never changed afterwards.
 */
package cn.evvidor.ott.bean;

public class PlayUrlEvent {
    private String urlJson;

    public PlayUrlEvent(String urlJson) {
        this.urlJson = urlJson;
    }

    public String getUrlJson() {
        return urlJson;
    }

}
