/*
 * Stand-in (not part of the app) for the AIDL peer of the ADO player service (com.yunos.adoplayer.service),
 * which is not installed here: the callback interface the service calls back, with its local Stub.
 */
package com.yunos.adoplayer.aidl;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface OnInfoExtendListener extends IInterface {
    boolean onInfoExtend(RemoteAdoPlayer player, int what, int extra, InfoExtend info) throws RemoteException;

    /**
     * Has no attachInterface, asInterface or onTransact, unlike an AIDL-generated Stub.
     */
    abstract class Stub extends Binder implements OnInfoExtendListener {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
