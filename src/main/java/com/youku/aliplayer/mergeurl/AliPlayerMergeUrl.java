/*
 * Declares an asynchronous merge: callers pass the part list and later get either a MergedUrl or
 * an error code with text, through the Callback given to the implementation.
 */
package com.youku.aliplayer.mergeurl;

import com.youku.aliplayer.mergeurl.model.ListUrlItem;

import java.util.List;

/**
 * Merges a list of urls (e.g. the ads before a video) into one source for the player.
 */
public interface AliPlayerMergeUrl {

    interface Callback {
        void onMergeOk(com.youku.aliplayer.mergeurl.model.MergedUrl mergedUrl);

        void onMergeFailed(int errorCode, String msg);
    }

    /** Merges off the caller's thread; the result comes to the Callback. */
    void mergeListUrl(List<ListUrlItem> urlList);
}
