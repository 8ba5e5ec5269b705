/*
 * Public-field holder for one fetched subscription, with a code field beside sub_code.
 */
package com.torbedex.suntv.news.client.bean.data;

/**
 * 获取订阅列表数据
 */
public class GetSubscribeBean {

    public String sub_type;
    public String sub_code;//栏目或者专题的唯一标识
    public String code;
    public String sub_content;//栏目或者专题名字
}
