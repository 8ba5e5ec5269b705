/*
 * Tracks mid-roll ad insertion points for one video and decides when to start fetching the ad for
 * the next point. getNextPointTime walks the point list in order. It uses playedPoints to remember
 * points already passed or scheduled, and lastRequestPoint plus the class-wide lastRequestTime to
 * space out requests. When it picks a point, it records pointTime and pointIndex for callers to
 * read. Fetched ads are stored by point time through putAdInfo and read back with getAdInfo or
 * getFirstPointTime. reset clears only playback progress; release drops all three collections,
 * after which lookups give null or -1.
 */
package com.yunos.tv.player.media;

import android.util.SparseArray;

import com.yunos.advert.sdk.log.Logger;
import com.yunos.tv.common.common.Logger2;
import com.yunos.tv.player.data.MidPointInfo;
import com.yunos.tv.player.top.TopAdInfo;

import java.util.List;

public class AdInsertPointManager {
	
	// 相邻两次插播的最小间隔时间(180s)
	private static final int MIN_REQUST_INTERVAL = 3 * 60 * 1000;
	//上次插播广告的时间，预加载只有一份
	static long lastRequestTime = -1;
	
	boolean enabled = true;
	int pointTime = -1; // 插播点相对视频开始位置时间
	int pointIndex = -1; // 插播点在插播点列表里的下标
	
	public List<MidPointInfo> points = null; // 插播点列表
	
	/**
	 * Keyed by point time; a value above zero means the point was passed (180000 stored) or
	 * already scheduled (its lead time stored), and such points are not requested again.
	 */
	SparseArray<Integer> playedPoints = new SparseArray<Integer>(); // 插播点数组
	
	/**
	 * Keyed by point time; SparseArray keeps keys in ascending order, which getFirstPointTime
	 * relies on.
	 */
	SparseArray<TopAdInfo> adInfos = new SparseArray<TopAdInfo>(); // 广告信息数组
	
	int lastRequestPoint = -1; // 最后请求插播点
	
	/**
	 * 构造函数
	 * @param points 插播点信息列表
	 */
	public AdInsertPointManager(List<MidPointInfo> points) {
		this.points = points;
	}
	
	/**
	 * 记录请求插播的点
	 * @param point 
	 */
	public void putAdInfo(int point, TopAdInfo ad) {
		if (adInfos == null) {
			Logger.d("InsertAdsManager", "updateRequestPoint() called, but request point is null point = [" + point + "]");
		} else {
			adInfos.put(point, ad);
		}
	}
	
	public void setLastRequestPoint(int point) {
		lastRequestPoint = point;
	}
	
	public static void setLastRequestTime(long time) {
		lastRequestTime = time;
	}
	
