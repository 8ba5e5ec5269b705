/*
 * Top-level JSON envelope for fastjson; response maps from the annotated key, and error_response
 * maps by its field name.
 */
package com.zalmefen.ad.pojo.shuyu;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class ShuyuJson implements Serializable{


    @JSONField(name = "yunos_tv_advert_site_unified_get_response")
    public ShuyuResponse response;

    public ShuyuErrorResponse error_response;

}
