/*
 * Wraps the GetSubscribeBean items of a subscription response in one public list field.
 */
package com.torbedex.suntv.news.client.request.response;

import com.torbedex.suntv.news.client.bean.data.GetSubscribeBean;

import java.util.List;

public class GetSubscriResponse {
    public List<GetSubscribeBean> list;
}
