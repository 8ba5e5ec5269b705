/*
 * Gives callers one IAdWrapper type over two kinds of source wrapper. createAdWrapper wraps a
 * com.zalmefen.ad.model.AdWrapper in a YkAdWrapper, uses an AliAdWrapper instance as it is, and
 * returns null for any other object, including null. Every interface method then passes straight
 * through to that inner wrapper, so the behaviour and any state, such as the from-cache flag,
 * belong to the inner object.
 */
package com.yunos.advert.sdk.model;

import com.yunos.advert.sdk.IAdInfo;
import com.yunos.advert.sdk.IAdWrapper;

import java.util.ArrayList;

public class AdWrapper implements IAdWrapper {
    /**
     * Non-null for every instance, because only createAdWrapper calls the private constructor and
     * it always passes an object that has just passed an instanceof check or been created.
     */
    private IAdWrapper mAdWrapper = null;

    private AdWrapper(IAdWrapper iAdWrapper) {
        mAdWrapper = iAdWrapper;
    }

    /**
     * Callers must check for null, which is returned whenever the argument matches neither branch.
     */
    public static AdWrapper createAdWrapper(Object wrapper) {
        IAdWrapper iWrapper = null;
        AdWrapper adWapper  = null;

        if (wrapper instanceof com.zalmefen.ad.model.AdWrapper) {
            iWrapper = new YkAdWrapper((com.zalmefen.ad.model.AdWrapper)wrapper);
            adWapper = new AdWrapper(iWrapper);
        } else if (wrapper instanceof AliAdWrapper) {
            iWrapper = (IAdWrapper)wrapper;
            adWapper = new AdWrapper(iWrapper);
        }
        return adWapper;
    }

    @Override
    public int getAdCount() {
        // Forwarding methods add no null checks because the inner wrapper is never null.
        return mAdWrapper.getAdCount();
    }

    @Override
    public IAdInfo getAdInfoByID(String aid) {
        return mAdWrapper.getAdInfoByID(aid);
    }

    @Override
    public IAdInfo getAdInfoByPosition(int position) {
        return mAdWrapper.getAdInfoByPosition(position);
    }

    @Override
    public IAdInfo getAdInfoByIndex(int index) {
        return mAdWrapper.getAdInfoByIndex(index);
    }

    @Override
    public int getAdType() {
        return mAdWrapper.getAdType();
    }

    @Override
    public ArrayList<IAdInfo> getAllAdInfo() {
        return mAdWrapper.getAllAdInfo();
    }

    @Override
    public boolean containsId(String resourceId) {
        return mAdWrapper.containsId(resourceId);
    }

    @Override
    public ArrayList<String> getAllResourceId() {
        return mAdWrapper.getAllResourceId();
    }

    @Override
    public boolean getValid() {
        return mAdWrapper.getValid();
    }

    @Override
    public boolean getRemoveCache() {
        return mAdWrapper.getRemoveCache();
    }

    @Override
    public String getSId() {
        return mAdWrapper.getSId();
    }
    
    @Override
    public String getSTitle() {
        return mAdWrapper.getSTitle();
    }

    @Override
    public String getRsAll() {
        return mAdWrapper.getRsAll();
    }

    @Override
    public String getVEDSC() {
        return mAdWrapper.getVEDSC();
    }

    @Override
    public String getVELK() {
        return mAdWrapper.getVELK();
    }

    @Override
    public String getFrom() {
        return mAdWrapper.getFrom();
    }

    @Override
    public String getItemId() {
        return mAdWrapper.getItemId();
    }

    @Override
    public String getItemTitle() {
        return mAdWrapper.getItemTitle();
    }

    @Override
    public String getIntentUrl(String resid) {
        return mAdWrapper.getIntentUrl(resid);
    }

    @Override
    public ArrayList<String> getClickMonitorUrls(String resid) {
        return mAdWrapper.getClickMonitorUrls(resid);
    }

    @Override
    public ArrayList<String> getImpressionUrls(String resid) {
        return mAdWrapper.getImpressionUrls(resid);
    }

    @Override
    public int getDuration() {
        return mAdWrapper.getDuration();
    }

    @Override
    public int getSkipTime() {
        return mAdWrapper.getSkipTime();
    }

    @Override
    public boolean isFromCache() {
        return mAdWrapper.isFromCache();
    }

    /**
     * The flag is stored in the inner wrapper, so it is visible to anyone else holding that inner
     * object.
     */
    @Override
    public void setFromCache(boolean flag) {
        mAdWrapper.setFromCache(flag);
    }

}
