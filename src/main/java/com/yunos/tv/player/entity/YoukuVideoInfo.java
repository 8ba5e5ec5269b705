/*
 * Extends the shared video data with two lists, float mid-point values and DvdInfo.Audiolang
 * audio-language entries; each is null until set and is stored exactly as passed, with no copying
 * or checks.
 */
package com.yunos.tv.player.entity;

import com.youku.ups.bean.DvdInfo;

import java.util.ArrayList;
import java.util.List;

public class YoukuVideoInfo extends OttVideoInfo {
    private ArrayList<Float> midPoints;
    private List<DvdInfo.Audiolang> audiolangs;

    public ArrayList<Float> getMidPoints() {
        return midPoints;
    }

    public void setMidPoints(ArrayList<Float> midPoints) {
        this.midPoints = midPoints;
    }

    public List<DvdInfo.Audiolang> getAudiolangs() {
        return audiolangs;
    }

    public void setAudiolangs(List<DvdInfo.Audiolang> audiolangs) {
        this.audiolangs = audiolangs;
    }

}
