/*
 * Passes network type changes to the rest of the player. On each intent, a broadcast receiver
 * looks up the current type through NetworkUtil and hands it to one shared Observable. That
 * Observable notifies its observers, passing the type as an Integer, only when the value differs
 * from the one it stored last.
 */
package com.youku.player.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.youku.player.base.logger.LG;
import com.youku.player.base.utils.NetworkUtil;

import java.util.Observable;

public class PlayerNetwork {

    public static class NetworkObserver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            int result = NetworkUtil.getNetworkType(context);
            LG.d("PlayerNetwork", "NetworkObserver result" + result);
            NetworkObservable.getInstance().setCurrentNettype(result);
        }
    }

    /**
     * 网络监听类
     */
    public static class NetworkObservable extends Observable {

        /**
         * -1 means no type has been recorded yet, so the first reported value triggers a
         * notification unless it is itself -1.
         */
        private int currentNettype = -1;
        private static NetworkObservable mInstance;

        /**
         * Synchronized lazy creation ensures receivers and observers on different threads share
         * one instance.
         */
        public static synchronized NetworkObservable getInstance() {
            if (mInstance == null) {
                mInstance = new NetworkObservable();
            }
            return mInstance;
        }

        private NetworkObservable() {
        }

        public int getCurrentNettype() {
            return currentNettype;
        }

        @Override
        protected void setChanged() {
            super.setChanged();
        }

        public void setCurrentNettype(int currentNettype) {
            LG.d("PlayerNetwork", "setCurrentNettype : " + currentNettype);
            if (this.currentNettype != currentNettype) {

                this.currentNettype = currentNettype;
                // notifyObservers does nothing unless setChanged has been called first.
                setChanged();
                notifyObservers(this.currentNettype);
            }
        }
    }

}
