/*
 * Declares an unbound service that only logs its lifecycle: isRefresh is set true on creation and
 * false on destruction, and onBind returns null, so clients cannot bind to it.
 */
package com.norveren.repack.sdk.pay;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

public class PayProductService extends Service {
	
	private boolean isRefresh;
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onCreate() {
		Log.d("TEA", "PayProductService Enter onCreate");
		super.onCreate();
		
        isRefresh = true;
	}
	 
	@Override
    public void onStart(Intent intent, int startid) {
		Log.d("TEA", "PayProductService Enter onStart");
	}

	@Override
	public void onDestroy() {
	        isRefresh = false;
	        Log.e("TEA", "PayProductService onDestroy");
	        super.onDestroy();
	}
}
