/*
 * Declares the pause-ad callbacks for showing, hiding and receiving a loaded ad image.
 */
package com.yunos.tv.player.ad.paused;

/**
 * @category 暂停广告回调
 */
public interface IPauseAdCallback extends IPauseCallback {
    /**
     * 通知显示
     */
    abstract void onPauseAdShow();

    /**
     * 通知隐藏
     */
    abstract void onPauseAdHide();

    abstract void onPauseAdReceive(PauseAdContent content);
}
