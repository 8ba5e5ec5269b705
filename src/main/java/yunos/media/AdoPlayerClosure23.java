/*
 * A Binder listener stub that passes each remote bundle-info callback to AdoPlayer.dispatchEvent
 * on its owning player, as event 400, keeping both integers and the Bundle.
 */
package yunos.media;

import android.os.Bundle;
import android.os.RemoteException;

import com.yunos.adoplayer.aidl.OnAdoBundleInfoListener;
import com.yunos.adoplayer.aidl.RemoteAdoPlayer;

class AdoPlayerClosure23 extends OnAdoBundleInfoListener.Stub {
  final AdoPlayer owner;

  AdoPlayerClosure23(AdoPlayer player) {
    owner = player;
  }
  
  @Override
  public boolean onAdoBundleInfo(RemoteAdoPlayer remotePlayer, int arg1, int arg2, Bundle arg3)
    throws RemoteException
  {
    AdoPlayer.dispatchEvent(owner, 400, arg1, arg2, arg3);
    // Returns true on every call, whatever dispatchEvent did with the event.
    return true;
  }
}
