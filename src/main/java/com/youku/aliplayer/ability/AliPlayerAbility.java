/*
 * Lets the app read which core the device plays with, and read or extend the per-codec ability
 * JSON. getAbility returns the whole object as text, and setAbility adds keys to it rather than
 * replacing it.
 */
package com.youku.aliplayer.ability;

import com.youku.aliplayer.exception.AliPlayerException;
import com.youku.aliplayercore.AliPlayerType;

/**
 * The device's play abilities: which core plays, and per codec whether and up to which size it
 * decodes (a JSON object such as {"hw_h264":"enable:1,width:1920,height:1080", ...}).
 */
public interface AliPlayerAbility {
    AliPlayerType getAliPlayerType();

    String getAbility();

    /** Merges the given ability JSON into the current one. */
    void setAbility(String ability) throws AliPlayerException;
}
