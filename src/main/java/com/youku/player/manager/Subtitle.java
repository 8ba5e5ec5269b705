/*
 * Reordering the constants would remap stored choices, since ordinals are what gets saved.
 */
package com.youku.player.manager;

/**
 * Subtitle display choices; settings store their ordinals.
 */
public class Subtitle {
    public enum Size {
        SMALL, MIDDLE, LARGE
    }

    public enum Color {
        WHITE, YELLOW, BLUE
    }
}
