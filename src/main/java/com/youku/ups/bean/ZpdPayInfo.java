package com.youku.ups.bean;

/**
 * Pay information of a zpd (single-purchase) video. The ups answer parsed here carries none, so
 * UpsInfoDelegateImpl returns null for it.
 */
public class ZpdPayInfo {
}
