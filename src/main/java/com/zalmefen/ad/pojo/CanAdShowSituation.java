/*
 * Mutable pair of a flag telling whether the ad wall may be shown and a text describing that
 * state, both set in the constructor and changeable later.
 */
package com.zalmefen.ad.pojo;

/**
 * 广告墙能否展示
 */

public class CanAdShowSituation {

    /**
     * 状态描述
     */
    private String desc;
    /**
     * 是否能展示
     */
    private boolean canshow;

    public CanAdShowSituation(String desc, boolean canshow) {
        this.desc = desc;
        this.canshow = canshow;
    }

    public void setCanshow(boolean canshow) {
        this.canshow = canshow;
    }

    public boolean isCanshow() {
        return canshow;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
