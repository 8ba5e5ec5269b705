/*
 * Watches the system-dialogs-closed broadcast and logs the reason extra. It also logs when the
 * reason is the home key, and does nothing else.
 */
package com.torbedex.suntv.news.client.application;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lidroid.xutils.util.LogUtils;

/**
 * Registered by NewsActivity (the news main screen) for ACTION_CLOSE_SYSTEM_DIALOGS while it is in front: notes when the
 * system dialogs close because of the home key (the activity's own onPause releases the video).
 */
public class HomeWatcherReceiver extends BroadcastReceiver {
	private static final String SYSTEM_DIALOG_REASON_KEY = "reason";
	private static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";

	@Override
	public void onReceive(Context context, Intent intent) {
		// Any other action is ignored.
		if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())) {
			// The extra may be absent. Calling equals on the constant below treats a null reason
			// as no match.
			String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
			LogUtils.i("HomeWatcherReceiver reason.." + reason);
			if (SYSTEM_DIALOG_REASON_HOME_KEY.equals(reason)) {
				LogUtils.i("HomeWatcherReceiver home key");
			}
		}
	}
}
