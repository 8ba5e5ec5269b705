/*
 * Top-level JSON model of the answer; result nests the ShuyuResult object, filled by field name.
 */
package com.zalmefen.ad.pojo.shuyu;

import java.io.Serializable;

/**
 * The normal answer of the unified ad API: its result and the request id.
 */
public class ShuyuResponse implements Serializable {
    public ShuyuResult result;
    public String request_id;
}
