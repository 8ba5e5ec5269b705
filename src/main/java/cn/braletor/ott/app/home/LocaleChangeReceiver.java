/*
 * Broadcast receiver that only logs: it logs every action it gets, and logs once more when the
 * action is a configuration change. It does not change any app state.
 */
package cn.braletor.ott.app.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.braletor.ott.lib.utils.LogUtils2;

/**
 *语言变化监听器
 */
public class LocaleChangeReceiver extends BroadcastReceiver {
    private static final String TAG = "LocaleChangeReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtils2.logVerbose(TAG, "mReceiver  onReceive  intent.getAction(): " + intent.getAction());
        if (intent.getAction().equals(Intent.ACTION_CONFIGURATION_CHANGED)){
            LogUtils2.logInfo(TAG,"-----action_configuration_changed------");
        }
    }

}
