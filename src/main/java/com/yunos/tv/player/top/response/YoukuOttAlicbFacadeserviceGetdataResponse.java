/*
 * Empty response type that ties the getdata call to the answer the TOP client parses, so callers
 * read its body.
 */
package com.yunos.tv.player.top.response;

import com.taobao.api.TaobaoResponse;

/**
 * Answer of the TOP API youku.ott.alicb.facadeservice.getdata; the caller reads the JSON body.
 */
public class YoukuOttAlicbFacadeserviceGetdataResponse extends TaobaoResponse {
    private static final long serialVersionUID = 1L;
}
