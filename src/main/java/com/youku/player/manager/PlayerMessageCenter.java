/*
 * A process-wide fan-out: the single, eagerly created instance implements both event interfaces,
 * so it can be registered as the one listener. It repeats every call to each listener added to it,
 * in the order they were added. Listeners live in copy-on-write lists, so adding or removing
 * during a dispatch is allowed and affects only later events. A dispatch walks the snapshot taken
 * when it began.
 */
package com.youku.player.manager;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.youku.player.player.BasePlayer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands the PlayerManager's play and display events on to every listener added here, so more
 * than one part of the app can follow them.
 */
public class PlayerMessageCenter implements PlayEvent.OnEventListener, DisplayEvent.OnEventListener {
    private static final PlayerMessageCenter sInstance = new PlayerMessageCenter();
    /**
     * Copy-on-write makes iteration need no lock and tolerate changes made from another thread or
     * from inside a callback.
     */
    private final List<PlayEvent.OnEventListener> playListeners = new CopyOnWriteArrayList<PlayEvent.OnEventListener>();
    private final List<DisplayEvent.OnEventListener> displayListeners = new CopyOnWriteArrayList<DisplayEvent.OnEventListener>();

    public static PlayerMessageCenter getInstance() {
        return sInstance;
    }

    public void addPlayEventListener(PlayEvent.OnEventListener l) {
        // Null is ignored, and a listener already present is not added again, so repeated adds do
        // not double its calls.
        if (l != null && !playListeners.contains(l)) playListeners.add(l);
    }

    public void removePlayEventListener(PlayEvent.OnEventListener l) {
        playListeners.remove(l);
    }

    public void addDisplayEventListener(DisplayEvent.OnEventListener l) {
        // Same rule as for play listeners.
        if (l != null && !displayListeners.contains(l)) displayListeners.add(l);
    }

    public void removeDisplayEventListener(DisplayEvent.OnEventListener l) {
        displayListeners.remove(l);
    }

    @Override
    public void onNotify(int what, int extra) {
        // An exception thrown by a listener propagates out of this loop, so the listeners after it
        // do not get that event.
        for (PlayEvent.OnEventListener l : playListeners) l.onNotify(what, extra);
    }

    @Override
    public void onError(int type, int when) {
        for (PlayEvent.OnEventListener l : playListeners) l.onError(type, when);
    }

    @Override
    public void onBuffering(int type, boolean isSystemPlayer, int percent) {
        for (PlayEvent.OnEventListener l : playListeners) l.onBuffering(type, isSystemPlayer, percent);
    }

    @Override
    public void onBufferingSize(int seconds) {
        for (PlayEvent.OnEventListener l : playListeners) l.onBufferingSize(seconds);
    }

    @Override
    public void onDecodeTypeChanged(boolean isHardware, int when, int flag) {
        for (PlayEvent.OnEventListener l : playListeners) l.onDecodeTypeChanged(isHardware, when, flag);
    }

    @Override
    public void onRenderVideoFrame(Bitmap bitmap, Rect rect) {
        for (DisplayEvent.OnEventListener l : displayListeners) l.onRenderVideoFrame(bitmap, rect);
    }

    @Override
    public void onVideoSizeChanged(BasePlayer player, int width, int height) {
        for (DisplayEvent.OnEventListener l : displayListeners) l.onVideoSizeChanged(player, width, height);
    }
}
