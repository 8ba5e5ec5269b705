/*
 * Wraps three private settings in plain getters and setters that do no checking; unless set, text
 * is null and colour and size are 0.
 */
package com.youku.player.entity;

/**
 * How the pause advert's tip text is shown: the text, its colour and size (0 keeps the view's).
 */
public class PauseAdvertShowParams {
    private String text;
    private int textColor;
    private float textSize;

    public String getText() { return text; }
    public void setText(String text) { this.text = text; }
    public int getTextColor() { return textColor; }
    public void setTextColor(int textColor) { this.textColor = textColor; }
    public float getTextSize() { return textSize; }
    public void setTextSize(float textSize) { this.textSize = textSize; }
}
