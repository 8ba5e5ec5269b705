/*
 * Models a video's inserted ad breaks and converts positions on the playing timeline, which
 * includes ad time, into positions in the main content. init() must run first: it keeps only
 * contentad and cut points, sorts them by start, and builds running totals of their lengths for
 * getOriginalPosition. isInShowTime reads point directly.
 */
package com.zalmefen.ad.pojo.ups;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Dvd {

    public int head;
    public int tail;
    public int notsharing;

    public List<Point> point;
    private int[] adOffsetArray;

    public void init() {
        if (point != null && point.size() > 0) {
            List<Point> tmpPoints = new ArrayList<>();
            for (Point tmpPoint : point) {
                //cut 挂片  contentad 中插广告
                if (tmpPoint.ctype.equals("contentad") || tmpPoint.ctype.equals("cut")) {
                    tmpPoints.add(tmpPoint);
                }
            }
            //过滤其他类型的广告
            point.clear();
            point.addAll(tmpPoints);
            Collections.sort(point);
            adOffsetArray = new int[point.size()];
            for (int i = 0; i < point.size(); i++) {
                if (i > 0) {
                    // adOffsetArray[i] is the total ad length up to and including break i, so
                    // lengths 10, 20 and 15 give 10, 30 and 45.
                    adOffsetArray[i] = adOffsetArray[i - 1] + point.get(i).al;
                } else {
                    adOffsetArray[i] = point.get(i).al;
                }
            }
        }
    }

    // 去掉已播放广告时长，换算出正片中的位置
    public int getOriginalPosition(int adPosition) {
        // Without init(), adOffsetArray is null and the position is returned unchanged.
        int originalPosition = adPosition;
        if (adOffsetArray != null
                && point != null) {
            // Scans back from the last break to find the latest one starting before adPosition.
            // With starts 100 and 200, lengths 10 and 20 and offsets 10 and 30, position 215 lies
            // inside the second break and maps to 200-10=190. Position 230 lies past that break
            // and maps to 230-30=200.
            int i = adOffsetArray.length - 1;
            for (; i >= 0; i--) {
                if (adPosition > point.get(i).start) {
                    if (adPosition > point.get(i).start + point.get(i).al) {
                        originalPosition = adPosition - adOffsetArray[i];
                    } else if (i - 1 > -1) {
                        originalPosition = point.get(i).start - adOffsetArray[i - 1];
                    } else {
                        originalPosition = point.get(i).start;
                    }
                    break;
                }
            }
        }
        return originalPosition;
    }

    public int isInShowTime(int originPosition) {
        if (point != null) {
            for (int i = 0; i < point.size(); i++) {
                // Bounds are strict, so a position equal to start or start+al is not inside; the
                // first matching index is returned.
                if (originPosition > point.get(i).start && originPosition < point.get(i).start + point.get(i).al) {
                    return i;
                }
            }
        }
        return -1;
    }

    @Override
    public String toString() {
        String ret = "parse json error";
        try {
            ret = JSON.toJSONString(this);
        } catch (Exception e) {
        }
        return ret;
    }

}
