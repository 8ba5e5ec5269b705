/*
 * A three-string record of the session values; it holds them and does no signing itself.
 */
package com.youku.player.entity;

/**
 * The play session a play-detail answer opened: session id, token and the viewer's address as
 * the server saw it. Stream urls are signed with them.
 */
public class SidData {
    public String sid;
    public String token;
    public String oip;
}
