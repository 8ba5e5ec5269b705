/*
 * Singleton ServiceConnection that holds the remote acceleration interface while the service is
 * bound and clears it on disconnect. Every accessor checks the binding first, so an unbound
 * manager returns null or -1 instead of failing. The connection events also set
 * PlayDataParams.isAccKilled and forward to the single registered listener.
 */
package com.youku.service.acc;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.youku.player.base.logger.LG;
import com.youku.player.manager.PlayDataParams;

/**
 * 加速与服务桥接
 *
 */
public class AcceleraterManager implements ServiceConnection {
	/**
	 * Created lazily on first getInstance call; shared by the launcher for binding and for calls
	 * to the service.
	 */
	private static AcceleraterManager accConnection;
	public final static  String TAG = "AcceleraterManager";
	private AcceleraterManager(){
	}
	public ACCServiceConnectionListener listener;
	
	public static AcceleraterManager getInstance(){
		if(accConnection == null){
			accConnection = new AcceleraterManager();
		}
		return accConnection;
	}
	
	
	/**
	 * Non-null only between onServiceConnected and onServiceDisconnected.
	 */
	private  IAcceleraterService iServer;
	
	public IAcceleraterService getHandler(){
		return iServer;
	}
	/**
	 * Returns the service's port string with the "&myp=" marker removed, or null when unbound or
	 * when the remote call fails.
	 */
	public String getProxyPort() {
		String port = null;
		if (iServer != null) {
			try {
				port = iServer.getAccPort();
				if( port.indexOf("&myp=") >= 0 ){
					port = port.replace("&myp=", "");
				}
			} catch (RemoteException e) {
				e.printStackTrace();
				
				LG.e(TAG, "P2P >> getProxyPort exception.");
				
			}
		}
		return port;
	}
	public String getVersionName(){
		String versionname = null;
		if(iServer !=null){
			try {
				versionname = iServer.getVersionName();
				
				LG.d(TAG, "P2P >> getVersionName versionName : " + versionname);
				
			} catch (RemoteException e) {
				e.printStackTrace();
				
				LG.e(TAG, "P2P >> getVersionName exception.");
				
			}
		}
		return versionname;
	}
	public boolean isConntected(){
		return iServer!=null;
	}
	public void killAccProcess() {
		if (iServer != null) {
			try {
				
				LG.d(TAG, "P2P >> killAccProcess ()");
				
				iServer.killProcess();
			} catch (RemoteException e) {
				
				e.printStackTrace();
				
				LG.e(TAG, "P2P >> killAccProcess exception.");
				
			}
		}
	}
	/**
	 * Returns the service's start code, or -1 when unbound or on RemoteException.
	 */
	public int start(){
		if(iServer !=null){
			try {
				return iServer.start();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return -1;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		
		LG.d(TAG, "P2P >> onServiceConnected() > 与P2P进程连接");
		
		// The listener is notified only after iServer is set, so the listener's calls on this
		// manager reach the service.
		iServer = IAcceleraterService.Stub.asInterface(service);
		PlayDataParams.isAccKilled = false;
		if (listener != null) {
			listener.onConnectionSuccess(this);
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		
		LG.d(TAG, "P2P >> onServiceDisconnected() > 与P2P进程断开连接");
		PlayDataParams.isAccKilled = true;
		iServer = null;
		if(listener!=null){
			listener.onConnectionFailed(this);
		}
	}
	/**
	 * Replaces any earlier listener; only one receives events.
	 */
	public void setListener(ACCServiceConnectionListener listener) {
		this.listener = listener;
	}
	public interface ACCServiceConnectionListener{
		void onConnectionSuccess(AcceleraterManager connection);
		void onConnectionFailed(AcceleraterManager connection);
	}
}
