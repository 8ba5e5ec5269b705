/*
 * One-method callback the player calls to send each tracking event out.
 */
package com.yunos.tv.player.ut;

/**
 * Uploads a tracking event: its name and a flat list of alternating keys and values.
 */
public interface IUtUploadListener {
    void upload(String what, String... msg);
}
