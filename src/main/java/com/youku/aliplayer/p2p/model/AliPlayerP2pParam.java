/*
 * Plain holder handed to AliPlayerP2p.start; the setters store values unchecked, and toString
 * prints all four fields.
 */
package com.youku.aliplayer.p2p.model;

import com.youku.aliplayer.p2p.AliPlayerP2p;

/**
 * What the p2p module is started with.
 */
public class AliPlayerP2pParam {
    /**
     * Defaults to VOD, so a param that never sets a type carries VOD; since nothing is checked,
     * setVideoType(null) replaces it with null.
     */
    private AliPlayerP2p.VideoType videoType = AliPlayerP2p.VideoType.VOD;
    private String clientId;
    private String deviceId;
    private String ext;

    public AliPlayerP2p.VideoType getVideoType() { return videoType; }
    public void setVideoType(AliPlayerP2p.VideoType videoType) { this.videoType = videoType; }
    public String getClientId() { return clientId; }
    public void setClientId(String clientId) { this.clientId = clientId; }
    public String getDeviceId() { return deviceId; }
    public void setDeviceId(String deviceId) { this.deviceId = deviceId; }
    public String getExt() { return ext; }
    public void setExt(String ext) { this.ext = ext; }

    @Override
    public String toString() {
        return "AliPlayerP2pParam{videoType=" + videoType + ", clientId=" + clientId + ", deviceId=" + deviceId
                + ", ext=" + ext + "}";
    }
}
