/*
 * Gives code outside the package the raw response JSON of an AdWrapper, or null when the proxy
 * holds no wrapper.
 */
package com.zalmefen.ad.model;

public class AdWrapperProxy {
    AdWrapper adWrapper;

    public AdWrapperProxy(AdWrapper adWrapper) {
        this.adWrapper = adWrapper;
    }

    /**
     * 获取广告json数据
     *
     * @return ad json data
     */
    public String getDataJson() {
        return adWrapper == null ? null : adWrapper.getDataJson();
    }

}
