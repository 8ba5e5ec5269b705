/*
 * Sends ad requests through the ShuyuAdClient singleton: getAdByType text-encodes the parameter
 * values, then calls getAd with a wrapper that passes success or failure on to the listener given
 * with that call, and does nothing when that listener is null.
 */
package com.zalmefen.ad.api;

import com.zalmefen.ad.event.IAdRequestListener;
import com.zalmefen.ad.pojo.AdInfo;
import com.zalmefen.ad.util.StringUtil;

import java.util.Map;

/**广告请求中心
 * 此类实现了广告请求API中的接口 IRequestCenter
 * 实现了request接口
 */
public class ShuyuRequestCenter implements IRequestCenter {

    /**
     * Holds the caller's listener from the latest getAdByType call; each request's results go to
     * the listener passed with that request.
     */
    private IAdRequestListener listener;

    /**
     * Relays to whatever listener the most recent getAdByType stored, with the same null guard.
     */
    private IAdRequestListener requestListener = new IAdRequestListener() {
        @Override
        public void onAdRequestSuccessed(AdInfo adInfo) {
            if(null != listener){
                listener.onAdRequestSuccessed(adInfo);
            }
        }

        @Override
        public void onAdRequestFailed(int code, String message) {
            if(null != listener){
                listener.onAdRequestFailed(code, message);
            }
        }
    };

    @Override
    public void getAdByType(String urlTest, Map<String, String> params, IAdRequestListener listener) {
        this.listener = listener;
        // Encodes the caller's map in place, and null values are left as they are. put only
        // replaces the values of keys already present, so the entry set keeps its size. A null map
        // throws NullPointerException.
        for(Map.Entry<String ,String> entry : params.entrySet()){
            if(null != entry.getValue()){
                params.put(entry.getKey(), StringUtil.getTextEncoder(entry.getValue()));
            }
        }
        // Captured per call so that a later getAdByType, which overwrites the listener field,
        // cannot send this request's results to another caller.
        final IAdRequestListener callListener = listener;
        ShuyuAdClient.getInstance().getAd(urlTest, params, new IAdRequestListener() {
            @Override
            public void onAdRequestSuccessed(AdInfo adInfo) {
                if(null != callListener){
                    callListener.onAdRequestSuccessed(adInfo);
                }
            }

            @Override
            public void onAdRequestFailed(int code, String message) {
                if(null != callListener){
                    callListener.onAdRequestFailed(code, message);
                }
            }
        });
    }
}
