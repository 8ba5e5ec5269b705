/*
 * Defines a Binder contract for setting up a DRM component that runs in another process and for
 * asking it to build a URL. Stub.asInterface gives the caller either the local implementation,
 * when the binder lives in the same process, or a Proxy. The Proxy writes each call into a Parcel,
 * tagged with a TRANSACTION_ code. On the serving side, onTransact reads the arguments back in the
 * same order and calls the abstract method on the concrete Stub subclass. Every Proxy call uses
 * flags 0, so it blocks until the reply arrives, and readException rethrows any exception the
 * remote side wrote.
 */
package com.yunos.adodrm.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public interface RemoteAdoDrm extends IInterface {
	public static abstract class Stub extends Binder implements RemoteAdoDrm
    {
        /**
         * Every data Parcel starts with this interface token, and enforceInterface rejects a
         * Parcel whose token differs, so both processes must use the same string.
         */
        private static final String DESCRIPTOR = "com.yunos.adodrm.aidl.RemoteAdoDrm";
        /**
         * These codes are the wire identity of each method: the Proxy and onTransact match calls
         * only by number, so renumbering one breaks any peer built with the old numbers.
         */
        static final int TRANSACTION_setVideoPath = 1;
        static final int TRANSACTION_setToken = 2;
        static final int TRANSACTION_setOperatorsId = 3;
        static final int TRANSACTION_setTokenType = 4;
        static final int TRANSACTION_setSingleFile = 5;
        static final int TRANSACTION_shutDown = 6;
        static final int TRANSACTION_setMediaSourceType = 7;
        static final int TRANSACTION_MakeUrl = 8;
        static final int TRANSACTION_setDrmErrorListener = 9;

        public Stub()
        {
            // Registers this object under DESCRIPTOR so that queryLocalInterface in asInterface
            // can return it directly to a caller in the same process.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder. It returns the local object when queryLocalInterface
         * finds one implementing RemoteAdoDrm. Otherwise it wraps the binder in a new Proxy, so
         * that calls cross the process boundary.
         */
        public static RemoteAdoDrm asInterface(IBinder obj)
        {
            if(obj == null)
                return null;
            IInterface iinterface = obj.queryLocalInterface(DESCRIPTOR);
            if(iinterface != null && (iinterface instanceof RemoteAdoDrm))
                return (RemoteAdoDrm)iinterface;
            else
                return new Proxy(obj);
        }

        public IBinder asBinder()
        {
            return this;
        }

        /**
         * Each case checks the token, reads the arguments in the exact order the matching Proxy
         * method wrote them, calls the implementation and then writes a no-exception header. Codes
         * not listed are passed to Binder's default handling.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException
        {
            switch(code)
            {
            default:
                return super.onTransact(code, data, reply, flags);

            // Lets a peer ask which interface this binder serves; the reply is just the
            // descriptor, with no token check on the request.
            case INTERFACE_TRANSACTION:
                reply.writeString(DESCRIPTOR);
                return true;

            case TRANSACTION_setVideoPath:
                data.enforceInterface(DESCRIPTOR);
                String videoPath = data.readString();
                setVideoPath(videoPath);
                reply.writeNoException();
                return true;

            case TRANSACTION_setToken:
                data.enforceInterface(DESCRIPTOR);
                String token = data.readString();
                setToken(token);
                reply.writeNoException();
                return true;

            case TRANSACTION_setOperatorsId:
                data.enforceInterface(DESCRIPTOR);
                String operatorsId = data.readString();
                setOperatorsId(operatorsId);
                reply.writeNoException();
                return true;

            case TRANSACTION_setTokenType:
                data.enforceInterface(DESCRIPTOR);
                String tokenType = data.readString();
                setTokenType(tokenType);
                reply.writeNoException();
                return true;

            case TRANSACTION_setSingleFile:
                data.enforceInterface(DESCRIPTOR);
                // Booleans travel as ints: any nonzero value reads as true, which matches the
                // Proxy's 1/0 encoding.
                boolean flag = data.readInt() != 0;
                setSingleFile(flag);
                reply.writeNoException();
                return true;

            case TRANSACTION_shutDown:
                data.enforceInterface(DESCRIPTOR);
                shutDown();
                reply.writeNoException();
                return true;

            case TRANSACTION_setMediaSourceType:
                data.enforceInterface(DESCRIPTOR);
                int type = data.readInt();
                setMediaSourceType(type);
                reply.writeNoException();
                return true;

            case TRANSACTION_MakeUrl:
                data.enforceInterface(DESCRIPTOR);
                String proxyName = data.readString();
                int requestType = data.readInt();
                MediaSourceParams mediasourceparams;
                // A leading int tells whether a MediaSourceParams follows: 0 gives null, and a
                // nonzero value means the object's fields come next in the Parcel, read by its
                // CREATOR.
                if(data.readInt() != 0)
                    mediasourceparams = MediaSourceParams.CREATOR.createFromParcel(data);
                else
                    mediasourceparams = null;
                // The callback arrives as a raw binder and is wrapped by
                // IDrmCallback.Stub.asInterface, so a null binder yields a null callback.
                IDrmCallback idrmcallback = com.yunos.adodrm.aidl.IDrmCallback.Stub.asInterface(data.readStrongBinder());
                MakeUrl(proxyName, requestType, mediasourceparams, idrmcallback);
                reply.writeNoException();
                // params is in/out. After MakeUrl, the possibly changed object is written back
                // behind the same 1/0 presence flag so the caller can refresh its copy, marked as a
                // return-value write.
                if(mediasourceparams != null)
                {
                    reply.writeInt(1);
                    mediasourceparams.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                } else
                {
                    reply.writeInt(0);
                }
                return true;

            case TRANSACTION_setDrmErrorListener:
                data.enforceInterface(DESCRIPTOR);
                // Same binder-to-interface wrapping as the MakeUrl callback: a null binder sent by
                // the Proxy becomes a null listener here.
                DrmErrorListener drmerrorlistener = com.yunos.adodrm.aidl.DrmErrorListener.Stub.asInterface(data.readStrongBinder());
                setDrmErrorListener(drmerrorlistener);
                reply.writeNoException();
                return true;
            }
        }

        private static class Proxy implements RemoteAdoDrm {
        	/**
        	 * Binder of the serving side: every Proxy method transacts on it, and asBinder hands
        	 * it back.
        	 */
        	private IBinder mRemote; 
        	
        	Proxy(IBinder remote) {
        		mRemote = remote; 
        	}
        	
        	public IBinder asBinder() {
        		return mRemote; 
        	}
        	
        	public String getInterfaceDescriptor(){
        		return DESCRIPTOR; 
        	}
        	
			@Override
			public void setVideoPath(String videoPath) throws RemoteException {
				// Each Proxy method follows the same pattern. It obtains two Parcels, writes the
				// token and the arguments, and transacts synchronously. readException then
				// rethrows a remote failure, and finally recycles both Parcels even when the call
				// throws.
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeString(videoPath);
					mRemote.transact(Stub.TRANSACTION_setVideoPath, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public void setToken(String token) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeString(token);;
					mRemote.transact(Stub.TRANSACTION_setToken, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public void setOperatorsId(String operatorsId) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeString(operatorsId);;
					mRemote.transact(Stub.TRANSACTION_setOperatorsId, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public void setTokenType(String tokenType) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeString(tokenType);;
					mRemote.transact(Stub.TRANSACTION_setTokenType, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public void setSingleFile(boolean isSingleFile) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					// true goes out as 1 and false as 0, which is what onTransact decodes.
					data.writeInt(((isSingleFile) ? 1 : 0));
					mRemote.transact(Stub.TRANSACTION_setSingleFile, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public void shutDown() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_shutDown, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public void setMediaSourceType(int type) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(type);
					mRemote.transact(Stub.TRANSACTION_setMediaSourceType, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public void MakeUrl(String proxyName, int requestType, MediaSourceParams params, IDrmCallback callback)
					throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeString(proxyName);
					data.writeInt(requestType);
					// The 1/0 presence flag mirrors what onTransact reads. params is written with
					// flags 0 because here it is an argument, not a return value.
					if(params != null) {
						data.writeInt(1);
						params.writeToParcel(data, 0);
					}
					else {
						data.writeInt(0);
					}
					// A null callback is sent as a null binder, which the service side turns back
					// into null.
					data.writeStrongBinder((callback != null) ? callback.asBinder() : null);
					mRemote.transact(Stub.TRANSACTION_MakeUrl, data, reply, 0);
					reply.readException();
					// A nonzero flag means the service wrote params back. The new field values are
					// read into the caller's own params object, so the changes made by MakeUrl
					// appear in place.
					if(0 != reply.readInt())
					{
						params.readFromParcel(reply);
					}
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public void setDrmErrorListener(DrmErrorListener listener) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeStrongBinder((listener != null) ? listener.asBinder() : null);
					mRemote.transact(Stub.TRANSACTION_setDrmErrorListener, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
        }
    }

	/**
	 * Each abstract method maps one-to-one onto a TRANSACTION_ code above; adding one needs a new
	 * code, a new onTransact case and a new Proxy method.
	 */
	void setVideoPath(String videoPath) throws RemoteException;
	void setToken(String token) throws RemoteException;
	void setOperatorsId(String operatorsId) throws RemoteException;
	void setTokenType(String tokenType) throws RemoteException;
	void setSingleFile(boolean isSingleFile) throws RemoteException;
	void shutDown() throws RemoteException;
	void setMediaSourceType(int type) throws RemoteException;
	/**
	 * Returns void: the only data the Proxy gets back is params, rewritten in place from the
	 * reply.
	 */
	void MakeUrl(String proxyName, int requestType, MediaSourceParams params, IDrmCallback callback) throws RemoteException;
	void setDrmErrorListener(DrmErrorListener listener) throws RemoteException;
}
