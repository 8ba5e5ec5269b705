/*
 * Carries one JSON string, which is set only in the constructor and read back unchanged.
 */
package cn.evvidor.ott.bean;

public class DetailBeanEvent {

    private String urlJson;

    public DetailBeanEvent(String urlJson){
        this.urlJson = urlJson;
    }

    public String getUrlJson() {
        return urlJson;
    }

}
