package com.yunos.adocache;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface for a cache service. Stub receives calls and Proxy sends them, so both sides
 * must agree on the transaction codes and on the write order.
 */
public interface IAdoCache extends IInterface {
	public abstract Bundle getBundleParameter(int paramInt)
			throws RemoteException;

	public abstract String getProxy() throws RemoteException;

	public abstract int isCallByStartSevice() throws RemoteException;

	public abstract void prefetchDataSource(String paramString,
			String[] paramArrayOfString1, String[] paramArrayOfString2)
			throws RemoteException;

	public abstract void setBundleParameter(int paramInt, Bundle paramBundle)
			throws RemoteException;

	public static abstract class Stub extends Binder implements IAdoCache {
		private static final String DESCRIPTOR = "com.yunos.adocache.IAdoCache";
		/**
		 * These codes are part of the wire contract. Proxy sends the same numbers, so renumbering
		 * only one side sends calls to the wrong method.
		 */
		static final int TRANSACTION_getBundleParameter = 5;
		static final int TRANSACTION_getProxy = 2;
		static final int TRANSACTION_isCallByStartSevice = 3;
		static final int TRANSACTION_prefetchDataSource = 1;
		static final int TRANSACTION_setBundleParameter = 4;

		public Stub() {
			attachInterface(this, "com.yunos.adocache.IAdoCache");
		}

		/**
		 * A null binder gives null. A binder in this process gives back its local object. Any
		 * other binder is wrapped in a Proxy.
		 */
		public static IAdoCache asInterface(IBinder binder) {
			IAdoCache adoCache;
			if (binder == null) {
				adoCache = null;
			} else {
				IInterface iInterface = binder
						.queryLocalInterface("com.yunos.adocache.IAdoCache");
				if ((iInterface != null) && ((iInterface instanceof IAdoCache))) {
					adoCache = (IAdoCache) iInterface;
				} else {
					adoCache = new Proxy(binder);
				}
			}
			return adoCache;
		}

		public IBinder asBinder() {
			return this;
		}

		/**
		 * Every case checks the interface token first, so a caller that writes a different
		 * descriptor fails before any argument is read.
		 */
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
				throws RemoteException {
			boolean flag1 = true;
			boolean flag2;
			switch (code) {
			case 1:
				data.enforceInterface(DESCRIPTOR);
				// Java evaluates arguments left to right, so the string and then the two arrays
				// are read in the order Proxy writes them.
				prefetchDataSource(data.readString(),
						data.createStringArray(), data.createStringArray());
				reply.writeNoException();
				flag2 = flag1;
				break;
			case 2:
				data.enforceInterface(DESCRIPTOR);
				String proxy = getProxy();
				reply.writeNoException();
				reply.writeString(proxy);
				flag2 = flag1;
				break;
			case 3:
				data.enforceInterface(DESCRIPTOR);
				int callByStartSevice = isCallByStartSevice();
				reply.writeNoException();
				reply.writeInt(callByStartSevice);
				flag2 = flag1;
				break;
			case 4:
				data.enforceInterface(DESCRIPTOR);
				int i = data.readInt();
				Bundle bundle = null;
				// A leading int of 0 stands for a null Bundle. Any other value means a Bundle
				// follows.
				if (data.readInt() != 0)
					bundle = Bundle.CREATOR.createFromParcel(data);
				setBundleParameter(i, bundle);
				reply.writeNoException();
				flag2 = flag1;
				break;
			case 5:
				data.enforceInterface(DESCRIPTOR);
				Bundle bundleParameter = getBundleParameter(data.readInt());
				reply.writeNoException();
				if (bundleParameter != null) {
					reply.writeInt(1);
					// Flag 1 is Parcelable.PARCELABLE_WRITE_RETURN_VALUE, which marks this Bundle
					// as a return value.
					bundleParameter.writeToParcel(reply, 1);
					flag2 = flag1;
					break;
				}
				reply.writeInt(0);
				flag2 = flag1;
				break;
			// IBinder.INTERFACE_TRANSACTION answers a descriptor query without checking the
			// interface token.
			case 1598968902:
				reply.writeString(DESCRIPTOR);
				flag2 = flag1;
				break;
			default:
				flag2 = super.onTransact(code, data, reply, flags);
				break;
			}
			return flag2;
		}

