// Stand-in for ijkplayer's AndroidMediaPlayer: an IMediaPlayer over android.media.MediaPlayer
// (which Robolectric stands in for under test).
package tv.danmaku.ijk.media.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.Map;

public class AndroidMediaPlayer extends AbstractMediaPlayer {
    protected final MediaPlayer mInternalMediaPlayer;
    private String mDataSource;

    public AndroidMediaPlayer() {
        mInternalMediaPlayer = new MediaPlayer();
        mInternalMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            public void onPrepared(MediaPlayer mp) { notifyOnPrepared(); }
        });
        mInternalMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer mp) { notifyOnCompletion(); }
        });
        mInternalMediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            public void onBufferingUpdate(MediaPlayer mp, int percent) { notifyOnBufferingUpdate(percent); }
        });
        mInternalMediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            public void onSeekComplete(MediaPlayer mp) { notifyOnSeekComplete(); }
        });
        mInternalMediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) { notifyOnVideoSizeChanged(width, height, 1, 1); }
        });
        mInternalMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            public boolean onError(MediaPlayer mp, int what, int extra) { return notifyOnError(what, extra); }
        });
        mInternalMediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            public boolean onInfo(MediaPlayer mp, int what, int extra) { return notifyOnInfo(what, extra); }
        });
    }

    public MediaPlayer getInternalMediaPlayer() { return mInternalMediaPlayer; }

    public void setDisplay(SurfaceHolder sh) { mInternalMediaPlayer.setDisplay(sh); }

    public void setSurface(Surface surface) { mInternalMediaPlayer.setSurface(surface); }

    public void setDataSource(Context context, Uri uri) throws IOException {
        mDataSource = uri.toString();
        mInternalMediaPlayer.setDataSource(context, uri);
    }

    public void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException {
        mDataSource = uri.toString();
        mInternalMediaPlayer.setDataSource(context, uri, headers);
    }

    public void setDataSource(String path) throws IOException {
        mDataSource = path;
        // The path goes to MediaPlayer as given in this stub, unlike ijkplayer, whose
        // AndroidMediaPlayer parses it and passes only the path part of a "file" scheme URI
        // (Uri.getPath()), handing other strings on unchanged; in both, mDataSource keeps the
        // string as given.
        mInternalMediaPlayer.setDataSource(path);
    }

    public String getDataSource() { return mDataSource; }

    public void prepareAsync() { mInternalMediaPlayer.prepareAsync(); }

    public void start() { mInternalMediaPlayer.start(); }

    public void stop() { mInternalMediaPlayer.stop(); }

    public void pause() { mInternalMediaPlayer.pause(); }

    public void setScreenOnWhilePlaying(boolean screenOn) { mInternalMediaPlayer.setScreenOnWhilePlaying(screenOn); }

    public int getVideoWidth() { return mInternalMediaPlayer.getVideoWidth(); }

    public int getVideoHeight() { return mInternalMediaPlayer.getVideoHeight(); }

    public boolean isPlaying() {
        try {
            return mInternalMediaPlayer.isPlaying();
        } catch (IllegalStateException e) {
            return false;
        }
    }

    public void seekTo(long msec) { mInternalMediaPlayer.seekTo((int) msec); }

    public long getCurrentPosition() {
        try {
            return mInternalMediaPlayer.getCurrentPosition();
        } catch (IllegalStateException e) {
            return 0;
        }
    }

    public long getDuration() {
        try {
            return mInternalMediaPlayer.getDuration();
        } catch (IllegalStateException e) {
            return 0;
        }
    }

    public void release() {
        mInternalMediaPlayer.release();
        resetListeners();
    }

    public void reset() {
        mInternalMediaPlayer.reset();
        mDataSource = null;
    }

    public void setVolume(float leftVolume, float rightVolume) { mInternalMediaPlayer.setVolume(leftVolume, rightVolume); }

    public void setLooping(boolean looping) { mInternalMediaPlayer.setLooping(looping); }

    public boolean isLooping() { return mInternalMediaPlayer.isLooping(); }

    public void setAudioStreamType(int streamtype) { mInternalMediaPlayer.setAudioStreamType(streamtype); }
}
