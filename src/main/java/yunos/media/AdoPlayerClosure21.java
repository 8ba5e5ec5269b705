/*
 * A Binder listener stub that forwards each remote timed-text callback to AdoPlayer.dispatchEvent
 * on its owning player, as event 99 with zero arguments and the TimedText object.
 */
package yunos.media;

import android.os.RemoteException;

import com.yunos.adoplayer.aidl.OnTimedTextListener;
import com.yunos.adoplayer.aidl.RemoteAdoPlayer;
import com.yunos.adoplayer.aidl.TimedText;

class AdoPlayerClosure21 extends OnTimedTextListener.Stub {
  final AdoPlayer owner;

  AdoPlayerClosure21(AdoPlayer player) {
    owner = player;
  }
  
  @Override
  public void onTimedText(RemoteAdoPlayer remotePlayer, TimedText aidlTimedtext)
    throws RemoteException
  {
    // The remotePlayer argument is ignored; the event is routed by the stored owner.
    AdoPlayer.dispatchEvent(owner, 99, 0, 0, aidlTimedtext);
  }
}
