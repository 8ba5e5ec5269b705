package com.torbedex.suntv.news.client.xutils;

import android.net.Uri;
import android.util.Base64;

public class QrcodeUtil {

	/**
	 * 
	 * 获取二维码的url地址
	 */
	public static String getQrcodeUrl(String videoId) {

		StringBuffer requestBuffer = new StringBuffer();
		int codeSize = 4; // 生成二维码大小
		String addressUrl = "http://web.video-play.example/wechat/play/" + videoId
				+ ".html";
		// The play page URL is Base64 encoded without line wrapping, then URL-encoded
		// and passed as the url query parameter.
		requestBuffer.append("http://qrcode-host.example/share/qrcode.php" + "?");
		requestBuffer.append("size=").append(codeSize);
		requestBuffer.append("&").append("url=")
				.append(Uri.encode(Base64.encodeToString(addressUrl.getBytes(), Base64.NO_WRAP)));
		return requestBuffer.toString();
	}
}
