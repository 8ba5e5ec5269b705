/*
 * parseFromJson builds a Data tree, taking the "data" object when present (MTop shape) and the
 * root otherwise (TOP shape). The accessors then read its DataResult and give null, false or 0
 * when there is none. convert2VideoInfo copies that result into a TaotvVideoInfo and turns the
 * per-resolution URLs into numbered Definition entries.
 */
package com.yunos.tv.player.data;

import android.text.TextUtils;

import com.yunos.tv.player.entity.Definition;
import com.yunos.tv.player.entity.TaotvVideoInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Play info of a TaoTV video as the MTop/TOP play service answers it: the stream URLs by
 * definition, DRM token and URL, HTTPDNS line, order and trial state, and trial limits.
 * The answer is {"data":{"err_code","err_msg","result":{...}}} (MTop) or {"result":{...}} (TOP).
 */
public class MTopTaoTvInfo extends MTopInfoBase {
    private static final long serialVersionUID = 1L;

    /**
     * Null until parseFromJson sees non-empty text.
     */
    protected Data mData;

    /** URLs of the older definition naming. */
    public static class UrlInfo {
        public String smoothUrl;
        public String hdUrl;
        public String superHdUrl;
        public String url720p;
        public String url1080p;
    }

    /** URLs by vertical resolution. */
    public static class DefinitionUrls {
        public String v2160tv;
        public String v1080tv;
        public String v720tv;
        public String v720;
        public String v480;
    }

    public static class HttpDnsInfo {
        public String uri;
        public String method;
        public String dns;
    }

    public static class DataResult {
        public String programId;
        public String drmToken;
        public String drmUrl;
        public String hlsUrl;
        public String autoUrl;
        public UrlInfo urlInfo;
        public DefinitionUrls definitionUrls;
        public HttpDnsInfo httpDns;
        public boolean live;
        public boolean free;
        public boolean tokenValid;
        public boolean trial;
        public boolean vr;
        public String vrExtInfo;
        public String orderStatus;
        /** Duration in ms. */
        public int duration;
        /** Trial stop point in ms; 0 means no limit. */
        public int stopPosition;
        /** Position up to which a start is kept for an invalid order; 0 means no limit. */
        public int validPosition;

        /**
         * Absent keys read as null strings, false booleans and 0 ints; vrExtInfo instead defaults
         * to an empty string.
         */
        void parse(JSONObject o) {
            programId = o.optString("program_id", null);
            drmToken = o.optString("drm_token", null);
            drmUrl = o.optString("drm_url", null);
            // Prefers hls_content_url and falls back to hls_content when that key is missing.
            hlsUrl = o.optString("hls_content_url", o.optString("hls_content", null));
            autoUrl = o.optString("auto_url", null);
            live = o.optBoolean("live");
            free = o.optBoolean("free");
            tokenValid = o.optBoolean("token_valid");
            trial = o.optBoolean("trial");
            vr = o.optBoolean("vr");
            vrExtInfo = o.optString("vr_ext_info", "");
            orderStatus = o.optString("order_status", null);
            duration = o.optInt("duration");
            // The JSON names differ from the field names: end_time fills stopPosition and
            // start_time fills validPosition.
            stopPosition = o.optInt("end_time");
            validPosition = o.optInt("start_time");
            // Both URL views exist only when source_info does; without it, urlInfo and
            // definitionUrls stay null.
            JSONObject src = o.optJSONObject("source_info");
            if (src != null) {
                definitionUrls = new DefinitionUrls();
                definitionUrls.v2160tv = src.optString("v2160tv", null);
                definitionUrls.v1080tv = src.optString("v1080tv", null);
                definitionUrls.v720tv = src.optString("v720tv", null);
                definitionUrls.v720 = src.optString("v720", null);
                definitionUrls.v480 = src.optString("v480", null);
                // smooth is v480, hd is v720, superHd and 720p both come from v720tv, and 1080p is
                // v1080tv; v2160tv has no older name.
                urlInfo = new UrlInfo();
                urlInfo.smoothUrl = definitionUrls.v480;
                urlInfo.hdUrl = definitionUrls.v720;
                urlInfo.superHdUrl = definitionUrls.v720tv;
                urlInfo.url720p = definitionUrls.v720tv;
                urlInfo.url1080p = definitionUrls.v1080tv;
            }
            JSONObject dns = o.optJSONObject("http_dns");
            if (dns != null) {
                httpDns = new HttpDnsInfo();
                httpDns.uri = dns.optString("tvHost", null);
                httpDns.method = dns.optString("method", null);
                httpDns.dns = dns.optString("dns_address", null);
            }
        }
    }

