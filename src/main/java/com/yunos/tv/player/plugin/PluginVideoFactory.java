/*
 * Process-wide registry that maps an integer source id to an IBaseVideo class. The registry
 * methods are synchronized on the single instance, and createVideo builds an instance by
 * reflection without consulting the map.
 */
package com.yunos.tv.player.plugin;

import android.content.Context;

import com.yunos.tv.player.media.IBaseVideo;

import java.util.HashMap;
import java.util.Map;

/**
 * Video views contributed by plugins for extra video sources: a source id registered with its
 * IBaseVideo class is built through the class's (Context) constructor.
 */
public class PluginVideoFactory {
    private static final PluginVideoFactory INSTANCE = new PluginVideoFactory();
    /**
     * Registering an id twice keeps only the latest class.
     */
    private final Map<Integer, Class<? extends IBaseVideo>> plugins = new HashMap<Integer, Class<? extends IBaseVideo>>();

    public static PluginVideoFactory getInstance() {
        return INSTANCE;
    }

    public synchronized void registerPlugin(int from, Class<? extends IBaseVideo> videoClass) {
        plugins.put(from, videoClass);
    }

    public synchronized boolean isPluginType(int from) {
        return plugins.containsKey(from);
    }

    public synchronized Class<? extends IBaseVideo> getPluginClass(int from) {
        return plugins.get(from);
    }

    public static IBaseVideo createVideo(Class<? extends IBaseVideo> videoClass, Context context) throws Exception {
        // getConstructor finds only a public (Context) constructor; without one it throws
        // NoSuchMethodException. An exception thrown by the constructor arrives wrapped in
        // InvocationTargetException.
        return videoClass.getConstructor(Context.class).newInstance(context);
    }
}
