/*
 * Binder contract with a single call that asks a service to create a player and returns it as a
 * RemoteAdoPlayer. asInterface returns the local object or a Proxy. The Proxy sends the call under
 * TRANSACTION_crateAdoPlayer, and onTransact on the service side replies with the new player's
 * binder. The player is itself a binder interface, so the caller then talks to it through its own
 * proxy.
 */
package com.yunos.adoplayer.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface AdoPlayerFactory extends IInterface {
	public static abstract class Stub extends Binder implements AdoPlayerFactory {
	    private static final String DESCRIPTOR = "com.yunos.adoplayer.aidl.AdoPlayerFactory";
	    static final int TRANSACTION_crateAdoPlayer = 1;

	    public Stub()
	    {
	        attachInterface(this, DESCRIPTOR);
	    }

	    public static AdoPlayerFactory asInterface(IBinder iBinder) {
	    	if(null == iBinder)
	    	{
	    		return null;
	    	}
	    	
	    	IInterface iInface = iBinder.queryLocalInterface(DESCRIPTOR);
	    	if(null != iInface && iInface instanceof AdoPlayerFactory)
	    	{
	    		return  (AdoPlayerFactory)iInface; 
	    	}
	    	
	    	return new Proxy(iBinder);
	    }
	    
	    public IBinder asBinder()
	    {
	        return this;
	    }

	    public boolean onTransact(int code, Parcel data, Parcel reply, int flag) throws RemoteException {
	    	switch(code) {
	    	default:
	    		return super.onTransact(code, data, reply, flag); 
	    	
	    	case INTERFACE_TRANSACTION: {
	    		reply.writeString(DESCRIPTOR);
	    		return true;
	    	}
	    	
			case TRANSACTION_crateAdoPlayer:{
				data.enforceInterface(DESCRIPTOR);
				RemoteAdoPlayer adoPlayer = crateAdoPlayer();
				reply.writeNoException();
				// The player is sent back as a binder, or as null when the implementation returns
				// null; the Proxy wraps it again with RemoteAdoPlayer.Stub.asInterface.
				reply.writeStrongBinder((adoPlayer != null) ? adoPlayer.asBinder() : null);
				return true;
			}
	    	}
	    }
	    
	    private static class Proxy implements AdoPlayerFactory{
	    	private IBinder mRemote; 
	    	Proxy(IBinder remote) {
	    		mRemote = remote; 
	    	}
	    	
			@Override
			public IBinder asBinder() {
				return mRemote;
			}

			@Override
			public RemoteAdoPlayer crateAdoPlayer() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				RemoteAdoPlayer adoPlayer;
				
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(TRANSACTION_crateAdoPlayer, data, reply, 0);
					reply.readException();
					// readException runs first, so a remote failure is thrown before any binder is
					// read. adoPlayer is declared outside the try so its value survives the
					// recycling in finally.
					adoPlayer = RemoteAdoPlayer.Stub.asInterface(reply.readStrongBinder());
				} finally {
					reply.recycle();
					data.recycle();
				}
				
				return adoPlayer; 
			}
			
			public String getInterfaceDescriptor()
	        {
	            return DESCRIPTOR;
	        }
	    	
	    }
	}
	
	RemoteAdoPlayer crateAdoPlayer() throws RemoteException; 
}
