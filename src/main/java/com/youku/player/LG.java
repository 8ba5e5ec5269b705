package com.youku.player;

/**
 * The SDK log under the name its player and widget classes use: the same as
 * com.youku.player.base.logger.LG.
 */
public class LG extends com.youku.player.base.logger.LG {
}
