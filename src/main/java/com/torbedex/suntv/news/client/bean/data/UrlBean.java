/*
 * Holds four public String fields for one play URL and its source.
 */
package com.torbedex.suntv.news.client.bean.data;

public class UrlBean {
   public String video_type;
    public  String vpid;
    public String play_url;
    public  String source;
}
