/*
 * Maps positions on a video timeline with content ads inserted back to positions in the plain
 * content. init turns ads that have a DOT into ContentAdPoint entries, sorts them by start and
 * shifts each start by the total length of the ads before it. adOffsetArray holds the total ad
 * length up to and including each point. getOriginalPosition removes the ad time already played,
 * and isInShowTime finds the ad window that holds a position. Until init finds ads, both treat the
 * video as having none.
 */
package com.zalmefen.ad.pojo;

import com.alibaba.fastjson.JSON;
import com.zalmefen.ad.util.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 解析出来的内容广告点位集合
 */

public class ContentAdDot {
    public List<ContentAdPoint> point;

    private int[] adOffsetArray;

    public void init(List<AdValue> ads) {
        if (ads != null && ads.size() > 0) {
            point = new ArrayList<>();
            for (AdValue ad : ads) {
                ContentAdPoint contentAdDot = new ContentAdPoint();
                if (ad.DOT != null) {
                    // Example: STA 10 and 30 with AL 5 and 8 give starts 10000 and 30000 and
                    // lengths 5000 and 8000.
                    contentAdDot.start = ad.DOT.STA * 1000;
                    contentAdDot.al = ad.AL * 1000;
                    contentAdDot.adValue = ad;
                    point.add(contentAdDot);
                }
            }

        }

        if (point != null && point.size() > 0) {
            Collections.sort(point);
            adOffsetArray = new int[point.size()];
            for (int i = 0; i < point.size(); i++) {
                if (i > 0) {
                    adOffsetArray[i] = adOffsetArray[i - 1] + point.get(i).al;
                    // Continuing the example, adOffsetArray becomes [5000, 13000] and the second
                    // start moves to 35000, after the first ad has played.
                    point.get(i).start = point.get(i).start + adOffsetArray[i - 1];

                    LogUtils.de("contentad", point.get(i).start + "");
                } else {
                    adOffsetArray[i] = point.get(i).al;
                    LogUtils.de("contentad", point.get(i).start + "");
                }
            }
        }
    }

    /**
     * 根据当前播放的时间，返回真实的时间
     *
     * @param currentPosition 当前播放器的时间戳
     * @return 真实的时间戳
     */
    public int getOriginalPosition(int currentPosition) {
        if (adOffsetArray == null || point == null) {
            return currentPosition;
        } else {
            for (int i = adOffsetArray.length - 1; i >= 0; i--) {
                // Scans from the last point. In the example, 50000 lies past 43000, so it returns
                // 50000 - 13000 = 37000; 40000 lies inside the second ad and returns 35000 - 5000
                // = 30000, the content position of that ad.
                if (currentPosition > point.get(i).start) {
                    // 确认处在那个广告时间内
                    if (currentPosition > point.get(i).start + point.get(i).al) {
                        return currentPosition - adOffsetArray[i];
                    } else {
                        if (i - 1 > -1) {
                            return point.get(i).start - adOffsetArray[i - 1];
                        } else {
                            return point.get(i).start;
                        }
                    }
                }
            }
            return currentPosition;
        }
    }


    /**
     * 是否处在广告展示时间窗口内
     *
     * @param currentPosition 当前视频的播放时间戳
     * @return 所处广告点位的下标，不在广告时间窗口内返回-1
     */
    public int isInShowTime(int currentPosition) {
        if (point != null) {
            for (int i = 0; i < point.size(); i++) {
                // Both bounds are strict, so a position exactly at an ad's start or end is not
                // inside its window.
                if (currentPosition > point.get(i).start && currentPosition < point.get(i).start + point.get(i).al) {
                    return i;
                }
            }
        }
        return -1;
    }

    @Override
    public String toString() {
        try {
            return JSON.toJSONString(this);
        } catch (Exception e) {
        }

        return "parse json error";

    }
}
