/*
 * Chooses a request backend once, at construction, from Global.env. It forwards ad requests to
 * that backend through one internal listener, which relays to the caller listener set most
 * recently.
 */
package com.zalmefen.ad.api;

import com.zalmefen.ad.constant.Global;
import com.zalmefen.ad.event.IAdRequestListener;
import com.zalmefen.ad.pojo.AdInfo;

import java.util.Map;

public class RequestCenterProxy  {

    private IRequestCenter requestCenter;

    private IAdRequestListener outListener;

    /**
     * env 2 or 3 uses RequestCenter and any other value uses ShuyuRequestCenter; the choice does
     * not change if Global.env changes later.
     */
    public RequestCenterProxy() {
        if (Global.env == 2 || Global.env == 3) {
            requestCenter = new RequestCenter();
        } else {
            requestCenter = new ShuyuRequestCenter();
        }
    }

    /**
     * Relaying through this indirection lets release cut off callbacks: once outListener is null,
     * results from requests already in flight are dropped.
     */
    private IAdRequestListener requestListener = new IAdRequestListener() {
        @Override
        public void onAdRequestSuccessed(AdInfo info) {
            if (outListener != null) {
                outListener.onAdRequestSuccessed(info);
            }
        }

        @Override
        public void onAdRequestFailed(int errorCode, String errorMsg) {
            if (outListener != null) {
                outListener.onAdRequestFailed(errorCode, errorMsg);
            }
        }
    };

    public void getAdByType(String params, Map<String, String> paramsMap, IAdRequestListener listener) {
        this.outListener = listener;
        requestCenter.getAdByType(params, paramsMap, requestListener);
    }

    public void getAdByType(Map<String, String> paramsMap, IAdRequestListener listener) {
        this.outListener = listener;
        // This overload sends an empty string as params.
        requestCenter.getAdByType("", paramsMap, requestListener);
    }

    public void release() {
        outListener = null;
    }
}
