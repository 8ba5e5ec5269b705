/*
 * Inherits the token and the two codes from BaseTokenRequest and adds the categories to subscribe
 * as the data array.
 */
package com.torbedex.suntv.news.client.request.bean;

import com.torbedex.suntv.news.client.bean.data.AddSubscriBean;

import java.util.List;

/** Body of the add-subscriptions request. */
public class AddSubscriRequest extends BaseTokenRequest {
	public List<AddSubscriBean> data;
}
