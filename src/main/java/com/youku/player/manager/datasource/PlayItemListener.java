package com.youku.player.manager.datasource;

import com.youku.player.entity.PlayItemBuilder;

/**
 * Told when the item being played changes.
 */
public interface PlayItemListener {
    /**
     * @param builder the item now played
     * @param index its place in the play list (0 for a single item)
     */
    void onPlayItemChanged(PlayItemBuilder builder, int index);
}
