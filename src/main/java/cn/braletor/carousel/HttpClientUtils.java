/*
 * Routes every GET through one shared asynchronous client and turns the raw text body into a JSON
 * object, JSON array or XML pull parser for the matching callback type. Each public typed overload
 * wraps its listener in a ListenerHandler. The private overload then wraps that in a text response
 * handler, which is passed to the client.
 */
package cn.braletor.carousel;

import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.StringReader;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class HttpClientUtils {
	
	private static String TAG = "httpUtils";
	private static AsyncHttpClient client = new AsyncHttpClient();
	
	static{
		// Up to 3 retries with a 10000 ms timeout, shared by all requests because the client is
		// static.
		client.setMaxRetriesAndTimeout(3, 10000);
	}

	public static void get(String url,final HttpResponse.ListenerHandler4JSONObject handler4jsonObject) {
		get(url,new HttpResponse.ListenerHandler() {
			@Override
			public void onResponse(String str) {
				JSONObject obj = null;
				// A null body, or text that is not a JSON object, is delivered to onResponse as
				// null rather than to onError.
				if( str != null )
					try {
						obj = new JSONObject(str);
					} catch (Exception e) {
						Log.e(TAG,"response cann't convert to JSONObject");
					}
				handler4jsonObject.onResponse(obj);
			}

			@Override
			public void onError(String str) {
				handler4jsonObject.onError(str);
			}
		});
	}
	
	public static void get(String url,final HttpResponse.ListenerHandler4JSONArray handler4jsonArray) {
		get(url,new HttpResponse.ListenerHandler() {
			@Override
			public void onResponse(String str) {
				JSONArray obj = null;
				if( str != null )
					try {
						obj = new JSONArray(str);
					} catch (Exception e) {
						Log.e(TAG,"response cann't convert to JSONArray");
					}
				handler4jsonArray.onResponse(obj);
			}

			@Override
			public void onError(String str) {
				handler4jsonArray.onError(str);
			}
		});
	}
	
	
	public static void get(String url,final HttpResponse.Listener4XmlPullParser xmlListener4XmlPullParser) {
		get(url,new HttpResponse.ListenerHandler() {
			@Override
			public void onResponse(String str) {
				if( str != null )
					try {
						XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
						parser.setInput(new StringReader(str));
						xmlListener4XmlPullParser.onResponse(parser);
						// Returning here keeps the null callback below from also firing. If the
						// listener itself throws, the catch runs and the listener is called again
						// with null.
						return;
					} catch (Exception e) {
						Log.e(TAG,"response cann't convert to JSONArray");
					}
				xmlListener4XmlPullParser.onResponse(null);
			}

			@Override
			public void onError(String str) {
				xmlListener4XmlPullParser.onError(str);
			}
		});
	}

	private static void get(String url,final HttpResponse.ListenerHandler responseHandler) {
		
		get(url,new TextHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers, String content) {
				responseHandler.onResponse(content);
			};

			@Override
			public void onFailure(int statusCode, Header[] headers, String content, Throwable error) {
				// onError receives the response body text; the Throwable is dropped.
				responseHandler.onError(content);
			};
		});
	}

	
	public static void get(String url, AsyncHttpResponseHandler responseHandler) {
		client.get(url, responseHandler);
	}

}
