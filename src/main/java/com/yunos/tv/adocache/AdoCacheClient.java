/*
 * Binds to a separate cache service over Binder and exposes its calls as plain methods.
 * Constructing AdoCacheClient starts an asynchronous bind by intent action. Until
 * onServiceConnected stores the remote handle, and again after a disconnect, every call throws
 * IllegalStateException. On connect, the client asks the service isCallByStartSevice; when the
 * reply is 0, it also starts the service by the same action, so the service keeps running apart
 * from the binding. Remote failures whose message names a known exception type are rethrown as
 * local exceptions, and close unbinds.
 */
package com.yunos.tv.adocache;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import java.io.IOException;
import java.util.Map;

public class AdoCacheClient {
    /**
     * Holds the connection and the remote handle. mIAdoCache is set and cleared only by the
     * ServiceConnection callbacks, which Android runs on the main thread.
     */
    private class Client {
        private com.yunos.adocache.IAdoCache mIAdoCache = null;
        private Context mContext = null;
        private ServiceConnection conn = new ServiceConnection() {

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {

                Log.d(TAG, "onServiceConnected");
                mIAdoCache = com.yunos.adocache.IAdoCache.Stub.asInterface(service);
                try {
                    // Any failure in this block, including a RemoteException, is swallowed, and
                    // the service then stays bound without being started.
                    int startSevice = mIAdoCache.isCallByStartSevice();
                    // Only a reply of 0 leads to startService; any other value leaves the service
                    // bound only.
                    if (startSevice == 0) {
                        Intent startIntent = new Intent();
                        String action = "com.yunos.tv.adocache.IAdoCache.action";
                        startIntent.setAction(action);
                        mContext.startService(startIntent);
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {

                Log.d(TAG, "onServiceDisconnected");
                // Clearing the handle makes later calls throw IllegalStateException until the
                // system reconnects.
                mIAdoCache = null;
            }
        };

        public Client(Context context) {
            Log.d(TAG, "Client");
            this.mIAdoCache = null;
            this.mContext = context;
            Intent bindIntent = new Intent();
            String action = "com.yunos.tv.adocache.IAdoCache.action";
            bindIntent.setAction(action);
            // Flag 1 is Context.BIND_AUTO_CREATE, which creates the service if it is not running.
            // The intent carries only an action, so the system resolves which package serves it.
            context.bindService(bindIntent, this.conn, 1);
        }

        public void close() {
            try {
                // Unbinding a connection that is no longer registered, for example by calling
                // close twice, throws IllegalArgumentException, which is ignored here.
                this.mContext.unbindService(conn);
            } catch (Exception e) {
            }
        }

        /**
         * Before the connection is up this throws IllegalStateException. That exception is not a
         * RemoteException, so it passes the catch unchanged.
         */
        public Bundle getBundleParameter(int type) throws RemoteException, IllegalStateException {
            try {
                if (mIAdoCache == null)
                    throw new IllegalStateException();
                return this.mIAdoCache.getBundleParameter(type);
            } catch (RemoteException e) {
                throw e;
            }
        }

        public String getPoxy() throws RemoteException, IllegalStateException, IllegalArgumentException, IOException {
            Log.d(TAG, "Client::getProxy()");
            if (mIAdoCache == null)
                throw new IllegalStateException();
            try {
                return mIAdoCache.getProxy();
            } catch (RemoteException e) {
                // The service signals error kinds only through the message text. A null or
                // unrecognised message rethrows the original RemoteException, and "IOException"
                // becomes a fresh IOException with no message or cause.
                if (e.getMessage() == null)
                    throw e;
                if (e.getMessage().contentEquals("IllegalArgumentException"))
                    throw new IllegalArgumentException();
                if (e.getMessage().contentEquals("IllegalStateException"))
                    throw new IllegalStateException();
                if (e.getMessage().contentEquals("IOException"))
                    throw new IOException();
                throw e;
            }
        }

        /**
         * Prefetches the given data source.
         * 
         * @param source
         * @param keys
         * @param values
         * @throws RemoteException
         * @throws IllegalStateException
         * @throws IOException
         * @throws IllegalArgumentException
         */
        public void prefetchDataSource(String source, String[] keys, String values[]) throws RemoteException, IllegalStateException,
                IOException {
            Log.d(TAG, "Client::prefetchDataSource()");
            if (mIAdoCache == null) {
                throw new IllegalStateException();
            }
            try {
                mIAdoCache.prefetchDataSource(source, keys, values);
            } catch (RemoteException e) {
                // Uses message-based translation like getPoxy; a null or unrecognised message
                // rethrows the RemoteException itself.
                if (e.getMessage() == null) {
                    throw e;
                }
                if (e.getMessage().contentEquals("IllegalArgumentException")) {
                    throw new IllegalArgumentException();
                }
                if (e.getMessage().contentEquals("IllegalStateException")) {
                    throw new IllegalArgumentException();
                }
                if (e.getMessage().contentEquals("IOException")) {
                    throw new IOException();
                }
                throw e;
            }
        }

        public void setBundleParameter(int key, Bundle values) throws RemoteException, IllegalStateException {
            try {
                if (mIAdoCache == null) {
                    throw new IllegalStateException();
                }
                mIAdoCache.setBundleParameter(key, values);
                return;
            } catch (RemoteException e) {
                throw e;
            }
        }
    }

    private static final String TAG = "AdoCacheClient-Client";

    private Client mClient = null;

    public AdoCacheClient(Context context) {
        Log.d(TAG, "AdoCacheClient");
        mClient = new Client(context);
    }

    /**
     * Releases the binding made in the constructor; unbind errors are ignored inside Client.close.
     */
    public void close() {
        mClient.close();
    }

    public Bundle getParameter(int type) throws RemoteException, IllegalStateException {
        return this.mClient.getBundleParameter(type);
    }

    public String getPoxy() throws RemoteException, IllegalStateException, IllegalArgumentException, IOException {
        Log.d(TAG, "getPoxy");
        // Each catch rethrows unchanged, so callers see exactly what Client.getPoxy throws.
        try {
            return this.mClient.getPoxy();
        } catch (IllegalArgumentException e) {
            throw e;
        } catch (IOException e) {
            throw e;
        } catch (IllegalStateException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        }
    }

    /**
     * Flattens the map into two parallel arrays in its iteration order. A map iterating as {a=1,
     * b=2} gives keys [a, b] and values [1, 2]. A null map sends null arrays, and an empty map
     * sends zero-length arrays.
     */
    public void prefetchDataSource(String source, Map<String, String> params) throws RemoteException, IllegalStateException, IOException {
        String[] key = null;
        String[] value = null;
        Log.d(TAG, "prefetchDataSource");
        if (params != null) {
            key = new String[params.size()];
            value = new String[params.size()];
            int i = 0;
            for (Map.Entry<String, String> entry : params.entrySet()) {
                key[i] = entry.getKey();
                value[i] = entry.getValue();
                i++;
            }
        }

        this.mClient.prefetchDataSource(source, key, value);
    }

    public void setParameter(int key, Bundle values) throws RemoteException, IllegalStateException {
        this.mClient.setBundleParameter(key, values);
    }
}
