/*
 * Describes one call to the youku.ott.playservice.getplayurl service of the Taobao open platform
 * SDK. Setters fill the request fields, and getTextParams turns them into the text parameters of
 * the call. getResponseClass names the type the reply is parsed into, and check rejects a request
 * that lacks its required fields.
 */
package com.yunos.tv.player.top.request;

import com.taobao.api.ApiRuleException;
import com.taobao.api.BaseTaobaoRequest;
import com.taobao.api.internal.util.RequestCheckUtils;
import com.taobao.api.internal.util.TaobaoHashMap;
import com.yunos.tv.player.top.response.YoukuOttPlayserviceGetplayurlResponse;

import java.util.Map;

/**
 * TOP API: youku.ott.playservice.getplayurl request
 */
public class PlayUrlRequest2 extends BaseTaobaoRequest<YoukuOttPlayserviceGetplayurlResponse> {

    /**
     * 播放授权token
     */
    private String havanaToken;

    /**
     * 透传参数
     */
    private String systemInfo;

    /**
     * 视频Id
     */
    private Long videoId;

    private String yktk;

    public void setHavanaToken(String havanaToken) {
        this.havanaToken = havanaToken;
    }

    public void setSystemInfo(String systemInfo) {
        this.systemInfo = systemInfo;
    }

    public void setVideoId(Long videoId) {
        this.videoId = videoId;
    }

    @Override
    public String getApiMethodName() {
        return "youku.ott.playservice.getplayurl";
    }

    @Override
    public Map<String, String> getTextParams() {
        // Fixed keys go in first, so any entry in udfParams with the same key replaces them.
        // videoId goes in as a Long, and the map holds it in text form because it is a map of
        // strings.
        TaobaoHashMap txtParams = new TaobaoHashMap();
        txtParams.put("havana_token", this.havanaToken);
        txtParams.put("system_info", this.systemInfo);
        txtParams.put("video_id", this.videoId);
        txtParams.put("yktk", this.yktk);
        if (udfParams != null) {
            txtParams.putAll(udfParams);
        }
        return txtParams;
    }

    @Override
    public Class<YoukuOttPlayserviceGetplayurlResponse> getResponseClass() {
        return YoukuOttPlayserviceGetplayurlResponse.class;
    }

    @Override
    public void check() throws ApiRuleException {
        // Throws ApiRuleException when systemInfo is empty or videoId is unset. havanaToken and
        // yktk are not checked, so either may be left unset.
        RequestCheckUtils.checkNotEmpty(this.systemInfo, "systemInfo");
        RequestCheckUtils.checkNotEmpty(this.videoId, "videoId");
    }

}
