package com.zalmefen.ad.constant;

/**
 * Values are not contiguous; the gaps are not assigned here, so check the server side before
 * reusing one.
 */
public class AdType {

    public static final int PREROLE = 7;		//片头贴片
	public static final int MIDROLE = 8;		//视频中贴片
	public static final int PAUSEROLE = 10;	//暂停广告
	public static final int CORNER = 11;		//角标广告:点播 直播
	public static final int APP_START = 12;		//应用启动广告
	public static final int DEVICE_START = 18;		//设备开机广告
	public static final int DEVICE_CLOSE = 19;		//设备关机广告
	public static final int SCREEN_SAVER = 20;		//屏保广告
	public static final int RECOMMEND = 21;			//推荐广告
	public static final int SCENE = 23;		//场景广告
	public static final int FLOAT = 24;		//悬浮广告
	public static final int CONTENT = 27;	//内容广告
}
