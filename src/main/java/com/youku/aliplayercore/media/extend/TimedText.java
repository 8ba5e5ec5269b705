package com.youku.aliplayercore.media.extend;

import android.graphics.Rect;

/**
 * A timed text (subtitle) sample of the core player: its box on the screen and its text.
 */
public class TimedText {
    private Rect bounds;
    private String text;

    public Rect getBounds() {
        return bounds;
    }

    public void setBounds(Rect bounds) {
        this.bounds = bounds;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
