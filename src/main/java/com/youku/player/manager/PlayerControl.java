/*
 * Lists the calls the app makes on the player manager. They cover moving through items (playIndex,
 * next, previous), play and pause, seeking and position, and definition, language, subtitle and
 * decode choices. Listeners are registered here too. It is an interface only, so the order and
 * effects of these calls are up to the implementation.
 */
package com.youku.player.manager;

import android.content.Context;

import com.youku.player.entity.Attachment;
import com.youku.player.entity.VideoInfo;
import com.youku.player.manager.datasource.DataSource;

import java.util.ArrayList;
import java.util.List;

/**
 * What the app can ask of the PlayerManager.
 */
public interface PlayerControl {
    void playIndex(int index);

    void next(boolean isAuto);

    void previous();

    void play();

    void playOrPause();

    void pause();

    void stop(boolean resumable, boolean disconSave);

    void setDataSource(DataSource dataSource);

    /**
     * fastForward and fastBackward take a step in milliseconds and return a boolean result.
     */
    boolean fastForward(int millis);

    boolean fastBackward(int millis);

    int getCurrentDefinition();

    PlayInfo getCurrentPlayInfo();

    List<Integer> getSupportDefinitions();

    boolean canPause();

    boolean canSeekBackward();

    boolean canSeekForward();

    int getCurrentPosition();

    int getDuration();

    boolean isAdvertInPlayback();

    boolean seekTo(int position);

    void setVolume(Float left, Float right);

    /** 8912896 preparing, 8912897 prepared, 8912898 playing, 8912899 paused, 8912900 stopped. */
    int getState();

    void setMode(int mode);

    void setOnVideoViewBuildListener(PlayEvent.OnVideoViewBuildListener onVideoViewBuildListener);

    void setSubtitleLang(String langcode);

    ArrayList<Attachment> getSubtitleLang();

    void changeDefinition(int definition);

    void changeLanguage(VideoInfo.LanguageBean lang);

    void setDecodeType(int type);

    int getDecodeType();

    void onPadAdvert();

    /**
     * Play and display listeners are registered separately; PlayerMessageCenter implements both
     * interfaces, so it can be passed to each.
     */
    void registerPlayEventListener(PlayEvent.OnEventListener listener);

    void registerDisplayEventListener(DisplayEvent.OnEventListener listener);

    int getBufferPercentage();

    void setContext(Context context);

    int adjustVolumn(boolean isIncrease);
}
