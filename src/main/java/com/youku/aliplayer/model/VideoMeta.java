/*
 * Wraps the delegate returned by a ups request and derives playable addresses and user data from
 * it. Each URL lookup scans the delegate's stream list for the first entry whose stream type
 * equals the requested StreamFormatType name, ignoring case. The CDN lookups turn that entry's
 * segments into playlist text through changeUrlListTUriStr, and fall back to the entry's own m3u8
 * address when it has no segment list. The vip info and the stream-url list are built on their
 * first call and then cached, so setUpsInfoDelegate must run before any getter, and a later
 * delegate does not refresh them.
 */
package com.youku.aliplayer.model;

import com.youku.aliplayer.mergeurl.model.ListUrlItem;
import com.youku.aliplayer.ups.module.StreamUrlInfo;
import com.youku.aliplayer.ups.module.YoukuVipInfo;
import com.youku.aliplayer.utils.ApLog;
import com.youku.ups.UpsInfoDelegate;
import com.youku.ups.bean.DvdInfo;
import com.youku.ups.bean.StreamInfo;
import com.youku.ups.bean.StreamSeg;
import com.youku.ups.common.StreamFormatType;

import java.util.ArrayList;
import java.util.List;

/**
 *  视频相关信息
 */
public class VideoMeta {
    private final String TAG = "Ap_Api_" + this.getClass().getSimpleName();

    // ups返回的信息
    private UpsInfoDelegate upsInfoDelegate;
    /**
     * Built on the first getYoukuVipInfo call; null only means it has not been built yet.
     */
    private YoukuVipInfo youkuVipInfo = null;
    /**
     * Cache filled by getStreamUrlInfoList; null until the first call.
     */
    private List<StreamUrlInfo> streamList = null;


    public void setUpsInfoDelegate(UpsInfoDelegate info) {
        upsInfoDelegate = info;
    }

    public UpsInfoDelegate getUpsInfoDelegate() {
        return upsInfoDelegate;
    }

    /**
     * 获取M3U8地址Url
     *
     * @param streamType 清晰度
     * @return M3U8地址Url
     */
    public String getVideoUrlByTypeM3U8(StreamFormatType streamType) {
        // Stays null when no entry matches; the break makes the first matching entry win over
        // later duplicates.
        String result = null;

        List<StreamInfo> streamInfolist = upsInfoDelegate.getStreamInfo();
        for (int i = 0; i < streamInfolist.size(); i++) {
            if (streamType.name.equalsIgnoreCase(streamInfolist.get(i).getStreamType())) {
                result = streamInfolist.get(i).getM3u8Url();
                break;
            }
        }

        return result;
    }

    /**
     * 获取M3U8地址BackupUrl
     *
     * @param streamType 清晰度
     * @return M3U8地址Url
     */
    public String getVideoBakUpUrlByTypeM3U8(StreamFormatType streamType) {
        // Same first-match scan as getVideoUrlByTypeM3U8, but reads the backup field directly;
        // null when nothing matches.
        String result = null;

        List<StreamInfo> streamInfolist = upsInfoDelegate.getStreamInfo();
        for (int i = 0; i < streamInfolist.size(); i++) {
            if (streamType.name.equalsIgnoreCase(streamInfolist.get(i).getStreamType())) {
                result = streamInfolist.get(i).m3u8_url_backup;
                break;
            }
        }

        return result;
    }


    /**
     * Each item adds an #EXTINF line with its duration in seconds and then its URL, and the last
     * item also gets #ENDLIST. Example: items of 4500 ms and 0 ms give "#EXTINF:4.5", urlA,
     * "#EXTINF:0.0", urlB, "#ENDLIST". An empty list returns only the header, with no #ENDLIST.
     */
    public String changeUrlListTUriStr(List<ListUrlItem> urlListItemList) {
        // 拼装成m3u8串
        StringBuilder sb = new StringBuilder();
        sb.append("aliplayer://" + "#PLSEXTM3U\n" + "#EXT-X-TARGETDURATION:1845733\n" + "#EXT-X-VERSION:2\n" + "#EXT-X-DISCONTINUITY\n");

        int index = 0;
        for (ListUrlItem item : urlListItemList) {
            index++;
            // Dividing by 1000f keeps fractional seconds. The ternary's 0 is promoted to a
            // floating type, so a zero duration prints "0.0".
            sb.append("#EXTINF:" + String.valueOf((item.getDurationMs() != 0) ? (item.getDurationMs() / 1000f) : 0) + "\n");
            sb.append(item.getUrl());
            // Counting against size puts a newline between entries and the end marker only after
            // the final one.
            if (index != urlListItemList.size()) {
                sb.append("\n");
            } else {// 最后一个segment，追加后缀
                sb.append("\n");
                sb.append("#ENDLIST");
            }
        }

        return sb.toString();
    }


