/*
 * A service that can only be started, not bound, because onBind returns null. Each start request
 * is logged and then handled by the default Service behaviour.
 */
package cn.braletor.ott.app.home;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import cn.braletor.ott.lib.utils.LogUtils2;

public class HomeService extends Service{
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtils2.logDebugWithDefaultTag("-----------onStartCommand-----------");
        return super.onStartCommand(intent, flags, startId);
    }

}
