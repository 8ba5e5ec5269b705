/*
 * Adds only type to the token fields inherited from BaseTokenRequest.
 */
package com.torbedex.suntv.news.client.request.bean;

/** Body of the subscription list (GetSubscription) request. */
public class GetSubscriRequest extends BaseTokenRequest {
	public String type;
}
