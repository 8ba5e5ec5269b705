/*
 * Creates and initialises a ups client from the caller's parameters. At construction it reads the
 * device's decode ability string once and turns it into FormatAbility entries for H263, H264 and
 * H265, which every request then carries. Each result, success or failure, is wrapped in a new
 * VideoMeta holding the returned delegate and passed to the caller's callback, with failure codes
 * converted through ModuleCode2SDKCode. The ability string is JSON with "hw_" and "sw_" keys per
 * codec, each holding "key:value" pairs split by commas, plus two integer switches read for H265.
 */
package com.youku.aliplayer.ups.impl;

import android.content.Context;

import com.youku.aliplayer.AliPlayerFactory;
import com.youku.aliplayer.ability.AliPlayerAbility;
import com.youku.aliplayer.exception.AliPlayerException;
import com.youku.aliplayer.model.VideoMeta;
import com.youku.aliplayer.ups.AliPlayerUpsClient;
import com.youku.aliplayer.ups.module.AliPlayerUpsClientParam;
import com.youku.aliplayer.ups.module.AliUpsClientErrorInfo;
import com.youku.aliplayer.utils.ApLog;
import com.youku.aliplayercommon.moduletype.ModuleCode2SDKCode;
import com.youku.ups.UpsClient;
import com.youku.ups.UpsClientFactory;
import com.youku.ups.UpsInfoDelegate;
import com.youku.ups.ability.FormatAbility;
import com.youku.ups.common.AtcLogType;
import com.youku.ups.common.CodecType;
import com.youku.ups.common.ErrorCodeType;
import com.youku.ups.model.OnRequestUpsInfoListerner;
import com.youku.ups.model.UpsClientParam;
import com.youku.ups.model.UpsParams;
import com.youku.ups.model.UtAntiTheaftBean;
import com.youku.ups.moduletype.UpsModuleType;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AliPlayerUpsClientImpl implements AliPlayerUpsClient {

    private final String TAG = "Ap_Api_" + this.getClass().getSimpleName();

    private static final String CONFIG_KEY_ENABLE = "enable";
    private static final String CONFIG_KEY_WIDTH = "width";
    private static final String CONFIG_KEY_HEIGHT = "height";
    private static final String CONFIG_KEY_M5V = "system_media_format_h265_m5v";
    private static final String CONFIG_KEY_HLS = "system_media_format_h265_hls";//是否支持H265mp4/hls

    private UpsClient upsClient;
    /**
     * Null when the ability JSON fails to parse, and passed to requests in that state.
     */
    private List<FormatAbility> mFormatAblityList;

    private Callback callback;

    private AliPlayerAbility aliPlayerAbility;

    /**
     * The ups client is created before the null check, so a null param throws only after that
     * creation.
     */
    public AliPlayerUpsClientImpl(Context context, AliPlayerUpsClientParam alivcUpsClientParam) throws AliPlayerException {
        this.upsClient = UpsClientFactory.createUpsClient();
        if (alivcUpsClientParam == null) {
            throw new AliPlayerException(AliPlayerException.ErrorCode.AliPlayerUps_Param_Error, "");
        }

        UpsClientParam clientParam = new UpsClientParam(context, alivcUpsClientParam.getUpsDomain(), alivcUpsClientParam.getCcode(), alivcUpsClientParam.getUtid(), alivcUpsClientParam.getTmallPid(), alivcUpsClientParam.getServerEnv(), alivcUpsClientParam.getAuthCode(),
                alivcUpsClientParam.getAppVersion(), alivcUpsClientParam.isUseHttps(), alivcUpsClientParam.getConnectTimeOut(), alivcUpsClientParam.getReadTimeOut(), alivcUpsClientParam.getAntiTheftChainClientType(), alivcUpsClientParam.getUserAgent());
        clientParam.setOkHttpClient(alivcUpsClientParam.getOkHttpClient());
        upsClient.init(clientParam);

        aliPlayerAbility = AliPlayerFactory.createAliPlayerAbility(context);
        // Parsed once here; later changes to the device ability are not picked up.
        mFormatAblityList = parseAblility(aliPlayerAbility.getAbility());
    }


    @Override
    public void getVideoMetaByUpsParams(UpsParams upsParams, final Callback callback) {
        // The callback parameter is used, not the field of the same name.
        upsClient.requesetUpsInfo(upsParams, mFormatAblityList, new OnRequestUpsInfoListerner() {
            public void onRequestSucc(UpsInfoDelegate upsResult) {
                ApLog.d(TAG, "onRequestSucc");
                // An IOException from onUpsOk is only printed, so the caller gets neither a
                // success nor a failure call.
                try {
                    VideoMeta videoMeta = new VideoMeta();
                    videoMeta.setUpsInfoDelegate(upsResult);
                    callback.onUpsOk(videoMeta);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            public void onRequestFail(ErrorCodeType upsErrorCodeType, int errorCode, String uploadLog, UpsInfoDelegate upsResult) {
                ApLog.e(TAG, "onRequestFail:" + errorCode);
                // Failures still carry a VideoMeta wrapping whatever delegate came back, which
                // callers can inspect.
                VideoMeta videoMeta = new VideoMeta();
                videoMeta.setUpsInfoDelegate(upsResult);
                callback.onUpsFailed(new AliUpsClientErrorInfo(upsErrorCodeType, ModuleCode2SDKCode.convert(UpsModuleType.ModuleType_Ups, errorCode), uploadLog, videoMeta));
            }
        });
    }


    @Override
    public void reportAtcLog(AtcLogType atcLogType, UtAntiTheaftBean bean) {
        upsClient.reportAtcLog(atcLogType, bean);
    }

    @Override
    public void release() {
    }

    /**
     * 解析各编码格式的硬解/软解能力
     */
    private List<FormatAbility> parseAblility(String abilityString) {
        ApLog.d(TAG, "parseAblility:", abilityString);
        List<FormatAbility> formatAblityList = new ArrayList<FormatAbility>();
        try {
            JSONObject obj = new JSONObject(abilityString);
            formatAblityList.add(parseToFormatAbility(CodecType.H263, obj));
            formatAblityList.add(parseToFormatAbility(CodecType.H264, obj));
            formatAblityList.add(parseToFormatAbility(CodecType.H265, obj));
        } catch (JSONException e) {
            e.printStackTrace();
            ApLog.w(TAG, "parseAblility failed");
            formatAblityList = null;
        }
        return formatAblityList;
    }

    /**
     * Example: "enable:1,width:1920,height:1080" gives enable 1, width 1920 and height 1080. A
     * null input returns null. A duplicate key keeps its last value, and an entry without ':' or
     * with a non-integer value throws instead of being skipped.
     */
    private Map<String, Integer> stringToMap(String str) {
        Map<String, Integer> configMap = null;
        if (null == str) {
            ApLog.d(TAG, "stringToMap get null");
        } else {
            String[] infoArray = str.split(",");
            configMap = new HashMap<String, Integer>();
            for (String configString : infoArray) {
                String[] arraySecond = configString.split(":");
                configMap.put(arraySecond[0], Integer.valueOf(arraySecond[1]));
            }
        }
        return configMap;
    }

    /**
     * The hardware config and then the software config are applied to the same object. The codec
     * is enabled if either one says enable 1, and the limits end as the larger values. Example: hw
     * 1920x1080 and sw 3840x2160, both enabled, give 3840x2160.
     */
    private FormatAbility parseToFormatAbility(CodecType codecType, JSONObject obj) throws JSONException {
        FormatAbility ability = new FormatAbility();
        ability.codecType = codecType;

        if (obj != null) {
            String keyHW = "hw_" + codecType.descript;
            String keySW = "sw_" + codecType.descript;

            String hwConfigString = null;
            String swConfigString = null;

            if (obj.has(keyHW)) {
                hwConfigString = obj.getString(keyHW);
            }

            if (obj.has(keySW)) {
                swConfigString = obj.getString(keySW);
            }

            if (hwConfigString != null) {
                Map<String, Integer> config = stringToMap(hwConfigString);
                ability = parseWidthHeight(ability, config);
            }
            if (swConfigString != null) {
                Map<String, Integer> config = stringToMap(swConfigString);
                ability = parseWidthHeight(ability, config);
            }

            //h265可用时读取m5v与hls开关
            if (ability.isEnable && ability.codecType == CodecType.H265) {
                int intM5v = obj.getInt(CONFIG_KEY_M5V);
                if (intM5v == 1) {
                    ability.isM5vEnable = true;
                } else {
                    ability.isM5vEnable = false;
                }

                int intHls = obj.getInt(CONFIG_KEY_HLS);
                if (intHls == 0) {
                    ability.isHlsEnable = false;
                } else {
                    ability.isHlsEnable = true;
                }
            }
            return ability;
        } else {
            return ability;
        }
    }

    /**
     * A config whose enable is not 1 changes nothing, and width and height can only raise the
     * current maximums. A map missing enable, width or height makes unboxing throw
     * NullPointerException.
     */
    private FormatAbility parseWidthHeight(FormatAbility ability, Map<String, Integer> config) {
        if (config == null) {
            return ability;
        } else {
            if (config.get(CONFIG_KEY_ENABLE) == 1) {
                ability.isEnable = true;
                if (config.get(CONFIG_KEY_WIDTH) > ability.maxWidth) {
                    ability.maxWidth = config.get(CONFIG_KEY_WIDTH);
                }

                if (config.get(CONFIG_KEY_HEIGHT) > ability.maxHeight) {
                    ability.maxHeight = config.get(CONFIG_KEY_HEIGHT);
                }
                ApLog.d(TAG, "parseWidthHeight,ability:", String.valueOf(ability.codecType),
                        ";maxwidth:", String.valueOf(ability.maxWidth),
                        ";maxheight:", String.valueOf(ability.maxHeight));
            }
            return ability;
        }
    }
}
