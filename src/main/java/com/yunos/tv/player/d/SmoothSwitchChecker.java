/*
 * Exposes OTTPlayer's smooth definition-switch flag to this package, with no logic of its own.
 */
package com.yunos.tv.player.d;

import com.yunos.tv.player.OTTPlayer;

public class SmoothSwitchChecker {
    public static boolean isSmoothSwitchEnabled() {
        return OTTPlayer.isDefinitionSmoothSwitch();
    }
}
