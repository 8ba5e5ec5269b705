/*
 * No-op implementation of the XML parser callback, so callers override only the methods they need.
 */
package cn.braletor.carousel;

import org.xmlpull.v1.XmlPullParser;

public class Listener4Xml implements HttpResponse.Listener4XmlPullParser {

	@Override
	public void onResponse(XmlPullParser response) {
	}

	@Override
	public void onError(String error) {
	}

}
