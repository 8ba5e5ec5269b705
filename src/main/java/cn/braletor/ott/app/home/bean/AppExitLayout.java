/*
 * Keeps the layout unparsed as one JSON String.
 */
package cn.braletor.ott.app.home.bean;

import java.io.Serializable;

/**
 * Grid layout of the exit recommendation block, as a JSON text {"layout":[{"c":..,"r":..},...]}.
 */
public class AppExitLayout implements Serializable {

    /**
     * May be null or not valid JSON; this class does not parse it.
     */
    private String layoutJson;

    public String getLayoutJson() {
        return layoutJson;
    }

    public void setLayoutJson(String layoutJson) {
        this.layoutJson = layoutJson;
    }
}