    public String getVideoCdnUrlByTypeH265(StreamFormatType streamType) {
        ApLog.d(TAG, "getVideoCdnUrlByTypeH265：", streamType != null ? streamType.name : null);
        String result;
        // Any null or non-H265 type returns null without reading the delegate.
        if (streamType != null && StreamFormatType.isH265(streamType)) {// h265，尝试拿segs，若无segs，则拿m3u8
            result = makeCdnUrlPlayList(streamType);
        } else {
            result = null;
        }
        return result;
    }


    public String getVideoCdnUrlByType(StreamFormatType streamType) {
        ApLog.d(TAG, "getVideoCdnUrlByType：", streamType != null ? streamType.name : null);
        String result;
        // A null type returns null here; any other type goes to makeCdnUrlPlayList.
        if (streamType == null) {
            result = null;
        } else {
            result = makeCdnUrlPlayList(streamType);
        }
        return result;
    }

    /**
     * Only the first matching entry is used. Segments without a CDN URL are dropped, so if every
     * segment lacks one the result is the header-only playlist. A null segment list returns the
     * entry's m3u8 URL, which may itself be null, and no match returns null.
     */
    private String makeCdnUrlPlayList(StreamFormatType streamType) {
        String result = null;

        List<StreamInfo> streamInfolist = upsInfoDelegate.getStreamInfo();
        for (int i = 0; i < streamInfolist.size(); i++) {
            if (!streamType.name.equalsIgnoreCase(streamInfolist.get(i).getStreamType())) {
                continue;
            }

            List<StreamSeg> segs = streamInfolist.get(i).getSegs();
            if (segs != null) {
                List<ListUrlItem> urlList = new ArrayList<>();
                for (StreamSeg s : segs) {
                    if (s.getCdnUrl() == null) {
                        continue;
                    }
                    ListUrlItem item = new ListUrlItem();
                    item.setUrl(s.getCdnUrl());
                    item.setDurationMs(s.getTotalMillisecondsVideo());
                    urlList.add(item);
                }
                result = changeUrlListTUriStr(urlList);
            } else {
                result = streamInfolist.get(i).getM3u8Url();
            }
            break;
        }

        return result;
    }


    /**
     * User id and vip flag are copied only when user info exists, and the ad fields only when vip
     * info exists. Otherwise the object keeps its defaults, and it is cached either way.
     */
    public YoukuVipInfo getYoukuVipInfo() {
        if (null == youkuVipInfo) {
            youkuVipInfo = new YoukuVipInfo();
            //添加增加usedId信息
            if (null != upsInfoDelegate.getUserInfo()) {
                youkuVipInfo.setUserId(upsInfoDelegate.getUserInfo().getUid()); // 赋值用户ID
                youkuVipInfo.setVip(upsInfoDelegate.getUserInfo().isVip()); // 是否是Vip用户
            }
            //添加获取vipInfo信息
            if (null != upsInfoDelegate.getVipInfo()) {
                youkuVipInfo.setSkipAd(upsInfoDelegate.getVipInfo().isAd()); // 是否跳广告
                youkuVipInfo.setNote(upsInfoDelegate.getVipInfo().getNote());
                youkuVipInfo.setNotSkipAdReason(upsInfoDelegate.getVipInfo().getReason());
            }
        }
        return youkuVipInfo;
    }

    private List<StreamUrlInfo> getStreamUrlInfoList() {
        if (null == streamList) {
            streamList = new ArrayList<>();
            List<StreamInfo> streamInfos = upsInfoDelegate.getStreamInfo();
            DvdInfo dvdInfo = upsInfoDelegate.getDvdInfo();
            // -1 marks an unknown head or tail point.
            int startTime = -1;
            int endTime = -1;
            //获取dvd头，尾点数据
            if (null != dvdInfo) {
                try {
                    // Parsing goes in order, so a good head and a bad tail keeps the head value
                    // while the tail stays -1.
                    startTime = Integer.parseInt(dvdInfo.getHead());
                    endTime = Integer.parseInt(dvdInfo.getTail());
                } catch (NumberFormatException e) {
                    ApLog.w(TAG, "Integer parseInt error");
                }
            }
            // A null stream list leaves an empty list cached. Every entry shares the same head and
            // tail times.
            if (null != streamInfos) {
                for (StreamInfo streamInfo : streamInfos) {
                    StreamUrlInfo streamUrlInfo = new StreamUrlInfo();
                    streamUrlInfo.setStreamFormatType(StreamFormatType.getTypeByName(streamInfo.getStreamType()));
                    streamUrlInfo.setHeadTime(startTime);
                    streamUrlInfo.setTailTime(endTime);
                    streamUrlInfo.setM3u8Url(streamInfo.getM3u8Url());
                    streamUrlInfo.setSegs(streamInfo.getSegs());
                    streamList.add(streamUrlInfo);
                }
            }
        }
        return streamList;
    }

}
