/*
 * Three entry points share one shape, an event name plus a string map of its properties, split by
 * the part of the play the event belongs to.
 */
package com.youku.player;

import java.util.HashMap;

/**
 * Receives the player's play statistics (vv = video view): its start, its end, and extra events
 * (errors, advert start and end), each with its properties.
 */
public interface PlayStatCallback {
    void onVVBegin(String event, HashMap<String, String> params);

    void onVVEnd(String event, HashMap<String, String> params);

    void onVVExtra(String event, HashMap<String, String> params);
}
