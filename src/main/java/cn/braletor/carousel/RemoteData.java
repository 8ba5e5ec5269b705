/*
 * Builds the carousel request URLs and hands them to HttpClientUtils with the caller's listener.
 * Each URL reads AppConsts.LIVEPLAY_DOMAIN at call time, so a changed home address affects every
 * later request.
 */
package cn.braletor.carousel;

public class RemoteData{
	/**
	 * 获取频道集合ID
	 */
	public static void getChannelGroupId(HttpResponse.ListenerHandler4JSONObject listener4jsonObject) {
		
		String fullurl = AppConsts.LIVEPLAY_DOMAIN + "/getChannelGroup";
		HttpClientUtils.get(fullurl,listener4jsonObject);
	}
	
	/**
	 * 获取频道列表
	 */
	public static void getCarouselChannelList(HttpResponse.ListenerHandler4JSONArray Listener4JSONArray) {
		
		// Uses the group id stored in AppVars, which is the default 9 unless a group id response
		// has stored another.
		String fullurl = AppConsts.LIVEPLAY_DOMAIN
				+ "/getChannelList?channelGroupId=" + AppVars.channelGroupId;
		HttpClientUtils.get(fullurl,Listener4JSONArray);
	}
	
	/**
	 * 获取节目单
	 * @param channelId 频道编号
	 */
	public static void getCarouselProgramByChannelId(String channelId,HttpResponse.ListenerHandler4JSONArray Listener4JSONArray){
		// The channel id is appended as given, without URL encoding.
		String fullurl = AppConsts.LIVEPLAY_DOMAIN+ "/getProgramAlltimeByChannelId?channelid="+channelId;
		HttpClientUtils.get(fullurl,Listener4JSONArray);
	}
	
	
	/**
	 * 停止p2p解析服务
	 * @param path full request url
	 */
	public static void stopP2P(String path,HttpResponse.Listener4XmlPullParser httpResponseListener) {
		HttpClientUtils.get(path,httpResponseListener);
	}
}
