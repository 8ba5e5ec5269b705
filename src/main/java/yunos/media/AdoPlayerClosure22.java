/*
 * A Binder listener stub that relays each remote subtitle callback to AdoPlayer.dispatchEvent on
 * its owning player, as event 201 with zero integer arguments and the SubtitleData.
 */
package yunos.media;

import android.os.RemoteException;

import com.yunos.adoplayer.aidl.OnSubtitleDataListener;
import com.yunos.adoplayer.aidl.RemoteAdoPlayer;
import com.yunos.adoplayer.aidl.SubtitleData;

class AdoPlayerClosure22 extends OnSubtitleDataListener.Stub {
  final AdoPlayer owner;

  AdoPlayerClosure22(AdoPlayer player) {
    owner = player;
  }
  
  @Override
  public void onSubtitleData(RemoteAdoPlayer remotePlayer, SubtitleData aidlSubtitleData)
    throws RemoteException
  {
    // The remotePlayer argument is dropped; routing relies only on owner.
    AdoPlayer.dispatchEvent(owner, 201, 0, 0, aidlSubtitleData);
  }
}
