/*
 * Contract for a video-info source keyed by IVideoDataParams. getVideoInfo emits a VideoResult
 * tagged with where it came from, and saveVideoInfo stores a result for a request. invalid drops
 * the entry for a request, and reportAtcLog sends a monitoring log. Errors can be carried as
 * VideoError with the object that caused them.
 */
package com.yunos.tv.player.data;

import android.support.annotation.NonNull;

import com.youku.ups.common.AtcLogType;

import rx.Observable;

public interface IVideoData<T> {

    /**
     * A Throwable that carries an arbitrary payload. Its constructor has no modifier, so only this
     * package can create one.
     */
    class VideoError extends Throwable {
        Object object = null;
         VideoError(Object o) {
            object = o;
        }

        public Object getSource() {
            return object;
        }
    }

    class VideoResult<K> {

        /**
         * Values for VideoResult.source: 0 memory, 1 local, 2 remote. The field is a plain int, so
         * other values are not rejected.
         */
        public static final int SOURCE_MEMORY = 0;

        public static final int SOURCE_LOCAL = 1;

        public static final int SOURCE_REMOTE = 2;

        /**
         * Public mutable fields; any holder of the result can replace value or source.
         */
        public K value;

        public int source;

        public VideoResult(K value, int source) {
            this.value = value;
            this.source = source;
        }
    }

    public Observable<? extends VideoResult> getVideoInfo(@NonNull IVideoDataParams<T> videoInfoRequest);

    public void saveVideoInfo(@NonNull IVideoDataParams videoInfoRequest, @NonNull VideoResult result);

    public void invalid(@NonNull IVideoDataParams videoInfoRequest);

    /**
     * 数据层上报监管平台log
     * @param logType
     */
    public void reportAtcLog(@NonNull AtcLogType logType);
    
}
