/*
 * Adapts an SDK AdWrapper to IAdWrapper by wrapping each non-null AdInfo it holds in a YkAdInfo,
 * kept in mAdInfoList in the SDK's order. The lookups by ID, position and index, and getItemId and
 * getItemTitle, all read that list. Calling setFromCache(true) prunes the list in place against
 * the ad client's offline resource IDs, so calls made after it see fewer ads. Validity is fixed at
 * construction and is not recomputed after pruning.
 */
package com.yunos.advert.sdk.model;

import android.text.TextUtils;

import com.zalmefen.ad.api.ShuyuAdClient;
import com.zalmefen.ad.model.AdInfo;
import com.zalmefen.ad.model.AdWrapper;
import com.yunos.advert.sdk.IAdInfo;
import com.yunos.advert.sdk.IAdWrapper;

import java.io.Serializable;
import java.util.ArrayList;

class YkAdWrapper implements IAdWrapper, Serializable {
	private static final long serialVersionUID = 1L;
	private final AdWrapper mAdWrapper;
	private ArrayList<IAdInfo> mAdInfoList = new ArrayList<IAdInfo>();
	private boolean mValid = false;
	private boolean mRemoveCache = false;
	private boolean mIsFromCache;//from cache

	YkAdWrapper(AdWrapper adWrapper){
		mAdWrapper = adWrapper;
		ArrayList<AdInfo> adInfoList = mAdWrapper.getAllAdInfo();
		// A null list from the SDK is treated as empty, which leaves the wrapper invalid.
		final int size = adInfoList != null ? adInfoList.size() : 0;
		AdInfo adInfo;
		for(int i = 0;i < size;i++){
			adInfo = adInfoList.get(i);
			if (adInfo != null){
				mAdInfoList.add(new YkAdInfo(adInfo));
			}
		}
		// Valid only when at least one non-null ad was wrapped.
		mValid = getAdCount() > 0;
		mRemoveCache = false;
	}

	@Override
	public int getAdCount() {
		return mAdInfoList == null ? 0 : mAdInfoList.size();
	}

	@Override
	public IAdInfo getAdInfoByID(String resourceId) {
		// Null or empty IDs return null without scanning; otherwise the first ad with an equal
		// resource ID wins.
		if (!TextUtils.isEmpty(resourceId)){
			IAdInfo adInfo;
			final int ids = mAdInfoList.size();
			for(int i = 0;i < ids;i++){
				adInfo = mAdInfoList.get(i);
				if(resourceId.equals(adInfo.getResourceID())){
					return adInfo;
				}
			}
		}
		return null;
	}

	@Override
	public IAdInfo getAdInfoByPosition(int position) {
		IAdInfo adInfo;
		final int size = mAdInfoList.size();
		for(int i = 0;i < size;i++){
			adInfo = mAdInfoList.get(i);
			// Returns the first ad at that position, so later ads with the same position are never
			// reached.
			if (adInfo.getAdPosition() == position){
				return adInfo;
			}
		}
		return null;
	}

	@Override
	public IAdInfo getAdInfoByIndex(int index) {
		final int size = mAdInfoList.size();
		if (index >= 0 && index < size){
			return mAdInfoList.get(index);
		}
		return null;
	}

	@Override
	public int getAdType() {
		return mAdWrapper.getAdType();
	}

	@Override
	public ArrayList<IAdInfo> getAllAdInfo() {
		// Returns the field itself, so changes made by callers, or by cache pruning, are shared.
		return mAdInfoList;
	}

	@Override
	public boolean containsId(String resourceId) {
		return (mAdWrapper == null ? false : mAdWrapper.containsId(resourceId));
	}

	@Override
	public ArrayList<String> getAllResourceId() {
		ArrayList<String> resourceIdlist = new ArrayList<String>();
		final int count = getAdCount();
		IAdInfo adInfo;
		for(int i = 0;i < count;i++){
			adInfo = mAdInfoList.get(i);
			if (adInfo != null && !TextUtils.isEmpty(adInfo.getResourceID())){
				resourceIdlist.add(adInfo.getResourceID());
			}
		}
		return resourceIdlist;
	}

	@Override
	public boolean getValid() {
		return mValid;
	}

	@Override
	public boolean getRemoveCache() {
		return mRemoveCache;
	}

	@Override
	public String getSId() {
		return null;
	}

	@Override
	public String getSTitle() {
		return null;
	}

	@Override
	public String getRsAll() {
		return mAdWrapper == null ? null : mAdWrapper.getRsAll();
	}

	@Override
	public String getVEDSC() {
		return mAdWrapper == null ? null : mAdWrapper.getVEDSC();
	}

	@Override
	public String getVELK() {
		return mAdWrapper == null ? null : mAdWrapper.getVELK();
	}

	@Override
	public String getFrom() {
		return "YOUKU";
	}

	@Override
	public String getItemId() {
		final int count = getAdCount();
		// The first ad stands for the whole wrapper's item ID; getItemTitle below works the same
		// way.
		return count > 0 ? mAdInfoList.get(0).getResourceID() : null;
	}

	@Override
	public String getItemTitle() {
		final int count = getAdCount();
		return count > 0 ? mAdInfoList.get(0).getTitle() : null;
	}

	@Override
	public String getIntentUrl(String itemId) {
		IAdInfo adInfo = getAdInfoByID(itemId);
		// An unknown or empty itemId gives an empty string rather than null.
		return adInfo != null ? adInfo.getIntentUrl() : "";
	}

	@Override
	public ArrayList<String> getClickMonitorUrls(String itemId) {
		return null;
	}

	@Override
	public ArrayList<String> getImpressionUrls(String itemId) {
		return null;
	}

	@Override
	public int getDuration() {
		return Integer.MAX_VALUE;
	}

	@Override
	public int getSkipTime() {
		// Skippable ads report 0; otherwise the skip time equals getDuration, which is
		// Integer.MAX_VALUE.
		return mAdWrapper != null && mAdWrapper.canSkipAd() ? 0 : getDuration();
	}

	@Override
	public boolean isFromCache() {
		return mIsFromCache;
	}

	@Override
	public void setFromCache(boolean isFromCache) {
		mIsFromCache = isFromCache;
		// Only setting true prunes; setting false later does not bring removed ads back.
		if (mIsFromCache){
			checkCacheData();
		}
	}

	// Drops ads whose resources are not available offline
	private void checkCacheData() {
		final ArrayList<IAdInfo> adInfoList = mAdInfoList;
		final ArrayList<String> resourceIdList = ShuyuAdClient.getInstance().getAllOfflineResourceID(getAdType());

		final int count = adInfoList != null ? adInfoList.size() : 0;
		IAdInfo adInfo;
		// Walks backwards so removing an entry does not shift the ones still to be visited; e.g.
		// ads [a,b,c] with offline IDs [a,c] leave [a,c].
		for(int i = count - 1;i >= 0;i--){
			adInfo = adInfoList.get(i);
			// A null offline ID list removes nothing.
			if (adInfo != null && resourceIdList != null){
				boolean isContains = resourceIdList.contains(adInfo.getResourceID());
				if (!isContains){
					adInfoList.remove(adInfo);
				}
			}
		}
	}
}
