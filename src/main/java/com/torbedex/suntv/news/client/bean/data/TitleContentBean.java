/*
 * Serializable public-field holder for one program entry under a title; id is an int that defaults
 * to 0, and the other fields are Strings that default to null.
 */
package com.torbedex.suntv.news.client.bean.data;

import java.io.Serializable;

/**
 * 大标题节目列表实体
 */
public class TitleContentBean implements Serializable {
    public String img_small;
    public String img_big;
    public String title;
    public String desc;
    public String vpid;
    public int id;
    public String content_type;
    public String release_time;
    public String channel;
    public String specialid;
    public String year;
    public String img_normal;
    public String source_release_time;
}
