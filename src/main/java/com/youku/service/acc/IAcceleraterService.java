/*
 * Binder interface through which callers start the accelerator, read its local proxy port and
 * version, and end its process. Stub attaches itself as the local interface and has no transaction
 * handling. As a result, asInterface only yields the service object when the binder lives in the
 * caller's process.
 */
package com.youku.service.acc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * The accelerator service's interface (as its AIDL declares it): start the accelerator, its local
 * proxy port, its version, and end its process. Only in-process binding is supported.
 */
public interface IAcceleraterService extends IInterface {

    int start() throws RemoteException;

    String getAccPort() throws RemoteException;

    String getVersionName() throws RemoteException;

    void killProcess() throws RemoteException;

    abstract class Stub extends Binder implements IAcceleraterService {
        private static final String DESCRIPTOR = "com.youku.service.acc.IAcceleraterService";

        public Stub() {
            // Registers this object under DESCRIPTOR so that queryLocalInterface on the same
            // binder returns it.
            attachInterface(this, DESCRIPTOR);
        }

        public static IAcceleraterService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // A binder from another process has no local interface, so the result is null there,
            // as it is for a null binder.
            return iin instanceof IAcceleraterService ? (IAcceleraterService) iin : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
