/*
 * Public entry point for stream transcoding and play-list URLs. Each instance forwards every call
 * to the one shared TransStreamImpl, so all instances share one request queue and one service
 * connection. Callers subclass it, hand parameters to transStream, and get the result later
 * through onTransStream.
 */
package com.yunos.advert.sdk.util;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 转码下载调用api
 *
 */
public abstract class TransStream {
	/**
	 *转码视频URL数据
	 */
	public static class VideoUri{
		public String uri = "";/**< url地址*/
		public String type = "";/**< 类型*/
		public String extra = "";/**< 附加信息*/

	}
	/**
	 *转码播放URL数据
	 */
	public static class VideoUriList{
		private ArrayList<VideoUri> mUriData = new ArrayList<VideoUri>();;
		private HashMap<String,String> mExtraMap = new HashMap<String,String>();
		public String mFrom;
		public int mTimeout;

		public void AddExtra(String key, String value) {
			mExtraMap.put(key, value);
		}
		public void clearExtra() {
			mExtraMap.clear();
		}
		/**
		 * Returns the live map, not a copy. Changes made through it reach makePlayUrl, where
		 * extras are added after from and x-cfg-timeout and can overwrite them.
		 */
		public Map<String, String> getExtras() {
			return mExtraMap;
		}

		public void AddUriData(VideoUri mData) {
			mUriData.add(mData);
		}
		public void clearUriData() {
			mUriData.clear();
		}
		public List<VideoUri> getUriDatas() {
			return mUriData;
		}
	}

	private TransStreamImpl mImpl;
	/**
	 * 构造函数
	 * @param context 上下文环境
	 */
	public TransStream(Context context) {
		mImpl = TransStreamImpl.getInstance(context);
	}
	/**
	 *转码下载初始化
	 */
	public void reInit() {
		mImpl.reInit();
	}
	/**
	 *中断转码下载
	 */
	public void interrupt() {
		mImpl.interrupt();
	}
	/**
	 * 获得转码服务失败错误码
	 * @return 错误码
	 */
	public int getErrorCode() {
		return mImpl.getErrorCode();
	}
	/**
	 *转码下载接口
	 * @param params 转码参数
	 */
	public void transStream(Map<String, String> params) {
		// Only queues the request and returns. The map is kept by reference and read later on the
		// download thread, and the result arrives there through onTransStream.
		mImpl.transStream(params, this);
	}
	/**
	 * 获得播放列表URL
	 * @param data 播放列表URL数据
	 * @return 播放列表URL
	 */
	public String makePlayUrl(VideoUriList data) {
		return mImpl.makePlayUrl(data);
	}
	/**
	 *转码下载完成回调接口
	 * @param session 转码会话号
	 * @param from 转码服务错误码
	 */
	public abstract void onTransStream(/**<[in]*/int session,/**<[in]*/int from);
}