	/**
	 * 是否需要重新请求插播点(距离上次请求插播点必须超过3分钟)
	 * @param currentTime 当前时间
	 * @return
	 */
	public static boolean isRequestIntervalElapsed(long currentTime) {
		Logger2.debug("InsertAdsManager", " InsertAd isNeedRequestOrPlay() called with: " + "time = [" + (currentTime - lastRequestTime) + "]" + " result = " + (currentTime - lastRequestTime > MIN_REQUST_INTERVAL));
		// Strictly greater: with lastRequestTime 1000 and currentTime 181000 the gap is exactly
		// 180000 and the result is false.
		if ((currentTime - lastRequestTime) > MIN_REQUST_INTERVAL) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * 获取第一个插播点的时间
	 * @return
	 */
	public int getFirstPointTime() {
		if (adInfos != null && adInfos.size() > 0) {
			// Smallest stored key, i.e. the earliest point that has an ad attached.
			return adInfos.keyAt(0);
		} else {
			return -1;
		}
	}
	
	public TopAdInfo getAdInfo(int key) {
		if (adInfos == null) {
			return null;
		} else {
			return adInfos.get(key);
		}
	}
	
	public int getPointTime() {
		return pointTime;
	}
	
	public int getPointIndex() {
		return pointIndex;
	}
	
	/**
	 * 是否需要提前拉取插播点
	 * @param currentPosition
	 * @return
	 */
	public int getNextPointTime(int currentPosition) {
		List<MidPointInfo> pointList = points;
		if (pointList == null || pointList.size() == 0) {
			Logger.d("InsertAdsManager", " InsertAd isNeedPrepareNextPoint() called with: position = [" + currentPosition + "] point info empty");
			return -1;
		}
		int size = pointList.size();
		Logger.d("InsertAdsManager", " InsertAd isNeedPrepareNextPoint pointSize = [" + size + "]");
		
		int nextPointTime = -1;
		int midPoint;
		int requestPoint;
		Integer lastPlayPoint;
		MidPointInfo mpi = null;
		for (int i = 0; i < size; i++) {
			mpi = pointList.get(i);
			if (mpi == null) {
				continue;
			}
			
			midPoint = mpi.getTime();
			lastPlayPoint = playedPoints.get(midPoint);
			
			// A marked point still ahead of the position stops the scan, so later points wait
			// until this one is behind.
			if (lastPlayPoint != null && lastPlayPoint.intValue() > 0) {
				Logger.d("InsertAdsManager", " InsertAd isNeedPrepareNextPoint played point = [" + midPoint + "]");
				if (currentPosition < midPoint) {
					break;
				}
			} else if (currentPosition >= midPoint) {
				// 此时 正在播放过了，或者inpoint >= duration
				playedPoints.put(midPoint, MIN_REQUST_INTERVAL);
				Logger.d("InsertAdsManager", " InsertAd isNeedPrepareNextPoint pass point = [" + midPoint + "]");
				continue;
			} else {
				// The request is due 180000 ms before the point and is allowed only if the
				// position is still before that moment, is past the last requested moment and the
				// global interval has elapsed; all three conditions are strict comparisons, so
				// nextPointTime is always above zero.
				requestPoint = midPoint - MIN_REQUST_INTERVAL;
				if (currentPosition < requestPoint && currentPosition > lastRequestPoint
						&& isRequestIntervalElapsed(System.currentTimeMillis())) {
					// 可以请求
					pointTime = midPoint;
					pointIndex = i;
					lastRequestPoint = midPoint - MIN_REQUST_INTERVAL;
					nextPointTime = lastRequestPoint - currentPosition;
					Logger.d("InsertAdsManager", " InsertAd isNeedPrepareNextPoint next point time = " + nextPointTime + " currentPosition = " + currentPosition + " midPoint = " + midPoint);
					playedPoints.put(midPoint, nextPointTime);
					break;
				}
				Logger.d("InsertAdsManager", " InsertAd isNeedPrepareNextPoint ignore point = [" + midPoint + "] requestPoint = " + requestPoint + " mLastRequestPoint = " + lastRequestPoint);
				// A point still ahead that could not be requested ends the scan, so a point is
				// never requested out of order.
				if (currentPosition < midPoint) {
					break;
				}
			}
		}
		
		Logger.d("InsertAdsManager", " InsertAd isNeedPrepareNextPoint nextPointTime = " + nextPointTime);
		return nextPointTime;
	}
	
	/**
	 * 重置
	 */
	public void reset() {
		// Clears progress only; stored ads, the point list and the static request time are kept.
		setLastRequestPoint(-1);
		if (playedPoints != null) {
			playedPoints.clear();
		}
	}
	
	/**
	 * 清空广告数据
	 */
	public void clearAdInfos() {
		if(adInfos != null) {
			adInfos.clear();
		}
	}
	
	/**
	 * 清空
	 */
	public void release() {
		// Clears the very list passed to the constructor, since it was stored without copying.
		if (points != null) {
			points.clear();
			points = null;
		}
		
		if (playedPoints != null) {
			playedPoints.clear();
			playedPoints = null;
		}
		
		if (adInfos != null) {
			adInfos.clear();
			adInfos = null;
		}
	}

}
