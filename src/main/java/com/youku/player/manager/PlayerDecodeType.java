/*
 * Prepares player settings in two steps when run as a Runnable. It first records playback
 * authorization from a fixed config. It then requests the decode configuration and, on a
 * successful non-null response, stores a player UA string. A failed decode request is only logged,
 * so run returns normally after it.
 */
package com.youku.player.manager;

import com.youku.player.base.api.RequestParam;
import com.youku.player.base.api.YoukuPlayerClient;
import com.youku.player.base.logger.LG;
import com.youku.player.base.utils.PlayerUACheckUtils;
import com.youku.player.entity.PlayAuthrConfig;
import com.youku.player.entity.PlayerDecodeConfig;
import com.youku.player.entity.RequestResult;
import com.youku.player.setting.PlayerSettings;

public class PlayerDecodeType implements Runnable {
    private static final String TAG = PlayerDecodeType.class.getSimpleName();
    //设置是否权限验证成功与否
    public void initPlayAuth() {
        // Replaces the shared config on AppContext on each call; the flag saved below is derived
        // from its valid field, with 1 meaning authorized.
        AppContext.getInstance().config = new PlayAuthrConfig(1);//默认返回1 
        LG.d(TAG, "initPlayAuth >> config valid : " + AppContext.getInstance().config.valid + " ,AUTH : false");
        //1代表通过
        PlayerSettings.setPlayAuth(AppContext.getContext(), AppContext.getInstance().config.valid == 1);
    }

    public void initDecodeType() {
        RequestParam decodeParam = null;
        decodeParam = YoukuPlayerClient.getPlayerDecodeConfig("1.2.0");
        try {
            // Any exception from the request or from the casts is caught below and only logged,
            // and the saved UA is left unchanged.
            RequestResult result = (RequestResult) AppContext.getInstance().getPlayerClient().request(decodeParam);
            if (result.isSuccess()) {
                PlayerDecodeConfig decodeConfig = (PlayerDecodeConfig) result.getResult(PlayerDecodeConfig.class);
                if (decodeConfig != null) {
                    // The parsed config only gates this step; the saved UA is derived from the raw
                    // request content, not from fields of decodeConfig.
                    String saveUA = PlayerUACheckUtils.getSaveUARequest(decodeParam.entryContent);
                    PlayerSettings.setPlayerUA(AppContext.getContext(), saveUA);
                    LG.d(TAG, "fetchPlayerDecodeConfig saveUA : " + saveUA);
                } else {
                    LG.e(TAG, "fetchPlayerDecodeConfig() >> PlayerDecodeConfig is null");
                }
            } else {
                LG.e(TAG, "fetchPlayerDecodeConfig() >> failed");
            }
        } catch (Exception e) {
            e.printStackTrace();
            LG.e(TAG, "fetchPlayerDecodeConfig() >> Exception");
        }
    }

    @Override
    public void run() {
        LG.d(TAG, "PlayerDecodeType");
        initPlayAuth();
        initDecodeType();
    }
}
