/*
 * Hosts a Youku player in a fragment and relays its events to a single PlayerCallBack.
 * onCreateView inflates the layout, and initPlayer builds the player on the layout's screen view
 * with mPlayerMonitor and mPlayerDataRequest attached. setPlayDataSource or changePlayDataSource
 * then stores the vid and starts playback, and when the player fetches details, mPlayerDataRequest
 * looks up that stored vid. onDestroyView pauses the player, notifies stop and releases it; after
 * that the player is null, the control methods do nothing and the getters return 0, false or null.
 * A source set before onCreateView is stored but not played.
 */
package cn.evvidor.ott.ui.player.widgets.player;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.evvidor.chan.R;
import cn.evvidor.ott.ui.base.BaseFragment;
import cn.evvidor.ott.utils.Lg;

import com.youku.player.LoadFailure;
import com.youku.player.PlayerDataRequest;
import com.youku.player.PlayerError;
import com.youku.player.PlayerMonitor;
import com.youku.player.YoukuVideoPlayer;
import com.youku.player.base.api.RequestParam;
import com.youku.player.base.api.YoukuPlayerClient;
import com.youku.player.base.api.exception.ParseException;
import com.youku.player.base.api.exception.PlayerException;
import com.youku.player.entity.AdInfo;
import com.youku.player.entity.PlayItemBuilder;
import com.youku.player.entity.VideoInfo;
import com.youku.player.manager.AppContext;
import com.youku.player.widget.YoukuScreenView;

import java.io.IOException;
import java.util.HashMap;

public class YouKuPlayerPage extends BaseFragment {


    private static final String TAG = "LOG_PLAYER";
    private View contextView;
    private YoukuScreenView mYoukuScreenView;
    private YoukuVideoPlayer mYoukuVideoPlayer;
    /**
     * True from the monitor's onPlay until either onStop or pause(); isPlaying() reports it only
     * while a player exists.
     */
    private boolean isPlaying = false;
    /**
     * Read by mPlayerDataRequest when the player fetches details, so it must be set before
     * playback begins; it stays empty until a source is set.
     */
    private String vid = "";//优酷视频vid参数
    private PlayerCallBack callBack;

    /**
     * Stores the given context in the context field; the no-argument constructor leaves that field
     * null.
     */
    public YouKuPlayerPage(Context context) {
        this.context = context;
    }

