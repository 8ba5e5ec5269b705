/*
 * JSON model of the result; model stays text, because the parser keeps even a nested object as its
 * JSON string.
 */
package com.zalmefen.ad.pojo.shuyu;

import java.io.Serializable;

/**
 * Result of the unified ad API: whether an ad was found, from which source, the ad model (a JSON
 * string) and, on failure, the message code and text.
 */
public class ShuyuResult implements Serializable {
    public boolean success;
    public String from;
    public String model;
    public String msg_code;
    public String msg_info;
}
