/*
 * Fetches a video's play info from the network through one lazily created UPS client shared by all
 * callers. getVideoInfo returns a cold Observable: nothing is sent until subscription, and each
 * subscription sends its own request. The client's callback then ends the stream either with one
 * VideoResult tagged SOURCE_REMOTE followed by completion, or with an error. reportAtcLog goes
 * through the same client.
 */
package com.yunos.tv.player.data;

import com.youku.aliplayer.AliPlayerFactory;
import com.youku.aliplayer.model.VideoMeta;
import com.youku.aliplayer.ups.AliPlayerUpsClient;
import com.youku.aliplayer.ups.module.AliUpsClientErrorInfo;
import com.youku.ups.common.AtcLogType;
import com.youku.ups.model.UpsParams;
import com.yunos.tv.common.common.Logger2;
import com.yunos.tv.player.OTTPlayer;
import com.yunos.tv.player.misc.UpsClientManager;

import java.io.IOException;

import rx.Observable;
import rx.Subscriber;

/**
 * The remote video-info source: asks the UPS (Youku play service) client for the video's play
 * info; a failure reaches the subscriber as a VideoError carrying the UPS error info.
 */
public class SecondaryVideoDataSource implements IVideoData<UpsParams> {
    private static final String TAG = "SecondaryVideoDataSource";
    private static final SecondaryVideoDataSource INSTANCE = new SecondaryVideoDataSource();
    private AliPlayerUpsClient upsClient;

    public static SecondaryVideoDataSource getInstance() {
        return INSTANCE;
    }

    /**
     * Synchronized so that concurrent first calls create a single client; if creation throws, the
     * field stays null and the next call tries again.
     */
    private synchronized AliPlayerUpsClient client() throws Exception {
        if (upsClient == null) {
            upsClient = AliPlayerFactory.createAliPlayerUps(OTTPlayer.getAppContext(),
                    UpsClientManager.getInstance().getClientParam());
        }
        return upsClient;
    }

    @Override
    public Observable<? extends VideoResult> getVideoInfo(final IVideoDataParams<UpsParams> request) {
        return Observable.create(new Observable.OnSubscribe<VideoResult<VideoMeta>>() {
            @Override
            public void call(final Subscriber<? super VideoResult<VideoMeta>> subscriber) {
                try {
                    client().getVideoMetaByUpsParams(request.getParams(), new AliPlayerUpsClient.Callback() {
                        @Override
                        public void onUpsOk(VideoMeta videoMeta) throws IOException {
                            // Exactly one item is emitted before completion.
                            subscriber.onNext(new VideoResult<VideoMeta>(videoMeta, VideoResult.SOURCE_REMOTE));
                            subscriber.onCompleted();
                        }

                        @Override
                        public void onUpsFailed(AliUpsClientErrorInfo errorInfo) {
                            subscriber.onError(new VideoError(errorInfo));
                        }
                    });
                } catch (Exception e) {
                    // Covers a failure to create the client as well as one thrown while sending
                    // the request; both reach the subscriber as a VideoError.
                    Logger2.warn(TAG, "getVideoInfo failed: " + e);
                    subscriber.onError(new VideoError(e));
                }
            }
        });
    }

    @Override
    public void saveVideoInfo(IVideoDataParams request, VideoResult result) {
    }

    @Override
    public void invalid(IVideoDataParams request) {
    }

    @Override
    public void reportAtcLog(AtcLogType logType) {
        try {
            client().reportAtcLog(logType, null);
        } catch (Exception e) {
            // A failed report is only logged; the caller never sees it.
            Logger2.warn(TAG, "reportAtcLog failed: " + e);
        }
    }
}
