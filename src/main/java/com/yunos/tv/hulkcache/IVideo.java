/*
 * Declares the Binder interface through which clients drive the cache service. Through it they
 * initialise or re-initialise the service, build play URLs, start streaming tasks with a
 * completion callback, interrupt work, read the last error, trim memory and shut it down. Stub
 * decodes each incoming transaction by code, calls the matching abstract method on the
 * implementation and writes the reply. Proxy, handed out by asInterface for a binder in another
 * process, encodes the same arguments and waits for that reply. Stub and Proxy must agree on each
 * method's code and on the order of values in both parcels.
 */
package com.yunos.tv.hulkcache;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IVideo extends IInterface {

    public abstract class Stub extends Binder implements IVideo {
        private static final String DESCRIPTOR = "com.yunos.tv.hulkcache.IVideo";
        /**
         * Construct the stub at attach it to the interface.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an IVideo interface, generating a proxy
         * if needed.
         */
        public static IVideo asInterface(IBinder obj) {
            // A null binder gives null. A binder from this process yields the Stub itself, so
            // calls skip marshalling.
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if ((iin != null) && (iin instanceof IVideo)) {
                return (IVideo) iin;
            }

            return new IVideo.Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                                                                                throws RemoteException {
            switch (code) {

                // Answers the framework's descriptor query with DESCRIPTOR, which identifies the
                // interface this binder speaks.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }

                // Every case first checks the interface token written by Proxy and then reads
                // arguments in the order Proxy wrote them. It writes writeNoException before any
                // result, so Proxy's readException finds the status first.
                case TRANSACTION_reInit: {
                    data.enforceInterface(DESCRIPTOR);
                    this.reInit();
                    reply.writeNoException();

                    return true;
                }

                case TRANSACTION_init: {
                    data.enforceInterface(DESCRIPTOR);
                    // Disk size comes before memory size, matching Proxy.init.
                    int diskMaxZ = data.readInt();
                    int memoryMaxZ = data.readInt();
                    this.init(diskMaxZ, memoryMaxZ);
                    reply.writeNoException();

                    return true;
                }

                case TRANSACTION_interrupt: {
                    data.enforceInterface(DESCRIPTOR);
                    this.interrupt();
                    reply.writeNoException();

                    return true;
                }

                // Reply layout is the no-exception status followed by the int code, which
                // Proxy.getErrorCode reads back in that order.
                case TRANSACTION_getErrorCode: {
                    data.enforceInterface(DESCRIPTOR);
                    int errCode = this.getErrorCode();

                    reply.writeNoException();
                    reply.writeInt(errCode);

                    return true;
                }

                case TRANSACTION_makePlayUrl: {
                    data.enforceInterface(DESCRIPTOR);
                    // Two string arrays arrive in url, headers order; createStringArray gives null
                    // when the sender wrote a null array.
                    String[] url = data.createStringArray();
                    String[] headers = data.createStringArray();
                    String playerUrl = this.makePlayUrl(url, headers);

                    reply.writeNoException();
                    // A null play URL, as returned when the library did not load, is written and
                    // read back as null.
                    reply.writeString(playerUrl);

                    return true;
                }

                case TRANSACTION_transStream: {
                    data.enforceInterface(DESCRIPTOR);
                    String[] url = data.createStringArray();
                    String[] headers = data.createStringArray();
                    // A null binder from the client becomes a null callback through asInterface,
                    // so the task runs without a completion report.
                    ITransStreamCallback callback = ITransStreamCallback.Stub.asInterface(data
                                                      .readStrongBinder());
                    int taskID = this.transStream(url, headers, callback);

                    reply.writeNoException();
                    // The task ID goes back to the caller. With the implementation shown, a
                    // non-positive value means no callback was registered, because HulkCacheWrap
                    // registers only positive IDs.
                    reply.writeInt(taskID);

                    return true;
                }

                case TRANSACTION_destroy: {
                    data.enforceInterface(DESCRIPTOR);
                    this.destroy();
                    reply.writeNoException();

                    return true;
                }
                
                case TRANSACTION_trimMemory: {
                    data.enforceInterface(DESCRIPTOR);
                    int level = data.readInt();
                    this.trimMemory(level);
                    reply.writeNoException();

                    return true;
                }

                default:
                    break;
            }

            // Unknown codes fall through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IVideo {
            private IBinder mRemote;

            /**
             * Constructor.
             * 
             * @param remote
             *            Hold a remote in proxy.
             */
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
            public void reInit() throws RemoteException {
                // Each Proxy method takes two parcels from the pool and recycles both in finally,
                // so they are returned even when transact or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Flag 0 makes the call synchronous: this thread blocks until the service's
                    // onTransact finishes, and readException rethrows any exception it reported.
                    mRemote.transact(TRANSACTION_reInit, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void init(int diskMaxZ, int memoryMaxZ) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(diskMaxZ);
                    data.writeInt(memoryMaxZ);
                    mRemote.transact(TRANSACTION_init, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void interrupt() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_interrupt, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getErrorCode() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_getErrorCode, data, reply, 0);
                    reply.readException();
                    // The int is read only after readException, mirroring the Stub's write order.
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String makePlayUrl(String[] url, String[] headers) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStringArray(url);
                    data.writeStringArray(headers);
                    mRemote.transact(TRANSACTION_makePlayUrl, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int transStream(String[] url, String[] headers, ITransStreamCallback callback)
                                                                                                 throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStringArray(url);
                    data.writeStringArray(headers);
                    // Sends the callback's binder so the service can call back into this process;
                    // a null callback goes as a null binder.
                    data.writeStrongBinder((callback != null) ? callback.asBinder() : null);
                    mRemote.transact(TRANSACTION_transStream, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void destroy() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_destroy, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void trimMemory(int level) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(level);
                    mRemote.transact(TRANSACTION_trimMemory, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

        }

        /**
         * Codes run upward from FIRST_CALL_TRANSACTION, one per method. Renumbering them breaks
         * any Proxy and Stub built with different values.
         */
        static final int TRANSACTION_reInit = (IBinder.FIRST_CALL_TRANSACTION);
        static final int TRANSACTION_init = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_interrupt = (IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_getErrorCode = (IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_makePlayUrl = (IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_transStream = (IBinder.FIRST_CALL_TRANSACTION + 5);
        static final int TRANSACTION_destroy = (IBinder.FIRST_CALL_TRANSACTION + 6);
        static final int TRANSACTION_trimMemory = (IBinder.FIRST_CALL_TRANSACTION + 7);

    }

    /*
     * Reinit Hulk cache
     */
    public void reInit() throws RemoteException;

    /*
     * Init Hulk cache, if diskMax = 0 and memory = 0, will not use cache
     */
    public void init(int diskMax, int memoryMax) throws RemoteException;

    /*
     * Interrupt make play url or trans stream
     */
    public void interrupt() throws RemoteException;

    /*
     * Get last execuet error code
     */
    public int getErrorCode() throws RemoteException;

    /*
     * Make hulk cache play url
     */
    public String makePlayUrl(String[] url, String[] headers) throws RemoteException;

    /*
     * Video download by HulkCache to cache
     */
    public int transStream(String[] url, String[] headers, ITransStreamCallback callback)
                                                                                         throws RemoteException;

    /*
     * Destroy HulkCache
     */
    public void destroy() throws RemoteException;

    /**
     * Passes the level unchanged to the service; the implementation shown hands it on to the
     * native cache's trimMemory.
     */
    public void trimMemory(int level) throws RemoteException;
}
