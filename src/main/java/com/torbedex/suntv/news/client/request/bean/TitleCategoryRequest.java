/*
 * Inherits the token, scode and ccode, and adds only type.
 */
package com.torbedex.suntv.news.client.request.bean;

/** Body of the category (GetCategory) request; type names the navigation. */
public class TitleCategoryRequest extends BaseTokenRequest {
	public String type;
}
