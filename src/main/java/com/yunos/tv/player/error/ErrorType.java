/*
 * Classifies playback errors by the layer that raised them, from network and server down to
 * specific player kinds.
 */
package com.yunos.tv.player.error;

/**
 * Kinds of playback error.
 */
public enum ErrorType {
    NETWORK_ERROR,
    AUTH_ERROR,
    DATA_ERROR,
    SERVER_ERROR,
    NATIVE_PLAYER_ERROR,
    SYSTEM_PLAYER_ERROR,
    ADO_PLAYER_ERROR,
    DRM_MAKE_URL_ERROR,
    DRM_PLAY_ERROR,
    DNA_PLAYER_ERROR,
    DNA_UPS_ERROR,
    DNA_CUSTOM_PLAY_ERROR
}
