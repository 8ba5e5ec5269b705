/*
 * Adds source preloading and its cancellation, an integer-keyed string lookup and a nested action
 * callback to IMediaPlayer. AdDnaPlayer implements this contract over a single AliPlayer.
 */
package com.yunos.tv.player.media.video;

import android.content.Context;
import android.net.Uri;

import com.youku.aliplayer.exception.AliPlayerException;
import com.yunos.tv.player.media.IMediaPlayer;

import java.io.IOException;
import java.util.Map;

public interface IMediaAdPlayer extends IMediaPlayer {

    void preLoadDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException,AliPlayerException;

    void cancelPreLoadDataSource();

    public String getExtraParameter(int what);

    public interface OnAdChangeListener {
        void onAdChange(int action);
    }
}
