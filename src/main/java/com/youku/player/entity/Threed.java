/*
 * A two-string record with no logic; unset fields are null.
 */
package com.youku.player.entity;

/**
 * The 3D form of a video, when it has one.
 */
public class Threed {
    public String type;
    public String url;
}
