/*
 * Its data list holds the subscriptions' delete codes (TitleBean.delete_code), not category codes.
 */
package com.torbedex.suntv.news.client.request.bean;

import java.util.List;

/** Body of the delete-subscriptions request: the codes to drop. */
public class DeleteSubscriRequest extends BaseTokenRequest {
	public List<String> data;
}
