/*
 * Callback contract for looking up a resource by data string and for reporting shows, clicks,
 * external play logs and external player errors.
 */
package com.yunos.advert.sdk.model;

public interface ResourceManagerInterface {

    public ResourceInfo getResource(String data);

    public void onResourceShown(ResourceInfo resourceInfo);

    public void onAdResourceClick(ResourceInfo resourceInfo);

    public void onExternalPlayLog(String site, Advert.PlayLog playlog);

    public void onExternalPlayerError(String site, ExternalAdvert.PlayerLog log);
}
