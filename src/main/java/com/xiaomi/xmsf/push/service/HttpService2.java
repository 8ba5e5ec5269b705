/*
 * Defines a Binder call that takes a URL and a parameter map and returns a string, letting it work
 * within a process or across processes. asInterface gives callers either the implementation in the
 * same process or a proxy. The proxy writes an interface token, the URL and the map into a Parcel
 * and sends them as transaction code 1. The stub's onTransact checks the token, reads the values
 * in the same order and calls request on the concrete subclass. It then writes back a no-exception
 * status and the string. Both sides must use the same descriptor, code and field order.
 */
package com.xiaomi.xmsf.push.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.Map;

public interface HttpService2 extends IInterface {
    String request(String url, Map params) throws RemoteException;

    abstract class HttpServiceStub extends Binder implements HttpService2 {
        public static HttpService2 asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            } else {
                // queryLocalInterface returns an object only when it is registered in this process
                // under this descriptor; otherwise a proxy is built, so calls go through transact.
                IInterface localInterface = binder.queryLocalInterface("com.xiaomi.xmsf.push.service.IHttpService");
                return localInterface != null && localInterface instanceof HttpService2 ? (HttpService2) localInterface : new HttpService2.HttpServiceStub.HttpServiceProxy(binder);
            }
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            String result;
            switch (code) {
                case 1:
                    // enforceInterface checks the token the proxy wrote with writeInterfaceToken
                    // and rejects parcels that carry a different descriptor.
                    data.enforceInterface("com.xiaomi.xmsf.push.service.IHttpService");
                    // These reads must match the proxy's writes: the string first, then the map,
                    // whose values are rebuilt with this class's loader.
                    result = this.request(data.readString(), data.readHashMap(this.getClass().getClassLoader()));
                    // The status header has to come before the result, because the proxy's
                    // readException consumes it before readString.
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString("com.xiaomi.xmsf.push.service.IHttpService");
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class HttpServiceProxy implements HttpService2 {
            private IBinder binder;

            HttpServiceProxy(IBinder binder) {
                this.binder = binder;
            }

            @Override
            public IBinder asBinder() {
                return this.binder;
            }

            @Override
            public String request(String url, Map params) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                String result;
                try {
                    data.writeInterfaceToken("com.xiaomi.xmsf.push.service.IHttpService");
                    data.writeString(url);
                    data.writeMap(params);
                    // Flags 0 makes this a blocking call that waits for the remote onTransact to
                    // return.
                    this.binder.transact(1, data, reply, 0);
                    reply.readException();
                    result = reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }
        }
    }
}
