/*
 * A single callback that reports the outcome and the definition index now in effect.
 */
package com.yunos.tv.player.listener;

/**
 * Told when a definition switch ended, whether it succeeded, and the definition now playing.
 */
public interface OnDefinitionChangedListener {
    void onDefinitionChange(boolean isSuccess, int currentDefinition);
}