    public static class Data {
        public String errCode;
        public String errMsg;
        public DataResult result;

        public void parse(String json) throws JSONException {
            JSONObject root = new JSONObject(json);
            // A "data" key holding something other than an object gives null here. The method then
            // returns with all fields unset.
            JSONObject data = root.has("data") ? root.optJSONObject("data") : root;
            if (data == null) {
                return;
            }
            errCode = data.optString("err_code", null);
            errMsg = data.optString("err_msg", null);
            // result stays null when there is no result object, even if err_code is present.
            JSONObject r = data.optJSONObject("result");
            if (r != null) {
                result = new DataResult();
                result.parse(r);
            }
        }
    }

    @Override
    public boolean isDataEmpty() {
        // An answer carrying only an error code still counts as empty.
        return mData == null || mData.result == null;
    }

    @Override
    public JSONObject convertToJSObject() {
        return null;
    }

    @Override
    public void parseFromJson(String json) throws JSONException {
        // Empty text leaves mData as it was. Otherwise a new Data replaces the old one before
        // parsing, so a JSONException leaves an empty Data.
        if (!TextUtils.isEmpty(json)) {
            mData = new Data();
            mData.parse(json);
        }
    }

    @Override
    public DataResult getDataResult() {
        return mData == null ? null : mData.result;
    }

    public HttpDnsInfo getHttpDns() {
        return getDataResult() == null ? null : getDataResult().httpDns;
    }

    public String getOrderStatus() {
        return getDataResult() == null ? null : getDataResult().orderStatus;
    }

    public boolean isTrial() {
        return getDataResult() != null && getDataResult().trial;
    }

    public int getDuration() {
        return getDataResult() == null ? 0 : getDataResult().duration;
    }

    public String getVrExtInfo() {
        return getDataResult() == null ? null : getDataResult().vrExtInfo;
    }

    /** The answer as the player's video info (definitions with their URLs, DRM and order state). */
    public TaotvVideoInfo convert2VideoInfo() {
        // Always returns an info, left empty when there is no result.
        TaotvVideoInfo info = new TaotvVideoInfo();
        DataResult r = getDataResult();
        if (r == null) {
            return info;
        }
        info.setProgramId(r.programId);
        info.setLive(r.live);
        info.setFree(r.free);
        info.setTokenValid(r.tokenValid);
        info.setDrmToken(r.drmToken);
        info.setOrderStatus(r.orderStatus);
        // trial becomes the preview flag, and stopPosition (from end_time, in ms) becomes the
        // preview time.
        info.setPreview(r.trial);
        info.setPreviewTime(r.stopPosition);
        if (r.httpDns != null) {
            TaotvVideoInfo.HttpDns dns = new TaotvVideoInfo.HttpDns();
            dns.tvHost = r.httpDns.uri;
            dns.method = r.httpDns.method;
            dns.dnsAddress = r.httpDns.dns;
            info.setDns(dns);
        }
        List<Definition> definitions = new ArrayList<Definition>();
        if (r.definitionUrls != null) {
            // The array position is the definition index: 0 v480, 1 v720, 2 v720tv, 3 v1080tv, 4
            // v2160tv.
            String[] urls = {r.definitionUrls.v480, r.definitionUrls.v720, r.definitionUrls.v720tv,
                    r.definitionUrls.v1080tv, r.definitionUrls.v2160tv};
            for (int i = 0; i < urls.length; i++) {
                // Empty or missing URLs are skipped without renumbering, e.g. with only v720 and
                // v1080tv present the definitions are 1 and 3, in that order.
                if (!TextUtils.isEmpty(urls[i])) {
                    Definition d = new Definition();
                    d.setDefinition(i);
                    d.setUrl(urls[i]);
                    definitions.add(d);
                }
            }
        }
        // The list is set even when empty, so this method never leaves the definitions null.
        info.setDefinitions(definitions);
        return info;
    }
}
