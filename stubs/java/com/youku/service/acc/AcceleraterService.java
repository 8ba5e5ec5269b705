// Stand-in for Youku's p2p accelerator service (com.youku.service.acc.AcceleraterService, a native
// acceleration process the player binds to). The accelerator cannot be had here: the bound service
// reports no version and no proxy port, and start() fails with -1.
package com.youku.service.acc;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class AcceleraterService extends Service {

    private final IAcceleraterService.Stub binder = new IAcceleraterService.Stub() {
        @Override
        public int start() {
            return -1;
        }

        @Override
        public String getAccPort() {
            return "";
        }

        @Override
        public String getVersionName() {
            return "";
        }

        @Override
        public void killProcess() {
            stopSelf();
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
