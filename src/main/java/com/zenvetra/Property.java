/*
 * The static initializer calls native_init, setting libraryLoaded only if it links, and logs
 * UnsatisfiedLinkError instead. insertProperty passes name-value pairs to native code.
 */
package com.zenvetra;

import android.util.Log;

public class Property {

	private static final String TAG = "Property";

	public static boolean libraryLoaded = false;

	private Property(){}

	private static final native void native_init();

	static {
		try {
			native_init();
			libraryLoaded = true;
			Log.d(TAG, "Property  init ok");
		} catch (UnsatisfiedLinkError e) {
			Log.e(TAG,
					"Cannot load deviceid_jni.so " + e.getMessage());
		}
	}

	public native static void insertProperty(String name, String value);
}
