/*
 * A bare record of show fields; the two int fields default to 0 and the strings to null when
 * unset.
 */
package com.youku.player.entity;

/**
 * The show a video belongs to, as its detail service tells it.
 */
public class DetailTV {
    public String status;
    public String showid;
    public String title;
    public String img;
    public String desc;
    public int episode_total;
    public int completed;
}
