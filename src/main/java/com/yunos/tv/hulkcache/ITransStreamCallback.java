/*
 * Defines a one-method Binder interface that a client implements so the cache service can report a
 * finished transStream task, possibly across processes. Stub receives the transaction and calls
 * onTransStream on the implementation. Proxy, returned by asInterface for a binder in another
 * process, packs the same two ints and sends them. Both sides must write and read the interface
 * token, taskID and errCode in the same order under the same transaction code.
 */
package com.yunos.tv.hulkcache;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ITransStreamCallback extends IInterface {
    public static abstract class Stub extends Binder implements ITransStreamCallback {

        private static final String DESCRIPTOR = "com.yunos.tv.hulkcache.ITransStreamCallback";

        /**
         * Must match between Proxy and Stub; changing it breaks any caller built with a different
         * value.
         */
        static final int TRANSACTION_onTransStream = (IBinder.FIRST_CALL_TRANSACTION);

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, the local object itself when it lives in this process,
         * and otherwise a new Proxy.
         */
        public static ITransStreamCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }

            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof ITransStreamCallback) {
                return (ITransStreamCallback) iin;
            }

            return new ITransStreamCallback.Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                                                                                throws android.os.RemoteException {
            switch (code) {

                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }

                case TRANSACTION_onTransStream: {
                    // enforceInterface rejects parcels that were not written with this descriptor
                    // token.
                    data.enforceInterface(DESCRIPTOR);
                    int taskID = data.readInt();
                    int errCode = data.readInt();

                    this.onTransStream(taskID, errCode);
                    reply.writeNoException();

                    return true;
                }
                default:
                    break;
            }

            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements ITransStreamCallback {

            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void onTransStream(int taskID, int errCode) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(taskID);
                    data.writeInt(errCode);
                    // Flag 0 makes a blocking call that waits for the reply. readException then
                    // rethrows here any exception the remote implementation reported.
                    mRemote.transact(Stub.TRANSACTION_onTransStream, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }

        }
    }

    public void onTransStream(int taskID, int errCode) throws RemoteException;
}
