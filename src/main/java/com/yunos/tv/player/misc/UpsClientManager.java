/*
 * Keeps one AliPlayerUpsClientParam in a lazily built singleton: setClientParam replaces it
 * without storing its Context argument, and getClientParam returns it, or null before any set.
 */
package com.yunos.tv.player.misc;

import android.content.Context;

import com.youku.aliplayer.ups.module.AliPlayerUpsClientParam;

/**
 * Ups client配置管理
 *
 */
public class UpsClientManager {

    private AliPlayerUpsClientParam upsClientParam;
    private UpsClientManager() {}

    public static final UpsClientManager getInstance() {
        return UpsClientManagerHolder.instance;
    }

    private static class UpsClientManagerHolder {
        private static final UpsClientManager instance = new UpsClientManager();
    }

    /**
     * Each call overwrites the earlier param.
     */
    public void setClientParam(Context context,AliPlayerUpsClientParam upsClientParam) {
        this.upsClientParam = upsClientParam;
    }

    public AliPlayerUpsClientParam getClientParam() {
        return this.upsClientParam;
    }
}
