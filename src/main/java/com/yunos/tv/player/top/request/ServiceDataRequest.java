/*
 * Describes one call to youku.ott.alicb.facadeservice.getdata, carrying a device uuid, a list of
 * requested services, JSON business parameters and optional extra info. The values are set through
 * setters and mapped to snake_case text parameters by getTextParams, and check validates them. All
 * four values are plain strings, so any structure inside them, such as the JSON or the service
 * list, is built by the caller.
 */
package com.yunos.tv.player.top.request;

import com.taobao.api.ApiRuleException;
import com.taobao.api.BaseTaobaoRequest;
import com.taobao.api.internal.util.RequestCheckUtils;
import com.taobao.api.internal.util.TaobaoHashMap;
import com.yunos.tv.player.top.response.YoukuOttAlicbFacadeserviceGetdataResponse;

import java.util.Map;

/**
 * TOP API: youku.ott.alicb.facadeservice.getdata request
 */
public class ServiceDataRequest extends BaseTaobaoRequest<YoukuOttAlicbFacadeserviceGetdataResponse> {

    /** 
     * 扩展参数
     */
    private String extraInfoMap;

    /** 
     * 用于传递请求业务参数
     */
    private String propertyMapJson;

    /** 
     * 请求服务列表
     */
    private String serviceList;

    /** 
     * 设备唯一标识
     */
    private String uuid;

    public void setExtraInfoMap(String extraInfoMap) {
        this.extraInfoMap = extraInfoMap;
    }

    public void setPropertyMapJson(String propertyMapJson) {
        this.propertyMapJson = propertyMapJson;
    }

    public void setServiceList(String serviceList) {
        this.serviceList = serviceList;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    @Override
    public String getApiMethodName() {
        return "youku.ott.alicb.facadeservice.getdata";
    }

    @Override
    public Map<String, String> getTextParams() {
        // The four fixed keys are written first and udfParams afterwards, so a user-defined
        // parameter with a matching key overrides the field value.
        TaobaoHashMap txtParams = new TaobaoHashMap();
        txtParams.put("extra_info_map", this.extraInfoMap);
        txtParams.put("property_map_json", this.propertyMapJson);
        txtParams.put("service_list", this.serviceList);
        txtParams.put("uuid", this.uuid);
        if (udfParams != null) {
            txtParams.putAll(udfParams);
        }
        return txtParams;
    }

    @Override
    public Class<YoukuOttAlicbFacadeserviceGetdataResponse> getResponseClass() {
        return YoukuOttAlicbFacadeserviceGetdataResponse.class;
    }

    @Override
    public void check() throws ApiRuleException {
        // Requires propertyMapJson, serviceList and uuid to be non-empty and limits serviceList to
        // at most 20 entries; extraInfoMap may be left unset. The first failing rule throws
        // ApiRuleException, so the rules after it are not evaluated.
        RequestCheckUtils.checkNotEmpty(this.propertyMapJson, "propertyMapJson");
        RequestCheckUtils.checkNotEmpty(this.serviceList, "serviceList");
        RequestCheckUtils.checkMaxListSize(this.serviceList, 20, "serviceList");
        RequestCheckUtils.checkNotEmpty(this.uuid, "uuid");
    }

}
