/*
 * Holds one content ad's start and length; compareTo orders points by start, so the sort in
 * ContentAdDot puts ads in playback order.
 */
package com.zalmefen.ad.pojo;

import android.support.annotation.NonNull;

/**
 * 视频内容广告位点的bean类
 */

public class ContentAdPoint implements Comparable<ContentAdPoint> {
    // 视频点位的时间
    public int start;
    // 内容广告时长（毫秒）
    public int al;
    // 内容广告数据
    public AdValue adValue;

    @Override
    public int compareTo(@NonNull ContentAdPoint o) {
        if (start > o.start) {
            return 1;
        } else {
            return -1;
        }
    }
}
