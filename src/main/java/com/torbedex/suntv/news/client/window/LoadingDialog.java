/*
 * Builds its own vertical layout in code, a spinner above a white 24 sp label, so it needs no
 * layout resource; the theme comes from the caller. setShowBackground changes only the content
 * panel's fill, while the window background is always made transparent so that nothing of the
 * theme's frame shows around the panel. The text can be replaced later with either setText.
 */
package com.torbedex.suntv.news.client.window;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/** The client's loading dialog: a spinner with a line of text, on a dimmed or clear background. */
public class LoadingDialog extends Dialog {
	private final TextView textView;
	private final LinearLayout content;

	public LoadingDialog(Context context, int theme, String text) {
		super(context, theme);
		content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setGravity(Gravity.CENTER);
		// Padding in raw pixels, so it does not scale with screen density.
		content.setPadding(40, 30, 40, 30);
		content.addView(new ProgressBar(context));
		textView = new TextView(context);
		textView.setTextColor(Color.WHITE);
		textView.setTextSize(24);
		textView.setText(text);
		content.addView(textView);
		setContentView(content);
		// The panel starts with its fill; call setShowBackground(false) after construction to make
		// it transparent.
		setShowBackground(true);
	}

	public void setText(String text) {
		textView.setText(text);
	}

	public void setText(int resId) {
		textView.setText(resId);
	}

	public void setShowBackground(boolean show) {
		content.setBackgroundColor(show ? 0xcc101820 : Color.TRANSPARENT);
		// getWindow can be null, so the window background is set only when a window exists.
		if (getWindow() != null) {
			getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		}
	}
}
