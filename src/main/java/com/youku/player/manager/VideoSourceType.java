/*
 * A two-value enum kept in PlayItemBuilder's source-type field, where null means unset.
 */
package com.youku.player.manager;

/** Where a play item's uri points: the network or a local file. */
public enum VideoSourceType {
    VIDEO_TYPE_NET, VIDEO_TYPE_LOCAL
}
