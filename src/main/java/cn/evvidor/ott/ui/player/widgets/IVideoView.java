/*
 * Contract for video views: typed setup, loading and swapping sources, async prepare, playback
 * control, seeking, timing and audio session queries.
 */
package cn.evvidor.ott.ui.player.widgets;

public interface IVideoView {

    void initVideoView(int type);

    boolean isPlaying();

    void start();

    void pause();

    void seekTo(int i);

    int getCurrentPosition();

    void setDataSource(String path);

    void prepareAsync();

    void release();

    void changeDataSource(String path);

    int getDuration();

    int getAudioSessionId();
}
