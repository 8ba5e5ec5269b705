/*
 * Holds a single VIP-share-limited flag, false by default, with one setter and one getter.
 */
package com.yunos.tv.player.entity;

public class VideoExtraInfo {

    boolean isVipShareLimited = false;

    public boolean isVipShareLimited() {
        return isVipShareLimited;
    }

    public void setVipShareLimited(boolean vipShareLimited) {
        isVipShareLimited = vipShareLimited;
    }
}
