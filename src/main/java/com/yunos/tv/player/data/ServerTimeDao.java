/*
 * Returns TimeStampManager's server-synced timestamp to callers that sign play requests.
 */
package com.yunos.tv.player.data;

import android.content.Context;

import com.yunos.tv.player.media.MediaPlayer;
import com.yunos.tv.player.misc.TimeStampManager;

/**
 * Server time for signing play requests: the server-synced clock of TimeStampManager.
 */
public class ServerTimeDao {

    public static long getServerTime(Context context, MediaPlayer.Type type) {
        return TimeStampManager.getTimeStamp();
    }
}
