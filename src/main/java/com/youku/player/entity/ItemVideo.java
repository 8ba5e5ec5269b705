/*
 * Four public fields with no logic; unset strings stay null and the sequence stays 0.
 */
package com.youku.player.entity;

/**
 * The video that follows in the show (next_video of a play-detail answer).
 */
public class ItemVideo {
    public String videoid;
    public String title;
    public String img;
    public int show_videoseq;
}
