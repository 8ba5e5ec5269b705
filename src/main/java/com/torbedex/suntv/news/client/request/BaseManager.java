/*
 * Builds a request address from a subclass's getUrl and getPath, optionally swaps its host, and
 * sends a GET or a POST with a UTF-8 JSON body. Both go through send, which turns off caching and
 * retries and adds the request to one lazily created queue shared by every manager. Subclasses
 * only supply the address parts and call post or get with their listeners.
 */
package com.torbedex.suntv.news.client.request;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.lidroid.xutils.util.LogUtils;

import java.io.UnsupportedEncodingException;

/**
 * Base of the client's request managers: each names its address (getUrl + getPath) and sends its
 * JSON body through one shared Volley queue; the answer comes back on the main thread.
 * The setting chan.news.host (scheme://host[:port]) replaces the host of every address.
 */
public abstract class BaseManager {
	/**
	 * Static, so all managers in the process share one queue and its worker threads; created on
	 * first use in getQueue.
	 */
	private static RequestQueue requestQueue;
	protected Context mContext;

	public BaseManager(Context context) {
		this.mContext = context;
	}

	public abstract String getUrl();

	protected abstract String getPath();

	/**
	 * Synchronized so two managers sending their first request at once cannot create two queues;
	 * the application context keeps the queue from holding on to an Activity.
	 */
	private static synchronized RequestQueue getQueue(Context context) {
		if (requestQueue == null) {
			requestQueue = Volley.newRequestQueue(context.getApplicationContext());
		}
		return requestQueue;
	}

	private String address() {
		String url = getUrl() + getPath();
		String host = System.getProperty("chan.news.host");
		// The pattern matches the scheme and host up to the first slash after them, so only that
		// part is replaced and the path and query stay; an address without an http or https scheme
		// is returned unchanged.
		return host == null ? url : url.replaceFirst("^https?://[^/]+", host);
	}

	protected void post(Response.Listener<String> listener, Response.ErrorListener errorListener, final String body) {
		String url = address();
		LogUtils.i("post.." + url + " " + body);
		StringRequest request = new StringRequest(Request.Method.POST, url, listener, errorListener) {
			@Override
			public String getBodyContentType() {
				return "application/json; charset=utf-8";
			}

			@Override
			public byte[] getBody() throws AuthFailureError {
				try {
					// Encoded as UTF-8 to match the charset named in getBodyContentType; a null
					// body sends no body at all.
					return body == null ? null : body.getBytes("UTF-8");
				} catch (UnsupportedEncodingException e) {
					return null;
				}
			}
		};
		send(request);
	}

	protected void get(Response.Listener<String> listener, Response.ErrorListener errorListener) {
		String url = address();
		LogUtils.i("get.." + url);
		send(new StringRequest(Request.Method.GET, url, listener, errorListener));
	}

	private void send(StringRequest request) {
		// No response caching, so every call reaches the server.
		request.setShouldCache(false);
		// 20000 ms timeout and 0 retries, so a POST is never sent twice by the queue; the backoff
		// multiplier has no effect with no retries.
		request.setRetryPolicy(new DefaultRetryPolicy(20000, 0, 1f));
		getQueue(mContext).add(request);
	}
}
