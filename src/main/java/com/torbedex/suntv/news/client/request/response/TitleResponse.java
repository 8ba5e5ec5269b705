/*
 * Pairs a count with a list of TitleBean items; nothing here ties count to the list size.
 */
package com.torbedex.suntv.news.client.request.response;

import com.torbedex.suntv.news.client.bean.data.TitleBean;

import java.util.List;

public class TitleResponse {
    public int count;
    public List<TitleBean> list;
}
