/*
 * Three placements only, so code that switches on it must handle pre, mid and pause.
 */
package com.youku.player.manager;

/** Where an advert plays: before the video, in its middle, or when paused. */
public enum AdvertType {
    ADVERT_PRE, ADVERT_MID, ADVERT_PAUSE
}
