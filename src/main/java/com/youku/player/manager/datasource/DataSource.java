/*
 * Contract between the player manager and whatever supplies its items. The manager sets a
 * CallBack, then calls request with a REQUEST_ type and a bundle of arguments. The source answers
 * through the CallBack's onStart and onPlayInfo. The pause advert is fetched apart from this,
 * through getPlayAdImage and a PlayAdInfoListener.
 */
package com.youku.player.manager.datasource;

import android.os.Bundle;

import com.youku.player.entity.VideoInfo;
import com.youku.player.manager.PlayInfo;

/**
 * Where the PlayerManager's items come from: the current item, its neighbours and the requests
 * that turn an item into something to play. Answers come to the CallBack.
 */
public interface DataSource {

    /** Request types: 0 the current item, 1 the next, 2 the previous, 3 the item at bundle's index. */
    int REQUEST_CURRENT = 0;
    int REQUEST_NEXT = 1;
    int REQUEST_PREVIOUS = 2;
    int REQUEST_INDEX = 3;

    interface CallBack {
        /** An item starts its play flow, at index in the list. */
        void onStart(PlayItem item, int index);

        /** What to play for the item is ready. */
        void onPlayInfo(PlayInfo playInfo);
    }

    /** Told how loading an item goes. */
    interface LoadingStateListener {
        enum BizzType {
            PLAYINFO, ALBUM, ADVERT
        }

        void onLoadingStart(BizzType type);

        void onLoadingFailed(BizzType type, int code, String msg);
    }

    void setPlayerCallback(CallBack callBack);

    PlayItem getCurrentItem();

    boolean isNextExist();

    void setLanguage(VideoInfo.LanguageBean language);

    /** Starts a request (see the REQUEST_ types); bundle carries its arguments. */
    void request(int type, Bundle bundle);

    /**
     * The pause advert arrives in the listener rather than as a return value.
     */
    void getPlayAdImage(PlayAdInfoListener listener);
}
