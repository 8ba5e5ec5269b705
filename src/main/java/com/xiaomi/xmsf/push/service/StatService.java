/*
 * Defines a Binder call that sends one message string and returns nothing. asInterface returns the
 * implementation in the same process, or a proxy that writes the descriptor token and the message
 * as transaction code 1. The stub's onTransact checks the token, calls report on the concrete
 * subclass and replies with only a no-exception status.
 */
package com.xiaomi.xmsf.push.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface StatService extends IInterface {
    void report(String message) throws RemoteException;

    abstract class StatServiceStub extends Binder implements StatService {
        public static StatService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            } else {
                IInterface localInterface = binder.queryLocalInterface("com.xiaomi.xmsf.push.service.IStatService");
                // This check is written as the negation of the one in HttpService2 but gives the
                // same result: a proxy, unless a local StatService is registered under this
                // descriptor.
                return localInterface == null || !(localInterface instanceof StatService) ? new StatService.StatServiceStub.StatServiceProxy(binder) : (StatService) localInterface;
            }
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case 1:
                    data.enforceInterface("com.xiaomi.xmsf.push.service.IStatService");
                    this.report(data.readString());
                    // The reply holds only the status header, which the proxy reads with
                    // readException to rethrow any remote exception.
                    reply.writeNoException();
                    return true;
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString("com.xiaomi.xmsf.push.service.IStatService");
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class StatServiceProxy implements StatService {
            private IBinder binder;

            StatServiceProxy(IBinder binder) {
                this.binder = binder;
            }

            @Override
            public IBinder asBinder() {
                return this.binder;
            }

            @Override
            public void report(String message) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.xiaomi.xmsf.push.service.IStatService");
                    data.writeString(message);
                    // Flags 0 is not one-way, so the caller blocks until report finishes on the
                    // other side.
                    this.binder.transact(1, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }
        }
    }
}
