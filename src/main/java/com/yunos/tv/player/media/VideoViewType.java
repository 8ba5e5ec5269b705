/*
 * Integer codes selecting which player implementation backs the video view; the values are not
 * contiguous.
 */
package com.yunos.tv.player.media;

public class VideoViewType {
	/**
	 * 使用华数播放器
	 */
	public static final int VIDEOVIEW_TYPE_HUASHU = 0;

	/**
	 * 使用优酷播放器
	 */
	public static final int VIDEOVIEW_TYPE_YOUKU = 4;

	/**
	 * 使用GOLIVE播放器
	 */
	public static final int VIDEOVIEW_TYPE_GOLIVE = 5;
	/**
	 * 使用芒果播放器
	 */
	public static final int VIDEOVIEW_TYPE_MANGO = 6;
}
