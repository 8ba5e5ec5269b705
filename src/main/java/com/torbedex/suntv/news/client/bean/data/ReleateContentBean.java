/*
 * Serializable public-field holder for one related-content item; every field is a String except
 * play_url, a list of URLs left null until set.
 */
package com.torbedex.suntv.news.client.bean.data;

import java.io.Serializable;
import java.util.List;

/**
 * 内容页相关推荐列表实体类
 */
public class ReleateContentBean implements Serializable{
    public String title;
    public String id;
    public String specialid;
    public String img;
    public String summary;
    public String channel_prop_label;
    public String duration;
    public String content;
    public String published;
    public List<String> play_url;//播放地址url集合
}
