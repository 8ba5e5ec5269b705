/*
 * Declares the UT sender: an init event given the app's Context, general events, an isInited
 * query, and access to the app context.
 */
package com.youku.aliplayercommon.ut;

import android.content.Context;

import com.youku.aliplayercommon.ut.model.AppContext;

import java.util.Map;

/**
 * Sends the SDK's UT (user tracking) events.
 */
public interface UtHelper {
    AppContext getAppContext();

    boolean isInited();

    void sendInitEvent(Context context);

    /**
     * @param eventId UT event id (e.g. 12009 launch, 19999 custom)
     * @param arg1 event name
     * @param arg2 page or first argument
     * @param arg3 second argument
     * @param args properties
     */
    void sendEvent(int eventId, String arg1, String arg2, String arg3, Map<String, String> args);
}
