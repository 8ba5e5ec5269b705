/*
 * Defines a Binder IPC contract for a cache service: prefetching a source with parallel key and
 * value string arrays, reading a proxy string and an int flag, and getting or setting a Bundle
 * under an int key. Stub is the receiving side: onTransact checks the interface token, unpacks
 * arguments in a fixed order, calls the abstract method a subclass implements, then writes a
 * no-exception header and any result. Proxy is the calling side: it packs arguments in that same
 * order, makes a blocking transact and reads the exception header before the result. Both sides
 * must agree on every transaction code and on the write and read order.
 */
package com.yunos.adocache;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public interface IAdoCache extends IInterface {
	public abstract Bundle getBundleParameter(int key)
			throws RemoteException;

	public abstract String getProxy() throws RemoteException;

	public abstract int isCallByStartSevice() throws RemoteException;

	public abstract void prefetchDataSource(String source,
			String[] keys, String[] values)
			throws RemoteException;

	public abstract void setBundleParameter(int key, Bundle bundle)
			throws RemoteException;

	public static abstract class Stub extends Binder implements IAdoCache {
		private static final String DESCRIPTOR = "com.yunos.adocache.IAdoCache";
		/**
		 * These codes are the wire identifiers: Proxy sends them and onTransact switches on them,
		 * so changing any value breaks every peer built with the other value.
		 */
		static final int TRANSACTION_getBundleParameter = 5;
		static final int TRANSACTION_getProxy = 2;
		static final int TRANSACTION_isCallByStartSevice = 3;
		static final int TRANSACTION_prefetchDataSource = 1;
		static final int TRANSACTION_setBundleParameter = 4;

		public Stub() {
			// Registering this object lets queryLocalInterface in asInterface return it directly
			// for same-process callers, which skips parceling.
			attachInterface(this, "com.yunos.adocache.IAdoCache");
		}

		/**
		 * A null binder yields null; a binder whose local interface is an IAdoCache is cast and
		 * used directly; any other binder is wrapped in a Proxy that marshals each call.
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

		public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
				throws RemoteException {
			boolean flag1 = true;
			boolean flag2;
			switch (code) {
			case TRANSACTION_prefetchDataSource:
				// enforceInterface compares the token that Proxy wrote with writeInterfaceToken
				// and throws if they differ, so the arguments are never read under the wrong
				// contract.
				data.enforceInterface(DESCRIPTOR);
				// The two arrays are read as keys first, then values; nothing checks that their
				// lengths match.
				prefetchDataSource(data.readString(),
						data.createStringArray(), data.createStringArray());
				reply.writeNoException();
				flag2 = flag1;
				break;
			case TRANSACTION_getProxy:
				data.enforceInterface(DESCRIPTOR);
				String proxy = getProxy();
				reply.writeNoException();
				reply.writeString(proxy);
				flag2 = flag1;
				break;
			case TRANSACTION_isCallByStartSevice:
				data.enforceInterface(DESCRIPTOR);
				int callByStartSevice = isCallByStartSevice();
				reply.writeNoException();
				reply.writeInt(callByStartSevice);
				flag2 = flag1;
				break;
			case TRANSACTION_setBundleParameter:
				data.enforceInterface(DESCRIPTOR);
				int key = data.readInt();
				Bundle bundle = null;
				// A leading int marks presence: 0 means a null Bundle, and any other value means a
				// Bundle follows, which mirrors the 1 or 0 that Proxy.setBundleParameter writes.
				if (data.readInt() != 0)
					bundle = Bundle.CREATOR.createFromParcel(data);
				setBundleParameter(key, bundle);
				reply.writeNoException();
				flag2 = flag1;
				break;
			case TRANSACTION_getBundleParameter:
				data.enforceInterface(DESCRIPTOR);
				Bundle bundleParameter = getBundleParameter(data.readInt());
				reply.writeNoException();
				// The result uses the same presence-marker convention, so Proxy.getBundleParameter
				// reads the int before deciding whether to unparcel a Bundle.
				if (bundleParameter != null) {
					reply.writeInt(1);
					// The flag marks this Bundle as a return value.
					bundleParameter.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
					flag2 = flag1;
					break;
				}
				reply.writeInt(0);
				flag2 = flag1;
				break;
			// The framework's descriptor query is answered with the same string that
			// enforceInterface checks.
			case INTERFACE_TRANSACTION:
				reply.writeString(DESCRIPTOR);
				flag2 = flag1;
				break;
			default:
				// Any other code goes to Binder.onTransact, which handles the framework's own
				// codes and returns false for the rest.
				flag2 = super.onTransact(code, data, reply, flags);
				break;
			}
			return flag2;
		}

		private static class Proxy implements IAdoCache {
			private IBinder mRemote;

			Proxy(IBinder remote) {
				this.mRemote = remote;
			}

			public IBinder asBinder() {
				return this.mRemote;
			}

			public Bundle getBundleParameter(int key)
					throws RemoteException {
				Bundle bundle = null;
				// Both parcels come from the pool and are recycled in finally, even when transact
				// or readException throws.
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data
							.writeInterfaceToken("com.yunos.adocache.IAdoCache");
					data.writeInt(key);
					// A flags value of 0 makes this a synchronous call that blocks until the
					// remote onTransact has written its reply.
					this.mRemote.transact(TRANSACTION_getBundleParameter, data, reply, 0);
					// readException rethrows any exception that the remote side wrote in place of
					// writeNoException, so it must be called before the result is read.
					reply.readException();
					if (reply.readInt() != 0)
						bundle = Bundle.CREATOR
								.createFromParcel(reply);
					return bundle;
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			public String getInterfaceDescriptor() {
				return "com.yunos.adocache.IAdoCache";
			}

			public String getProxy() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data
							.writeInterfaceToken("com.yunos.adocache.IAdoCache");
					this.mRemote.transact(TRANSACTION_getProxy, data, reply, 0);
					reply.readException();
					return reply.readString();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			public int isCallByStartSevice() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data
							.writeInterfaceToken("com.yunos.adocache.IAdoCache");
					this.mRemote.transact(TRANSACTION_isCallByStartSevice, data, reply, 0);
					reply.readException();
					return reply.readInt();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			public void prefetchDataSource(String source,
					String[] keys, String[] values)
					throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data
							.writeInterfaceToken("com.yunos.adocache.IAdoCache");
					data.writeString(source);
					// A null array is written as length -1 and comes back as null from
					// createStringArray on the receiving side.
					data.writeStringArray(keys);
					data.writeStringArray(values);
					this.mRemote.transact(TRANSACTION_prefetchDataSource, data, reply, 0);
					reply.readException();
					return;
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			public void setBundleParameter(int key, Bundle bundle)
					throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data
							.writeInterfaceToken("com.yunos.adocache.IAdoCache");
					data.writeInt(key);
					if (bundle != null) {
						data.writeInt(1);
						bundle.writeToParcel(data, 0);
					} else {
						data.writeInt(0);
					}
					this.mRemote.transact(TRANSACTION_setBundleParameter, data, reply, 0);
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
