/*
 * A two-value enum; anything other than VIDEO_TRY means the whole video plays.
 */
package com.youku.player.manager;

/** Whether the whole video plays or only its trial (preview) part. */
public enum VideoPlayType {
    VIDEO_NORMAL, VIDEO_TRY
}
