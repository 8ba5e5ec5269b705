/*
 * Keeps one process-wide snapshot of playback context that is turned into string key/value pairs
 * and merged into analytics event maps. Callers update fields through the setters during playback.
 * mergeArgs builds a new map from the current values on every call, and clear puts the
 * per-playback values back to their unknown markers.
 */
package com.youku.aliplayercore.ut.model;

import com.youku.aliplayercommon.utils.CollectionUtils;
import com.youku.aliplayercore.AliPlayerType;

import java.util.HashMap;
import java.util.Map;

public class ApcContext {
    /**
     * Maps each P2P state to the int code stored in p2PStatus; -1 is the unknown value that clear
     * restores.
     */
    public enum P2PStatus {
        P2PStatus_UnKnown(-1),
        P2PStatus_Not_Work(0),
        P2PStatus_Work(1);
        private int code;

        private  P2PStatus (int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    /**
     * -1 marks a value not yet reported. avgDownloadKbps uses 0 instead, because its setter treats
     * 0 as having no samples.
     */
    private   int p2PStatus = P2PStatus.P2PStatus_UnKnown.getCode();
    private   int aliPlayerType = AliPlayerType.AliPlayerType_Android.getType();
    private   String p2pVersion  = "";
    private   int decoderType  = -1;
    private   int sourceCodecType  = -1;
    private   int videoWidth  = -1;
    private   int videoHeight  = -1;
    private   double avgFps  = -1;
    private   long avgBitrateKbps  = -1;
    private   long avgDownloadKbps  = 0;

    private static ApcContext instance = null;

    /**
     * Created on the first call and reused after that; only its fields are reset, through clear.
     */
    public static ApcContext getInstance() {
        if (instance == null) {
            instance = new ApcContext();
        }
        return instance;
    }

    private Map<String,String> makeMap() {
        Map<String,String> map = new HashMap<>();
        map.put("p2PStatus",String.valueOf(p2PStatus));
        map.put("aliPlayerType",String.valueOf(aliPlayerType));
        map.put("p2pVersion",p2pVersion);
        map.put("decoderType",String.valueOf(decoderType));
        map.put("sourceCodecType",String.valueOf(sourceCodecType));
        map.put("videoWidth",String.valueOf(videoWidth));
        map.put("videoHeight",String.valueOf(videoHeight));
        map.put("avgFps",String.valueOf(avgFps));
        map.put("avgBitrateKbps",String.valueOf(avgBitrateKbps));
        map.put("avgDownloadKbps",String.valueOf(avgDownloadKbps));
        return map;
    }

    /**
     * aliPlayerType is left untouched, so the player type carries over between playbacks.
     */
    public void clear() {
        p2PStatus = P2PStatus.P2PStatus_UnKnown.getCode();
        p2pVersion  = "";
        videoWidth  = -1;
        videoHeight  = -1;
        avgFps  = -1;
        avgBitrateKbps  = -1;
        decoderType  = -1;
        sourceCodecType = -1;
        avgDownloadKbps  = 0;
    }

    /**
     * Keeps a running average in which each older sample loses half its weight. With 0 stored, the
     * first sample is taken as-is and then averaged with itself, so 800 gives 800. A next 400
     * gives (800+400)/2 = 600, and then 200 gives 400. Integer division truncates, so 601 then 600
     * gives 600.
     */
    public void setAvgDownloadKbps(long avgDownloadKbps) {
        if (this.avgDownloadKbps == 0) {
            this.avgDownloadKbps = avgDownloadKbps;
        }
        this.avgDownloadKbps = (this.avgDownloadKbps + avgDownloadKbps) / 2;
    }

    public void setAvgBitrateKbps(long avgBitrateKbps) {
        this.avgBitrateKbps = avgBitrateKbps;
    }

    public void setVideoWidth(int videoWidth) {
        this.videoWidth = videoWidth;
    }

    public void setVideoHeight(int videoHeight) {
        this.videoHeight = videoHeight;
    }

    public void setAvgFps(double avgFps) {
        this.avgFps = avgFps;
    }

    public void setP2pVersion(String p2pVersion) {
        this.p2pVersion = p2pVersion;
    }

    public void setDecoderType(int decoderType) {
        this.decoderType = decoderType;
    }

    public void setSourceCodecType(int sourceCodecType) {
        this.sourceCodecType = sourceCodecType;
    }

    public void setP2PStatus(P2PStatus p2PStatus) {
        this.p2PStatus = p2PStatus.getCode();
    }

    public void setAliPlayerType(AliPlayerType aliPlayerType) {
        this.aliPlayerType = aliPlayerType.ordinal();
    }

    /**
     * Builds a new snapshot on each call and combines it with dst through
     * CollectionUtils.mergeMap, which decides which side wins on a shared key.
     */
    public Map<String,String> mergeArgs(Map<String,String> dst) {
        return CollectionUtils.mergeMap(makeMap(),dst);
    }
}
