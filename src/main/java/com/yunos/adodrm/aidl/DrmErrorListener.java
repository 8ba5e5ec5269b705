/*
 * Defines a one-method Binder callback that reports an error together with a RemoteAdoDrm
 * reference, two int codes and a message string. Proxy sends the RemoteAdoDrm as a strong binder
 * followed by what, extra and message, and Stub.onTransact reads them back in that same order
 * before calling the subclass's onError. asInterface returns the in-process Stub when the binder
 * belongs to this process, and a Proxy otherwise.
 */
package com.yunos.adodrm.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface DrmErrorListener extends IInterface {
	public abstract void onError(RemoteAdoDrm adoDrm, int what,
			int extra, String message) throws RemoteException;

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
			// Starts true so that both handled codes report success; only the default branch can
			// change it.
			boolean flag = true;
			switch (code) {
			case TRANSACTION_onError:
				data.enforceInterface(DESCRIPTOR);
				
				// Java evaluates arguments left to right, so the reads run binder, what, extra,
				// message, which is exactly the order Proxy.onError writes them.
				onError(
					RemoteAdoDrm.Stub.asInterface(data.readStrongBinder()),
                    data.readInt(),
                    data.readInt(),
                    data.readString());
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

		private static class Proxy implements DrmErrorListener {
			private IBinder mRemote;

			Proxy(IBinder remote) {
				this.mRemote = remote;
			}

			public IBinder asBinder() {
				return this.mRemote;
			}

			public String getInterfaceDescriptor() {
				return DrmErrorListener.Stub.DESCRIPTOR;
			}

			public void onError(RemoteAdoDrm adoDrm,
					int what, int extra, String message)
					throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken("com.yunos.adodrm.aidl.DrmErrorListener");
					// A null adoDrm is sent as a null binder rather than skipped, so the field
					// positions after it stay the same.
					IBinder binder = null;
					if (adoDrm != null)
						binder = adoDrm.asBinder();
					data.writeStrongBinder(binder);
					data.writeInt(what);
					data.writeInt(extra);
					data.writeString(message);
					// Flags 0 make the call block until the listener's onTransact returns.
					this.mRemote.transact(TRANSACTION_onError, data, reply, 0);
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
