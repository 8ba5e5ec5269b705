package com.yunos.tv.player.ad.paused;

import android.view.View;

/**
 * @category 暂停广告点击回调
 */
public interface IPauseClickCallback extends IPauseCallback {
    /**
     * 点击回调
     */
    abstract void onClicked(View view);
}
