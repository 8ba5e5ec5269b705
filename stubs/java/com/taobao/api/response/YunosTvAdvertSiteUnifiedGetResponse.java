// Stand-in for the TOP API answer of yunos.tv.advert.site.unified.get (com.taobao.api.response): the
// raw JSON body is read by the ad SDK itself.
package com.taobao.api.response;

import com.taobao.api.TaobaoResponse;

public class YunosTvAdvertSiteUnifiedGetResponse extends TaobaoResponse {
}
