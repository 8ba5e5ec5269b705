/*
 * Public-field holder for one item in a subject's content list; every field, sort_order included,
 * is a String.
 */
package com.torbedex.suntv.news.client.bean.data;

/**
 * 专题内容栏目
 */
public class SubjectContentBean {
    public String specialid;
    public String vpid;
    public String vpname;
    public String channel;
    public String img_url;
    public String duration;
    public String sort_order;//排序
    public String source_release_time;
}
