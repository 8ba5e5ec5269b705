/*
 * Defines a Binder interface to the cache service with five calls and hand-written marshalling for
 * both ends. Stub is the service side: onTransact reads the call code, checks the interface token,
 * unpacks arguments in a fixed order, calls the implementation and writes the reply. AdoCache is
 * the caller side: each method writes the token and arguments in that same order, sends a blocking
 * transaction and reads the reply. Any change to the codes or the argument order must therefore be
 * made on both sides together. asInterface returns a direct reference in the same process and an
 * AdoCache proxy otherwise.
 */
package com.yunos.tv.adocache;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public interface IAdoCache extends IInterface {

    /**
     * Service implementations extend this class and supply the five methods. The constructor
     * registers this object under the descriptor so that queryLocalInterface can find it
     * in-process.
     */
    public abstract class Stub extends Binder implements IAdoCache {
        private static final String DESCRIPTOR = "com.yunos.tv.adocache.IAdoCache";

        /**
         * Codes 1 to 5 begin at IBinder.FIRST_CALL_TRANSACTION, which is 1, and the caller and
         * service must agree on each number.
         */
        static final int TRANSACTION_getBundleParameter = 5;

        static final int TRANSACTION_getProxy = 2;

        static final int TRANSACTION_isCallByStartSevice = 3;

        static final int TRANSACTION_prefetchDataSource = 1;

        static final int TRANSACTION_setBundleParameter = 4;

        public Stub() {
            attachInterface(this, "com.yunos.tv.adocache.IAdoCache");
        }

        /**
         * In the service's own process, queryLocalInterface returns the Stub itself and calls skip
         * Parcel marshalling; across processes, the binder is wrapped in an AdoCache proxy.
         */
        public static IAdoCache asInterface(IBinder binder) {
            if (binder == null)
                return null;
            IInterface localInterface = binder.queryLocalInterface("com.yunos.tv.adocache.IAdoCache");
            if ((localInterface != null) && ((localInterface instanceof IAdoCache)))
                return (IAdoCache) localInterface;
            return new AdoCache(binder);
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * Returns true for every code handled here; unknown codes go to Binder.onTransact, which
         * returns false for them.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
            default:
                return super.onTransact(code, data, reply, flags);
            // Answered with the descriptor so callers can check the interface.
            case INTERFACE_TRANSACTION:
                reply.writeString("com.yunos.tv.adocache.IAdoCache");
                return true;
            case TRANSACTION_prefetchDataSource: {
                // enforceInterface throws SecurityException when the caller's token does not match
                // the descriptor, so a call meant for another interface is rejected before any
                // argument is read.
                data.enforceInterface("com.yunos.tv.adocache.IAdoCache");
                String source = data.readString();
                // createStringArray returns null when the caller wrote a null array; keys and
                // values stay matched by index.
                String[] keys = data.createStringArray();
                String[] values = data.createStringArray();
                prefetchDataSource(source, keys, values);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_getProxy: {
                data.enforceInterface("com.yunos.tv.adocache.IAdoCache");
                String proxy = getProxy();
                reply.writeNoException();
                reply.writeString(proxy);
                return true;
            }
            case TRANSACTION_isCallByStartSevice: {
                data.enforceInterface("com.yunos.tv.adocache.IAdoCache");
                int callByStartSevice = isCallByStartSevice();
                reply.writeNoException();
                reply.writeInt(callByStartSevice);
                return true;
            }
            case TRANSACTION_setBundleParameter: {
                data.enforceInterface("com.yunos.tv.adocache.IAdoCache");
                int key = data.readInt();
                Bundle bundle = null;
                // The int flag says whether a Bundle follows: 0 means null, and any other value
                // means a Bundle body written by writeToParcel.
                if (data.readInt() != 0)
                    bundle = Bundle.CREATOR.createFromParcel(data);
                setBundleParameter(key, bundle);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_getBundleParameter: {
                data.enforceInterface("com.yunos.tv.adocache.IAdoCache");
                Bundle paraBundle = getBundleParameter(data.readInt());
                reply.writeNoException();
                if (paraBundle != null) {
                    reply.writeInt(1);
                    // The flag marks the Bundle as written as a return value.
                    paraBundle.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
                // A null Bundle is sent as flag 0 with no body, and control then leaves the switch
                // to reach the final return true.
                reply.writeInt(0);
            }
            }
            return true;
        }

        /**
         * Caller-side proxy. Each call blocks until the service replies, because transact gets
         * flags 0 rather than FLAG_ONEWAY.
         */
        private static class AdoCache implements IAdoCache {
            private IBinder mRemote;

            AdoCache(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            @Override
            public Bundle getBundleParameter(int key) throws RemoteException {
                // Parcels come from a pool and go back in finally, even when transact or
                // readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.yunos.tv.adocache.IAdoCache");
                    data.writeInt(key);
                    this.mRemote.transact(TRANSACTION_getBundleParameter, data, reply, 0);
                    // readException rethrows an exception that the service wrote into the reply
                    // header, before any result is read.
                    reply.readException();
                    // Mirrors the service's flag: 0 means the service returned null, so no Bundle
                    // body follows.
                    if (reply.readInt() != 0) {
                        return Bundle.CREATOR.createFromParcel(reply);
                    }
                    return null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public String getInterfaceDescriptor() {
                return "com.yunos.tv.adocache.IAdoCache";
            }

            @Override
            public String getProxy() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.yunos.tv.adocache.IAdoCache");
                    this.mRemote.transact(TRANSACTION_getProxy, data, reply, 0);
                    // Reads the header first; the string follows it only after a normal return.
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int isCallByStartSevice() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.yunos.tv.adocache.IAdoCache");
                    this.mRemote.transact(TRANSACTION_isCallByStartSevice, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void prefetchDataSource(String source, String[] keys, String[] values) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.yunos.tv.adocache.IAdoCache");
                    data.writeString(source);
                    // writeStringArray accepts null and encodes it so that createStringArray
                    // yields null on the service side.
                    data.writeStringArray(keys);
                    data.writeStringArray(values);
                    this.mRemote.transact(TRANSACTION_prefetchDataSource, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setBundleParameter(int key, Bundle bun) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.yunos.tv.adocache.IAdoCache");
                    data.writeInt(key);
                    // Writes 1 followed by the Bundle, or 0 alone, matching the flag the Stub
                    // reads before createFromParcel.
                    if (bun != null) {
                        data.writeInt(1);
                        bun.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    this.mRemote.transact(TRANSACTION_setBundleParameter, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

    /**
     * Stub subclasses in the service and AdoCache on the caller side implement these methods; each
     * throws RemoteException when the transaction fails.
     */
    Bundle getBundleParameter(int key) throws RemoteException;

    String getProxy() throws RemoteException;

    int isCallByStartSevice() throws RemoteException;

    void prefetchDataSource(String source, String[] keys, String[] values) throws RemoteException;

    void setBundleParameter(int key, Bundle bundle) throws RemoteException;
}
