/*
 * Hands loading to AliPlayerCoreFactory.initNative and remembers its result, so isLoaded reports
 * the outcome of the most recent load call and is false before any load.
 */
package com.youku.aliplayer.loader.impl;

import com.youku.aliplayer.loader.AliPlayerLoader;
import com.youku.aliplayercore.AliPlayerCoreFactory;

public class AliPlayerLoaderImpl implements AliPlayerLoader {
    private boolean loaded;

    @Override
    public boolean load(String libPath) {
        loaded = AliPlayerCoreFactory.initNative(libPath);
        return loaded;
    }

    @Override
    public boolean isLoaded() {
        return loaded;
    }
}
