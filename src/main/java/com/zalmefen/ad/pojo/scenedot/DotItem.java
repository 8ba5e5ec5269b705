/*
 * JSON model of one scene point; X, Y, WIDTH and HEIGHT are measured against a screen of initWidth
 * by initHeight.
 */
package com.zalmefen.ad.pojo.scenedot;

import com.zalmefen.ad.pojo.AdValue;

import java.io.Serializable;

/**
 * One scene point of a video: its time window in seconds (KFTS: start, end), scene and product tags,
 * its place on the initial screen size, and the ad bound to it.
 */
public class DotItem implements Serializable {
    public int[] KFTS;
    public String[] CSCENE;
    public String[] CPRODUCT;
    /** 0 for a float (overlay) point, 1 for other points. */
    public int type;
    public int X;
    public int Y;
    public int WIDTH;
    public int HEIGHT;
    /**
     * These defaults stay when the JSON lacks the key, because the parser leaves missing fields
     * untouched; e.g. X 960 then lies mid-screen.
     */
    public double initWidth = 1920;
    public double initHeight = 1080;
    /** The ad whose scene (SC) matches the first CSCENE tag; set by SceneDot. */
    public AdValue adValue;
}
