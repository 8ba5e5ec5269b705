/*
 * Builds a per-audio-language index of playable streams once, at construction, from the delegate
 * held by the given VideoMeta, then answers queries against it. parseStreamInfos fills
 * languageMap. hasVideoPlayUrl2, getSupportDefinitions and getVideoPlayUrlByDefinition read each
 * language's definition map, and the last one falls back to a nearby definition when the requested
 * one is absent. getMidPointsList2 separately turns the delegate's standard DVD points into
 * MidPointInfo items in a reused list. release empties and nulls all state.
 */
package com.yunos.tv.player.misc;

import android.text.TextUtils;
import android.util.Log;

import com.youku.aliplayer.model.VideoMeta;
import com.youku.aliplayer.ups.module.StreamUrlInfo;
import com.youku.ups.UpsInfoDelegate;
import com.youku.ups.bean.DvdInfo;
import com.youku.ups.bean.StreamInfo;
import com.youku.ups.bean.VideoInfo;
import com.youku.ups.common.StreamFormatType;
import com.yunos.tv.common.common.Logger2;
import com.yunos.tv.common.utils.ConfigUtils;
import com.yunos.tv.player.OTTPlayer;
import com.yunos.tv.player.ad.YkAdUtils;
import com.yunos.tv.player.data.DvdInfoPointType;
import com.yunos.tv.player.data.MidPointInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class UpsInfoManager {
    private static final String TAG = "UpsInfoManager";

    private UpsInfoDelegate upsInfoDelegate;
    /**
     * Keyed by the raw audio language string of each StreamInfo and filled only by
     * parseStreamInfos.
     */
    private Map<String, LanguageStreams> languageMap;
    /**
     * Reused across getMidPointsList2 calls: each call clears and refills this same instance, so a
     * list returned earlier changes too.
     */
    private List<MidPointInfo> midPoints;
    private VideoMeta videoMeta;

    /**
     * videoMeta must be non-null because its delegate is read at once, and the index reflects the
     * delegate's data at construction time.
     */
    public UpsInfoManager(VideoMeta videoMeta) {
        this.videoMeta = videoMeta;
        upsInfoDelegate = videoMeta.getUpsInfoDelegate();
        languageMap = new HashMap<String, LanguageStreams>();
        parseStreamInfos();
    }

    public VideoMeta getVideoMeta() {
        return videoMeta;
    }

    /**
     * True only when the language exists and at least one of its streams yielded a non-negative
     * definition.
     */
    public boolean hasVideoPlayUrl2(String language) {
        boolean result = false;
        Logger2.debug(TAG, "hasVideoPlayUrl() called");
        if (!languageMap.containsKey(language)) {
            Log.d(TAG, "cannot find language:" + language);
        } else {
            LanguageStreams lang = languageMap.get(language);
            
            if (null == lang.definitionUrlMap || lang.definitionUrlMap.size() <= 0) {
                result = false;
            } else {
                result = true;
            }
        }
        return result;
    }

    public UpsInfoDelegate getUpsInfoDelegate() {
        return upsInfoDelegate;
    }

    /**
     * Returns a fresh list of the definition keys in HashMap iteration order, which is not sorted,
     * or null when the language is unknown or has no definitions.
     */
    public List<Integer> getSupportDefinitions(String language) {
        if (!languageMap.containsKey(language)) {
            Log.d(TAG, "cannot find language:" + language);
            return null;
        }

        LanguageStreams lang = languageMap.get(language);
        if (lang.definitionUrlMap == null || lang.definitionUrlMap.size() == 0) {
            Logger2.debug(TAG, "getSupportDefinitions: definitionUrlMap=" + lang.definitionUrlMap);
            return null;
        }
        
        for (Map.Entry<Integer, StreamUrlInfo> entry : lang.definitionUrlMap.entrySet()) {
            String url = ",url=" + entry.getValue();
            Logger2.debug(TAG, "getSupportDefinitions: def=" + entry.getKey() + url);
        }
        
        return new ArrayList<Integer>(lang.definitionUrlMap.keySet());
    }

    private void parseStreamInfos() {
        // Guards against parsing twice, which would append duplicate StreamUrlInfo entries to each
        // language.
        if (!languageMap.isEmpty()) {
            return;
        }

        List<StreamInfo> streamInfo = upsInfoDelegate.getStreamInfo();
        DvdInfo dvdInfo = upsInfoDelegate.getDvdInfo();

        // -1 marks an unknown head or tail time. If parsing the head fails, both stay -1; if only
        // the tail fails, the parsed head is kept and the tail is reset to -1.
        int headTime = -1;
        int tailTime = -1;
        if (dvdInfo != null) {
            try {
                headTime = Integer.parseInt(dvdInfo.getHead());
                tailTime = Integer.parseInt(dvdInfo.getTail());
            } catch (Exception e) {
                tailTime = -1;
                Logger2.warn(TAG, "Integer parseInt error");
            }
        }

        // With no streams, languageMap stays empty and every lookup reports the language as
        // missing.
        if (streamInfo == null || streamInfo.isEmpty()) {
            return;
        }

        for (StreamInfo item : streamInfo) {
            String language = item.getAudioLang();
            LanguageStreams lang;
            
            if (languageMap.containsKey(language)) {
                lang = languageMap.get(language);
            } else {
                lang = new LanguageStreams();
                languageMap.put(language, lang);
            }
            
            StreamUrlInfo streamUrlInfo = new StreamUrlInfo();
            StreamFormatType streamFormatType = StreamFormatType.getTypeByName(item.getStreamType());
            Logger2.debug(TAG, "getUrlLists streamType=" + item.getStreamType() + " streamFormatType=" + streamFormatType + " language=" + language);
            streamUrlInfo.setStreamFormatType(streamFormatType);
            
            streamUrlInfo.setHeadTime(headTime);
            streamUrlInfo.setTailTime(tailTime);

            // An H.265 stream takes the CDN URL from VideoMeta when the switch is on and that URL
            // is non-empty; otherwise the delegate's m3u8 URL is used.
            if (isH265CdnEnabled() && StreamFormatType.isH265(streamFormatType) && (videoMeta != null)) {
                Logger2.debug(TAG, "getVideoPlayUrlList h265 use cdn.");
                String videoCdnUrlByTypeH265 = videoMeta.getVideoCdnUrlByTypeH265(streamFormatType);
                if (!TextUtils.isEmpty(videoCdnUrlByTypeH265)) {
                    streamUrlInfo.setM3u8Url(videoCdnUrlByTypeH265);
                } else {
                    streamUrlInfo.setM3u8Url(item.getM3u8Url());
                }
            } else {
                Logger2.debug(TAG, "getVideoPlayUrlList use m3u8.");
                streamUrlInfo.setM3u8Url(item.getM3u8Url());
            }

            streamUrlInfo.setSegs(item.getSegs());

            // Every stream is listed here, including those that get no definition below.
            lang.streamInfos.add(streamUrlInfo);

            // A negative definition keeps the stream out of definitionUrlMap, so it can never be
            // picked by definition.
            int defenition = YkAdUtils.getDefenitionFromStreamInfo(streamUrlInfo);
            if (defenition < 0) {
                continue;
            }
            // When two streams share a definition, the one whose StreamFormatType has the higher
            // enum ordinal wins, and on equal ordinals the first one seen stays. For example,
            // ordinals 3 then 5 for definition 2 leave the ordinal-5 stream.
            if (lang.definitionUrlMap.containsKey(defenition)) {
                StreamFormatType type1 = lang.definitionUrlMap.get(defenition).getStreamFormatType();
                StreamFormatType type2 = streamUrlInfo.getStreamFormatType();
                if (type1.ordinal() < type2.ordinal()) {
                    lang.definitionUrlMap.put(defenition, streamUrlInfo);
                }
            } else {
                lang.definitionUrlMap.put(defenition, streamUrlInfo);
            }
        }
    }

    /**
     * True only when a compliance callback is registered and either its yingshi_cdn_h265 property
     * or the yingshi_cdn_h265 config value equals "true", ignoring case; the config alone does not
     * count without the callback.
     */
    private boolean isH265CdnEnabled() {
        return (OTTPlayer.getTVComplianceCallback() != null) && (("true".equalsIgnoreCase(OTTPlayer.getTVComplianceCallback().getProperty("yingshi_cdn_h265"))) || ("true".equalsIgnoreCase(
                ConfigUtils.getConfig("yingshi_cdn_h265"))));
    }

    public StreamUrlInfo getVideoPlayUrlByDefinition(String language, int defenition) {
        if (!languageMap.containsKey(language)) {
            Log.d(TAG, "cannot find language:" + language);
            return null;
        }

        LanguageStreams lang = languageMap.get(language);
        if (lang.definitionUrlMap == null || lang.definitionUrlMap.isEmpty()) {
            Logger2.debug(TAG, "getVideoPlayUrlByDefenition() called with: defenition = [" + defenition + "]");
            return null;
        }

        // Definitions outside 0..4 are replaced with 2 before the lookup, so -1 and 7 both ask for
        // definition 2.
        if (defenition < 0) {
            defenition = 2;
        }
        if (defenition >= 5) {
            defenition = 2;
        }
        
        //如果没找到当前分辨率，于是去找其它分辨率
        //一定要给出一个相对更靠谱的分辨率,找策略为往低了找,没有低的往高了找,
        if (!lang.definitionUrlMap.containsKey(defenition)) {
            //向低清找
            int defe = defenition;
            // Searches every lower definition from the nearest down to 0, then every higher one up
            // to 4. For example, a request for 3 with keys {1, 4} misses 2, hits 1 and returns it,
            // even though 4 is nearer.
            for (int i = defe - 1; i > -1; i--) {
                if (lang.definitionUrlMap.containsKey(i)) {
                    return lang.definitionUrlMap.get(i);
                }
            }
            //向高清找
            for (int i = defe + 1; i < 5; i++) {
                if (lang.definitionUrlMap.containsKey(i)) {
                    return lang.definitionUrlMap.get(i);
                }
            }
            // Reached only when the map holds nothing but definitions of 5 or more.
            return null;
        } else {
            return lang.definitionUrlMap.get(defenition);
        }
    }

    /**
     * Skips null and non-standard points; a point whose MidPointInfo constructor throws is logged
     * and skipped without stopping the loop.
     */
    public List<MidPointInfo> getMidPointsList2(int duration) {
        if (midPoints != null) {
            midPoints.clear();
        } else {
            midPoints = new ArrayList<MidPointInfo>();
        }

        // A missing delegate or missing DVD info yields the empty list, which also covers calls
        // made after release.
        if (upsInfoDelegate == null || upsInfoDelegate.getDvdInfo() == null) {
            return midPoints;
        }

        List<DvdInfo.Point> pointList = upsInfoDelegate.getDvdInfo().getPoint();
        if (pointList == null || pointList.isEmpty()) {
            Logger2.debug(TAG, "getMidPointsList() called pointList=null.");
            return midPoints;
        }

        for (int i = 0; i < pointList.size(); i++) {
            DvdInfo.Point pi = pointList.get(i);
            if (pi == null || !DvdInfoPointType.POINT_STANDARD.value().equalsIgnoreCase(pi.getCtype())) {
                continue;
            }
            try {
                MidPointInfo mpi = new MidPointInfo(pi);
                VideoInfo vi = upsInfoDelegate.getVideoInfo();
                // A point is dropped only when video info exists and its time is at or past the
                // video length in milliseconds, or at or past the given duration when one is given
                // (the callers pass 0: no duration). Points with no video info are kept.
                if (vi != null && (mpi.getTime() >= vi.getSeconds() * 1000.0F || duration > 0 && mpi.getTime() >= duration)) {
                    // 不处理该卡点
                } else {
                    midPoints.add(mpi);
                }
            } catch (Exception ex) {
                Logger2.error(TAG, "getMidPointsList: construct MidPointInfo exception.", ex);
            }

        }
        Logger2.debug(TAG, "getMidPointsList() called pointList=" + midPoints);
        return midPoints;
    }

    public String getBackupM3u8Url(StreamFormatType streamFormatType) {
        String url = null;
        if (videoMeta != null) {
            url = videoMeta.getVideoBakUpUrlByTypeM3U8(streamFormatType);
        }
        return url;
    }

    /**
     * Releases each LanguageStreams before clearing the map. Afterwards languageMap is null, so
     * the three language lookups must not be called again.
     */
    public void release() {
        if (languageMap != null) {
            Set<String> keys = languageMap.keySet();
            Iterator<String> it = keys.iterator();
            while (it.hasNext()) {
                String key = it.next();
                LanguageStreams ls = languageMap.get(key);
                ls.release();
            }
            languageMap.clear();
            languageMap = null;
        }

        if (null != midPoints) {
            midPoints.clear();
            midPoints = null;
        }

        upsInfoDelegate = null;
        videoMeta = null;
    }
}
