/*
 * Turns the core player's callbacks into the public AliPlayer listener callbacks. Each setter
 * registers an anonymous core listener on aliPlayerCore. That listener forwards the event's
 * arguments unchanged but passes this wrapper (AliPlayerBase.this) in place of the core object, so
 * client code only ever sees the public player. A subclass must assign aliPlayerCore before any
 * setter runs, or the setter throws NullPointerException. A null client listener is still
 * registered with the core: at event time the adapter logs the fact and drops the event, returning
 * false from the callbacks that return a boolean.
 */
package com.youku.aliplayer.impl;

import android.content.Context;

import com.youku.aliplayer.AliPlayer;
import com.youku.aliplayer.AliPlayerFactory;
import com.youku.aliplayer.utils.ApLog;
import com.youku.aliplayercore.AliPlayerCore;
import com.youku.aliplayercore.AliPlayerType;
import com.youku.aliplayercore.media.extend.TimedText;

public abstract class AliPlayerBase implements AliPlayer {

    /**
     * Built from the runtime class, so a subclass instance logs under its own name, e.g.
     * "Ap_Api_AliPlayerImpl", even though this field is private here.
     */
    private final String TAG = "Ap_Api_" + this.getClass().getSimpleName();
    /**
     * Left null by this class; the subclass constructor assigns it, and every listener setter
     * below dereferences it.
     */
    protected AliPlayerCore aliPlayerCore;
    /**
     * Stored exactly as given; AliPlayerImpl passes the application context, so no short-lived
     * context is kept here.
     */
    protected Context context;

    protected AliPlayerBase(Context context) {
        this.context = context;
    }

    @Override
    public void setOnPreparedListener(final OnPreparedListener onPreparedListener) {
        // The anonymous class captures the final parameter, so the client listener is fixed at
        // registration; changing it means calling the setter again.
        aliPlayerCore.setOnPreparedListener(new AliPlayerCore.OnPreparedListener() {
            @Override
            public void onPrepared(AliPlayerCore aliPlayerCore) {
                // The null check runs when the event fires, not at registration, so passing null
                // silences this event while a core listener stays installed.
                if (onPreparedListener == null) {
                    ApLog.d(TAG, "onPreparedListener is null");
                    return;
                }
                onPreparedListener.onPrepared(AliPlayerBase.this);
            }
        });
    }

    @Override
    public void setOnBufferingUpdateListener(final OnBufferingUpdateListener onBufferingUpdateListener) {
        aliPlayerCore.setOnBufferingUpdateListener(new AliPlayerCore.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(AliPlayerCore aliPlayerCore, int percent) {
                if (onBufferingUpdateListener == null) {
                    ApLog.d(TAG, "onBufferingUpdateListener is null");
                    return;
                }
                // The percent value from the core is forwarded as-is; any range check belongs to
                // the core or the client.
                onBufferingUpdateListener.onBufferingUpdate(AliPlayerBase.this, percent);
            }
        });
    }

    @Override
    public void setOnCompletionListener(final OnCompletionListener onCompletionListener) {
        aliPlayerCore.setOnCompletionListener(new AliPlayerCore.OnCompletionListener() {
            @Override
            public void onCompletion(AliPlayerCore aliPlayerCore) {
                if (onCompletionListener == null) {
                    ApLog.d(TAG, "onCompletionListener is null");
                    return;
                }
                onCompletionListener.onCompletion(AliPlayerBase.this);
            }
        });
    }

    @Override
    public void setOnErrorListener(final OnErrorListener onErrorListener) {
        aliPlayerCore.setOnErrorListener(new AliPlayerCore.OnErrorListener() {
            @Override
            public boolean onError(AliPlayerCore aliPlayerCore, int what, int extra) {

                // Returning false tells the core the error was not handled by any client listener.
                if (onErrorListener == null) {
                    ApLog.d(TAG, "onErrorListener is null");
                    return false;
                }

                // The player type is read from the factory's global setting on each error, not
                // from this instance; every branch passes what, extra and the client's boolean
                // result through unchanged.
                if (AliPlayerFactory.getAliPlayerType() == AliPlayerType.AliPlayerType_Android) {
                    return onErrorListener.onError(AliPlayerBase.this, what, extra);
                } else if (AliPlayerFactory.getAliPlayerType() == AliPlayerType.AliPlayerType_Core) {
                    return onErrorListener.onError(AliPlayerBase.this, what, extra);
                } else {
                    return onErrorListener.onError(AliPlayerBase.this, what, extra);
                }
            }
        });
    }

    @Override
    public void setOnInfoExtendListener(final OnInfoExtendListener onInfoExtendListener) {
        aliPlayerCore.setOnInfoExtendListener(new AliPlayerCore.OnInfoExtendListener() {
            @Override
            public boolean onInfoExtend(AliPlayerCore aliPlayerCore, int what, int extra, Object obj) {
                if (onInfoExtendListener == null) {
                    ApLog.d(TAG, "onInfoExtendListener is null");
                    return false;
                }
                // obj is handed over untouched, so its type depends on what the core sends for the
                // given what code.
                return onInfoExtendListener.onInfoExtend(AliPlayerBase.this, what, extra, obj);
            }
        });
    }

    @Override
    public void setOnSeekCompleteListener(final OnSeekCompleteListener onSeekCompleteListener) {
        aliPlayerCore.setOnSeekCompleteListener(new AliPlayerCore.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(AliPlayerCore aliPlayerCore) {
                if (onSeekCompleteListener == null) {
                    ApLog.d(TAG, "onSeekCompleteListener is null");
                    return;
                }
                // Fires once per seek completion the core reports; this wrapper adds no filtering
                // or debouncing.
                onSeekCompleteListener.onSeekComplete(AliPlayerBase.this);
            }
        });
    }

    @Override
    public void setOnVideoSizeChangedListener(final OnVideoSizeChangedListener onVideoSizeChangedListener) {
        aliPlayerCore.setOnVideoSizeChangedListener(new AliPlayerCore.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(AliPlayerCore aliPlayerCore, int width, int height) {
                if (onVideoSizeChangedListener == null) {
                    ApLog.d(TAG, "onVideoSizeChangedListener is null");
                    return;
                }
                // Width and height arrive straight from the core, with no scaling or validation
                // applied here.
                onVideoSizeChangedListener.onVideoSizeChanged(AliPlayerBase.this, width, height);
            }
        });
    }

    @Override
    public void setOnInfoListener(final OnInfoListener onInfoListener) {
        aliPlayerCore.setOnInfoListener(new AliPlayerCore.OnInfoListener() {
            @Override
            public boolean onInfo(AliPlayerCore aliPlayerCore, int what, int extra) {
                if (onInfoListener == null) {
                    ApLog.d(TAG, "onInfoListener is null");
                    return false;
                }
                // The client's return value goes back to the core, which decides what a true or
                // false result means for this info event.
                return onInfoListener.onInfo(AliPlayerBase.this, what, extra);
            }
        });
    }

    @Override
    public void setOnTimedTextListener(final OnTimedTextListener onTimedTextListener) {
        aliPlayerCore.setOnTimedTextListener(new AliPlayerCore.OnTimedTextListener() {
            @Override
            public void onTimedText(AliPlayerCore aliPlayerCore, TimedText timedText) {
                if (onTimedTextListener == null) {
                    ApLog.d(TAG, "onTimedTextListener is null");
                    return;
                }
                // The TimedText object from the core is forwarded without copying.
                onTimedTextListener.onTimedText(AliPlayerBase.this, timedText);
            }
        });
    }

}
