/*
 * Holds playback-control flags and modes read from a JSON object.
 */
package com.youku.ups.bean;

import org.json.JSONObject;

public class Controller {

    public boolean share_disable;
    public boolean download_disable;
    public boolean video_capture;
    public boolean circle;
    public boolean continuous;
    public int play_mode;
    public int stream_mode;
    public boolean html5_disable;
    public boolean like_disabled;
    public boolean app_disable;
    public int play_u_state;
    public boolean yi_plus;


    /**
     * Each key is read with optBoolean or optInt, so an absent key gives false or 0 and overwrites
     * any earlier value. A null argument leaves every field as it was, which means the Java
     * defaults on a fresh instance.
     */
    public void parseJson(JSONObject json) {
        if (json != null) {
            share_disable = json.optBoolean("share_disable");
            download_disable = json.optBoolean("download_disable");
            video_capture = json.optBoolean("video_capture");
            circle = json.optBoolean("circle");
            continuous = json.optBoolean("continuous");
            play_mode = json.optInt("play_mode");
            stream_mode = json.optInt("stream_mode");
            html5_disable = json.optBoolean("html5_disable");
            like_disabled = json.optBoolean("like_disabled");
            app_disable = json.optBoolean("app_disable");
            play_u_state = json.optInt("play_u_state");
            yi_plus = json.optBoolean("yi_plus");
        }
    }

}
