package com.zalmefen.ad.model;

import org.json.JSONObject;

/**
 * Plain data holder. Every field is a string as received, except the two raw JSON objects.
 */
public class VideoInfo {
	public String vid;// 视频id
	public String s;// 结合音乐类
	public String ptoken;
	public String stoken;
	public String title;// 视频标题
	public String duration;// 时长
	public String lid;// 视频节目id
	public String uk;// 作者uk
	public String trailType;// 是否预告片
	public String paid;// 视频段落id
	public String ct;// 内容安全检查类型（暂存）
	public String k;// 视频大小
	public String d;// 视频分段数（1 or 2）
	public String vit;// 视频类型
	public String u;// 视频用户ID
	public String clientid;// 客户端ID（0：机顶盒 1：pc Web 2：pc 客户端 3：android手机 4：iphone/ipad 5：微信客户端
	// 6:ie9/0）
	public String cs;// 视频封面（大）
	public String site; // 视频站点id
	public String de;
	public String sid;
	public String isvert; // 是否是竖版视频（0：横版 1：竖版）
	public String atoken;
	public String vip;
	public JSONObject adInfo;
	public JSONObject dvd; // 定坑
	/**
	 * Defaults to "0", so the field is set even when no value is supplied.
	 */
	public String td = "0"; // 突破广告，点后再看
	public String sr; //0 默认 1 积分视频
	public String vr; // 0普通视频 1 VR视频 2 VR画中画
	public String vc; // 0视频不开VR引导，1视频开VR引导
	public String appc;// 已下载的应用包名列表
}
