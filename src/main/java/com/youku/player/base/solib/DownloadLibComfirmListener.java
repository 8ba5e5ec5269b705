/*
 * Single-method callback; its boolean carries the user's answer, true meaning yes.
 */
package com.youku.player.base.solib;

/**
 * Told whether the user agreed to download the player library.
 */
public interface DownloadLibComfirmListener {
    void onComfirm(boolean agree4Down);
}
