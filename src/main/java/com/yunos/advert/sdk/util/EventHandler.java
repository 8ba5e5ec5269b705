/*
 * Declares two callbacks: onBoot with no arguments, and onStart taking a string named ver.
 */
package com.yunos.advert.sdk.util;

public interface EventHandler {
	public void onBoot();
	public void onStart(String ver);
}
