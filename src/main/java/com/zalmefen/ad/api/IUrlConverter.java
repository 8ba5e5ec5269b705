/*
 * Single-method hook that rewrites one url string into another.
 */
package com.zalmefen.ad.api;

/**
 * Maps an ad url to the address the host app wants it sent to.
 */
public interface IUrlConverter {
    String convertUrl(String url);
}
