package com.yunos.adodrm.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Callback interface that reports an error across processes, together with a RemoteAdoDrm
 * reference, two ints and a message.
 */
public interface DrmErrorListener extends IInterface {
	public abstract void onError(RemoteAdoDrm paramRemoteAdoDrm, int paramInt1,
			int paramInt2, String paramString) throws RemoteException;

	public static abstract class Stub extends Binder implements DrmErrorListener {
		private static final String DESCRIPTOR = "com.yunos.adodrm.aidl.DrmErrorListener";
		static final int TRANSACTION_onError = 1;

		public Stub() {
			attachInterface(this, "com.yunos.adodrm.aidl.DrmErrorListener");
		}

		public static DrmErrorListener asInterface(IBinder binder) {
			DrmErrorListener drmErrorListener;
			if (binder == null) {
				drmErrorListener = null;
			} else {
				IInterface iInterface = binder
						.queryLocalInterface("com.yunos.adodrm.aidl.DrmErrorListener");
				if ((iInterface != null)
						&& ((iInterface instanceof DrmErrorListener))) {
					drmErrorListener = (DrmErrorListener) iInterface;
				} else {
					drmErrorListener = new Proxy(binder);
				}
			}
			return drmErrorListener;
		}

		public IBinder asBinder() {
			return this;
		}

		public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
				throws RemoteException {
			boolean flag = true;
			switch (code) {
			case 1:
				data.enforceInterface(DESCRIPTOR);
				
				// Arguments are evaluated left to right. That reads the binder, two ints and the
				// string in the order Proxy writes them, so reordering the parameters breaks
				// decoding.
				onError(
					RemoteAdoDrm.Stub.asInterface(data.readStrongBinder()),
                    data.readInt(),
                    data.readInt(),
                    data.readString());
				reply.writeNoException();
				break;
			case 1598968902:
				reply.writeString(DESCRIPTOR);
				break;
			default:
				flag = super.onTransact(code, data, reply, flags);
				break;
			}
			return flag;
		}

		private static class Proxy implements DrmErrorListener {
			private IBinder mRemote;

			Proxy(IBinder paramIBinder) {
				this.mRemote = paramIBinder;
			}

			public IBinder asBinder() {
				return this.mRemote;
			}

			public String getInterfaceDescriptor() {
				return DrmErrorListener.Stub.DESCRIPTOR;
			}

			public void onError(RemoteAdoDrm paramRemoteAdoDrm,
					int paramInt1, int paramInt2, String paramString)
					throws RemoteException {
				Parcel localParcel1 = Parcel.obtain();
				Parcel localParcel2 = Parcel.obtain();
				try {
					localParcel1.writeInterfaceToken("com.yunos.adodrm.aidl.DrmErrorListener");
					// A null RemoteAdoDrm is sent as a null binder rather than left out, so the
					// later fields stay in place.
					IBinder localIBinder = null;
					if (paramRemoteAdoDrm != null)
						localIBinder = paramRemoteAdoDrm.asBinder();
					localParcel1.writeStrongBinder(localIBinder);
					localParcel1.writeInt(paramInt1);
					localParcel1.writeInt(paramInt2);
					localParcel1.writeString(paramString);
					// Flags of 0 make this a blocking call that waits for the receiver's reply.
					this.mRemote.transact(1, localParcel1, localParcel2, 0);
					localParcel2.readException();
					return;
				} finally {
					localParcel2.recycle();
					localParcel1.recycle();
				}
			}
		}
	}
}
