/*
 * Declares no fields or methods, so instances carry no data.
 */
package com.torbedex.suntv.news.client.bean.data;

public class PlayUrlBean {
}
