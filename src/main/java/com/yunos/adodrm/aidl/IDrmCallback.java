/*
 * Defines a one-method Binder callback that delivers a response string and an int error code.
 * Proxy writes the interface token, respData, then errCode and makes a blocking transact.
 * Stub.onTransact verifies the token, reads the two values in that order and passes them to the
 * subclass's onComplete.
 */
package com.yunos.adodrm.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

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
			IDrmCallback drmCallback;
			if (binder == null) {
				drmCallback = null;
			} else {
				IInterface iInterface = binder
						.queryLocalInterface("com.yunos.adodrm.aidl.IDrmCallback");
				// The condition is the reverse of the other asInterface methods, but the outcome
				// is the same: anything that is not a local IDrmCallback gets wrapped in a Proxy.
				if ((iInterface == null)
						|| (!(iInterface instanceof IDrmCallback))) {
					drmCallback = new Proxy(binder);
				} else {
					drmCallback = (IDrmCallback) iInterface;
				}
			}
			return drmCallback;
		}

		public IBinder asBinder() {
			return this;
		}

		public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
				throws RemoteException {
			boolean flag = true;
			switch (code) {
			case TRANSACTION_onComplete:
				data.enforceInterface(DESCRIPTOR);
				// Argument evaluation order reads the string before the int, matching the write
				// order in Proxy.onComplete.
				onComplete(data.readString(), data.readInt());
				reply.writeNoException();
				break;
			case INTERFACE_TRANSACTION:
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

			Proxy(IBinder remote) {
				this.mRemote = remote;
			}

			public IBinder asBinder() {
				return this.mRemote;
			}

			public String getInterfaceDescriptor() {
				return "com.yunos.adodrm.aidl.IDrmCallback";
			}

			public void onComplete(String respData, int errCode)
					throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken("com.yunos.adodrm.aidl.IDrmCallback");
					data.writeString(respData);
					data.writeInt(errCode);
					this.mRemote.transact(TRANSACTION_onComplete, data, reply, 0);
					// readException rethrows an exception that onComplete raised on the other
					// side.
					reply.readException();
					return;
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
		}
	}
}
