/*
 * Pairs the ad presenter with its view: the presenter loads UPS play info for given params and
 * reports it through onUpsOk or onUpsFail, and also forwards ATC logs and invalidates loaded data.
 */
package com.yunos.tv.player.media.presenter;

import com.youku.aliplayer.model.VideoMeta;
import com.youku.ups.common.AtcLogType;
import com.youku.ups.model.UpsParams;
import com.yunos.tv.player.data.IVideoData.VideoResult;
import com.yunos.tv.player.data.VideoDataParams;

import java.io.IOException;

public interface IAdDnaContract {
    interface View extends IBaseMediaView<AdDnaPresenter> {
        /**
         * May throw IOException; the presenter passes such a failure to onUpsFail.
         */
        void onUpsOk(VideoResult<VideoMeta> result) throws IOException;

        void onUpsFail(Throwable result);

    }

    interface AdDnaPresenter extends IBasePresenter {
        void loadUpsVideoData(VideoDataParams<UpsParams> videoDataParams, View view);

        void reportAtcLog(AtcLogType atcLogType);

        void invalidVideoData();
    }
}
