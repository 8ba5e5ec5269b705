/*
 * Subclasses the platform VideoView only to add getLocalDuration; playback, preparing and
 * listeners are all inherited.
 */
package com.torbedex.suntv.news.client.view;

import android.content.Context;
import android.util.AttributeSet;

/** The client's video view for a found news item: the platform VideoView with its length as getLocalDuration. */
public class VideoView extends android.widget.VideoView {
	public VideoView(Context context) {
		super(context);
	}

	public VideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public VideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** The length of the prepared video in milliseconds, 0 before it is known. */
	public int getLocalDuration() {
		// getDuration gives -1 while no video is ready, and max turns that into 0, so callers can
		// format or divide it without checking for a negative value.
		return Math.max(0, getDuration());
	}
}
