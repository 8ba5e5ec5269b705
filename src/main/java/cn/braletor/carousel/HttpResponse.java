/*
 * Groups the callback contracts used by the HTTP helpers. All four share onError(String) and
 * differ only in whether onResponse gets raw text, a JSON object, a JSON array or an XML pull
 * parser.
 */
package cn.braletor.carousel;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

public class HttpResponse {
	public static interface ListenerHandler {
		public void onResponse(String str);
		public void onError(String str);
	}
	public static interface ListenerHandler4JSONObject {
		public void onResponse(JSONObject jsonObject);
		public void onError(String str);
	}
	public static interface ListenerHandler4JSONArray {
		public void onResponse(JSONArray jsonArray);
		public void onError(String str);
	}
	public static interface Listener4XmlPullParser{
		public void onResponse(XmlPullParser xmlPullParser);
		public void onError(String str);
	}
}
