package com.norveren.repack.sdk.advert;

/** An advert place keyed by a video id (the "advertVid" configuration). */
public class AdItem extends AdItemBase {
}
