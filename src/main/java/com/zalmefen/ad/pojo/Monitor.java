package com.zalmefen.ad.pojo;

import java.io.Serializable;

/**
 * A monitor (tracking) url of an ad; field names match the upper-case JSON keys.
 */
public class Monitor implements Serializable {
    /** The url to hit; "##TS##" and similar placeholders are filled when it is sent. */
    public String U;
    /** When to hit it, in seconds of play. */
    public int T;
    /** Who sends it: 0 the SDK itself over http, other values a third-party SDK. */
    public int SDK;
}
