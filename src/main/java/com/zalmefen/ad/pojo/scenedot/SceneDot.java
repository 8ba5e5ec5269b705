/*
 * Holds a video's dot items, each DotItem carrying a two-value KFTS window, and answers which
 * items are active at a playback time. getSceneShowIndex fills a reused three-slot array with the
 * last matching item for the request, show and overall windows. getFloatShowIndex instead marks
 * every matching item in a reused DotAdIndex. remainFloatAd and remainSceneAd prune ITEM by type,
 * and bindAdInfo attaches AdValue objects by scene code. The index getters return null or -1
 * rather than throwing on a bad index.
 */
package com.zalmefen.ad.pojo.scenedot;

import com.zalmefen.ad.pojo.AdInfo;
import com.zalmefen.ad.pojo.AdValue;
import com.zalmefen.ad.util.DotAdIndex;
import com.zalmefen.ad.util.LogUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

//场景打点的内容
public class SceneDot implements Serializable {
    public int CODE;
    public String RID;
    public String VID;

    public List<DotItem> ITEM;

    private boolean hasBindAdInfo = false;

    /**
     * Reused across calls, so a caller holding an earlier result sees it overwritten. Slot 0 is
     * the request window, slot 1 the show window and slot 2 their union.
     */
    private int[] adInshow;
    private DotAdIndex dotAdIndex;

    //判断时间是否在场景内，返回申请、展示及整体区间对应的inx
    public int[] getSceneShowIndex(final int time) {
        if (adInshow == null) {
            adInshow = new int[3];
        }

        // Reset to -1 so that a time outside every window reports no index.
        for (int i = 0; i < adInshow.length; i++) {
            adInshow[i] = -1;
        }
        if (ITEM != null && ITEM.size() > 0) {
            for (int i = 0; i < ITEM.size(); i++) {
                // Items whose KFTS is null or does not have exactly two entries are skipped; a
                // later matching item overwrites an earlier one's index.
                if (ITEM.get(i).KFTS != null && ITEM.get(i).KFTS.length == 2) {
                    //提前五秒申请
                    if (time >= ITEM.get(i).KFTS[0] - 5 && time <= ITEM.get(i).KFTS[1] - 5) {
                        adInshow[0] = i;
                    }
                    if (time >= ITEM.get(i).KFTS[0] && time <= ITEM.get(i).KFTS[1]) {
                        adInshow[1] = i;
                    }
                    if (time >= ITEM.get(i).KFTS[0] - 5 && time <= ITEM.get(i).KFTS[1]) {
                        adInshow[2] = i;
                    }
                }
            }
        }
        return adInshow;
    }

    //判断时间是否在场景浮层内，标记需要申请和展示的inx
    public DotAdIndex getFloatShowIndex(final int time) {
        // Created on the first call with items and sized to ITEM's size at that moment; clear()
        // resets the marks before each scan.
        if (dotAdIndex == null && ITEM != null && ITEM.size() > 0) {
            dotAdIndex = new DotAdIndex(ITEM.size());
        }
        if (dotAdIndex != null) {
            dotAdIndex.clear();
        }

        if (ITEM != null && ITEM.size() > 0) {
            for (int i = 0; i < ITEM.size(); i++) {
                if (ITEM.get(i).KFTS != null && ITEM.get(i).KFTS.length == 2) {
                    // Each matching item gets its own flag, so several items can be marked for
                    // sending and showing at once.
                    if (time >= ITEM.get(i).KFTS[0] - 5 && time <= ITEM.get(i).KFTS[1]) {
                        dotAdIndex.getLastSendInx()[i] = 1;
                    }
                    if (time >= ITEM.get(i).KFTS[0] && time <= ITEM.get(i).KFTS[1]) {
                        dotAdIndex.getLastShowInx()[i] = 1;
                    }
                }
            }
        }
        return dotAdIndex;
    }

    /**
     * 根据inx，获得起始播放时间
     */
    public int getTimeByInx(int inx) {
        // Returns -1 when ITEM is null, inx is out of range, or KFTS is null or empty, since each
        // of these throws and the exception is swallowed.
        int ret = -1;
        try {
            ret = ITEM.get(inx).KFTS[0];
        } catch (Exception e) {
        }
        return ret;
    }

    public String[] getScByInx(int inx) {
        // Null for any failed lookup, which callers cannot tell apart from an item whose CSCENE is
        // itself null.
        String[] ret = null;
        try {
            ret = ITEM.get(inx).CSCENE;
        } catch (Exception e) {
        }
        return ret;
    }

    public String[] getGdByInx(int inx) {
        String[] ret = null;
        try {
            ret = ITEM.get(inx).CPRODUCT;
        } catch (Exception e) {
        }
        return ret;
    }

    /**
     * 去掉非浮层的广告
     */
    public void remainFloatAd() {
        if (ITEM != null && ITEM.size() > 0) {
            // Items are collected first and removed afterwards, because removing inside the
            // for-each loop would throw ConcurrentModificationException.
            List<DotItem> removeItems = new ArrayList<>();
            for (DotItem item : ITEM) {
                if (item.type == 1) {
                    continue;
                } else {
                    removeItems.add(item);
                }
            }

            if (removeItems != null && removeItems.size() > 0 && ITEM != null) {
                for (DotItem item : removeItems) {
                    ITEM.remove(item);
                }
            }
        }
    }

    /**
     * 去掉非场景的广告
     */
    public void remainSceneAd() {
        if (ITEM != null && ITEM.size() > 0) {
            // Keeps only type 0 items, while remainFloatAd keeps only type 1, so calling both
            // empties ITEM.
            List<DotItem> removeItems = new ArrayList<>();
            for (DotItem item : ITEM) {
                if (item.type == 0) {
                    continue;
                } else {
                    removeItems.add(item);
                }
            }

            if (removeItems != null && removeItems.size() > 0 && ITEM != null) {
                for (DotItem item : removeItems) {
                    ITEM.remove(item);
                }
            }
        }
    }

    public DotItem getDotItemByInx(int inx) {
        DotItem ret = null;
        try {
            ret = ITEM.get(inx);
        } catch (Exception e) {
        }
        return ret;
    }

    public boolean isHasBindAdInfo() {
        return hasBindAdInfo;
    }

    /**
     * Matches each value to items by the first CSCENE entry; an item with null or empty CSCENE
     * is skipped. Multiple values with the same SC leave the last one bound.
     */
    public void bindAdInfo(AdInfo info) {
        if (info != null && info.VAL != null && info.VAL.size() > 0 && ITEM != null && ITEM.size() > 0) {
            for (AdValue value : info.VAL) {
                for (int i = 0; i < ITEM.size(); i++) {
                    // Values without an SC never bind to any item.
                    if (value.SC == null) {
                        continue;
                    }
                    if (ITEM.get(i).CSCENE != null && ITEM.get(i).CSCENE.length > 0 && ITEM.get(i).CSCENE[0].equals(value.SC)) {
                        ITEM.get(i).adValue = value;
                        LogUtils.de("SceneDot", i + "," + Arrays.toString(ITEM.get(i).KFTS) + ":" + value.RS);
                    }
                }
            }
            // Set even when no value matched; it stays false only when info, VAL or ITEM is null
            // or empty.
            hasBindAdInfo = true;
        }
    }

    public AdValue getAdValue(int inx) {
        // This getter has no try/catch, so an out-of-range inx on a non-empty ITEM throws
        // IndexOutOfBoundsException.
        if (ITEM != null && ITEM.size() > 0 && ITEM.get(inx).adValue != null) {
            return ITEM.get(inx).adValue;
        } else {
            return null;
        }
    }
}
