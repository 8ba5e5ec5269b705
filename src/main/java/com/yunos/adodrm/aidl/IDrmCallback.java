package com.yunos.adodrm.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Completion callback that carries response data and an error code across processes.
 */
public interface IDrmCallback extends IInterface {
	public abstract void onComplete(String respData, int errCode)
			throws RemoteException;

	public static abstract class Stub extends Binder implements IDrmCallback {
		private static final String DESCRIPTOR = "com.yunos.adodrm.aidl.IDrmCallback";
		static final int TRANSACTION_onComplete = 1;

		public Stub() {
			attachInterface(this, "com.yunos.adodrm.aidl.IDrmCallback");
		}

		public static IDrmCallback asInterface(IBinder binder) {
			IDrmCallback localIDrmCallback;
			if (binder == null) {
				localIDrmCallback = null;
			} else {
				IInterface iInterface = binder
						.queryLocalInterface("com.yunos.adodrm.aidl.IDrmCallback");
				// The test is inverted compared with the other asInterface methods, but the result
				// is the same: a local object is returned directly and anything else is wrapped in
				// a Proxy.
				if ((iInterface == null)
						|| (!(iInterface instanceof IDrmCallback))) {
					localIDrmCallback = new Proxy(binder);
				} else {
					localIDrmCallback = (IDrmCallback) iInterface;
				}
			}
			return localIDrmCallback;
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
				// The string is read before the int, which matches the Proxy's write order.
				onComplete(data.readString(), data.readInt());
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

		private static class Proxy implements IDrmCallback {
			private IBinder mRemote;

			Proxy(IBinder paramIBinder) {
				this.mRemote = paramIBinder;
			}

			public IBinder asBinder() {
				return this.mRemote;
			}

			public String getInterfaceDescriptor() {
				return "com.yunos.adodrm.aidl.IDrmCallback";
			}

			public void onComplete(String paramString, int paramInt)
					throws RemoteException {
				Parcel localParcel1 = Parcel.obtain();
				Parcel localParcel2 = Parcel.obtain();
				try {
					localParcel1.writeInterfaceToken("com.yunos.adodrm.aidl.IDrmCallback");
					localParcel1.writeString(paramString);
					localParcel1.writeInt(paramInt);
					// This is a blocking call. readException rethrows any exception the receiver
					// wrote into the reply.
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
