/*
 * Indeterminate circular progress bar. Every constructor chains to the three-argument one, so a
 * bar built in code gets the theme's progressBarStyle as its default style, as one inflated from a
 * layout does.
 */
package cn.braletor.ott.lib.progressbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Progress bar of the material style: the platform's indeterminate circular progress.
 */
public class MaterialProgressBar extends ProgressBar {

    public MaterialProgressBar(Context context) {
        this(context, null);
    }

    public MaterialProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.progressBarStyle);
    }

    public MaterialProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
