/*
 * Stand-in (not part of the app) for the AIDL peer of the ADO player service (com.yunos.adoplayer.service),
 * which is not installed here: the remote player interface. asInterface only finds a player in this
 * process; there is no remote service to proxy to.
 */
package com.yunos.adoplayer.aidl;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;
import android.view.Surface;

import com.youku.aliplayercore.model.OutputParameterParcel;

public interface RemoteAdoPlayer extends IInterface {
    void setDataSource1(String path, String[] keys, String[] values) throws RemoteException;

    void setDataSource2(ParcelFileDescriptor fd, long offset, long length) throws RemoteException;

    void setSurface(Surface surface) throws RemoteException;

    void setAudioStreamType(int type) throws RemoteException;

    void prepare() throws RemoteException;

    void prepareAsync() throws RemoteException;

    void start() throws RemoteException;

    void pause() throws RemoteException;

    void stop() throws RemoteException;

    void reset() throws RemoteException;

    void release() throws RemoteException;

    void seekTo(int msec) throws RemoteException;

    boolean isPlaying() throws RemoteException;

    int getCurrentPosition() throws RemoteException;

    int getDuration() throws RemoteException;

    int getVideoWidth() throws RemoteException;

    int getVideoHeight() throws RemoteException;

    boolean setParameter4Parcel(int key, InputParameterParcel parameter) throws RemoteException;

    OutputParameterParcel getParcelParameter(int key) throws RemoteException;

    void setBundleParameter(int key, Bundle bundle) throws RemoteException;

    Bundle getBundleParameter(int key) throws RemoteException;

    void setOnBufferingUpdateListener(OnBufferingUpdateListener l) throws RemoteException;

    void setOnCompletionListener(OnCompletionListener l) throws RemoteException;

    void setOnErrorListener(OnErrorListener l) throws RemoteException;

    void setOnInfoExtendListener(OnInfoExtendListener l) throws RemoteException;

    void setOnInfoListener(OnInfoListener l) throws RemoteException;

    void setOnPreparedListener(OnPreparedListener l) throws RemoteException;

    void setOnSeekCompleteListener(OnSeekCompleteListener l) throws RemoteException;

    void setOnVideoSizeChangedListener(OnVideoSizeChangedListener l) throws RemoteException;

    /**
     * This Stub has no onTransact, unlike an AIDL-generated one, so transactions from another
     * process never reach these methods.
     */
    abstract class Stub extends Binder implements RemoteAdoPlayer {
        private static final String DESCRIPTOR = "com.yunos.adoplayer.aidl.RemoteAdoPlayer";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A binder from another process, or one attached under another descriptor, gives null
         * here, whereas an AIDL-generated asInterface wraps such a binder in a proxy.
         */
        public static RemoteAdoPlayer asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof RemoteAdoPlayer ? (RemoteAdoPlayer) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
