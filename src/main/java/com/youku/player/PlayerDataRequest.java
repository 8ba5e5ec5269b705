package com.youku.player;

import com.youku.player.entity.AdInfo;
import com.youku.player.entity.VideoInfo;

/**
 * Lets the app fetch the play detail and the pause advert itself instead of the SDK's own
 * requests.
 */
public interface PlayerDataRequest {
    /** The play detail of the current item in the given language ("default" for none). */
    VideoInfo fetchPlayDetail(String langcode);

    /** The pause advert of the video, or null. */
    AdInfo fetchPauseAdvert(String vid);
}