		private static class Proxy implements IAdoCache {
			private IBinder mRemote;

			Proxy(IBinder paramIBinder) {
				this.mRemote = paramIBinder;
			}

			public IBinder asBinder() {
				return this.mRemote;
			}

			public Bundle getBundleParameter(int paramInt)
					throws RemoteException {
				Bundle localBundle = null;
				Parcel localParcel1 = Parcel.obtain();
				Parcel localParcel2 = Parcel.obtain();
				try {
					localParcel1
							.writeInterfaceToken("com.yunos.adocache.IAdoCache");
					localParcel1.writeInt(paramInt);
					this.mRemote.transact(5, localParcel1, localParcel2, 0);
					// Rethrows any exception the service wrote into the reply, before the Bundle
					// flag is read.
					localParcel2.readException();
					if (localParcel2.readInt() != 0)
						localBundle = Bundle.CREATOR
								.createFromParcel(localParcel2);
					return localBundle;
				} finally {
					localParcel2.recycle();
					localParcel1.recycle();
				}
			}

			public String getInterfaceDescriptor() {
				return "com.yunos.adocache.IAdoCache";
			}

			public String getProxy() throws RemoteException {
				Parcel localParcel1 = Parcel.obtain();
				Parcel localParcel2 = Parcel.obtain();
				try {
					localParcel1
							.writeInterfaceToken("com.yunos.adocache.IAdoCache");
					this.mRemote.transact(2, localParcel1, localParcel2, 0);
					localParcel2.readException();
					String str = localParcel2.readString();
					return str;
				} finally {
					localParcel2.recycle();
					localParcel1.recycle();
				}
			}

			public int isCallByStartSevice() throws RemoteException {
				Parcel localParcel1 = Parcel.obtain();
				Parcel localParcel2 = Parcel.obtain();
				try {
					localParcel1
							.writeInterfaceToken("com.yunos.adocache.IAdoCache");
					this.mRemote.transact(3, localParcel1, localParcel2, 0);
					localParcel2.readException();
					int i = localParcel2.readInt();
					return i;
				} finally {
					localParcel2.recycle();
					localParcel1.recycle();
				}
			}

			public void prefetchDataSource(String paramString,
					String[] paramArrayOfString1, String[] paramArrayOfString2)
					throws RemoteException {
				Parcel localParcel1 = Parcel.obtain();
				Parcel localParcel2 = Parcel.obtain();
				try {
					localParcel1
							.writeInterfaceToken("com.yunos.adocache.IAdoCache");
					localParcel1.writeString(paramString);
					localParcel1.writeStringArray(paramArrayOfString1);
					localParcel1.writeStringArray(paramArrayOfString2);
					this.mRemote.transact(1, localParcel1, localParcel2, 0);
					localParcel2.readException();
					return;
				} finally {
					localParcel2.recycle();
					localParcel1.recycle();
				}
			}

			public void setBundleParameter(int paramInt, Bundle paramBundle)
					throws RemoteException {
				Parcel localParcel1 = Parcel.obtain();
				Parcel localParcel2 = Parcel.obtain();
				try {
					localParcel1
							.writeInterfaceToken("com.yunos.adocache.IAdoCache");
					localParcel1.writeInt(paramInt);
					// The 1 or 0 presence flag must come before the Bundle, to match how
					// onTransact reads it.
					if (paramBundle != null) {
						localParcel1.writeInt(1);
						paramBundle.writeToParcel(localParcel1, 0);
					} else {
						localParcel1.writeInt(0);
					}
					this.mRemote.transact(4, localParcel1, localParcel2, 0);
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
