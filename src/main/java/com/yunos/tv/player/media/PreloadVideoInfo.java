/*
 * Holds the state of one preload: its playback info, status, ups loader and ad insert-point
 * manager. reset calls release on the loader and insert-point manager before forgetting them,
 * while clear only drops the references. equals matches against a PlaybackInfo by file id and both
 * tokens.
 */
package com.yunos.tv.player.media;

import com.yunos.tv.player.misc.UpsInfoManager;
import com.yunos.tv.player.top.PlaybackInfo;
import com.yunos.tv.player.top.YouKuPlaybackInfo;

/**
 * 预加载信息
 */
public class PreloadVideoInfo {
	
	// 预加载状态
	public enum PreloadStatus {
		IDLE, // 未初始化
		INITIALED, // 已初始化
		PRELOADING, // 预加载中
		PRELOAD_SUCCESS, // 预加载成功
		PRELOAD_FAIL, // 预加载失败
		PRELOAD_CANCEL
	}
	
	
	public YouKuPlaybackInfo getPlaybackInfo() {
		return playbackInfo;
	}
	public void setPlaybackInfo(YouKuPlaybackInfo pbInfo) {
		this.playbackInfo = pbInfo;
	}
	// 播放信息
	private YouKuPlaybackInfo playbackInfo;
	
	// 共同状态
	private PreloadStatus status = PreloadStatus.IDLE;
	public PreloadStatus getStatus() {
		return status;
	}
	public void setStatus(PreloadStatus status) {
		this.status = status;
	}
	
	//ups获取
	private UpsInfoManager loader;
	
	public UpsInfoManager getLoader() {
		return loader;
	}
	public void setLoader(UpsInfoManager loader) {
		this.loader = loader;
	}
	
	// ups信息已获取 (set when the preload's ups answer arrived with info, cleared by reset/clear)
	private boolean upsReady;

	/**
	 * Set only here; reset and clear set it back to false.
	 */
	public void markUpsReady() {
		upsReady = true;
	}

	//创建一个插广告的管理
	private AdInsertPointManager insertAds;
	
	public AdInsertPointManager getInsertAds() {
		return insertAds;
	}
	
	public void setInsertAds(AdInsertPointManager insertAds) {
		this.insertAds = insertAds;
	}
	
	// 重置
	public void reset() {
		// Unlike clear, this goes through releaseResources so the loader and insert-point manager
		// are released, not just dropped.
		status = PreloadStatus.IDLE;
		upsReady = false;
		releaseResources();
		playbackInfo = null;
	}

	// 清空
	public void clear() {
		// Drops references without calling release on the loader or insertAds.
		status = PreloadStatus.IDLE;
		upsReady = false;
		loader = null;
		insertAds = null;
		playbackInfo = null;
	}
	
	public void releaseResources() {
		if (null != loader) {
			loader.release();
			loader = null;
		}
		if (null != insertAds) {
			insertAds.release();
			insertAds = null;
		}
	}
	
	@Override
	public boolean equals(Object info) {
		if (null != playbackInfo) {
			try {
				if (info instanceof PlaybackInfo) {
					return playbackInfo.getFiledId().equals(((PlaybackInfo) info).getFiledId()) && 
							playbackInfo.getPToken().equals(((PlaybackInfo) info).getPToken()) && 
							playbackInfo.getSToken().equals(((PlaybackInfo) info).getSToken());
				}
			}catch (Exception e) {
			}
		}
		return false;
	}

}
