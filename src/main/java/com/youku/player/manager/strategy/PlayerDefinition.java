/*
 * Maps a definition to a decode type through the device's PlayerTypes, and a decode type to a new
 * player; Result calls both.
 */
package com.youku.player.manager.strategy;

import com.youku.player.entity.PlayerTypes;
import com.youku.player.manager.MediaResource.Quality;
import com.youku.player.player.BasePlayer;
import com.youku.player.player.SystemPlayer;
import com.youku.player.player.YoukuPlayer;

/**
 * Which player plays what: decode type 0 is the system player (Android's MediaPlayer), any other
 * type the Youku native player with that decoder.
 */
public class PlayerDefinition {

    /**
     * The decode type the device's config gives the definition; 0 (system player) when there is
     * no config or it names none (-1).
     */
    public static int getPlayerDecodeByDefinition(Quality quality, PlayerTypes ua) {
        if (ua == null || quality == null) {
            return 0;
        }
        int type;
        // Each definition reads its own config field, and HD4, the only case left, reads h265; for
        // HD2, hd2 = 2 gives 2 and hd2 = -1 gives 0.
        switch (quality) {
            case FLUENCY: type = ua.flvhd; break;
            case HIGH: type = ua.hd; break;
            case HD2: type = ua.hd2; break;
            case HD1080P: type = ua.hd3; break;
            default: type = ua.h265; break;
        }
        return type < 0 ? 0 : type;
    }

    /** A new player for the decode type. */
    public static BasePlayer getPlayerByDecodeType(int decodeType) {
        // Every call makes a new instance, and any nonzero type, even a negative one, gives the
        // native player.
        return decodeType == 0 ? new SystemPlayer() : new YoukuPlayer();
    }

    /** The player for adverts: the same kind as the video's player. */
    public static BasePlayer getAdPlayerByVersion(int decodeType) {
        // Values at or below 0 become 0, so negatives give the system player here, unlike
        // getPlayerByDecodeType.
        return getPlayerByDecodeType(decodeType <= 0 ? 0 : decodeType);
    }
}