    public YouKuPlayerPage() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        contextView = inflater.inflate(R.layout.youku_frag_lay, container,
                false);
        // initPlayer reads contextView, so it must run after the inflate above.
        initPlayer();
        return contextView;
    }

    @Override
    public void onDestroyView() {
        // Tears the player down before the view it renders into is destroyed.
        destoryPlayer();
        super.onDestroyView();
    }

    public void destoryPlayer() {
        // pause and stop fire their callbacks only while the player is non-null, so they must run
        // before release nulls it; a second call does nothing.
        pause();
        stop();
        release();
    }

    private final PlayerDataRequest mPlayerDataRequest = new PlayerDataRequest() {
        @Override
        public VideoInfo fetchPlayDetail(String langcode) {
            return getVideoInfo(langcode);
        }

        private VideoInfo getVideoInfo(String langcode) {
            VideoInfo.LanguageBean languageBean = new VideoInfo().new LanguageBean();
            languageBean.langcode = langcode;
            // Uses the stored vid field together with the requested language code, so the detail
            // always matches the most recently set source.
            RequestParam<VideoInfo> requestParam = YoukuPlayerClient.getPlayDetailParam(vid, languageBean);
            VideoInfo information = null;
            // Each failure below is only printed, and null is returned in place of the detail.
            try {
                information = AppContext.getInstance().getPlayerClient().request(requestParam);
            } catch (ParseException e) {
                e.printStackTrace();
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (PlayerException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (com.youku.player.base.api.exception.SecurityException e) {
                e.printStackTrace();
            }
            return information;
        }

        @Override
        public AdInfo fetchMidAdvert(String vid) {
            // No mid-roll or pause adverts are supplied; both fetches return null.
            return null;
        }

        @Override
        public AdInfo fetchPauseAdvert(String vid) {
            return null;
        }
    };
    private Context context;

    /**
     * Turns player events into PlayerCallBack calls, each behind a null check, so events that
     * arrive before setPlayerCallback are dropped; several events are only logged or ignored.
     */
    private final PlayerMonitor mPlayerMonitor = new PlayerMonitor() {

        @Override
        public void onPrepared() {
            if (callBack != null) {
                callBack.isprepared();
            }
        }

        @Override
        public void onPreparing() {
        }

        @Override
        public void onComplete() {
            if (callBack != null) {
                callBack.completion();
            }

        }

        @Override
        public void onLoadSuccess() {
            Lg.d(TAG, "onLoadSuccess");
        }

        @Override
        public void onSeekComplete() {
        }

        @Override
        public void onStop() {
            // isPlaying is set by these callbacks and cleared by the pause method.
            isPlaying = false;
        }

        @Override
        public void onStartLoading() {
            Lg.d(TAG, "onStartLoading");
        }

        @Override
        public void onPlay() {
            Lg.d(TAG, "onplay");
            isPlaying = true;
        }

        @Override
        public void onError(PlayerError error) {
            if (callBack != null) {

            }
        }

        @Override
        public void onBufferingSize(int size) {
            if (callBack != null) {
                // The player's buffered size is passed on unchanged as the percent argument.
                callBack.bufUpdate(size);
            }
        }

        //缓冲：state为0时缓冲开始，其他值时缓冲结束
        @Override
        public void onBuffering(int state, boolean backGround, int filesize) {
            Lg.d(TAG, "buff");
            if (state == 0) {
                Lg.d(TAG, "BUFFERING_START");
                if (callBack != null) {
                    callBack.bufStart();
                }
            } else {
                Lg.d(TAG, "BUFFERING_end");
                if (callBack != null) {
                    callBack.bufEnd();
                }
            }

        }

        @Override
        public void onShowPauseAdvert() {
        }

        @Override
        public void onDismissPauseAdvert() {
        }

        @Override
        public void onLoadFail(LoadFailure failure, HashMap<String, Object> msg) {
            Lg.d(TAG, "LoadFail");
            if (callBack != null) {
                callBack.loadFail();
            }
        }

        @Override
        public void onDefinitionChanged() {
        }

        @Override
        public void onDecodeChanged(boolean isHard, int state, int i2) {
        }

        @Override
        public void onVideoClick() {
        }

        @Override
        public void onProgressUpdated(int played, int secondaryPlayed) {
        }

        @Override
        public void onSkipHeader() {
        }

        @Override
        public void onSkipTail() {
        }

        @Override
        public void onPreviousNextStateChange(boolean onPrevious, boolean onNext) {
        }

        @Override
        public void onPlayItemChanged(PlayItemBuilder currentItem, int previousSongIndex) {
        }

        @Override
        public void onPlayOver(PlayItemBuilder playItem) {
        }
    };

    public void initPlayer() {
        mYoukuScreenView = (YoukuScreenView) contextView.findViewById(R.id.youku_view);

        // Built on the application context, so the player holds no reference to the activity;
        // getActivity() must be non-null here, which holds when this runs from onCreateView.
        mYoukuVideoPlayer = new YoukuVideoPlayer(getActivity().getApplicationContext());
        mYoukuVideoPlayer.setScreenView(mYoukuScreenView);
        mYoukuVideoPlayer.setPlayerScreenPercent(-1);//全屏|窗口 显示比例(-1为满屏)
        //参数设置
        mYoukuVideoPlayer.setPlayerMonitor(mPlayerMonitor);//设置监听
        // The monitor and data request are attached once here and kept for every later source
        // change.
        mYoukuVideoPlayer.setPlayerDataRequest(mPlayerDataRequest);
        mYoukuVideoPlayer.setPreferDefinition(4);
        mYoukuVideoPlayer.setNeedSkipHeader(false);
        mYoukuVideoPlayer.setNeedSkipTail(false);
    }

    /**
     * Apart from logging, this behaves like changePlayDataSource: both replace vid and restart
     * playback from position 0.
     */
    public void setPlayDataSource(String str) {
        Lg.d("LOG_PLAYER", "youku_page");
        Lg.d("LOG_PLAYER", str);
        vid = str;
        initPlayDataByVid(str);
    }

    public void changePlayDataSource(String str) {
        Lg.d("LOG_PLAYER", str);
        vid = str;
        initPlayDataByVid(str);
    }

    private void initPlayDataByVid(String vid) {
        if (mYoukuVideoPlayer != null) {
            // Each source begins at position 0 and plays at once; without a player the call does
            // nothing.
            PlayItemBuilder item = new PlayItemBuilder(vid);
            item.setStartPosition(0);
            mYoukuVideoPlayer.setDataSource(item);
            start();
        }
    }

    private void initPlayDataByURI(String uri) {
        if (mYoukuVideoPlayer != null) {
            // Builds a URI-based item with the false flag and empty string as given, then starts
            // at position 0 like the vid path.
            PlayItemBuilder item = new PlayItemBuilder(uri, false, "");
            item.setStartPosition(0);
            mYoukuVideoPlayer.setDataSource(item);
            start();
        }
    }

    public void setPlayerCallback(PlayerCallBack callBack) {
        this.callBack = callBack;
    }

    public void start() {
        Lg.d("LOG_PLAYER", "start");
        if (mYoukuVideoPlayer != null) {
            // callBack.start() fires as soon as play() is requested, not when the monitor reports
            // onPlay.
            mYoukuVideoPlayer.play();
            if (callBack != null) {
                callBack.start();
            }
        }
    }

    public void pause() {
        if (mYoukuVideoPlayer != null) {
            mYoukuVideoPlayer.pause();
            // Cleared here as well as in onStop, so isPlaying() turns false without waiting for a
            // monitor event.
            isPlaying = false;
            if (callBack != null) {
                callBack.pause();
            }
        }
    }

    /**
     * Seeks on a new thread on each call, so overlapping seeks are not ordered. The player is
     * read before the thread starts, so the thread uses that instance.
     */
    public void seekTo(final int s) {
        final YoukuVideoPlayer player = mYoukuVideoPlayer;
        if (player != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    player.seekTo(s);
                }
            }).start();
        }
    }

    public void stop() {
        if (mYoukuVideoPlayer != null) {
            // Only notifies the callback; the player object itself is not called.
            if (callBack != null) {
                callBack.stop();
            }
        }

    }

    public void release() {
        if (mYoukuVideoPlayer != null) {
            Lg.d("LOG_PLAYER", "relesae");
            mYoukuVideoPlayer.release();
            // Nulling the field is what makes the later null checks skip their work and lets
            // release be called twice.
            mYoukuVideoPlayer = null;

        }
    }

    public long getCurrentPosition() {
        // Positions and durations come straight from the player, or 0 before it exists and after
        // release.
        return (mYoukuVideoPlayer != null) ? mYoukuVideoPlayer.getCurrentPosition() : 0;
    }

    public long getDuration() {
        return (mYoukuVideoPlayer != null) ? mYoukuVideoPlayer.getDuration() : 0;
    }

    public boolean isPlaying() {
        // Reports false without a player even if a monitor event left the flag true.
        return (mYoukuVideoPlayer != null) ? isPlaying : false;
    }

    public YoukuVideoPlayer getMediaPlayer() {
        return (mYoukuVideoPlayer != null) ? mYoukuVideoPlayer : null;
    }

}
