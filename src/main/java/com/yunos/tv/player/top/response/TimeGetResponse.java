/*
 * Empty response type that ties the server-time call to the answer the TOP client parses.
 */
package com.yunos.tv.player.top.response;

import com.taobao.api.TaobaoResponse;

/**
 * Answer of the TOP API taobao.time.get; the caller reads the JSON body.
 */
public class TimeGetResponse extends TaobaoResponse {
    private static final long serialVersionUID = 1L;
}
