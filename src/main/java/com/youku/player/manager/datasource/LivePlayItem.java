/*
 * Play item for a live stream. getPlayDetail signals the start of the flow and, when the item has
 * no URI, loads the LiveDetail from the builder. createPlayInfo then builds playback info from the
 * URI if there is one, otherwise from that LiveDetail. No pause advert is offered.
 */
package com.youku.player.manager.datasource;

import android.text.TextUtils;

import com.youku.player.PlayerDataRequest;
import com.youku.player.base.api.exception.ParseException;
import com.youku.player.base.api.exception.PlayerException;
import com.youku.player.base.entity.LiveDetail;
import com.youku.player.entity.AdInfo;
import com.youku.player.entity.PlayItemBuilder;
import com.youku.player.manager.PlayInfo;

import java.io.IOException;

public class LivePlayItem extends PlayItem {

    private int tvId;
    private LiveDetail liveDetail = null;

    public LivePlayItem(PlayItemBuilder builder) {
        super(builder);
    }

    /**
     * Synchronized on the item, so concurrent fetches replace liveDetail one at a time; checked
     * exceptions pass to the caller.
     */
    private synchronized void fetchLiveDetail() throws ParseException,
            com.youku.player.base.api.exception.SecurityException, PlayerException, IOException {
        liveDetail = mPlayItemBuilder.getLiveDetail();
    }

    /**
     * FIXME: 需要从对象中获取
     */
    @Override
    public String getVid() {
        // The vid is tvId written as a decimal string.
        return String.valueOf(tvId);
    }

    @Override
    public void getPlayDetail(BizzListener listener, PlayerDataRequest dataRequest) throws Exception {

        if (listener != null) listener.onPlayflowStart(this, 0);

        // An item with a URI needs no detail lookup, because createPlayInfo uses the URI directly.
        if (TextUtils.isEmpty(getUri())) {
            fetchLiveDetail();
        }
    }

    /**
     * 直播不支持广告
     */
    @Override
    public AdInfo getPlayAdImage(PlayerDataRequest dataRequest) throws Exception {
        return null;
    }

    @Override
    public PlayInfo createPlayInfo() {
        PlayInfo info = null;
        String url = getUri();
        String vidString = String.valueOf(tvId);
        if (TextUtils.isEmpty(url)) {
            // Without a URI, info stays null unless liveDetail was fetched and converts to a
            // non-null PlayInfo.
            if (liveDetail != null)
                info = PlayInfo.convertLiveDetail2PlayInfo(liveDetail);
                if (info != null) {
                    info.putVid(vidString);
                    info.mTitle = getTitle();
                    info.putVideoSourceType("net");
                }
        } else {
            // The URI path sets the vid and source type, and keeps the title passed to the
            // converter instead of assigning mTitle.
            info = PlayInfo.convertURI2PlayInfo(url, getTitle());
            if (info != null) {
                info.putVid(vidString);
                info.putVideoSourceType("net");
            }
        }

        return info;
    }

    @Override
    public PlayItemBuilder toBuilder() {
        // Returns the same builder the item was created with, not a copy.
        return mPlayItemBuilder;
    }
}
