/*
 * Turns two kinds of system dialog closing into EventBus String messages and does nothing else.
 */
package cn.braletor.ott.app.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import de.greenrobot.event.EventBus;

/**
 * Watches the system's "close system dialogs" broadcast: the home key asks the home screen to return to
 * the launcher when it resumes ("start_homeactivity"), the recent-apps key withdraws that request
 * ("stop_homeactivity"). HomeActivity acts on them only when it was launched for another app.
 */
public class HomeKeyEventBroadCastReceiver extends BroadcastReceiver {
    /**
     * The extra key under which the system broadcast names the reason for closing the dialogs.
     */
    private static final String SYSTEM_REASON = "reason";
    private static final String SYSTEM_HOME_KEY = "homekey";
    private static final String SYSTEM_RECENT_APPS = "recentapps";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other broadcast action is ignored.
        if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())) {
            // May be null; the equals checks below are called on the constants, so a null reason
            // matches neither branch and posts nothing.
            String reason = intent.getStringExtra(SYSTEM_REASON);
            // Any reason other than these two posts nothing.
            if (SYSTEM_HOME_KEY.equals(reason)) {
                EventBus.getDefault().post("start_homeactivity");
            } else if (SYSTEM_RECENT_APPS.equals(reason)) {
                EventBus.getDefault().post("stop_homeactivity");
            }
        }
    }
}
