package com.torbedex.suntv.news.client.bean.data;

import java.io.Serializable;

/**
 * 专题具体内容实体类
 */
public class SubjectData implements Serializable{
    public String img_bg_url;//专题背景图
    public String img_url;//专题封面
    public String name;//专题名
    public String code;//专题code
    /**
     * 专题模板
     */
    public String template;
    /**
     * Integer here, unlike the string sort_order in SubjectContentBean.
     */
    public int sort_order;//排序
    public String description;//专题简介
    public String last_update_res_release_time;//最后修改更新时间
}
