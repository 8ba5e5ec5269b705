/*
 * Empty handler that inherits DefaultHandler, so it ignores every parse event.
 */
package com.torbedex.suntv.news.client.xutils;

import org.xml.sax.helpers.DefaultHandler;

public class SearchContentSaxHandler extends DefaultHandler {

}
