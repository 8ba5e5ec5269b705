package com.norveren.repack.sdk.advert;

/** An advert place keyed by a media type or action (the "advertMediatype" configuration). */
public class MediaAdItem extends AdItemBase {
}
