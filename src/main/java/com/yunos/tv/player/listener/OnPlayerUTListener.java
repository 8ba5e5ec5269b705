/*
 * A hook on analytics events, with the event id and string parameters.
 */
package com.yunos.tv.player.listener;

import java.util.HashMap;

/**
 * Receives every player analytics event (its event id and parameters) before it is sent.
 */
public interface OnPlayerUTListener {
    void onPlayerEvent(int eventId, HashMap<String, String> params);
}
