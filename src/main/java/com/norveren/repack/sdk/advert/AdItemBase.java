/*
 * Public fields only, all null on a fresh instance and never checked.
 */
package com.norveren.repack.sdk.advert;

/**
 * One advert place: its key (the video id or action it is shown for), the channel (ad id) and the
 * position id the ad server knows it by.
 */
public class AdItemBase {
    public String itemKey;
    public String itemChannel;
    public String itemPosition;
}
