package com.yunos.tv.player.data;

import java.io.Serializable;

/**
 * What is handed to a player to play: a video's playback parameters (kept as JSON by BaseInfo).
 */
public interface IPlaybackInfo extends Serializable {
}
