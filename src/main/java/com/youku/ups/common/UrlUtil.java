/*
 * A public mutable static, so one reassignment changes the base address for every later reader in
 * the process.
 */
package com.youku.ups.common;

/**
 * Scheme and host of the ups server, set by UpsClientImpl.init.
 */
public class UrlUtil {
    public static String UPS_DOMAIN = "https://ups.youku.com";
}
