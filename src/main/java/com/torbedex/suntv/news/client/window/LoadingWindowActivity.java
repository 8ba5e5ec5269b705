/*
 * Shows a spinner and a text as a separate activity, started by showLoadding with the text passed
 * as an extra. It stays up until a broadcast with HIDDEN_ACTION arrives, and its receiver answers
 * that with finish. The receiver is registered in onCreate and unregistered in onDestroy, so it
 * lives exactly as long as the activity.
 */
package com.torbedex.suntv.news.client.window;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A loading screen shown over the client as its own activity; it closes on the broadcast
 * "hidden_loadding_dialog_action" (BaseActivity.closeLoadingActivityDiaglog).
 */
public class LoadingWindowActivity extends Activity {
	/**
	 * Senders must use this exact string, spelling included, or the screen never closes.
	 */
	public static final String HIDDEN_ACTION = "hidden_loadding_dialog_action";
	private final BroadcastReceiver hideReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}
	};

	public static void showLoadding(Context context, String text) {
		Intent intent = new Intent(context, LoadingWindowActivity.class);
		intent.putExtra("text", text);
		// Starting an activity from a context that is not an Activity, such as a service or the
		// application, requires FLAG_ACTIVITY_NEW_TASK, or the platform throws.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout content = new LinearLayout(this);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setGravity(Gravity.CENTER);
		content.addView(new ProgressBar(this));
		TextView text = new TextView(this);
		text.setTextColor(Color.WHITE);
		text.setTextSize(24);
		// A missing extra gives null, which TextView shows as empty text.
		text.setText(getIntent().getStringExtra("text"));
		content.addView(text);
		setContentView(content);
		// Only broadcasts sent after this registration close the screen.
		registerReceiver(hideReceiver, new IntentFilter(HIDDEN_ACTION));
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registerReceiver in onCreate; unregistering a receiver that is not
		// registered throws.
		unregisterReceiver(hideReceiver);
		super.onDestroy();
	}
}
