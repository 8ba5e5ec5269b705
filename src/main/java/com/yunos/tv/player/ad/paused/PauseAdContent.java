/*
 * Holds a loaded pause-ad bitmap and the index of the ad entry that produced it.
 */
package com.yunos.tv.player.ad.paused;

import android.graphics.Bitmap;

public class PauseAdContent {
    /**
     * 暂停广告位图资源
     */
    private Bitmap bitmap;

    private int position;

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
