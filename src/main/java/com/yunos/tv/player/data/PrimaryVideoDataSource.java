/*
 * Keeps play info in a process-wide singleton map, keyed by the request's cache key, so a repeated
 * request can skip the network. Expiry is checked only on read, so a stale entry stays in the map
 * until its key is asked for again.
 */
package com.yunos.tv.player.data;

import com.youku.aliplayer.model.VideoMeta;
import com.youku.ups.common.AtcLogType;
import com.youku.ups.model.UpsParams;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import rx.Observable;

/**
 * The first video-info source: play info already fetched in this process, by cache key.
 * An entry is kept for CACHE_MS after it was saved.
 */
public class PrimaryVideoDataSource implements IVideoData<UpsParams> {
    static final long CACHE_MS = 10 * 60 * 1000L;
    private static final PrimaryVideoDataSource INSTANCE = new PrimaryVideoDataSource();

    private static class Entry {
        final VideoResult result;
        final long savedAt;

        Entry(VideoResult result, long savedAt) {
            this.result = result;
            this.savedAt = savedAt;
        }
    }

    /**
     * A ConcurrentHashMap, so saves, reads and removals from different threads need no lock.
     */
    private final Map<String, Entry> cache = new ConcurrentHashMap<String, Entry>();

    public static PrimaryVideoDataSource getInstance() {
        return INSTANCE;
    }

    /** The cached answer, or null when there is none or it is too old. */
    public VideoResult get(String key) {
        Entry e = key == null ? null : cache.get(key);
        if (e == null) {
            return null;
        }
        // An entry saved at t=0 is still returned at t=600000 (CACHE_MS, ten minutes) and dropped
        // at t=600001, because the test is strictly greater than.
        if (System.currentTimeMillis() - e.savedAt > CACHE_MS) {
            cache.remove(key);
            return null;
        }
        return e.result;
    }

    @Override
    public Observable<? extends VideoResult> getVideoInfo(IVideoDataParams<UpsParams> request) {
        VideoResult r = get(request.cacheKey());
        if (r == null) {
            return Observable.empty();
        }
        // A hit is rewrapped as SOURCE_MEMORY whatever source was saved; a miss completes without
        // items, so a caller can fall through to another source.
        return Observable.just(new VideoResult<Object>(r.value, VideoResult.SOURCE_MEMORY));
    }

    @Override
    public void saveVideoInfo(IVideoDataParams request, VideoResult result) {
        // Only VideoMeta answers are kept; a later save under the same key replaces the entry and
        // restarts its age.
        if (request != null && result != null && result.value instanceof VideoMeta) {
            cache.put(request.cacheKey(), new Entry(result, System.currentTimeMillis()));
        }
    }

    @Override
    public void invalid(IVideoDataParams request) {
        if (request != null) {
            cache.remove(request.cacheKey());
        }
    }

    @Override
    public void reportAtcLog(AtcLogType logType) {
    }
}
