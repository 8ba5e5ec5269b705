/*
 * Mutable set of request fields whose names match the query parameters of a play-info request.
 * Defaults fill the fixed ones, such as os "android", the running Android release, and the ad,
 * site and window flags. clone shares all the strings but gives the copy its own userParams map,
 * so changing one copy's numbers or map entries leaves the other alone.
 */
package com.youku.ups.model;

import android.os.Build;

import java.util.HashMap;
import java.util.Map;

/**
 * Parameters of one ups play-info request. Numbers at -1 and null strings are left out of the
 * request; see UpsInfoRequest.makeUrl.
 */
public class UpsParams implements Cloneable {
    public String vid;
    public String showid;
    public String show_videoseq;
    public String playlist_id;
    public String playlist_videoseq;
    public int h265 = -1;
    public String language;
    public String media_type = "standard,subtitle";
    public String password;
    public String client_id;
    public String ptoken;
    public String stoken;
    /** Sent as given minus its first 5 characters, the "yktk=" prefix. */
    public String yktk;
    public String atoken;
    public int zhuanti_look = -1;
    public String xk;
    public String local_vid;
    public String local_time;
    public String local_point;
    public String mac;
    public String network;
    public String brand;
    public String os_ver;
    public String app_ver;
    public int needad = 1;
    public int needbf = 1;
    public int site = 1;
    public int fu = 0;
    public String wintype = "interior";
    public String vs = "1.0";
    public String os = "android";
    /**
     * Read when the object is created, from the device it runs on.
     */
    public String osv = Build.VERSION.RELEASE;
    public String bt = "tv";
    public String aw = "w";
    public String adext;
    public String ev;
    public String rst;
    public String d;
    public String partnerid;
    public String atm;
    public String emb;
    public String dq;
    /**
     * Extra key/value pairs; clone copies the map itself, while the strings inside stay shared.
     */
    public Map<String, String> userParams;
    /** Attempt number sent in the Ups-Retry header. */
    public int retryCount = 0;
    /** Extra attempts after a failed one (at most 5). */
    public int retryTimesInOneConnect = 0;

    /** A copy whose userParams map is its own. */
    @Override
    public Object clone() {
        try {
            UpsParams copy = (UpsParams) super.clone();
            if (userParams != null) {
                copy.userParams = new HashMap<String, String>(userParams);
            }
            return copy;
        } catch (CloneNotSupportedException e) {
            // Unreachable in practice because the class implements Cloneable; AssertionError marks
            // that assumption.
            throw new AssertionError(e);
        }
    }
}
