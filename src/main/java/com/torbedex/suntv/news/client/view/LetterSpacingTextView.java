/*
 * Adds nothing to TextView but its constructors; the (Context, AttributeSet) one is needed to
 * inflate it from a layout file, and the spacing is set through the inherited setLetterSpacing.
 */
package com.torbedex.suntv.news.client.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** A text whose letter spacing the client sets (TextView.setLetterSpacing, in ems). */
public class LetterSpacingTextView extends TextView {
	public LetterSpacingTextView(Context context) {
		super(context);
	}

	public LetterSpacingTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
