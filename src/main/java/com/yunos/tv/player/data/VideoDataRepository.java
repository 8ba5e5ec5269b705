/*
 * Combines the in-memory source and the network source into one lookup: getVideoInfo answers from
 * memory when it can, and otherwise subscribes to the network request and saves each answer on its
 * way to the caller. needPreload switches both the lookup and the saving. invalid and reportAtcLog
 * are each forwarded to the one source that handles them.
 */
package com.yunos.tv.player.data;

import com.youku.aliplayer.model.VideoMeta;
import com.youku.ups.common.AtcLogType;
import com.youku.ups.model.UpsParams;

import rx.Observable;
import rx.functions.Action1;

/**
 * Video play info from the cache (primary) or, on a miss, from the play service (secondary),
 * whose answers are then cached when preloading is on.
 */
public class VideoDataRepository {
    private final PrimaryVideoDataSource primary;
    private final SecondaryVideoDataSource secondary;
    /**
     * Volatile, so a switch made on another thread is seen by the next lookup and by emissions of
     * requests already running.
     */
    private volatile boolean needPreload = true;

    private VideoDataRepository(PrimaryVideoDataSource primary, SecondaryVideoDataSource secondary) {
        this.primary = primary;
        this.secondary = secondary;
    }

    public static VideoDataRepository create(PrimaryVideoDataSource primary, SecondaryVideoDataSource secondary) {
        return new VideoDataRepository(primary, secondary);
    }

    public void setNeedPreload(boolean needPreload) {
        this.needPreload = needPreload;
    }

    /** The cached play info of the key, or null. */
    public VideoMeta getCachedVideoMeta(String cacheKey) {
        IVideoData.VideoResult r = primary.get(cacheKey);
        return r != null && r.value instanceof VideoMeta ? (VideoMeta) r.value : null;
    }

    @SuppressWarnings("unchecked")
    public Observable<IVideoData.VideoResult<VideoMeta>> getVideoInfo(final VideoDataParams<UpsParams> request) {
        // When needPreload is off the cache is not read, even if an entry exists.
        final VideoMeta cached = needPreload ? getCachedVideoMeta(request.cacheKey()) : null;
        if (cached != null) {
            return Observable.just(new IVideoData.VideoResult<VideoMeta>(cached, IVideoData.VideoResult.SOURCE_MEMORY));
        }
        Observable<IVideoData.VideoResult<VideoMeta>> remote =
                (Observable<IVideoData.VideoResult<VideoMeta>>) secondary.getVideoInfo(request);
        // doOnNext saves before the caller receives the item; errors pass through unchanged and
        // are not cached.
        return remote.doOnNext(new Action1<IVideoData.VideoResult<VideoMeta>>() {
            @Override
            public void call(IVideoData.VideoResult<VideoMeta> result) {
                if (needPreload) {
                    primary.saveVideoInfo(request, result);
                }
            }
        });
    }

    public void invalid(VideoDataParams<UpsParams> request) {
        primary.invalid(request);
    }

    public void reportAtcLog(AtcLogType logType) {
        secondary.reportAtcLog(logType);
    }
}
