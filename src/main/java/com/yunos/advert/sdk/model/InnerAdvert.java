/*
 * Advert variant that only passes the site and ad info to the base constructor.
 */
package com.yunos.advert.sdk.model;

import com.yunos.advert.sdk.IAdWrapper;

public class InnerAdvert extends Advert {

    public InnerAdvert(String site, IAdWrapper adInfo) {
        super(site, adInfo);
    }

}
