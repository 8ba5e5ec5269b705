/*
 * Empty response type that ties the play-url call to the answer the TOP client parses, so callers
 * read its body.
 */
package com.yunos.tv.player.top.response;

import com.taobao.api.TaobaoResponse;

/**
 * Answer of the TOP API youku.ott.playservice.getplayurl; the caller reads the JSON body.
 */
public class YoukuOttPlayserviceGetplayurlResponse extends TaobaoResponse {
    private static final long serialVersionUID = 1L;
}
