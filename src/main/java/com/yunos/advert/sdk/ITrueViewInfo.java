/*
 * Declares the skip data of a true-view ad: the skip time, two skip texts and whether skipping is
 * allowed.
 */
package com.yunos.advert.sdk;

/**
 * Skip data of a true-view (skippable) ad.
 */
public interface ITrueViewInfo {
    int getSkipTime();

    String getSkipText1();

    String getSkipText2();

    boolean canSkip();
}
