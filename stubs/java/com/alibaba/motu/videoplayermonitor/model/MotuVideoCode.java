/*
 * Stand-in (not part of the app) for the Alibaba Motu video player monitor (playback analytics SDK).
 */
package com.alibaba.motu.videoplayermonitor.model;

public enum MotuVideoCode {
    H264(0), HEVC(1), OTHER(2);

    private final int value;

    MotuVideoCode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
