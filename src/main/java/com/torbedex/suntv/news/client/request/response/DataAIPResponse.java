/*
 * Holds the startup data of one response: a signature, an area string, a timestamp, splash and
 * background image URLs, a stream update code and a list of Domain entries. Each private field has
 * a plain getter and setter pair that stores or returns the reference as given, with no checks or
 * copies.
 */
package com.torbedex.suntv.news.client.request.response;

import com.torbedex.suntv.news.client.request.bean.Domain;

import java.util.List;

public class DataAIPResponse {
    private String signature;

    private String area_str;

    /**
     * Boxed Long, so it stays null when never set, whereas stream_update_code is an int and reads
     * 0 when unset.
     */
    private Long timestamp;

    private String splash_url;

    private String bg_img_url;

    private int stream_update_code;

    /**
     * Null until setDomain is called; the getter hands back that same list object.
     */
    private List<Domain> domain;

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getArea_str() {
        return area_str;
    }

    public void setArea_str(String area_str) {
        this.area_str = area_str;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public String getSplash_url() {
        return splash_url;
    }

    public void setSplash_url(String splash_url) {
        this.splash_url = splash_url;
    }

    public String getBg_img_url() {
        return bg_img_url;
    }

    public void setBg_img_url(String bg_img_url) {
        this.bg_img_url = bg_img_url;
    }

    public int getStream_update_code() {
        return stream_update_code;
    }

    public void setStream_update_code(int stream_update_code) {
        this.stream_update_code = stream_update_code;
    }

    public List<Domain> getDomain() {
        return domain;
    }

    public void setDomain(List<Domain> domain) {
        this.domain = domain;
    }
}
