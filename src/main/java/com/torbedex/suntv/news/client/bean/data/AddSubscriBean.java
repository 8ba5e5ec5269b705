/*
 * Public-field holder for one subscription to add; sub_type defaults to TOPICS_NAVING.
 */
package com.torbedex.suntv.news.client.bean.data;

/**
 * 增加订阅列表数据
 */
public class AddSubscriBean {

    public String sub_type="TOPICS_NAVING";
    public String sub_code;//栏目或者专题的唯一标识
    public String sub_content;//栏目或者专题名字
}
