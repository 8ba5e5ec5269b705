/*
 * Fetches a page from a configurable URL and stores the text of its first h2 element, cut at the
 * first comma and trimmed, in AppVars.ipAddress.
 */
package cn.braletor.carousel;

import android.content.Context;
import android.util.Log;

import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

class IpUtil {

	private final static String TAG = "IpUtil";

	public static void getIp(Context context) {
		String getIpUrl = System.getProperty("chan.carousel.ip.url", "http://www.net.cn/static/customercare/yourip.asp");
		HttpClientUtils.get(getIpUrl,
				new TextHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, String content) {
						if (content == null) {
							Log.i(TAG,"init ipaddress failed");
							return;
						}
						try {
							int startIndex = content.indexOf("<h2>");
							int endIndex = content.indexOf("</h2>");
							if (startIndex > 0 && endIndex > startIndex) {
								String ip = content.substring(startIndex + 4,endIndex);
								if (ip.indexOf(",") > 0)
									ip = ip.substring(0, ip.indexOf(",")).trim();
								else
									ip = ip.trim();
								AppVars.ipAddress = ip;
								Log.i(TAG,"ipAddress init success , ipAddress = " + AppVars.ipAddress);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					
					@Override
					public void onFailure(int statusCode, Header[] headers, String error, Throwable throwable) {
						// Failures are only logged; AppVars.ipAddress keeps its previous value.
						Log.e("TAG", "IpUtils onFailure : " + error);
					};
					
				});
	}

	
}
