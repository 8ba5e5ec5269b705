/*
 * Has no logic of its own: two public fields, set and read directly.
 */
package com.youku.player.entity;

/**
 * Answer of the p2p acceleration switch: whether p2p may be used (1), and if not why.
 */
public class AccResult {
    public int p2pswitch;
    public String failreason;
}
