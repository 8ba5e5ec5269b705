/*
 * Lifecycle of a definition switch: begun, then completed, failed or cancelled.
 */
package com.yunos.tv.player.ad;

/**
 * Stages of a definition switch.
 */
public enum DefinitionChangingState {
    START,
    COMPLETE,
    FAILED,
    CANCEL
}
