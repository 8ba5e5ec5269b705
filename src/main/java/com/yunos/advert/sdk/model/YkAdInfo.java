/*
 * Adapts a single AdInfo from the underlying ad SDK to the IAdInfo interface, mostly by forwarding
 * getters to the wrapped object. The constructor also wraps the ad's true-view data in a
 * YkTrueViewInfo, which canSkip and getTrueViewModelInfo then answer from. The title and the
 * monitor lists are fetched reflectively, and a failure there yields an empty title or a null list
 * instead of an exception. Several members return fixed values rather than reading the ad.
 */
package com.yunos.advert.sdk.model;

import com.zalmefen.ad.model.AdInfo;
import com.zalmefen.ad.model.Monitor;
import com.yunos.advert.sdk.IAdInfo;
import com.yunos.advert.sdk.ITrueViewInfo;
import com.yunos.advert.sdk.util.ReflectUtils;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class YkAdInfo implements IAdInfo, Serializable {
	private static final long serialVersionUID = 1L;
	private AdInfo mAdInfo = null;
	private YkTrueViewInfo mYkTrueViewInfo = null;

	public YkAdInfo(AdInfo adInfo){
		mAdInfo = adInfo;
		// adInfo must be non-null here; a null true-view model is still accepted, and
		// YkTrueViewInfo then answers -1, null or false.
		mYkTrueViewInfo = new YkTrueViewInfo(mAdInfo.getTrueViewInfo());
	}

	@Override
	public String getTitle(){
		String title = "";
		try {
			// getTextTitle is not available in every SDK version, so it is looked up reflectively
			Method method = AdInfo.class.getDeclaredMethod("getTextTitle", (Class[])null);
			title = (String) method.invoke(mAdInfo, (Object[])null);
		} catch (Throwable e) {

		}
		// Any lookup, invoke or cast failure is swallowed, so callers get an empty string rather
		// than an exception.
		return title;
	}

	@Override
	public String getResourceURL(){
		return mAdInfo.getResourceURL();
	}

	@Override
	public String getResourceID(){
		return mAdInfo.getResourceID();
	}

	@Override
	public String getResourceSID() {
		return null;
	}

	@Override
	public String getResourceType() {
		return mAdInfo.getResourceType();
	}

	@Override
	public String getVideoQualityType() {
		return mAdInfo.getVideoQualityType();
	}

	@Override
	public int getAdDuration() {
		return mAdInfo.getAdLength();
	}

	@Override
	public int getDisplayTime() {
		// Reports the same ad length as getAdDuration.
		return mAdInfo.getAdLength();
	}

	@Override
	public int getClickEventType() {
		return mAdInfo.getClickEventType();
	}

	@Override
	public String getClickURL() {
		return mAdInfo.getClickURL();
	}

	@Override
	public ArrayList<String> getClickMonitorUrls() {
		try {
			// getCUM is invoked by name; a null result, or any Exception from the call or the
			// cast, makes the method return null, while an empty source list gives an empty list.
			ArrayList<Monitor> arraysMonitors = (ArrayList<Monitor>)ReflectUtils.invokeMethod(mAdInfo, "getCUM", new Object[0]);
			if (arraysMonitors != null){
				ArrayList<String> monitorList = new ArrayList<String>();
				for(Monitor monitor : arraysMonitors){
					// Null monitors are skipped, so the result can be shorter than the source
					// list.
					if (monitor != null){
						monitorList.add(monitor.getUrl());
					}
				}

				return monitorList;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	@Override
	public ArrayList<String> getImpressionMonitorUrls() {
		try {
			ArrayList<Monitor> arraysMonitors = (ArrayList<Monitor>)ReflectUtils.invokeMethod(mAdInfo, "getSUS", new Object[0]);
			if (arraysMonitors != null){
				ArrayList<String> monitorList = new ArrayList<String>();
				for(Monitor monitor : arraysMonitors){
					if (monitor != null){
						monitorList.add(monitor.getUrl());
					}
				}

				return monitorList;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;

	}

	@Override
	public ArrayList<String> getImpressionMonitorUrls(int monitorType) {
		try {
			ArrayList<Monitor> arraysMonitors = (ArrayList<Monitor>)ReflectUtils.invokeMethod(mAdInfo, "getSUS", new Object[0]);
			if (arraysMonitors != null){
				ArrayList<String> monitorList = new ArrayList<String>();
				for(Monitor monitor : arraysMonitors){
					// Uses the same impression list as the no-argument overload, keeping only
					// monitors whose type equals monitorType; e.g. types [1,2,1] with monitorType
					// 1 keep the first and third URLs.
					if (monitor != null && monitor.getMonitiorType() == monitorType){
						monitorList.add(monitor.getUrl());
					}
				}

				return monitorList;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	@Override
	public String getClickRedirectVideoID() {
		return mAdInfo.getClickRedirectVideoID();
	}

	@Override
	public boolean isTureViewAd() {
		return mAdInfo.isTureViewAd();
	}

	@Override
	public ITrueViewInfo getTrueViewModelInfo() {
		return mYkTrueViewInfo;
	}

	@Override
	public int getAdPosition() {
		return mAdInfo.getAdPosition();
	}

	@Override
	public String getAdFrom() {
		return "YOUKU";
	}

	@Override
	public boolean isFromYouku() {
		return true;
	}

	@Override
	public boolean canSkip() {
		return mYkTrueViewInfo == null ? false : mYkTrueViewInfo.canSkip();
	}

	@Override
	public String getMd5() {
		return "";
	}

	@Override
	public String getIntentUrl() {
		// The intent URL is the click URL itself.
		return getClickURL();
	}

	@Override
	public int getAID() {
		return 0;
	}

	@Override
	public String toString() {
		StringBuilder toString = new StringBuilder();
		toString.append("[urlB=").append(getResourceURL()).append("]");
		return toString.toString();
	}
}
