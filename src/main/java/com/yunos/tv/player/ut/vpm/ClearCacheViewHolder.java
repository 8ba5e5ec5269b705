package com.yunos.tv.player.ut.vpm;

/**
 * Holds the switch of the playback monitor (VPM) uploads: 1 commits the monitor statistics,
 * any other value keeps them local.
 */
public class ClearCacheViewHolder {
    public static int monitorSwitch = 1;
}
